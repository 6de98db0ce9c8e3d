package unnamed;

import com.fenlanix.android.login.ui.fragments.LoginFrag;

import dagger.android.DispatchingAndroidInjector;
import dagger.MembersInjector;

public final class LoginFragmentInjector implements MembersInjector<LoginFrag> {

  public static void injectAndroidInjector(LoginFrag instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }

  public static void injectUserSession(LoginFrag instance, PrefsUtil userSession) {
    instance.userSession = userSession;
  }

  public static void injectPreferences(LoginFrag instance, ViewModelFactory preferences) {
    instance.viewModelFactory = preferences;
  }
}
