/*
 * Declares the RBLScope injector subcomponent and factory for RBLAdditionalFormFrag.
 */
package com.fenlanix.android.ccStepper.di;

import com.fenlanix.android.ccStepper.diAdditional.rbl.RBLScope;

import dagger.android.AndroidInjector;

public abstract class CCFragmentBuilder_GetRBLAdditionalFormFrag {
    private CCFragmentBuilder_GetRBLAdditionalFormFrag() {
    }

    /**
     * Takes the RBL subcomponent factory and returns it under the wildcard AndroidInjector.Factory
     * type.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RBLAdditionalFormFragSubcomponent.Factory factory);

    @RBLScope
    public interface RBLAdditionalFormFragSubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        interface Factory extends AndroidInjector.Factory {
            @Override
            AndroidInjector create(Object instance);
        }
    }
}
