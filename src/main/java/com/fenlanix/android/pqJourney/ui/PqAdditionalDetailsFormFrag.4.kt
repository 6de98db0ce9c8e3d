package com.fenlanix.android.pqJourney.ui

import android.os.Bundle
import android.text.TextUtils
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.pqJourney.Model.GenAddFieldsData
import com.fenlanix.android.pqJourney.Model.PqAdditionalResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import unnamed.Analytics
import unnamed.ApiConstants
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.AddressWidget2
import unnamed.AppUtils
import unnamed.BankSpinnerView
import unnamed.CityStateWidget
import unnamed.DropDownWidget
import unnamed.DropDownWidget4
import unnamed.EmailWidget4
import unnamed.EventInterface
import unnamed.FlowResult
import unnamed.FormCompleteListener
import unnamed.FullNameField
import unnamed.HouseAndStreetWidget
import unnamed.KeyboardController
import unnamed.Logger3
import androidx.lifecycle.Observer
import unnamed.PLViewModel
import unnamed.PhoneNumberField
import unnamed.PinCodeWidget3
import unnamed.PqAdditionalViewModel
import unnamed.SalaryInputWidget2
import unnamed.UserSessionManager
import unnamed.ViewModelFactory
import unnamed.YesNoCurrentPermanentView
import unnamed.YesNoOptionField
import unnamed.YesNoOptionView

class PqAdditionalDetailsFormFrag : BaseFragment(), FormCompleteListener ,PinCodeWidget3.PinCodeListener,
    KeyboardController, EventInterface {
    private lateinit var etEmailWidget: EmailWidget4
    private lateinit var userRelation: DropDownWidget
    private lateinit var reference: DropDownWidget
    private lateinit var fatherName: FullNameField
    private lateinit var fatherHusbandName: FullNameField
    private lateinit var motherName: FullNameField
    private lateinit var alternateContactNo: PhoneNumberField
    private lateinit var mobileAadhar: YesNoOptionView
    private lateinit var dependent: DropDownWidget
    private lateinit var referenceData: GenAddFieldsData
    private lateinit var totalEmiAmount: SalaryInputWidget2
    private lateinit var salariedEmployment: YesNoOptionView
    private lateinit var modeOfIncome: DropDownWidget
    private lateinit var resType: DropDownWidget
    private var progressBar: FenlaNixProgressBarV2? = null
    private lateinit var applicationId: String
    private lateinit var sessionManager: ViewModelFactory
    private var availableFields: HashMap<String, String>? = null
    private var nbfcId: String? = null
    private lateinit var resTotalYear: DropDownWidget
    private lateinit var designation: AddressWidget2
    private lateinit var officeMobileNo: PhoneNumberField
    private lateinit var typeOfCompany: DropDownWidget
    private lateinit var typeOfIndustry: DropDownWidget
    private lateinit var industryIsic: DropDownWidget
    private lateinit var typeOfOrg: DropDownWidget
    private lateinit var typeOfBuisness: FullNameField
    private lateinit var currentAddOnAdhar: YesNoOptionView
    private lateinit var officialDesignation:DropDownWidget
    private lateinit var mailingAddressAsCurrent:YesNoOptionField
    private lateinit var maritalStatus: YesNoOptionView
    private lateinit var religion: DropDownWidget
    private lateinit var religionCategory: DropDownWidget
    private lateinit var profession: DropDownWidget
    private lateinit var empCategory: BankSpinnerView
    private lateinit var empSubCategory: BankSpinnerView
    private lateinit var purposeOfLoan:DropDownWidget
    private lateinit var typeOfAddressDoc:DropDownWidget4
    private lateinit var addressLineOne:HouseAndStreetWidget
    private lateinit var addressLineTwo:AddressWidget2
    private lateinit var etPincodeWidget: PinCodeWidget3
    private lateinit var locality:AddressWidget2
    private lateinit var cityAndStateWidgetPQ: CityStateWidget
    private lateinit var hasCurrentPermaSame:YesNoCurrentPermanentView
    private lateinit var localityCurrent:AddressWidget2
    private lateinit var localityOffice:AddressWidget2
    private lateinit var pqAdditionalDetailViewModel: PqAdditionalViewModel
    private lateinit var bankSearchWidgetNew: BankSpinnerView
    private lateinit var otherDocumentType: DropDownWidget
    private lateinit var otherDocNo:AddressWidget2
    lateinit var prefsUtil: UserSessionManager
    private var qgId: String? = null
    private var applicantSession:PLViewModel?=null
    private lateinit var modeOfIncomeVerification: YesNoOptionView
    /**
     * Builds the additional-details request from only the widgets that were created, then either
     * hands off to the reference step or submits. progressBar must already be set, and the
     * activity must implement FragCallBackInterface.
     */
    private fun hitApi() {
        progressBar!!.show()

        val map = hashMapOf<String, Any?>()
        map[ApiConstants.NBFC_ID] = nbfcId

        // Optional fields - only sent when the widget was created
        if (::fatherName.isInitialized) map[ApiConstants.PQ_FATHER_NAME] = fatherName.value
        if (::motherName.isInitialized) map[ApiConstants.PQ_MOTHER_NAME] = motherName.value
        if (::designation.isInitialized) map[ApiConstants.PQ_DESIGNATION] = designation.value
        if (::alternateContactNo.isInitialized) map[ApiConstants.PQ_ALT_MOBILE_NUMBER] = alternateContactNo.value
        if (::currentAddOnAdhar.isInitialized) map[ApiConstants.PQ_CURRENT_ADDRESS_AADHAAR] = currentAddOnAdhar.value
        if (::etEmailWidget.isInitialized) map[ApiConstants.PQ_WORK_EMAIL_ID] = etEmailWidget.value
        if (::mobileAadhar.isInitialized) map[ApiConstants.PQ_MOBILE_LINKED_AADHAR] = mobileAadhar.value
        // The value put first is always replaced below. For "BT" the selected bank key is sent in
        // its place, so bankSearchWidgetNew must be initialized whenever that option can be
        // chosen.
        if (::modeOfIncome.isInitialized) {
            map[ApiConstants.PQ_MODE_OF_INCOME]= modeOfIncome.value
            if (modeOfIncome.getKey().equals("BT", ignoreCase = true)) {
                map[ApiConstants.PQ_MODE_OF_INCOME] = bankSearchWidgetNew.getSelectedKey()
            } else {
                map[ApiConstants.PQ_MODE_OF_INCOME] = modeOfIncome.getKey()
            }
        }
        if (::empCategory.isInitialized) map[ApiConstants.KEY_EMPLOYER_CATEGORY] = empCategory.value
        if (::empSubCategory.isInitialized) map[ApiConstants.KEY_EMPLOYER_SUB_CATEGORY] = empSubCategory.value
        if (::typeOfBuisness.isInitialized) map[ApiConstants.PQ_TYPE_OF_BUISNESS] = typeOfBuisness.value
        if (::resType.isInitialized) map[ApiConstants.PQ_PERMANENT_ADDRESS_TYPE] = resType.value
        // The key is a month count split into whole years and leftover months. For example, a key
        // of "30" sends 2 years and 6 months, and "11" sends 0 years and 11 months.
        if (::resTotalYear.isInitialized) {
            // Split the selected month count into years and remaining months
            val totalMonths = AppUtils.parseIntSafeAlt( resTotalYear.getKey())
            val years = totalMonths / 12
            val remainingMonths = totalMonths % 12

            map[ApiConstants.PQ_YEAR_IN_PER_ADD] = years.toString()
            map[ApiConstants.PQ_MONTH_IN_PER_ADD] = remainingMonths.toString()
        }
        if (::salariedEmployment.isInitialized) map[ApiConstants.PQ_TYPE_OF_SALARIED_EMPLOYMENT] = salariedEmployment.getSelectedLabel()
        if (::purposeOfLoan.isInitialized) map[ApiConstants.PQ_TYPE_OF_PURPOSE_OF_LOAN] = purposeOfLoan.value
        // This uses the same key as empCategory above. Because it runs later, industryIsic wins
        // when both widgets exist.
        if (::industryIsic.isInitialized) map[ApiConstants.KEY_EMPLOYER_CATEGORY] = industryIsic.value
        if (::otherDocumentType.isInitialized) map[ApiConstants.KEY_OTHER_DOC_TYPE] = otherDocumentType.value
        if (::otherDocNo.isInitialized) {
            // availableFields must be non-null here. The same widget fills the address-proof
            // number when that field is offered, and the other-document number otherwise.
            if (availableFields!!.containsKey("AddressProofDocNo")) {
                map[ApiConstants.KEY_ADDRESS_PROOF_DOC_NUMBER] = otherDocNo.value
            } else {
                map[ApiConstants.KEY_OTHER_DOC_NO] = otherDocNo.value
            }
        }
        if (::typeOfOrg.isInitialized) map[ApiConstants.KEY_COMPANY_CATEGORY] = typeOfOrg.value
        if (::reference.isInitialized) map[ApiConstants.KEY_REFERENCE_CATEGORY] = reference.value
        if (::profession.isInitialized) map[ApiConstants.KEY_PROFESSION_CATEGORY] = profession.value
        // This shares KEY_COMPANY_CATEGORY with typeOfOrg, and as the later write it overrides it.
        if (::typeOfCompany.isInitialized) map[ApiConstants.KEY_COMPANY_CATEGORY] = typeOfCompany.value
        if (::typeOfIndustry.isInitialized) map[ApiConstants.PQ_TYPE_OF_INDUSTRY] = typeOfIndustry.value
        if (::maritalStatus.isInitialized) map[ApiConstants.marital] = maritalStatus.value
        if (::dependent.isInitialized) map[ApiConstants.PQ_DEPENDENT] = dependent.getKey()
        if (::mailingAddressAsCurrent.isInitialized) map[ApiConstants.PQ_MAILING_ADDRESS_AS_CURRENT] = mailingAddressAsCurrent.value
        if (::religion.isInitialized) map[ApiConstants.PQ_RELIGION] = religion.getKey()
        if (::religionCategory.isInitialized) map[ApiConstants.PQ_RELIGION_CATEGORY] = religionCategory.getKey()
        if (::hasCurrentPermaSame.isInitialized) map[ApiConstants.IS_PER_ADD_SAME] = hasCurrentPermaSame.value
        if (::etPincodeWidget.isInitialized) {
            // Hidden address widgets are left out of the map entirely rather than sent empty.
            if (etPincodeWidget.isViewVisible()) {
                map[ApiConstants.LOC_PER_PINCODE] = etPincodeWidget.value
            }
        }
        if (::addressLineOne.isInitialized) {
            if (addressLineOne.isViewVisible()) {
                map[ApiConstants.LOC_PER_ADDRESS1] = addressLineOne.value
            }
        }
        if (::addressLineTwo.isInitialized) {
            if (addressLineTwo.isViewVisible()) {
                map[ApiConstants.LOC_PER_ADDRESS2] = addressLineTwo.value
            }
        }
        if (::locality.isInitialized) {
            if (locality.isViewVisible()) {
                map[ApiConstants.PQ_LANDMARK] = locality.value
            }
        }
        if (::cityAndStateWidgetPQ.isInitialized) {
            // State and city are sent as a pair, and only while that widget is shown.
            if (cityAndStateWidgetPQ.isCityStateVisible()) {
                map[ApiConstants.LOC_PER_STATE] =  cityAndStateWidgetPQ.getStateText()
                map[ApiConstants.LOC_PER_CITY] =  cityAndStateWidgetPQ.getCityText()
            }
        }
        if (::localityCurrent.isInitialized) {
            map[ApiConstants.PQ_CURRENT_LANDMARK] = localityCurrent.value
        }
        if (::localityOffice.isInitialized) {
            map[ApiConstants.PQ_OFFICE_LANDMARK] = localityOffice.value
        }

        // Mandatory fields
        map[ApiConstants.PQ_MODE] = "3"


        // A stored PL identifier takes priority. qgId is the fallback and may itself be null.
        if(!TextUtils.isEmpty(prefsUtil.getPlIdentifier())) {
            map[ApiConstants.PARAMS_GL_Q_G_ID] =  prefsUtil.getPlIdentifier()
        }else{
            map[ApiConstants.PARAMS_GL_Q_G_ID] = qgId
        }

        // This overwrites any father name set earlier, so the father/husband field wins when both
        // exist.
        if(::fatherHusbandName.isInitialized){
            map[ApiConstants.PQ_FATHER_NAME] = fatherHusbandName.value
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
        if(::officeMobileNo.isInitialized){
            map[ApiConstants.PQ_OFFICE_MOBILE] = officeMobileNo.value
        }
        if(::officialDesignation.isInitialized){
            // This replaces the designation text set earlier with the dropdown value.
            map[ApiConstants.PQ_DESIGNATION] = officialDesignation.value
        }
        if(::typeOfAddressDoc.isInitialized){
            map[ApiConstants.KEY_ADDRESS_PROOF_TYPE] = typeOfAddressDoc.getSelectedKey()
        }


        Logger3.log("AdditionalApi", map.toString())

        // Each reference field offered for this lender is recorded by name. If any exist, the
        // request is not sent here and goes on to the reference step instead.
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
        // with response code 11. When arguments exist, they are written into directly.
        if(fieldListKey.size>0){
            map["fieldListKey"]=fieldListKey
            val re = FlowResult()
            re.level = 4
            re.value = "Success"
            re.rank = 50
            re.changedValue = map
            var bundle: Bundle? = arguments ?: Bundle()
            bundle?.putSerializable("referenceKeyValue", map)
            bundle?.putParcelable("referenceValue", referenceData)
            progressBar?.let { it.dismiss() }
            (activity as FragCallBackInterface).onFormComplete(
                responseCode = 11,
                message = "Success",
                response = null,
                args = bundle
            )
        }else {

            // "0" is used as the id when no NBFC id was given.
            val analyticsId = nbfcId ?: "0"
            val screenName = applicantSession?.pageId ?: ""
            Analytics.trackEvent(
                "PL_AdditionalDetails_Submit",
                analyticsId,
                screenName
            )
            pqAdditionalDetailViewModel.submitAdditionalDetails(map).observe(viewLifecycleOwner, object : Observer<PqAdditionalResponse> {
                    override fun onChanged(additionalDetailResponse: PqAdditionalResponse) {
                        if (progressBar != null) {
                            progressBar!!.dismiss()
                        }
                        // 100 is success, 401 ends the session, and any other status shows the
                        // server's message.
                        when (additionalDetailResponse.info.status) {
                            100 -> {
                                // The unique id and stepper flag are stored, and the refresh is
                                // sent, before the activity moves on with code 12.
                                UserSessionManager.getInstance(activity).setNbfcUserUniqueId(additionalDetailResponse.data.userUniqueId)

                                prefsUtil.setStepperShown(true)
                                sendRefreshMessage()
                                val bundle = arguments ?: Bundle()
                                (activity as FragCallBackInterface).onFormComplete(
                                    responseCode = 12,
                                    message = "Success",
                                    response = additionalDetailResponse,
                                    args = bundle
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
}
