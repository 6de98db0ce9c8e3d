package com.fenlanix.android.ccStepper.viewmodels;

import android.app.Application;

import unnamed.ApiService;
import unnamed.UserSessionManager;
import unnamed.q85;
import unnamed.ys1;

/**
 * Returns a new view model on each get() by reading all three providers. No instance is held here.
 */
public final class CCShortFormNewViewModel_Factory implements ys1<CCShortFormNewViewModel> {
  private final q85<ApiService> ilServicesProvider;

  private final q85<UserSessionManager> prefsUtilProvider;

  private final q85<Application> applicationProvider;

  public CCShortFormNewViewModel_Factory(q85<ApiService> ilServicesProvider,
      q85<UserSessionManager> prefsUtilProvider, q85<Application> applicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  public static CCShortFormNewViewModel_Factory create(q85<ApiService> ilServicesProvider,
      q85<UserSessionManager> prefsUtilProvider, q85<Application> applicationProvider) {
    return new CCShortFormNewViewModel_Factory(ilServicesProvider, prefsUtilProvider, applicationProvider);
  }

  /**
   * Same argument order as the constructor: service, session, application. Keep both in step when
   * the constructor changes.
   */
  public static CCShortFormNewViewModel newInstance(ApiService ilServices, UserSessionManager prefsUtil,
      Application application) {
    return new CCShortFormNewViewModel(ilServices, prefsUtil, application);
  }

  @Override
  public CCShortFormNewViewModel get() {
    return new CCShortFormNewViewModel(ilServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }
}
