/*
 * Collects the first onboarding step (full name, email, gender and, for the personal loan product,
 * a loan amount), checks it, and sends the user on to the next screen. A Proceed click runs the
 * async email check, then saveData, then either an email-validity API or the email-registered API.
 * Each API reply comes back through onRequestSuccess, which picks the next call by the response's
 * type. handleFlowType branches on the saved flow type into the personal loan form submit (behind
 * an SMS permission popup), the credit card form submit, or a smart-match lookup whose reply
 * arrives on smartMatchLiveData. Form values and matched details are kept in the onboarding data
 * held by prefUtils, which the prefill on entry reads back.
 */
package com.fenlanix.android.onBoarding.fragments

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.HomeRevamp.Model.SmartMatchApiResponse
import com.fenlanix.android.HomeRevamp.Model.SmartMatchApiResponse.SmartMatchDataRes
import com.fenlanix.android.HomeRevamp.ResponseModel.EmailValidationResponse
import com.fenlanix.android.HomeRevamp.ResponseModel.EmailVerificationResponse
import com.fenlanix.android.HomeRevamp.repo.BottomSheetsRepo
import com.fenlanix.android.HomeRevamp.repo.NameMatchLogic
import com.fenlanix.android.R
import com.fenlanix.android.activity.HelpDeskActivity
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.creditReport.BaseFragmentCR
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.SmsData
import com.fenlanix.android.newCC.model.BasicFormApiCCData
import com.fenlanix.android.onBoarding.OnBoardingActivity
import com.fenlanix.android.onBoarding.models.OnBoardingForm1
import com.fenlanix.android.onBoarding.models.OnBoardingForm2
import com.fenlanix.android.onBoarding.models.OnboardingData
import com.fenlanix.android.plRevamp.responseModel.BasicFormApiResponse
import com.fenlanix.android.views.SmsFetchJourney
import com.fenlanix.android.views.SmsPermActionListener
import org.json.JSONException
import org.json.JSONObject
import unnamed.ActionButton
import unnamed.AppUtils
import unnamed.Analytics
import unnamed.ApiConstants
import unnamed.ButtonClickListener
import androidx.core.content.ContextCompat
import unnamed.EmailInputWidget2
import unnamed.FlowTypes
import unnamed.InboxFacade
import unnamed.LoanAmountWidget2
import unnamed.MainViewModel
import androidx.lifecycle.MutableLiveData
import unnamed.NameFieldController
import unnamed.NetworkUtils2
import unnamed.OnboardingBasicBinding
import unnamed.OnboardingFlowUtils
import unnamed.PlConstants
import unnamed.RemoteConfigManager
import unnamed.SelectionField
import unnamed.UserSessionManager
import unnamed.Logger3
import unnamed.ApiCallback

class OnBoardingFormBasic : BaseFragmentCR(), SmsPermActionListener {

    /**
     * Assigned in onCreateView; every widget below is attached to its mainLayout.
     */
    lateinit var binding: OnboardingBasicBinding
    lateinit var mainViewModel: MainViewModel
    /**
     * Created in onCreateView from the root view's context, so it is ready before onViewCreated
     * reads or writes onboarding data.
     */
    lateinit var prefUtils: UserSessionManager

    private lateinit var etNameWidget: NameFieldController
    private lateinit var etEmailWidget: EmailInputWidget2
    /**
     * Only created when the product code is the personal loan one; every later use checks
     * isInitialized first, except the submitted-event analytics in onRequestSuccess.
     */
    private lateinit var stplWidget: LoanAmountWidget2

    private lateinit var gender: SelectionField
    private lateinit var btNext: ActionButton
    private val proceedButtonLabel = "Proceed"
    /**
     * Supplies the personal loan product key and the map keys used for the confirmation sheet.
     */
    private val formKeys = FlowTypes()

    /**
     * Index keys understood by extractNamePart: 0 selects the first word, 1 the last word, 2 the
     * words between them.
     */
    private var firstNameIndex = 0
    private val lastNameIndex = 1
    private val middleNameIndex = 2

    private var smsFetchJourney: SmsFetchJourney? = null
    /**
     * The same code is passed to requestPermissions in onAccept and matched in
     * onRequestPermissionsResult.
     */
    private val smsPermissionRequestCode = 101

    /**
     * Replaced with a fresh instance on each view creation by observeSmartMatchData;
     * hitSmartMatchApi hands it to NameMatchLogic, which posts the smart-match reply into it.
     */
    var smartMatchLiveData = MutableLiveData<SmartMatchApiResponse?>()

    /**
     * Default only; setupViews overwrites it from the view model before any widget decision
     * depends on it.
     */
    var productCode = "RC"

    override fun getScreenName(): String = "ONBOARDING_BASIC_DETAILS"

    /**
     * Called before validation so that no field is still in edit mode while its value is checked.
     */
    private fun clearInputFocus() {
        etNameWidget.clearFocus()
        etEmailWidget.clearFocus()
    }

    /**
     * Despite its name this hides the Proceed button's loader, and it is called on every path that
     * ends a submission attempt, so the button becomes usable again.
     */
    private fun showNextButtonTip() {
        btNext.hideLoader(binding.mainLayout)
    }

    /**
     * Shows the Proceed button's loader while validation and API calls are in flight.
     */
    private fun hideNextButtonTip() {
        btNext.showLoader(binding.mainLayout)
    }

    private fun observeSmartMatchData() {
        // Each view observes a LiveData of its own, so coming back to this screen does not deliver
        // a result that the earlier view already acted on.
        smartMatchLiveData = MutableLiveData()
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // cannot navigate from a dead view.
        smartMatchLiveData.observe(viewLifecycleOwner) { smartMatchApiResponse ->
            showNextButtonTip()
            val smartMatchData = smartMatchApiResponse?.data
            if (smartMatchData != null) {
                // Matched details are saved before branching, so the edit-details screen finds
                // them as well.
                saveSmartMatchData(smartMatchData)
                // The confirmation sheet needs date of birth, pincode and PAN all present; any one
                // blank sends the user to edit details instead.
                if (smartMatchData.li_date_of_birth.isNullOrBlank() ||
                    smartMatchData.li_res_pin.isNullOrBlank() ||
                    smartMatchData.li_pan_number.isNullOrBlank()
                ) {
                    findNavController().navigate(R.id.action_basics_to_edit_details)
                } else {
                    showDetailsConfirmation(smartMatchData)
                }
            } else {
                // A null response or a response without data is treated like an incomplete match.
                findNavController().navigate(R.id.action_basics_to_edit_details)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated through the fragment's own layoutInflater rather than the passed inflater, and
        // not attached to the container.
        binding = OnboardingBasicBinding.inflate(layoutInflater)
        prefUtils = UserSessionManager.getPrefs(binding.root.context)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: the view model must exist before setupViews reads the product code
        // from it, and setupViews must build the widgets before prefillFromSavedForm fills them.
        mainViewModel = (binding.root.context as OnBoardingActivity).provideMainViewModel()
        observeSmartMatchData()
        setupViews()
        prefillFromSavedForm()
    }

    private fun setupViews() {
        // The skip option is hidden in the RnE flow and shown in the others.
        if ((requireActivity() as OnBoardingActivity).isRnEFlow()) {
            binding.skipButton.visibility = View.GONE
        }
        (requireActivity() as OnBoardingActivity).setStatusBarColorDG(R.color.blue_C7E2FF, true)

        // Decides whether the loan amount widget is created below.
        productCode = mainViewModel.currentProductCode()

        etNameWidget = NameFieldController(binding.mainLayout, getString(R.string.full_name))
        etNameWidget.onDetach()

        etEmailWidget = EmailInputWidget2(
            binding.mainLayout,
            getString(R.string.your_email_addr),
            getString(R.string.ll_email_helper),
            viewLifecycleOwner,
            true
        )

        // Each option pairs its display text with the value that gender.value returns and that
        // saveData stores.
        val male = SelectionField.SelectionOption(getString(R.string.male), "1")
        val female = SelectionField.SelectionOption(getString(R.string.female), "0")

        gender = SelectionField(binding.mainLayout, getString(R.string.ll_select_gender), male, female)
        gender.setErrorMsg(getString(R.string.gender_field_empty))
        gender.render()

        if (productCode.equals(formKeys.personalLoan(), ignoreCase = true)) {
            stplWidget = LoanAmountWidget2(
                binding.mainLayout,
                "Required Loan Amount*",
                "Enter required loan amount"
            )

            // Comes from a JSON object on OnBoardingActivity; when it is null the widget keeps
            // whatever limits it starts with.
            val items = OnBoardingActivity.onboardingLoanRange
            if (items != null) {
                val loanArray = items.getJSONArray("loanAmount")
                val len = loanArray.length()

                // The first entry is the minimum amount, the following ones the maximum
                for (i in 0 until len) {
                    if (i == 0) {
                        stplWidget.setMinAmount(loanArray.getInt(i))
                    } else {
                        stplWidget.setMaxAmount(loanArray.getInt(i))
                    }
                }
            }
        }

        val params = HashMap<String, Any>()
        // The partner flow is checked first, so an activity that reports both partner and RnE is
        // tracked under the partner label.
        val landingSource =
            if ((requireActivity() as OnBoardingActivity).isPartnerFlow()) "Mtuzo"
            else if ((requireActivity() as OnBoardingActivity).isRnEFlow()) "RnE"
            else "Userflow"
        params["Landing_source"] = landingSource
        Analytics.trackEventWithParams("OB_Basic_Detail_Landed", params)

        btNext = ActionButton(
            binding.mainLayout,
            proceedButtonLabel,
            object : ButtonClickListener {
                override fun onItemClicked(label: String) {
                    hideNextButtonTip()
                    // The email is checked asynchronously while the other fields are checked
                    // synchronously in isFormValid once the state arrives.
                    val stateLiveData = etEmailWidget.validateEmailAsync()
                    // Only a state of 0 together with a valid form goes on to save and call an
                    // API; any other state just hides the loader.
                    stateLiveData.observe(viewLifecycleOwner) { state ->
                        if (state == 0 && isFormValid()) {
                            // Saving runs before any API call, so the form1Data that the
                            // BasicFormApiResponse branch reads with !! exists by the time a reply
                            // arrives.
                            saveData()
                            // A remote config flag equal to "true" adds the email-validity check
                            // in front of the email-registered check; any other value skips it.
                            val emailValidation = RemoteConfigManager.getInstance().emailValidation == "true"
                            if (emailValidation) {
                                hitCheckValidEmailApi(etEmailWidget.value)
                            } else {
                                hitEmailRegisteredApi(etEmailWidget.value)
                            }
                        } else {
                            showNextButtonTip()
                        }
                    }
                }
            }
        )
        btNext.setButtonVisible(true)

        binding.skipButton.setOnClickListener {
            OnboardingFlowUtils.showSkipOnboardingDialog(binding.root.context, true)
        }
    }

    /**
     * Email is not checked here because the click handler already checked it through
     * validateEmailAsync.
     */
    private fun isFormValid(): Boolean {
        clearInputFocus()
        // The widget is only initialized for the personal loan product, which tells this method
        // whether the loan amount must also be valid.
        if (::stplWidget.isInitialized) {
            // Each check returns false as soon as one field fails, so later fields are not
            // validated, even when the first field fails.
            if (!etNameWidget.isValid()) return false
            if (!stplWidget.isValid()) return false
            if (!gender.isValid()) return false
        } else {
            if (!etNameWidget.isValid()) return false
            if (!gender.isValid()) return false
        }
        return true
    }

    override fun onRequestSuccess(baseResponse: BaseResponse?) {
        super.onRequestSuccess(baseResponse)
        // Replies can arrive after the fragment has been detached; the branches below use
        // requireActivity and the nav controller, which would fail without an activity.
        if (activity == null) return

        when (baseResponse) {
            is EmailVerificationResponse -> {
                val isverified = baseResponse.data.isverified
                // Only an isverified value of "2" blocks the user with the already-registered
                // dialog; a blank or any other value continues to handleFlowType.
                if (!TextUtils.isEmpty(isverified) && isverified.equals("2", ignoreCase = true)) {
                    AlertDialogHelper.showTwoButtonDialog(
                        activity, "Alert",
                        requireActivity().resources.getString(R.string.already_registered_email),
                        requireActivity().resources.getString(R.string.change),
                        requireActivity().resources.getString(R.string.title_contact_us),
                        object : AlertDialogHelper.DialogResultCallback {
                            // The contact-us button hides the loader and opens the help desk,
                            // while the change button only hides the loader so the user can edit
                            // the email.
                            override fun dialogResultCancel() {
                                showNextButtonTip()
                                startActivity(Intent(activity, HelpDeskActivity::class.java))
                            }

                            override fun dialogResultOk() {
                                showNextButtonTip()
                            }
                        }
                    )
                } else {
                    handleFlowType()
                }
            }

            is EmailValidationResponse -> {
                val data = baseResponse.data
                // A null result is treated the same as false: the loader is hidden and the email
                // field shows the invalid-email error.
                if (data == null || !data) {
                    showNextButtonTip()
                    etEmailWidget.setViewError(null, requireContext().getString(R.string.invalid_email))
                } else {
                    // A valid email continues to the same registered check used when the remote
                    // validation flag is off.
                    hitEmailRegisteredApi(etEmailWidget.value)
                }
            }

            is BasicFormApiResponse -> {
                showNextButtonTip()
                // Only a status of 100 with data present proceeds; any other reply just leaves the
                // loader hidden and the user on this screen.
                if (baseResponse.info.status == 100 && baseResponse.data != null) {
                    // The returned BasicId is stored and form1 marked as submitted only when the
                    // id is not empty; navigation below happens either way.
                    if (!baseResponse.data.BasicId.isNullOrEmpty()) {
                        val onboardingData = prefUtils.onboardingData
                        onboardingData.basicId = baseResponse.data.BasicId
                        val form1 = onboardingData.form1Data!!
                        form1.isApiSubmitted = true
                        prefUtils.saveOnboardingData(onboardingData)
                    }

                    val map = HashMap<String, Any>()
                    map["Loan_type"] = stplWidget.value
                    Analytics.trackEventWithParams("OB_Basic_Detail_Submitted", map)

                    // The form reply carries its own smart-match block, which is mapped into a
                    // SmartMatchDataRes with only PAN, pincode and date of birth set, so the same
                    // save and confirmation path as the standalone smart-match call can be reused.
                    if (baseResponse.data.smartMatchData != null) {
                        val smData = baseResponse.data.smartMatchData!!
                        val smartMatchDataRes = SmartMatchDataRes(
                            null,
                            null,
                            smData.panNo.orEmpty(),
                            smData.pincode.orEmpty(),
                            smData.dob.orEmpty(),
                            null,
                            null,
                            null,
                            null,
                            null
                        )
                        saveSmartMatchData(smartMatchDataRes)

                        // As in observeSmartMatchData, all three of date of birth, pincode and PAN
                        // must be present to show the confirmation sheet.
                        if (!smData.dob.isNullOrBlank() && !smData.pincode.isNullOrBlank() && !smData.panNo.isNullOrBlank()) {
                            showDetailsConfirmation(smartMatchDataRes)
                        } else {
                            findNavController().navigate(R.id.action_basics_to_edit_details)
                        }
                    } else {
                        findNavController().navigate(R.id.action_basics_to_edit_details)
                    }
                }
            }

            is BasicFormApiCCData -> {
                showNextButtonTip()
                val res: BasicFormApiCCData? = baseResponse
                // When status is not 100 or data is missing, nothing is saved and no navigation
                // happens; the loader has already been hidden above.
                if (res?.info != null && res.info?.status == 100 && res.data != null) {
                    var onboardingData = prefUtils.onboardingData
                    if (onboardingData != null) {
                        onboardingData.leadTrackId = res.data!!.tracking_id
                    }
                    prefUtils.saveOnboardingData(onboardingData)
                    // The tracking id goes to three places: the saved onboarding data, the shared
                    // view model and, as the lead id, mPrefsUtil.
                    mainViewModel.updateTrackingId(res.data!!.tracking_id)
                    mPrefsUtil.setLeadUniqueId(res.data!!.g_lead_id)
                    findNavController().navigate(R.id.action_basics_to_edit_details)
                }
            }

            else -> {}
        }
    }

    /**
     * Reached only after the email passes the registered check; the flow type saved in onboarding
     * data decides the submission, compared without case.
     */
    fun handleFlowType() {
        val onboardingData = prefUtils.onboardingData
        if (onboardingData.flowType.equals(OnboardingFlowUtils.flowTypes.personalLoan(), ignoreCase = true)) {
            smsFetchJourney = SmsFetchJourney(this)
            // Without READ_SMS and with no earlier SMS fetch, the popup takes over and the form is
            // submitted later by onDecline or onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_SMS) !=
                PackageManager.PERMISSION_GRANTED &&
                !prefUtils.smsFetched
            ) {
                smsFetchJourney?.showPopupWindow(requireView())
                return
            }
            // With the permission already granted, the SMS sync is started and the personal loan
            // form is submitted at once.
            if ((requireActivity() is OnBoardingActivity) &&
                ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_SMS) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                (requireActivity() as OnBoardingActivity).startSmsSync()
                hitBasicFormApi(
                    OnboardingFlowUtils.buildLeadPayload(prefUtils, OnboardingFlowUtils.personalLoanStep1Code)
                )
            }
        } else if (onboardingData.flowType.equals(OnboardingFlowUtils.flowTypes.creditCard(), ignoreCase = true)) {
            hitBasicFormCcApi(
                OnboardingFlowUtils.buildLeadPayload(prefUtils, OnboardingFlowUtils.creditCardStep1Code)
            )
        } else {
            // Every other flow type goes through the smart-match lookup, whose reply comes back on
            // smartMatchLiveData.
            hitSmartMatchApi()
        }
    }

    // Returns the first, last or middle part of a full name, chosen by index
    fun extractNamePart(fullName: String, index: Int): String {
        // The name is split on single spaces: for "aa bb cc" the first part is "aa", the last is
        // "cc", and the middle is built by removing "aa" and "cc" from the full text and trimming,
        // giving "bb". A single word is both first and last with an empty middle; any index other
        // than the three keys returns the full name unchanged.
        val nameParts = fullName.trim().split(" ")
        return when (index) {
            firstNameIndex -> nameParts[0]
            lastNameIndex -> nameParts[nameParts.lastIndex]
            middleNameIndex -> {
                if (nameParts.size > 2) {
                    fullName.replace(nameParts[0], "").trim()
                        .replace(nameParts[nameParts.lastIndex], "").trim()
                } else {
                    ""
                }
            }
            else -> fullName
        }
    }

    /**
     * Adds fixed source, workflow, mode, app version and user flag fields plus the user's id and
     * mobile to the credit card lead payload before posting it.
     */
    fun hitBasicFormCcApi(browserModelsObject: JSONObject) {
        browserModelsObject.put("Source_id", "3")
        browserModelsObject.put("WorkFlow_id", "1")
        browserModelsObject.put("mode", "1")
        browserModelsObject.put(
            "g_user_id",
            UserSessionManager.getPrefs(binding.root.context).userGid
        )
        browserModelsObject.put(
            ApiConstants.KEY_MOBILE,
            UserSessionManager.getPrefs(context).userMobile
        )
        browserModelsObject.put("v", "7.5.0")
        browserModelsObject.put(ApiConstants.KEY_VERSION_CODE, "489")
        browserModelsObject.put("mobile_verified", 1)
        browserModelsObject.put(ApiConstants.KEY_IS_USER_GREATER, ApiConstants.IS_USER_GREATER)
        val url = ApiConstants.BASIC_FORM_CC_URL

        // Offline, no request is sent: the loader is hidden and a no-network alert is shown so the
        // user can retry.
        if (NetworkUtils2.isConnected(context)) {
            hitApiRequest(getScreenName(), browserModelsObject, url, BasicFormApiCCData::class.java, false)
        } else {
            showNextButtonTip()
            AppUtils.showNoNetworkAlert(context)
        }
    }

    /**
     * Adds the user id, the public IP address and fixed version and source fields to the personal
     * loan payload; the reply is handled in onRequestSuccess as BasicFormApiResponse.
     */
    fun hitBasicFormApi(obj: JSONObject) {
        obj.put("g_user_id", UserSessionManager.getPrefs(binding.root.context).userGid)
        obj.put("D", "A")
        obj.put(ApiConstants.KEY_IP_ADDRESS, AppUtils.getPublicIpAddress())
        obj.put("v", "7.5.0")
        obj.put(ApiConstants.KEY_VERSION_CODE, "489")
        obj.put(ApiConstants.KEY_SOURCE, "3")

        val url = PlConstants().basicFormUrl()

        if (NetworkUtils2.isConnected(context)) {
            hitApiRequest(getScreenName(), obj, url, BasicFormApiResponse::class.java, false)
        } else {
            showNextButtonTip()
            AppUtils.showNoNetworkAlert(context)
        }
    }

    /**
     * Looks up the pincode from the matched details and, on a status of "100", merges the returned
     * city and state into the saved form2 data. It is called after saveSmartMatchData, so it
     * merges into the form2 that the match just created instead of being overwritten by it.
     */
    fun hitPinCodeApi(smartMatchDataRes: SmartMatchDataRes) {
        try {
            val url = ApiConstants.PINCODE_URL
            val browserModelsObject = JSONObject()
            browserModelsObject.put("str_pincode", smartMatchDataRes.li_res_pin.trim())

            InboxFacade.sendEvent(
                ZSBaseApplication.getInstance(),
                "PinCode",
                browserModelsObject,
                url,
                object : ApiCallback {
                    override fun success(responseString: JSONObject) {
                        Logger3.debug("CRPinCode", "Response: $responseString")
                        try {
                            // Slots hold city, state, STD code, district and state id in that
                            // order; district uses optString and state id is only read when
                            // present, so they may stay empty.
                            val userAddressArray = arrayOfNulls<String?>(5)
                            // Any other status leaves the saved data untouched.
                            if (responseString.getJSONObject("info").getString("status") == "100") {
                                val resDataObj = responseString.getJSONObject("data")
                                // getString throws JSONException when city, state or std_code is
                                // missing; the catch below records it and nothing is saved.
                                userAddressArray[0] = resDataObj.getString("city")
                                userAddressArray[1] = resDataObj.getString("state")
                                userAddressArray[2] = resDataObj.getString("std_code")
                                userAddressArray[3] = resDataObj.optString("district")
                                if (resDataObj.has("state_id")) {
                                    userAddressArray[4] = resDataObj.getString("state_id")
                                }

                                val onboardingData = prefUtils.onboardingData
                                var form2 = onboardingData.form2Data
                                // A new form2 is created only when none is saved yet; otherwise
                                // the existing one keeps its other fields.
                                if (form2 == null) form2 = OnBoardingForm2()
                                form2.city = userAddressArray[0]
                                form2.state = userAddressArray[1]

                                onboardingData.form2Data = form2
                                prefUtils.saveOnboardingData(onboardingData)
                            }
                        } catch (e: JSONException) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }

                    override fun fail(error: BaseInfo) {
                        // A failed request is only logged; the confirmation sheet is shown
                        // regardless because the lookup is not awaited.
                        Logger3.error("PinCode", error.message)
                    }
                }
            )
        } catch (e: JSONException) {
            Logger3.exception(e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun hitSmartMatchApi() {
        // Builds the request from the first and last words of the entered name, the user's mobile
        // and id, and a UTM URL and source chosen from the stored referrer values.
        val smartMatchBodyObject = JSONObject()
        smartMatchBodyObject.put(ApiConstants.KEY_FIRST_NAME, extractNamePart(etNameWidget.value, firstNameIndex))
        smartMatchBodyObject.put(ApiConstants.KEY_LAST_NAME, extractNamePart(etNameWidget.value, lastNameIndex))
        smartMatchBodyObject.put(ApiConstants.KEY_MOBILE, prefUtils.userMobile)
        smartMatchBodyObject.put(ApiConstants.KEY_USER_ID, prefUtils.userGid)
        smartMatchBodyObject.put(ApiConstants.KEY_CHANNEL, "3")

        val referrerUrl = prefUtils.keyReferrerUtmUrl
        if (!TextUtils.isEmpty(referrerUrl)) {
            // Referrer URLs containing "organic" or "not" are reported as "Android Application",
            // as is an empty one; any other URL is sent as it is.
            if (referrerUrl.contains("organic")) {
                smartMatchBodyObject.put(ApiConstants.KEY_UTM_URL, "Android Application")
            } else if (referrerUrl.contains("not")) {
                smartMatchBodyObject.put(ApiConstants.KEY_UTM_URL, "Android Application")
            } else {
                smartMatchBodyObject.put(ApiConstants.KEY_UTM_URL, referrerUrl)
            }
        } else {
            smartMatchBodyObject.put(ApiConstants.KEY_UTM_URL, "Android Application")
        }

        // A non-empty referrer source without "organic", with a referrer URL that does not contain
        // "not", is sent directly and the request goes out early. For example, source "google"
        // with URL "x" sends "google", while the same source with URL "(not set)" falls through to
        // the stored utmSource below.
        if (!TextUtils.isEmpty(prefUtils.keyReferrerUtmSource) &&
            !prefUtils.keyReferrerUtmSource.contains("organic") &&
            !prefUtils.keyReferrerUtmUrl.contains("not")
        ) {
            smartMatchBodyObject.put("utm_source", prefUtils.keyReferrerUtmSource)
            NameMatchLogic.hitCRSmartMatchApi(getScreenName(), smartMatchBodyObject, smartMatchLiveData)
            return
        }

        // Fallback source follows the same rule as the URL: empty, "organic" or "not" become
        // "Android Application", anything else is sent unchanged.
        if (!TextUtils.isEmpty(prefUtils.utmSource)) {
            if (prefUtils.utmSource.contains("organic")) {
                smartMatchBodyObject.put("utm_source", "Android Application")
            } else if (prefUtils.utmSource.contains("not")) {
                smartMatchBodyObject.put("utm_source", "Android Application")
            } else {
                smartMatchBodyObject.put("utm_source", prefUtils.utmSource)
            }
        } else {
            smartMatchBodyObject.put("utm_source", "Android Application")
        }

        NameMatchLogic.hitCRSmartMatchApi(getScreenName(), smartMatchBodyObject, smartMatchLiveData)
    }

    /**
     * Starts the pincode lookup in the background, then shows a bottom sheet with the entered name
     * and gender and the matched date of birth, pincode and PAN. Accepting moves on to the
     * know-user-better form; rejecting opens the edit-details form with fromPopUp set to "true".
     */
    fun showDetailsConfirmation(smartMatchDataRes: SmartMatchDataRes) {
        hitPinCodeApi(smartMatchDataRes)

        val details = HashMap<String, String>()
        details[formKeys.nameKey()] = etNameWidget.value
        details[formKeys.dobKey()] = smartMatchDataRes.li_date_of_birth
        details[formKeys.genderKey()] = gender.value
        details[formKeys.pincodeKey()] = smartMatchDataRes.li_res_pin
        details[formKeys.panKey()] = smartMatchDataRes.li_pan_number

        val analyticsParams = HashMap<String, Any>()
        BottomSheetsRepo().showDetailsConfirmationBSD(binding.root.context,
            details, object : BottomSheetsRepo.TwoButtonsBottomSheetListener {
                override fun btn1Pressed(string: String) {
                    // The same event name is used for both buttons, told apart only by the
                    // CTA_Clicked value "Yes" or "No".
                    analyticsParams["CTA_Clicked"] = "Yes"
                    Analytics.trackEventWithParams("OB_SmartMatch_Details_Accepted", analyticsParams)
                    findNavController().navigate(R.id.onboardingKnowUserBetterForm)
                }

                override fun btn2Pressed(additionalData: HashMap<String, String>) {
                    val bundle = Bundle()
                    bundle.putString("fromPopUp", "true")
                    analyticsParams["CTA_Clicked"] = "No"
                    Analytics.trackEventWithParams("OB_SmartMatch_Details_Accepted", analyticsParams)
                    findNavController().navigate(R.id.onboardingEditDetailsForm, bundle)
                }
            })
    }

    /**
     * Fills each widget from the saved form1 only when the stored value is non-empty; the loan
     * amount is skipped when its widget was not created for this product.
     */
    fun prefillFromSavedForm() {
        val form1 = prefUtils?.onboardingData?.form1Data
        var value = form1?.name
        if (!value.isNullOrEmpty()) {
            etNameWidget.preFillingData(value)
        }

        value = form1?.email
        if (!value.isNullOrEmpty()) {
            etEmailWidget.preFillingData(value)
        }

        value = form1?.loanAmt
        if (!value.isNullOrEmpty() && ::stplWidget.isInitialized) {
            stplWidget.preFillingData(value)
        }

        value = form1?.gender
        if (!value.isNullOrEmpty()) {
            gender.selectValue(value)
        }
    }

    /**
     * Replaces any saved form2 data with a new object holding PAN, pincode, date of birth and the
     * first and last names joined by a space, so form2 fields saved earlier are dropped.
     */
    fun saveSmartMatchData(smartMatchDataRes: SmartMatchDataRes) {
        val data = prefUtils.onboardingData
        val form2Data = OnBoardingForm2()
        val name = "${smartMatchDataRes.li_first_name} ${smartMatchDataRes.li_last_name}"

        form2Data.pan = smartMatchDataRes.li_pan_number
        form2Data.pincode = smartMatchDataRes.li_res_pin
        form2Data.dob = smartMatchDataRes.li_date_of_birth
        form2Data.karzaName = name

        data.form2Data = form2Data
        prefUtils.saveOnboardingData(data)
    }

    /**
     * Starts the activity's SMS sync whenever the fetch journey reports fetched messages; the list
     * passed in is not read here.
     */
    override fun onSmsFetched(smsDataList: ArrayList<SmsData>) {
        (requireActivity() as OnBoardingActivity).startSmsSync()
    }

    override fun onAccept() {
        // The result arrives in onRequestPermissionsResult with this fragment's request code.
        requestPermissions(arrayOf(Manifest.permission.READ_SMS), smsPermissionRequestCode)
    }

    override fun onDecline() {
        // Declining the SMS popup still submits the personal loan form, only without starting an
        // SMS sync.
        hitBasicFormApi(OnboardingFlowUtils.buildLeadPayload(prefUtils, OnboardingFlowUtils.personalLoanStep1Code))
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The form is submitted whether or not permission was granted; the SMS sync only starts
        // when the first result is PERMISSION_GRANTED. An empty result array, as when the request
        // is interrupted, submits nothing.
        if (requestCode == smsPermissionRequestCode && grantResults.isNotEmpty()) {
            hitBasicFormApi(OnboardingFlowUtils.buildLeadPayload(prefUtils, OnboardingFlowUtils.personalLoanStep1Code))
            if ((requireActivity() is OnBoardingActivity) &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                (requireActivity() as OnBoardingActivity).startSmsSync()
            }
        }
    }

    /**
     * Copies the current widget values into form1 and saves it, creating the onboarding data or
     * form1 when none is saved yet. Widgets that are not initialized leave their stored field
     * unchanged.
     */
    override fun saveData() {
        super.saveData()

        var onboardingData = prefUtils.onboardingData
        var form1Data = OnBoardingForm1()
        if (onboardingData == null) {
            onboardingData = OnboardingData()
        } else {
            if (onboardingData.form1Data != null) form1Data = onboardingData.form1Data!!
        }

        if (::etNameWidget.isInitialized) {
            form1Data.name = etNameWidget.value
        }

        if (::etEmailWidget.isInitialized) {
            form1Data.email = etEmailWidget.value
        }

        if (::stplWidget.isInitialized) {
            form1Data.loanAmt = stplWidget.value
        }

        if (::gender.isInitialized) {
            form1Data.gender = gender.value
        }

        // This comparison is case-sensitive, unlike the one in handleFlowType. Non personal loan
        // flows are marked submitted at once, while the personal loan flow is only marked
        // submitted after the form API returns a BasicId.
        if (!onboardingData.flowType.equals(FlowTypes().personalLoan())) {
            form1Data.isApiSubmitted = true
            Analytics.trackEvent("OB_Basic_Detail_Submitted")
        }

        onboardingData.form1Data = form1Data
        prefUtils.saveOnboardingData(onboardingData)
    }
}
