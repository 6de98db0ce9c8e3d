/*
 * Dagger members injector that fills three fields of a FragEmiCalHistoryDelete from providers.
 * injectMembers pulls a value from each provider on every call and hands it to the matching static
 * setter, and the setters can also be called directly to assign a single field.
 */
package unnamed;

import com.fenlanix.android.emiCal.fragment.FragEmiCalHistoryDelete;

import dagger.android.DispatchingAndroidInjector;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragEmiCalHistoryDeleteMembersInjector implements MembersInjector<FragEmiCalHistoryDelete> {

  /**
   * Providers are stored instead of values, so each injectMembers call receives whatever the
   * provider supplies at that moment.
   */
  private final Provider<DispatchingAndroidInjector<Object>> injectorProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<ViewModelProviderFactory> viewModelFactoryProvider;

  public FragEmiCalHistoryDeleteMembersInjector(Provider<DispatchingAndroidInjector<Object>> injectorProvider, Provider<UserSessionManager> prefsUtilProvider, Provider<ViewModelProviderFactory> viewModelFactoryProvider) {
    this.injectorProvider = injectorProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static factory equivalent to the constructor, returned as the MembersInjector interface.
   */
  public static MembersInjector<FragEmiCalHistoryDelete> create(Provider<DispatchingAndroidInjector<Object>> injectorProvider, Provider<UserSessionManager> prefsUtilProvider, Provider<ViewModelProviderFactory> viewModelFactoryProvider) {
    return new FragEmiCalHistoryDeleteMembersInjector(injectorProvider, prefsUtilProvider, viewModelFactoryProvider);
  }

  /**
   * Fields are assigned in a fixed order: android injector, then session manager, then view-model
   * factory, and each get() runs just before its assignment.
   */
  @Override
  public void injectMembers(FragEmiCalHistoryDelete instance) {
    injectAndroidInjector(instance, injectorProvider.get());
    injectPrefsUtil(instance, prefsUtilProvider.get());
    injectFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectAndroidInjector(
      FragEmiCalHistoryDelete instance,
      DispatchingAndroidInjector<Object> injector) {
    instance.injector = injector;
  }

  public static void injectPrefsUtil(
      FragEmiCalHistoryDelete instance, UserSessionManager prefsUtil) {
    instance.injectorFactory = prefsUtil;
  }

  public static void injectFactory(
      FragEmiCalHistoryDelete instance,
      ViewModelProviderFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
