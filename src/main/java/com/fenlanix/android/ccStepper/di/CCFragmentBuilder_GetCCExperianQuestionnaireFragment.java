/*
 * Holds the CCExperianScore-annotated injector subcomponent and its factory for
 * CCExperianQuestionnaireFragment.
 */
package com.fenlanix.android.ccStepper.di;

import com.fenlanix.android.ccStepper.di.questionare.CCExperianScore;

import dagger.android.AndroidInjector;

public abstract class CCFragmentBuilder_GetCCExperianQuestionnaireFragment {
    /**
     * The private constructor stops outside code from instantiating or subclassing this holder, so
     * it serves only for its declarations.
     */
    private CCFragmentBuilder_GetCCExperianQuestionnaireFragment() {
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CCExperianQuestionnaireFragmentSubcomponent.Factory factory);

    @CCExperianScore
    public interface CCExperianQuestionnaireFragmentSubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        interface Factory extends AndroidInjector.Factory {
            @Override
            AndroidInjector create(Object instance);
        }
    }
}
