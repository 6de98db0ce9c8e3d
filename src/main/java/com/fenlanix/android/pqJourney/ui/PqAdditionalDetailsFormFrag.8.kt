package com.fenlanix.android.pqJourney.ui

import android.os.Bundle
import android.view.View
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.creditReport.AlertDialogHelper
import unnamed.AddressWidget2
import unnamed.AvailOfferButton
import unnamed.BankSpinnerView
import unnamed.CityStateWidget
import unnamed.DropDownWidget
import unnamed.DropDownWidget4
import unnamed.EmailWidget4
import unnamed.EventInterface
import unnamed.FormCompleteListener
import unnamed.FullNameField
import unnamed.HouseAndStreetWidget
import unnamed.KeyboardController
import unnamed.Analytics
import unnamed.af6
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import unnamed.PinCodeWidget3
import unnamed.PrefsUtil
import unnamed.SalaryInputWidget2
import unnamed.TncWidget3
import unnamed.ValidationData
import unnamed.ViewModelFactory
import unnamed.YesNoCurrentPermanentView
import unnamed.YesNoOptionField
import unnamed.YesNoOptionView

/**
 * This is the analytics category for the submit-button event in onClick.
 */
const val ADDITIONAL_DETAIL_QA = "AddnlForm1"

/**
 * Submitting runs only when isValid() and isSameAddress both hold; otherwise a dialog asks either
 * to accept the terms or to enter valid details.
 */
class PqAdditionalDetailsFormFrag : BaseFragment(), FormCompleteListener, PinCodeWidget3.PinCodeListener,
    KeyboardController, EventInterface {

    /**
     * Each widget stays null when its field is not on this form. A null widget has its check
     * skipped in onClick.
     */
    var mailingAddressAsCurrent: YesNoOptionField? = null
    var religion: DropDownWidget? = null
    var religionCategory: DropDownWidget? = null
    var dependent: DropDownWidget? = null
    var profession: DropDownWidget? = null
    var salariedEmployment: YesNoOptionView? = null
    private var modeOfIncomeVerification: YesNoOptionView? = null
    var empCategory: BankSpinnerView? = null
    var empSubCategory: BankSpinnerView? = null
    var maritalStatus: YesNoOptionView? = null
    var motherName: FullNameField? = null
    var fatherHusbandName: FullNameField? = null
    var totalEmiAmount: SalaryInputWidget2? = null
    var purposeOfLoan: DropDownWidget? = null
    var addressLineOne: HouseAndStreetWidget? = null
    var addressLineTwo: AddressWidget2? = null
    var locality: AddressWidget2? = null
    var typeOfAddressDoc: DropDownWidget4? = null
    var localityCurrent: AddressWidget2? = null
    var localityOffice: AddressWidget2? = null
    var etPincodeWidget: PinCodeWidget3? = null
    var userRelation: DropDownWidget? = null
    var btCheckAvailOffer: AvailOfferButton? = null
    var etEmailWidget: EmailWidget4? = null
    var bankSearchWidgetNew: BankSpinnerView? = null
    var modeOfIncome: DropDownWidget? = null
    var hasCurrentPermaSame: YesNoCurrentPermanentView? = null
    var resType: DropDownWidget? = null
    var resTotalYear: DropDownWidget? = null
    var cityAndStateWidgetPQ: CityStateWidget? = null
    var typeOfIndustry: DropDownWidget? = null
    var typeOfOrg: DropDownWidget? = null
    var industryIsic: DropDownWidget? = null
    var typeOfCompany: DropDownWidget? = null
    var typeOfBuisness: FullNameField? = null
    var otherDocumentType: DropDownWidget? = null
    var reference: DropDownWidget? = null
    var prefsUtil: PrefsUtil? = null
    var sessionManager: ViewModelFactory? = null
    var nbfcId: String? = null
    var isSameAddress: Boolean = false
    var tnCDialogWidgetPiramal2: TncWidget3? = null
    var tnCDialogWidgetPiramal1: TncWidget3? = null

    override fun onClick(view: View) {
        if (this.isValid() && isSameAddress)
        {

            // The event is logged before the field checks, so it fires even when a later check
            // stops the submit. btCheckAvailOffer must be set by this point.
            Analytics.trackEvent(
                ADDITIONAL_DETAIL_QA,
                "Main",
                btCheckAvailOffer!!.text.toString(),
                nbfcId
            )
            if (etEmailWidget != null && etEmailWidget!!.isViewVisible()) {
                val validationData = ValidationData()
                validationData.widget = this.etEmailWidget
                validationData.value = this.etEmailWidget!!.value
                // Email validation runs on the Schedulers.io() scheduler and delivers its result on
                // AndroidSchedulers.mainThread(), so every check below runs in onNext, after onClick has already returned.
                Observable.just(validationData).map(IsValidFunction)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<ValidationData> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onNext(t: ValidationData) {
                            // If the email fails, onNext does nothing more; the message was
                            // already attached by IsValidFunction.
                            if (t.isValid) {
                                // A return@checks leaves only this block and falls through to flag
                                // the email widget below, so any failing field also marks the
                                // email field. The plain return further down leaves onNext and
                                // skips that flag.
                                run checks@{
                                    if (!etEmailWidget!!.checkGmailSuggestion(etEmailWidget!!.value)) {
                                        if (modeOfIncome != null) {
                                            // When modeOfIncome exists, bankSearchWidgetNew must
                                            // also be non-null, because it is dereferenced without
                                            // a null check.
                                            if (!modeOfIncome!!.isValid()) return@checks
                                            if (!bankSearchWidgetNew!!.isValid()) return@checks
                                        }
                                        // Checks run in this order and stop at the first failure,
                                        // so later fields are not evaluated on that tap.
                                        if (salariedEmployment != null && !salariedEmployment!!.isValid()) return@checks
                                        if (typeOfBuisness != null && !typeOfBuisness!!.validateBusinessType()) return@checks
                                        if (purposeOfLoan != null && !purposeOfLoan!!.isValid()) return@checks
                                        if (industryIsic != null && !industryIsic!!.isValid()) return@checks
                                        if (otherDocumentType != null && !otherDocumentType!!.isValid()) return@checks
                                        if (typeOfOrg != null && !typeOfOrg!!.isValid()) return@checks
                                        if (reference != null && !reference!!.isValid()) return@checks
                                        if (profession != null && !profession!!.isValid()) return@checks
                                        if (typeOfCompany != null && !typeOfCompany!!.isValid()) return@checks
                                        if (typeOfIndustry != null && !typeOfIndustry!!.isValid()) return@checks
                                        if (resType != null && !resType!!.isValid()) return@checks
                                        if (resTotalYear != null && !resTotalYear!!.isValid()) return@checks
                                        if (modeOfIncomeVerification != null && !modeOfIncomeVerification!!.isValid()) return@checks
                                        if (maritalStatus != null && !maritalStatus!!.isValid()) return@checks
                                        if (empCategory != null && !empCategory!!.isValid()) return@checks
                                        if (empSubCategory != null && !empSubCategory!!.isValid()) return@checks
                                        if (dependent != null && !dependent!!.isValid()) return@checks
                                        if (mailingAddressAsCurrent != null && !mailingAddressAsCurrent!!.isValid()) return@checks
                                        if (religion != null && !religion!!.isValid()) return@checks
                                        if (religionCategory != null && !religionCategory!!.isValid()) return@checks
                                        if (hasCurrentPermaSame != null && !hasCurrentPermaSame!!.isValid()) return@checks
                                        if (etPincodeWidget != null && !etPincodeWidget!!.isValid()) return@checks
                                        if (addressLineOne != null && !addressLineOne!!.isValid()) return@checks
                                        if (addressLineTwo != null && !addressLineTwo!!.isValid()) return@checks
                                        if (locality != null && !locality!!.isValid()) return@checks
                                        if (cityAndStateWidgetPQ != null && !cityAndStateWidgetPQ!!.validate()) return@checks
                                        if (localityCurrent != null && !localityCurrent!!.isValid()) return@checks
                                        if (localityOffice != null && !localityOffice!!.isValid()) return@checks
                                        if (fatherHusbandName != null && !fatherHusbandName!!.checkValidity()) return@checks
                                        if (userRelation != null && !userRelation!!.isValid()) return@checks
                                        if (totalEmiAmount != null && !totalEmiAmount!!.validateEmiAmount()) return@checks
                                        if (typeOfAddressDoc != null && !typeOfAddressDoc!!.validate()) return@checks
                                        // When af6.q reports true for nbfcId against "83", the
                                        // form is refreshed; otherwise the request is sent.
                                        if (af6.q(nbfcId, "83", false, 2, null)) {
                                            refreshForm()
                                        } else {
                                            callHitApi()
                                        }
                                        return
                                    }
                                }
                                // A mail suggestion is pending or a field failed: flag the email widget
                                t.widget!!.setViewError(null, t.errorMessage)
                                // Makes the widget focusable again so the user can return to the
                                // flagged field.
                                t.widget!!.setFocusable(true)
                            }
                        }

                        override fun onError(e: Throwable) {}
                        override fun onComplete() {}
                    })
            } else {
                // This is the same check chain without the email step. It runs synchronously, and
                // the first field that fails ends onClick.
                if (modeOfIncome != null) {
                    if (!modeOfIncome!!.isValid()) {
                        return
                    }
                    if (!bankSearchWidgetNew!!.isValid()) return
                }
                if (salariedEmployment != null && !salariedEmployment!!.isValid()) return
                if (typeOfBuisness != null && !typeOfBuisness!!.validateBusinessType()) return
                if (purposeOfLoan != null && !purposeOfLoan!!.isValid()) return
                if (industryIsic != null && !industryIsic!!.isValid()) return
                if (otherDocumentType != null && !otherDocumentType!!.isValid()) return
                if (typeOfOrg != null && !typeOfOrg!!.isValid()) return
                if (reference != null && !reference!!.isValid()) return
                if (profession != null && !profession!!.isValid()) return
                if (typeOfCompany != null && !typeOfCompany!!.isValid()) return
                if (typeOfIndustry != null && !typeOfIndustry!!.isValid()) return
                if (resType != null && !resType!!.isValid()) return
                if (resTotalYear != null && !resTotalYear!!.isValid()) return
                if (maritalStatus != null && !maritalStatus!!.isValid()) return
                if (empCategory != null && !empCategory!!.isValid()) return
                if (empSubCategory != null && !empSubCategory!!.isValid()) return
                if (dependent != null && !dependent!!.isValid()) return
                if (mailingAddressAsCurrent != null && !mailingAddressAsCurrent!!.isValid()) return
                if (religion != null && !religion!!.isValid()) return
                if (religionCategory != null && !religionCategory!!.isValid()) return
                if (hasCurrentPermaSame != null && !hasCurrentPermaSame!!.isValid()) return
                if (etPincodeWidget != null && !etPincodeWidget!!.isValid()) return
                if (addressLineOne != null && !addressLineOne!!.isValid()) return
                if (addressLineTwo != null && !addressLineTwo!!.isValid()) return
                if (locality != null && !locality!!.isValid()) return
                if (cityAndStateWidgetPQ != null && !cityAndStateWidgetPQ!!.validate()) return
                if (localityCurrent != null && !localityCurrent!!.isValid()) return
                if (localityOffice != null && !localityOffice!!.isValid()) return
                if (fatherHusbandName != null && !fatherHusbandName!!.checkValidity()) return
                if (userRelation != null && !userRelation!!.isValid()) return
                if (totalEmiAmount != null && !totalEmiAmount!!.validateEmiAmount()) return
                if (typeOfAddressDoc != null && !typeOfAddressDoc!!.validate()) return
                // When af6.q reports true for nbfcId against "83", the terms dialog is shown
                // before anything is sent; otherwise hitApi() runs at once.
                if (af6.q(nbfcId, "83", false, 2, null)) {
                    showTnCDialog()
                } else {
                    hitApi()
                }
            }
        }
        else{
            // The terms message appears only when a terms widget exists and is not accepted. If
            // tnCDialogWidgetPiramal2 is absent or accepted, the generic message is shown instead.
            if (tnCDialogWidgetPiramal1 != null && !tnCDialogWidgetPiramal1!!.isAccepted()) {
                AlertDialogHelper.showMessageDialog(
                    activity,
                    "Alert",
                    "Kindly Accept the Terms and Conditions to proceed",
                    "Ok"
                )

            } else if (tnCDialogWidgetPiramal2 == null) {
                AlertDialogHelper.showMessageDialog(
                    activity,
                    "Alert",
                    "Enter valid details.",
                    "Ok"
                )

            } else if (tnCDialogWidgetPiramal2!!.isAccepted()) {
                AlertDialogHelper.showMessageDialog(
                    activity,
                    "Alert",
                    "Enter valid details.",
                    "Ok"
                )
            } else {
                AlertDialogHelper.showMessageDialog(
                    activity,
                    "Alert",
                    "Kindly Accept the Terms and Conditions to proceed",
                    "Ok"
                )
            }
        }
    }

    /**
     * Only sessionManager and prefsUtil are set here, so every widget field starts as null.
     */
    companion object {
        fun newInstance(
            bundles: Bundle?,
            sessionManager: ViewModelFactory,
            prefsUtil: PrefsUtil?
        ): PqAdditionalDetailsFormFrag {
            val loanOfferDetailsFrag = PqAdditionalDetailsFormFrag()
            loanOfferDetailsFrag.sessionManager = sessionManager
            loanOfferDetailsFrag.prefsUtil = prefsUtil
            return loanOfferDetailsFrag
        }

    }

}

/**
 * This mapper changes the ValidationData it is given in place and returns that same object. It
 * sets an error only when the widget is an EmailWidget4 whose isValid() is false. A null widget,
 * or one of another type, passes through unchanged.
 */
private object IsValidFunction : Function1<ValidationData, ValidationData> {

    override fun invoke(t: ValidationData): ValidationData {

        if ((t.widget as? EmailWidget4)?.isValid() == false) {
            t.setError((t.widget as? EmailWidget4)?.getErrorMessage())
        }
        return t
    }
}
