package unnamed;

import com.fenlanix.android.plStepper.ui.PqPaySenseLoanDetailsFormFrag;

import dagger.android.DispatchingAndroidInjector;
import dagger.MembersInjector;

public final class PqPaySenseLoanDetailsFormFrag_MembersInjector implements MembersInjector<PqPaySenseLoanDetailsFormFrag> {
    /**
     * This assigns the field directly, so the field must stay visible from this package.
     */
    public static void injectAndroidInjector(PqPaySenseLoanDetailsFormFrag pqPaySenseLoanDetailsFormFrag, DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
        pqPaySenseLoanDetailsFormFrag.dispatchingAndroidInjector = dispatchingAndroidInjector;
    }

    /**
     * Despite the method name, this sets prefsUtil to the session manager; the view-model factory
     * comes through injectSomeFactory.
     */
    public static void injectViewModelFactory(PqPaySenseLoanDetailsFormFrag pqPaySenseLoanDetailsFormFrag, UserSessionManager userSessionManager) {
        pqPaySenseLoanDetailsFormFrag.prefsUtil = userSessionManager;
    }

    public static void injectSomeFactory(PqPaySenseLoanDetailsFormFrag pqPaySenseLoanDetailsFormFrag, ViewModelProviderFactory viewModelProviderFactory) {
        pqPaySenseLoanDetailsFormFrag.viewModelProvidersFactory = viewModelProviderFactory;
    }
}
