package com.fenlanix.android.ccStepper.di.questionare

import com.fenlanix.android.ccStepper.viewmodels.CCExperianQuestionnaireViewModel
import androidx.lifecycle.ViewModel

/**
 * Binds CCExperianQuestionnaireViewModel so it can be injected as ViewModel.
 */
abstract class CCExperianViewModelModule {
    abstract fun bindExperianQuestionnaireViewModel(viewModel: CCExperianQuestionnaireViewModel): ViewModel
}
