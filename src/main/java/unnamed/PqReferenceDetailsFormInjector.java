/*
 * Dagger members injector for PqReferenceDetailsFormFrag: it holds three providers, and
 * injectMembers takes one value from each and writes it into a field of the fragment. The static
 * inject methods perform the single field writes and can also be called directly.
 */
package unnamed;

import com.fenlanix.android.pqJourney.ui.PqReferenceDetailsFormFrag;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import javax.inject.Provider;

public final class PqReferenceDetailsFormInjector implements MembersInjector<PqReferenceDetailsFormFrag> {
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    private final Provider<UserSessionManager> factoryProvider;

    private final Provider<ViewModelProviderFactory> preferencesProvider;

    /**
     * The providers are only stored here; nothing is fetched until injectMembers runs.
     */
    public PqReferenceDetailsFormInjector(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<UserSessionManager> factoryProvider,
            Provider<ViewModelProviderFactory> preferencesProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.factoryProvider = factoryProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static MembersInjector<PqReferenceDetailsFormFrag> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<UserSessionManager> factoryProvider,
            Provider<ViewModelProviderFactory> preferencesProvider) {
        return new PqReferenceDetailsFormInjector(androidInjectorProvider, factoryProvider, preferencesProvider);
    }

    /**
     * get() is called on each provider at every injection, so the providers' scopes decide whether
     * instances are shared. Fields are set in this order: dispatching injector, then session
     * manager, then view model factory.
     */
    @Override
    public void injectMembers(PqReferenceDetailsFormFrag instance) {
        injectAndroidInjector(instance, androidInjectorProvider.get());
        injectFactory(instance, factoryProvider.get());
        injectPreferences(instance, preferencesProvider.get());
    }


    /**
     * The ViewModelProviderFactory from preferencesProvider goes into viewModelProvidersFactory.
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

    /**
     * The UserSessionManager from factoryProvider goes into prefsUtil.
     */
    public static void injectFactory(
            PqReferenceDetailsFormFrag instance, UserSessionManager preferences) {
        instance.prefsUtil = preferences;
    }
}
