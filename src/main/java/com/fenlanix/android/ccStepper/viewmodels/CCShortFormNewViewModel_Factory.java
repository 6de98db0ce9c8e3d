/*
 * Dagger factory for CCShortFormNewViewModel. create keeps three providers, and each get() pulls
 * fresh values from all of them and constructs a new view model, so no instance is cached here.
 * newInstance builds one from values the caller already holds.
 */
package com.fenlanix.android.ccStepper.viewmodels;

import android.app.Application;

import unnamed.ApiService;
import unnamed.UserSessionManager;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class CCShortFormNewViewModel_Factory implements Factory<CCShortFormNewViewModel> {
  /**
   * Supplies the ApiService passed as the view model's first constructor argument.
   */
  private final Provider<ApiService> ilServicesProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<Application> applicationProvider;

  public CCShortFormNewViewModel_Factory(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  public static CCShortFormNewViewModel_Factory create(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    return new CCShortFormNewViewModel_Factory(ilServicesProvider, prefsUtilProvider, applicationProvider);
  }

  public static CCShortFormNewViewModel newInstance(ApiService ilServices, UserSessionManager prefsUtil,
      Application application) {
    return new CCShortFormNewViewModel(ilServices, prefsUtil, application);
  }

  @Override
  public CCShortFormNewViewModel get() {
    // Provider values go in the constructor's order: ApiService, then UserSessionManager, then
    // Application.
    return new CCShortFormNewViewModel(ilServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }
}
