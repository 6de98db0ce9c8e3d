/*
 * Sets three fields of PqPaySenseLoanDetailsFormFrag from Dagger providers. The injector object
 * holds the providers, and injectMembers calls get() on each one and passes the value to a static
 * setter. The setters can also be called alone with ready-made values.
 */
package unnamed;

import com.fenlanix.android.plStepper.ui.PqPaySenseLoanDetailsFormFrag;

import dagger.android.DispatchingAndroidInjector;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class PqPaySenseLoanDetailsFormFrag_MembersInjector implements MembersInjector<PqPaySenseLoanDetailsFormFrag> {
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    /**
     * Despite its name, this provider supplies the ViewModelFactory that is stored in
     * viewModelProvidersFactory.
     */
    private final Provider<ViewModelFactory> someFactoryProvider;

    /**
     * Despite its name, this provider supplies a UserSessionManager, and the fragment stores it in
     * prefsUtil.
     */
    private final Provider<UserSessionManager> viewModelFactoryProvider;

    public PqPaySenseLoanDetailsFormFrag_MembersInjector(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<ViewModelFactory> someFactoryProvider,
            Provider<UserSessionManager> viewModelFactoryProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.someFactoryProvider = someFactoryProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<PqPaySenseLoanDetailsFormFrag> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<ViewModelFactory> someFactoryProvider,
            Provider<UserSessionManager> viewModelFactoryProvider) {
        return new PqPaySenseLoanDetailsFormFrag_MembersInjector(androidInjectorProvider, someFactoryProvider, viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(PqPaySenseLoanDetailsFormFrag instance) {
        // Each get() is called once for each injection, so the provider decides whether the
        // fragment gets a shared or a new instance.
        injectAndroidInjector(instance, androidInjectorProvider.get());
        injectSomeFactory(instance, someFactoryProvider.get());
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    public static void injectAndroidInjector(PqPaySenseLoanDetailsFormFrag pqPaySenseLoanDetailsFormFrag, DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
        pqPaySenseLoanDetailsFormFrag.dispatchingAndroidInjector = dispatchingAndroidInjector;
    }

    /**
     * The name suggests a view-model factory, but this setter stores the UserSessionManager in the
     * prefsUtil field.
     */
    public static void injectViewModelFactory(PqPaySenseLoanDetailsFormFrag pqPaySenseLoanDetailsFormFrag, UserSessionManager userSessionManager) {
        pqPaySenseLoanDetailsFormFrag.prefsUtil = userSessionManager;
    }

    public static void injectSomeFactory(PqPaySenseLoanDetailsFormFrag pqPaySenseLoanDetailsFormFrag, ViewModelFactory viewModelProviderFactory) {
        pqPaySenseLoanDetailsFormFrag.viewModelProvidersFactory = viewModelProviderFactory;
    }
}
