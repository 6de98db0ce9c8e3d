/*
 * Runs the jackpot claim screen. It loads a gold buy quote, shows how much gold the claim amount
 * buys, and lets the user swipe a handle down to claim it. Control passes through token fetches
 * keyed by a request type. The first token leads to the quote, whose price goes into the
 * activity-scoped view model and is read back by the observer, which fills the amount, rate and
 * weight fields and enables the swipe. A completed swipe fetches a second token and sends the
 * claim, then shows a success or pending card after a delay; the claim amount and computed weight
 * carry over from the quote step to the claim step.
 */
package com.fenlanix.android.Jackpot.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.fenlanix.android.R
import com.fenlanix.android.Jackpot.JackpotActivity
import com.fenlanix.android.Jackpot.model.JackpotDashboardResData
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import org.json.JSONObject
import unnamed.AmountFormatter
import unnamed.Analytics
import unnamed.ApiKeys
import unnamed.ClaimingAnimationBinding
import androidx.core.content.ContextCompat
import unnamed.FormatUtils
import unnamed.JackpotBaseViewModel
import unnamed.NetworkUtils2
import unnamed.PrefsUtil
import unnamed.RequestKeyProvider
import unnamed.SpanTextFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

/**
 * onCloseClick and openDigitalGoldVault cast the activity or context to JackpotActivity, so
 * hosting this fragment elsewhere throws ClassCastException there.
 */
class ClaimingAnimationScreen : BaseFragment() {

    /**
     * Request type codes passed to fetchToken: 0 leads to the buy quote request, 1 to the claim
     * request.
     */
    private val initialTokenType = 0
    private val fallbackTokenType = 1

    private lateinit var binding: ClaimingAnimationBinding

    /**
     * Scoped to the activity, so its state, including amountData, outlives this fragment's view
     * and is shared with other fragments of the activity that use the same scope.
     */
    private val viewModel: JackpotBaseViewModel by viewModels(
        ownerProducer = {
            requireActivity()
        },
        factoryProducer = {
            requireActivity().defaultViewModelProviderFactory
        })

    /**
     * The handle's y at touch down and the finger's raw screen y; drag offsets are measured
     * against these.
     */
    private var initialViewY = 0f
    private var touchStartRawY = 0f
    /**
     * Minimum downward drag, in raw pixels, that counts as a completed swipe on release.
     */
    private var swipeThreshold = 450f

    /**
     * Lazy and reads binding.root, so it must not be first touched before onCreateView has
     * inflated the binding.
     */
    private val prefsUtil: PrefsUtil by lazy { PrefsUtil.getInstance(binding.root.context) }

    private lateinit var dashboardData: JackpotDashboardResData
    private val formatter = AmountFormatter()
    private val apiKeys = RequestKeyProvider()
    /**
     * Filled from the "claimAmt" argument; stays 0 when the argument is missing.
     */
    private var claimAmount = 0
    /** Gold weight for the claim amount; sent with the claim winnings request */
    private var storedRate: Double = 0.0
    /**
     * Kept so the endless arrow bounce can be cancelled on restart and in onDestroyView.
     */
    private var pulseAnimator: ObjectAnimator? = null
    override fun getScreenName(): String = "Claim_Animation_Screen"

    override fun onDestroyView() {
        // The animator repeats forever, so without this cancel it would keep running against the
        // destroyed view's arrow.
        pulseAnimator?.cancel()
        pulseAnimator = null
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ClaimingAnimationBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The claim amount must be read before any quote arrives, because the amount observer
        // divides it by the live rate.
        readClaimAmountArgument()
        fetchToken(initialTokenType)
        initObserver()

        if (requireActivity() is JackpotActivity) {
            (requireActivity() as JackpotActivity).setStatusBarColorAsPerOpt(
                R.color.black, false)
        }
    }


    /**
     * Fires each time a quote price is set. Example: claimAmount 500 and liveRate 6250.0 give
     * rawWeight 0.08; the formatted weight is shown in brackets and its cleaned number is kept in
     * storedRate for the claim request. A zero rate makes the Double division give Infinity.
     */
    private fun initObserver() {
        viewModel.amountData.observe(viewLifecycleOwner) { amount ->
            amount?.let { liveRate ->
                val rawWeight = claimAmount / liveRate

                val weightDisplay = formatter.formatWithLimit(rawWeight)
                storedRate = formatter.cleanWeight(weightDisplay).toDouble()

                binding.tvLiveGoldRateField.setText("${formatter.formatAmount(liveRate)}/gm")
                binding.tvAmtField.setText(formatter.formatAmount(claimAmount.toDouble()))
                binding.tvWeightField.setText("($weightDisplay)")
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupClickListeners() {
        // Called from the quote observer, so it runs again on every new quote; startPulseAnimation
        // cancels the previous animator first, and setting a listener replaces the old one rather
        // than adding another.
        startPulseAnimation()
        // Throws if no dashboard is cached in preferences.
        dashboardData = prefsUtil.jackpotDashboard!!
        binding.transactionStatus.btnGoToVault.setOnClickListener { onBackClick(it) }
        binding.ivCloseBtn.setOnClickListener { onCloseClick(it) }

        // The swipe becomes possible only once a quote succeeds, because this listener is
        // installed only here.
        binding.draggableView.setOnTouchListener { view, event ->
            onTouchDrag(view, event)
        }
    }

    private fun onBackClick(view: View) {
        openDigitalGoldVault()
    }

    private fun onCloseClick(view: View) {
        (requireActivity() as JackpotActivity).backCallback.handleOnBackPressed()
    }

    /**
     * Drags the handle straight down and decides on release whether the swipe completes. While
     * moving, the new y is clamped between the start position and the target: with initialViewY
     * 100 and targetY 800, a delta of -30 stays at 100 and a delta of 900 stops at 800. Returns
     * true so the view keeps receiving the rest of the gesture.
     */
    private fun onTouchDrag(view: View, event: MotionEvent): Boolean {
        // ACTION_MASK strips the pointer index bits, so multi-touch action codes compare equal to
        // the plain constants.
        when (event.action.and(MotionEvent.ACTION_MASK)) {
            MotionEvent.ACTION_DOWN -> {
                initialViewY = view.y
                touchStartRawY = event.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaY = event.rawY - touchStartRawY
                val targetY = binding.targetView.y
                view.y = (initialViewY + deltaY).coerceAtLeast(initialViewY).coerceAtMost(targetY)
            }

            MotionEvent.ACTION_UP -> {
                val targetY = binding.targetView.y
                // Uses the unclamped finger distance, so a release 500 pixels below the start
                // passes the 450 threshold even if the handle stopped at the target earlier.
                val dragDistance = event.rawY - touchStartRawY

                if (dragDistance > swipeThreshold) {
                    view.animate().y(targetY).setListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(p0: Animator) {
                        }

                        override fun onAnimationEnd(p0: Animator) {
                            // Removing the listener stops a second swipe from sending a second
                            // claim.
                            view.setOnTouchListener(null)
                            showLoadingView()
                        }

                        override fun onAnimationCancel(p0: Animator) {
                        }

                        override fun onAnimationRepeat(p0: Animator) {
                        }

                    }).setDuration(60).start()
                } else {
                    // Short drag: the handle springs back to its start.
                    view.animate().y(initialViewY).setDuration(40).start()
                }
            }
        }
        return true
    }

    /**
     * Shows the final card; both outcomes log the same event name, and Status tells them apart. On
     * success the details card fades in only after the confetti ends. On pending it fades in right
     * away, and the confetti and vault button are hidden.
     */
    private fun showClaimResult(isSuccess: Boolean) {
        val paramMap = SpanTextFormatter().putLeadSourceParams(HashMap(), prefsUtil)
        paramMap["Claim_Amount"] = claimAmount
        paramMap["Status"] = if (isSuccess) "Success" else "Pending"
        Analytics.trackEvent("Jackpot_Claim_Success", paramMap)

        binding.tvTitleLabel.visibility = View.GONE
        binding.swipeLayout.visibility = View.GONE

        fadeInView(binding.transactionStatus.rlTransactionStatus, 300)

        if (isSuccess) {
            binding.transactionStatus.confettiView.apply {
                setAnimation(R.raw.new_confetti)
                // Plays once, so its end callback fires once and reveals the details card.
                repeatCount = 0
                addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(p0: Animator) {}
                    override fun onAnimationCancel(p0: Animator) {}
                    override fun onAnimationRepeat(p0: Animator) {}
                    override fun onAnimationEnd(p0: Animator) {
                        fadeInView(binding.transactionStatus.transactionDetailsCard)
                    }
                })
                playAnimation()
            }
            binding.transactionStatus.successLottie.apply {
                setAnimation(R.raw.success_lottie)
                addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(p0: Animator) {
                        binding.transactionStatus.pendingShadow.visibility = View.VISIBLE
                    }
                    override fun onAnimationCancel(p0: Animator) {}
                    override fun onAnimationRepeat(p0: Animator) {}
                    override fun onAnimationEnd(p0: Animator) {}
                })
                playAnimation()
            }

        } else {
            val pendingColor = ContextCompat.getColor(binding.root.context, R.color.orange_FFA530)
            binding.transactionStatus.confettiView.visibility = View.GONE
            binding.transactionStatus.btnGoToVault.visibility = View.GONE
            binding.transactionStatus.titleText.text = getString(R.string.transaction_pending)
            binding.transactionStatus.subtitleText.text = getString(R.string.claim_pending_subtext)

            binding.transactionStatus.successLottie.apply {
                setAnimation(R.raw.jackpot_pending_new2)
                addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(p0: Animator) {
                        binding.transactionStatus.pendingShadow.setShadowColor(pendingColor)
                        binding.transactionStatus.pendingShadow.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(p0: Animator) {}
                    override fun onAnimationCancel(p0: Animator) {}
                    override fun onAnimationRepeat(p0: Animator) {}
                })
                playAnimation()
            }
            fadeInView(binding.transactionStatus.transactionDetailsCard)
        }
    }

    /**
     * Bounces the down arrow between -10 and 10 pixels of vertical translation, 750 ms each way,
     * reversing without end.
     */
    private fun startPulseAnimation() {
        pulseAnimator?.cancel()
        pulseAnimator = ObjectAnimator.ofFloat(binding.ivDownArrowIco, "translationY", -10f, 10f).apply {
            duration = 750
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    private fun readClaimAmountArgument() {
        if (arguments != null && requireArguments().containsKey("claimAmt")) {
            claimAmount = requireArguments().getInt("claimAmt")
        }
    }

    /**
     * Fades a view from transparent to opaque over the given ms, 700 by default. Visibility is set
     * at start because an alpha animation alone cannot reveal a GONE view.
     */
    private fun fadeInView(view: View, duration: Long? = null) {
        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
            this.duration = duration ?:700
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                    view.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(p0: Animator) {}

                override fun onAnimationCancel(p0: Animator) {}

                override fun onAnimationRepeat(p0: Animator) {}
            })
            start()
        }
    }

    /**
     * Opens the digital gold screen with a nested bundle asking for the vault, then finishes the
     * jackpot activity so back does not return here.
     */
    private fun openDigitalGoldVault() {
        val intent = Intent(binding.root.context, DigitalGoldActivity::class.java)
        val bundle = Bundle()
        bundle.putString("target", "vault")
        intent.putExtra("targetData", bundle)

        startActivity(intent)
        (binding.root.context as JackpotActivity).finish()
    }

    /**
     * Asks for a gold buy quote using identifiers from preferences and the amount and quantity
     * held on DigitalGoldActivity. Status 100 with data counts as success, and its pre-tax amount
     * becomes the live rate. Any other response shows an alert whose OK goes back, and logs an
     * error event.
     */
    private fun requestBuyQuote(accessToken: String) {
        if (NetworkUtils2.isConnected(context)) {
            val url = ApiKeys.buyQuoteUrl
            val requestObj = JSONObject().apply {
                put(apiKeys.partnerIdKey, apiKeys.fenlanixKey)
                put("GUserId", prefsUtil.userGid)
                put(apiKeys.dgUserRefIdKey, prefsUtil.dgUserRefId)
                put(apiKeys.mmtcCustomerRefIdKey, prefsUtil.mmtcCustomerRefId)
                put(apiKeys.amountInrKey, DigitalGoldActivity.amountInr)
                put(apiKeys.buyQuantityKey, DigitalGoldActivity.buyQuantity)
                put(apiKeys.imeiNoKey, prefsUtil.deviceId)
                put(apiKeys.appVersionKey, 489)
                put(apiKeys.platformKey, "3")
            }

            val innerJson = JSONObject().apply {
                put("GUserId", prefsUtil.userGid)
                put(apiKeys.customerRefNoKey, prefsUtil.dgUserRefId)
            }

            requestObj.put(apiKeys.requestKey, innerJson)

            val dataObj = viewModel.hitGetGoldBuyQuotesApi(screenName, accessToken, url, requestObj)
            dataObj.observe(viewLifecycleOwner) {
                if (it != null && it.info != null && it.info.status == 100 && it.data != null) {
                    // Throws if preTaxAmount is null or its trimmed text is not a number.
                    it.data?.preTaxAmount?.trim()!!.toDouble().let { value ->
                        viewModel.setAmount(value)
                        setupClickListeners()
                    }
                } else {
                    AlertDialogHelper.showOkDialog(
                        binding.root.context, "Alert", it?.info?.message ?: "Something went Wrong", "ok"
                    ) {
                        requireActivity().onBackPressed()
                    }

                    Analytics.trackErrorEvent(
                        "DG_Error", hashMapOf(
                            "error_message" to (it?.info?.message ?: "Something went Wrong").substring(0,
                                if ((it?.info?.message ?: "Something went Wrong").length > 50) 50
                                else (it?.info?.message ?: "Something went Wrong").length),
                            "source_url" to FormatUtils().stripBaseUrl(url),
                            "error_code" to (it?.info?.status ?: "no code"),
                            "response" to (it?.toString() ?: "response is null")
                        )
                    )
                }
            }

        } else {
            AlertDialogHelper.showOkDialog(
                binding.root.context, "Alert", getString(R.string.internet_connectivity_error_msg), "ok"
            ) {
                onConnectivityErrorPopBack()
            }
        }
    }

    private fun onConnectivityErrorPopBack() {
        findNavController().popBackStack()
    }

    /**
     * Sends the claim with the claim amount and stored weight in the inner request. Success needs
     * status 100, data, and both Amount and Quantity from the server, whose values are then shown.
     * Otherwise the local amount and weight are shown and the result is pending. The result card
     * appears 1500 ms later, and only if the fragment is still added.
     */
    private fun requestClaimWinnings(accessToken: String) {
        if (NetworkUtils2.isConnected(context)) {
            val url = ApiKeys.claimWinningsUrl
            val requestObj = JSONObject().apply {
                put("GUserId", prefsUtil.userGid)
                put(apiKeys.amountInrKey, DigitalGoldActivity.amountInr)
                put(apiKeys.buyQuantityKey, DigitalGoldActivity.buyQuantity)
                put(apiKeys.imeiNoKey, prefsUtil.deviceId)
                put(apiKeys.appVersionKey, 489)
                put(apiKeys.platformKey, "3")
            }

            val innerJson = JSONObject().apply {
                put("MobileNumber", prefsUtil.userMobile)
                put(apiKeys.amountKey, claimAmount)
                put(apiKeys.quantityKey, storedRate)
            }

            requestObj.put(apiKeys.requestKey, innerJson)

            val dataObj = viewModel.hitClaimWinningsApi(screenName, accessToken, url, requestObj)
            dataObj.observe(viewLifecycleOwner) {
                val isSuccess: Boolean

                if (it != null && it.info != null && it.info.status == 100 && it.data != null) {
                    val weight = it.data.Quantity
                    val amount = it.data.Amount

                    if (amount != null && weight != null) {
                        isSuccess = true
                        updateAmountViews(amount, weight)
                    } else {
                        isSuccess = false
                        updateAmountViews(claimAmount.toDouble(), storedRate)
                    }
                    // Runs whenever the server accepted the call, even when amount or quantity is
                    // missing and the result is shown as pending.
                    submitClaimDetails(accessToken)
                }

                else {
                    isSuccess = false
                    updateAmountViews(claimAmount.toDouble(), storedRate)

                    Analytics.trackErrorEvent(
                        "DG_Error", hashMapOf(
                            "error_message" to (it?.info?.message ?: "Something went Wrong").substring(0,
                                if ((it?.info?.message ?: "Something went Wrong").length > 50) 50
                                else (it?.info?.message ?: "Something went Wrong").length),
                            "source_url" to FormatUtils().stripBaseUrl(url),
                            "error_code" to (it?.info?.status ?: "no code"),
                            "response" to (it?.toString() ?: "response is null")
                        )
                    )
                    Analytics.trackApiError("API_Error", prefsUtil,  "JP_011")
                }
                // LiveData delivers observer callbacks on the main thread, so myLooper here is the
                // main looper.
                Handler(Looper.myLooper()!!).postDelayed({
                    if (isAdded) {
                        showClaimResult(isSuccess)
                    }
                }, 1500)
            }

        } else {
            AlertDialogHelper.showOkDialog(
                binding.root.context, "Alert", getString(R.string.internet_connectivity_error_msg), "ok"
            ) {
                onConnectivityRetryPopBack()
            }
        }
    }

    private fun onConnectivityRetryPopBack() {
        findNavController().popBackStack()
    }

    /**
     * Builds the dashboard request from the view model's base JSON plus the mobile number and
     * date; its response is not observed here.
     */
    private fun submitClaimDetails(accessToken: String) {
        val requestObj = viewModel.buildRequestJson()
        val innerJson = JSONObject().apply {
            put("MobileNumber", prefsUtil.userMobile)
            // Today's date in the device's default time zone, e.g. 2024-03-07 style.
            put("Date", SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().time))
        }
        requestObj.put(apiKeys.requestKey, innerJson)
        viewModel.hitJackpotDashBoardApi(screenName, accessToken, requestObj)
    }

        /**
         * Fetches a fresh auth token and routes it by request type. A null or empty token does
         * nothing, so the screen stays as it is with no message.
         */
        private fun fetchToken(requestType: Int) {
        viewModel.hitTokenApi().observe(viewLifecycleOwner) {
            val token = it?.data?.authToken

            if (!token.isNullOrEmpty()) {
                if (requestType == initialTokenType) {
                    requestBuyQuote(token)

                } else if (requestType == fallbackTokenType) {
                    requestClaimWinnings(token)
                }
            }
        }
    }

    /**
     * Hides the swipe hints and shows the loader, then starts the claim by fetching the second
     * token. The isAdded check skips this if the fragment was removed while the handle animation
     * ran.
     */
    private fun showLoadingView() {
        binding.ivDownArrowIco.visibility = View.INVISIBLE
        binding.tvSwipeLabel.visibility = View.INVISIBLE
        binding.targetView.visibility = View.INVISIBLE
        binding.lottieLoading.visibility = View.VISIBLE

        if (isAdded) {
            fetchToken(fallbackTokenType)
        }
    }

    /**
     * A null value leaves its matching text unchanged.
     */
    private fun updateAmountViews(amount: Double?, weight: Double?) {
        amount?.let {
            binding.transactionStatus.amountText.text = formatter.formatAmount(amount)
        }

        weight?.let {
            val formattedWeight = formatter.formatWithLimit(it)
            binding.transactionStatus.weightText.text = "($formattedWeight)"
        }
    }
}
