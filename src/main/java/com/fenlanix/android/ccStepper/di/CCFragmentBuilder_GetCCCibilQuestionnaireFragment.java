/*
 * Pairs CCCibilQuestionnaireFragment with an injector subcomponent annotated CCCibilScore, the
 * same annotation its CCFragmentBuilder method carries.
 */
package com.fenlanix.android.ccStepper.di;

import com.fenlanix.android.ccStepper.di.questionare.CCCibilScore;

import dagger.android.AndroidInjector;

public abstract class CCFragmentBuilder_GetCCCibilQuestionnaireFragment {
    private CCFragmentBuilder_GetCCCibilQuestionnaireFragment() {
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CCCibilQuestionnaireFragmentSubcomponent.Factory factory);

    @CCCibilScore
    public interface CCCibilQuestionnaireFragmentSubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        interface Factory extends AndroidInjector.Factory {
            @Override
            AndroidInjector create(Object instance);
        }
    }
}
