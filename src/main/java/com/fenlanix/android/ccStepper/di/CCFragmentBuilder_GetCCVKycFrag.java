/*
 * Declares the VKYCScope injector subcomponent and factory for VKycFragment, matching
 * getCCVKycFrag.
 */
package com.fenlanix.android.ccStepper.di;

import com.fenlanix.android.ccStepper.di.vkyc.VKYCScope;

import dagger.android.AndroidInjector;

public abstract class CCFragmentBuilder_GetCCVKycFrag {
    private CCFragmentBuilder_GetCCVKycFrag() {
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(VKycFragmentSubcomponent.Factory factory);

    /**
     * VKYCScope here must match the annotation on getCCVKycFrag in CCFragmentBuilder.
     */
    @VKYCScope
    public interface VKycFragmentSubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        interface Factory extends AndroidInjector.Factory {
            @Override
            AndroidInjector create(Object instance);
        }
    }
}
