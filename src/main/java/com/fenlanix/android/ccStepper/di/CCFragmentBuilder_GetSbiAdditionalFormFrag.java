/*
 * Declares the SBIScope injector subcomponent and factory for SbiAdditionalFormFrag.
 */
package com.fenlanix.android.ccStepper.di;

import com.fenlanix.android.ccStepper.diAdditional.sbi.SBIScope;

import dagger.android.AndroidInjector;

public abstract class CCFragmentBuilder_GetSbiAdditionalFormFrag {
    private CCFragmentBuilder_GetSbiAdditionalFormFrag() {
    }

    /**
     * Returns the SBI subcomponent factory widened to the wildcard AndroidInjector.Factory used by
     * all companion classes.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SbiAdditionalFormFragSubcomponent.Factory factory);

    @SBIScope
    public interface SbiAdditionalFormFragSubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        interface Factory extends AndroidInjector.Factory {
            @Override
            AndroidInjector create(Object instance);
        }
    }
}
