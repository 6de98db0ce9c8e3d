/*
 * Dagger factory for CCProdHighlightViewModel. create stores three providers, and each get() pulls
 * a fresh value from every provider and builds a new view model, so no instance is cached here.
 * newInstance builds one from values already in hand.
 */
package com.fenlanix.android.ccStepper.viewmodels;

import android.app.Application;

import unnamed.ApiService;
import unnamed.UserSessionManager;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class CCProdHighlightViewModel_Factory implements Factory<CCProdHighlightViewModel> {
  /**
   * Supplies the ApiService given as the view model's first constructor argument.
   */
  private final Provider<ApiService> ilServicesProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<Application> applicationProvider;

  public CCProdHighlightViewModel_Factory(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.applicationProvider = applicationProvider;
  }

  public static CCProdHighlightViewModel_Factory create(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<Application> applicationProvider) {
    return new CCProdHighlightViewModel_Factory(ilServicesProvider, prefsUtilProvider, applicationProvider);
  }

  public static CCProdHighlightViewModel newInstance(ApiService ilServices, UserSessionManager prefsUtil,
      Application application) {
    return new CCProdHighlightViewModel(ilServices, prefsUtil, application);
  }

  @Override
  public CCProdHighlightViewModel get() {
    // Provider values are passed in the constructor's order: ApiService, then UserSessionManager,
    // then Application.
    return new CCProdHighlightViewModel(ilServicesProvider.get(), prefsUtilProvider.get(), applicationProvider.get());
  }
}
