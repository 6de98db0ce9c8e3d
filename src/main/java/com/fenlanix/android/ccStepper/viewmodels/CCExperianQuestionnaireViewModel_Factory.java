/*
 * Dagger Factory for CCExperianQuestionnaireViewModel with one provider for each constructor
 * argument. get() reads the providers when called and passes their values to newInstance, which
 * invokes the constructor with new. Each get() therefore returns a fresh view model.
 */
package com.fenlanix.android.ccStepper.viewmodels;

import android.app.Application;

import unnamed.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.UserSessionManager;

public final class CCExperianQuestionnaireViewModel_Factory implements Factory<CCExperianQuestionnaireViewModel> {
  private final Provider<Application> mApplicationProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<ApiService> ilServicesProvider;

  public CCExperianQuestionnaireViewModel_Factory(Provider<Application> mApplicationProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<ApiService> ilServicesProvider) {
    this.mApplicationProvider = mApplicationProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.ilServicesProvider = ilServicesProvider;
  }

  @Override
  public CCExperianQuestionnaireViewModel get() {
    // Here the application comes first, then the session manager, then the service. This order
    // differs from the sibling factories and must match this constructor.
    return newInstance(mApplicationProvider.get(), prefsUtilProvider.get(), ilServicesProvider.get());
  }

  public static CCExperianQuestionnaireViewModel_Factory create(
      Provider<Application> mApplicationProvider, Provider<UserSessionManager> prefsUtilProvider,
      Provider<ApiService> ilServicesProvider) {
    // Only stores the providers. Values are fetched later, in get().
    return new CCExperianQuestionnaireViewModel_Factory(mApplicationProvider, prefsUtilProvider, ilServicesProvider);
  }

  public static CCExperianQuestionnaireViewModel newInstance(Application mApplication,
      UserSessionManager prefsUtil, ApiService ilServices) {
    return new CCExperianQuestionnaireViewModel(mApplication, prefsUtil, ilServices);
  }
}
