/*
 * Dagger Android injector for FragQuestionnaireCibil, with a Factory that creates one from any
 * object.
 */
package unnamed;

import com.fenlanix.android.mobilenumberCr.viewFragment.FragQuestionnaireCibil;

import dagger.android.AndroidInjector;

public interface QuestionnaireInjector  extends AndroidInjector<FragQuestionnaireCibil> {

    interface Factory extends AndroidInjector.Factory {
        @Override
        AndroidInjector create(Object instance);
    }
}
