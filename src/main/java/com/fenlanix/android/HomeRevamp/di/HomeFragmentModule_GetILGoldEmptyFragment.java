/*
 * Pairs a method binding an AndroidInjector factory with a HomeFragScope-annotated subcomponent
 * interface whose nested Factory builds injectors for HomeFragmentKt; the private constructor
 * blocks instantiation.
 */
package com.fenlanix.android.HomeRevamp.di;

import com.fenlanix.android.HomeRevamp.fragment.HomeFragmentKt;

import dagger.android.AndroidInjector;

public abstract class HomeFragmentModule_GetILGoldEmptyFragment {
    private HomeFragmentModule_GetILGoldEmptyFragment() {}

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HomeFragmentKtSubcomponent.Factory builder);

    @HomeFragScope
    public interface HomeFragmentKtSubcomponent extends AndroidInjector<HomeFragmentKt> {
        interface Factory extends AndroidInjector.Factory<HomeFragmentKt> {}
    }
}
