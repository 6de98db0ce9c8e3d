/*
 * Fills three fields of an RBLAdditionalFormFrag from Dagger providers: the
 * DispatchingAndroidInjector, a UserSessionManager stored in the field prefsUtil, and a
 * ViewModelProviderFactory. The create factory and the constructor only keep the three providers
 * and read nothing from them. Each injectMembers call then calls get() on every provider once and
 * hands each value to the matching static setter, which assigns it straight to the fragment's
 * field.
 */
package com.fenlanix.android.ccStepper.additionalUI;

import dagger.android.DispatchingAndroidInjector;

import dagger.MembersInjector;
import unnamed.UserSessionManager;
import javax.inject.Provider;
import unnamed.ViewModelProviderFactory;

public final class RBLAdditionalFormFrag_MembersInjector implements MembersInjector<RBLAdditionalFormFrag> {
  /**
   * The injector holds providers rather than values, so each injectMembers call asks them again.
   * Whether that returns a shared or a new object depends on how the binding is scoped.
   */
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider;

  public RBLAdditionalFormFrag_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.viewModelProvidersFactoryProvider = viewModelProvidersFactoryProvider;
  }

  public static MembersInjector<RBLAdditionalFormFrag> create(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
    return new RBLAdditionalFormFrag_MembersInjector(dispatchingAndroidInjectorProvider, prefsUtilProvider, viewModelProvidersFactoryProvider);
  }

  /**
   * The setters run in a fixed order, but each is a single field assignment, so no step relies on
   * an earlier one.
   */
  @Override
  public void injectMembers(RBLAdditionalFormFrag instance) {
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectPrefsUtil(instance, prefsUtilProvider.get());
    injectViewModelProvidersFactory(instance, viewModelProvidersFactoryProvider.get());
  }

  public static void injectDispatchingAndroidInjector(RBLAdditionalFormFrag instance,
      DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  /**
   * Stores the argument as given, with no null check, so it can also set or replace prefsUtil on
   * its own without any provider.
   */
  public static void injectPrefsUtil(RBLAdditionalFormFrag instance, UserSessionManager prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }

  public static void injectViewModelProvidersFactory(RBLAdditionalFormFrag instance,
      ViewModelProviderFactory viewModelProvidersFactory) {
    instance.viewModelProvidersFactory = viewModelProvidersFactory;
  }
}
