package com.fenlanix.android.ccStepper.additionalViewmodels;

import android.app.Application;

import unnamed.ApiService;
import unnamed.ys1;
import unnamed.q85;
import unnamed.UserSessionManager;

/**
 * Builds an RBLViewModel from three providers. Nothing is read from them until get() is called.
 */
public final class RBLViewModel_Factory implements ys1<RBLViewModel> {
  private final q85<ApiService> ilServicesProvider;

  private final q85<UserSessionManager> prefsUtilProvider;

  private final q85<Application> applicationProvider;

  public RBLViewModel_Factory(q85<ApiService> ilServicesProvider,
      q85<UserSessionManager> prefsUtilProvider, q85<Application> applicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Asks each provider again on every call, so every call gives a fresh view model. The arguments
   * follow the constructor's order.
   */
  @Override
  public RBLViewModel get() {
    return newInstance(ilServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }

  public static RBLViewModel_Factory create(q85<ApiService> ilServicesProvider,
      q85<UserSessionManager> prefsUtilProvider, q85<Application> applicationProvider) {
    return new RBLViewModel_Factory(ilServicesProvider, prefsUtilProvider, applicationProvider);
  }

  /**
   * Direct construction from plain values, without providers.
   */
  public static RBLViewModel newInstance(ApiService ilServices, UserSessionManager prefsUtil,
      Application application) {
    return new RBLViewModel(ilServices, prefsUtil, application);
  }
}
