/*
 * Builds CCStepperFragViewModel instances for Dagger from providers of an ApiService, a
 * UserSessionManager and the Application. The providers are kept as given and are read only inside
 * get(), so creating the factory produces no dependencies.
 */
package com.fenlanix.android.ccStepper.viewmodels;

import android.app.Application;

import unnamed.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.UserSessionManager;

public final class CCStepperFragViewModel_Factory implements Factory<CCStepperFragViewModel> {
  private final Provider<ApiService> ilServicesProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<Application> applicationProvider;

  public CCStepperFragViewModel_Factory(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CCStepperFragViewModel get() {
    // Every call pulls a value from each provider and constructs a new view model. Whether
    // instances are reused across calls is decided by the providers' scoping, not here.
    return newInstance(ilServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }

  public static CCStepperFragViewModel_Factory create(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    return new CCStepperFragViewModel_Factory(ilServicesProvider, prefsUtilProvider, applicationProvider);
  }

  /**
   * Constructs the view model straight from the given instances, bypassing the providers.
   */
  public static CCStepperFragViewModel newInstance(ApiService ilServices,
      UserSessionManager prefsUtil, Application application) {
    return new CCStepperFragViewModel(ilServices, prefsUtil, application);
  }
}
