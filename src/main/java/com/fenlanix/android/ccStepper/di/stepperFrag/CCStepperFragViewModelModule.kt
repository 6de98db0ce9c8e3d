package com.fenlanix.android.ccStepper.di.stepperFrag

import com.fenlanix.android.ccStepper.viewmodels.CCStepperFragViewModel
import unnamed.u57

/**
 * Binds CCStepperFragViewModel so it can be injected as u57.
 */
abstract class CCStepperFragViewModelModule{
    abstract fun BindsCCStepperFragViewModel(viewModel: CCStepperFragViewModel):u57
}
