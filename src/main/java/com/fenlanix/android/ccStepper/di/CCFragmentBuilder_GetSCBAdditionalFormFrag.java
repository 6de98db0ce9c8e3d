/*
 * Holds the SCBScope injector subcomponent for SCBAdditionalFormFrag, paired with
 * getSCBAdditionalFormFrag.
 */
package com.fenlanix.android.ccStepper.di;

import com.fenlanix.android.ccStepper.diAdditional.scb.SCBScope;

import dagger.android.AndroidInjector;

public abstract class CCFragmentBuilder_GetSCBAdditionalFormFrag {
    private CCFragmentBuilder_GetSCBAdditionalFormFrag() {
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SCBAdditionalFormFragSubcomponent.Factory factory);

    @SCBScope
    public interface SCBAdditionalFormFragSubcomponent extends AndroidInjector {

        /**
         * inject takes an Object because the interface extends the raw AndroidInjector. Nothing
         * here limits it to SCBAdditionalFormFrag.
         */
        @Override
        void inject(Object instance);

        interface Factory extends AndroidInjector.Factory {
            @Override
            AndroidInjector create(Object instance);
        }
    }
}
