/*
 * Dagger factory for CCSharedViewModel. create stores three providers, and each get() asks every
 * provider again and constructs a new CCSharedViewModel, so nothing is cached here. newInstance
 * constructs one directly from ready values.
 */
package com.fenlanix.android.ccStepper.viewmodels;

import android.app.Application;

import unnamed.ApiService;
import unnamed.UserSessionManager;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class CCSharedViewModel_Factory implements Factory<CCSharedViewModel> {
  /**
   * Supplies the ApiService handed to the view model as its first argument.
   */
  private final Provider<ApiService> ilServicesProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<Application> applicationProvider;

  public CCSharedViewModel_Factory(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  public static CCSharedViewModel_Factory create(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    return new CCSharedViewModel_Factory(ilServicesProvider, prefsUtilProvider, applicationProvider);
  }

  public static CCSharedViewModel newInstance(ApiService ilServices, UserSessionManager prefsUtil,
      Application application) {
    return new CCSharedViewModel(ilServices, prefsUtil, application);
  }

  @Override
  public CCSharedViewModel get() {
    // Arguments follow the CCSharedViewModel constructor order: ApiService, UserSessionManager,
    // Application.
    return new CCSharedViewModel(ilServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }
}
