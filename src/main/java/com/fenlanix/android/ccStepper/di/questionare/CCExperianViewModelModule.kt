package com.fenlanix.android.ccStepper.di.questionare

import com.fenlanix.android.ccStepper.viewmodels.CCExperianQuestionnaireViewModel
import unnamed.u57

/**
 * Binds CCExperianQuestionnaireViewModel so it can be injected as u57.
 */
abstract class CCExperianViewModelModule {
    abstract fun bindExperianQuestionnaireViewModel(viewModel: CCExperianQuestionnaireViewModel): u57
}
