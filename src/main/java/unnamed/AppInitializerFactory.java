/*
 * A Dagger factory that builds a JackpotBaseViewModel from three injected providers: the
 * Application, the ApiService and the UserSessionManager.
 */
package unnamed;

import android.app.Application;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class AppInitializerFactory implements Factory<JackpotBaseViewModel> {
  public final Provider<Application> applicationProvider;

  public final Provider<ApiService> networkServiceProvider;

  public final Provider<UserSessionManager> sessionManagerProvider;

  public AppInitializerFactory(
      Provider<Application> applicationProvider,
      Provider<ApiService> networkServiceProvider,
      Provider<UserSessionManager> sessionManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.networkServiceProvider = networkServiceProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public JackpotBaseViewModel get() {
    // Each call resolves all three providers and constructs a fresh view model, so this factory
    // never caches or reuses an instance.
    return new JackpotBaseViewModel(
        applicationProvider.get(), networkServiceProvider.get(), sessionManagerProvider.get());
  }

  /**
   * Static entry point for generated component code; it is equivalent to calling the constructor
   * with the same providers.
   */
  public static AppInitializerFactory create(
      Provider<Application> applicationProvider,
      Provider<ApiService> networkServiceProvider,
      Provider<UserSessionManager> sessionManagerProvider) {
    return new AppInitializerFactory(applicationProvider, networkServiceProvider, sessionManagerProvider);
  }
}
