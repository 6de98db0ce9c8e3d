/*
 * Declares one abstract, parameterless method for each fragment type of the ccStepper flow, and
 * tags each with its own scope annotation. Each method has a companion class in this package named
 * CCFragmentBuilder_Get plus the method suffix; for example, getCCStepperFrag pairs with
 * CCFragmentBuilder_GetCCStepperFrag. That class's subcomponent interface carries the same scope
 * annotation, so the two must change together. Adding a fragment means a new method here and a new
 * companion class, and changing a scope means editing both places. The class holds no state, and
 * none of its methods has a body.
 */
package com.fenlanix.android.ccStepper.di;

import com.fenlanix.android.HomeRevamp.fragment.FragCreditCardNew;
import com.fenlanix.android.ccStepper.additionalUI.AmexAdditionalFormFrag;
import com.fenlanix.android.ccStepper.additionalUI.CitiAdditionalFormFrag;
import com.fenlanix.android.ccStepper.additionalUI.HdfcAdditionalFormFrag;
import com.fenlanix.android.ccStepper.additionalUI.IDBAdditionalInfoFrag;
import com.fenlanix.android.ccStepper.additionalUI.IciciAdditionalFormFrag;
import com.fenlanix.android.ccStepper.additionalUI.KotakAdditionalFormFrag;
import com.fenlanix.android.ccStepper.additionalUI.RBLAdditionalFormFrag;
import com.fenlanix.android.ccStepper.additionalUI.SCBAdditionalFormFrag;
import com.fenlanix.android.ccStepper.additionalUI.SbiAdditionalFormFrag;
import com.fenlanix.android.ccStepper.additionalUI.YesAdditionalFormFrag;
import com.fenlanix.android.ccStepper.di.ccCardList.CCCardListScope;
import com.fenlanix.android.ccStepper.di.ccOfficeForm.CCOfficeDetailScope;
import com.fenlanix.android.ccStepper.di.ccPersonalForm.CCPersonalDetailScope;
import com.fenlanix.android.ccStepper.di.ccPf.CCPfScope;
import com.fenlanix.android.ccStepper.di.ccProductHighlight.CCProdHighlightScope;
import com.fenlanix.android.ccStepper.di.ccShortForm.CCShortFormScope;
import com.fenlanix.android.ccStepper.di.ccThanks.CCThanksScope;
import com.fenlanix.android.ccStepper.di.questionare.CCCibilScore;
import com.fenlanix.android.ccStepper.di.questionare.CCExperianScore;
import com.fenlanix.android.ccStepper.di.stepperFrag.CCStepperFragScope;
import com.fenlanix.android.ccStepper.di.vkyc.VKYCScope;
import com.fenlanix.android.ccStepper.diAdditional.amex.AmexScope;
import com.fenlanix.android.ccStepper.diAdditional.citi.CITIScope;
import com.fenlanix.android.ccStepper.diAdditional.hdfc.HdfcScope;
import com.fenlanix.android.ccStepper.diAdditional.icici.ICICIScope;
import com.fenlanix.android.ccStepper.diAdditional.idb.IDBScope;
import com.fenlanix.android.ccStepper.diAdditional.kotak.KotakScope;
import com.fenlanix.android.ccStepper.diAdditional.rbl.RBLScope;
import com.fenlanix.android.ccStepper.diAdditional.sbi.SBIScope;
import com.fenlanix.android.ccStepper.diAdditional.scb.SCBScope;
import com.fenlanix.android.ccStepper.diAdditional.yes.YesScope;
import com.fenlanix.android.ccStepper.ui.CCCibilQuestionnaireFragment;
import com.fenlanix.android.ccStepper.ui.CCExperianQuestionnaireFragment;
import com.fenlanix.android.ccStepper.ui.CCOfficeDetailFormFrag;
import com.fenlanix.android.ccStepper.ui.CCPanFormFrag;
import com.fenlanix.android.ccStepper.ui.CCPersonalDetailsFormFrag;
import com.fenlanix.android.ccStepper.ui.CCProductHighlightFrag;
import com.fenlanix.android.ccStepper.ui.CCShortFormFragment;
import com.fenlanix.android.ccStepper.ui.CCThanksPage;
import com.fenlanix.android.ccStepper.ui.FragCCStepper;
import com.fenlanix.android.ccStepper.ui.VKycFragment;

/**
 * There are 21 methods: 11 for the main screens, and 10 after the existing marker comment for the
 * additional forms. Each one returns a different fragment type.
 */
public abstract class CCFragmentBuilder {

    /**
     * FragCCStepper has its own scope, separate from the scopes of the individual step fragments
     * declared after it.
     */
    @CCStepperFragScope
    public abstract FragCCStepper getCCStepperFrag();

    /**
     * FragCreditCardNew comes from the HomeRevamp package rather than ccStepper.ui, but it is
     * scoped and paired with a companion class in the same way as the stepper fragments.
     */
    @CCCardListScope
    public abstract FragCreditCardNew getFragCreditCardNew();

    @CCShortFormScope
    public abstract CCShortFormFragment getShortFormFrag();

    @CCPfScope
    public abstract CCPanFormFrag getCCPanFormFrag();

    @CCPersonalDetailScope
    public abstract CCPersonalDetailsFormFrag getCCPersonalDetailsFormFrag();

    @VKYCScope
    public abstract VKycFragment getCCVKycFrag();

    @CCOfficeDetailScope
    public abstract CCOfficeDetailFormFrag getCCOfficeDetailFormFrag();

    /**
     * Both questionnaire fragments use annotations from the questionare package whose names,
     * unlike the rest, do not end in Scope. Their companion classes use these same two
     * annotations.
     */
    @CCCibilScore
    public abstract CCCibilQuestionnaireFragment getCCCibilQuestionnaireFragment();

    @CCExperianScore
    public abstract CCExperianQuestionnaireFragment getCCExperianQuestionnaireFragment();

    @CCThanksScope
    public abstract CCThanksPage getCCThanksPage();

    @CCProdHighlightScope
    public abstract CCProductHighlightFrag getCCProductHighlightFrag();


    //additional fields form
    @IDBScope
    public abstract IDBAdditionalInfoFrag getIDBAdditionalInfoFrag();

    /**
     * From here on, each additional-form fragment takes its scope annotation from its own
     * subpackage under diAdditional. That annotation matches the one on the subcomponent in the
     * fragment's companion class.
     */
    @SBIScope
    public abstract SbiAdditionalFormFrag getSbiAdditionalFormFrag();

    @ICICIScope
    public abstract IciciAdditionalFormFrag getIciciAdditionalFormFrag();

    @KotakScope
    public abstract KotakAdditionalFormFrag getKotakAdditionalFormFrag();

    @HdfcScope
    public abstract HdfcAdditionalFormFrag getHdfcAdditionalFormFrag();

    @CITIScope
    public abstract CitiAdditionalFormFrag getCitiAdditionalFormFrag();

    @RBLScope
    public abstract RBLAdditionalFormFrag getRBLAdditionalFormFrag();

    @YesScope
    public abstract YesAdditionalFormFrag getYesAdditionalFormFrag();

    @SCBScope
    public abstract SCBAdditionalFormFrag getSCBAdditionalFormFrag();

    @AmexScope
    public abstract AmexAdditionalFormFrag getAmexAdditionalFormFrag();

}
