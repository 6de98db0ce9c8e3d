/*
 * Performs Dagger member injection for OTPFragment. Each injectMembers call takes one value from
 * each of three providers and writes it straight into a fragment field. Provider and field names
 * differ: the session manager from userDataManagerProvider lands in userDataManager through
 * injectPreferences.
 */
package unnamed;

import com.fenlanix.android.login.ui.fragments.OTPFragment;

import dagger.android.DispatchingAndroidInjector;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class OTPFragmentMembersInjector implements MembersInjector<OTPFragment> {

  private final Provider<DispatchingAndroidInjector<Object>> injectorProvider;

  private final Provider<UserSessionManager> userDataManagerProvider;

  private final Provider<ViewModelProviderFactory> viewModelFactoryProvider;

  /**
   * Only stores the providers; their values are fetched at injection time.
   */
  public OTPFragmentMembersInjector(Provider<DispatchingAndroidInjector<Object>> injectorProvider, Provider<UserSessionManager> userDataManagerProvider, Provider<ViewModelProviderFactory> viewModelFactoryProvider) {
    this.injectorProvider = injectorProvider;
    this.userDataManagerProvider = userDataManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<OTPFragment> create(Provider<DispatchingAndroidInjector<Object>> injectorProvider, Provider<UserSessionManager> userDataManagerProvider, Provider<ViewModelProviderFactory> viewModelFactoryProvider) {
    return new OTPFragmentMembersInjector(injectorProvider, userDataManagerProvider, viewModelFactoryProvider);
  }

  /**
   * Assigns in this order: android injector, session manager, then view model factory. The static
   * helpers can also be called one at a time for a single field.
   */
  @Override
  public void injectMembers(OTPFragment instance) {
    injectAndroidInjector(instance, injectorProvider.get());
    injectPreferences(instance, userDataManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectAndroidInjector(OTPFragment instance,
      DispatchingAndroidInjector<Object> injectorProperty) {
    instance.injector = injectorProperty;
  }

  public static void injectPreferences(OTPFragment instance, UserSessionManager userDataManagerProperty) {
    instance.userDataManager = userDataManagerProperty;
  }

  public static void injectViewModelFactory(OTPFragment instance,
      ViewModelProviderFactory viewModelFactoryProperty) {
    instance.viewModelFactory = viewModelFactoryProperty;
  }
}
