/*
 * Fills three injectable fields of an IciciAdditionalFormFrag for Dagger. The three stored
 * Providers are read by injectMembers, and each result goes through its static inject method to
 * set one field, in the order dispatching injector, prefsUtil, viewModelProvidersFactory. The
 * static methods may also set one field on their own.
 */
package com.fenlanix.android.ccStepper.additionalUI;

import dagger.android.DispatchingAndroidInjector;

import dagger.MembersInjector;
import javax.inject.Provider;
import unnamed.UserSessionManager;
import unnamed.ViewModelProviderFactory;

public final class IciciAdditionalFormFrag_MembersInjector implements MembersInjector<IciciAdditionalFormFrag> {
  /**
   * Providers are read at every injectMembers call; scope decides whether objects are shared.
   */
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider;

  /**
   * Only stores the providers; nothing is resolved until injectMembers runs.
   */
  public IciciAdditionalFormFrag_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.viewModelProvidersFactoryProvider = viewModelProvidersFactoryProvider;
  }

  public static MembersInjector<IciciAdditionalFormFrag> create(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
    return new IciciAdditionalFormFrag_MembersInjector(dispatchingAndroidInjectorProvider, prefsUtilProvider, viewModelProvidersFactoryProvider);
  }

  /**
   * Direct field write, so the fragment's field must be visible to this package.
   */
  public static void injectDispatchingAndroidInjector(IciciAdditionalFormFrag instance,
      DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectPrefsUtil(IciciAdditionalFormFrag instance, UserSessionManager prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }

  public static void injectViewModelProvidersFactory(IciciAdditionalFormFrag instance,
      ViewModelProviderFactory viewModelProvidersFactory) {
    instance.viewModelProvidersFactory = viewModelProvidersFactory;
  }

  /**
   * One get per provider; if a provider throws, earlier fields stay set and later ones do not.
   */
  @Override
  public void injectMembers(IciciAdditionalFormFrag instance) {
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectPrefsUtil(instance, prefsUtilProvider.get());
    injectViewModelProvidersFactory(instance, viewModelProvidersFactoryProvider.get());
  }
}
