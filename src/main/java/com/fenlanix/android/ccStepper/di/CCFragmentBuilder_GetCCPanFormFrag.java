/*
 * Pairs CCPanFormFrag with a CCPfScope injector subcomponent and a factory for building it.
 */
package com.fenlanix.android.ccStepper.di;

import com.fenlanix.android.ccStepper.di.ccPf.CCPfScope;

import dagger.android.AndroidInjector;

public abstract class CCFragmentBuilder_GetCCPanFormFrag {
    private CCFragmentBuilder_GetCCPanFormFrag() {
    }

    /**
     * Widens the subcomponent factory to the AndroidInjector.Factory wildcard type shared by all
     * these companion classes.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CCPanFormFragSubcomponent.Factory factory);

    @CCPfScope
    public interface CCPanFormFragSubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        interface Factory extends AndroidInjector.Factory {
            @Override
            AndroidInjector create(Object instance);
        }
    }
}
