package com.fenlanix.android.ccStepper.viewmodels;

import android.app.Application;

import unnamed.ApiService;
import unnamed.UserSessionManager;
import unnamed.q85;
import unnamed.ys1;

/**
 * Each get() resolves the three providers and returns a fresh view model. No instance is kept.
 */
public final class CCSharedViewModel_Factory implements ys1<CCSharedViewModel> {
  private final q85<ApiService> ilServicesProvider;

  private final q85<UserSessionManager> prefsUtilProvider;

  private final q85<Application> applicationProvider;

  public CCSharedViewModel_Factory(q85<ApiService> ilServicesProvider,
      q85<UserSessionManager> prefsUtilProvider, q85<Application> applicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  public static CCSharedViewModel_Factory create(q85<ApiService> ilServicesProvider,
      q85<UserSessionManager> prefsUtilProvider, q85<Application> applicationProvider) {
    return new CCSharedViewModel_Factory(ilServicesProvider, prefsUtilProvider, applicationProvider);
  }

  /**
   * Mirrors the constructor's parameter order: service, session, application. Changing that
   * constructor means changing this method, get() and the provider fields together.
   */
  public static CCSharedViewModel newInstance(ApiService ilServices, UserSessionManager prefsUtil,
      Application application) {
    return new CCSharedViewModel(ilServices, prefsUtil, application);
  }

  @Override
  public CCSharedViewModel get() {
    return new CCSharedViewModel(ilServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }
}
