/*
 * Runs the jackpot result reveal screen: it fetches an auth token, loads the draw summary for the
 * date passed in the arguments, then reveals the winning numbers one ball at a time before showing
 * the amount won or the loser-bonus ticket offer. Each server call first goes through fetchToken,
 * whose type selector picks the request (draw summary, result-revealed flag or ticket claim), and
 * every request nests its fields under requestKeys.dataKey in the JSON from
 * jackpotViewModel.buildRequestJson. A 5-second main-looper timer holds the full-screen loader
 * until the draw summary has answered, then starts the reveal. From there, each finished ball
 * animation triggers the next reveal until the revealed count reaches viewModel.getTotalNumbers().
 * The final step pushes the winning amount through LiveData to animate the total and open the
 * ticket widget.
 */
package com.fenlanix.android.Jackpot.fragment

import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenlanix.android.HomeRevamp.repo.BottomSheetsRepo
import com.fenlanix.android.Jackpot.JackpotActivity
import com.fenlanix.android.Jackpot.model.ClaimTicketStatus
import com.fenlanix.android.Jackpot.model.DrawSummaryDetailsApiResponse
import com.fenlanix.android.Jackpot.model.DrawSummaryDetailsDataRes
import com.fenlanix.android.Jackpot.model.TicketDetailsListRes
import com.fenlanix.android.Jackpot.model.UpdateResultRevealedApiResponse
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import unnamed.AmountFormatter
import unnamed.Analytics
import dagger.android.support.AndroidSupportInjection
import unnamed.ClaimListener
import unnamed.CleverTapHelper
import androidx.core.content.ContextCompat
import com.fenlanix.android.creditReport.AlertDialogHelper
import unnamed.FormatUtils
import unnamed.JackpotBaseViewModel
import unnamed.JackpotTicketPopup
import unnamed.NumberAnimHelper
import unnamed.NumberAnimListener
import unnamed.PrefsUtil
import unnamed.RemoteConfigManager
import unnamed.RequestKeyProvider
import unnamed.SpanTextFormatter
import unnamed.TopTicketAdapter
import unnamed.UserSessionManager
import unnamed.ViewModelFactory
import unnamed.WinningAnimationBinding
import unnamed.WinningAnimationViewModel

/**
 * Fragment-scoped state (loader, reveal index, winnings) lives here, while dashboard data and
 * token and claim calls go through the activity-scoped jackpotViewModel shared with the activity's
 * other fragments.
 */
class WinningAnimationFragment : BaseFragment(), HasAndroidInjector {

    /**
     * Set in onCreateView and cleared in onDestroyView, so callbacks that arrive after the view is
     * gone must go through binding?. to avoid a crash.
     */
    private var binding : WinningAnimationBinding? = null

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelFactory

    /**
     * Scoped to this fragment through the injected factory, so it can only be touched after
     * onCreate has run the injection.
     */
    private val viewModel: WinningAnimationViewModel by lazy {
        ViewModelProvider(this, viewModelProvidersFactory)[WinningAnimationViewModel::class.java]
    }

    @Inject
    lateinit var prefsUtil: PrefsUtil

    @Inject
    lateinit var application: Application

    @Inject
    lateinit var animationHelper: RemoteConfigManager

    @Inject
    lateinit var userSessionManager: UserSessionManager

    /**
     * Shared with the hosting activity, so dashboardData here is whatever another screen of that
     * activity last loaded.
     */
    private val jackpotViewModel by activityViewModels<JackpotBaseViewModel>()
    /**
     * Assigned in setupViews; the observers in initObserver use it but only fire once the view
     * lifecycle is started, which is after onViewCreated has finished.
     */
    private lateinit var numberAnim: NumberAnimHelper

    override fun androidInjector(): AndroidInjector<Any> {
       return androidInjector
    }

    /**
     * This value is also sent as the screen name in every request and in most analytics events
     * below.
     */
    override fun getScreenName(): String {
       return "RevealPage"
    }

    private val bottomSheetsRepo = BottomSheetsRepo()

    private var textColor : Int? = null

    private val requestKeys = RequestKeyProvider()

    /**
     * lateinit, so reading it when the arguments had no "Date" key throws when the draw summary
     * request is built.
     */
    private lateinit var dateOfRevelation : String
    /**
     * Position in the winning-number list of the next ball to reveal; it only grows, so each
     * number is revealed at most once.
     */
    private var loopIndex : Int = 0
    private var ticketDetailsList : ArrayList<TicketDetailsListRes>? = null
    /**
     * Becomes true only after the server accepts IsResultRevealed; it decides whether back goes to
     * the dashboard or just pops.
     */
    private var resultRevealed : Boolean = false
    private var jackpotTicketWidget : JackpotTicketPopup? = null
    private var userLandingSource : String = ""
    /**
     * Set from the draw summary with null read as 0; any value above 0 switches the end of the
     * reveal to the winner path.
     */
    private var totalWinnings :Int = 0

    /**
     * The three values below are the selectors fetchToken matches on to decide which request uses
     * the fresh token.
     */
    private val claimTokenType : Int = 1
    private val claimAmountType : Int = 2
    private var tokenTypeRevealed : Int = 0

    /**
     * Starts true so the 5-second timer keeps rescheduling until the draw summary responds; any
     * response, success or failure, clears it.
     */
    private var isLoaderShowing : Boolean = true
    private var loaderDialog : BottomSheetDialog? = null
    /**
     * Bound to the main looper, so loader timeouts run on the UI thread; onDestroyView clears it
     * so no timeout reaches a nulled binding.
     */
    private val loaderHandler = Handler(Looper.getMainLooper())
    private val amountFormatter = AmountFormatter()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the injected fields are set before any restored
        // state or child fragment can use them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WinningAnimationBinding.inflate(inflater, container, false)
        // The loader is up from the first frame and is only dismissed by onLoaderTimeout or by the
        // error dialog callback.
        loaderDialog = bottomSheetsRepo.showJackpotFullScreenLoaderBsd(binding!!.root.context)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(requireActivity() is JackpotActivity){

            (requireActivity() as JackpotActivity).setStatusBarColorAsPerOpt(R.color.black, false)
        }

        if (arguments != null) {
            if (requireArguments().containsKey("Date")) {
                // Both arguments are optional keys, but a key that is present with a null value
                // fails the !! here.
                dateOfRevelation = requireArguments().getString("Date")!!
            }
            if (requireArguments().containsKey("User_Landing_Source")) {
                userLandingSource = requireArguments().getString("User_Landing_Source")!!
            }
        }

        // Order matters: the timer is started and observers registered before setupViews fires the
        // first token request.
        showLoaderDelayed()
        initObserver()
        setupViews()

        binding!!.apply {
            claim.setOnClickListener {
                // The claim button's current label is passed as the action, so its text decides
                // between the summary, claim or gold paths in navigateOnAction.
                navigateOnAction(claim.text.toString())
            }

            showSummary.setOnClickListener {
                navigateOnAction("summary")
            }

        }
    }

    override fun onDestroyView() {
       super.onDestroyView()
        // Drops pending 5-second timeouts; without this, onLoaderTimeout could run with binding
        // null and fail on binding!!.
        loaderHandler.removeCallbacksAndMessages(null)
        binding = null
    }

    private fun setupViews(){
        // tokenTypeRevealed (0) makes the token callback load the draw summary, which starts the
        // whole reveal chain.
        fetchToken(tokenTypeRevealed)
        // The default listener reports each finished animation back to the view model; the amount
        // and ball animations pass their own listeners.
        numberAnim = NumberAnimHelper(object : NumberAnimListener {
            override fun onAnimationEnd(finalAnimValue: Int, textView: TextView) {
                viewModel.onNumberAnimated(finalAnimValue)
            }
        })

        // Resolved once and read with !! when each ball lands, so it must be set before the first
        // reveal completes.
        textColor = ContextCompat.getColor(binding!!.root.context, R.color.blue_011F5B)

        binding!!.run {
            back.setOnClickListener{
                navigateBack()
            }
            mainAnimationView.setOnClickListener {
                // Tapping the main animation lets the user jump past the running number animation.
                numberAnim.skipAnimation()
            }
        }
    }

    @SuppressLint("NewApi")
    private fun initObserver(){
        // Counts from the number currently shown in tvAmtField (cleaned of formatting, then
        // parsed) up to the new amount; the end of the count opens the ticket widget.
        viewModel.getWinningAmount().observe(viewLifecycleOwner, Observer{
            if (it != null) {
                numberAnim.animateAmount(binding!!.tvAmtField,
                    amountFormatter.cleanAmount(binding!!.tvAmtField.text.toString()).toInt(), it,
                    object : NumberAnimListener {
                        override fun onAnimationEnd(finalAnimValue: Int, textView: TextView) {
                            updateTicketWidget()
                        }
                    }, "")
            }
        })

        // The plain count is written at once, while the separate anim field counts up from 0 to
        // it.
        viewModel.getTicketCount().observe(viewLifecycleOwner, Observer{
            if (it != null) {
                binding!!.tvTicketsCount.text = it.toString()
                numberAnim.animateCount(binding?.tvTicketsCountAnim!!, 0, it)
            }
        })
        // The size of the revealed list picks the field: one revealed number fills tvField1, six
        // fill tvField6, and any size above six is ignored.
        viewModel.getRevealedNumbers().observe(viewLifecycleOwner, Observer{
            if(!it.isNullOrEmpty()) {
                when ((it.size - 1)) {
                    0 -> {
                        animateNumber(binding!!.tvField1, it)
                    }
                    1 -> {
                        animateNumber(binding!!.tvField2, it)

                    }
                    2 -> {
                        animateNumber(binding!!.tvField3, it)

                    }
                    3 -> {
                        animateNumber(binding!!.tvField4, it)

                    }
                    4 -> {
                        animateNumber(binding!!.tvField5, it)

                    }
                    5 -> {
                        animateNumber(binding!!.tvField6, it)
                    }
                }
            }
        })
    }


    private fun fetchDrawSummary(token : String) {
        // Request body: MobileNumber, the reveal Date and Mode 0, nested under requestKeys.dataKey
        // in the common request JSON.
        val mainObject = jackpotViewModel.buildRequestJson()
        val detailsObject = JSONObject()
        detailsObject.put("MobileNumber", prefsUtil.getMobileNumber())
        detailsObject.put("Date", dateOfRevelation)
        detailsObject.put("Mode", 0)
        mainObject.put(requestKeys.dataKey, detailsObject)
        val dateResponse = viewModel.getDrawSummary(screenName, token, mainObject)
        dateResponse.observe(viewLifecycleOwner, Observer<DrawSummaryDetailsApiResponse?> {
            // Clearing this lets the next loader timeout dismiss the loader and reveal the first
            // ball, even when the response was an error.
            isLoaderShowing = false
            // A missing WinningNumber is treated as a failed summary, whatever other data came
            // back.
            if (it?.data?.WinningNumber != null) {
                // The winnings event carries the lead-source params that SpanTextFormatter adds to
                // the map, plus Winning_Amount.
                totalWinnings = it.data!!.TotalWinnings ?: 0
                var scroll = HashMap<String, Any?>()
                scroll = SpanTextFormatter().putLeadSourceParams(scroll, prefsUtil)
                scroll["Winning_Amount"] = totalWinnings
                CleverTapHelper.pushEvent("Jackpot_Reveal_Winnings", scroll)
                // The winning numbers must be in the view model before the loader timeout calls
                // revealNextTicketNumber, which reads them.
                viewModel.setWinningNumber(it.data!!.WinningNumber!!)
                setUIData(it.data!!)
                // The result-revealed flag is sent with the same token right after a good summary,
                // so the token is reused, not fetched again.
                updateResultRevealed(token)
            } else {
                // Closing this dialog cancels the loader and pops this screen through
                // ClaimDialogCloseListener.
                AlertDialogHelper.showOkDialog(requireContext(),
                    "Alert",
                    "Error Code JP_004: Something Went Wrong",
                    "OK",
                    ClaimDialogCloseListener())
            }
        })
    }

    /**
     * Tells the server the result has been seen for dateOfRevelation; on success it also records
     * today's date through sendDateUpdate.
     */
    private fun updateResultRevealed(token : String) {
        val mainObject = jackpotViewModel.buildRequestJson()
        val detailsObject = JSONObject()
        detailsObject.put("MobileNumber", prefsUtil.getMobileNumber())
        detailsObject.put("Date", dateOfRevelation)
        detailsObject.put("IsResultRevealed", 1)
        mainObject.put(requestKeys.dataKey, detailsObject)
        val sendDateResponse = viewModel.setResultRevealed(screenName, token, mainObject)
        sendDateResponse.observe(viewLifecycleOwner, Observer<UpdateResultRevealedApiResponse?> {
            if (it?.data?.IsResultRevealed != null){
                // From here on navigateBack returns to the dashboard rather than simply going
                // back.
                resultRevealed = true
                sendDateUpdate(token)
            } else {
                // A failed flag update is only logged; the reveal goes on, and back behaves as
                // before the reveal.
                Analytics.logEvent("API_Error", prefsUtil, "JP_010")
            }
        })
    }

    /**
     * Called after each ball lands: it either starts the next ball or, once the revealed count
     * reaches getTotalNumbers(), ends the reveal.
     */
    private fun onNumberRevealed(){
        val ticketsCount  = viewModel.getRevealedNumbers().value?.size ?: 0
        val resultNumbers = viewModel.getTotalNumbers()

        // Example: with 6 numbers in the draw, counts 1 to 5 reveal the next ball and the sixth
        // landing ends the loop.
        if(ticketsCount < resultNumbers){
            revealNextTicketNumber()
        } else {
            binding?.let {
                // A winner gets a new loader sheet built with the amount, shown for one 5-second
                // timeout through showLoaderDelayed(true).
                if(totalWinnings > 0) {
                    loaderDialog = bottomSheetsRepo.showJackpotFullScreenLoaderBsd(
                        it.root.context, totalWinnings
                    )
                    // With removeLoader true the timeout clears isLoaderShowing and cancels this
                    // sheet; its call to revealNextTicketNumber then does nothing because
                    // loopIndex is past the end.
                    showLoaderDelayed(true)
                    it.llWinningContainer.visibility = View.VISIBLE
                }
                it.ivBallDoppler.visibility = View.GONE
                it.ballContainer.visibility = View.GONE
                it.mainAnimationView.visibility = View.GONE
            }
            // Runs for winners and non-winners alike; the amount observer then animates to it and
            // calls updateTicketWidget.
            viewModel.setWinningAmount(totalWinnings)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The loader is a dialog, not part of the view, so it is cancelled here to be dismissed
        // with the fragment.
        loaderDialog?.let {
            it.cancel()
        }
    }

    /**
     * Sends today's device date as yyyy-MM-dd in Locale.US; the result of the call is not
     * observed.
     */
    private fun sendDateUpdate(token : String){
        val mainObject = jackpotViewModel.buildRequestJson()
        val detailsObject = JSONObject()
        detailsObject.put("MobileNumber", prefsUtil.getMobileNumber())
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val date = sdf.format(calendar.time)
        detailsObject.put("Date", date)
        mainObject.put(requestKeys.dataKey, detailsObject)
        jackpotViewModel.updateDate(screenName, token, mainObject)
    }

    /**
     * Each call attaches a new observer to the LiveData returned by hitTokenApi; a null or empty
     * token does nothing, and so does a type other than 0, 1 or 2.
     */
    private fun fetchToken(type : Int){
        val response = jackpotViewModel.hitTokenApi()
        response.observe(viewLifecycleOwner, Observer<TokenResponse?> {
                it?.data?.authToken?.let{ token->
                    if(!token.isNullOrEmpty()){
                        // Example: the claim button in the ticket widget calls fetchToken(2), so
                        // claimAmountType routes the token to claimTicket.
                        when (type){
                            tokenTypeRevealed->{
                                fetchDrawSummary(it.data!!.authToken!!)
                            }
                            claimTokenType->{
                                updateResultRevealed(it.data!!.authToken!!)
                            }
                            claimAmountType->{
                                claimTicket(it.data!!.authToken!!)
                            }
                        }
                    }
                }

        })
    }

    /**
     * Guarded by loopIndex so extra calls after the last number are no-ops; loopIndex only
     * advances when a number was in range.
     */
    private fun revealNextTicketNumber(){
        try {
            // Winning numbers are read from LiveData each time, so a list replaced mid-reveal
            // changes what comes next.
            if (viewModel.getWinningNumbers().value?.isNotEmpty() == true &&
                loopIndex < viewModel.getWinningNumbers().value?.size!!
            ) {
                val nextTicket = viewModel.getWinningNumbers().value?.get(loopIndex)
                if (nextTicket != null) {
                    viewModel.revealNumber(nextTicket)
                }
                loopIndex += 1
            }
        } catch (e : Exception){
            // Any failure while revealing closes the whole activity, not only this screen.
            e.printStackTrace()
            requireActivity().finish()
        }
    }

    /**
     * Claims the loser-bonus tickets: MobileNumber, IsClaimed 1 and BonusType 2 under the data
     * key.
     */
    private fun claimTicket(token: String){
        val mainObject = jackpotViewModel.buildRequestJson()
        val detailsObject = JSONObject()

        detailsObject.put("MobileNumber", prefsUtil.getMobileNumber())
        detailsObject.put("IsClaimed",1)
        detailsObject.put("BonusType",2)

        mainObject.put(requestKeys.dataKey, detailsObject)

        val claimObject = jackpotViewModel.hitClaimPopUpTicket(screenName, token, mainObject)
        claimObject.observe(viewLifecycleOwner, Observer<ClaimTicketStatus?> {
            // Success needs info.status 100 and IsClaimed echoed back as 1; anything else,
            // including a null response, is a failure.
            if(it?.info?.status == 100 && it.data != null && it.data?.IsClaimed == 1){
                sendDateUpdate(token)
                if (jackpotTicketWidget != null) {
                    jackpotTicketWidget!!.styleSubmitButton(false)
                    // On success the widget is redrawn with the fixed count 10 and the eligibility
                    // flag set false.
                    jackpotTicketWidget!!.updateContent(10, true,true, false, 1)
                }
            } else {
                // The submit button is restyled in both branches, so a failed claim can be tried
                // again.
                if (jackpotTicketWidget != null) {
                    jackpotTicketWidget!!.styleSubmitButton(false)
                }
                AlertDialogHelper.showMessageDialog(requireContext(),
                    "Alert",
                    "Error Code JP_001: Something Went Wrong",
                    "OK"
                )

            }
        })
    }

    /**
     * Ticket totals and the top-five list are filled only when TicketDetails is non-empty;
     * otherwise the fields keep their layout text.
     */
    private fun setUIData(res: DrawSummaryDetailsDataRes) {
        var userTotalTickets = 0
        var userPaidTickets = 0
        // This scope is not tied to the view lifecycle, so the Main block reaches the views
        // through binding?. in case the view is gone.
        val dispatcher = CoroutineScope(Dispatchers.IO)
        var topTickets : List<TicketDetailsListRes> = emptyList()
        userTotalTickets = res.TotalNoOfTickets ?: 0
        ticketDetailsList = res.TicketDetails
        if (!ticketDetailsList.isNullOrEmpty()) {
        dispatcher.launch {
            // Sorting and counting each run as async and are awaited in turn, so they run one
            // after the other, not side by side.
            val sortResult = async {
                sortTickets(ticketDetailsList!!)
            }
            topTickets = sortResult.await()
            val paidTickets = async {
                countPositiveAmounts(ticketDetailsList!!)
            }
            userPaidTickets = paidTickets.await()
            // Read after sorting, so it holds whatever setWinningNumber stored before setUIData
            // was called.
            val winningNumbers = viewModel.getWinningNumbers().value

            withContext(Dispatchers.Main) {
                binding?.apply {
                    tvTotalTickets.text = userTotalTickets.toString()
                    tvPaidTickets.text = userPaidTickets.toString()
                    rvTopTickets.layoutManager =
                        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    // Shows at most the five highest-paying tickets; example: 8 tickets show the
                    // first 5 of the sorted list, 3 tickets show all 3.
                    rvTopTickets.adapter = TopTicketAdapter(
                        root.context,
                        ArrayList(
                            topTickets.subList(
                                0,
                                if (topTickets.size <= 5) topTickets.size else 5
                            )
                        ),
                        winningNumbers
                    )
                }

            }
        }
       }
    }

    /**
     * Ascending by Amount, then reversed, so the highest amounts come first; equal amounts end up
     * in reverse of their input order.
     */
    private fun sortTickets(list : ArrayList<TicketDetailsListRes>): List<TicketDetailsListRes> {
        return list.sortedWith(TicketAmountComparator()).reversed()
    }

    /**
     * compareValues puts a null Amount before any number, so after the reversal in sortTickets
     * nulls come last.
     */
    class TicketAmountComparator : Comparator<TicketDetailsListRes> {
        override fun compare(a: TicketDetailsListRes, b: TicketDetailsListRes): Int = compareValues(a.Amount, b.Amount)
    }

    /**
     * Counts tickets whose Amount is above zero; example: amounts null, 0, 25, 100 give 2.
     */
    private fun countPositiveAmounts(list : ArrayList<TicketDetailsListRes>): Int {
        var count = 0
        list.forEach {
            // The elvis binds tighter than the comparison, so a null Amount is read as 0 and not
            // counted.
            if (it.Amount ?: 0 > 0) {
                count += 1
            }
        }
        return count
    }

    /**
     * Rolls the ball image into the given field; when the ball stops, the field gets its number
     * and the reveal chain moves on.
     */
    private fun animateNumber(
        resultNumber: AppCompatTextView,
        ticketValues: ArrayList<Int>,
    ) {
        try {
            // Only the end callback where finalAnimValue is 1 and the view still exists fills the
            // field and continues; any other value leaves it as is.
            numberAnim.animateBall(this.binding!!.ivBallDoppler, resultNumber, object : NumberAnimListener {
                override fun onAnimationEnd(finalAnimValue: Int, textView: TextView) {
                    if (finalAnimValue == 1 && binding != null) {
                        // the last field keeps the celebration looping when something was won
                        if (textView.id == binding!!.tvField6.id && totalWinnings > 0) {
                            // The condition just checked makes this argument always true here, so
                            // the Lottie celebration loops without end.
                            setAnimationLoopingState(textView.id == binding!!.tvField6.id)
                        }
                        // The list's first element is shown with two digits: 7 becomes "07", and
                        // 23 stays "23".
                        textView.text =
                            if(ticketValues.first() < 10) {
                                "0" + ticketValues.first().toString()
                            } else {
                                ticketValues.first().toString()
                            }
                        textView.setBackgroundColor(textColor!!)

                        // This call links one ball to the next; if it is skipped, the reveal stops
                        // after the current field.
                        onNumberRevealed()
                    }

                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * INFINITE repeats the Lottie animation without end, while 0 plays it once.
     */
    private fun setAnimationLoopingState(showLoop : Boolean){
        val mainAnim = binding!!.lottieWinAnimation
        mainAnim.repeatCount = if(showLoop){
            LottieDrawable.INFINITE
        } else {
            0
        }
        mainAnim.playAnimation()
    }

    /**
     * Runs when the amount count-up ends: it slides in the ticket count, then either shows claim
     * for a winner or sets up the loser-bonus widget.
     */
    private fun updateTicketWidget(){
        binding!!.let {
            FormatUtils().animateSlideUp(it.llTicketsCountContainer, 500)
            // Non-winners lose the claim button; their next step depends on the dashboard data
            // loaded by the activity.
            if(totalWinnings <= 0){
                it.claim.visibility = View.GONE
                // Without dashboard data there is nothing to offer, so the user is sent straight
                // to the dashboard.
                if(jackpotViewModel.dashboardData.value != null){
                    val lastLoserBonus = jackpotViewModel.dashboardData
                        .value?.data
                    // The loser-bonus banner shows only when the dashboard marks the user as
                    // eligible for the first-draw loser bonus.
                    if (lastLoserBonus?.IsEligibleForFirstDrawLoserBonus == true) {
                        it.llLoserBonus.visibility = View.VISIBLE
                    } else {
                        it.llLoserBonus.visibility = View.GONE
                    }
                    FormatUtils().animateSlideUp(it.loserLayout, 500)
                    // The widget's action text selects the path: claim fetches a token for
                    // claimTicket, buy gold opens gold, and anything else goes to add tickets.
                    jackpotTicketWidget = JackpotTicketPopup(
                        it.loserLayout,
                        lastLoserBonus?.AvailableTicketCount ?: 0,
                        object : ClaimListener {
                            override fun onAction(value: String) {
                                if (value.isNotEmpty()) {
                                    if (value.startsWith("claim", true)) {
                                        Analytics.logEventWithValue("Jackpot_Claim_Tickets", prefsUtil, screenName, "10")
                                        fetchToken(claimAmountType)
                                    } else if(value.startsWith("buy gold", true)){
                                        // navigateOnAction sends any text other than summary or
                                        // claim to its gold path, which leaves this screen and
                                        // opens DigitalGoldActivity.
                                        navigateOnAction(value)
                                        // The button is restyled 200 ms later and only if the
                                        // fragment is still added, since the navigation may
                                        // already have removed it.
                                        val mainHandler = Handler(Looper.myLooper()!!)
                                        mainHandler.postDelayed({
                                            if (isAdded) {
                                                jackpotTicketWidget!!.styleSubmitButton(false)
                                            }
                                        }, 200)
                                    } else {
                                        // This path logs the entry and goes to the add-tickets
                                        // screen.
                                        Analytics.logEvent("Jackpot_Entry", prefsUtil, screenName)
                                        val mainHandler = Handler(Looper.myLooper()!!)
                                        mainHandler.postDelayed({
                                            if (isAdded) {
                                                jackpotTicketWidget!!.styleSubmitButton(false)
                                            }
                                        }, 200)
                                        findNavController().navigate(R.id.action_animation_to_add_tickets)
                                    }
                                }
                            }
                        }, 1
                    )
                    // Count, flags and eligibility come from the same dashboard data as the
                    // banner, with 0 and false as fallbacks.
                    jackpotTicketWidget!!.updateContent(
                        lastLoserBonus?.AvailableTicketCount ?: 0, true,true,lastLoserBonus?.IsEligibleForFirstDrawLoserBonus ?: false, 1
                    )
                } else {
                    findNavController().navigate(R.id.jackpotDashboard)
                }
            } else {
                // Winners keep the claim button, whose label navigateOnAction reads when it is
                // tapped.
                it.claim.visibility = View.VISIBLE
            }
            // The top-tickets panel slides in on every branch that reaches here, both winner and
            // loser.
            animateTopContainer()
        }
    }

    private fun animateTopContainer(){
        binding!!.let {
            FormatUtils().animateSlideUp(it.llTopTicketsMainContainer, 500)
        }
    }

    /**
     * Each timeout does one of three things: creates a loader if there is none, dismisses it and
     * reveals the first ball once loading is done, or waits another 5 seconds.
     */
    private fun onLoaderTimeout(removeLoader : Boolean) {
        if(removeLoader){
            isLoaderShowing = false
        }
        // Only reached when the loader was cancelled elsewhere; a new one is shown but no new
        // timeout is scheduled.
        if(loaderDialog == null) {
            loaderDialog = bottomSheetsRepo.showJackpotFullScreenLoaderBsd(binding!!.root.context)
        } else {
            if(!isLoaderShowing) {
                loaderDialog!!.cancel()
                loaderDialog = null
                // Example: a summary answering at 7 s keeps the loader up past the 5 s tick, and
                // the 10 s tick dismisses it and reveals the first ball.
                revealNextTicketNumber()
            } else {
                // Still loading, so the same check runs again 5 seconds later, with removeLoader
                // left false.
                showLoaderDelayed()
            }
        }
    }

    /**
     * Each call schedules a single check; keeping the wait going relies on onLoaderTimeout calling
     * this again.
     */
    private fun showLoaderDelayed(removeLoader : Boolean = false){
        // The timer runs on the main looper and is cleared when the view is destroyed.
        loaderHandler.postDelayed({
            onLoaderTimeout(removeLoader)
        }, 5000L)
    }

    private fun navigateBack() {
        // Once the result is revealed, back skips the screens in between and lands on the
        // dashboard, navigating to it if it is not on the back stack.
        if(resultRevealed){
            if(!findNavController()
                    .popBackStack(R.id.jackpotDashboard, false)
            ) {
                findNavController()
                    .navigate(R.id.jackpotDashboard)
            }
        } else {
            // Before the reveal is recorded, back behaves like the system back button.
            requireActivity().onBackPressed()
        }
    }

    /**
     * Chooses the destination by the label's prefix, ignoring case: summary, claim, or anything
     * else for the gold screen.
     */
    private fun navigateOnAction(text : String) {
        if (text.startsWith("summary", true)) {
            val arguments = Bundle()
            arguments.putString("Date", dateOfRevelation)
            findNavController().navigate(
                R.id.action_animation_to_summary_details,
                arguments
            )
        } else if (text.startsWith("claim", true)) {
            // The claim amount prefers the dashboard's UnClaimAmount and falls back to this draw's
            // totalWinnings when it is missing.
            val arguments = Bundle()
            arguments.putInt(
                "claimAmt",
                jackpotViewModel.dashboardData
                    .value?.data?.WinningDetails?.UnClaimAmount ?: totalWinnings
            )
            Analytics.logEvent("Jackpot_Claim_Winning", prefsUtil, "RevealPage")

            // Users missing a name or email fill the short form first; the others go straight to
            // the claim animation.
            if(prefsUtil.getUserName().isNullOrEmpty() || prefsUtil.getUserEmail().isNullOrEmpty()) {
                findNavController().navigate(R.id.action_animation_to_shortform, arguments)
            } else {
                findNavController().navigate(R.id.action_animation_to_claim_anim, arguments)
            }
        }else {
            // navigateBack runs first, and the isAdded check then keeps the gold launch from using
            // a fragment that has been removed.
            navigateBack()
            if(isAdded) {
                // The screen name goes in as both Entry_point and CTA_Clicked, and the jackpot
                // activity is finished after the launch.
                val intent = Intent(binding!!.root.context ?: requireActivity(), DigitalGoldActivity::class.java)
                intent.putExtra("Entry_point", screenName)
                intent.putExtra("CTA_Clicked", screenName)
                startActivity(intent)
                requireActivity().finish()
            }
        }
    }

    /**
     * Used by the draw-summary error dialog: pressing OK dismisses the loader and leaves this
     * screen.
     */
    inner class ClaimDialogCloseListener : AlertDialogHelper.OkCallback {
        override fun dialogResultOk() {
            loaderDialog?.cancel()
            findNavController().popBackStack()
        }
    }
}
