package com.fenlanix.android.HomeRevamp.viewModel;

import android.app.Application;

import com.fenlanix.android.HomeRevamp.network.homeServices.HomeServices;

import unnamed.ApiService;
import unnamed.UserSessionManager;
import unnamed.q85;
import unnamed.ys1;

/**
 * Builds HomeRenderViewModel from four providers. Their order in create and the constructor must
 * match the order of the view model's constructor parameters.
 */
public final class HomeRenderViewModel_Factory implements ys1<HomeRenderViewModel> {
  private final q85<HomeServices> homeServicesProvider;

  private final q85<ApiService> ilServicesProvider;

  private final q85<UserSessionManager> prefsUtilProvider;

  private final q85<Application> applicationProvider;

  public HomeRenderViewModel_Factory(q85<HomeServices> homeServicesProvider,
      q85<ApiService> ilServicesProvider, q85<UserSessionManager> prefsUtilProvider,
      q85<Application> applicationProvider) {
    this.homeServicesProvider = homeServicesProvider;
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public HomeRenderViewModel get() {
    // Each call reads all four providers again and builds a new view model. This factory keeps no
    // instance.
    return newInstance(homeServicesProvider.get(), ilServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }

  public static HomeRenderViewModel_Factory create(
      q85<HomeServices> homeServicesProvider, q85<ApiService> ilServicesProvider,
      q85<UserSessionManager> prefsUtilProvider, q85<Application> applicationProvider) {
    return new HomeRenderViewModel_Factory(homeServicesProvider, ilServicesProvider, prefsUtilProvider, applicationProvider);
  }

  /**
   * Builds the view model directly from already resolved dependencies, without going through the
   * providers.
   */
  public static HomeRenderViewModel newInstance(HomeServices homeServices,
      ApiService ilServices, UserSessionManager prefsUtil, Application application) {
    return new HomeRenderViewModel(homeServices, ilServices, prefsUtil, application);
  }
}
