/*
 * Declares the CCPersonalDetailScope injector subcomponent for CCPersonalDetailsFormFrag,
 * mirroring its CCFragmentBuilder method.
 */
package com.fenlanix.android.ccStepper.di;

import com.fenlanix.android.ccStepper.di.ccPersonalForm.CCPersonalDetailScope;

import dagger.android.AndroidInjector;

public abstract class CCFragmentBuilder_GetCCPersonalDetailsFormFrag {
    private CCFragmentBuilder_GetCCPersonalDetailsFormFrag() {
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CCPersonalDetailsFormFragSubcomponent.Factory factory);

    /**
     * If this scope annotation differs from the one on getCCPersonalDetailsFormFrag, the two
     * declarations no longer match.
     */
    @CCPersonalDetailScope
    public interface CCPersonalDetailsFormFragSubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        interface Factory extends AndroidInjector.Factory {
            @Override
            AndroidInjector create(Object instance);
        }
    }
}
