package com.fenlanix.android.ccStepper;

import dagger.android.DispatchingAndroidInjector;

import unnamed.UserSessionManager;
import unnamed.ViewModelProviderFactory;
import unnamed.q85;
import unnamed.wq3;

/**
 * Members injector for VKYCActivity. It fills the same three fields as the CCStepper injector,
 * calling get() on each provider on every injectMembers call.
 */
public final class VKYCActivity_MembersInjector implements wq3<VKYCActivity> {
  private final q85<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final q85<UserSessionManager> prefsUtilProvider;

  private final q85<ViewModelProviderFactory> viewModelProvidersFactoryProvider;

  /**
   * Unlike the CCStepper injector, the factory comes before prefs here, in both the constructor
   * and create. Callers must pass the providers in this order.
   */
  public VKYCActivity_MembersInjector(
      q85<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      q85<ViewModelProviderFactory> viewModelProvidersFactoryProvider,
      q85<UserSessionManager> prefsUtilProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.viewModelProvidersFactoryProvider = viewModelProvidersFactoryProvider;
    this.prefsUtilProvider = prefsUtilProvider;
  }

  public static wq3<VKYCActivity> create(
      q85<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      q85<ViewModelProviderFactory> viewModelProvidersFactoryProvider,
      q85<UserSessionManager> prefsUtilProvider) {
    return new VKYCActivity_MembersInjector(dispatchingAndroidInjectorProvider, viewModelProvidersFactoryProvider, prefsUtilProvider);
  }

  /**
   * Fields are assigned directly, so VKYCActivity must expose them as non-private members visible
   * from this package.
   */
  public static void injectDispatchingAndroidInjector(VKYCActivity instance,
      DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectPrefsUtil(VKYCActivity instance, UserSessionManager prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }

  public static void injectViewModelProvidersFactory(VKYCActivity instance,
      ViewModelProviderFactory viewModelProvidersFactory) {
    instance.viewModelProvidersFactory = viewModelProvidersFactory;
  }

  @Override
  public void injectMembers(VKYCActivity instance) {
    // Fields are set in constructor order: dispatcher, view-model factory, then prefs.
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectViewModelProvidersFactory(instance, viewModelProvidersFactoryProvider.get());
    injectPrefsUtil(instance, prefsUtilProvider.get());
  }
}
