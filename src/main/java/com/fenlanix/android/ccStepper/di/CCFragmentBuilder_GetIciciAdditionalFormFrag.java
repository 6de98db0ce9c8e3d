/*
 * Holds the ICICIScope injector subcomponent and factory for IciciAdditionalFormFrag.
 */
package com.fenlanix.android.ccStepper.di;

import com.fenlanix.android.ccStepper.diAdditional.icici.ICICIScope;

import dagger.android.AndroidInjector;

public abstract class CCFragmentBuilder_GetIciciAdditionalFormFrag {
    private CCFragmentBuilder_GetIciciAdditionalFormFrag() {
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(IciciAdditionalFormFragSubcomponent.Factory factory);

    @ICICIScope
    public interface IciciAdditionalFormFragSubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        /**
         * create returns an AndroidInjector for the given instance. Being raw, it accepts any
         * Object rather than only the form fragment.
         */
        interface Factory extends AndroidInjector.Factory {
            @Override
            AndroidInjector create(Object instance);
        }
    }
}
