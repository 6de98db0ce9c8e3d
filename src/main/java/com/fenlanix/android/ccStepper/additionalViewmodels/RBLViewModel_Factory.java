/*
 * Creates the view model for dependency injection. The constructor keeps three javax.inject
 * providers; get pulls the service, the session manager and then the application from them and
 * passes those to the view model's constructor.
 */
package com.fenlanix.android.ccStepper.additionalViewmodels;

import android.app.Application;

import unnamed.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.UserSessionManager;

public final class RBLViewModel_Factory implements Factory<RBLViewModel> {
  private final Provider<ApiService> ilServicesProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<Application> applicationProvider;

  public RBLViewModel_Factory(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public RBLViewModel get() {
    // Each call returns a fresh view model; nothing is cached here, so every get queries all three
    // providers again.
    return newInstance(ilServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }

  public static RBLViewModel_Factory create(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    return new RBLViewModel_Factory(ilServicesProvider, prefsUtilProvider, applicationProvider);
  }

  /**
   * Needs no providers, so callers with the three values at hand can build the view model
   * directly.
   */
  public static RBLViewModel newInstance(ApiService ilServices, UserSessionManager prefsUtil,
      Application application) {
    return new RBLViewModel(ilServices, prefsUtil, application);
  }
}
