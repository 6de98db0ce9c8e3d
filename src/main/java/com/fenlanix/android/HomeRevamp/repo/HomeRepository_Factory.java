/*
 * Builds HomeRepository instances for Dagger from three providers: the home network services, the
 * Application and the user session manager. get() asks each provider for a value at call time and
 * passes them to the constructor, so every call constructs a new HomeRepository. create wraps
 * providers into a factory, and newInstance builds one from values already at hand.
 */
package com.fenlanix.android.HomeRevamp.repo;

import android.app.Application;

import com.fenlanix.android.HomeRevamp.network.homeServices.HomeServices;

import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.UserSessionManager;

public final class HomeRepository_Factory implements Factory<HomeRepository> {
  private final Provider<HomeServices> homeServicesProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  public HomeRepository_Factory(Provider<HomeServices> homeServicesProvider,
      Provider<Application> applicationProvider, Provider<UserSessionManager> prefsUtilProvider) {
    this.homeServicesProvider = homeServicesProvider;
    this.applicationProvider = applicationProvider;
    this.prefsUtilProvider = prefsUtilProvider;
  }

  @Override
  public HomeRepository get() {
    // The argument order matches the constructor: services, application, session manager.
    return newInstance(homeServicesProvider.get(), applicationProvider.get(), prefsUtilProvider.get());
  }

  public static HomeRepository_Factory create(
      Provider<HomeServices> homeServicesProvider, Provider<Application> applicationProvider,
      Provider<UserSessionManager> prefsUtilProvider) {
    return new HomeRepository_Factory(homeServicesProvider, applicationProvider, prefsUtilProvider);
  }

  public static HomeRepository newInstance(HomeServices homeServices, Application application,
      UserSessionManager prefsUtil) {
    return new HomeRepository(homeServices, application, prefsUtil);
  }
}
