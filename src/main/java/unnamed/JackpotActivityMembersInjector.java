/*
 * Dagger members injector that fills three fields of a JackpotActivity from providers: the
 * dispatching Android injector, the UserSessionManager and the ViewModelFactory. Each
 * injectMembers call asks every provider for a fresh value, so whether instances are shared
 * depends on the providers passed in. The static inject methods each write a single field and can
 * be called on their own.
 */
package unnamed;

import com.fenlanix.android.Jackpot.JackpotActivity;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import javax.inject.Provider;

/**
 * Activity Member Injector
 */
public final class JackpotActivityMembersInjector implements MembersInjector<JackpotActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<ViewModelFactory> viewModelProvidersFactoryProvider;

  public JackpotActivityMembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<ViewModelFactory> viewModelProvidersFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.viewModelProvidersFactoryProvider = viewModelProvidersFactoryProvider;
  }

  /**
   * Static factory that does exactly what the constructor does.
   */
  public static MembersInjector<JackpotActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserSessionManager> prefsUtilProvider,
      Provider<ViewModelFactory> viewModelProvidersFactoryProvider) {
    return new JackpotActivityMembersInjector(androidInjectorProvider, prefsUtilProvider, viewModelProvidersFactoryProvider);
  }

  /**
   * Fields are assigned in a fixed order: androidInjector, prefsUtil, then
   * viewModelProvidersFactory. If a provider throws, the fields after it are left unset.
   */
  @Override
  public void injectMembers(JackpotActivity instance) {
    injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPrefs(instance, prefsUtilProvider.get());
    injectViewModelProvidersFactory(instance, viewModelProvidersFactoryProvider.get());
  }

  /**
   * Writes the activity field directly, so that field must be accessible from this package.
   */
  public static void injectAndroidInjector(JackpotActivity instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }

  public static void injectPrefs(JackpotActivity instance, UserSessionManager prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }

  public static void injectViewModelProvidersFactory(JackpotActivity instance,
      ViewModelFactory viewModelProvidersFactory) {
    instance.viewModelProvidersFactory = viewModelProvidersFactory;
  }
}
