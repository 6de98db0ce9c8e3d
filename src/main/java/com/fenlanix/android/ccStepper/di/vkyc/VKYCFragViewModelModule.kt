package com.fenlanix.android.ccStepper.di.vkyc

import com.fenlanix.android.ccStepper.viewmodels.VKYCFragViewModel
import androidx.lifecycle.ViewModel

/**
 * Binds VKYCFragViewModel so it can be injected as ViewModel.
 */
abstract class VKYCFragViewModelModule {
    abstract fun bindsVKYCFragViewModel(viewModel: VKYCFragViewModel):ViewModel
}
