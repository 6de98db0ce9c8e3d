/*
 * Pairs HdfcAdditionalFormFrag with an HdfcScope injector subcomponent and its factory.
 */
package com.fenlanix.android.ccStepper.di;

import com.fenlanix.android.ccStepper.diAdditional.hdfc.HdfcScope;

import dagger.android.AndroidInjector;

public abstract class CCFragmentBuilder_GetHdfcAdditionalFormFrag {
    /**
     * The private constructor stops instantiation and outside subclassing, leaving only the nested
     * declarations and the abstract binding method.
     */
    private CCFragmentBuilder_GetHdfcAdditionalFormFrag() {
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HdfcAdditionalFormFragSubcomponent.Factory factory);

    @HdfcScope
    public interface HdfcAdditionalFormFragSubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        interface Factory extends AndroidInjector.Factory {
            @Override
            AndroidInjector create(Object instance);
        }
    }
}
