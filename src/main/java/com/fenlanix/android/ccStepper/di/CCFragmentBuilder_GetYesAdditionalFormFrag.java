/*
 * Declares the YesScope injector subcomponent and factory for YesAdditionalFormFrag.
 */
package com.fenlanix.android.ccStepper.di;

import com.fenlanix.android.ccStepper.diAdditional.yes.YesScope;

import dagger.android.AndroidInjector;

public abstract class CCFragmentBuilder_GetYesAdditionalFormFrag {
    private CCFragmentBuilder_GetYesAdditionalFormFrag() {
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(YesAdditionalFormFragSubcomponent.Factory factory);

    /**
     * YesScope must match the annotation on getYesAdditionalFormFrag in CCFragmentBuilder.
     */
    @YesScope
    public interface YesAdditionalFormFragSubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        interface Factory extends AndroidInjector.Factory {
            @Override
            AndroidInjector create(Object instance);
        }
    }
}
