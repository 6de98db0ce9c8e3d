/*
 * Builds VKYCViewModel instances for Dagger from providers of the Application, a
 * UserSessionManager and an ApiService. The providers are only stored. They are read when get()
 * runs, so creating the factory produces no dependencies.
 */
package com.fenlanix.android.ccStepper.viewmodels;

import android.app.Application;

import unnamed.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.UserSessionManager;

public final class VKYCViewModel_Factory implements Factory<VKYCViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<ApiService> ilServicesProvider;

  public VKYCViewModel_Factory(Provider<Application> applicationProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<ApiService> ilServicesProvider) {
    this.applicationProvider = applicationProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.ilServicesProvider = ilServicesProvider;
  }

  @Override
  public VKYCViewModel get() {
    // Arguments follow the order Application, UserSessionManager, ApiService, the same as
    // VKYCViewModel's constructor. Each call constructs a new view model from fresh provider
    // reads.
    return newInstance(applicationProvider.get(), prefsUtilProvider.get(), ilServicesProvider.get());
  }

  public static VKYCViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<ApiService> ilServicesProvider) {
    return new VKYCViewModel_Factory(applicationProvider, prefsUtilProvider, ilServicesProvider);
  }

  /**
   * Builds the view model directly from ready instances in that order.
   */
  public static VKYCViewModel newInstance(Application application, UserSessionManager prefsUtil,
      ApiService ilServices) {
    return new VKYCViewModel(application, prefsUtil, ilServices);
  }
}
