/*
 * Runs the digital-gold dashboard. It paints the cached dashboard first, requests a token and the
 * live dashboard, and binds balances, price, trend and scratch cards when the response lands. Live
 * data returns through the activity-scoped GoldDashboardViewModel, whose observer also handles
 * deep links and argument-driven navigation. Buy, sell and gift actions route by the stored
 * account name and id and by IsKYCVerified. Request codes tell proceedWithAction which call
 * follows the token, and quote results go to the next screen in a bundle. Results are shared
 * through static fields on DigitalGoldActivity.
 */
package com.fenlanix.android.digitalGold.fragment

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.gson.Gson
import com.fenlanix.android.Jackpot.JackpotActivity
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import com.fenlanix.android.digitalGold.models.ILGoldDashboardResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import koleton.api.hideSkeleton
import koleton.api.loadSkeleton
import org.json.JSONObject
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.HashMap
import unnamed.AmountFormatter
import unnamed.Analytics
import unnamed.CommonUtils
import unnamed.UserSessionManager
import unnamed.DgFlowType
import unnamed.RequestKeyProvider
import unnamed.DgScreen
import unnamed.FaqCardView
import unnamed.GoldDashboardViewModel
import unnamed.FormatUtils
import unnamed.IlGoldDashboardBinding
import unnamed.Logger3
import unnamed.NetworkUtils
import unnamed.PrefsUtil
import unnamed.TrackerSource
import unnamed.ReviewPrompter
import unnamed.RemoteConfigManager
import unnamed.SubmitListener
import unnamed.URLConstant
import unnamed.ViewModelProviderFactory
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import androidx.lifecycle.Observer

class IlGoldDashboardFragment : BaseFragment(), HasAndroidInjector {
    /**
     * Unregistered in onDestroy only once it has been initialized. Unregister failures are logged.
     */
    lateinit var buyGiftReceiver: BroadcastReceiver

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    @Inject
    lateinit var prefsUtil: PrefsUtil

    @Inject
    lateinit var dataManager: UserSessionManager

    @Inject
    lateinit var application: Application

    @Inject
    lateinit var remoteConfigManager: RemoteConfigManager

    private lateinit var binding: IlGoldDashboardBinding
    /**
     * Fragment-scoped. It serves token and quote requests, each returning a new LiveData that gets
     * its own observer.
     */
    private lateinit var dashboardViewModel: GoldDashboardViewModel
    /**
     * Activity-scoped holder of dashboardData. fetchDashboard posts through it and
     * observeDashboard reads it, so the last response is kept while the activity lives.
     */
    private val dashboardViewModelHolder: GoldDashboardViewModel by activityViewModels()

    // True when both gold account values are stored in preferences
    private val detailsFilled: Boolean by lazy {
        // by lazy reads the preferences once. Account details saved later in this fragment's life
        // are not seen here, unlike the direct preference checks used elsewhere.
        !prefsUtil.getGoldAccountName().isNullOrEmpty() && !prefsUtil.getGoldAccountId().isNullOrEmpty()
    }

    /**
     * Buy pre-tax price text. It is set from the dashboard, from rateValue for users without
     * account details, or from a sell quote's totalAmount.
     */
    private lateinit var currentGoldPriceINmg: String
    private lateinit var scratchCount: String
    /**
     * Sent to the sell screen, as 0.0 when null.
     */
    private var lastPreTaxAmount: Double? = 0.0
    /**
     * Defaults until updateDashboard reads buy_rewards_min_amount, dg_max_scratch_cards and
     * buy_rewards_campaign from the landing data.
     */
    private var buyRewardsMinAmount: Double = 50.0
    private var maxScratchCards: Int = 100
    private var buyRewardsCampaign: Boolean = false
    /**
     * Copied from eligibilityData in updateDashboard, 0 when absent.
     */
    private var registeredAtFlyy: Int = 0
    private var faqHelper: FaqCardView? = null

    // --- Request codes passed to the token API flow ---
    private val dashboardRequestCode: Int = 4
    /**
     * The codes must stay distinct, because proceedWithAction and DashboardTokenResponseHandler
     * match on them. Buy and gift share fetchBuyQuotes and differ only in the screen opened.
     */
    private val buyRequestCode: Int = 2
    private val sellRequestCode: Int = 3
    private val giftRequestCode: Int = 5

    // --- Components ---
    private val keys = RequestKeyProvider()
    /**
     * Cuts quantities to four decimals before they are stored as Double on DigitalGoldActivity.
     */
    private val weightInGramsFormat = DecimalFormat("#######.####", DigitalGoldActivity.decimalSymbols)

    private val priceHelper = FormatUtils()
    /**
     * Created on the first onResume from the activity, the preferences and the DG tracker source.
     */
    private val ratingHelper: ReviewPrompter by lazy {
        ReviewPrompter(requireActivity(), prefsUtil, TrackerSource.DG.value)
    }
    /**
     * The drawables and colors below are resolved once, on first use, from the binding's context.
     */
    private val giftDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(
            binding.root.context,
            R.drawable.gold_gift_illustration
        )
    }
    private val gradientDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(
            binding.root.context,
            R.drawable.rectbottom_cur_new_gradient_dg
        )
    }
    private val jackpotBannerDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(
            binding.root.context,
            R.drawable.jackpot_banner_ico
        )
    }
    private val jackpotIconDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(
            binding.root.context,
            R.drawable.banner_rect_jackpot
        )
    }
    private val blueColor: Int by lazy {
        ContextCompat.getColor(
            binding.root.context,
            R.color.blue_1976D2
        )
    }
    private val blackColor: Int by lazy { ContextCompat.getColor(binding.root.context, R.color.black) }

    private val tickerFormatter = AmountFormatter()
    private var progressBar: FenlaNixProgressBarV2? = null

    /**
     * Shown in the jackpot card text after AmountFormatter formats it.
     */
    private val maxInvestmentLimit = 100000.0

    // ======================================================================
    // LIFECYCLE
    // ======================================================================

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun getScreenName(): String = "IL_GOLD_DASHBOARD"

    override fun onCreate(icicle: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(icicle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding and view model survive view recreation. Returning from the back stack reuses
        // the same view hierarchy with its earlier text, and bindPriceData relies on that when it
        // checks the existing total-gold text.
        if (!::binding.isInitialized) {
            binding = IlGoldDashboardBinding.inflate(layoutInflater, container, false)
        }
        if (!::dashboardViewModel.isInitialized) {
            dashboardViewModel =
                ViewModelProvider(this, viewModelProvidersFactory)[GoldDashboardViewModel::class.java]
        }
        (binding.root.context as DigitalGoldActivity).showOrHide(false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters. The cached dashboard is painted with buttons disabled, then the observer
        // is attached, then the token request that ends in fetchDashboard starts.
        loadPriceFromCache()
        observeDashboard()
        proceedWithAction(dashboardRequestCode)
        // The skeleton stays until a successful dashboard response hides it.
        binding.bottomRl.loadSkeleton()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the dashboard reaches it too.
        checkRating()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is released with the fragment, not with its view.
        unregisterBuyGiftReceiver()
    }

    private fun unregisterBuyGiftReceiver() {
        if (::buyGiftReceiver.isInitialized) {
            try {
                activity?.unregisterReceiver(buyGiftReceiver)
            } catch (e: Exception) {
                Logger3.debug("TestService", "buy exception " + e.stackTraceToString())
            }
        }
    }

    // ======================================================================
    // CORE LOGIC & DATA HANDLING
    // ======================================================================

    private fun observeDashboard() {
        dashboardViewModelHolder.dashboardData.observe(viewLifecycleOwner) { dashboardResponse ->
            if (!isAdded) {
                return@observe
            }

            // A null value shows a fresh progress dialog, replacing any earlier one, and binds
            // nothing.
            if (dashboardResponse == null) {
                progressBar?.dismiss()
                progressBar = FenlaNixProgressBarV2(requireContext(), false)
                progressBar?.show()
                return@observe
            }

            // --- Main Logic ---
            if (dashboardResponse.info != null && dashboardResponse.info?.status == 100 &&
                dashboardResponse.data != null && dashboardResponse.data!!.Price != null
            ) {
                // Success needs status 100, data and a Price. The response is stored on
                // DigitalGoldActivity and in preferences, where loadPriceFromCache finds it next
                // time.
                DigitalGoldActivity.dashboardData = dashboardResponse.data
                prefsUtil.saveDashboardResponse(dashboardResponse)

                progressBar?.dismiss()

                currentGoldPriceINmg = dashboardResponse.data!!.Price?.Buy!!.PreTaxAmount

                updateDashboard()
                // Must follow updateDashboard. For users with account details, updateDashboard
                // reloads the cache, and that disables the buttons.
                setButtonsEnabled(true)
                bindPriceData(dashboardResponse.data!!)

                // The trend needs BuyPrice.day. Without it the trend view is hidden.
                if (dashboardResponse.data!!.Price != null &&
                    dashboardResponse.data!!.Price!!.PriceTrend != null &&
                    dashboardResponse.data!!.Price!!.PriceTrend!!.BuyPrice?.day != null
                ) {
                    bindPriceTrend(dashboardResponse.data!!.Price!!)
                } else {
                    binding.priceTrend.visibility = View.GONE
                }

                // --- Handle Deeplinks ---
                if (arguments != null && requireArguments().containsKey("wzrk_dl")) {
                    handleDeepLink(requireArguments().getString("wzrk_dl") ?: "")
                    requireArguments().remove("wzrk_dl")
                } else if (arguments != null && requireArguments().containsKey("giftCards") &&
                    requireArguments().getBoolean("giftCards")
                ) {
                    // Users with account details go to all gift cards. Others are sent to the
                    // short form with the incoming arguments.
                    if (detailsFilled) {
                        findNavController().navigate(R.id.il_gold_view_all_gift_cards)
                    } else {
                        findNavController().navigate(
                            R.id.il_gold_shortForm,
                            arguments
                        )
                    }
                    requireArguments().remove("giftCards")
                } else if (arguments != null && requireArguments().containsKey("Amount")) {
                    // Account holders whose IsKYCVerified is not 1 go to the short form in the BUY
                    // flow. The rest go to the buy screen, marked as new users when details are
                    // missing. Both paths reuse and change the fragment's own arguments bundle.
                    if (detailsFilled && dashboardResponse.data!!.IsKYCVerified != 1) {
                        arguments?.putInt(keys.flowTypeKey, DgFlowType.BUY.value)
                        findNavController().navigate(
                            R.id.il_gold_shortForm,
                            arguments
                        )
                    } else {
                        val buyArguments = arguments
                        if (!detailsFilled) {
                            buyArguments!!.putString(keys.newUserKey, "true")
                        }
                        findNavController().navigate(
                            R.id.il_buy_gold,
                            buyArguments
                        )
                    }
                    requireArguments().remove("Amount")
                }

                binding.bottomRl.hideSkeleton()
            } else {
                // --- Error State ---
                progressBar?.dismiss()
                // Any other response shows a fixed message, and OK finishes the activity.
                AlertDialogHelper.showOkDialog(
                    requireContext(),
                    "Alert",
                    "Dear user, it seems that something went wrong while connecting to our server. Please try again later.",
                    "ok"
                ) { requireActivity().finish() }

                // Log error to Analytics
                val data = HashMap<String, Any>()
                // The logged text comes from errorMessage, but its length cap comes from
                // messageOrDefault. With a message, up to its first 100 characters are kept. With
                // none, only the first 20 characters of the response text are kept, the length of
                // "Something went Wrong".
                val errorMessage = dashboardResponse.info?.message ?: dashboardResponse.toString()
                val messageOrDefault = dashboardResponse.info?.message ?: "Something went Wrong"
                val endIndex = if (messageOrDefault.length <= 100) messageOrDefault.length else 100
                data["error_message"] = errorMessage.substring(0, endIndex)
                data["source_url"] = FormatUtils().stripBaseUrl(URLConstant.ILG_DASHBOARD_API)
                data["error_code"] = dashboardResponse.info?.status ?: "no code"
                data["response"] = dashboardResponse.toString() ?: "response is null"
                Analytics.logEvent("DG_Error", data)
            }
        }
    }

    /**
     * Paints the last saved dashboard with the buttons disabled until live data arrives. With no
     * cache it shows a progress dialog instead. The early return leaves the trend visible when the
     * cached data has a day price.
     */
    fun loadPriceFromCache() {
        val response = prefsUtil.getCachedDashboard()
        if (response?.data != null) {
            setButtonsEnabled(false)
            bindPriceData(response.data!!)
            if (response.data?.Price != null &&
                response.data!!.Price!!.PriceTrend != null &&
                response.data!!.Price!!.PriceTrend!!.BuyPrice?.day != null
            ) {
                bindPriceTrend(response.data?.Price!!)
                return
            }
            binding.priceTrend.visibility = View.GONE
        } else {
            val loader = FenlaNixProgressBarV2(requireContext(), false)
            progressBar = loader
            loader.show()
        }
    }

    private fun bindPriceData(data: ILGoldDashboardResponse.ILGolddashboardResponseData) {
        // DecimalFormat uses only the last grouping interval, so both patterns group in threes.
        // 1234567.891 gives 1,234,567.891 with df and 1,234,567.89 with nf, using the separators
        // of decimalSymbols.
        val df = DecimalFormat("##,##,###.####", DigitalGoldActivity.decimalSymbols)
        val nf = DecimalFormat("##,##,###.##", DigitalGoldActivity.decimalSymbols)
        df.roundingMode = RoundingMode.DOWN

        if (data.Price?.Buy != null) {
            currentGoldPriceINmg = data.Price?.Buy!!.PreTaxAmount
            val defaultCount = "0"
            if (data.Quantity != null) {
                // Balance and blocked quantities are cut to four decimals with HALF_EVEN, the
                // DecimalFormat default, and stored as lastBuyAmount and lastBuyQuantity.
                DigitalGoldActivity.lastBuyAmount =
                    weightInGramsFormat.format(data.Quantity?.BalQuantity!!).toDouble()
                DigitalGoldActivity.lastBuyQuantity =
                    weightInGramsFormat.format(data.Quantity?.BlockedQuantity!!).toDouble()

                // A zero or negative balance is stored as 0.0.
                if (DigitalGoldActivity.lastBuyAmount <= 0.0) DigitalGoldActivity.lastBuyAmount = 0.0

                // rateValue takes GiftCardValue, or 0.0 when it is absent. updateDashboard uses it
                // as the price for users without account details.
                DigitalGoldActivity.rateValue = (data.GiftCardValue ?: "0.0").toDouble()

                // --- Bind Buy/Sell UI elements ---
                if (!binding.totalGold.text.isNullOrEmpty() || DigitalGoldActivity.lastBuyAmount > 0.0) {
                    binding.totalGold.text = getString(
                        R.string.dg_total_gold,
                        df.format(DigitalGoldActivity.lastBuyAmount)
                    )
                }

                // Shows the balance times the price, e.g. 2.5 × 6000 gives 15,000.
                binding.totalAmount.text = getString(
                    R.string.total_amt_field,
                    nf.format(DigitalGoldActivity.lastBuyAmount * currentGoldPriceINmg.toDouble())
                )
                binding.totalAmountRow.visibility = View.VISIBLE
            } else {
                binding.totalGold.text = getString(R.string.dg_total_gold, "0")
                binding.totalAmount.text = getString(R.string.total_amt_field, "0")
                binding.totalAmountRow.visibility = View.GONE
            }

            // --- Bind Scratch Cards ---
            scratchCount = data.ScratchCardCount
            // ScratchCardCount is trimmed and parsed as Int. The card shows only for a count above
            // 0.
            if (scratchCount.isNotEmpty() && scratchCount.trim().toInt() > 0) {
                binding.scratchCountText.text = scratchCount.trim()
                binding.scratchLayout.visibility = View.VISIBLE
            } else {
                binding.scratchLayout.visibility = View.GONE
            }

            // --- Set global state ---
            val receiverGiftCardCount = data.ReceiverGiftCardCount ?: "0"
            // An empty gift-card count is stored as 0.
            DigitalGoldActivity.giftCardCount =
                (if (receiverGiftCardCount.isNotEmpty()) receiverGiftCardCount else defaultCount).toInt()
            binding.gold.text = getString(
                R.string.gold_rate_grams,
                DecimalFormat("##,##,###.##", DigitalGoldActivity.decimalSymbols)
                    .format(currentGoldPriceINmg.toDouble())
            )
        }
    }

    /**
     * Calculates and binds the price trend arrow.
     */
    private fun bindPriceTrend(price: ILGoldDashboardResponse.ILGolddashboardResponseData.GoldPrice) {
        val dayStr = price.PriceTrend?.BuyPrice?.day
        // profit takes the current price, the day price and the balance, with 0.0 as the balance
        // when there is no dashboard data. A result of exactly 0.0 hides the trend. Otherwise the
        // text, arrow and color are all built from the same inputs and this growth value.
        val growth = priceHelper.profit(
            currentGoldPriceINmg.toDouble(),
            dayStr!!.toDouble(),
            DigitalGoldActivity.dashboardData?.Quantity?.BalQuantity ?: "0.0".toDouble()
        )

        if (growth == 0.0) {
            binding.priceTrend.visibility = View.GONE
        } else {
            val trendView = binding.priceTrend
            trendView.text = priceHelper.buildReturnsText(
                binding.root.context,
                currentGoldPriceINmg.toDouble(),
                dayStr.toDouble(),
                DigitalGoldActivity.dashboardData?.Quantity?.BalQuantity ?: "0.0".toDouble()
            )
            trendView.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                priceHelper.getArrowDrawable(binding.root.context, growth),
                null
            )
            trendView.setTextColor(priceHelper.getReturnColor(binding.root.context, growth))
            binding.priceTrend.visibility = View.VISIBLE
        }
    }

    // ======================================================================
    // UI HELPERS
    // ======================================================================

    private fun updateDashboard() {
        DigitalGoldActivity.currentScreen = DgScreen.HOME.value
        // Only when both account name and id are empty does the screen show the rateValue price,
        // the invest text and the purity text. If either one is set, the cached dashboard is
        // reloaded instead.
        if (prefsUtil.getGoldAccountName().isNullOrEmpty() && prefsUtil.getGoldAccountId().isNullOrEmpty()) {
            currentGoldPriceINmg = DigitalGoldActivity.rateValue?.toString() ?: "0"
            binding.gold.text = getString(
                R.string.gold_rate_grams,
                DecimalFormat("##,##,###.##", DigitalGoldActivity.decimalSymbols)
                    .format(currentGoldPriceINmg.toDouble())
            )
            binding.investText.visibility = View.VISIBLE
            binding.investText.text = CommonUtils().getTwoSpanText(
                binding.root.context,
                getString(R.string.invest_in_gold),
                getString(R.string.invest_in_gold_span_1),
                getString(R.string.invest_in_gold_span_2),
                R.color.black
            )
            binding.totalGold.text = getString(R.string.purity_gold_new)
            binding.priceTrend.visibility = View.GONE
        } else {
            loadPriceFromCache()
            binding.investText.visibility = View.GONE
        }

        registeredAtFlyy = DigitalGoldActivity.eligibilityData?.RegisteredAtFlyy ?: 0
        // The minimum must parse as Double; a non-numeric value throws before the rest of the
        // dashboard is bound. A missing campaign flag or scratch count takes the bundled defaults.
        buyRewardsMinAmount =
            DigitalGoldActivity.dgLandingData.getString("buy_rewards_min_amount").toDouble()
        maxScratchCards = DigitalGoldActivity.dgLandingData.optString("dg_max_scratch_cards").toIntOrNull() ?: 100
        buyRewardsCampaign = DigitalGoldActivity.dgLandingData.optBoolean("buy_rewards_campaign", true)
        (requireActivity() as DigitalGoldActivity).applyStatusBarColor(R.color.yellow_EEE7D0, true)

        if (faqHelper == null) {
            // Built once per fragment instance. The binding outlives the view, so the card stays
            // in its container.
            faqHelper = FaqCardView(
                binding.containerBuyGold,
                keys.faqCategory,
                object : SubmitListener {
                    override fun clickedSubmitBtn() {
                        findNavController().navigate(R.id.il_faq_screen)
                    }
                })
        }
        loadSafeBoxAnimation()

        val landedData = HashMap<String, Any>()
        // The landed event carries the user properties from CommonUtils.
        landedData.putAll(CommonUtils().addUserProperties(landedData, prefsUtil))
        Analytics.logEvent("DG_Dashboard_Landed", landedData)

        if (arguments != null && requireArguments().containsKey("wzrk_dl")) {
            handleDeepLink(requireArguments().getString("wzrk_dl") ?: "")
            requireArguments().remove("wzrk_dl")
        }

        binding.headerAction.setOnClickListener {
            (binding.root.context as DigitalGoldActivity).onHeaderActionClick()
        }
        binding.buyButton.setOnClickListener {
            val clickData = HashMap<String, Any>()
            clickData["Click_Source"] = "Dashboard"
            Analytics.logEvent("DG_Buy_Click", clickData)
            openBuyFlow()
        }
        setupEarnGoldCard()
        binding.sellButton.setOnClickListener {
            val clickData = HashMap<String, Any>()
            clickData["Click_Source"] = "Dashboard"
            Analytics.logEvent("DG_Sell_Click", clickData)
            openSellFlow()
        }
        binding.gold.setOnClickListener {
            val args = Bundle()
            args.putString(keys.goldRateKey, currentGoldPriceINmg)
            findNavController().navigate(R.id.il_gold_trends_screen, args)
        }
        // Navigates only once a price is known. Account holders open the vault and others open the
        // short form.
        binding.totalAmountRow.setOnClickListener {
            val args = Bundle()
            args.putString(keys.goldRateKey, currentGoldPriceINmg)
            if (::currentGoldPriceINmg.isInitialized) {
                if (!prefsUtil.getGoldAccountName().isNullOrEmpty() && !prefsUtil.getGoldAccountId().isNullOrEmpty()) {
                    findNavController().navigate(R.id.il_gold_vault_fragment, args)
                } else {
                    findNavController().navigate(R.id.il_gold_dashboard_to_il_gold_shortform, null)
                }
            }
        }
        binding.placeholderLayout.visibility = View.GONE
    }

    /**
     * Disabled while only cached data is shown, and enabled once a live response has been bound.
     */
    private fun setButtonsEnabled(isEnabled: Boolean) {
        binding.buyButton.isEnabled = isEnabled
        binding.sellButton.isEnabled = isEnabled
        binding.totalAmountRow.isEnabled = isEnabled
    }

    private fun printLog(tag: String, message: String) {
        Logger3.debug(tag, message)
    }

    // ======================================================================
    // VIEW SETUP
    // ======================================================================

    fun loadSafeBoxAnimation() {
        // Crossfades the animated safe-box drawable into its view.
        Glide.with(binding.root.context)
            .load(R.drawable.safe_box_animated_ico)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.safeBox)
    }

    /**
     * Sets up the "Gift" and "Jackpot" cards
     */
    fun setupEarnGoldCard() {
        val giftCard = binding.giftCard
        giftCard.title.text = getString(R.string.send_gift)
        giftCard.subtitle.text = getString(R.string.dg_gift_title_dasboard)
        giftCard.description.text = getString(R.string.gift_gold_subtitle_dash)
        giftCard.card.setOnClickListener {
            Analytics.trackEvent("Gift_Gold_Click")
            // Account holders with IsKYCVerified 0 go to the short form in the GIFT flow. Other
            // account holders fetch buy quotes and open the gift screen with them. Users without
            // details open the gift screen as new users.
            if (!prefsUtil.getGoldAccountName().isNullOrEmpty() && !prefsUtil.getGoldAccountId().isNullOrEmpty()) {
                if (DigitalGoldActivity.dashboardData!!.IsKYCVerified == 0) {
                    val args = Bundle()
                    args.putInt(keys.flowTypeKey, DgFlowType.GIFT.value)
                    findNavController().navigate(R.id.il_gold_shortForm, args)
                } else {
                    proceedWithAction(giftRequestCode)
                }
            } else {
                val args = Bundle()
                args.putString(keys.newUserKey, "true")
                findNavController().navigate(R.id.il_gold_gift_fragment, args)
            }
        }
        giftCard.image.setImageDrawable(giftDrawable)
        giftCard.background.background = gradientDrawable
        giftCard.card.visibility = View.VISIBLE

        val jackpotCard = binding.jackpotCard
        jackpotCard.title.text = getString(R.string.earn_gold)
        jackpotCard.title.setTextColor(blackColor)
        jackpotCard.subtitle.text = getString(R.string.daily_jackpot)
        jackpotCard.subtitle.setTextColor(blackColor)
        // The formatted limit is inserted into the template, then coloured and bolded where it
        // appears in the text.
        val spanningTxt = tickerFormatter.formatAmount(maxInvestmentLimit)
        val subtitleText = getString(R.string.earn_gold_subtitle_template, spanningTxt)
        jackpotCard.description.setTextColor(blackColor)
        jackpotCard.description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        jackpotCard.description.text =
            priceHelper.colorAndBoldSpan(binding.root.context, subtitleText, spanningTxt, R.color.black)
        jackpotCard.actionButton.text = getString(R.string.enter_draw)
        jackpotCard.actionButton.setTextColor(blueColor)
        jackpotCard.card.setOnClickListener { openJackpot() }
        val params = jackpotCard.image.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(0, priceHelper.dpToPx(8), 0, priceHelper.dpToPx(8))
        jackpotCard.image.layoutParams = params
        jackpotCard.image.scaleType = ImageView.ScaleType.FIT_CENTER
        jackpotCard.image.setImageDrawable(jackpotBannerDrawable)
        jackpotCard.background.background = jackpotIconDrawable
        jackpotCard.card.visibility = View.VISIBLE
    }

    /**
     * Handles deeplinks
     */
    private fun handleDeepLink(link: String) {
        // Links that are empty or mention "rewards" in any case are ignored. "il-gold-buy" is
        // checked before "il-gold-gift", so a link containing both takes the buy path. The buy
        // case uses the lazy detailsFilled, and the gift case reads the preferences anew.
        if (link.isNotEmpty() && !link.contains("rewards", ignoreCase = true)) {
            if (link.contains("il-gold-buy", ignoreCase = true)) {
                if (detailsFilled) {
                    proceedWithAction(buyRequestCode)
                } else {
                    val args = Bundle()
                    args.putString(keys.newUserKey, "true")
                    findNavController().navigate(R.id.il_buy_gold, args)
                }
            } else if (link.contains("il-gold-gift", ignoreCase = true)) {
                if (!prefsUtil.getGoldAccountName().isNullOrEmpty() && !prefsUtil.getGoldAccountId().isNullOrEmpty()) {
                    proceedWithAction(giftRequestCode)
                } else {
                    val args = Bundle()
                    args.putString(keys.newUserKey, "true")
                    findNavController().navigate(R.id.il_gold_gift_fragment, args)
                }
            }
        }
    }

    /**
     * Checks rating and shows dialog
     */
    fun checkRating() {
        ratingHelper.show()
    }

    // ======================================================================
    // HELPER FUNCTIONS
    // ======================================================================

    fun openBuyFlow() {
        // Only IsKYCVerified equal to 1 fetches quotes first. Any other value, or missing
        // dashboard data, goes to the short form. If the fragment has no arguments, nothing
        // carries the BUY flow type to the short form.
        if (!prefsUtil.getGoldAccountName().isNullOrEmpty() && !prefsUtil.getGoldAccountId().isNullOrEmpty()) {
            val dashboardData = DigitalGoldActivity.dashboardData
            if (dashboardData != null && dashboardData.IsKYCVerified == 1) {
                proceedWithAction(buyRequestCode)
                return
            }
            arguments?.putInt(keys.flowTypeKey, DgFlowType.BUY.value)
            findNavController().navigate(R.id.il_gold_shortForm, arguments)
            return
        }
        val args = Bundle()
        args.putString(keys.newUserKey, "true")
        findNavController().navigate(R.id.il_buy_gold, args)
    }

    fun openSellFlow() {
        // Unlike buy, only IsKYCVerified equal to 0 goes to the short form. With no dashboard
        // data, an account holder goes to the bank form. A stored account number opens the sell
        // screen directly, without a sell quote.
        if (!prefsUtil.getGoldAccountName().isNullOrEmpty() && !prefsUtil.getGoldAccountId().isNullOrEmpty()) {
            if (DigitalGoldActivity.dashboardData != null && DigitalGoldActivity.dashboardData!!.IsKYCVerified == 0) {
                val args = Bundle()
                args.putString(keys.sourceKey, keys.shortFormSellSource.toString())
                args.putInt(keys.flowTypeKey, DgFlowType.SELL.value)
                findNavController().navigate(R.id.il_gold_shortForm, args)
                return
            }
            if (DigitalGoldActivity.dashboardData != null &&
                !DigitalGoldActivity.dashboardData?.AccountNumber.isNullOrEmpty()
            ) {
                val args = Bundle()
                args.putString(keys.sourceKey, keys.sellSource)
                findNavController().navigate(R.id.il_sell_gold, args)
                return
            }
            findNavController().navigate(R.id.il_gold_bank_form_fragment)
            return
        }
        val args = Bundle()
        args.putString(keys.sourceKey, keys.shortFormSellSource.toString())
        args.putInt(keys.flowTypeKey, DgFlowType.SELL.value)
        findNavController().navigate(R.id.il_gold_shortForm, args)
    }

    /**
     * Finishes the gold activity after starting the jackpot screen, so Back does not return here.
     */
    fun openJackpot() {
        Analytics.trackEvent("Jackpot_Launch", prefsUtil, "DG_Homepage")
        startActivity(Intent(binding.root.context, JackpotActivity::class.java))
        requireActivity().finish()
    }

    /**
     * Fetches a token, then runs the request that belongs to the given request code
     */
    fun proceedWithAction(
        type: Int,
        giftCardsData: ILGoldDashboardResponse.ILGolddashboardResponseData.GiftCardsData? = null
    ) {
        // Without a connection, the dialog finishes the activity. With one, nothing runs if the
        // fragment is detached.
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (isAdded) {
                // Only user actions show the activity overlay. The dashboard load relies on the
                // skeleton and the progress dialog. For buy, the buy screen's setupBuyScreen hides
                // the overlay.
                if (type == buyRequestCode || type == sellRequestCode || type == giftRequestCode) {
                    (binding.root.context as DigitalGoldActivity).showProgressBar()
                }
                // Each call attaches a new observer tied to the view lifecycle. A null token shows
                // an error, and an unknown code does nothing.
                dashboardViewModel.hitTokenApi().observe(viewLifecycleOwner) { response ->
                    val token = response?.data?.authToken
                    if (token != null) {
                        when (type) {
                            dashboardRequestCode -> fetchDashboard(token)
                            buyRequestCode, giftRequestCode -> fetchBuyQuotes(token, type)
                            sellRequestCode -> fetchSellQuotes(token)
                        }
                    } else {
                        // A null token goes to DashboardTokenResponseHandler, which then always
                        // takes its error branch.
                        DashboardTokenResponseHandler(type, this).invoke(response)
                    }
                }
            }
        } else {
            progressBar?.dismiss()
            AlertDialogHelper.showOkDialog(
                binding.root.context,
                "Alert",
                getString(R.string.internet_connectivity_error_msg),
                "ok"
            ) { requireActivity().finish() }
        }
    }

    /**
     * Posts the buy-quote request. It passes the quotes, the pre-tax price and the scratch count
     * to the gift screen or the buy screen, according to requestCode.
     */
    private fun fetchBuyQuotes(token: String, requestCode: Int) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            val url = URLConstant.ILG_BUY_QUOTES_API
            val requestBody = JSONObject()
            requestBody.put(keys.requestSourceKey, keys.requestSourceValue)
            requestBody.put("GUserId", prefsUtil.getGoldUserId())
            requestBody.put(keys.accountIdKey, prefsUtil.getGoldAccountId())
            requestBody.put(keys.accountNameKey, prefsUtil.getGoldAccountName())
            requestBody.put(keys.latitudeKey, DigitalGoldActivity.latitude)
            requestBody.put(keys.longitudeKey, DigitalGoldActivity.longitude)
            requestBody.put(keys.deviceIdKey, prefsUtil.getDeviceId())
            requestBody.put(keys.appVersionKey, 489)
            requestBody.put(keys.platformKey, "3")
            val userData = JSONObject()
            userData.put("GUserId", prefsUtil.getGoldUserId())
            userData.put(keys.userAccountIdKey, prefsUtil.getGoldAccountId())
            requestBody.put(keys.userDataKey, userData)

            dashboardViewModel.getBuyQuotes(screenName, token, url, requestBody)
                .observe(viewLifecycleOwner) { response ->
                    if (response != null && response.info != null && response.info?.status == 100 &&
                        response.data != null
                    ) {
                        printLog("gold_buy_quotes", response.data.toString())
                        val bundle = Bundle()
                        // The quotes travel as a Gson JSON string and the pre-tax price as a
                        // Double. The scratch count is "0" until bindPriceData has set it.
                        bundle.putString(keys.quotesDataKey, Gson().toJson(response.data))
                        bundle.putDouble(keys.currentGoldPriceKey, response.data!!.preTaxAmount!!.toDouble())
                        bundle.putString(
                            keys.scratchCountKey,
                            if (::scratchCount.isInitialized) scratchCount else "0"
                        )
                        // The gift screen opens without an isAdded check. The buy screen opens
                        // only while the fragment is added.
                        if (requestCode == giftRequestCode) {
                            findNavController().navigate(R.id.il_gold_gift_fragment, bundle)
                        } else if (isAdded) {
                            findNavController().navigate(R.id.il_buy_gold, bundle)
                        }
                        progressBar?.dismiss()
                    } else {
                        progressBar?.dismiss()
                        AlertDialogHelper.showOkDialog(
                            binding.root.context,
                            "Alert",
                            response?.info?.message ?: "Something went Wrong",
                            "ok"
                        ) { requireActivity().finish() }

                        val errorData = HashMap<String, Any>()
                        val errorMessage = response?.info?.message ?: "Something went Wrong"
                        // Messages are cut to 50 characters here, against 100 in the dashboard
                        // error log.
                        val endIndex = if (errorMessage.length <= 50) errorMessage.length else 50
                        errorData["error_message"] = errorMessage.substring(0, endIndex)
                        errorData["source_url"] = FormatUtils().stripBaseUrl(url)
                        errorData["error_code"] = response?.info?.status ?: "no code"
                        errorData["response"] = response?.toString() ?: "response is null"
                        Analytics.logEvent("DG_Error", errorData)
                    }
                }
        } else {
            progressBar?.dismiss()
            AlertDialogHelper.showOkDialog(
                binding.root.context,
                "Alert",
                getString(R.string.internet_connectivity_error_msg),
                "ok"
            ) { requireActivity().finish() }
        }
    }

    /**
     * Attaches no observer of its own. The result arrives through
     * dashboardViewModelHolder.dashboardData in observeDashboard. Unlike the quote requests, the
     * user block also carries the gold account token.
     */
    private fun fetchDashboard(token: String) {
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            val url = URLConstant.ILG_DASHBOARD_API
            val requestBody = JSONObject()
            requestBody.put(keys.requestSourceKey, keys.requestSourceValue)
            requestBody.put("GUserId", prefsUtil.getGoldUserId())
            requestBody.put(keys.accountIdKey, prefsUtil.getGoldAccountId())
            requestBody.put(keys.accountNameKey, prefsUtil.getGoldAccountName())
            requestBody.put(keys.latitudeKey, DigitalGoldActivity.latitude)
            requestBody.put(keys.longitudeKey, DigitalGoldActivity.longitude)
            requestBody.put(keys.deviceIdKey, prefsUtil.getDeviceId())
            requestBody.put(keys.appVersionKey, 489)
            requestBody.put(keys.platformKey, "3")
            val userData = JSONObject()
            userData.put("GUserId", prefsUtil.getGoldUserId())
            userData.put(keys.userAccountIdKey, prefsUtil.getGoldAccountId())
            userData.put(keys.accountTokenKey, prefsUtil.getGoldAccountToken())
            requestBody.put(keys.userDataKey, userData)
            dashboardViewModelHolder.fetchGoldDashboard(screenName, token, url, requestBody)
        } else {
            progressBar?.dismiss()
            AlertDialogHelper.showOkDialog(
                requireContext(),
                "Alert",
                getString(R.string.internet_connectivity_error_msg),
                "ok"
            ) { requireActivity().finish() }
        }
    }

    private fun fetchSellQuotes(token: String) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            val url = URLConstant.ILG_SELL_QUOTES_API
            val requestBody = JSONObject()
            requestBody.put(keys.requestSourceKey, keys.requestSourceValue)
            requestBody.put("GUserId", prefsUtil.getGoldUserId())
            requestBody.put(keys.accountIdKey, prefsUtil.getGoldAccountId())
            requestBody.put(keys.accountNameKey, prefsUtil.getGoldAccountName())
            requestBody.put(keys.latitudeKey, DigitalGoldActivity.latitude)
            requestBody.put(keys.longitudeKey, DigitalGoldActivity.longitude)
            requestBody.put(keys.deviceIdKey, prefsUtil.getDeviceId())
            requestBody.put(keys.appVersionKey, 489)
            requestBody.put(keys.platformKey, "3")
            val userData = JSONObject()
            userData.put("GUserId", prefsUtil.getGoldUserId())
            userData.put(keys.userAccountIdKey, prefsUtil.getGoldAccountId())
            requestBody.put(keys.userDataKey, userData)

            dashboardViewModel.getSellQuotes(screenName, token, url, requestBody)
                .observe(viewLifecycleOwner) { response ->
                    if (response != null && response.info != null && response.info?.status == 100 &&
                        response.data != null
                    ) {
                        // With no totalAmount, the dashboard price is used, so "6000" gives 6.0. A
                        // totalAmount of "6100" gives 6.1 and replaces currentGoldPriceINmg with
                        // "6100.0".
                        var goldPrice = currentGoldPriceINmg.toDouble() / 1000
                        if (!response.data!!.totalAmount.isNullOrEmpty()) {
                            // Total amount is per gram, as is the dashboard price; both are
                            // divided by 1000 for the per-mg price the sell screen takes
                            goldPrice = response.data!!.totalAmount!!.toDouble() / 1000
                            currentGoldPriceINmg = response.data!!.totalAmount!!.toDouble().toString()
                        }
                        val bundle = Bundle()
                        bundle.putString(keys.quotesDataKey, Gson().toJson(response.data))
                        bundle.putDouble(keys.currentGoldPriceKey, goldPrice)
                        bundle.putDouble(keys.lastPreTaxAmountKey, lastPreTaxAmount ?: 0.0)
                        findNavController().navigate(R.id.il_gold_dashboard_to_il_sell_gold, bundle)
                        progressBar?.dismiss()
                    } else {
                        // Both the progress dialog and the activity overlay from proceedWithAction
                        // are hidden before the error dialog shows.
                        progressBar?.dismiss()
                        (binding.root.context as DigitalGoldActivity).hideProgressBar()
                        AlertDialogHelper.showOkDialog(
                            binding.root.context,
                            "Alert",
                            response?.info?.message ?: "Something went Wrong",
                            "ok"
                        ) { requireActivity().finish() }

                        val errorData = HashMap<String, Any>()
                        val errorMessage = response?.info?.message ?: "Something went Wrong"
                        val endIndex = if (errorMessage.length <= 50) errorMessage.length else 50
                        errorData["error_message"] = errorMessage.substring(0, endIndex)
                        errorData["source_url"] = FormatUtils().stripBaseUrl(url)
                        errorData["error_code"] = response?.info?.status ?: "no code"
                        errorData["response"] = response?.toString() ?: "response is null"
                        Analytics.logEvent("DG_Error", errorData)
                    }
                }
        } else {
            progressBar?.dismiss()
            (binding.root.context as DigitalGoldActivity).hideProgressBar()
            AlertDialogHelper.showOkDialog(
                binding.root.context,
                "Alert",
                getString(R.string.internet_connectivity_error_msg),
                "ok"
            ) { requireActivity().finish() }
        }
    }

    /**
     * Handles a token response for a request code. An invalid one hides both progress indicators
     * and shows the message, and OK finishes the activity.
     */
    class DashboardTokenResponseHandler(
        private val code: Int,
        private val dashboardInstance: IlGoldDashboardFragment
    ) : (TokenResponse?) -> Unit {

        override fun invoke(response: TokenResponse?) = handleTokenResponse(response)

        private fun handleTokenResponse(response: TokenResponse?) {
            if (response == null || response.info == null || response.info.status != 100 || response.data == null || response.data?.authToken == null) {
                dashboardInstance.progressBar?.dismiss()
                (dashboardInstance.binding.root.context as DigitalGoldActivity).hideProgressBar()
                AlertDialogHelper.showOkDialog(
                    dashboardInstance.binding.root.context,
                    "Alert",
                    response?.info?.message ?: "Something went Wrong",
                    "ok"
                ) {
                    finishActivity()
                }
                return
            }
            // Only a valid authToken gets here; the request code picks the same call as
            // proceedWithAction, and a code matching none of them is ignored.
            when (code) {
                dashboardInstance.dashboardRequestCode -> dashboardInstance.fetchDashboard(response.data!!.authToken!!)
                dashboardInstance.buyRequestCode, dashboardInstance.giftRequestCode ->
                    dashboardInstance.fetchBuyQuotes(response.data!!.authToken!!, code)
                dashboardInstance.sellRequestCode -> dashboardInstance.fetchSellQuotes(response.data!!.authToken!!)
            }
        }

        private fun finishActivity() = dashboardInstance.requireActivity().finish()
    }

    class DashboardViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
        /**
         * Supplies the host activity's ViewModelStore, so the fragment must be attached whenever
         * this is invoked.
         */
        override fun invoke() = fragment.requireActivity().viewModelStore
    }

    class DashboardViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
        /**
         * Supplies the host activity's default ViewModel factory.
         */
        override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
    }

    class DashboardCreationExtrasProvider(
        private val provider: (() -> CreationExtras)?,
        private val fragment: Fragment
    ) : () -> CreationExtras {
        /**
         * Uses the given provider's extras, and falls back to the activity's default extras only
         * when no provider was given.
         */
        override fun invoke() = provider?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }

    class DashboardFunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {
        /**
         * Adapts a lambda to a LiveData Observer.
         */
        override fun onChanged(value: T) {
            function.invoke(value)
        }
    }
}
