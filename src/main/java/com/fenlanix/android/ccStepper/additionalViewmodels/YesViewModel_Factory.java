/*
 * Hands the view model to dependency injection. The constructor stores three javax.inject
 * providers; get draws the service, the session manager and the application from them in that
 * order and passes them on to the view model's constructor.
 */
package com.fenlanix.android.ccStepper.additionalViewmodels;

import android.app.Application;

import unnamed.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.UserSessionManager;

public final class YesViewModel_Factory implements Factory<YesViewModel> {
  private final Provider<ApiService> ilServicesProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<Application> applicationProvider;

  public YesViewModel_Factory(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public YesViewModel get() {
    // Every call yields a separate view model, and all three providers are asked again; no
    // instance is cached.
    return newInstance(ilServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }

  public static YesViewModel_Factory create(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    return new YesViewModel_Factory(ilServicesProvider, prefsUtilProvider, applicationProvider);
  }

  /**
   * Accepts ready values rather than providers, so the view model can be built directly.
   */
  public static YesViewModel newInstance(ApiService ilServices, UserSessionManager prefsUtil,
      Application application) {
    return new YesViewModel(ilServices, prefsUtil, application);
  }
}
