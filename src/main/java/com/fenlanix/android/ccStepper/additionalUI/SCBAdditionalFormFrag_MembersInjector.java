/*
 * Fills six fields of an SCBAdditionalFormFrag from Dagger providers: the
 * DispatchingAndroidInjector, ComponentServices, a NetworkClient, a UserSessionManager, the
 * Application and a ViewModelProviderFactory. Construction only stores the providers. Later,
 * injectMembers calls get() on each provider once, in declaration order, and passes each value to
 * its own static setter. The setters assign directly to the fragment's fields, so those fields
 * must be visible within this package. They store their argument with no check, so a null argument
 * becomes the field's value.
 */
package com.fenlanix.android.ccStepper.additionalUI;

import android.app.Application;

import dagger.android.DispatchingAndroidInjector;

import unnamed.ComponentServices;
import dagger.MembersInjector;
import unnamed.NetworkClient;
import unnamed.UserSessionManager;
import javax.inject.Provider;
import unnamed.ViewModelProviderFactory;

public final class SCBAdditionalFormFrag_MembersInjector implements MembersInjector<SCBAdditionalFormFrag> {
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  /**
   * Every provider field is final and set once in the constructor, so one injector can fill many
   * fragment instances, asking the providers again for each one.
   */
  private final Provider<ComponentServices> componentServicesProvider;

  private final Provider<NetworkClient> preferenceUtilProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider;

  /**
   * The parameter order is DispatchingAndroidInjector, ComponentServices, NetworkClient,
   * UserSessionManager, Application, ViewModelProviderFactory. The create method passes them in the same order.
   */
  public SCBAdditionalFormFrag_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<ComponentServices> componentServicesProvider,
      Provider<NetworkClient> preferenceUtilProvider, Provider<UserSessionManager> prefsUtilProvider,
      Provider<Application> applicationProvider,
      Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.componentServicesProvider = componentServicesProvider;
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
    this.viewModelProvidersFactoryProvider = viewModelProvidersFactoryProvider;
  }

  /**
   * Returns a new injector on every call and checks no argument. A null provider fails only later,
   * with a NullPointerException, when injectMembers calls get() on it.
   */
  public static MembersInjector<SCBAdditionalFormFrag> create(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<ComponentServices> componentServicesProvider,
      Provider<NetworkClient> preferenceUtilProvider, Provider<UserSessionManager> prefsUtilProvider,
      Provider<Application> applicationProvider,
      Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
    return new SCBAdditionalFormFrag_MembersInjector(dispatchingAndroidInjectorProvider, componentServicesProvider, preferenceUtilProvider, prefsUtilProvider, applicationProvider, viewModelProvidersFactoryProvider);
  }

  @Override
  public void injectMembers(SCBAdditionalFormFrag instance) {
    // Each get() happens just before its setter. If a provider throws, the fields set before it
    // keep their new values and the later ones stay as they were.
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectComponentServices(instance, componentServicesProvider.get());
    injectPreferenceUtil(instance, preferenceUtilProvider.get());
    injectPrefsUtil(instance, prefsUtilProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectViewModelProvidersFactory(instance, viewModelProvidersFactoryProvider.get());
  }

  public static void injectDispatchingAndroidInjector(SCBAdditionalFormFrag instance,
      DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectComponentServices(SCBAdditionalFormFrag instance,
      ComponentServices componentServices) {
    instance.componentServices = componentServices;
  }

  /**
   * The field preferenceUtil receives a NetworkClient. The UserSessionManager goes to prefsUtil.
   */
  public static void injectPreferenceUtil(SCBAdditionalFormFrag instance,
      NetworkClient preferenceUtil) {
    instance.preferenceUtil = preferenceUtil;
  }

  public static void injectPrefsUtil(SCBAdditionalFormFrag instance, UserSessionManager prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }

  public static void injectApplication(SCBAdditionalFormFrag instance, Application application) {
    instance.application = application;
  }

  /**
   * Reads none of the injector's providers, so it can be called alone to set just this field.
   */
  public static void injectViewModelProvidersFactory(SCBAdditionalFormFrag instance,
      ViewModelProviderFactory viewModelProvidersFactory) {
    instance.viewModelProvidersFactory = viewModelProvidersFactory;
  }
}
