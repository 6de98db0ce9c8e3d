/*
 * Lets the user choose how many tickets to enter into a draw, checks that count against their
 * available tickets and the per-draw limit, and submits it through a token request followed by an
 * add-tickets request. loadDashboard reads the dashboard data held by the activity-scoped view
 * model into the limit fields, then calls initialization to fill the views, suggestion chips,
 * submit button and input watcher. The watcher re-checks every edit and turns the submit button on
 * or off. On submit, requestParams receives the count and draw date. Next-day draws wait for
 * confirmation in a bottom sheet before calling requestToken, while other draws call it directly.
 * requestToken hands a valid token to sendTicketRequest, and the answer of that request picks the
 * success or failure panel in showResultState, whose retry button reuses the same requestParams.
 */
package com.fenlanix.android.Jackpot.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenlanix.android.Jackpot.JackpotActivity
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.components.TVInterMedium
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject
import unnamed.ActionButton
import unnamed.Analytics
import unnamed.AppUtils
import unnamed.BottomSheetTwoButtonBinding
import unnamed.ButtonClickListener
import androidx.core.content.ContextCompat
import com.fenlanix.android.creditReport.AlertDialogHelper
import unnamed.FeatureFlags
import unnamed.FragmentAddTicketBinding
import unnamed.JackpotBaseViewModel
import unnamed.JackpotRequestKey
import unnamed.KeyboardHelper
import unnamed.FormatUtils
import unnamed.RequestKeyProvider
import unnamed.SlideAnimator
import unnamed.UserSessionManager

class AddTicketFragment : BaseFragment() {
    override fun getScreenName(): String = "AddTickets"

    private lateinit var binding: FragmentAddTicketBinding

    /**
     * Net winnings shown in the header: the total won amount minus the unclaimed amount, each
     * taken as 0 when missing.
     */
    private var totalWinnings = 0
    private var availableTicketCount = 0
    /**
     * Starts at 5000 and is also reset to 5000 whenever the dashboard's MaximumLimitPerDraw is
     * null.
     */
    private var maxLimitPerDraw = 5000
    /**
     * Tickets already entered for today's draw, parsed from a string field of the dashboard (null
     * reads as "0").
     */
    private var todayTicketCount = 0
    /**
     * Highest count the input accepts. It is computed in loadDashboard and also sets the prefilled
     * value and the suggestion chip values.
     */
    private var maxTicketsAllowed = 0

    private val keyboardHelper = KeyboardHelper()
    private val toastHelper = SlideAnimator()
    /**
     * Filled only in the submit click handler with the ticket count and draw date. requestToken is
     * called with this map from the submit path, from the bottom sheet's confirm button and from
     * the retry button, so all of them send the last submitted values.
     */
    private val requestParams: HashMap<String, String> = HashMap()

    /**
     * Scoped to the activity, so the dashboard data loaded elsewhere in the activity is the same
     * instance this screen reads.
     */
    private val viewModel: JackpotBaseViewModel by activityViewModels()

    /**
     * Kept in a field so afterTextChanged can detach and re-attach this same instance while it
     * clears the input.
     */
    private lateinit var ticketCountWatcher: TextWatcher

    /**
     * Created only once, behind the isInitialized check in initialization, because initialization
     * runs again on every dashboard emission.
     */
    private lateinit var submitButton: ActionButton

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAddTicketBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as? JackpotActivity)?.setStatusBarColorAsPerOpt(
            com.fenlanix.android.R.color.white, true
        )
        loadDashboard()
    }

    /**
     * Fills the limit fields from the dashboard and computes maxTicketsAllowed. Then it rebuilds
     * the screen through initialization on every emission. A null response or null data leaves the
     * screen by popping the back stack.
     */
    private fun loadDashboard() {
        // If no dashboard value is cached yet, popBackStack() is called before the observer is registered.
        // The observer is still added below.
        if (viewModel.dashboardData.value == null) {
            findNavController().popBackStack()
        }

        // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed. Any
        // cached value is delivered right away once the observer is added.
        viewModel.dashboardData.observe(viewLifecycleOwner) { response ->
            if (response?.data == null) {
                findNavController().popBackStack()
                return@observe
            }

            availableTicketCount = response.data.AvailableTicketCount ?: 0
            maxLimitPerDraw = response.data.MaximumLimitPerDraw ?: 5000
            totalWinnings = (response.data.WinningDetails?.TotalWonAmount ?: 0) -
                    (response.data.WinningDetails?.UnClaimAmount ?: 0)
            todayTicketCount = Integer.parseInt(response.data.TodayDrawTicketCount ?: "0")

            // The first branch that matches wins. With no tickets the result is 0 even for a
            // next-day draw. Before the cutoff of a next-day draw, today's count is ignored and
            // the cap is the smaller of available tickets and the limit, e.g. 8000 available with
            // a 5000 limit gives 5000.
            maxTicketsAllowed = when {
                availableTicketCount == 0 -> 0
                FeatureFlags.isNextDayDraw() && !FeatureFlags.isCutoffPassed(true) -> {
                    if (availableTicketCount > maxLimitPerDraw) maxLimitPerDraw else availableTicketCount
                }
                todayTicketCount == maxLimitPerDraw -> 0
                // Remaining capacity is limit minus today's count. With 120 available, a 5000
                // limit and 4950 used today, the remaining 50 is at most 120, so the result is 50.
                // With 30 available and 100 used, the result is 30.
                availableTicketCount >= maxLimitPerDraw - todayTicketCount -> maxLimitPerDraw - todayTicketCount
                else -> availableTicketCount
            }

            // Called only after every field above is set, because initialization reads them to
            // fill the texts, chips and prefilled count.
            initialization(binding.root)
        }
    }

    /**
     * Binds all click handlers and header texts, builds the submit button once, attaches the input
     * watcher and finally prefills the input with maxTicketsAllowed. Calling it again replaces the
     * listeners and texts with values from the latest dashboard fields.
     */
    override fun initialization(view: View) {
        super.initialization(view)
        // These drawables are used by the two toast click handlers below, which dereference them
        // with !!.
        val ticketDrawable = ContextCompat.getDrawable(binding.root.context, com.fenlanix.android.R.drawable.ticket_icon_black)
        val claimDrawable = ContextCompat.getDrawable(binding.root.context, com.fenlanix.android.R.drawable.claimed_icon)

        binding.ticketInputLayout.setOnClickListener {
            keyboardHelper.showKeyboard(requireContext(), binding.tvTicketsEnterField)
        }
        binding.resultLayout.setOnClickListener { requireActivity().onBackPressed() }
        binding.tvTicketCount.setOnClickListener {
            val msg = getString(com.fenlanix.android.R.string.tost_tickets_template, binding.tvTicketCount.text.toString())
            showToast(msg, ticketDrawable!!, binding.toastMainLay, binding.targetDestinationForToast)
        }
        binding.tvClaimedAmt.setOnClickListener {
            val msg = getString(com.fenlanix.android.R.string.tost_winnings_template, binding.tvClaimedAmt.text.toString())
            showToast(msg, claimDrawable!!, binding.toastMainLay, binding.targetDestinationForToast)
        }
        binding.btnBack.setOnClickListener { requireActivity().onBackPressed() }
        // Winnings are formatted with indianFormat. The ticket count below is shown as a plain
        // integer string.
        binding.tvClaimedAmt.text = requireContext().getString(
            com.fenlanix.android.R.string.total_amt_field,
            JackpotActivity.indianFormat.format(totalWinnings.toDouble())
        )
        binding.tvTicketCount.text = availableTicketCount.toString()
        // Shows the remaining per-draw capacity, e.g. a 5000 limit with 4950 used today shows 50.
        binding.tvLimitInfo.text = requireContext().getString(
            com.fenlanix.android.R.string.available_limit_today,
            JackpotActivity.plainFormat.format((maxLimitPerDraw - todayTicketCount).toDouble())
        )
        if (availableTicketCount < maxTicketsAllowed) binding.tvLimitInfo.visibility = View.GONE
        // Above 9 available tickets, the header shows the "more" warning and hides the get-more
        // button. At 9 or fewer, it shows the low warning and the button.
        if (availableTicketCount > 9) {
            binding.tvTicketWarning.text = requireContext().getString(com.fenlanix.android.R.string.more_tkt_warning)
            binding.btnGetMoreTickets.visibility = View.GONE
        } else {
            binding.tvTicketWarning.text = requireContext().getString(com.fenlanix.android.R.string.low_tkt_warning)
            binding.btnGetMoreTickets.visibility = View.VISIBLE
        }
        // Chips appear only when the cap is above 9 and offer 25%, 50% and 100% of it. A cap of 50
        // gives 12.5, 25 and 50 before formatting, and 12.5 is rounded upward. The rounding mode
        // is set on the shared JackpotActivity.plainFormat object, so it stays in effect for that
        // formatter's later uses, including the limit texts.
        if (maxTicketsAllowed > 9) {
            JackpotActivity.plainFormat.roundingMode = RoundingMode.UP
            binding.suggestion3.tagView.visibility = View.VISIBLE
            binding.suggestionLl.visibility = View.VISIBLE
            binding.suggestion1.tvHollow.text = JackpotActivity.plainFormat.format(maxTicketsAllowed * 0.25)
            binding.suggestion2.tvHollow.text = JackpotActivity.plainFormat.format(maxTicketsAllowed * 0.5)
            binding.suggestion3.tvHollow.text = JackpotActivity.plainFormat.format(maxTicketsAllowed)
        } else {
            binding.suggestionLl.visibility = View.GONE
        }
        // setText fires the watcher, which first clears all three chip styles. The styling calls
        // must therefore come after setText, or the watcher would wipe the highlight on the chosen
        // chip. Moving the cursor to the end keeps further typing after the copied number.
        binding.suggestion1.mainLayout.setOnClickListener {
            binding.tvTicketsEnterField.setText(binding.suggestion1.tvHollow.text)
            binding.tvTicketsEnterField.setSelection(binding.tvTicketsEnterField.text.length)
            applySuggestionStyle(true, binding.suggestion1.mainLayout, binding.suggestion1.tvHollow, binding.suggestion1.tktIcon)
            applySuggestionStyle(false, binding.suggestion2.mainLayout, binding.suggestion2.tvHollow, binding.suggestion2.tktIcon)
            applySuggestionStyle(false, binding.suggestion3.mainLayout, binding.suggestion3.tvHollow, binding.suggestion3.tktIcon)
        }
        binding.suggestion2.mainLayout.setOnClickListener {
            binding.tvTicketsEnterField.setText(binding.suggestion2.tvHollow.text)
            binding.tvTicketsEnterField.setSelection(binding.tvTicketsEnterField.text.length)
            applySuggestionStyle(false, binding.suggestion1.mainLayout, binding.suggestion1.tvHollow, binding.suggestion1.tktIcon)
            applySuggestionStyle(true, binding.suggestion2.mainLayout, binding.suggestion2.tvHollow, binding.suggestion2.tktIcon)
            applySuggestionStyle(false, binding.suggestion3.mainLayout, binding.suggestion3.tvHollow, binding.suggestion3.tktIcon)
        }
        binding.suggestion3.mainLayout.setOnClickListener {
            binding.tvTicketsEnterField.setText(binding.suggestion3.tvHollow.text)
            binding.tvTicketsEnterField.setSelection(binding.tvTicketsEnterField.text.length)
            applySuggestionStyle(false, binding.suggestion1.mainLayout, binding.suggestion1.tvHollow, binding.suggestion1.tktIcon)
            applySuggestionStyle(false, binding.suggestion2.mainLayout, binding.suggestion2.tvHollow, binding.suggestion2.tktIcon)
            applySuggestionStyle(true, binding.suggestion3.mainLayout, binding.suggestion3.tvHollow, binding.suggestion3.tktIcon)
        }

        binding.btnGetMoreTickets.setOnClickListener {
            (requireContext() as JackpotActivity).launchDigitalGold("Add_Tickets_To_Draw")
        }
        // The button keeps the click listener it was built with, so its handler reads the input
        // and requestParams at click time rather than values captured at creation.
        if (!this::submitButton.isInitialized) {
            submitButton = ActionButton(
                binding.btnLayout,
                "Add Tickets",
                object : ButtonClickListener {
                    override fun onItemClicked(buttonText: String) {
                        // Shows the loader, stores the typed count, works out the draw date, logs
                        // the event and hides the keyboard, in that order. Then it either asks for
                        // confirmation (next-day draw) or sends the request right away.
                        submitButton.showLoader(binding.btnLayout)
                        requestParams[JackpotRequestKey.TICKETS_FOR_DRAW.getValue()] = binding.tvTicketsEnterField.text.toString()
                        // The !! throws if JackpotActivity.appConfig has not been set by the time
                        // the button is pressed.
                        val qf = JackpotActivity.appConfig!!
                        val drawTimeStamp = qf.getDrawTimestamp(
                            FeatureFlags.isNextDayDraw()
                        )
                        // Locale.US keeps the yyyy-MM-dd digits in ASCII whatever the device
                        // locale. The date uses the device's default time zone.
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                        val drawDate = dateFormat.format(Date(drawTimeStamp))
                        val eventMap = HashMap<String, Any>()
                        // The count is logged exactly as typed, falling back to an empty string if
                        // the map has no entry.
                        eventMap["Ticket_count"] = requestParams[JackpotRequestKey.TICKETS_FOR_DRAW.getValue()] ?: ""
                        eventMap["time"] = AppUtils.formatTime(drawTimeStamp, "yyyy-MM-dd HH:mm:ss")
                        Analytics.logEvent(
                            "Jackpot_Add_Tickets",
                            eventMap
                        )
                        keyboardHelper.hideKeyboard(requireContext(), binding.tvTicketsEnterField)

                        // The date derived from the config timestamp is used unless the next-day
                        // flag is on. In that case FeatureFlags.getNextDrawDate supplies it
                        // instead.
                        var selectedDrawDate = drawDate
                        if (FeatureFlags.isNextDayDraw()) selectedDrawDate =
                            FeatureFlags.getNextDrawDate()
                        requestParams[JackpotRequestKey.DRAW_DATE.getValue()] = selectedDrawDate
                        // For a next-day draw nothing is sent yet, so the loader is hidden, and
                        // the request is made only from the bottom sheet's confirm button.
                        if (FeatureFlags.isNextDayDraw()) {
                            showBottomSheetDialog()
                            submitButton.hideLoader(binding.btnLayout)
                        } else {
                            requestToken(requestParams)
                        }
                    }
                },
                null,
                null,
                true
            )
        }

        ticketCountWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Runs after every edit, including programmatic setText calls. Each edit first resets
            // the chip highlights, then applies one of three outcomes: empty or zero, more than
            // the available tickets, or within the available tickets.
            override fun afterTextChanged(s: Editable?) {
                applySuggestionStyle(false, binding.suggestion1.mainLayout, binding.suggestion1.tvHollow, binding.suggestion1.tktIcon)
                applySuggestionStyle(false, binding.suggestion2.mainLayout, binding.suggestion2.tvHollow, binding.suggestion2.tktIcon)
                applySuggestionStyle(false, binding.suggestion3.mainLayout, binding.suggestion3.tvHollow, binding.suggestion3.tktIcon)
                // Blank or zero input disables submit. A typed "0" is also cleared to "". The
                // watcher is detached around that setText so clearing the text does not call this
                // method again.
                if (s.isNullOrBlank() || s.toString().toInt() == 0) {
                    // Remove the TextWatcher to prevent recursion
                    if (!s.isNullOrBlank()) {
                        binding.tvTicketsEnterField.removeTextChangedListener(ticketCountWatcher) // Remove the listener
                        binding.tvTicketsEnterField.setText("")
                        binding.tvTicketsEnterField.setSelection(binding.tvTicketsEnterField.text.length) // Move cursor to the end
                        binding.tvTicketsEnterField.addTextChangedListener(ticketCountWatcher) // Re-add the listener
                    }
                    submitButton.setButtonEnabled(false)
                    binding.tvLimitInfo.text = requireContext().getString(
                        com.fenlanix.android.R.string.available_limit_today,
                        JackpotActivity.plainFormat.format((maxLimitPerDraw - todayTicketCount).toDouble())
                    )
                    binding.tvLimitInfo.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.grey_6B7280)
                    )
                } else if (availableTicketCount < s.toString().toInt()) {
                    submitButton.setButtonEnabled(false)
                    binding.tvLimitInfo.text =
                        requireContext().getString(R.string.tkt_not_available_error)
                    binding.tvLimitInfo.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.red_E02424)
                    )
                    binding.tvLimitInfo.visibility = View.VISIBLE
                } else {
                    // When available tickets are fewer than the remaining capacity, the limit line
                    // is hidden.
                    if (availableTicketCount < maxLimitPerDraw - todayTicketCount) {
                        binding.tvLimitInfo.visibility = View.GONE
                    }
                    // Covers counts within the available tickets but above the cap. With 120
                    // available and 50 remaining capacity, typing 80 passes the earlier check,
                    // fails this one and leaves submit disabled with the grey limit text.
                    if (maxTicketsAllowed < s.toString().toInt()) {
                        submitButton.setButtonEnabled(false)
                        binding.tvLimitInfo.text = requireContext().getString(
                            R.string.available_limit_today,
                            JackpotActivity.plainFormat.format((maxLimitPerDraw - todayTicketCount).toDouble())
                        )
                        binding.tvLimitInfo.setTextColor(
                            ContextCompat.getColor(requireContext(), R.color.grey_6B7280)
                        )
                    } else {
                        submitButton.setButtonEnabled(true)
                        binding.tvLimitInfo.text = requireContext().getString(
                            R.string.available_limit_today,
                            JackpotActivity.plainFormat.format((maxLimitPerDraw - todayTicketCount).toDouble())
                        )
                        binding.tvLimitInfo.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                com.fenlanix.android.R.color.grey_6B7280
                            )
                        )
                    }
                }
            }
        }

        // Attached before the prefill below, so the prefilled value goes through the same checks
        // and sets the button state.
        binding.tvTicketsEnterField.addTextChangedListener(ticketCountWatcher)

        // A cap of 0 becomes "0", which the watcher clears and treats as empty, leaving submit
        // disabled.
        binding.tvTicketsEnterField.setText(maxTicketsAllowed.toString())
        keyboardHelper.showKeyboard(requireContext(), binding.tvTicketsEnterField)
        // Clicking the 100% chip copies the same cap value into the field and highlights that chip
        // as the default choice.
        if (binding.suggestionLl.visibility == View.VISIBLE) binding.suggestion3.mainLayout.performClick()
    }

    /**
     * Observes the LiveData returned by hitTokenApi. Only a status of 100 with non-null data
     * continues to sendTicketRequest. Any other response hides the loaders, restores the content
     * and shows an alert, leaving the user on the input screen.
     */
    private fun requestToken(requestBody: HashMap<String, String>) {
        viewModel.hitTokenApi().observe(viewLifecycleOwner) { response ->
            if (response?.getInfo()?.getStatus() == 100 && response.data != null) {
                sendTicketRequest(response.data!!.authToken, requestBody)
            } else {
                submitButton.hideLoader(binding.btnLayout)
                binding.contentLayout.visibility = View.VISIBLE
                binding.loaderLayout.visibility = View.GONE
                AlertDialogHelper.showMessageDialog(
                    requireContext(),
                    "Alert",
                    "Something Went Wrong. Try again after sometime.",
                    "OK"
                )
            }
        }
    }

    private fun sendTicketRequest(token: String, requestBody: HashMap<String, String>) {
        // Starts from the view model's base request JSON and nests the mobile number, ticket count
        // and draw date under the key from RequestKeyProvider. The last two come from the map
        // passed in.
        val payload = viewModel.buildRequestJson().apply {
            put(
                RequestKeyProvider().requestKey, JSONObject().apply {
                    put("MobileNumber", UserSessionManager.getInstance(requireContext()).getUserMobile())
                    put("TicketCount", requestBody[JackpotRequestKey.TICKETS_FOR_DRAW.getValue()])
                    put("DrawDate", requestBody[JackpotRequestKey.DRAW_DATE.getValue()])
                }
            )
        }

        viewModel.hitAddTicketsToDrawApi(screenName, token, payload).observe(viewLifecycleOwner) { response ->
            if (response?.data?.TicketDrawId?.isNotEmpty() == true) {
                showResultState(true)
                return@observe
            } else {
                Analytics.logApiError(
                    "API_Error",
                    UserSessionManager.getInstance(binding.root.context),
                    "JP_003"
                )
            }
            showResultState(false)
        }
    }

    /**
     * Fades the view's alpha between 0 and 1, over 700 ms when no duration is given. Visibility is
     * set to VISIBLE when the animation starts, so a fade-in also works on a view that was GONE.
     */
    private fun fadeView(targetView: View, duration: Long?, isFadeIn: Boolean) {
        val alphaAnimator = if (isFadeIn) {
            ObjectAnimator.ofFloat(targetView, "alpha", 0f, 1f)
        } else {
            ObjectAnimator.ofFloat(targetView, "alpha", 1f, 0f)
        }.apply { this.duration = duration ?: 700L }
        alphaAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                targetView.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        alphaAnimator.start()
    }

    private fun animateToastTarget(newX: View, oldX: View) {
        toastHelper.animateToDestination(newX, oldX)
    }

    /**
     * While a toast animation is running, the icon and message are left as they are, but the slide
     * animation is still requested, so a quick second tap keeps the first toast's content.
     */
    private fun showToast(
        message: String,
        icon: Drawable,
        newTarget: View,
        lastTarget: View,
    ) {
        if (toastHelper.isAnimating.not()) {
            binding.toastLayout.ivToastIcon.setImageDrawable(icon)
            binding.toastLayout.tvToastMessage.text = message
        }
        animateToastTarget(newTarget, lastTarget)

    }

    /**
     * Selected chips get the blue rounded background with white text and icon tint, and unselected
     * ones get the default background with dark text and tint. Each call styles exactly one chip.
     */
    private fun applySuggestionStyle(
        isSelected: Boolean,
        background: RelativeLayout,
        textView: TVInterMedium,
        imageView: ImageView,
    ) {
        if (isSelected) {
            background.background = ContextCompat.getDrawable(
                requireContext(),
                com.fenlanix.android.R.drawable.ll_rounded_corner_blue_new
            )
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            imageView.imageTintList =
                ContextCompat.getColorStateList(requireContext(), R.color.white)
        } else {
            background.background = ContextCompat.getDrawable(
                requireContext(),
                com.fenlanix.android.R.drawable.tkt_option_b
            )
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_111928))
            imageView.imageTintList =
                ContextCompat.getColorStateList(requireContext(), R.color.black_111928)
        }
    }

    /**
     * Switches to the result panel and plays the success or failure animations. The submit
     * button's loader is hidden 500 ms later through refreshSubmitButton.
     */
    private fun showResultState(isSuccess: Boolean) {
        // Looper.myLooper() is non-null only on a thread with a looper. The !! throws otherwise,
        // so this must run on such a thread, as the LiveData observers here do.
        val refreshHandler = Handler(Looper.myLooper()!!)
        refreshHandler.postDelayed({ refreshSubmitButton() }, 500)
        binding.resultLayout.visibility = View.VISIBLE
        binding.contentLayout.visibility = View.GONE
        binding.loaderLayout.visibility = View.GONE
        binding.transactionStatusLayout.btnRetry.visibility = View.GONE
        fadeView(binding.transactionStatusLayout.rlTransactionStatus, 300, true)
        if (isSuccess) {
            val shadowColor =
                ContextCompat.getColor(binding.root.context, R.color.green_3ABC5E)
            binding.transactionStatusLayout.statusHeaderLayout.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    com.fenlanix.android.R.color.grey_F3F4F6
                )
            )
            binding.transactionStatusLayout.ivPromoIcon.visibility = View.VISIBLE
            binding.transactionStatusLayout.statusDetailsLayout.visibility = View.GONE
            binding.transactionStatusLayout.statusAmountLayout.visibility = View.GONE
            binding.transactionStatusLayout.statusInfoLayout.visibility = View.GONE
            binding.transactionStatusLayout.ivPromoIcon.visibility = View.VISIBLE
            binding.transactionStatusLayout.tvPromoTitle.visibility = View.VISIBLE
            binding.transactionStatusLayout.tvPromoSubtitle.visibility = View.VISIBLE
            // With notifications off, the success panel promotes turning them on and logs the tap.
            // With them on, it promotes getting more tickets instead.
            if (FormatUtils().isNotificationEnabled(requireContext()).not()) {
                binding.transactionStatusLayout.ivPromoIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        com.fenlanix.android.R.drawable.notification_icon
                    )
                )
                binding.transactionStatusLayout.tvPromoSubtitle.text = requireContext().getString(R.string.notification_subtitle)
                binding.transactionStatusLayout.tvPromoTitle.text = requireContext().getString(R.string.notification_title)
                binding.transactionStatusLayout.btnPromoAction.text = "Turn On Your Notification"
                binding.transactionStatusLayout.btnPromoAction.setOnClickListener {
                    val eventMap = HashMap<String, Any>()
                    eventMap["CTA_Clicked"] = "Enable"
                    eventMap["User_Landing_Source"] = "Add_Tickets_To_Draw"
                    Analytics.trackEvent("enable_notification_clicked", eventMap)
                    FormatUtils().openNotificationSettings(requireContext())
                }
            } else {
                binding.transactionStatusLayout.ivPromoIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        com.fenlanix.android.R.drawable.tkt_icon
                    )
                )
                binding.transactionStatusLayout.tvPromoSubtitle.text =
                    requireContext().getString(R.string.more_tkt_subtitle)
                binding.transactionStatusLayout.tvPromoTitle.text = requireContext().getString(R.string.more_tkt_title)
                binding.transactionStatusLayout.btnPromoAction.text = requireContext().getString(R.string.get_more_tickets)
                binding.transactionStatusLayout.btnPromoAction.setOnClickListener {
                    (binding.root.context as JackpotActivity).launchDigitalGold("Add_Tickets_To_Draw")
                }
            }
            binding.transactionStatusLayout.tvStatusMessage.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    com.fenlanix.android.R.color.black_111928
                )
            )

            // The count is parsed only to choose between singular and plural: 1 gives "ticket" and
            // 3 gives "tickets". If the text does not parse, the raw text is shown with "tickets".
            try {
                val ticketCount = Integer.parseInt(binding.tvTicketsEnterField.text.toString())
                binding.transactionStatusLayout.tvStatusMessage.text = getString(
                    R.string.success_adding_Ticket,
                    ticketCount.toString(),
                    if (ticketCount > 1) "tickets" else "ticket",
                    if (FeatureFlags.isNextDayDraw()) "Tomorrow" else "Today"
                )
            } catch (e: NumberFormatException) {
                binding.transactionStatusLayout.tvStatusMessage.text = getString(
                    R.string.success_adding_Ticket,
                    binding.tvTicketsEnterField.text.toString(),
                    "tickets",
                    if (FeatureFlags.isNextDayDraw()) "Tomorrow" else "Today"
                )
            }
            binding.transactionStatusLayout.tvStatusMessage.visibility = View.VISIBLE
            binding.transactionStatusLayout.tvStatusSubMessage.visibility = View.GONE
            binding.transactionStatusLayout.lottieCelebrationSuccess.visibility = View.VISIBLE
            binding.transactionStatusLayout.lottieCelebrationSuccess.setAnimation(
                com.fenlanix.android.R.raw.success_celebration
            )
            binding.transactionStatusLayout.lottieCelebrationSuccess.repeatCount = 0
            // The fade-out starts together with the celebration animation and runs for 3000 ms, so
            // the celebration dims while it plays. repeatCount 0 plays it once.
            binding.transactionStatusLayout.lottieCelebrationSuccess.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    fadeView(binding.transactionStatusLayout.lottieCelebrationSuccess, 3000, false)
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            binding.transactionStatusLayout.lottieCelebrationSuccess.playAnimation()

            binding.transactionStatusLayout.lottieStatus.setAnimation(
                com.fenlanix.android.R.raw.success_lottie
            )
            // The coloured shadow appears when the status animation starts. The details card fades
            // in, over the default 700 ms, only after that animation ends.
            binding.transactionStatusLayout.lottieStatus.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    binding.transactionStatusLayout.shadowView.setShadowColor(shadowColor)
                    binding.transactionStatusLayout.shadowView.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    fadeView(binding.transactionStatusLayout.transactionDetailsCard, null, true)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            binding.transactionStatusLayout.lottieStatus.playAnimation()

        } else {
            // The failure panel hides the celebration, shows the error text and a retry button,
            // and uses a red shadow instead of green.
            binding.transactionStatusLayout.lottieCelebrationSuccess.visibility = View.GONE
            binding.transactionStatusLayout.tvStatusMessage.text = getString(R.string.add_tkt_error)
            binding.transactionStatusLayout.tvStatusMessage.visibility = View.VISIBLE
            binding.transactionStatusLayout.tvStatusSubMessage.visibility = View.GONE
            binding.transactionStatusLayout.btnRetry.visibility = View.VISIBLE
            // Retry goes back to the loader and resends the requestParams from the last submit,
            // starting again with a new token request.
            binding.transactionStatusLayout.btnRetry.setOnClickListener {
                binding.transactionStatusLayout.rlTransactionStatus.visibility = View.GONE
                binding.loaderLayout.visibility = View.VISIBLE
                binding.resultLayout.visibility = View.GONE
                binding.transactionStatusLayout.shadowView.visibility = View.GONE

                requestToken(requestParams)
            }

            binding.transactionStatusLayout.statusInfoLayout.visibility = View.GONE
            val shadowColor =
                ContextCompat.getColor(binding.root.context, R.color.red_E02424)

            binding.transactionStatusLayout.lottieStatus.setAnimation(com.fenlanix.android.R.raw.error_new2)
            binding.transactionStatusLayout.lottieStatus.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    binding.transactionStatusLayout.shadowView.setShadowColor(shadowColor)
                    binding.transactionStatusLayout.shadowView.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            binding.transactionStatusLayout.lottieStatus.playAnimation()
        }
    }

    /**
     * The delayed call from showResultState may fire after the fragment is detached. isAdded skips
     * the loader update in that case.
     */
    private fun refreshSubmitButton() {
        if (isAdded)
            submitButton.hideLoader(binding.btnLayout)
    }

    /**
     * Asks for confirmation before a next-day draw request. The sheet opens fully expanded.
     * Declining closes it and leaves the screen. Confirming shows the loader and sends the already
     * filled requestParams.
     */
    private fun showBottomSheetDialog() {
        val dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme)
        val bottomSheetView = BottomSheetTwoButtonBinding
            .inflate(LayoutInflater.from(requireContext()))
        dialog.setContentView(bottomSheetView.root)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.show()
        bottomSheetView.noButton.setOnClickListener {
            dialog.dismiss()
            requireActivity().onBackPressed()
        }
        bottomSheetView.yesButton.setOnClickListener {
            binding.loaderLayout.visibility = View.VISIBLE
            binding.contentLayout.visibility = View.GONE
            dialog.dismiss()
            requestToken(requestParams)

        }
    }

}
