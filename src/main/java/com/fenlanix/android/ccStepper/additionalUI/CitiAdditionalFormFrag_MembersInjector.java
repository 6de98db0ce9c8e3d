/*
 * Fills the injectable fields of a CitiAdditionalFormFrag for Dagger. Five Providers are stored at
 * construction. injectMembers then takes one object from each Provider and routes it through the
 * matching static inject method, which writes a single fragment field. The static methods also
 * work alone for setting one field. The assignment order is dispatching injector,
 * componentServices, preferenceUtil, application, viewModelProvidersFactory.
 */
package com.fenlanix.android.ccStepper.additionalUI;

import android.app.Application;

import dagger.android.DispatchingAndroidInjector;

import unnamed.ComponentServices;
import dagger.MembersInjector;
import unnamed.NetworkClient;
import javax.inject.Provider;
import unnamed.ViewModelProviderFactory;

public final class CitiAdditionalFormFrag_MembersInjector implements MembersInjector<CitiAdditionalFormFrag> {
  /**
   * Providers rather than values, so each injectMembers call fetches its objects at that moment;
   * new or shared instances depend on how each binding is scoped.
   */
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final Provider<ComponentServices> componentServicesProvider;

  /**
   * Supplies the NetworkClient that is stored in the fragment's preferenceUtil field.
   */
  private final Provider<NetworkClient> preferenceUtilProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider;

  /**
   * Only keeps the providers; no object is obtained until injectMembers runs.
   */
  public CitiAdditionalFormFrag_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<ComponentServices> componentServicesProvider,
      Provider<NetworkClient> preferenceUtilProvider, Provider<Application> applicationProvider,
      Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.componentServicesProvider = componentServicesProvider;
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.applicationProvider = applicationProvider;
    this.viewModelProvidersFactoryProvider = viewModelProvidersFactoryProvider;
  }

  /**
   * Factory equivalent to the constructor; the argument order matches the parameter list exactly.
   */
  public static MembersInjector<CitiAdditionalFormFrag> create(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<ComponentServices> componentServicesProvider,
      Provider<NetworkClient> preferenceUtilProvider, Provider<Application> applicationProvider,
      Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
    return new CitiAdditionalFormFrag_MembersInjector(dispatchingAndroidInjectorProvider, componentServicesProvider, preferenceUtilProvider, applicationProvider, viewModelProvidersFactoryProvider);
  }

  /**
   * Writes straight into the fragment, so its field must be reachable from this package, not
   * private.
   */
  public static void injectDispatchingAndroidInjector(CitiAdditionalFormFrag instance,
      DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectComponentServices(CitiAdditionalFormFrag instance,
      ComponentServices componentServices) {
    instance.componentServices = componentServices;
  }

  public static void injectPreferenceUtil(CitiAdditionalFormFrag instance,
      NetworkClient preferenceUtil) {
    instance.preferenceUtil = preferenceUtil;
  }

  public static void injectApplication(CitiAdditionalFormFrag instance, Application application) {
    instance.application = application;
  }

  public static void injectViewModelProvidersFactory(CitiAdditionalFormFrag instance,
      ViewModelProviderFactory viewModelProvidersFactory) {
    instance.viewModelProvidersFactory = viewModelProvidersFactory;
  }

  /**
   * One get per provider on each call; if a provider throws, the earlier fields remain set and the
   * later ones are left unassigned.
   */
  @Override
  public void injectMembers(CitiAdditionalFormFrag instance) {
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectComponentServices(instance, componentServicesProvider.get());
    injectPreferenceUtil(instance, preferenceUtilProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectViewModelProvidersFactory(instance, viewModelProvidersFactoryProvider.get());
  }
}
