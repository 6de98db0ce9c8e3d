/*
 * Provides the view model to dependency injection. Three javax.inject providers are held, and each
 * get takes the service, the session manager and the application from them in that order and
 * builds the view model from those.
 */
package com.fenlanix.android.ccStepper.additionalViewmodels;

import android.app.Application;

import unnamed.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.UserSessionManager;

public final class SCBViewModel_Factory implements Factory<SCBViewModel> {
  private final Provider<ApiService> ilServicesProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<Application> applicationProvider;

  public SCBViewModel_Factory(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SCBViewModel get() {
    // No instance is kept: every call constructs another view model and asks each provider again.
    return newInstance(ilServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }

  public static SCBViewModel_Factory create(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    return new SCBViewModel_Factory(ilServicesProvider, prefsUtilProvider, applicationProvider);
  }

  /**
   * Takes plain values instead of providers, so a view model can be built without the provider
   * wiring.
   */
  public static SCBViewModel newInstance(ApiService ilServices, UserSessionManager prefsUtil,
      Application application) {
    return new SCBViewModel(ilServices, prefsUtil, application);
  }
}
