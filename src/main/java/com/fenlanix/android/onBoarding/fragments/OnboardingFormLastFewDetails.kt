/*
 * Collects the final onboarding details with widgets chosen by employment and flow type, stores
 * them in the saved onboarding data and submits them to a flow-specific endpoint. onViewCreated
 * reads the saved data, registers observers, builds the widgets and prefills them, in that order.
 * The next button validates, name-checks where needed and calls saveData, which sends a lead, CC
 * short-form or CR second-form request. onRequestSuccess routes each reply by type to the next
 * activity, a dialog, or a token then gold-profile chain ending in routeAfterCrCheck. Fields such
 * as flowType, nameVerified, mismatchAttempts and crDetailsResponse carry state between these
 * callbacks.
 */
package com.fenlanix.android.onBoarding.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import com.fenlanix.android.R
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.HomeRevamp.Model.AuthBridgeMsgData
import com.fenlanix.android.HomeRevamp.Model.AuthBridgeResponse
import com.fenlanix.android.HomeRevamp.Model.KarzaNameMatchApiResponse
import com.fenlanix.android.HomeRevamp.Model.NameMatchApiKeys
import com.fenlanix.android.HomeRevamp.repo.BottomSheetsRepo
import com.fenlanix.android.HomeRevamp.repo.NameMatchLogic
import com.fenlanix.android.ccStepper.CCStepperActivity
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.creditReport.BaseFragmentCR
import com.fenlanix.android.creditReport.CRActivity
import com.fenlanix.android.creditReport.responseModel.CRDetailsResponse
import com.fenlanix.android.creditReport.responseModel.CRExpStateMappingResponse
import com.fenlanix.android.creditReport.responseModel.CRExpStateMappingResponseData
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import com.fenlanix.android.digitalGold.models.ILGoldProfileExistResponse
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.OfferModel
import com.fenlanix.android.model.creditscoreapplication.CreditReportResponse
import com.fenlanix.android.model.creditscoreapplication.tokennehomepage.TokenResponse
import com.fenlanix.android.model.creditscoredata.CreditScoreDetail
import com.fenlanix.android.model.newcc.CCNewShortFormResponse
import com.fenlanix.android.mtuzoffer.activity.MtuzoOfferActivity
import com.fenlanix.android.onBoarding.OnBoardingActivity
import com.fenlanix.android.onBoarding.models.OnBoardingForm4
import com.fenlanix.android.onBoarding.models.OnboardingData
import com.fenlanix.android.plRevamp.PLActivity
import com.fenlanix.android.plRevamp.responseModel.CreatedLeadResponse
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ActionButton
import unnamed.AmountField
import unnamed.AppConstants
import unnamed.ApiConstants
import unnamed.AppUtils
import unnamed.BroadcastManagerHelper
import unnamed.ButtonClickListener
import unnamed.CacheStore
import unnamed.CompanyNameWidget
import unnamed.EmpStatusWidget
import unnamed.FlowTypes
import unnamed.FormatUtils
import com.fenlanix.android.onBoarding.fragments.KeyValueItemListener
import unnamed.Logger2
import unnamed.Logger3
import unnamed.MainViewModel
import unnamed.NetworkUtils2
import unnamed.OnboardingFlowUtils
import unnamed.OnboardingFormBinding
import unnamed.PlConstants
import unnamed.RemoteConfigManager
import unnamed.SalaryModeField
import unnamed.SelectionField
import unnamed.CommonUtils
import unnamed.UserSessionManager
import unnamed.Analytics

/**
 * Extends BaseFragmentCR and overrides its request callbacks, saveData and getScreenName. Which
 * widget fields get created depends on employment type and flow type, so most methods check
 * lateinit widgets with isInitialized before touching them.
 */
class OnboardingFormLastFewDetails : BaseFragmentCR() {

    /**
     * Snapshot of the stored onboarding data taken in onViewCreated and used by setupFormFields
     * and prefillForm; saveData reads its own fresh copy from the session store instead.
     */
    private lateinit var onboardData: OnboardingData
    private lateinit var binding: OnboardingFormBinding
    /**
     * Taken from the host OnBoardingActivity; supplies flowType in setupFormFields and the lead
     * track id for the CC submission.
     */
    private lateinit var mainViewModel: MainViewModel
    /**
     * Used only to compare flowType against the CR, PL and CC flow type strings it returns.
     */
    private lateinit var onBoardingConstant: FlowTypes
    /**
     * Set true when the user accepts a name in the mismatch sheet on the PAN-name or PL path;
     * submitLeadForm reads it, copies karzaParams into the request and resets it to false.
     */
    private var nameRevalidation = false

    // UI
    private lateinit var educationType: EmpStatusWidget
    /**
     * Created for every employment type except "3", for both business and company names.
     */
    private lateinit var companyNameWidget: CompanyNameWidget
    /**
     * Holds the monthly salary for salaried users and the annual turnover for employment types "5"
     * and "6"; saveData stores its value in monthlySalary in every case.
     */
    private lateinit var salaryWidget: AmountField
    /**
     * Created only for employment types "5" and "6" outside the PL flow.
     */
    private lateinit var annualProfitWidget: AmountField
    /**
     * Created only on the salaried path when flowType is exactly "PL"; otherwise it stays null and
     * validation and saving skip it.
     */
    private var modeOfSalary: SalaryModeField? = null
    /**
     * Created only for employment types "5" and "6" in the PL flow, with yes mapped to "1" and no
     * to "0".
     */
    private var selfEmpCurrentAcctStatus: SelectionField? = null
    /**
     * Created last in setupFormFields with ctaText, so ctaText must be final by then.
     */
    private lateinit var nextButton: ActionButton

    // IDs
    private var salaryFieldId = 0
    /**
     * Supplies the parameter key names and the source value for the gold profile request.
     */
    private val apiKeys = AppConstants()
    /**
     * Default used until setupFormFields replaces it with the view model's flow type; pickArray
     * also maps any value other than CR, CC and PL, including "RC", to the "rc" ranges.
     */
    private var flowType = "RC"

    // Name match
    private lateinit var karzaName: String
    /**
     * Set true by the auth bridge observer; after that, hitNameMatchApi takes the Karza branch,
     * and an exact local name match lets the next button save without any request.
     */
    private var nameVerified = false

    // Data
    private var crDetailsResponse: CRDetailsResponse? = null

    // CR extras
    private var expStateData: CRExpStateMappingResponseData? = null
    /**
     * Becomes "View Report" in the CR flow; the button listener acts only while the button text
     * equals this value.
     */
    private var ctaText = "View Offers"
    private var employmentType = ""

    private lateinit var prefUtils: UserSessionManager

    /**
     * Passed to NameMatchLogic.hitAuthBridgeApi and observed in initObserver, which decides
     * between saving, another name check and the CC mismatch sheet.
     */
    private val authBridgeLiveData = MutableLiveData<AuthBridgeResponse?>()
    /**
     * Passed to NameMatchLogic.hitKarzaNameMatchApi and observed in initObserver, where the result
     * score decides between saving and the mismatch sheet.
     */
    private val karzaLiveData = MutableLiveData<KarzaNameMatchApiResponse?>()
    /**
     * Keeps the last name-match params and shows, errors and dismisses the mismatch bottom sheets,
     * so both sheet methods and both observers share this one instance.
     */
    private val bottomSheetsRepo = BottomSheetsRepo()
    /**
     * Holds isNameRevalidation and Karzaname from the mismatch sheet until submitLeadForm copies
     * them into the lead request and removes them.
     */
    private var karzaParams = JSONObject()

    /**
     * Given to the turnover AmountField on the "5"/"6" paths; observeAnnualProfit forwards each
     * value it emits to annualProfitWidget.
     */
    private val annualProfitLiveData = MutableLiveData<Int>()
    private val annualTurnoverId = 1
    private val annualProfitId = 2

    /**
     * Reset to 0 on each valid button click and after a successful auth bridge check.
     * showNameMismatchSheet shows the sheet at 1 and errors at 2; showCcNameMismatchSheet shows
     * the sheet at 1, errors with data at 2 and 3, and resets after that.
     */
    private var mismatchAttempts = 0

    /**
     * Called only on the non-PL "5"/"6" path, after annualProfitWidget exists. When the turnover
     * field already holds a value, the profit minimum is set one above it: a turnover of "500000"
     * gives a profit minimum of 500001. The value must be plain digits, since Integer.parseInt
     * throws otherwise.
     */
    private fun observeAnnualProfit() {
        if (this::salaryWidget.isInitialized) {
            if (salaryWidget.getValue().isNotEmpty()) {
                annualProfitWidget.setMinAmount(Integer.parseInt(salaryWidget.getValue()) + 1)
            }
        }
        // Observing with viewLifecycleOwner ties the observer to the view, so it stops when the
        // view is destroyed and a new one is added if the view is recreated.
        annualProfitLiveData.observe(
            viewLifecycleOwner,
            Observer {
                // Null values are skipped; each emitted turnover goes to updateAmountStep under
                // the turnover id, with 1 as the last argument.
                it?.let { annualProfit ->
                    annualProfitWidget.updateAmountStep(annualTurnoverId, annualProfit, 1)
                }
            },
        )
    }

    /**
     * Shows the loader on the next button inside mainLayout; calls that end a request without
     * leaving the screen pair it with hideNextProgress.
     */
    private fun showNextProgress() {
        nextButton.showLoader(binding.mainLayout)
    }
    private fun hideNextProgress() {
        nextButton.hideLoader(binding.mainLayout)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // binding is set here and every later method reads it, so nothing that touches binding may
        // run before onCreateView.
        binding = OnboardingFormBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The session store fetched here is the one every request builder and saveData read from.
        prefUtils = UserSessionManager.getPrefs(binding.root.context)
        // The cast requires the host to be OnBoardingActivity; any other host throws
        // ClassCastException here.
        mainViewModel = (binding.root.context as OnBoardingActivity).mainViewModel
        // With no stored onboarding data, the form is never built and the user leaves at once
        // through navigateAfterFlow.
        if (prefUtils.getOnboardingData() != null) {
            onboardData = prefUtils.getOnboardingData()
            onBoardingConstant = FlowTypes()
            karzaName = prefUtils.getOnboardingData().form2Data?.karzaName ?: ""
            // Order matters: the observers are registered first, setupFormFields creates the
            // widgets, and prefillForm needs those widgets to exist.
            initObserver()
            setupFormFields()
            prefillForm()
        } else {
            navigateAfterFlow()
        }
    }

    /**
     * Shows the server message, or a default text when the error or its message is null, and
     * clears the loader. In the RnE flow it then continues through routeAfterCrCheck, so a failed
     * token or gold-profile request still leaves this screen.
     */
    override fun onRequestError(errorResponse: BaseResponse?) {
        super.onRequestError(errorResponse)
        AlertDialogHelper.showMessageDialog(
            context,
            "Alert",
            errorResponse?.getInfo()?.getMessage()
                ?: "something went wrong! try after sometimes",
            "Ok",
        )
        hideNextProgress()
        if ((requireActivity() as OnBoardingActivity).isRnEFlow()) {
            routeAfterCrCheck()
        }
    }

    /**
     * Same as onRequestError but without a dialog: clears the loader and, in the RnE flow,
     * continues through routeAfterCrCheck.
     */
    override fun onRequestFailure(info: BaseInfo) {
        super.onRequestFailure(info)
        hideNextProgress()
        if ((requireActivity() as OnBoardingActivity).isRnEFlow()) {
            routeAfterCrCheck()
        }
    }

    // ---- Response ----
    override fun onRequestSuccess(response: BaseResponse) {
        super.onRequestSuccess(response)
        // Every successful reply first copies the stored form1 name into the session user name;
        // the !! throws when the stored data or that name is missing.
        val userDetails = prefUtils.getOnboardingData()
        prefUtils.setUserName(userDetails?.form1Data?.name!!)

        // Dispatches on the concrete response class; each request method passes the class it
        // expects, and that class decides which branch runs here.
        when (response) {
            is TokenResponse -> {
                // A TokenResponse comes from hitJwtToken; its token is needed because the gold
                // profile request is sent encrypted with it.
                val token = response.data.authToken
                queryGoldProfile(token)
            }

            is ILGoldProfileExistResponse -> {
                // The gold references are stored, and the event logged, only for status 100 with
                // both ids non-blank; either way the flow continues through routeAfterCrCheck.
                val eventMap = hashMapOf<String, Any>("Register_Type" to "Referee")
                if (response.getInfo().getStatus() == 100 &&
                    response.data != null &&
                    !response.data?.MmtcCustomerRefId.isNullOrBlank() &&
                    !response.data?.DGUserRefId.isNullOrBlank()
                ) {
                    prefUtils.setMmtcCustomerRefId(response.data?.MmtcCustomerRefId)
                    prefUtils.setDgUserRefId(response.data?.DGUserRefId)
                    Analytics.logEvent(
                        "DG_RegistrationForm_Submit",
                        eventMap,
                    )
                }
                routeAfterCrCheck()
            }

            is CCNewShortFormResponse -> {
                // Reply to submitCcShortForm.
                when (response.getInfo().getStatus()) {
                    // On status 100 the lead id is stored and user attributes are pushed with a
                    // blank name and email plus the current time. CCStepperActivity then opens
                    // with the lead id and the full response, onboarding is marked done, and this
                    // activity finishes.
                    100 -> {
                        sendRefreshMessage()
                        prefUtils.setLeadUniqueId(response.getData().leadUniqueId)
                        val eventMap = HashMap<String, Any>()
                        eventMap["Name"] = ""
                        eventMap["Email"] = ""
                        val time = Calendar.getInstance().time.toString()
                        eventMap["timestamp"] = time
                        Analytics
                            .pushUserAttributes(
                                prefUtils.getGUserId(),
                                eventMap,
                                prefUtils.getMobileNumber(),
                            )
                        val bundle = Bundle()
                        bundle.putBoolean(ApiConstants.FROM_DEEPLINK, true)
                        bundle.putString(ApiConstants.CC_LEAD_ID, response.getData().leadUniqueId)
                        bundle.putSerializable(ApiConstants.SHORT_FORM_RESPONSE, response)
                        val intent = Intent(requireActivity(), CCStepperActivity::class.java)
                        intent.putExtras(bundle)
                        startActivity(intent)
                        prefUtils.setOnboardingDone(true)

                        Analytics.trackSimpleEvent("OB_Income_Details_Submitted")
                        hideNextProgress()
                        requireActivity()
                            .finish()
                    }
                    // Status 401 is handed to AppUtils.handleUnauthorized and the loader is not
                    // cleared here.
                    401 -> {
                        AppUtils.handleUnauthorized(activity, response.getInfo().getMessage())
                    }
                    else -> {
                        // Any other status clears the loader and shows the server message, leaving
                        // the user on the form.
                        hideNextProgress()
                        AlertDialogHelper.showMessageDialog(
                            activity,
                            "Alert",
                            response.getInfo().getMessage(),
                            "Ok",
                        )
                    }
                }
            }
            is CreditReportResponse -> {
                // Passes the report's second_item list to openMtuzoOffers, which filters it into
                // card offers.
                openMtuzoOffers(response.data.payload.listinginfo.second_item)
            }
            is CreatedLeadResponse -> {
                // Reply to submitLeadForm in the PL flow.
                when (response.getInfo().getStatus()) {
                    100 -> {
                        // On status 100 the outcome depends on isNameValidated; when data or that
                        // flag is null, nothing further happens in this branch.
                        if (response.data != null && response.data?.isNameValidated != null) {
                            if (response.data?.isNameValidated!!) {
                                sendRefreshMessage()
                                // Reuses the fragment's arguments when present, so any extras this
                                // fragment received are passed on to PLActivity along with the new
                                // ones.
                                val bundle = arguments ?: Bundle()
                                val eventMap = HashMap<String, Any>()
                                eventMap["Name"] = " "
                                eventMap["Email"] = ""
                                val time = Calendar.getInstance().time.toString()
                                eventMap["timestamp"] = time
                                Analytics
                                    .pushUserAttributes(
                                        prefUtils.getGUserId(),
                                        eventMap,
                                        prefUtils.getMobileNumber(),
                                    )
                                val intent = Intent(requireActivity(), PLActivity::class.java)
                                // FROM_DEEPLINK goes straight onto the intent; the other values go
                                // into the bundle, which putExtras then merges into the intent.
                                intent.putExtra(ApiConstants.FROM_DEEPLINK, true)
                                bundle.putSerializable(ApiConstants.SHORT_FORM_RESPONSE, response)
                                bundle.putBoolean(
                                    ApiConstants.IS_BASIC_MATCH,
                                    response.data!!.isExperianSmartMatch ?: false,
                                )
                                bundle.putString(ApiConstants.BASIC_ID, response.data!!.BasicId ?: "")
                                bundle.putString(ApiConstants.CONTEXT_ID, response.data!!.AdminId ?: "")
                                // CR_STATUS is sent as the string form of CRStatus, or "0" when
                                // crPullData or CRStatus is missing.
                                bundle.putString(
                                    ApiConstants.CR_STATUS,
                                    response.data!!.crPullData?.CRStatus?.toString() ?: "0",
                                )
                                intent.putExtras(bundle)
                                startActivity(intent)
                                prefUtils.setOnboardingDone(true)
                                Analytics.trackSimpleEvent("OB_Income_Details_Submitted")
                                requireActivity()
                                    .finish()
                            } else {
                                // Status 100 with isNameValidated false still counts as a name
                                // mismatch and opens the sheet.
                                showNameMismatchSheet()
                            }
                        }
                    }
                    // 10 -> name not match
                    10 -> {
                        // Only an explicit false isNameValidated opens the mismatch sheet and
                        // returns; any other status 10 reply shows the server message and clears
                        // the loader.
                        if (response.data != null && response.data?.isNameValidated != null &&
                            !response.data?.isNameValidated!!
                        ) {
                            showNameMismatchSheet()
                            return
                        }

                        AlertDialogHelper.showMessageDialog(
                            activity,
                            "Alert",
                            response.getInfo().getMessage(),
                            "Ok",
                        )
                        hideNextProgress()
                    }

                    401 -> {
                        // As in the CC branch, 401 goes to handleUnauthorized.
                        AppUtils.handleUnauthorized(activity, response.getInfo().getMessage())
                    }

                    else -> {
                        hideNextProgress()
                        AlertDialogHelper.showMessageDialog(
                            activity,
                            "Alert",
                            response.getInfo().getMessage(),
                            "Ok",
                        )
                    }
                }
            }

            is CRDetailsResponse -> {
                // Status -1 skips all handling. Any other status marks onboarding done and logs
                // the submission with exp_status, or 0 when data is null.
                if (response.getInfo().getStatus() != -1) {
                    prefUtils.setOnboardingDone(true)
                    val eventMap = HashMap<String, Any>()
                    val userEventMap = CommonUtils().addUserProperties(
                        eventMap,
                        UserSessionManager.getPrefs(requireContext()),
                    )
                    userEventMap["crStatus"] = response.getData()?.exp_status ?: 0
                    Analytics.logEventWithMap(
                        "OB_Income_Details_Submitted",
                        userEventMap,
                    )
                    if (response.getData() != null) {
                        // The CR status is stored only when data is present.
                        prefUtils.setCrStatus(response.getData()?.exp_status!!)
                    }
                    // The Mtuzo flow first broadcasts "homerefreshmtuzo". exp_status 100 or an NTC
                    // user then leaves through navigateAfterFlow; any other case opens the NTC
                    // screen with "mtuzo" set to "true".
                    val isMtuzoFetch = (requireActivity() as OnBoardingActivity).isMtuzoFlow()

                    if (isMtuzoFetch) {
                        val intent = Intent("homerefreshmtuzo")
                        val localBroadcastManager = BroadcastManagerHelper.getInstance(requireActivity())
                        localBroadcastManager.sendBroadcast(intent)
                        val isNtc = prefUtils.isNtcUser()
                        if (response.getData()?.exp_status == 100 ||
                            isNtc
                        ) {
                            navigateAfterFlow()
                        } else {
                            val bundle = Bundle()
                            bundle.putString(
                                "mtuzo",
                                (requireActivity() as OnBoardingActivity).isMtuzoFlow().toString(),
                            )
                            findNavController().navigate(
                                R.id.action_onboarding_last_form_to_mtuzo_ntc_screen,
                                bundle,
                            )
                        }
                    } else {
                        // Outside the Mtuzo flow, statuses 10, 106 and 50 leave at once through
                        // navigateAfterFlow, before exp_status is looked at.
                        if (response.getInfo().getStatus() == 10 ||
                            response.getInfo().getStatus() == 106 ||
                            response.getInfo().getStatus() == 50
                        ) {
                            hideNextProgress()
                            navigateAfterFlow()
                        } else if (response.getData()?.exp_status == 108) {
                            if ((requireActivity() as OnBoardingActivity).isMtuzoFlow()) {
                                openMtuzoOffers(response.getData()!!.getPayload().getReport().second_item)
                            } else {
                                val bundle = Bundle()
                                bundle.putBoolean(ApiConstants.FROM_DEEPLINK, true)
                                bundle.putInt("CR_STEP_ID", 14)
                                bundle.putSerializable(ApiConstants.SHORT_FORM_RESPONSE, response)
                                val intent =
                                    Intent(requireActivity(), CRActivity::class.java)
                                intent.putExtras(bundle)
                                startActivity(intent)
                                prefUtils.setOnboardingDone(true)
                                Analytics.trackSimpleEvent("OB_Income_Details_Submitted")
                                requireActivity().finish()
                            }
                        } else if (activity != null) {
                            sendRefreshMessage()
                            // Marked before the exp_status cases below, so it is set whichever of
                            // them runs.
                            prefUtils.setCrFetched(true)

                            // exp_status 105 shows the server message, and the user leaves only
                            // after tapping Ok in the dialog.
                            if (prefUtils.getFlowId() == 46 &&
                                response.getData()?.exp_status == 105
                            ) {
                                hideNextProgress()

                                AlertDialogHelper.showOkDialog(
                                    context,
                                    "Alert",
                                    response.getInfo().getMessage(),
                                    "Ok",
                                ) {
                                    navigateAfterFlow()
                                }
                            } else if (response.getData() != null &&
                                response.getData()?.exp_status == 105
                            ) {
                                hideNextProgress()
                                AlertDialogHelper.showOkDialog(
                                    context,
                                    "Alert",
                                    response.getInfo().getMessage(),
                                    "Ok",
                                ) {
                                    navigateAfterFlow()
                                }
                            } else {

                                activity
                                // In the Mtuzo flow, missing data or an exp_status other than 100
                                // opens the NTC screen; with 100 this branch does nothing further.
                                val isMtuzo = (requireActivity() as OnBoardingActivity).isMtuzoFlow()
                                if (isMtuzo) {
                                    if (response.getData() == null ||
                                        response.getData()?.exp_status != 100
                                    ) {
                                        val bundle = Bundle()
                                        bundle.putString(
                                            "mtuzo",
                                            (
                                                requireActivity() as OnBoardingActivity
                                                ).isMtuzoFlow().toString(),
                                        )
                                        findNavController().navigate(
                                            R.id.mtuzoNtcScreen,
                                            bundle,
                                        )
                                    }
                                } else {
                                    val isRnE =
                                        (requireActivity() as OnBoardingActivity).isRnEFlow()
                                    // RnE with exp_status 100, 103 or 102 keeps the response for
                                    // routeAfterCrCheck. If both gold references are already
                                    // stored it routes at once; otherwise it runs token, then gold
                                    // profile, then routeAfterCrCheck. Example: exp_status 102
                                    // with both refs stored goes to openCrActivity at step 1.
                                    if (isRnE &&
                                        (
                                            (
                                                response.getData() != null &&
                                                    response.getData()?.exp_status == 100
                                                ) ||
                                                (
                                                    response.getData() != null &&
                                                        response.getData()?.exp_status == 103
                                                    ) ||
                                                (
                                                    response.getData() != null &&
                                                        response.getData()?.exp_status == 102
                                                    )
                                            )
                                    ) {
                                        crDetailsResponse = response

                                        if (prefUtils.getMmtcCustomerRefId() != null &&
                                            !TextUtils.isEmpty(prefUtils.getMmtcCustomerRefId()) &&
                                            prefUtils.getDgUserRefId() != null &&
                                            !TextUtils.isEmpty(prefUtils.getDgUserRefId())
                                        ) {
                                            routeAfterCrCheck()
                                        } else {
                                            hitJwtToken()
                                        }
                                    } else if (response.getData() != null &&
                                        response.getData()?.exp_status == 103
                                    ) {
                                        openCrActivity(response)
                                    } else {
                                        navigateAfterFlow()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps only details whose account_status parses to 1 and whose account_type is "10", "31" or
     * "35". Example: three details where two match give two OfferModel entries. When any match,
     * the bank list built by FormatUtils from these and the saved cards replaces the stored IL
     * card list; with no match the stored list is left as it was. Unlike navigateAfterFlow, it
     * does not finish the activity.
     */
    fun openMtuzoOffers(list: ArrayList<CreditScoreDetail>?) {
        val offerList: ArrayList<OfferModel> = ArrayList()
        if (list != null && list.isNotEmpty()) {
            for (detail: CreditScoreDetail in list) {
                val offerModel = OfferModel()

                if (AppUtils.toInt(detail.account_status) == 1 &&
                    (
                        detail.account_type == "10" ||
                            detail.account_type == "31" ||
                            detail.account_type == "35"
                        )
                ) {
                    offerModel.bank_name = detail.subscriber_name
                    offerModel.card_number = detail.account_number
                    // card_number_plain gets the same account number as card_number.
                    offerModel.card_number_plain = offerModel.card_number
                    offerList.add(offerModel)
                }
            }
        }
        val geson = Gson()
        if (!offerList.isEmpty()) {
            // This local prefUtils shadows the field; both come from UserSessionManager.getPrefs
            // for this context.
            val prefUtils = UserSessionManager.getPrefs(requireContext())
            val bankList = FormatUtils().getBankList(
                offerList,
                prefUtils.getSavedCardList(),
            )
            prefUtils.setILCardsList(geson.toJson(bankList))
        }

        val eventMap = hashMapOf<String, Any>("Product Category" to "CR_PULL_MTUZO")
        Analytics.trackContextEvent("mtuzo_card", eventMap, binding.root.context)
        val intent =
            Intent(requireContext(), MtuzoOfferActivity::class.java)
        intent.putExtra("gUserId", prefUtils.getGUserId())
        val cardList = prefUtils.getILCardsList()
        // The card list extra is attached only when the stored string is non-empty and holds no
        // "[]".
        if (cardList.isNotEmpty() && !cardList.contains("[]")) {
            intent.putExtra("il_card_list", cardList)
        }
        startActivity(intent)
    }

    /**
     * Shows the loader, adds the user id, mobile number, form step "8", mode "1", an empty extra
     * and SourcePage to the payload, then sends it with CRDetailsResponse as the reply class. When
     * offline, the loader is cleared and a no-internet dialog is shown; exceptions while building
     * or sending are logged.
     */
    fun submitCrSecondForm(params: JSONObject) {
        showNextProgress()

        if (activity != null) {
            // The screen name comes from getScreenName and is passed as the request's source tag.
            val from = screenName

            try {
                params.put(ApiConstants.USER_ID, prefUtils.getGUserId())
                params.put(ApiConstants.MOBILE_NUMBER, prefUtils.getMobileNumber())
                params.put(ApiConstants.CR_FORM_STEP, "8")
                params.put(ApiConstants.CR_FORM_MODE, "1")
                params.put(ApiConstants.CR_FORM_EXTRA, "")
                params.put("SourcePage", "Onboarding")

                val url = ApiConstants.CR_SECOND_FORM_API

                if (NetworkUtils2.isConnected(context)) {
                    hitApiRequest(
                        from,
                        params,
                        url,
                        CRDetailsResponse::class.java,
                        false,
                    )
                } else {
                    hideNextProgress()
                    AppUtils.showNoInternetDialog(context)
                }
            } catch (e: Exception) {
                Logger3.logException(e)
            }
        }
    }
    /**
     * Adds credentials from the session, fixed app and channel fields, mode "2" and the given lead
     * track id, then sends with CCNewShortFormResponse as the reply class; offline handling
     * matches submitCrSecondForm.
     */
    fun submitCcShortForm(params: JSONObject, leadUniqueId: String) {
        showNextProgress()
        val url = ApiConstants.CC_SHORT_FORM_API

        params.put("SourcePage", "Onboarding")

        params.put("mode", "2")
        params.put(ApiConstants.ACCESS_ID, prefUtils.getAccessId())
        params.put(ApiConstants.API_PASSWORD, prefUtils.getApiPassword())
        params.put(ApiConstants.ORG_ID, "1")
        params.put("D", "A")
        params.put("v", "7.5.0")
        params.put(ApiConstants.FISCAL_APP_TYPE, "489")
        params.put(ApiConstants.FISCAL_APP_CHANNEL, "3")
        params.put("LeadTrackId", leadUniqueId)

        if (NetworkUtils2.isConnected(context)) {
            hitApiRequest(
                screenName,
                params,
                url,
                CCNewShortFormResponse::class.java,
                false,
            )
        } else {
            hideNextProgress()
            AppUtils.showNoInternetDialog(context)
        }
    }

    /**
     * In the Mtuzo flow it opens MtuzoOfferActivity with "mtuzo" as landing source and the stored
     * card list when non-empty and not "[]". Otherwise it opens HomeActivityNew. Both paths finish
     * the current activity.
     */
    fun navigateAfterFlow() {
        val isMtuzoFetch = (requireActivity() as OnBoardingActivity).isMtuzoFlow()

        if (isMtuzoFetch) {
            val eventMap = hashMapOf<String, Any>("Product Category" to "CR_PULL_MTUZO")
            Analytics.trackContextEvent("mtuzo_card", eventMap, binding.root.context)
            val intent =
                Intent(requireContext(), MtuzoOfferActivity::class.java)
            intent.putExtra("gUserId", prefUtils.getGUserId())
            intent.putExtra("User_Landing_Source", "mtuzo")
            val list = prefUtils.getILCardsList()
            if (list.isNotEmpty() && !list.contains("[]")) {
                intent.putExtra("il_card_list", list)
            }
            startActivity(intent)
            requireActivity().finish()
        } else {
            val intent = Intent(requireActivity(), HomeActivityNew::class.java)
            // NEW_TASK with CLEAR_TASK removes the existing activities of the task, so back from
            // home cannot return to onboarding.
            intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
            )
            startActivity(intent)
            requireActivity().finish()
        }
    }

    /**
     * Used as the tag for every request sent here and as the fromFlow passed to the name-match
     * calls.
     */
    override fun getScreenName(): String {
        return "ONBOARDING_LAST_FEW_DETAILS"
    }

    /**
     * Builds the widgets into mainLayout, and their order of creation is the order they appear in.
     * Employment "3" gets an education dropdown; "5" and "6" get a business name with turnover,
     * plus either a current-account question (PL) or an annual profit field (other flows). Every
     * other type gets a company name and monthly salary. The next button is created last.
     */
    private fun setupFormFields() {
        flowType = mainViewModel.getFlowType()

        // The landed event fires one second later; the isAdded check stops requireActivity from
        // throwing if the fragment was removed in the meantime. Looper.myLooper() is non-null here
        // because the method runs on the main thread.
        Handler(Looper.myLooper()!!).postDelayed(
            {
                if (isAdded) {
                    val eventMap = hashMapOf<String, Any>()
                    val landingSource = when {
                        (requireActivity() as OnBoardingActivity).isMtuzoFlow() -> "Mtuzo"
                        (requireActivity() as OnBoardingActivity).isRnEFlow() -> "RnE"
                        else -> "Userflow"
                    }
                    eventMap["Landing_source"] = landingSource
                    Analytics.trackEvent("OB_Income_Details_Landed", eventMap)
                }
            },
            1000,
        )
        // The CR flow changes the button text, which must happen before nextButton is created at
        // the end of this method.
        if (flowType.equals(
                onBoardingConstant.getCrFlowType(),
                ignoreCase = true,
            )
        ) {
            ctaText = "View Report"
        }
        var educationTypeWidget = false
        var businessNameWidget = false
        val rc = RemoteConfigManager.getInstance()
        // form3Data!! throws when the employment step left no data; a null empType leaves both
        // flags false, which gives the company and salary path.
        if (onboardData.form3Data!!.empType != null) {
            employmentType = onboardData.form3Data!!.empType!!

            if (employmentType == "3") {
                educationTypeWidget = true
            } else if (employmentType == "5" ||
                employmentType == "6"
            ) {
                businessNameWidget = true
            }
        }
        // When no state list is loaded yet, the built-in list is parsed, written to the cache and
        // read back. If parsing yields no data, expStateData stays null and saveData does not set
        // a state id.
        if (expStateData == null) {
            // Each entry maps one spelling of a state name to a state_id, and several spellings
            // share one id (for example "Odisha", "Orissa" and "Orrisa" all map to "21"), so the
            // case-insensitive lookup in saveData finds an id for whichever spelling form2 holds.
            val data = "{\n" +
                "    \"info\": {\n" +
                "        \"message\": \"Success\",\n" +
                "        \"status\": \"100\",\n" +
                "        \"processingtime\": \"62.5004\"\n" +
                "    },\n" +
                "    \"data\": {\n" +
                "        \"exp_state_list\": [\n" +
                "            {\n" +
                "                \"state_id\": \"35\",\n" +
                "                \"state_name\": \"Andaman & Nicobar Islands\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"35\",\n" +
                "                \"state_name\": \"Andaman and Nicobar Islands\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"35\",\n" +
                "                \"state_name\": \"ANDAMAN and NICOBAR ISLANDS\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"28\",\n" +
                "                \"state_name\": \"ANDHRA PRADESH\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"12\",\n" +
                "                \"state_name\": \"ARUNACHAL PRADESH\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"18\",\n" +
                "                \"state_name\": \"ASSAM\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"10\",\n" +
                "                \"state_name\": \"BIHAR\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"04\",\n" +
                "                \"state_name\": \"CHANDIGARH\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"22\",\n" +
                "                \"state_name\": \"CHHATTISGARH\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"22\",\n" +
                "                \"state_name\": \"Chhattisgarh\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"26\",\n" +
                "                \"state_name\": \"Dadara and Nagar Haveli\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"26\",\n" +
                "                \"state_name\": \"DADARA and NAGAR HAVELI\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"26\",\n" +
                "                \"state_name\": \"Dadra & Nagar Haveli\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"25\",\n" +
                "                \"state_name\": \"Daman & Diu\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"25\",\n" +
                "                \"state_name\": \"DAMAN and DIU\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"07\",\n" +
                "                \"state_name\": \"DELHI\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"30\",\n" +
                "                \"state_name\": \"GOA\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"24\",\n" +
                "                \"state_name\": \"Gujarat\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"24\",\n" +
                "                \"state_name\": \"Gujrat\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"06\",\n" +
                "                \"state_name\": \"Harayana\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"06\",\n" +
                "                \"state_name\": \"HARYANA\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"02\",\n" +
                "                \"state_name\": \"HIMACHAL PRADESH\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"1\",\n" +
                "                \"state_name\": \"Jammu & Kashmir\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"01\",\n" +
                "                \"state_name\": \"JAMMU and KASHMIR\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"20\",\n" +
                "                \"state_name\": \"JHARKHAND\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"29\",\n" +
                "                \"state_name\": \"KARNATAKA\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"32\",\n" +
                "                \"state_name\": \"KERALA\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"31\",\n" +
                "                \"state_name\": \"LAKSHADWEEP\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"23\",\n" +
                "                \"state_name\": \"MADHYA PRADESH\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"27\",\n" +
                "                \"state_name\": \"MAHARASHTRA\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"14\",\n" +
                "                \"state_name\": \"MANIPUR\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"17\",\n" +
                "                \"state_name\": \"MEGHALAYA\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"15\",\n" +
                "                \"state_name\": \"MIZORAM\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"13\",\n" +
                "                \"state_name\": \"NAGALAND\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"21\",\n" +
                "                \"state_name\": \"Odisha\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"21\",\n" +
                "                \"state_name\": \"Orissa\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"21\",\n" +
                "                \"state_name\": \"Orissa\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"21\",\n" +
                "                \"state_name\": \"Orrisa\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"34\",\n" +
                "                \"state_name\": \"Pondicherry\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"34\",\n" +
                "                \"state_name\": \"Puducherry\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"03\",\n" +
                "                \"state_name\": \"PUNJAB\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"08\",\n" +
                "                \"state_name\": \"RAJASTHAN\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"11\",\n" +
                "                \"state_name\": \"SIKKIM\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"33\",\n" +
                "                \"state_name\": \"TAMIL NADU\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"36\",\n" +
                "                \"state_name\": \"Telangana\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"36\",\n" +
                "                \"state_name\": \"Telengana\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"16\",\n" +
                "                \"state_name\": \"TRIPURA\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"09\",\n" +
                "                \"state_name\": \"UTTAR PRADESH\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"05\",\n" +
                "                \"state_name\": \"Uttarakhand\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"5\",\n" +
                "                \"state_name\": \"Uttarkhand\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"05\",\n" +
                "                \"state_name\": \"Uttranchal\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"05\",\n" +
                "                \"state_name\": \"UTTRANCHAL\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"state_id\": \"19\",\n" +
                "                \"state_name\": \"WEST BENGAL\"\n" +
                "            }\n" +
                "        ]\n" +
                "    }\n" +
                "}"
            val response = parseResponse(
                data,
                CRExpStateMappingResponse::class.java,
            )

            if (response is CRExpStateMappingResponse && response.getData() != null) {
                cacheStateList(response.getData())
                // The value comes from the cache read-back rather than the parsed object;
                // loadCachedStateList returns null on any read failure, leaving expStateData null.
                expStateData = loadCachedStateList()
            }
        }

        if (educationTypeWidget) {
            educationType = EmpStatusWidget(
                binding.mainLayout,
                getString(R.string.education_type),
                getString(R.string.select_an_education_type),
                object : KeyValueItemListener() {},
                EmpStatusWidget.EmpStatusType.EDU_TYPE,
                getString(R.string.education_type),
                true,
            )
            // Loads the education options into the dropdown.
            educationType.loadDropDownData(EmpStatusWidget.EmpStatusType.EDU_TYPE)

            educationType.setErrorMsg(getString(R.string.education_type_error))

            // This compares the stored onboardData.flowType, not the flowType field; outside the
            // CR flow the education path has no salary widget at all, so salaryWidget stays
            // uninitialized.
            if (onboardData.flowType!! == FlowTypes().getCrFlowType()) {
                // The salary range comes from remote config, with getMinSalCc as the lower bound
                // and getPlMaxSalary as the upper; fillWidgetValues then sets the minimum and
                // steps from the amount ranges.
                salaryWidget = AmountField(
                    binding.mainLayout,
                    AppUtils.parseAmount(rc.getMinSalCc()),
                    AppUtils.parseAmount(rc.getPlMaxSalary()),
                )
                salaryWidget.setTitle(getString(R.string.ll_salary))
                salaryWidget.setHint(
                    binding.root.context.resources.getString(R.string.ll_monthly_salary),
                )
                salaryWidget.setErrorMessages(
                    binding.root.context.resources.getString(R.string.ll_monthly_salary),
                    binding.root.context.resources.getString(R.string.err_sal_min),
                    binding.root.context.resources.getString(R.string.err_sal_max),
                )
                fillWidgetValues(salaryFieldId, salaryWidget)
            }
        } else {
            // Every non-education path gets this widget, which fetches company names from the
            // companies list endpoint.
            companyNameWidget = CompanyNameWidget(
                binding.mainLayout,
                ApiConstants.GET_COMPANIES_LIST,
                viewLifecycleOwner,
            )

            companyNameWidget.setSv(binding.scrollView)

            if (businessNameWidget) {
                companyNameWidget.setHintAndHelper(
                    getString(R.string.ll_business_name),
                    getString(R.string.ll_helper_business_text),
                )

                // PL business users get a turnover field and a current-account yes/no field, but
                // no annualProfitWidget.
                if (flowType.equals(
                        onBoardingConstant.getPlFlowType(),
                        ignoreCase = true,
                    )
                ) {
                    val yesValue = SelectionField.SelectionOption(
                        getString(R.string.yes),
                        "1",
                    )
                    val noValue = SelectionField.SelectionOption(
                        getString(R.string.no),
                        "0",
                    )

                    // The turnover field gets annualProfitLiveData, which links it to the annual
                    // profit field on the non-PL path; on this path nothing observes that data.
                    salaryWidget = AmountField(
                        binding.mainLayout,
                        AppUtils.parseAmount(rc.getMinSalCc()),
                        AppUtils.parseAmount(rc.getPlMaxSalary()),
                        annualProfitLiveData,
                    )
                    salaryWidget.setHint(getString(R.string.ll_annual_profit_itr))

                    salaryWidget.setTitle(getString(R.string.annual_turnover))
                    salaryWidget.setErrorMessages(
                        getString(R.string.ll_annual_profit_itr),
                        resources.getString(R.string.err_annual_turnover_min),
                        resources.getString(R.string.err_annual_turnover_max),
                    )
                    fillWidgetValues(annualTurnoverId, salaryWidget)

                    selfEmpCurrentAcctStatus = SelectionField(
                        binding.mainLayout,
                        getString(R.string.current_account_status_title),
                        yesValue,
                        noValue,
                    )
                    selfEmpCurrentAcctStatus!!.setErrorMsg(getString(R.string.empty_current_acct_err))
                    selfEmpCurrentAcctStatus!!.render()
                } else {
                    salaryWidget = AmountField(
                        binding.mainLayout,
                        AppUtils.parseAmount(rc.getMinSalCc()),
                        AppUtils.parseAmount(rc.getPlMaxSalary()),
                        annualProfitLiveData,
                    )
                    salaryWidget.setHint(getString(R.string.ll_annual_profit_itr))
                    salaryWidget.setTitle(getString(R.string.annual_turnover))
                    salaryWidget.setErrorMessages(
                        getString(R.string.ll_annual_profit_itr),
                        resources.getString(R.string.err_annual_turnover_min),
                        resources.getString(R.string.err_annual_turnover_max),
                    )
                    fillWidgetValues(annualTurnoverId, salaryWidget)

                    // The profit bounds are scaled from the salary config: a minimum salary of
                    // 15000 and a maximum of 200000 give a profit range of 180000 to 2000000.
                    annualProfitWidget = AmountField(
                        binding.mainLayout,
                        AppUtils.parseAmount(rc.getMinSalCc()) * 12,
                        AppUtils.parseAmount(rc.getPlMaxSalary()) * 10,
                    )
                    annualProfitWidget.setViewVisibility(true)
                    annualProfitWidget.setSv(binding.scrollView)
                    // Types "5" and "6" get the same title, hint and range messages; only "6" also
                    // calls setErrorMsg, and resources.getString and context.getString read the
                    // same strings.
                    if (employmentType == "5") {
                        annualProfitWidget.setTitle(
                            binding.root.context.resources.getString(R.string.net_annual_income_pq),
                        )
                        annualProfitWidget.setHint(
                            binding.root.context.getString(R.string.net_annual_profit_hint),
                        )
                        annualProfitWidget.setErrorMessages(
                            binding.root.context.resources.getString(R.string.empty_net_annual_profit),
                            binding.root.context.resources.getString(R.string.err_net_annual_profit_min),
                            binding.root.context.resources.getString(R.string.err_net_annual_profit_max),
                        )
                    } else {
                        annualProfitWidget.setTitle(
                            binding.root.context.getString(R.string.net_annual_income_pq),
                        )
                        annualProfitWidget.setHint(
                            binding.root.context.getString(R.string.net_annual_profit_hint),
                        )
                        annualProfitWidget.setErrorMsg(
                            binding.root.context
                                .getString(R.string.empty_net_annual_profit),
                        )
                        annualProfitWidget.setErrorMessages(
                            binding.root.context.getString(R.string.empty_net_annual_profit),
                            binding.root.context.getString(R.string.err_net_annual_profit_min),
                            binding.root.context.getString(R.string.err_net_annual_profit_max),
                        )
                    }

                    // The profit ranges must be filled before observeAnnualProfit sets the minimum
                    // from the turnover.
                    fillWidgetValues(annualProfitId, annualProfitWidget)
                    observeAnnualProfit()
                }
            } else {
                companyNameWidget.setHintAndHelper(
                    getString(R.string.ll_company_name),
                    getString(R.string.ll_helper_company_text),
                )
                // This check is a case-sensitive "PL", unlike the ignoreCase comparisons
                // elsewhere, so the salary mode field appears only for that exact value.
                if (flowType == "PL") {
                    modeOfSalary = SalaryModeField(
                        binding.mainLayout,
                        getString(R.string.mode_of_salary),
                    )
                }
                salaryWidget = AmountField(
                    binding.mainLayout,
                    AppUtils.parseAmount(rc.getMinSalCc()),
                    AppUtils.parseAmount(rc.getPlMaxSalary()),
                )
                salaryWidget.setTitle(getString(R.string.ll_salary))
                salaryWidget.setHint(
                    binding.root.context.resources.getString(R.string.ll_monthly_salary),
                )
                salaryWidget.setErrorMessages(
                    binding.root.context.resources.getString(R.string.ll_monthly_salary),
                    binding.root.context.resources.getString(R.string.err_sal_min),
                    binding.root.context.resources.getString(R.string.err_sal_max),
                )
                fillWidgetValues(salaryFieldId, salaryWidget)
            }
            // The scroll view is set only on the salaryWidget built in this branch; the education
            // path's salary field does not get it.
            salaryWidget.setSv(binding.scrollView)
        }
        nextButton = ActionButton(
            binding.mainLayout,
            ctaText,
            object : ButtonClickListener {
                override fun onItemClicked(item: String) {
                    if (nextButton.getButtonText() == ctaText) {
                        // A valid form resets mismatchAttempts and shows the loader. The PL flow
                        // saves at once and name checking comes back through CreatedLeadResponse.
                        // In other flows, saving directly needs an exact local name match plus
                        // either the CR flow or a prior auth bridge check; for example, the first
                        // CC click with matching names still calls hitNameMatchApi, because
                        // nameVerified is false.
                        if (canProceed()) {
                            mismatchAttempts = 0
                            showNextProgress()
                            if (flowType ==
                                onBoardingConstant.getPlFlowType()
                            ) {
                                saveData()
                            } else {
                                val userDetails = prefUtils.getOnboardingData()

                                if (NameMatchLogic.checkExactNameMatch(
                                        userDetails?.form1Data?.name!!,
                                        karzaName,
                                    ) &&
                                    (flowType == "CR" || nameVerified)
                                ) {
                                    saveData()
                                } else {
                                    hitNameMatchApi(screenName)
                                }
                            }
                        }
                    }
                }
            },
        )
        nextButton.setButtonVisible(true)
    }

    /**
     * Reads fresh stored data, reuses form4Data or creates one, copies in each widget value that
     * exists, maps the state id, writes it back, then sends the request for the matching flow.
     * When flowType matches none of PL, CC or CR, the data is only stored and no request is sent.
     */
    override fun saveData() {
        val onboardData = prefUtils.getOnboardingData()
        val form4Data = if (onboardData?.form4Data != null) {
            onboardData.form4Data!!
        } else {
            OnBoardingForm4()
        }

        if (this::educationType.isInitialized) {
            form4Data.educationType = educationType.getSelectedKey()
        }
        if (this::companyNameWidget.isInitialized) {
            form4Data.companyName = companyNameWidget.getValue()
        }
        if (selfEmpCurrentAcctStatus != null) {
            form4Data.currentAccount = selfEmpCurrentAcctStatus!!.getValue()
        }
        if (this::annualProfitWidget.isInitialized) {
            form4Data.annualProfit = annualProfitWidget.getValue()
        }
        if (this::salaryWidget.isInitialized) {
            form4Data.monthlySalary = salaryWidget.getValue()
        }
        // The salary mode is stored only while its view is visible; its getValue must then be
        // non-null because of the !!.
        if (modeOfSalary?.isViewVisible() == true) {
            form4Data.salaryMode = modeOfSalary?.getValue()!!
        }

        // The state id is looked up only when form2 has a state and the list is loaded; the first
        // name matching case-insensitively wins, and with no match stateId keeps its earlier
        // value.
        if (!TextUtils.isEmpty(onboardData?.form2Data?.state) && expStateData != null &&
            !expStateData!!.getExp_state_list().isNullOrEmpty()
        ) {
            val selectedItem = expStateData!!.getExp_state_list()!!.firstOrNull { it ->
                it.getState_name().equals(
                    onboardData?.form2Data?.state,
                    ignoreCase = true,
                )
            }

            selectedItem?.let {
                form4Data.stateId = it.getState_id()
            }
        }
        // If the stored data was null, this safe call attaches nothing and setOnboardingData
        // receives null.
        onboardData?.form4Data = form4Data
        prefUtils.setOnboardingData(onboardData)

        if (flowType.equals(
                onBoardingConstant.getPlFlowType(),
                ignoreCase = true,
            )
        ) {
            val params = OnboardingFlowUtils
                .buildLeadPayload(prefUtils, OnboardingFlowUtils.personalLoanStep2Code)

            submitLeadForm(params)
        } else if (flowType.equals(
                onBoardingConstant.getCcFlowType(),
                ignoreCase = true,
            )
        ) {
            val params = OnboardingFlowUtils
                .buildLeadPayload(prefUtils, OnboardingFlowUtils.creditCardStep2Code)
            // The lead track id comes from the view model first, then from the stored data, then
            // falls back to an empty string.
            submitCcShortForm(params, mainViewModel.getLeadTrackId() ?: onboardData!!.leadTrackId ?: "")
        } else if (flowType.equals(
                onBoardingConstant.getCrFlowType(),
                ignoreCase = true,
            )
        ) {
            val params = OnboardingFlowUtils
                .buildLeadPayload(prefUtils, OnboardingFlowUtils.creditReportCode)

            submitCrSecondForm(params)
        }
    }

    /**
     * Picks the amount range array for the given field id: salary and turnover use pickArray on
     * the "salary" or "annualTurnover" object, and profit always uses "annualProfit" "pl". The
     * first element becomes the minimum and the rest become steps, so ["10000","15000","25000"]
     * gives minimum 10000 and steps 15000 and 25000. A non-numeric element throws
     * NumberFormatException, and a missing key throws JSONException.
     */
    private fun fillWidgetValues(i: Int, zn: AmountField) {
        var amountArr: JSONArray? = null

        if (i == salaryFieldId) {
            if (OnBoardingActivity.getAmountRanges() != null) {
                amountArr =
                    pickArray(
                        OnBoardingActivity.getAmountRanges()!!
                            .getJSONObject("salary"),
                    )
            }
        } else if (i == annualTurnoverId) {
            if (OnBoardingActivity.getAmountRanges() != null) {
                amountArr =
                    pickArray(
                        OnBoardingActivity.getAmountRanges()!!
                            .getJSONObject("annualTurnover"),
                    )
            }
        } else if (i == annualProfitId &&
            OnBoardingActivity.getAmountRanges() != null
        ) {
            amountArr = OnBoardingActivity.getAmountRanges()!!.getJSONObject("annualProfit")
                .getJSONArray("pl")
        }
        if (amountArr != null) {
            val len1 = amountArr.length()

            for (j in 0 until len1) {
                if (j == 0) {
                    zn.setMinAmount(
                        Integer.parseInt(
                            amountArr[j].toString().trim(),
                        ),
                    )
                } else {
                    zn.addAmountStep(
                        Integer.parseInt(
                            amountArr[j].toString().trim(),
                        ),
                    )
                }
            }
        }
    }

    /**
     * Only the exact values "CR", "CC" and "PL" select their own arrays; any other flowType reads
     * "rc", and getJSONArray throws when the chosen key is missing.
     */
    private fun pickArray(jSONObject: JSONObject): JSONArray {
        return when (flowType) {
            "CR" -> jSONObject.getJSONArray("cr")
            "CC" -> jSONObject.getJSONArray("cc")
            "PL" -> jSONObject.getJSONArray("pl")
            else -> jSONObject.getJSONArray("rc")
        }
    }

    private fun canProceed(): Boolean {
        return validateForm()
    }

    /**
     * Each check runs only for widgets that exist and returns false at the first invalid one, so
     * later widgets are not checked in that pass. The PL branch then also requires a valid salary
     * mode when visible and a valid current-account choice when that field exists; the other
     * branch checks neither.
     */
    private fun validateForm(): Boolean {
        return if (flowType.equals(
                onBoardingConstant.getPlFlowType(),
                ignoreCase = true,
            )
        ) {
            if (this::companyNameWidget.isInitialized && !companyNameWidget.isValid()) {
                return false
            }

            if (this::educationType.isInitialized && !educationType.isValid()) {
                return false
            }

            if (this::annualProfitWidget.isInitialized && !annualProfitWidget.isValid()) {
                return false
            }
            if (this::salaryWidget.isInitialized && !salaryWidget.isValid()) {
                return false
            }
            val validSalaryMode =
                when {
                    modeOfSalary != null &&
                        modeOfSalary?.isViewVisible() == true
                    -> modeOfSalary?.isValid()!!
                    modeOfSalary == null || modeOfSalary?.isViewVisible() == false -> true
                    else -> modeOfSalary?.isValid()!!
                }
            val validCurrentAccountStatus = if (selfEmpCurrentAcctStatus != null) {
                selfEmpCurrentAcctStatus!!.isValid()
            } else {
                true
            }
            validSalaryMode && validCurrentAccountStatus
        } else {
            if (this::companyNameWidget.isInitialized && !companyNameWidget.isValid()) {
                return false
            }

            if (this::salaryWidget.isInitialized && !salaryWidget.isValid()) {
                return false
            }
            if (this::educationType.isInitialized && !educationType.isValid()) {
                return false
            }
            if (this::annualProfitWidget.isInitialized && !annualProfitWidget.isValid()) {
                return false
            }
            true
        }
    }

    /**
     * Writes the state list under the IL_CACHE_CR_STATE_LIST key, which loadCachedStateList reads
     * back.
     */
    private fun cacheStateList(data: CRExpStateMappingResponseData) {
        CacheStore.write(
            activity,
            "IL_CACHE_CR_STATE_LIST",
            data,
        )
    }

    /**
     * Any failure, including a failed cast of the cached object, is swallowed and gives null.
     */
    private fun loadCachedStateList(): CRExpStateMappingResponseData? {
        var response: CRExpStateMappingResponseData? = null
        try {
            response =
                CacheStore.read(
                    activity,
                    "IL_CACHE_CR_STATE_LIST",
                ) as CRExpStateMappingResponseData
        } catch (throwable: Throwable) {
        }
        return response
    }

    private fun initObserver() {
        // A Karza result with a score that NameMatchLogic.isNameMatched accepts dismisses the
        // sheet and saves; a low score or a missing result opens the mismatch sheet.
        karzaLiveData.observe(
            viewLifecycleOwner,
            Observer {
                if (it?.data?.result != null) {
                    if (NameMatchLogic
                            .isNameMatched(it.data!!.result!!.score)
                    ) {
                        bottomSheetsRepo.dismissDialog()
                        saveData()
                    } else {
                        showNameMismatchSheet()
                    }
                } else {
                    showNameMismatchSheet()
                }
            },
        )
        authBridgeLiveData.observe(
            viewLifecycleOwner,
            Observer { response ->
                val it = response!!
                if (it.info.getStatus() == 100 &&
                    it.data?.msg != null
                ) {
                    // A plain string message is treated as verified: nameVerified goes true and
                    // hitNameMatchApi runs again, this time taking the Karza branch.
                    if (it.data!!.msg is String) {
                        mismatchAttempts = 0
                        nameVerified = true
                        hideNextProgress()
                        hitNameMatchApi(screenName)
                    } else {
                        // A structured message is converted through a Gson tree into
                        // AuthBridgeMsgData; the name and dateOfBirth must both exist, because of
                        // the !!.
                        val jsonObj =
                            Gson().toJsonTree(it.data!!.msg)
                                .asJsonObject
                        val data = Gson().fromJson(
                            jsonObj.toString(),
                            AuthBridgeMsgData::class.java,
                        )
                        data?.let {
                            // When neither field contains "not" in any letter case, the check
                            // passes, the sheet is dismissed and the data is saved; otherwise the
                            // CC mismatch sheet opens with this data.
                            if (!data.name!!.contains(
                                    "not",
                                    ignoreCase = true,
                                ) &&
                                !data.dateOfBirth!!.contains(
                                    "not",
                                    ignoreCase = true,
                                )
                            ) {
                                bottomSheetsRepo.dismissDialog()
                                saveData()
                            } else {
                                showCcNameMismatchSheet(data)
                                hideNextProgress()
                            }
                        }
                    }
                } else {
                    // A status other than 100, or a null message, also marks the user verified and
                    // falls back to the Karza check.
                    mismatchAttempts = 0
                    nameVerified = true
                    hideNextProgress()
                    hitNameMatchApi(screenName)
                }
            },
        )
    }

    /**
     * Before the auth bridge check succeeds in non-CR flows, it builds an auth bridge payload with
     * split name, PAN, mobile and converted date of birth. Otherwise it builds a Karza payload
     * from the trimmed name, karzaName and PAN, with a RequestSource for CR or CC only. Either way
     * the params are kept in bottomSheetsRepo before the call.
     */
    private fun hitNameMatchApi(fromFlow: String) {
        val userDetails = prefUtils.getOnboardingData()
        if (flowType != "CR" && !nameVerified) {
            val params = JSONObject()
            params.put("PanKarzaName", karzaName)
            params.put("isNameRevalidation", false)
            params.put("reEnteredName", null)
            try {
                val name = userDetails?.form1Data?.name!!.split(" ")
                    .toTypedArray()

                // The name is split on single spaces: "A B C" gives fName "A" and lName "B C", the
                // rest of the string after the first word and one space; a one-word name sends no
                // lName.
                params.put("fName", name[0])
                if (name.size > 1) {
                    params.put("lName", userDetails.form1Data?.name!!.substring(name[0].length + 1))
                }
            } catch (exception: IndexOutOfBoundsException) {
                exception.printStackTrace()
                // On IndexOutOfBoundsException the whole name is sent as fName.
                params.put("fName", userDetails?.form1Data?.name!!)
            }
            params.put("panNo", userDetails.form2Data!!.pan)
            params.put("mobileNumber", prefUtils.getMobileNumber())
            params.put("mode", 2)
            params.put("RequestSource", "AndroidUserFlow")
            // The date of birth is read as dd-MMM-yyyy and sent as dd/MM/yyyy, so "05-Jan-1990"
            // becomes "05/01/1990"; a parse failure is logged and Dob is left out.
            val writeFormat: DateFormat =
                SimpleDateFormat("dd/MM/yyyy", Locale.US)
            val readFormat: DateFormat =
                SimpleDateFormat("dd-MMM-yyyy", Locale.US)
            try {
                val date: Date? = readFormat.parse(userDetails.form2Data?.dob!!)
                if (date != null) {
                    params.put("Dob", writeFormat.format(date))
                }
            } catch (exception: ParseException) {
                Logger2.logError(exception)
            } catch (throwable: Throwable) {
                Logger2.logError(throwable)
            }
            bottomSheetsRepo.setNameMatchParams(params)
            NameMatchLogic.hitAuthBridgeApi(
                fromFlow,
                params,
                authBridgeLiveData,
            )
        } else {
            val params = JSONObject()
            params.put(
                NameMatchApiKeys.Appname.attribute,
                userDetails?.form1Data?.name!!.trim(),
            )
            params.put(NameMatchApiKeys.Karzaname.attribute, karzaName)
            params.put(
                NameMatchApiKeys.PanCard.attribute,
                userDetails.form2Data!!.pan,
            )
            if (flowType == "CR") {
                params.put(NameMatchApiKeys.RequestSource.attribute, "CRAndroid")
            }
            if (flowType == "CC") {
                params.put(NameMatchApiKeys.RequestSource.attribute, "CCAndroid")
            }
            bottomSheetsRepo.setNameMatchParams(params)
            NameMatchLogic.hitKarzaNameMatchApi(fromFlow, params, karzaLiveData)
        }
    }

    /**
     * Clears the loader and counts the mismatch. The first mismatch shows the sheet; the second
     * resets the count and calls setError, because the sheet's own submit does not reset it.
     * Submitting saves the entered name: a PAN-name update or the PL flow marks revalidation and
     * saves, while any other case re-runs hitNameMatchApi.
     */
    private fun showNameMismatchSheet() {
        hideNextProgress()
        if (++mismatchAttempts > 1) {
            mismatchAttempts = 0
            bottomSheetsRepo.setError()
        } else {
            bottomSheetsRepo.showCRNameMismatchBSD(
                binding.root.context,
                karzaName.trim(),
                object : BottomSheetsRepo.BottomSheetListener {
                    override fun submitBtnClicked(
                        name: String,
                        shouldUpdateToPanName: Boolean,
                    ) {
                        showNextProgress()
                        saveNameAndDob(name)
                        if (shouldUpdateToPanName || flowType == "PL") {
                            // These values wait in karzaParams until submitLeadForm adds them to
                            // the PL lead request.
                            karzaParams.put("isNameRevalidation", true)
                            karzaParams.put("Karzaname", name)
                            nameRevalidation = true
                            saveData()
                        } else {
                            hitNameMatchApi(screenName)
                        }
                    }
                },
                mismatchAttempts,
                prefUtils.getOnboardingData().form1Data!!.name!!,
            )
        }
    }

    /**
     * Counts the mismatch first: 1 shows the CC sheet; 2 and 3 call setError with the auth bridge
     * data; above 3 the count resets and plain setError runs. Submitting saves a non-blank name
     * with the date of birth and re-runs hitNameMatchApi, which goes to the auth bridge again
     * while nameVerified is false.
     */
    private fun showCcNameMismatchSheet(data: AuthBridgeMsgData) {
        mismatchAttempts++
        if (mismatchAttempts in 2..3) {
            bottomSheetsRepo.setError(data, requireContext())
        } else if (mismatchAttempts > 3) {
            mismatchAttempts = 0
            bottomSheetsRepo.setError()
        } else {
            bottomSheetsRepo.showCCNameMismatchBSD(
                binding.root.context,
                karzaName,
                object : BottomSheetsRepo.SubmitClickListener {
                    override fun submitBtnClicked(
                        name: String,
                        dob: String,
                        shouldUpdateToPanName: Boolean,
                    ) {
                        // A blank name is not saved, so the stored name is kept; saveNameAndDob
                        // also skips a blank date of birth.
                        if (!TextUtils.isEmpty(name.trim())) {
                            saveNameAndDob(name, dob)
                        }
                        hitNameMatchApi(screenName)
                    }
                },
                mismatchAttempts,
                data,
                prefUtils.getOnboardingData().form1Data!!.name!!,
                prefUtils.getOnboardingData().form2Data!!.dob!!,
            )
        }
    }

    /**
     * Fills widgets from the stored form4Data, each value only when non-empty and its widget
     * exists. The lambda parameter shadows the onboardData field. Salary mode and state id are not
     * prefilled.
     */
    private fun prefillForm() {
        onboardData.form4Data?.let { onboardData ->
            if (onboardData.educationType != null &&
                onboardData.educationType!!.isNotEmpty()
            ) {
                if (this::educationType.isInitialized) {
                    educationType.preFillingData(onboardData.educationType!!)
                }
            }

            if (onboardData.companyName != null &&
                onboardData.companyName!!.isNotEmpty()
            ) {
                if (this::companyNameWidget.isInitialized) {
                    companyNameWidget.preFillingData(onboardData.companyName!!)
                }
            }

            if (onboardData.annualProfit != null &&
                onboardData.annualProfit!!.isNotEmpty()
            ) {
                if (this::annualProfitWidget.isInitialized) {
                    annualProfitWidget.preFillingData(onboardData.annualProfit!!)
                }
            }

            if (onboardData.monthlySalary != null &&
                onboardData.monthlySalary!!.isNotEmpty()
            ) {
                if (this::salaryWidget.isInitialized) {
                    salaryWidget.preFillingData(onboardData.monthlySalary!!)
                }
            }

            if (onboardData.currentAccount != null &&
                onboardData.currentAccount!!.isNotEmpty()
            ) {
                // The safe call skips this when the current-account field was not created.
                selfEmpCurrentAcctStatus?.selectValue(onboardData.currentAccount!!)
            }
        }
    }

    /**
     * Asks for a token with the user's GUserId, using the plain request helper; the reply lands in
     * the TokenResponse branch, which starts the gold profile request. The request is sent only
     * when connected.
     */
    private fun hitJwtToken() {
        val params = JSONObject()
        try {
            params.put("GUserId", prefUtils.getGUserId())
        } catch (e: Exception) {
            Logger3.logException(e)
        }
        val url = ApiConstants.JWT_TOKEN_API

        if (NetworkUtils2.isConnected(requireContext())) {
            hitApiRequestPlain(
                screenName,
                params,
                url,
                TokenResponse::class.java,
                false,
            )
        }
    }

    // Statuses 103 and 102 open the credit report screen, anything else leaves onboarding.
    fun routeAfterCrCheck() {
        // A null crDetailsResponse, or any status other than 103 and 102, leaves through
        // navigateAfterFlow.
        if (crDetailsResponse?.getData()?.exp_status == 103 ||
            crDetailsResponse?.getData()?.exp_status == 102
        ) {
            openCrActivity(crDetailsResponse!!)
        } else {
            navigateAfterFlow()
        }
    }

    /**
     * Sends the gold profile query encrypted with the token, with empty email and mobile, partner
     * id and code from DigitalGoldActivity, and device info. Any exception while building or
     * sending still continues through routeAfterCrCheck before logging.
     */
    private fun queryGoldProfile(token: String) {
        try {
            val url = ApiConstants.GOLD_PROFILE_EXIST_API

            val params = JSONObject()
            params.put(apiKeys.getSourceKey(), apiKeys.getSourceValue())
            params.put("GUserId", prefUtils.getGUserId())
            params.put(apiKeys.getEmailKey(), "")
            params.put(apiKeys.getMobileKey(), "")
            params.put(apiKeys.getPartnerIdKey(), DigitalGoldActivity.getPartnerId())
            params.put(apiKeys.getPartnerCodeKey(), DigitalGoldActivity.getPartnerCode())
            params.put(apiKeys.getUserIdKey(), prefUtils.getUserId())
            params.put(apiKeys.getFiscalAppTypeKey(), 489)
            params.put(apiKeys.getFiscalAppChannelKey(), "3")
            params.put(
                apiKeys.getDeviceInfoKey(),
                AppUtils.getDeviceInfo(),
            )

            hitApiRequestEncrypt(
                requireActivity(),
                screenName,
                params,
                token,
                url,
                ILGoldProfileExistResponse::class.java,
                false,
            )
        } catch (exception: Exception) {
            routeAfterCrCheck()
            Logger3.logException(exception)
        }
    }

    /**
     * Opens CRActivity at CR_STEP_ID 1 with the report response, marks onboarding done and
     * finishes; the exp_status 108 path uses step 14 instead.
     */
    fun openCrActivity(it: CRDetailsResponse) {
        val bundle = Bundle()
        bundle.putBoolean(ApiConstants.FROM_DEEPLINK, true)
        bundle.putInt("CR_STEP_ID", 1)
        bundle.putSerializable(ApiConstants.SHORT_FORM_RESPONSE, it)
        val intent = Intent(requireActivity(), CRActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
        prefUtils.setOnboardingDone(true)
        requireActivity().finish()
    }

    /**
     * Without revalidation it sends isNameRevalidation false and an empty Karzaname. With
     * revalidation it copies both values from karzaParams when present, removes them and resets
     * the flag, so the next submit is a plain one again. It then adds fixed app fields and sends
     * with CreatedLeadResponse as the reply class, with the same offline handling as the other
     * submits.
     */
    fun submitLeadForm(params: JSONObject) {
        if (!nameRevalidation) {
            params.put("isNameRevalidation", false)
            params.put("Karzaname", "")
        } else {
            if (karzaParams.length() > 0) {
                params.put(
                    "isNameRevalidation",
                    karzaParams.get("isNameRevalidation"),
                )
                params.put("Karzaname", karzaParams.get("Karzaname"))
                karzaParams.remove("isNameRevalidation")
                karzaParams.remove("Karzaname")
            }
            nameRevalidation = false
        }
        params.put("D", "A")
        params.put("v", "7.5.0")
        params.put(ApiConstants.FISCAL_APP_TYPE, "489")
        params.put(ApiConstants.FISCAL_APP_CHANNEL, "3")

        val url = PlConstants().getCreateLeadUrl()
        if (NetworkUtils2.isConnected(context)) {
            hitApiRequest(
                screenName,
                params,
                url,
                CreatedLeadResponse::class.java,
                false,
            )
        } else {
            hideNextProgress()
            AppUtils.showNoInternetDialog(context)
        }
    }

    /**
     * Writes the name into form1Data, and a non-blank date of birth into form2Data, then stores
     * the whole object. This runs before the next name check, so hitNameMatchApi and saveData read
     * the new values.
     */
    fun saveNameAndDob(
        name: String,
        dob: String? = null,
    ) {
        val data = prefUtils.getOnboardingData()
        if (data?.form1Data != null) {
            data.form1Data!!.name = name
        }
        if (data?.form2Data != null && dob != null && !dob.isBlank()) {
            data.form2Data!!.dob = dob
        }
        prefUtils.setOnboardingData(data)
    }
}
