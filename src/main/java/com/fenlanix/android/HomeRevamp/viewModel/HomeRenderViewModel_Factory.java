/*
 * Dagger factory that builds a HomeRenderViewModel from four providers, resolving one instance
 * from each whenever get() is called.
 */
package com.fenlanix.android.HomeRevamp.viewModel;

import android.app.Application;

import com.fenlanix.android.HomeRevamp.network.homeServices.HomeServices;

import unnamed.ApiService;
import unnamed.UserSessionManager;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class HomeRenderViewModel_Factory implements Factory<HomeRenderViewModel> {
  private final Provider<HomeServices> homeServicesProvider;

  private final Provider<ApiService> ilServicesProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<Application> applicationProvider;

  public HomeRenderViewModel_Factory(Provider<HomeServices> homeServicesProvider,
      Provider<ApiService> ilServicesProvider, Provider<UserSessionManager> prefsUtilProvider,
      Provider<Application> applicationProvider) {
    this.homeServicesProvider = homeServicesProvider;
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public HomeRenderViewModel get() {
    // Each call asks every provider again, so whether the view model shares dependencies with
    // other objects depends on how those providers are scoped.
    return newInstance(homeServicesProvider.get(), ilServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }

  /**
   * Only wraps the providers. Nothing is resolved until get() runs.
   */
  public static HomeRenderViewModel_Factory create(
      Provider<HomeServices> homeServicesProvider, Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    return new HomeRenderViewModel_Factory(homeServicesProvider, ilServicesProvider, prefsUtilProvider, applicationProvider);
  }

  /**
   * Builds the view model directly from dependencies that are already resolved. get() uses this
   * too, passing arguments in the constructor's order: home services, API service, session
   * manager, application.
   */
  public static HomeRenderViewModel newInstance(HomeServices homeServices,
      ApiService ilServices, UserSessionManager prefsUtil, Application application) {
    return new HomeRenderViewModel(homeServices, ilServices, prefsUtil, application);
  }
}
