/*
 * Fills two fields of a FragCreditCardNew instance: the dispatching Android injector and the
 * ViewModel provider factory. One Provider is held for each. injectMembers calls get on each
 * provider once per injection, then writes the results into the fields through static helpers,
 * which can also be called on their own.
 */
package com.fenlanix.android.HomeRevamp.fragment;

import dagger.android.DispatchingAndroidInjector;

import dagger.MembersInjector;
import javax.inject.Provider;
import unnamed.ViewModelProviderFactory;

public final class FragCreditCardNew_MembersInjector implements MembersInjector<FragCreditCardNew> {
    private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

    private final Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider;

    public FragCreditCardNew_MembersInjector(
            Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
            Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
        this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
        this.viewModelProvidersFactoryProvider = viewModelProvidersFactoryProvider;
    }

    public static MembersInjector<FragCreditCardNew> create(
            Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
            Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
        return new FragCreditCardNew_MembersInjector(
                dispatchingAndroidInjectorProvider, viewModelProvidersFactoryProvider);
    }

    /**
     * The fields are set only by this call, so code in the fragment that reads them must run after
     * injection.
     */
    @Override
    public void injectMembers(FragCreditCardNew instance) {
        injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
        injectViewModelProvidersFactory(instance, viewModelProvidersFactoryProvider.get());
    }

    public static void injectDispatchingAndroidInjector(FragCreditCardNew instance,
                                                        DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
        // The field is written directly, so FragCreditCardNew must keep it accessible from this
        // package.
        instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
    }

    public static void injectViewModelProvidersFactory(FragCreditCardNew instance,
                                                       ViewModelProviderFactory viewModelProvidersFactory) {
        instance.viewModelProvidersFactory = viewModelProvidersFactory;
    }
}
