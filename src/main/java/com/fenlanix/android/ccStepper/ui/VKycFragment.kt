/*
 * Drives a video-KYC step: when the activity is created it checks eligibility, and if the user is
 * eligible during office hours it asks whether an agent is free. If one is, it fetches a session
 * link and opens it in a browser. Each call shows a blocking progress dialog and reacts to one
 * LiveData result from VKYCFragViewModel. A busy agent response starts a countdown that re-queries
 * availability, up to a retry limit, before the not-available panel is shown. Outcomes go back to
 * the host activity through FragCallBackInterface.onFormComplete with a code and label.
 */
package com.fenlanix.android.ccStepper.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.base.FragCallBackInterface
import com.fenlanix.android.ccStepper.responseModel.CheckAgentResponse
import com.fenlanix.android.ccStepper.responseModel.CheckVKycEligResponse
import com.fenlanix.android.ccStepper.responseModel.VKycLinkGenerationResponse
import com.fenlanix.android.ccStepper.viewmodels.VKYCFragViewModel
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.Analytics
import unnamed.AppUtils
import unnamed.ErrorLogger
import androidx.lifecycle.Observer
import unnamed.ViewModelFactory

class VKycFragment : BaseFragment(), HasAndroidInjector {

    companion object {
        fun newInstance(): VKycFragment {
            return VKycFragment()
        }
    }

    /**
     * Cancelled by restartCount before it starts a new countdown.
     */
    var job: Job? = null
    private lateinit var llTimer: LinearLayout
    /**
     * Countdown length in milliseconds, taken from the server's wait time before each
     * startCountDown call.
     */
    private var currentWaitingTime: Long = 0
    private var countdown_timer: CountDownTimer? = null
    private lateinit var tvTimingMinute: TvOpenSansSemiBold
    private lateinit var tvTimingSecond: TvOpenSansSemiBold
    private lateinit var ivAgentClose: ImageView
    private lateinit var btAgentOk: TvOpenSansSemiBold
    private lateinit var llWaitingScreen: LinearLayout
    private lateinit var llAgentNotAvailable: LinearLayout
    /**
     * Counts busy-agent responses; the third one ends retrying.
     */
    private var agentRetryCount = 0
    /**
     * True from start() until onFinish, so onDestroyView only cancels a timer that may still fire.
     */
    private var isCountDownRunning = false
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    override fun getScreenName(): String = "VKycFragment"
    private var progressbar: ProgressBar? = null
    private var fenlaNixProgressBar: FenlaNixProgressBarV2? = null

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelFactory

    private lateinit var viewModel: VKYCFragViewModel

    /**
     * Requires viewModel and viewLifecycleOwner, so it is only called from onActivityCreated after
     * the ViewModel is built.
     */
    private fun checkVKycEligibility() {
        // Dismisses any dialog still showing before replacing the reference, so an earlier dialog
        // is not left on screen.
        fenlaNixProgressBar?.dismiss()
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar?.show()

        viewModel.checkVKycEligibility().observe(viewLifecycleOwner, object : Observer<CheckVKycEligResponse> {
            override fun onChanged(it: CheckVKycEligResponse) {
                fenlaNixProgressBar?.dismiss()
                // Status 100 is the success path; 401 is routed to the shared auth-failure handler
                // and any other status shows the server message.
                when (it.info.status) {
                    100 -> {
                        // Treated as an error only when isError is present and not "0"; a null or
                        // empty isError counts as success.
                        if (TextUtils.isEmpty(it.data?.isError).not() && it.data?.isError.equals("0", false).not()) {
                            AlertDialogHelper.showMessageDialog(context, "Alert", it.data?.errorMessage, "Ok")
                        } else {
                            // Only three cases are handled: valid in office hours, valid outside
                            // them, and invalid. Any other combination shows nothing after the
                            // progress dialog closes.
                            if (it.data?.isValid == 1 && it.data?.isOfficeHour == 1) {
                                Analytics.logEvent("VKYC", "CC", "CHECK_AGENT", "1")
                                hitAgentAvailabilityApi()
                            } else if (it.data?.isValid == 1 && it.data?.isOfficeHour == 0) {
                                AlertDialogHelper.showOkDialog(
                                    context,
                                    "Alert!",
                                    "Sorry, No Video KYC agents are available right now. Please complete your Video KYC within 3 days of Offline KYC , during the Operational Window timings ie. 9:00 AM to 6:00 PM from Monday to Saturday to prevent your application from getting expired",
                                    "Close",
                                    object : AlertDialogHelper.OkCallback {
                                        override fun dialogResultOk() {
                                            Analytics.logEvent("VKYC", "CC", "AGENT_NOT_AVL", "1")
                                            (activity as FragCallBackInterface).onFormComplete(
                                                -4,
                                                "Back",
                                                it,
                                                arguments
                                            )
                                        }

                                    })
                            } else if (it.data!!.isValid == 0) {
                                AlertDialogHelper.showOkDialog(
                                    context,
                                    "Alert!",
                                    "Sorry, your application has expired as you did not complete the Video KYC within 3 days of completing Offline KYC process\u2019. VKYC step should be disabled and user should not be allowed to complete VKYC journey.",
                                    "Close",
                                    object : AlertDialogHelper.OkCallback {
                                        override fun dialogResultOk() {
                                            // An expired application reports code 67 with "Reject"
                                            // rather than the back code used elsewhere.
                                            Analytics.logEvent("VKYC", "CC", "EXPIRED", "3")
                                            (activity as FragCallBackInterface).onFormComplete(
                                                67,
                                                "Reject",
                                                it,
                                                arguments
                                            )
                                        }
                                    })
                            }
                        }
                    }
                    401 -> {
                        AppUtils.showAuthFailure(activity, it.info.message)
                    }
                    else -> {
                        AlertDialogHelper.showMessageDialog(context, "Alert", it.info.message, "Ok")
                    }
                }
            }

        }

        )
    }

    /**
     * Reused both for the first check and for every retry fired by the countdown's onFinish.
     */
    private fun hitAgentAvailabilityApi() {
        fenlaNixProgressBar?.dismiss()
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar?.show()

        viewModel.getAgentAvailability().observe(viewLifecycleOwner, object : Observer<CheckAgentResponse> {
            override fun onChanged(it: CheckAgentResponse) {
                fenlaNixProgressBar?.dismiss()
                when (it.info.status) {
                    100 -> {
                        // Same error rule as the eligibility check: only a non-empty isError other
                        // than "0" counts as an error.
                        if (TextUtils.isEmpty(it.data?.isError).not() && it.data?.isError.equals("0", false).not()) {
                            AlertDialogHelper.showMessageDialog(context, "Alert", it.data?.errorMessage, "Ok")
                        } else {
                            when (it.data?.status) {
                                "1" -> {
                                    Analytics.logEvent("VKYC", "CC", "AGENT_AVL", "1")
                                    hitVKycLinkGeneration()
                                }
                                "2" -> {
                                    Analytics.logEvent("VKYC", "CC", "AGENT_BUSY", "1")
                                    // Incremented before the limit check, so the first two busy
                                    // replies each start a countdown and the third shows the
                                    // not-available panel. Example: replies busy, busy, busy give
                                    // counts 1, 2 and 3.
                                    agentRetryCount++
                                    if (agentRetryCount > 2) {
                                        llWaitingScreen.visibility = View.GONE
                                        llAgentNotAvailable.visibility = View.VISIBLE
                                    } else {
                                        // The waiting panel with its timer is shown, and the
                                        // not-available panel hidden, while a retry is pending.
                                        llTimer.visibility = View.VISIBLE
                                        llWaitingScreen.visibility = View.VISIBLE
                                        llAgentNotAvailable.visibility = View.GONE
                                        currentWaitingTime = it.data?.waitTimeInMillis!!
                                        startCountDown()
                                    }
                                }
                                "3" -> {
                                    // Status "3" means no agent at all, so it skips retries and
                                    // shows the not-available panel at once.
                                    llWaitingScreen.visibility = View.GONE
                                    llAgentNotAvailable.visibility = View.VISIBLE
                                    Analytics.logEvent("VKYC", "CC", "AGENT_NOT_AVL", "1")
                                }
                            }
                        }
                    }
                    401 -> {
                        AppUtils.showAuthFailure(activity, it.info.message)
                    }
                    else -> {
                        AlertDialogHelper.showMessageDialog(context, "Alert", it.info.message, "Ok")
                    }
                }
            }
        })
    }

    /**
     * Shows no progress dialog of its own; the caller already dismissed its dialog before calling
     * this.
     */
    private fun hitVKycLinkGeneration() {
        viewModel.getVKycLink().observe(viewLifecycleOwner, object : Observer<VKycLinkGenerationResponse> {
            override fun onChanged(it: VKycLinkGenerationResponse) {
                when (it.info.status) {
                    100 -> {
                        if (TextUtils.isEmpty(it.data?.isError).not() && it.data?.isError.equals("0", false).not()) {
                            Analytics.logEvent("VKYC", "CC", "LINK_GEN_ERROR", "1")
                            AlertDialogHelper.showMessageDialog(context, "Alert", it.data?.errorMessage, "Ok")
                        } else {

                            // The start URL is opened as a browsable VIEW intent, with the
                            // callback URL attached as an extra.
                            Intent(Intent.ACTION_VIEW, Uri.parse(it.data?.startURL)).apply {
                                addCategory(Intent.CATEGORY_BROWSABLE)
                                putExtra(Intent.EXTRA_RESULT_RECEIVER, it.data?.callbackURL)
                                // Started with request code 513, but control is handed back
                                // through onFormComplete straight afterwards without waiting for a
                                // result.
                                startActivityForResult(this, 513)
                            }
                            Analytics.logEvent("VKYC", "CC", "BROWSER_OPEN", "1")
                            (activity as FragCallBackInterface).onFormComplete(
                                -4, "Back", it,
                                arguments
                            )
                        }
                    }
                    401 -> {
                        AppUtils.showAuthFailure(activity, it.info.message)
                    }
                    else -> {
                        AlertDialogHelper.showMessageDialog(context, "Alert", it.info.message, "Ok")
                    }
                }
            }

        })
    }

    /**
     * Cancels the previous job before starting a new countdown, so two jobs are not left running.
     */
    private suspend fun restartCount() {
        withContext(Dispatchers.IO) {
            try {
                job?.cancel()
            } catch (e: CancellationException) {
                ErrorLogger.log(e)
            }
            startCountDown()
        }
    }

    private fun startCountDown() {
        // Ticks every 1000 ms for currentWaitingTime milliseconds.
        countdown_timer = object : CountDownTimer(currentWaitingTime, 1000) {
            override fun onFinish() {
                isCountDownRunning = false
                // Re-queries only while fewer than three busy replies have been seen; otherwise it
                // shows the not-available panel.
                if (agentRetryCount < 3)
                    hitAgentAvailabilityApi()
                else {
                    llWaitingScreen.visibility = View.GONE
                    llAgentNotAvailable.visibility = View.VISIBLE
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                // Splits the remaining time into whole minutes and leftover seconds. Example:
                // 125000 ms gives 2 minutes and (125000 - 120000) / 1000 = 5 seconds, shown as
                // "02" and "05". Minutes are not wrapped into hours.
                var minutes = millisUntilFinished / (1000 * 60)
                val seconds = ((millisUntilFinished - minutes * (1000 * 60))) / 1000
                var etext_minutes = "" + minutes
                var etext_seconds = "" + seconds

                // Pads single digits with a leading zero so the display keeps two digits.
                if (minutes < 10) etext_minutes = "0" + minutes
                if (seconds < 10) etext_seconds = "0" + seconds
                tvTimingMinute.text = etext_minutes
                tvTimingSecond.text = etext_seconds

            }
        }
        (countdown_timer as CountDownTimer).start()
        // Set after start() so that onDestroyView knows a timer is live.
        isCountDownRunning = true
    }

    /**
     * Waits one second before restarting the countdown through restartCount.
     */
    private suspend fun waitCoRoutine() {
        delay(1000)
        restartCount()
    }

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that viewModelProvidersFactory is set before any
        // lifecycle work uses it.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.vkyc_fragment, container, false)
        // Binds the views before returning the root, so the lateinit views exist before any
        // response callback touches them.
        initialization(rootView)
        return rootView
    }

    override fun initialization(rootView: View) {
        llTimer = rootView.findViewById(R.id.llTimer)
        llWaitingScreen = rootView.findViewById(R.id.llWaitingScreen)
        llAgentNotAvailable = rootView.findViewById(R.id.llAgentNotAvailable)
        tvTimingMinute = rootView.findViewById(R.id.tvTimingMinute)
        tvTimingSecond = rootView.findViewById(R.id.tvTimingSecond)
        ivAgentClose = rootView.findViewById(R.id.ivAgentClose)
        btAgentOk = rootView.findViewById(R.id.btAgentOk)
        // Both the close icon and the OK button use this fragment's onClick, so they act the same.
        ivAgentClose.setOnClickListener(this)
        btAgentOk.setOnClickListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The ViewModel is scoped to this fragment and built by the injected factory, then given
        // the fragment arguments before any request is made.
        viewModel = ViewModelProvider(
            this,
            viewModelProvidersFactory
        ).get(VKYCFragViewModel::class.java)
        // requireArguments throws if the fragment was created without arguments.
        val bundle = requireArguments()
        viewModel.setInitialValue(bundle)
        Analytics.logEvent("VKYC", "CC", "CHECK_ELIG", "1")
        // Starts the whole flow; later steps are chained from inside the response observers.
        checkVKycEligibility()
    }

    override fun onDestroyView() {
        // A timer left running could fire onFinish after the views are gone and try to update them
        // or start a new request.
        if (isCountDownRunning)
            countdown_timer?.cancel()
        super.onDestroyView()
    }

    /**
     * Any click reports -2 with "Back", whichever view was tapped. The null check skips this if
     * the fragment is no longer attached.
     */
    override fun onClick(v: View?) {
        if (activity != null) {
            (activity as FragCallBackInterface).onFormComplete(-2, "Back", null, arguments)
        }
    }

}
