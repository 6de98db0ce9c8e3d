package unnamed;

import com.fenlanix.android.plStepper.ui.PqReferenceDetailsFrag;

import dagger.android.DispatchingAndroidInjector;
import dagger.MembersInjector;

/**
 * Dagger members injector. Each static method writes one dependency straight into a
 * PqReferenceDetailsFrag field, so those fields must not be private.
 */
public final class PqReferenceDetailsFragMembersInjector implements MembersInjector<PqReferenceDetailsFrag> {
  public static void injectAndroidInjector(PqReferenceDetailsFrag instance,
      DispatchingAndroidInjector<Object> dispatchingAndroidInjectorProperty) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjectorProperty;
  }

  public static void injectPreferences(PqReferenceDetailsFrag instance,
      PrefsUtil referenceStoreProperty) {
    instance.referenceStore = referenceStoreProperty;
  }

  public static void injectViewModelFactory(PqReferenceDetailsFrag instance,
      ViewModelProviderFactory viewModelProvidersFactoryProperty) {
    instance.viewModelProvidersFactory = viewModelProvidersFactoryProperty;
  }
}
