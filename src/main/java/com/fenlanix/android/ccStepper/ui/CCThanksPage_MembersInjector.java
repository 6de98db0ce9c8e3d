/*
 * Fills five fields of a CCThanksPage. The injector keeps five Provider instances from
 * construction. injectMembers takes one value from each with get() and passes it to a static
 * inject method that assigns the matching field of the page. The static methods are public, so a
 * single field can be set or replaced without running the whole injection.
 */
package com.fenlanix.android.ccStepper.ui;

import android.app.Application;

import dagger.android.DispatchingAndroidInjector;

import unnamed.ComponentServices;
import unnamed.UserSessionManager;
import unnamed.ViewModelProviderFactory;
import javax.inject.Provider;
import dagger.MembersInjector;

public final class CCThanksPage_MembersInjector implements MembersInjector<CCThanksPage> {
  /**
   * All five provider fields are final and reused across calls, so the same injector may fill many
   * CCThanksPage objects, each through its own get() calls.
   */
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<ComponentServices> componentServicesProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider;

  /**
   * The arguments are stored unchecked. A null Provider surfaces as a NullPointerException only when
   * injectMembers calls get() on it.
   */
  public CCThanksPage_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<ComponentServices> componentServicesProvider,
      Provider<Application> applicationProvider,
      Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.componentServicesProvider = componentServicesProvider;
    this.applicationProvider = applicationProvider;
    this.viewModelProvidersFactoryProvider = viewModelProvidersFactoryProvider;
  }

  /**
   * Has the same effect as the constructor, with the result typed as MembersInjector.
   */
  public static MembersInjector<CCThanksPage> create(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<ComponentServices> componentServicesProvider,
      Provider<Application> applicationProvider,
      Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
    return new CCThanksPage_MembersInjector(dispatchingAndroidInjectorProvider, prefsUtilProvider, componentServicesProvider, applicationProvider, viewModelProvidersFactoryProvider);
  }

  /**
   * Fields are assigned in this order: injector, prefsUtil, componentServices, application, view
   * model factory. An exception from any get() leaves the earlier fields already set and the later
   * ones unchanged.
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
   * A plain field write with no check, so null is stored as is. The field must be reachable from
   * this class within the same package.
   */
  public static void injectDispatchingAndroidInjector(CCThanksPage instance,
      DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectPrefsUtil(CCThanksPage instance, UserSessionManager prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }

  /**
   * Overwrites any value the page already holds in componentServices.
   */
  public static void injectComponentServices(CCThanksPage instance, ComponentServices componentServices) {
    instance.componentServices = componentServices;
  }

  public static void injectApplication(CCThanksPage instance, Application application) {
    instance.application = application;
  }

  /**
   * This is the last field injectMembers writes, so it is set only if every earlier get() returned
   * without throwing.
   */
  public static void injectViewModelProvidersFactory(CCThanksPage instance,
      ViewModelProviderFactory viewModelProvidersFactory) {
    instance.viewModelProvidersFactory = viewModelProvidersFactory;
  }
}
