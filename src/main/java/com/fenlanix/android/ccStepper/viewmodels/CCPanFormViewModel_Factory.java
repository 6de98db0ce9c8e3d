package com.fenlanix.android.ccStepper.viewmodels;

import android.app.Application;

import unnamed.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.UserSessionManager;

/**
 * Dagger Factory for CCPanFormViewModel with one provider for each constructor argument. get()
 * pulls a value from each provider when called and hands them to newInstance, which calls the
 * constructor directly. Every get() therefore returns a new view model.
 */
public final class CCPanFormViewModel_Factory implements Factory<CCPanFormViewModel> {
  private final Provider<ApiService> ilServicesProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<Application> applicationProvider;

  public CCPanFormViewModel_Factory(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<Application> applicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CCPanFormViewModel get() {
    // Argument order follows the constructor: service, session manager, then application.
    return newInstance(ilServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }

  public static CCPanFormViewModel_Factory create(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    // Only wraps the providers. Nothing is resolved before get().
    return new CCPanFormViewModel_Factory(ilServicesProvider, prefsUtilProvider, applicationProvider);
  }

  public static CCPanFormViewModel newInstance(ApiService ilServices,
      UserSessionManager prefsUtil, Application application) {
    return new CCPanFormViewModel(ilServices, prefsUtil, application);
  }
}
