/*
 * Builds CCShortFormViewModel instances for Dagger from three providers: an ApiService, a
 * UserSessionManager and the Application. The constructor only stores the providers. Nothing is
 * read from them until get() runs, so building the factory creates no dependencies.
 */
package com.fenlanix.android.ccStepper.viewmodels;

import android.app.Application;

import unnamed.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.UserSessionManager;

public final class CCShortFormViewModel_Factory implements Factory<CCShortFormViewModel> {
  private final Provider<ApiService> ilServicesProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<Application> applicationProvider;

  public CCShortFormViewModel_Factory(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public CCShortFormViewModel get() {
    // Each call reads all three providers again and returns a new view model. Whether the
    // dependencies are shared between calls depends only on how those providers are scoped.
    return newInstance(ilServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }

  public static CCShortFormViewModel_Factory create(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    return new CCShortFormViewModel_Factory(ilServicesProvider, prefsUtilProvider, applicationProvider);
  }

  /**
   * Builds the view model directly from ready instances, with no providers involved.
   */
  public static CCShortFormViewModel newInstance(ApiService ilServices,
      UserSessionManager prefsUtil, Application application) {
    return new CCShortFormViewModel(ilServices, prefsUtil, application);
  }
}
