package com.fenlanix.android.ccStepper.diAdditional.yes;

import com.fenlanix.android.ccStepper.additionalViewmodels.YesViewModel;

import unnamed.u57;

public abstract class YesViewModelModule {

    /**
     * Abstract with no body; the signature alone pairs YesViewModel with the u57 return type.
     */
    public abstract u57 BindsYesViewModel(YesViewModel viewModel);

}
