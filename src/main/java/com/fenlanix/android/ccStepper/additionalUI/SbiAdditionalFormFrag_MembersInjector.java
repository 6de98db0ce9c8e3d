/*
 * Fills five fields of an SbiAdditionalFormFrag from Dagger providers: the
 * DispatchingAndroidInjector, a ViewModelFactory, ComponentServices, a NetworkClient and the
 * Application. The constructor and create only keep the providers. Each injectMembers call calls
 * get() on every provider once and passes the value to the matching static setter, which assigns
 * the fragment field directly. Unlike the RBL and SCB injectors, it sets no prefsUtil field and
 * takes a ViewModelFactory rather than a ViewModelProviderFactory.
 */
package com.fenlanix.android.ccStepper.additionalUI;

import android.app.Application;

import dagger.android.DispatchingAndroidInjector;

import unnamed.ComponentServices;
import dagger.MembersInjector;
import unnamed.NetworkClient;
import javax.inject.Provider;
import unnamed.ViewModelFactory;

public final class SbiAdditionalFormFrag_MembersInjector implements MembersInjector<SbiAdditionalFormFrag> {
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final Provider<ViewModelFactory> viewModelProvidersFactoryProvider;

  private final Provider<ComponentServices> componentServicesProvider;

  private final Provider<NetworkClient> preferenceUtilProvider;

  private final Provider<Application> applicationProvider;

  /**
   * The parameter order is DispatchingAndroidInjector, ViewModelFactory, ComponentServices,
   * NetworkClient, Application, and create repeats it when forwarding its arguments. Since all
   * five types differ, passing them in the wrong order fails to compile.
   */
  public SbiAdditionalFormFrag_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelFactory> viewModelProvidersFactoryProvider,
      Provider<ComponentServices> componentServicesProvider,
      Provider<NetworkClient> preferenceUtilProvider,
      Provider<Application> applicationProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.viewModelProvidersFactoryProvider = viewModelProvidersFactoryProvider;
    this.componentServicesProvider = componentServicesProvider;
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<SbiAdditionalFormFrag> create(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelFactory> viewModelProvidersFactoryProvider,
      Provider<ComponentServices> componentServicesProvider,
      Provider<NetworkClient> preferenceUtilProvider,
      Provider<Application> applicationProvider) {
    return new SbiAdditionalFormFrag_MembersInjector(dispatchingAndroidInjectorProvider, viewModelProvidersFactoryProvider, componentServicesProvider, preferenceUtilProvider, applicationProvider);
  }

  @Override
  public void injectMembers(SbiAdditionalFormFrag instance) {
    // Values are fetched and assigned one at a time. A provider that throws leaves the earlier
    // fields set and the later ones untouched.
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectViewModelProvidersFactory(instance, viewModelProvidersFactoryProvider.get());
    injectComponentServices(instance, componentServicesProvider.get());
    injectPreferenceUtil(instance, preferenceUtilProvider.get());
    injectApplication(instance, applicationProvider.get());
  }

  public static void injectDispatchingAndroidInjector(SbiAdditionalFormFrag instance,
      DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectViewModelProvidersFactory(SbiAdditionalFormFrag instance,
      ViewModelFactory viewModelProvidersFactory) {
    instance.viewModelProvidersFactory = viewModelProvidersFactory;
  }

  public static void injectComponentServices(SbiAdditionalFormFrag instance,
      ComponentServices componentServices) {
    instance.componentServices = componentServices;
  }

  /**
   * The NetworkClient lands in the field named preferenceUtil.
   */
  public static void injectPreferenceUtil(SbiAdditionalFormFrag instance,
      NetworkClient preferenceUtil) {
    instance.preferenceUtil = preferenceUtil;
  }

  /**
   * Stores the argument as given, with no null check.
   */
  public static void injectApplication(SbiAdditionalFormFrag instance, Application application) {
    instance.application = application;
  }
}
