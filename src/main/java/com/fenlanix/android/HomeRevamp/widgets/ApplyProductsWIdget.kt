/*
 * Shows a home-screen widget of product icons in two four-column grids. The main grid comes from
 * the remote-config "applyProduct" list and the "other" grid from "otherProductArray", each
 * filtered against a fixed set of allowed ids. getView inflates the layout, binds the views,
 * parses the config into array1 and array2, fills both grids, then takes a snapshot of the stored
 * credit-report details. A tap on an icon goes to goToNext, which opens either login or the
 * product's screen based on the id. The bill-pay id starts a network chain: hitJwtToken, then
 * onSuccess, then hitGetBillPayApi, then onSuccess again, which opens a web view.
 */
package com.fenlanix.android.HomeRevamp.widgets

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.faltenreich.skeletonlayout.SkeletonLayout
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.HomeRevamp.Adapters.ApplyProductAdapter
import com.fenlanix.android.HomeRevamp.ResponseModel.SetuResponse
import com.fenlanix.android.HomeRevamp.viewModel.HomeRenderViewModel
import com.fenlanix.android.Jackpot.JackpotActivity
import com.fenlanix.android.R
import com.fenlanix.android.baseutils.model.ProductsBean
import com.fenlanix.android.billpayment.BillPaymentWebView
import com.fenlanix.android.ccStepper.CCStepperActivity
import com.fenlanix.android.components.TVInterSemiBold
import com.fenlanix.android.creditReport.CRActivity
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import com.fenlanix.android.emiCal.EmiCalActivity
import com.fenlanix.android.goldLoan.GoldLoanActivity
import com.fenlanix.android.login.ui.activity.LoginActivity
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.creditscoreapplication.tokennehomepage.TokenResponse
import com.fenlanix.android.model.login.CreditReportBureauDetails
import com.fenlanix.android.newRnE.MainRnEActivity
import com.fenlanix.android.plRevamp.PLActivity
import org.json.JSONArray
import org.json.JSONObject
import unnamed.Analytics
import unnamed.ApiKeys
import unnamed.AppUtils
import unnamed.BaseApiFragment
import unnamed.Logger2
import unnamed.NetworkUtils
import unnamed.PrefsUtil
import unnamed.RemoteConfigManager
import unnamed.SkeletonBuilder
import unnamed.SkeletonFactory2
import unnamed.SkeletonHelper
import unnamed.SpanTextFormatter

/**
 * The constructor's activity is stored in the inherited activity field in init. contents,
 * widgetPosition and category are read later by goToNext for deep links and analytics.
 */
class ApplyProductsWIdget(
    activity: Activity,
    var contents: ProductsBean?,
    var widgetPosition: Int,
    category: String
) : BaseApiFragment() {
    /**
     * This is a nullable copy of the constructor argument. Branch 8 of goToNext falls back to
     * "Home" when it is null, while branch 5 passes it unchanged.
     */
    var category: String? = category
    // Product ids this widget can open; ids from remote config outside this list are skipped
    private val applyList: ArrayList<Int> = arrayListOf(1, 2, 3, 5, 6, 7, 8, 9, 12, 11)
    /**
     * array1 holds the filtered ids for the main grid and array2 the ids for the other grid.
     * Entries are appended, not replaced; only the parse-failure path in getFirebaseData clears
     * them first.
     */
    private val array1 = ArrayList<Int>()
    private val array2 = ArrayList<Int>()
    private lateinit var llapplyRV: RecyclerView
    private lateinit var llapplyOtherRV: RecyclerView
    private lateinit var tvapplypro: TVInterSemiBold
    private lateinit var tvapplyOther: TVInterSemiBold
    /**
     * The other grid's adapter is kept in a field, while the main grid's adapter is assigned
     * directly to llapplyRV.
     */
    private var otherAdapter: ApplyProductAdapter? = null
    /**
     * Counts token refetches after a SetuResponse arrives without a link. It is reset to 0 when a
     * link arrives or once the alert dialog is shown.
     */
    private var retryCount = 0
    private lateinit var rootView: View
    private lateinit var prefsUtil: PrefsUtil
    /**
     * getData2 fills this from prefsUtil.crDetails, or builds a one-element list from flat prefs
     * when that is null or empty.
     */
    var data: ArrayList<CreditReportBureauDetails>? = null
    /**
     * This snapshot, rebuilt by every getData2 call, is what branch 3 of goToNext reads when it
     * launches CRActivity.
     */
    private var creditReportBureauDetails: CreditReportBureauDetails? = null
    private lateinit var skeleton: SkeletonLayout

    init {
        this.activity = activity
    }

    /**
     * Copies into array1 and array2 only the ids found in applyList, keeping their order and any
     * repeats. For example, applyProduct [1,2,3,4,5] yields array1 [1,2,3,5] because 4 is not
     * allowed, and otherProductArray [11,9,10,12] yields array2 [11,9,12]. getInt throws on a
     * non-numeric element, and the caller's catch handles that.
     */
    private fun convertJsonToArray(jsonArray: JSONArray, jsonArray1: JSONArray) {
        for (i in 0 until jsonArray.length()) {
            if (applyList.contains(jsonArray.getInt(i))) array1.add(jsonArray.getInt(
                i
            ))
        }
        for (i in 0 until jsonArray1.length()) {
            if (applyList.contains(jsonArray1.getInt(i))) array2.add(jsonArray1.getInt(
                i
            ))
        }
    }

    private fun getFirebaseData() {
        // A null or empty config string is replaced by the built-in default JSON, so parsing
        // always has input.
        var json: String? = RemoteConfigManager.getInstance().applyProductJson
        if (json == null || json.isEmpty()) {
            json = "{\n  \"applyProduct\": [\n    1,\n    2,\n    3,\n    4,\n    5\n  ],\n  \"otherProduct\": [\n    9,\n    10\n  ],\n  \"otherProductArray\": [\n    11,\n    9,\n    10,\n    12\n  ],\n  \"insights\": [\n    {\n      \"title\": \"Add a credit card\",\n      \"message\": \"In order to build a good credit profile You may add a credit card.\"\n    },\n    {\n      \"title\": \"Add a credit card\",\n      \"message\": \"In order to build a good credit profile You may add a credit card.\"\n    }\n  ],\n  \"preQualified\": [\n    1,\n    2,\n    3,\n    4,\n    5\n  ]\n}"
        }
        if (json!!.isNotEmpty()) {
            // A malformed config or a missing key lands in the catch. It drops any ids already
            // appended and reparses the built-in default, so the grids never mix the two sources.
            try {
                val jsonObject = JSONObject(json)
                val jsonArray = jsonObject.getJSONArray("applyProduct")
                val jsonArray1 = jsonObject.getJSONArray("otherProductArray")
                convertJsonToArray(jsonArray, jsonArray1)
            } catch (e: Exception) {
                array1.clear()
                array2.clear()
                val jsonObject = JSONObject("{\n  \"applyProduct\": [\n    1,\n    2,\n    3,\n    4,\n    5\n  ],\n  \"otherProduct\": [\n    9,\n    10\n  ],\n  \"otherProductArray\": [\n    11,\n    9,\n    10,\n    12\n  ],\n  \"insights\": [\n    {\n      \"title\": \"Add a credit card\",\n      \"message\": \"In order to build a good credit profile You may add a credit card.\"\n    },\n    {\n      \"title\": \"Add a credit card\",\n      \"message\": \"In order to build a good credit profile You may add a credit card.\"\n    }\n  ],\n  \"preQualified\": [\n    1,\n    2,\n    3,\n    4,\n    5\n  ]\n}")
                val jsonArray = jsonObject.getJSONArray("applyProduct")
                val jsonArray1 = jsonObject.getJSONArray("otherProductArray")
                convertJsonToArray(jsonArray, jsonArray1)
            }
            // This runs once after either parse path and needs the views and prefsUtil that
            // initialization has already bound.
            setProductData(array1, array2)
        }
    }

    override fun addCustomView(parentView: ViewGroup?) {
        // The layout is inflated without a parent. getView returns rootView, and this must run
        // before initialization, which binds views from it.
        rootView = View.inflate(parentView!!.context, R.layout.apply_product_widget, null)
    }

    public override fun getKeyName(): String {
        return "pl"
    }

    /**
     * This name is also the screen tag for both the token request and the bill-pay request.
     */
    override fun getScreenName(): String {
        return "APPLY_PRODUCT"
    }

    override fun initialization(view: View?) {
        // The views and prefsUtil are bound before getFirebaseData, because setProductData writes
        // to tvapplypro, prefsUtil and both RecyclerViews.
        llapplyRV = view!!.findViewById<RecyclerView>(R.id.applyProductRv)
        llapplyOtherRV = view.findViewById<RecyclerView>(R.id.applyOtherRv)
        tvapplypro = view.findViewById<TVInterSemiBold>(R.id.tvapplypro)
        tvapplyOther = view.findViewById<TVInterSemiBold>(R.id.tvapplyother)
        prefsUtil = PrefsUtil.getPrefs(activity)
        skeleton = view.findViewById<SkeletonLayout>(R.id.skeletonLayout)
        // If the first attempt throws, the remote-config singleton is reset and the load is
        // retried once. A second failure propagates to getView.
        try {
            getFirebaseData()
        } catch (e: java.lang.Exception) {
            RemoteConfigManager.resetInstance()
            getFirebaseData()
        }
    }

    public override fun getWidgetType(): Int {
        return 13
    }

    /**
     * Responses are dispatched by type. A TokenResponse continues the bill-pay chain, and a
     * SetuResponse ends it with either a web view or a retry.
     */
    override fun onSuccess(baseResponse: BaseResponse?) {
        super.onSuccess(baseResponse)
        if (baseResponse is TokenResponse) {
            val tokenResponse = baseResponse
            // A token response with null data ends the chain with no message and no retry.
            if (tokenResponse.data != null) {
                val tokenData = tokenResponse.data!!.authToken
                hitGetBillPayApi(tokenData)
            }
        } else if (baseResponse is SetuResponse) {
            val tokeResponse = baseResponse
            // A link opens BillPaymentWebView with the URL in the "loadUrl" extra and a slide-up
            // enter animation.
            if (tokeResponse.data != null && tokeResponse.data!!.Link != null) {
                val link = tokeResponse.data!!.Link
                retryCount = 0
                val intent = Intent(rootView.context, BillPaymentWebView::class.java)
                intent.putExtra("loadUrl", link)
                rootView.context?.startActivity(intent)
                activity?.overridePendingTransition(R.anim.slide_up_dialog, 0)
            } else {
                // A missing link refetches the token up to two times. Starting from 0, the third
                // link-less response shows the alert and resets the counter.
                if (retryCount < 2) {
                    retryCount++
                    hitJwtToken()
                } else {
                    retryCount = 0
                    AlertDialogHelper.showMessageDialog(
                        rootView.context,
                        "Alert",
                        rootView.context?.getString(R.string.unable_to_get_link),
                        "Ok"
                    )
                }
            }
        }
    }

    /**
     * The order matters. Inflating creates rootView, initialization binds views and fills the
     * grids, and getData2 prepares the credit snapshot used by branch 3.
     */
    override fun getView(parent: ViewGroup?): View {
        addCustomView(parent)
        initialization(rootView)
        getData2()
        return rootView
    }

    override fun setUpObserver(viewModel: HomeRenderViewModel, owner: LifecycleOwner) {
        super.setUpObserver(viewModel, owner)
        // updateWidget then runs with each showLoader value while the owner is active.
        viewModel.showLoader.observe(owner, ::updateWidget)
    }

    /**
     * true overlays four skeleton items from the apply_product layout on each grid, and false
     * hides them on both grids.
     */
    fun updateWidget(aBoolean: Boolean) {
        if (aBoolean) {
            SkeletonFactory2.skeletonLoader(llapplyRV.context)
                .load(
                    SkeletonBuilder.Builder(llapplyRV.context, R.layout.apply_product)
                        .target(llapplyRV)
                        .setItemCount(4)
                        .build()
                )
            SkeletonFactory2.skeletonLoader(llapplyOtherRV.context).load(
                SkeletonBuilder.Builder(llapplyOtherRV.context, R.layout.apply_product)
                    .target(llapplyOtherRV)
                    .setItemCount(4)
                    .build()
            )
        } else {
            SkeletonHelper.hide(llapplyRV);
            SkeletonHelper.hide(llapplyOtherRV);
        }
    }

    /**
     * An empty main list hides only its title; the main RecyclerView keeps whatever state it had.
     * The other grid is filled here, but it is only made visible later in the delayed block.
     */
    private fun setProductData(array1: ArrayList<Int>, array2: ArrayList<Int>) {
        // The mtuzo flag is stored as true when id 8 appears in either list and false otherwise.
        // For example, array1 [1,2,3,5] with array2 [11,9,12] stores false.
        val mtuzo = 8
        if (array1.size == 0) {
            tvapplypro.visibility = View.GONE
        } else {
            setRV(array1)
        }
        if (array2.size != 0) {
            setRV2(array2)
        }
        if (array1.isNotEmpty() && array1.contains(mtuzo)) {
            prefsUtil.setMtuzoShow(true)
        } else if (array2.isNotEmpty() && array2.contains(mtuzo)) {
            prefsUtil.setMtuzoShow(true)
        } else {
            prefsUtil.setMtuzoShow(false)
        }
        // Looper.myLooper() must return a looper, so this must run on a looper thread such as the
        // main thread. After 1000 ms the other title and grid are shown if the array2 field is
        // non-empty.
        val handler = Handler(Looper.myLooper()!!)
        handler.postDelayed({
            if (this.array2.size != 0) {
                tvapplyOther.visibility = View.VISIBLE
                llapplyOtherRV.visibility = View.VISIBLE
            }
        }, 1000)
    }

    private fun setRV(array: ArrayList<Int>) {
        // The grid has four columns and scrolls vertically, so six ids take two rows: four in the
        // first and two in the second.
        val gridLayoutManager = GridLayoutManager(rootView.context, 4, GridLayoutManager.VERTICAL, false)
        llapplyRV.layoutManager = gridLayoutManager
        // The adapter gets the same list instance as array1. Clicks report a product id, which
        // goToNext routes.
        llapplyRV.adapter = ApplyProductAdapter(rootView.context, array,
            object : ApplyProductAdapter.ApplyProductListener {
                override fun onClick(i: Int) {
                    goToNext(i)
                }
            })
    }

    private fun setRV2(array: ArrayList<Int>) {
        val gridLayoutManager = GridLayoutManager(rootView.context, 4, GridLayoutManager.VERTICAL, false)
        llapplyOtherRV.layoutManager = gridLayoutManager
        // This mirrors setRV for the other grid, but it keeps the adapter in otherAdapter and
        // shares the same goToNext routing.
        otherAdapter = ApplyProductAdapter(rootView.context, array,
            object : ApplyProductAdapter.ApplyProductListener {
                override fun onClick(i: Int) {
                    goToNext(i)
                }
            })
        llapplyOtherRV.adapter = otherAdapter
    }

    /**
     * Routes a product id to its screen. Every id in applyList has a branch here, so
     * convertJsonToArray keeps only icons that react to taps. Most branches send a logged-out user
     * to LoginActivity, sometimes with a "wzrk_dl" extra.
     */
    private fun goToNext(i: Int) {
        when (i) {
            // Logs PL_Entrypoint with the lead-source params plus Source=Icon before choosing the
            // target.
            1 -> {
                run {
                    val bundle = HashMap<String, Any?>()
                    val params = SpanTextFormatter().putLeadSourceParams(bundle, PrefsUtil.getPrefs(rootView.context))
                    params["Source"] = "Icon"
                    Analytics.trackEventWithMap("PL_Entrypoint", params)
                    // When contents carries a deep link, it is put on a separate intent1. That
                    // intent is handed to AppUtils.buildDeepLinkIntent for logged-in users and is
                    // not itself started here. The launched intent matches the fallback below,
                    // except for the "Userflow" landing-source value.
                    if (contents != null) {
                        if (!TextUtils.isEmpty(contents!!.getDeeplink())) {
                            val intent1 = Intent()
                            intent1.putExtra("wzrk_dl", contents!!.getDeeplink())
                            if (prefsUtil.isLoggedIn) {
                                AppUtils.buildDeepLinkIntent(intent1, rootView.context)
                            }
                            val intent: Intent
                            if (prefsUtil.isLoggedIn) {
                                intent = Intent(rootView.context, PLActivity::class.java)
                                intent.putExtra("User_Landing_Source", "Userflow")
                            } else {
                                intent = Intent(rootView.context, LoginActivity::class.java)
                                intent.putExtra(
                                    "wzrk_dl",
                                    "https://loanapp.example/personal-loan"
                                )
                            }
                            intent.putExtra("type", "PL")
                            intent.putExtra("utm_source", "HP_Button")
                            activity.startActivity(intent)
                            return
                        }
                    }
                    val intent: Intent
                    if (prefsUtil.isLoggedIn) {
                        intent = Intent(
                            rootView.context,
                            PLActivity::class.java
                        )
                        intent.putExtra("User_Landing_Source", "UserFlow")
                    } else {
                        intent = Intent(rootView.context, LoginActivity::class.java)
                        intent.putExtra("wzrk_dl", "https://loanapp.example/personal-loan")
                    }
                    intent.putExtra("type", "PL")
                    intent.putExtra("utm_source", "HP_Button")
                    activity.startActivity(intent)
                    return
                }
            }
            // Logs the CC apply event with this widget's position and zeroed lender fields. Both
            // paths carry the DeepLink extra.
            2 -> {
                val bundle = Bundle()
                bundle.putInt("position", widgetPosition)
                bundle.putInt("LenderId", 0)
                bundle.putInt("LenderPosition", 0)
                Analytics.trackEventWithBundle("Home", "CC", "Apply Now", bundle)
                val intent: Intent
                if (prefsUtil.isLoggedIn) {
                    intent = Intent(rootView.context, CCStepperActivity::class.java)
                    intent.putExtra("User_Landing_Source", "Generic")
                    // Logged-in users open CCStepperActivity with a source id looked up from
                    // AppUtils.notificationIds by key.
                    intent.putExtra(ApiKeys.SOURCE_ID_KEY, AppUtils.notificationIds["HP_Button"])
                    intent.putExtra("utm_source", "HP_Button")
                    intent.putExtra("DeepLink", "https://www.loanapp.example/credit-card")
                    rootView.context.startActivity(intent)
                    return
                } else {
                    // Logged-out users go to login with a "destination" extra naming the screen to
                    // continue to afterwards, plus a different source-id key.
                    intent = Intent(rootView.context, LoginActivity::class.java)
                    intent.putExtra("wzrk_dl", "credit-card")
                    intent.putExtra("destination", "com.fenlanix.android.cc.CCNewActivity")
                    intent.putExtra(ApiKeys.SOURCE_ID_KEY, AppUtils.notificationIds["NO_LOGIN_BAN"])
                    intent.putExtra("DeepLink", "https://www.loanapp.example/credit-card")
                    rootView.context.startActivity(intent)
                }
            }
            3 -> {
                if (!prefsUtil.isLoggedIn) {
                    val intent = Intent(rootView.context, LoginActivity::class.java)
                    intent.putExtra("wzrk_dl", "https://loanapp.example/credit_report")
                    activity.startActivity(intent)
                } else {
                    // crStatus 0 sends only the source, while other statuses pass the stored score
                    // and bureau fields. Both read them afresh (getData2), as the home's refresh
                    // after a pull stores the report's bureau.
                    getData2()
                    // getData2 has just assigned creditReportBureauDetails, so it is non-null
                    // here. CRActivity.pendingCrFormRedirect is set before launch in both
                    // branches.
                    if (prefsUtil.crStatus == 0) {
                        CRActivity.pendingCrFormRedirect = true
                        val crIntent = Intent(activity, CRActivity::class.java)
                        crIntent.putExtra("utm_source", "CreditReportHome")
                        crIntent.putExtra("User_Landing_Source", "Credit_Score_Icon")
                        if (creditReportBureauDetails!!.source != null) {
                            crIntent.putExtra("source", creditReportBureauDetails!!.source)
                        }
                        activity.startActivity(crIntent)
                    } else {
                        val intent = Intent(rootView.context, CRActivity::class.java)
                        intent.putExtra("utm_source", "CreditReportHome")
                        intent.putExtra("score", creditReportBureauDetails!!.score)
                        intent.putExtra("sourceImage", creditReportBureauDetails!!.sourceImage)
                        intent.putExtra("sourceName", creditReportBureauDetails!!.sourceName)
                        intent.putExtra("source", creditReportBureauDetails!!.source)
                        intent.putExtra("User_Landing_Source", "Credit_Score_Icon")
                        intent.putExtra("bureauSprtEml", creditReportBureauDetails!!.bureauSprtEml)
                        intent.putExtra("reportDate", creditReportBureauDetails!!.reportDate)
                        CRActivity.pendingCrFormRedirect = true
                        activity.startActivity(intent)
                    }
                }
                return
            }
            // Sends two analytics events, the second tagged with category and the widget position,
            // before opening GoldLoanActivity or login.
            5 -> {
                Analytics.trackEvent("Personal Loan", "C_BUTTON_NH_GL_APPLYNOW", "")
                val bundle2 = Bundle()
                bundle2.putInt("position", widgetPosition)
                Analytics.trackEventWithBundle(category, "GL", "Apply Now", bundle2)
                val intent: Intent
                if (prefsUtil.isLoggedIn) {
                    intent = Intent(rootView.context, GoldLoanActivity::class.java)
                } else {
                    intent = Intent(rootView.context, LoginActivity::class.java)
                    intent.putExtra("wzrk_dl", "https://loanapp.example/gold-loan")
                }
                intent.putExtra("type", "GL")
                intent.putExtra("utm_source", "HP_Button")
                activity.startActivity(intent)
                return
            }
            // Logged-in users log Pay_Bills with the stored referrer utm fields and start the
            // token request. The web view opens only once the chain succeeds in onSuccess.
            6 -> {
                if (prefsUtil.isLoggedIn) {
                    val payBillsUtmMedium = prefsUtil.referrerUtmMedium
                    Analytics.trackEventWithParams(
                        "Pay_Bills",
                        "Homescreen", null,
                        payBillsUtmMedium, prefsUtil.referrerUtmSource
                    )
                    hitJwtToken()
                } else {
                    // Before login, the entry-point flags are set only when the host is a
                    // HomeActivityNew.
                    if (rootView.context is HomeActivityNew) {
                        (rootView.context as HomeActivityNew).pressedEntryPoint = true
                        (rootView.context as HomeActivityNew).entryPointName = "Homescreen"
                    }
                    val intent = Intent(rootView.context, LoginActivity::class.java)
                    rootView.context?.startActivity(intent)
                }
                return
            }
            // Opens EmiCalActivity when logged in, and login otherwise.
            7 -> {
                if (!prefsUtil.isLoggedIn) {
                    val intent2 = Intent(rootView.context, LoginActivity::class.java)
                    rootView.context?.startActivity(intent2)
                } else {
                    if (rootView.context != null) {
                        val intent3 = Intent(rootView.context, EmiCalActivity::class.java)
                        rootView.context.startActivity(intent3)
                    }
                }
            }
            // The analytics event carries the product category. The redirect call requires the
            // widget's context to be a HomeActivityNew.
            8 -> {
                val hashMap = HashMap<String?, String>()
                hashMap["Product Category"] = category ?: "Home"
                Analytics.trackEventWithContext("mtuzo_card", hashMap, rootView.context)
                if (rootView.context != null) {
                    (rootView.context as HomeActivityNew).brandOfferRedirectionCheck()
                }
            }
            // Ids 9, 11 and 12 share one pattern. A logged-out user gets plain login with no
            // extras, and a logged-in user gets the product activity with its entry-point extras.
            9 -> {
                if (!prefsUtil.isLoggedIn) {
                    val intent2 = Intent(rootView.context, LoginActivity::class.java)
                    rootView.context?.startActivity(intent2)
                } else {
                    if (rootView.context != null) {
                        val intent3 = Intent(rootView.context, DigitalGoldActivity::class.java)
                        intent3.putExtra("CTA_Clicked", "Icon")
                        intent3.putExtra("Entry_point", "Home_Apply_Product")
                        rootView.context.startActivity(intent3)
                    }
                }
            }
            11 -> {
                if (!prefsUtil.isLoggedIn) {
                    val intent2 = Intent(rootView.context, LoginActivity::class.java)
                    rootView.context?.startActivity(intent2)
                } else {
                    if (rootView.context != null) {
                        // Logs Jackpot_Launch with prefs before opening JackpotActivity.
                        Analytics.trackEventWithPrefs(
                            "Jackpot_Launch", prefsUtil,
                            "Other_Services"
                        )
                        val intent = Intent(rootView.context, JackpotActivity::class.java)
                        intent.putExtra("CTA_Clicked", "Icon")
                        intent.putExtra("Entry_point", "Home_Apply_Product")
                        rootView.context.startActivity(intent)
                    }
                }
            }
            12 -> {
                if (!prefsUtil.isLoggedIn) {
                    val intent2 = Intent(rootView.context, LoginActivity::class.java)
                    rootView.context?.startActivity(intent2)
                } else {
                    if (rootView.context != null) {
                        val intent2 = Intent(rootView.context, MainRnEActivity::class.java)
                        intent2.putExtra("Entry_point", "Icon")
                        rootView.context.startActivity(intent2)
                    }
                }
            }
        }
    }

    /**
     * Sends the stored GUserId to the token API, and the TokenResponse is handled in onSuccess.
     * When offline, no request is sent and the chain stops without a message.
     */
    fun hitJwtToken() {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("GUserId", prefsUtil.userGid)
        } catch (e: Exception) {
            Logger2.logException(e)
        }
        if (NetworkUtils.isConnected(rootView.context)) {
            hitApiRequest(getScreenName(), jsonObject, ApiKeys.TOKEN_API, TokenResponse::class.java, false)
        }
    }

    /**
     * Builds the bill-pay request from the stored mobile, user id and referrer utm fields. The
     * call goes through the microservice path authorised by the token from onSuccess.
     */
    private fun hitGetBillPayApi(jwt: String) {
        val requestJson = JSONObject()
        try {
            requestJson.put(ApiKeys.USER_MOBILE, prefsUtil.userMobile)
            requestJson.put(ApiKeys.USER_GID, prefsUtil.userGid)
            requestJson.put(ApiKeys.EVENT_LABEL, "Pay Bills - Homescreen")
            requestJson.put(ApiKeys.NULL_FIELD_KEY, null)
            requestJson.put(ApiKeys.UTM_SOURCE, prefsUtil.referrerUtmSource)
            requestJson.put(ApiKeys.UTM_MEDIUM, prefsUtil.referrerUtmMedium)
            requestJson.put(ApiKeys.SETU_HIT, "3")
        } catch (ex: Exception) {
            Logger2.logException(ex)
        }
        if (NetworkUtils.isConnected(rootView.context)) {
            // Offline, the call is skipped, and retryCount keeps its current value.
            hitApiRequestMicroService(getScreenName(), requestJson, jwt, ApiKeys.SETU_API, SetuResponse::class.java, false)
        }
    }

    /**
     * contents is read at click time by branch 1, so a later setContent changes where the next tap
     * leads.
     */
    override fun setContent(content: ProductsBean) {
        this.contents = content
    }

    private fun getData2() {
        // The snapshot takes score, sourceName, source and sourceImage from the last stored entry.
        // For example, with three entries, index 2 is used. reportDate and bureauSprtEml are not
        // copied onto the new object.
        data = prefsUtil.crDetails
        creditReportBureauDetails = CreditReportBureauDetails()
        // With no stored list, the snapshot is built from the flat credit-score prefs and wrapped
        // in a new one-element list kept only in data.
        if (data == null || data!!.size == 0) {
            data = ArrayList<CreditReportBureauDetails>()
            creditReportBureauDetails!!.score = prefsUtil.creditScore
            creditReportBureauDetails!!.sourceName = prefsUtil.crSourceName
            creditReportBureauDetails!!.source = prefsUtil.crSource.toString()
            creditReportBureauDetails!!.sourceImage = prefsUtil.crSourceImage
            data!!.add(creditReportBureauDetails!!)
        } else {
            creditReportBureauDetails!!.score = data!![data!!.size - 1].score
            creditReportBureauDetails!!.sourceName = data!![data!!.size - 1].sourceName
            creditReportBureauDetails!!.source = data!![data!!.size - 1].source
            creditReportBureauDetails!!.sourceImage = data!![data!!.size - 1].sourceImage
        }
    }
}
