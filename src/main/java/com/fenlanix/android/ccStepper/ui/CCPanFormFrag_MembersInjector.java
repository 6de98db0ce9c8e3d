/*
 * Dagger MembersInjector that fills five fields of a CCPanFormFrag: the dispatching injector,
 * prefsUtil, componentServices, the Application and the view-model factory. When injectMembers is
 * called, each Provider's get runs once, and the result goes to a static helper that assigns the
 * field directly. The fields must therefore be visible to this package.
 */
package com.fenlanix.android.ccStepper.ui;

import android.app.Application;

import dagger.android.DispatchingAndroidInjector;

import unnamed.ComponentServices;
import dagger.MembersInjector;
import javax.inject.Provider;
import unnamed.UserSessionManager;
import unnamed.ViewModelProviderFactory;

public final class CCPanFormFrag_MembersInjector implements MembersInjector<CCPanFormFrag> {
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<ComponentServices> componentServicesProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider;

  public CCPanFormFrag_MembersInjector(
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
   * Keeps all five providers without calling them, so the Application and other dependencies are
   * fetched only when a fragment is injected.
   */
  public static MembersInjector<CCPanFormFrag> create(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<ComponentServices> componentServicesProvider,
      Provider<Application> applicationProvider,
      Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
    return new CCPanFormFrag_MembersInjector(dispatchingAndroidInjectorProvider, prefsUtilProvider, componentServicesProvider, applicationProvider, viewModelProvidersFactoryProvider);
  }

  /**
   * Sets the fields in declaration order. The fragment should not use componentServices or
   * application before this call has run, because until then they keep their default values.
   */
  @Override
  public void injectMembers(CCPanFormFrag instance) {
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectPrefsUtil(instance, prefsUtilProvider.get());
    injectComponentServices(instance, componentServicesProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectViewModelProvidersFactory(instance, viewModelProvidersFactoryProvider.get());
  }

  public static void injectDispatchingAndroidInjector(CCPanFormFrag instance,
      DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectPrefsUtil(CCPanFormFrag instance, UserSessionManager prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }

  /**
   * Like the other helpers, this assigns one field without reading any provider, so it can be
   * called on its own with any ComponentServices value.
   */
  public static void injectComponentServices(CCPanFormFrag instance,
      ComponentServices componentServices) {
    instance.componentServices = componentServices;
  }

  /**
   * Sets the Application field only. The other four fields stay as they were.
   */
  public static void injectApplication(CCPanFormFrag instance, Application application) {
    instance.application = application;
  }

  public static void injectViewModelProvidersFactory(CCPanFormFrag instance,
      ViewModelProviderFactory viewModelProvidersFactory) {
    instance.viewModelProvidersFactory = viewModelProvidersFactory;
  }
}
