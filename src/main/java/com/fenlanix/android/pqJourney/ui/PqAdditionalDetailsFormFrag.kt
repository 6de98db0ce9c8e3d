/*
 * Builds a form of extra applicant details whose fields depend on the field names the server
 * returns for the current nbfcId, then validates it and submits it. On view creation it reads the
 * ids and the stepper flag from the arguments and requests the required-field list. That request's
 * success callback builds only the named widgets, loads their dropdown contents and fetches the
 * profile, whose prefill then wires every widget's change stream into six section flags. Those
 * flags are held through custom Observables that store their subscriber in a field, and the
 * combined flag recolours the submit button and sets isSameAddress. A click runs isValid and then
 * the per-widget checks, with an async email check when a work email is shown and an optional
 * three-term dialog for one nbfcId. hitApi then either hands the collected map to the activity for
 * a reference step or posts it and reports the result through FragCallBackInterface.
 */
package com.fenlanix.android.pqJourney.ui

import android.text.TextUtils
import android.view.View
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.pqJourney.Model.AdditionalFieldListResponse
import com.fenlanix.android.pqJourney.Model.GenAddFieldsData
import com.fenlanix.android.pqJourney.Model.IndustryResponse
import com.fenlanix.android.pqJourney.Model.IndustryResponseData
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.DispatchingAndroidInjector
import unnamed.ActionButton
import unnamed.AddressWidget2
import unnamed.ApiConstants
import unnamed.AppUtils
import unnamed.BankSpinnerView
import unnamed.BusinessOption
import unnamed.CityStateWidget
import unnamed.DropDownWidget
import unnamed.DropDownWidget4
import unnamed.EmailWidget4
import unnamed.EventInterface
import unnamed.FullNameField
import unnamed.HouseAndStreetWidget
import unnamed.KeyboardController
import io.reactivex.Observable
import io.reactivex.Observer
import unnamed.PLViewModel
import unnamed.PhoneNumberField
import unnamed.PinCodeWidget3
import unnamed.PqAdditionalViewModel
import unnamed.SalaryInputWidget2
import unnamed.TncWidget3
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory
import unnamed.YesNoOptionField
import unnamed.YesNoOptionView
import com.fenlanix.android.R
import io.reactivex.disposables.Disposable
import unnamed.FormCompleteListener
import unnamed.BaseFormWidget
import io.reactivex.functions.Function9
import unnamed.Logger3
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.core.content.ContextCompat
import io.reactivex.schedulers.Schedulers
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.fenlanix.android.components.TvOpenSansRegular
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import unnamed.TncWidget
import android.os.Bundle
import com.fenlanix.android.pqJourney.Model.PqAdditionalResponse
import unnamed.Analytics
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.FlowResult
import unnamed.ViewModelFactory
import com.fenlanix.android.pqJourney.Model.CustomName
import com.fenlanix.android.pqJourney.Model.GenAddFieldsResponse
import dagger.android.AndroidInjector
import javax.inject.Inject
import unnamed.ApiKeys
import unnamed.KeyboardHelper
import unnamed.PrefsUtil
import android.util.TypedValue
import com.fenlanix.android.model.cc.ResidentialList
import com.fenlanix.android.model.cc.SalaryModeList
import com.fenlanix.android.pl.model.BusinessModelUic
import com.fenlanix.android.pqJourney.Model.StaticDataModel
import androidx.core.widget.NestedScrollView
import java.util.ArrayList
import java.util.HashMap
import unnamed.HeaderWidget
import unnamed.State
import unnamed.PrimaryButton
import unnamed.AddressWidget
import unnamed.PinCodeWidget
import unnamed.ValidationData
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.model.BaseResponse
import dagger.android.support.AndroidSupportInjection

/**
 * The fragment serves as the callback for its own widgets. Pincode lookups from PinCodeWidget3 and
 * PinCodeWidget both end in onPinCodeResolved, and KeyboardController lets the bank picker call
 * hideKeyboard. The fragment is passed as EventInterface to the terms and address-proof widgets,
 * and it is the submit button's click listener through onClick.
 */
class PqAdditionalDetailsFormFrag : BaseFragment(),
    PinCodeWidget3.PinCodeListener,
    KeyboardController,
    EventInterface,
    FormCompleteListener,
    KeyboardHelper,
    PinCodeWidget.PinCodeListener {
    /**
     * Copied from the isPartOfStepper argument and false when that key is absent. When true,
     * hitApi skips the reference hand-off even if reference fields were requested, and reports
     * completion with code 81 instead of 12.
     */
    private var isFormReady = false

    /**
     * Set in onViewCreated before the field list is requested, because the success callback of
     * that request builds the whole form into this view.
     */
    private lateinit var rootView: View

    @JvmField
    var sessionManager: ViewModelFactory? = null

    @JvmField
    var androidInjector: DispatchingAndroidInjector<Any>? = null

    private lateinit var pqAdditionalDetailViewModel: PqAdditionalViewModel

    @JvmField
    var applicantSession: PLViewModel? = null

    /**
     * Created at the end of initialization. Its background is swapped between the enabled and
     * disabled drawables by buttonEnableObserver, but it stays clickable either way.
     */
    var btCheckAvailOffer: PrimaryButton? = null

    /**
     * One progress bar is shared by every request in this class. Each request shows it at the
     * start and dismisses it in its response callback.
     */
    private lateinit var progressBar: FenlaNixProgressBarV2

    @JvmField
    var etPincodeWidget: PinCodeWidget3? = null

    var tnCDialogWidget: TncWidget3? = null

    @JvmField
    var etEmailWidget: EmailWidget4? = null

    @JvmField
    var officeMobileNo: PhoneNumberField? = null

    private lateinit var alternateContactNo: PhoneNumberField

    private var observerAddressFirstHalf: Observer<in Boolean?>? = null

    /**
     * Each of these lateinit observers is assigned only when its custom Observable is subscribed
     * inside buttonEnableObserver. The section chains call onNext on them, so they must be set
     * before any section result is delivered.
     */
    private lateinit var observerAddressSecHalf: Observer<in Boolean>

    private lateinit var observerThirdSecHalf: Observer<in Boolean>

    private lateinit var observerFourthSecHalf: Observer<in Boolean>

    private lateinit var observerFifthSecHalf: Observer<in Boolean>

    private lateinit var observerTncSecHalf: Observer<in Boolean>

    private lateinit var purposeOfLoan: DropDownWidget

    @JvmField
    var cityAndStateWidgetPQ: CityStateWidget? = null

    var etPurposeOfLoan: DropDownWidget? = null

    private lateinit var totalEmiAmount: SalaryInputWidget2

    @JvmField
    var locality: AddressWidget2? = null

    @JvmField
    var localityCurrent: AddressWidget2? = null

    @JvmField
    var localityOffice: AddressWidget2? = null

    private lateinit var resType: DropDownWidget

    private lateinit var resTotalYear: DropDownWidget

    @JvmField
    var bankSearchWidgetNew: BankSpinnerView? = null

    private lateinit var salariedEmployment: YesNoOptionView

    private lateinit var modeOfIncomeVerification: YesNoOptionView

    private lateinit var maritalStatus: YesNoOptionView

    private lateinit var mobileAadhar: YesNoOptionView

    private lateinit var currentAddOnAdhar: YesNoOptionView

    private lateinit var hasCurrentPermaSame:YesNoOptionView

    @JvmField
    var typeOfBuisness: FullNameField? = null

    @JvmField
    var fatherHusbandName: FullNameField? = null

    lateinit var fatherName: FullNameField

    @JvmField
    var motherName: FullNameField? = null

    private lateinit var religion: DropDownWidget

    private lateinit var religionCategory: DropDownWidget

    private lateinit var dependent: DropDownWidget

    private lateinit var userRelation: DropDownWidget

    @JvmField
    var otherDocNo: AddressWidget2? = null

    lateinit var addressLineOne: HouseAndStreetWidget

    lateinit var addressLineTwo: AddressWidget2

    var mailingAddressAsCurrent: YesNoOptionField? = null

    /**
     * Holds the last combined result of all six section flags from buttonEnableObserver, which is
     * true only when every section is complete. onClick proceeds to validation and submission only
     * when it is true.
     */
    var isSameAddress: Boolean = false

    private var isAddressVerified = false

    @JvmField
    var industryIsic: DropDownWidget? = null

    @JvmField
    var reference: DropDownWidget? = null

    @JvmField
    var typeOfCompany: DropDownWidget? = null

    @JvmField
    var profession: DropDownWidget? = null

    @JvmField
    var officialDesignation: DropDownWidget? = null

    @JvmField
    var modeOfIncome: DropDownWidget? = null

    @JvmField
    var typeOfAddressDoc: DropDownWidget4? = null

    @JvmField
    var otherDocumentType: DropDownWidget? = null

    @JvmField
    var typeOfOrg: DropDownWidget? = null

    @JvmField
    var typeOfIndustry: DropDownWidget? = null

    @JvmField
    var designation: AddressWidget2? = null

    /**
     * Created only when EmployerCategory is required. Its selection listener drives the
     * sub-category list, and initialization fetches its own list only when it exists.
     */
    private lateinit var empCategory: BankSpinnerView

    @JvmField
    var empSubCategory: BankSpinnerView? = null

    private var additionalFieldsData: GenAddFieldsData? = null

    var prefsUtil: PrefsUtil? = null

    /**
     * Set from the imgUrl argument when that argument is non-empty, and passed to the header as
     * its image. initialization checks isInitialized and uses an empty string otherwise.
     */
    lateinit var applicationId: String

    /**
     * Group id taken from the qgid argument. Both request builders use it only when prefsUtil
     * holds no plIdentifier.
     */
    @JvmField
    var qgId: String? = null

    /**
     * Starts as "0" and is replaced only by a non-empty nbfcID argument, so every assignment in
     * this class is non-null. It goes into request parameters and analytics, selects the partner
     * terms widgets, and picks the dialog path on submit.
     */
    var nbfcId: String?="0"

    /**
     * Sub-category lists keyed by industry id. getSubCategories fills it on success, and the
     * employer-category listener reads it so that picking the same category again does not
     * refetch.
     */
    private var industryCache: HashMap<String, ArrayList<BusinessOption>> = HashMap()

    // Keeps the subscriber so the address section can report its state later; starts as incomplete.
    private fun addressSecHalfObservable(): Observable<Boolean> {
        return object : Observable<Boolean>() {
            override fun subscribeActual(observer: Observer<in Boolean>) {
                // Each subscription replaces the stored observer, so only the latest subscriber
                // receives the section's later values.
                observerAddressSecHalf = observer
                observerAddressSecHalf.onNext(false)
            }
        }
    }

    // Keeps the subscriber so the fourth section can report its state later; starts as incomplete.
    private fun fourthSecHalfObservable(): Observable<Boolean> {
        return object : Observable<Boolean>() {
            override fun subscribeActual(observer: Observer<in Boolean>) {
                observerFourthSecHalf = observer
                observerFourthSecHalf.onNext(false)
            }
        }
    }

    /**
     * Requests the employer-category list for the current qgId and nbfcId and fills empCategory on
     * status 100. Status 401 goes to the auth failure screen, and any other status shows the
     * server message. initialization calls it only when empCategory exists, because the success
     * branch uses that widget without a check.
     */
    private fun fetchIndustryList() {
        progressBar!!.show()

        // Both values are interpolated as Kotlin string templates, so a null qgId is written into
        // the query as the text "null".
        val industryUrl = "${ApiConstants.INDUSTRY_URL}?qgid=$qgId&nbfcId=$nbfcId"
        pqAdditionalDetailViewModel.fetchIndustries(industryUrl)
            .observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<IndustryResponse> {
                override fun onChanged(industryResponse: IndustryResponse) {
                    progressBar?.dismiss()
                    when (industryResponse.info.status) {
                        100 -> {
                            val responseData: IndustryResponseData = industryResponse.data
                            empCategory.updateBankList(responseData.industry)
                        }

                        401 -> {
                            progressBar?.dismiss()
                            AppUtils.showAuthFailure(
                                activity,
                                "Your session has been expired."
                            )
                        }

                        else -> {
                            progressBar?.dismiss()
                            AlertDialogHelper.showMessageDialog(
                                activity,
                                "Alert",
                                industryResponse.info.message,
                                "Ok"
                            )
                        }
                    }
                }
            })
    }

    private fun fetchAdditionalFields() {
        progressBar!!.show()

        val requestBody = HashMap<String, String?>()
        requestBody[ApiConstants.NBFC_ID] = nbfcId
        // A non-empty plIdentifier takes precedence over qgId, and hitApi picks the group id the
        // same way, so both requests name the same group. prefsUtil must already be set through
        // newInstance, or the !! throws.
        if (!TextUtils.isEmpty(prefsUtil!!.plIdentifier)) {
            requestBody[ApiConstants.PARAMS_GL_Q_G_ID] = prefsUtil!!.plIdentifier
        } else {
            requestBody[ApiConstants.PARAMS_GL_Q_G_ID] = qgId
        }

        pqAdditionalDetailViewModel.fetchAdditionalFieldList(requestBody)
            .observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<AdditionalFieldListResponse> {
                override fun onChanged(response: AdditionalFieldListResponse) {
                    if (response.info.status == 100) {
                        val data = response.data
                        val fields = data.requiredFields

                        // Each required field name becomes both key and value. Duplicate names
                        // therefore collapse to a single entry, and every later use of the map
                        // only asks containsKey.
                        availableFields = HashMap()
                        fields.forEach { field ->
                            availableFields!![field] = field
                        }

                        progressBar?.dismiss()
                        // The order of these calls matters. availableFields is filled before
                        // initialization reads it, and getProfileData runs after the widgets
                        // exist, because its prefill writes into them and then wires the button
                        // streams.
                        initialization(rootView)
                        getProfileData()

                    } else if (response.info.status == 401) {
                        progressBar?.dismiss()
                        AppUtils.showAuthFailure(activity, "Your session has been expired.")
                    } else {
                        progressBar?.dismiss()
                        AlertDialogHelper.showMessageDialog(
                            activity,
                            "Alert",
                            response.info.message,
                            "Ok"
                        )
                    }
                }
            })
    }

        /**
         * Field names the server required, and null until fetchAdditionalFields succeeds.
         * initialization and hitApi dereference it with !!, so both must run after that response.
         */
        private var availableFields: HashMap<String,String>? = null

    /**
     * These two terms widgets are assigned only for the nbfcId values listed in initialization.
     * buttonEnableObserver, onClick and prefillData test isInitialized to tell whether that terms
     * block is on screen.
     */
    lateinit var tnCDialogWidgetPiramal1: TncWidget3

    lateinit var tnCDialogWidgetPiramal2: TncWidget3

    lateinit var formWidget: BaseFormWidget

    // Combines the field streams into per-section validity flags and enables the offer button
    // once every section is valid. Fields not set up yet fall back to fixed sources.
    private fun buttonEnableObserver() {
        // These six section streams are subscribed only by the last combineLatest below. That
        // subscription is what fills observerFirstHalf and the other stored observers, which the
        // earlier chains write to.
        val obs1 = getObservableFirst()
        val obs2 = addressSecHalfObservable()
        val obs3 = getObservableThird()
        val obs4 = fourthSecHalfObservable()
        val obs5_1 = fifthSecHalfStream()
        val obs5_2 = tncSecHalfStream()

        val fatherNameO = if (::fatherName.isInitialized) fatherName.getNameTextObservable() else NameStringSourceG()
        val otherDocNoO = if (otherDocNo != null) otherDocNo!!.textChanges() else NameStringSource()
        val motherNameO = if (motherName != null) motherName!!.getNameTextObservable() else NameStringSourceE()
        val tnCDialogWidgetPiramal1O = if (::tnCDialogWidgetPiramal1.isInitialized) tnCDialogWidgetPiramal1.observeAcceptChecked() else TrueBooleanSource()
        val tnCDialogWidgetPiramal2O = if (::tnCDialogWidgetPiramal2.isInitialized) tnCDialogWidgetPiramal2.observeAcceptChecked() else TrueFlagSourceB()
        val designationO = if (designation != null) designation!!.textChanges() else NameStringSourceB()
        val alternateContactNoO = if (::alternateContactNo.isInitialized) alternateContactNo.getTextChanges() else NameStringSourceC()
        val currentAddOnAdharO = if (::currentAddOnAdhar.isInitialized) currentAddOnAdhar.observeSelection() else TrueFlagSourceC()
        val mobileAadharO = if (::mobileAadhar.isInitialized) mobileAadhar.observeSelection() else TrueFlagSourceD()
        // Visibility is read once, when the streams are wired. A widget hidden at this moment
        // stays on its fixed source even if it is shown later, and the same holds for modeOfIncome
        // and salariedEmployment below.
        val etEmailO = if (etEmailWidget != null && etEmailWidget!!.isViewVisible()) etEmailWidget!!.textChanges() else EmailStringSource()
        val modeOfIncomeO = if (modeOfIncome != null && modeOfIncome!!.isViewVisible()) modeOfIncome!!.textChanges() else ByCashStringSource()
        val bankSearchO = if (bankSearchWidgetNew != null) bankSearchWidgetNew!!.createSearchObservable() else OtherStringSourceA()
        val salariedEmploymentO = if (::salariedEmployment.isInitialized && salariedEmployment.isViewVisible()) salariedEmployment.observeSelection() else TrueFlagSourceE()
        val purposeOfLoanO = if (::purposeOfLoan.isInitialized) purposeOfLoan.textChanges() else OtherStringSourceB()
        val typeOfBuisnessO = if (typeOfBuisness != null) typeOfBuisness!!.getNameTextObservable() else OtherStringSourceD()
        val resTypeO = if (::resType.isInitialized) resType.textChanges() else OtherLowerStringSource()
        val resTotalYearO = if (::resTotalYear.isInitialized) resTotalYear.textChanges() else TwelveStringSource()
        val maritalStatusO = if (::maritalStatus.isInitialized) maritalStatus.observeSelection() else TrueFlagSourceG()
        val empCategoryO = if (::empCategory.isInitialized) empCategory.createSearchObservable() else TrueStringSource()
        val empSubCategoryO = if (empSubCategory != null) empSubCategory!!.createSearchObservable() else TrueStringSourceAlt()
        val dependentO = if (::dependent.isInitialized) dependent.textChanges() else ZeroStringSource2()
        val mailingAddressAsCurrentO = if (mailingAddressAsCurrent != null) mailingAddressAsCurrent!!.createObservable() else TrueBooleanSourceAlt()
        val religionO = if (::religion.isInitialized) religion.textChanges() else ZeroStringSource()
        val religionCategoryO = if (::religionCategory.isInitialized) religionCategory.textChanges() else OthersStringSource()
        val hasCurrentPermaSameO = if (::hasCurrentPermaSame.isInitialized) hasCurrentPermaSame.observeSelection() else TrueFlagSourceA()
        val etPincodeWidgetO = if (etPincodeWidget != null) etPincodeWidget!!.getTextChangesObservable() else PincodeStringSource()
        val addressLineOneO = if (::addressLineOne.isInitialized) addressLineOne.houseNumberChanges() else ModelCodeStringSource()
        val addressLinStreetO = if (::addressLineOne.isInitialized) addressLineOne.streetChanges() else StreetStringSource()
        val addressLineTwoO = if (::addressLineTwo.isInitialized) addressLineTwo.textChanges() else ChhatarpurStringSourceA()
        val localityO = if (locality != null) locality!!.textChanges() else ChhatarpurStringSourceB()
        val cityAndStateWidgetO = if (cityAndStateWidgetPQ != null) cityAndStateWidgetPQ!!.cityTextChanges() else DelhiStringSourceA()
        val cityAndStateWidgetO2 = if (cityAndStateWidgetPQ != null) cityAndStateWidgetPQ!!.stateTextChanges() else DelhiStringSourceB()
        val fatherHusbandNameO = if (fatherHusbandName != null) fatherHusbandName!!.getNameTextObservable() else NameStringSourceD()
        val userRelationO = if (::userRelation.isInitialized) userRelation.textChanges() else TrueStringSourceA()
        val officeMobileNoO = if (officeMobileNo != null) officeMobileNo!!.getTextChanges() else NameStringSourceF()
        val totalEmiAmountO = if (::totalEmiAmount.isInitialized) totalEmiAmount.textChangesObservable() else TrueStringSourceB()
        val modeOfIncomeVerificationO = if (::modeOfIncomeVerification.isInitialized) modeOfIncomeVerification.observeSelection() else TrueFlagSourceF()
        val typeOfCompanyO = if (typeOfCompany != null) typeOfCompany!!.textChanges() else OtherStringSourceC()
        val industryIsicO = if (industryIsic != null) industryIsic!!.textChanges() else OtherStringSourceE()
        val typeOfOrgO = if (typeOfOrg != null) typeOfOrg!!.textChanges() else OtherStringSourceF()
        val otherDocumentTypeO = if (otherDocumentType != null) otherDocumentType!!.textChanges() else OtherStringSourceG()
        val typeOfIndustryO = if (typeOfIndustry != null) typeOfIndustry!!.textChanges() else OtherStringSource()
        val referenceO = if (reference != null) reference!!.textChanges() else OtherStringSourceAlt()
        val professionO = if (profession != null) profession!!.textChanges() else OtherStringSourceCopy()
        val localityCurrentObs = if (localityCurrent != null) localityCurrent!!.textChanges() else CurrentStringSource()
        val localityOfficeO = if (localityOffice != null) localityOffice!!.textChanges() else OfficeStringSource()
        val official = if (officialDesignation != null) officialDesignation!!.textChanges() else OtherStringSourceH()
        // Each text change is mapped to the selected key, so the first section receives the
        // document key rather than the label shown on screen.
        val typeOfAddressDocO = if (typeOfAddressDoc != null) typeOfAddressDoc!!.textChanges().map { typeOfAddressDoc!!.getSelectedKey() } else VoterIdStringSource()


        // First section: nine streams judged by FormFieldsValidator, with the result forwarded to
        // observerFirstHalf. Results are delivered on the main thread, which queues them behind
        // this method, so the last combineLatest has already subscribed and set observerFirstHalf
        // by the time onNext runs.
        Observable.combineLatest(fatherNameO, motherNameO, mobileAadharO, etEmailO, modeOfIncomeO, salariedEmploymentO, purposeOfLoanO, typeOfBuisnessO, typeOfAddressDocO, FormFieldsValidator())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) = Unit
                    override fun onNext(aBoolean: Boolean) {
                        observerFirstHalf.onNext(aBoolean)
                    }

                    override fun onError(e: Throwable) {
                        Logger3.logError(e)
                    }

                    override fun onComplete() = Unit
                })

        // Address section. The lambda parameter isSameAddress is the same-address selection flag,
        // not the field of that name, and marital carries the residence type text. When the
        // same-address widget exists, its flag is true and its value is "1", the section passes
        // even with every text empty. Otherwise all eight texts must be non-empty and the flag
        // must be true. Example: with flag true and value "0", filled texts give true, and an
        // empty pincode gives false.
        Observable.combineLatest(etPincodeWidgetO, addressLineOneO, addressLinStreetO, addressLineTwoO, localityO, cityAndStateWidgetO, cityAndStateWidgetO2, resTypeO, hasCurrentPermaSameO, Function9<String, String, String, String, String, String, String, String, Boolean, Boolean> { pincode, address, street, address2, landmark, city, state, marital, isSameAddress ->
            if (::hasCurrentPermaSame.isInitialized && isSameAddress) {
                if (hasCurrentPermaSame.getValue().equals("1")) {
                    return@Function9 isSameAddress
                }
            }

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
        // Forwarded to observerThirdSecHalf. The streams are passed in this order: profession,
        // bank, employer category, sub-category, designation, alternate number, the
        // current-address-on-Aadhaar flag, father/husband name and relation. areFirstSectionValid
        // needs all eight strings non-empty and the flag true.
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
        // Forwarded to observerFourthSecHalf. The streams are passed in this order: other document
        // type, document number, the marital flag, living-since, company type, industry type,
        // current landmark, office landmark and ISIC industry. areSecondSectionValid needs the
        // eight strings non-empty and the flag true.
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

        // Forwarded to observerFifthSecHalf. The streams are passed in this order: reference,
        // organization type, overall EMI, dependents, the mailing-as-current flag, religion,
        // category, office mobile and office designation. areThirdSectionValid needs the eight
        // strings non-empty and the flag true.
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

        // Both partner terms flags must be true. When a widget was not created, its fallback
        // source stands in for it.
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


        // Final gate. Subscribing on trampoline runs the subscription on the calling thread, so
        // each custom section Observable stores its observer and emits its initial false before
        // this method returns. The button changes only its drawable, and onClick reads
        // isSameAddress instead.
        Observable.combineLatest(obs1, obs2, obs3, obs4, obs5_1, obs5_2) { first, address, third, fourth, fifth, tnc ->
            allSectionsValid(first, address, third, fourth, fifth, tnc)
        }
            .subscribeOn(Schedulers.trampoline())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) = Unit
                override fun onNext(t1: Boolean) {
                    // Example: five sections true and the terms flag false give false here, so the
                    // disabled drawable is shown and isSameAddress becomes false until the terms
                    // are accepted.
                    if (t1) {
                        btCheckAvailOffer?.background = ContextCompat.getDrawable(context!!, R.drawable.button_background_new)
                        isSameAddress = true

                    } else {
                        btCheckAvailOffer?.background = ContextCompat.getDrawable(context!!, R.drawable.button_pq_new_diaable)
                        isSameAddress = false
                    }
                }

                override fun onError(e: Throwable) {
                    Logger3.logError(e)
                }

                override fun onComplete() = Unit
            })
    }

    /**
     * Assigned by getObservableFirst on subscription, and written by the first section chain in
     * buttonEnableObserver.
     */
    private lateinit var observerFirstHalf: Observer<in Boolean>

    private var spBank: BankSpinnerView? = null

    private lateinit var observerSecond: Observer<in Boolean>

    private lateinit var observerFourth: Observer<in Boolean>

    private var viewModelFactory: ViewModelProviderFactory? = null

    private var businessName: FullNameField? = null

    private var pinCodeWidget: PinCodeWidget3? = null

    private var yesNoOptionFirst: YesNoOptionView? = null

    private var yesNoOptionSecond: YesNoOptionView? = null

    private var yesNoOptionThird: YesNoOptionView? = null

    // Loads the sub-categories of the chosen industry and caches them per industry id
    private fun getSubCategories(industryId: String) {
        progressBar!!.show()
        val url = ApiConstants.INDUSTRY_SUB_CATEGORY + "?qgid=" + qgId + "&nbfcId=" + nbfcId + "&industryId=" + industryId
        // Uses the fragment itself as the lifecycle owner, while the other requests here use
        // viewLifecycleOwner.
        pqAdditionalDetailViewModel.fetchIndustries(url).observe(this) { industryResponse: IndustryResponse ->
            if (progressBar != null) {
                progressBar!!.dismiss()
            }
            when (industryResponse.info.status) {
                100 -> {
                    val data: IndustryResponseData = industryResponse.data
                    // Only successful lists are cached. After a failed or expired request, the
                    // next pick of the same category asks the server again.
                    industryCache[industryId] = data.industry
                    empSubCategory?.updateBankList(data.industry)
                }
                401 -> {
                    if (progressBar != null) {
                        progressBar!!.dismiss()
                    }
                    AppUtils.showSessionExpired(activity, "Your session has been expired.")
                }
                else -> {
                    if (progressBar != null) {
                        progressBar!!.dismiss()
                    }
                    AlertDialogHelper.showMessageDialog(
                        activity,
                        "Alert",
                        industryResponse.info.message, "Ok"
                    )
                }
            }
        }
    }

    /**
     * Handles the keys delivered to the focused root view by onResume. A released back key
     * finishes the whole activity and is consumed. Every other key, and the press of back, returns
     * false so the default handling runs.
     */
    private fun callBackPressed(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_UP) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    activity?.finish()
                    return true
                }
            }
        }
        return false
    }

    /**
     * Builds a three-checkbox consent dialog, used on submit when nbfcId is "83". hitApi runs only
     * from its confirm button, and the cross dismisses the dialog without submitting.
     */
    private fun showTnCDialog() {
        val dialogBuilder = AlertDialog.Builder(requireContext())
        val inflater: LayoutInflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.pq_tnc_dialog, null)
        var tnCDialogWidget: TncWidget
        var tnCDialogWidgetSecond: TncWidget
        var tnCDialogWidgetThird: TncWidget
        dialogBuilder.setView(dialogView)
        val alertDialog: AlertDialog = dialogBuilder.create()
        // ColorDrawable(0) is fully transparent, so only the inflated layout draws inside the
        // dialog window.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        val ivCross: ImageView = dialogView.findViewById(R.id.ivCross)
        val tvConfirm: TvOpenSansSemiBold = dialogView.findViewById(R.id.tvConfirm)
        val tvDetailContent: TvOpenSansRegular = dialogView.findViewById(R.id.tvDetailContent)
        val lnTnCLayout: LinearLayout = dialogView.findViewById(R.id.lnTnCLayout)
        tnCDialogWidget = TncWidget(activity, lnTnCLayout)
        tnCDialogWidgetThird = TncWidget(activity, lnTnCLayout)
        tnCDialogWidgetSecond = TncWidget(activity, lnTnCLayout)
        // Each listener combines its own new state with the current state of the other two, so
        // tvConfirm is enabled only while all three are ticked. Unticking any one of them disables
        // it again.
        tnCDialogWidget.setText(getString(R.string.additional_clix_tnc)) { checked ->
            tvConfirm.isEnabled = checked && tnCDialogWidgetSecond.isChecked() && tnCDialogWidgetThird.isChecked()
        }
        tnCDialogWidgetThird.setText(getString(R.string.additional_clix_tnc_ckyc)) { checked ->
            tvConfirm.isEnabled = checked && tnCDialogWidgetSecond.isChecked() && tnCDialogWidget.isChecked()
        }
        tnCDialogWidgetSecond.setText(getString(R.string.additional_clix_tnc_aadhar)) { checked ->
            tvConfirm.isEnabled = checked && tnCDialogWidget.isChecked() && tnCDialogWidgetThird.isChecked()
        }
        // Proceeds only once all three terms are accepted
        tvConfirm.setOnClickListener {
            if (tnCDialogWidget.isChecked() && tnCDialogWidgetSecond.isChecked()
                && tnCDialogWidgetThird.isChecked()
            ) {
                hitApi()
                // hitApi is started before the dialog is dismissed. It shows the shared progress
                // bar itself.
                alertDialog.dismiss()
            }
        }
        ivCross.setOnClickListener { alertDialog.dismiss() }
        alertDialog.show()
    }

    private fun getObservableFirst(): Observable<Boolean> {
        return object : Observable<Boolean>() {
            override fun subscribeActual(observer: Observer<in Boolean>) {
                this@PqAdditionalDetailsFormFrag.observerFirstHalf = observer
                observerFirstHalf.onNext(false)
            }
        }
    }

    private fun getObservableThird(): Observable<Boolean> {
        return object : Observable<Boolean>() {
            override fun subscribeActual(observer: Observer<in Boolean>) {
                this@PqAdditionalDetailsFormFrag.observerThirdSecHalf = observer
                observerThirdSecHalf.onNext(false)
            }
        }
    }

    /**
     * Loads the profile and, on status 100, stores it in data and calls prefillData, which also
     * wires the button streams. On 401 or any other status prefillData never runs, so the section
     * streams are not set up and isSameAddress stays false.
     */
    private fun getProfileData() {
        pqAdditionalDetailViewModel.getProfileData().observe(viewLifecycleOwner) { profileInfoResponse: ProfileInfoResponse ->
            if (profileInfoResponse.info.status == 100) {
                data = profileInfoResponse.data
                prefillData()
            } else if (profileInfoResponse.info.status == 401) {
                AppUtils.showSessionExpired(activity, profileInfoResponse.info.message)
            } else {
                AlertDialogHelper.showMessageDialog(
                    activity,
                    "Alert",
                    profileInfoResponse.info.message, "Ok"
                )
            }
        }
    }

    /**
     * Set by loadAddFieldsData on success. hitApi adds it to the hand-off bundle only if that
     * response has already arrived.
     */
    private lateinit var referenceData: GenAddFieldsData

    /**
     * Builds the additional-details request from only the widgets that were created, then either
     * hands off to the reference step or submits. progressBar must already be set, and the
     * activity must implement FragCallBackInterface.
     */
    private fun hitApi() {
        progressBar!!.show()

        // Values are written in order, and a later write to the same key replaces an earlier one.
        // This decides the final value of several keys below.
        val map = hashMapOf<String, Any?>()
        map[ApiConstants.NBFC_ID] = nbfcId

        // Optional fields - only sent when the widget was created
        if (::fatherName.isInitialized) map[ApiConstants.PQ_FATHER_NAME] = fatherName.value
        if (motherName != null) map[ApiConstants.PQ_MOTHER_NAME] = motherName!!.value
        if (designation != null) map[ApiConstants.PQ_DESIGNATION] = designation!!.value
        if (::alternateContactNo.isInitialized) map[ApiConstants.PQ_ALT_MOBILE_NUMBER] = alternateContactNo.getValue()
        if (::currentAddOnAdhar.isInitialized) map[ApiConstants.PQ_CURRENT_ADDRESS_AADHAAR] = currentAddOnAdhar.getValue()
        if (etEmailWidget != null) map[ApiConstants.PQ_WORK_EMAIL_ID] = etEmailWidget!!.value
        if (::mobileAadhar.isInitialized) map[ApiConstants.PQ_MOBILE_LINKED_AADHAR] = mobileAadhar.getValue()
        // PQ_MODE_OF_INCOME ends as the selected bank key when the income mode key is "BT" in any
        // case, and as the mode key otherwise. The getValue write just below is always replaced.
        if (modeOfIncome != null) {
            map[ApiConstants.PQ_MODE_OF_INCOME]= modeOfIncome!!.getValue()
            if (modeOfIncome!!.getKey().equals("BT", ignoreCase = true)) {
                // bankSearchWidgetNew is created in the same initialization block as modeOfIncome,
                // so it is set whenever this branch runs.
                map[ApiConstants.PQ_MODE_OF_INCOME] = bankSearchWidgetNew!!.selectedKey
            } else {
                map[ApiConstants.PQ_MODE_OF_INCOME] = modeOfIncome!!.getKey()
            }
        }
        if (::empCategory.isInitialized) map[ApiConstants.KEY_EMPLOYER_CATEGORY] = empCategory.value
        if (empSubCategory != null) map[ApiConstants.KEY_EMPLOYER_SUB_CATEGORY] = empSubCategory!!.value
        if (typeOfBuisness != null) map[ApiConstants.PQ_TYPE_OF_BUISNESS] = typeOfBuisness!!.value
        if (::resType.isInitialized) map[ApiConstants.PQ_PERMANENT_ADDRESS_TYPE] = resType.value
        if (::resTotalYear.isInitialized) {
            // Split the selected month count into years and remaining months
            val totalMonths = AppUtils.parseIntSafeAlt( resTotalYear.getKey())
            // Example: the "More than 24 Months" option has key "36", which gives 3 years and 0
            // months. Key "6" gives 0 years and 6 months.
            val years = totalMonths / 12
            val remainingMonths = totalMonths % 12

            map[ApiConstants.PQ_YEAR_IN_PER_ADD] = years.toString()
            map[ApiConstants.PQ_MONTH_IN_PER_ADD] = remainingMonths.toString()
        }
        if (::salariedEmployment.isInitialized) map[ApiConstants.PQ_TYPE_OF_SALARIED_EMPLOYMENT] = salariedEmployment.getSelectedLabel()
        if (::purposeOfLoan.isInitialized) map[ApiConstants.PQ_TYPE_OF_PURPOSE_OF_LOAN] = purposeOfLoan.value
        // Replaces the employer category written from empCategory above when both widgets exist.
        if (industryIsic != null) map[ApiConstants.KEY_EMPLOYER_CATEGORY] = industryIsic!!.getValue()
        if (otherDocumentType != null) map[ApiConstants.KEY_OTHER_DOC_TYPE] = otherDocumentType!!.getValue()
        if (otherDocNo != null) {
            // otherDocNo may come from either the OtherDocNo block or the AddressProofDocNo block
            // in initialization, and the later block replaces it. The key it is sent under follows
            // whether AddressProofDocNo was requested.
            if (availableFields!!.containsKey("AddressProofDocNo")) {
                map[ApiConstants.KEY_ADDRESS_PROOF_DOC_NUMBER] = otherDocNo!!.value
            } else {
                map[ApiConstants.KEY_OTHER_DOC_NO] = otherDocNo!!.value
            }
        }
        if (typeOfOrg != null) map[ApiConstants.KEY_COMPANY_CATEGORY] = typeOfOrg!!.getValue()
        if (reference != null) map[ApiConstants.KEY_REFERENCE_CATEGORY] = reference!!.getValue()
        if (profession != null) map[ApiConstants.KEY_PROFESSION_CATEGORY] = profession!!.getValue()
        // Written after typeOfOrg, so the organization-type dropdown wins the shared key when both
        // widgets exist.
        if (typeOfCompany != null) map[ApiConstants.KEY_COMPANY_CATEGORY] = typeOfCompany!!.getValue()
        if (typeOfIndustry != null) map[ApiConstants.PQ_TYPE_OF_INDUSTRY] = typeOfIndustry!!.getValue()
        if (::maritalStatus.isInitialized) map[ApiConstants.marital] = maritalStatus.getValue()
        if (::dependent.isInitialized) map[ApiConstants.PQ_DEPENDENT] = dependent.getKey()
        if (mailingAddressAsCurrent != null) map[ApiConstants.PQ_MAILING_ADDRESS_AS_CURRENT] = mailingAddressAsCurrent!!.value
        if (::religion.isInitialized) map[ApiConstants.PQ_RELIGION] = religion.getKey()
        if (::religionCategory.isInitialized) map[ApiConstants.PQ_RELIGION_CATEGORY] = religionCategory.getKey()
        if (::hasCurrentPermaSame.isInitialized) map[ApiConstants.IS_PER_ADD_SAME] = hasCurrentPermaSame.getValue()
        // Permanent-address values are sent only while their widgets are visible. Choosing Yes on
        // the same-address question hides these widgets, so none of these values is sent then.
        if (etPincodeWidget != null) {
            if (etPincodeWidget!!.isViewVisible()) {
                map[ApiConstants.LOC_PER_PINCODE] = etPincodeWidget!!.value
            }
        }
        if (::addressLineOne.isInitialized) {
            if (addressLineOne.isViewVisible) {
                map[ApiConstants.LOC_PER_ADDRESS1] = addressLineOne.value
            }
        }
        if (::addressLineTwo.isInitialized) {
            if (addressLineTwo.isViewVisible()) {
                map[ApiConstants.LOC_PER_ADDRESS2] = addressLineTwo.value
            }
        }
        if (locality != null) {
            if (locality!!.isViewVisible()) {
                map[ApiConstants.PQ_LANDMARK] = locality!!.value
            }
        }
        if (cityAndStateWidgetPQ != null) {
            if (cityAndStateWidgetPQ!!.isCityStateVisible()) {
                map[ApiConstants.LOC_PER_STATE] =  cityAndStateWidgetPQ!!.getStateText()
                map[ApiConstants.LOC_PER_CITY] =  cityAndStateWidgetPQ!!.getCityText()
            }
        }
        // Current and office landmarks are sent whether or not their widgets are visible.
        if (localityCurrent != null) {
            map[ApiConstants.PQ_CURRENT_LANDMARK] = localityCurrent!!.value
        }
        if (localityOffice != null) {
            map[ApiConstants.PQ_OFFICE_LANDMARK] = localityOffice!!.value
        }

        // Mandatory fields
        map[ApiConstants.PQ_MODE] = "3"


        // Same group-id choice as fetchAdditionalFields: plIdentifier when non-empty, otherwise
        // qgId.
        if(!TextUtils.isEmpty(prefsUtil!!.getPlIdentifier())) {
            map[ApiConstants.PARAMS_GL_Q_G_ID] =  prefsUtil!!.getPlIdentifier()
        }else{
            map[ApiConstants.PARAMS_GL_Q_G_ID] = qgId
        }

        // Replaces any PQ_FATHER_NAME taken from fatherName, so the father/husband field wins when
        // both exist.
        if(fatherHusbandName != null){
            map[ApiConstants.PQ_FATHER_NAME] = fatherHusbandName!!.value
        }
        if(::userRelation.isInitialized){
            map[ApiConstants.PQ_RelationType] = userRelation.value
        }
        if(::totalEmiAmount.isInitialized){
            map[ApiConstants.PQ_OverallEmi] = totalEmiAmount.value
        }
        if(::modeOfIncomeVerification.isInitialized){
            map[ApiConstants.PQ_Mode_of_income_verification] = modeOfIncomeVerification.getSelectedLabel()
        }
        if(officeMobileNo != null){
            map[ApiConstants.PQ_OFFICE_MOBILE] = officeMobileNo!!.getValue()
        }
        if(officialDesignation != null){
            // Replaces the PQ_DESIGNATION text taken from designation when the office designation
            // dropdown exists.
            map[ApiConstants.PQ_DESIGNATION] = officialDesignation!!.getValue()
        }
        if(typeOfAddressDoc != null){
            map[ApiConstants.KEY_ADDRESS_PROOF_TYPE] = typeOfAddressDoc!!.getSelectedKey()
        }


        Logger3.log("AdditionalApi", map.toString())

        // Collects which of the nine reference field names the server required. Each present name
        // maps to itself, and the map travels under "fieldListKey" to the next step.
        val fieldListKey=hashMapOf<String,String>()
        if (availableFields!!.containsKey("Reference1Name")) {
            fieldListKey["Reference1Name"]="Reference1Name"
        }
        if (availableFields!!.containsKey("Reference2Name")) {
            fieldListKey["Reference2Name"]="Reference2Name"
        }
        if (availableFields!!.containsKey("Reference1Relation")) {
            fieldListKey["Reference1Relation"]="Reference1Relation"
        }
        if (availableFields!!.containsKey("Reference2Relation")) {
            fieldListKey["Reference2Relation"]="Reference2Relation"
        }
        if (availableFields!!.containsKey("Reference1Number")) {
            fieldListKey["Reference1Number"]="Reference1Number"
        }
        if (availableFields!!.containsKey("Reference2Number")) {
            fieldListKey["Reference2Number"]="Reference2Number"
        }
        if (availableFields!!.containsKey("Reference3Name")) {
            fieldListKey["Reference3Name"]="Reference3Name"
        }
        if (availableFields!!.containsKey("Reference3Relation")) {
            fieldListKey["Reference3Relation"]="Reference3Relation"
        }
        if (availableFields!!.containsKey("Reference3Number")) {
            fieldListKey["Reference3Number"]="Reference3Number"
        }
        // With references pending, the whole map, including fieldListKey, travels in the bundle
        // with response code 11. When arguments exist, they are written into directly. On the checklist
        // (isPartOfStepper), the references are a step of their own: the details are sent here.
        if(fieldListKey.size>0 && !isFormReady){
            map["fieldListKey"]=fieldListKey
            val re = FlowResult()
            re.stage = 4
            re.message = "Success"
            re.progress = 50
            re.params = map
            // The map is a HashMap and therefore Serializable, so it goes into the bundle as a
            // whole.
            var bundle: Bundle? = arguments ?: Bundle()
            bundle?.putSerializable("referenceKeyValue", map)
            if (::referenceData.isInitialized) bundle?.putParcelable("referenceValue", referenceData)
            progressBar?.let { it.dismiss() }
            (activity as FragCallBackInterface).onFormComplete(
                11,
                "Success",
                null,
                bundle
            )
        }else {

            // Submitting path. Analytics falls back to "0" and an empty screen name when the
            // values are missing.
            val analyticsId = nbfcId ?: "0"
            val screenName = applicantSession?.getPageId() ?: ""
            Analytics.trackEvent(
                "PL_AdditionalDetails_Submit",
                analyticsId,
                screenName
            )
            // Only this path calls the submit endpoint. The reference hand-off above sends nothing
            // to the server.
            pqAdditionalDetailViewModel.fetchPqAdditional(map).observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<PqAdditionalResponse> {
                    override fun onChanged(additionalDetailResponse: PqAdditionalResponse) {
                        // The progress bar is dismissed first for every status, so no outcome
                        // leaves it showing.
                        if (progressBar != null) {
                            progressBar!!.dismiss()
                        }
                        when (additionalDetailResponse.info.status) {
                            100 -> {
                                // The unique id and stepper flag are stored, and the refresh is
                                // sent, before the activity moves on with code 12 (on the checklist, 81: the step is done).
                                UserSessionManager.getInstance(activity).setNbfcUserUniqueId(additionalDetailResponse.data.userUniqueId)

                                prefsUtil!!.setStepperShown(true)
                                sendRefreshMessage()
                                val bundle = arguments ?: Bundle()
                                (activity as FragCallBackInterface).onFormComplete(
                                    if (isFormReady) 81 else 12,
                                    "Success",
                                    additionalDetailResponse,
                                    bundle
                                )

                            }
                            401 -> {
                                AppUtils.showAuthFailure(
                                    activity,
                                    "Your session has been expired."
                                )
                            }
                            else -> {
                                AlertDialogHelper.showMessageDialog(
                                    this@PqAdditionalDetailsFormFrag.activity,
                                    "Alert",
                                    additionalDetailResponse.info.message,
                                    "Ok"
                                )
                            }
                        }
                    }

                })

        }
    }

    /**
     * Filled by AndroidSupportInjection.inject in onCreate and handed out by androidInjector.
     */
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    /**
     * Factory for both ViewModels in onViewCreated. It is injected before super.onCreate, so it is
     * ready by the time the view is created.
     */
    @Inject
    lateinit var viewModelProvidersFactory: ViewModelFactory

    /**
     * Gives child components the dispatcher injected in onCreate.
     */
    override fun androidInjector(): AndroidInjector<Any> = dispatchingAndroidInjector

    /**
     * The returned name is also part of the layout tag set in initialization.
     */
    override fun getScreenName(): String {

        return "PqAdditionalDetailsFormFrag"
    }

    /**
     * Same pattern as the other section streams: the subscriber is stored in observerFifthSecHalf
     * and receives false at once.
     */
    fun fifthSecHalfStream(): Observable<Boolean> {
        return object : Observable<Boolean>() {
            override fun subscribeActual(observer: Observer<in Boolean>) {
                observerFifthSecHalf = observer
                observerFifthSecHalf.onNext(false)
            }
        }
    }

    /**
     * Stores the terms section subscriber in observerTncSecHalf and starts that section as false.
     */
    fun tncSecHalfStream(): Observable<Boolean> {
        return object : Observable<Boolean>() {
            override fun subscribeActual(observer: Observer<in Boolean>) {
                observerTncSecHalf = observer
                observerTncSecHalf.onNext(false)
            }
        }
    }

    /**
     * Fetches the dropdown contents for this nbfcId and fills the five server-backed dropdowns
     * that initialization created with empty lists. A dropdown is filled only when both the widget
     * and its list are non-null.
     */
    fun loadAddFieldsData() {
        progressBar!!.show()
        val apiUrl = ApiKeys.GEN_ADD_FIELDS_URL + "?nbfcid=$nbfcId"

        pqAdditionalDetailViewModel.fetchGenAddFields(apiUrl).observe(viewLifecycleOwner) { res: GenAddFieldsResponse ->
            progressBar?.dismiss()

            // 100 is success, 401 an expired session
            when(res.info.status){
                100 -> {
                    progressBar?.dismiss()
                    // A status-100 response must carry data, or the !! throws. The data is stored
                    // for the reference hand-off in hitApi.
                    val data = res.data!!
                    referenceData = data

                    // Set the industry list for industry ISIC dropdown :-
                    if(industryIsic != null && data.industryIsic != null){
                        industryIsic!!.setDropDownList(data.industryIsic!!)
                    }

                    //Set the organisation type dropdown list :-
                    if(typeOfOrg != null && data.typeOfOrg != null ) {
                        typeOfOrg!!.setDropDownList(data.typeOfOrg!!)
                    }

                    //Set the otherDocumentType dropdown list :-
                    if(otherDocumentType != null && data.otherDocumentType != null){
                        otherDocumentType!!.setDropDownList(data.otherDocumentType!!)
                    }
                    //Set the reference dropdown list :-

                    if(reference != null && data.reference != null){

                        // reference and profession arrive as name lists and are converted, so each
                        // option's name and value are the same string.
                        val options = toDropDownOptions(data.reference!!)
                        reference!!.setDropDownList(options)
                    }

                    //Set the additional fields profession dropdown list :-

                    if(profession != null && data.profession != null){

                        val options = toDropDownOptions(data.profession!!)
                        profession!!.setDropDownList(options)
                    }
                }

                401 -> {
                    progressBar?.dismiss()
                    AppUtils.showAuthFailure(activity, "Your session has been expired.")
                }
                else -> {
                    progressBar?.dismiss()
                    AlertDialogHelper.showMessageDialog(activity, "Alert", res.info.message, "Ok")
                }
            }
        }
    }

    /**
     * A non-empty state or city from the lookup is filled in and locked. An empty one unlocks the
     * field and leaves its text as it was. Example: a non-empty state with an empty city fills and
     * locks the state while the city stays editable. district and locality are not read.
     */
    override fun onPinCodeResolved(state: String?, city: String?, district: String?, locality: String?) {
        if (TextUtils.isEmpty(state).not()) {
            if (cityAndStateWidgetPQ != null) {
                cityAndStateWidgetPQ!!.setStateText(state)
                cityAndStateWidgetPQ!!.setStateEnabled(false)
            }
        } else {
            if (cityAndStateWidgetPQ != null) {
                cityAndStateWidgetPQ!!.setStateEnabled(true)
            }
        }
        if (TextUtils.isEmpty(city).not()) {
            if (cityAndStateWidgetPQ != null) {
                cityAndStateWidgetPQ!!.setCityText(city)
                cityAndStateWidgetPQ!!.setCityEnabled(false)
            }
        } else {
            if (cityAndStateWidgetPQ != null) {
                cityAndStateWidgetPQ!!.setCityEnabled(true)
            }
        }
    }

    /** The same state/city prefill when the lookup comes through PinCodeWidget's listener. */
    override fun stateCityName(state: String?, city: String?, stdCode: String?, district: String?, stateId: String?) {
        onPinCodeResolved(state, city, stdCode, district)
    }

    /**
     * Does nothing when the fragment is not attached to an activity.
     */
    override fun hideKeyboard() {
        activity?.let { AppUtils.hideKeyboard(it) }
    }

    // Turns each name into a dropdown option that uses the name for both of its values
    fun toDropDownOptions(list: ArrayList<CustomName>): ArrayList<BusinessOption> {
        val options = ArrayList<BusinessOption>()
        for (customName in list) {
            val option = BusinessOption()
            option.setName(customName.name)
            option.setValue(customName.name)
            options.add(option)
        }
        return options
    }

    /**
     * Built only in initialization for the listed nbfcId values, then copied into the two lateinit
     * terms fields.
     */
    var tnCDialogWidgetPartner1: TncWidget3? = null

    var   tnCDialogWidgetPartner2: TncWidget3? = null

    var   alternateNo: PhoneNumberField? = null

    /**
     * Builds the form into mainLayout: a header, then one widget per required field name in
     * availableFields, then the submit button, and finally the industry and dropdown requests. It
     * must run only after availableFields is set, since every block reads it with !!.
     */
    override fun initialization(rootView: View) {
        val nestedScrollView: NestedScrollView =
            rootView.findViewById(R.id.scrollView)

        val linAdditionalFormFrag =
            rootView.findViewById<LinearLayout>(R.id.mainLayout)
        // The tag joins category, the screen name and subcatorder with commas.
        linAdditionalFormFrag.tag = "$category,${getScreenName()},$subcatorder"
        // applicationId, from the imgUrl argument, becomes the header image, or an empty string
        // when it was never set.
        HeaderWidget.Builder(linAdditionalFormFrag).title("Additional Details").subTitle("").imageUrl(if (::applicationId.isInitialized) applicationId else "").build()

        //01
        if (availableFields!!.containsKey("FathersFullName")) {
            fatherName =
                FullNameField(linAdditionalFormFrag!!, "Father's Full Name", "e.g Ravi Verma ", true)
            fatherName!!.setErrorMsg("Please enter your father's full name")
            fatherName!!.setSv(nestedScrollView)
            // The father's name field requests focus as the first input of the form.
            fatherName!!.requestNameFocus()
          }

        //02
        if (availableFields!!.containsKey("MothersFullName")) {
            motherName =
                FullNameField(linAdditionalFormFrag!!, "Mother's Full Name", "e.g Meena Rao", true)
            motherName!!.setErrorMsg("Please enter your mother's full name")
            motherName!!.setSv(nestedScrollView)
        }
        //01
        if (availableFields!!.containsKey("Designation")) {
            designation = AddressWidget2(linAdditionalFormFrag!!, "Designation", "")
            designation!!.setErrorMsg("Please enter your designation")
            designation!!.sv = nestedScrollView

        }
        //02
        if (availableFields!!.containsKey("AlternateContactNo")) {
            alternateContactNo = PhoneNumberField(linAdditionalFormFrag!!)
            alternateContactNo!!.setScrollView(nestedScrollView)
            alternateContactNo!!.setContainerVisibility(View.VISIBLE)
            alternateContactNo!!.setHint("Alternate Contact Number")
            alternateContactNo!!.setErrorMsg("Please enter alternate contact number")
            alternateContactNo!!.applySmallTextSize()
        }


        //03 current address on Aadhar
        if (availableFields!!.containsKey("CurrentAddressOnAadhaar")) {
            currentAddOnAdhar =
                YesNoOptionView(linAdditionalFormFrag!!, "Is your current address on Aadhar",YesNoOptionView.Option(getString(R.string.yes), "1"),
                    YesNoOptionView.Option(getString(R.string.no), "0"), null)
            currentAddOnAdhar!!.setErrorMsg("Please select is your current address on Aadhar")
            currentAddOnAdhar!!.highlightTitle()
            currentAddOnAdhar!!.setScrollView(nestedScrollView)

        }

//04
        val mobileAadharYes = YesNoOptionView.Option(getString(R.string.yes), "1")
        // For this question Yes maps to "1" and No to "2".
        val mobileAadharNo = YesNoOptionView.Option(getString(R.string.no), "2")
        if (availableFields!!.containsKey("MobileLinkedToAadhar")) {
            mobileAadhar =
                YesNoOptionView(linAdditionalFormFrag!!, "Mobile Linked to Aadhaar", mobileAadharYes,
                    mobileAadharNo, null)
            mobileAadhar!!.setErrorMsg("Please enter mobile number linked to aadhaar")
            mobileAadhar!!.highlightTitle()
            mobileAadhar!!.setScrollView(nestedScrollView)
        }


//05
        if (availableFields!!.containsKey("WorkEmailId")) {
            etEmailWidget = EmailWidget4(linAdditionalFormFrag!!, "Work Email Id",true)
            etEmailWidget!!.setSv(nestedScrollView)
        }

        //06
        if (availableFields!!.containsKey("ModeOfIncome")) {
            modeOfIncome = DropDownWidget(
                linAdditionalFormFrag!!,
                "Mode of income",
                "Mode of Income",
                "Select mode of income",
                object : DropDownWidget.OnItemSelectedListener {
                    // A key of "BT" in any case shows the bank picker, and any other key hides it.
                    // hitApi applies the same test to decide whether the bank key is sent.
                    override fun onItemSelected(selectedItem: BusinessOption) {
                        val modeOfIncomeSelected = selectedItem.key
                        if (modeOfIncomeSelected.equals("BT", true)) {
                            bankSearchWidgetNew!!.setViewVisibility(true)
                        } else {
                            bankSearchWidgetNew!!.setViewVisibility(false)
                        }
                    }
                },
                SalaryModeList.getSalaryListPQ()
            )
            modeOfIncome!!.setErrorMsg("Please select mode of income")
            modeOfIncome!!.setScrollView(nestedScrollView)


            bankSearchWidgetNew = BankSpinnerView(
                linAdditionalFormFrag!!,
             getString(R.string.salary_income_pq),
               getString(R.string.salary_income_pq),
               SalaryModeList().salaryList
            )
            bankSearchWidgetNew!!.setErrorMsg("Please select bank")
            bankSearchWidgetNew!!.setParentScrollView(nestedScrollView)
            bankSearchWidgetNew!!.setKeyboardController(this)
            // The bank picker starts hidden until an income mode with key "BT" is chosen.
            bankSearchWidgetNew!!.setViewVisibility(false)
        }

        //07
        val permanentOption = YesNoOptionView.Option("Permanent", "0")
        val contractOption = YesNoOptionView.Option("Contract", "1")
        if (availableFields!!.containsKey("TypeOfSalariedEmployment")) {
            salariedEmployment =
                YesNoOptionView(linAdditionalFormFrag!!, "Type of salaried employment",
                    permanentOption,
                    contractOption,
                    null
                )
            salariedEmployment!!.setErrorMsg("Please select type of salaried employment")
            salariedEmployment!!.highlightTitle()
            salariedEmployment!!.setScrollView(nestedScrollView)
        }
        //08
        if (availableFields!!.containsKey("NatureOfBusiness")) {
            typeOfBuisness = FullNameField(linAdditionalFormFrag!!, "Type of Business", "e.g Network Marketing ", false)
            typeOfBuisness!!.setErrorMsg("Please enter type of business")
            typeOfBuisness!!.setSv(nestedScrollView)
        }


        //09
        if (availableFields!!.containsKey("PurposeOfLoan")) {
            purposeOfLoan = DropDownWidget(
                linAdditionalFormFrag!!,
                "Purpose of loan",
                "Purpose of Loan",
                "Select purpose of Loan",
                null,
                StaticDataModel.getPurposeOfLoan()
            )
            purposeOfLoan!!.setErrorMsg("Please select purpose of loan")
            purposeOfLoan!!.setScrollView(nestedScrollView)
        }

        // 9.1


        if (availableFields!!.containsKey("LoanPurpose")) {

            // If both PurposeOfLoan and LoanPurpose are required, this block replaces
            // purposeOfLoan. The streams, hitApi and the click checks then use only this second
            // widget.
            purposeOfLoan = DropDownWidget(
                linAdditionalFormFrag!!,
                "Purpose of loan",
                "Purpose of Loan",
                "Select purpose of Loan",
                null,
                StaticDataModel.getPurposeOfLoanDMI()
            )
            purposeOfLoan!!.setErrorMsg("Please select purpose of loan")
            purposeOfLoan!!.setScrollView(nestedScrollView)
        }

        //09.2
        if (availableFields!!.containsKey("TypeOfOrganisation")) {
            typeOfCompany = DropDownWidget(
                linAdditionalFormFrag!!,
                "Type of Organization",
                "Type of Organization",
                "Select type of Organization",
                null,
                StaticDataModel.getCompanyType()
            )
            typeOfCompany!!.setErrorMsg("Please select type of Organization")
            typeOfCompany!!.setScrollView(nestedScrollView)
        }
        if (availableFields!!.containsKey("TypeOfOrg")) {
            // Starts with an empty list, which loadAddFieldsData fills later. The same holds for
            // industryIsic, otherDocumentType, profession and reference below.
            typeOfOrg = DropDownWidget(
                linAdditionalFormFrag!!,
                "Type of Organization",
                "Type of Organization",
                "Select type of Organization",
                null,
                (ArrayList<BusinessOption>())
            )
            typeOfOrg!!.setErrorMsg("Please select type of Organization")
            typeOfOrg!!.setScrollView(nestedScrollView)
        }
        if (availableFields!!.containsKey("IndustryIsic")) {
            industryIsic = DropDownWidget(
                linAdditionalFormFrag!!,
                "Type Of Industry",
                "Type of Industry",
                "Select type Of Industry",
                null,
                (ArrayList<BusinessOption>())
            )
            industryIsic!!.setErrorMsg("Please select type of industry")
            industryIsic!!.setScrollView(nestedScrollView)
        }

        if (availableFields!!.containsKey("OtherDocType")) {
            otherDocumentType = DropDownWidget(
                linAdditionalFormFrag!!,
                "Other Document Type",
                "Other Document Type",
                "Select Other Document Type",
                null,
                (ArrayList<BusinessOption>())
            )
            otherDocumentType!!.setErrorMsg("Please select other document type")
            otherDocumentType!!.setScrollView(nestedScrollView)
        }

        if (availableFields!!.containsKey("OtherDocNo")) {
            otherDocNo = AddressWidget2(linAdditionalFormFrag!!, "Other Document Number", "")
            otherDocNo!!.setErrorMsg("Please enter other document number")
            otherDocNo!!.sv = nestedScrollView
        }

        if (availableFields!!.containsKey("Profession")) {

            profession = DropDownWidget(
                linAdditionalFormFrag!!,
                "Profession",
                "Profession",
                "Select Profession",
                null,
                (ArrayList<BusinessOption>())
            )
            profession!!.setErrorMsg("Please select profession")
            profession!!.setScrollView(nestedScrollView)
        }

        if (availableFields!!.containsKey("Reference")) {
            reference = DropDownWidget(
                linAdditionalFormFrag!!,
                "Reference",
                "Reference",
                "Select Reference",
                null,
                (ArrayList<BusinessOption>())
            )
            reference!!.setErrorMsg("Please select reference")
            reference!!.setScrollView(nestedScrollView)
        }
        //09.3
        if (availableFields!!.containsKey("TypeOfIndustry")) {
            typeOfIndustry = DropDownWidget(
                linAdditionalFormFrag!!,
                "Type of Industry",
                "Type of Industry",
                "Select type of Industry",
                null,
                StaticDataModel.getIndustryType()
            )
            typeOfIndustry!!.setErrorMsg("Please select type of Industry")
            typeOfIndustry!!.setScrollView(nestedScrollView)
        }


        //Res total year
        if (availableFields!!.containsKey("LivingSince")) {
            // Each option's key is the upper bound in months. hitApi divides that key into years
            // and remaining months.
            val resYearsList = ArrayList<BusinessOption>()
            var resYearsObj =   BusinessOption()
            resYearsObj.value = "Below 3 Months"
            resYearsObj.key="3"
            resYearsList.add(resYearsObj)
              resYearsObj =   BusinessOption()
            resYearsObj.value = "3 - 6 Months"
            resYearsObj.key="6"
            resYearsList.add(resYearsObj)

              resYearsObj = BusinessOption()
            resYearsObj.value = "6 - 12 Months"
            resYearsObj.key="12"
            resYearsList.add(resYearsObj)

              resYearsObj =   BusinessOption()
            resYearsObj.value = "12 - 24 Months"
            resYearsObj.key="24"
            resYearsList.add(resYearsObj)

            resYearsObj =     BusinessOption()
            resYearsObj.value = "More than 24 Months"
            resYearsObj.key="36"
            resYearsList.add(resYearsObj)


            resTotalYear = DropDownWidget(
                linAdditionalFormFrag!!,
                "How long have you been staying here?",
                "Living Since",
                "Select Living Since",
                null,
                resYearsList
            )
            val resErrorMsg = resources.getString(R.string.res_empty)
            resTotalYear!!.setErrorMsg(resErrorMsg)
            resTotalYear!!.setScrollView(nestedScrollView)
        }

        //010
        val singleOption = YesNoOptionView.Option(getString(R.string.single), "0")
        val marriedOption = YesNoOptionView.Option(getString(R.string.married), "1")
        if (availableFields!!.containsKey("MaritalStatus")) {
            maritalStatus =
                YesNoOptionView(linAdditionalFormFrag!!, "Marital Status", singleOption,
                    marriedOption, null)
            maritalStatus!!.setErrorMsg("Please select marital status")
            maritalStatus!!.highlightTitle()
            maritalStatus!!.setScrollView(nestedScrollView)

        }

        //011
        if (availableFields!!.containsKey("EmployerCategory")) {
            empCategory = BankSpinnerView(linAdditionalFormFrag!!, "Employer Category",
                "Employer Category", "Employer Category", ArrayList(),
                object : BankSpinnerView.OnBankSelectedListener {

                    // Clears the sub-category choice, then shows the cached list for this industry
                    // key or requests it. Nothing happens when no sub-category widget exists.
                    override fun onBankSelected(selectedBank: BusinessOption) {
                        if (empSubCategory != null) {
                            empSubCategory!!.reset()
                            if (industryCache.containsKey(selectedBank.key)) {
                                empSubCategory!!.updateBankList(
                                    industryCache[selectedBank.key]!!
                                )
                            } else {
                                getSubCategories(selectedBank.key)
                            }
                        }
                    }


                })
            empCategory!!.setErrorMsg("Please select Employer Category")
            empCategory!!.setParentScrollView(nestedScrollView)
        }

        //012 -1
        if (availableFields!!.containsKey("EmployerSubcategory")) {
            empSubCategory = BankSpinnerView(linAdditionalFormFrag!!, "Employer Sub Category",
                "Employer Sub Category", "Employer Sub Category", ArrayList(), null)
            empSubCategory!!.setErrorMsg("Please select Employer Sub Category")
            empSubCategory!!.setParentScrollView(nestedScrollView)
        }
        //012 -2
        if (availableFields!!.containsKey("NumberofDependents")) {
            dependent = DropDownWidget(linAdditionalFormFrag!!, "No. of Dependents",
                "No. of Dependents", "Select No. of Dependents", null, StaticDataModel.getNoOfDependents())
            dependent!!.setErrorMsg("Please select No. of Dependents")
            dependent!!.setScrollView(nestedScrollView)
        }
        // Its Yes/No value is both sent by hitApi and checked by the third section in
        // buttonEnableObserver.
        if (availableFields!!.containsKey("MailingAddressIsCurrent")) {
            mailingAddressAsCurrent =
                YesNoOptionField(linAdditionalFormFrag!!, "Mailing address as current",
                    YesNoOptionField.OptionItem(getString(R.string.yes), "1"), YesNoOptionField.OptionItem(getString(R.string.no), "0"), null)
            mailingAddressAsCurrent!!.setErrorMsg("Please select Mailing address as current")
            mailingAddressAsCurrent!!.applyTitleColor()
            mailingAddressAsCurrent!!.setScrollView(nestedScrollView)
        }

        if (availableFields!!.containsKey("Religion")) {

            religion = DropDownWidget(linAdditionalFormFrag!!, "Religion",
                "Religion", "Select Religion", object : DropDownWidget.OnItemSelectedListener {
                    override fun onItemSelected(selectedItem: BusinessOption) {
                        // When religionCategory was created, the category dropdown is shown on any
                        // religion pick and is never hidden again.
                        if (::religionCategory.isInitialized) religionCategory.setViewVisibility(true)
                    }

                }, StaticDataModel.getReligion())
            religion!!.setErrorMsg("Please select your Religion")
            religion!!.setScrollView(nestedScrollView)
        }

        if (availableFields!!.containsKey("Category")) {
            religionCategory = DropDownWidget(linAdditionalFormFrag!!, "Category",
                "Category", "Select Category", null, StaticDataModel.getReligionCategory())
            religionCategory!!.setErrorMsg("Please select your Category")
            religionCategory!!.setScrollView(nestedScrollView)
        }

        // The category dropdown stays hidden until a religion is picked
        if (availableFields!!.containsKey("Religion") && ::religionCategory.isInitialized) {
            // Runs only after the Category block, because religionCategory does not exist before
            // that. Skipped when the Category key is absent.
            // The category dropdown stays hidden until the listener on religion shows it.
            religionCategory!!.setViewVisibility(false)
        }


        if (availableFields!!.containsKey("IsCurrentAddressSameAsPermanent")) {
            hasCurrentPermaSame =
                YesNoOptionView(linAdditionalFormFrag!!, "Is permanent as same as current?",
                    YesNoOptionView.Option(getString(R.string.yes), "1"),
                    YesNoOptionView.Option(getString(R.string.no), "0"),
                    object : YesNoOptionView.StatusListener {
                        // Compares the tapped option's label with the Yes string, ignoring case.
                        // Yes hides the permanent-address widgets and marks the address verified.
                        // Any other status, including null, shows them again. The null and
                        // isInitialized checks skip widgets the server did not ask for.
                        override fun empStatus(status: String?) {
                            if (status != null && status.equals(getString(R.string.yes), true)) {
                                etPincodeWidget?.setViewVisibility(false)
                                if (::addressLineOne.isInitialized) addressLineOne.setViewVisibility(false)
                                if (::addressLineTwo.isInitialized) addressLineTwo.setViewVisibility(false)
                                locality?.setViewVisibility(false)
                                cityAndStateWidgetPQ?.setCityStateVisible(false)
                                isAddressVerified = true
                                if (::resType.isInitialized) resType.setViewVisibility(false)

                            } else {
                                etPincodeWidget?.setViewVisibility(true)
                                if (::addressLineOne.isInitialized) addressLineOne.setViewVisibility(true)
                                if (::addressLineTwo.isInitialized) addressLineTwo.setViewVisibility(true)
                                locality?.setViewVisibility(true)
                                cityAndStateWidgetPQ?.setCityStateVisible(true)
                                isAddressVerified = false
                                if (::resType.isInitialized) resType.setViewVisibility(true)
                            }
                        }

                    })
            hasCurrentPermaSame!!.setErrorMsg("Please select Is permanent as same as current")
            hasCurrentPermaSame!!.highlightTitle()
            hasCurrentPermaSame!!.setScrollView(nestedScrollView)
        }

        if (availableFields!!.containsKey("PermanentAddresstype")) {

            resType = DropDownWidget(linAdditionalFormFrag!!, "Select your permanent residence type",
                "Permanent residence type", "Permanent residence type", null,
                ResidentialList.getPermanentResidentialList())
            val resErrorMsg = getString(R.string.invalid_res_type_per)
            resType!!.setErrorMsg(resErrorMsg)
            resType!!.setScrollView(nestedScrollView)
        }
        if (availableFields!!.containsKey("PermanentAddressPincode")) {
            // The fragment is passed as the lookup listener, so a resolved pincode fills and locks
            // the city/state widget created further down.
            etPincodeWidget = PinCodeWidget3(linAdditionalFormFrag!!, "Permanent Residence Pincode", this)
            val pinCodeEmptyWarning = resources.getString(R.string.pincode_empty)
            etPincodeWidget!!.setErrorMsg(pinCodeEmptyWarning)
            etPincodeWidget!!.setSv(nestedScrollView)

        }
        if (availableFields!!.containsKey("PermanentAddressLine1")) {
            val flatNoMaxLength = intArrayOf(25, 80)
            addressLineOne = HouseAndStreetWidget(
                linAdditionalFormFrag!!, "Permanent Residential Address", "House No.",
                "eg: HN 402", "eg: Madhur Apartments", *flatNoMaxLength
            )
            addressLineOne!!.setErrorMessages("Enter house number", "Enter street name")
            addressLineOne!!.setErrorMsg("Please enter complete address")
            addressLineOne!!.applyHintColor()
            addressLineOne!!.setSv(nestedScrollView)
        }
        if (availableFields!!.containsKey("PermanentAddressLine2")) {
            addressLineTwo = AddressWidget2(linAdditionalFormFrag!!, "Area Locality", "eg: Saket")
            addressLineTwo!!.setErrorMsg("Please enter area locality")
            addressLineTwo!!.sv = nestedScrollView
        }

        if (availableFields!!.containsKey("Landmark")) {
            locality = AddressWidget2(linAdditionalFormFrag!!, "LandMark", "eg: Saket")
            locality!!.setErrorMsg("Please enter landmark")
            locality!!.sv = nestedScrollView
        }

        // One city/state widget serves both keys, so it is created when either key is required.
        if (availableFields!!.containsKey("PermanentAddressCity")||availableFields!!.containsKey("PermanentAddressState")) {
            cityAndStateWidgetPQ = CityStateWidget(linAdditionalFormFrag!!, State().stateList)
            cityAndStateWidgetPQ!!.setScrollView(nestedScrollView)
        }
        if (availableFields!!.containsKey("CurrentlandMark")) {
            localityCurrent = AddressWidget2(linAdditionalFormFrag!!, "Current Address LandMark", "eg: Saket")
            localityCurrent!!.setErrorMsg("Please enter current address landmark")
            localityCurrent!!.sv = nestedScrollView
        }
        if (availableFields!!.containsKey("OfficelandMark")) {
            localityOffice = AddressWidget2(linAdditionalFormFrag!!, "Office LandMark", "eg: Saket")
            localityOffice!!.setErrorMsg("Please enter office landmark")
            localityOffice!!.sv = nestedScrollView
        }

        // Runs after every permanent-address widget has been built, because the same-address
        // listener acts only on taps. Until the user picks No, these widgets start hidden.
        if (availableFields!!.containsKey("IsCurrentAddressSameAsPermanent")) {
            if (etPincodeWidget != null)
                etPincodeWidget!!.setViewVisibility(false)
            if (::resType.isInitialized)
                resType!!.setViewVisibility(false)

            if (::addressLineOne.isInitialized)
                addressLineOne!!.setViewVisibility(false)

            if (::addressLineTwo.isInitialized)
                addressLineTwo!!.setViewVisibility(false)

            if (locality != null)
                locality!!.setViewVisibility(false)

            if (cityAndStateWidgetPQ != null)
                cityAndStateWidgetPQ!!.setCityStateVisible(false)
            isAddressVerified = true
        } else
            isAddressVerified = false


        if (availableFields!!.containsKey("FatherHusbandName")) {
            fatherHusbandName =
                FullNameField(linAdditionalFormFrag!!, "Father/Husband Full Name", "e.g Xxxxx Kumar ", true)
            fatherHusbandName!!.setErrorMsg("Please enter your father's/husband's full name")
            fatherHusbandName!!.setSv(nestedScrollView)
        }
        if (!nbfcId.isNullOrEmpty())
        {
            // These nbfcId values get two partner consent widgets. They are also stored in the
            // lateinit terms fields, which buttonEnableObserver, prefillData and onClick test.
            if(nbfcId == "118"||nbfcId == "121"||nbfcId == "126")
            {
                val partnerText = "I hearby authorize Acme Loans" + " & " + "Contoso Credit Ltd (CCL)"
                val tncTextsPartner1 = ArrayList<String>()
                tncTextsPartner1.add(partnerText)
                tncTextsPartner1.add(" for contacting me (vide telephone, SMS, mail, E-mail, whatsapp etc.) ")
                tncTextsPartner1.add(" to explain the Pre-qualified loan product and any such promotional schemes and/or activities as they may require.")
                tncTextsPartner1.add(" I also agree to the Privacy Policy and Terms and Conditions of Acme Loans")
                val textPa = "I hearby authorize Acme Loans" + " to collect and share my personal information to " +
                        "Contoso Credit Ltd (CCL)" + " for my Loan Application"
                val tncTextsPartner2 = java.util.ArrayList<String>()
                tncTextsPartner2.add(textPa)
                tnCDialogWidgetPartner1 = TncWidget3.TncWidgetBuilder(linAdditionalFormFrag!!)
                    .withTextLists(tncTextsPartner1, null, null)
                    .withScrollView(nestedScrollView)
                    .withEventInterface(this)
                    .withErrorMessage("Please accept terms and conditions")
                    .build()
                tnCDialogWidgetPartner2 =
                    TncWidget3.TncWidgetBuilder(linAdditionalFormFrag!!)
                        .withTextLists(tncTextsPartner2, null, null)
                        .withScrollView(nestedScrollView)
                        .withEventInterface(this)
                        .withErrorMessage("Please accept terms and conditions")
                        .build()
                // The !! holds because both widgets were built just above.
                tnCDialogWidgetPiramal1 = tnCDialogWidgetPartner1!!
                tnCDialogWidgetPiramal2 = tnCDialogWidgetPartner2!!
            }
        }


        if (availableFields!!.containsKey("UserRelation")) {
            userRelation = DropDownWidget(linAdditionalFormFrag!!, "User Relation",
                "User Relation", "Select User Relation", ItemSelectedListener(), SalaryModeList.getUserRelationPQ())
            userRelation!!.setErrorMsg("Please select one of the below")
            userRelation!!.setWidgetName("USER_RELATION")
            userRelation!!.setScrollView(nestedScrollView)
        }

        if (availableFields!!.containsKey("OverallEMI")) {
            totalEmiAmount = SalaryInputWidget2(linAdditionalFormFrag!!,"Overall Emi")
            totalEmiAmount!!.setSv(nestedScrollView)
            totalEmiAmount!!.setViewHint("Overall Emi")
            totalEmiAmount!!.applySecondaryColor()
            totalEmiAmount!!.setErrorMsg("Please enter your total emi amount")
            totalEmiAmount!!.setErrorMsg2(getString(R.string.emi_overall_min))
            totalEmiAmount!!.setErrorMsg3(getString(R.string.emi_overall_max))
            totalEmiAmount!!.setNbfcId(nbfcId!!)

        }



        if (availableFields!!.containsKey("ModeofIncomeVerification")) {
            modeOfIncomeVerification =
                YesNoOptionView(linAdditionalFormFrag!!, "Mode of Income Verification", YesNoOptionView.Option("BankStatement", "1"),
                    YesNoOptionView.Option("Netbanking", "0"), null)
            modeOfIncomeVerification!!.setErrorMsg("Please select mode of income verification")
            modeOfIncomeVerification!!.highlightTitle()
            modeOfIncomeVerification!!.setScrollView(nestedScrollView)
        }

        if (availableFields!!.containsKey("OfficeMobile")) {
            officeMobileNo = PhoneNumberField(linAdditionalFormFrag!!)
            officeMobileNo!!.setScrollView(nestedScrollView)
            officeMobileNo!!.setContainerVisibility(View.VISIBLE)
            officeMobileNo!!.setHint("Office Mobile Number")
            officeMobileNo!!.setErrorMsg("Please enter office Mobile number")
            officeMobileNo!!.applySmallTextSize()
        }

        if (availableFields!!.containsKey("DesignationDropDown")) {
            officialDesignation = DropDownWidget(linAdditionalFormFrag!!, "Office Designation",
                "Office Designation", "Select Office Designation", null, SalaryModeList.getOfficeDesignationPQ())
            officialDesignation!!.setErrorMsg("Please select one of the below")

            officialDesignation!!.setWidgetName("OFFICE_DESIGNATION")
            officialDesignation!!.setScrollView(nestedScrollView)
        }

        if (availableFields!!.containsKey("AddressProofType")) {
            val dropDownWidget4Builder = DropDownWidget4.Builder(linAdditionalFormFrag!!)
                .withTitle("Type of Address Proof")
                .withErrorMessage("Please select Type of Address Proof")
                .withPopupTitle("Type of Address Proof")
                .withWidgetName("TYPE_OF_ADDRESS_PROOF")
                .withEventInterface(this)
                .withScrollView(nestedScrollView)
                .withType(DropDownWidget4.DropDownType.CUSTOM)
           val cc=BusinessModelUic.getAddressProofListPQAdditional()
            // The builder receives the fragment as its event interface, and hitApi sends the
            // selected key of this dropdown rather than its label.
            typeOfAddressDoc = dropDownWidget4Builder.withDropDownList(cc)
                .withDropDownListener(DropDownAnalyticsListener())
                .build()
        }

        if (availableFields!!.containsKey("AddressProofDocNo")) {
            otherDocNo = AddressWidget2(linAdditionalFormFrag!!, "Document Number", "")
            otherDocNo!!.setErrorMsg("Please enter document number")
            otherDocNo!!.sv = nestedScrollView
        }
        // The button is added after every widget block and starts with the disabled drawable.
        // buttonEnableObserver later swaps the drawable, but clicks always reach onClick, which
        // checks isSameAddress.
        btCheckAvailOffer = PrimaryButton(context, "Submit")
        btCheckAvailOffer!!.isAllCaps = false
        btCheckAvailOffer!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        btCheckAvailOffer!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        btCheckAvailOffer!!.background = ContextCompat.getDrawable(requireContext(), R.drawable.button_pq_new_diaable)
        btCheckAvailOffer!!.applyStyle()
        linAdditionalFormFrag.addView(btCheckAvailOffer)
        btCheckAvailOffer!!.setOnClickListener(this)



        // The industry list is requested only when the employer-category widget exists. Both
        // requests share the one progressBar.
        if (::empCategory.isInitialized) {
            fetchIndustryList()
        }
        loadAddFieldsData()
        Analytics.logEvent("PL_AdditionallDetails_Landed",nbfcId?:"0",applicantSession?.getPageId()?:"")
     }

    /**
     * isValid checks the two lender widgets only when they are initialized, and only inside the
     * office designation branch.
     */
    lateinit var tnCDialogWidgetLender1: TncWidget

    lateinit var tnCDialogWidgetLender2: TncWidget

    /**
     * A quick first pass used by onClick. It checks a handful of widgets in order and returns
     * false at the first failure, leaving the other widgets to the checks in onClick.
     */
    override fun isValid(): Boolean {

        if (otherDocNo != null && !otherDocNo!!.isValid()) return false
        if (this::fatherName.isInitialized && !fatherName.checkValidity()) return false
        if (motherName != null && !motherName!!.checkValidity()) return false

        if (designation != null && !designation!!.isValid()) return false
        if (this::alternateContactNo.isInitialized && !alternateContactNo.isValid()) return false
        if (this::currentAddOnAdhar.isInitialized && !currentAddOnAdhar.isValid()) return false
        if (this::mobileAadhar.isInitialized && !mobileAadhar.isValid()) return false
        if (officeMobileNo != null && !officeMobileNo!!.isValid()) return false
        // The terms widgets are only checked together with the official designation field.
        if (officialDesignation != null) {
            if (!officialDesignation!!.isValid()) return false
            if (this::tnCDialogWidgetLender1.isInitialized && !tnCDialogWidgetLender1.validate()) return false
            if (this::tnCDialogWidgetLender2.isInitialized && !tnCDialogWidgetLender2.validate()) return false
        }

        return true
    }

    override fun onClick(view: View) {
        // Both the quick isValid pass and the combined section flag must hold. Otherwise the else
        // branch below chooses an alert message.
        if (this.isValid() && isSameAddress)
        {

            // Logged before any per-widget check, so it records every click that passes the first
            // gate, even one that later fails validation.
            Analytics.trackEvent(
                ADDITIONAL_DETAIL_QA,
                "Main",
                btCheckAvailOffer!!.text.toString(),
                nbfcId
            )
            // Taken only when the work email widget exists and is visible. Otherwise the same
            // chain of widget checks runs synchronously in the else branch.
            if (etEmailWidget != null && etEmailWidget!!.isViewVisible()) {
                val validationData = ValidationData()
                validationData.widget = this.etEmailWidget
                validationData.value = this.etEmailWidget!!.value
                // Email validation runs on the Schedulers.io() scheduler and delivers its result on
                // AndroidSchedulers.mainThread(), so every check below runs in onNext, after onClick has already returned.
                Observable.just(validationData).map(EmailIsValidFunction)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<ValidationData> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onNext(t: ValidationData) {
                            // If the email fails, the checks are skipped and the email widget is
                            // flagged below with the message EmailIsValidFunction filled in.
                            if (t.isValid) {
                                run checks@{
                                    if (!etEmailWidget!!.checkGmailSuggestion(etEmailWidget!!.value)) {
                                        if (modeOfIncome != null) {
                                            if (!modeOfIncome!!.isValid()) return@checks
                                            if (!bankSearchWidgetNew!!.isValid()) return@checks
                                        }
                                        if (::salariedEmployment.isInitialized && !salariedEmployment!!.isValid()) return@checks
                                        if (typeOfBuisness != null && !typeOfBuisness!!.validateBusinessType()) return@checks
                                        if (::purposeOfLoan.isInitialized && !purposeOfLoan!!.isValid()) return@checks
                                        if (industryIsic != null && !industryIsic!!.isValid()) return@checks
                                        if (otherDocumentType != null && !otherDocumentType!!.isValid()) return@checks
                                        if (typeOfOrg != null && !typeOfOrg!!.isValid()) return@checks
                                        if (reference != null && !reference!!.isValid()) return@checks
                                        if (profession != null && !profession!!.isValid()) return@checks
                                        if (typeOfCompany != null && !typeOfCompany!!.isValid()) return@checks
                                        if (typeOfIndustry != null && !typeOfIndustry!!.isValid()) return@checks
                                        if (::resType.isInitialized && !resType!!.isValid()) return@checks
                                        if (::resTotalYear.isInitialized && !resTotalYear!!.isValid()) return@checks
                                        if (::modeOfIncomeVerification.isInitialized && !modeOfIncomeVerification!!.isValid()) return@checks
                                        if (::maritalStatus.isInitialized && !maritalStatus!!.isValid()) return@checks
                                        if (::empCategory.isInitialized && !empCategory!!.isValid()) return@checks
                                        if (empSubCategory != null && !empSubCategory!!.isValid()) return@checks
                                        if (::dependent.isInitialized && !dependent!!.isValid()) return@checks
                                        if (mailingAddressAsCurrent != null && !mailingAddressAsCurrent!!.isValid()) return@checks
                                        if (::religion.isInitialized && !religion!!.isValid()) return@checks
                                        if (::religionCategory.isInitialized && !religionCategory!!.isValid()) return@checks
                                        if (::hasCurrentPermaSame.isInitialized && !hasCurrentPermaSame!!.isValid()) return@checks
                                        if (etPincodeWidget != null && !etPincodeWidget!!.isValid()) return@checks
                                        if (::addressLineOne.isInitialized && !addressLineOne!!.isValid()) return@checks
                                        if (::addressLineTwo.isInitialized && !addressLineTwo!!.isValid()) return@checks
                                        if (locality != null && !locality!!.isValid()) return@checks
                                        if (cityAndStateWidgetPQ != null && !cityAndStateWidgetPQ!!.validate()) return@checks
                                        if (localityCurrent != null && !localityCurrent!!.isValid()) return@checks
                                        if (localityOffice != null && !localityOffice!!.isValid()) return@checks
                                        if (fatherHusbandName != null && !fatherHusbandName!!.checkValidity()) return@checks
                                        if (::userRelation.isInitialized && !userRelation!!.isValid()) return@checks
                                        if (::totalEmiAmount.isInitialized && !totalEmiAmount!!.validateEmiAmount()) return@checks
                                        if (typeOfAddressDoc != null && !typeOfAddressDoc!!.validate()) return@checks
                                        // nbfcId "83" submits through the consent dialog, and
                                        // every other id calls hitApi directly.
                                        if (nbfcId.equals("83", false)) {
                                            showTnCDialog()
                                        } else {
                                            hitApi()
                                        }
                                        // This return leaves onNext itself, because run is inline,
                                        // so a successful submit skips the email error flag below.
                                        return
                                    }
                                }
                            }
                            // The email is invalid, a mail suggestion is pending or a field failed: flag the email widget
                            t.widget!!.setViewError(null, t.errorMessage)
                            t.widget!!.setFocusable(true)
                        }

                        // Errors from the email check are ignored, so nothing changes on screen if
                        // it throws.
                        override fun onError(e: Throwable) {}
                        override fun onComplete() {}
                    })
            } else {
                // Runs the widget checks synchronously, in order, and stops the click at the first
                // widget that fails.
                if (modeOfIncome != null) {
                    if (!modeOfIncome!!.isValid()) {
                        return
                    }
                    if (!bankSearchWidgetNew!!.isValid()) return
                }
                if (::salariedEmployment.isInitialized && !salariedEmployment!!.isValid()) return
                if (typeOfBuisness != null && !typeOfBuisness!!.validateBusinessType()) return
                if (::purposeOfLoan.isInitialized && !purposeOfLoan!!.isValid()) return
                if (industryIsic != null && !industryIsic!!.isValid()) return
                if (otherDocumentType != null && !otherDocumentType!!.isValid()) return
                if (typeOfOrg != null && !typeOfOrg!!.isValid()) return
                if (reference != null && !reference!!.isValid()) return
                if (profession != null && !profession!!.isValid()) return
                if (typeOfCompany != null && !typeOfCompany!!.isValid()) return
                if (typeOfIndustry != null && !typeOfIndustry!!.isValid()) return
                if (::resType.isInitialized && !resType!!.isValid()) return
                if (::resTotalYear.isInitialized && !resTotalYear!!.isValid()) return
                if (::maritalStatus.isInitialized && !maritalStatus!!.isValid()) return
                if (::empCategory.isInitialized && !empCategory!!.isValid()) return
                if (empSubCategory != null && !empSubCategory!!.isValid()) return
                if (::dependent.isInitialized && !dependent!!.isValid()) return
                if (mailingAddressAsCurrent != null && !mailingAddressAsCurrent!!.isValid()) return
                if (::religion.isInitialized && !religion!!.isValid()) return
                if (::religionCategory.isInitialized && !religionCategory!!.isValid()) return
                if (::hasCurrentPermaSame.isInitialized && !hasCurrentPermaSame!!.isValid()) return
                if (etPincodeWidget != null && !etPincodeWidget!!.isValid()) return
                if (::addressLineOne.isInitialized && !addressLineOne!!.isValid()) return
                if (::addressLineTwo.isInitialized && !addressLineTwo!!.isValid()) return
                if (locality != null && !locality!!.isValid()) return
                if (cityAndStateWidgetPQ != null && !cityAndStateWidgetPQ!!.validate()) return
                if (localityCurrent != null && !localityCurrent!!.isValid()) return
                if (localityOffice != null && !localityOffice!!.isValid()) return
                if (fatherHusbandName != null && !fatherHusbandName!!.checkValidity()) return
                if (::userRelation.isInitialized && !userRelation!!.isValid()) return
                if (::totalEmiAmount.isInitialized && !totalEmiAmount!!.validateEmiAmount()) return
                if (typeOfAddressDoc != null && !typeOfAddressDoc!!.validate()) return
                if (nbfcId.equals("83", false)) {
                    showTnCDialog()
                } else {
                    hitApi()
                }
            }
        }
        else{
            // The message depends on the partner terms state. If the first widget exists and is
            // unaccepted, the accept prompt is shown. If the second widget is missing or accepted,
            // "Enter valid details." is shown, and otherwise the accept prompt. Example: with both
            // terms accepted but a field empty, the user sees "Enter valid details.".
            if (::tnCDialogWidgetPiramal1.isInitialized && !tnCDialogWidgetPiramal1!!.isTermAccepted()) {
                AlertDialogHelper.showMessageDialog(
                    activity,
                    "Alert",
                    "Kindly Accept the Terms and Conditions to proceed",
                    "Ok"
                )

            } else if (!::tnCDialogWidgetPiramal2.isInitialized) {
                AlertDialogHelper.showMessageDialog(
                    activity,
                    "Alert",
                    "Enter valid details.",
                    "Ok"
                )

            } else if (tnCDialogWidgetPiramal2!!.isTermAccepted()) {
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

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, the order Dagger's Android support expects, so the
        // injected factory and injector exist before the view is created.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.frag_pq_additional_form, container, false)
    }

    override fun onRequestSuccess(response: BaseResponse) {

    }

    /**
     * Each resume makes the root view focusable and focused, so its key listener receives key
     * events and passes them to callBackPressed. The early return covers a resume with no view.
     */
    override fun onResume() {
        super.onResume()
        if (view == null) {
            return
        }
        requireView().isFocusableInTouchMode = true
        requireView().requestFocus()
        requireView().setOnKeyListener(View.OnKeyListener { view: View, keyCode: Int, keyEvent: KeyEvent ->
            callBackPressed(view, keyCode, keyEvent)
        })
    }

    /**
     * Order matters here. The ViewModels, progress bar and arguments are set first, then rootView,
     * and last the field-list request, whose callback needs all of them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            pqAdditionalDetailViewModel = ViewModelProvider(this, viewModelProvidersFactory).get(PqAdditionalViewModel::class.java)
            applicantSession = ViewModelProvider(this, viewModelProvidersFactory).get(
                PLViewModel::class.java
            )
        } catch (e: IllegalArgumentException) {
            // The exception is only recorded to Crashlytics, and the method carries on.
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        progressBar = FenlaNixProgressBarV2(activity, false)
        // Each argument is taken only when it is present and non-empty. Otherwise the default
        // stays, so nbfcId keeps "0" and qgId stays null.
        if (arguments != null && requireArguments().containsKey("imgUrl")
            && !TextUtils.isEmpty(requireArguments().getString("imgUrl"))) {
            applicationId = requireArguments().getString("imgUrl")
        }

        if (arguments != null && requireArguments().containsKey("nbfcID")
            && !TextUtils.isEmpty(requireArguments().getString("nbfcID"))) {
            nbfcId = requireArguments().getString("nbfcID")
        }
        if (arguments != null && requireArguments().containsKey("qgid")
            && !TextUtils.isEmpty(requireArguments().getString("qgid"))) {
            qgId = requireArguments().getString("qgid")
        }
        if (arguments != null && requireArguments().containsKey("isPartOfStepper")) {
            // A missing isPartOfStepper key leaves isFormReady false, which selects the reference
            // hand-off and the code 12 path in hitApi.
            isFormReady = requireArguments().getBoolean("isPartOfStepper")
        }
        this.rootView = view



        fetchAdditionalFields()


    }

    /**
     * Copies the profile's permanent state, city, pincode, house and street, and area into
     * whichever widgets exist, then wires the button streams. Each call to buttonEnableObserver
     * subscribes a new set of chains and replaces the stored section observers.
     */
    override fun prefillData() {

        if(data != null) {
            if (cityAndStateWidgetPQ != null) {
                // Uses the same lock rule as onPinCodeResolved: a non-empty value is filled and
                // locked, and an empty value leaves the field editable.
                if (!TextUtils.isEmpty(data!!.residential_info.per_state)) {
                    cityAndStateWidgetPQ!!.setStateText(data!!.residential_info.per_state)
                    cityAndStateWidgetPQ!!.setStateEnabled(false)
                } else {
                    cityAndStateWidgetPQ!!.setStateEnabled(true)
                }
                if (!TextUtils.isEmpty(data!!.residential_info.per_city)) {
                    cityAndStateWidgetPQ!!.setCityText(data!!.residential_info.per_city)
                    cityAndStateWidgetPQ!!.setCityEnabled(false)
                } else {
                    cityAndStateWidgetPQ!!.setCityEnabled( true)
                }
            }

            if (!TextUtils.isEmpty(data!!.residential_info.per_pin)) {
                if (etPincodeWidget != null) {
                    etPincodeWidget!!.preFillingData(data!!.residential_info.per_pin)
                }
            }


            if (::addressLineOne.isInitialized && !TextUtils.isEmpty(data!!.residential_info.li_per_house_no)) {
                val addr = data!!.residential_info.res_address
                // The value is split only when both res_address and li_per_house_no contain a
                // comma. Example: "12B,MG Road" gives house "12B" and street "MG Road". Without a
                // comma in both, the house is left empty and the whole value becomes the street.
                if (addr.contains(",") && data!!.residential_info.li_per_house_no.contains(",")) {
                    // The part before the first comma is the house, the rest the street.
                    val house_and_street = data!!.residential_info.li_per_house_no
                        .substring(
                            0,
                            data!!.residential_info.li_per_house_no.indexOf(
                                ",",
                                0
                            )
                        )
                    val street = data!!.residential_info.li_per_house_no.replace(
                        "$house_and_street,", ""
                    )
                    addressLineOne.setHouseAndStreet(house_and_street, street)
                } else {
                    addressLineOne.setHouseAndStreet("", data!!.residential_info.li_per_house_no
                    )
                }
            }


            if (::addressLineTwo.isInitialized && !TextUtils.isEmpty(data!!.residential_info.li_per_area)) {
                addressLineTwo.preFillingData(data!!.residential_info.li_per_area)
            }

        }

        // Reached whether or not data was set, so the streams are wired on every successful
        // profile response.
        buttonEnableObserver()

        // Both partner terms are pre-ticked after the streams are wired, and only when the listed
        // nbfcId created both widgets.
        if( ::tnCDialogWidgetPiramal1.isInitialized && ::tnCDialogWidgetPiramal2.isInitialized ) {
            tnCDialogWidgetPiramal1.setAcceptedState(true)
            tnCDialogWidgetPiramal2.setAcceptedState(true)
        }
    }

    override fun trackComponentEvent(
        eventName: String,
        bundle: Bundle
    ) {

    }

    override fun trackComponentErrorEvent(
        eventName: String,
        t: Throwable,
        bundle: Bundle
    ) {

    }

    companion object {
        /** The submit click's analytics event, as on the PL additional details screen. */
        private const val ADDITIONAL_DETAIL_QA = "AddnlForm1"

        /**
         * Judged by position rather than by parameter name. buttonEnableObserver passes eight
         * strings and, as the seventh argument, a Boolean. The result is true only when every
         * string is non-empty and the Boolean is true.
         */
        private fun areFirstSectionValid(
            banKAccNo: String,
            ifsc: String,
            totalInCome: String,
            salIncome: String,
            modeOfIncome: String,
            salariedEmp: String,
            prefModeOfIncome: Boolean,
            existingEmi: String,
            totalEmi: String,
        ): Boolean {
            return !(
                    banKAccNo.isEmpty() ||
                            ifsc.isEmpty() ||
                            totalInCome.isEmpty() ||
                            salIncome.isEmpty() ||
                            modeOfIncome.isEmpty() ||
                            salariedEmp.isEmpty() ||
                            existingEmi.isEmpty() ||
                            totalEmi.isEmpty()

                    ) && prefModeOfIncome
        }

        /**
         * Judged by position. The third argument is the Boolean flag and the other eight are
         * texts, and all of them must be non-empty with the flag true.
         */
        private fun areSecondSectionValid(
            address: String,
            addressTwo: String,
            hasMailingAddressAsCurrent: Boolean,
            addressLineOne: String,
            locality: String,
            pincode: String,
            city: String,
            state: String,
            typeAdd: String,
        ): Boolean {
            return !(address.isEmpty() ||
                    addressTwo.isEmpty() ||
                    addressLineOne.isEmpty() ||
                    locality.isEmpty() ||
                    pincode.isEmpty() ||
                    city.isEmpty() ||
                    state.isEmpty() ||
                    typeAdd.isEmpty()) && hasMailingAddressAsCurrent
        }

        /**
         * Judged by position. The fifth argument is the Boolean flag, and the eight strings must
         * all be non-empty with the flag true.
         */
        private fun areThirdSectionValid(
            organiName: String,
            industryType: String,
            prof: String,
            des: String,
            numberOfYear: Boolean,
            companyContactNo: String,
            desg: String,
            paySlip: String,
            comName: String,
        ): Boolean {
            return !(organiName.isEmpty() ||
                    industryType.isEmpty() ||
                    prof.isEmpty() ||
                    des.isEmpty() ||
                    companyContactNo.isEmpty() ||
                    desg.isEmpty() ||
                    paySlip.isEmpty() ||
                    comName.isEmpty()) && numberOfYear
        }

        /**
         * Calls func with the two arguments and returns its result unchanged.
         */
        private fun invokeBiFunction(
            func: (Any?, Any?) -> Boolean,
            num1: Any?,
            num2: Any?,
        ):
                Boolean {
            return func(num1, num2)
        }

        /**
         * True only when all six section flags are true. A single false, such as unaccepted terms,
         * keeps the submit button disabled.
         */
        private fun allSectionsValid(
            section1: Boolean,
            section2: Boolean,
            section3: Boolean,
            section4: Boolean,
            section5: Boolean,
            section6: Boolean,
        ): Boolean {
            return section1 && section2 && section3 && section4 && section5 && section6
        }
    

        /**
         * Sets sessionManager and prefsUtil on a new fragment. prefsUtil must be non-null, because
         * the request builders dereference it with !!.
         */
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
 * This mapper changes the ValidationData it is given in place and returns that same object. It runs
 * on the io scheduler, so it asks an EmailWidget4 for the check that only fills the data (valid and
 * message) and touches none of its views. A null widget, or one of another type, passes through unchanged.
 */
private object EmailIsValidFunction : Function1<ValidationData, ValidationData> {

    override fun invoke(t: ValidationData): ValidationData {

        return (t.widget as? EmailWidget4)?.isValid(t) ?: t
    }
}
