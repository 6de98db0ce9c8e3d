/*
 * Dagger factory that builds a ProfileInfoViewModel. It keeps four providers, and each get call
 * reads all four and passes them to the constructor in this order: application, session manager,
 * API service, constants. Every call returns a new view model instance.
 */
package unnamed;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfileInfoViewModelFactory implements Factory<ProfileInfoViewModel> {
  public final Provider<Application> applicationProvider;

  public final Provider<UserSessionManager> sessionProvider;

  public final Provider<ApiService> apiServiceProvider;

  public final Provider<PlConstants> plConstantsProvider;

  public ProfileInfoViewModelFactory(Provider<Application> applicationProvider, Provider<UserSessionManager> sessionProvider,
      Provider<ApiService> apiServiceProvider, Provider<PlConstants> plConstantsProvider) {
    this.applicationProvider = applicationProvider;
    this.sessionProvider = sessionProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.plConstantsProvider = plConstantsProvider;
  }

  public static ProfileInfoViewModelFactory create(Provider<Application> applicationProvider,
      Provider<UserSessionManager> sessionProvider, Provider<ApiService> apiServiceProvider,
      Provider<PlConstants> plConstantsProvider) {
    return new ProfileInfoViewModelFactory(applicationProvider, sessionProvider, apiServiceProvider, plConstantsProvider);
  }

  @Override
  public ProfileInfoViewModel get() {
    // The providers are read here, at each call, rather than when the factory is built.
    return new ProfileInfoViewModel(applicationProvider.get(), sessionProvider.get(), apiServiceProvider.get(), plConstantsProvider.get());
  }
}
