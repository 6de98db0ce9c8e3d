package com.fenlanix.android.ccStepper.viewmodels;

import android.app.Application;

import unnamed.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.UserSessionManager;

/**
 * Dagger Factory for CCOfficeDetailViewModel that holds one provider for each constructor
 * argument. get() reads the providers at call time and passes the values to newInstance, which
 * calls the constructor with new. Each get() therefore gives a new view model.
 */
public final class CCOfficeDetailViewModel_Factory implements Factory<CCOfficeDetailViewModel> {
  private final Provider<ApiService> ilServicesProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<Application> applicationProvider;

  public CCOfficeDetailViewModel_Factory(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<Application> applicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CCOfficeDetailViewModel get() {
    // The order must match the constructor: service, session manager, then application.
    return newInstance(ilServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }

  public static CCOfficeDetailViewModel_Factory create(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    // Only stores the providers. Values are requested later, in get().
    return new CCOfficeDetailViewModel_Factory(ilServicesProvider, prefsUtilProvider, applicationProvider);
  }

  public static CCOfficeDetailViewModel newInstance(ApiService ilServices,
      UserSessionManager prefsUtil, Application application) {
    return new CCOfficeDetailViewModel(ilServices, prefsUtil, application);
  }
}
