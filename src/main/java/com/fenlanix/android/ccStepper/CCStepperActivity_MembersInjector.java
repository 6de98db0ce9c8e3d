/*
 * Fills the three injected fields of a CCStepperActivity from Dagger providers. The constructor
 * and create only store the providers, and nothing is resolved until injectMembers runs.
 * injectMembers calls get on each provider once per call and hands the result to the matching
 * static inject method. Each static method writes a single field and can be called on its own.
 */
package com.fenlanix.android.ccStepper;

import dagger.android.DispatchingAndroidInjector;

import unnamed.UserSessionManager;
import unnamed.ViewModelProviderFactory;
import javax.inject.Provider;
import dagger.MembersInjector;

public final class CCStepperActivity_MembersInjector implements MembersInjector<CCStepperActivity> {
  /**
   * Each provider is read afresh on every injectMembers call; whether it returns a shared or a new
   * instance depends on the provider.
   */
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider;

  public CCStepperActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.viewModelProvidersFactoryProvider = viewModelProvidersFactoryProvider;
  }

  public static MembersInjector<CCStepperActivity> create(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
    return new CCStepperActivity_MembersInjector(dispatchingAndroidInjectorProvider, prefsUtilProvider, viewModelProvidersFactoryProvider);
  }

  public static void injectDispatchingAndroidInjector(CCStepperActivity instance,
      DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
    // Writes the activity field directly, so that field must be visible from this package.
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectPrefsUtil(CCStepperActivity instance, UserSessionManager prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }

  public static void injectViewModelProvidersFactory(CCStepperActivity instance,
      ViewModelProviderFactory viewModelProvidersFactory) {
    instance.viewModelProvidersFactory = viewModelProvidersFactory;
  }

  @Override
  public void injectMembers(CCStepperActivity instance) {
    // Fields are set in declaration order: dispatching injector, session manager, then view model
    // factory.
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectPrefsUtil(instance, prefsUtilProvider.get());
    injectViewModelProvidersFactory(instance, viewModelProvidersFactoryProvider.get());
  }
}
