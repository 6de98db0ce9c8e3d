/*
 * Dagger members injector for HomeFragmentKt. It holds two providers, and injectMembers calls get
 * on each one and assigns the results to the fragment's androidInjector and
 * viewModelProvidersFactory fields. The static inject methods set one field each without needing
 * an injector instance, and create only wraps the constructor. Because the fields are assigned
 * directly from this class, they cannot be private in HomeFragmentKt.
 */
package com.fenlanix.android.HomeRevamp.fragment;

import dagger.android.DispatchingAndroidInjector;

import dagger.MembersInjector;
import javax.inject.Provider;
import unnamed.ViewModelProviderFactory;

public final class HomeFragmentKt_MembersInjector implements MembersInjector<HomeFragmentKt> {
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
    private final Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider;

    public HomeFragmentKt_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.viewModelProvidersFactoryProvider = viewModelProvidersFactoryProvider;
    }

    public static MembersInjector<HomeFragmentKt> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
        return new HomeFragmentKt_MembersInjector(androidInjectorProvider, viewModelProvidersFactoryProvider);
    }

    public static void injectAndroidInjector(HomeFragmentKt instance, DispatchingAndroidInjector<Object> androidInjector) {
        instance.androidInjector = androidInjector;
    }

    public static void injectViewModelProvidersFactory(HomeFragmentKt instance, ViewModelProviderFactory viewModelProvidersFactory) {
        instance.viewModelProvidersFactory = viewModelProvidersFactory;
    }

    @Override
    public void injectMembers(HomeFragmentKt instance) {
        // Each call asks the providers again, so whether a field gets a new or a shared object
        // depends on how the provider is scoped.
        injectAndroidInjector(instance, androidInjectorProvider.get());
        injectViewModelProvidersFactory(instance, viewModelProvidersFactoryProvider.get());
    }
}
