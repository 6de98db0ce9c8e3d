/*
 * Pairs CCShortFormFragment with a CCShortFormScope injector subcomponent, matching
 * getShortFormFrag.
 */
package com.fenlanix.android.ccStepper.di;

import com.fenlanix.android.ccStepper.di.ccShortForm.CCShortFormScope;

import dagger.android.AndroidInjector;

public abstract class CCFragmentBuilder_GetShortFormFrag {
    private CCFragmentBuilder_GetShortFormFrag() {
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CCShortFormFragmentSubcomponent.Factory factory);

    @CCShortFormScope
    public interface CCShortFormFragmentSubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        /**
         * The factory creates the injector from the instance itself, and the raw type leaves that
         * instance as a plain Object.
         */
        interface Factory extends AndroidInjector.Factory {
            @Override
            AndroidInjector create(Object instance);
        }
    }
}
