/*
 * Shows the credit-card offers available to the current lead and handles what happens after the
 * user picks one. When the view is created it reads flags from the arguments, loads the offer list
 * and the profile through CCCardListlViewModel, and shares the step position and request
 * parameters with the activity-scoped CCSharedViewModel. Picking an offer stores it in value and
 * copies its ids into the shared request through saveData. Then leadcapture sends it, or
 * xSellIncomplete when isEligible is false, and the returned flags choose between hitApi,
 * refreshing the selected-card widget, opening a browser URL, or handing a result code to the host
 * through FragCallBackInterface.onFormComplete. The host activity must implement
 * FragCallBackInterface and BaseApiActivity, because the code casts to both.
 */
package com.fenlanix.android.ccStepper.ui

import dagger.android.HasAndroidInjector
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.ccStepper.viewmodels.CCCardListlViewModel
import com.fenlanix.android.ccStepper.viewmodels.CCSharedViewModel
import com.fenlanix.android.components.LollipopFixedWebView
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseEncryptedData
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.cc.CCIncompleteResponse
import com.fenlanix.android.model.cc.CCShortFormResponse
import com.fenlanix.android.model.cc.CCShortFormResponse.OfferObject
import com.fenlanix.android.model.cc.LeadCapture
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import com.fenlanix.android.newCC.OfferListAdapter
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.json.JSONObject
import unnamed.Analytics
import unnamed.ApiConstants
import unnamed.AppUtils
import unnamed.CcSelectedCardWidget
import androidx.core.content.ContextCompat
import unnamed.CryptoUtils
import unnamed.ErrorReporter
import unnamed.EventInterface
import unnamed.FlowResult
import unnamed.BaseApiActivity
import unnamed.FormCompleteListener
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.InboxFacade
import unnamed.LoadingDialog
import unnamed.Logger2
import unnamed.Logger3
import unnamed.NetworkUtils2
import androidx.lifecycle.Observer
import unnamed.OfferListWidget
import unnamed.PLViewModel
import unnamed.PrefsUtil
import unnamed.RemoteConfigManager
import unnamed.ApiCallback
import unnamed.ViewModelProviderFactory
import dagger.android.support.AndroidSupportInjection

class CCCardListFormFrag : BaseFragment(), HasAndroidInjector, FormCompleteListener, EventInterface {

    /**
     * Supplies the lead unique id that keys the offer-list request in getOffers.
     */
    @Inject
    lateinit var prefsUtil: PrefsUtil
    /**
     * Builds both view models: the list view model is scoped to this fragment and the shared one
     * to the host activity.
     */
    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory


    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>
    private lateinit var ccCardListlViewModel: CCCardListlViewModel
    /**
     * Activity-scoped, so its apiRequest map carries parameters between this step and the others;
     * saveData writes into it and hitApi and leadcapture read from it.
     */
    private lateinit var ccSharedViewModel: CCSharedViewModel
    private var cardListResponse: CCShortFormResponse? = null
    private var navController: NavController? = null
    private var navHostFragment: NavHostFragment? = null
    /**
     * One field is shared by every request, and each request replaces it with a new bar. A
     * callback therefore dismisses whichever bar was created last, not necessarily the one its own
     * request showed.
     */
    private var fenlaNixProgressBar: FenlaNixProgressBarV2? = null
    /**
     * Created the first time an offer response reports eligibility "1" with a non-empty offer
     * list; the incomplete-response path calls updateOffers on it and assumes it already exists.
     */
    internal var offerListWidget: OfferListWidget? = null
    /**
     * The offer most recently passed to offerClicked. saveData, showDetail and the
     * incomplete-response handler dereference it with !!, so they depend on an offer having been
     * clicked first.
     */
    internal var value: OfferObject? = null
    internal var alertDialog: AlertDialog? = null
    /**
     * Ordered list handed to OfferListWidget; it is cleared and rebuilt on every successful offer
     * response.
     */
    internal var eligiblecards = ArrayList<OfferObject>()
    private lateinit var titletv: TvOpenSansSemiBold
    private lateinit var mainLayout: LinearLayout
    /**
     * Holds the selected-card widget at child index 0; it stays hidden until refreshSelectedWidget
     * makes it visible.
     */
    private lateinit var llSelectedCard: LinearLayout
    private var plViewModel: PLViewModel? = null
    /**
     * Set only from the first card_details entry of an incomplete response; hitApi forwards it as
     * "leadUniqueId" when the arguments contain "isEligible".
     */
    var lead_unique_id: String? = null
    /**
     * Starts as "0" or as the "rehit" argument, and becomes "1" once any response reports
     * eligibility flag "2" or "3". It is sent only with group "8" requests.
     */
    var hdfcRehitFlag: String? = "0"
    var productEligibleNormal = "1"//1 (ELIGIBLE)2 (REHIT) 3 (OTHER CARDS)
    var productEligibleRehit = "2"
    var productEligibleOtherCards = "3"
    private var ccSelectedCardWidget: CcSelectedCardWidget? = null
    /**
     * Stays "0" unless a non-empty X_SELL argument is given; xSellIncomplete can overwrite it from
     * AppUtils.notificationIds before sending it.
     */
    private var xsell = "0"
    private var utmsource: String? = null
    /**
     * Copied from the offer response's isEligible; xSellIncomplete uses it to choose the utm
     * source. A null value compares as not equal to "0".
     */
    private var eligible: String? = "0"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,  savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.cc_card_list_new, container, false)
    }


    /**
     * Fields are injected before super.onCreate, so the injected members are ready before any
     * later lifecycle callback uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * Every argument is optional: each read is guarded by a containsKey check, so a missing bundle
     * or key leaves the field's default in place. getOffers runs before initialization assigns
     * mainLayout, which works because LiveData delivers to viewLifecycleOwner only once that
     * lifecycle is started, after this method returns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ccCardListlViewModel = ViewModelProvider(this, viewModelProvidersFactory).get(
            CCCardListlViewModel::class.java)
        ccSharedViewModel = ViewModelProvider(requireActivity(), viewModelProvidersFactory).get(CCSharedViewModel::class.java)
        if (arguments != null && requireArguments().containsKey("rehit")) {
            hdfcRehitFlag = requireArguments().getString("rehit")
        }
        if (arguments != null && requireArguments().containsKey("offer_id")) {
            offer_id = requireArguments().getString("offer_id")
        }

        if (arguments != null && requireArguments().containsKey("isEligible")) {
            isEligible = requireArguments().getBoolean("isEligible")
        }
        // An empty X_SELL string is ignored so that xsell keeps "0" rather than becoming blank.
        if (arguments != null && requireArguments().containsKey(ApiConstants.X_SELL) && !TextUtils.isEmpty(requireArguments().getString(ApiConstants.X_SELL))) {
            xsell = requireArguments().getString(ApiConstants.X_SELL)!!
        }
        getOffers()
        initialization(view)
        ccSharedViewModel.setCurrentStepPosition(2)
        getProfileData()
    }
    /**
     * Dismisses any bar still showing before it creates a new one, so repeated calls do not stack
     * progress dialogs.
     */
    private fun getOffers() {
        fenlaNixProgressBar?.dismiss()
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar?.show()

        val map = HashMap<String, String>()
        map[ApiConstants.PARAMS_CC_LEADUNIQUE_ID] = prefsUtil.getLeadUniqueId()
        // The observer object also implements OfferClickListener. Inside onChanged, this refers to
        // that object, so OfferListWidget receives it as the click listener, and each click is
        // forwarded to offerClicked.
        ccCardListlViewModel.getOfferList(map).observe(viewLifecycleOwner, object : Observer<CCShortFormResponse>, OfferListAdapter.OfferClickListener {
            override fun onOfferClicked(offer: OfferObject?, offers: Array<String?>?, shouldApply: Boolean, position: Int) {
                offerClicked(offer, offers, shouldApply, position)
            }

            override fun onChanged(lenderListResponse: CCShortFormResponse) {
                fenlaNixProgressBar?.dismiss()
                // Status 100 is the success path, 401 goes to the auth-failure handler, and any
                // other status shows the server message in an alert.
                when (lenderListResponse.info.status) {
                    100 -> {
                        // Saved before branching so that xSellIncomplete can later choose its utm
                        // source even when no list is shown.
                        eligible = lenderListResponse.data!!.isEligible
                        if (lenderListResponse.data!!.isEligible.equals("1")) {
                            val oList = lenderListResponse.data.offer_list
                            // A null or empty offer_list shows nothing and leaves the screen
                            // without a widget.
                            if (oList != null && oList.size > 0) {
                                val top = ArrayList<OfferObject>()
                                val low = ArrayList<OfferObject>()
                                val used = ArrayList<OfferObject>()
                                // Recommended unused offers first, then the rest, already applied ones last
                                for (o in lenderListResponse.data.offers) {
                                    // Example: A (isRecom "1", consumed "0"), B (consumed "1") and
                                    // C (isRecom "0", consumed "0") end up as [A, C, B]. An offer
                                    // with isRecom "1" but a null offer_consumed fails the top
                                    // test and lands in low.
                                    if (o.isRecom != null && o.isRecom == "1" && o.offer_consumed == "0")
                                        top.add(o)
                                    else if (!TextUtils.isEmpty(o.offer_consumed) && o.offer_consumed == "1")
                                        used.add(o)
                                    else low.add(o)
                                }

                                // Clearing first keeps a later emission of the same LiveData from
                                // appending duplicates.
                                eligiblecards.clear()
                                for (offer1 in top) {
                                    eligiblecards.add(offer1)
                                }
                                for (offer1 in low) {
                                    eligiblecards.add(offer1)
                                }
                                for (offer1 in used) {
                                    eligiblecards.add(offer1)
                                }
                                offerListWidget = OfferListWidget(mainLayout, "", lenderListResponse, eligiblecards,  this)

                            }
                        } else if (lenderListResponse.data.isEligible.equals("0")) {
                            if (arguments == null) {
                                Bundle()
                            }
                            (activity as FragCallBackInterface).onFormComplete(309, "success", lenderListResponse, Bundle())
                        }
                    }
                    401 -> AppUtils.showAuthFailure(activity, lenderListResponse.info.message)
                    else -> AlertDialogHelper.showMessageDialog(activity, "Alert", lenderListResponse.info.message, "Ok")
                }
            }
        })
    }
    /**
     * Replaces the progress bar that getOffers just showed, so both requests share this one bar
     * until the first of them answers.
     */
    private fun getProfileData() {

        fenlaNixProgressBar?.dismiss()
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar?.show()

        ccCardListlViewModel.getProfileData().observe(viewLifecycleOwner, object : Observer<ProfileInfoResponse>{
            override fun onChanged(profileInfoResponse: ProfileInfoResponse) {
                fenlaNixProgressBar!!.dismiss()
                when (profileInfoResponse.info.status) {
                    100 -> {
                        // Kept in the inherited data field because saveData and xSellIncomplete
                        // read it later. The greeting title is set only when personal_info is
                        // present.
                        data = profileInfoResponse.data
                        if (data.personal_info != null) {
                            titletv.text = String.format("Congratulations, %s", data.personal_info.first_name)
                        }
                    }
                    401 -> AppUtils.showAuthFailure(activity, profileInfoResponse.info.message)
                    else -> AlertDialogHelper.showMessageDialog(activity, "Alert", profileInfoResponse.info.message, "Ok")
                }
            }
        })
    }
    /**
     * Sends the shared apiRequest map, which saveData has already filled with the chosen offer's
     * ids; value is used only to route the result. It observes with the fragment itself as owner
     * rather than viewLifecycleOwner.
     */
    internal fun hitApi(value: OfferObject) {
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar!!.show()
        ccCardListlViewModel.hitApi(ccSharedViewModel.apiRequest).observe(this, object : Observer<BaseResponse>{
            override fun onChanged(plFinalStepResponse: BaseResponse) {
                fenlaNixProgressBar!!.dismiss()
                when (plFinalStepResponse.info.status) {
                    100 -> {
                        val flowResult = FlowResult()
                        flowResult.code = 303
                        flowResult.message = "Success"
                        flowResult.response = value
                        val bundle = Bundle()
                        // For group "8" the offer's card code travels in the bundle under the
                        // product-code key.
                        if (value.ofGrpId.equals("8", true)) {
                            bundle.putString(ApiConstants.HDFC_PRODUCT_CODE, value.offer_card_code)
                        }
                        // These extras are added only when the fragment was opened with an
                        // "isEligible" argument. lead_unique_id may still be null here if no
                        // incomplete response has arrived.
                        if (arguments != null && requireArguments().containsKey("isEligible")) {
                            bundle.putBoolean("isEligible", isEligible)
                            bundle.putString("leadUniqueId", lead_unique_id)
                            bundle.putString("X_SELL", xsell)
                        }
                        // Group "12" also receives the group id and offer id, then completes with
                        // 303 like the default branch.
                        if (value.ofGrpId.equals("12", true)) {
                            bundle.putString("offerGroupId", value.ofGrpId)
                            bundle.putString("offer_id", value.ofId)
                            (activity as FragCallBackInterface).onFormComplete(303, "success", value, bundle
                            )
                        } else if (value.ofGrpId.equals("4", true)) {
                            // The URL comes from remote config; an empty string falls back to the
                            // built-in address.
                            var groupFourUrl = RemoteConfigManager.getInstance().yesBankUrl
                            if (groupFourUrl.isEmpty()) {
                                groupFourUrl = "https://apply.cardissuer-one.example/CreditCard?uid=ab009"
                            }
                            try {
                                // With no context the intent is skipped but the activity still
                                // finishes. A failure to start it, for example when no app handles
                                // the URI, is logged and reported, and the activity stays open.
                                context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(groupFourUrl)))
                                requireActivity().finish()
                            } catch (e: Exception) {
                                Logger2.instance.logError(e)
                                FirebaseCrashlytics.getInstance().recordException(e)
                            }
                        } else if (value.ofGrpId.equals("15", true)) {
                            var groupFifteenUrl = RemoteConfigManager.getInstance().idfcUrl
                            if (groupFifteenUrl.isEmpty()) {
                                groupFifteenUrl = "https://go.cardissuer-two.example/76ng2d9"
                            }
                            try {
                                context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(groupFifteenUrl)))
                                requireActivity().finish()
                            } catch (e: Exception) {
                                Logger2.instance.logError(e)
                                FirebaseCrashlytics.getInstance().recordException(e)
                            }
                        } else if (value.ofGrpId.equals("13", true)) {
                            var groupThirteenUrl = RemoteConfigManager.getInstance().indusIndUrl
                            if (groupThirteenUrl.isEmpty()) {
                                groupThirteenUrl = "https://easycredit.cardissuer-three.example/customer/credit-card/lead?utm_source=partner&utm_medium=hpcarousal&utm_campaign=CC-Microsite&gclid=1&utm_content=1"
                            }
                            try {
                                context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(groupThirteenUrl)))
                                requireActivity().finish()
                            } catch (e: Exception) {
                                Logger2.instance.logError(e)
                                FirebaseCrashlytics.getInstance().recordException(e)
                            }
                        } else {
                            (activity as FragCallBackInterface).onFormComplete(303, "success", value, bundle)
                        }
                    }
                    401 -> AppUtils.showAuthFailure(activity, plFinalStepResponse.info.message)
                    else -> {
                        AlertDialogHelper.showMessageDialog(activity, "Alert", plFinalStepResponse.info.message, "Ok")
                    }
                }
            }
        })
    }

    /**
     * Builds the lead-capture request from the clicked offer, then routes on the
     * productEligibilityFlag in the response. Flag "1" proceeds to hitApi or a browser URL. Flags
     * "2" and "3" either end the step or keep the user here with the selected card refreshed.
     */
    private fun leadcapture(value: OfferObject, position: Int) {
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar!!.show()
        val map = HashMap<String, String?>()
        // The offer's lead id is sent under two keys; the mobile number comes from the shared
        // request, so saveData or an earlier step must have filled it.
        map[ApiConstants.PARAMS_G_LEAD_ID] = value.lead_unique_id
        map[ApiConstants.PARAMS_GL_MOBNO] = ccSharedViewModel.apiRequest[ApiConstants.PARAMS_GL_MOBNO]
        map[ApiConstants.PARAMS_GL_CARD_TYPE] = value.ofId
        map[ApiConstants.PARAMS_CC_USERFROM] = ApiConstants.CC_USER_FROM
        map[ApiConstants.PARAMS_CC_LEADUNIQUE_ID] = value.lead_unique_id
        map[ApiConstants.PARAMS_CC_PLATFORMID] = ApiConstants.PLATFORM_ID
        // The list position is sent as text, so position 3 becomes "3".
        map[ApiConstants.CardPositionInList] = "$position"
        map[ApiConstants.mode] = "2"
        map[ApiConstants.GUserId] = PrefsUtil.getInstance(activity).userGid
        map[ApiConstants.PARAMS_CC_LENDER_ID] = value.ofGrpId
        // Only group "8" carries the rehit flag and product code.
        if (value.ofGrpId.equals("8", true)) {
            map[ApiConstants.HDFC_REHIT_FLAG] = hdfcRehitFlag
            map[ApiConstants.HDFC_PRODUCT_CODE] = value.offer_card_code
        }
        ccCardListlViewModel.leadCapture(map).observe(this, object : Observer<LeadCapture>{
            override fun onChanged(res: LeadCapture) {
                fenlaNixProgressBar!!.dismiss()
                when (res.info.status) {
                    100 -> {
                        // A success response with no data block goes straight to hitApi.
                        if (res.data != null) {
                            if (res.data.productEligibilityFlag.equals(productEligibleNormal, true)) {
                                // A browser redirect happens only for group "14" with a non-empty
                                // webViewUrl; every other flag-"1" case calls hitApi.
                                if (res.info.webViewUrl != null && res.info.webViewUrl.length != 0 && value.ofGrpId.equals("14", true)) {
                                    try {
                                        context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(res.info.webViewUrl)))
                                        requireActivity().finish()
                                    } catch (e: Exception) {
                                        Logger2.instance.logError(e)
                                        FirebaseCrashlytics.getInstance().recordException(e)
                                    }
                                } else {
                                    hitApi(value)
                                }
                            } else if (res.data.productEligibilityFlag.equals(productEligibleRehit, true)) {
                                // Setting the flag to "1" means the next group "8" request reports
                                // itself as a rehit.
                                hdfcRehitFlag = "1"
                                // With no other offers returned the step ends with code 309 and
                                // this response; otherwise the user stays on the list with the
                                // selected card shown again.
                                if (res.data.offer_list.size == 0) {
                                    val flowResult = FlowResult()
                                    flowResult.code = 309
                                    flowResult.message = "Success"
                                    flowResult.response = res
                                    (activity as FragCallBackInterface).onFormComplete(
                                        309,
                                        "success",
                                        res,
                                        Bundle()
                                    )
                                } else {
                                    refreshSelectedWidget()
                                }
                            } else if (res.data.productEligibilityFlag.equals(productEligibleOtherCards, true)) {
                                hdfcRehitFlag = "1"
                                if (res.data.offer_list.size == 0) {
                                    val flowResult = FlowResult()
                                    flowResult.code = 309
                                    flowResult.message = "Success"
                                    flowResult.response = res
                                    (activity as FragCallBackInterface).onFormComplete(
                                        309,
                                        "success",
                                        res,
                                        Bundle()
                                    )
                                } else if (value.ofGrpId.equals("4", true)) {
                                    var groupFourUrl = RemoteConfigManager.getInstance().yesBankUrl
                                    if (groupFourUrl.isEmpty()) {
                                        groupFourUrl = "https://apply.cardissuer-one.example/CreditCard?uid=ab009"
                                    }
                                    try {
                                        context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(groupFourUrl)))
                                        requireActivity().finish()
                                    } catch (e: Exception) {
                                        Logger2.instance.logError(e)
                                        FirebaseCrashlytics.getInstance().recordException(e)
                                    }
                                } else if (value.ofGrpId.equals("15", true)) {
                                    var groupFifteenUrl = RemoteConfigManager.getInstance().idfcUrl
                                    if (groupFifteenUrl.isEmpty()) {
                                        groupFifteenUrl = "https://go.cardissuer-two.example/76ng2d9"
                                    }
                                    try {
                                        context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(groupFifteenUrl)))
                                        requireActivity().finish()
                                    } catch (e: Exception) {
                                        Logger2.instance.logError(e)
                                        FirebaseCrashlytics.getInstance().recordException(e)
                                    }
                                } else if (value.ofGrpId.equals("13", true)) {
                                    var groupThirteenUrl = RemoteConfigManager.getInstance().indusIndUrl
                                    if (groupThirteenUrl.isEmpty()) {
                                        groupThirteenUrl = "https://easycredit.cardissuer-three.example/customer/credit-card/lead?utm_source=partner&utm_medium=hpcarousal&utm_campaign=CC-Microsite&gclid=1&utm_content=1"
                                    }
                                    try {
                                        context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(groupThirteenUrl)))
                                        requireActivity().finish()
                                    } catch (e: Exception) {
                                        Logger2.instance.logError(e)
                                        FirebaseCrashlytics.getInstance().recordException(e)
                                    }
                                } else if (value.ofGrpId.equals("16", true)) {
                                    try {
                                        context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(res.info.webViewUrl)))
                                        requireActivity().finish()
                                    } catch (e: Exception) {
                                        Logger2.instance.logError(e)
                                        FirebaseCrashlytics.getInstance().recordException(e)
                                    }
                                } else {
                                    refreshSelectedWidget()
                                }
                            }
                        } else {
                            hitApi(value)
                        }
                    }
                    401 -> AppUtils.showAuthFailure(activity, res.info.message)
                    else -> AlertDialogHelper.showMessageDialog(activity, "Alert", res.info.message, "Ok")
                }
            }
        })
    }

    /**
     * Keeps at most one widget added by this method at index 0: an earlier one is removed before
     * the new one is built from the current offer_id.
     */
    internal fun refreshSelectedWidget() {
        llSelectedCard.visibility = View.VISIBLE
        if (ccSelectedCardWidget != null) {
            llSelectedCard.removeViewAt(0)
        }
        ccSelectedCardWidget = CcSelectedCardWidget(activity, offer_id, 3)
        val view = ccSelectedCardWidget!!.getView(llSelectedCard)
        view.setPadding(0, 0, 0, 0)
        llSelectedCard.addView(view, 0)
    }

    /**
     * Opens a full-screen dialog that shows the offer's product-highlight page and an apply
     * button. It reads value, so offerClicked must have set it before calling.
     */
    @SuppressLint("InflateParams")
    private fun showDetail(ofId: String, position: Int) {
        val builder = AlertDialog.Builder(requireActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.cc_viewmore_popup_new, null)
        builder.setView(dialogLayout)
        dialogLayout.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            Analytics.logAction("CC_PRODUCTHILIGHT_CLOSE")
            alertDialog!!.dismiss()
        }
        val webView = dialogLayout.findViewById<LollipopFixedWebView>(R.id.webView_productHighlight)
        val settings = webView.settings
        // The highlight page loads with JavaScript disabled.
        settings.javaScriptEnabled = false
        webView.webChromeClient = WebChromeClient()

        // The loading dialog is shown when each page starts and hidden when it finishes, so
        // navigation inside the WebView also shows the spinner.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                LoadingDialog.hide()
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                LoadingDialog.show(activity, true)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                "onReceivedSslError: $error"
            }

            // Returning true means the WebView never loads the URL on its own: matching links open
            // in an external app, and all others are loaded explicitly in this view.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.contains("americanexpress") || url.contains(".pdf")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    activity?.startActivity(intent)
                } else {
                    view.loadUrl(url)
                }
                Analytics.logEvent("CCPRODUCTHIGHLIGHT", url)
                return true
            }
        }
        // The page address is the configured base URL with the offer id appended.
        webView.loadUrl(ApiConstants.PRODUCT_HIGHLIGHT_URL + ofId)
        Analytics.logScreen(activity, "CC_VIEWMORE_POPUP")
        val btApplyNow = dialogLayout.findViewById<TvOpenSansSemiBold>(R.id.btApplyNow)
        // An offer already consumed shows a disabled "applied" button with no click listener; any
        // other offer applies through the same saveData and leadcapture path as a list click.
        if (!TextUtils.isEmpty(value!!.offer_consumed) && value!!.offer_consumed == "1") {
            btApplyNow.isEnabled = false
            btApplyNow.text = resources.getString(R.string.applied)
            btApplyNow.background = ContextCompat.getDrawable(requireContext(), R.drawable.button_submit_newcc_disable)
        } else {
            btApplyNow.setOnClickListener{
                alertDialog!!.dismiss()
                Analytics.logEventWithLabel("Credit Card", "C_BUTTON_APPLY_CC", "View_MORE_POPUP")
                // Applying runs only while the fragment is visible, which guards against clicks
                // that land after the screen has gone.
                if (isVisible) {
                    saveData()
                    offer_id = value!!.ofId
                    leadcapture(value!!, position)
                }
            }
        }
        // alertDialog is assigned before show, so the close and apply listeners find it set
        // whenever they fire.
        alertDialog = builder.create()
        alertDialog!!.show()
    }

    /**
     * Gives child components the dispatching injector so they can be injected through
     * HasAndroidInjector.
     */
    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    /**
     * Sends an encrypted request and handles the reply. The vararg flag shows the loading dialog
     * only when its first value is true. Only replies that parse as CCIncompleteResponse drive
     * navigation; other models are parsed and logged but not acted on here.
     */
    override fun hitApiRequestEncrypt(tag: String?, jsonObject: JSONObject?, url: String, responseModel: Class<*>?, vararg isProgressBarNeeded: Boolean) {
        if (isProgressBarNeeded.isNotEmpty() && isProgressBarNeeded[0]) {
            LoadingDialog.show(activity, true)
        }
        InboxFacade.sendEventNoExtras(requireActivity().application, tag, jsonObject, url, object : ApiCallback {
            override fun success(responseJson: JSONObject) {
                LoadingDialog.hide()
                var mresponseJson = responseJson
                try {
                    Logger3.debug(tag, "Response before: $mresponseJson")
                    // Two encrypted shapes are accepted: a top-level "Encrypt_Data" entry, or
                    // ENCRYPT_DATA inside "data". If decryption throws, the error is logged and
                    // the raw JSON is used as is.
                    if (responseJson.has("Encrypt_Data")) {
                        val `object` = getDecryptresponse(responseJson)
                        if (`object` != null) {
                            mresponseJson = `object`
                        }
                    } else {
                        if (responseJson.has("data")) {
                            if (responseJson.getJSONObject("data").has(ApiConstants.ENCRYPT_DATA)) {
                                val ob = Gson().fromJson(responseJson.toString(), BaseEncryptedData::class.java)
                                val keyValue = CryptoUtils.getServerDecryptedData(ob.data)
                                mresponseJson = keyValue
                            }

                        }

                    }
                } catch (e: Exception) {
                    Logger3.logError(e)
                }

                Logger3.debug(tag, "Response: $mresponseJson")
                var pResponse: BaseResponse? = null
                try {
                    // If parsing into responseModel fails, a string "Output_data" field is shown
                    // in a dialog and processing stops. If that field is missing too, pResponse
                    // stays null and nothing further happens.
                    val response = Gson().fromJson<Any>(mresponseJson.toString(), responseModel as Type?) as BaseResponse
                    pResponse = response
                } catch (e: Exception) {
                    Logger3.logError(e)
                    try {
                        val outputData = mresponseJson.getString("Output_data")
                        showDialog(outputData, false, false, true)
                        onnewccResponse()
                        return
                    } catch (e1: Exception) {
                        Logger3.logError(e1)
                    }

                }

                if (pResponse is CCIncompleteResponse) {
                    // A reply without an info block is treated as a server failure: the dialog
                    // appears only while the fragment is attached, the failure is reported, and
                    // the method returns.
                    if (pResponse.info == null) {
                        onServerfail(responseModel)
                        if (activity != null) {
                            showDialog(null, false, false, true)
                        }
                        ErrorReporter.report("Status: NULL " + "Message: NULL" + " RequestTag: " + tag, "API_RESPONSE: URL: " + url, null)
                        return

                    } else if (pResponse.info.status == 100) {
                        pResponse.setTag(tag)
                        // Flag "1" takes the lead id from the first card_details entry and
                        // continues with hitApi on the stored offer. Flags other than "1", "2" and
                        // "3" do nothing.
                        if (pResponse.data.productEligibilityFlag.equals(productEligibleNormal, true)) {
                            lead_unique_id = pResponse.data.card_details.get(0).lead_unique_id
                            hitApi(value!!)
                        } else if (pResponse.data.productEligibilityFlag.equals(productEligibleRehit, true)) {
                            hdfcRehitFlag = "1"
                            if (pResponse.data.offer_list.size == 0) {
                                val flowResult = FlowResult()
                                flowResult.code = 309
                                flowResult.message = "Success"
                                flowResult.response = pResponse
                                (activity as FragCallBackInterface).onFormComplete(309, "success", pResponse, Bundle())
                            } else {
                                refreshSelectedWidget()
                                // Unlike leadcapture, this path also refreshes the list with the
                                // returned offers.
                                offerListWidget!!.updateOffers(pResponse.data.offer_list)
                            }
                        } else if (pResponse.data.productEligibilityFlag.equals(productEligibleOtherCards, true)) {
                            hdfcRehitFlag = "1"
                            if (pResponse.data.offer_list.size == 0) {
                                val flowResult = FlowResult()
                                flowResult.code = 309
                                flowResult.message = "Success"
                                flowResult.response = pResponse
                                (activity as FragCallBackInterface).onFormComplete(309, "success", pResponse, Bundle())
                            } else {
                                refreshSelectedWidget()
                                offerListWidget!!.updateOffers(pResponse.data.offer_list)
                            }
                        }
                    } else {
                        // A non-100 status still continues to hitApi with the stored offer and is
                        // then reported below.
                        hitApi(value!!)
                    }
                    if (pResponse.info.status != 100) {

                        ErrorReporter.report("Status: " + pResponse.info.status + "Message: " + pResponse.info.message + " RequestTag: " + tag, "API_RESPONSE: URL: " + url, null)
                    }

                }
            }

            // A 401 shows the session-expired message, and any other failure shows the server
            // message. Either way the failure is wrapped in a BaseResponse tagged with the request
            // tag and passed to onRequestError.
            override fun fail(info: BaseInfo) {
                LoadingDialog.hide()
                if (info.status == 401) {
                    AppUtils.showAuthFailure(activity, "Your session has been expired.")
                } else {
                    showDialog(info.message, false, false, true)
                }
                val pResponse = BaseResponse()
                pResponse.tag = tag
                pResponse.info = info
                onRequestError(pResponse)

            }
        })

    }

    override fun onRequestSuccess(response: BaseResponse) {

    }

    /**
     * Copies the chosen offer's group id, lead id and offer id into the shared request, then asks
     * the view model to merge them with the profile data and stores the result back. The merge
     * arrives asynchronously through LiveData.
     */
    override fun saveData() {
        ccSharedViewModel.apiRequest[ApiConstants.PARAMS_CC_LENDER_ID] = value!!.ofGrpId
        ccSharedViewModel.apiRequest[ApiConstants.PARAMS_CC_LEADUNIQUE_ID] = value!!.lead_unique_id
        ccSharedViewModel.apiRequest[ApiConstants.PARAMS_GL_CARD_TYPE] = value!!.ofId
        ccCardListlViewModel.saveApiDataAndReturn(data, ccSharedViewModel.apiRequest).observe(viewLifecycleOwner, object : Observer<HashMap<String, String>>{
            override fun onChanged(stringStringHashMap: HashMap<String, String>) {
                ccSharedViewModel.saveApiData(stringStringHashMap)
            }
        })
    }

    /**
     * "CCLL" is the middle part of the layout tag that initialization builds.
     */
    override fun getScreenName() = "CCLL"

    /**
     * A non-empty offer_id, whether from the arguments or set earlier, shows the selected-card
     * widget as soon as the view is set up.
     */
    override fun initialization(rootView: View) {
        mainLayout = rootView.findViewById(R.id.mainLayout)
        // The tag is built from the category and subcatorder held at this moment, in the form
        // "<category>,CCLL,<subcatorder>". The reads from BaseApiActivity come before it.
        if (activity != null) {
            category = (activity as BaseApiActivity).screenName
            subcatorder = (activity as BaseApiActivity).subcatorder
        }
        mainLayout.tag = "$category,${this.screenName},$subcatorder"
        titletv = rootView.findViewById(R.id.titletv)
        llSelectedCard = rootView.findViewById(R.id.llSelectedCard)
        if (!TextUtils.isEmpty(offer_id)) {
            refreshSelectedWidget()
        }

    }
    /**
     * Stores the clicked offer first, because every later step reads it from the value field. A
     * null offer throws at the first !!.
     */
    fun offerClicked(value: OfferObject?, offers: Array<String?>?, shouldApply: Boolean, position: Int) {
        this.value = value
        // Applying works only while the fragment is visible. It saves the request data, records
        // offer_id, then chooses leadcapture for eligible users or xSellIncomplete otherwise.
        if (shouldApply) {
            if (!TextUtils.isEmpty(value!!.ofName)) {
                Analytics.logEvent("Credit Card", "C_BUTTON_APPLY_CC")
            }
            if (isVisible) {
                saveData()
                offer_id = value.ofId
                if (isEligible) {
                    leadcapture(value, position)
                } else
                    xSellIncomplete(value, position)

            }
        } else {
            if (!TextUtils.isEmpty(value!!.ofName)) {
                Analytics.logEventWithLabel("Credit Card", "C_BUTTON_VIEW_CC_PH", value.ofName)
            }
            val ofId = value.ofId
            showDetail(ofId, position)

        }

    }

    /**
     * Builds the encrypted incomplete-application request from the stored user details and the
     * profile's PAN, and sends it only when a network is available. Any exception while building
     * it is logged and no request is sent.
     */
    fun xSellIncomplete(mData: OfferObject, position: Int) {
        try {
            offer_id = mData.ofId
            val url = ApiConstants.CC_INCOMPLETE_URL
            val obj = JSONObject()
            obj.put(ApiConstants.USER_GID, PrefsUtil.getInstance(context).userGid)
            obj.put(ApiConstants.OFFER_ID, mData.ofId)
            obj.put(ApiConstants.USER_EMAIL, PrefsUtil.getInstance(context).userEmail)
            obj.put(ApiConstants.PARAMS_GL_MOBNO, PrefsUtil.getInstance(context).userMobile)
            obj.put(ApiConstants.PAN_NUMBER, data.personal_info.pan_number)
            // The product code is taken from the value field, which offerClicked sets to this same
            // offer before calling here.
            if (mData.ofGrpId.equals("8", true)) {
                obj.put(ApiConstants.HDFC_REHIT_FLAG, hdfcRehitFlag)
                obj.put(ApiConstants.HDFC_PRODUCT_CODE, value?.offer_card_code)
            }
            // Example: eligible "0" gives "CCSORRY" and any other value gives "CCTHANK". The first
            // notificationIds key contained in that source replaces xsell; if none matches, xsell
            // keeps its earlier value.
            utmsource = if (eligible.equals("0", true)) "CCSORRY" else "CCTHANK"
            try {
                if (!TextUtils.isEmpty(utmsource)) {
                    for (key in AppUtils.notificationIds.keys) {
                        if (utmsource?.contains(key) == true) {
                            xsell = AppUtils.notificationIds[key]!!
                            break
                        }
                    }
                }
            } catch (e: Exception) {
                Logger3.logError(e)
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            obj.put(ApiConstants.X_SELL, xsell)
            Analytics.logAction("CC_INCOMPLETE_ADDITIONAL")
            if (NetworkUtils2.isNetworkConnected(context)) {
                hitApiRequestEncrypt("CC_INCOMPLETE_ADDITIONAL", obj, url, CCIncompleteResponse::class.java, true)
            } else
                AppUtils.showNoNetworkAlert(context)
        } catch (e: Exception) {
            Logger3.logError(e)
        }
    }

    /**
     * Times the click handling; the elapsed milliseconds are truncated to whole seconds, so 1500
     * ms is sent as 1.
     */
    override fun onClick(v: View) {
        val tStart = System.currentTimeMillis()
        if (activity != null) {
            performclick(v) {}
        }
        val tEnd = System.currentTimeMillis()
        val tDelta = tEnd - tStart
        val time = TimeUnit.MILLISECONDS.toSeconds(tDelta)
        sendSpendTime("SEE_MORE", tStart, System.currentTimeMillis(), time, "0")

    }
    /**
     * Component events are forwarded to RemoteConfigManager tracking.
     */
    override fun trackComponentEvent(eventName: String, bundle: Bundle) {
        RemoteConfigManager.trackEvent(eventName, bundle)
    }

    /**
     * Logs the component event and also records the throwable in Crashlytics.
     */
    override fun trackComponentErrorEvent(eventName: String, throwable: Throwable, bundle: Bundle) {
        Analytics.logComponentEvent(eventName, bundle)
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

}
