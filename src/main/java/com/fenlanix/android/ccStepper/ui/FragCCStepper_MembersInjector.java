package com.fenlanix.android.ccStepper.ui;

import dagger.android.DispatchingAndroidInjector;

import unnamed.UserSessionManager;
import unnamed.ViewModelProviderFactory;
import unnamed.q85;
import unnamed.wq3;

/**
 * Fills the three injectable fields of a FragCCStepper. A fresh get() is made for each field on
 * every injectMembers call.
 */
public final class FragCCStepper_MembersInjector implements wq3<FragCCStepper> {
  private final q85<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final q85<UserSessionManager> prefsUtilProvider;

  private final q85<ViewModelProviderFactory> viewModelProvidersFactoryProvider;

  public FragCCStepper_MembersInjector(
      q85<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      q85<UserSessionManager> prefsUtilProvider,
      q85<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.viewModelProvidersFactoryProvider = viewModelProvidersFactoryProvider;
  }

  public static wq3<FragCCStepper> create(
      q85<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      q85<UserSessionManager> prefsUtilProvider,
      q85<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
    return new FragCCStepper_MembersInjector(dispatchingAndroidInjectorProvider, prefsUtilProvider, viewModelProvidersFactoryProvider);
  }

  /**
   * Assignment order follows these calls. If a later get() throws, the earlier fields are already
   * set, and a null instance fails at the first assignment.
   */
  @Override
  public void injectMembers(FragCCStepper instance) {
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectPrefsUtil(instance, prefsUtilProvider.get());
    injectViewModelProvidersFactory(instance, viewModelProvidersFactoryProvider.get());
  }

  /**
   * Direct field writes require the field to be non-private in this package. Null is stored
   * without a check.
   */
  public static void injectDispatchingAndroidInjector(FragCCStepper instance,
      DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectPrefsUtil(FragCCStepper instance, UserSessionManager prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }

  public static void injectViewModelProvidersFactory(FragCCStepper instance,
      ViewModelProviderFactory viewModelProvidersFactory) {
    instance.viewModelProvidersFactory = viewModelProvidersFactory;
  }
}
