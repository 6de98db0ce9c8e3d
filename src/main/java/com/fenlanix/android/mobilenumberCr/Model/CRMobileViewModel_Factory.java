/*
 * Dagger factory for CRMobileViewModel. It holds one provider for each constructor argument and
 * builds a new view model on every get() call, taking a value from each provider at that moment.
 * The static create wraps three providers in a factory, and newInstance calls the constructor
 * directly with ready values.
 */
package com.fenlanix.android.mobilenumberCr.Model;

import android.app.Application;

import unnamed.ApiDetailsService;
import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.UserSessionManager;

public final class CRMobileViewModel_Factory implements Factory<CRMobileViewModel> {
  private final Provider<ApiDetailsService> crMobileServicesProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<Application> applicationProvider;

  public CRMobileViewModel_Factory(Provider<ApiDetailsService> crMobileServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    this.crMobileServicesProvider = crMobileServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CRMobileViewModel get() {
    // Providers are read in constructor order: service, session manager, application.
    return newInstance(crMobileServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }

  public static CRMobileViewModel_Factory create(
      Provider<ApiDetailsService> crMobileServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    return new CRMobileViewModel_Factory(crMobileServicesProvider, prefsUtilProvider, applicationProvider);
  }

  public static CRMobileViewModel newInstance(ApiDetailsService crMobileServices,
      UserSessionManager prefsUtil, Application application) {
    return new CRMobileViewModel(crMobileServices, prefsUtil, application);
  }
}
