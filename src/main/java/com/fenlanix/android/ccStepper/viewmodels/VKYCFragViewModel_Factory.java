/*
 * Builds VKYCFragViewModel instances for Dagger from providers of the Application, a
 * UserSessionManager and an ApiService. Providers are stored as given and read only inside get(),
 * so making the factory creates no dependencies.
 */
package com.fenlanix.android.ccStepper.viewmodels;

import android.app.Application;

import unnamed.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.UserSessionManager;

public final class VKYCFragViewModel_Factory implements Factory<VKYCFragViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<ApiService> ilServicesProvider;

  public VKYCFragViewModel_Factory(Provider<Application> applicationProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<ApiService> ilServicesProvider) {
    this.applicationProvider = applicationProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.ilServicesProvider = ilServicesProvider;
  }

  @Override
  public VKYCFragViewModel get() {
    // The parameter order here is Application, UserSessionManager, ApiService, matching the view
    // model's constructor. Every call reads the providers again and returns a new view model.
    return newInstance(applicationProvider.get(), prefsUtilProvider.get(), ilServicesProvider.get());
  }

  public static VKYCFragViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<ApiService> ilServicesProvider) {
    return new VKYCFragViewModel_Factory(applicationProvider, prefsUtilProvider, ilServicesProvider);
  }

  /**
   * Constructs the view model directly from instances in the same order.
   */
  public static VKYCFragViewModel newInstance(Application application,
      UserSessionManager prefsUtil, ApiService ilServices) {
    return new VKYCFragViewModel(application, prefsUtil, ilServices);
  }
}
