/*
 * Fills the three injected fields of a VKYCActivity from Dagger providers, the same way as the
 * stepper activity's injector. Providers are stored at construction and resolved only when
 * injectMembers runs, once per provider per call.
 */
package com.fenlanix.android.ccStepper;

import dagger.android.DispatchingAndroidInjector;

import unnamed.UserSessionManager;
import unnamed.ViewModelProviderFactory;
import javax.inject.Provider;
import dagger.MembersInjector;

public final class VKYCActivity_MembersInjector implements MembersInjector<VKYCActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider;

  /**
   * Takes the view model factory provider before the session manager provider, unlike the field
   * order. Because their generic types differ, a call with the two swapped fails to compile rather
   * than mixing them up.
   */
  public VKYCActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider,
      Provider<UserSessionManager> prefsUtilProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.viewModelProvidersFactoryProvider = viewModelProvidersFactoryProvider;
    this.prefsUtilProvider = prefsUtilProvider;
  }

  public static MembersInjector<VKYCActivity> create(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider,
      Provider<UserSessionManager> prefsUtilProvider) {
    return new VKYCActivity_MembersInjector(dispatchingAndroidInjectorProvider, viewModelProvidersFactoryProvider, prefsUtilProvider);
  }

  public static void injectDispatchingAndroidInjector(VKYCActivity instance,
      DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectPrefsUtil(VKYCActivity instance, UserSessionManager prefsUtil) {
    // Sets one field without touching the others, so it can refresh the session manager alone.
    instance.prefsUtil = prefsUtil;
  }

  public static void injectViewModelProvidersFactory(VKYCActivity instance,
      ViewModelProviderFactory viewModelProvidersFactory) {
    instance.viewModelProvidersFactory = viewModelProvidersFactory;
  }

  @Override
  public void injectMembers(VKYCActivity instance) {
    // Injection follows the constructor's order: dispatching injector, view model factory, then
    // session manager.
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectViewModelProvidersFactory(instance, viewModelProvidersFactoryProvider.get());
    injectPrefsUtil(instance, prefsUtilProvider.get());
  }
}
