package unnamed;

import com.fenlanix.android.Jackpot.JackpotActivity;

import dagger.android.DispatchingAndroidInjector;

/**
 * Activity Member Injector
 */
public final class JackpotActivityMembersInjector implements MembersInjection<JackpotActivity> {

  /**
   * Each method assigns one field of the given JackpotActivity directly. No null check is made, so
   * whatever value is passed is stored as given.
   */
  public static void injectAndroidInjector(JackpotActivity instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }

  public static void injectDataManager(JackpotActivity instance,
      RemoteConfigManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectPrefs(JackpotActivity instance, UserSessionManager prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }

  public static void injectViewModelProvidersFactory(JackpotActivity instance,
      ViewModelProviderFactory viewModelProvidersFactory) {
    instance.viewModelProvidersFactory = viewModelProvidersFactory;
  }
}
