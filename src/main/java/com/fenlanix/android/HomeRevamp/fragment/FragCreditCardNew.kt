/*
 * Shows the credit-card offer list inside CCStepperActivity and sends the user on to a lender when
 * they apply. On each resume of a logged-in user it first requests a token from the token API, and
 * then uses that token to call the card-offers microservice; the result fills the
 * OfferWidgetListCC. Tapping apply stores the chosen CardDetails in value. It then runs lead
 * capture when isEligible or fromAxis is set, and the x-sell incomplete request otherwise. Both
 * replies are routed on productEligibilityFlag: "1" opens a lender URL or bottom sheet or hands
 * off to the activity through onFormComplete, while other flags refresh the selected card and
 * repeat the token-then-offers fetch. The host activity must be a CCStepperActivity that also
 * implements FragCallBackInterface, because both casts are unchecked.
 */
package com.fenlanix.android.HomeRevamp.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.fenlanix.android.HomeRevamp.widgets.OfferWidgetListCC
import com.fenlanix.android.R
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.base.BaseActivity
import com.fenlanix.android.base.FragCallBackInterface
import com.fenlanix.android.ccStepper.CCStepperActivity
import com.fenlanix.android.ccStepper.viewmodels.CCCardListlViewModel
import com.fenlanix.android.ccStepper.viewmodels.CCSharedViewModel
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.creditReport.BaseFragmentSuccessCR
import com.fenlanix.android.creditVidya.model.CasaResponse
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.cc.AuBankPrefillResponse
import com.fenlanix.android.model.cc.CCIncompleteResponse
import com.fenlanix.android.model.cc.LeadCapture
import com.fenlanix.android.model.creditscoreapplication.ccnewhomepage.CardDetails
import com.fenlanix.android.model.creditscoreapplication.ccnewhomepage.CreditCardDetailsResponse
import com.fenlanix.android.model.creditscoreapplication.tokennehomepage.TokenResponse
import com.fenlanix.android.model.creditscoreapplication.tokennehomepage.TokenResponseData
import com.fenlanix.android.model.offers.Version2.OfferResponseV2

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector

import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap

import javax.inject.Inject

import org.json.JSONException
import org.json.JSONObject

import dagger.android.support.AndroidSupportInjection
import unnamed.Analytics
import unnamed.ApiKeys
import unnamed.InboxFacade
import unnamed.AppUtils
import unnamed.CacheStore
import unnamed.FormCompleteListener
import unnamed.FlowResult
import unnamed.LoadingDialog
import unnamed.Logger2
import unnamed.Logger3
import unnamed.NetworkUtils2
import unnamed.PrefsUtil
import unnamed.ApiCallback
import unnamed.SpanTextFormatter
import unnamed.ViewModelProviderFactory

/**
 * Receives offer taps from OfferWidgetListCC through onOfferClicked, and receives network replies
 * through onRequestSuccess and the LiveData observers in leadcapture, hitApi and
 * hitAUBankEncryptAPI.
 */
class FragCreditCardNew : BaseFragmentSuccessCR(), FormCompleteListener, OfferWidgetListCC.OfferClickListener {
    /**
     * Assigned in onViewCreated. Every call goes through ?., so a call made before that point
     * sends nothing and registers no observer.
     */
    private var ccCardListlViewModel: CCCardListlViewModel? = null
    var ccSharedViewModel: CCSharedViewModel? = null
    /**
     * Holds the data of the latest TokenResponse. Its authToken is copied into tokenval, which
     * hitApiCC sends with the offers request.
     */
    var tokenResponse: TokenResponseData? = null
    var res: CreditCardDetailsResponse? = null
    /**
     * initialization refreshes the selected widget for offer_id only while this is false.
     */
    private var widgetRenderedOnce = false
    private lateinit var progressBar2: ProgressBar
    /**
     * Kept across view recreation so that onCreateView inflates the layout only once. onResume and
     * the CASA callbacks dereference it with !!, so it must be set before they run.
     */
    var rootView: View? = null
    /**
     * Copied from value.isApplied in xSellIncomplete. Exactly 0 selects the "CCSORRY" utm source,
     * and any other value or null selects "CCTHANK".
     */
    private var eligible: Int? = 0
    /**
     * Set by xSellIncomplete and read back when its CCIncompleteResponse arrives, where
     * AppUtils.appendXsell turns it into the bundle's utm_source.
     */
    var utmsource: String? = null
    /**
     * The card from the latest onOfferClicked. The CCIncompleteResponse branch reads lender id,
     * card id and URLs from here, so a tap must come before that reply.
     */
    var value: CardDetails? = null
    var lenderid = ArrayList<String>()
    var highlight = ArrayList<String>()
    /**
     * Stays "Generic" unless an argument overrides it. "Track Application" makes an apply tap go
     * to the activity instead of lead capture.
     */
    private var userLandingSource: String = "Generic"
    /**
     * Created afresh by every initialization call. hitJwtToken and the request callbacks use it,
     * so initialization must run first; onResume keeps that order.
     */
    private lateinit var offerWidgetCc: OfferWidgetListCC
    private var fromSF = false

    /**
     * productEligibilityFlag codes. leadcapture compares them ignoring case, and the
     * CCIncompleteResponse branch compares with plain ==.
     */
    private var productEligibleNormal = "1"
    private var productEligibleRehit:String = "2"
    private var productEligibleOtherCards:String = "3"
    /**
     * Stays "0" unless a non-empty PARAMS_X_SELL argument or a notificationIds match in
     * xSellIncomplete replaces it. It is sent in the x-sell request and in the hitApi bundle.
     */
    private var xsell = "0"
    private var tokenval: String? = null
    /**
     * Sent with requests for lender "8". It is read from the "rehit" argument, which can be null,
     * and it becomes "1" once lead capture returns flag "2" or "3", so later requests for that
     * lender carry "1".
     */
    private var hdfcRehitFlag: String? = "0"
    var prefsUtil: PrefsUtil? = null

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    internal var alertDialog: AlertDialog? = null
    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    override fun getScreenName(): String {
        return "FRAG_CREDIT_CARD"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the @Inject factory and injector are set before
        // any later lifecycle step uses them.
        AndroidSupportInjection.inject(this)
        CCStepperActivity.setCCListFlow(true)
        super.onCreate(savedInstanceState)
    }

    /**
     * Copies launch arguments into fields. Each key overrides its default only when present, so a
     * missing key keeps the value already held.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The card-list ViewModel is scoped to this fragment's store and the shared one to the activity's.
        ccCardListlViewModel = ViewModelProvider(this, viewModelProvidersFactory)[CCCardListlViewModel::class.java]
        ccSharedViewModel = ViewModelProvider(requireActivity(), viewModelProvidersFactory)[CCSharedViewModel::class.java]

        if (arguments != null && requireArguments().containsKey("rehit")) {
            hdfcRehitFlag = requireArguments().getString("rehit")
        }
        if (arguments != null && requireArguments().containsKey("User_Landing_Source")) {
            // A key present with a null value still ends as "Generic".
            userLandingSource = requireArguments().getString("User_Landing_Source") ?: "Generic"
        }
        if (arguments != null && requireArguments().containsKey("fromSF")) {
            fromSF = requireArguments().getBoolean("fromSF")
        }

        if (arguments != null && requireArguments().containsKey("offer_id")) {
            offer_id = requireArguments().getString("offer_id")
        }
        if (arguments != null && requireArguments().containsKey("isEligible")) {
            isEligible = requireArguments().getBoolean("isEligible")
        }
        if (arguments != null && requireArguments().containsKey("fromAxis")) {
            fromAxis = requireArguments().getBoolean("fromAxis")
        }

        // An empty or null x-sell argument keeps the current xsell, so the !! only runs on a
        // non-empty string.
        if (arguments != null && requireArguments().containsKey(ApiKeys.PARAMS_X_SELL) && !TextUtils.isEmpty(
                requireArguments().getString(ApiKeys.PARAMS_X_SELL)
            )
        ) xsell = requireArguments().getString(ApiKeys.PARAMS_X_SELL)!!
    }


    /**
     * Sets the activity title and rebuilds the offer widget. The greeting uses the first
     * whitespace-separated word of the trimmed display name, e.g. "  first last " gives
     * "Congratulations, first!". A blank name keeps the string resource.
     */
    override fun initialization(rootView: View) {
        var user_name = getString(R.string.congratulations)

        if (PrefsUtil.getPrefs(requireContext()).displayName.trim().length > 0) {
            user_name =
                "Congratulations, " + PrefsUtil.getPrefs(requireContext()).displayName.trim().split("\\s+".toRegex())[0] + "!"
        }
        val emailGuru = getString(R.string.cc_elig_offer)
        (rootView.context as CCStepperActivity).setTitleSubtitle(user_name, emailGuru, true)
        (rootView.context as CCStepperActivity).changeSFProgress(false, false)
        val wgOffersCC = rootView.findViewById<LinearLayout>(R.id.cc_offer_widget_layout)
        // Runs on every onResume, so old widget views are cleared before the new OfferWidgetListCC
        // builds into the same container.
        wgOffersCC.removeAllViews()

        offerWidgetCc = OfferWidgetListCC(wgOffersCC, "OfferListingSorry", requireActivity(), this, this)
        progressBar2 = rootView.findViewById(R.id.progressBar)
        // With an empty offer_id no card is preselected and no refresh message is sent.
        if (!TextUtils.isEmpty(offer_id) && !widgetRenderedOnce) {
            offerWidgetCc.refreshSelectedWidget(offer_id)
            sendRefreshMessage()
        }
    }

    /**
     * Each resume rebuilds the widget. Only a logged-in user starts the token-then-offers chain;
     * for others no request is sent.
     */
    override fun onResume() {
        super.onResume()
        initialization(rootView!!)
        if (PrefsUtil.getPrefs(rootView!!.context).isLoggedIn) hitJwtToken()
    }

    /**
     * Shows the widget loader and posts GUserId to the token API. When the TokenResponse arrives,
     * onRequestSuccess stores its auth token and calls hitApiCC. With no network the loader is
     * hidden and nothing is sent.
     */
    fun hitJwtToken() {
        offerWidgetCc.showLoading()
        val `object` = JSONObject()
        try {
            // A failure to build the body is only logged, so the request still goes out without
            // GUserId.
            `object`.put("GUserId", PrefsUtil.getPrefs(activity).guserId)
        } catch (e: Exception) {
            Logger3.logException(e)
        }

        if (NetworkUtils2.isNetworkAvailable(rootView!!.context)) hitApiRequestNoEncrypt(
            screenName,
            `object`,
            ApiKeys.TOKEN_API,
            TokenResponse::class.java,
            true
        ) else offerWidgetCc.hideLoading()
    }

    /**
     * Returns the same rootView on later calls, so views built earlier survive the fragment going
     * onto and coming back from the back stack.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_credit_card_new, container, false)
        }
        return rootView
    }

    /**
     * Dispatches on the response type. Card offers fill the widget or end the flow, a token starts
     * the offers call, and an x-sell incomplete reply routes on its eligibility flag. Any other
     * type, such as CasaResponse, is ignored here.
     */
    override fun onRequestSuccess(response: BaseResponse) {
        if (response is CreditCardDetailsResponse) {
            val offerNew = response

            // Offers are shown only when data is non-null and cardDetails has at least one entry.
            // An empty list takes the no-offer path.
            if (offerNew.data != null && offerNew.data.cardDetails.size != 0) {
                val res = offerNew.data!!
                offerWidgetCc.setOfferData(res)
                // Caches the offer data under "CACHE_CC_OFFERS". leadcapture removes this key
                // before it sends its request.
                CacheStore.saveObject(activity, "CACHE_CC_OFFERS", offerNew.data)
                offerWidgetCc.setSecureCardData()

                val loggerResponse = HashMap<String, Any?>()
                Analytics.logEventWithParams("CC_Offers_Navigate", with(SpanTextFormatter()) {
                    (putLeadSourceParams(loggerResponse, PrefsUtil.getPrefs(requireContext())).apply { put(" Product_Flow","Userflow") }).apply { put("Flow","Generic") }
                })
            } else {
                val loggerResponse = HashMap<String, Any?>()
                Analytics.logEventWithParams("CC_Nooffer_SorryScreen", with(SpanTextFormatter()) {
                    (putLeadSourceParams(loggerResponse, PrefsUtil.getPrefs(requireContext())).apply { put("Flow","Generic") })
                })
                offerWidgetCc.setSecureCardData()
                offerWidgetCc.hideLoading()
                (activity as FragCallBackInterface).onFormComplete(309, "success", offerNew, Bundle())
            }
        } else if (response is TokenResponse) {
            val jwtToken = response
            if (jwtToken.data != null) {
                tokenResponse = jwtToken.data
                if (tokenResponse != null) {
                    tokenval = tokenResponse!!.authToken
                }
                hitApiCC()
            }
        } else if (response is CCIncompleteResponse) {
            // Only an exact "1" opens a lender. A null, empty or other flag goes to the else
            // branch, which reselects the card and fetches offers again.
            if (!TextUtils.isEmpty(response.data.productEligibilityFlag) && (response.data.productEligibilityFlag == productEligibleNormal)){
                val loggerResponse = HashMap<String, Any?>()
                Analytics.logEventWithParams("Insert_Incomplete_Additional_Submitted", with(SpanTextFormatter()) {
                    (putLeadSourceParams(loggerResponse, PrefsUtil.getPrefs(requireContext())).apply { put(" Product_Flow","Userflow") })
                })

                try {
                    // This bundle is only passed on in the no-URL path for lenders other than "4".
                    // The earlier branches return or open a URL without it.
                    val bundle = Bundle()
                    bundle.putInt("application_type", 3)
                    bundle.putString("utm_source", AppUtils.appendXsell(context, utmsource))
                    bundle.putString("offer_id", value?.cardId)
                    bundle.putString("productname", value?.lenderName)
                    bundle.putString("offerGroupId", value?.lenderId)
                    bundle.putString(ApiKeys.OFFER_CARD_CODE, value?.offerCardCode)
                    bundle.putString("crossSell", "crossSell")
                    // Reads card_details[0]. An empty list throws, and the outer catch then
                    // records the error and shows a dialog that finishes the activity.
                    bundle.putString(ApiKeys.KEY_LEAD_UNIQUE_ID, response.data.card_details[0].lead_unique_id)
                    bundle.putString(ApiKeys.PAN_NUMBER, response.data.card_details[0].pan_number)
                    // Lender "16" leaves this flow here, and its redirect is decided by
                    // hitAUBankEncryptAPI.
                    if (value?.lenderId.equals("16")) {
                        hitAUBankEncryptAPI(value!!)
                        return
                    }
                    // A non-empty webViewUrl on the response takes priority over the card's
                    // redirectionUrl.
                    if (response.getInfo().webViewUrl.length > 0) {
                        // Lender "14" opens the URL in a bottom sheet and keeps the activity open.
                        // The callback posts the returned status to the CASA API.
                        if (value?.lenderId!! == "14") {
                            AppUtils.openWithBottomSheet(
                                requireActivity(),
                                response.getInfo().webViewUrl,
                                value?.cardId!!,
                                response.data.card_details[0].lead_unique_id
                            ) { casaStatus: Int ->
                                // Reports the CASA result of the bottom sheet
                                val casaParams = JSONObject()
                                try {
                                    casaParams.put(ApiKeys.KEY_G_USER_ID, PrefsUtil.getPrefs(context).guserId)
                                    casaParams.put(ApiKeys.KEY_LEAD_UNIQUE_ID, response.data.card_details[0].lead_unique_id)
                                    casaParams.put("casaResponse", casaStatus)
                                    casaParams.put("mode", "2")
                                    // Sent with the tag "CC_AXIS_CASA" and no progress dialog.
                                    // onRequestSuccess has no branch for CasaResponse, so a reply
                                    // is not acted on here.
                                    hitApiRequest(
                                        "CC_AXIS_CASA",
                                        casaParams,
                                        ApiKeys.AXIS_CASA_API,
                                        CasaResponse::class.java,
                                        false
                                    )
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }
                            return
                        }
                        // Any other lender with a webViewUrl opens it and finishes the activity.
                        AppUtils.openUrlAndFinish(requireActivity(), response.getInfo().webViewUrl)
                        return
                    }
                    // Fills the "@var" placeholder with a value picked by lender id, then fills
                    // "@userid". For example, lender "15" with guserId G1 and userId U9 turns
                    // "apply?ref=@var&u=@userid" into "apply?ref=G1&u=U9". Matching is
                    // case-sensitive.
                    if (value?.redirectionUrl != null && value?.redirectionUrl!!.length > 0) {
                        try {
                            val url = value?.redirectionUrl!!
                            val replacedUrl: String = when {
                                value?.lenderId!! == "8" -> {
                                    url.replace("@var", response.data.card_details[0].LeadTrackId, false)
                                }
                                value?.lenderId == "15" -> {
                                    url.replace("@var", PrefsUtil.getPrefs(context).guserId, false)
                                }
                                else -> {
                                    url.replace("@var", response.data.card_details[0].lead_unique_id, false)
                                }
                            }

                            val userId = PrefsUtil.getPrefs(context).userId
                            val finalUrl = replacedUrl.replace("@userid", userId, false)
                            AppUtils.openUrlAndFinish(requireActivity(), finalUrl)
                        } catch (e: Exception) {
                            Logger3.logException(e)
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    } else {
                        // With neither URL present, lenders other than "4" hand off to the
                        // activity with code 311 and the bundle built above.
                        if (value?.lenderId!! != "4"){
                            (context as FragCallBackInterface).onFormComplete(311, "success", response, bundle)
                        }else{

                            try {
                                // Lender "4" opens an external view and then finishes the
                                // activity. The fixed address is used when webViewUrl is empty,
                                // and the response's URL is used otherwise.
                                if (response.getInfo().webViewUrl.length == 0) requireContext().startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://apply.partnerbank.example/CreditCardApply?uid=PARTNER_UID")
                                    )
                                ) else requireContext().startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(response.getInfo().webViewUrl)
                                    )
                                )
                                requireActivity().finish()
                            } catch (e: Exception) {
                                Logger3.logException(e)
                                FirebaseCrashlytics.getInstance().recordException(e)
                            }

                        }
                    }
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    AlertDialogHelper.showOkDialog(
                        requireContext(), "Alert", "Something Went Wrong", "Ok"
                    ) {
                        requireActivity().finish()
                    }

                }

            } else {
                // Any other flag reselects the clicked card and repeats the token-then-offers
                // chain. value must be set, because cardId is forced with !!.
                offer_id = value?.cardId!!
                if (!TextUtils.isEmpty(offer_id)) {
                    offerWidgetCc.refreshSelectedWidget(offer_id)
                    sendRefreshMessage()
                }
                hitJwtToken()
            }
        }
    }

    /**
     * Handles a TokenResponse the same way as onRequestSuccess: it stores the data and auth token,
     * then calls hitApiCC. A response with null data is ignored.
     */
    fun onSuccess(response: BaseResponse) {
        if (response is TokenResponse) {
            val jwtToken: TokenResponse = response
            if (jwtToken.data != null) {
                tokenResponse = jwtToken.data
                tokenval = tokenResponse?.authToken
                hitApiCC()
            }
        }
    }
    /**
     * A status of 100 with non-empty data opens ApiKeys.AU_PREFILL_REDIRECT_URL followed by that data. Every other
     * outcome falls back to the card's redirectionUrl. Either way the activity finishes.
     */
    private fun hitAUBankEncryptAPI(cardDetails: CardDetails) {
        // The prefill request carries only the user's guserId and the card's leadUniqueId.
        val body = HashMap<String, String>()
        body[ApiKeys.KEY_G_USER_ID] = PrefsUtil.getPrefs(requireContext()).guserId
        body[ApiKeys.KEY_LEAD_UNIQUE_ID] = cardDetails.leadUniqueId
        // The observer is tied to the fragment's own lifecycle, and each call registers a new one.
        // Every branch ends in openUrlAndFinish, so the activity closes after any reply.
        ccCardListlViewModel?.hitAuBankApi(body)?.observe(this) { auBankPrefillResponse: AuBankPrefillResponse ->
            offerWidgetCc.updateAdapterLoader(false)

            if (auBankPrefillResponse.getInfo().status == 100) {
                if (!auBankPrefillResponse.data.isNullOrEmpty()){
                    val appUrl = ApiKeys.AU_PREFILL_REDIRECT_URL + auBankPrefillResponse.data
                    AppUtils.openUrlAndFinish(requireActivity(), appUrl)
                }else{
                    AppUtils.openUrlAndFinish(requireActivity(), cardDetails.redirectionUrl)
                }
            } else {
                AppUtils.openUrlAndFinish(requireActivity(), cardDetails.redirectionUrl)
            }
        }
    }

    /**
     * Builds the offers request from stored preferences and fixed app version and device values,
     * and sends it with tokenval. With no network the request is simply not sent.
     */
    private fun hitApiCC() {
        val `object` = JSONObject()
        try {
            `object`.put(ApiKeys.KEY_G_USER_ID, PrefsUtil.getPrefs(activity).guserId)
            `object`.put(ApiKeys.APP_VERSION_NAME, "7.5.0")
            `object`.put(ApiKeys.APP_VERSION_CODE, 489)
            `object`.put(ApiKeys.userDevice, "3")
            `object`.put("D", "A")
            // The credit score is included only when the stored value is not empty.
            if (PrefsUtil.getPrefs(activity).creditScore != "") {
                `object`.put(ApiKeys.CREDIT_SCORE, PrefsUtil.getPrefs(activity).creditScore)
            }
            // A stored userId of the literal text "null" is sent as an empty string.
            `object`.put(ApiKeys.KEY_USER_ID, PrefsUtil.getPrefs(activity).userId.let { if (it != "null") it else "" })
            `object`.put(ApiKeys.KEY_MOBILE, PrefsUtil.getPrefs(activity).userMobile)
        } catch (e: Exception) {
            Logger3.logException(e)
        }
        if (NetworkUtils2.isNetworkAvailable(activity)) hitApiRequestMicroService(
            screenName,
            `object`,
            tokenval,
            ApiKeys.CC_OFFERS_API,
            CreditCardDetailsResponse::class.java,
            true
        )
    }

    /**
     * Only status 100 reaches onRequestSuccess. A response that fails to parse or has no info is
     * logged and clears the offer loader with an alert, and other statuses go to onRequestError.
     */
    override fun hitApiRequestMicroService(
        tag: String?, params: JSONObject,
        token: String?, key: String?,
        responseModel: Class<*>?, vararg showProgress: Boolean,
    ) {
        Logger3.logDebug(screenName, "Request: $params")
        // Every reply is handled on the main screen flow: success parses the JSON, and fail
        // handles a 401 or shows an alert.
        InboxFacade.sendWithTag(ZSBaseApplication.getInstance(), tag, params, token,
            key, object : ApiCallback {
                override fun success(response: JSONObject) {
                    var response = response
                    // An encrypted payload is replaced by its decrypted form. If decryption yields
                    // null, the original JSON is parsed instead.
                    if (response.has("Encrypt_Data")) {
                        val dResponse = getDecryptresponse(response)
                        if (dResponse != null) response = dResponse
                    }
                    Logger3.logInfo(tag, "Response: $response")
                    // The global loading dialog is hidden before parsing, so it closes even when
                    // the parse fails.
                    LoadingDialog.hide()
                    var baseResponse: BaseResponse? = null
                    try {
                        val gson = Gson()
                        // Gson parses into the requested model class, which works because a Class
                        // is a Type. A parse failure leaves baseResponse null and takes the alert
                        // branch.
                        baseResponse = gson.fromJson(response.toString(), responseModel as Type)
                    } catch (e: Exception) {
                        Logger3.logException(e)
                    }
                    if (baseResponse != null && baseResponse.getInfo() != null) {
                        if (baseResponse.getInfo().status == 100) {
                            // For an OfferResponseV2, the raw JSON replaces whatever is cached
                            // under "IL_CACHE_OFFERS".
                            if (baseResponse is OfferResponseV2) {
                                CacheStore.remove(activity, "IL_CACHE_OFFERS")
                                CacheStore.saveString(activity, "IL_CACHE_OFFERS", response.toString())
                            }
                            // The request tag is copied onto the parsed response before dispatch.
                            baseResponse.tag = tag
                            onRequestSuccess(baseResponse)
                        } else {
                            // The offer loader is cleared before the error is passed to
                            // onRequestError.
                            offerWidgetCc.hideLoading()
                            onRequestError(baseResponse)
                        }
                    } else {
                        Logger3.logDebug(tag, "" + baseResponse)
                        offerWidgetCc.hideLoading()
                        AlertDialogHelper.showMessageDialog(activity, "Alert", "Something Went Wrong", "Ok")
                    }
                }

                override fun fail(errorInfo: BaseInfo) {
                    LoadingDialog.hide()
                    // A 401 ends the session with a fixed message. Every other failure is logged,
                    // clears the offer loader and shows an alert.
                    if (errorInfo.status == 401) AppUtils.showAuthFailure(
                        activity, "Your session has been expired."
                    )
                    else {
                        Logger3.logDebug(tag, "" + errorInfo.message)
                        offerWidgetCc.hideLoading()
                        AlertDialogHelper.showMessageDialog(activity, "Alert", "Something Went Wrong", "Ok")
                    }
                }
            })
    }

    override fun onRequestError(response: BaseResponse) {
        super.onRequestError(response)
    }

    /**
     * Records the clicked card for any tap, apply or not. Requests start only for an apply tap
     * while the fragment is attached. eligibleCardCount is forwarded to lead capture.
     */
    override fun onOfferClicked(value: CardDetails, titles: Array<String>?, isApply: Boolean, eligibleCardCount: Int) {

        this.value = value

        if (isApply) {
            if (!TextUtils.isEmpty(value.cardName)) {
                Analytics.logClickEvent("Credit Card", "C_BUTTON_APPLY_CC", value.cardName)
            }
            if (isAdded) {
                saveData()
                offer_id = value.cardId

                // isEligible or fromAxis leads to lead capture, or to the activity for "Track
                // Application". Any other case goes to the x-sell incomplete request.
                if (isEligible || fromAxis) {
                    if (TextUtils.equals(userLandingSource,"Track Application")){
                        (requireActivity() as CCStepperActivity).setViewModelData(value.lenderId ?: "", value.cardId
                            ?: "", value.redirectionUrl ?: "")
                        (activity as FragCallBackInterface).onFormComplete(
                            319, "success", null, Bundle()
                        )
                    }else{
                        leadcapture(value, eligibleCardCount)
                    }
                } else xSellIncomplete(value)
            }
        }
    }

    /**
     * Sends the lead capture through the card-list ViewModel and routes the reply on status and
     * then on productEligibilityFlag.
     */
    private fun leadcapture(offerForm: CardDetails, eligibleCardCount: Int) {
        val param = HashMap<String, String?>()
        param[ApiKeys.KEY_LEAD_UNIQUE_ID] = offerForm.leadUniqueId
        param[ApiKeys.KEY_MOBILE] = PrefsUtil.getPrefs(activity).userMobile
        param[ApiKeys.CARD_ID] = offerForm.cardId
        param[ApiKeys.KEY_SOURCE] = ApiKeys.LEAD_CAPTURE_SOURCE
        param[ApiKeys.KEY_LEAD_UNIQUE_ID] = offerForm.leadUniqueId
        param[ApiKeys.PLATFORM] = ApiKeys.DEVICE_TYPE_ANDROID
        param[ApiKeys.LEAD_TRACK_ID] = offerForm.LeadTrackId
        // The count is sent as text, e.g. 3 becomes "3".
        param[ApiKeys.ELIGIBLE_CARDS] = eligibleCardCount.toString() + ""
        param[ApiKeys.STEP] = "6"
        param[ApiKeys.KEY_G_USER_ID] = PrefsUtil.getPrefs(activity).guserId
        param[ApiKeys.LENDER_ID] = offerForm.lenderId
        // Only lender "8", matched ignoring case, adds the rehit flag and offer card code.
        if (offerForm.lenderId.equals("8", ignoreCase = true)) {
            param[ApiKeys.HDFC_REHIT_FLAG] = hdfcRehitFlag
            param[ApiKeys.OFFER_CARD_CODE] =  offerForm.offerCardCode
        }

        // Drops the offers cached by onRequestSuccess before the capture request is sent.
        CacheStore.remove(requireActivity(), "CACHE_CC_OFFERS")
        ccCardListlViewModel?.leadCapture(param)?.observe(this) { res: LeadCapture ->

            if (res.getInfo().status == 100) {
                if (res.data != null) {
                    // Flag "1" follows the same lender order as the CCIncompleteResponse branch:
                    // lender "16", then webViewUrl, then redirectionUrl, then hitApi. Here the ids
                    // come from offerForm instead of the reply.
                    if (res.data.productEligibilityFlag.equals(productEligibleNormal, ignoreCase = true)) {
                        if (offerForm.lenderId.equals("16")) {
                            hitAUBankEncryptAPI(offerForm)
                            return@observe
                        }
                        if (res.getInfo().webViewUrl != null && !res.getInfo().webViewUrl.isEmpty()) {
                            offerWidgetCc.updateAdapterLoader(false)
                            // Lender "14" shows the URL in a bottom sheet. The callback saves the
                            // status, as text, through the ViewModel and does not post it
                            // directly.
                            if (offerForm.lenderId.equals("14", ignoreCase = true)) {
                                AppUtils.openWithBottomSheet(
                                    requireActivity(),
                                    res.getInfo().webViewUrl,
                                    offerForm.cardId,
                                    offerForm.leadUniqueId
                                ) { casaStatus: Int ->
                                    // Stores the CASA result of the bottom sheet
                                    ccCardListlViewModel?.saveCasaResponse(
                                        PrefsUtil.getPrefs(rootView!!.context).guserId,
                                        offerForm.leadUniqueId ?: "",
                                        casaStatus.toString()
                                    )
                                }
                                return@observe
                            }
                            AppUtils.openUrlAndFinish(requireActivity(), res.info.webViewUrl)
                            return@observe
                        }
                        // The same "@var" and "@userid" substitution as in onRequestSuccess. For
                        // lender "8", a null LeadTrackId throws, and the exception is logged and
                        // reported with no navigation.
                        if (!offerForm.redirectionUrl.isNullOrEmpty()) {
                            offerWidgetCc.updateAdapterLoader(false)
                            try {
                                var redirectUrl = offerForm.redirectionUrl
                                redirectUrl = when {
                                    offerForm.lenderId == "8" -> {
                                        redirectUrl!!.replace("@var", offerForm.LeadTrackId!!, false)
                                    }
                                    offerForm.lenderId == "15" -> {
                                        redirectUrl!!.replace("@var", PrefsUtil.getPrefs(requireContext()).guserId, false)
                                    }
                                    else -> {
                                        redirectUrl!!.replace("@var", offerForm.leadUniqueId, false)
                                    }
                                }

                                redirectUrl = redirectUrl.replace("@userid", PrefsUtil.getPrefs(context).userId, false)
                                Logger3.logDebug("REDIRECTION_URL->",redirectUrl)
                                AppUtils.openUrlAndFinish(requireActivity(), redirectUrl)
                            } catch (e: java.lang.Exception) {
                                Logger2.logException(e)
                                FirebaseCrashlytics.getInstance().recordException(e)
                            }
                        } else hitApi(offerForm)
                    }
                    // Flag "2" marks a rehit. It ends with code 309 when offer_list is null or
                    // empty. Otherwise it refreshes the selected widget, logs the navigate event
                    // and fetches the token and offers again.
                    if (res.data.productEligibilityFlag.equals(productEligibleRehit, ignoreCase = true)) {
                        // HDFC Rehit Flow
                        offerWidgetCc.updateAdapterLoader(false)
                        hdfcRehitFlag = "1"
                        if (res.data.offer_list == null || res.data.offer_list.size == 0) {
                            val finalResponse = FlowResult()
                            finalResponse.code = 309
                            finalResponse.message = "Success"
                            finalResponse.response = res
                            (activity as FragCallBackInterface).onFormComplete(309, "success", res, Bundle())
                        } else {
                            offerWidgetCc.refreshSelectedWidget(offer_id)
                            val loggerResponse = HashMap<String, Any?>()
                            Analytics.logEventWithParams("CC_Offers_Navigate", with(SpanTextFormatter()) {
                                (putLeadSourceParams(loggerResponse, PrefsUtil.getPrefs(requireContext())).apply { put(" Product_Flow","Userflow") }).apply { put("Flow","Generic") }
                            })
                            hitJwtToken()
                        }
                    }
                    // Flag "3" follows the same steps as flag "2" but without the analytics event.
                    if (res.data.productEligibilityFlag.equals(productEligibleOtherCards, ignoreCase = true)) {
                        offerWidgetCc.updateAdapterLoader(false)
                        hdfcRehitFlag = "1"
                        if (res.data.offer_list == null || res.data.offer_list.size == 0) {
                            val finalResponse = FlowResult()
                            finalResponse.code = 309
                            finalResponse.message = "Success"
                            finalResponse.response = res
                            (activity as FragCallBackInterface).onFormComplete(309, "success", res, Bundle())
                        }else {
                            offerWidgetCc.refreshSelectedWidget(offer_id)
                            hitJwtToken()
                        }
                    }
                } else {
                    // A status-100 reply with null data falls back to hitApi.
                    hitApi(offerForm)
                }
            } else if (res.getInfo().status == 401) {
                AppUtils.showAuthFailure(activity, res.getInfo().message)
            } else {
                AlertDialogHelper.showMessageDialog(activity, "Alert", res.getInfo().message, "Ok")
            }

        }
    }

    /**
     * Submits the shared ViewModel's apiRequest for the card's lead id. Status 100 hands the card
     * to the activity with code 303, 401 ends the session, and any other status shows the server
     * message.
     */
    private fun hitApi(offerForm: CardDetails) {
        ccCardListlViewModel?.hitApi(ccSharedViewModel?.apiRequest,offerForm.leadUniqueId)?.observe(this) { baseResponse: BaseResponse ->
            offerWidgetCc.updateAdapterLoader(false)

            when(baseResponse.info.status){
                401->{
                    AppUtils.showAuthFailure(activity, baseResponse.getInfo().message)
                }
                100->{
                    val finalResponse = FlowResult()
                    finalResponse.code = 303
                    finalResponse.message = "Success"
                    finalResponse.response = offerForm
                    val bundle_response = Bundle()
                    if (offerForm.lenderId.equals("8", ignoreCase = true)) {
                        bundle_response.putString(ApiKeys.OFFER_CARD_CODE, offerForm.offerCardCode)
                    }
                    // These extras are added only when the fragment was launched with an
                    // "isEligible" argument.
                    if (arguments != null && requireArguments().containsKey("isEligible")) {
                        bundle_response.putBoolean("isEligible", isEligible)
                        bundle_response.putString("leadUniqueId", offerForm.leadUniqueId)
                        bundle_response.putString("X_SELL", xsell)
                    }
                    // For lender "12" the bundle also gets offerGroupId and offer_id.
                    if (offerForm.lenderId.equals("12", ignoreCase = true)) {
                        bundle_response.putString("offerGroupId", offerForm.lenderId)
                        bundle_response.putString("offer_id", offerForm.cardId)
                    }
                    (activity as FragCallBackInterface).onFormComplete(
                        303, "success", offerForm, bundle_response
                    )
                }
                else->{
                    AlertDialogHelper.showMessageDialog(activity, "Alert", baseResponse.getInfo().message, "Ok")
                }
            }

        }
    }


    /**
     * Builds and sends the encrypted incomplete-additional request. Its CCIncompleteResponse is
     * routed in onRequestSuccess. Any exception, including a null profile or personal_info, is
     * only logged, and no request is sent.
     */
    private fun xSellIncomplete(value: CardDetails) {
        try {
            offer_id = value.cardId
            val url: String = ApiKeys.CC_LEAD_CAPTURE_API
            val `object` = JSONObject()
            `object`.put(ApiKeys.KEY_G_USER_ID, PrefsUtil.getPrefs(context).guserId)
            `object`.put(ApiKeys.CARD_ID, value.cardId)
            `object`.put(ApiKeys.EMAIL_KEY, PrefsUtil.getPrefs(context).userEmail)
            `object`.put(ApiKeys.KEY_MOBILE, PrefsUtil.getPrefs(context).userMobile)
            // Falls back to the activity's profile data when none is held. The activity must be a
            // BaseActivity for this cast.
            if (data == null) data = (activity as BaseActivity?)!!.getProfileData()

            `object`.put(ApiKeys.PAN_NUMBER, data!!.personal_info.pan_number)
            if (value.lenderId.equals("8", ignoreCase = true)) {
                `object`.put(ApiKeys.HDFC_REHIT_FLAG, hdfcRehitFlag)
                `object`.put(ApiKeys.OFFER_CARD_CODE, this.value?.offerCardCode)
            }


            // Reads isApplied from the stored value, which onOfferClicked sets to this same card
            // before calling here.
            eligible = this.value?.isApplied
            if (eligible != null && eligible != null && eligible == 0) {
                utmsource = "CCSORRY"
            } else {
                utmsource = "CCTHANK"
            }
            try {
                if (!TextUtils.isEmpty(utmsource)) {
                    // xsell takes the mapped value of the first notificationIds key found inside
                    // utmsource. With no match it keeps its current value.
                    for (key in AppUtils.notificationIds.keys)
                        if (utmsource?.contains(key) == true) {
                            xsell = AppUtils.notificationIds[key]!!
                            break
                        }
                }
            } catch (e: Exception) {
                Logger3.logException(e)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            `object`.put(ApiKeys.PARAMS_X_SELL, xsell)
            Analytics.logEvent("CC_INCOMPLETE_ADDITIONAL")
            // With no network the user gets the no-network alert instead of the request.
            if (NetworkUtils2.isNetworkAvailable(context)) hitApiRequestEncrypt(
                "CC_INCOMPLETE_ADDITIONAL",
                `object`,
                url,
                CCIncompleteResponse::class.java,
                true
            )
            else AppUtils.showNoNetworkAlert(context)
        } catch (e: Exception) {
            Logger3.logException(e)
        }
    }
}
