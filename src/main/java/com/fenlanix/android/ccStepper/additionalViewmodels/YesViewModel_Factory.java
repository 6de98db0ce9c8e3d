package com.fenlanix.android.ccStepper.additionalViewmodels;

import android.app.Application;

import unnamed.ApiService;
import unnamed.ys1;
import unnamed.q85;
import unnamed.UserSessionManager;

/**
 * Builds a YesViewModel from three providers. They are not read until get() is called.
 */
public final class YesViewModel_Factory implements ys1<YesViewModel> {
  private final q85<ApiService> ilServicesProvider;

  private final q85<UserSessionManager> prefsUtilProvider;

  private final q85<Application> applicationProvider;

  public YesViewModel_Factory(q85<ApiService> ilServicesProvider,
      q85<UserSessionManager> prefsUtilProvider, q85<Application> applicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Each call asks every provider again and returns a fresh instance, with arguments in the
   * constructor's order.
   */
  @Override
  public YesViewModel get() {
    return newInstance(ilServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }

  public static YesViewModel_Factory create(q85<ApiService> ilServicesProvider,
      q85<UserSessionManager> prefsUtilProvider, q85<Application> applicationProvider) {
    return new YesViewModel_Factory(ilServicesProvider, prefsUtilProvider, applicationProvider);
  }

  /**
   * Builds the view model from plain values, skipping the providers.
   */
  public static YesViewModel newInstance(ApiService ilServices, UserSessionManager prefsUtil,
      Application application) {
    return new YesViewModel(ilServices, prefsUtil, application);
  }
}
