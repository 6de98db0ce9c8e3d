package com.fenlanix.android.pqJourney.ui

import com.fenlanix.android.base.BaseFragment
import unnamed.AddressWidget
import unnamed.DropDownWidget
import unnamed.EventInterface
import unnamed.FormCompleteListener
import unnamed.FullNameField
import unnamed.KeyboardController
import unnamed.PhoneNumberField
import unnamed.PinCodeWidget
import unnamed.TncWidget
import unnamed.YesNoOptionView

// Fragment collecting additional applicant details; isValid checks each initialized field in turn.
class PqAdditionalDetailsFormFrag : BaseFragment(), FormCompleteListener, KeyboardController,
    PinCodeWidget.PinCodeListener, EventInterface {


    lateinit var fatherName: FullNameField
    lateinit var motherName: FullNameField
    lateinit var currentAddOnAdhar: YesNoOptionView
    lateinit var alternateContactNo: PhoneNumberField
    lateinit var designation: AddressWidget
    lateinit var otherDocNo: AddressWidget
    lateinit var mobileAadhar: YesNoOptionView
    lateinit var officeMobileNo: PhoneNumberField
    lateinit var officialDesignation: DropDownWidget
    lateinit var tnCDialogWidgetLender1: TncWidget
    lateinit var tnCDialogWidgetLender2: TncWidget

    /**
     * Returns false at the first failing field, so later fields are not checked once one fails.
     * Fields never assigned are skipped, so a form with none of them set counts as valid.
     */
    override fun isValid(): Boolean {

        // Each isInitialized guard is needed because reading an unassigned lateinit property
        // throws UninitializedPropertyAccessException.
        if (this::otherDocNo.isInitialized && !otherDocNo.isValid()) return false
        if (this::fatherName.isInitialized && !fatherName.checkValidity()) return false
        if (this::motherName.isInitialized && !motherName.checkValidity()) return false

        if (this::designation.isInitialized && !designation.isValid()) return false
        if (this::alternateContactNo.isInitialized && !alternateContactNo.isValid()) return false
        if (this::currentAddOnAdhar.isInitialized && !currentAddOnAdhar.isValid()) return false
        if (this::mobileAadhar.isInitialized && !mobileAadhar.isValid()) return false
        if (this::officeMobileNo.isInitialized && !officeMobileNo.isValid()) return false
        // The terms widgets are only checked together with the official designation field.
        if (this::officialDesignation.isInitialized) {
            // If the designation is invalid, neither lender's terms are checked.
            if (!officialDesignation.isValid()) return false
            // Each lender's terms widget is optional and is checked only when it was assigned.
            if (this::tnCDialogWidgetLender1.isInitialized && !tnCDialogWidgetLender1.validateAccepted()) return false
            if (this::tnCDialogWidgetLender2.isInitialized && !tnCDialogWidgetLender2.validateAccepted()) return false
        }

        return true
    }
}
