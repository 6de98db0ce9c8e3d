package com.fenlanix.android.ccStepper.diAdditional.scb;

import com.fenlanix.android.ccStepper.additionalViewmodels.SCBViewModel;

import unnamed.u57;

public abstract class SCBViewModelModule {

    /**
     * Abstract with no body; the signature alone pairs SCBViewModel with the u57 return type.
     */
    public abstract u57 BindsSCBViewModel(SCBViewModel viewModel);

}
