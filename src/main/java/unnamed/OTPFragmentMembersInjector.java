package unnamed;

import com.fenlanix.android.login.ui.fragments.OTPFragment;

import dagger.android.DispatchingAndroidInjector;
import dagger.MembersInjector;

/**
 * Dagger members injector. Each method assigns one dependency to a non-private OTPFragment field;
 * for example, injectPreferences sets userDataManager.
 */
public final class OTPFragmentMembersInjector implements MembersInjector<OTPFragment> {
  public static void injectAndroidInjector(OTPFragment instance,
      DispatchingAndroidInjector<Object> injectorProperty) {
    instance.injector = injectorProperty;
  }

  public static void injectPreferences(OTPFragment instance, PrefsUtil userDataManagerProperty) {
    instance.userDataManager = userDataManagerProperty;
  }

  public static void injectViewModelFactory(OTPFragment instance,
      ViewModelProviderFactory viewModelFactoryProperty) {
    instance.viewModelFactory = viewModelFactoryProperty;
  }
}
