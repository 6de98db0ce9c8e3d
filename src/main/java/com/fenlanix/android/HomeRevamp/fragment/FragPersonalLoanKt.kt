/*
 * Loads personal-loan offers into a home-screen panel through two chained requests. When the view
 * is created it starts a shimmer skeleton and asks for a token (hitJwtToken). A token response,
 * handled in either onSuccess or onRequestSuccess, stores tokenval and calls hitApiPL. hitApiPL
 * asks for loan details through hitApiRequestMicroService, whose callback parses the reply and
 * passes status-100 responses back to onSuccess. onSuccess then fills an OfferListWidget or shows
 * the failure state through afterDataLoad. A "pqrefresh" broadcast clears the stored offers and
 * runs the same chain again.
 */
package com.fenlanix.android.HomeRevamp.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.fragment.app.activityViewModels
import com.google.gson.Gson
import com.fenlanix.android.R
import com.fenlanix.android.HomeRevamp.viewModel.HomeRenderViewModel
import com.fenlanix.android.HomeRevamp.widgets.OfferListWidget
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.components.TVInterMedium
import com.fenlanix.android.creditReport.BaseFragmentSuccessCR
import com.fenlanix.android.login.ui.activity.LoginActivity
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.creditscoreapplication.plnewhomepage.PersonalLoanDetailsResponse
import com.fenlanix.android.model.creditscoreapplication.plnewhomepage.PersonalLoanDetailsResponseData
import com.fenlanix.android.model.creditscoreapplication.tokennehomepage.TokenResponse
import com.fenlanix.android.model.creditscoreapplication.tokennehomepage.TokenResponseData
import com.fenlanix.android.model.offers.Version2.OfferResponseV2
import com.fenlanix.android.plRevamp.PLActivity
import com.fenlanix.android.shadow.ShadowView
import java.lang.reflect.Type
import org.json.JSONObject
import unnamed.InboxFacade
import unnamed.ApiConstants
import unnamed.AppUtils
import unnamed.BroadcastManagerHelper
import unnamed.CacheStore
import androidx.core.content.ContextCompat
import unnamed.Analytics
import unnamed.LoadingDialog
import unnamed.Logger3
import unnamed.NetworkUtils2
import unnamed.ApiCallback
import unnamed.SkeletonBuilder
import unnamed.SkeletonFactory
import unnamed.SkeletonHelper
import unnamed.SpanTextFormatter
import unnamed.UserSessionManager

class FragPersonalLoanKt : BaseFragmentSuccessCR() {

    /**
     * Container that the offer widget is rebuilt into on every accepted detail response.
     */
    private lateinit var offer_widget_ll: LinearLayout
    /**
     * Stays null until the first accepted detail response, so a scroll-to-top signal before then
     * does nothing.
     */
    private var offerListWidget: OfferListWidget? = null

    private lateinit var shadowView: ShadowView
    private lateinit var relativeLayout: RelativeLayout
    private lateinit var progressBarNew: ProgressBar
    private lateinit var applynow: TVInterMedium
    private var viewSet: Boolean = false
    /**
     * Offer list from the last accepted response; the refresh receiver clears it before it
     * reloads.
     */
    private var personalLoanDetails: ArrayList<PersonalLoanDetailsResponseData>? = null

    /**
     * Kept across onCreateView calls so the same inflated view is reused, while initialization
     * still runs again on each onViewCreated.
     */
    var rootView: View? = null

    /**
     * Auth token from the token response, sent as the token of the loan-details request.
     */
    var tokenval: String? = null
    var tokenResponse: TokenResponseData? = null

    /**
     * Filled in onSuccess and read by clevertapEvent; they are lateinit, so initialization must
     * run before a detail response arrives.
     */
    private lateinit var lenderIds: StringBuilder
    private lateinit var lenderName: StringBuilder
    private lateinit var pqEngVer: StringBuilder


    /**
     * Scoped to the host activity, so other fragments in the same activity share this instance and
     * its scroll signal.
     */
    val homeRenderViewModel: HomeRenderViewModel by activityViewModels()

    /**
     * Clears the offers and starts the whole token-then-details chain again, so a refresh always
     * fetches a new token first.
     */
    private val refresh: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            personalLoanDetails = null
            hitJwtToken()
        }
    }


    override fun getScreenName(): String = "FRAG_PERSONAL_LOAN"

    /**
     * Binds the views, creates empty analytics builders, subscribes to the scroll signal and wires
     * the apply button; onViewCreated calls it with the cached root view.
     */
    override fun initialization(rootView: View) {
        offer_widget_ll = rootView.findViewById(R.id.offer_widget_ll)
        shadowView = rootView.findViewById(R.id.shadowview)
        progressBarNew = rootView.findViewById(R.id.progressBar)
        relativeLayout = rootView.findViewById(R.id.frag_rl)
        applynow = rootView.findViewById(R.id.applynow)
        lenderIds = StringBuilder()
        lenderName = StringBuilder()
        pqEngVer = StringBuilder()
        getScrollToTop()
        // Logged-in users go straight to PLActivity, and others go to LoginActivity with a
        // deep-link extra; both intents carry type "PL" and utm_source "HP_Button".
        applynow.setOnClickListener { view: View? ->
            val intent: Intent = if (UserSessionManager.getPrefs(rootView.context).isLoggedIn) {
                Intent(rootView.context, PLActivity::class.java)
            } else {
                Intent(rootView.context, LoginActivity::class.java).apply {
                    putExtra("wzrk_dl", "https://app.example/personal-loan")
                }
            }
            intent.putExtra("type", "PL")
            intent.putExtra("utm_source", "HP_Button")
            startActivity(intent)
        }
    }


    override fun onResume() {
        super.onResume()
    }
    /**
     * On success the skeleton stops and the offer list shows. Otherwise shadowView stays visible
     * with its shimmer stopped, the list is hidden and the panel gets a fallback background.
     * Calling it with no argument takes the failure path.
     */
    fun afterDataLoad(success: Boolean = false) {
        if (success) {
            shadowView.visibility = View.GONE
            SkeletonHelper.hide(shadowView)
            offer_widget_ll.visibility = View.VISIBLE
        } else {
            shadowView.visibility = View.VISIBLE
            SkeletonHelper.hide(shadowView)
            offer_widget_ll.visibility = View.GONE
            relativeLayout.background =
                ContextCompat.getDrawable(rootView!!.context, R.drawable.fresh_widget_1)
        }
    }

    /**
     * Merges the lead-source parameters from the user's session with the joined lender ids, names
     * and offer types, then sends one "PL_OfferShown" event.
     */
    private fun clevertapEvent() {
        val data: HashMap<String, Any?> = HashMap()

        val params = SpanTextFormatter().putLeadSourceParams(
            data,
            UserSessionManager.getPrefs(
                context
            )
        )
        params[" Product_Flow"] = "Quick navigation panel"
        params["Lender_ID"] =
            lenderIds.toString()
        params["Lender_Name"] =
            lenderName.toString()
        params["Offer_Type"] =
            pqEngVer.toString()
        Analytics.track("PL_OfferShown", params)
    }

    /**
     * Handles two response types: a detail response renders the offers, and a token response moves
     * on to the detail request. Other types are ignored.
     */
    fun onSuccess(response: BaseResponse) {
        if (response is PersonalLoanDetailsResponse) {
            val pqResponse = response

            // A response counts as usable only when its list is non-empty and the first entry has
            // a loanamount. For example, an empty list or a first offer without an amount leads to
            // the failure state.
            if (pqResponse.data != null && !pqResponse.data.isEmpty() && (pqResponse.data[0] as PersonalLoanDetailsResponseData).loanamount != null) {
                personalLoanDetails = pqResponse.data
                // Each field is followed by ", ", so two offers with ids 12 and 34 give "12, 34, "
                // including the trailing separator. The builders are reset before each successful
                // load, so only the current offers are sent.
                lenderIds.setLength(0)
                lenderName.setLength(0)
                pqEngVer.setLength(0)
                personalLoanDetails?.forEach { offer ->
                    run {
                        lenderIds.append(offer.nbfc_id).append(", ")
                        lenderName.append(offer.nb_name).append(", ")
                        pqEngVer.append(offer.pqEngVer).append(", ")
                    }
                }
                // The panel is switched to its loaded state and the analytics event is sent before
                // the widget is built.
                afterDataLoad(true)
                clevertapEvent()
                offer_widget_ll.removeAllViews()
                // viewLifecycleOwner throws when the fragment has no view, so the method stops
                // here and leaves the container empty.
                if (view == null) return
                offerListWidget = OfferListWidget(offer_widget_ll,"Quick navigation panel",requireActivity(),viewLifecycleOwner,null)
                offerListWidget?.setAdapter(personalLoanDetails!!)
                offer_widget_ll.visibility = View.VISIBLE
            } else {
                afterDataLoad(false)
            }
        }else if (response is TokenResponse){
            // A token response without data shows the failure state, and no detail request is
            // made.
            if (response.data != null) {
                tokenResponse = response.data
                tokenval = tokenResponse?.authToken
                hitApiPL()
            }else{
                afterDataLoad(false)
            }
        }
    }

    /**
     * Observes with viewLifecycleOwner, so each view creation adds a new subscription that ends
     * when that view is destroyed.
     */
    private fun getScrollToTop() {
        homeRenderViewModel.shouldScrollToTop()
            .observe(
                viewLifecycleOwner,
                androidx.lifecycle.Observer {
                    it?.let { scrollToTop ->
                        if (scrollToTop) {
                            offerListWidget?.scrollToTop()
                        }
                    }
                }
            )
    }
    /**
     * Starts a grey shimmer skeleton on shadowView, then sends the user's GUserId to the token
     * endpoint.
     */
    fun hitJwtToken() {
        SkeletonFactory.createLoader(shadowView.context).load(
            SkeletonBuilder.Builder(shadowView.context)
                .target(shadowView)
                .color(R.color.grey_text)
                .shimmer(true)
                .build()
        )
        val object5 = JSONObject()
        // If building the body fails, the error is logged and the request is still sent with
        // whatever was already put.
        try {
            object5.put(
                "GUserId",
                UserSessionManager.getPrefs(activity).getUserGid()
            )
        } catch (e: Exception) {
            Logger3.logError(e)
        }
        // The token request goes out only when connected; otherwise the skeleton above gives way
        // to the failure state.
        if (NetworkUtils2.isConnected(rootView!!.context)) hitApiRequestNoEncrypt(
            screenName,
            object5,
            ApiConstants.TOKEN_ENDPOINT,
            TokenResponse::class.java,
            true
        ) else afterDataLoad(false)
    }
    /**
     * Builds the loan-details body from the session's GUID and mobile number plus fixed version,
     * code and channel values.
     */
    private fun hitApiPL() {
        val json = JSONObject()
        try {
            json.put(
                ApiConstants.USER_GID_KEY,
                UserSessionManager.getPrefs(rootView!!.context).userGid
            )
            json.put(ApiConstants.APP_VERSION_KEY, "7.5.0")
            json.put(ApiConstants.APP_CODE_KEY, 489)
            json.put(ApiConstants.CHANNEL_KEY, "3")
            json.put("D", "A")
            json.put(
                ApiConstants.MOBILE_KEY,
                UserSessionManager.getPrefs(activity).getUserMobile()
            )
            // The credit score is added only when the stored string is non-empty.
            if (UserSessionManager.getPrefs(rootView!!.context).creditScore.length > 0) {
                json.put(
                    ApiConstants.CREDIT_SCORE_KEY,
                    UserSessionManager.getPrefs(rootView!!.context).creditScore
                ) //onlI WHEN EXIST
            }
        } catch (e: java.lang.Exception) {
            Logger3.logError(e)
        }
        // The request is sent only when the device is connected, using the token stored from the
        // token response.
        if (NetworkUtils2.isConnected(rootView!!.context)) hitApiRequestMicroService(
            screenName,
            json,
            tokenval,
            ApiConstants.PL_DETAILS_ENDPOINT,
            PersonalLoanDetailsResponse::class.java,
            true
        )
    }

    /**
     * Logs the request, sends it through InboxFacade with the given tag and token, and turns the
     * callback into a parsed BaseResponse or a failure state.
     */
    override fun hitApiRequestMicroService(
        tag: String?,
        params: JSONObject,
        token: String?,
        url: String?,
        responseModel: Class<*>?,
        vararg showProgress: Boolean
    ) {
        Logger3.debug(screenName, "Request: $params")
        InboxFacade.sendWithTag(
            ZSBaseApplication.getInstance(),
            tag,
            params,
            token,
            url,
            object : ApiCallback {
                override fun fail(errorInfo: BaseInfo) {
                    LoadingDialog.dismiss()
                    // A 401 shows the session-expired dialog instead of the failure state. Any
                    // other error status hides the offers and logs the message.
                    if (errorInfo.status == 401) {
                        AppUtils.showSessionExpired(activity, "Your session has been expired.")
                    } else {
                        afterDataLoad(false)
                        Logger3.debug(tag, "" + errorInfo.message)
                    }
                }

                override fun success(responseString: JSONObject) {
                    var responseJson = responseString
                    // Encrypted payloads are replaced by their decrypted form when possible
                    if (responseJson.has("Encrypt_Data")) {
                        val decryptresponse = getDecryptresponse(responseJson)
                        if (decryptresponse != null) {
                            responseJson = decryptresponse
                        }
                    }
                    Logger3.info(tag, "Response: $responseJson")
                    LoadingDialog.dismiss()
                    // A parse failure yields null and ends in the log branch below, which shows
                    // the failure state.
                    val response: BaseResponse? = try {
                        // responseModel is the class that the caller passes, such as
                        // PersonalLoanDetailsResponse, so Gson parses into that type before the
                        // cast.
                        Gson().fromJson<Any>(responseJson.toString(), responseModel as Type) as BaseResponse
                    } catch (e: Exception) {
                        Logger3.logError(e)
                        null
                    }
                    if (response?.info != null) {
                        // Only status 100 reaches onSuccess; any other status shows the failure
                        // state.
                        if (response.info?.status == 100) {
                            // An OfferResponseV2 reply replaces the cached raw JSON under
                            // "IL_CACHE_OFFERS".
                            if (response is OfferResponseV2) {
                                CacheStore.remove(activity, "IL_CACHE_OFFERS")
                                CacheStore.put(activity, "IL_CACHE_OFFERS", responseJson.toString())
                            }
                            // The request tag is copied onto the response so that onSuccess
                            // receives it along with the parsed data.
                            response.tag = tag
                            onSuccess(response)
                        } else {
                            afterDataLoad(false)
                        }
                    } else {
                        Logger3.debug(tag, "" + response)
                        afterDataLoad(false)
                    }
                }
            }
        )
    }

    /**
     * Handles a token response the same way onSuccess does, except that a response without data
     * does nothing here instead of showing the failure state.
     */
    override fun onRequestSuccess(response: BaseResponse?) {
        if (response is TokenResponse) {
            val tokenResponse = response as TokenResponse?
            if (tokenResponse!!.data != null) {
                this.tokenResponse = tokenResponse!!.getData()
                tokenval = this.tokenResponse?.authToken
                hitApiPL()
            }
        }
    }

    override fun onRequestError(response: BaseResponse?) {
        super.onRequestError(response)

    }

    /**
     * Inflates the layout only once per fragment instance and returns the same view on later
     * calls.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (rootView == null) {
            rootView =
                inflater.inflate(R.layout.frag_personal_loan, container, false)
        }
        return rootView!!
    }

    /**
     * Each view creation rebinds the views, re-registers the refresh receiver and starts a fresh
     * token request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialization(rootView!!)
        // Any earlier registration is dropped before the receiver is registered on each view
        // creation; it is unregistered in onDestroy, using the application context.
        BroadcastManagerHelper.getManager(requireContext()).unregisterReceiver(refresh)
        BroadcastManagerHelper.getManager(requireContext()).registerReceiver(
            refresh,
            IntentFilter("pqrefresh")
        )
        hitJwtToken()
    }

    override fun onPause() {
        super.onPause()
        // When viewSet is true, the first child of llcc is removed and the flag is cleared, so the
        // removal happens once per set.
        if (viewSet) {
            val cstLayout_linearLayout = rootView!!.findViewById<ViewGroup>(R.id.llcc)
            cstLayout_linearLayout.removeView(cstLayout_linearLayout.getChildAt(0))
            viewSet = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BroadcastManagerHelper.getManager(requireActivity().applicationContext)
            .unregisterReceiver(refresh)

    }
}
