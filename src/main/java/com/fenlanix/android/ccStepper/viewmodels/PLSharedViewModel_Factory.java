/*
 * Builds PLSharedViewModel instances for Dagger from providers of the Application, an ApiService
 * and a UserSessionManager. The providers are stored untouched and read only in get(), so creating
 * the factory creates no dependencies.
 */
package com.fenlanix.android.ccStepper.viewmodels;

import android.app.Application;

import unnamed.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.UserSessionManager;

public final class PLSharedViewModel_Factory implements Factory<PLSharedViewModel> {
  private final Provider<Application> mApplicationProvider;

  private final Provider<ApiService> ilServicesProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  public PLSharedViewModel_Factory(Provider<Application> mApplicationProvider,
      Provider<ApiService> ilServicesProvider, Provider<UserSessionManager> prefsUtilProvider) {
    this.mApplicationProvider = mApplicationProvider;
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
  }

  @Override
  public PLSharedViewModel get() {
    // Arguments go in the order Application, ApiService, UserSessionManager, which differs from
    // the other factories in this package. The order matches this view model's constructor. Each
    // call yields a new view model.
    return newInstance(mApplicationProvider.get(), ilServicesProvider.get(), prefsUtilProvider.get());
  }

  public static PLSharedViewModel_Factory create(Provider<Application> mApplicationProvider,
      Provider<ApiService> ilServicesProvider, Provider<UserSessionManager> prefsUtilProvider) {
    return new PLSharedViewModel_Factory(mApplicationProvider, ilServicesProvider, prefsUtilProvider);
  }

  /**
   * Constructs the view model directly from instances in that same parameter order.
   */
  public static PLSharedViewModel newInstance(Application application, ApiService ilServices,
      UserSessionManager prefsUtil) {
    return new PLSharedViewModel(application, ilServices, prefsUtil);
  }
}
