/*
 * Holds the injector subcomponent and factory for CCProductHighlightFrag, scoped with
 * CCProdHighlightScope.
 */
package com.fenlanix.android.ccStepper.di;

import com.fenlanix.android.ccStepper.di.ccProductHighlight.CCProdHighlightScope;

import dagger.android.AndroidInjector;

public abstract class CCFragmentBuilder_GetCCProductHighlightFrag {
    private CCFragmentBuilder_GetCCProductHighlightFrag() {
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CCProductHighlightFragSubcomponent.Factory factory);

    @CCProdHighlightScope
    public interface CCProductHighlightFragSubcomponent extends AndroidInjector {

        /**
         * Redeclares inject with an Object parameter because the raw AndroidInjector erases its
         * type argument. Any object can therefore be passed here.
         */
        @Override
        void inject(Object instance);

        interface Factory extends AndroidInjector.Factory {
            @Override
            AndroidInjector create(Object instance);
        }
    }
}
