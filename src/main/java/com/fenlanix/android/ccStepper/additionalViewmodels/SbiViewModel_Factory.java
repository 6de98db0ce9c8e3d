/*
 * Builds the view model for dependency injection: the three javax.inject providers stored by the
 * constructor are asked, on each get, for the service, session manager and application in that
 * order, and the results go to the constructor.
 */
package com.fenlanix.android.ccStepper.additionalViewmodels;

import android.app.Application;

import unnamed.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.UserSessionManager;

public final class SbiViewModel_Factory implements Factory<SbiViewModel> {
  private final Provider<ApiService> ilServicesProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<Application> applicationProvider;

  public SbiViewModel_Factory(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SbiViewModel get() {
    // Returns a brand-new view model every time; the providers are queried again and nothing is
    // cached.
    return newInstance(ilServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }

  public static SbiViewModel_Factory create(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    return new SbiViewModel_Factory(ilServicesProvider, prefsUtilProvider, applicationProvider);
  }

  /**
   * Lets code that already has the three values build the view model without providers.
   */
  public static SbiViewModel newInstance(ApiService ilServices, UserSessionManager prefsUtil,
      Application application) {
    return new SbiViewModel(ilServices, prefsUtil, application);
  }
}
