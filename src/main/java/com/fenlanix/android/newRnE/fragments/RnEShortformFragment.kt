package com.fenlanix.android.newRnE.fragments

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.fenlanix.android.Jackpot.JackpotActivity
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.models.ILGoldPrefillResponse
import com.fenlanix.android.digitalGold.models.ILGoldProfileExistResponse
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import com.fenlanix.android.newRnE.MainRnEActivity
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import org.json.JSONObject
import unnamed.ActionButton
import unnamed.Analytics
import unnamed.ApiKeys
import unnamed.FormatUtils
import unnamed.ConfigManager2
import unnamed.ComponentServices
import unnamed.DateOfBirthField
import unnamed.EmailInputWidget
import unnamed.HintTranslator
import unnamed.ItemClickCallback
import unnamed.NameInputWidget
import unnamed.NetworkUtils
import unnamed.PinCodeWidget
import unnamed.PrefsUtil
import unnamed.RequestKeyProvider
import unnamed.RnEShortformBinding
import unnamed.ILGShortFormViewModel
import unnamed.ViewModelFactory
import androidx.core.content.ContextCompat
import dagger.android.support.AndroidSupportInjection
import dagger.android.HasAndroidInjector
import androidx.appcompat.content.res.AppCompatResources

/**
 * Needs a MainRnEActivity or JackpotActivity host; it implements HasAndroidInjector so Dagger can
 * inject objects that ask this fragment for their injector.
 */
class RnEShortformFragment : BaseFragment(), HasAndroidInjector {
    /**
     * Age limits handed to the date-of-birth widget; both stay 0 until initialization reads remote
     * config, which falls back to 21 and 90 when a config value is empty.
     */
    var minAge: Int = 0
    var maxAge: Int = 0

    private lateinit var submitBtn: ActionButton

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelFactory

    @Inject
    lateinit var prefsUtil: PrefsUtil
    /**
     * Set from the "claimAmt" argument; when non-null on the JackpotActivity path, navigateNext
     * goes to the claim screen and passes the amount on.
     */
    var claimAmount: Int? = null

    override fun getScreenName(): String = "RnEShortForm"

    @JvmField
    @Inject
    var dialogHelper: ComponentServices? = null

    @JvmField
    @Inject
    var application: Application? = null

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    // View Binding
    private lateinit var sfBinding: RnEShortformBinding

    // Firebase Remote Config Helper
    @Inject
    lateinit var firebaseHelper: ConfigManager2

    // ViewModel
    private lateinit var shortFormViewModel: ILGShortFormViewModel

    // Component Widgets
    private lateinit var nameWidget: NameInputWidget
    private lateinit var dobWidget: DateOfBirthField
    private lateinit var pinWidget: PinCodeWidget
    private lateinit var emailWidget: EmailInputWidget

    // Location Info
    private var city: String? = null
    /**
     * State and city are filled only by the pincode widget's stateCityName callback; isFormValid
     * rejects the form while either is null or empty, and buildJsonFromFields sends both in the
     * billing address.
     */
    private var state: String? = null

    // Action Constants
    private val actionInit = 1
    /**
     * Action codes given to requestToken to choose what happens once a token arrives: fetch
     * prefill (1), register from typed fields (2), or save prefs and navigate (3).
     */
    private val actionClaim = 2
    private val actionBuy = 3

    /**
     * Rebuilt from scratch by every saveUserPrefs call with name parts, email, user id, date of
     * birth and device id.
     */
    private var requestBody = JSONObject()

    // Helpers
    private val fieldKeys = RequestKeyProvider()
    private val urlHelper = FormatUtils()

    // Cached prefill data
    private var prefillData: ILGoldPrefillResponse.ILGoldPrefillResponseData? = null

    /**
     * Returns the Dagger dispatcher injected into this fragment, as HasAndroidInjector requires.
     */
    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    /**
     * Satisfies the listener NameInputWidget's constructor takes; name edits need no reaction
     * because the value is read from the widget at submit time.
     */
    private class NameChangeListener : NameInputWidget.NameChangeListener {
        override fun onNameChanged(name: String) {
            // No-op
        }
    }

    /**
     * Wires the whole screen and must run after onCreateView, since it reads sfBinding and
     * shortFormViewModel; it ends by showing the loading layout and starting the
     * token-then-prefill chain.
     */
    override fun initialization(view: View) {
        super.initialization(view)

        // containsKey guards getInt, which would otherwise return 0 and make claimAmount non-null,
        // sending navigateNext to the claim screen.
        if (arguments != null && requireArguments().containsKey("claimAmt")) {
            claimAmount = requireArguments().getInt("claimAmt")
        }
        // Set header background tint
        sfBinding.headerBackground.backgroundTintList = AppCompatResources.getColorStateList(
            requireContext(), R.color.yellow_EDE7D0
        )

        // Set title
        sfBinding.titleText.text = getString(R.string.rne_shortform)
        sfBinding.subtitleText.text = getString(R.string.rne_in_progress_txt)

        // Any host that is not MainRnEActivity is cast to JackpotActivity in the else branch, so a
        // third host type would throw ClassCastException.
        if (requireActivity() is MainRnEActivity) {
            (requireActivity() as MainRnEActivity).setRewardViewVisible(
                false
            )
            (requireActivity() as MainRnEActivity).setStatusBarColorDG(
                R.color.yellow_FFF9E6,
                true
            )

            sfBinding.rneHeader.visibility = View.GONE
            sfBinding.jackpotHeader.visibility = View.VISIBLE
            sfBinding.titleText.text = getString(R.string.rne_shortform)
            sfBinding.subtitleText.text = getString(R.string.rne_in_progress_txt)
        } else {
            (requireActivity() as JackpotActivity).setStatusBarColorDG(
                R.color.yellow_FFF9E6,
                true
            )

            sfBinding.rneHeader.visibility = View.VISIBLE
            sfBinding.jackpotHeader.visibility = View.GONE
            sfBinding.titleText.text = getString(R.string.reg_augmont_title)
            sfBinding.subtitleText.text = getString(R.string.number_1_platform)
        }

        // Hide helper text and footer
        sfBinding.helperView.visibility = View.GONE
        sfBinding.footerView.visibility = View.GONE

        // Initialize Name Widget
        nameWidget = NameInputWidget(
            sfBinding.mainLayout,
            getString(R.string.full_name),
            getString(R.string.ilg_name_helper_txt),
            false,
            NameChangeListener()
        )

        // age validation

        try {
            // toInt throws on non-numeric text and the catch keeps earlier values, so a bad
            // minimum leaves both minAge and maxAge at 0 because the maximum is never read.
            val minAgeStr = firebaseHelper.llMinAge
            minAge =
                if (minAgeStr.isEmpty()) 21 else minAgeStr.toInt()
            val maxAgeStr = firebaseHelper.llMaxAge
            maxAge =
                if (maxAgeStr.isEmpty()) 90 else maxAgeStr.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Initialize Date of Birth Widget
        dobWidget = DateOfBirthField(
            sfBinding.mainLayout,
            getString(R.string.ilg_dob_hint),
            getString(R.string.ilg_dob_helper_txt)
        )
        // The widget receives whatever the try block produced, e.g. 21 and 90 when both config
        // strings are empty.
        dobWidget.setMinAge(minAge)
        dobWidget.setMaxAge(maxAge)

        // Initialize Email Widget
        emailWidget = EmailInputWidget(
            sfBinding.mainLayout,
            getString(R.string.ilg_email_hint),
            getString(R.string.enter_your_email),
            viewLifecycleOwner,
            true
        )

        // Initialize PIN Code Widget
        pinWidget = PinCodeWidget(
            sfBinding.mainLayout,
            getString(R.string.ilg_pin_hint),
            getString(R.string.enter_your_pincode),
            object : PinCodeWidget.PinCodeListener {
                // Only state and city are kept; the pincode itself is read back from the widget
                // when the request is built.
                override fun stateCityName(
                    stateName: String?,
                    cityName: String?,
                    pinCode: String?,
                    country: String?,
                    landmark: String?
                ) {
                    state = stateName
                    city = cityName
                }
            }
        )

        // Set up Submit Button
        submitBtn = ActionButton(
            sfBinding.llbtnLayout,
            getString(R.string.setup),
            object : ItemClickCallback {
                override fun onItemClicked(type: String) {
                    // The host decides the loader look: MainRnEActivity gets the RnE drawables,
                    // any other host the widget's default loader.
                    val isRneFlagSet = requireActivity() is MainRnEActivity
                    if (isRneFlagSet) {
                        submitBtn.showLoader(
                            sfBinding.llbtnLayout,
                            null,
                            R.drawable.rounded_corner_loader_rne,
                            R.drawable.rne_gradient
                        )
                    } else {
                        submitBtn.showLoader(sfBinding.llbtnLayout)
                    }

                    // Validate email first, then check other fields
                    val result = emailWidget.fetchValidationState()
                    // fetchValidationState returns LiveData, so the rest of the submit flow runs
                    // in this observer once a result arrives; 0 is treated as a valid email, and
                    // anything else, null included, restores the button's default style.
                    result.observe(viewLifecycleOwner) { result ->
                        if (result != null && result == 0) {
                            // Email is valid, now validate other fields
                            if (isFormValid()) {
                                // RnE account setup
                                val map = java.util.HashMap<String, Any?>()
                                // Lead-source values from PrefsUtil are put into an empty map and
                                // sent as the account-setup event's parameters, only for the
                                // MainRnEActivity host.
                                val params =
                                    HintTranslator().putLeadSourceParams(map, prefsUtil)
                                if (requireActivity() is MainRnEActivity) {
                                    Analytics.trackAccountSetup(
                                        "RE_Account_Setup",
                                        params
                                    )
                                }

                                // isPrefillEmpty is true when either stored reference id is
                                // missing, so actionClaim registers from the typed fields; with
                                // both ids present, actionBuy only saves prefs and navigates.
                                if (isPrefillEmpty()) {
                                    requestToken(actionClaim)
                                } else {
                                    requestToken(actionBuy)
                                }
                            } else {
                                // A failed field check undoes the loader so the user can correct
                                // the form and tap again.
                                showSubmitLoader()
                            }
                        } else {
                            // Email is invalid
                            showSubmitLoader()
                        }
                    }
                }
            },
            if (requireActivity() is MainRnEActivity) R.drawable.rne_gradient else null
        )

        // getDrawable returns null only when the resource cannot be loaded; the !! turns that into
        // an exception.
        if (requireActivity() is MainRnEActivity) {
            val bg = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.rne_gradient
            )!!
            submitBtn.setBackgroundDrawable(bg)
        }

        // On the JackpotActivity host the button starts disabled.
        if (requireActivity() is JackpotActivity) {
            submitBtn.setButtonEnabled(false)
        }

        // Set loading state and fetch prefill
        setLoadingState(false)
        // setLoadingState(false) above hides the form behind the loading layout before this first
        // token request, which leads to fetchPrefillData; the form appears only when prefill is
        // incomplete or a step fails.
        requestToken(actionInit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the @Inject fields are set before onCreateView
        // builds the view model from viewModelProvidersFactory.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        sfBinding = RnEShortformBinding.inflate(inflater, container, false)
        // The view model is scoped to this fragment, so it lives in the fragment's ViewModelStore
        // and survives configuration changes.
        shortFormViewModel = ViewModelProvider(this, viewModelProvidersFactory)[ILGShortFormViewModel::class.java]
        return sfBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initialization runs here because it observes LiveData with viewLifecycleOwner, which
        // exists once onCreateView has returned a view.
        initialization(sfBinding.root)
    }

    /**
     * Despite its name this calls applyDefaultStyle with the RnE drawables, restoring the button
     * after a loader; the submit validation and registration error paths call it.
     */
    fun showSubmitLoader() {
        submitBtn.applyDefaultStyle(
            sfBinding.llbtnLayout,
            null,
            R.drawable.rounded_corner_loader_rne,
            R.drawable.rne_gradient
        )
    }

    /**
     * Pops this screen off the navigation back stack; used as the OK action of the no-network
     * dialog.
     */
    private fun navigateBack() {
        findNavController().popBackStack()
    }

    // Token and API Calls

    private fun requestToken(actionCode: Int) {
        // Each call fetches a new token from the view model, so every action runs with a fresh
        // authToken; the observer dispatches on actionCode when the LiveData emits.
        val tokenResponse = shortFormViewModel.hitTokenApi()
        tokenResponse.observe(viewLifecycleOwner) { response: TokenResponse? ->
            if (response != null && response.info != null && response.info.status == 100 && response.data != null) {
                if (actionCode == actionInit) {
                    fetchPrefillData(response.data!!.authToken)

                } else if (actionCode == actionClaim) {
                    submitRegistration(response.data!!.authToken)
                } else if (actionCode == actionBuy) {
                    // Reached only when both reference ids are already stored, so registration is
                    // skipped and the name sent on is what the name widget holds.
                    saveUserPrefs()
                    navigateNext(nameWidget.value, response.data!!.authToken)
                }
            } else {
                // A null response, missing info or data, or a status other than 100 ends loading
                // and shows the form for every action code; no dialog or analytics event is
                // raised.
                setLoadingState(true)
            }
        }
    }

    /**
     * authToken!! throws on a null token; requestToken passes the token from a successful
     * response. The prefill request body carries only the user's GUserId.
     */
    fun fetchPrefillData(authToken: String?) {

        val body = JSONObject()
        body.put("GUserId", prefsUtil.userGid)
        val mainUrl = ApiKeys.ILG_GOLD_BUY_PREFILL_API
        val prefillResponse = shortFormViewModel.hitGetPrefillDataApi(
            screenName, authToken!!,
            mainUrl, body
        )

        prefillResponse.observe(viewLifecycleOwner) { response: ILGoldPrefillResponse? ->
            if (response != null && response.info != null && response.info.status == 100 && response.data != null) {
                // Caching here lets setLoadingState(true) fill the widgets from prefill if
                // automatic registration later fails and the form is revealed for the first time.
                prefillData = response.data
                // Check if all fields have valid data
                val personal = response.data!!.PersonalDetail
                val address = response.data!!.AddressDetail

                // Automatic registration needs a name, email and date of birth plus a first
                // address with pincode, city and state; e.g. a prefill complete except for an
                // empty State falls back to pre-filling the form for the user to finish.
                val hasValidData = personal != null &&
                        address != null &&
                        address.isNotEmpty() &&
                        !personal.Name.isNullOrEmpty() &&
                        !personal.Email.isNullOrEmpty() &&
                        !personal.Dob.isNullOrEmpty() &&
                        !address[0].Pincode.isNullOrEmpty() &&
                        !address[0].City.isNullOrEmpty() &&
                        !address[0].State.isNullOrEmpty()

                if (hasValidData) {
                    // Passing the prefill data makes submitRegistration build the request from it
                    // and skip its error dialogs.
                    submitRegistration(authToken, response.data)
                } else {
                    applyPrefillData(response.data!!)
                    setLoadingState(true)
                }
            } else {
                // On failure the form is shown and an API_Error event logs the message cut to 100
                // characters, e.g. a 250-character message keeps its first 100, along with the
                // prefill URL as stripBaseUrl returns it.
                setLoadingState(true)
                var map = java.util.HashMap<String, Any>()
                val error =
                    response?.info?.message ?: response?.toString() ?: "Something Went Wrong"
                val eventString = (error ?: "Something Went Wrong")
                val trimmedEvent = eventString.substring(
                    0, minOf(
                        eventString.length,
                        100
                    )
                )
                map["error_message"] = trimmedEvent
                map["source_url"] = FormatUtils().stripBaseUrl(ApiKeys.ILG_GOLD_BUY_PREFILL_API)
                Analytics.trackEvent("API_Error", map)

            }
        }
    }

    /**
     * Registers the profile through the profile API, building the request from prefill data when
     * given and from the widgets otherwise, then stores the returned reference ids and navigates;
     * without network it shows a dialog whose OK pops this screen.
     */
    fun submitRegistration(authToken: String?, prefillResponse: ILGoldPrefillResponse.ILGoldPrefillResponseData? = null) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            val mainUrl = ApiKeys.ILG_PROFILE_EXIST_API
            // This local requestBody is separate from the field that saveUserPrefs rewrites.
            val requestBody = JSONObject()
            // Partner, channel and zeroed payment values are constant; the user-specific values
            // are the GUserId and device id.
            requestBody.put(fieldKeys.partnerIdKey, fieldKeys.fenlanixKey)
            requestBody.put("GUserId", prefsUtil.userGid)
            requestBody.put(fieldKeys.dgUserRefIdKey, "")
            requestBody.put(fieldKeys.mmtcCustomerRefIdKey, "")
            requestBody.put(fieldKeys.payOutKey, 0.0)
            requestBody.put(fieldKeys.payInKey, 0.0)
            requestBody.put(fieldKeys.imeiNoKey, prefsUtil.deviceId)
            requestBody.put(fieldKeys.appVersionKey, 489)
            requestBody.put(fieldKeys.channelKey, "3")

            val map = java.util.HashMap<String, String>()
            map["Register_Type"] =
                if (prefillResponse != null) "Automatic" else "Manual"

            // Building the nested request has side effects: both builders write displayName and
            // userEmail to PrefsUtil and call saveUserPrefs, and this happens before the
            // already-registered check below.
            requestBody.put(
                fieldKeys.requestKey,
                if (prefillResponse != null) buildJsonFromPrefill(prefillResponse) else buildJsonFromFields()
            )

            // Check if registration is already complete
            if (!prefsUtil.mmtcCustomerRefId.isNullOrEmpty() && !prefsUtil.dgUserRefId.isNullOrEmpty()) {
                // Both ids already stored means the profile exists, so the API call is skipped; on
                // the manual path prefillResponse is null and the name passed on is an empty
                // string.
                val userName = prefillResponse?.PersonalDetail?.Name ?: ""
                navigateNext(userName.trim(), authToken)
                return
            }

            // authToken!! throws on a null token; callers pass the token from a successful token
            // response.
            val profileResponse = shortFormViewModel.hitCreateProfileApi(
                screenName,authToken!!, mainUrl, requestBody
            )

            profileResponse.observe(viewLifecycleOwner) { response: ILGoldProfileExistResponse? ->
                if (response != null && response.info != null && response.info.status == 100 && response.data != null) {
                    // Success needs both ids in the response; storing them makes isPrefillEmpty
                    // false and sends later calls into the early return above.
                    if (!response.data!!.MmtcCustomerRefId.isNullOrEmpty() &&
                        !response.data!!.DGUserRefId.isNullOrEmpty()
                    ) {
                        prefsUtil.dgUserRefId = response.data!!.DGUserRefId
                        prefsUtil.mmtcCustomerRefId = response.data!!.MmtcCustomerRefId
                        val userName = prefillResponse?.PersonalDetail?.Name ?: ""
                        navigateNext(userName.trim(), authToken)
                    } else {
                        // Missing ids are handled like a failed call: log API_Error with the
                        // message cut to 50 characters, show a dialog only on the manual path
                        // since automatic registration still has the form hidden, reset the
                        // button, log LoginError and reveal the form.
                        var map = java.util.HashMap<String, Any>()
                        val error =
                            response.info?.message ?: "Something went Wrong"
                        val eventString = (error ?: "Something went Wrong")
                        val trimmedEvent = eventString.substring(
                            0, minOf(
                                eventString.length,
                                50
                            )
                        )
                        map["error_message"] = trimmedEvent
                        map["source_url"] = FormatUtils().stripBaseUrl(mainUrl)
                        Analytics.trackEvent("API_Error", map)
                        if (prefillResponse == null) {
                            AlertDialogHelper.showMessageDialog(
                                requireContext(), "",
                                response.info?.message ?: "Something went Wrong",
                                "OK"
                            )
                        }
                        showSubmitLoader()
                        Analytics.trackLoginEvent("LoginError", map)

                        setLoadingState(true)
                    }

                } else {
                    // Same handling for a null, data-less or non-100 response; the dialog falls
                    // back to a generic message when info or its message is null.
                    var map = java.util.HashMap<String, Any>()
                    val error = response?.info?.message ?: "Something went Wrong"
                    val eventString = (error ?: "Something went Wrong")
                    val trimmedEvent = eventString.substring(
                        0, minOf(
                            eventString.length,
                            50
                        )
                    )
                    map["error_message"] = trimmedEvent
                    map["source_url"] = FormatUtils().stripBaseUrl(mainUrl)
                    Analytics.trackEvent("API_Error", map)
                    if (prefillResponse == null) {
                        AlertDialogHelper.showMessageDialog(
                            requireContext(), "",
                            response?.info?.message ?: "Something went Wrong",
                            "OK"
                        )
                    }
                    showSubmitLoader()
                    Analytics.trackLoginEvent("LoginError", map)

                    setLoadingState(true)
                }
            }

        } else {
            // With no network no request is sent, and the dialog's OK leaves the screen through
            // navigateBack.
            AlertDialogHelper.showOkDialog(
                sfBinding.root.context,
                "Alert",
                getString(R.string.internet_connectivity_error_msg),
                "ok"
            ) { navigateBack() }
        }
    }

    // Build JSON and Save Preferences

    private fun buildJsonFromFields(): JSONObject {
        // Builds the nested registration request from the widgets; it also writes displayName and
        // userEmail to PrefsUtil and rebuilds requestBody through saveUserPrefs.
        val request = JSONObject()

        // Full name
        request.put(fieldKeys.fullNameKey, nameWidget.value)

        // Email
        request.put(fieldKeys.emailAddressKey, emailWidget.value)
        prefsUtil.displayName = nameWidget.value
        prefsUtil.userEmail = emailWidget.value

        request.put(fieldKeys.flowTypeKey, 2)

        // Date of Birth - Convert format from "16-jun-1999" to "1999-06-16"
        var dobFormatted = ""
        try {
            val dobString = dobWidget.value

            // Parsing uses the device locale, so the month abbreviation must match it; e.g.
            // "16-Jun-1999" under an English locale becomes "1999-06-16", while an unparseable
            // value is sent as typed.
            val inputFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
            val date = inputFormat.parse(dobString)

            val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            dobFormatted = outputFormat.format(date)

        } catch (e: Exception) {
            // Fallback to original if parsing fails
            dobFormatted = dobWidget.value
        }
        request.put(fieldKeys.dobKey, dobFormatted)
        // Mobile number
        request.put(fieldKeys.mobileNumberKey, prefsUtil.userMobile)

        // Billing address
        val billingAddress = JSONObject()
        billingAddress.put(fieldKeys.cityKey, city)
        billingAddress.put(fieldKeys.stateKey, state)
        // The pincode is trimmed and sent as a number, e.g. " 400001 " becomes 400001; non-digit
        // text makes toInt throw NumberFormatException.
        billingAddress.put(fieldKeys.pincodeKey, pinWidget.getPincode().trim().toInt())
        billingAddress.put(fieldKeys.mobileNumberKey, prefsUtil.userMobile)
        saveUserPrefs()
        request.put(fieldKeys.billingAddressKey, billingAddress)

        return request
    }

    /**
     * PersonalDetail and a first AddressDetail entry must exist, since both are dereferenced with
     * !!; fetchPrefillData passes only data that passed its completeness check.
     */
    fun buildJsonFromPrefill(data: ILGoldPrefillResponse.ILGoldPrefillResponseData): JSONObject {
        val request = JSONObject()
        val personal = data.PersonalDetail
        request.put(fieldKeys.fullNameKey, personal!!.Name ?: "")
        request.put(fieldKeys.emailAddressKey, personal.Email ?: "")
        prefsUtil.displayName = personal.Name ?: ""

        prefsUtil.userEmail = personal.Email ?: ""

        // Date of Birth - Convert format from "16-jun-1999" to "1999-06-16"
        var dobFormatted = ""
        try {
            val dobString = personal.Dob

            // Prefill dates are parsed with Locale.ENGLISH, so English month names such as "Jun"
            // parse whatever the device language; a malformed Dob is sent unchanged, a null one as
            // an empty string.
            val inputFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
            val date = inputFormat.parse(dobString)

            val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            dobFormatted = outputFormat.format(date)

        } catch (e: Exception) {
            // Fallback to original if parsing fails
            dobFormatted = personal.Dob ?: ""
        }
        request.put(fieldKeys.dobKey, dobFormatted)
        request.put(fieldKeys.mobileNumberKey, prefsUtil.userMobile)

        // Billing address from prefill
        val billingAddress = JSONObject()
        val prefillPersonal = data.AddressDetail

        billingAddress.put(fieldKeys.cityKey, prefillPersonal!![0].City)
        billingAddress.put(fieldKeys.stateKey, prefillPersonal[0].State)
        // Unlike the typed path, the prefill pincode is sent as the value the server returned,
        // without conversion.
        billingAddress.put(fieldKeys.pincodeKey, prefillPersonal[0].Pincode)
        billingAddress.put(fieldKeys.mobileNumberKey, prefsUtil.userMobile)
        request.put(fieldKeys.billingAddressKey, billingAddress)

        // Save preferences from prefill
        saveUserPrefs(data)

        return request
    }

    /**
     * Copies prefill values into the widgets, trimming each; null sections are skipped and only
     * the first address's pincode is used. State and city are not set here, so they depend on the
     * pincode widget reporting them through its listener.
     */
    fun applyPrefillData(data: ILGoldPrefillResponse.ILGoldPrefillResponseData) {
        // Apply personal details
        data.PersonalDetail?.let { personal ->
            nameWidget.preFillingData(personal.Name?.trim())
            emailWidget.preFillingData(personal.Email?.trim() ?: "")
            dobWidget.setDateFromString(personal.Dob?.trim(), 1)
        }

        // Apply address details
        data.AddressDetail?.let { addresses ->
            if (addresses.isNotEmpty()) {
                pinWidget.setPinText(addresses.getOrNull(0)?.Pincode?.trim())
            }
        }
    }

    /**
     * Rebuilds the requestBody field from prefill data when given and from the widgets otherwise;
     * splitName returns a map read with the ApiKeys map keys, and a missing name part becomes an
     * empty string.
     */
    fun saveUserPrefs(data: ILGoldPrefillResponse.ILGoldPrefillResponseData? = null) {
        requestBody = JSONObject()
        if (data != null) {
            val personal = data.PersonalDetail
            // personal!! requires PersonalDetail; the only caller passing data is
            // buildJsonFromPrefill, which has already dereferenced it.
            val nameMap = urlHelper.splitName(personal!!.Name ?: "")
            requestBody.put(ApiKeys.FIRST_NAME_KEY, nameMap[ApiKeys.FIRST_NAME_MAP_KEY] ?: "")
            requestBody.put(ApiKeys.LAST_NAME_KEY, nameMap[ApiKeys.LAST_NAME_MAP_KEY] ?: "")
            requestBody.put(ApiKeys.EMAIL_KEY, personal.Email ?: "")
            requestBody.put(ApiKeys.USER_GID_KEY, prefsUtil.userGid)

            var dobFormatted = ""
            try {
                val dobString = personal.Dob
                val inputFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
                val date = inputFormat.parse(dobString)
                val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                dobFormatted = outputFormat.format(date)
            } catch (e: Exception) {
                dobFormatted = personal.Dob ?: ""
            }
            requestBody.put(ApiKeys.DOB_KEY, dobFormatted)
        } else {
            val nameMap = urlHelper.splitName(nameWidget.value)
            requestBody.put(ApiKeys.FIRST_NAME_KEY, nameMap[ApiKeys.FIRST_NAME_MAP_KEY] ?: "")
            requestBody.put(ApiKeys.LAST_NAME_KEY, nameMap[ApiKeys.LAST_NAME_MAP_KEY] ?: "")
            requestBody.put(ApiKeys.EMAIL_KEY, emailWidget.value)
            requestBody.put(ApiKeys.USER_GID_KEY, prefsUtil.userGid)

            var dobFormatted = ""
            try {
                val dobString = dobWidget.value
                val inputFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
                val date = inputFormat.parse(dobString)
                val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                dobFormatted = outputFormat.format(date)
            } catch (e: Exception) {
                dobFormatted = dobWidget.value
            }
            requestBody.put(ApiKeys.DOB_KEY, dobFormatted)
        }
        // deviceId is added on both paths.
        requestBody.put("deviceId", prefsUtil.deviceId)
    }


    /**
     * Navigation depends on the host: MainRnEActivity goes to the RnE home only when its
     * isIlRneFlagSet is true and otherwise stays put; the Jackpot host goes to the claim screen
     * when a claim amount was passed in, else to the dashboard.
     */
    fun navigateNext(name: String, token: String?) {
        // Navigate to next fragment using Navigation
        if (requireActivity() is MainRnEActivity) {
            // isAdded skips navigation when a response arrives after the fragment is detached,
            // where findNavController would throw.
            if ((sfBinding.root.context as MainRnEActivity).isIlRneFlagSet() && isAdded) {
                findNavController().navigate(R.id.action_rne_short_form_to_rne_home)
            }
        } else {
            if (isAdded) {
                if (claimAmount != null) {
                    val bundle = Bundle()
                    bundle.putInt("claimAmt", claimAmount!!)
                    findNavController().navigate(
                        R.id.action_jackpotShortForm_to_jackpotClaim,
                        bundle
                    )
                } else {
                    findNavController().navigate(R.id.action_jackpotShortForm_to_jackpotDashboard)
                }
            }
        }
    }

    /**
     * True when either stored reference id is null or empty; submitRegistration writes both
     * together after a successful profile call.
     */
    fun isPrefillEmpty(): Boolean {
        return prefsUtil.mmtcCustomerRefId.isNullOrEmpty() || prefsUtil.dgUserRefId.isNullOrEmpty()
    }


    /**
     * True ends loading and reveals the form, false shows the loading layout; the reveal, subtitle
     * change and prefill re-application run only while the form is hidden, so repeated calls do
     * not overwrite what the user typed.
     */
    fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            if (sfBinding.mainLayout.visibility != View.VISIBLE) {
                prefillData?.let { applyPrefillData(it) }
                sfBinding.subtitleText.text = getString(R.string.ren_sf_subtitle)
                sfBinding.loadingLayout.visibility = View.GONE
                sfBinding.mainLayout.visibility = View.VISIBLE
            }

        } else {
            sfBinding.loadingLayout.visibility = View.VISIBLE
            sfBinding.mainLayout.visibility = View.GONE
        }
        // The button's loading flag is updated on every call, even when the form was already
        // visible.
        submitBtn.setLoading(isLoading)
    }

    // Helpers

    private fun isFormValid(): Boolean {
        // Checks short-circuit in order, so pin validation is skipped when name or date fails;
        // state and city must already have come from the pincode widget's callback.
        return nameWidget.isValid() &&
                dobWidget.isValid() &&
                pinWidget.validate() &&
                !state.isNullOrEmpty() &&
                !city.isNullOrEmpty()
    }
}
