/*
 * Declares the injector subcomponent for FragCCStepper under CCStepperFragScope, paired with
 * getCCStepperFrag.
 */
package com.fenlanix.android.ccStepper.di;

import com.fenlanix.android.ccStepper.di.stepperFrag.CCStepperFragScope;

import dagger.android.AndroidInjector;

public abstract class CCFragmentBuilder_GetCCStepperFrag {
    private CCFragmentBuilder_GetCCStepperFrag() {
    }

    /**
     * Takes the FragCCStepperSubcomponent factory and exposes it only as a wildcard
     * AndroidInjector.Factory.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FragCCStepperSubcomponent.Factory factory);

    @CCStepperFragScope
    public interface FragCCStepperSubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        interface Factory extends AndroidInjector.Factory {
            @Override
            AndroidInjector create(Object instance);
        }
    }
}
