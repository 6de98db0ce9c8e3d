/*
 * Fills the injectable fields of an AmexAdditionalFormFrag for Dagger. The constructor, or create,
 * stores five Providers. Later, injectMembers calls get on each Provider and passes the result to
 * the matching static inject method, which writes one field of the fragment. Each static method
 * can also be called on its own to set a single field. Fields are assigned in a fixed order:
 * dispatching injector, prefsUtil, componentServices, viewModelProvidersFactory, application.
 */
package com.fenlanix.android.ccStepper.additionalUI;

import android.app.Application;

import dagger.android.DispatchingAndroidInjector;

import unnamed.ComponentServices;
import dagger.MembersInjector;
import javax.inject.Provider;
import unnamed.UserSessionManager;
import unnamed.ViewModelProviderFactory;

public final class AmexAdditionalFormFrag_MembersInjector implements MembersInjector<AmexAdditionalFormFrag> {
  /**
   * Providers are held instead of values so objects are fetched at each injectMembers call;
   * whether get returns a new or shared object depends on the binding's scope.
   */
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<ComponentServices> componentServicesProvider;

  private final Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider;

  private final Provider<Application> applicationProvider;

  /**
   * Only stores the providers; nothing is resolved until injectMembers runs.
   */
  public AmexAdditionalFormFrag_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<ComponentServices> componentServicesProvider,
      Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider,
      Provider<Application> applicationProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.componentServicesProvider = componentServicesProvider;
    this.viewModelProvidersFactoryProvider = viewModelProvidersFactoryProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<AmexAdditionalFormFrag> create(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<ComponentServices> componentServicesProvider,
      Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider,
      Provider<Application> applicationProvider) {
    return new AmexAdditionalFormFrag_MembersInjector(dispatchingAndroidInjectorProvider, prefsUtilProvider, componentServicesProvider, viewModelProvidersFactoryProvider, applicationProvider);
  }

  /**
   * Assigns the field directly, so the fragment's field must be visible to this package rather
   * than private.
   */
  public static void injectDispatchingAndroidInjector(AmexAdditionalFormFrag instance,
      DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectPrefsUtil(AmexAdditionalFormFrag instance, UserSessionManager prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }

  public static void injectComponentServices(AmexAdditionalFormFrag instance,
      ComponentServices componentServices) {
    instance.componentServices = componentServices;
  }

  public static void injectViewModelProvidersFactory(AmexAdditionalFormFrag instance,
      ViewModelProviderFactory viewModelProvidersFactory) {
    instance.viewModelProvidersFactory = viewModelProvidersFactory;
  }

  public static void injectApplication(AmexAdditionalFormFrag instance, Application application) {
    instance.application = application;
  }

  /**
   * Calls get once per provider on every call; if one throws, fields earlier in the sequence are
   * already set and later ones stay unset.
   */
  @Override
  public void injectMembers(AmexAdditionalFormFrag instance) {
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectPrefsUtil(instance, prefsUtilProvider.get());
    injectComponentServices(instance, componentServicesProvider.get());
    injectViewModelProvidersFactory(instance, viewModelProvidersFactoryProvider.get());
    injectApplication(instance, applicationProvider.get());
  }
}
