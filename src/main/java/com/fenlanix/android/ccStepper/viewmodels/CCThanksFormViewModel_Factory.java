/*
 * Builds CCThanksFormViewModel instances for Dagger from providers of an ApiService, a
 * UserSessionManager and the Application. The constructor only stores the providers. They are read
 * when get() is called, so creating the factory produces no dependencies.
 */
package com.fenlanix.android.ccStepper.viewmodels;

import android.app.Application;

import unnamed.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.UserSessionManager;

public final class CCThanksFormViewModel_Factory implements Factory<CCThanksFormViewModel> {
  private final Provider<ApiService> ilServicesProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<Application> applicationProvider;

  public CCThanksFormViewModel_Factory(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CCThanksFormViewModel get() {
    // Each call fetches all three providers and returns a new view model. Any sharing of the
    // dependencies comes from how the providers are scoped.
    return newInstance(ilServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }

  public static CCThanksFormViewModel_Factory create(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    return new CCThanksFormViewModel_Factory(ilServicesProvider, prefsUtilProvider, applicationProvider);
  }

  /**
   * Direct construction from ready instances, without going through the providers.
   */
  public static CCThanksFormViewModel newInstance(ApiService ilServices,
      UserSessionManager prefsUtil, Application application) {
    return new CCThanksFormViewModel(ilServices, prefsUtil, application);
  }
}
