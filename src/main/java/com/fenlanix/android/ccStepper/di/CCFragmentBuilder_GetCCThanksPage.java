/*
 * Pairs CCThanksPage with a CCThanksScope injector subcomponent and its factory.
 */
package com.fenlanix.android.ccStepper.di;

import com.fenlanix.android.ccStepper.di.ccThanks.CCThanksScope;

import dagger.android.AndroidInjector;

public abstract class CCFragmentBuilder_GetCCThanksPage {
    private CCFragmentBuilder_GetCCThanksPage() {
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CCThanksPageSubcomponent.Factory factory);

    @CCThanksScope
    public interface CCThanksPageSubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        /**
         * The nested factory builds the subcomponent from the instance to inject. The raw
         * supertype leaves both the parameter and the result untyped.
         */
        interface Factory extends AndroidInjector.Factory {
            @Override
            AndroidInjector create(Object instance);
        }
    }
}
