package com.fenlanix.android.pqJourney.ui

import android.text.TextUtils
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import unnamed.AddressWidget2
import unnamed.BankSpinnerView
import unnamed.CityStateWidget
import io.reactivex.disposables.Disposable
import unnamed.DropDownWidget
import unnamed.DropDownWidget4
import unnamed.EmailWidget4
import unnamed.EventInterface
import unnamed.FormCompleteListener
import unnamed.FormWidget
import unnamed.FullNameField
import io.reactivex.functions.Function9
import unnamed.HouseAndStreetWidget
import unnamed.KeyboardController
import unnamed.Logger3
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.Observer
import unnamed.PhoneNumberField
import unnamed.PinCodeWidget3
import androidx.core.content.ContextCompat
import unnamed.SalaryInputWidget2
import io.reactivex.schedulers.Schedulers
import unnamed.TncWidget3
import unnamed.YesNoCurrentPermanentView
import unnamed.YesNoOptionField
import unnamed.YesNoOptionView

/**
 * This fragment collects the extra applicant details on the pre-qualification form. It enables the
 * offer button only when every field section passes validation.
 */
class PqAdditionalDetailsFormFrag : BaseFragment(), FormCompleteListener, PinCodeWidget3.PinCodeListener, KeyboardController, EventInterface {
    /**
     * These widgets are assigned after construction. buttonEnableObserver checks isInitialized
     * before reading each one, because any of them may still be unassigned when it runs.
     */
    lateinit var fatherName: FullNameField
    lateinit var motherName: FullNameField
    lateinit var typeOfBuisness: FullNameField
    lateinit var fatherHusbandName: FullNameField
    lateinit var resType: DropDownWidget
    lateinit var resTotalYear: DropDownWidget
    lateinit var maritalStatus: YesNoOptionView
    lateinit var empCategory: BankSpinnerView
    lateinit var empSubCategory: BankSpinnerView
    lateinit var designation: AddressWidget2
    lateinit var alternateContactNo: PhoneNumberField
    lateinit var currentAddOnAdhar: YesNoOptionView
    lateinit var mobileAadhar: YesNoOptionView
    lateinit var otherDocNo: AddressWidget2
    lateinit var dependent: DropDownWidget
    lateinit var mailingAddressAsCurrent: YesNoOptionField
    lateinit var religion: DropDownWidget
    lateinit var religionCategory: DropDownWidget
    lateinit var etEmailWidget: EmailWidget4
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var applicationId: String
    lateinit var hasCurrentPermaSame: YesNoCurrentPermanentView
    lateinit var etPincodeWidget: PinCodeWidget3
    lateinit var addressLineOne: HouseAndStreetWidget
    lateinit var addressLineTwo: AddressWidget2
    lateinit var locality: AddressWidget2
    lateinit var localityCurrent: AddressWidget2
    lateinit var localityOffice: AddressWidget2
    lateinit var cityAndStateWidgetPQ: CityStateWidget
    lateinit var modeOfIncome: DropDownWidget
    lateinit var salariedEmployment: YesNoOptionView
    lateinit var bankSearchWidgetNew: BankSpinnerView
    lateinit var purposeOfLoan: DropDownWidget
    lateinit var otherDocumentType: DropDownWidget
    lateinit var tnCDialogWidgetPiramal1: TncWidget3
    lateinit var tnCDialogWidgetPiramal2: TncWidget3
    lateinit var industryIsic: DropDownWidget
    lateinit var typeOfCompany: DropDownWidget
    lateinit var profession: DropDownWidget
    lateinit var reference: DropDownWidget
    lateinit var officialDesignation: DropDownWidget
    lateinit var typeOfOrg: DropDownWidget
    lateinit var officeMobileNo: PhoneNumberField
    lateinit var totalEmiAmount: SalaryInputWidget2
    lateinit var modeOfIncomeVerification: YesNoOptionView
    lateinit var typeOfAddressDoc: DropDownWidget4
    lateinit var typeOfIndustry: DropDownWidget
    lateinit var userRelation: DropDownWidget
    lateinit var formWidget: FormWidget

    // Combines the field streams into per-section validity flags and enables the offer button
    // once every section is valid. Fields not set up yet fall back to fixed sources.
    private fun buttonEnableObserver() {
        // obs1 and obs3 are stored section streams, while the others are built by calls. All six
        // must exist before the final combine at the end.
        val obs1 = observableFirst
        val obs2 = createAddressObservable()
        val obs3 = observableThird
        val obs4 = createFourthSectionObservable()
        val obs5_1 = fifthSecHalfStream()
        val obs5_2 = tncSecHalfStream()

        val fatherNameO = if (::fatherName.isInitialized) fatherName.textChanges() else NameStringSourceG()
        val otherDocNoO = if (::otherDocNo.isInitialized) otherDocNo.textChanges() else NameStringSource()
        val motherNameO = if (::motherName.isInitialized) motherName.textChanges() else NameStringSourceE()
        val tnCDialogWidgetPiramal1O = if (::tnCDialogWidgetPiramal1.isInitialized) tnCDialogWidgetPiramal1.observeAcceptChecked() else TrueBooleanSource()
        val tnCDialogWidgetPiramal2O = if (::tnCDialogWidgetPiramal2.isInitialized) tnCDialogWidgetPiramal2.observeAcceptChecked() else TrueFlagSourceB()
        val designationO = if (::designation.isInitialized) designation.textChanges() else NameStringSourceB()
        val alternateContactNoO = if (::alternateContactNo.isInitialized) alternateContactNo.textChanges() else NameStringSourceC()
        val currentAddOnAdharO = if (::currentAddOnAdhar.isInitialized) currentAddOnAdhar.observeSelection() else TrueFlagSourceC()
        val mobileAadharO = if (::mobileAadhar.isInitialized) mobileAadhar.observeSelection() else TrueFlagSourceD()
        // Email and the next two fields also need their widget to be visible. Visibility is read
        // once, when this method runs, so a widget shown later still feeds the fixed source until
        // this is run again.
        val etEmailO = if (::etEmailWidget.isInitialized && etEmailWidget.isViewVisible()) etEmailWidget.textChanges() else EmailStringSource()
        val modeOfIncomeO = if (::modeOfIncome.isInitialized && modeOfIncome.isViewVisible()) modeOfIncome.textChanges() else ByCashStringSource()
        val bankSearchO = if (::bankSearchWidgetNew.isInitialized) bankSearchWidgetNew.createSearchObservable() else OtherStringSourceA()
        val salariedEmploymentO = if (::salariedEmployment.isInitialized && salariedEmployment.isViewVisible()) salariedEmployment.observeSelection() else TrueFlagSourceE()
        val purposeOfLoanO = if (::purposeOfLoan.isInitialized) purposeOfLoan.textChanges() else OtherStringSourceB()
        val typeOfBuisnessO = if (::typeOfBuisness.isInitialized) typeOfBuisness.textChanges() else OtherStringSourceD()
        val resTypeO = if (::resType.isInitialized) resType.textChanges() else OtherLowerStringSource()
        val resTotalYearO = if (::resTotalYear.isInitialized) resTotalYear.textChanges() else TwelveStringSource()
        val maritalStatusO = if (::maritalStatus.isInitialized) maritalStatus.observeSelection() else TrueFlagSourceG()
        val empCategoryO = if (::empCategory.isInitialized) empCategory.createSearchObservable() else TrueStringSource()
        val empSubCategoryO = if (::empSubCategory.isInitialized) empSubCategory.createSearchObservable() else TrueStringSourceAlt()
        val dependentO = if (::dependent.isInitialized) dependent.textChanges() else ZeroStringSource2()
        val mailingAddressAsCurrentO = if (::mailingAddressAsCurrent.isInitialized) mailingAddressAsCurrent.createObservable() else TrueBooleanSourceAlt()
        val religionO = if (::religion.isInitialized) religion.textChanges() else ZeroStringSource()
        val religionCategoryO = if (::religionCategory.isInitialized) religionCategory.textChanges() else OthersStringSource()
        val hasCurrentPermaSameO = if (::hasCurrentPermaSame.isInitialized) hasCurrentPermaSame.observeSelection() else TrueFlagSourceA()
        val etPincodeWidgetO = if (::etPincodeWidget.isInitialized) etPincodeWidget.getTextChangesObservable() else PincodeStringSource()
        val addressLineOneO = if (::addressLineOne.isInitialized) addressLineOne.houseNumberChanges() else ModelCodeStringSource()
        val addressLinStreetO = if (::addressLineOne.isInitialized) addressLineOne.streetChanges() else JvtsStringSource()
        val addressLineTwoO = if (::addressLineTwo.isInitialized) addressLineTwo.textChanges() else ChhatarpurStringSourceA()
        val localityO = if (::locality.isInitialized) locality.textChanges() else ChhatarpurStringSourceB()
        val cityAndStateWidgetO = if (::cityAndStateWidgetPQ.isInitialized) cityAndStateWidgetPQ.cityTextChanges() else DelhiStringSourceA()
        val cityAndStateWidgetO2 = if (::cityAndStateWidgetPQ.isInitialized) cityAndStateWidgetPQ.stateTextChanges() else DelhiStringSourceB()
        val fatherHusbandNameO = if (::fatherHusbandName.isInitialized) fatherHusbandName.textChanges() else NameStringSourceD()
        val userRelationO = if (::userRelation.isInitialized) userRelation.textChanges() else TrueStringSourceA()
        val officeMobileNoO = if (::officeMobileNo.isInitialized) officeMobileNo.textChanges() else NameStringSourceF()
        val totalEmiAmountO = if (::totalEmiAmount.isInitialized) totalEmiAmount.textChangesObservable() else TrueStringSourceB()
        val modeOfIncomeVerificationO = if (::modeOfIncomeVerification.isInitialized) modeOfIncomeVerification.observeSelection() else TrueFlagSourceF()
        val typeOfCompanyO = if (::typeOfCompany.isInitialized) typeOfCompany.textChanges() else OtherStringSourceC()
        val industryIsicO = if (::industryIsic.isInitialized) industryIsic.textChanges() else OtherStringSourceE()
        val typeOfOrgO = if (::typeOfOrg.isInitialized) typeOfOrg.textChanges() else OtherStringSourceF()
        val otherDocumentTypeO = if (::otherDocumentType.isInitialized) otherDocumentType.textChanges() else OtherStringSourceG()
        val typeOfIndustryO = if (::typeOfIndustry.isInitialized) typeOfIndustry.textChanges() else OtherStringSource()
        val referenceO = if (::reference.isInitialized) reference.textChanges() else OtherStringSourceAlt()
        val professionO = if (::profession.isInitialized) profession.textChanges() else OtherStringSourceCopy()
        val localityCurrentObs = if (::localityCurrent.isInitialized) localityCurrent.textChanges() else CurrentStringSource()
        val localityOfficeO = if (::localityOffice.isInitialized) localityOffice.textChanges() else OfficeStringSource()
        val official = if (::officialDesignation.isInitialized) officialDesignation.textChanges() else OtherStringSourceH()
        // The address-document type is matched by its selected key, not by its display text.
        val typeOfAddressDocO = if (::typeOfAddressDoc.isInitialized) typeOfAddressDoc.getSelectedKey() else VoterIdStringSource()


        // FormFieldsValidator turns these nine values into one flag, which is pushed into
        // observerFirstHalf. The combining runs on the background scheduler, and the subject is
        // fed on the main thread.
        Observable.combineLatest(fatherNameO, motherNameO, mobileAadharO, etEmailO, modeOfIncomeO, salariedEmploymentO, purposeOfLoanO, typeOfBuisnessO, typeOfAddressDocO, FormFieldsValidator())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) = Unit
                    override fun onNext(aBoolean: Boolean) {
                        observerFirstHalf.onNext(aBoolean)
                    }

                    // Errors are only logged, so the matching section flag gets no new value from
                    // this chain.
                    override fun onError(e: Throwable) {
                        Logger3.logError(e)
                    }

                    override fun onComplete() = Unit
                })

        // The eighth value here comes from resType, not from marital status; the lambda parameter
        // is only a label.
        Observable.combineLatest(etPincodeWidgetO, addressLineOneO, addressLinStreetO, addressLineTwoO, localityO, cityAndStateWidgetO, cityAndStateWidgetO2, resTypeO, hasCurrentPermaSameO, Function9<String, String, String, String, String, String, String, String, Boolean, Boolean> { pincode, address, street, address2, landmark, city, state, marital, isSameAddress ->
            if (::hasCurrentPermaSame.isInitialized && isSameAddress) {
                if (hasCurrentPermaSame.getValue().equals("1")) {
                    return@Function9 isSameAddress
                }
            }

            // Otherwise every address text must be non-empty and the selection flag must be true.
            // TextUtils.isEmpty is true only for null or zero length, so a value of spaces passes.
            return@Function9 !TextUtils.isEmpty(pincode) && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(street) && !TextUtils.isEmpty(address2) && !TextUtils.isEmpty(landmark) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(state) && !TextUtils.isEmpty(marital) && isSameAddress
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) = Unit
                    override fun onNext(aBoolean: Boolean) {
                        observerAddressSecHalf.onNext(aBoolean)
                    }

                    override fun onError(e: Throwable) {
                        Logger3.logError(e)
                    }

                    override fun onComplete() = Unit
                })
        // This feeds observerThirdSecHalf even though the check is named areFirstSectionValid.
        // Keep this pairing when adding fields.
        Observable.combineLatest(professionO, bankSearchO, empCategoryO, empSubCategoryO, designationO, alternateContactNoO, currentAddOnAdharO, fatherHusbandNameO, userRelationO) { professionText, bankText, categoryText, subCategoryText, designationText, alternateNoText, addOnAadhar, fatherHusbandText, relationText ->
            areFirstSectionValid(professionText, bankText, categoryText, subCategoryText, designationText, alternateNoText, addOnAadhar, fatherHusbandText, relationText)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) = Unit
                override fun onNext(aBoolean: Boolean) {
                    observerThirdSecHalf.onNext(aBoolean)
                }

                override fun onError(e: Throwable) {
                    Logger3.logError(e)
                }

                override fun onComplete() = Unit
            })
        // The flag from areSecondSectionValid feeds observerFourthSecHalf.
        Observable.combineLatest(otherDocumentTypeO, otherDocNoO, maritalStatusO, resTotalYearO, typeOfCompanyO, typeOfIndustryO, localityCurrentObs, localityOfficeO, industryIsicO) { docTypeText, docNoText, married, totalYearText, companyTypeText, industryTypeText, currentLocalityText, officeLocalityText, isicText ->
            areSecondSectionValid(docTypeText, docNoText, married, totalYearText, companyTypeText, industryTypeText, currentLocalityText, officeLocalityText, isicText)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) = Unit
                override fun onNext(aBoolean: Boolean) {
                    observerFourthSecHalf.onNext(aBoolean)
                }

                override fun onError(e: Throwable) {
                    Logger3.logError(e)
                }

                override fun onComplete() = Unit
            })

        // The flag from areThirdSectionValid feeds observerFifthSecHalf.
        Observable.combineLatest(referenceO, typeOfOrgO, totalEmiAmountO, dependentO, mailingAddressAsCurrentO, religionO, religionCategoryO, officeMobileNoO, official) { referenceText, orgTypeText, emiText, dependentText, mailingAsCurrent, religionText, religionCategoryText, officeMobileText, designationText ->
            areThirdSectionValid(referenceText, orgTypeText, emiText, dependentText, mailingAsCurrent, religionText, religionCategoryText, officeMobileText, designationText)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) = Unit
                override fun onNext(aBoolean: Boolean) {
                    observerFifthSecHalf.onNext(aBoolean)
                }

                override fun onError(e: Throwable) {
                    Logger3.logError(e)
                }

                override fun onComplete() = Unit
            })

        // Both terms checkboxes must be accepted. When a widget is unassigned, a fixed source
        // stands in for it.
        Observable.combineLatest(tnCDialogWidgetPiramal1O, tnCDialogWidgetPiramal2O,
            { f: Boolean, s: Boolean -> f and s })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) = Unit
                override fun onNext(aBoolean: Boolean) {
                    observerTncSecHalf.onNext(aBoolean)
                }

                override fun onError(e: Throwable) {
                    Logger3.logError(e)
                }

                override fun onComplete() = Unit
            })


        // combineLatest emits only after all six section streams have each emitted once. Until
        // then the button keeps whatever background it already had. The streams are taken at the
        // top of the method, before the section subscriptions below start feeding them.
        Observable.combineLatest(obs1, obs2, obs3, obs4, obs5_1, obs5_2) { first, address, third, fourth, fifth, tnc ->
            allSectionsValid(first, address, third, fourth, fifth, tnc)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) = Unit
                override fun onNext(t1: Boolean) {
                    if (t1) {
                        // This runs on the main thread because of observeOn, which the view change
                        // needs. context!! throws if the fragment is detached when a value
                        // arrives. The same-address flag is switched together with the button
                        // state.
                        btCheckAvailOffer.background = ContextCompat.getDrawable(context!!, R.drawable.button_background_new)
                        setSameAddressFlag(true)

                    } else {
                        btCheckAvailOffer.background = ContextCompat.getDrawable(context!!, R.drawable.button_pq_new_diaable)
                        setSameAddressFlag(false)
                    }
                }

                override fun onError(e: Throwable) {
                    Logger3.logError(e)
                }

                override fun onComplete() = Unit
            })
    }
}
