/*
 * Builds a horizontally paged banner carousel for the home screen from a JSON banner list in
 * remote config, and falls back to a bundled list when that config is missing or empty. The host
 * calls getView, which inflates the layout and then fills the RecyclerView; setUpObserver then
 * ties the loader flag to a skeleton placeholder, so it has to run after getView. A banner whose
 * redirection mentions fldg is checked against the session's lender responses and the general
 * config's FLDG lists, and that check may also raise a popup once per build. Every banner or popup
 * click ends in manageWidgetClicks, which opens a browser, an in-app web view or a deeplink, then
 * logs an analytics event.
 */
package com.fenlanix.android.HomeRevamp.widgets

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.SnapHelper
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.HomeRevamp.Adapters.CarouselWidgetsAdapter
import com.fenlanix.android.HomeRevamp.Model.CarouselDataModelNew
import com.fenlanix.android.HomeRevamp.viewModel.HomeRenderViewModel
import com.fenlanix.android.R
import com.fenlanix.android.activity.WebViewActivityPL
import com.fenlanix.android.baseutils.model.ProductsBean
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.rezervcash.models.LentBoxResponseData
import org.json.JSONObject
import unnamed.Analytics
import unnamed.BaseApiFragment
import unnamed.DeeplinkHandler
import unnamed.FldgPopupHelper
import unnamed.RemoteConfigManager
import unnamed.SkeletonBuilder
import unnamed.SkeletonFactory2
import unnamed.SkeletonHelper
import unnamed.SubmitListener
import unnamed.UserSessionManager
import java.util.ArrayList
import java.util.HashMap

/**
 * Home widget that owns the carousel view and the FLDG popup state. genConfig is parsed once in
 * init and read by the FLDG lookups, while rootView and rvCarousel exist only after getView has
 * run.
 */
class CarouselWidget(
    activity: Activity,
    var contentHashMap: HashMap<String, ProductsBean>,
    private var widgetPosition: Int,
    category: String,
    private var items: ArrayList<Int>,
    private var deeplink: String
) : BaseApiFragment() {

    var category: String? = category
    private lateinit var rootView: View
    private lateinit var rl: RelativeLayout
    private lateinit var rvCarousel: RecyclerView
    /**
     * Parsed general config; this class reads only its FLDG_Ids and FLDG_Popup_ConditionStates
     * arrays.
     */
    private val genConfig: JSONObject
    /**
     * Holds the last listed lender response with a non-blank URL seen by checkFldgStatus. It is
     * cleared at the start of each scan that finds a response list, and stays null when no lender
     * matched.
     */
    private var FLDG_RES_DATA: Any? = null
    /**
     * Set to true when a disbursed FLDG lender is found; nothing in this class sets it back to
     * false.
     */
    var isFirstFlag = false
    /**
     * Limits the FLDG popup to one showing per initialization run, even when several fldg banners
     * are scanned.
     */
    private var rcDialogShown = false

    init {
        // Stores the activity in the inherited field; manageWidgetClicks uses it to play the
        // transition animation of the in-app web view.
        this.activity = activity
        // Fall back to the bundled general config when the remote one is empty
        var generalConfig = RemoteConfigManager.getInstance().generalConfig
        // Only an empty string triggers the fallback. A non-empty but malformed string reaches
        // JSONObject below and makes the constructor throw JSONException.
        if (generalConfig.isEmpty()) {
            generalConfig = "{\n" +
                    "  \"allow_session401_logs\": true,\n" +
                    "  \"Add_Client_IP_PL\": true,\n" +
                    "  \"Cr_New_User_Title\": \"Check score & get gold rewards up to ₹1000\",\n" +
                    "  \"Cr_New_User_Subtitle\": [\n" +
                    "    \" Check reported utilisation for all accounts\",\n" +
                    "    \" View reported payment history\",\n" +
                    "    \" Refresh your report every month\"\n" +
                    "  ],\n" +
                    "  \"Cr_New_User_Cta\": \"Claim your reward\",\n" +
                    "  \"FLDG_Ids\": [\n" +
                    "    144,\n" +
                    "    154,\n" +
                    "    164,\n" +
                    "    174\n" +
                    "  ],\n" +
                    "  \"FLDG_Popup_ConditionStates\": [\n" +
                    "    43\n" +
                    "  ],\n" +
                    "  \"lender_images_array\": [\n" +
                    "    \"https://cdn.lender-app.example/illive/images/partner-logo/mobile/FederalLogo.png\",\n" +
                    "    \"https://cdn.lender-app.example/illive/images/partner-logo/mobile/yes-bank.png\",\n" +
                    "    \"https://cdn.lender-app.example/illive/images/partner-logo/mobile/kreditbee-logo.png\",\n" +
                    "    \"https://cdn.lender-app.example/illive/images/partner-logo/mobile/prefr.png\",\n" +
                    "    \"https://cdn.lender-app.example/illive/images/partner-logo/mobile/hdfc.png\",\n" +
                    "    \"https://cdn.lender-app.example/illive/images/partner-logo/mobile/yes-bank.png\",\n" +
                    "    \"https://cdn.lender-app.example/illive/images/partner-logo/mobile/bajaj-fin.png\",\n" +
                    "    \"https://cdn.lender-app.example/illive/images/partner-logo/mobile/money-view.png\",\n" +
                    "    \"https://cdn.lender-app.example/illive/images/partner-logo/mobile/cashe.png\",\n" +
                    "    \"https://cdn.lender-app.example/illive/images/partner-logo/mobile/Axis.png\",\n" +
                    "    \"https://cdn.lender-app.example/illive/images/partner-logo/mobile/IDFC_First_Bank_logo.png\",\n" +
                    "    \"https://cdn.lender-app.example/illive/images/partner-logo/mobile/fibe.png\",\n" +
                    "    \"https://cdn.lender-app.example/illive/images/partner-logo/mobile/mpokket-logo.png\",\n" +
                    "    \"https://cdn.lender-app.example/illive/images/partner-logo/mobile/MoneyTap.png\",\n" +
                    "    \"https://cdn.lender-app.example/illive/images/partner-logo/mobile/indusind-old.png\",\n" +
                    "    \"https://cdn.lender-app.example/illive/images/partner-logo/mobile/tata-capital.png\",\n" +
                    "    \"https://cdn.lender-app.example/illive/images/partner-logo/mobile/instamoney.png\",\n" +
                    "    \"https://cdn.lender-app.example/illive/images/partner-logo/mobile/lnt-logo.png\",\n" +
                    "    \"https://cdn.lender-app.example/illive/images/partner-logo/mobile/IIFL.png\",\n" +
                    "    \"https://cdn.lender-app.example/illive/images/partner-logo/mobile/protium.png\",\n" +
                    "    \"https://cdn.lender-app.example/illive/images/partner-logo/mobile/smartCoin.png\",\n" +
                    "    \"https://cdn.lender-app.example/illive/images/partner-logo/mobile/zype.png\",\n" +
                    "    \"https://cdn.lender-app.example/illive/images/partner-logo/mobile/Kissht.png\",\n" +
                    "    \"https://cdn.lender-app.example/illive/images/partner-logo/mobile/abfl.png\",\n" +
                    "    \"https://cdn.lender-app.example/illive/images/partner-logo/mobile/neogrowth.png\",\n" +
                    "    \"https://cdn.lender-app.example/illive/images/partner-logo/mobile/branch-logo.png\",\n" +
                    "    \"https://cdn.lender-app.example/illive/images/partner-logo/mobile/abfl.png\",\n" +
                    "    \"https://cdn.lender-app.example/illive/images/partner-logo/mobile/ambit.png\"\n" +
                    "  ],\n" +
                    "  \"home_banner_pl_max_offer_count\": 2,\n" +
                    "  \"home_banner_cc_max_offer_count\": 2,\n" +
                    "  \"home_banner_offer_feature_count\": 3,\n" +
                    "  \"highlight_items\": [\n" +
                    "    {\n" +
                    "      \"item\": \"lamf\",\n" +
                    "      \"redirection_url\": \"ext_https://loans-uat.lender-app.example/Loan-Against-Mutual-Funds\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"item\": \"apptracker\",\n" +
                    "      \"redirection_url\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"item\": \"crreport\",\n" +
                    "      \"redirection_url\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"item\": \"jackpot\",\n" +
                    "      \"redirection_url\": \"\"\n" +
                    "    }\n" +
                    "  ],\n" +
                    "  \"android_app_icon_new\": \"SplashActivityChristmas\",\n" +
                    "  \"filter_config\": {\n" +
                    "    \"tenure_step\": 3,\n" +
                    "    \"amount_step\": 1000,\n" +
                    "    \"min_amount_value\": 1000,\n" +
                    "    \"min_tenure_value\": 3\n" +
                    "  },\n" +
                    "  \"secure_card_data\": {\n" +
                    "    \"card_title\": \"ANQ CARD\",\n" +
                    "    \"image_url\": \"https://cdn.lender-app.example/illive/images/mobile/android/secured-cards/anq-main-card.png\",\n" +
                    "    \"items\": [\n" +
                    "      {\n" +
                    "        \"icon\": \"https://cdn.lender-app.example/illive/images/mobile/android/secured-cards/opt-1.png\",\n" +
                    "        \"text\": \"Welcome bonus of ₹200 bounties\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"icon\": \"https://cdn.lender-app.example/illive/images/mobile/android/secured-cards/opt-2.png\",\n" +
                    "        \"text\": \"Flat 1% bounties on multiples of ₹150\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"icon\": \"https://cdn.lender-app.example/illive/images/mobile/android/secured-cards/opt-3.png\",\n" +
                    "        \"text\": \"Unlock rewards on spends\"\n" +
                    "      },\n" +
                    "      {\n" +
                    "        \"icon\": \"https://cdn.lender-app.example/illive/images/mobile/android/secured-cards/opt-4.png\",\n" +
                    "        \"text\": \"Unlock gold & bitcoin rewards on spends\"\n" +
                    "      }\n" +
                    "    ]\n" +
                    "  },\n" +
                    "  \"cc_filter_fee_id_array\": [\n" +
                    "    {\n" +
                    "      \"id\": \"0\",\n" +
                    "      \"text\": \"NULL\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": \"1\",\n" +
                    "      \"text\": \"Lifetime Free\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": \"2\",\n" +
                    "      \"text\": \"First Year Free Only\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": \"3\",\n" +
                    "      \"text\": \"(₹0 - ₹1,000)\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": \"4\",\n" +
                    "      \"text\": \"(₹1,000 - ₹5,000)\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": \"5\",\n" +
                    "      \"text\": \"(above ₹5,000)\"\n" +
                    "    }\n" +
                    "  ]\n" +
                    "}"
        }
        genConfig = JSONObject(generalConfig);

    }

    /**
     * Inflation must come before initialization, which reads the lateinit rootView; calling them
     * the other way round would throw UninitializedPropertyAccessException.
     */
    override fun getView(parent: ViewGroup?): View {
        addCustomView(parent)
        initialization(rootView)
        return rootView
    }

    override fun getScreenName(): String {
        return "CAROUSEL_WIDGET"
    }

    override fun getWidgetType(): Int {
        return 25
    }

    override fun addCustomView(parent: ViewGroup?) {
        // The parent only supplies the context, and the inflated view is not attached to it; a
        // null parent fails on the !! here. Because rootView takes the parent's context, the
        // HomeActivityNew check in manageWidgetClicks depends on the context the host passes in.
        rootView = View.inflate(parent!!.context, R.layout.carousel_layout, null)
    }

    override fun initialization(rootView: View?) {
        rvCarousel = rootView!!.findViewById(R.id.cw_rv_main)
        rl = rootView.findViewById(R.id.layout)
        val itemList = ArrayList<CarouselDataModelNew>()
        // Resetting here lets each rebuild show the FLDG popup again, but at most once per
        // rebuild.
        rcDialogShown = false
        try {
            // A missing dynamic_cdn_banners_new key or a malformed config throws into the outer
            // catch. That skips the layout manager and adapter setup and leaves the carousel
            // empty.
            val bannerArray =getCarouselData().getJSONArray("dynamic_cdn_banners_new")
            for (i in 0 until bannerArray.length()) {
                // The inner try drops only the failing banner and keeps the rest. This includes
                // any exception raised during the FLDG lookup, such as a non-numeric popup state.
                try {
                // optString yields an empty string when the key is absent, so such a banner skips
                // the FLDG path and is added with an empty redirection.
                val redirection = bannerArray.getJSONObject(i).optString("redirection")
                // FLDG banners are only shown when a disbursed lender URL is available
                if (redirection.contains("fldg")) {
                    // The match is by substring, so any redirection containing fldg takes this
                    // path. checkFldgStatus runs once for each such banner. With the bundled
                    // config, the first two banners are added unchanged, and the third, whose
                    // redirection is fldg, appears only when a disbursed lender URL is found,
                    // giving two or three items.
                    val status = checkFldgStatus()
                    if (status.isNotBlank()) {
                        // The ext_ prefix makes a click open the lender URL in the browser through
                        // manageWidgetClicks; for example a returned URL u is stored as ext_u.
                        itemList.add(
                            CarouselDataModelNew(
                                bannerArray.getJSONObject(i).optString("image"),
                                "ext_$status"
                            )
                        )
                    }
                } else {
                    itemList.add(
                        CarouselDataModelNew(
                            bannerArray.getJSONObject(i).optString("image"),
                            bannerArray.getJSONObject(i).optString("redirection")
                        )
                    )
                }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            // A horizontal list built with the application context; the PagerSnapHelper attached
            // next makes scrolling settle on one banner at a time.
            rvCarousel.layoutManager = LinearLayoutManager(rootView.context.applicationContext, LinearLayoutManager.HORIZONTAL, false)
            val helper: SnapHelper = PagerSnapHelper()
            helper.attachToRecyclerView(rvCarousel)
            // The adapter's click callback forwards its widgetId string to manageWidgetClicks.
            rvCarousel.adapter = CarouselWidgetsAdapter(rootView.context, itemList, object : CarouselWidgetsAdapter.WidgetClickListener {
                    override fun onClick(widgetId: String) {
                        manageWidgetClicks(widgetId)
                    }
                })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Must be called after getView: updateWidget reads the lateinit rvCarousel, so a showLoader
     * emission before the view exists would throw.
     */
    override fun setUpObserver(viewModel: HomeRenderViewModel, owner: LifecycleOwner) {
        super.setUpObserver(viewModel, owner)
        viewModel.showLoader.observe(owner, ::updateWidget)
    }

    /**
     * Keeps the list visible in both states. True overlays a skeleton built from
     * skeleton_dummy_layout with two placeholder items on the RecyclerView; false removes it
     * through SkeletonHelper.
     */
    private fun updateWidget(shouldShowShimmer: Boolean) {
        val recyclerView = rvCarousel
        recyclerView.visibility = View.VISIBLE
        if (shouldShowShimmer) {
            val skeletonLoader = SkeletonFactory2.skeletonLoader(recyclerView.context)
            skeletonLoader.load(
                SkeletonBuilder.SkeletonConfigBuilder(recyclerView.context, R.layout.skeleton_dummy_layout)
                    .target(recyclerView)
                    .setItemCount(2)
                    .build()
            )
        } else {
            SkeletonHelper.hide(recyclerView)
        }
    }

    // Returns the web view URL of a disbursed FLDG lender, or an empty string
    private fun checkFldgStatus(): String {
        // When the session holds no response list, the stored response is left as it was and an
        // empty string is returned.
        if (UserSessionManager.getInstance(rootView.context).lentBoxResponses != null) {
            if (FLDG_RES_DATA != null) {
                FLDG_RES_DATA = null
            }
            val responseList: List<LentBoxResponseData>? = UserSessionManager.getInstance(rootView.context).lentBoxResponses
            if (responseList != null && !responseList.isEmpty()) {
                for (data in responseList) {
                    // A lender counts only if its id is in FLDG_Ids. For example, with the bundled
                    // list 144, 154, 164, 174, id 154 is kept, while 150 gives null and is
                    // skipped.
                    val idCurr: Int? = if (data.lenderID != null) getFLDGIdsIfExists(
                        data.lenderID!!.toInt()
                    ) else null
                    if (idCurr != null) {
                        if (data.webViewURL != null && !data.webViewURL!!.isBlank()) {
                            // Every listed lender with a non-blank URL is stored and checked for
                            // the popup, even when not disbursed. The popup is shown at most once
                            // per view build, and FLDG_RES_DATA ends on the last one
                            // scanned.
                            FLDG_RES_DATA = data
                            checkForRcDialog(data)
                            // The first disbursed match in list order wins and ends the scan, so
                            // later lenders are neither stored nor checked for the popup.
                            if (data.isDisbursed == 1) {
                                isFirstFlag = true
                                return data.webViewURL!!
                            }
                        }
                    }
                }

            }
        }
        // The empty result covers a missing or empty list, no listed lender, blank URLs and no
        // disbursed entry; initialization then leaves the fldg banner out.
        return ""
    }

    private fun checkForRcDialog(data: LentBoxResponseData) {
        // The flag is set before the popup opens, so later calls in the same build are ignored
        // whatever their state.
        if (!rcDialogShown && flagToShowRc(data)) {
            rcDialogShown = true
            // The submit button passes the literal source fldg to manageWidgetClicks. With no ext_
            // or int_ prefix, it takes the deeplink branch rather than opening the lender URL
            // directly.
            FldgPopupHelper.show(rootView.context, object : SubmitListener{
                override fun clickedSubmitBtn() {
                    manageWidgetClicks("fldg")
                }
            })
        }
    }

    /**
     * Returns true when the response's StepperSubId equals any entry of
     * FLDG_Popup_ConditionStates. With the bundled list 43, a StepperSubId of 43 shows the popup
     * and any other value does not. A missing key gives false, while a non-numeric entry makes
     * getInt throw up to the banner's catch in initialization.
     */
    private fun flagToShowRc(data: LentBoxResponseData): Boolean {
        val statusId: Int = data.StepperSubId
        if (genConfig.has("FLDG_Popup_ConditionStates")) {
            val states = genConfig.getJSONArray("FLDG_Popup_ConditionStates")
            if (states != null && states.length() > 0) {
                for (i in 0 until states.length()) {
                    if (states.getInt(i) == statusId) {
                        return true
                    }
                }
            }
        }
        return false
    }

    // Uses the bundled banner config when the remote one is missing or empty
    private fun getCarouselData(): JSONObject {
        // initialization reads only dynamic_cdn_banners_new from the object built here, whether it
        // comes from the remote or the bundled string.
        val carouselData: String = if (RemoteConfigManager.getInstance().homeConfig == null || RemoteConfigManager.getInstance().homeConfig.length == 0) {
            "{\n" +
                    "  \"dynamic_cdn_banners\": [\n" +
                    "    {\n" +
                    "      \"image\": \"https://cdn.lender-app.example/illive/images/mobile/banner/anq-old.png\",\n" +
                    "      \"redirection\": \"ext_https://partner-link.example/Avakj/rlbgb/tnu8\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"image\": \"https://cdn.lender-app.example/illive/images/mobile/banner/dg-old.png\",\n" +
                    "      \"redirection\": \"il-gold\"\n" +
                    "    }\n" +
                    "  ],\n" +
                    "  \"dynamic_cdn_banners_new\": [\n" +
                    "    {\n" +
                    "      \"image\": \"https://cdn.lender-app.example/illive/images/mobile/banner/anq-old.png\",\n" +
                    "      \"redirection\": \"ext_https://partner-link.example/Avakj/rlbgb/tnu8\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"image\": \"https://cdn.lender-app.example/illive/images/mobile/banner/dg-old.png\",\n" +
                    "      \"redirection\": \"il-gold\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"image\": \"https://cdn.lender-app.example/illive/images/mobile/banner/rezerv_cash.png\",\n" +
                    "      \"redirection\": \"fldg\"\n" +
                    "    }\n" +
                    "  ],\n" +
                    "  \"moreSectionList\": [\n" +
                    "    {\n" +
                    "      \"id\": 0,\n" +
                    "      \"title\": \"Track Your Application\",\n" +
                    "      \"custom_image\": \"\",\n" +
                    "      \"redirection\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 4,\n" +
                    "      \"title\": \"Terms & Conditions\",\n" +
                    "      \"custom_image\": \"\",\n" +
                    "      \"redirection\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 5,\n" +
                    "      \"title\": \"Privacy Policy\",\n" +
                    "      \"custom_image\": \"\",\n" +
                    "      \"redirection\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 6,\n" +
                    "      \"title\": \"Consent Withdrawal\",\n" +
                    "      \"custom_image\": \"\",\n" +
                    "      \"redirection\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 7,\n" +
                    "      \"title\": \"Lender Contacts\",\n" +
                    "      \"custom_image\": \"\",\n" +
                    "      \"redirection\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 8,\n" +
                    "      \"title\": \"Grievance Details\",\n" +
                    "      \"custom_image\": \"\",\n" +
                    "      \"redirection\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 9,\n" +
                    "      \"title\": \"Contact Us\",\n" +
                    "      \"custom_image\": \"\",\n" +
                    "      \"redirection\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 10,\n" +
                    "      \"title\": \"About\",\n" +
                    "      \"custom_image\": \"\",\n" +
                    "      \"redirection\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 11,\n" +
                    "      \"title\": \"Rate Our App\",\n" +
                    "      \"custom_image\": \"\",\n" +
                    "      \"redirection\": \"\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 12,\n" +
                    "      \"title\": \"Logout\",\n" +
                    "      \"custom_image\": \"\",\n" +
                    "      \"redirection\": \"\"\n" +
                    "    }\n" +
                    "  ]\n" +
                    "}"
        } else {
            RemoteConfigManager.getInstance().homeConfig
        }
        // A malformed remote string throws JSONException here, and initialization's outer catch
        // absorbs it.
        return JSONObject(carouselData)
    }

    /**
     * Runs only when a deeplink resolves to no intent. The Play Core query is asynchronous. The
     * dialog appears only if an update is available and the flexible type is allowed. No failure
     * listener is registered, so a failed query shows nothing.
     */
    private fun checkForUpdate() {
        val appUpdateManager = AppUpdateManagerFactory.create(rootView.context)
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                if (info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    AlertDialogHelper.showCancelableDialog(
                        rootView.context,
                        false,
                        "New version of app is available",
                        "Unlock new features and enhanced performance with this version.",
                        "Update",
                        "cancel",
                        object : AlertDialogHelper.DialogResultCallback {
                            // Confirming opens a store page through an ACTION_VIEW intent instead
                            // of starting an in-app update flow.
                            override fun dialogResultOk() {
                                rootView.context.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID")
                                    )
                                )
                            }

                            // Cancelling only closes the dialog; the update is not offered again
                            // until another unresolved deeplink click.
                            override fun dialogResultCancel() {}
                        })
                }
            }
        }
    }

    /**
     * Returns the value itself when it is listed and null otherwise, so callers use it as a
     * membership test. A missing FLDG_Ids key or a non-numeric entry is caught here and also
     * yields null.
     */
    private fun getFLDGIdsIfExists(currentValue: Int): Int? {
        try {
            val fldgIdsJsonArray = genConfig.getJSONArray("FLDG_Ids")
            if (fldgIdsJsonArray != null && fldgIdsJsonArray.length() > 0) {
                for (i in 0 until fldgIdsJsonArray.length()) {
                    if (fldgIdsJsonArray.getInt(i) == currentValue) {
                        return currentValue
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return null
    }

    // "ext_" opens the browser, "int_" the in-app web view, anything else is handled as a deeplink
    private fun manageWidgetClicks(source: String) {
        // Source is filled only in the two URL branches; deeplink clicks are tracked with empty
        // params.
        val params = HashMap<String, Any>()
        // Only the prefix is removed before parsing; for example ext_u opens u in the browser and
        // logs u as Source.
        if (source.startsWith("ext_")) {
            val formattedSource = source.removePrefix("ext_")
            params["Source"] = formattedSource
            rootView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(formattedSource)))
        } else if (source.startsWith("int_")) {
            val formattedSource = source.removePrefix("int_")
            params["Source"] = formattedSource
            // The prefix-free URL goes to WebViewActivityPL under the loadUrl extra, and the
            // inherited activity plays the slide-up transition.
            rootView.context.startActivity(Intent(rootView.context, WebViewActivityPL::class.java).apply {
                putExtra("loadUrl", formattedSource)
            })
            activity.overridePendingTransition(R.anim.slide_up_dialog, 0)
        } else {
            // When the context is not HomeActivityNew, nothing is opened, but the analytics event
            // below still fires.
            if (rootView.context is HomeActivityNew) {
                val deeplinkIntent =
                    DeeplinkHandler(rootView.context, source, rootView.context as HomeActivityNew)
                        .intent
                // A null intent from DeeplinkHandler triggers the update check instead of a
                // navigation.
                if (deeplinkIntent == null) {
                    checkForUpdate()
                } else {
                    rootView.context.startActivity(deeplinkIntent)
                }
            }
        }
        // Tracked for every click, whether or not an activity was started.
        Analytics.trackEvent("Banner_Clicked", params, rootView.context)
    }
}
