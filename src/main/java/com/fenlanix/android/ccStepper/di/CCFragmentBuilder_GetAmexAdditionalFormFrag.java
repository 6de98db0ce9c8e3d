/*
 * Declares the injector subcomponent for AmexAdditionalFormFrag under AmexScope, matching
 * getAmexAdditionalFormFrag in CCFragmentBuilder.
 */
package com.fenlanix.android.ccStepper.di;

import com.fenlanix.android.ccStepper.diAdditional.amex.AmexScope;

import dagger.android.AndroidInjector;

public abstract class CCFragmentBuilder_GetAmexAdditionalFormFrag {
    private CCFragmentBuilder_GetAmexAdditionalFormFrag() {
    }

    /**
     * Accepts the subcomponent's factory and returns it widened to the wildcard
     * AndroidInjector.Factory type, the same return type every companion class in this package
     * uses.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AmexAdditionalFormFragSubcomponent.Factory factory);

    @AmexScope
    public interface AmexAdditionalFormFragSubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        interface Factory extends AndroidInjector.Factory {
            @Override
            AndroidInjector create(Object instance);
        }
    }
}
