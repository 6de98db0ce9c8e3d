/*
 * Runs the gold purchase screen inside DigitalGoldActivity, from the price quote to payment. Each
 * network step first gets a token through requestToken, and its mode picks the next call:
 * landingMode fetches quotes, modeRefresh fetches today's price, modeInitial validates the order
 * and modeRetry sends the payin. Quote and price responses store the rate in the fragment's view
 * model and call setupBuyScreen. That builds the buy widget, banners and FAQ card and registers
 * the payment receiver. A submit re-fetches quotes with proceedToBreakdown set, the breakdown's
 * proceed validates the order, and a valid order opens Razorpay checkout. Order and payment data
 * are shared through static fields on DigitalGoldActivity.
 */
package com.fenlanix.android.digitalGold.fragment

import android.annotation.SuppressLint
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import com.fenlanix.android.digitalGold.models.ILGoldBuyQuotesResponse
import com.fenlanix.android.digitalGold.models.ILGoldDashboardResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import com.razorpay.Checkout
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import java.math.RoundingMode
import java.text.DecimalFormat
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.Analytics
import dagger.android.HasAndroidInjector
import unnamed.ApiKeys
import unnamed.BuyWidgetMode
import unnamed.ComponentServices
import unnamed.DgPriceBreakDownWidget
import unnamed.ErrorLogger2
import unnamed.FaqCardView
import unnamed.FormatUtils
import dagger.android.support.AndroidSupportInjection
import unnamed.GiftLimitChecker
import unnamed.GoldBuyWidget
import unnamed.GoldDashboardViewModel
import unnamed.GoldTrendsWidget
import unnamed.ILBuyGoldBinding
import unnamed.ILBuyGoldViewModel
import unnamed.ILBuyGoldViewModelHolder
import unnamed.JackpotBanner
import unnamed.NetworkUtils2
import unnamed.PopularAmountParser
import unnamed.PrefsUtil
import unnamed.PriceTimerBanner
import androidx.core.content.ContextCompat
import unnamed.RequestKeyProvider
import unnamed.DgScreen
import unnamed.SubmitListener
import unnamed.TransactionTab
import unnamed.UserSessionManager
import unnamed.ViewModelFactory
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import unnamed.ApiConstants
import androidx.lifecycle.Observer

class ILBuyGoldFragment : BaseFragment(), HasAndroidInjector, View.OnClickListener {
    /**
     * Turns the popular-amount strings from the landing data into the map handed to GoldBuyWidget.
     * See loadPopularList for where the strings come from.
     */
    private val popularParser = PopularAmountParser()
    private lateinit var binding: ILBuyGoldBinding
    private lateinit var buyGoldViewModel: ILBuyGoldViewModel
    /**
     * Supplies the argument keys, JSON field names, fixed values and broadcast actions used by
     * every request and navigation in the buy flow.
     */
    val buyKeys = RequestKeyProvider()
    private var faqWidget: FaqCardView? = null

    /**
     * Timer banner. The message observer sends countdown text to it only while it is visible. It
     * is hidden on a quote refresh, on a fresh price, and when new quotes arrive while no
     * breakdown is open.
     */
    private val priceCache = PriceTimerBanner()
    /**
     * The rounded amount from proceedWithQuotes. validateOrder prices the order from it and
     * getPayableAmount returns it. It stays 0.0 until the first breakdown.
     */
    private var pendingAmount: Double = 0.0
    /**
     * Set by refreshQuotes. The next setupBuyScreen then only pushes the new rate into the
     * existing widget and skips re-reading arguments. setupBuyScreen clears it again, but only
     * when the widget already exists and no reset is pending.
     */
    private var giftFlow: Boolean = false
    /**
     * Built on the first setupBuyScreen and rebuilt only when resetRequested is set. isInitialized
     * checks guard every read made before that.
     */
    private lateinit var dgBuyNewWidget: GoldBuyWidget
    /**
     * Created in onCreateView in BUY mode. The timer and quote updates reach it only while
     * isShowing() is true.
     */
    private lateinit var dgPriceBreakDown: DgPriceBreakDownWidget
    /**
     * Two-decimal rate text for the proceed analytics event. onViewCreated switches it to
     * RoundingMode.DOWN, so 6543.219 is logged as 6543.21.
     */
    private val rateFormat = DecimalFormat("#######.##", DigitalGoldActivity.decimalSymbols)
    /**
     * Weight text with at most four decimals for the validate-order request. Trailing zeros are
     * dropped, so 1.5 is sent as "1.5".
     */
    private val quantityFormat = DecimalFormat("#######.####", DigitalGoldActivity.decimalSymbols)
    /**
     * The weight read from the widget in proceedWithQuotes. validateOrder reuses it to recompute
     * the payable amount.
     */
    private var quantity: Double = 0.0
    /**
     * requestToken creates a new one for any mode other than landingMode and modeRefresh. Every
     * other path only dismisses whatever instance is left.
     */
    private var progressBar: FenlaNixProgressBarV2? = null


    /**
     * Parsed from the start-amount argument in onViewCreated.
     */
    private var startAmount: Int = 0
    /**
     * Token modes, matched by value in requestToken and TokenResponseHandler. landingMode starts
     * at 0 and must stay different from the other three, or one branch would shadow another in
     * both when blocks.
     */
    private var landingMode: Int = 0
    private val modeRetry: Int = 2
    private val modeRefresh: Int = 3
    private val modeInitial: Int = 1


    /**
     * orderId and paymentId come from the secondary payment broadcast, and buildPayinData sends
     * all three. callPayinApi clears them after any response and when there is no connection.
     */
    private var orderId: String? = null
    private var paymentId: String? = null
    private var paymentRef: String? = null

    /**
     * A copy of the quote's transactionRefNo, taken in validateOrder. It is empty when the quote
     * has none.
     */
    private var transactionRef: String = ""
    /**
     * Both are read from the landing data in setupBuyScreen. rewardsCampaign is passed to
     * GoldBuyWidget.
     */
    private var rewardsCampaign: Boolean = false
    private var scratchCardsMax: Int = 0
    /**
     * True when the short-form argument was "true". setupBuyScreen then leaves the shared price
     * timer unstarted.
     */
    private var openedFromArgs: Boolean = false
    /**
     * Set by the submit button before quotes are re-fetched, so that the quote response opens the
     * price breakdown. fetchBuyQuotes and fetchTodaysGoldPrice both clear it once they have
     * handled a response.
     */
    private var proceedToBreakdown: Boolean = false

    /* ---------- Banners ---------- */
    private var jackpotWidget: JackpotBanner? = null
    /**
     * The container that JackpotBanner, GoldBuyWidget, GoldTrendsWidget and FaqCardView are built
     * into. It is assigned in onCreateView, before any of them.
     */
    private lateinit var rootView: LinearLayout

    /**
     * Built once and rebuilt only on reset, like the FAQ card and the jackpot banner.
     */
    private var quickPayWidget: GoldTrendsWidget? = null


    @Inject
    lateinit var viewModelProvidersFactory: ViewModelFactory

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var prefsUtil: PrefsUtil

    @Inject
    lateinit var application: Application

    @Inject
    lateinit var userSessionManager: UserSessionManager

    @Inject
    lateinit var componentServices: ComponentServices


    /**
     * The amount argument, kept only when above 0.0. setupBuyScreen hands it to the widget once,
     * may auto-submit, and then sets it back to null.
     */
    private var rewardAmount: Double? = null
    private var rewardAmountText: String = ""

    /**
     * Activity-scoped. Within one activity it is the same GoldDashboardViewModel instance that
     * IlGoldDashboardFragment gets through activityViewModels. It feeds GoldTrendsWidget.
     */
    private val goldTrendsViewModel: GoldDashboardViewModel by activityViewModels()

    private val screenTitle: String = "Buy Gold"
    private var minBuyAmount: String = ""
    /**
     * Limits the automatic reward submit to one per fragment instance.
     */
    private var retryCount = 0
    /**
     * While false, onDestroyView unregisters the payment receiver.
     */
    private var keepReceiver = false
    private lateinit var buyGoldReceiver: BroadcastReceiver
    /**
     * Refilled by loadPopularList on every setupBuyScreen call, before the widget is built.
     */
    private lateinit var popularList: HashMap<Int, String>
    /**
     * Default daily limit. It is replaced by the dashboard's txnlimitperday whenever
     * DigitalGoldActivity.dashboardData is set.
     */
    private var transactionLimitPerDay: Double = 180000.0

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun getScreenName(): String {
        return "IL_BUY_GOLD"
    }

    /**
     * Injection comes before super.onCreate, so the injected factory and preferences exist before
     * onCreateView builds the view model and widgets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater rather than the parameter, then wires up
        // the view model, the breakdown widget and rootView in one pass.
        return ILBuyGoldBinding.inflate(layoutInflater, container, false).also {
            this.binding = it
            // The view model is scoped to this fragment. A rate it holds survives view recreation
            // while the fragment sits on the back stack, which lets onViewCreated skip the
            // network.
            buyGoldViewModel = ViewModelProvider(
                this,
                viewModelProvidersFactory
            )[ILBuyGoldViewModel::class.java]
            dgPriceBreakDown = DgPriceBreakDownWidget(
                it.root.context,
                BuyWidgetMode.BUY.option
            )
            rootView = it.containerBuyGold

        }.root
    }


    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached before any request starts, so later responses and timer ticks
        // reach the widget.
        initObserver()
        // rateFormat rounds down only from here on. It is read only in proceedWithQuotes, which
        // runs later.
        rateFormat.roundingMode = RoundingMode.DOWN


        // Marks the buy screen as current and sets the toolbar title and status bar. The host must
        // be DigitalGoldActivity, since these casts fail for any other activity.
        DigitalGoldActivity.currentScreen = DgScreen.BUY.value
        (binding.root.context as DigitalGoldActivity).showToolbarTitle(screenTitle)
        (binding.root.context as DigitalGoldActivity).showOrHide(false)
        (requireActivity() as DigitalGoldActivity).applyStatusBarColor(R.color.yellow_FFF9E6, true)
        if (arguments != null) {
            if (requireArguments().containsKey(buyKeys.argStartAmount)) {
                // A missing or empty value gives 0, e.g. "" becomes 0 and "500" becomes 500. Text
                // such as "50.5" throws NumberFormatException.
                startAmount =
                    (requireArguments().getString(buyKeys.argStartAmount) ?: "0").ifEmpty { "0" }
                        .toInt()
            }
            // Bundle.getDouble returns 0.0 for a missing key, so only a positive amount becomes
            // rewardAmount.
            if (requireArguments().containsKey(buyKeys.argAmount) &&
                requireArguments().getDouble(buyKeys.argAmount) > 0.0
            ) {
                rewardAmount = requireArguments().getDouble(buyKeys.argAmount)
            }
        }
        // The first match wins. A short-form flag of "true" (any case) fetches today's price, a
        // matching origin fetches quotes, and a cached rate value above 0.0 builds the screen at
        // once. Everything else fetches quotes.
        if (arguments != null && requireArguments().containsKey(buyKeys.argOpenShortForm) &&
            requireArguments().getString(buyKeys.argOpenShortForm).equals("true", true)
        ) {
            openedFromArgs = true
            // modeRefresh shows no progress dialog, and the token leads to fetchTodaysGoldPrice.
            requestToken(modeRefresh)
        } else if (arguments != null && requireArguments().containsKey(buyKeys.argOrigin) &&
            requireArguments().getString(buyKeys.argOrigin).equals(buyKeys.originValue, true)
        ) {
            requestToken(landingMode)
        } else if (buyGoldViewModel.goldRateLiveData.value != null &&
            buyGoldViewModel.goldRateLiveData.value!! > 0.0
        ) {
            // Builds the screen from the rate the fragment's view model still holds, with no token
            // or quote request.
            setupBuyScreen()
        } else {
            requestToken(landingMode)
        }

    }

    @SuppressLint("SetTextI18n")


    private fun initObserver() {
        // On the first emission the widget may not exist yet. setupBuyScreen then builds it with
        // the current rate instead.
        buyGoldViewModel.goldRateLiveData.observe(viewLifecycleOwner) {
            if (it != null && this::dgBuyNewWidget.isInitialized) {
                dgBuyNewWidget.setAmount(it)
            }
        }
        // Sends each timer message to the timer banner and to the open breakdown. Either one, both
        // or neither may receive it.
        buyGoldViewModel.message.observe(viewLifecycleOwner) {
            if (priceCache.isVisible()) priceCache.updateTimer(it)
            if (this::dgPriceBreakDown.isInitialized && dgPriceBreakDown.isShowing()) dgPriceBreakDown.updateTimer(
                it
            )
        }
        // The holder's shared timer text is passed through this view model's message, which the
        // observer above consumes.
        ILBuyGoldViewModelHolder.timerText.observe(viewLifecycleOwner) { status ->
            buyGoldViewModel.setMessage(status)
        }

        // When the shared countdown ends, the timer is cancelled and reset before quotes are
        // re-fetched, so the next setupBuyScreen can start it again.
        ILBuyGoldViewModelHolder.timerFinished.observe(viewLifecycleOwner) { status ->
            if (status) {
                stopPriceTimer()
                refreshQuotes()

            }
        }
    }


    /**
     * Posts the quote request. On success it stores the quotes and rate, then opens the breakdown,
     * refreshes an open one or hides the timer banner, and rebuilds the screen through
     * setupBuyScreen.
     */
    private fun fetchBuyQuotes(authToken: String) {
        if (NetworkUtils2.isConnected(context)) {
            val url = ApiKeys.DG_BUY_QUOTES
            // The body carries the source, the user and customer ids, the stored auth token, the
            // activity's session id and reference, the device id, and fixed product and platform
            // values. The gold user id and customer id are repeated in the data block.
            val jsonObject = JSONObject()
            jsonObject.put(buyKeys.keySource, buyKeys.sourceValue)
            jsonObject.put("GUserId", prefsUtil.goldUserId())
            jsonObject.put(buyKeys.keyCustomerId, prefsUtil.customerId())
            jsonObject.put(buyKeys.keyAuthToken, prefsUtil.authToken())
            jsonObject.put(buyKeys.keyDgSessionId, DigitalGoldActivity.dgSessionId)
            jsonObject.put(buyKeys.keyDgSessionRef, DigitalGoldActivity.dgSessionRef)
            jsonObject.put(buyKeys.keyDeviceId, prefsUtil.deviceId())
            jsonObject.put(buyKeys.keyProductId, 489)
            jsonObject.put(buyKeys.keyPlatform, "3")
            val buyGoldStateJsonObject = JSONObject().apply {
                put("GUserId", prefsUtil.goldUserId())
                put(buyKeys.keyUserId, prefsUtil.customerId())
            }

            jsonObject.put(buyKeys.keyData, buyGoldStateJsonObject)

            buyGoldViewModel.hitGetGoldBuyQuotesApi(getScreenName(), authToken, url, jsonObject)
                .observe(viewLifecycleOwner) {
                    // A response counts only when info.status is 100 and data is present.
                    // preTaxAmount must be numeric text, because it becomes the screen rate.
                    if (it != null && it.info != null && it.info.status == 100 && it.data != null) {
                        buyGoldViewModel.setBuyQuotesData(it.data!!)
                        buyGoldViewModel.goldRateLiveData.setValue(
                            it.data?.preTaxAmount?.trim()!!.toDouble()
                        )
                        // Dismisses any dialog left by a modeInitial or modeRetry call. Quote
                        // loads start none of their own.
                        progressBar?.dismiss()

                        // proceedToBreakdown is still true while setupBuyScreen runs below. That
                        // stops it from overwriting these quotes and this rate with the ones
                        // passed as arguments. The flag is cleared only after that call.
                        if (proceedToBreakdown) proceedWithQuotes(it.data!!)
                        else if (this::dgPriceBreakDown.isInitialized && dgPriceBreakDown.isShowing()) {
                            dgPriceBreakDown.updateQuotes(it.data!!)
                        } else priceCache.hide()


                        setupBuyScreen()

                    } else {
                        // Any other response shows its message, or "Something went Wrong", and
                        // closes the screen on OK. It logs DG_Error with the message cut to 50
                        // characters, so an 80-character message keeps its first 50.
                        progressBar?.dismiss()
                        AlertDialogHelper.showOkDialog(
                            binding.root.context,
                            "Alert",
                            it?.info?.message ?: "Something went Wrong",
                            "ok"
                        ) { (requireActivity() as DigitalGoldActivity).closeScreen() }


                        Analytics.logEvent(
                            "DG_Error",
                            hashMapOf<String, Any?>().apply {
                                put(
                                    "error_message",
                                    (it?.info?.message ?: "Something went Wrong").substring(
                                        0,
                                        if ((it?.info?.message
                                                ?: "Something went Wrong").length > 50) 50
                                        else (it?.info?.message
                                            ?: "Something went Wrong").length
                                    )
                                )
                                put("source_url", FormatUtils().stripBaseUrl(url))
                                put("error_code", it?.info?.status ?: "no code")
                                put("response", it?.toString() ?: "response is null")
                            })
                    }
                    // Cleared on failure too, so a later quote refresh does not open the breakdown
                    // unasked.
                    if (proceedToBreakdown) proceedToBreakdown = false

                }
        } else {
            // Without a connection the dialog pops this screen off the back stack instead of
            // calling closeScreen.
            progressBar?.dismiss()
            AlertDialogHelper.showOkDialog(
                binding.root.context,
                "Alert",
                getString(R.string.internet_connectivity_error_msg),
                "ok"
            ) { findNavController().popBackStack() }
        }
    }


    /**
     * Runs after every successful quote or price response, and from onViewCreated when a rate is
     * cached, so repeated calls must be harmless. Widgets and banners are built on first use or
     * when resetRequested is set, and resetRequested is cleared at the end.
     */
    private fun setupBuyScreen() {
        // The receiver object is created once, but registration runs on every call.
        registerBuyReceiver()
        Analytics.logEvent("DG_Buy_Landed", hashMapOf<String, Any>())

        // Drops any buy or gift request waiting on DigitalGoldActivity each time this screen is
        // set up.
        DigitalGoldActivity.pendingBuyRequest = null
        DigitalGoldActivity.pendingGiftRequest = null
        // Starts the shared countdown whose ticks and end are handled in initObserver.
        if (!openedFromArgs) ILBuyGoldViewModelHolder.start()
        // Any failure reading buy_min_amount gives "50.0".
        minBuyAmount = try {
            DigitalGoldActivity.dgLandingData.getString("buy_min_amount")
        } catch (e: Exception) {
            "50.0"
        }
        // Only a JSONException falls back to "2000". Any other exception from this read is not
        // caught here.
        rewardAmountText = try {
            DigitalGoldActivity.dgLandingData
                .getString("dg_assured_gold_reward")
        } catch (ex: JSONException) {
            "2000"
        }
        // Refreshed before the widget is built, because the widget takes the map at construction.
        popularList = loadPopularList()
        // On any failure while reading the campaign or jackpot fields, the shared landing data on
        // DigitalGoldActivity is replaced with DEFAULT_SPLASH_JSON for every later reader. The
        // campaign values are then re-read, giving rewardsCampaign true and scratchCardsMax 100.
        try {
            // A missing key throws JSONException, and a non-numeric scratch count throws
            // NumberFormatException.
            rewardsCampaign = DigitalGoldActivity.dgLandingData.getBoolean("buy_rewards_campaign")
            scratchCardsMax = DigitalGoldActivity.dgLandingData.getString("dg_max_scratch_cards").toInt()
            // The jackpot banner is built once per fragment unless a reset was requested. An empty
            // message leaves it unbuilt, so the next call tries again.
            if (jackpotWidget == null || resetRequested) {

                val text = DigitalGoldActivity.dgLandingData.getString("buy_jackpot_tickets_msg")
                val imgUrl = DigitalGoldActivity.dgLandingData.getString("buy_jackpot_tickets_image")
                if (!text.isNullOrEmpty()) {
                    jackpotWidget = JackpotBanner(rootView, text, imgUrl)
                }
            }
        } catch (ignore: Exception) {
            DigitalGoldActivity.dgLandingData = JSONObject(DEFAULT_SPLASH_JSON)
            rewardsCampaign = DigitalGoldActivity.dgLandingData
                .getBoolean("buy_rewards_campaign")
            scratchCardsMax = DigitalGoldActivity.dgLandingData.getString("dg_max_scratch_cards")
                .toInt()
            if (jackpotWidget == null || resetRequested) {
                val text = DigitalGoldActivity.dgLandingData.getString("buy_jackpot_tickets_msg")
                val imgUrl = DigitalGoldActivity.dgLandingData.getString("buy_jackpot_tickets_image")
                if (!text.isNullOrEmpty()) {
                    jackpotWidget = JackpotBanner(rootView, text, imgUrl)
                }
            }
        }
        if (DigitalGoldActivity.dashboardData != null) {
            // The dashboard's daily limit text replaces the 180000.0 default, parsed by
            // FormatUtils.parseAmount.
            transactionLimitPerDay =
                FormatUtils().parseAmount(DigitalGoldActivity.dashboardData!!.txnlimitperday!!)
        }

        // Rate and quote arguments are applied only on a plain setup. A refresh sets giftFlow and
        // a submit sets proceedToBreakdown, and both already hold newer data than the arguments.
        if (!giftFlow && arguments != null && !proceedToBreakdown) {
            if (requireArguments().containsKey(buyKeys.argGoldRate)
            ) {
                buyGoldViewModel.goldRateLiveData
                    .setValue(
                        requireArguments().getDouble(
                            buyKeys.argGoldRate
                        )
                    )
            }

            if (requireArguments().containsKey(buyKeys.argQuotes)) {
                val quoteData =
                    requireArguments().getString(buyKeys.argQuotes)

                // Quotes arrive as a JSON string of ILGoldBuyQuotesResponseData. They are parsed
                // with Gson before being stored in the view model.
                val tempRes = Gson().fromJson(
                    quoteData,
                    ILGoldBuyQuotesResponse.ILGoldBuyQuotesResponseData::class.java
                )
                buyGoldViewModel.setBuyQuotesData(tempRes)
            }
        }

        // An existing widget is kept, and after a refresh it only gets the current rate. Otherwise
        // a new GoldBuyWidget is built with the rate (0.0 if none), daily limit, minimum amount,
        // campaign flag, eligibility data and popular amounts.
        if ((this::dgBuyNewWidget.isInitialized && !resetRequested)) {
            if (giftFlow) {
                giftFlow = false
                dgBuyNewWidget.setAmount((buyGoldViewModel.goldRateLiveData.value ?: 0.0))


            }
        } else dgBuyNewWidget = GoldBuyWidget(
            viewLifecycleOwner,
            rootView,
            (buyGoldViewModel.goldRateLiveData.value ?: 0.0),
            transactionLimitPerDay,
            null,
            object : SubmitListener {
                override fun clickedSubmitBtn() {
                    // The click can arrive after the fragment is detached. Then nothing happens.
                    if (isAdded) {

                        // Outside the short form, a user with no dashboard data or with
                        // IsKYCVerified other than 0 goes through the limit check and the
                        // breakdown. Every other case is sent to the short form with the entered
                        // amount.
                        if (arguments == null ||
                            !requireArguments().containsKey(buyKeys.argOpenShortForm) ||
                            !requireArguments().getString(buyKeys.argOpenShortForm)
                                .equals("true", true)
                        ) {
                            val userInfo = DigitalGoldActivity.dashboardData
                            if (userInfo == null || userInfo.IsKYCVerified != 0) {
                                val requestUserInfo =
                                    ILGoldDashboardResponse.ILGolddashboardResponseData()

                                // Without dashboard data, the check gets placeholder figures:
                                // ybuytxn and yselltxn of 0.0 and a txnlimitperday of "180000".
                                if (DigitalGoldActivity.dashboardData == null) {
                                    requestUserInfo.ybuytxn = 0.0
                                    requestUserInfo.yselltxn = 0.0
                                    requestUserInfo.txnlimitperday = "180000"
                                }
                                // The limit is checked against the amount currently entered in
                                // the buy widget.
                                if (!GiftLimitChecker.checkTransactionLimit(
                                        binding.root.context,
                                        dgBuyNewWidget.getAmountText().toDouble(),
                                        DigitalGoldActivity.dashboardData ?: requestUserInfo,
                                        findNavController(),
                                        isAdded,
                                        true
                                    )
                                ) {
                                    // Only a false result from checkTransactionLimit continues.
                                    // Quotes are re-fetched with proceedToBreakdown set, and their
                                    // response opens the price breakdown.
                                    proceedToBreakdown = true
                                    requestToken(landingMode)
                                }
                                // Returns in both cases, so the short-form navigation below is
                                // never reached from this branch.
                                return
                            }
                        }
                        // Makes the next setupBuyScreen, on return from the short form, rebuild
                        // the widget, banners and FAQ card.
                        resetRequested = true
                        // The short form gets the BUY tab and the widget's current amount, parsed
                        // as Double.
                        val bundle = Bundle().apply {
                            putInt(buyKeys.argTransactionTab, TransactionTab.BUY.value)
                            putDouble(
                                buyKeys.argAmount,
                                dgBuyNewWidget.getAmountText().toDouble()
                            )
                        }
                        findNavController().navigate(
                            R.id.il_gold_shortForm, bundle
                        )
                    }
                }
            },
            minBuyAmount.ifEmpty { "10" }.toDouble(),
            rewardsCampaign,
            0,
            DigitalGoldActivity.eligibilityData,
            popularList
        )

        // The trend card follows the same build-once-unless-reset rule as the jackpot banner. Its
        // two null arguments are passed as they stand.
        if (quickPayWidget == null || resetRequested) quickPayWidget = GoldTrendsWidget(
            goldTrendsViewModel, viewLifecycleOwner, rootView, null, null
        )
        if (faqWidget == null || resetRequested) faqWidget =
            FaqCardView(
                rootView,
                0,
                object : SubmitListener {
                    override fun clickedSubmitBtn() {
                        // Requests a rebuild on return from the FAQ screen.
                        resetRequested = true
                        findNavController().navigate(R.id.il_faq_screen)
                    }
                })


        // With a reward amount, the widget submits itself after 300 ms. This happens at most once
        // per fragment instance, and never when the activity's entry point contains
        // "Get_More_Tickets".
        if (rewardAmount != null && retryCount < 1) {
            val entrySource = (binding.root.context as DigitalGoldActivity).entryPoint
            if (!entrySource.contains("Get_More_Tickets")) {
                retryCount++

                Handler(Looper.myLooper()!!).postDelayed({
                    // Runs on the current thread's looper. By then the amount below has already
                    // been set.
                    dgBuyNewWidget.submitIfValid()
                }, 300L)
            }
        }

        // The amount is set now, before the delayed submit runs. It is then cleared, so later
        // setupBuyScreen calls do not apply it again.
        if (rewardAmount != null) {
            dgBuyNewWidget.setAmount(rewardAmount!!)
            rewardAmount = null
        }
        (binding.root.context as DigitalGoldActivity).hideProgressBar()

        // Cleared last, so every reset check above still saw the request.
        resetRequested = false



    }


    /* ---------------- UI state ----------------*/
    private var resetRequested = false


    /* ---------------- Helpers ----------------*/
    fun stopPriceTimer() {
        // Called when the shared timer ends and from onDestroyView. Only the onDestroyView call
        // catches exceptions and prints them.
        ILBuyGoldViewModelHolder.cancel()
        ILBuyGoldViewModelHolder.reset()
    }

    /**
     * Reads the amount and weight from the widget and the rate from the quotes. It stores
     * pendingAmount and quantity for validateOrder, logs DG_BUY_Proceed and opens the breakdown.
     * Amount or weight text that is not numeric throws NumberFormatException.
     */
    fun proceedWithQuotes(quotes: ILGoldBuyQuotesResponse.ILGoldBuyQuotesResponseData) {
        val price = quotes.preTaxAmount!!.toDouble()
        quantity = dgBuyNewWidget.getWeightText().toDouble()
        // FormatUtils.roundUpPrice derives the amount from the entered amount, the weight and the
        // quote's pre-tax rate. The result is what the breakdown shows and what validateOrder
        // starts from.
        pendingAmount = FormatUtils().roundUpPrice(
            dgBuyNewWidget.getAmountText().toDouble(),
            dgBuyNewWidget.getWeightText().trim().toDouble(),
            quotes.preTaxAmount!!.trim().toDouble()
        )
        Analytics.logEvent(
            "DG_BUY_Proceed",
            hashMapOf<String, Any?>().apply {
                put("Amount", pendingAmount)
                put("Quantity", quantity)
                put("Rate_per_mg", rateFormat.format(price))

            })

        showPriceBreakDown(pendingAmount, quantity, quotes)
    }

    /**
     * Builds the payin data block from the order stored by validateOrder and the ids from the
     * payment broadcast. DigitalGoldActivity.validateOrderData must still be set, because the
     * quantity and amounts are unwrapped with !!.
     */
    fun buildPayinData(): JSONObject {
        // Rounds down to two decimals, so a total of "1234.567" is sent as "1234.56".
        val decimalFormat = DecimalFormat("#######.##", DigitalGoldActivity.decimalSymbols).apply {
            roundingMode = RoundingMode.DOWN
        }

        val orderDetailsObject = JSONObject().apply {
            put(buyKeys.keyUserId, prefsUtil.customerId())
            put(buyKeys.keyPaymentDetails, JSONObject().apply {
                put(buyKeys.keyOrderId, orderId)
                put(buyKeys.keyPaymentId, paymentId)
                put(buyKeys.keyPaymentRef, paymentRef)
                put(buyKeys.keyPaymentAmount, DigitalGoldActivity.validateOrderData?.orderId?.total_amount)
            })
            put(buyKeys.keyQuoteId, DigitalGoldActivity.validateOrderData?.quoteId)
            put(buyKeys.keyCreatedAt, DigitalGoldActivity.validateOrderData?.orderId?.created_at)
            put(
                buyKeys.keyQuantity,
                DigitalGoldActivity.validateOrderData?.orderId?.quantity!!.trim().toDouble()
            )
            put(
                buyKeys.keyTotalAmount,
                decimalFormat.format(
                    DigitalGoldActivity.validateOrderData?.orderId?.total_amount!!.trim().toDouble()
                )
            )
            put(
                buyKeys.keyPreTaxAmount,
                decimalFormat.format(
                    DigitalGoldActivity.validateOrderData?.orderId?.pre_tax_amount!!.trim().toDouble()
                )
            )
            put(buyKeys.keyBillingAddressId, DigitalGoldActivity.validateOrderData?.orderId?.billing_address_id)
            put(buyKeys.keyType, DigitalGoldActivity.validateOrderData?.type)
            put(buyKeys.keyOrderProcessId, DigitalGoldActivity.validateOrderData?.OrderProcessId)
            put(buyKeys.keyStatusFlag, 0)
            // The transaction reference comes from the view model's quotes, not from
            // validateOrderData.
            put(buyKeys.keyTransactionRefNo, buyGoldViewModel.buyQuotesData?.transactionRefNo)
        }

        return orderDetailsObject
    }

    /**
     * Reads popularList_JP from the landing data. On any failure it parses a four-entry list
     * instead: two rupee amounts and two gram weights.
     */
    fun loadPopularList(): HashMap<Int, String> {
        var arr: JSONArray
        try {
            arr = DigitalGoldActivity.dgLandingData.getJSONArray("popularList_JP")

        } catch (ignore: Exception) {
            arr = JSONArray()
            arr.put("₹ 50")
            arr.put("₹ 100")
            arr.put("1 gm")
            arr.put("10 gm")
        }
        return popularParser.parse(arr)
    }

    /**
     * Returns the amount computed in proceedWithQuotes, or 0.0 before any breakdown.
     */
    fun getPayableAmount(): Double {
        return pendingAmount
    }

    /**
     * Called when the shared timer ends. It hides the timer banner and sets giftFlow, so the quote
     * response only updates the rate of the existing widget and leaves it otherwise untouched.
     */
    fun refreshQuotes() {
        priceCache.hide()
        giftFlow = true
        requestToken(landingMode)
    }

    /**
     * Sends the payin for the order validated earlier. Success needs a transactionId nested in the
     * response and opens the payment-success screen. Anything else shows the pending-payment
     * dialog. Every outcome, and a missing connection, clears the payment ids and
     * DigitalGoldActivity.validateOrderData, so a second call has no order to send.
     */
    fun callPayinApi(token: String) {
        if (NetworkUtils2.isConnected(requireContext())) {
            val url = ApiKeys.DG_PAYIN
            val jsonObject = JSONObject()
            jsonObject.put(buyKeys.keySource, buyKeys.sourceValue)
            jsonObject.put("GUserId", prefsUtil.goldUserId())
            jsonObject.put(buyKeys.keyCustomerId, prefsUtil.customerId())
            jsonObject.put(buyKeys.keyAuthToken, prefsUtil.authToken())
            jsonObject.put(buyKeys.keyDgSessionId, DigitalGoldActivity.dgSessionId)
            jsonObject.put(buyKeys.keyDgSessionRef, DigitalGoldActivity.dgSessionRef)
            jsonObject.put(buyKeys.keyDeviceId, prefsUtil.deviceId())
            jsonObject.put(buyKeys.keyProductId, 489)
            jsonObject.put(buyKeys.keyPlatform, "3")
            // Built when the request is made, so the ids set by the broadcast receiver must
            // already be stored.
            jsonObject.put(buyKeys.keyData, buildPayinData())

            buyGoldViewModel.hitValidateOrderAndPayIn(getScreenName(), token, url, jsonObject)
                .observe(viewLifecycleOwner) {
                    if (it != null && it.info != null && it.info.status == 100 && it.data != null && it.data!!.data != null && it.data!!.data!!.transactionId != null
                    ) {
                        progressBar?.dismiss()
                        // The success screen gets the bought quantity ("0.0" when absent), the buy
                        // transaction type, the ticket count and whether it is above zero, and the
                        // activity's dgFlag as text.
                        val bundle = Bundle().apply {
                            putString(
                                buyKeys.argQuantity,
                                it.data!!.data!!.quantity
                                    ?: "0.0"
                            )
                            putString(buyKeys.argTransactionType, buyKeys.transactionTypeBuy)
                            putBoolean(
                                buyKeys.argHasRewards,
                                dgBuyNewWidget.getTicketCount() > 0
                            )
                            putString(
                                buyKeys.argDgFlag,
                                DigitalGoldActivity.dgFlag
                                    .toString()
                            )
                            putInt(
                                buyKeys.argRewardCount,
                                dgBuyNewWidget.getTicketCount()
                            )
                        }
                        findNavController().navigate(
                            R.id.action_il_gold_buy_to_il_payment_success,
                            bundle
                        )

                    } else {
                        progressBar?.dismiss()
                        val params = HashMap<String, Any>()
                        var amount =
                            (DigitalGoldActivity.validateOrderData?.orderId?.total_amount ?: "0.0")
                                .toDouble()
                        var quantity =
                            (DigitalGoldActivity.validateOrderData?.orderId?.quantity ?: "0.0")
                                .toDouble()


                        // The failure is logged with the message cut to 50 characters, the
                        // stripped URL, the status and the response text.
                        Analytics.logEvent(
                            "DG_Error",
                            hashMapOf<String, Any?>().apply {
                                put(
                                    "error_message",
                                    (it?.info?.message
                                        ?: "Something went Wrong").substring(
                                        0,
                                        if ((it?.info?.message
                                                ?: "Something went Wrong").length > 50) 50
                                        else (it?.info?.message
                                            ?: "Something went Wrong").length
                                    )
                                )
                                put("source_url", FormatUtils().stripBaseUrl(url))
                                put("error_code", it?.info?.status ?: "no code")
                                put("response", it?.toString() ?: "response is null")
                            })
                        // The quantity is formatted to at most four decimals and parsed back, so
                        // 0.25 stays 0.25 and 2.0 becomes "2" and then 2.0. Dismissing the dialog
                        // pops this screen.
                        FormatUtils().showPaymentPendingDialog(
                            requireActivity(),

                            DecimalFormat(
                                "#######.####",
                                DigitalGoldActivity.decimalSymbols
                            ).format(quantity).toString()
                                .ifEmpty { "0.0" }
                                .toDouble()
                        ) {
                            findNavController().popBackStack()
                        }
                    }
                    // Runs after either branch, inside the observer, so the ids are cleared only
                    // once the response has been handled.
                    orderId = null
                    paymentId = null
                    paymentRef = null
                    DigitalGoldActivity.validateOrderData = null
                }
        } else {
            progressBar?.dismiss()
            orderId = null
            paymentId = null
            paymentRef = null
            DigitalGoldActivity.validateOrderData = null
            AlertDialogHelper.showOkDialog(
                requireContext(),
                "Alert",
                getString(R.string.internet_connectivity_error_msg),
                "ok"
            ) { findNavController().popBackStack() }
        }
    }


    /**
     * Requests today's price. On success it takes the buy per-gram rate, hides the timer banner,
     * updates an existing widget and calls setupBuyScreen.
     */
    fun fetchTodaysGoldPrice(token: String) {
        if (NetworkUtils2.isConnected(context)) {
            val url = ApiKeys.DG_TODAYS_GOLD_PRICE

            //params
            val jsonObject = JSONObject()
            jsonObject.put(buyKeys.keySource, buyKeys.sourceValue)
            jsonObject.put("GUserId", prefsUtil.goldUserId())
            // Unlike the other requests, the customer id and auth token are sent blank, and the
            // data block carries the mobile number instead of the customer id.
            jsonObject.put(buyKeys.keyCustomerId, "")
            jsonObject.put(buyKeys.keyAuthToken, "")
            jsonObject.put(buyKeys.keyDgSessionId, DigitalGoldActivity.dgSessionId)
            jsonObject.put(buyKeys.keyDgSessionRef, DigitalGoldActivity.dgSessionRef)
            jsonObject.put(buyKeys.keyDeviceId, prefsUtil.deviceId())
            jsonObject.put(buyKeys.keyProductId, 489)
            jsonObject.put(buyKeys.keyPlatform, "3")

            val buyGoldStateJsonObject = JSONObject().apply {
                put("GUserId", prefsUtil.goldUserId())
                put(buyKeys.keyMobile, prefsUtil.mobileNumber())
            }

            jsonObject.put(buyKeys.keyData, buyGoldStateJsonObject)


            buyGoldViewModel.hitGetTodaysGoldPriceApi(getScreenName(), token, url, jsonObject)
                .observe(viewLifecycleOwner) {
                    if (it != null && it.info != null && it.info.status == 100 && it.data != null) {
                        // The buy per-gram rate becomes the screen rate and is also stored on
                        // DigitalGoldActivity.rateValue. Text that is not numeric throws.
                        val rate = it.data?.buy?.PerGram?.trim()!!.toDouble()
                        buyGoldViewModel.goldRateLiveData.setValue(rate)
                        DigitalGoldActivity.rateValue = rate
                        progressBar?.dismiss()


                        priceCache.hide()
                        // Pushes the rate at once when the widget exists. setupBuyScreen below
                        // builds the widget with this rate when it does not.
                        if (this::dgBuyNewWidget.isInitialized) {
                            dgBuyNewWidget.setAmount(rate)
                        }

                        setupBuyScreen()

                    } else {
                        progressBar?.dismiss()
                        // A failed response shows its message and closes the screen on OK.
                        AlertDialogHelper.showOkDialog(
                            binding.root.context,
                            "Alert",
                            it?.info?.message ?: "Something went Wrong",
                            "ok"
                        ) {
                            (requireActivity() as DigitalGoldActivity).closeScreen()
                        }


                        Analytics.logEvent(
                            "DG_Error",
                            hashMapOf<String, Any?>().apply {
                                put(
                                    "error_message",
                                    (it?.info?.message
                                        ?: "Something went Wrong").substring(
                                        0,
                                        50.coerceAtMost((it?.info?.message
                                            ?: "Something went Wrong").length)
                                    )
                                )
                                put("source_url", FormatUtils().stripBaseUrl(url))
                                put("error_code", it?.info?.status ?: "no code")
                                put("response", it?.toString() ?: "response is null")
                            })
                    }
                    if (proceedToBreakdown) proceedToBreakdown = false

                }
        } else {
            progressBar?.dismiss()
            AlertDialogHelper.showOkDialog(
                binding.root.context,
                "Alert",
                getString(R.string.internet_connectivity_error_msg),
                "ok"
            ) { findNavController().popBackStack() }
        }
    }


    /**
     * Gets a fresh token, then runs the call for the mode. Each call attaches a new observer to a
     * new LiveData from hitTokenApi. A null token only dismisses the progress dialog, with no
     * message. A mode that matches no branch does nothing once the token arrives.
     */
    fun requestToken(mode: Int) {
        if (NetworkUtils2.isConnected(context)) {
            // Progress is shown only for modes other than landingMode and modeRefresh, i.e. the
            // order and payin steps. Quote and price loads run without a dialog.
            if (mode != landingMode && mode != modeRefresh) {
                progressBar =
                    FenlaNixProgressBarV2(requireActivity(), false)
                progressBar?.show()
            }
            // the mode decides which API call follows once the token is available
            buyGoldViewModel.hitTokenApi()
                .observe(viewLifecycleOwner) { response ->
                    val token = response?.data?.authToken
                    if (token != null) {
                        when (mode) {
                            landingMode -> fetchBuyQuotes(token)
                            modeInitial -> validateOrder(token)
                            modeRetry -> callPayinApi(token)
                            modeRefresh -> fetchTodaysGoldPrice(token)
                        }
                    } else {
                        progressBar?.dismiss()
                    }
                }

        } else {
            // Without a connection the dialog pops this screen, and no token is requested.
            progressBar?.dismiss()
            AlertDialogHelper.showOkDialog(
                binding.root.context,
                "Alert",
                getString(R.string.internet_connectivity_error_msg),
                "ok"
            ) { findNavController().popBackStack() }
        }


    }

    /**
     * Validates the order against the stored quotes before payment. Without buyQuotesData it
     * returns at once and sends nothing. A complete response is stored in
     * DigitalGoldActivity.validateOrderData and opens checkout. Any other response shows a dialog
     * that closes the screen.
     */
    fun validateOrder(token: String) {
        if (NetworkUtils2.isConnected(context)) {
            val url = ApiKeys.DG_VALIDATE_ORDER
            val quotes = buyGoldViewModel.buyQuotesData ?: return
            //params
            val jsonObject = JSONObject()
            jsonObject.put(buyKeys.keySource, buyKeys.sourceValue)
            jsonObject.put("GUserId", prefsUtil.goldUserId())
            jsonObject.put(buyKeys.keyCustomerId, prefsUtil.customerId())
            jsonObject.put(buyKeys.keyAuthToken, prefsUtil.authToken())
            jsonObject.put(buyKeys.keyDgSessionId, DigitalGoldActivity.dgSessionId)
            jsonObject.put(buyKeys.keyDgSessionRef, DigitalGoldActivity.dgSessionRef)
            jsonObject.put(buyKeys.keyDeviceId, prefsUtil.deviceId())
            jsonObject.put(buyKeys.keyProductId, 489)
            jsonObject.put(buyKeys.keyPlatform, "3")
            val debugParamsObject = JSONObject().apply {
                // The billing address is sent blank and the rate type as "Q". Both values are used
                // as they stand.
                put(buyKeys.keyBillingAddressId, "")
                put(buyKeys.keyRateType, "Q")
                put(buyKeys.keyUserId, prefsUtil.customerId())
                val formatUtils = FormatUtils()
                // payable is rebuilt from pendingAmount and quantity with the quote's pre-tax
                // rate.
                val payable = formatUtils.roundUpPrice(
                    pendingAmount,
                    quantity,
                    quotes.preTaxAmount!!.trim().toDouble()
                )
                // tax holds payable plus the amount calculateGst returns for the quote's total tax
                // percent. It is what the request sends as the total amount.
                val tax = payable + formatUtils.calculateGst(
                    formatUtils.totalTaxPercent(quotes),
                    payable
                )
                // The weight sent is read from the widget again, not taken from quantity.
                val widgetQuantity = dgBuyNewWidget.getWeightText().trim().toDouble()
                // The quote's own total is sent beside the computed one, cut to at most two
                // decimals with the default rounding.
                put(
                    buyKeys.keyQuoteTotalAmount,
                    DecimalFormat(
                        "#######.##",
                        DigitalGoldActivity.decimalSymbols
                    ).format(quotes.totalAmount!!.trim().toDouble())
                )
                put(
                    buyKeys.keyTotalAmount,
                    tax
                )
                put(
                    buyKeys.keyQuantity,
                    quantityFormat.format(widgetQuantity)
                )
                put(buyKeys.keyTax1Perc, quotes.tax1Perc)
                put(buyKeys.keyTax2Perc, quotes.tax2Perc)
                put(buyKeys.keyQuoteId, quotes.quoteId)
                put(buyKeys.keyType, quotes.type)
                put(buyKeys.keyCreatedAt, quotes.createdAt)
                put(buyKeys.keyStatusFlag, 0)
                put(buyKeys.keyTransactionRefNo, quotes.transactionRefNo)
                put(buyKeys.keyPaymentMode, buyKeys.paymentModeValue)
            }
            // The reference is kept both on this fragment and on DigitalGoldActivity. A quote
            // without one stores an empty string.
            transactionRef = quotes.transactionRefNo ?: ""
            DigitalGoldActivity.transactionRefNo = quotes.transactionRefNo ?: ""
            jsonObject.put(buyKeys.keyData, debugParamsObject)

            buyGoldViewModel.hitValidateOrderAndExecuteAPi(getScreenName(), token, url, jsonObject)
                .observe(viewLifecycleOwner) {
                    if (it != null && it.info != null && it.info.status == 100 && it.data != null) {
                        progressBar?.dismiss()
                        // id, key, quoteId and the order total must all be non-empty before
                        // checkout opens. Otherwise the order-id error dialog below is shown.
                        if (!it.data!!.id.isNullOrEmpty() &&
                            !it.data!!.key.isNullOrEmpty() &&
                            !it.data!!.quoteId.isNullOrEmpty() &&
                            !it.data!!.orderId!!.total_amount.isNullOrEmpty()
                        ) {
                            DigitalGoldActivity.validateOrderData = it.data
                            val validatedOrder = DigitalGoldActivity.validateOrderData?.orderId
                            if (validatedOrder != null) {
                                // rate_per_mg on the stored order is overwritten with the current
                                // screen rate as text, so 6543.21 becomes "6543.21".
                                validatedOrder.rate_per_mg =
                                    buyGoldViewModel.goldRateLiveData.value!!.toString()
                            }
                            // The order total is converted to the smallest currency unit for
                            // checkout, e.g. "250.5" becomes 25050, rounded to the paisa (the
                            // floating-point product of "20.15" is 2014.99...).
                            val amount = Math.round(it.data!!.orderId!!.total_amount!!.toDouble() * 100).toInt()
                            openRazorpayCheckout(
                                it.data!!.id!!,
                                it.data!!.quoteId!!,
                                it.data!!.key!!,
                                amount
                            )
                            // Skips the order-id error dialog and log below.
                            return@observe
                        }
                        AlertDialogHelper.showOkDialog(
                            requireContext(),
                            "Alert",
                            "Unable to generate Order Id Please try again",
                            "ok"
                        ) { (requireActivity() as DigitalGoldActivity).closeScreen() }

                        // This log carries only the message and the stripped URL, with no error
                        // code or response text.
                        Analytics.logEvent(
                            "DG_Error",
                            hashMapOf<String, Any?>().apply {
                                put(
                                    "error_message",
                                    (it.info?.message
                                        ?: "Something went Wrong").substring(
                                        0,
                                        if ((it.info?.message
                                                ?: "Something went Wrong").length > 50) 50
                                        else (it.info?.message
                                            ?: "Something went Wrong").length
                                    )
                                )
                                put("source_url", FormatUtils().stripBaseUrl(url))
                            })
                    } else {
                        // A failed or empty response shows its message and closes the screen on
                        // OK.
                        progressBar?.dismiss()
                        AlertDialogHelper.showOkDialog(
                            binding.root.context,
                            "Alert",
                            it?.info?.message ?: "Something went Wrong",
                            "ok"
                        ) { (requireActivity() as DigitalGoldActivity).closeScreen() }


                        Analytics.logEvent(
                            "DG_Error",
                            hashMapOf<String, Any?>().apply {
                                put(
                                    "error_message",
                                    (it?.info?.message
                                        ?: "Something went Wrong").substring(
                                        0,
                                        if ((it?.info?.message
                                                ?: "Something went Wrong").length > 50) 50
                                        else (it?.info?.message
                                            ?: "Something went Wrong").length
                                    )
                                )
                                put("source_url", FormatUtils().stripBaseUrl(url))
                                put("error_code", it?.info?.status ?: "no code")
                                put("response", it?.toString() ?: "response is null")
                            })
                    }
                }
        } else {
            progressBar?.dismiss()
            AlertDialogHelper.showOkDialog(
                binding.root.context,
                "Alert",
                getString(R.string.internet_connectivity_error_msg),
                "ok"
            ) { findNavController().popBackStack() }
        }
    }

    /**
     * Creates the receiver once per fragment and registers it on the activity for the two payment
     * actions. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
     */
    fun registerBuyReceiver() {
        if (!this::buyGoldReceiver.isInitialized) buyGoldReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent != null) {
                    try {
                        // The checkout's success carries its order and payment ids, which the
                        // payin sends.
                        if (intent.action.equals(buyKeys.actionPaymentUpdateSecondary)) {
                            orderId = intent.getStringExtra(buyKeys.orderIdKey)
                            paymentId = intent.getStringExtra(buyKeys.paymentIdKey)
                        }
                        // A primary payment update whose type extra is 2 shows the pending-payment
                        // dialog for the validated quantity. It does so only while the fragment is
                        // added.
                        if (isAdded && intent.getIntExtra("type", 0) == 2 &&
                            intent.action.equals(buyKeys.actionPaymentUpdate)
                        ) {
                            val bundle = Bundle()
                            bundle.putString("from", "buy")
                            FormatUtils().showPaymentPendingDialog(
                                requireActivity(),

                                DecimalFormat(
                                    "#######.####",
                                    DigitalGoldActivity.decimalSymbols
                                ).format(
                                    (DigitalGoldActivity.validateOrderData?.orderId?.quantity
                                        ?: "0.0").toDouble()
                                ).toString()
                                    .ifEmpty { "0.0" }.toDouble()
                            ) {
                                findNavController().popBackStack()
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception while handling the intent is recorded to Crashlytics, and
                        // the pending-payment dialog is still shown.
                        FirebaseCrashlytics.getInstance().recordException(e)
                        FormatUtils().showPaymentPendingDialog(
                            requireActivity(),

                            DecimalFormat(
                                "#######.####",
                                DigitalGoldActivity.decimalSymbols
                            ).format(
                                (DigitalGoldActivity.validateOrderData?.orderId?.quantity
                                    ?: "0.0").toDouble()
                            ).toString()
                                .ifEmpty { "0.0" }.toDouble()
                        ) {
                            findNavController().popBackStack()
                        }
                    }
                }
            }
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(RequestKeyProvider().actionPaymentUpdate)
        intentFilter.addAction(RequestKeyProvider().actionPaymentUpdateSecondary)

        // The filter is copied into a new IntentFilter before registration. Its two actions come
        // from a fresh RequestKeyProvider.
        ContextCompat.registerReceiver(
            requireActivity(),
            buyGoldReceiver,
            IntentFilter(intentFilter), ContextCompat.RECEIVER_NOT_EXPORTED)

        ErrorLogger2.log("TestService", "buy register receiver")

    }


    /**
     * Opens Razorpay checkout for the validated order. amount must already be in the smallest
     * currency unit, as validateOrder computes it. This method does not receive the payment
     * result.
     */
    fun openRazorpayCheckout(orderId: String, quoteId: String, merchantKey: String, amount: Int) {
        // Preloads checkout with the application context, then sets the merchant key returned by
        // validate-order.
        Checkout.preload(application.applicationContext)
        val checkout = Checkout()
        checkout.setKeyID(merchantKey)
        try {
            val options = JSONObject()
            val display = JSONObject()
            val block = JSONObject()
            val hide = JSONArray()
            val wallet = JSONObject()
            val paylater = JSONObject()
            val card = JSONObject()
            val preferences = JSONObject()
            // The display config hides the wallet, pay-later and card methods and keeps
            // show_default_blocks set to "true".
            preferences.put("show_default_blocks", "true")
            wallet.put("method", "wallet")
            paylater.put("method", "paylater")
            card.put("method", "card")
            hide.put(wallet)
            hide.put(paylater)
            hide.put(card)



            block.put("hide", hide)
            block.put("preferences", preferences)
            display.put("display", block)

            options.put("name", "Northwind")
            options.put("description", "Payment for Gold Coin")
            options.put(
                "image",
                "https://cdn.example/newdashboard/images/il_signia_rp.svg"
            )
            options.put("theme.color", "#1976D2")
            options.put("currency", "INR")
            options.put("amount", amount)
            options.put("order_id", orderId)
            // Retry inside checkout is switched off.
            options.put("retry", JSONObject().apply {
                put("enabled", false)
                put("max_count", 0)
            })
            options.put("config", display)

            val prefill = JSONObject()
            prefill.put("email", prefsUtil.email())
            // The contact is the stored mobile number prefixed with "91", so 9876543210 becomes
            // 919876543210.
            prefill.put("contact", "91" + prefsUtil.mobileNumber())
            options.put("prefill", prefill)

            Analytics.logEventWithContext("razorpay_opened", requireContext())


            checkout.open(activity, options)
        } catch (e: Exception) {
            Toast.makeText(activity, "Error in payment: " + e.message, Toast.LENGTH_LONG).show()
            e.printStackTrace()
        }
    }

    /**
     * Shows the breakdown for the given amount, weight and quotes. Its proceed action requests a
     * token in modeInitial, which leads to validateOrder, but only while the fragment is added.
     */
    fun showPriceBreakDown(
        amount: Double,
        quantity: Double,
        quotes: ILGoldBuyQuotesResponse.ILGoldBuyQuotesResponseData
    ) {
        dgPriceBreakDown.show(
            amount,
            quantity,
            quotes,
            object : DgPriceBreakDownWidget.Listener {
                override fun onProceed() {
                    if (isAdded) requestToken(modeInitial)
                }
            }
        )
    }

    /**
     * On Android, unregistering a receiver that is not registered throws IllegalArgumentException.
     * Here it is caught and logged.
     */
    fun unregisterBuyReceiver() {
        if (this::buyGoldReceiver.isInitialized) {
            try {
                activity?.unregisterReceiver(buyGoldReceiver)

            } catch (e: Exception) {
                ErrorLogger2.log("TestService", "buy exception " + e.stackTraceToString())

            }
        }
        ErrorLogger2.log("TestService", "buy unregistered recivers")

    }


    /**
     * Stops the shared timer, removes this view's observers from the holder's LiveData and, unless
     * keepReceiver is set, unregisters the receiver.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            stopPriceTimer()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ILBuyGoldViewModelHolder.timerText.removeObservers(viewLifecycleOwner)
        ILBuyGoldViewModelHolder.timerFinished.removeObservers(viewLifecycleOwner)
        if (!keepReceiver) unregisterBuyReceiver()


    }

    //region Callbacks
    class PriceDataCallBack(private val modalClass: ILBuyGoldFragment) :
        FormatUtils.ItemSelectListener {
        /**
         * A positive value re-requests quotes through landingMode. Zero or less navigates to the
         * gold dashboard.
         */
        override fun onItemSelected(data: Double) {
            if (data > 0) {
                modalClass.requestToken(modalClass.landingMode)
            } else {
                modalClass.findNavController().navigate(R.id.il_gold_dashboard)
            }
        }
    }

    class AttachedpriceDataCallBack(private val modalClass: ILBuyGoldFragment) :
        FormatUtils.ItemSelectListener {
        /**
         * Same routing as PriceDataCallBack, but it does nothing once the fragment is no longer
         * added.
         */
        override fun onItemSelected(data: Double) {
            if (modalClass.isAdded) {
                if (data > 0) {
                    modalClass.requestToken(modalClass.landingMode)
                } else {
                    modalClass.findNavController().navigate(R.id.il_gold_dashboard)
                }
            }
        }
    }

    class GoldBalanceCallback(private val originalData: ILBuyGoldFragment) :
        FormatUtils.ItemSelectListener {
        /**
         * Same routing as PriceDataCallBack, with no isAdded check.
         */
        override fun onItemSelected(data: Double) {
            if (data > 0) {
                originalData.requestToken(
                    originalData.landingMode
                )
            } else {
                originalData.findNavController().navigate(R.id.il_gold_dashboard)
            }
        }
    }

    /**
     * Token callback for a mode. An invalid response dismisses the progress dialog, shows the
     * message with an OK that pops the screen, and logs DG_Error through trackEvent. A valid token
     * runs the same call per mode as requestToken.
     */
    class TokenResponseHandler(
        private val code: Int,
        private val goldFragmentInstance: ILBuyGoldFragment
    ) : (TokenResponse?) -> Unit {
        override fun invoke(token: TokenResponse?) {
            handleTokenResponse(token)
        }

        private fun handleTokenResponse(token: TokenResponse?) {
            // Valid only with status 100, data and a non-null authToken.
            if (token == null || token.info == null || token.info.status != 100 || token.data == null || token.data?.authToken == null) {
                goldFragmentInstance.progressBar?.dismiss()
                AlertDialogHelper.showOkDialog(
                    goldFragmentInstance.binding.root.context,
                    "Alert",
                    token?.info?.message ?: "Something went Wrong",
                    "ok"
                ) {
                    goldFragmentInstance.findNavController().popBackStack()
                }
                // Uses the same 50-character cut as the other error logs, with the JWT endpoint as
                // the source URL.
                val data = hashMapOf<String, Any>().apply {
                    this["error_message"] = (token?.info?.message
                        ?: "Something went Wrong").substring(
                        0,
                        if ((token?.info?.message
                                ?: "Something went Wrong").length > 50
                        ) 50 else (token?.info?.message ?: "Something went Wrong").length
                    )
                    this["source_url"] = FormatUtils().stripBaseUrl(ApiConstants.JWT_API_URL)
                    this["error_code"] = token?.info?.status ?: "no code"
                    this["response"] = token?.toString() ?: "response is null"
                }
                Analytics.trackEvent("DG_Error", data)
                return
            }
            when (code) {
                goldFragmentInstance.modeRefresh -> {
                    goldFragmentInstance.fetchTodaysGoldPrice(token.data!!.authToken!!)
                }

                goldFragmentInstance.landingMode -> {
                    goldFragmentInstance.fetchBuyQuotes(token.data!!.authToken!!)
                }

                goldFragmentInstance.modeInitial -> {
                    goldFragmentInstance.validateOrder(token.data!!.authToken!!)
                }

                goldFragmentInstance.modeRetry -> {
                    goldFragmentInstance.callPayinApi(token.data!!.authToken!!)
                }
            }
        }
    }

    class ActivityViewModelStoreProvider(private val fragment: Fragment) :
        () -> ViewModelStore {
        /**
         * Supplies the host activity's ViewModelStore, so the fragment must be attached whenever
         * this is invoked.
         */
        override fun invoke() = fragment.requireActivity().viewModelStore
    }

    class ActivityViewModelFactoryProvider(private val fragment: Fragment) :
        () -> ViewModelProvider.Factory {
        /**
         * Supplies the host activity's default ViewModel factory.
         */
        override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
    }

    class ActivityCreationExtrasProvider(
        private val provider: (() -> CreationExtras)?,
        private val fragment: Fragment
    ) : () -> CreationExtras {
        /**
         * Uses the given provider's extras, and falls back to the activity's default extras only
         * when no provider was given.
         */
        override fun invoke() = provider?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }

    /**
     * Adapts a lambda to a LiveData Observer.
     */
    class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {
        override fun onChanged(value: T) {
            function.invoke(value)
        }
    }
    //endregion

    companion object {
        // fallback landing configuration used when the server one cannot be read
        private const val DEFAULT_SPLASH_JSON =
            "{\n  \"dg_landing_splash\": [\n    {\n      \"image\": \"https://cdn.example/illive/images/mobile/android/Fly/dg_second.png\",\n      \"title\": \"Gift Gold To Earn Rewards\",\n      \"subtitle\": \"Earn assured rewards in digital gold by gifting gold worth \u20b950 or above to your loved ones online.\"\n    },\n    {\n      \"image\": \"https://cdn.example/illive/images/mobile/android/Fly/dg_first.png\",\n      \"title\": \"Build Wealth For Your Future\",\n      \"subtitle\": \"Start investing in your future with 24K, 99.9% pure digital gold, for as low as \u20b91.\"\n    },\n    {\n      \"image\": \"https://cdn.example/illive/images/mobile/android/Fly/dg_third.png\",\n      \"title\": \"Cash Out Anytime\",\n      \"subtitle\": \"Instant payout to your bank account whenever you choose to sell your gold.\"\n    }\n  ],\n  \"animated_landing_splash\": [\n    {\n      \"image\": \"https://cdn.example/illive/images/mobile/android/digital_gold/dg_onboarding_screen1.gif\",\n      \"title\": \"Secure Your Future in Gold\",\n      \"subtitle\": \"Gold prices have grown DOUBLE in the last 5 years! \u20b935,220 in 2019 to \u20b964,820 in 2024\"\n    },\n    {\n      \"image\": \"https://cdn.example/illive/images/mobile/android/digital_gold/dg_onboarding_screen2.gif\",\n      \"title\": \"Instant Gold Purchases\",\n      \"subtitle\": \"Affordable Gold investments at your fingertips! Buy 24K, 99.9% pure Gold worth \u20b91 to \u20b91.5 Lakhs.\"\n    },\n    {\n      \"image\": \"https://cdn.example/illive/images/mobile/android/digital_gold/dg_onboarding_screen3.gif\",\n      \"title\": \"Complete Control of your Gold\",\n      \"subtitle\": \"No making charges, no hassle!\\nBuy and sell Gold anytime and keep track of your investments.\"\n    }\n  ],\n  \"dg_assured_min_scratch\": 50,\n  \"dg_assured_gold_reward\": 2000,\n  \"getStarted_tnc_url\": \"https://api.example/html/digigold-augmont-tnc.html\",\n  \"giftingSuggestionList\": [\n    \"\u20b9 21\",\n    \"\u20b9 101\",\n    \"\u20b9 501\"\n  ],\n  \"buyingSuggestionList\": [\n    \"\u20b9 10\",\n    \"\u20b9 100\",\n    \"\u20b9 1000\",\n    \"0.1 gm\",\n    \"1 gm\",\n    \"10 gm\"\n  ],\n  \"dg_max_scratch_cards\": 100,\n  \"dg_campaign_active\": true,\n  \"buy_rewards_campaign\": true,\n  \"buy_rewards_min_amount\": 49,\n  \"buy_win_assured_msg\": \"Buy Digital Gold worth \u20b950 or above, and win assured gold rewards up to \u20b92,000.\",\n  \"gift_win_assured_msg\": \"Gift Digital Gold worth \u20b950 or above, and win assured gold rewards up to \u20b92,000.\",\n  \"reward_eligible_gift_msg\": \"Congratulations! Your purchase is eligible for a reward.\",\n  \"reward_eligible_buy_msg\": \"Congratulations! Your purchase is eligible for a reward.\",\n  \"gift_background_img\": \"https://cdn.example/illive/images/mobile/android/digital_gold/dg_gift_background.png\",\n  \"gold_trend_image\": \"https://cdn.example/illive/images/mobile/android/digital_gold/dg_trend_new_img.png\",\n  \"pay_status_check_timer\": 45,\n  \"dashboard_info_list\": [\n    \"Northwind Gold allow investors to buy gold in small denominations, as low as \u20b91\",\n    \"Gold prices have surged by 90% during the last five years.\",\n    \"Gold is a historically proven hedge against inflation. Its value never depreciates to zero.\",\n    \"Secure storage in gold vaults eliminates physical risks like theft or loss.\",\n    \"Invest in digital gold or sell anytime & anywhere at the tap of a finger.\"\n  ],\n  \"pricetrend_reset_timer_days\": 1,\n  \"buy_jackpot_tickets_msg\": \"Every \u20b9100 invested in Digital Gold, you will get 10 tickets to participate in Daily Jackpot.\",\n  \"giftingSuggestionList_V2JP\": [\n    \"\u20b9 21\",\n    \"\u20b9 101\",\n    \"\u20b9 501\"\n  ],\n  \"buyingSuggestionList_V2JP\": [\n    \"\u20b9 10\",\n    \"\u20b9 50\",\n    \"\u20b9 100\",\n    \"0.1 gm\",\n    \"1 gm\",\n    \"10 gm\"\n  ],\n  \"popularList_JP\": [\n    \"\u20b9 50\",\n    \"\u20b9 100\",\n    \"\u20b9 101\",\n    \"\u20b9 501\",\n    \"1 gm\",\n    \"10 gm\"\n  ],\n  \"buy_jackpot_tickets_image\": \"https://cdn.example/illive/images/mobile/android/jackpot/jp_buygift_tickets.png\"\n}"
    }


}
