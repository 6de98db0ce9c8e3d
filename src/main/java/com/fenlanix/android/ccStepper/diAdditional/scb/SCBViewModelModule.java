package com.fenlanix.android.ccStepper.diAdditional.scb;

import com.fenlanix.android.ccStepper.additionalViewmodels.SCBViewModel;

import androidx.lifecycle.ViewModel;

public abstract class SCBViewModelModule {

    /**
     * Abstract with no body; the signature alone pairs SCBViewModel with the ViewModel return type.
     */
    public abstract ViewModel BindsSCBViewModel(SCBViewModel viewModel);

}
