/*
 * Dagger MembersInjector that fills three fields of a CCOfficeDetailFormFrag. On injectMembers it
 * asks each Provider for a value at that moment and writes it through the matching static helper.
 * Those helpers assign the fields directly, so the fields must stay visible to this package. The
 * factory type is ViewModelProviderFactory, as for the card-list form.
 */
package com.fenlanix.android.ccStepper.ui;

import dagger.android.DispatchingAndroidInjector;

import dagger.MembersInjector;
import javax.inject.Provider;
import unnamed.UserSessionManager;
import unnamed.ViewModelProviderFactory;

public final class CCOfficeDetailFormFrag_MembersInjector implements MembersInjector<CCOfficeDetailFormFrag> {
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider;

  public CCOfficeDetailFormFrag_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.viewModelProvidersFactoryProvider = viewModelProvidersFactoryProvider;
  }

  /**
   * Only stores the three providers. No dependency is created until injectMembers runs.
   */
  public static MembersInjector<CCOfficeDetailFormFrag> create(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
    return new CCOfficeDetailFormFrag_MembersInjector(dispatchingAndroidInjectorProvider, prefsUtilProvider, viewModelProvidersFactoryProvider);
  }

  /**
   * Sets the dispatching injector first, then prefsUtil, then the view-model factory. The fragment
   * should not read these fields before this call has run, and each get call happens at injection
   * time.
   */
  @Override
  public void injectMembers(CCOfficeDetailFormFrag instance) {
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectPrefsUtil(instance, prefsUtilProvider.get());
    injectViewModelProvidersFactory(instance, viewModelProvidersFactoryProvider.get());
  }

  public static void injectDispatchingAndroidInjector(CCOfficeDetailFormFrag instance,
      DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectPrefsUtil(CCOfficeDetailFormFrag instance, UserSessionManager prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }

  /**
   * Setting only one field through this helper leaves the other two untouched, so they keep
   * whatever value they already had.
   */
  public static void injectViewModelProvidersFactory(CCOfficeDetailFormFrag instance,
      ViewModelProviderFactory viewModelProvidersFactory) {
    instance.viewModelProvidersFactory = viewModelProvidersFactory;
  }
}
