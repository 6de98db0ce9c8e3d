package com.fenlanix.android.mobilenumberCr.Model;

import android.app.Application;

import unnamed.ApiDetailsService;
import unnamed.ys1;
import unnamed.q85;
import unnamed.UserSessionManager;

/**
 * Builds CRMobileViewModel from three providers. Each get() reads the providers again and creates
 * a new view model; nothing is cached here.
 */
public final class CRMobileViewModel_Factory implements ys1<CRMobileViewModel> {
  private final q85<ApiDetailsService> crMobileServicesProvider;

  private final q85<UserSessionManager> prefsUtilProvider;

  private final q85<Application> applicationProvider;

  public CRMobileViewModel_Factory(q85<ApiDetailsService> crMobileServicesProvider,
      q85<UserSessionManager> prefsUtilProvider, q85<Application> applicationProvider) {
    this.crMobileServicesProvider = crMobileServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CRMobileViewModel get() {
    return newInstance(crMobileServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }

  public static CRMobileViewModel_Factory create(
      q85<ApiDetailsService> crMobileServicesProvider,
      q85<UserSessionManager> prefsUtilProvider, q85<Application> applicationProvider) {
    return new CRMobileViewModel_Factory(crMobileServicesProvider, prefsUtilProvider, applicationProvider);
  }

  /**
   * Builds directly from already resolved dependencies, without going through the providers.
   */
  public static CRMobileViewModel newInstance(ApiDetailsService crMobileServices,
      UserSessionManager prefsUtil, Application application) {
    return new CRMobileViewModel(crMobileServices, prefsUtil, application);
  }
}
