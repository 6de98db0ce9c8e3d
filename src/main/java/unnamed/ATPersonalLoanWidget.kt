/*
 * Shows a personal-loan application tracker list with a promotional card under it, and drives it
 * through a chain of network calls. On construction it inflates its binding, shows a skeleton
 * loader and asks for a token. onRequestSuccess routes each TokenResponse one of two ways: it
 * starts the redirection-list and loan-details requests, or, after a tap on an offer that has no
 * URL, the stepper request. Results are merged into trackItems, set through bindTrackItems, on a
 * background coroutine and then handed to the adapter on the main thread. pendingOfferCount,
 * trackItems and prefsUtil.crStatus together decide which card bindCardState draws. Several paths
 * leave the screen by starting another activity, and some of them also finish the current one.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.R
import com.fenlanix.android.activity.WebViewActivityPL
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.creditReport.CRActivity
import com.fenlanix.android.creditVidya.model.CVStepperResponse
import com.fenlanix.android.login.ui.activity.LoginActivity
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import com.fenlanix.android.model.creditscoreapplication.plnewhomepage.PersonalLoanDetailsResponse
import com.fenlanix.android.model.creditscoreapplication.plnewhomepage.PersonalLoanDetailsResponseData
import com.fenlanix.android.model.trackapplication.TrackApplicationResponse
import com.fenlanix.android.plRevamp.PLActivity
import com.fenlanix.android.plRevamp.responseModel.PLRedirectionResponse
import com.fenlanix.android.rezervcash.models.LentBoxResponseData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import androidx.core.content.ContextCompat

/**
 * Widget built from parentView, into which it adds its own inflated layout. activity is used for
 * intents, strings, drawables and image loading. generalConfig is read only by bindSecureCard, for
 * its secure_card_data object.
 */
class ATPersonalLoanWidget(parentView: ViewGroup,
                           private val activity: Activity,
                           private val generalConfig: JSONObject) : BaseWidget() {
    /**
     * Last non-empty loan-details list. A tapped offer takes its lead ids from here, and
     * updateOfferPageSelection reads it for offer page sections.
     */
    private var offerList: ArrayList<PersonalLoanDetailsResponseData>? = null
    private var adapter: OfferListAdapter? = null
    /**
     * Non-null only between a tap on an item with a blank redirectionUrl and the CVStepperResponse
     * that follows. While it is set, the next TokenResponse goes to the stepper request instead of
     * the two list requests.
     */
    private var selectedOffer: TrackApplicationResponse.TrackData? = null
    private lateinit var atPlWidgetBinding: ATPlWidgetBinding
    /**
     * Null until bindTrackItems runs, and null versus non-null picks the card branch in
     * bindCardState. The coroutines fill in redirectionUrl and OfferPageSelection on these items
     * in place.
     */
    private var trackItems: ArrayList<TrackApplicationResponse.TrackData>? = null
    private lateinit var prefsUtil: UserSessionManager

    private var parentScrollView: NestedScrollView? = null

    /**
     * Replaced whole by each non-empty PLRedirectionResponse. While it is still empty, the URL
     * merge changes nothing.
     */
    private var redirectionList = ArrayList<PLRedirectionResponse.PLRedirectionData>()

    /**
     * Number of offers whose isOfferselected is "0", also copied to prefsUtil.plOfferCount. A
     * later response with no such offer leaves the old value in place.
     */
    private var pendingOfferCount: Int = 0

    private val appComponent = ZSBaseApplication.getInstance().sessionManager

    private val cardHelper = CardHelper()

    /**
     * Lazy, so the prompter is built on first use of tracker, which must come after initialization
     * has assigned prefsUtil.
     */
    private val trackerLazy by lazy {
        ReviewPrompter(activity, prefsUtil, TrackerSource.APPLICATION_TRACKER.value)
    }

    val tracker get() = trackerLazy


    /**
     * Order matters here: initialization reads atPlWidgetBinding, which addCustomView assigns, so
     * the layout must be inflated first.
     */
    init {
        this.parentView = parentView
        // parentScrollView is captured only when the direct parent is a NestedScrollView;
        // otherwise it stays null.
        if (parentView.parent is NestedScrollView) {
            parentScrollView = parentView.parent as NestedScrollView
        }
        addCustomView(parentView)
        initialization(parentView)
    }

    override fun addCustomView(v: ViewGroup?) {
        // Inflates without attaching, then adds the root to v as its last child.
        atPlWidgetBinding = ATPlWidgetBinding.inflate(LayoutInflater.from(v?.context))
        v?.addView(atPlWidgetBinding.root)
    }

    override fun getScreenName(): String {
        return "APP_TRACKER_PL"
    }

    override fun getValue(): String {
        return ""
    }

    /**
     * prefsUtil must be set before requestToken, which reads userGid. The skeleton goes up before
     * the request so it covers the wait. The first bindCardState runs with pendingOfferCount 0 and
     * trackItems null, so it draws either the secure card or the credit-report card, depending on
     * crStatus.
     */
    override fun initialization(root: View) {
        prefsUtil = UserSessionManager.getPrefs(activity)
        // Turning off state saving keeps the placeholder list from saving and restoring its view
        // state.
        atPlWidgetBinding.rvSkeleton.isSaveEnabled = false
        showSkeleton()
        requestToken()
        bindCardState()

        atPlWidgetBinding.layoutOfferCard.btnViewOtherOffers.setOnClickListener { v ->
            onViewOtherOffersClicked(v)
        }

    }

    override fun isValid(): Boolean {
        return true
    }

    /**
     * Any failed request lands here. Hiding the skeleton brings the content card back, and an
     * API_Error event is logged.
     */
    override fun onRequestFailure(headerInfo: BaseInfo?) {
        super.onRequestFailure(headerInfo)
        hideSkeleton()
        val analyticsValuesHashMap = HashMap<String, Any?>()
        analyticsValuesHashMap["error_message"] =
            headerInfo?.message ?: "Something went Wrong"
        // With no headerInfo, error_code gets the same fallback text as error_message.
        analyticsValuesHashMap["error_code"] =
            if (headerInfo != null) headerInfo.status else "Something went Wrong"
        // source_url is built from PL_REDIRECTION_URL with the base stripped, whichever request
        // failed.
        analyticsValuesHashMap["source_url"] = FormatUtils().stripBaseUrl(ApiConstants.PL_REDIRECTION_URL)
        Analytics.trackError("API_Error", analyticsValuesHashMap)
    }

    override fun onRequestSuccess(result: BaseResponse) {
        super.onRequestSuccess(result)
        if (result is TokenResponse) {
            // A token response without data ends the chain: the skeleton is hidden and no further
            // request is made.
            if (result.data != null) {
                val tokenData = result.data
                if (selectedOffer != null) {
                    // Looks in offerList for an entry whose nbfc_id equals the clicked
                    // lender_id. The first match supplies the lead ids sent to the stepper; with no
                    // match, the stepper is asked without them.
                    var selectedData = offerList?.filter {
                        it.nbfc_id == selectedOffer?.lender_id
                    }

                    val data = selectedData?.firstOrNull()


                    // Example: selectedOffer.lender_id "7" matches an offer with pqLeadId "P1"
                    // whose other ids are blank. The body then carries the source, AppliedNbfcId
                    // "7" and PqLeadId "P1", and requestCvStepper adds GUserId before sending.
                    val requestParam = JSONObject()
                    requestParam.put(ApiConstants.SOURCE_KEY, "CVStepperPL")
                    requestParam.put("AppliedNbfcId", selectedOffer?.lender_id)
                    if (data != null && !data.pqLeadId.isNullOrBlank()) {
                        requestParam.put("PqLeadId", data.pqLeadId)
                    }
                    if (data != null && !data.adminId.isNullOrBlank()) {
                        requestParam.put("AdminId", data.adminId)
                    }
                    if (data != null && !data.BasicId.isNullOrBlank()) {
                        requestParam.put("BasicId", data.BasicId)
                    }
                    if (data != null && !data.ProspectId.isBlank()) {
                        requestParam.put("ProspectId", data.ProspectId)
                    }
                    if (data != null && !data.QgId.isBlank()) {
                        requestParam.put("QgId", data.QgId)
                    }

                    // Blank ids are left out of the body rather than sent as empty values.
                    requestCvStepper(requestParam, screenName, tokenData!!.authToken)

                } else {
                    // Both requests share one token and are not ordered against each other. Their
                    // responses can arrive in either order, which is why both merge paths fill in
                    // redirection URLs.
                    requestRedirectionList(tokenData!!.authToken)
                    requestPersonalLoanDetails(tokenData.authToken)
                }
            } else {
                hideSkeleton()
            }
        }
        if (result is PLRedirectionResponse) {
            // A null or empty list keeps the previous redirectionList and skips the merge.
            if (result.data != null && result.data!!.isNotEmpty()) {
                redirectionList = result.data!!
                applyRedirectionUrls()
            }
        }
        if (result is CVStepperResponse) {
            // A stepper result with a URL opens the web view, which finishes the activity. Without
            // a URL, the personal-loan flow opens and the activity stays.
            if (result.data != null && !result.data!!.webViewUrl.isNullOrBlank()) {
                val response = result.data
                openWebView(response!!.webViewUrl, response.AppliedNbfcId)
            } else {
                openPersonalLoan()
            }
            // The skeleton is hidden 500 ms later, unless the activity has been destroyed by then.
            // Looper.myLooper() requires this callback to be running on a thread with a looper.
            Handler(Looper.myLooper()!!).postDelayed({
                hideSkeletonSafely()
            }, 500)
            // Clearing the tapped offer returns the next token response to the list-loading path.
            selectedOffer = null
        }

        if (result is PersonalLoanDetailsResponse) {
            // An empty or null list only redraws the card, with pendingOfferCount unchanged.
            if (result.data == null || result.data.isEmpty()) {
                bindCardState()
            } else {
                offerList = result.data
                // Only an exception thrown while starting the coroutine is caught here. The
                // filtering itself runs later on the IO dispatcher.
                try{
                    updateOfferPageSelection()
                }catch (e: Exception){
                    e.printStackTrace()
                }
                // Example: offers flagged "0", "1" and "0" give pendingOfferCount 2. That value is
                // stored in prefs, the label is filled from check_other_offers with "2", and the
                // card is redrawn. With no "0" offer, the count, label and card are all left as
                // they were.
                if (result.data.any { it.isOfferselected == "0" }) {
                    val offer = result.data.filter { it.isOfferselected == "0" }
                    pendingOfferCount = offer.size
                    prefsUtil.plOfferCount = pendingOfferCount
                    atPlWidgetBinding.layoutOfferCard.tvOtherOffersCount.text = activity.getString(R.string.check_other_offers, pendingOfferCount.toString())
                    bindCardState()
                }
            }
            // The delayed hide runs on every loan-details response, whether or not it had offers.
            Handler(Looper.myLooper()!!).postDelayed({
                hideSkeletonSafelyLater()
            }, 500)
        }
    }

    /**
     * Posted callbacks use this check so they don't change views after the activity has been
     * destroyed.
     */
    private fun hideSkeletonSafely() {
        if (!activity.isDestroyed) {
            hideSkeleton()
        }
    }

    private fun hideSkeletonSafelyLater() {
        if (!activity.isDestroyed) {
            hideSkeleton()
        }
    }

    /**
     * Builds the loan-details body. If building fails, the exception is logged and whatever fields
     * were already added are still sent. While offline nothing is sent, and this method leaves the
     * skeleton as it is.
     */
    fun requestPersonalLoanDetails(authToken: String) {
        val requestParam = JSONObject()
        try {
            requestParam.put(ApiConstants.GUSER_ID_KEY, prefsUtil.userGid)
            requestParam.put(ApiConstants.APP_VERSION_KEY, "7.5.0")
            requestParam.put(ApiConstants.VERSION_CODE_KEY, 489)
            requestParam.put(ApiConstants.DEVICE_TYPE_KEY, "3")
            requestParam.put("D", "A")
            requestParam.put(ApiConstants.USER_MOBILE_KEY, prefsUtil.userMobile)
            // The credit score is sent only when one is stored.
            if (prefsUtil.creditScore.length > 0) {
                requestParam.put(ApiConstants.CREDIT_SCORE_KEY, prefsUtil.creditScore)
            }

        } catch (e: Exception) {
            Logger3.log(e)
        }

        if (NetworkUtils2.isOnline(activity)) {
            hitApiRequestMicroService(
                activity,
                getScreenName(),
                requestParam,
                authToken,
                ApiConstants.PL_DETAILS_ENDPOINT,
                PersonalLoanDetailsResponse::class.java,
                false
            )
        }
    }

    /**
     * Sent through the encrypting request helper, with no online check before it. Its response is
     * picked up by the PLRedirectionResponse branch.
     */
    fun requestRedirectionList(token: String) {
        val url = ApiConstants.PL_REDIRECTION_URL
        val requestParam = JSONObject()
        requestParam.put("GUserId", prefsUtil.userGid)
        requestParam.put("UserDevice", "3")
        hitApiRequestEncrypt(
            activity,
            screenName,
            requestParam,
            token,
            url,
            PLRedirectionResponse::class.java,
            false
        )
    }

    /**
     * Adds GUserId to the caller's own object before sending. While offline, the skeleton shown by
     * the tap is hidden, and selectedOffer stays set.
     */
    fun requestCvStepper(requestParam: JSONObject, screenName: String, authToken: String) {
        requestParam.put("GUserId", prefsUtil.userGid)

        if (NetworkUtils2.isOnline(activity)) {
            hitApiRequestMicroService(
                activity,
                screenName,
                requestParam,
                authToken,
                ApiConstants.CV_STEPPER_ENDPOINT,
                CVStepperResponse::class.java,
                false
            )
        } else {
            hideSkeleton()
        }
    }


    /**
     * Both flows start here, since every other request needs the authToken from the TokenResponse.
     * While offline, it only hides the skeleton.
     */
    private fun requestToken() {
        val url = ApiConstants.TOKEN_ENDPOINT
        val requestParam = JSONObject()
        try {
            requestParam.put("GUserId", prefsUtil.userGid)
        } catch (e: JSONException) {
            Logger3.log(e)
        }

        if (NetworkUtils2.isOnline(atPlWidgetBinding.root.context)) {
            hitApiRequest(activity, screenName, requestParam, url, TokenResponse::class.java, false)
        } else {
            hideSkeleton()
        }
    }

    /**
     * Chooses the URL to load for lender nbfcId, then opens WebViewActivityPL and finishes the
     * host activity. The list of ids that get extra query parameters comes from the remote
     * config's FLDG_Ids. If that config is null or empty, the embedded JSON below is used instead.
     */
    fun openWebView(url: String, nbfcId: String) {

        val fldgArray = ArrayList<String>()

        try {
            val configValue = RemoteConfigManager.getInstance().generalConfig
            // Only an empty or missing remote value falls back to the embedded JSON; a present
            // value is parsed as it is.
            val generalConfigJSON = if (configValue.isNullOrEmpty()) {
                val sample = """
		{
		  "allow_session401_logs": true,
		  "Add_Client_IP_PL": true,
		  "Cr_New_User_Title": "Check score & get gold rewards up to ₹1000",
		  "Cr_New_User_Subtitle": [
		    " Check reported utilisation for all accounts",
		    " View reported payment history",
		    " Refresh your report every month"
		  ],
		  "Cr_New_User_Cta": "Claim your reward",
		  "FLDG_Ids": [
		    144,
		    154,
		    164,
		    174
		  ],
		  "FLDG_Popup_ConditionStates": [
		    43
		  ],
		  "lender_images_array": [
		    "https://cdnapp.lender.example/live/images/partner-logo/mobile/FederalLogo.png",
		    "https://cdnapp.lender.example/live/images/partner-logo/mobile/yes-bank.png",
		    "https://cdnapp.lender.example/live/images/partner-logo/mobile/kreditbee-logo.png",
		    "https://cdnapp.lender.example/live/images/partner-logo/mobile/prefr.png",
		    "https://cdnapp.lender.example/live/images/partner-logo/mobile/hdfc.png",
		    "https://cdnapp.lender.example/live/images/partner-logo/mobile/yes-bank.png",
		    "https://cdnapp.lender.example/live/images/partner-logo/mobile/bajaj-fin.png",
		    "https://cdnapp.lender.example/live/images/partner-logo/mobile/money-view.png",
		    "https://cdnapp.lender.example/live/images/partner-logo/mobile/cashe.png",
		    "https://cdnapp.lender.example/live/images/partner-logo/mobile/Axis.png",
		    "https://cdnapp.lender.example/live/images/partner-logo/mobile/IDFC_First_Bank_logo.png",
		    "https://cdnapp.lender.example/live/images/partner-logo/mobile/fibe.png",
		    "https://cdnapp.lender.example/live/images/partner-logo/mobile/mpokket-logo.png",
		    "https://cdnapp.lender.example/live/images/partner-logo/mobile/MoneyTap.png",
		    "https://cdnapp.lender.example/live/images/partner-logo/mobile/indusind-old.png",
		    "https://cdnapp.lender.example/live/images/partner-logo/mobile/tata-capital.png",
		    "https://cdnapp.lender.example/live/images/partner-logo/mobile/instamoney.png",
		    "https://cdnapp.lender.example/live/images/partner-logo/mobile/lnt-logo.png",
		    "https://cdnapp.lender.example/live/images/partner-logo/mobile/IIFL.png",
		    "https://cdnapp.lender.example/live/images/partner-logo/mobile/protium.png",
		    "https://cdnapp.lender.example/live/images/partner-logo/mobile/smartCoin.png",
		    "https://cdnapp.lender.example/live/images/partner-logo/mobile/zype.png",
		    "https://cdnapp.lender.example/live/images/partner-logo/mobile/Kissht.png",
		    "https://cdnapp.lender.example/live/images/partner-logo/mobile/abfl.png",
		    "https://cdnapp.lender.example/live/images/partner-logo/mobile/neogrowth.png",
		    "https://cdnapp.lender.example/live/images/partner-logo/mobile/branch-logo.png",
		    "https://cdnapp.lender.example/live/images/partner-logo/mobile/abfl.png",
		    "https://cdnapp.lender.example/live/images/partner-logo/mobile/ambit.png"
		  ],
		  "home_banner_pl_max_offer_count": 2,
		  "home_banner_cc_max_offer_count": 2,
		  "home_banner_offer_feature_count": 3,
		  "highlight_items": [
		    {
		      "item": "lamf",
		      "redirection_url": "ext_https://personalloanuat.lender.example/Loan-Against-Mutual-Funds"
		    },
		    {
		      "item": "apptracker",
		      "redirection_url": ""
		    },
		    {
		      "item": "crreport",
		      "redirection_url": ""
		    },
		    {
		      "item": "jackpot",
		      "redirection_url": ""
		    }
		  ],
		  "android_app_icon_new": "SplashActivityChristmas",
		  "filter_config": {
		    "tenure_step": 3,
		    "amount_step": 1000,
		    "min_amount_value": 1000,
		    "min_tenure_value": 3
		  },
		  "secure_card_data": {
		    "card_title": "ANQ CARD",
		    "image_url": "https://cdnapp.lender.example/live/images/mobile/android/secured-cards/anq-main-card.png",
		    "items": [
		      {
		        "icon": "https://cdnapp.lender.example/live/images/mobile/android/secured-cards/opt-1.png",
		        "text": "Welcome bonus of ₹200 bounties"
		      },
		      {
		        "icon": "https://cdnapp.lender.example/live/images/mobile/android/secured-cards/opt-2.png",
		        "text": "Flat 1% bounties on multiples of ₹150"
		      },
		      {
		        "icon": "https://cdnapp.lender.example/live/images/mobile/android/secured-cards/opt-3.png",
		        "text": "Unlock rewards on spends"
		      },
		      {
		        "icon": "https://cdnapp.lender.example/live/images/mobile/android/secured-cards/opt-4.png",
		        "text": "Unlock gold & bitcoin rewards on spends"
		      }
		    ]
		  },
		  "cc_filter_fee_id_array": [
		    {
		      "id": "0",
		      "text": "NULL"
		    },
		    {
		      "id": "1",
		      "text": "Lifetime Free"
		    },
		    {
		      "id": "2",
		      "text": "First Year Free Only"
		    },
		    {
		      "id": "3",
		      "text": "(₹0 - ₹1,000)"
		    },
		    {
		      "id": "4",
		      "text": "(₹1,000 - ₹5,000)"
		    },
		    {
		      "id": "5",
		      "text": "(above ₹5,000)"
		    }
		  ]
		}
		"""
                sample // fallback JSON string
            } else {
                RemoteConfigManager.getInstance().generalConfig // valid JSON from config
            }

            // If parsing fails or FLDG_Ids is missing, the exception is caught and fldgArray keeps
            // whatever it already holds. In that case the URL is usually passed on unchanged.
            val jsonObject = JSONObject(generalConfigJSON)
            val fldgArrayJson = jsonObject.getJSONArray("FLDG_Ids")
            for (i in 0 until fldgArrayJson.length()) {
                // toString turns numeric entries into strings, so contains can compare them with
                // the string nbfcId.
                fldgArray.add(fldgArrayJson.get(i).toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val intent = Intent(activity, WebViewActivityPL::class.java)
        // Example: nbfcId is listed, url is U and no lent-box responses are stored, so loadUrl
        // becomes U&UserDevice=3&GAId=G, where G is the stored advertisement id. If nbfcId isn't
        // listed, U is passed as it is.
        if (fldgArray.contains(nbfcId)) {
            var webViewUrl = "&UserDevice=3&GAId=${prefsUtil.advertisementId}"
            if (prefsUtil.lentBoxResponses?.isNotEmpty() == true) {
                // The first stored lent-box entry's webViewURL replaces url as the base. When that
                // URL is null or empty, url is used.
                webViewUrl = ((prefsUtil.lentBoxResponses[0] as LentBoxResponseData).webViewURL ?: "").ifEmpty { url } + webViewUrl
                intent.putExtra("loadUrl", webViewUrl)
            } else {
                webViewUrl = url + webViewUrl
                intent.putExtra("loadUrl", webViewUrl)
            }

        } else {
            intent.putExtra("loadUrl", url)
        }

        activity.startActivity(intent)
        // The slide-up animation replaces the default transition for the activity just started.
        activity.overridePendingTransition(R.anim.slide_up_dialog, 0)

        // Finish current activity
        activity.finish()
    }

    /**
     * Shows the review prompt when any tracked item has loan_status "11". A null or empty list
     * returns early.
     */
    fun checkLoanStatus() {
        if (trackItems.isNullOrEmpty()) return
        if (trackItems?.any { it.loan_status == "11" } == true) {
            tracker.show()
        }
    }


    /**
     * Opens the item's own redirectionUrl, with its lender_id deciding the FLDG query parameters.
     */
    fun openOffer(item: TrackApplicationResponse.TrackData) {
        val url = item.redirectionUrl
        val nbfcId = item.lender_id
        openWebView(url, nbfcId)
    }

    override fun setViewError(linearLayoutError: View?, textViewError: String?) {
    }

    override fun unsetViewError(linearLayoutError: View?) {
    }

    /**
     * Priority is the 1-based position that onOfferItemClicked passes. PreApprovedAmount prefers
     * loan_amount when it parses to a positive number, and otherwise falls back to
     * approved_amount. Example: loan_amount "0" with approved_amount "50000" gives "50000". If
     * neither is positive or neither parses, the key is left out.
     */
    fun trackOfferClick(position: Int, item: TrackApplicationResponse.TrackData) {
        val analyticsValuesHashMap = HashMap<String, Any?>()
        analyticsValuesHashMap["LenderName"] = item.NbfcName ?: ""
        analyticsValuesHashMap["Priority"] = position
        if (!item.loan_amount.isNullOrBlank() && (item.loan_amount.toDoubleOrNull() ?: 0.0) > 0) {
            analyticsValuesHashMap["PreApprovedAmount"] = item.loan_amount.toString()
        } else if (!item.approved_amount.isNullOrBlank() && (item.approved_amount.toDoubleOrNull() ?: 0.0) > 0) {
            analyticsValuesHashMap["PreApprovedAmount"] = item.approved_amount.toString()
        }
        analyticsValuesHashMap["Section"] = "Application Tracker"
        // CrossSellEligible is "1" whenever the last loan-details response had at least one offer
        // flagged "0".
        analyticsValuesHashMap["CrossSellEligible"] = if (pendingOfferCount > 0) "1" else "0"
        Analytics.trackEvent("PL_Offer_Continued", analyticsValuesHashMap)
    }

    /**
     * Logged-in users go to PLActivity. Others go to LoginActivity with a deep-link extra. Unlike
     * openWebView, this path doesn't finish the current activity.
     */
    fun openPersonalLoan() {
        val intent: Intent
        if (prefsUtil.isLoggedIn) {
            intent = Intent(activity, PLActivity::class.java)
            intent.putExtra("User_Landing_Source", "Track Application")
        } else {
            intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("wzrk_dl", "https://lender.example/personal-loan")
        }
        intent.putExtra("type", "PL")
        intent.putExtra("utm_source", "HP_Button")
        activity.startActivity(intent)

    }

    /**
     * Logs the entry point and click, then opens CRActivity and finishes the host activity.
     */
    private fun openCreditReport(v: View) {
        val intent: Intent
        Analytics.trackEntryPoint("CR_EntrypointFromTracker", atPlWidgetBinding.root.context)
        val analyticsValuesHashMap = HashMap<String, Any?>()
        Analytics.trackCreditEvent(
            "CR_CheckReport_Clicked",
            SpanTextFormatter().putLeadSourceParams(analyticsValuesHashMap, prefsUtil)
        )
        intent = Intent(activity, CRActivity::class.java)
        intent.putExtra("utm_source", "CreditReportHome")
        intent.putExtra("User_Landing_Source", "Credit_Report_app_tracker")
        activity.startActivity(intent)
        activity.finish()
    }

    /**
     * Shows or hides the tracker container and its list together.
     */
    fun setLoadingVisibility(visibility: Int) {
        atPlWidgetBinding.trackContainer.visibility = visibility
        atPlWidgetBinding.rvTrackList.visibility = visibility
    }

    /**
     * Hides the content card and loads four placeholder rows into rvSkeleton. hideSkeleton undoes
     * both.
     */
    fun showSkeleton() {
        atPlWidgetBinding.layoutOfferCard.contentLayout.visibility = View.GONE
        val rvSkeleton = atPlWidgetBinding.rvSkeleton
        val skeletonLoader = SkeletonFactory2.skeletonLoader(rvSkeleton.context)
        val skeletonBuilder = RecyclerSkeleton.Builder(rvSkeleton.context, R.layout.skeleton_dummy_layout)
            .target(rvSkeleton)
        skeletonBuilder.itemCount(4)
        skeletonLoader.load(skeletonBuilder.build())
    }

    fun hideSkeleton() {
        SkeletonHelper.hide(atPlWidgetBinding.rvSkeleton)
        atPlWidgetBinding.layoutOfferCard.contentLayout.visibility = View.VISIBLE
    }

    /**
     * Logs ViewOtherOffer_Clicked under the "Emi Calculator" section, then opens the personal-loan
     * flow. The pre-qualified card's button calls this.
     */
    private fun openEmiCalculator(v: View) {
        val analyticsValuesHashMap = HashMap<String, Any?>()
        analyticsValuesHashMap["Section"] = "Emi Calculator"
        analyticsValuesHashMap["Product_Flow"] = "Dashboard"
        Analytics.trackEvent("ViewOtherOffer_Clicked", analyticsValuesHashMap)
        Analytics.trackEntryPoint("PL_EntrypointFromTracker", atPlWidgetBinding.root.context)
        openPersonalLoan()
    }

    /**
     * A failure to start the viewer, such as no app handling the link, is logged and sent to
     * Crashlytics instead of crashing.
     */
    private fun openAnqLink(v: View) {
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://anqapp.sng.link/Avakj/rlbgb/tnu8")
                )
            )
        } catch (e: Exception) {
            Logger3.log(e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Fills the card from generalConfig.secure_card_data. Any missing key throws a JSONException,
     * including btn_text or items, and the catch then draws built-in text and drawables with all
     * four rows visible. Fields set before the throw are overwritten in the catch, so the card
     * never mixes config and fallback text.
     */
    private fun bindSecureCard() {
        try {
            val secureCardData = generalConfig.getJSONObject("secure_card_data")
            val container = atPlWidgetBinding.layoutOfferCard


            container.ivCard.layoutParams.let { params ->
                params.height = dpToPxFromSystem(152)
                params.width = dpToPxFromSystem(96)
                container.ivCard.layoutParams = params
            }

            Glide.with(activity)
                .load(Uri.parse(secureCardData.getString("image_url")))
                .into(container.ivCard)

            container.tvCardTitle.text = secureCardData.getString("card_title")
            container.btnCardAction.text = secureCardData.getString("btn_text")
            // redirection_url is read only on click, so a missing key shows up as a logged failure
            // in openRedirectUrl, not here.
            container.btnCardAction.setOnClickListener { v ->
                openRedirectUrl(secureCardData, v)
            }

            // Set items based on dynamic data
            val cardItems = secureCardData.getJSONArray("items")

            // All rows start INVISIBLE, and only rows with a matching item are shown. Example: two
            // items show rows 1 and 2. Rows 3 and 4 stay invisible but keep their layout space,
            // and items past the fourth are ignored.
            container.layoutItem1.visibility = View.INVISIBLE
            container.layoutItem4.visibility = View.INVISIBLE
            container.layoutItem2.visibility = View.INVISIBLE
            container.layoutItem3.visibility = View.INVISIBLE

            if (cardItems.length() > 0) {
                container.layoutItem1.visibility = View.VISIBLE
                container.tvItem1.text = cardItems.getJSONObject(0).getString("text")
                Glide.with(activity)
                    .load(Uri.parse(cardItems.getJSONObject(0).getString("icon")))
                    .into(container.ivItem1)

            }

            if (cardItems.length() > 1) {
                container.layoutItem2.visibility = View.VISIBLE
                container.tvItem2.text = cardItems.getJSONObject(1).getString("text")
                Glide.with(activity)
                    .load(Uri.parse(cardItems.getJSONObject(1).getString("icon")))
                    .into(container.ivItem2)
            }

            if (cardItems.length() > 2) {
                container.layoutItem3.visibility = View.VISIBLE
                container.tvItem3.text = cardItems.getJSONObject(2).getString("text")
                Glide.with(activity)
                    .load(Uri.parse(cardItems.getJSONObject(2).getString("icon")))
                    .into(container.ivItem3)
            }

            if (cardItems.length() > 3) {
                container.layoutItem4.visibility = View.VISIBLE
                container.tvItem4.text = cardItems.getJSONObject(3).getString("text")
                Glide.with(activity)
                    .load(Uri.parse(cardItems.getJSONObject(3).getString("icon")))
                    .into(container.ivItem4)
            }
        } catch (e: Exception) {
            val container = atPlWidgetBinding.layoutOfferCard

            container.layoutItem1.visibility = View.VISIBLE
            container.layoutItem4.visibility = View.VISIBLE
            container.layoutItem2.visibility = View.VISIBLE
            container.layoutItem3.visibility = View.VISIBLE

            container.ivCard.layoutParams.let { params ->
                params.height = dpToPxFromSystem(152)
                params.width = dpToPxFromSystem(96)
                container.ivCard.layoutParams = params
            }

            container.ivCard.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.anq_img_new))
            container.tvCardTitle.text = "ANQ X Prepaid Card"
            container.btnCardAction.text = "Get Card Now"
            container.btnCardAction.setOnClickListener { v ->
                openAnqLink(v)
            }

            container.tvItem1.text = "Welcome bonus of ₹200 bounties"
            container.ivItem1.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.personlised
                )
            )

            container.tvItem2.text = "Flat 1%bounties on multiples of ₹150"
            container.ivItem2.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.star_icon
                )
            )

            container.tvItem3.text = "Spend & earn with 9mn+ Merchants."
            container.ivItem3.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.cash_icon))

            container.tvItem4.text = "Unlock gold & bitcoin  rewards on spends"
            container.ivItem4.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bt_coin))
        }

    }

    /**
     * Opens the config's redirection_url in an external viewer. A missing key or an unhandled
     * intent is logged and recorded.
     */
    private fun openRedirectUrl(secureCardData: JSONObject, view: View?) {
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(secureCardData.getString("redirection_url"))
                )
            )
        } catch (e: Exception) {
            Logger3.log(e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Chooses one of four card states. With pending offers and a tracker list, the
     * view-other-offers button shows and the card hides. With pending offers and no list, the
     * pre-qualified card shows. With no pending offers and a list, the secure card shows. With
     * neither, the secure card shows if crStatus is 100, 101 or 108, and the credit-report card
     * otherwise.
     */
    private fun bindCardState() {
        val container = atPlWidgetBinding.layoutOfferCard
        // Reset to visible on every call, so a card or rows hidden by an earlier call reappear
        // when the state changes.
        container.cardContainer.visibility = View.VISIBLE
        container.layoutItem1.visibility = View.VISIBLE
        container.layoutItem2.visibility = View.VISIBLE
        container.layoutItem3.visibility = View.VISIBLE
        container.layoutItem4.visibility = View.VISIBLE
        // pendingOfferCount is only raised by a loan-details response, so the first call always
        // takes the else branch.
        if (pendingOfferCount > 0) {
            if (trackItems != null) {
                container.btnViewOtherOffers.visibility = View.VISIBLE
                container.cardContainer.visibility = View.GONE
            } else {
                container.btnViewOtherOffers.visibility = View.GONE
                // The pre-qualified icon is drawn 105 dp square; the credit-report icon below is
                // 108 dp.
                container.ivCard.layoutParams.also {
                    it.height = dpToPxFromSystem(105)
                    it.width = dpToPxFromSystem(105)
                    container.ivCard.layoutParams = it
                }.also {
                    container.ivCard.setImageDrawable(
                        ContextCompat.getDrawable(
                            activity,
                            R.drawable.pq_offer_icon_app_track
                        )
                    )

                }
                container.tvCardTitle.text = "Check your Pre-qualified " +
                        "offers"
                container.btnCardAction.text = activity.getString(R.string.get_offers)
                // setOnClickListener replaces the earlier listener, so redrawing the card doesn't
                // stack handlers.
                container.btnCardAction.setOnClickListener { v ->
                    openEmiCalculator(v)
                }
                container.tvItem1.text = "Personalized loan offers"
                container.ivItem1.setImageDrawable(
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.personlised
                    )
                )
                container.tvItem2.text = "Fast approval and disbursal"
                container.ivItem2.setImageDrawable(
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.cash_green
                    )
                )
                container.tvItem3.text = "Collateral-free loans"
                container.ivItem3.setImageDrawable(
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.star_icon
                    )
                )
                container.tvItem4.text = "Flexible loan amounts"
                container.ivItem4.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.cash_icon))
            }
        } else {
            container.btnViewOtherOffers.visibility = View.GONE
            // Once a tracker list exists, crStatus is ignored and the secure card is always shown
            // when no offers are pending.
            if (trackItems != null) {
                bindSecureCard()
            } else {
                val crStatus = prefsUtil.crStatus
                if (crStatus == 100 || crStatus == 101 || crStatus == 108) {
                    bindSecureCard()
                } else {
                    container.ivCard.layoutParams.also {
                        it.height = dpToPxFromSystem(108)
                        it.width = dpToPxFromSystem(108)
                        container.ivCard.layoutParams = it
                    }.also {
                        container.ivCard.setImageDrawable(
                            ContextCompat.getDrawable(
                                activity,
                                R.drawable.cr_apply
                            )
                        )
                    }
                    container.tvCardTitle.text = "Free Credit Report Forever"
                    container.btnCardAction.text = "Get Your Free Report"
                    container.btnCardAction.setOnClickListener { view ->
                        openCreditReport(view)
                    }
                    container.tvItem1.text = "Life time free credit report"
                    container.ivItem1.setImageDrawable(
                        ContextCompat.getDrawable(
                            activity,
                            R.drawable.free_icon
                        )
                    )
                    container.tvItem2.text = "Best personal & business loans offers"
                    container.ivItem2.setImageDrawable(
                        ContextCompat.getDrawable(
                            activity, R.drawable.percent_circle
                        )
                    )
                    container.tvItem3.text = "Get Credit cards that suits your need"
                    container.ivItem3.setImageDrawable(
                        ContextCompat.getDrawable(
                            activity, R.drawable.cc_layer_track_app
                        )
                    )
                    container.tvItem4.text = "Track your loans & credit report"
                    container.ivItem4.setImageDrawable(
                        ContextCompat.getDrawable(
                            activity,
                            R.drawable.loc_route
                        )
                    )
                }
            }
        }
    }

    /**
     * Stores the list, sets up the RecyclerView with a fresh adapter, hides the empty state,
     * checks for the review prompt, then redraws the card for the new trackItems. Both merge
     * coroutines return early while adapter is null. So list responses that arrive before this
     * call are merged into the items only when one of those merges runs again.
     */
    fun bindTrackItems(items: ArrayList<TrackApplicationResponse.TrackData>) {
        trackItems = items
        atPlWidgetBinding.rvTrackList.apply {
            isFocusable = false
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            visibility = View.VISIBLE
        }.also {

            atPlWidgetBinding.trackListTitle.visibility = View.VISIBLE
            // The adapter reports taps with a 0-based index, which onOfferItemClicked shifts to
            // 1-based.
            adapter = OfferListAdapter(activity, (items)) { trackData, i ->
                onOfferItemClicked(trackData, i)
            }
            atPlWidgetBinding.rvTrackList.adapter = adapter
            atPlWidgetBinding.layoutOfferCard.emptyStateView.visibility = View.GONE
            atPlWidgetBinding.layoutOfferCard.emptyStateLabel.visibility = View.GONE
            checkLoanStatus()
        }
        bindCardState()

    }

    /**
     * Logs the tap first. An item without a URL shows the skeleton, stores the item and requests a
     * fresh token, which leads to the stepper request. An item with a URL opens the web view
     * straight away.
     */
    private fun onOfferItemClicked(
        item: TrackApplicationResponse.TrackData,
        i: Int
    ) {
        trackOfferClick(i + 1, item)
        val redirectionUrl = item.redirectionUrl
        if (redirectionUrl.isBlank()) {
            showSkeleton()
            selectedOffer = item
            requestToken()
        } else {
            openOffer(item)
        }
    }

    /**
     * Fills blank item URLs from the first redirection entry whose nbfc_id equals the item's
     * lender_id; URLs already set are never overwritten. Example: item lender "A" with a blank
     * URL, and entries A→U1 and A→U2, gives U1. If that first match has a blank URL, the item
     * stays blank, so a tap on it goes to the stepper. The adapter is refreshed on the main thread
     * afterwards.
     */
    fun applyRedirectionUrls() {
        CoroutineScope(Dispatchers.IO).launch {
            if (adapter == null || trackItems.isNullOrEmpty()) return@launch
            trackItems?.forEach { item ->
                val redirectionList1 = redirectionList.filter { it.nbfc_id == item.lender_id }
                if ((item.redirectionUrl.isNullOrBlank()) && !redirectionList.isNullOrEmpty() && !redirectionList1.isNullOrEmpty()) {
                    if (!redirectionList1.get(0).redirection_url.isNullOrBlank()) {
                        item.redirectionUrl = redirectionList1.get(0).redirection_url
                    }
                }
            }
            withContext(Dispatchers.Main) {
                adapter?.updateData(trackItems)
            }
        }
    }

    /**
     * Does the same URL fill as applyRedirectionUrls, and also copies offerPageSection from offers
     * flagged "1" onto items with the same lender_id. If no offer is flagged "1", nothing is
     * changed, not even URLs. When two selected offers share an nbfc_id, the later one's section
     * wins in the map.
     */
    fun updateOfferPageSelection() {
        CoroutineScope(Dispatchers.IO).launch {
            if (adapter == null || trackItems.isNullOrEmpty()) return@launch
            
            val selectedOffers = offerList!!.filter { it.isOfferselected == "1" }
            if (selectedOffers.isNotEmpty()) {
                val offerPageSelectionMap = mutableMapOf<String, String>()
                selectedOffers.forEach { offer ->
                    offerPageSelectionMap[offer.nbfc_id] = offer.offerPageSection
                }

                trackItems?.forEach { item ->
                    // Update redirection URLs (same logic as applyRedirectionUrls)
                    val redirectionList1 = redirectionList.filter { it.nbfc_id == item.lender_id }
                    if ((item.redirectionUrl.isNullOrBlank()) && !redirectionList.isNullOrEmpty() && !redirectionList1.isNullOrEmpty()) {
                        if (!redirectionList1.get(0).redirection_url.isNullOrBlank()) {
                            item.redirectionUrl = redirectionList1.get(0).redirection_url
                        }
                    }
                    
                    // Update offer page selection
                    if (offerPageSelectionMap.containsKey(item.lender_id)) {
                        item.OfferPageSelection = offerPageSelectionMap[item.lender_id]
                    }
                }

                withContext(Dispatchers.Main) {
                    adapter?.updateData(trackItems)
                }
            }
        }
    }

    /**
     * Attached in initialization to the view-other-offers button, which bindCardState shows only
     * when offers are pending and a tracker list is bound.
     */
    private fun onViewOtherOffersClicked(v: View) {
        val analyticsValuesHashMap = HashMap<String, Any?>()
        analyticsValuesHashMap["Section"] = "Application Tracker"
        analyticsValuesHashMap["Product_Flow"] = "Dashboard"
        Analytics.trackEvent("ViewOtherOffer_Clicked", analyticsValuesHashMap)
        Analytics.trackEntryPoint("PL_EntrypointFromTracker", atPlWidgetBinding.root.context)
        openPersonalLoan()
    }


}
