/*
 * Fills three fields of a CCProductHighlightFrag from Provider instances that the injector keeps.
 * Construction only stores the providers and does not check them. injectMembers calls get() on
 * each provider in order and hands the results to the static inject methods, which assign one
 * field each with no null check.
 */
package com.fenlanix.android.ccStepper.ui;

import dagger.android.DispatchingAndroidInjector;

import unnamed.UserSessionManager;
import unnamed.ViewModelProviderFactory;
import javax.inject.Provider;
import dagger.MembersInjector;

public final class CCProductHighlightFrag_MembersInjector implements MembersInjector<CCProductHighlightFrag> {
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider;

  public CCProductHighlightFrag_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.viewModelProvidersFactoryProvider = viewModelProvidersFactoryProvider;
  }

  /**
   * Returns a new injector on each call, exactly as the constructor would.
   */
  public static MembersInjector<CCProductHighlightFrag> create(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
    return new CCProductHighlightFrag_MembersInjector(dispatchingAndroidInjectorProvider, prefsUtilProvider, viewModelProvidersFactoryProvider);
  }

  /**
   * The three get() calls run on every injection, in this order. A null Provider first fails here
   * with a NullPointerException, and any fields set before a failing get() stay set.
   */
  @Override
  public void injectMembers(CCProductHighlightFrag instance) {
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectPrefsUtil(instance, prefsUtilProvider.get());
    injectViewModelProvidersFactory(instance, viewModelProvidersFactoryProvider.get());
  }

  /**
   * Direct assignment means the target field must be visible to this class within the same
   * package. Each static setter can be used alone to set or replace one field.
   */
  public static void injectDispatchingAndroidInjector(CCProductHighlightFrag instance,
      DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectPrefsUtil(CCProductHighlightFrag instance, UserSessionManager prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }

  public static void injectViewModelProvidersFactory(CCProductHighlightFrag instance,
      ViewModelProviderFactory viewModelProvidersFactory) {
    instance.viewModelProvidersFactory = viewModelProvidersFactory;
  }
}
