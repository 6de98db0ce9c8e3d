/*
 * Fills three fields of a YesAdditionalFormFrag from Dagger providers: the
 * DispatchingAndroidInjector, a PrefsUtil and a ViewModelFactory. It keeps only the providers. On
 * each injectMembers call it asks each provider for a value once and assigns it through the
 * matching static setter.
 */
package com.fenlanix.android.ccStepper.additionalUI;

import dagger.android.DispatchingAndroidInjector;

import dagger.MembersInjector;
import unnamed.PrefsUtil;
import javax.inject.Provider;
import unnamed.ViewModelFactory;

public final class YesAdditionalFormFrag_MembersInjector implements MembersInjector<YesAdditionalFormFrag> {
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final Provider<PrefsUtil> prefsUtilProvider;

  private final Provider<ViewModelFactory> viewModelProvidersFactoryProvider;

  public YesAdditionalFormFrag_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<PrefsUtil> prefsUtilProvider,
      Provider<ViewModelFactory> viewModelProvidersFactoryProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.viewModelProvidersFactoryProvider = viewModelProvidersFactoryProvider;
  }

  /**
   * Builds a new injector on every call and checks nothing. A null provider shows up only as a
   * NullPointerException when injectMembers calls get() on it.
   */
  public static MembersInjector<YesAdditionalFormFrag> create(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<PrefsUtil> prefsUtilProvider,
      Provider<ViewModelFactory> viewModelProvidersFactoryProvider) {
    return new YesAdditionalFormFrag_MembersInjector(dispatchingAndroidInjectorProvider, prefsUtilProvider, viewModelProvidersFactoryProvider);
  }

  @Override
  public void injectMembers(YesAdditionalFormFrag instance) {
    // The three steps are independent assignments. If one provider throws, the fields already set
    // keep their values.
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectPrefsUtil(instance, prefsUtilProvider.get());
    injectViewModelProvidersFactory(instance, viewModelProvidersFactoryProvider.get());
  }

  public static void injectDispatchingAndroidInjector(YesAdditionalFormFrag instance,
      DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  /**
   * Uses no provider, so it can be called alone to set or replace prefsUtil. It stores the
   * argument without a null check.
   */
  public static void injectPrefsUtil(YesAdditionalFormFrag instance, PrefsUtil prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }

  public static void injectViewModelProvidersFactory(YesAdditionalFormFrag instance,
      ViewModelFactory viewModelProvidersFactory) {
    instance.viewModelProvidersFactory = viewModelProvidersFactory;
  }
}
