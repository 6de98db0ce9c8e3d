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
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.HomeRevamp.Activities.FragmentContainerActivity
import com.fenlanix.android.HomeRevamp.Model.HeaderOfferModel
import com.fenlanix.android.HomeRevamp.viewModel.HomeRenderViewModel
import com.fenlanix.android.HomeRevamp.widgets.ApplyProductsWIdget
import com.fenlanix.android.HomeRevamp.widgets.BannerSmallWidgetNew
import com.fenlanix.android.HomeRevamp.widgets.ILFooterWidget
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.ccStepper.CCStepperActivity
import com.fenlanix.android.creditReport.CRActivity
import com.fenlanix.android.login.ui.activity.LoginActivity
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.creditscoreapplication.ccnewhomepage.CreditCardDetailsResponse
import com.fenlanix.android.model.creditscoreapplication.ccnewhomepage.CreditCardDetailsResponseData
import com.fenlanix.android.model.creditscoreapplication.plnewhomepage.PersonalLoanDetailsResponse
import com.fenlanix.android.model.creditscoreapplication.plnewhomepage.PersonalLoanDetailsResponseData
import com.fenlanix.android.model.creditscoreapplication.tokennehomepage.TokenResponse
import com.fenlanix.android.plRevamp.PLActivity
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ApiConstants
import unnamed.AppUtils
import unnamed.BaseApiFragment
import unnamed.BroadcastManagerHelper
import unnamed.CrPrequalifiedWidget
import unnamed.Logger3
import unnamed.NetworkUtils2
import unnamed.OfferHeaderAdapter
import unnamed.RemoteConfigManager
import unnamed.SecureCcAdsWidget
import unnamed.PrefsUtil
import unnamed.ViewModelProviderFactory

/**
 * The Home tab: a row of header cards (pre-approved loans and cards, or the credit score) and the
 * home widgets below it, in the order that the "homeOrderJson" remote config gives.
 */
class HomeFragmentKt : BaseFragment(), HasAndroidInjector, OfferHeaderAdapter.OfferActionListener {

    /**
     * Lets other screens ask the host to reload the home data.
     */
    interface RefreshHome {
        fun refresh()
    }

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    val homeRenderViewModel: HomeRenderViewModel by activityViewModels { viewModelProvidersFactory }

    var rootView: View? = null
    private lateinit var scrollView: NestedScrollView
    private lateinit var topRecyclerView: RecyclerView
    private lateinit var widgetContainer: LinearLayout
    private val widgets = ArrayList<BaseApiFragment>()
    private var crPqWidget: CrPrequalifiedWidget? = null

    var topHomeList = ArrayList<HeaderOfferModel>()
    var plOffers: ArrayList<PersonalLoanDetailsResponseData>? = null
    var ccOffers: CreditCardDetailsResponseData? = null
    var bannerSmallWidgetNew: BannerSmallWidgetNew? = null
    var maxOffersPL = 3
    var maxOffersCC = 3
    var leadAvailable = 0
    private var tokenval: String? = null

    private val leadStatusFetched = MutableStateFlow(false)
    private val personalLoanFetched = MutableStateFlow(false)
    private val creditCardFetched = MutableStateFlow(false)

    /**
     * "homerefresh" reloads the offers, "homeRefreshAll" and "homerefreshui" redraw the widgets.
     */
    private val refreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "homerefresh") {
                loadOffers()
            } else {
                widgets.forEach { it.refreshWidget() }
            }
        }
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun getScreenName(): String = "HomeFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_home_kt, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialization(view)
    }

    override fun initialization(rootView: View) {
        scrollView = rootView.findViewById(R.id.home_scroll)
        topRecyclerView = rootView.findViewById(R.id.home_top_rv)
        widgetContainer = rootView.findViewById(R.id.home_widget_container)
        topRecyclerView.layoutManager = LinearLayoutManager(rootView.context, LinearLayoutManager.HORIZONTAL, false)
        rootView.findViewById<View>(R.id.ivHomeNotifications).setOnClickListener {
            startActivity(Intent(rootView.context, FragmentContainerActivity::class.java).putExtra("load_fragment", "notifications"))
        }
        rootView.findViewById<View>(R.id.ivHomeMore).setOnClickListener {
            findNavController().navigate(R.id.navigation_more)
        }

        // Header cards are rebuilt only when the lead status and both offer lists are known.
        viewLifecycleOwner.lifecycleScope.launch {
            combine(leadStatusFetched, personalLoanFetched, creditCardFetched) { a, b, c -> combine(a, b, c) }
                .collect(CombinedOffersCollector(this@HomeFragmentKt))
        }
        homeRenderViewModel.shouldScrollToTop().observe(viewLifecycleOwner) { scroll ->
            if (scroll == true) scrollView.smoothScrollTo(0, 0)
        }
        homeRenderViewModel.isHomeLoaded = true

        buildWidgets()
        loadOffers()

        val helper = BroadcastManagerHelper.getInstance(rootView.context)
        helper.registerReceiver(refreshReceiver, IntentFilter("homerefresh"))
        helper.registerReceiver(refreshReceiver, IntentFilter("homeRefreshAll"))
        helper.registerReceiver(refreshReceiver, IntentFilter("homerefreshui"))
    }

    override fun onResume() {
        super.onResume()
        // A report pulled since the section was made (from the home's Credit Report tile) fills it now.
        crPqWidget?.let { if (it.productIds.isEmpty()) it.bindViews(it.rootView) }
    }

    override fun onDestroyView() {
        BroadcastManagerHelper.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
        widgets.clear()
        super.onDestroyView()
    }

    /**
     * Widget ids in "HomeOrder": 1 apply products, 2 jackpot banner, 3 pre-qualified products,
     * 4 secured card ads, 5 partner footer. Unknown ids are skipped.
     */
    private fun buildWidgets() {
        widgetContainer.removeAllViews()
        widgets.clear()
        var json = RemoteConfigManager.getInstance().homeOrderJson
        if (json.isNullOrEmpty()) {
            json = "{\"HomeOrder\":[1,2,3,4,5]}"
        }
        val order: JSONArray = try {
            JSONObject(json).getJSONArray("HomeOrder")
        } catch (e: Exception) {
            Logger3.logError(e)
            JSONArray("[1,2,3,4,5]")
        }
        for (i in 0 until order.length()) {
            try {
                when (order.optInt(i)) {
                    1 -> addWidget(ApplyProductsWIdget(requireActivity(), null, i, screenName))
                    2 -> {
                        bannerSmallWidgetNew = BannerSmallWidgetNew(requireActivity(), i, screenName)
                        addWidget(bannerSmallWidgetNew!!)
                    }
                    3 -> crPqWidget = CrPrequalifiedWidget(widgetContainer, requireActivity())
                    4 -> addWidget(SecureCcAdsWidget(requireActivity()))
                    5 -> addWidget(ILFooterWidget(requireActivity()))
                }
            } catch (e: Exception) {
                // One widget failing to build leaves the others on screen.
                Logger3.logError(e)
            }
        }
    }

    private fun addWidget(widget: BaseApiFragment) {
        val view = widget.getView(widgetContainer)
        if (view.parent == null) {
            widgetContainer.addView(view)
        }
        widget.setUpObserver(homeRenderViewModel, viewLifecycleOwner)
        widgets.add(widget)
    }

    /**
     * Logged-in users get their offers (token first, then the PL and CC lists); guests see the
     * default header at once.
     */
    fun loadOffers() {
        plOffers = null
        ccOffers = null
        personalLoanFetched.value = false
        creditCardFetched.value = false
        leadStatusFetched.value = true
        val context = rootView?.context ?: return
        if (PrefsUtil.getInstance(context).isLoggedIn && NetworkUtils2.isConnected(context)) {
            val json = JSONObject()
            try {
                json.put("GUserId", PrefsUtil.getInstance(context).userGid)
            } catch (e: Exception) {
                Logger3.logError(e)
            }
            hitApiRequest(screenName, json, ApiConstants.TOKEN_ENDPOINT, TokenResponse::class.java)
        } else {
            personalLoanFetched.value = true
            creditCardFetched.value = true
        }
    }

    private fun offerRequest(): JSONObject {
        val prefs = PrefsUtil.getInstance(requireContext())
        val json = JSONObject()
        try {
            json.put(ApiConstants.USER_GID_KEY, prefs.userGid)
            json.put(ApiConstants.APP_VERSION_KEY, "7.5.0")
            json.put(ApiConstants.APP_CODE_KEY, 489)
            json.put(ApiConstants.CHANNEL_KEY, "3")
            json.put("D", "A")
            json.put(ApiConstants.MOBILE_KEY, prefs.userMobile)
            if (prefs.creditScore.isNotEmpty()) {
                json.put(ApiConstants.CREDIT_SCORE_KEY, prefs.creditScore)
            }
        } catch (e: Exception) {
            Logger3.logError(e)
        }
        return json
    }

    override fun onRequestSuccess(response: BaseResponse?) {
        when (response) {
            is TokenResponse -> {
                tokenval = response.data?.authToken
                hitApiRequestMicroService(screenName, offerRequest(), tokenval, ApiConstants.PL_DETAILS_ENDPOINT, PersonalLoanDetailsResponse::class.java)
                hitApiRequestMicroService(screenName, offerRequest(), tokenval, ApiConstants.CC_DETAILS_ENDPOINT, CreditCardDetailsResponse::class.java)
            }
            is PersonalLoanDetailsResponse -> {
                plOffers = response.data
                personalLoanFetched.value = true
            }
            is CreditCardDetailsResponse -> {
                ccOffers = response.data
                creditCardFetched.value = true
            }
        }
    }

    override fun onRequestError(msg: BaseResponse?) {
        // A failed call still lets the header show what is known.
        personalLoanFetched.value = true
        creditCardFetched.value = true
    }

    /**
     * The "Time To Refresh" card replaces the offers once the stored report is 25 days old, the
     * age at which the credit report screen fetches a new one.
     */
    fun refreshCrButtonView(): Boolean {
        val prefs = PrefsUtil.getInstance(requireContext())
        val called = prefs.crApiCallDate ?: 0L
        return prefs.isLoggedIn && called > 0L && AppUtils.daysSince(called) >= 25
    }

    fun getFeatures(offer: PersonalLoanDetailsResponseData): String {
        val parts = ArrayList<String>()
        if (!offer.interest_rate.isNullOrEmpty()) parts.add("Interest from " + offer.interest_rate + "%")
        if (offer.getMaxTenure() > 0) parts.add("Tenure up to " + offer.maxTenure + " months")
        return parts.joinToString(" | ")
    }

    fun getCardFeatures(data: CreditCardDetailsResponseData, index: Int): String {
        val card = data.cardDetails[index]
        val parts = ArrayList<String>()
        if (!card.joiningFeeUI.isNullOrEmpty()) parts.add("Joining fee " + card.joiningFeeUI)
        if (!card.anualFeeUI.isNullOrEmpty()) parts.add("Annual fee " + card.anualFeeUI)
        return parts.joinToString(" | ")
    }

    fun setupTopRecyclerView() {
        if (!isAdded) return
        topRecyclerView.adapter = OfferHeaderAdapter(requireContext(), topHomeList, this)
    }

    override fun onClick(item: HeaderOfferModel?) {
        if (item == null) return
        val context = requireContext()
        val intent: Intent = when {
            !PrefsUtil.getInstance(context).isLoggedIn -> Intent(context, LoginActivity::class.java)
            item.plItemModel != null -> Intent(context, PLActivity::class.java).putExtra("type", "PL")
            item.ccItemModel != null -> Intent(context, CCStepperActivity::class.java)
            else -> Intent(context, CRActivity::class.java)
        }
        intent.putExtra("utm_source", "Home_Header")
        startActivity(intent)
    }

    override fun onHeightChange(h: Int) {
        val params = topRecyclerView.layoutParams
        params.height = h
        topRecyclerView.layoutParams = params
    }

    /**
     * Passes an e-mail verification result on to the widgets.
     */
    fun onUpdate(statusCode: String?, intent: Intent?) {
        widgets.forEach { it.onUpdate(statusCode, intent) }
    }
}
