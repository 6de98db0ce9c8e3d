/*
 * Dagger members injector for GLEndFragment. It keeps three providers, and injectMembers takes one
 * value from each and assigns it to the fragment's glConstants, application and
 * dispatchingAndroidInjector fields. Each get() runs at injection time, so the providers decide
 * whether each fragment gets a shared or a fresh value. The static inject methods each set a
 * single field and can be called on their own.
 */
package unnamed;

import android.app.Application;

import com.fenlanix.android.goldLoan.ui.GLEndFragment;

import dagger.android.DispatchingAndroidInjector;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class EndFragmentMembersInjector implements MembersInjector<GLEndFragment> {
    private final Provider<GoldLoanConstants> factoryProvider;

    private final Provider<Application> applicationProvider;

    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    public EndFragmentMembersInjector(Provider<GoldLoanConstants> factoryProvider,
            Provider<Application> applicationProvider,
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
        this.factoryProvider = factoryProvider;
        this.applicationProvider = applicationProvider;
        this.androidInjectorProvider = androidInjectorProvider;
    }

    /**
     * Does no checks, so a null provider fails only when injectMembers calls get() on it.
     */
    public static MembersInjector<GLEndFragment> create(Provider<GoldLoanConstants> factoryProvider,
            Provider<Application> applicationProvider,
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
        return new EndFragmentMembersInjector(factoryProvider, applicationProvider, androidInjectorProvider);
    }

    @Override
    public void injectMembers(GLEndFragment instance) {
        // Fields are set in this order; if a provider throws, the fields after it stay unset.
        injectFactory(instance, factoryProvider.get());
        injectApplication(instance, applicationProvider.get());
        injectAndroidInjector(instance, androidInjectorProvider.get());
    }

    public static void injectApplication(GLEndFragment instance, Application application) {
        instance.application = application;
    }
    
    public static void injectAndroidInjector(
            GLEndFragment instance, DispatchingAndroidInjector<Object> androidInjector) {
        instance.dispatchingAndroidInjector = androidInjector;
    }
    
    public static void injectFactory(GLEndFragment instance, GoldLoanConstants factory) {
        instance.glConstants = factory;
    }
}
