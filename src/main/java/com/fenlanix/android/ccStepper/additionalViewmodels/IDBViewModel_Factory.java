package com.fenlanix.android.ccStepper.additionalViewmodels;

import android.app.Application;

import unnamed.ApiService;
import unnamed.UserSessionManager;
import unnamed.q85;
import unnamed.ys1;

/**
 * Builds IDBViewModel from three providers. Every get() call reads each provider again and returns
 * a new view model, which creates its own IDBRepo.
 */
public final class IDBViewModel_Factory implements ys1<IDBViewModel> {
  private final q85<ApiService> ilServicesProvider;

  private final q85<UserSessionManager> prefsUtilProvider;

  private final q85<Application> applicationProvider;

  public IDBViewModel_Factory(q85<ApiService> ilServicesProvider,
      q85<UserSessionManager> prefsUtilProvider,
      q85<Application> applicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public IDBViewModel get() {
    return newInstance(ilServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }

  public static IDBViewModel_Factory create(q85<ApiService> ilServicesProvider,
      q85<UserSessionManager> prefsUtilProvider,
      q85<Application> applicationProvider) {
    return new IDBViewModel_Factory(ilServicesProvider, prefsUtilProvider, applicationProvider);
  }

  /**
   * Builds the view model from plain values when no providers are at hand.
   */
  public static IDBViewModel newInstance(ApiService ilservices, UserSessionManager prefsUtil,
      Application application) {
    return new IDBViewModel(ilservices, prefsUtil, application);
  }
}
