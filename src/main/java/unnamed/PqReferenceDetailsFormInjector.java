package unnamed;

import com.fenlanix.android.pqJourney.ui.PqReferenceDetailsFormFrag;

import dagger.android.DispatchingAndroidInjector;

public final class PqReferenceDetailsFormInjector implements Injector<PqReferenceDetailsFormFrag> {

    /**
     * Each setter writes the fragment field directly. The names don't match: injectPreferences
     * sets the factory and injectFactory sets prefsUtil.
     */
    public static void injectPreferences(
            PqReferenceDetailsFormFrag instance, ViewModelProviderFactory preferences) {
        instance.viewModelProvidersFactory = preferences;
    }

    public static void injectAndroidInjector(
            PqReferenceDetailsFormFrag instance,
            DispatchingAndroidInjector<Object> androidInjector) {
        instance.dispatchingAndroidInjector = androidInjector;
    }

    public static void injectFactory(
            PqReferenceDetailsFormFrag instance, UserSessionManager preferences) {
        instance.prefsUtil = preferences;
    }
}
