/*
 * Fills six fields of a CCShortFormFragment from six stored Provider instances. The constructor
 * and create only keep the providers. injectMembers pulls a value from each with get() and passes
 * it to the matching static inject method, which assigns one field. Here the providers start with
 * prefsUtil, while the other injectors in this package start with the Android injector.
 */
package com.fenlanix.android.ccStepper.ui;

import android.app.Application;

import dagger.android.DispatchingAndroidInjector;

import unnamed.ComponentServices;
import unnamed.NetworkClient;
import unnamed.UserSessionManager;
import unnamed.ViewModelProviderFactory;
import javax.inject.Provider;
import dagger.MembersInjector;

public final class CCShortFormFragment_MembersInjector implements MembersInjector<CCShortFormFragment> {
  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<ComponentServices> componentServicesProvider;

  /**
   * This provider supplies the NetworkClient written to the fragment's preferenceUtil field, while
   * the UserSessionManager goes to prefsUtil. Their distinct types keep the two apart.
   */
  private final Provider<NetworkClient> preferenceUtilProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final Provider<ViewModelProviderFactory> viewModelFactoryModuleProvider;

  /**
   * Stores the six providers unchecked. A null one is only noticed when injectMembers calls get()
   * on it and a NullPointerException is thrown.
   */
  public CCShortFormFragment_MembersInjector(Provider<UserSessionManager> prefsUtilProvider,
      Provider<ComponentServices> componentServicesProvider,
      Provider<NetworkClient> preferenceUtilProvider,
      Provider<Application> applicationProvider,
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProviderFactory> viewModelFactoryModuleProvider) {
    this.prefsUtilProvider = prefsUtilProvider;
    this.componentServicesProvider = componentServicesProvider;
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.applicationProvider = applicationProvider;
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.viewModelFactoryModuleProvider = viewModelFactoryModuleProvider;
  }

  public static MembersInjector<CCShortFormFragment> create(
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<ComponentServices> componentServicesProvider,
      Provider<NetworkClient> preferenceUtilProvider,
      Provider<Application> applicationProvider,
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProviderFactory> viewModelFactoryModuleProvider) {
    return new CCShortFormFragment_MembersInjector(prefsUtilProvider, componentServicesProvider, preferenceUtilProvider, applicationProvider, dispatchingAndroidInjectorProvider, viewModelFactoryModuleProvider);
  }

  /**
   * The six get() calls run on every injection, in the listed order. If one throws, the fields
   * already assigned keep their new values and the later ones are left as they were.
   */
  @Override
  public void injectMembers(CCShortFormFragment instance) {
    injectPrefsUtil(instance, prefsUtilProvider.get());
    injectComponentServices(instance, componentServicesProvider.get());
    injectPreferenceUtil(instance, preferenceUtilProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectViewModelFactoryModule(instance, viewModelFactoryModuleProvider.get());
  }

  public static void injectPrefsUtil(CCShortFormFragment instance, UserSessionManager prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }

  public static void injectComponentServices(CCShortFormFragment instance,
      ComponentServices componentServices) {
    instance.componentServices = componentServices;
  }

  /**
   * Assigns the field directly, so it must not be private in CCShortFormFragment. A null value is
   * stored as given.
   */
  public static void injectPreferenceUtil(CCShortFormFragment instance, NetworkClient preferenceUtil) {
    instance.preferenceUtil = preferenceUtil;
  }

  public static void injectApplication(CCShortFormFragment instance, Application application) {
    instance.application = application;
  }

  public static void injectDispatchingAndroidInjector(CCShortFormFragment instance,
      DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  /**
   * The factory here is a ViewModelProviderFactory, stored in the field named
   * viewModelFactoryModule.
   */
  public static void injectViewModelFactoryModule(CCShortFormFragment instance,
      ViewModelProviderFactory viewModelFactoryModule) {
    instance.viewModelFactoryModule = viewModelFactoryModule;
  }
}
