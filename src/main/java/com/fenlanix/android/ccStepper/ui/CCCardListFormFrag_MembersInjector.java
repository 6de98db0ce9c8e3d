/*
 * Dagger MembersInjector that fills three fields of a CCCardListFormFrag. On injectMembers it asks
 * each Provider for a value at that moment and writes it through the matching static helper.
 * Whether the fragment gets a new or a shared instance depends on how each Provider is scoped, not
 * on this class. The helpers assign the fields directly, so those fields must stay visible to this
 * package rather than private.
 */
package com.fenlanix.android.ccStepper.ui;

import dagger.android.DispatchingAndroidInjector;

import dagger.MembersInjector;
import javax.inject.Provider;
import unnamed.UserSessionManager;
import unnamed.ViewModelProviderFactory;

public final class CCCardListFormFrag_MembersInjector implements MembersInjector<CCCardListFormFrag> {
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider;

  public CCCardListFormFrag_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.viewModelProvidersFactoryProvider = viewModelProvidersFactoryProvider;
  }

  /**
   * Only stores the providers. Nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<CCCardListFormFrag> create(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
    return new CCCardListFormFrag_MembersInjector(dispatchingAndroidInjectorProvider, prefsUtilProvider, viewModelProvidersFactoryProvider);
  }

  /**
   * Sets the dispatching injector first, then prefsUtil, then the view-model factory. The fragment
   * should not read these fields before this call has run.
   */
  @Override
  public void injectMembers(CCCardListFormFrag instance) {
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectPrefsUtil(instance, prefsUtilProvider.get());
    injectViewModelProvidersFactory(instance, viewModelProvidersFactoryProvider.get());
  }

  /**
   * Each static helper can be called on its own to set a single field without touching the other
   * providers.
   */
  public static void injectDispatchingAndroidInjector(CCCardListFormFrag instance,
      DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectPrefsUtil(CCCardListFormFrag instance, UserSessionManager prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }

  public static void injectViewModelProvidersFactory(CCCardListFormFrag instance,
      ViewModelProviderFactory viewModelProvidersFactory) {
    instance.viewModelProvidersFactory = viewModelProvidersFactory;
  }
}
