/*
 * Hosts the jackpot screens: a navigation host fragment switches between destinations, while the
 * activity handles Dagger injection, a fixed font scale, back navigation and the hand-off to the
 * digital gold screen. Its companion object holds process-wide state: on first access it parses
 * the jackpot JSON config, taken from remote config or a built-in default, and builds number
 * formatters. onCreate must inject, inflate the layout and resolve the nav controller before the
 * back callback can run. onDestroy clears eligibility and the ticket counters but keeps the parsed
 * config and scales.
 */
package com.fenlanix.android.Jackpot

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseActivity
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import com.fenlanix.android.digitalGold.models.ILGoldEligibleResponseData
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import javax.inject.Inject
import org.json.JSONObject
import unnamed.FeatureFlags
import unnamed.ActivityJackpotBinding
import unnamed.AppConstants
import dagger.android.AndroidInjection
import unnamed.JackpotBaseViewModel
import unnamed.RemoteConfigManager
import unnamed.UserSession
import unnamed.UserSessionManager
import unnamed.ViewModelFactory

class JackpotActivity : BaseActivity(), HasAndroidInjector {
    /**
     * Assigned in onCreate; reading these three lateinit fields earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var navHostFragment: NavHostFragment
    private lateinit var binding: ActivityJackpotBinding
    private lateinit var navController: NavController

    private lateinit var viewModel: JackpotBaseViewModel

    /**
     * Returned by getScreenName for the base activity.
     */
    private val screenName = "Jackpot_activity"

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelFactory

    @Inject
    lateinit var prefsUtil: UserSessionManager
    private var dataManager: RemoteConfigManager? = null
    /**
     * Used only to supply the extra key for the registration flag in launchDigitalGold.
     */
    private val eventTracker = AppConstants()

    /**
     * Companion members are static, so their values outlive this activity instance and are shared
     * by every instance in the process.
     */
    companion object {
        // Loaded from preferences in initialize and set back to null in onDestroy.
        var eligibilityData: ILGoldEligibleResponseData? = null

        // Both counters start at zero and are reset to zero in onDestroy.
        var ticketCount = 0
        var pendingTickets = 0

        // Start at 1.0 and, unlike the counters, are not reset in onDestroy.
        var primaryScale = 1.0
        var secondaryScale = 1.0

        // Assigned once in the companion init block, so later remote config changes are not seen
        // until the process restarts.
        lateinit var generalData: JSONObject
        lateinit var generalDataSection: JSONObject

        // Locale.US symbols fix the separators to ',' and '.' whatever the device locale.
        lateinit var decimalFormatSymbols: DecimalFormatSymbols
        lateinit var indianFormat: DecimalFormat
        lateinit var plainFormat: DecimalFormat

        lateinit var appConfig: UserSession

        /** The draw clock the jackpot screens share (server time, draw dates). */
        val timeHelper: FeatureFlags? get() = FeatureFlags

        // Returns the same FeatureFlags reference as timeHelper.
        fun getJackpotData(): FeatureFlags? = FeatureFlags

        // Runs once, when the companion is first accessed. JSONObject throws JSONException if the
        // remote string is not valid JSON, and the getJSONObject call below throws if
        // "general_data" is absent.
        init {
            // A null or empty remote value falls back to the embedded default, which includes a
            // "general_data" section.
            generalData = JSONObject(
                if (!RemoteConfigManager.getInstance().jackpotConfig.isNullOrEmpty())
                    RemoteConfigManager.getInstance().jackpotConfig
                else "{\n" +
                    "  \"landing_splash\": [\n" +
                    "    {\n" +
                    "      \"image\": \"https://cdn.goldapp.example/live/images/mobile/android/jackpot/jp-splash-digi.png\",\n" +
                    "      \"image_android\": \"https://cdn.goldapp.example/live/images/mobile/android/jackpot/jp-splash-digi-android.png\",\n" +
                    "      \"title\": \"Invest in Gold & Win Jackpot Tickets\",\n" +
                    "      \"subtitle\": \"Invest in 24K 99.9% Digital Gold everyday and win Jackpot tickets everytime you make an investment. Improve your investment returns by winning more gold in the Daily Jackpot.\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"image\": \"https://cdn.goldapp.example/live/images/mobile/android/jackpot/jp-splash-home.png\",\n" +
                    "      \"image_android\": \"https://cdn.goldapp.example/live/images/mobile/android/jackpot/jp-splash-home-android.png\",\n" +
                    "      \"title\": \"Enter the Jackpot using your Tickets\",\n" +
                    "      \"subtitle\": \"Enter the Jackpot with your tickets to win up to ₹1,00,000 worth Digital Gold every single day. Over 5,000 users have already won.\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"image\": \"https://cdn.goldapp.example/live/images/mobile/android/jackpot/jp-reveal-timer.png\",\n" +
                    "      \"image_android\": \"https://cdn.goldapp.example/live/images/mobile/android/jackpot/jp-reveal-timer-android.png\",\n" +
                    "      \"title\": \"Check your Winnings on the App at 6:00 PM Everyday\",\n" +
                    "      \"subtitle\": \"Tune in at 6:00 PM everyday to check your Jackpot results. Turn on your notification to get latest updates of Jackpot results.\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"image\": \"https://cdn.goldapp.example/live/images/mobile/android/jackpot/jp-winner.png\",\n" +
                    "      \"image_android\": \"https://cdn.goldapp.example/live/images/mobile/android/jackpot/jp-winner-android.png\",\n" +
                    "      \"title\": \"Claim your Winnings and Grow your Investments!\",\n" +
                    "      \"subtitle\": \"Claim your winnings after every Jackpot. Convert your winnings into 24K, 99.9% pure GOLD!\"\n" +
                    "    }\n" +
                    "  ],\n" +
                    "  \"get_more_tickets\": {\n" +
                    "    \"minValue\": 1,\n" +
                    "    \"maxValue\": 5000,\n" +
                    "    \"step\": 10,\n" +
                    "    \"rateMultiplier\": 0.1\n" +
                    "  },\n" +
                    "  \"general_data\": {\n" +
                    "    \"bonus_tickets\": 50,\n" +
                    "    \"max_win_amount\": 100000\n" +
                    "  },\n" +
                    "  \"steps_how_to_play\": [\n" +
                    "    {\n" +
                    "      \"step_id\": 1,\n" +
                    "      \"title\": \"Invest in 24K, 99.9% Digital Gold\",\n" +
                    "      \"subtitle\": \"Win 10 Tickets for every Rs. 100 you invest in 24K 99.9% Digital Gold\",\n" +
                    "      \"btnTxt\": \"Buy Gold\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"step_id\": 2,\n" +
                    "      \"title\": \"Use your tickets to enter the Jackpot\",\n" +
                    "      \"subtitle\": \"Get a chance to win up to Rs. 1 Lakh everyday in Daily Jackpot \",\n" +
                    "      \"btnTxt\": \"Enter Jackpot\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"step_id\": 3,\n" +
                    "      \"title\": \"Tune in at 6:00 PM everyday \",\n" +
                    "      \"subtitle\": \"Save in gold to get tickets with every ₹100 you save you will get 10 tickets. \",\n" +
                    "      \"btnTxt\": \"Enable Notifications\"\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"step_id\": 4,\n" +
                    "      \"title\": \"Claim your winnings\",\n" +
                    "      \"subtitle\": \"Claim your daily winnings in 24K 99.9% Digital Gold\",\n" +
                    "      \"btnTxt\": \"View Prizes\"\n" +
                    "    }\n" +
                    "  ]\n" +
                    "}"
            )
            generalDataSection = generalData.getJSONObject("general_data")

            decimalFormatSymbols = DecimalFormatSymbols(Locale.US)
            // DecimalFormat uses only the interval after the last comma, so this groups by three:
            // 100000 prints as "100,000".
            indianFormat = DecimalFormat("##,##,###", decimalFormatSymbols)
            // No grouping and no fraction digits, with the default HALF_EVEN rounding: 1234.56
            // prints as "1235".
            plainFormat = DecimalFormat("#######", decimalFormatSymbols)

            appConfig = UserSession.getInstance()
        }
    }

    /**
     * Root destinations close the activity. The winning animation navigates forward to the
     * dashboard instead of popping back to it. Any other destination pops one entry, and the
     * activity finishes if nothing was popped.
     */
    val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            when (navController.currentDestination?.id!!) {
                R.id.jackpotController, R.id.jackpotDashboard, R.id.jackpotLending -> finish()
                R.id.winningAnimationScreen -> navController.navigate(R.id.jackpotDashboard)
                else -> if (!navController.popBackStack()) finish()
            }
        }
    }

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    /**
     * The copied configuration keeps everything but fontScale, which is forced to 1.0 so jackpot
     * layouts keep their designed text sizes. The override is applied before
     * super.attachBaseContext, ahead of any resource lookup.
     */
    override fun attachBaseContext(newBase: Context?) {
        // Ignore the system font scale
        val override = Configuration(newBase?.resources?.getConfiguration())
        override.fontScale = 1.0f
        applyOverrideConfiguration(override)
        super.attachBaseContext(newBase);
    }

    override fun getScreenName() = screenName

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the injected fields are set before any restored
        // fragments are created.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        binding = ActivityJackpotBinding.inflate(layoutInflater)
        // The nav host fragment is declared in this layout, so it exists only after
        // setContentView, which is why the lookup comes after.
        setContentView(binding.root)

        navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_jackpot) as NavHostFragment
        navController = navHostFragment.navController

        // The view model is created through the injected factory and scoped to this activity.
        viewModel = ViewModelProvider(
            this,
            viewModelProvidersFactory
        )[JackpotBaseViewModel::class.java]

        // Registered after navController is set, since the callback reads it.
        onBackPressedDispatcher.addCallback(backCallback)

        // Runs last because it uses binding and prefsUtil.
        initialize()
    }

    /**
     * Clears the shared per-visit state so a later launch starts from zero tickets and reloads
     * eligibility.
     */
    override fun onDestroy() {
        super.onDestroy()
        eligibilityData = null
        ticketCount = 0
        pendingTickets = 0
    }

    private fun initialize() {
        eligibilityData = prefsUtil.ilGoldEligible
        // Black status bar, and true asks for dark status bar icons.
        setStatusBarColorAsPerOpt(R.color.black, true)

        binding.headerLayout.visibility = View.GONE

        binding.closeButton.setOnClickListener { finish() }
    }

    /**
     * Both analytics extras carry the same entry point. amount defaults to 0.0 when the caller
     * passes none. The activity finishes after starting the gold screen, so it is not on the back
     * stack and onDestroy resets the shared counters.
     */
    fun launchDigitalGold(entryPt: String, amount: Double = 0.0) {
        val context: Context = binding.root.context
        val intent = Intent(context, DigitalGoldActivity::class.java)
        intent.putExtra("Entry_point", entryPt)
        intent.putExtra("CTA_Clicked", entryPt)
        // Mark the launch when either gold account reference is missing
        if (prefsUtil.mmtcCustomerRefId.isNullOrEmpty() || prefsUtil.dgUserRefId.isEmpty()) {
            intent.putExtra(eventTracker.registrationFlagKey(), "true")
        }
        intent.putExtra("Amount", amount)

        startActivity(intent)
        finish()
    }

    /**
     * Delegates to the base activity's setStatusBarColorDG with the same arguments.
     */
    fun setStatusBarColorAsPerOpt(colour: Int, isStatusIconDark: Boolean) {
        setStatusBarColorDG(colour, isStatusIconDark)
    }
}
