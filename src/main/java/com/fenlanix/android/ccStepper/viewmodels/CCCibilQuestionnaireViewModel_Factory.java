/*
 * Dagger Factory for CCCibilQuestionnaireViewModel that holds one provider for each constructor
 * argument. get() reads all three providers at call time and hands the values to newInstance,
 * which calls the constructor with new. Each get() therefore yields a separate view model.
 */
package com.fenlanix.android.ccStepper.viewmodels;

import android.app.Application;

import unnamed.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.UserSessionManager;

public final class CCCibilQuestionnaireViewModel_Factory implements Factory<CCCibilQuestionnaireViewModel> {
  private final Provider<ApiService> ilServicesProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<Application> mApplicationProvider;

  public CCCibilQuestionnaireViewModel_Factory(Provider<ApiService> ilServicesProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<Application> mApplicationProvider) {
    this.ilServicesProvider = ilServicesProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public CCCibilQuestionnaireViewModel get() {
    // Arguments go in the order service, session manager, then application, which matches the
    // parameter order of newInstance.
    return newInstance(ilServicesProvider.get(), prefsUtilProvider.get(), mApplicationProvider.get());
  }

  public static CCCibilQuestionnaireViewModel_Factory create(
      Provider<ApiService> ilServicesProvider, Provider<UserSessionManager> prefsUtilProvider,
      Provider<Application> mApplicationProvider) {
    // Only wraps the providers. No value is requested until get() runs.
    return new CCCibilQuestionnaireViewModel_Factory(ilServicesProvider, prefsUtilProvider, mApplicationProvider);
  }

  public static CCCibilQuestionnaireViewModel newInstance(ApiService ilServices,
      UserSessionManager prefsUtil, Application mApplication) {
    return new CCCibilQuestionnaireViewModel(ilServices, prefsUtil, mApplication);
  }
}
