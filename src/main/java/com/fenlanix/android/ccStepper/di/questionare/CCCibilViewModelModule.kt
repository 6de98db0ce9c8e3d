package com.fenlanix.android.ccStepper.di.questionare

import com.fenlanix.android.ccStepper.viewmodels.CCCibilQuestionnaireViewModel
import unnamed.u57

/**
 * Binds CCCibilQuestionnaireViewModel so it can be injected as u57.
 */
abstract class CCCibilViewModelModule {
    abstract fun bindCibilQuestionnaireViewModel(viewModel: CCCibilQuestionnaireViewModel): u57
}
