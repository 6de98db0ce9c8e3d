/*
 * Builds CCViewModel instances for Dagger from providers of an ApiService, a UserSessionManager
 * and the Application. The constructor just keeps the providers. Values are requested only when
 * get() is called, so building the factory creates no dependencies.
 */
package com.fenlanix.android.ccStepper.viewmodels;

import android.app.Application;

import unnamed.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.UserSessionManager;

public final class CCViewModel_Factory implements Factory<CCViewModel> {
  private final Provider<ApiService> ilServicesProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<Application> mApplicationProvider;

  public CCViewModel_Factory(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<Application> mApplicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public CCViewModel get() {
    // A new view model comes from every call, built from fresh provider reads. Whether those
    // values repeat between calls is set by the providers' scoping.
    return newInstance(ilServicesProvider.get(), prefsUtilProvider.get(), mApplicationProvider.get());
  }

  public static CCViewModel_Factory create(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<Application> mApplicationProvider) {
    return new CCViewModel_Factory(ilServicesProvider, prefsUtilProvider, mApplicationProvider);
  }

  /**
   * Constructs the view model from already-built instances, skipping the providers.
   */
  public static CCViewModel newInstance(ApiService ilServices, UserSessionManager prefsUtil,
      Application application) {
    return new CCViewModel(ilServices, prefsUtil, application);
  }
}
