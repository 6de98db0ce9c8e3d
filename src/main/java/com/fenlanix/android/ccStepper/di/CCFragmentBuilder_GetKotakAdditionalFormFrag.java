/*
 * Pairs KotakAdditionalFormFrag with a KotakScope injector subcomponent, as on
 * getKotakAdditionalFormFrag.
 */
package com.fenlanix.android.ccStepper.di;

import com.fenlanix.android.ccStepper.diAdditional.kotak.KotakScope;

import dagger.android.AndroidInjector;

public abstract class CCFragmentBuilder_GetKotakAdditionalFormFrag {
    private CCFragmentBuilder_GetKotakAdditionalFormFrag() {
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(KotakAdditionalFormFragSubcomponent.Factory factory);

    /**
     * KotakScope here must match the annotation on getKotakAdditionalFormFrag in
     * CCFragmentBuilder.
     */
    @KotakScope
    public interface KotakAdditionalFormFragSubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        interface Factory extends AndroidInjector.Factory {
            @Override
            AndroidInjector create(Object instance);
        }
    }
}
