package com.fenlanix.android.ccStepper.di.questionare

import com.fenlanix.android.ccStepper.viewmodels.CCCibilQuestionnaireViewModel
import androidx.lifecycle.ViewModel

/**
 * Binds CCCibilQuestionnaireViewModel so it can be injected as ViewModel.
 */
abstract class CCCibilViewModelModule {
    abstract fun bindCibilQuestionnaireViewModel(viewModel: CCCibilQuestionnaireViewModel): ViewModel
}
