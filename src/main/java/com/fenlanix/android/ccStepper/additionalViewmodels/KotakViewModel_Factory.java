/*
 * Supplies the view model to dependency injection: three javax.inject providers are stored, and
 * each get asks them for the service, the session manager and the application in that order, then
 * hands the results to the constructor.
 */
package com.fenlanix.android.ccStepper.additionalViewmodels;

import android.app.Application;

import unnamed.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.UserSessionManager;

public final class KotakViewModel_Factory implements Factory<KotakViewModel> {
  private final Provider<ApiService> ilServicesProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<Application> applicationProvider;

  public KotakViewModel_Factory(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public KotakViewModel get() {
    // A new view model comes back on every call; nothing here caches the instance, and all three
    // providers are asked again each time.
    return newInstance(ilServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }

  public static KotakViewModel_Factory create(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    return new KotakViewModel_Factory(ilServicesProvider, prefsUtilProvider, applicationProvider);
  }

  /**
   * Builds from ready values, so the constructor can be reached without any providers.
   */
  public static KotakViewModel newInstance(ApiService ilServices, UserSessionManager prefsUtil,
      Application application) {
    return new KotakViewModel(ilServices, prefsUtil, application);
  }
}
