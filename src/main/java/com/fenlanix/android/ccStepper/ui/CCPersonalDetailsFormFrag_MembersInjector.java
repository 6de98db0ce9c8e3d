package com.fenlanix.android.ccStepper.ui;

import android.app.Application;

import dagger.android.DispatchingAndroidInjector;

import unnamed.ComponentServices;
import unnamed.UserSessionManager;
import unnamed.ViewModelProviderFactory;
import unnamed.q85;
import unnamed.wq3;

/**
 * Fills the five injectable fields of a CCPersonalDetailsFormFrag. Nothing is fetched from the q85
 * instances until injectMembers runs.
 */
public final class CCPersonalDetailsFormFrag_MembersInjector implements wq3<CCPersonalDetailsFormFrag> {
  private final q85<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final q85<UserSessionManager> prefsUtilProvider;

  private final q85<ViewModelProviderFactory> viewModelProvidersFactoryProvider;

  private final q85<Application> applicationProvider;

  private final q85<ComponentServices> componentServicesProvider;

  /**
   * No argument is null-checked. A null q85 only fails, with a NullPointerException, when
   * injectMembers calls get() on it.
   */
  public CCPersonalDetailsFormFrag_MembersInjector(
      q85<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      q85<UserSessionManager> prefsUtilProvider,
      q85<ViewModelProviderFactory> viewModelProvidersFactoryProvider,
      q85<Application> applicationProvider,
      q85<ComponentServices> componentServicesProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.viewModelProvidersFactoryProvider = viewModelProvidersFactoryProvider;
    this.applicationProvider = applicationProvider;
    this.componentServicesProvider = componentServicesProvider;
  }

  /**
   * Does the same as the constructor, but returns the wq3 type so callers need not name this
   * class.
   */
  public static wq3<CCPersonalDetailsFormFrag> create(
      q85<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      q85<UserSessionManager> prefsUtilProvider,
      q85<ViewModelProviderFactory> viewModelProvidersFactoryProvider,
      q85<Application> applicationProvider,
      q85<ComponentServices> componentServicesProvider) {
    return new CCPersonalDetailsFormFrag_MembersInjector(dispatchingAndroidInjectorProvider, prefsUtilProvider, viewModelProvidersFactoryProvider, applicationProvider, componentServicesProvider);
  }

  /**
   * Each get() runs once per call, in this order. If one throws, the fields assigned before it
   * stay set and the later ones keep their previous values.
   */
  @Override
  public void injectMembers(CCPersonalDetailsFormFrag instance) {
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectPrefsUtil(instance, prefsUtilProvider.get());
    injectViewModelProvidersFactory(instance, viewModelProvidersFactoryProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectComponentServices(instance, componentServicesProvider.get());
  }

  /**
   * Writes straight to the fragment's field, so that field must stay non-private in this package.
   * A null value is stored without a check.
   */
  public static void injectDispatchingAndroidInjector(CCPersonalDetailsFormFrag instance,
      DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectPrefsUtil(CCPersonalDetailsFormFrag instance, UserSessionManager prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }

  public static void injectViewModelProvidersFactory(CCPersonalDetailsFormFrag instance,
      ViewModelProviderFactory viewModelProvidersFactory) {
    instance.viewModelProvidersFactory = viewModelProvidersFactory;
  }

  public static void injectApplication(CCPersonalDetailsFormFrag instance, Application application) {
    instance.application = application;
  }

  public static void injectComponentServices(CCPersonalDetailsFormFrag instance,
      ComponentServices componentServices) {
    instance.componentServices = componentServices;
  }
}
