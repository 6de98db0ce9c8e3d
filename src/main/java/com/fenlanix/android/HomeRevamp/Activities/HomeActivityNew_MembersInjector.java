/*
 * Fills the five injectable fields of a HomeActivityNew from Providers held since construction: an
 * Android injector, a name string, a UserSessionManager, a NetworkClient and a
 * ViewModelProviderFactory. injectMembers asks each Provider for one value and hands it to the
 * matching static setter. Each setter writes straight into the activity's field, so those fields
 * must stay visible from this package. The static setters can also be called on their own to set
 * one field without touching the others.
 */
package com.fenlanix.android.HomeRevamp.Activities;

import dagger.android.DispatchingAndroidInjector;

import dagger.MembersInjector;
import unnamed.NetworkClient;
import javax.inject.Provider;
import unnamed.UserSessionManager;
import unnamed.ViewModelProviderFactory;

public final class HomeActivityNew_MembersInjector implements MembersInjector<HomeActivityNew> {
  /**
   * Each Provider is asked for a value on every injectMembers call, not at construction. Whether
   * the activity gets a shared or a fresh object therefore depends on how that Provider is bound.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<String> nameProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<NetworkClient> componentPrefUtilProvider;

  private final Provider<ViewModelProviderFactory> viewModelFactoryProvider;

  public HomeActivityNew_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<String> nameProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<NetworkClient> componentPrefUtilProvider,
      Provider<ViewModelProviderFactory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.nameProvider = nameProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.componentPrefUtilProvider = componentPrefUtilProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface, so callers depend only on
   * injectMembers.
   */
  public static MembersInjector<HomeActivityNew> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<String> nameProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<NetworkClient> componentPrefUtilProvider,
      Provider<ViewModelProviderFactory> viewModelFactoryProvider) {
    return new HomeActivityNew_MembersInjector(androidInjectorProvider, nameProvider, prefsUtilProvider, componentPrefUtilProvider, viewModelFactoryProvider);
  }

  public static void injectAndroidInjector(HomeActivityNew instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }

  public static void injectName(HomeActivityNew instance, String name) {
    instance.name = name;
  }

  public static void injectPrefsUtil(HomeActivityNew instance, UserSessionManager prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }

  public static void injectComponentPrefUtil(HomeActivityNew instance,
      NetworkClient componentPrefUtil) {
    instance.componentPrefUtil = componentPrefUtil;
  }

  public static void injectViewModelFactory(HomeActivityNew instance,
      ViewModelProviderFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @Override
  public void injectMembers(HomeActivityNew instance) {
    injectAndroidInjector(instance, androidInjectorProvider.get());
    injectName(instance, nameProvider.get());
    injectPrefsUtil(instance, prefsUtilProvider.get());
    injectComponentPrefUtil(instance, componentPrefUtilProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
