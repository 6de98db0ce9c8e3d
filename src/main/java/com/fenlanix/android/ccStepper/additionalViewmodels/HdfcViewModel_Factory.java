package com.fenlanix.android.ccStepper.additionalViewmodels;

import android.app.Application;

import unnamed.ApiService;
import unnamed.UserSessionManager;
import unnamed.q85;
import unnamed.ys1;

/**
 * Builds HdfcViewModel from three providers. Every get() call reads each provider again and
 * returns a new view model, which creates its own HdfcRepo.
 */
public final class HdfcViewModel_Factory implements ys1<HdfcViewModel> {
  private final q85<ApiService> ilServicesProvider;

  private final q85<UserSessionManager> prefsUtilProvider;

  private final q85<Application> applicationProvider;

  public HdfcViewModel_Factory(q85<ApiService> ilServicesProvider,
      q85<UserSessionManager> prefsUtilProvider,
      q85<Application> applicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public HdfcViewModel get() {
    return newInstance(ilServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }

  public static HdfcViewModel_Factory create(q85<ApiService> ilServicesProvider,
      q85<UserSessionManager> prefsUtilProvider,
      q85<Application> applicationProvider) {
    return new HdfcViewModel_Factory(ilServicesProvider, prefsUtilProvider, applicationProvider);
  }

  /**
   * Builds the view model from plain values when no providers are at hand.
   */
  public static HdfcViewModel newInstance(ApiService ilservices, UserSessionManager prefsUtil,
      Application application) {
    return new HdfcViewModel(ilservices, prefsUtil, application);
  }
}
