package com.fenlanix.android.ccStepper.additionalViewmodels;

import android.app.Application;

import unnamed.ApiService;
import unnamed.ys1;
import unnamed.q85;
import unnamed.UserSessionManager;

/**
 * Builds an SCBViewModel from three providers. They are not read until get() is called.
 */
public final class SCBViewModel_Factory implements ys1<SCBViewModel> {
  private final q85<ApiService> ilServicesProvider;

  private final q85<UserSessionManager> prefsUtilProvider;

  private final q85<Application> applicationProvider;

  public SCBViewModel_Factory(q85<ApiService> ilServicesProvider,
      q85<UserSessionManager> prefsUtilProvider, q85<Application> applicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Calls every provider each time and returns a new instance, with arguments in the constructor's
   * order.
   */
  @Override
  public SCBViewModel get() {
    return newInstance(ilServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }

  public static SCBViewModel_Factory create(q85<ApiService> ilServicesProvider,
      q85<UserSessionManager> prefsUtilProvider, q85<Application> applicationProvider) {
    return new SCBViewModel_Factory(ilServicesProvider, prefsUtilProvider, applicationProvider);
  }

  /**
   * Builds the view model from plain values, bypassing the providers.
   */
  public static SCBViewModel newInstance(ApiService ilServices, UserSessionManager prefsUtil,
      Application application) {
    return new SCBViewModel(ilServices, prefsUtil, application);
  }
}
