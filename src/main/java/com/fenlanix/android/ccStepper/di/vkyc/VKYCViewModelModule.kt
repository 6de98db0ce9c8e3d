package com.fenlanix.android.ccStepper.di.vkyc

import com.fenlanix.android.ccStepper.viewmodels.VKYCViewModel
import unnamed.u57

/**
 * Binds VKYCViewModel so it can be injected as u57.
 */
abstract class VKYCViewModelModule {
    abstract fun bindsVKYCViewModel(viewModel: VKYCViewModel):u57
}
