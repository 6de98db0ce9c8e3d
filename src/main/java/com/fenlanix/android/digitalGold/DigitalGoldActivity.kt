/*
 * Runs the digital gold section as one activity with fragment screens in a NavHost. On start it
 * checks whether a gold profile id and account id are stored. If either is missing, it opens the
 * landing screen and starts a token request. If both exist, it asks for a device credential and
 * then opens the dashboard. Screens share data through the companion object's static fields and
 * call this activity's public methods. After a checkout callback it shows a locked redirect sheet
 * and polls payment status on a count-down timer until a success or failure reply, or the timeout,
 * ends the purchase.
 */
package com.fenlanix.android.digitalGold

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseActivity
import com.fenlanix.android.components.TVInterMedium
import com.fenlanix.android.components.TVInterSemiBold
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.fragment.IlGoldLandingFragment
import com.fenlanix.android.digitalGold.models.ILGoldCreateGiftApiResponseData
import com.fenlanix.android.digitalGold.models.ILGoldDashboardResponse
import com.fenlanix.android.digitalGold.models.ILGoldEligibleResponseData
import com.fenlanix.android.digitalGold.models.ILGoldPaymentStatus
import com.fenlanix.android.digitalGold.models.ILGoldPrefillResponse
import com.fenlanix.android.digitalGold.models.ILGoldProfileExistResponse
import com.fenlanix.android.digitalGold.models.JackpotConfig
import com.fenlanix.android.digitalGold.models.ValidateOrderAndExecuteAPIResponse
import com.fenlanix.android.rezervcash.models.FaqsApiResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.Executor

import javax.inject.Inject

import org.json.JSONException
import org.json.JSONObject

import unnamed.Analytics
import unnamed.ApiCallback
import unnamed.ApiKeys
import unnamed.AppUtils
import unnamed.CommonUtils
import unnamed.BiometricErrorDialog
import unnamed.BiometricSetupSheetBinding
import unnamed.BsDgRedirectionBinding
import unnamed.RemoteConfigManager
import unnamed.SpanTextFormatter
import androidx.core.content.ContextCompat
import dagger.android.HasAndroidInjector
import unnamed.GoldDashboardViewModel
import unnamed.IlGoldNavigator
import unnamed.IlGoldUtils
import dagger.android.AndroidInjection
import unnamed.NetworkUtils
import unnamed.PrefsUtil
import unnamed.RequestKeyProvider
import unnamed.FormatUtils
import unnamed.DgScreen
import unnamed.ViewModelFactory

/**
 * Checkout results arrive through PaymentResultWithDataListener in onPaymentSuccess and
 * onPaymentError. HasAndroidInjector lets child fragments be injected from androidInjector.
 */
class DigitalGoldActivity : BaseActivity(), HasAndroidInjector,
    PaymentResultWithDataListener {

    /**
     * Filled by AndroidInjection.inject in onCreate and returned from androidInjector() for child
     * injection.
     */
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    /**
     * Used once in onCreate to build the view model scoped to this activity, so the same instance
     * survives configuration changes.
     */
    @Inject
    lateinit var viewModelProvidersFactory: ViewModelFactory

    /**
     * Holds the gold profile and account ids. Whether both are non-empty decides the path in
     * initialization, onBackPressed, fetchProfileExist and onGiftCardsClicked.
     */
    @Inject
    lateinit var prefsUtil: PrefsUtil

    @Inject
    lateinit var configManager: RemoteConfigManager

    /**
     * Every network call here goes through this view model. It returns LiveData that is observed
     * with this activity as lifecycle owner, so replies arriving after destruction are not
     * delivered.
     */
    lateinit var ilGoldBaseViewModel: GoldDashboardViewModel

    private lateinit var ilGoldConstants: RequestKeyProvider

    private lateinit var navController: NavController

    /**
     * Nullable and replaced on every showProgressBar call. initialization also creates one,
     * without showing it, on the landing path, so later dismiss calls there always have an object
     * to act on.
     */
    internal var progressBar: FenlaNixProgressBarV2? = null

    private lateinit var mainExecutor: Executor

    private lateinit var biometricPrompt: BiometricPrompt

    /**
     * Saved by both payment callbacks. The success broadcast reads the payment id, order id and
     * signature from it, each of which may be null.
     */
    private var lastPaymentData: PaymentData? = null

    private lateinit var toolBarTextView: TVInterMedium

    private lateinit var backButton: CardView

    lateinit var navHostFragment: NavHostFragment

    lateinit var ilGoldNavigator: IlGoldNavigator

    lateinit var promptInfo: BiometricPrompt.PromptInfo
    /**
     * Remembers the argument of the last authenticateUser call, so onActivityResult can pass it on
     * after the keyguard or enrollment screen returns.
     */
    private var isBiometricEnabled: Boolean = false

    /**
     * The full-height redirect sheet shown after checkout. It is dismissed by any final polling
     * outcome, by the timeout and by onDestroy.
     */
    internal var redirectionDialog: BottomSheetDialog? = null

    /**
     * Starts as the launch intent's extras and is used as the dashboard's arguments. It is set to
     * null after the first navigation; onGiftCardsClicked may recreate it to add a flag.
     */
    private var navArgs: Bundle? = null

    var fromReferAndEarn: Boolean = false

    /**
     * Total polling window in milliseconds. initialization overwrites it from the config value
     * pay_status_check_timer, which is given in seconds.
     */
    private var payStatusTimerMs = 45000L

    /**
     * Looked up lazily by resolveJackpotConfig on the first status check and passed to the
     * reward-count calculation. It stays null when no config matches.
     */
    var jackpotConfig: JackpotConfig? = null

    /**
     * Set only by readIntentExtras for a deep link to the vault. navigateToInitialScreen reads it.
     */
    private var fromVault: Boolean = false

    lateinit var giftCardBadgeLayout: CardView
    private lateinit var giftCardBadgeField: TVInterSemiBold

    private lateinit var toolbarContainer: RelativeLayout
    private lateinit var rightIconBtn: ImageView

    /**
     * Request code for the system biometric-enrollment screen. Its result is handled in
     * onActivityResult.
     */
    private val biometricEnrollRequestCode = 103

    /**
     * Static fields live as long as the process and are shared by all instances of this activity
     * and by its fragments. onDestroy resets only the amounts, rate, gift count, dashboard reply,
     * order quote, extra params and gift data. Session ids, payment and order references, pending
     * requests and location keep their values.
     */
    companion object {
        /**
         * Sent as the amount in the profile check and the payment-status request. resetState and
         * onDestroy set it back to 0.0.
         */
        var amountInr: Double = 0.0
        var buyQuantity: Double = 0.0
        var lastBuyAmount: Double = 0.0
        var lastBuyQuantity: Double = 0.0
        var rateValue: Double = 0.0
        var giftCardCount: Int = 0
        /**
         * US symbols keep '.' as the decimal separator in every DecimalFormat here, whatever the
         * device locale is.
         */
        val decimalSymbols = DecimalFormatSymbols(Locale.US)

        /**
         * When non-null, fetchBuyStatus writes its extra keys into this same object. The failure
         * broadcast sends type 1 when it is set and type 2 when it is null.
         */
        var extraParams: JSONObject? = null
        var prefillData: ILGoldPrefillResponse.ILGoldPrefillResponseData? = null
        /**
         * The last dashboard reply. It supplies the scratch-card count, the gift-card badge count
         * and the ifsc check on back from the sell screen.
         */
        var dashboardData: ILGoldDashboardResponse.ILGolddashboardResponseData? = null
        var validateOrderData: ValidateOrderAndExecuteAPIResponse.ValidateOrderAndExecuteData? =
            null

        // Remote landing config, falling back to the bundled defaults
        var dgLandingData: JSONObject = JSONObject(
            if (!RemoteConfigManager.getInstance().getDigigoldConfig().isNullOrEmpty())
                RemoteConfigManager.getInstance().getDigigoldConfig()
            else
            "{\n" +
                    "  \"dg_landing_splash\": [\n" +
                    "    {\n" +
                    "      \"image\": \"https://cdn.acme.example/live/images/mobile/android/Fly/dg_second.png\",\n" +
                    "      \"title\": \"Gift Gold To Earn Rewards\",\n" +
                    "      \"subtitle\": \"Earn assured rewards in digital gold by gifting gold worth ₹50 or above to your loved ones online.\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"image\": \"https://cdn.acme.example/live/images/mobile/android/Fly/dg_first.png\",\n" +
                    "      \"title\": \"Build Wealth For Your Future\",\n" +
                    "      \"subtitle\": \"Start investing in your future with 24K, 99.9% pure digital gold, for as low as ₹1.\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"image\": \"https://cdn.acme.example/live/images/mobile/android/Fly/dg_third.png\",\n" +
                    "      \"title\": \"Cash Out Anytime\",\n" +
                    "      \"subtitle\": \"Instant payout to your bank account whenever you choose to sell your gold.\"\n" +
                    "    }\n" +
                    "  ],\n" +
                    "  \"animated_landing_splash\": [\n" +
                    "    {\n" +
                    "      \"image\": \"https://cdn.acme.example/live/images/mobile/android/digital_gold/dg_onboarding_screen1.gif\",\n" +
                    "      \"title\": \"Secure Your Future in Gold\",\n" +
                    "      \"subtitle\": \"Gold prices have grown DOUBLE in the last 5 years! ₹35,220 in 2019 to ₹64,820 in 2024\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"image\": \"https://cdn.acme.example/live/images/mobile/android/digital_gold/dg_onboarding_screen2.gif\",\n" +
                    "      \"title\": \"Instant Gold Purchases\",\n" +
                    "      \"subtitle\": \"Affordable Gold investments at your fingertips! Buy 24K, 99.9% pure Gold worth ₹1 to ₹1.5 Lakhs.\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"image\": \"https://cdn.acme.example/live/images/mobile/android/digital_gold/dg_onboarding_screen3.gif\",\n" +
                    "      \"title\": \"Complete Control of your Gold\",\n" +
                    "      \"subtitle\": \"No making charges, no hassle!\\nBuy and sell Gold anytime and keep track of your investments.\"\n" +
                    "    }\n" +
                    "  ],\n" +
                    "  \"dg_assured_min_scratch\": 50,\n" +
                    "  \"dg_assured_gold_reward\": 2000,\n" +
                    "  \"getStarted_tnc_url\": \"https://api.acme.example/html/digigold-augmont-tnc.html\",\n" +
                    "  \"giftingSuggestionList\": [\n" +
                    "    \"₹ 21\",\n" +
                    "    \"₹ 101\",\n" +
                    "    \"₹ 501\"\n" +
                    "  ],\n" +
                    "  \"buyingSuggestionList\": [\n" +
                    "    \"₹ 10\",\n" +
                    "    \"₹ 100\",\n" +
                    "    \"₹ 1000\",\n" +
                    "    \"0.1 gm\",\n" +
                    "    \"1 gm\",\n" +
                    "    \"10 gm\"\n" +
                    "  ],\n" +
                    "  \"dg_max_scratch_cards\": 100,\n" +
                    "  \"dg_campaign_active\": true,\n" +
                    "  \"buy_rewards_campaign\": true,\n" +
                    "  \"buy_rewards_min_amount\": 49,\n" +
                    "  \"buy_win_assured_msg\": \"Buy Digital Gold worth ₹50 or above, and win assured gold rewards up to ₹2,000.\",\n" +
                    "  \"gift_win_assured_msg\": \"Gift Digital Gold worth ₹50 or above, and win assured gold rewards up to ₹2,000.\",\n" +
                    "  \"reward_eligible_gift_msg\": \"Congratulations! Your purchase is eligible for a reward.\",\n" +
                    "  \"reward_eligible_buy_msg\": \"Congratulations! Your purchase is eligible for a reward.\",\n" +
                    "  \"gift_background_img\": \"https://cdn.acme.example/live/images/mobile/android/digital_gold/dg_gift_background.png\",\n" +
                    "  \"gold_trend_image\": \"https://cdn.acme.example/live/images/mobile/android/digital_gold/dg_trend_new_img.png\",\n" +
                    "  \"pay_status_check_timer\": 45,\n" +
                    "  \"dashboard_info_list\": [\n" +
                    "    \"Acme Gold allow investors to buy gold in small denominations, as low as ₹1\",\n" +
                    "    \"Gold prices have surged by 90% during the last five years.\",\n" +
                    "    \"Gold is a historically proven hedge against inflation. Its value never depreciates to zero.\",\n" +
                    "    \"Secure storage in gold vaults eliminates physical risks like theft or loss.\",\n" +
                    "    \"Invest in digital gold or sell anytime & anywhere at the tap of a finger.\"\n" +
                    "  ],\n" +
                    "  \"pricetrend_reset_timer_days\": 1,\n" +
                    "  \"buy_jackpot_tickets_msg\": \"Every ₹100 invested in Digital Gold, you will get 10 tickets to participate in Daily Jackpot.\",\n" +
                    "  \"giftingSuggestionList_V2JP\": [\n" +
                    "    \"₹ 21\",\n" +
                    "    \"₹ 101\",\n" +
                    "    \"₹ 501\"\n" +
                    "  ],\n" +
                    "  \"buyingSuggestionList_V2JP\": [\n" +
                    "    \"₹ 10\",\n" +
                    "    \"₹ 50\",\n" +
                    "    \"₹ 100\",\n" +
                    "    \"0.1 gm\",\n" +
                    "    \"1 gm\",\n" +
                    "    \"10 gm\"\n" +
                    "  ],\n" +
                    "  \"popularList_JP\": [\n" +
                    "    \"₹ 50\",\n" +
                    "    \"₹ 100\",\n" +
                    "    \"₹ 101\",\n" +
                    "    \"₹ 501\",\n" +
                    "    \"1 gm\",\n" +
                    "    \"10 gm\"\n" +
                    "  ],\n" +
                    "  \"buy_jackpot_tickets_image\": \"https://cdn.acme.example/live/images/mobile/android/jackpot/jp_buygift_tickets.png\"\n" +
                    "}"
        )
        /**
         * Sent inside the status request's extra params under paymentRefKey. It may be null.
         */
        var paymentRef: String? = null
        var createGiftData: ILGoldCreateGiftApiResponseData? = null
        var savedAmount: Double? = null
        var eligibilityData: ILGoldEligibleResponseData? = null
        /**
         * FAQ type sent by fetchFaqData. Since it is shared, a screen can set it before calling
         * loadFaqs.
         */
        var faqType: Int = 2

        /**
         * The gold screen on top (DgScreen value), set by each screen as it opens.
         */
        var currentScreen: Int = DgScreen.HOME.value

        // State the gold screens share through the activity: session references sent with buy
        // requests, the device location sent with dashboard calls, the last order and transaction
        // references, the vault balances and gift-card figures of the last dashboard reply, and
        // requests waiting for a token.
        var dgSessionId: String = ""
        var dgSessionRef: String = ""
        var latitude: Double = 0.0
        var longitude: Double = 0.0
        var orderId: String? = null
        var externalRefNo: String? = null
        var transactionRefNo: String = ""
        var balanceQuantity: Double = 0.0
        var blockedQuantity: Double = 0.0
        var giftCardValue: Double = 0.0
        var receiverGiftCardCount: Int = 0
        /**
         * Cleared by resetState together with pendingGiftRequest when a purchase is dropped.
         */
        var pendingBuyRequest: JSONObject? = null
        var pendingGiftRequest: JSONObject? = null
        var dgFlag: Boolean = false

        /** Partner id and code the gold partner knows this app by. */
        fun getPartnerId(): Int = 489
        fun getPartnerCode(): String = "489"

        /**
         * Lets code that only holds an activity reference stop polling, for example after the user
         * confirms a cancel.
         */
        fun stopPollTimer(activity: DigitalGoldActivity) = activity.stopPollTimer()

        /**
         * Returns the activity's current progress bar, which is null before the first one is
         * created.
         */
        fun getProgressBar(activity: DigitalGoldActivity): FenlaNixProgressBarV2? = activity.progressBar
    }


    /**
     * This name is passed as the first argument of every view model request in this activity.
     */
    override fun getScreenName(): String {
        return "IL_GOLD"
    }

    /**
     * Copies the incoming configuration with fontScale forced to 1 and applies it before
     * super.attachBaseContext. This way the system font-size setting does not resize text in these
     * screens.
     */
    override fun attachBaseContext(newBase: Context?) {
        val config = Configuration(newBase?.resources?.configuration)
        //fontScale 1 equals to medium default size in Google
        config.fontScale = 1f
        applyOverrideConfiguration(config)

        super.attachBaseContext(newBase)
    }

    /**
     * Injection runs before super.onCreate so the injected fields are set before fragments are
     * restored. The view model and intent flags must exist before initialization, which reads
     * both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ilgold)
        // VM
        ilGoldBaseViewModel = ViewModelProvider(
            this,
            viewModelProvidersFactory
        )[GoldDashboardViewModel::class.java]
        readIntentExtras()

        initialization()
    }

    /**
     * The mere presence of the fromReferAndEarn extra sets the flag, whatever its value. A
     * targetData bundle whose target is exactly "vault" sets fromVault.
     */
    private fun readIntentExtras() {
        intent?.let {
            if (it.hasExtra("fromReferAndEarn")) {
                fromReferAndEarn = true
            }
            // Deep link target; only the vault is handled here
            if (it.hasExtra("targetData")) {
                // A missing bundle ends the let block, so no vault flag is set.
                val targetData = it.getBundleExtra("targetData") ?: return@let
                if (targetData.containsKey("target")) {
                    val target = targetData.getString("target")
                    // ignoreCase is false, so "vault" matches and "Vault" does not.
                    if (target.equals("vault", false)) {
                        fromVault = true
                    }
                }
            }
        }
    }

    /**
     * Biometric
     **/
    fun authenticateUser(isBiometricExist: Boolean = false) {
        /* login biometric*/
        isBiometricEnabled = isBiometricExist
        // The main executor makes the prompt callbacks run on the UI thread, where they show
        // dialogs and navigate.
        mainExecutor = ContextCompat.getMainExecutor(this)
        biometricPrompt = BiometricPrompt(
            this, mainExecutor,
            object : BiometricPrompt.AuthenticationCallback() {
                // Every authentication error, including the user dismissing the prompt, shows the
                // biometric error dialog. That dialog's listener receives the isBiometricExist
                // flag.
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    BiometricErrorDialog().show(
                        this@DigitalGoldActivity,
                        DialogOkListener(
                            this@DigitalGoldActivity,
                            isBiometricExist
                        )
                    )
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    // Both branches call onBiometricResult, which opens the dashboard whichever
                    // success flag it gets.
                    if (prefsUtil.getGoldProfileId().isNullOrEmpty() || prefsUtil.getGoldAccountId()
                            .isNullOrEmpty()
                    ) {
                        onBiometricResult(
                            isBiometricExist,
                            false
                        )
                    } else {
                        onBiometricResult(
                            isBiometricExist,
                            true
                        )
                    }

                }

            })

        val biometricManager = BiometricManager.from(this)
        // On API 30 and later the androidx prompt is used with strong biometrics or the device
        // credential. Older versions fall back to the keyguard's confirm-credential screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            // Because DEVICE_CREDENTIAL is allowed, no negative button is set. The androidx
            // builder does not accept a negative button together with a device credential.
            promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle("Authentication required to access")
                .setSubtitle("Log in using your credential")
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG or BiometricManager.Authenticators.DEVICE_CREDENTIAL)
                .build()
            // Any status other than BIOMETRIC_SUCCESS, such as no hardware or nothing enrolled,
            // opens the setup sheet instead of the prompt.
            when (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG or BiometricManager.Authenticators.DEVICE_CREDENTIAL)) {
                BiometricManager.BIOMETRIC_SUCCESS -> biometricPrompt.authenticate(promptInfo)
                else -> {
                    showBiometricSetupSheet(this)
                }
            }
        } else {
            val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            // When the lock screen has no secure credential, this branch starts nothing and no
            // screen is opened.
            if (keyguardManager.isKeyguardSecure) {
                val intent = keyguardManager.createConfirmDeviceCredentialIntent(
                    "Password required to access",
                    "Log in using your credential"
                )
                // The result arrives in onActivityResult under keyguardRequestCode. Only RESULT_OK
                // leads on to the dashboard.
                startActivityForResult(intent, keyguardRequestCode)
            }
        }

    }

    /**
     * Handles the keyguard confirmation on older API levels and the return from biometric
     * enrollment started by the setup sheet.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            keyguardRequestCode -> {
                if (resultCode == RESULT_OK) {
                    if (prefsUtil.getGoldProfileId().isNullOrEmpty() || prefsUtil.getGoldAccountId()
                            .isNullOrEmpty()
                    ) {
                        onBiometricResult(isBiometricEnabled, false)
                    } else {
                        onBiometricResult(isBiometricEnabled, true)
                    }
                }
            }

            // The enrollment screen is started only from the API 30 path, so promptInfo is already
            // built here. A non-OK return runs authenticateUser again, which re-checks and may
            // show the sheet again.
            biometricEnrollRequestCode -> {
                if (resultCode == RESULT_OK) {
                    biometricPrompt.authenticate(promptInfo)
                } else {
                    authenticateUser(isBiometricEnabled)
                }
            }
        }

    }

    /**
     * Opens the dashboard and then clears navArgs, so the launch extras are not applied to later
     * navigations.
     */
    private fun onBiometricResult(isBiometricExist: Boolean, isSuccess: Boolean) {
        navigateToInitialScreen()
        navArgs = null
    }

    /**
     * Kept as strings read from the landing config in initialization.
     */
    private var minScratchAmount: String = ""
    private var goldRewardAmount: String = ""

    /**
     * This is initialization of all views on screen
     */
    override fun initialization() {
        // super.initialization runs first, before any views or the view model are used here.
        super.initialization()

        // The stored eligibility reply. resolveJackpotConfig later reads its jackpot configs.
        eligibilityData = prefsUtil.getGoldEligibility()

        setStatusBarColor(R.color.white, true)

        this.navArgs = intent.extras

        // The extra is converted with toString and trimmed, so any extra type becomes text.
        // Without it, entryPoint stays "".
        if (intent.extras != null && intent.extras!!.containsKey("Entry_point")) {
            entryPoint = ((intent.extras!!["Entry_point"].toString()).trim())
        }


        // The analytics event carries the user properties plus the trimmed CTA_Clicked value.
        if (intent.extras != null && intent.extras!!.containsKey("CTA_Clicked")) {
            Analytics.logEvent(
                "DG_Journey_Started",
                HashMap<String, Any>().apply {
                    this.putAll(CommonUtils().addUserProperties(this, prefsUtil))
                    put("CTA_Clicked", intent.extras!!["CTA_Clicked"].toString().trim())
                })
        }

        // The view model gets the entry point, which is "" when the launch had none.
        ilGoldBaseViewModel.setPendingUrl(entryPoint)
        ilGoldConstants = RequestKeyProvider()

        // The layout must contain a NavHostFragment under fragContainer; the cast fails otherwise.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.fragContainer) as NavHostFragment
        navController = navHostFragment.navController

        backButton = findViewById<View>(R.id.ll_back) as CardView
        toolBarTextView = findViewById<View>(R.id.iDGToolbarTitle) as TVInterMedium
        giftLayout = findViewById<View>(R.id.rlGoldGiftCards) as CardView

        // Setup Gift Cards badge
        giftCardBadgeLayout = findViewById<View>(R.id.giftCardsCountBadgeLayout) as CardView
        giftCardBadgeField = findViewById<View>(R.id.tvGiftCardsBalanceField) as TVInterSemiBold
        // The badge starts hidden and is shown only by updateGiftCardBadge when the received count
        // is above zero.
        giftCardBadgeLayout.visibility = View.GONE

        toolbarContainer = findViewById<View>(R.id.rlToolBarAct) as RelativeLayout
        rightIconBtn = findViewById<View>(R.id.ivExtraBtn) as ImageView
        backButton.setOnClickListener { onBackClicked() }
        loadTrendsData()

        // Built after navController and the view model exist, since it takes both.
        ilGoldNavigator =
            IlGoldNavigator(
                this,
                navController,
                ilGoldConstants,
                ilGoldBaseViewModel, prefsUtil
            )

        // Without both stored ids the user has no gold account yet, so the landing path runs
        // instead of authentication.
        if (prefsUtil.getGoldProfileId().isNullOrEmpty() || prefsUtil.getGoldAccountId()
                .isNullOrEmpty()
        ) {
            progressBar = FenlaNixProgressBarV2(this, false)
            // entryType is 1 here. It goes to fetchTokenThen as the code handed to
            // TokenResponseHandler.
            fetchTokenThen(entryType)
            // The landing screen opens at once, while the token reply is still pending.
            navController.navigate(R.id.il_gold_landing, intent.extras)
        } else {
            val isBiometricExist = false
            authenticateUser(isBiometricExist)
        }

        giftLayout.setOnClickListener { onGiftCardsClicked(this, it) }
        // getString turns the number 50 in the bundled config into "50". A missing key throws and
        // gives "50.0".
        minScratchAmount = try {
            dgLandingData.getString("dg_assured_min_scratch")
        } catch (ex: Exception) {
            "50.0"
        }

        // Only JSONException is caught here, and a missing key gives "2000".
        goldRewardAmount = try {
            dgLandingData.getString("dg_assured_gold_reward")
        } catch (ex: JSONException) {
            "2000"
        }
        // A missing campaign flag or a missing or non-numeric scratch count falls back to the
        // bundled defaults, true and 100.
        buyRewardsCampaign = dgLandingData.optBoolean("buy_rewards_campaign", true)
        maxScratchCards = dgLandingData.optString("dg_max_scratch_cards").toIntOrNull() ?: 100
        // The value is read in seconds. The bundled 45 gives 45 × 1000 = 45000 ms, and a missing
        // or non-numeric value falls back to 45000.
        payStatusTimerMs = try {
            dgLandingData.getString("pay_status_check_timer").toLong() * 1000
        } catch (ex: Exception) {
            45000L
        }

        // A null dashboard or an empty count gives "0", so scratchCardTotal is 0. After onDestroy
        // has nulled dashboardData, a new instance starts at 0.
        val gcCount = dashboardData?.ScratchCardCount ?: "0"
        scratchCardTotal = (gcCount.takeIf { it.isNotEmpty() } ?: "0").toInt()
    }

    /**
     * Passed to fetchTokenThen by initialization, and may be read or changed by other screens.
     */
    var entryType = 1

    private val biometricRequestCode = 189
    private val keyguardRequestCode = 102
    private val paymentRequestCode = 1789
    private val ilGoldUtils = IlGoldUtils()
    /**
     * maxScratchCards and buyRewardsCampaign are overwritten from the landing config in
     * initialization.
     */
    var maxScratchCards: Int = 0
    var scratchCardTotal: Int = 0
    var buyRewardsCampaign: Boolean = false
    private lateinit var giftLayout: CardView
    /**
     * Set only from the Entry_point extra in initialization, so other classes can read it but not
     * change it.
     */
    var entryPoint: String = ""
        private set

    /**
     * Public wrapper so fragments can set the status bar colour through the activity.
     */
    fun applyStatusBarColor(statusBarColor: Int, isWindowShifted: Boolean) {
        setStatusBarColorDG(statusBarColor, isWindowShifted)
    }

    /**
     * These codes are the first argument to fetchTokenThen: tabSell from the poll timer, tabGift
     * from loadFaqs.
     */
    private val tabBuy: Int = 4
    internal val tabSell: Int = 5

    internal val tabDashboard: Int = 3
    internal val tabGift: Int = 6
    /**
     * Pushes cached trend data into the view model when prefs hold some; otherwise nothing
     * happens.
     */
    private fun loadTrendsData() {
        prefsUtil.getDgTrendsData()?.let {
            ilGoldBaseViewModel.setTrendsData(it)
        }
    }

    /**
     * The title always changes. When isTitleVisible is false, which is the default, the gift-card
     * button and its badge are hidden. When it is true, the badge is refreshed and the button
     * shown.
     */
    fun showToolbarTitle(title: String, isTitleVisible: Boolean = false) {
        toolBarTextView.text = title
        if (!isTitleVisible) {
            giftLayout.visibility = View.GONE
            // Hide badge if title hidden
            giftCardBadgeLayout.visibility = View.GONE
        } else {
            // Update badge visibility when title shows
            updateGiftCardBadge()
            giftLayout.visibility = View.VISIBLE
        }
    }

    // Update Gift Cards badge visibility based on the received gift card count
    private fun updateGiftCardBadge() {
        // A count of "3" shows the badge with "3". A null, empty or "0" count hides it.
        val countStr = dashboardData?.ReceiverGiftCardCount
        if (!countStr.isNullOrEmpty() && countStr.trim().toInt() > 0) {
            giftCardBadgeField.text = dashboardData?.ReceiverGiftCardCount
            giftCardBadgeLayout.visibility = View.VISIBLE
        } else {
            giftCardBadgeLayout.visibility = View.GONE
        }
    }

    /**
     * Each call builds and shows a new progress bar and replaces the reference. hideProgressBar
     * therefore acts only on the latest one.
     */
    fun showProgressBar() {
        progressBar = FenlaNixProgressBarV2(this, false)
        progressBar!!.show()
    }

    fun hideProgressBar() {
        // Dismisses only when a progress bar exists and is showing, so calling it twice does
        // nothing the second time.
        if (progressBar != null && progressBar!!.isShowing) {
            progressBar?.dismiss()
        }
    }

    /**
     * Back handling depends on the current nav destination and on whether both gold ids are
     * stored. With no current destination, nothing happens.
     */
    @SuppressLint("RestrictedApi")
    override fun onBackPressed() {
        val currentBackStackEntry = navController.currentDestination
        if (currentBackStackEntry != null) {
            // Without a gold account, the landing and dashboard screens close the activity, and
            // buy or gift go to the dashboard.
            if (prefsUtil.getGoldProfileId().isNullOrEmpty() || prefsUtil.getGoldAccountId()
                    .isNullOrEmpty()
            ) {
                when (currentBackStackEntry.id) {
                    R.id.il_gold_landing, R.id.il_gold_dashboard -> finish()
                    R.id.il_buy_gold, R.id.il_gold_gift_fragment -> navController.navigate(R.id.il_gold_dashboard)
                    else -> super.onBackPressed()
                }
                return
            }
            // With an account, the blank, landing and dashboard screens close the activity. The
            // listed result and form screens jump to the dashboard instead of popping.
            when (currentBackStackEntry.id) {
                R.id.il_gold_blank, R.id.il_gold_landing, R.id.il_gold_dashboard -> finish()

                R.id.il_gold_shortForm, R.id.il_gold_vault_fragment, R.id.il_gold_gift_fragment, R.id.il_gold_bank_form_fragment, R.id.il_gc_payment_transfered_fragment, R.id.il_buy_success ->
                    navController.navigate(R.id.il_gold_dashboard)

                // The sell screen returns to the dashboard only when a dashboard reply exists and
                // its ifsc is empty. A null dashboard takes the normal back.
                R.id.il_sell_gold -> if (dashboardData != null && dashboardData?.ifsc.isNullOrEmpty()) navController.navigate(
                    R.id.il_gold_dashboard
                ) else super.onBackPressed()

                // The pop runs first. If the stack is left on the blank screen or on no
                // destination, the dashboard is opened so the user does not land on an empty
                // screen.
                R.id.il_buy_gold -> {
                    super.onBackPressed()
                    if (navController.currentDestination == null || navController.currentDestination!!
                            .id == R.id.il_gold_blank
                    ) {
                        navController.navigate(R.id.il_gold_dashboard)
                    }
                }

                else -> super.onBackPressed()
            }
        }
    }

    /**
     * Drops the purchase in progress (amounts, quotes and order) after the user cancels it; with
     * closeScreen the gold section closes too.
     */
    internal fun resetState(closeScreen: Boolean) {
        // lastBuyAmount, lastBuyQuantity, rateValue and the dashboard reply are left as they are.
        // Screens that show the last purchase can still read them.
        amountInr = 0.0
        buyQuantity = 0.0
        validateOrderData = null
        extraParams = null
        createGiftData = null
        pendingBuyRequest = null
        pendingGiftRequest = null
        if (closeScreen) closeScreen()
    }

    /**
     * Clears the shared purchase state, since the companion fields would otherwise carry it into
     * the next instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        amountInr = 0.0
        buyQuantity = 0.0
        lastBuyAmount = 0.0
        lastBuyQuantity = 0.0
        rateValue = 0.0
        giftCardCount = 0
        dashboardData = null
        validateOrderData = null
        extraParams = null
        createGiftData = null
        // Cancelling stops the timer from polling or broadcasting after the activity is gone. The
        // redirect sheet is dismissed for the same reason.
        stopPollTimer()
        redirectionDialog?.dismiss()
    }

    /**
     * Logs the quoted order at the checkout result and then waits for the status poll. The
     * checkout callback alone does not mark the purchase done.
     */
    override fun onPaymentSuccess(p0: String?, paymentData: PaymentData?) {
        val paramsCleverTap = HashMap<String, Any>()

        val paymentAmount =
            (validateOrderData?.orderId?.total_amount ?: "0.0").toDouble()
        val volume =
            (validateOrderData?.orderId?.quantity ?: "0.0").toDouble()
        val rate =
            (validateOrderData?.orderId?.rate_per_mg ?: "0.0").toDouble()

        // With no trailing zeros in the pattern, 1234.5 logs "1234.5" and 100.0 logs "100". The
        // quantity pattern keeps up to four decimals, so 0.123456 gives "0.1235".
        paramsCleverTap["Payment_Amount"] =
            DecimalFormat("#######.##", decimalSymbols).format(paymentAmount)
        paramsCleverTap["Quantity"] =
            DecimalFormat("#######.####", decimalSymbols).format(volume)
        paramsCleverTap["Rate_per_mg"] =
            DecimalFormat("#######.##", decimalSymbols).format(rate)
        paramsCleverTap["Status"] = "Success"
        Analytics.logEvent("DG_Buy_Payment", paramsCleverTap)
        lastPaymentData = paymentData
        // The sheet ignores the entryType passed here; both callbacks lead to the same sheet and
        // poll.
        redirectForPayment(p0, paymentData, entryType = 100)
    }

    /**
     * Any code other than 0, 2 or 3 is logged as its number, so code 5 becomes "5".
     */
    override fun onPaymentError(errorCode: Int, errorMessage: String?, paymentData: PaymentData?) {
        // Razorpay checkout error codes
        val status = when (errorCode) {
            0 -> "PAYMENT_CANCELED"
            2 -> "NETWORK_ERROR"
            3 -> "INVALID_OPTIONS"
            else -> errorCode.toString()
        }

        val paramsCleverTap = HashMap<String, Any>()

        val paymentAmount =
            (validateOrderData?.orderId?.total_amount ?: "0.0").toDouble()
        val volume =
            (validateOrderData?.orderId?.quantity ?: "0.0").toDouble()
        val rate =
            (validateOrderData?.orderId?.rate_per_mg ?: "0.0").toDouble()

        paramsCleverTap["Payment_Amount"] =
            DecimalFormat("#######.##", decimalSymbols).format(paymentAmount)
        paramsCleverTap["Quantity"] =
            DecimalFormat("#######.####", decimalSymbols).format(volume)
        paramsCleverTap["Rate_per_mg"] =
            DecimalFormat("#######.##", decimalSymbols).format(rate)

        paramsCleverTap["Status"] = status
        // Missing payment data or message is logged as "", so both keys are always present.
        paramsCleverTap["Response_data"] = paymentData?.data ?: ""
        paramsCleverTap["response_message"] = errorMessage ?: ""

        Analytics.logEvent("DG_Buy_Payment", paramsCleverTap)

        lastPaymentData = paymentData
        // A checkout error still starts status polling, so the server's status reply decides the
        // outcome.
        redirectForPayment(errorMessage, paymentData, entryType = 0)
    }

    /**
     * Builds the sheet and starts the redirect animation and the poll timer. errorMessage,
     * paymentData and entryType are not read.
     */
    private fun redirectForPayment(
        errorMessage: String?,
        paymentData: PaymentData?,
        entryType: Int
    ) {

        redirectionDialog = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
        val redirectionBinding = BsDgRedirectionBinding.inflate(LayoutInflater.from(this))
        // The sheet cannot be cancelled or dragged away, so it stays until polling ends it or the
        // user confirms a cancel.
        redirectionDialog!!.setCancelable(false)
        redirectionDialog!!.behavior.isDraggable = false
        // Full height together with STATE_EXPANDED makes the sheet cover the screen.
        redirectionBinding.container.layoutParams.height = MATCH_PARENT
        redirectionDialog!!.setContentView(redirectionBinding.root)
        redirectionDialog!!.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // The cancel button asks for confirmation first; the result goes to ConfirmResetListener.
        redirectionBinding.cancelButton.setOnClickListener {
            showCancelDialog(this, it)
        }
        redirectionDialog!!.show()
        // The animation and the timer start after show. An exception from either is swallowed, so
        // the sheet is still shown.
        try {
            animateRedirectText("Redirecting...", redirectionBinding)
            startPollTimer()
        } catch (ex: Exception) {
        }
    }

    /**
     * The dashboard always opens first with navArgs. A refer-and-earn launch takes precedence over
     * a vault deep link, and the vault screen is then stacked above the dashboard.
     */
    private fun navigateToInitialScreen() {
        navController.navigate(R.id.il_gold_dashboard, navArgs)
        if (fromReferAndEarn) {
            openReferAndEarn()
        } else if (fromVault) {
            // Land on the dashboard, then open the vault screen
            navController.navigate(R.id.il_gold_vault_fragment)
        }
    }

    private fun openReferAndEarn() {
    }

    /**
     * Sends the purchase result to the screens listening for it.
     */
    private fun sendPaymentResultBroadcast(isSuccess: Boolean, rewardCount: Int? = null) {
        // Both outcomes are sent as broadcasts limited to this app's package through setPackage.
        if (isSuccess) {
            val intent = Intent()
            intent.setPackage(packageName)
            intent.action = RequestKeyProvider().buySuccessAction
            try {
                // The quantity comes from the order quote, trimmed, or "0.0" without a quote.
                intent.putExtra("Qty", (validateOrderData?.orderId?.quantity ?: "0.0").trim())
                intent.putExtra(ilGoldConstants.paymentIdKey, lastPaymentData?.paymentId)
                intent.putExtra(ilGoldConstants.orderIdKey, lastPaymentData?.orderId)
                intent.putExtra(ilGoldConstants.signatureKey, lastPaymentData?.signature)
                intent.putExtra("type", 1)
                // The reward count is added only when the caller passes one; the gift path in
                // fetchBuyStatus always does.
                if (rewardCount != null) {
                    intent.putExtra(RequestKeyProvider().rewardCountKey, rewardCount)
                }
                sendBroadcast(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                val intent = Intent()
                intent.action = RequestKeyProvider().buyFailureAction
                intent.setPackage(packageName)
                intent.putExtra("quantity", validateOrderData?.orderId?.quantity ?: "0.0")
                // Type 1 when extraParams is set and 2 when it is null, the same rule the timer's
                // onFinish uses.
                if (extraParams != null) {
                    intent.putExtra("type", 1)
                } else {
                    intent.putExtra("type", 2)
                }
                sendBroadcast(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                // The dialog appears only when building or sending the failure broadcast throws.
                AlertDialogHelper.showOkDialog(
                    this,
                    "Alert",
                    "Something Went Wrong",
                    "ok",
                ) {
                }
            }
        }
    }

    /**
     * The running status poll. It is cancelled by stopPollTimer on any final outcome and in
     * onDestroy.
     */
    var pollTimer: CountDownTimer? = null

    // Checks the payment status every 5 seconds until the timer runs out
    private fun startPollTimer() {
        // CountDownTimer ticks once at start and then about every 5000 ms. With the default 45000
        // ms window that gives roughly nine status checks before onFinish.
        pollTimer = object : CountDownTimer(payStatusTimerMs, 5000) {
            override fun onTick(millisUntilFinished: Long) {
                // Each tick requests a new token and hands the reply to TokenResponseHandler with
                // code tabSell. That handler decides what call follows.
                fetchTokenThen(tabSell)
            }

            // When the window runs out with no final status, the purchase is reported as failed,
            // with the same extras the failure broadcast uses.
            override fun onFinish() {
                try {
                    val intent = Intent()
                    intent.action = RequestKeyProvider().buyFailureAction
                    intent.setPackage(this@DigitalGoldActivity.packageName)
                    intent.putExtra("quantity", validateOrderData?.orderId?.quantity ?: "0.0")
                    if (extraParams != null) {
                        intent.putExtra("type", 1)
                    } else {
                        intent.putExtra("type", 2)
                    }
                    redirectionDialog?.dismiss()
                    this@DigitalGoldActivity.sendBroadcast(intent)

                } catch (e: Exception) {
                    e.printStackTrace()
                    AlertDialogHelper.showOkDialog(
                        this@DigitalGoldActivity,
                        "Alert",
                        "Something Went Wrong",
                        "ok",
                    ) {
                    }
                }
            }
        }
        pollTimer!!.start()
    }

    internal fun stopPollTimer() {
        pollTimer?.cancel()
    }

    /**
     * Builds the payment-status request from the stored ids, the shared amounts and the order
     * quote. It reacts to the first final reply. token must not be null.
     */
    internal fun fetchBuyStatus(token: String?) {

        // The jackpot config is looked up once and reused by later polls, unless no match was
        // found.
        if (jackpotConfig == null) {
            resolveJackpotConfig()
        }

        val url = ApiKeys.IL_GOLD_PAYMENT_STATUS
        val jsonBody = JSONObject().apply {
            put(ilGoldConstants.sourceKey, ilGoldConstants.sourceValue)
            put("GUserId", prefsUtil.getGUserId())
            put(ilGoldConstants.accountIdKey, prefsUtil.getGoldAccountId())
            put(ilGoldConstants.profileIdKey, prefsUtil.getGoldProfileId())
            put(ilGoldConstants.amountKey, amountInr)
            put(ilGoldConstants.quantityKey, buyQuantity)
            put(ilGoldConstants.clientInfoKey, prefsUtil.getClientInfo())
            // The same partner number that getPartnerId returns.
            put(ilGoldConstants.partnerIdKey, 489)
            put(ilGoldConstants.typeKey, "3")
            val deciFormat = DecimalFormat("#######.##", decimalSymbols)
            put(
                ilGoldConstants.extraParamsKey, (extraParams ?: JSONObject()).apply {
                    put("GUserId", prefsUtil.getGUserId())
                    put(ilGoldConstants.accountIdParamKey, prefsUtil.getGoldAccountId())
                    put(ilGoldConstants.profileDetailKey, prefsUtil.getGoldProfileDetail())
                    // The quoted quantity is trimmed and parsed to a number. The amount below
                    // becomes a string such as "1234.5" in the two-decimal pattern.
                    put(
                        ilGoldConstants.orderQuantityKey,
                        (validateOrderData?.orderId?.quantity ?: "0").trim().toDouble()
                    )
                    put(
                        ilGoldConstants.orderAmountKey,
                        deciFormat.format(
                            (validateOrderData?.orderId?.total_amount
                                ?: "0").trim().toDouble()
                        )
                    )
                    put(ilGoldConstants.paymentRefKey, paymentRef)
                }
            )
        }
        // token!! throws when the token is null.
        ilGoldBaseViewModel.checkPaymentStatus(
            getScreenName(),
            token!!,
            url,
            jsonBody
        ).observe(this, Observer { response: ILGoldPaymentStatus? ->
            if (response != null && response.info != null && response.info!!.status == 100 && response.data != null) {
                val statusData = response.data!!
                if (statusData.GoldBuy != null) {
                    val goldBuyStatus = statusData.GoldBuy!!.status
                    // A substring match, so any status containing successStatus counts as success.
                    if (goldBuyStatus != null && goldBuyStatus.contains(ilGoldConstants.successStatus)) {
                        stopPollTimer()

                        // If the gold buy itself is not marked successful, polling still stops and
                        // the sheet closes, with no broadcast and no navigation.
                        if (statusData.IsGoldBuySuccess == true) {
                            // The reward count is worked out from the quote's pre-tax amount and
                            // the jackpot config. A missing quote uses 0.0.
                            val scratchCardCount = ilGoldUtils.getRewardCount(
                                (validateOrderData?.orderId?.pre_tax_amount ?: "0.0").toDouble(),
                                jackpotConfig
                            )
                            // When the gift part also succeeded, the result goes out as a
                            // broadcast instead of opening the buy-success screen.
                            if (statusData.IsGiftCardSuccess == true && statusData.GiftBuy != null) {
                                sendPaymentResultBroadcast(true, scratchCardCount)
                            } else {
                                val constants = RequestKeyProvider()
                                val bundle = Bundle()
                                bundle.putString(constants.flowKey, constants.buyFlow)
                                bundle.putString(
                                    constants.quantityArgKey,
                                    validateOrderData?.orderId?.quantity ?: "0.0"
                                )
                                // The reward-eligible flag is true only when the count is above
                                // zero.
                                bundle.putBoolean(ilGoldConstants.rewardEligibleKey, scratchCardCount > 0)
                                bundle.putString(
                                    ilGoldConstants.amountArgKey,
                                    lastBuyAmount.toString()
                                )
                                bundle.putInt(constants.rewardCountKey, scratchCardCount)

                                navController.navigate(R.id.il_buy_success, bundle)
                            }
                        }
                        redirectionDialog?.dismiss()
                        return@Observer
                    }
                    // A failed status stops polling and broadcasts the failure. Any other status
                    // just returns, and the next tick polls again.
                    val buyStatus = statusData.GoldBuy!!.status
                    if (buyStatus != null && buyStatus.contains(ilGoldConstants.failedStatus)) {
                        stopPollTimer()
                        sendPaymentResultBroadcast(false)
                        redirectionDialog?.dismiss()
                    }
                    return@Observer
                }
            }

            // A bad reply or missing GoldBuy ends polling at once. The error dialog's OK button
            // closes the activity.
            redirectionDialog?.dismiss()
            stopPollTimer()

            AlertDialogHelper.showOkDialog(
                this,
                "Alert",
                "Dear user, it seems that something went wrong while connecting to our server. Please try again later.",
                "ok",
            ) {
                finish()
            }
            Analytics.logEvent(
                "DG_Error",
                HashMap<String, Any>().apply {
                    // The logged message is cut to at most 50 characters, so a 72-character
                    // message logs its first 50. A null message logs "Something went Wrong".
                    put(
                        "error_message",
                        response?.info?.message?.substring(
                            0,
                            if ((response?.info?.message
                                    ?: "Something went Wrong").length > 50
                            ) 50 else (response?.info?.message
                                ?: "Something went Wrong").length
                        ) ?: "Something went Wrong"
                    )
                    put("source_url", FormatUtils().stripBaseUrl(url))
                    put(
                        "error_code",
                        if (response != null && response.info != null) response.info!!.status else "no code"
                    )
                    put("response", response?.toString() ?: "response is null")

                })
        })

    }

    /**
     * Public entry for FAQ screens. The LiveData passed in travels with the token request as the
     * handler's callback.
     */
    fun loadFaqs(faqApiResponse: MutableLiveData<FaqsApiResponse>) {
        fetchTokenThen(tabGift, faqApiResponse)
    }

    /**
     * With no network nothing is sent. Both the token and the callback must not be null, because
     * of the !! operators.
     */
    internal fun fetchFaqData(faqtoken: String?, faqCallback: MutableLiveData<FaqsApiResponse>?) {
        val constants = RequestKeyProvider()
        if (NetworkUtils.isNetworkAvailable(this)) {
            val url = ApiKeys.IL_GOLD_FAQ
            // faqType is the shared companion value, which is 2 unless a screen changed it.
            val jsonObject = JSONObject().apply {
                put("GUserId", prefsUtil.getGUserId())
                put(constants.faqTypeKey, faqType)
            }

            ilGoldBaseViewModel.fetchFaqs(
                getScreenName(),
                faqtoken!!,
                url,
                jsonObject,
                faqCallback!!,
            )
        }
    }

    /**
     * Sends IsRegistered as the string "1". No request is made offline, and the reply is not
     * observed here.
     */
    internal fun registerProfile(profiletoken: String) {
        val params = JSONObject().apply {
            put("GUserId", prefsUtil.getGUserId())
            put("IsRegistered", "1")
        }
        if (NetworkUtils.isNetworkAvailable(this)) {
            val url = ApiKeys.IL_GOLD_REG_FLYY
            ilGoldBaseViewModel.registerFlyy(getScreenName(), profiletoken, url, params)

        }
    }


    /**
     * Asks whether a gold profile exists, sending empty account and profile ids because none is
     * stored yet, plus the current amounts.
     */
    internal fun fetchProfileExist(token: String?) {
        val url = ApiKeys.IL_GOLD_PROFILE_EXIST
        val requestBody = JSONObject().apply {
            val constants = RequestKeyProvider()
            put("GUserId", prefsUtil.getGUserId())
            put(constants.accountIdKey, "")
            put(constants.profileIdKey, "")
            put(
                constants.amountKey,
                amountInr
            )
            put(
                constants.quantityKey,
                buyQuantity
            )
            put(constants.clientInfoKey, prefsUtil.getClientInfo())
            put(constants.partnerIdKey, 489)
            put(constants.typeKey, "3")

            put(
                constants.extraParamsKey,
                JSONObject().apply {
                    put("GUserId", prefsUtil.getGUserId())
                }
            )
        }
        val profileExistObserver = ilGoldBaseViewModel.fetchProfileExists(
            getScreenName(),
            token!!,
            url,
            requestBody
        )
        profileExistObserver.observe(this, Observer { response: ILGoldProfileExistResponse? ->

            if (response != null && response.info != null && response.info!!.status == 100 && response.data != null) {
                progressBar?.dismiss()
                // The reply is acted on only while the user is on the landing, blank, buy or sell
                // screen. On other screens it just dismisses the progress bar.
                if (navController.currentDestination?.id == R.id.il_gold_landing || navController.currentDestination
                            ?.id == R.id.il_gold_blank ||
                    navController.currentDestination?.id == R.id.il_buy_gold || navController.currentDestination
                            ?.id == R.id.il_sell_gold
                ) {

                    // If either reference id is empty, the user still has to sign up. The landing
                    // screen's header is shown.
                    if (response.data!!.DGUserRefId.isNullOrEmpty() || response.data!!.MmtcCustomerRefId.isNullOrEmpty()) {
                        try {
                            // This assumes the NavHost's first child fragment is the landing
                            // screen. Any cast failure or empty list falls into the catch.
                            var ilGoldDashboardFragment =
                                this.supportFragmentManager.findFragmentById(R.id.fragContainer)
                            ilGoldDashboardFragment = (ilGoldDashboardFragment as NavHostFragment)
                            val fragments: List<Fragment> =
                                ilGoldDashboardFragment.childFragmentManager.fragments
                            val ilGoldDashboardFragment1: IlGoldLandingFragment =
                                fragments[0] as IlGoldLandingFragment
                            val fragsize: String =
                                ilGoldDashboardFragment.childFragmentManager.fragments.size.toString()
                            ilGoldDashboardFragment1.showHeaderView()
                        } catch (ex: Exception) {
                            // The fallback reopens the landing screen with the launch extras plus
                            // Display=true.
                            val bundle = Bundle()
                            if (intent.extras != null) {
                                bundle.putAll(intent.extras!!)
                            }
                            bundle.putBoolean("Display", true)
                            navController.navigate(R.id.il_gold_landing, bundle)
                        }

                    } else {
                        // Both reference ids are stored before authenticating, and the flow
                        // continues through the credential prompt to the dashboard.
                        prefsUtil.setDgUserRefId(
                            response.data!!.DGUserRefId.toString()
                        )
                        prefsUtil.setMmtcCustomerRefId(
                            response.data!!.MmtcCustomerRefId.toString()
                        )
                        authenticateUser(false)
                    }

                }
            } else {
                // On an error reply the dialog's OK button closes the activity. The message shown
                // is the server's, or "Something went Wrong".
                progressBar?.dismiss()

                AlertDialogHelper.showOkDialog(
                    this,
                    "Alert",
                    response?.info?.message ?: "Something went Wrong",
                    "ok",
                ) {
                    finish()
                }
                Analytics.logEvent(
                    "DG_Error",
                    HashMap<String, Any>().apply {
                        put(
                            "error_message",
                            response?.info?.message?.substring(
                                0,
                                if ((response?.info?.message
                                        ?: "Something went Wrong").length > 50
                                ) 50 else (response?.info?.message
                                    ?: "Something went Wrong").length
                            ) ?: "Something went Wrong"
                        )
                        put("source_url", FormatUtils().stripBaseUrl(url))
                        put(
                            "error_code",
                            if (response != null && response.info != null) response.info!!.status else "no code"
                        )
                        put("response", response?.toString() ?: "response is null")

                    })
            }
        })
    }

    /**
     * With a network, it requests a token and observes the reply with a TokenResponseHandler given
     * the code faqToken and the optional FAQ callback.
     */
    private fun fetchTokenThen(faqToken: Int, callback: MutableLiveData<FaqsApiResponse>? = null) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            val deviceDetailsFrgObserver = ilGoldBaseViewModel.hitTokenApi()

            deviceDetailsFrgObserver.observe(
                this, Observer(
                    TokenResponseHandler(
                        faqToken,
                        this,
                        callback
                    )
                )
            )
        } else {
            // Offline, it dismisses any progress bar and shows the connectivity dialog. Its OK
            // button closes the activity.
            progressBar?.dismiss()
            AlertDialogHelper.showOkDialog(
                this,
                "Alert",
                getString(R.string.internet_connectivity_error_msg),
                "ok"
            ) {
                closeScreen()
            }
        }
    }

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    /**
     * Full screen hides the whole toolbar. Otherwise the toolbar shows and the right icon button
     * is hidden.
     */
    fun showOrHide(isFullScreen: Boolean) {
        if (isFullScreen) {
            toolbarContainer.visibility = View.GONE
        } else {
            toolbarContainer.visibility = View.VISIBLE
            rightIconBtn.visibility = View.GONE
        }
    }

    // Finish the activity
    fun closeScreen() {
        finish()
    }

    /**
     * Scans the eligibility reply's jackpot configs. An absent or empty list leaves jackpotConfig
     * null.
     */
    private fun resolveJackpotConfig() {
        val jackpotConfigs: List<JackpotConfig?>? = eligibilityData?.JackpotRewardConfig

        if (jackpotConfigs != null && jackpotConfigs.isNotEmpty()) {
            for (config in jackpotConfigs) {
                // Each config whose ActivityName contains the jackpot name and whose IsPercentage
                // is set replaces the previous one, so the last match in the list wins.
                if (config?.ActivityName?.contains(RequestKeyProvider().jackpotActivityName) == true) {
                    if (config.IsPercentage != null) {
                        jackpotConfig = config
                    }
                }
            }
        }
    }

    /**
     * Shown when no strong biometric or device credential can be used. It offers the system
     * enrollment screen or closes the section.
     */
    private fun showBiometricSetupSheet(context: Context) {
        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
        val binding = BiometricSetupSheetBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.show()

        binding.messageText.text = SpanTextFormatter().insertImageBefore(
            this,
            getString(R.string.set_device_password_txt),
            "settings",
            R.drawable.ic_baseline_settings_24
        )

        // Cancelling, from a back press, an outside tap or the close button, finishes the
        // activity.
        dialog.setOnCancelListener {
            finish()
        }
        binding.closeButton.setOnClickListener {
            dialog.cancel()
        }
        binding.settingsButton.setOnClickListener {
            Analytics.logEvent("DG_Settings", HashMap<String, Any>())
            // dismiss does not fire the cancel listener, so opening settings does not finish the
            // activity.
            dialog.dismiss()
            val enrollIntent = Intent(Settings.ACTION_BIOMETRIC_ENROLL)

            enrollIntent.putExtra(
                Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
                BiometricManager.Authenticators.BIOMETRIC_STRONG or BiometricManager.Authenticators.DEVICE_CREDENTIAL
            )
            // The enrollment result returns to onActivityResult under biometricEnrollRequestCode.
            this.startActivityForResult(enrollIntent, biometricEnrollRequestCode)
        }
    }

    /**
     * This method is triggered, toolbar back button is clicked.
     */
    fun onBackClicked() {
        // The toolbar back button follows the same destination rules as the system back.
        onBackPressed()
    }

    /**
     * The dashboard header's gift-card action does what the toolbar's gift-card button does.
     */
    fun onHeaderActionClick() = onGiftCardsClicked(this, giftLayout)

    /**
     * Users without a gold account go to the short form with a giftCards flag. Users with one see
     * all their gift cards.
     */
    private fun onGiftCardsClicked(activity: DigitalGoldActivity, view: View) {
        if (activity.prefsUtil.getGoldProfileId().isNullOrEmpty() || activity.prefsUtil.getGoldAccountId()
                .isNullOrEmpty()
        ) {
            if (activity.navArgs == null) {
                activity.navArgs = Bundle()
            }
            // The flag is added to the shared navArgs, so it also goes with any later navigation
            // that uses navArgs.
            activity.navArgs!!.putBoolean("giftCards", true)
            activity.navController.navigate(R.id.il_gold_shortForm, activity.navArgs)
        } else {
            activity.navController.navigate(R.id.il_gold_view_all_gift_cards)
        }
    }

    // Types the redirect text one character at a time, restarting once it is complete
    private fun animateRedirectText(text: String, redirectionBinding: BsDgRedirectionBinding) {
        try {
            // The postfix ++ shows typedCharCount characters and then counts up. From 11, the
            // frames are "Redirecting", "Redirecting.", "Redirecting.." and "Redirecting...".
            redirectionBinding.redirectingText.text = text.subSequence(0, typedCharCount++)
            // Reposts on the calling thread's looper every 300 ms while the sheet is attached.
            Handler(Looper.myLooper()!!).postDelayed({
                if (!redirectionBinding.root.isAttachedToWindow) return@postDelayed
                // After the full 14-character text has been shown the count is 15, which is above
                // the length, so it goes back to 11 and the dots start over.
                if (typedCharCount > text.length) typedCharCount = 11
                animateRedirectText("Redirecting...", redirectionBinding)
            }, 300)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 11 is the length of "Redirecting", so the animation starts with the word and no dots.
     */
    private var typedCharCount = 11
    /**
     * The view argument is not read. Confirming is handled by ConfirmResetListener for this
     * activity.
     */
    private fun showCancelDialog(activity: DigitalGoldActivity, it: View) {
        AlertDialogHelper.showTwoButtonDialog(
            activity,
            "",
            "Are you sure you want to cancel the transaction?",
            "Cancel",
            "No",
            ConfirmResetListener(activity)
        )
    }

    private var retryCount = 2

}
