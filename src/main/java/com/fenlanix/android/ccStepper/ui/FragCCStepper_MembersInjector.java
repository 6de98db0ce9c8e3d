/*
 * Fills three fields of a FragCCStepper from stored Provider instances. The constructor and create
 * keep the providers unchecked. injectMembers calls get() on each in order and hands the results
 * to static inject methods, each of which assigns one field with no null check on the value.
 */
package com.fenlanix.android.ccStepper.ui;

import dagger.android.DispatchingAndroidInjector;

import unnamed.UserSessionManager;
import unnamed.ViewModelFactory;
import javax.inject.Provider;
import dagger.MembersInjector;

public final class FragCCStepper_MembersInjector implements MembersInjector<FragCCStepper> {
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  /**
   * This fragment's factory is a ViewModelFactory, a different type from the
   * ViewModelProviderFactory injected into the CC fragments in this package.
   */
  private final Provider<ViewModelFactory> viewModelProvidersFactoryProvider;

  public FragCCStepper_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<ViewModelFactory> viewModelProvidersFactoryProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.viewModelProvidersFactoryProvider = viewModelProvidersFactoryProvider;
  }

  public static MembersInjector<FragCCStepper> create(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<ViewModelFactory> viewModelProvidersFactoryProvider) {
    return new FragCCStepper_MembersInjector(dispatchingAndroidInjectorProvider, prefsUtilProvider, viewModelProvidersFactoryProvider);
  }

  /**
   * If a get() throws, the fields written before it keep their new values and the rest stay
   * unchanged.
   */
  @Override
  public void injectMembers(FragCCStepper instance) {
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectPrefsUtil(instance, prefsUtilProvider.get());
    injectViewModelProvidersFactory(instance, viewModelProvidersFactoryProvider.get());
  }

  /**
   * Direct assignment requires the target field to be non-private. Calling this again replaces the
   * earlier injector.
   */
  public static void injectDispatchingAndroidInjector(FragCCStepper instance,
      DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectPrefsUtil(FragCCStepper instance, UserSessionManager prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }

  public static void injectViewModelProvidersFactory(FragCCStepper instance,
      ViewModelFactory viewModelProvidersFactory) {
    instance.viewModelProvidersFactory = viewModelProvidersFactory;
  }
}
