package com.fenlanix.android.mobilenumberCr.Model;

import android.app.Application;

import unnamed.ApiService;
import unnamed.ys1;
import unnamed.q85;
import unnamed.UserSessionManager;

/**
 * Builds CRQuestionnaireCibilViewModel from three providers. Each get() reads the providers again
 * and returns a new view model; no instance is kept.
 */
public final class CRQuestionnaireCibilViewModel_Factory implements ys1<CRQuestionnaireCibilViewModel> {
  private final q85<ApiService> ilServicesProvider;

  private final q85<UserSessionManager> prefsUtilProvider;

  private final q85<Application> mApplicationProvider;

  public CRQuestionnaireCibilViewModel_Factory(q85<ApiService> ilServicesProvider,
      q85<UserSessionManager> prefsUtilProvider,
      q85<Application> mApplicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public CRQuestionnaireCibilViewModel get() {
    return newInstance(ilServicesProvider.get(), prefsUtilProvider.get(), mApplicationProvider.get());
  }

  public static CRQuestionnaireCibilViewModel_Factory create(
      q85<ApiService> ilServicesProvider, q85<UserSessionManager> prefsUtilProvider,
      q85<Application> mApplicationProvider) {
    return new CRQuestionnaireCibilViewModel_Factory(ilServicesProvider, prefsUtilProvider, mApplicationProvider);
  }

  /**
   * Builds directly from already resolved dependencies, without going through the providers.
   */
  public static CRQuestionnaireCibilViewModel newInstance(ApiService ilServices,
      UserSessionManager prefsUtil, Application mApplication) {
    return new CRQuestionnaireCibilViewModel(ilServices, prefsUtil, mApplication);
  }
}
