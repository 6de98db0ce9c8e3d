/*
 * Declares two abstract methods, each taking a concrete view model and returning it as the base
 * ViewModel type.
 */
package com.fenlanix.android.ccStepper.di;

import com.fenlanix.android.ccStepper.viewmodels.CCSharedViewModel;
import com.fenlanix.android.ccStepper.viewmodels.CCViewModel;

import androidx.lifecycle.ViewModel;

public abstract class CCViewModelModule {

    /**
     * There is one such method for CCSharedViewModel and one for CCViewModel.
     */
    public abstract ViewModel BindsCCSharedViewModel(CCSharedViewModel viewModel);

    public abstract ViewModel BindsCCViewModel(CCViewModel viewModel);

}
