/*
 * Drives the digital gold gifting screen: a gift widget collects the gift, a price-breakdown sheet
 * confirms it, Razorpay takes payment, and a broadcast receiver routes the payment outcome to a
 * success screen or a retry dialog. Every network step first calls loadTokenForAmount, which
 * fetches a token and then picks a buy-quote, today's-price or order-validation request by an
 * event code. Successful price and quote responses call setupView again, so setupView runs many
 * times and uses isReloadPending, isGiftFlowStarted and initialized checks to decide what to
 * rebuild. State is shared with the host through static fields on DigitalGoldActivity, such as the
 * landing data, rate, amount, pending gift request and create-gift response. The confirm path runs
 * in this order: proceed and limit check, quote fetch, breakdown, then order validation with
 * checkout and a create-gift request, then the success broadcast, which reads the stored
 * create-gift data.
 */
package com.fenlanix.android.digitalGold.fragment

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
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import com.fenlanix.android.digitalGold.models.ILGoldBuyQuotesResponse
import com.fenlanix.android.digitalGold.models.ILGoldCreateGiftApiResponse
import com.fenlanix.android.digitalGold.models.ILGoldCreateGiftApiResponseData
import com.fenlanix.android.digitalGold.models.ILGoldDashboardResponse
import com.fenlanix.android.digitalGold.models.ILGoldTodaysGoldPriceApiResponse
import com.fenlanix.android.digitalGold.models.ValidateOrderAndExecuteAPIResponse
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import com.razorpay.Checkout
import dagger.android.DispatchingAndroidInjector
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.HashMap
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONObject
import unnamed.RemoteConfigManager
import unnamed.Analytics
import unnamed.ApiConstants
import unnamed.BuyWidgetMode
import unnamed.DgScreen
import unnamed.DigitalGoldGiftWidget
import unnamed.ErrorLogger2
import unnamed.FaqCardView
import unnamed.FormatUtils
import dagger.android.support.AndroidSupportInjection
import unnamed.GiftLimitChecker
import unnamed.ILGoldGiftFraGViewModel
import unnamed.IlGoldBinding
import unnamed.Logger2
import unnamed.NetworkUtils
import unnamed.PrefsUtil
import unnamed.DgPriceBreakDownWidget
import androidx.core.content.ContextCompat
import unnamed.RequestKeyProvider
import unnamed.PopularAmountParser
import unnamed.PriceTimerBanner
import unnamed.ILBuyGoldViewModelHolder
import unnamed.SessionManager
import unnamed.DgFlowType
import unnamed.SubmitListener
import unnamed.ViewModelProviderFactory

/**
 * The host activity must be DigitalGoldActivity: setupView, the proceed listener and the error
 * dialogs cast the context or activity to it, and the screen reads and writes that class's static
 * fields throughout.
 */
class IlGoldGiftFragment : BaseFragment() {
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    /**
     * Used in onCreateView to build giftingViewModel scoped to this fragment, so the view model
     * outlives view recreation while the fragment instance lives.
     */
    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    @Inject
    lateinit var prefsUtil: PrefsUtil

    @Inject
    lateinit var sessionManager: SessionManager

    /**
     * Supplies the application context that openRazorpayCheckout passes to Checkout.preload.
     */
    @Inject
    lateinit var application: Application

    @Inject
    lateinit var configRepository: RemoteConfigManager

    private lateinit var giftingViewModel: ILGoldGiftFraGViewModel
    private lateinit var binding: IlGoldBinding
    /**
     * Event code for loadTokenForAmount that selects fetchGiftTokenAndBuy, the buy-quote request;
     * reloadQuotes and GiftPaymentCallback also use it.
     */
    private var defaultOption = 0
    /**
     * Event code that selects fetchGiftTokenAndUpdate, the today's-price request; the gift-buy
     * entry in onViewCreated uses it.
     */
    private val optionMin = 3
    /**
     * Event code that clears the shared timer state and runs fetchBuyQuotes with the stored
     * quotes; the breakdown's proceed button and GiftErrorCallback use it.
     */
    private val optionMax = 5
    /**
     * Taken from the quantityKey argument in setupView; a null or empty string becomes 0, and text
     * that is not a whole number, such as "1.5", makes toInt throw NumberFormatException.
     */
    private var selectedQuantity = 0
    /**
     * These three are copied from the success broadcast's extras under keys.sellAction,
     * keys.buyAction and keys.giftAction, each only when that extra is present.
     */
    private var receiverHint: String? = null
    private var senderMessage: String? = null
    private var senderName: String? = null
    private lateinit var buyGiftReceiver: BroadcastReceiver
    /**
     * Created and shown in loadTokenForAmount; the response and offline branches below dismiss it
     * through a safe call, so a null value is skipped.
     */
    private var progressBarLoading: FenlaNixProgressBarV2? = null
    /**
     * Marks a quote reload in progress. While true, setupView skips reapplying the arguments, and
     * when the widget already exists it pushes the new gold price to it once and clears the flag.
     */
    private var isReloadPending = false

    private lateinit var parentLayout: LinearLayout


    /**
     * Set once the proceed listener passes the limit check. The next buy-quote response then opens
     * the price breakdown through sendGift, and the flag is cleared at the end of that response,
     * after setupView has run, so that setupView pass still skips the arguments.
     */
    private var isGiftFlowStarted = false
    /**
     * True when the isGiftBuyKey argument is "true"; setupView then does not start the shared
     * timer in ILBuyGoldViewModelHolder.
     */
    private var isGiftBuyFlow = false

    /**
     * Filled in setupView from DigitalGoldActivity.dgLandingData; the minimum and the campaign
     * flag use getString and getBoolean, which throw JSONException when the key is missing, while
     * the maximum falls back to "100".
     */
    private lateinit var minScratchCards: String
    private lateinit var maxScratchCards: String
    private var isCampaignActive = true

    private lateinit var giftingWidget: DigitalGoldGiftWidget
    private lateinit var priceBreakDown: DgPriceBreakDownWidget
    private var faqView: FaqCardView? = null
    /**
     * The gift JSON handed over by the widget's onProceed. Its "Amount" and "Quantity" values
     * drive the limit check, pricing and order request; it becomes the create-gift request body
     * and gains a "TransactionId" before being stored as the pending gift request.
     */
    private var giftData: JSONObject? = null
    /**
     * When true, setupView rebuilds the gift widget and the FAQ card instead of reusing them;
     * setupView resets it to false on every pass.
     */
    private var isFromDeepLink = false

    /**
     * Pattern with no grouping and at most two fraction digits, using the activity's decimal
     * symbols.
     */
    private val amountFormat: DecimalFormat = DecimalFormat(
        "#######.##", DigitalGoldActivity.decimalSymbols
    )
    /**
     * buildPopularList passes the popular-amount JSON array to this parser to get the Int-keyed
     * map given to the gift widget.
     */
    private val gson: PopularAmountParser = PopularAmountParser()
    /**
     * Hidden after a buy-quote response when the breakdown is neither being opened nor showing,
     * and after each today's-price response.
     */
    private val scratchHelper: PriceTimerBanner = PriceTimerBanner()
    /**
     * Parsed from the entryPointKey argument. When set, setupView prefills the widget with it and,
     * once per instance, taps send automatically.
     */
    private var prefillJson: JSONObject? = null
    /**
     * Supplies every bundle, intent-extra, broadcast-action and request-body key used by this
     * fragment.
     */
    private val keys: RequestKeyProvider = RequestKeyProvider()


    /**
     * Copied from the quote's transactionRefNo in fetchBuyQuotes, or empty when that is null, and
     * written into giftData as "TransactionId".
     */
    private var transactionId = ""
    /**
     * Caps the automatic send after a prefill at one per fragment instance: the first setupView
     * pass with prefillJson raises it to 1, and later passes skip the delayed click.
     */
    private var retryCount = 0

    /**
     * Also passed as the first argument of every view model request made here.
     */
    override fun getScreenName(): String {
        return "Gift_Fragment"
    }


    /**
     * Rebuilt by buildPopularList on each setupView pass and handed to the gift widget when it is
     * created.
     */
    private lateinit var popularList: HashMap<Int, String>





    /**
     * The binding and view model are created only on the first call, so a later view creation
     * reuses them, while parentLayout and the price breakdown widget are replaced on every call.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (!::binding.isInitialized) {
            binding = IlGoldBinding.inflate(layoutInflater, container, false)
        }
        if (!::giftingViewModel.isInitialized) {
            giftingViewModel = ViewModelProvider(this, viewModelProvidersFactory).get(
                ILGoldGiftFraGViewModel::class.java
            )
        }

        parentLayout = binding.giftMainlayout

        priceBreakDown = DgPriceBreakDownWidget(
            binding.root.context,
            BuyWidgetMode.GIFT.option
        )
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the @Inject fields are set before any lifecycle
        // code reads them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * Cancels, then resets, the shared ILBuyGoldViewModelHolder whose timerText and timerFinished
     * feed the breakdown timer.
     */
    private fun clearPendingState() {
        ILBuyGoldViewModelHolder.cancel()
        ILBuyGoldViewModelHolder.reset()
    }

    /**
     * Called when the shared timer reports it finished. It acts only while the fragment is
     * attached, and it marks a reload so the next setupView refreshes the widget's price instead
     * of rereading the arguments.
     */
    private fun reloadQuotes() {
        if (isAdded) {
            isReloadPending = true
            loadTokenForAmount(defaultOption)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A failure while clearing the shared state is printed and ignored so that the observers
        // are still removed and the receiver is still unregistered.
        try {
            clearPendingState()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // viewLifecycleOwner throws IllegalStateException when there is no view, hence the check
        // before removing the timer observers.
        if (isAdded && view != null) {
            ILBuyGoldViewModelHolder.timerText.removeObservers(viewLifecycleOwner)
            ILBuyGoldViewModelHolder.timerFinished.removeObservers(viewLifecycleOwner)
        }
        unregisterBuyGiftReceiver()
    }

    /**
     * Builds or refreshes the screen from the current state. It runs on first display and again
     * after every successful buy-quote or today's-price response, so each step guards against
     * repeated work: arguments are applied only on a fresh pass, the widget and FAQ card are built
     * once, and the receiver is registered once. It also clears the stored pending gift request
     * and create-gift data on every pass.
     */
    private fun setupView() {
        // These reads expect the landing data to be loaded on the activity; a missing minimum or
        // campaign key throws here.
        minScratchCards = DigitalGoldActivity.dgLandingData.getString("dg_assured_min_scratch")
        maxScratchCards = DigitalGoldActivity.dgLandingData.optString("dg_max_scratch_cards", "100")
        isCampaignActive = DigitalGoldActivity.dgLandingData.getBoolean("dg_campaign_active")
        DigitalGoldActivity.pendingGiftRequest = null
        DigitalGoldActivity.createGiftData = null
        popularList = buildPopularList()
        (binding.root.context as DigitalGoldActivity).showToolbarTitle(
            "Digital Gold Gift",
            true
        )
        (binding.root.context as DigitalGoldActivity).showOrHide(true)
        (requireActivity() as DigitalGoldActivity).applyStatusBarColor(
            R.color.yellow_FFF9E6,
            true
        )
        // Once per fragment instance: setupView runs again after each quote, and a second registration would handle
        // the payment's success twice (two success screens).
        if (!::buyGiftReceiver.isInitialized) registerBuyGiftReceiver()
        // The entryPointKey argument, when present and not blank, is parsed as JSON for
        // prefilling; malformed text throws JSONException.
        if (arguments != null && requireArguments().containsKey(
                keys.entryPointKey
            )
        ) {
            val entryPoint: String? = requireArguments().getString(keys.entryPointKey)
            if (entryPoint != null && !entryPoint.isBlank()) {
                prefillJson = JSONObject(requireArguments().getString(keys.entryPointKey).toString())
            }
        }
        // Arguments are applied only on a fresh pass, not during a quote reload and not once the
        // user has proceeded, so a reload cannot overwrite the newer price and quotes with the
        // ones the screen was opened with.
        if (!isReloadPending && arguments != null && !isGiftFlowStarted) {
            val args = requireArguments()
            if (args.containsKey(keys.rewardsKey)) {
                // The rewardsKey argument carries a gold price as a Double.
                giftingViewModel.goldPrice.value = args.getDouble(keys.rewardsKey)
            }
            if (args.containsKey(keys.buyQuotesResponseKey)) {
                // The buy-quote response arrives as JSON text and is turned back into the quote
                // data with Gson.
                val quotesJson = args.getString(keys.buyQuotesResponseKey)
                val info = Gson().fromJson(
                    quotesJson,
                    ILGoldBuyQuotesResponse.ILGoldBuyQuotesResponseData::class.java
                )
                giftingViewModel.setBuyQuotesData(info)
            }
            if (args.containsKey(keys.quantityKey)) {
                val quantityStr = args.getString(keys.quantityKey) ?: "0"
                selectedQuantity = (if (quantityStr.isNotEmpty()) quantityStr else "0").toInt()
            }
        }
        // The shared timer is started on each setupView pass except in the gift-buy flow.
        if (!isGiftBuyFlow) {
            ILBuyGoldViewModelHolder.start()
        }
        // An existing widget is kept unless a deep link asks for a rebuild; it receives the new
        // price only after a reload, and the !! throws if the view model price is null. Otherwise
        // a new widget is built, starting at 0.0 when no price is known yet.
        if (::giftingWidget.isInitialized && !isFromDeepLink) {
            if (isReloadPending) {
                isReloadPending = false
                giftingWidget.onGoldRateChanged(giftingViewModel.goldPrice.value!!)
            }
        } else {
            giftingWidget = DigitalGoldGiftWidget(
                parentLayout,
                giftingViewModel.goldPrice.value ?: 0.0,
                null,
                viewLifecycleOwner,
                object : DigitalGoldGiftWidget.ProceedListener {
                    // giftData is stored before the checks so the later pricing and order steps
                    // read this same JSON.
                    override fun onProceed(jsonObj: JSONObject) {
                        giftData = jsonObj
                        // Outside the gift-buy flow, a missing dashboard or an IsKYCVerified other
                        // than 0 leads to the limit check and quote fetch; otherwise, or in the
                        // gift-buy flow, the user goes to the short form with the gift JSON.
                        if (arguments == null ||
                            !requireArguments().containsKey(keys.isGiftBuyKey) ||
                            !requireArguments().getString(keys.isGiftBuyKey)
                                .equals("true", true)
                        ) {
                            val dashboardData = DigitalGoldActivity.dashboardData
                            if (dashboardData == null || dashboardData.IsKYCVerified != 0) {
                                // Used for the limit check only when the activity has no dashboard
                                // data; its daily buy and sell totals are then 0.0 and its daily
                                // limit is "180000".
                                val dummyDashData =
                                    ILGoldDashboardResponse.ILGolddashboardResponseData()
                                if (DigitalGoldActivity.dashboardData == null) {
                                    dummyDashData.ybuytxn = 0.0
                                    dummyDashData.yselltxn = 0.0
                                    dummyDashData.txnlimitperday = "180000"
                                }
                                val isLimitHit = GiftLimitChecker.checkTransactionLimit(
                                    binding.root.context,
                                    giftData?.get("Amount").toString().toDouble(),
                                    DigitalGoldActivity.dashboardData ?: dummyDashData,
                                    findNavController(),
                                    isAdded,
                                    true
                                )
                                // Only when the limit is not hit does the flow continue to a
                                // buy-quote fetch, flagged so its response opens the breakdown;
                                // the early return keeps the short-form navigation below from
                                // running in either case.
                                if (!isLimitHit) {
                                    isGiftFlowStarted = true
                                    isReloadPending = true
                                    loadTokenForAmount(defaultOption)
                                }
                                return
                            }
                        }
                        val bundle = Bundle()
                        // The short form is told this is a gift flow and receives the gift JSON
                        // under entryPointKey, the same key setupView reads for prefill.
                        bundle.putInt(keys.flowTypeKey, DgFlowType.GIFT.value)
                        bundle.putString(keys.entryPointKey, giftData.toString())
                        findNavController().navigate(R.id.il_gold_shortForm, bundle)
                    }
                },
                binding.scrollView,
                requireActivity(),
                object : DigitalGoldGiftWidget.GiftEventListener {},
                popularList
            )
        }
        // The FAQ card is built once per instance unless a deep link asks for a rebuild.
        if (faqView == null || isFromDeepLink) {
            faqView = FaqCardView(parentLayout, 0, object : SubmitListener {
                override fun clickedSubmitBtn() {
                    findNavController().navigate(R.id.il_faq_screen)
                }
            })
        }
        // Prefill runs on every setupView pass while prefillJson is set, not only the first.
        if (prefillJson != null) {
            giftingWidget.prefill(prefillJson!!)
        }
        (binding.root.context as DigitalGoldActivity).hideProgressBar()
        isFromDeepLink = false
        // The send is posted 300 ms later on this thread's looper instead of running at once;
        // myLooper is non-null here because setupView is reached from lifecycle callbacks and
        // LiveData observers on the main thread.
        if (prefillJson != null && retryCount < 1) {
            retryCount++
            Handler(Looper.myLooper()!!).postDelayed({
                giftingWidget.onSendClicked()
            }, 300)
        }
    }

    /**
     * Creates the receiver only once, while the registration below runs on every call; setupView
     * calls this only while the receiver is uninitialized.
     */
    private fun registerBuyGiftReceiver() {
        if (!::buyGiftReceiver.isInitialized) {
            buyGiftReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    try {
                        // Only broadcasts whose int extra "type" is 1 are handled, and only while
                        // the fragment has an activity.
                        if (intent != null && intent.getIntExtra("type", 0) == 1 && activity != null) {
                            // A failure action offers a retry with the current gift quantity;
                            // GiftPaymentCallback then either reloads the quote or returns to the
                            // dashboard.
                            if (intent.action.equals(keys.buyFailureAction)) {
                                if (isAdded) {
                                    val quantity = parseQuantity()
                                    FormatUtils().showRetryDialog(
                                        requireActivity(),
                                        quantity,
                                        GiftPaymentCallback(this@IlGoldGiftFragment)
                                    )
                                }
                            } else if (intent.action.equals(keys.buySuccessAction) &&
                                isAdded
                            ) {
                                var qty: Int? = null
                                if (intent.hasExtra(keys.buyAction)) senderMessage =
                                    intent.getStringExtra(keys.buyAction)
                                if (intent.hasExtra(keys.sellAction)) receiverHint =
                                    intent.getStringExtra(keys.sellAction)
                                if (intent.hasExtra(keys.giftAction)) senderName =
                                    intent.getStringExtra(keys.giftAction)
                                // qty stays null when the extra is absent. onCreateGiftFromBundle
                                // then omits the reward count and sets the shared flag to false.
                                if (intent.hasExtra(keys.rewardCountKey)) qty =
                                    intent.getIntExtra(keys.rewardCountKey, 0)
                                // Navigation needs the create-gift response stored by
                                // createGiftRequest; if it has not arrived, the !! throws
                                // NullPointerException and the catch below handles it.
                                onCreateGiftFromBundle(
                                    DigitalGoldActivity.createGiftData!!, qty
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception in handling, such as a missing "Quantity" in giftData or
                        // absent create-gift data, is recorded to Crashlytics and answered with a
                        // retry dialog whose GiftErrorCallback reruns order validation or goes to
                        // the dashboard.
                        FirebaseCrashlytics.getInstance().recordException(e)
                        FormatUtils().showRetryDialog(
                            requireActivity(),
                            0.0,
                            GiftErrorCallback(this@IlGoldGiftFragment)
                        )
                    }
                }
            }
        }
        // The receiver listens for the payment success and cancelled events; RECEIVER_NOT_EXPORTED
        // keeps other apps from delivering to it, and unregisterBuyGiftReceiver removes it from
        // the same activity in onDestroy.
        val intentFilter = IntentFilter()
        intentFilter.addAction(RequestKeyProvider().paymentSuccessCallEvent)
        intentFilter.addAction(RequestKeyProvider().paymentCancelledCallEvent)
        try {
            ContextCompat.registerReceiver(
                requireActivity(),
                buyGiftReceiver,
                IntentFilter(intentFilter),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the buy-quote request to BUY_GIFT_URL. Success needs status 100, data and a non-empty
     * totalAmount; the quotes and their pre-tax amount, used as the gold price, are stored, then
     * the response either opens the breakdown, refreshes an open breakdown or hides the banner,
     * and setupView runs. A failure shows a dialog that closes the screen.
     */
    private fun fetchGiftTokenAndBuy(token: String) {
        if (NetworkUtils.isConnected(context)) {
            val apiKey = ApiConstants.BUY_GIFT_URL
            val params = JSONObject()
            params.put(keys.partnerIdKey, keys.fenlanixKey)
            params.put("GUserId", prefsUtil.getGlTokenName())
            params.put(keys.ipAddressKey, prefsUtil.getAccessToken())
            params.put(
                keys.mmtcCustomerRefIdKey,
                prefsUtil.getDgGoldCounter()
            )
            // amountInr and rateValue are static fields on the activity; fetchGiftTokenAndUpdate
            // refreshes rateValue, so requests after a price fetch carry the new rate.
            params.put(keys.ifscKey, DigitalGoldActivity.amountInr)
            params.put(keys.goldRateKey, DigitalGoldActivity.rateValue)
            params.put(keys.mobileNumberKey, prefsUtil.getDgUserRefId())
            params.put(keys.emailAddressKey, 489)
            params.put(keys.sourceTypeKey, "3")
            val subParams = JSONObject()
            subParams.put("GUserId", prefsUtil.getGlTokenName())
            subParams.put(keys.accountHolderNameKey, prefsUtil.getAccessToken())
            params.put(keys.buyActionKey, subParams)
            giftingViewModel.hitGetGoldBuyQuotesApi(getScreenName(), token, apiKey, params)
                .observe(viewLifecycleOwner) { response ->
                    if (response != null && response.info?.status == 100 && response.data != null &&
                        !response.data!!.totalAmount.isNullOrEmpty()
                    ) {
                        giftingViewModel.setBuyQuotesData(response.data!!)
                        giftingViewModel.goldPrice.value =
                            response.data!!.preTaxAmount!!.trim().toDouble()
                        progressBarLoading?.dismiss()
                        // sendGift reads the quotes just stored by setBuyQuotesData, so that call
                        // must come first.
                        if (isGiftFlowStarted) {
                            sendGift()
                        } else if (::priceBreakDown.isInitialized && priceBreakDown.isShowing()) {
                            priceBreakDown.updateQuotes(response.data!!)
                        } else {
                            scratchHelper.hide()
                        }
                        setupView()
                    } else {
                        progressBarLoading?.dismiss()
                        AlertDialogHelper.showOkDialog(
                            binding.root.context, "Alert",
                            response?.info?.message ?: "Something went Wrong", "ok"
                        ) {
                            (requireActivity() as DigitalGoldActivity).closeScreen()
                        }
                        val props = HashMap<String, Any>()
                        val errorMessage = response?.info?.message ?: "Something went Wrong"
                        // The tracked message is capped at 50 characters
                        props["error_message"] = errorMessage.substring(
                            0,
                            if (errorMessage.length > 50) 50 else errorMessage.length
                        )
                        props["source_url"] = FormatUtils().stripBaseUrl(apiKey)
                        Analytics.trackError("DG_Error", props)
                    }
                    // Cleared after setupView, on success and failure alike, so a later quote
                    // response does not reopen the breakdown unless the user proceeds again.
                    if (isGiftFlowStarted) {
                        isGiftFlowStarted = false
                    }
                }
        } else {
            progressBarLoading?.dismiss()
            AlertDialogHelper.showMessageDialog(
                binding.root.context, "Alert",
                getString(R.string.internet_connectivity_error_msg), "ok"
            )
        }
    }

    /**
     * Validates the order for the stored quote and starts payment; nothing is sent when quotesData
     * is null. The gift's amount and quantity are priced again from the quote's pre-tax rate and
     * sent with tax added, next to the quote's own total, tax rates, id and reference.
     */
    fun fetchBuyQuotes(token: String, quotesData: ILGoldBuyQuotesResponse.ILGoldBuyQuotesResponseData?) {
        if (NetworkUtils.isConnected(context)) {
            val apiKey = ApiConstants.BUY_QUOTE_URL
            if (quotesData != null) {
                val params = JSONObject()
                params.put(keys.partnerIdKey, keys.fenlanixKey)
                params.put("GUserId", prefsUtil.getGlTokenName())
                params.put(keys.ipAddressKey, prefsUtil.getAccessToken())
                params.put(keys.mmtcCustomerRefIdKey, prefsUtil.getDgGoldCounter())
                params.put(keys.ifscKey, DigitalGoldActivity.amountInr)
                params.put(keys.goldRateKey, DigitalGoldActivity.rateValue)
                params.put(keys.mobileNumberKey, prefsUtil.getDgUserRefId())
                params.put(keys.emailAddressKey, 489)
                params.put(keys.sourceTypeKey, "3")
                val subParams = JSONObject()
                subParams.put(keys.codeKey, "")
                subParams.put(keys.buyTypeModeKey, "Q")
                subParams.put(keys.accountHolderNameKey, prefsUtil.getAccessToken())
                val formatUtils = FormatUtils()
                // quantity and giftQuantity hold the same parsed "Quantity" value.
                val quantity = giftData?.get("Quantity").toString().trim().toDouble()
                val amount = giftData?.get("Amount").toString().toDouble()
                val giftQuantity = giftData?.get("Quantity").toString().trim().toDouble()
                val preTaxValue = formatUtils.roundUpPrice(
                    amount,
                    giftQuantity,
                    quotesData.preTaxAmount!!.trim().toDouble()
                )
                // Tax is added on top of the rounded pre-tax value: if roundUpPrice gives 1000.0
                // and calculateGst gives 30.0, 1030.0 is sent as the calculated amount.
                val totalWithTax = preTaxValue +
                        formatUtils.calculateGst(formatUtils.totalTaxPercent(quotesData), preTaxValue)
                subParams.put(keys.totalAmountKey, quotesData.totalAmount)
                subParams.put(keys.calculatedAmountKey, totalWithTax)
                subParams.put(keys.tax1PercKey, quotesData.tax1Perc)
                subParams.put(keys.tax2PercKey, quotesData.tax2Perc)
                subParams.put(keys.quoteIdKey, quotesData.quoteId)
                // Quantity is written with no grouping and up to four fraction digits: 0.5 becomes
                // "0.5" and 2.0 becomes "2".
                val format: NumberFormat = DecimalFormat("#######.####", DigitalGoldActivity.decimalSymbols)
                subParams.put(keys.goldQuantityKey, format.format(quantity))
                subParams.put(keys.typeKey, quotesData.type)
                subParams.put(keys.createdAtKey, quotesData.createdAt)
                subParams.put(keys.giftFlagKey, 1)
                subParams.put(keys.transactionRefNoKey, quotesData.transactionRefNo)
                subParams.put(keys.sourceKey, keys.sourceValue)
                // The quote reference is kept both in this fragment and on the activity before the
                // request is sent.
                transactionId = quotesData.transactionRefNo ?: ""
                DigitalGoldActivity.transactionRefNo = quotesData.transactionRefNo ?: ""
                params.put(keys.buyActionKey, subParams)
                giftingViewModel.hitValidateOrderAndExecuteAPi(getScreenName(), token, apiKey, params)
                    .observe(viewLifecycleOwner) { response ->
                        if (response.info != null && response.info!!.status == 100 && response.data != null) {
                            progressBarLoading?.dismiss()
                            // An order needs an id, key, quote id and order total; orderId!!
                            // throws if the order object itself is null.
                            if (!response.data!!.id.isNullOrEmpty() &&
                                !response.data!!.key.isNullOrEmpty() &&
                                !response.data!!.quoteId.isNullOrEmpty() &&
                                !response.data!!.orderId!!.total_amount.isNullOrEmpty()
                            ) {
                                DigitalGoldActivity.validateOrderData = response.data
                                // rate_per_mg is overwritten with the quote's total divided by
                                // 1000: a totalAmount of "6500" gives "6.5".
                                val totalAmount = quotesData.totalAmount?.trim()!!.toDouble()
                                DigitalGoldActivity.validateOrderData?.orderId?.rate_per_mg =
                                    (totalAmount / 1000).toString()
                                // Razorpay expects the amount in paise, rounded to the paisa
                                val amountInPaise =
                                    Math.round(response.data!!.orderId!!.total_amount!!.toDouble() * 100).toInt()
                                // For an order total of "1030.5" the checkout receives 103050.
                                openRazorpayCheckout(
                                    response.data!!.id!!,
                                    response.data!!.quoteId!!,
                                    response.data!!.key!!,
                                    amountInPaise
                                )
                                // The create-gift request goes out while checkout is open, and its
                                // response is stored in DigitalGoldActivity.createGiftData for the
                                // success broadcast to read; the return skips the error dialog
                                // below.
                                giftData?.put("TransactionId", transactionId)
                                DigitalGoldActivity.pendingGiftRequest = giftData
                                createGiftRequest(token)
                                return@observe
                            }
                            // A success status without full order details closes the screen after
                            // the dialog, while the failure branch below keeps the screen open.
                            AlertDialogHelper.showOkDialog(
                                requireContext(), "Alert",
                                "Unable to generate Order Id Please try again", "ok"
                            ) {
                                (requireActivity() as DigitalGoldActivity).closeScreen()
                            }
                            val props = HashMap<String, Any>()
                            val errorMessage = response.info?.message ?: "Something went Wrong"
                            // A 72-character message, for example, is tracked as its first 50
                            // characters; shorter messages are kept whole.
                            props["error_message"] = errorMessage.substring(
                                0,
                                if (errorMessage.length > 50) 50 else errorMessage.length
                            )
                            props["source_url"] = FormatUtils().stripBaseUrl(apiKey)
                            Analytics.trackError("DG_Error", props)
                        } else {
                            progressBarLoading?.dismiss()
                            AlertDialogHelper.showMessageDialog(
                                binding.root.context, "Alert",
                                response.info?.message ?: "Something went Wrong",
                                "ok"
                            )
                            val props = HashMap<String, Any>()
                            val errorMessage = response.info?.message ?: "Something went Wrong"
                            props["error_message"] = errorMessage.substring(
                                0,
                                if (errorMessage.length > 50) 50 else errorMessage.length
                            )
                            props["source_url"] = FormatUtils().stripBaseUrl(apiKey)
                            Analytics.trackError("DG_Error", props)
                        }
                    }
            }
        } else {
            progressBarLoading?.dismiss()
            AlertDialogHelper.showMessageDialog(
                binding.root.context, "Alert",
                getString(R.string.internet_connectivity_error_msg), "ok"
            )
        }
    }

    /**
     * Posts the gift JSON, when present, to CREATE_GIFT_URL and stores a successful response on
     * the activity; the progress bar is dismissed for every response.
     */
    fun createGiftRequest(token: String) {
        if (NetworkUtils.isConnected(context)) {
            val apiKey = ApiConstants.CREATE_GIFT_URL
            val params = JSONObject()
            params.put(keys.partnerIdKey, keys.fenlanixKey)
            params.put("GUserId", prefsUtil.getGlTokenName())
            params.put(keys.ipAddressKey, prefsUtil.getAccessToken())
            params.put(keys.mmtcCustomerRefIdKey, prefsUtil.getDgGoldCounter())
            params.put(keys.ifscKey, DigitalGoldActivity.amountInr)
            params.put(keys.goldRateKey, DigitalGoldActivity.rateValue)
            params.put(keys.mobileNumberKey, prefsUtil.getDgUserRefId())
            params.put(keys.emailAddressKey, 489)
            params.put(keys.sourceTypeKey, "3")
            if (giftData != null) {
                params.put(keys.buyActionKey, giftData)
            }
            giftingViewModel.hitGoldCreateGiftCardApi(getScreenName(), token, apiKey, params)
                .observe(viewLifecycleOwner) { response ->
                    progressBarLoading?.dismiss()
                    if (response != null && response.info?.status == 100 && response.data != null) {
                        DigitalGoldActivity.createGiftData = response.data
                    } else {
                        AlertDialogHelper.showMessageDialog(
                            binding.root.context, "Alert",
                            response?.info?.message ?: "Something went Wrong", "ok"
                        )
                    }
                }
        } else {
            progressBarLoading?.dismiss()
            AlertDialogHelper.showMessageDialog(
                binding.root.context, "Alert",
                getString(R.string.internet_connectivity_error_msg), "ok"
            )
        }
    }

    /**
     * Unregisters only a receiver that was created; an exception, such as for a receiver that was
     * never registered, is logged instead of thrown.
     */
    private fun unregisterBuyGiftReceiver() {
        if (::buyGiftReceiver.isInitialized) {
            try {
                if (activity != null) {
                    requireActivity().unregisterReceiver(buyGiftReceiver)
                }
            } catch (e: Exception) {
                Logger2.logDebug("TestService", "buy exception " + ErrorLogger2.getStackTrace(e))
            }
        }
    }

    /**
     * Opens Razorpay checkout for a validated order; amount must already be in paise. The options
     * hide the wallet, pay-later and card methods, keep the default blocks, and prefill the user's
     * email and the mobile number with "91" in front. Any exception while building or opening
     * shows a toast.
     */
    private fun openRazorpayCheckout(
        rpOrderId: String,
        quoteId: String,
        rpKey: String,
        amount: Int
    ) {
        Checkout.preload(application.applicationContext)
        val checkout = Checkout()
        checkout.setKeyID(rpKey)
        try {
            val options = JSONObject()
            val config = JSONObject()
            val display = JSONObject()
            val hiddenMethods = JSONArray()
            val walletMethod = JSONObject()
            val payLaterMethod = JSONObject()
            val creditCardMethod = JSONObject()
            val preferences = JSONObject()
            preferences.put("show_default_blocks", "true")
            walletMethod.put("method", "wallet")
            payLaterMethod.put("method", "paylater")
            creditCardMethod.put("method", "card")
            hiddenMethods.put(walletMethod)
            hiddenMethods.put(payLaterMethod)
            hiddenMethods.put(creditCardMethod)
            display.put("hide", hiddenMethods)
            display.put("preferences", preferences)
            config.put("display", display)
            options.put("name", "Acme Gold")
            options.put("description", "Payment for Digital Gold")
            options.put(
                "image",
                "https://cdn.example/images/brand_logo.svg"
            )
            options.put("theme.color", "#06105C")
            options.put("currency", "INR")
            options.put("amount", amount)
            options.put("order_id", rpOrderId)
            options.put("config", config)
            val prefill = JSONObject()
            prefill.put("email", prefsUtil.getUserEmail())
            prefill.put("contact", "91" + prefsUtil.getUserMobile())
            options.put("prefill", prefill)
            Analytics.trackEvent("razorpay_opened", requireContext())
            checkout.open(activity, options)
        } catch (e: Exception) {
            Toast.makeText(activity, "Error in payment: " + e.message, Toast.LENGTH_LONG).show()
            e.printStackTrace()
        }
    }

    /**
     * Handles the retry dialog after a payment failure: a positive value reloads the buy quote,
     * anything else goes to the dashboard. The reload flag is set in both cases.
     */
    private class GiftPaymentCallback(private val fragment: IlGoldGiftFragment) : FormatUtils.ItemSelectListener {
        override fun onItemSelected(value: Double) {
            fragment.isReloadPending = true
            if (value > 0.0) {
                fragment.loadTokenForAmount(fragment.defaultOption)
            } else {
                fragment.findNavController().navigate(R.id.il_gold_dashboard)
            }
        }
    }

    /**
     * Handles the retry dialog after an exception in the receiver: a positive value reruns order
     * validation through optionMax, anything else goes to the dashboard. Unlike
     * GiftPaymentCallback, it does not mark a reload.
     */
    private class GiftErrorCallback(private val fragment: IlGoldGiftFragment) : FormatUtils.ItemSelectListener {
        override fun onItemSelected(value: Double) {
            if (value > 0.0) {
                fragment.loadTokenForAmount(fragment.optionMax)
            } else {
                fragment.findNavController().navigate(R.id.il_gold_dashboard)
            }
        }
    }

    /**
     * Returns the gift's "Quantity" as a Double, or 0.0 when there is no gift JSON, it is empty,
     * or the value is "" or the text "null"; for "0.25" it returns 0.25. A non-empty gift JSON
     * without the key makes get throw.
     */
    private fun parseQuantity(): Double {
        return if (giftData != null && giftData!!.length() != 0 &&
            giftData!!.get("Quantity") != "" && giftData!!.get("Quantity") != "null"
        ) {
            val qtyStr = giftData?.get("Quantity").toString()
            val valStr = qtyStr.ifEmpty { "0.0" }
            valStr.toDouble()
        } else {
            0.0
        }
    }

    /**
     * The breakdown shows the priced value, quantity and quote; its proceed button starts order
     * validation through optionMax.
     */
    private fun showPriceBreakDown(
        giftBuyValue: Double,
        quantityValue: Double,
        payload: ILGoldBuyQuotesResponse.ILGoldBuyQuotesResponseData
    ) {
        priceBreakDown.let {
            it.show(
                giftBuyValue,
                quantityValue,
                payload,
                object : DgPriceBreakDownWidget.Listener {
                    override fun onProceed() {
                        Analytics.trackEvent("Confirm_Buy_Click", requireContext())
                        loadTokenForAmount(optionMax)
                    }
                }
            )
        }
    }

    /**
     * This requires non-null gift-create data, or a !! throws. A missing user name is sent empty.
     * The shared flag is true only for a positive qty.
     */
    fun onCreateGiftFromBundle(
        createGiftData: ILGoldCreateGiftApiResponseData?,
        qtyInt: Int?
    ) {
        val bundle = Bundle()
        // A null Quantity in the create-gift response is sent as "0.0".
        bundle.putString(
            "Qty",
            createGiftData!!.Quantity ?: "0.0"
        )
        bundle.putString(keys.buyType, keys.giftTxnRedeemedType)
        bundle.putBoolean(keys.giftTxnSharedType, qtyInt != null && qtyInt > 0)
        bundle.putString(
            keys.giftAmountKey,
            DigitalGoldActivity.amountInr.toString()
        )
        bundle.putString(
            keys.userName,
            DigitalGoldActivity.dashboardData?.UserName ?: ""
        )
        bundle.putString(
            keys.receiverKey,
            createGiftData.ReceiverName ?: ""
        )
        // The count is added only when the broadcast carried it: a qty of 0 is still added but
        // leaves the shared flag false.
        if (qtyInt != null) {
            bundle.putInt(keys.rewardCountKey, qtyInt)
        }
        findNavController().navigate(
            R.id.action_il_gold_gift_to_il_payment_success, bundle
        )
    }

    /**
     * Opens the price breakdown for the current gift. The value comes from roundUpPrice over the
     * gift's amount and quantity and the view model price, 0.0 when unset; the stored quotes must
     * exist, or !! throws.
     */
    fun sendGift() {
        val quantity = giftData?.get("Quantity").toString().trim().toDouble()
        val goldPrice = giftingViewModel.goldPrice.value ?: 0.0
        val giftBuyValue = FormatUtils().roundUpPrice(
            giftData?.get("Amount").toString().trim().toDouble(), quantity, goldPrice
        )
        Analytics.trackEvent("Send_Gift_Click", requireContext())
        showPriceBreakDown(
            giftBuyValue,
            quantity,
            giftingViewModel.getBuyQuotesData()!!
        )
    }

    /**
     * Fetches today's gold price. The per-gram buy rate becomes both the view model price and
     * DigitalGoldActivity.rateValue, which later requests send; the widget gets the new rate and
     * setupView runs. A failure closes the screen, and going offline here pops back instead of
     * only showing a message.
     */
    private fun fetchGiftTokenAndUpdate(token: String) {
        if (NetworkUtils.isConnected(context)) {
            val apiKey = ApiConstants.TODAYS_PRICE_URL
            val params = JSONObject()
            params.put(keys.partnerIdKey, keys.fenlanixKey)
            params.put("GUserId", prefsUtil.getGlTokenName())
            // This request sends ipAddressKey and mmtcCustomerRefIdKey empty, where the other
            // requests send the access token and gold counter.
            params.put(keys.ipAddressKey, "")
            params.put(keys.mmtcCustomerRefIdKey, "")
            params.put(keys.ifscKey, DigitalGoldActivity.amountInr)
            params.put(keys.goldRateKey, DigitalGoldActivity.rateValue)
            params.put(keys.mobileNumberKey, prefsUtil.getDgUserRefId())
            params.put(keys.emailAddressKey, 489)
            params.put(keys.sourceTypeKey, "3")
            val subParams = JSONObject()
            subParams.put("GUserId", prefsUtil.getGlTokenName())
            subParams.put(keys.dobKey, prefsUtil.getUserMobile())
            params.put(keys.buyActionKey, subParams)
            giftingViewModel.hitGetTodaysGoldPriceApi(getScreenName(), token, apiKey, params)
                .observe(viewLifecycleOwner) { response ->
                    if (response != null && response.info?.status == 100 && response.data != null) {
                        // PerGram is trimmed and parsed; a null rate makes !! throw.
                        val goldRate = response.data?.buy?.PerGram?.trim()!!.toDouble()
                        giftingViewModel.goldPrice.value = goldRate
                        DigitalGoldActivity.rateValue = goldRate
                        progressBarLoading?.dismiss()
                        scratchHelper.hide()
                        if (::giftingWidget.isInitialized) {
                            giftingWidget.onGoldRateChanged(giftingViewModel.goldPrice.value!!)
                        }
                        setupView()
                    } else {
                        progressBarLoading?.dismiss()
                        AlertDialogHelper.showOkDialog(
                            binding.root.context, "Alert",
                            response?.info?.message ?: "Something went Wrong", "ok"
                        ) {
                            (requireActivity() as DigitalGoldActivity).closeScreen()
                        }
                        val props = HashMap<String, Any>()
                        val errorMessage = response?.info?.message ?: "Something went Wrong"
                        props["error_message"] = errorMessage.substring(
                            0,
                            if (errorMessage.length > 50) 50 else errorMessage.length
                        )
                        props["source_url"] = FormatUtils().stripBaseUrl(apiKey)
                        Analytics.trackError("DG_Error", props)
                    }
                    // As in fetchGiftTokenAndBuy, the proceed flag is cleared once the response is
                    // handled.
                    if (isGiftFlowStarted) {
                        isGiftFlowStarted = false
                    }
                }
        } else {
            progressBarLoading?.dismiss()
            AlertDialogHelper.showOkDialog(
                binding.root.context, "Alert",
                getString(R.string.internet_connectivity_error_msg), "ok"
            ) {
                findNavController().popBackStack()
            }
        }
    }

    /**
     * Relays the shared timer into the view model and on to an open breakdown: timerText feeds
     * setMessage, whose message LiveData updates the breakdown timer only while it is showing.
     * When the timer reports finished, the shared state is cleared and the quote is reloaded. All
     * three observers follow the view's lifecycle.
     */
    private fun initObserver() {
        giftingViewModel.getMessage().observe(viewLifecycleOwner) { s ->
            if (::priceBreakDown.isInitialized && priceBreakDown.isShowing()) {
                priceBreakDown.updateTimer(s)
            }
        }
        ILBuyGoldViewModelHolder.timerText.observe(viewLifecycleOwner) { s ->
            giftingViewModel.setMessage(s)
        }
        ILBuyGoldViewModelHolder.timerFinished.observe(viewLifecycleOwner) { clearData ->
            if (clearData) {
                clearPendingState()
                reloadQuotes()
            }
        }
    }

    /**
     * Every request starts here: a token is fetched, then the event code picks the request.
     * defaultOption fetches the buy quote, optionMin today's price, and optionMax clears the
     * shared timer and validates the order with the stored quotes, whose !! throws if none are
     * stored. A token failure shows a dialog and is tracked with the full message, with no
     * 50-character cap.
     */
    private fun loadTokenForAmount(eventType: Int) {
        if (NetworkUtils.isConnected(context)) {
            if (eventType != defaultOption || eventType != optionMin) {
                progressBarLoading = FenlaNixProgressBarV2(requireActivity(), false)
                progressBarLoading!!.show()
            }
            giftingViewModel.hitTokenApi().observe(viewLifecycleOwner) { response: TokenResponse? ->
                if (response != null && response.info?.status == 100 && response.data != null &&
                    response.data!!.authToken != null
                ) {
                    if (eventType == defaultOption) {
                        fetchGiftTokenAndBuy(response.data!!.authToken)
                    } else if (eventType == optionMin) {
                        fetchGiftTokenAndUpdate(response.data!!.authToken)
                    } else if (eventType == optionMax) {
                        clearPendingState()
                        fetchBuyQuotes(response.data!!.authToken, giftingViewModel.getBuyQuotesData()!!)
                    }
                } else {
                    progressBarLoading?.dismiss()
                    AlertDialogHelper.showMessageDialog(
                        binding.root.context,
                        "Alert",
                        response?.info?.message ?: "Something went Wrong",
                        "ok"
                    )
                    val props = HashMap<String, Any>()
                    props["error_message"] = response?.info?.message ?: "Something went Wrong"
                    props["source_url"] =
                        FormatUtils().stripBaseUrl(ApiConstants.JWT_API_URL)
                    Analytics.trackError("DG_Error", props)
                }
            }
        } else {
            progressBarLoading?.dismiss()
            if (isAdded) {
                AlertDialogHelper.showMessageDialog(
                    binding.root.context, "Alert",
                    getString(R.string.internet_connectivity_error_msg), "ok"
                )
            }
        }
    }

    /**
     * Picks the entry path: the gift-buy flow sets up the screen first and then fetches today's
     * price; a sipMode argument matching keys.twoValue, compared case-insensitively, goes straight
     * to a buy-quote fetch; otherwise the price check below decides.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Records this screen in the activity's static currentScreen.
        DigitalGoldActivity.currentScreen = DgScreen.GIFT.value
        // Observers are attached before setupView starts the shared timer in any of the paths
        // below.
        initObserver()
        if (arguments != null && requireArguments().containsKey(keys.isGiftBuyKey) &&
            requireArguments().getString(keys.isGiftBuyKey).equals("true", true)
        ) {
            isGiftBuyFlow = true
            setupView()
            loadTokenForAmount(optionMin)
        } else if (arguments != null && requireArguments().containsKey(keys.sipMode) &&
            requireArguments().getString(keys.sipMode).equals(
                keys.twoValue.toString(), ignoreCase = true
            )
        ) {
            loadTokenForAmount(defaultOption)
        } else {
            // A known positive price sets up the screen with no request. A null or non-positive
            // price (zero, negative or NaN) falls through to a quote fetch.
            if (giftingViewModel.goldPrice.value != null &&
                giftingViewModel.goldPrice.value!! > 0.0
            ) {
                setupView()
                return
            }
            loadTokenForAmount(defaultOption)
        }
    }

    /**
     * Reads "popularList_JP" from the landing data; any failure there, such as a missing key,
     * falls back to four default entries before parsing.
     */
    private fun buildPopularList(): HashMap<Int, String> {
        val jsonArray = try {
            DigitalGoldActivity.dgLandingData.getJSONArray("popularList_JP")
        } catch (e: Exception) {
            JSONArray().apply {
                put("₹ 50")
                put("₹ 100")
                put("1 gm")
                put("10 gm")
            }
        }
        return gson.parse(jsonArray)
    }

}
