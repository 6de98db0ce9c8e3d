/*
 * Runs the jackpot home screen: when the view is created it subscribes to dashboard and
 * leaderboard LiveData on the activity-scoped view model, fills the screen from a cached dashboard
 * or shows a progress dialog, and requests a token to load fresh data. Each dashboard payload goes
 * through onDashboardData, which updates the header counts and the server time, then builds or
 * rebinds the claim, draw-result, today's-result and ticket widgets. Actions that need a token go
 * through requestTokenAndHandle, which picks claimTicket, submitEntry or submitSummaryRequest by
 * request code. A successful claim calls submitEntry, which reloads the dashboard, so the widgets
 * are redrawn through the same observer. Fields such as claimPending, the bonus dialog binding and
 * static members of JackpotActivity are shared between these paths.
 */
package com.fenlanix.android.Jackpot.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.fenlanix.android.Jackpot.JackpotActivity
import com.fenlanix.android.Jackpot.model.JackpotDashboardResData
import com.fenlanix.android.Jackpot.model.JackpotDashboardResponse
import com.fenlanix.android.Jackpot.model.JackpotLeaderBoardRes
import com.fenlanix.android.Jackpot.model.SummaryDetailsRes
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject
import org.json.JSONObject
import unnamed.ActionButton
import unnamed.AppConstants
import unnamed.Analytics
import unnamed.AppUtils
import unnamed.ButtonClickListener
import com.fenlanix.android.creditReport.AlertDialogHelper
import unnamed.FeatureFlags
import unnamed.JackpotBaseViewModel
import unnamed.JackpotHomeBinding
import unnamed.ClaimWidget
import unnamed.DrawResultWidget
import unnamed.EnterAmountBinding
import unnamed.FooterListener
import unnamed.JackpotFooter
import unnamed.JackpotOption
import unnamed.JackpotTicketPopup
import unnamed.PendingJobs
import unnamed.PrefsUtil
import unnamed.ResultCallback3
import unnamed.SlideAnimator
import unnamed.StringCallback
import unnamed.TodaysResultWidget

@Suppress("DEPRECATION")
class JackpotDashboard : BaseFragment(), HasAndroidInjector {

    /**
     * Button inside the bonus dialog, created again on each showBonusDialog call; claimTicket
     * later changes its text and loader while the dialog binding is still held.
     */
    private var claimNowWidget: ActionButton? = null
    /**
     * Set in onDashboardData from the child count of mainLayout; when true, every widget is
     * created again even if it already exists.
     */
    private var isSingleChildLayout: Boolean = false

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    /**
     * Shown only when neither the view model nor prefs hold dashboard data; the dashboard observer
     * dismisses it 200 ms after data arrives, and a token failure dismisses it at once.
     */
    private var progressDialog: FenlaNixProgressBarV2? = null

    @Inject
    lateinit var prefsUtil: PrefsUtil

    /**
     * Non-null from showBonusDialog until the dialog's close button is pressed; claimTicket uses
     * this to choose between updating the open dialog and opening a new one.
     */
    private var binding: EnterAmountBinding? = null

    private var claimPending: Boolean = false

    /**
     * Written only when the first summary entry is for today; otherwise it keeps its previous
     * value.
     */
    private var ticketCount: Int = 0
    /**
     * Default used until a payload supplies MaximumLimitPerDraw.
     */
    private var maxLimitPerDraw = 5000

    private val pendingJobs = PendingJobs()


    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun getScreenName(): String = "JackpotDashboard"


    private lateinit var jackPotHomeBinding: JackpotHomeBinding
    /**
     * Codes read by requestTokenAndHandle: 2 and 3 both reload the dashboard and 4 loads the draw
     * summary; claimRequestCode (1) is declared below.
     */
    private val entryRequestCode = 2
    private val bonusRequestCode = 3
    private val dateRequestCode = 4


    /**
     * Scoped to the hosting activity, so its LiveData and flags such as isLoading and
     * isInitialLoad outlive this fragment's view.
     */
    private val viewModel by activityViewModels<JackpotBaseViewModel>()
    private val keyNames = AppConstants()
    /**
     * Used only to format device time when a payload has no CurrentTimeStamp.
     */
    private val dateTimePattern = "yyyy-MM-dd HH:mm:ss"
    /**
     * Moves the toast view from a start view to an end view; its isAnimating flag is checked so
     * the content is not swapped in the middle of an animation.
     */
    private val toastHelper = SlideAnimator()

    private lateinit var ticketWidget: JackpotTicketPopup

    private lateinit var footer: JackpotFooter

    private lateinit var claimWidget: ClaimWidget

    private lateinit var drawWidget: DrawResultWidget

    private lateinit var todaysResultWidget: TodaysResultWidget

    private val claimRequestCode = 1

    @JvmName("jackpotViewModel")
    private fun getViewModel(): JackpotBaseViewModel {
        return viewModel
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that prefsUtil and the injector are set before
        // any later callback reads them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        jackPotHomeBinding = JackpotHomeBinding.inflate(layoutInflater, container, false)
        // Get the OnBackPressedDispatcher from the Activity and add a callback
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // Back presses are passed to the activity's own callback instead of popping the
                // nav stack; the callback is tied to the view lifecycle, so it is removed with the
                // view.
                override fun handleOnBackPressed() {
                    (requireActivity() as JackpotActivity).backCallback
                        .handleOnBackPressed()
                }
            })
        return jackPotHomeBinding.root
    }

    /**
     * click method for back button
     */
    private fun onBackClicked() {
        // Closes the whole activity rather than going back to a previous destination.
        requireActivity().finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both widgets exist only after setupViews or the first dashboard render, hence the
        // isInitialized checks; any exception is printed and swallowed so teardown still finishes.
        try {
            if (this::footer.isInitialized) {
                footer.release()
            }
            if (this::todaysResultWidget.isInitialized) {
                todaysResultWidget.release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onPause() {
        super.onPause()
        // Released on every pause as well as in onDestroy; onResume does nothing to restore them.
        if (this::footer.isInitialized) {
            footer.release()
        }
        if (this::todaysResultWidget.isInitialized) {
            todaysResultWidget.release()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers come first, so cached data can render before the token request goes out.
        // setupViews runs after that, which means a render from cache happens before the footer
        // exists, and footer.setWinnerDetails is skipped for that render.
        initObserver()
        requestTokenAndHandle(entryRequestCode)
        setupViews()
        // The status bar color is set only when the host is JackpotActivity.
        if (requireActivity() is JackpotActivity) {
            (requireActivity() as JackpotActivity?)!!.setStatusBarColorAsPerOpt(
                R.color.orange_FFA530,
                false
            )
        }
    }


    fun showProgressDialog() {
        // A new dialog is created on each call; initObserver dismisses any earlier one first.
        progressDialog = FenlaNixProgressBarV2(requireContext(), false)
        progressDialog!!.show()
    }

    private fun setupViews() {
        // The ticket icon goes with the ticket count toast and the claimed icon with the winnings
        // toast.
        val grey =
            ContextCompat.getDrawable(jackPotHomeBinding.root.context, R.drawable.ticket_icon_black)
        val green =
            ContextCompat.getDrawable(jackPotHomeBinding.root.context, R.drawable.claimed_icon)
        with(jackPotHomeBinding) {
            ticketCountText.setOnClickListener {
                // The toast text is built from whatever the view currently shows, not from the
                // payload.
                val toastMessage = getString(R.string.tost_tickets_template, ticketCountText.text.toString())
                showTicketToast(toastMessage, grey!!, toastMainLay, targetDestinationForToast)
            }

            totalAmountText.setOnClickListener {
                val toastMessage = getString(R.string.tost_winnings_template, totalAmountText.text.toString())
                showTicketToast(toastMessage, green!!, toastMainLay, targetDestinationForToast)
            }

            // The bonus popup opens only when the view model is not already flagged as loading and
            // the eligibility data is missing or has not shown the popup. isLoading is set before
            // the dialog opens, so a later setupViews in the same activity does not open a second
            // one.
            if (viewModel.isLoading.not() &&
                (JackpotActivity.eligibilityData == null || JackpotActivity.eligibilityData!!.IsJackpotBonusPopUpShown == false)
            ) {
                viewModel.isLoading = true
                showBonusDialog(requireContext(), JackpotActivity.generalDataSection.getString("bonus_tickets"))
            }

            backButton.setOnClickListener { onBackClicked() }
            howToPlayButton.setOnClickListener { onHowToPlayClicked() }
            prizeDetailsButton.setOnClickListener { onPrizeDetailsClicked() }

            // The footer exists only from this point on; each option number it reports goes to
            // handleOption.
            footer = JackpotFooter(footerLayout, object : FooterListener {
                override fun onOptionSelected(option: Int) {
                    handleOption(option)
                }
            })
        }
    }

    /**
     * click method for how to play button
     */
    private fun onHowToPlayClicked() {
        val bundle = Bundle().apply {
            // landingType 1 is the same value handleOption sends for HOW_TO_PLAY.
            putInt("landingType", 1)
        }
        findNavController().navigate(
            R.id.jackpotHowToPlay,
            bundle
        )
    }

    /**
     * click method for prize details button
     */
    private fun onPrizeDetailsClicked() {
        // Navigation is skipped when the fragment is not attached.
        if(isAdded) {
            findNavController().navigate(
                R.id.action_jackpotDashboard_to_prizeDetailsFragment
            )
        }
    }

    private fun initObserver() {
        // When the view model has no usable dashboard yet, the screen is filled from prefs if a
        // copy is cached; otherwise a progress dialog stays up until the network observer fires.
        // If the view model already has data, LiveData delivers it to the observer registered
        // below.
        if (viewModel.dashboardData.value == null || (viewModel.dashboardData.value as JackpotDashboardResponse).data == null) {
            if (prefsUtil.getJackpotDashboard() == null) {
                if (progressDialog != null) progressDialog!!.dismiss()
                showProgressDialog()
            } else {
                val dashboardData = prefsUtil.getJackpotDashboard()
                onDashboardData(dashboardData!!)
            }
        }

        val observer: Observer<JackpotDashboardResponse?> =
            Observer { optValue ->
                if (optValue != null) {
                    if (optValue.data != null) {
                        // The payload's timestamp is pushed into the view model only while
                        // isInitialLoad is true; onDashboardData clears that flag after the first
                        // render.
                        if (!optValue.data!!.CurrentTimeStamp.isNullOrEmpty() &&
                            viewModel.isInitialLoad
                        ) {
                            viewModel.setTimeStamp(optValue.data!!.CurrentTimeStamp)
                        }
                        // Cached before rendering so the next visit can draw the screen without
                        // waiting for the network.
                        prefsUtil.saveJackpotDashboard(optValue.data!!)
                        onDashboardData(optValue.data!!)
                        val timer = Handler(Looper.myLooper()!!)
                        timer.postDelayed({
                            progressDialog?.dismiss()
                        }, 200)
                    } else {
                        // A response with null data shows a modal error, and pressing OK closes
                        // the activity.
                        AlertDialogHelper.showOkDialog(
                            requireContext(),
                            "Alert",
                            "Error Code JP_002: Something Went Wrong",
                            "OK",
                            object : AlertDialogHelper.OkCallback {
                                override fun dialogResultOk() {
                                    requireActivity().finish()
                                }
                            }
                        )
                    }
                }

            }
        viewModel.dashboardData.observe(viewLifecycleOwner, observer)
        val leaderObserver: Observer<JackpotLeaderBoardRes?> =
            Observer { optValue ->
                optValue?.let {
                    // A missing or empty AllTime list logs JP_009 and skips sorting; a null
                    // Last30Days is replaced with an empty list.
                    if (optValue.data?.AllTime == null || optValue.data?.AllTime.isNullOrEmpty()) {
                        Analytics.logEvent("API_Error", prefsUtil, "JP_009")
                        return@let
                    }
                    viewModel.sortedList(optValue.data.AllTime, optValue.data.Last30Days ?: ArrayList())
                }

            }
        viewModel.leaderBoardData.observe(viewLifecycleOwner, leaderObserver)
    }

    /**
     * Derives every displayed value from one payload. For example, TotalWonAmount 500 and
     * UnClaimAmount 200 show 300 as claimed; if the unclaimed amount were larger than the total,
     * the text shows "0" instead of a negative number.
     */
    fun onDashboardData(data: JackpotDashboardResData) {
        // Falls back to device time in dateTimePattern when the server sends no timestamp.
        val currentTimeStamp = data.CurrentTimeStamp
            ?: AppUtils.formatTime(Calendar.getInstance().timeInMillis, dateTimePattern)

        jackPotHomeBinding.ticketCountText.text = (data.AvailableTicketCount ?: 0).toString()
        val totalWinning = (data.WinningDetails?.TotalWonAmount ?: 0).toInt()
        val unclaimedWinning = (data.WinningDetails?.UnClaimAmount ?: 0).toInt()
        val totalClaimedAmount = totalWinning - unclaimedWinning
        if (this::footer.isInitialized) {
            footer.setWinnerDetails(data.WinnerDetails)
        }
        jackPotHomeBinding.totalAmountText.text = getString(
            R.string.total_amt_field,
            if (totalClaimedAmount < 0) "0" else totalClaimedAmount.toString()
        )

        FeatureFlags.setCurrentTimeStamp(currentTimeStamp)

        val flag = data.AvailableTicketCount ?: 0

        val todayWon = data.WinningDetails?.TodayWonAmount
        val totalWon = data.WinningDetails?.TotalWonAmount

        // The view model timestamp is filled only when it is blank, so the first non-empty value
        // is kept across later payloads.
        if (currentTimeStamp.isNotEmpty()) {
            if (viewModel.timeStampData.value.isNullOrBlank())
                viewModel.setTimeStamp(currentTimeStamp, )
        }

        if (data.JackpotJourneyStartDate.isNullOrEmpty().not()) {
            viewModel.setJourneyDate(
                data.JackpotJourneyStartDate
            )
        }

        // Read before any widget is added in this call; a layout with fewer than two children
        // causes all widgets below to be built again.
        isSingleChildLayout = jackPotHomeBinding.mainLayout.childCount < 2
        // After this point the dashboard observer stops overwriting the view model timestamp.
        if (JackpotActivity.timeHelper == null || viewModel.isInitialLoad) {
            viewModel.isInitialLoad = false
        }
        // The time helper receives the view model timestamp, which can be older than this
        // payload's CurrentTimeStamp.
        JackpotActivity.timeHelper!!.setServerTime(viewModel.timeStampData.value!!)


        maxLimitPerDraw = data.MaximumLimitPerDraw ?: 5000

        // Today's date is taken through the time helper, so the comparison below follows server
        // time rather than the device clock.
        val today =
            JackpotActivity.timeHelper!!.toMillis(FeatureFlags.getTodayDate())
        val todaysDate: String =
            SimpleDateFormat("yyyy-MM-dd").format(Date(today))

        // Only the first summary entry is checked against today's date.
        if (data.SummaryDetails?.isNotEmpty() == true) {
            if (data.SummaryDetails[0].Date == todaysDate) {
               ticketCount = data.SummaryDetails[0].TicketCount?:0
            }
        }


        viewModel.setTicketCount(flag)
        // TodayWonAmount is passed as the third argument, so updateClaimWidget compares the
        // unclaimed amount with today's winnings.
        updateClaimWidget(
            data.WinningDetails?.UnClaimAmount,
            data.SummaryDetails,
            todayWon
        )

        //region Draw Result Widget
        if (!this::drawWidget.isInitialized || isSingleChildLayout) {
            // A success opens the ticket summary with the formatted date. A failure carrying
            // "refresh" requests a new token with code 3 to reload the dashboard; any other
            // failure opens the summary with the display date.
            drawWidget = DrawResultWidget(
                viewLifecycleOwner,
                jackPotHomeBinding.mainLayout,
                object : ResultCallback3 {
                    override fun onSuccess(optValue: String) {
                        val bundle = Bundle().apply {
                            putString("Date", FeatureFlags.getFormattedDate(true))
                        }
                        findNavController().navigate(
                            R.id.action_jackpotDashboard_to_TicketSummary,
                            bundle
                        )
                    }

                    override fun onFailure(optValue: String) {
                        if (optValue == "refresh") {
                            requestTokenAndHandle(bonusRequestCode)
                        } else {
                            val bundle = Bundle().apply {
                                putString("Date", FeatureFlags.getDisplayDate())
                            }
                            findNavController().navigate(
                                R.id.action_jackpotDashboard_to_TicketSummary,
                                bundle
                            )
                        }
                    }
                }
            )
        }
        // A null TodayDrawTicketCount counts as 0; the last argument is true only when some
        // winnings are unclaimed.
        drawWidget.bind(
            Integer.parseInt(data.TodayDrawTicketCount ?: "0"),
            viewModel.timeStampData.value!!, unclaimedWinning > 0,
        )
        //endregion Draw Result Widget

        //region Today's Result Widget
        try {
            // This block is wrapped so that a failure in this widget is printed and the ticket
            // widget below still renders.
            if (isAdded) {
                if (!this::todaysResultWidget.isInitialized || isSingleChildLayout) {
                    todaysResultWidget = TodaysResultWidget(
                        jackPotHomeBinding.mainLayout,
                        object : TodaysResultWidget.Listener {
                            override fun onSummaryClicked(strValue: String) {
                                val bundle = Bundle().apply {
                                    putString("Date", strValue)
                                }
                                findNavController().navigate(
                                    R.id.action_jackpotDashboard_to_TicketSummary,
                                    bundle
                                )
                            }

                            // A non-blank date opens the winning animation. A blank one starts the
                            // claim flow with UnClaimAmount from the payload captured when this
                            // widget was created.
                            override fun onResultClicked(strValue: String) {
                                if (strValue.isNotBlank()) {
                                    val bundle = Bundle().apply {
                                        putString("Date", strValue)
                                    }
                                    findNavController().navigate(
                                        R.id.winningAnimationScreen,
                                        bundle
                                    )

                                } else {
                                    val bundle = Bundle().apply {
                                        putInt("claimAmt", data.WinningDetails?.UnClaimAmount ?: 0)
                                    }

                                    Analytics.logEvent(
                                        "Jackpot_Claim_Winning", prefsUtil, "Dashboard_Ticker"
                                    )
                                    openClaimOrShortForm(bundle)
                                }
                            }
                        })
                }
                todaysResultWidget.bind(
                    todayWon ?: 0,
                    totalWon ?: 0,
                    viewModel.timeStampData.value!!, data
                )
                // A new observer is added on each call; whenever the widget reports false, the
                // claim widget is hidden.
                todaysResultWidget.getVisibilityData().observe(viewLifecycleOwner) { optValue ->
                    if (optValue == false && this::claimWidget.isInitialized) {
                        claimWidget.setVisibility(View.GONE)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //endregion Today's Result Widget

        //region Jackpot Ticket Widget
        if (!this::ticketWidget.isInitialized || isSingleChildLayout) {
            // The callback acts on the text it receives, case-insensitively. Text starting with
            // "claim" logs value 10 if the bonus popup was already shown, else 50, and then
            // requests a claim token. "buy gold" opens digital gold, text containing "how" opens
            // how-to-play, and anything else opens add-ticket. The submit button style is reset
            // after 200 ms.
            ticketWidget = JackpotTicketPopup(jackPotHomeBinding.mainLayout, flag, object : StringCallback {
                override fun onResult(optValue: String) {
                    if (optValue.isNotEmpty()) {
                        val isClaim = optValue.startsWith("claim", true)
                        if (isClaim) {
                            if (JackpotActivity.eligibilityData?.IsJackpotBonusPopUpShown == true) {
                                Analytics.logEventWithValue(
                                    "Jackpot_Claim_Tickets",
                                    prefsUtil,
                                    "Dashboard",
                                    "10"
                                )
                            } else {
                                Analytics.logEventWithValue("Jackpot_Claim_Tickets", prefsUtil, "Dashboard", "50")
                            }
                            requestTokenAndHandle(claimRequestCode)
                        } else if (optValue.startsWith("buy gold", true)) {
                            openDigitalGold()

                            val timer = Handler(Looper.myLooper()!!)
                            timer.postDelayed({
                                if (isAdded) {
                                    ticketWidget.styleSubmitButton(false)
                                }
                            }, 200)
                        } else if (optValue.contains("how")
                        ) {
                            handleOption(JackpotOption.HOW_TO_PLAY.value)
                        } else {
                            Analytics.logEvent("Jackpot_Entry", prefsUtil, "Dashboard")

                            val timer = Handler(Looper.myLooper()!!)
                            timer.postDelayed({
                                if (isAdded) {
                                    ticketWidget.styleSubmitButton(false)
                                }
                            }, 200)
                            findNavController().navigate(
                                R.id.action_jackpotDashboard_to_addTicketFragment
                            )
                        }
                    }
                }
            }, 0)
        }
        // Treated as shown when eligibility data or its flag is missing.
        val isLoserTicketShown = if (JackpotActivity.eligibilityData == null) true else JackpotActivity.eligibilityData!!.IsJackpotBonusPopUpShown?:true
        val isEligibleForFirstDrawLoserBonus = data.IsEligibleForFirstDrawLoserBonus ?: false
        ticketWidget.updateContent(
            flag,
            claimPending,
            isLoserTicketShown,
            isEligibleForFirstDrawLoserBonus,
            0
        )

        //endregion Jackpot Ticket Widget
    }

    /**
     * Shown only for a positive claim amount that differs from the third argument. For example,
     * claimAmt 200 with today's winnings 50 shows "200", while 200 with 200, or 0, hides the
     * widget if it exists.
     */
    fun updateClaimWidget(claimAmt: Int?, list: ArrayList<SummaryDetailsRes>?, totalWinning: Int?) {

        if (claimAmt != null && claimAmt > 0 && claimAmt != totalWinning) {
            if (!this::claimWidget.isInitialized || isSingleChildLayout) {
                claimWidget = ClaimWidget(jackPotHomeBinding.mainLayout, object : StringCallback {
                    override fun onResult(claimAmount: String) {
                        val arguments = Bundle().apply {
                            // The widget reports the amount as text, which is converted back to an
                            // Int for the claim screens.
                            putInt("claimAmt", claimAmount.toInt())
                        }
                        openClaimOrShortForm(arguments)
                        Analytics.logEvent("Jackpot_Claim_Winning", prefsUtil, "Dashboard_Result")
                    }
                })
            }
            claimWidget.setAmount("$claimAmt")
            claimWidget.setVisibility(View.VISIBLE)
        } else {
            if (this::claimWidget.isInitialized)
                claimWidget.setVisibility(View.GONE)
        }
    }

    /**
     * Opens the claim screen when both customer reference ids are present, otherwise the short form.
     */
    fun openClaimOrShortForm(bundle: Bundle) {
        if (isAdded) {
            if (!prefsUtil.getMmtcCustomerRefId().isNullOrEmpty() &&
                !prefsUtil.getDgUserRefId().isNullOrEmpty()
            ) {
                findNavController().navigate(R.id.action_jackpotDashboard_to_claimAmount, bundle)
                return
            }
            findNavController().navigate(R.id.action_jackpotDashboard_to_shortForm, bundle)
        }
    }


    @SuppressLint("InflateParams", "SetTextI18n")
    fun showBonusDialog(context: Context, ticketsCount: String) {
        // Builds a non-cancelable dialog whose binding is kept in a field so claimTicket can
        // switch it into the claimed state.
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = EnterAmountBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding!!.root)
        dialog.setCancelable(false)
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog.window?.setBackgroundDrawable(
                ColorDrawable(ContextCompat.getColor(requireContext(), android.R.color.transparent))
            )
        binding!!.titleText.text = context.getString(R.string.bonus_tickets, ticketsCount)
        binding?.subtitleText!!.text = getString(R.string.claimed_Subtitle,
            JackpotActivity.generalDataSection.getString("bonus_tickets"))

        // While the button text starts with "claim", a click shows the loader and requests a claim
        // token. After the text becomes "Enter Jackpot", a click dismisses the dialog and opens
        // add-ticket.
        claimNowWidget = ActionButton(binding!!.claimNowLayout, "Claim Now", ButtonClickListener {
            if (claimNowWidget!!.getButtonText().startsWith("claim", true)) {
                Analytics.logEventWithValue(
                    "Jackpot_Claim_Tickets", prefsUtil, "Popup", "50"
                )
                dialog.setCancelable(false)
                claimNowWidget!!.showLoader(binding!!.claimNowLayout)
                if (isAdded)
                    requestTokenAndHandle(claimRequestCode)
            } else {
                Analytics.logEvent(
                    "Jackpot_Entry", prefsUtil, "Ticket_Popup"
                )
                dialog.setCancelable(true)
                dialog.dismiss()
                findNavController().navigate( R.id.action_jackpotDashboard_to_addTicketFragment)
            }
        }, null, null, true)

        // "0" is what claimTicket passes after a successful claim, so the dialog opens directly in
        // the claimed state.
        if (ticketsCount == "0") {
            binding!!.claimedGroup.visibility = View.VISIBLE
            binding!!.bonusGroup.visibility = View.GONE
            claimNowWidget!!.hideLoader(binding!!.claimNowLayout)
            binding?.titleText!!.text = getString(R.string.claimed_message,
                JackpotActivity.generalDataSection.getString("bonus_tickets"))
            binding?.subtitleText!!.text = getString(R.string.claimed_Subtitle, JackpotActivity.generalDataSection.getString("bonus_tickets"))
            claimNowWidget!!.setButtonText("Enter Jackpot")
        }

        // Clearing binding makes a later successful claim open a new dialog instead of updating
        // this closed one.
        binding!!.closeButton.setOnClickListener {
            dialog.setCancelable(true)
            dialog.dismiss()
            binding = null
        }
        dialog.show()
    }

    private fun submitEntry(requestCode: String) {
        // The token from requestTokenAndHandle arrives as requestCode and is passed on unchanged
        // to the dashboard call.
        val topLevel: JSONObject = getViewModel().buildRequestJson()

        val request = JSONObject()
        request.put("MobileNumber", prefsUtil.getUserMobile())
        topLevel.put(keyNames.requestKey, request)

        // This flag is set before the dashboard reload and passed to the ticket widget on the next
        // bind. Nothing in this class sets it back to false.
        claimPending = true
        // The response arrives through dashboardData, so the screen is redrawn by the observer in
        // initObserver and not here.
        getViewModel().hitJackpotDashBoardApi(getScreenName(), requestCode, topLevel)
    }

    private fun showTicketToast(message: String, drawable: Drawable, startDot: View, endDot: View) {
        // The icon and text are replaced only when no animation is running, but the animation is
        // started in both cases.
        if (!toastHelper.isAnimating) {
            val toastContent = jackPotHomeBinding.toastLayout
            toastContent.toastIcon.setImageDrawable(drawable)
            toastContent.toastMessage.text = message
        }
        showToastAt(startDot, endDot)
    }

    private fun showToastAt(startDot: View, endDot: View) {
        toastHelper.animateToDestination(startDot, endDot)
    }


    /**
     * Requests a token and handles the response, performing different actions based on the request code.
     *
     * @param code The request code indicating the type of operation to perform.
     *             1: To claim the tickets
     *             2, 3: To load the dashboard data
     *             4: To load the draw summary
     * @param params Not used.
     */
    fun requestTokenAndHandle(code: Int, params: HashMap<String, String>? = null) {
        // Each call creates its own token LiveData and observer, both bound to the view lifecycle.
        // With a valid token, a code that matches none of the four fields does nothing. Without
        // one, the progress dialog is dismissed, the submit button is reset and a message is
        // shown.
        val tokenLiveData = getViewModel().hitTokenApi()

        val tokenObserver = Observer<TokenResponse?> { tokenData ->
            if (tokenData?.data != null && !tokenData.data?.authToken.isNullOrEmpty()) {
                when (code) {
                    claimRequestCode -> claimTicket(tokenData.data!!.authToken!!)
                    bonusRequestCode -> submitEntry(tokenData.data!!.authToken!!)
                    entryRequestCode -> submitEntry(tokenData.data!!.authToken!!)
                    dateRequestCode -> submitSummaryRequest(tokenData.data!!.authToken!!)
                }
            } else {
                progressDialog?.dismiss()
                if (this::ticketWidget.isInitialized) {
                    ticketWidget.styleSubmitButton(false)
                }
                AlertDialogHelper.showMessageDialog(
                    requireContext(),
                    "Alert",
                    "Something Went Wrong. Try again after sometime.",
                    "OK"
                )
            }
        }
        tokenLiveData.observe(viewLifecycleOwner, tokenObserver)
    }

    fun claimTicket(requestCode: String) {

        val topLevel: JSONObject = getViewModel().buildRequestJson()

        val request = JSONObject()
        request.put("MobileNumber", prefsUtil.getUserMobile())
        // BonusType is 2 once the bonus popup has been shown and 1 otherwise.
        request.put("IsClaimed", 1)
        val dJackpot = JackpotActivity.eligibilityData
        if (dJackpot != null && dJackpot.IsJackpotBonusPopUpShown == true)
            request.put("BonusType", 2)
        else
            request.put("BonusType", 1)

        topLevel.put(keyNames.requestKey, request)

        val claimTicketObserver = getViewModel().hitClaimPopUpTicket(getScreenName(), requestCode, topLevel)
        claimTicketObserver.observe(viewLifecycleOwner) { claimResponse ->

            if (claimResponse?.info?.status == 100 && claimResponse.data != null) {
                val isClaimed = claimResponse.data?.IsClaimed ?: 0
                if (isClaimed == 1) {
                    // The `claimResponse` is not null.
                    // You can safely access its properties inside this block.
                    submitEntry(requestCode)
                    // If the popup has not been shown yet, the open dialog switches to the claimed
                    // state, or a new one opens in that state.
                    if (JackpotActivity.eligibilityData != null && JackpotActivity.eligibilityData?.IsJackpotBonusPopUpShown == false) {
                        if (binding != null) {
                            binding!!.claimedGroup.visibility = View.VISIBLE
                            binding!!.bonusGroup.visibility = View.GONE
                            claimNowWidget!!.hideLoader(binding!!.claimNowLayout)
                            binding?.titleText!!.text = getString(R.string.claimed_message,
                                JackpotActivity.generalDataSection.getString("bonus_tickets"))
                            binding?.subtitleText!!.text = getString(R.string.claimed_Subtitle, JackpotActivity.generalDataSection.getString("bonus_tickets"))
                            claimNowWidget!!.setButtonText("Enter Jackpot")
                        } else {
                            showBonusDialog(
                                requireContext(), "0"
                            )
                        }
                    }
                    // The flag is set and saved only when prefs already hold an eligibility
                    // record.
                    if (prefsUtil.getIlGoldEligible() != null){
                        JackpotActivity.eligibilityData?.IsJackpotBonusPopUpShown = true
                        prefsUtil.saveIlGoldEligible(JackpotActivity.eligibilityData)
                    }
                    return@observe
                }
            }
            if (this::ticketWidget.isInitialized)
                ticketWidget.styleSubmitButton(false)
            // The dialog loader is hidden only while the bonus dialog binding is still held.
            if (binding != null) {
                claimNowWidget!!.hideLoader(binding!!.claimNowLayout)
            }
            AlertDialogHelper.showMessageDialog(
                requireContext(),
                "Alert",
                "Error Code JP_001: Something Went Wrong",
                "OK"
            )
        }
    }

    fun submitSummaryRequest(requestCode: String) {
        val topLevel: JSONObject = getViewModel().buildRequestJson()

        val request = JSONObject()
        // The mobile number comes from the PrefsUtil instance instead of the injected field.
        request.put("MobileNumber", PrefsUtil.getInstance(requireContext()).getUserMobile())
        val instance: Calendar = Calendar.getInstance()

        // The date comes from the device clock in US locale, not from the server time used
        // elsewhere.
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(instance.time)
        request.put("Date", date)
        request.put(AppConstants().modeKey, 0)


        topLevel.put(AppConstants().requestKey, request)

        // Nothing here observes the result; the view model call is made without a callback.
        getViewModel().hitGetDrawSummaryDetails(getScreenName(), requestCode, topLevel)
    }

    fun openDigitalGold() {
        val context = jackPotHomeBinding.root.context
        val intent = Intent(context, DigitalGoldActivity::class.java)
        val mmtcCustomerRefId = prefsUtil.getMmtcCustomerRefId()
        // dgUserRefId becomes "" when the MMTC id is empty, so the gift-buy flag is added when
        // either id is missing.
        val dgUserRefId = if (mmtcCustomerRefId.isNullOrEmpty()) {
            ""
        } else {
            prefsUtil.getDgUserRefId()
        }
        if (dgUserRefId.isNullOrEmpty()) {
            intent.putExtra(keyNames.giftBuyFlagKey, "true")
        }
        intent.putExtra("Entry_point", getScreenName())
        intent.putExtra("CTA_Clicked", getScreenName())
        startActivity(intent)
        // This activity is closed after the digital gold screen starts.
        requireActivity().finish()
    }

    /**
     * Only the three listed options navigate; any other value is ignored.
     */
    fun handleOption(option: Int) {
        if (option == JackpotOption.HOW_TO_PLAY.value) {
            val bundle = Bundle().apply {
                putInt("landingType", 1)
            }
            findNavController().navigate(
                R.id.jackpotHowToPlay,
                bundle
            )
        } else if (option == JackpotOption.GET_MORE_TICKS.value) {
            findNavController().navigate(R.id.action_jackpotDashboard_to_jackpotMoreTickets)
        } else if (option == JackpotOption.FAQ.value) {
            findNavController().navigate(R.id.action_jackpotDashboard_to_FaqsScreenFragment)
        }
    }
}
