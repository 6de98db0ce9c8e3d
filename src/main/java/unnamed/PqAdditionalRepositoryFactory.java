/*
 * Dagger factory that builds a new PqAdditionalRepositoryImpl from three providers. Arguments are
 * passed in the order application, session manager, api service.
 */
package unnamed;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PqAdditionalRepositoryFactory implements Factory<PqAdditionalRepositoryImpl> {
  private final Provider<Application> applicationProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<ApiService> ilServicesProvider;

  public PqAdditionalRepositoryFactory(Provider<Application> applicationProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<ApiService> ilServicesProvider) {
    this.applicationProvider = applicationProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.ilServicesProvider = ilServicesProvider;
  }

  @Override
  public PqAdditionalRepositoryImpl get() {
    // Each get() asks every provider again and constructs a new instance; the factory holds no
    // instance of its own.
    return new PqAdditionalRepositoryImpl(applicationProvider.get(), prefsUtilProvider.get(), ilServicesProvider.get());
  }

  /**
   * Gives the same result as calling the constructor with these three providers.
   */
  public static PqAdditionalRepositoryFactory create(Provider<Application> applicationProvider,
      Provider<UserSessionManager> prefsUtilProvider, Provider<ApiService> ilServicesProvider) {
    return new PqAdditionalRepositoryFactory(applicationProvider, prefsUtilProvider, ilServicesProvider);
  }
}
