package unnamed;

import com.fenlanix.android.emiCal.fragment.FragEmiCalHistoryDelete;

import dagger.android.DispatchingAndroidInjector;
import dagger.MembersInjector;

/**
 * Static setters that Dagger uses to fill the injected fields of FragEmiCalHistoryDelete.
 */
public final class FragEmiCalHistoryDeleteMembersInjector implements MembersInjector<FragEmiCalHistoryDelete> {
  public static void injectAndroidInjector(
      FragEmiCalHistoryDelete instance,
      DispatchingAndroidInjector<Object> injector) {
    instance.injector = injector;
  }

  public static void injectPrefsUtil(
      FragEmiCalHistoryDelete instance, UserSessionManager prefsUtil) {
    // The session manager is stored in the field named injectorFactory.
    instance.injectorFactory = prefsUtil;
  }

  public static void injectFactory(
      FragEmiCalHistoryDelete instance,
      ViewModelProviderFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
