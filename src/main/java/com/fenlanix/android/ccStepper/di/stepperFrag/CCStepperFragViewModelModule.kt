package com.fenlanix.android.ccStepper.di.stepperFrag

import com.fenlanix.android.ccStepper.viewmodels.CCStepperFragViewModel
import androidx.lifecycle.ViewModel

/**
 * Binds CCStepperFragViewModel so it can be injected as ViewModel.
 */
abstract class CCStepperFragViewModelModule{
    abstract fun BindsCCStepperFragViewModel(viewModel: CCStepperFragViewModel):ViewModel
}
