/*
 * Runs a digital gold registration and KYC form: it builds PAN, name, date of birth, email and
 * pincode widgets inside mainLayout, prefills them, and on submit gets a token and then creates a
 * profile or updates KYC. On launch, fetchToken(1) leads to fetchPrefill, and applyPrefill and
 * prepareVerifyMode reveal the form. On submit, isFormValid and EmailValidationHandler call
 * fetchToken with 0 or 2, and TokenResponseHandler routes to createProfile or submitKycUpdate. A
 * verified result calls requestAuthBridge, whose dashboard response the observer in
 * observeDashboard turns into navigation chosen by sourceType. State is shared through state/city
 * from the pincode listener, retryCount, dashboardRequested, prefsUtil and static fields on
 * DigitalGoldActivity. The widgets are lateinit, so they must be built before applyPrefill or
 * prepareVerifyMode runs.
 */
package com.fenlanix.android.digitalGold.fragment

import android.app.Application
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.fenlanix.android.HomeRevamp.Model.AuthBridgeResponse
import com.fenlanix.android.HomeRevamp.Model.KarzaNameMatchApiResponse
import com.fenlanix.android.HomeRevamp.repo.BottomSheetsRepo
import com.fenlanix.android.Jackpot.JackpotActivity
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import com.fenlanix.android.digitalGold.models.ILGoldDashboardResponse
import com.fenlanix.android.digitalGold.models.ILGoldPrefillResponse
import com.fenlanix.android.digitalGold.models.ILGoldProfileExistResponse
import com.fenlanix.android.digitalGold.models.KycUpdateResponse
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject
import unnamed.ActionButton
import unnamed.Analytics
import unnamed.ApiConstants
import unnamed.AppConstants
import unnamed.RequestKeyProvider
import unnamed.ButtonClickListener
import unnamed.ComponentServices
import unnamed.DateOfBirthField
import unnamed.EmailInputWidget
import unnamed.DgFlowType
import unnamed.FormCompleteListener
import unnamed.FormatUtils
import dagger.android.support.AndroidSupportInjection
import unnamed.GoldDashboardViewModel
import unnamed.ILGShortFormViewModel
import unnamed.IlGoldShortFormBinding
import androidx.lifecycle.MutableLiveData
import unnamed.NameInputWidget
import unnamed.NetworkUtils2
import unnamed.PanInputWidget3
import unnamed.PinCodeWidget
import unnamed.RemoteConfigManager
import unnamed.StringCallback
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory

/**
 * Can be hosted by DigitalGoldActivity or JackpotActivity. Many branches test requireActivity()
 * for the host type, and the dashboard observer and the KYC continuation only act under
 * DigitalGoldActivity.
 */
class IlGoldShortFormFragment : BaseFragment(), FormCompleteListener {

    /**
     * Scoped to the host activity, so dashboardData can be emitted by requests made outside this
     * fragment. That is why the observer also checks dashboardRequested before reporting an
     * unverified response.
     */
    private val dgViewModel: GoldDashboardViewModel by activityViewModels()

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var prefsUtil: UserSessionManager

    @Inject
    lateinit var application: Application

    @Inject
    lateinit var firebaseHelper: RemoteConfigManager

    @Inject
    lateinit var bottomSheetHelper: ComponentServices

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    private lateinit var binding: IlGoldShortFormBinding
    /**
     * Scoped to this fragment through the injected factory and created in onCreateView. Each hit*
     * call returns LiveData that the caller observes with viewLifecycleOwner.
     */
    private lateinit var shortFormViewModel: ILGShortFormViewModel

    /**
     * Supplies the JSON key names and the amount argument key used by every request builder here.
     */
    private val jsonKeys = AppConstants()

    private lateinit var submitBtn: ActionButton

    private lateinit var etPanNumberWidget: PanInputWidget3
    private lateinit var nameWidget: NameInputWidget
    private lateinit var dobWidget: DateOfBirthField
    private lateinit var pinWidget: PinCodeWidget
    private lateinit var emailWidget: EmailInputWidget
    /**
     * Stays 0 until setupViews reads remote config. It defaults to 21 when the config string is
     * empty. If toInt throws, for example on "abc", both limits stay at whatever was assigned
     * before the exception.
     */
    private var minAge: Int = 0
    /**
     * Defaults to 90 on an empty config string. A parse failure on the minimum skips this
     * assignment, leaving 0.
     */
    private var maxAge: Int = 0
    /**
     * Written only by the pincode listener, and each lookup overwrites it. isFormValid requires it
     * while the pin layout is visible, and buildRequestJson sends it in the address object.
     */
    private var state: String? = null
    /**
     * Set together with state from the same pincode lookup callback.
     */
    private var city: String? = null
    /**
     * Parsed from a string argument with trim().toInt(). This runs outside any try, so a
     * non-numeric value throws NumberFormatException during setupViews.
     */
    private var argAmount: Int? = null


    private var progressBar: FenlaNixProgressBarV2? = null
    /**
     * Read from the "claimAmt" argument. If set, it is forwarded to the jackpot claim screen after
     * a successful profile creation.
     */
    private var claimAmount: Int? = null


    private val karzaNameMatchLiveData = MutableLiveData<KarzaNameMatchApiResponse>()
    private val authBridgeLiveData = MutableLiveData<AuthBridgeResponse>()
    /**
     * Given to the PAN widget. isFormValid accepts the form only when this holds a non-empty
     * value.
     */
    private var panNumberLiveData = MutableLiveData<String>()


    private val bottomSheetsRepo = BottomSheetsRepo()

    // token request types: prefill, KYC update and (default 0) profile creation
    private val tokenTypeOne = 1
    private val tokenTypeTwo = 2
    /**
     * Nothing in this class reassigns it, so it carries 0 into fetchToken. TokenResponseHandler
     * maps that value to createProfile.
     */
    private var pendingAction = 0
    /**
     * Toolbar title shown when the user does not yet have both stored reference ids.
     */
    private val registerTag: String = "Register"
    override fun getScreenName(): String {
        return "IL_GOLD_SHORT_FORM"
    }

    /**
     * Defaults to the home flow and may be replaced by the flow type argument. The dashboard
     * observer uses it to pick the next destination.
     */
    private var sourceType: Int =
        DgFlowType.HOME.value

    override fun saveData() {
        super.saveData()
    }

    /**
     * Returns the injected dispatcher so objects under this fragment can be injected by Dagger.
     */
    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the @Inject lateinit fields are set before any
        // later lifecycle step reads them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = IlGoldShortFormBinding.inflate(layoutInflater, container, false)
        shortFormViewModel = ViewModelProvider(this, viewModelProvidersFactory).get(
            ILGShortFormViewModel::class.java
        )
        // Builds the widgets and starts the prefill request before the root view is returned.
        setupViews()
        return binding.root
    }

    private fun setupViews() {
        Analytics.logEvent("DG_RegistrationForm_Landed", HashMap<String, Any>())

        // Toolbar and status bar setup depends on the host. DigitalGoldActivity also gets a title:
        // empty for a user with both customer ref and dg user ref, otherwise "Register".
        if(binding.root.context is DigitalGoldActivity) {
            if (prefsUtil.getCustomerRefNo()?.isNotEmpty() == true && prefsUtil.dgUserRefId?.isNotEmpty() == true)
                (binding.root.context as DigitalGoldActivity).showToolbarTitle("")
            else
                (binding.root.context as DigitalGoldActivity).showToolbarTitle(registerTag)

            (binding.root.context as DigitalGoldActivity).showOrHide(true)
            (binding.root.context as DigitalGoldActivity).applyStatusBarColor(
                R.color.yellow_FFF9E6,
                true
            )
        }else if(binding.root.context is JackpotActivity){
            (binding.root.context as JackpotActivity).setStatusBarColorAsPerOpt(
                R.color.yellow_FFF9E6,
                true
            )
        }

        // Each argument is read only if its key is present, so a missing key keeps the field's
        // default.
        if (arguments != null) {
            if (requireArguments().containsKey(jsonKeys.amountArgKey()))
                argAmount =
                    requireArguments().getString(jsonKeys.amountArgKey())?.trim()?.toInt()

            if (requireArguments().containsKey(RequestKeyProvider().flowTypeKey))
                sourceType = requireArguments().getInt(RequestKeyProvider().flowTypeKey)

            if (requireArguments().containsKey("claimAmt"))
                claimAmount = requireArguments().getInt("claimAmt")
        }


        // Makes the terms phrase a clickable link. The LinkMovementMethod set next is what lets
        // the TextView deliver the click.
        binding.tvTermsConditions.text = FormatUtils().makeClickableLink(
            requireActivity(),
            binding.root.context.getString(R.string.tnc_apply_ll),
            binding.root.context.getString(R.string.terms_and_conditions),
            R.color.blue_0D47A1
        )
        binding.tvTermsConditions.movementMethod = LinkMovementMethod.getInstance()

        // Both layouts stay hidden until prepareVerifyMode makes them visible.
        binding.mainLayout.visibility = View.GONE
        binding.llbtnLayout.visibility = View.GONE


        // On click the loader is shown first. Every exit path must call hideLoader, either here on
        // invalid input or later in the handlers.
        submitBtn = ActionButton(binding.llbtnLayout, getString(R.string.setup), object : ButtonClickListener {
            override fun onItemClicked(value: String) {
                submitBtn.showLoader(binding.llbtnLayout)


                if (isFormValid()) {
                    // The handler gets the email widget's validation code and does the network
                    // work only when the code is 0 and the form still validates.
                    val handler = EmailValidationHandler(this@IlGoldShortFormFragment)
                    emailWidget.fetchValidationState().observe(viewLifecycleOwner) {
                        handler(it)
                    }
                } else
                    submitBtn.hideLoader(binding.llbtnLayout)
            }
        })


        // Registered before any dashboard request so the response to requestAuthBridge reaches the
        // observer.
        observeDashboard()

        // Disabled until the terms checkbox is ticked, as handled by the listener at the end of
        // setupViews.
        submitBtn.setButtonEnabled(false)


        // The PAN widget publishes the entered number into panNumberLiveData, which isFormValid
        // checks last.
        etPanNumberWidget = PanInputWidget3(
            binding.mainLayout,
            getString(R.string.ll_pan_num),
            getString(R.string.pan_number_ten_digit),
            "DG",
            panNumberLiveData
        )
        etPanNumberWidget.applyCompactStyle()

        etPanNumberWidget.setHelperView(binding.panInfoView)

        // NameFieldListener ignores changes. Validation happens only through isValid and
        // showError.
        nameWidget = NameInputWidget(
            binding.mainLayout,
            getString(R.string.full_name),
            getString(R.string.name_pan_card),
            false,
            NameFieldListener()
        )

        // Remote config gives the age limits as strings. An empty string selects the default 21 or
        // 90, and any parse exception is caught and printed.
        try {

            val minAgeRes: String = firebaseHelper.loanMinAge
            minAge = if (minAgeRes.isEmpty()) 21 else firebaseHelper.loanMinAge.toInt()

            val maxAgeRes: String = firebaseHelper.loanMaxAge
            maxAge = if (maxAgeRes.isEmpty()) 90 else firebaseHelper.loanMaxAge.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        dobWidget = DateOfBirthField(
            binding.mainLayout,
            getString(R.string.ilg_dob_hint),
            getString(R.string.ilg_dob_helper_txt)
        )
        // Applied after the try block, so the widget gets either the parsed values, the defaults
        // or the zeros left by a failed parse.
        dobWidget.setMinAge(minAge)
        dobWidget.setMaxAge(maxAge)


        emailWidget = EmailInputWidget(
            binding.mainLayout,
            getString(R.string.ilg_email_hint),
            getString(R.string.enter_your_email),
            viewLifecycleOwner,
            true
        )

        // The listener stores the state and city that the widget resolves for the pincode. They
        // are needed for the address and for validation.
        pinWidget = PinCodeWidget(
            binding.mainLayout,
            getString(R.string.ilg_pin_hint),
            getString(R.string.enter_your_pincode),
            object : PinCodeWidget.PinCodeListener {

                override fun stateCityName(
                    statename: String?,
                    cityName: String?,
                    countryId: String?,
                    stateId: String?,
                    countryName: String?
                ) {

                    state = statename
                    city = cityName

                }
            }
        )


        // A DigitalGoldActivity host that already holds static prefillData fills the form directly
        // and skips the token and prefill calls. Any other case requests a type 1 token, which
        // leads to fetchPrefill.
        if (requireActivity() is DigitalGoldActivity) {
            if (DigitalGoldActivity.prefillData == null)
                fetchToken(tokenTypeOne)
            else
                applyPrefill(
                    DigitalGoldActivity.prefillData!!
                )
        } else
            fetchToken(tokenTypeOne)

        // Reveals the form right away, without waiting for prefill. fetchPrefill calls it again
        // when its response arrives.
        prepareVerifyMode()

        // The submit button is enabled exactly while the terms checkbox is checked.
        binding.cbTerms.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                submitBtn.setButtonEnabled(true)
            } else {
                submitBtn.setButtonEnabled(false)
            }
        }

    }

    /**
     * Observes only under DigitalGoldActivity. Each emission is first checked for an unverified
     * reply to this fragment's own request, then for a verified dashboard.
     */
    private fun observeDashboard() {
        if (requireActivity() is DigitalGoldActivity)
            dgViewModel.dashboardData
                .observe(viewLifecycleOwner) { response: ILGoldDashboardResponse? ->
                    if (!isAdded) return@observe

                    // Verified means status 100, a non-null Price and IsKYCVerified equal to 1.
                    // Any other response, including null, counts as unverified.
                    val isVerified = response?.info?.status == 100 && response?.data?.Price != null && response?.data?.IsKYCVerified == 1
                    // Only an unverified response that arrives while this fragment waits for its
                    // own request clears the flag, stops the loader and shows the server message.
                    if (dashboardRequested && !isVerified) {
                        dashboardRequested = false
                        submitBtn.hideLoader(binding.llbtnLayout)
                        AlertDialogHelper.showMessageDialog(
                            binding.root.context, "Alert",
                            response?.info?.message ?: getString(R.string.something_went_wrong), "ok"
                        )
                    }

                    if (response != null && response.info != null && response.info.status == 100 && response.data != null && response.data!!.Price != null) {

                       // Only a KYC-verified dashboard triggers caching, navigation and the submit
                       // event. Other responses to a submit hide the loader and show a message above.
                       if(response.data!!.IsKYCVerified == 1) {
                           // The verified dashboard is kept both in the activity's static field
                           // and in prefs so later screens can read it.
                           DigitalGoldActivity.dashboardData = response.data!!
                           prefsUtil.saveIlGoldDashboard(response)

                           val params = HashMap<String,Any>()
                           params["Register_Type"] = "Manual"

                           // Passing the incoming arguments on lets the next screen receive the
                           // same amount and flow type. Example: with sourceType BUY the user goes
                           // to the buy screen and Source is "Buy".
                           if (sourceType == DgFlowType.BUY.value) {
                               findNavController()
                                   .navigate(
                                       R.id.action_il_gold_shortForm_to_il_buy_gold,
                                       arguments
                                   )
                               params["Source"] = "Buy"
                           }
                           else if (sourceType == DgFlowType.GIFT.value) {
                               findNavController()
                                   .navigate(
                                       R.id.il_gold_gift_fragment,
                                       arguments
                                   )
                               params["Source"] = "Gift"
                           }
                           else if (sourceType == DgFlowType.SELL.value) {
                               params["Source"] = "Sell"
                               // A sell flow without a stored bank account number goes to the bank
                               // form first. Otherwise it goes straight to selling.
                               if (DigitalGoldActivity.dashboardData?.AccountNumber.isNullOrEmpty()) {
                                   findNavController()
                                       .navigate(
                                           R.id.il_gold_bank_form_fragment,
                                           arguments
                                       )
                               } else {
                                   findNavController()
                                       .navigate(
                                           R.id.action_il_gold_shortForm_to_il_sell_gold,
                                           arguments
                                       )
                               }
                           }
                           else {
                               findNavController()
                                   .navigate(
                                       R.id.il_gold_dashboard,
                                       arguments
                                   )
                               params["Source"] = "Default"
                           }

                           // A hidden pin layout means prepareVerifyMode switched to verify mode
                           // for an existing user, so the event is logged as a KYC submit.
                           val eventType: String =
                               if (!pinWidget.isLayoutVisible()) "DG_KYC_Submit" else "DG_RegistrationForm_Submit"
                           Analytics.logEvent(eventType, params)
                       }
                    }
                }
    }


    /**
     * Checks widgets in order and stops at the first failure. It returns false if the PAN widget
     * was never built. State and city are required only while the pin layout is visible, and the
     * terms box and a non-empty PAN value are required last.
     */
    private fun isFormValid(): Boolean {

        if (!::etPanNumberWidget.isInitialized) return false

        if (!etPanNumberWidget.isValid() || !nameWidget.isValid()
            || !dobWidget.isValid() ||!(pinWidget.validate())
            ||(pinWidget.isLayoutVisible() && (state.isNullOrEmpty() || city.isNullOrEmpty()))
            || !binding.cbTerms.isChecked) return false


        return !panNumberLiveData.value.isNullOrEmpty()

    }


    /**
     * Builds the data object shared by both submit calls. With isKycUpdateReq true, only name,
     * PAN, flag, date of birth and phone are sent. Otherwise email and an address object are
     * added, and the name is saved as the display name.
     */
    @Throws(JSONException::class)
    fun buildRequestJson(
        isKycUpdateReq: Boolean = false
    ): JSONObject {
        val request = JSONObject()
        request.put(jsonKeys.nameKey(), nameWidget.value)
        request.put(jsonKeys.panKey(), etPanNumberWidget.value)
        request.put(jsonKeys.flagKey(), 1)

        try {
            val sDob: String? = dobWidget.value

            // Reformats the widget's date, so "05-Mar-1990" becomes "1990-03-05". The default
            // locale decides which month abbreviations parse.
            val inputFormat =
                SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
            val date: Date? = inputFormat.parse(sDob)

            val outputFormat =
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val dobFormat: String? = outputFormat.format(date)
            request.put(jsonKeys.dobKey(), dobFormat)
            request.put(jsonKeys.phoneKey(), prefsUtil.phone)
        } catch (e: Exception) {
            request.put(jsonKeys.dobKey(), dobWidget.value?:"")
            request.put(jsonKeys.phoneKey(), prefsUtil.phone)
        }

        if(!isKycUpdateReq){
            val jsonAddress = JSONObject()
            jsonAddress.put(jsonKeys.cityKey(), city)
            jsonAddress.put(jsonKeys.stateKey(), state)
            // Expects digits after trimming. A non-numeric pincode throws NumberFormatException
            // here, outside the date try block.
            jsonAddress.put(jsonKeys.pincodeKey(), pinWidget.getPincode().trim().toInt())
            jsonAddress.put(jsonKeys.phoneKey(), prefsUtil.phone)
            request.put(jsonKeys.emailKey(), emailWidget.value)
            // Side effect: the entered name is stored as the display name whenever a profile
            // request is built.
            prefsUtil.displayName = nameWidget.value
            request.put(jsonKeys.addressKey(), jsonAddress)
        }

        return request
    }


    /**
     * Sends the profile request and sorts the reply three ways. Full success saves the ids and
     * moves on. A reply with no data, or with matching name and date of birth, gets an error
     * dialog. Data with a mismatch gets field errors and a retry count.
     */
    fun createProfile(authToken: String) {
        if (NetworkUtils2.isNetworkAvailable(context)) {
            val endUrl =
                ApiConstants.GOLD_CREATE_PROFILE_URL
            // Envelope for a new user: both reference ids are blank and amount and quantity are
            // 0.0. The form data comes from buildRequestJson(false).
            val request = JSONObject()
            request.put(jsonKeys.typeKey(), jsonKeys.typeValue())
            request.put("GUserId", prefsUtil.gUserId)
            request.put(jsonKeys.dgUserRefIdKey(), "")
            request.put(jsonKeys.customerRefNoKey(), "")
            request.put(jsonKeys.amountKey(), 0.0)
            request.put(jsonKeys.quantityKey(), 0.0)
            request.put(jsonKeys.clientIdKey(), prefsUtil.clientId)
            request.put(jsonKeys.appVersionKey(), 489)
            request.put(jsonKeys.apiVersionKey(), "3")
            val params = HashMap<String, Any>()
            params["Register_Type"] = "Manual"
            request.put(jsonKeys.dataKey(), buildRequestJson(false))
            shortFormViewModel.hitCreateProfileApi(
                "gold_create_profile",
                authToken,
                endUrl,
                request
            ).observe(viewLifecycleOwner) { response: ILGoldProfileExistResponse? ->
                if (response != null && response.info != null

                    && response.info.status == 100 &&
                    response.data != null && !response.data!!.MmtcCustomerRefId
                        .isNullOrEmpty() && !response.data!!.DGUserRefId.isNullOrEmpty()
                    && response.data!!.IsKYCVerified == 1
                ) {
                    Analytics.trackEvent("Update-flyy-user-reg")
                    // Persisted because requestAuthBridge and any later KYC update read these ids
                    // from prefs.
                    prefsUtil.setDgUserRefId(response.data!!.DGUserRefId)
                    prefsUtil.mmtcCustomerRefId =
                        response.data!!.MmtcCustomerRefId

                    // DigitalGoldActivity continues to the dashboard request. A jackpot host
                    // navigates directly: to the claim screen when claimAmount exists, otherwise
                    // to the jackpot dashboard.
                    if (requireActivity() is DigitalGoldActivity)
                        requestAuthBridge(authToken)
                    else if (requireActivity() is JackpotActivity && isAdded) {
                        if (claimAmount != null) {
                            val bundle = Bundle()
                            bundle.putInt("claimAmt", claimAmount!!)
                            findNavController()
                                .navigate(
                                    R.id.action_jackpotShortForm_to_jackpotClaim,
                                    bundle
                                )
                        } else
                            findNavController()
                                .navigate(R.id.action_jackpotShortForm_to_jackpotDashboard)
                    }
                    return@observe
                }

                // True only when data exists and both checks equal "MATCHING", ignoring case.
                val isNameDobValid =
                    response?.data != null &&
                            response.data!!.NameValidationResult.equals(
                                "MATCHING",
                                true
                            )
                            &&
                            response.data!!.DOBValidationResult.equals(
                                "MATCHING",
                                true
                            )


                // no data, or name and DOB both matched without a verified profile: report as an error
                if (response?.data == null || isNameDobValid) {
                    prepareVerifyMode()
                    submitBtn.hideLoader(binding.llbtnLayout)
                    progressBar?.dismiss()

                    // The message is capped at 50 characters for analytics. An 80-character
                    // message keeps characters 0 to 49, and a 20-character message is kept whole.
                    val message = response?.info?.message ?: "Something went Wrong"
                    val subStringCount =
                        if ((response?.info?.message
                                ?: "Something went Wrong").length <= 50
                        )
                            (response?.info?.message ?: "Something went Wrong").length
                        else 50

                    val eventMap = HashMap<String, Any>()
                    eventMap["error_message"] = message.substring(0, subStringCount)
                    eventMap["source_url"] = FormatUtils().stripBaseUrl(endUrl)
                    // Uses the response status when present, otherwise the text "no code".
                    eventMap["error_code"] = response?.info?.status ?: "no code"
                    eventMap["response"] = response?.toString() ?: "response is null"

                    Analytics.logEvent("DG_Error", eventMap)

                    AlertDialogHelper.showMessageDialog(
                        binding.root.context, "Alert",
                        response?.info?.message
                            ?: getString(R.string.something_went_wrong), "ok"
                    )


                } else {
                    // Reached only when data exists and at least one of name or date of birth did
                    // not match.
                    submitBtn.hideLoader(binding.llbtnLayout)
                    // Shared with submitKycUpdate and never reset in this class. With the default
                    // limit of 3, the contact-us sheet appears on the fourth mismatch and on each
                    // one after it.
                    retryCount++
                    val contactUsCount =
                        if ((requireActivity() is DigitalGoldActivity))
                            // The limit comes from the activity's extraParams key
                            // "kyc_max_retry_count" and falls back to 3. A non-DigitalGoldActivity
                            // host always uses 3.
                            DigitalGoldActivity.extraParams
                                ?.optInt("kyc_max_retry_count", 3) ?: 3
                        else 3
                    if (retryCount > contactUsCount)
                        BottomSheetsRepo().showContactUSBsd(
                            requireContext(), 2,
                            ContactUsDismissListener(this)
                        )

                    // Each mismatching field gets its own error, so a wrong date of birth with a
                    // correct name marks only the date field.
                    if (!response.data!!.NameValidationResult.equals(
                            "MATCHING",
                            true
                        )
                    )
                        nameWidget.showError(getString(R.string.name_pan_card))

                    if (!response.data!!.DOBValidationResult.equals(
                            "MATCHING",
                            true
                        )
                    )
                        dobWidget.showDobError(getString(R.string.ilg_dob_helper_txt))

                }
            }
        } else {
            // Offline: the form is shown again and the loader stops, but the activity stays open,
            // unlike the offline branch in fetchToken.
            prepareVerifyMode()
            submitBtn.hideLoader(binding.llbtnLayout)

            AlertDialogHelper.showMessageDialog(
                binding.root.context,
                "Alert",
                getString(
                    R.string.internet_connectivity_error_msg
                ),
                "ok"
            )
        }
    }


    /**
     * Sends a KYC update for a user who already has both reference ids, taken from prefs. The
     * address and email are left out. Matching name and date of birth lead to the dashboard
     * request. A mismatch counts a retry and marks fields. Any other reply shows an error dialog.
     */
    fun submitKycUpdate(authToken: String) {
        if (NetworkUtils2.isNetworkAvailable(context)) {
            val endUrl =
                ApiConstants.GOLD_KYC_UPDATE_URL
            val request = JSONObject()
            request.put(jsonKeys.typeKey(), jsonKeys.typeValue())
            request.put("GUserId", prefsUtil.gUserId)
            request.put(jsonKeys.dgUserRefIdKey(), prefsUtil.dgUserRefId)
            request.put(jsonKeys.customerRefNoKey(), prefsUtil.getCustomerRefNo())
            request.put(jsonKeys.amountKey(), 0.0)
            request.put(jsonKeys.quantityKey(), 0.0)
            request.put(jsonKeys.clientIdKey(), prefsUtil.clientId)
            request.put(jsonKeys.appVersionKey(), 489)
            request.put(jsonKeys.apiVersionKey(), "3")
            request.put(jsonKeys.dataKey(), buildRequestJson(true))
            shortFormViewModel.hitUpdateKycDetailsAPI(
                "dg_kyc_update",
                authToken,
                endUrl,
                request
            ).observe(viewLifecycleOwner) { response: KycUpdateResponse? ->
                if (response != null && response.info != null
                    && response.info.status == 100 &&
                    response.data != null
                ) {
                    // Both checks must equal "MATCHING", ignoring case, for the flow to continue.
                    val isNameDobValid =
                        response.data!!.NameValidationResult.equals(
                            "MATCHING",
                            true
                        )
                                &&
                                response.data!!.DOBValidationResult.equals(
                                    "MATCHING",
                                    true
                                )
                    if (isNameDobValid) {

                        // Only a DigitalGoldActivity host goes on to request the dashboard after a
                        // match.
                        if (requireActivity() is DigitalGoldActivity)
                            requestAuthBridge(authToken)

                    } else {
                        retryCount++
                        val contactUsCount =
                            DigitalGoldActivity.extraParams
                                ?.optInt("kyc_max_retry_count", 3) ?: 3
                        if (retryCount > contactUsCount)
                            // ContactUsRetryListener pops this screen off the back stack once the
                            // sheet reports a result.
                            BottomSheetsRepo().showContactUSBsd(
                                requireContext(), 2,
                                ContactUsRetryListener(this)
                            )
                        submitBtn.hideLoader(binding.llbtnLayout)
                        if (!response.data!!.NameValidationResult.equals(
                                "MATCHING",
                                true
                            )
                        )
                            nameWidget.showError(getString(R.string.name_pan_card))

                        if (!response.data!!.DOBValidationResult.equals(
                                "MATCHING",
                                true
                            )
                        )
                            dobWidget.showDobError(getString(R.string.ilg_dob_helper_txt))
                    }
                } else {
                    // Covers a null reply, a status other than 100, or missing data. The form is
                    // shown again and the same truncated DG_Error analytics as createProfile are
                    // logged.
                    prepareVerifyMode()
                    submitBtn.hideLoader(binding.llbtnLayout)
                    progressBar?.dismiss()

                    val message = response?.info?.message ?: "Something went Wrong"
                    val subStringCount =
                        if ((response?.info?.message
                                ?: "Something went Wrong").length <= 50
                        )
                            (response?.info?.message ?: "Something went Wrong").length
                        else 50

                    val eventMap = HashMap<String, Any>()
                    eventMap["error_message"] = message.substring(0, subStringCount)
                    eventMap["source_url"] = FormatUtils().stripBaseUrl(endUrl)
                    eventMap["error_code"] = response?.info?.status ?: "no code"
                    eventMap["response"] = response?.toString() ?: "response is null"

                    Analytics.logEvent("DG_Error", eventMap)

                    AlertDialogHelper.showMessageDialog(
                        binding.root.context, "Alert",
                        response?.info?.message
                            ?: getString(R.string.something_went_wrong), "ok"
                    )
                }
            }
        } else {
            prepareVerifyMode()

            submitBtn.hideLoader(binding.llbtnLayout)

            AlertDialogHelper.showMessageDialog(
                binding.root.context,
                "Alert",
                getString(
                    R.string.internet_connectivity_error_msg
                ),
                "ok"
            )
        }
    }


    /**
     * Sends only GUserId. On success it dismisses any progress bar and fills the form. Either way
     * prepareVerifyMode reveals the form, which stays empty on failure.
     */
    fun fetchPrefill(authToken: String) {
        if (NetworkUtils2.isNetworkAvailable(context)) {
            val endUrl =
                ApiConstants.GOLD_PREFILL_URL
            val prefillRequest = JSONObject()
            prefillRequest.put("GUserId", prefsUtil.gUserId)

            shortFormViewModel.hitGetPrefillDataApi(
                "gold_prefill",
                authToken,
                endUrl,
                prefillRequest
            ).observe(viewLifecycleOwner) { response: ILGoldPrefillResponse? ->
                if (response != null && response.info != null
                    && response.info.status == 100 &&
                    response.data != null
                ) {
                    progressBar?.dismiss()
                    applyPrefill(response.data!!)
                    prepareVerifyMode()
                } else
                    prepareVerifyMode()
            }

        } else {
            // Offline prefill only shows a dialog. The form stays as the earlier prepareVerifyMode
            // call left it.
            AlertDialogHelper.showMessageDialog(
                binding.root.context,
                "Alert",
                getString(
                    R.string.internet_connectivity_error_msg
                ),
                "ok"
            )
        }
    }


    /**
     * Builds the dashboard request from the stored ids and the activity's static amount and
     * quantity. It sets dashboardRequested before the call so the observer can match the reply to
     * this submit.
     */
    private fun requestAuthBridge(authToken: String) {
        if (NetworkUtils2.isNetworkAvailable(requireContext())) {
            val endUrl =
                ApiConstants.GOLD_DASHBOARD_URL
            val request = JSONObject()
            request.put(jsonKeys.typeKey(), jsonKeys.typeValue())
            request.put("GUserId", prefsUtil.gUserId)
            request.put(jsonKeys.dgUserRefIdKey(), prefsUtil.dgUserRefId)
            request.put(jsonKeys.customerRefNoKey(), prefsUtil.getCustomerRefNo())
            request.put(jsonKeys.amountKey(), DigitalGoldActivity.amountInr)
            request.put(jsonKeys.quantityKey(), DigitalGoldActivity.buyQuantity)
            request.put(jsonKeys.clientIdKey(), prefsUtil.clientId)
            request.put(jsonKeys.appVersionKey(), 489)
            request.put(jsonKeys.apiVersionKey(), "3")

            // The inner data object repeats GUserId and adds the user ref id and the mobile
            // number.
            val ablJson = JSONObject()
            ablJson.put("GUserId", prefsUtil.gUserId)
            ablJson.put(jsonKeys.userRefIdKey(), prefsUtil.dgUserRefId)
            ablJson.put(jsonKeys.mobileKey(), prefsUtil.phone)

            request.put(jsonKeys.dataKey(), ablJson)
            dashboardRequested = true
            dgViewModel.fetchGoldDashboard(screenName, authToken, endUrl, request)


        } else {
            // Offline at this stage, the dialog finishes the whole activity when OK is pressed.
            AlertDialogHelper.showOkDialog(
                requireContext(), "Alert",
                getString(
                    R.string.internet_connectivity_error_msg
                ), "ok"
            ) {
                requireActivity().finish()
            }
        }
    }


    /**
     * Gets an auth token and hands it to TokenResponseHandler. The typeId decides whether prefill,
     * profile creation or KYC update follows.
     */
    private fun fetchToken(typeId: Int) {
        if (NetworkUtils2.isNetworkAvailable(context)) {
            val handler = TokenResponseHandler(typeId, this)
            shortFormViewModel.hitTokenApi().observe(viewLifecycleOwner) {
                handler(it)
            }
        } else {
            // Offline: the loader stops and the activity finishes on OK, even when this is the
            // launch-time prefill token.
            submitBtn.hideLoader(binding.llbtnLayout)

            AlertDialogHelper.showOkDialog(
                binding.root.context, "Alert",
                getString(R.string.internet_connectivity_error_msg), "ok"
            ) {
                requireActivity().finish()
            }
        }
    }

    /**
     * Fills name, email, date of birth and PAN when personal details exist. From the address list
     * it uses only the first entry, and only its pincode.
     */
    fun applyPrefill(prefillData: ILGoldPrefillResponse.ILGoldPrefillResponseData) {
        if (prefillData.PersonalDetail != null) {
            nameWidget.preFillingData(prefillData.PersonalDetail?.Name?.trim())
            emailWidget.preFillingData(
                prefillData.PersonalDetail?.Email?.trim() ?: ""
            )


            dobWidget.setDateFromString(
                prefillData.PersonalDetail?.Dob?.trim(),
                1
            )

            etPanNumberWidget.preFillingData(
                prefillData.PersonalDetail?.Pan?.trim()
            )
        }



        // Checks the list is non-empty before get(0), so an empty list leaves the pincode
        // untouched.
        if (prefillData.AddressDetail != null && prefillData.AddressDetail!!.size > 0) {
            val address = prefillData.AddressDetail?.get(0)
            pinWidget.setPinText(address?.Pincode?.trim())
        }

    }

    /**
     * Always makes the form and button visible. A DigitalGoldActivity user with both reference ids
     * is switched to verify mode: new titles, a PAN button label, and hidden pincode and email
     * suggestions.
     */
    fun prepareVerifyMode() {

        binding.mainLayout.visibility = View.VISIBLE
        binding.llbtnLayout.visibility = View.VISIBLE



        if (requireActivity() is DigitalGoldActivity) {
            if (
                ( prefsUtil.getCustomerRefNo()?.isNotEmpty() == true &&
                        prefsUtil.dgUserRefId?.isNotEmpty() == true))
            {
                binding.tvTitle.text = "KYC Verification"
                binding.tvSubTitle.text = ("Provide PAN details to verify your identity")


                // Needs a non-null ifsc with at least 4 characters and an account number with at
                // least 4 characters. Example: ifsc "ABCD0123456" and account "123456789012" give
                // "ABCD" and "9012" in the hint.
                if (DigitalGoldActivity.dashboardData != null && DigitalGoldActivity.dashboardData?.AccountNumber?.isEmpty() == false)
                    etPanNumberWidget.updateHints(
                        binding.root.context.getString(
                            R.string.dg_acc_number_masked,
                            DigitalGoldActivity.dashboardData!!.ifsc!!.substring(
                                0,
                                4
                            ),
                            DigitalGoldActivity.dashboardData!!.AccountNumber!!.substring(DigitalGoldActivity.dashboardData!!.AccountNumber!!.length - 4)
                        ),
                        getString(R.string.ll_pan_num)
                    )

                submitBtn.setButtonText("Verify PAN")

                // Hiding the pin layout makes isFormValid skip the state and city check and makes
                // the dashboard observer log DG_KYC_Submit.
                pinWidget.setLayoutVisible(false)
                emailWidget.setSuggestionVisible(false)

            }
        }

    }


    /**
     * Observer for the email validation code. It continues only when the code is 0 and isFormValid
     * still passes. Otherwise it hides the loader and stops.
     */
    internal class EmailValidationHandler(val fragment: IlGoldShortFormFragment) :
        (Int?) -> Unit {

        override fun invoke(resultCode: Int?) {
            if (resultCode != 0 ||
                !fragment.isFormValid() ) {
                fragment.submitBtn.hideLoader(fragment.binding.llbtnLayout)
                return
            }
            // Same two-id test as prepareVerifyMode. Existing users request a type 2 token for a
            // KYC update, and others use pendingAction for profile creation.
            if (fragment.prefsUtil.dgUserRefId?.isNotEmpty() == true && fragment.prefsUtil.getCustomerRefNo()?.isNotEmpty() == true)
                fragment.fetchToken(fragment.tokenTypeTwo)
            else
                fragment.fetchToken(fragment.pendingAction)

        }
    }


    /**
     * Valid only with status 100, data present and a non-null authToken. The when branches are
     * checked in order 1, 0, 2, and a typeId matching none does nothing.
     */
    class TokenResponseHandler(
        val typeId: Int,
        val fragment: IlGoldShortFormFragment
    ) : (TokenResponse?) -> Unit {

        override fun invoke(response: TokenResponse?) {
            if (response != null && response.info != null
                && response.info.status == 100 && response.data != null && response.data!!
                    .authToken != null
            )
                when (typeId) {
                    fragment.tokenTypeOne -> fragment.fetchPrefill(
                        response.data!!.authToken
                    )
                    fragment.pendingAction -> fragment.createProfile(
                        response.data!!.authToken
                    )
                    fragment.tokenTypeTwo -> fragment.submitKycUpdate(
                        response.data!!.authToken
                    )
                }
            else {
                // Any token failure hides the loader and finishes the activity when OK is pressed,
                // whichever request asked for the token.
                fragment.submitBtn.hideLoader(fragment.binding.llbtnLayout)
                AlertDialogHelper.showOkDialog(
                    fragment.binding.root.context, "Alert",
                    response?.info?.message ?: "Something went Wrong", "ok"
                ) {
                    fragment.requireActivity().finish()
                }
            }
        }
    }


    /**
     * Receives name changes and does nothing with them.
     */
    internal inner class NameFieldListener : NameInputWidget.NameChangeListener {
        override fun onNameChanged(name: String) {

        }
    }

    /**
     * Given to the contact-us sheet from submitKycUpdate. It pops the back stack only while the
     * fragment is still added, so a late callback after detach has no effect.
     */
    class ContactUsRetryListener(val fragment: IlGoldShortFormFragment) : StringCallback {
        override fun onResult(strValue: String) {
            if (fragment.isAdded)
                fragment.findNavController()
                    .popBackStack()
        }
    }

    /**
     * Same behaviour as ContactUsRetryListener, but given to the sheet from createProfile.
     */
    class ContactUsDismissListener(val fragment: IlGoldShortFormFragment) : StringCallback {
        override fun onResult(strValue: String) {
            if (fragment.isAdded) {
                fragment.findNavController()
                    .popBackStack()
            }
        }
    }


    /**
     * Counts name or date of birth mismatches across both submit paths. It is compared with the
     * retry limit to decide when to offer the contact-us sheet.
     */
    private var retryCount: Int = 0

    /**
     * Set while a submit waits for the dashboard response.
     */
    private var dashboardRequested = false

}
