package com.fenlanix.android.ccStepper.di.vkyc

import com.fenlanix.android.ccStepper.viewmodels.VKYCViewModel
import androidx.lifecycle.ViewModel

/**
 * Binds VKYCViewModel so it can be injected as ViewModel.
 */
abstract class VKYCViewModelModule {
    abstract fun bindsVKYCViewModel(viewModel: VKYCViewModel):ViewModel
}
