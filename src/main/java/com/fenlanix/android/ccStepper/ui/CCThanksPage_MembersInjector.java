package com.fenlanix.android.ccStepper.ui;

import android.app.Application;

import dagger.android.DispatchingAndroidInjector;

import unnamed.ComponentServices;
import unnamed.UserSessionManager;
import unnamed.ViewModelProviderFactory;
import unnamed.q85;
import unnamed.wq3;

/**
 * Fills five fields of a CCThanksPage. ComponentServices is set before Application here, unlike in
 * the personal-details injector.
 */
public final class CCThanksPage_MembersInjector implements wq3<CCThanksPage> {
  private final q85<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final q85<UserSessionManager> prefsUtilProvider;

  private final q85<ComponentServices> componentServicesProvider;

  private final q85<Application> applicationProvider;

  private final q85<ViewModelProviderFactory> viewModelProvidersFactoryProvider;

  /**
   * The arguments are stored unchecked. A null q85 surfaces as a NullPointerException only when
   * injectMembers calls get() on it.
   */
  public CCThanksPage_MembersInjector(
      q85<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      q85<UserSessionManager> prefsUtilProvider,
      q85<ComponentServices> componentServicesProvider,
      q85<Application> applicationProvider,
      q85<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.componentServicesProvider = componentServicesProvider;
    this.applicationProvider = applicationProvider;
    this.viewModelProvidersFactoryProvider = viewModelProvidersFactoryProvider;
  }

  /**
   * Has the same effect as the constructor, with the result typed as wq3.
   */
  public static wq3<CCThanksPage> create(
      q85<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      q85<UserSessionManager> prefsUtilProvider,
      q85<ComponentServices> componentServicesProvider,
      q85<Application> applicationProvider,
      q85<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
    return new CCThanksPage_MembersInjector(dispatchingAndroidInjectorProvider, prefsUtilProvider, componentServicesProvider, applicationProvider, viewModelProvidersFactoryProvider);
  }

  /**
   * Calls each get() once per injection, in this order. A failing get() leaves the earlier fields
   * set and the later ones unchanged.
   */
  @Override
  public void injectMembers(CCThanksPage instance) {
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectPrefsUtil(instance, prefsUtilProvider.get());
    injectComponentServices(instance, componentServicesProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectViewModelProvidersFactory(instance, viewModelProvidersFactoryProvider.get());
  }

  /**
   * Static setters let one field be assigned without an injector. They need the target field to be
   * non-private and accept null as is.
   */
  public static void injectDispatchingAndroidInjector(CCThanksPage instance,
      DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectPrefsUtil(CCThanksPage instance, UserSessionManager prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }

  public static void injectComponentServices(CCThanksPage instance, ComponentServices componentServices) {
    instance.componentServices = componentServices;
  }

  public static void injectApplication(CCThanksPage instance, Application application) {
    instance.application = application;
  }

  public static void injectViewModelProvidersFactory(CCThanksPage instance,
      ViewModelProviderFactory viewModelProvidersFactory) {
    instance.viewModelProvidersFactory = viewModelProvidersFactory;
  }
}
