package com.fenlanix.android.ccStepper.viewmodels;

import android.app.Application;

import unnamed.ApiService;
import unnamed.UserSessionManager;
import unnamed.q85;
import unnamed.ys1;

/**
 * Builds a new view model on every get(). Nothing is cached, so each call reads all three
 * providers again.
 */
public final class CCProdHighlightViewModel_Factory implements ys1<CCProdHighlightViewModel> {
  private final q85<ApiService> ilServicesProvider;

  private final q85<UserSessionManager> prefsUtilProvider;

  private final q85<Application> applicationProvider;

  public CCProdHighlightViewModel_Factory(q85<ApiService> ilServicesProvider,
      q85<UserSessionManager> prefsUtilProvider, q85<Application> applicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  public static CCProdHighlightViewModel_Factory create(q85<ApiService> ilServicesProvider,
      q85<UserSessionManager> prefsUtilProvider, q85<Application> applicationProvider) {
    return new CCProdHighlightViewModel_Factory(ilServicesProvider, prefsUtilProvider, applicationProvider);
  }

  /**
   * Arguments keep the constructor's order: service, session, application. A new constructor
   * parameter needs a matching provider field here.
   */
  public static CCProdHighlightViewModel newInstance(ApiService ilServices, UserSessionManager prefsUtil,
      Application application) {
    return new CCProdHighlightViewModel(ilServices, prefsUtil, application);
  }

  @Override
  public CCProdHighlightViewModel get() {
    return new CCProdHighlightViewModel(ilServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }
}
