/*
 * Fills the injectable fields of an IDBAdditionalInfoFrag for Dagger. Five Providers are stored at
 * construction. injectMembers pulls one object from each Provider and hands it to the matching
 * static inject method, which writes one fragment field. Each static method can be used alone to
 * set a single field. The order is dispatching injector, viewModelProvidersFactory,
 * componentServices, preferenceUtil, application.
 */
package com.fenlanix.android.ccStepper.additionalUI;

import android.app.Application;

import dagger.android.DispatchingAndroidInjector;

import unnamed.ComponentServices;
import dagger.MembersInjector;
import unnamed.NetworkClient;
import javax.inject.Provider;
import unnamed.ViewModelFactory;

public final class IDBAdditionalInfoFrag_MembersInjector implements MembersInjector<IDBAdditionalInfoFrag> {
  /**
   * Holding Providers lets objects be fetched at each injectMembers call; new or shared instances
   * follow each binding's scope.
   */
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  /**
   * Supplies a ViewModelFactory, which is the type this fragment's viewModelProvidersFactory field
   * receives.
   */
  private final Provider<ViewModelFactory> viewModelProvidersFactoryProvider;

  private final Provider<ComponentServices> componentServicesProvider;

  /**
   * Supplies the NetworkClient that is stored in the fragment's preferenceUtil field.
   */
  private final Provider<NetworkClient> preferenceUtilProvider;

  private final Provider<Application> applicationProvider;

  /**
   * Only keeps the providers; nothing is fetched until injectMembers runs.
   */
  public IDBAdditionalInfoFrag_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelFactory> viewModelProvidersFactoryProvider,
      Provider<ComponentServices> componentServicesProvider,
      Provider<NetworkClient> preferenceUtilProvider, Provider<Application> applicationProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.viewModelProvidersFactoryProvider = viewModelProvidersFactoryProvider;
    this.componentServicesProvider = componentServicesProvider;
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Factory equivalent to the constructor, with matching argument order.
   */
  public static MembersInjector<IDBAdditionalInfoFrag> create(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelFactory> viewModelProvidersFactoryProvider,
      Provider<ComponentServices> componentServicesProvider,
      Provider<NetworkClient> preferenceUtilProvider, Provider<Application> applicationProvider) {
    return new IDBAdditionalInfoFrag_MembersInjector(dispatchingAndroidInjectorProvider, viewModelProvidersFactoryProvider, componentServicesProvider, preferenceUtilProvider, applicationProvider);
  }

  /**
   * Writes the field directly, so the fragment's field cannot be private.
   */
  public static void injectDispatchingAndroidInjector(IDBAdditionalInfoFrag instance,
      DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectViewModelProvidersFactory(IDBAdditionalInfoFrag instance,
      ViewModelFactory viewModelProvidersFactory) {
    instance.viewModelProvidersFactory = viewModelProvidersFactory;
  }

  public static void injectComponentServices(IDBAdditionalInfoFrag instance,
      ComponentServices componentServices) {
    instance.componentServices = componentServices;
  }

  public static void injectPreferenceUtil(IDBAdditionalInfoFrag instance,
      NetworkClient preferenceUtil) {
    instance.preferenceUtil = preferenceUtil;
  }

  public static void injectApplication(IDBAdditionalInfoFrag instance, Application application) {
    instance.application = application;
  }

  /**
   * One get per provider per call; if one throws, the fields set before it stay and the rest
   * remain unassigned.
   */
  @Override
  public void injectMembers(IDBAdditionalInfoFrag instance) {
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectViewModelProvidersFactory(instance, viewModelProvidersFactoryProvider.get());
    injectComponentServices(instance, componentServicesProvider.get());
    injectPreferenceUtil(instance, preferenceUtilProvider.get());
    injectApplication(instance, applicationProvider.get());
  }
}
