/*
 * Supplies view model instances for dependency injection. get() pulls one ApiService,
 * UserSessionManager and Application from the three Providers and passes them, in the
 * constructor's order, to newInstance, which calls the constructor. create only wraps the
 * Providers, and newInstance lets code that already holds the three objects skip them.
 */
package com.fenlanix.android.ccStepper.additionalViewmodels;

import android.app.Application;

import unnamed.ApiService;
import unnamed.UserSessionManager;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class IDBViewModel_Factory implements Factory<IDBViewModel> {
  private final Provider<ApiService> ilServicesProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<Application> applicationProvider;

  public IDBViewModel_Factory(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<Application> applicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public IDBViewModel get() {
    // Each call constructs a new view model, and this class caches nothing, so it never returns
    // the same instance twice.
    return newInstance(ilServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }

  public static IDBViewModel_Factory create(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<Application> applicationProvider) {
    return new IDBViewModel_Factory(ilServicesProvider, prefsUtilProvider, applicationProvider);
  }

  public static IDBViewModel newInstance(ApiService ilservices, UserSessionManager prefsUtil,
      Application application) {
    return new IDBViewModel(ilservices, prefsUtil, application);
  }
}
