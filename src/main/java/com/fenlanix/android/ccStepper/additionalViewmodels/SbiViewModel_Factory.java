package com.fenlanix.android.ccStepper.additionalViewmodels;

import android.app.Application;

import unnamed.ApiService;
import unnamed.ys1;
import unnamed.q85;
import unnamed.UserSessionManager;

/**
 * Builds an SbiViewModel from three providers. It reads them only inside get().
 */
public final class SbiViewModel_Factory implements ys1<SbiViewModel> {
  private final q85<ApiService> ilServicesProvider;

  private final q85<UserSessionManager> prefsUtilProvider;

  private final q85<Application> applicationProvider;

  public SbiViewModel_Factory(q85<ApiService> ilServicesProvider,
      q85<UserSessionManager> prefsUtilProvider, q85<Application> applicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Every call re-reads the providers and returns a new view model, with arguments in the
   * constructor's order.
   */
  @Override
  public SbiViewModel get() {
    return newInstance(ilServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }

  public static SbiViewModel_Factory create(q85<ApiService> ilServicesProvider,
      q85<UserSessionManager> prefsUtilProvider, q85<Application> applicationProvider) {
    return new SbiViewModel_Factory(ilServicesProvider, prefsUtilProvider, applicationProvider);
  }

  /**
   * Direct construction from values, without providers.
   */
  public static SbiViewModel newInstance(ApiService ilServices, UserSessionManager prefsUtil,
      Application application) {
    return new SbiViewModel(ilServices, prefsUtil, application);
  }
}
