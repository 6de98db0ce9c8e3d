package com.fenlanix.android.ccStepper.additionalViewmodels;

import android.app.Application;

import unnamed.ApiService;
import unnamed.ys1;
import unnamed.q85;
import unnamed.UserSessionManager;

/**
 * Builds a KotakViewModel from three providers. The providers are read only inside get(), not when
 * the factory is created.
 */
public final class KotakViewModel_Factory implements ys1<KotakViewModel> {
  private final q85<ApiService> ilServicesProvider;

  private final q85<UserSessionManager> prefsUtilProvider;

  private final q85<Application> applicationProvider;

  public KotakViewModel_Factory(q85<ApiService> ilServicesProvider,
      q85<UserSessionManager> prefsUtilProvider, q85<Application> applicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Each call asks every provider again and returns a new view model. The arguments follow the
   * constructor's order: service, session, application.
   */
  @Override
  public KotakViewModel get() {
    return newInstance(ilServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }

  public static KotakViewModel_Factory create(q85<ApiService> ilServicesProvider,
      q85<UserSessionManager> prefsUtilProvider, q85<Application> applicationProvider) {
    return new KotakViewModel_Factory(ilServicesProvider, prefsUtilProvider, applicationProvider);
  }

  /**
   * Lets a caller build the view model directly from values, with no providers involved.
   */
  public static KotakViewModel newInstance(ApiService ilServices, UserSessionManager prefsUtil,
      Application application) {
    return new KotakViewModel(ilServices, prefsUtil, application);
  }
}
