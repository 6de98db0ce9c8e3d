/*
 * Dagger factory for CRQuestionnaireCibilViewModel. It keeps providers for an ApiService, the
 * session manager and the Application. Each get() call takes a current value from each provider
 * and builds a new view model through newInstance. The static create builds a factory from
 * providers, and newInstance calls the constructor with ready values.
 */
package com.fenlanix.android.mobilenumberCr.Model;

import android.app.Application;

import unnamed.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.UserSessionManager;

public final class CRQuestionnaireCibilViewModel_Factory implements Factory<CRQuestionnaireCibilViewModel> {
  private final Provider<ApiService> ilServicesProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<Application> mApplicationProvider;

  public CRQuestionnaireCibilViewModel_Factory(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<Application> mApplicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public CRQuestionnaireCibilViewModel get() {
    // A new view model results from each call; nothing is cached between calls.
    return newInstance(ilServicesProvider.get(), prefsUtilProvider.get(), mApplicationProvider.get());
  }

  public static CRQuestionnaireCibilViewModel_Factory create(
      Provider<ApiService> ilServicesProvider, Provider<UserSessionManager> prefsUtilProvider,
      Provider<Application> mApplicationProvider) {
    return new CRQuestionnaireCibilViewModel_Factory(ilServicesProvider, prefsUtilProvider, mApplicationProvider);
  }

  public static CRQuestionnaireCibilViewModel newInstance(ApiService ilServices,
      UserSessionManager prefsUtil, Application mApplication) {
    return new CRQuestionnaireCibilViewModel(ilServices, prefsUtil, mApplication);
  }
}
