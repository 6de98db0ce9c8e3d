/*
 * Dagger Factory that builds CCCardListlViewModel from three providers, one for each constructor
 * argument. get() asks each provider for a value at call time and passes the values to
 * newInstance, which calls the constructor directly. Every get() therefore returns a new view
 * model.
 */
package com.fenlanix.android.ccStepper.viewmodels;

import android.app.Application;

import unnamed.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.UserSessionManager;

public final class CCCardListlViewModel_Factory implements Factory<CCCardListlViewModel> {
  private final Provider<ApiService> ilServicesProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<Application> applicationProvider;

  public CCCardListlViewModel_Factory(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<Application> applicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CCCardListlViewModel get() {
    // The provider values must be passed in constructor order: service, session manager, then
    // application.
    return newInstance(ilServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }

  public static CCCardListlViewModel_Factory create(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    // Only stores the providers. Nothing is resolved until get() is called.
    return new CCCardListlViewModel_Factory(ilServicesProvider, prefsUtilProvider, applicationProvider);
  }

  public static CCCardListlViewModel newInstance(ApiService ilServices,
      UserSessionManager prefsUtil, Application application) {
    return new CCCardListlViewModel(ilServices, prefsUtil, application);
  }
}
