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
import unnamed.TnCListener
import unnamed.TncWidget3
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory
import unnamed.YesNoCurrentPermanentView
import unnamed.YesNoOptionField
import unnamed.YesNoOptionView

class PqAdditionalDetailsFormFrag : BaseFragment(), TnCListener, PinCodeWidget3.PinCodeListener,
    KeyboardController, EventInterface {

    /**
     * Starts false.
     */
    private var isFormReady = false

    private lateinit var rootView: View

    @JvmField
    var sessionManager: ViewModelProviderFactory? = null

    @JvmField
    var androidInjector: DispatchingAndroidInjector<Any>? = null

    private lateinit var pqAdditionalDetailViewModel: PqAdditionalViewModel

    @JvmField
    var applicantSession: PLViewModel? = null

    var btCheckAvailOffer: ActionButton? = null
    var progressBar: FenlaNixProgressBarV2? = null

    @JvmField
    var etPincodeWidget: PinCodeWidget3? = null

    var tnCDialogWidget: TncWidget3? = null

    @JvmField
    var etEmailWidget: EmailWidget4? = null

    @JvmField
    var officeMobileNo: PhoneNumberField? = null
    var alternateContactNo: PhoneNumberField? = null
    private var observerAddressFirstHalf: Observer<in Boolean?>? = null
    /**
     * lateinit, so any use before addressSecHalfObservable() has a subscriber throws.
     */
    private lateinit var observerAddressSecHalf: Observer<in Boolean>
    private var observerThirdSecHalf: Observer<in Boolean?>? = null
    /**
     * Same rule as observerAddressSecHalf: unset until fourthSecHalfObservable() gets a
     * subscriber.
     */
    private lateinit var observerFourthSecHalf: Observer<in Boolean>
    private var observerFifth: Observer<in Boolean?>? = null
    private var observerSixth: Observer<in Boolean?>? = null
    var purposeOfLoan: DropDownWidget? = null

    @JvmField
    var cityAndStateWidgetPQ: CityStateWidget? = null
    var etPurposeOfLoan: DropDownWidget? = null
    var totalEmiAmount: SalaryInputWidget2? = null

    @JvmField
    var locality: AddressWidget2? = null

    @JvmField
    var localityCurrent: AddressWidget2? = null

    @JvmField
    var localityOffice: AddressWidget2? = null
    var resType: DropDownWidget4? = null
    var resTotalYear: DropDownWidget4? = null

    @JvmField
    var bankSearchWidgetNew: BankSpinnerView? = null
    var salariedEmployment: YesNoOptionView? = null
    var modeOfIncomeVerification: YesNoOptionView? = null
    var maritalStatus: YesNoOptionView? = null
    var mobileAadhar: YesNoOptionView? = null
    var currentAddOnAdhar: YesNoOptionView? = null
    var hasCurrentPermaSame: YesNoCurrentPermanentView? = null

    @JvmField
    var typeOfBuisness: FullNameField? = null

    @JvmField
    var fatherHusbandName: FullNameField? = null

    @JvmField
    var fatherName: FullNameField? = null

    @JvmField
    var motherName: FullNameField? = null
    var religion: DropDownWidget4? = null
    var religionCategory: DropDownWidget4? = null
    var dependent: DropDownWidget4? = null
    var userRelation: DropDownWidget4? = null

    @JvmField
    var otherDocNo: AddressWidget2? = null
    var addressLineOne: HouseAndStreetWidget? = null
    var addressLineTwo: AddressWidget2? = null

    @JvmField
    var mailingAddressAsCurrent: YesNoOptionField? = null
    var isSameAddress = false
    var isAddressVerified = false

    @JvmField
    var industryIsic: DropDownWidget4? = null

    @JvmField
    var reference: DropDownWidget4? = null

    @JvmField
    var typeOfCompany: DropDownWidget4? = null

    @JvmField
    var profession: DropDownWidget4? = null

    @JvmField
    var officialDesignation: DropDownWidget4? = null

    @JvmField
    var modeOfIncome: DropDownWidget4? = null

    @JvmField
    var typeOfAddressDoc: DropDownWidget4? = null

    @JvmField
    var otherDocumentType: DropDownWidget4? = null

    @JvmField
    var typeOfOrg: DropDownWidget4? = null

    @JvmField
    var typeOfIndustry: DropDownWidget4? = null

    @JvmField
    var designation: AddressWidget2? = null

    private lateinit var empCategory: BankSpinnerView

    @JvmField
    var empSubCategory: BankSpinnerView? = null
    private var additionalFieldsData: GenAddFieldsData? = null

    lateinit var prefsUtil: UserSessionManager
    private var applicationId: String? = null

    @JvmField
    var qgId: String? = null

    @JvmField
    var nbfcId: String? = null
    /**
     * Keyed by String and holding BusinessOption lists; starts empty.
     */
    private var industryCache: HashMap<String, ArrayList<BusinessOption>> = HashMap()

    // Keeps the subscriber so the address section can report its state later; starts as incomplete.
    private fun addressSecHalfObservable(): Observable<Boolean> {
        return object : Observable<Boolean>() {
            override fun subscribeActual(observer: Observer<in Boolean>) {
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

    private fun fetchIndustryList() {
        // Throws if progressBar has not been bound yet, before any request is made.
        progressBar!!.show()

        // A null qgId or nbfcId is interpolated as the literal text "null" in the query string,
        // not left out.
        val industryUrl = "${ApiConstants.INDUSTRY_URL}?qgid=$qgId&nbfcId=$nbfcId"
        pqAdditionalDetailViewModel.fetchIndustries(industryUrl)
            .observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<IndustryResponse> {
                override fun onChanged(industryResponse: IndustryResponse) {
                    progressBar?.dismiss()
                    // Status 100 means success and 401 means the session is no longer accepted;
                    // any other status shows the server's message to the user.
                    when (industryResponse.info.status) {
                        100 -> {
                            val responseData: IndustryResponseData = industryResponse.data
                            // The "industry" list from the response goes into the
                            // employment-category spinner; empCategory must already be initialised
                            // or this throws.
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
        // plIdentifier takes priority; qgId is sent only when plIdentifier is null or empty.
        if (!TextUtils.isEmpty(prefsUtil.plIdentifier)) {
            requestBody[ApiConstants.PARAMS_GL_Q_G_ID] = prefsUtil.plIdentifier
        } else {
            requestBody[ApiConstants.PARAMS_GL_Q_G_ID] = qgId
        }

        pqAdditionalDetailViewModel.fetchAdditionalFieldList(requestBody)
            .observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<AdditionalFieldListResponse> {
                override fun onChanged(response: AdditionalFieldListResponse) {
                    if (response.info.status == 100) {
                        val data = response.data
                        val fields = data.requiredFields

                        // Rebuilt on every successful response, so names from an earlier response
                        // do not linger; a name listed twice collapses to one entry.
                        availableFields = HashMap()
                        fields.forEach { field ->
                            availableFields!![field] = field
                        }

                        progressBar?.dismiss()
                        // rootView must already be assigned, because reading an unset lateinit
                        // throws. availableFields has just been replaced, so both calls below run
                        // after this response's field set is stored.
                        initialization(rootView)
                        triggerProfileData()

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
     * Maps each required field name to itself; null until the first successful
     * fetchAdditionalFields response.
     */
    private var availableFields: HashMap<String, String>? = null

    companion object {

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
            // Every text value must be non-empty and prefModeOfIncome must be true. Whitespace
            // such as " " counts as filled. For example, eight filled strings with
            // prefModeOfIncome = false still gives false.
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
         * addressTwo and typeAdd are required just like the other text fields.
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
            // A false hasMailingAddressAsCurrent fails the section even when all eight strings are
            // filled.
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
         * numberOfYear is a flag, not a count; only true can pass.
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
            // organiName, comName and both des/desg are each checked separately, so all of them
            // must be non-empty.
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
         * Calls func with the two arguments unchanged and returns its result; no type check is
         * made on num1 or num2.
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
         * True only when all six flags are true; evaluation stops at the first false.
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
    }
}
