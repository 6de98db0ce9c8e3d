package com.fenlanix.android.ccStepper.diAdditional.yes;

import com.fenlanix.android.ccStepper.additionalViewmodels.YesViewModel;

import androidx.lifecycle.ViewModel;

public abstract class YesViewModelModule {

    /**
     * Abstract with no body; the signature alone pairs YesViewModel with the ViewModel return type.
     */
    public abstract ViewModel BindsYesViewModel(YesViewModel viewModel);

}
