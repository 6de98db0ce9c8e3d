package unnamed;

import android.app.Application;

/**
 * Every get() builds a new JackpotBaseViewModel, reading each provider again at that moment.
 */
public final class AppInitializerFactory implements ys1<JackpotBaseViewModel> {
  public final q85<Application> applicationProvider;

  public final q85<ApiService> networkServiceProvider;

  public final q85<UserSessionManager> sessionManagerProvider;

  public AppInitializerFactory(
      q85<Application> applicationProvider,
      q85<ApiService> networkServiceProvider,
      q85<UserSessionManager> sessionManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.networkServiceProvider = networkServiceProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public JackpotBaseViewModel get() {
    // The argument order must match the JackpotBaseViewModel constructor.
    return new JackpotBaseViewModel(
        applicationProvider.get(), networkServiceProvider.get(), sessionManagerProvider.get());
  }

  public static AppInitializerFactory create(
      q85<Application> applicationProvider,
      q85<ApiService> networkServiceProvider,
      q85<UserSessionManager> sessionManagerProvider) {
    return new AppInitializerFactory(applicationProvider, networkServiceProvider, sessionManagerProvider);
  }
}
