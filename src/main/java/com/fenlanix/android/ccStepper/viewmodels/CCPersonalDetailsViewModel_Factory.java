/*
 * Dagger Factory for CCPersonalDetailsViewModel that keeps one provider for each constructor
 * argument. get() reads all three providers when called and passes the values to newInstance,
 * which calls the constructor with new. Every get() therefore returns a separate view model.
 */
package com.fenlanix.android.ccStepper.viewmodels;

import android.app.Application;

import unnamed.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.UserSessionManager;

public final class CCPersonalDetailsViewModel_Factory implements Factory<CCPersonalDetailsViewModel> {
  private final Provider<ApiService> ilServicesProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<Application> applicationProvider;

  public CCPersonalDetailsViewModel_Factory(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<Application> applicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CCPersonalDetailsViewModel get() {
    // Values are passed in the constructor's order: service, session manager, then application.
    return newInstance(ilServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }

  public static CCPersonalDetailsViewModel_Factory create(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    // Only captures the providers. Nothing is resolved until get() is invoked.
    return new CCPersonalDetailsViewModel_Factory(ilServicesProvider, prefsUtilProvider, applicationProvider);
  }

  public static CCPersonalDetailsViewModel newInstance(ApiService ilServices,
      UserSessionManager prefsUtil, Application application) {
    return new CCPersonalDetailsViewModel(ilServices, prefsUtil, application);
  }
}
