/*
 * Holds the CITIScope injector subcomponent for CitiAdditionalFormFrag, mirroring
 * getCitiAdditionalFormFrag.
 */
package com.fenlanix.android.ccStepper.di;

import com.fenlanix.android.ccStepper.diAdditional.citi.CITIScope;

import dagger.android.AndroidInjector;

public abstract class CCFragmentBuilder_GetCitiAdditionalFormFrag {
    private CCFragmentBuilder_GetCitiAdditionalFormFrag() {
    }

    /**
     * Returns the given factory typed as AndroidInjector.Factory with a wildcard, the form every
     * sibling class in this package uses.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CitiAdditionalFormFragSubcomponent.Factory factory);

    @CITIScope
    public interface CitiAdditionalFormFragSubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        interface Factory extends AndroidInjector.Factory {
            @Override
            AndroidInjector create(Object instance);
        }
    }
}
