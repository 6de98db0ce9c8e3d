/*
 * Copies five dependencies into a CCPersonalDetailsFormFrag by assigning its fields directly. The
 * constructor and create only store the five Provider instances. Later, injectMembers asks each
 * provider for a value with get() and passes that value to the matching static inject method,
 * which writes one field of the fragment. The static methods can also be called on their own to
 * set a single field, and they write whatever value they receive, null included.
 */
package com.fenlanix.android.ccStepper.ui;

import android.app.Application;

import dagger.android.DispatchingAndroidInjector;

import unnamed.ComponentServices;
import unnamed.UserSessionManager;
import unnamed.ViewModelProviderFactory;
import javax.inject.Provider;
import dagger.MembersInjector;

/**
 * Fills the five injectable fields of a CCPersonalDetailsFormFrag. Nothing is fetched from the Provider
 * instances until injectMembers runs.
 */
public final class CCPersonalDetailsFormFrag_MembersInjector implements MembersInjector<CCPersonalDetailsFormFrag> {
  /**
   * Each Provider field is final and is read only inside injectMembers, so one injector can fill
   * any number of fragment instances, each through its own get() calls.
   */
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ComponentServices> componentServicesProvider;

  /**
   * No argument is null-checked. A null Provider only fails, with a NullPointerException, when
   * injectMembers calls get() on it.
   */
  public CCPersonalDetailsFormFrag_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider,
      Provider<Application> applicationProvider,
      Provider<ComponentServices> componentServicesProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.viewModelProvidersFactoryProvider = viewModelProvidersFactoryProvider;
    this.applicationProvider = applicationProvider;
    this.componentServicesProvider = componentServicesProvider;
  }

  /**
   * Does the same as the constructor, but returns the MembersInjector type so callers need not name this
   * class.
   */
  public static MembersInjector<CCPersonalDetailsFormFrag> create(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider,
      Provider<Application> applicationProvider,
      Provider<ComponentServices> componentServicesProvider) {
    return new CCPersonalDetailsFormFrag_MembersInjector(dispatchingAndroidInjectorProvider, prefsUtilProvider, viewModelProvidersFactoryProvider, applicationProvider, componentServicesProvider);
  }

  /**
   * Fields are set in a fixed order: injector, prefsUtil, view model factory, application,
   * componentServices. If a get() throws, the fields written before it keep their new values and
   * the rest keep what they held, which leaves the fragment half-injected.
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
   * This writes straight to the fragment's field, so that field cannot be private to
   * CCPersonalDetailsFormFrag. A later call overwrites the earlier value.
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

  /**
   * Like the other setters, this makes no check on the value, so passing null clears the
   * fragment's componentServices field.
   */
  public static void injectComponentServices(CCPersonalDetailsFormFrag instance,
      ComponentServices componentServices) {
    instance.componentServices = componentServices;
  }
}
