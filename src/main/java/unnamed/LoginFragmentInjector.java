/*
 * Dagger members injector that fills three fields of a LoginFrag. It holds one provider per
 * dependency. Each injectMembers call reads every provider and assigns the values through the
 * static inject methods, so whether a fragment gets a fresh or a shared instance depends on the
 * providers' scoping. The static methods can also be called alone to set one field.
 */
package unnamed;

import com.fenlanix.android.login.ui.fragments.LoginFrag;

import dagger.android.DispatchingAndroidInjector;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragmentInjector implements MembersInjector<LoginFrag> {

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<PrefsUtil> userSessionProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public LoginFragmentInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<PrefsUtil> userSessionProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.userSessionProvider = userSessionProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<LoginFrag> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<PrefsUtil> userSessionProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new LoginFragmentInjector(androidInjectorProvider, userSessionProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(LoginFrag instance) {
    // Providers are read on every call, not at construction, so values resolve lazily per
    // fragment.
    injectAndroidInjector(instance, androidInjectorProvider.get());
    injectUserSession(instance, userSessionProvider.get());
    injectPreferences(instance, viewModelFactoryProvider.get());
  }

  public static void injectAndroidInjector(LoginFrag instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }

  /**
   * The userSession field receives a PrefsUtil instance.
   */
  public static void injectUserSession(LoginFrag instance, PrefsUtil userSession) {
    instance.userSession = userSession;
  }

  /**
   * Despite its name, this method sets the fragment's viewModelFactory field.
   */
  public static void injectPreferences(LoginFrag instance, ViewModelFactory preferences) {
    instance.viewModelFactory = preferences;
  }
}
