package com.fenlanix.android.ccStepper.di.vkyc

import com.fenlanix.android.ccStepper.viewmodels.VKYCFragViewModel
import unnamed.u57

/**
 * Binds VKYCFragViewModel so it can be injected as u57.
 */
abstract class VKYCFragViewModelModule {
    abstract fun bindsVKYCFragViewModel(viewModel: VKYCFragViewModel):u57
}
