/*
 * Collects a four-character email OTP across digit boxes, asks the view model for a new code and
 * verifies the typed one, showing a progress bar until each LiveData result arrives. onViewCreated
 * builds the view model, binds views and listeners in initialization, and starts a 60-second
 * countdown. Each finished countdown reveals the resend link, and a successful resend restarts the
 * countdown at 30 seconds. Text watchers and the key listener move focus between boxes, and
 * isValid restyles the verify button as the joined code changes. Status 100 counts as success, 401
 * shows the session-expired screen and anything else shows the server message.
 */
package com.fenlanix.android.plStepper.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.components.TVRobotoBold
import com.fenlanix.android.components.TVRobotoRegular
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.plStepper.responseModel.PQEmailOTPResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import unnamed.Analytics
import dagger.android.HasAndroidInjector
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.AppUtils
import unnamed.DebugLogger
import unnamed.ErrorReporter
import dagger.android.support.AndroidSupportInjection
import unnamed.PqAdditionalRepositoryImpl
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory

/**
 * Email OTP screen for a four-digit code: sends the code, runs the resend countdown and verifies.
 * The host activity must implement FragCallBackInterface, because a successful verify casts the
 * activity to it.
 */
class PqEmailOTPFragment : BaseFragment(), HasAndroidInjector, View.OnKeyListener {
    /**
     * The code is joined from the first four boxes only; fifthDigitInput and sixthDigitInput get
     * listeners but are not read by submitOtp or isValid.
     */
    private lateinit var firstDigitInput: EditText
    private lateinit var secondDigitInput: EditText
    private lateinit var thirdDigitInput: EditText
    private lateinit var fourthDigitInput: EditText
    private lateinit var fifthDigitInput: EditText
    private lateinit var sixthDigitInput: EditText
    private lateinit var emailIdView: TVRobotoBold
    private lateinit var resendOtpView: TextView
    private lateinit var timerCountView: TextView
    private lateinit var verifyButton: TVRobotoRegular
    private lateinit var resendOtpLayout: LinearLayout
    private lateinit var timerLayout: LinearLayout
    /**
     * Kept so that a new countdown can cancel the running one and onDestroyView can stop it; it is
     * null until the first startTimer call.
     */
    private var timer: CountDownTimer? = null
    /**
     * Counts the countdowns that have finished in this fragment instance; onFinish uses it to
     * decide when to offer the delay popup.
     */
    private var resendCount = 0
    /**
     * A new instance replaces this on each request or verify call, so an observer dismisses
     * whichever bar was created last.
     */
    private var progressBar: FenlaNixProgressBarV2? = null

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory
    /**
     * Assigned in onViewCreated, so nothing may read it before then.
     */
    private lateinit var viewModel: PqAdditionalRepositoryImpl

    @Inject
    lateinit var sessionManager: UserSessionManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.email_otp_fragment, container, false)
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the factory and session manager are set before
        // any later lifecycle step uses them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the countdown, because its tick and finish callbacks write to views of the view
        // hierarchy being destroyed.
        timer?.cancel()
    }

    override fun onKey(view: View, keycode: Int, event: KeyEvent): Boolean {
        // Delete in an empty box moves focus back to the previous box.
        var flag = false
        // Returning true consumes the delete key. In the first box an empty delete is swallowed
        // because there is no earlier box; in the others focus moves back with the cursor after
        // the existing digit.
        if (keycode == KeyEvent.KEYCODE_DEL) when (view.id) {
            R.id.etOne -> if (firstDigitInput.length() == 0) flag = true
            R.id.etTwo -> if (secondDigitInput.length() == 0) {
                firstDigitInput.requestFocus()
                firstDigitInput.setSelection(firstDigitInput.length())
                flag = true
            }
            R.id.etThree -> if (thirdDigitInput.length() == 0) {
                secondDigitInput.requestFocus()
                secondDigitInput.setSelection(secondDigitInput.length())
                flag = true
            }
            R.id.etFour -> if (fourthDigitInput.length() == 0) {
                thirdDigitInput.requestFocus()
                thirdDigitInput.setSelection(thirdDigitInput.length())
                flag = true
            }
        }
        return flag
    }

    // Spreads a pasted code over the boxes and moves focus on as digits are typed.
    private inner class OtpTextWatcher constructor(private val view: View) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
        override fun afterTextChanged(editable: Editable) {
            var text = editable.toString()
            // Longer input, such as a pasted code, is cut to four characters.
            if (!TextUtils.isEmpty(text) && text.length > OTP_LENGTH) {
                text = text.substring(0, OTP_LENGTH)
            }
            // After the cut only lengths 0 to 4 remain. Length 3 falls to the last branch, which
            // empties the box and so re-runs this watcher with length 0.
            when (text.length) {
                // A cleared box only restyles the verify button; focus stays where it is.
                0 -> when (view.id) {
                    R.id.etOne -> {
                        isValid()
                    }
                    R.id.etTwo -> {
                        isValid()
                    }
                    R.id.etThree -> {
                        isValid()
                    }
                    R.id.etFour -> {
                        isValid()
                    }
                    else -> {
                    }
                }
                // One digit moves focus to the next box. The fourth box instead keeps its cursor
                // after the digit and hides the keyboard, because it is the last box.
                1 -> when (view.id) {
                    R.id.etOne -> {
                        secondDigitInput.requestFocus()
                        isValid()
                    }
                    R.id.etTwo -> {
                        thirdDigitInput.requestFocus()
                        isValid()
                    }
                    R.id.etThree -> {
                        fourthDigitInput.requestFocus()
                        isValid()
                    }
                    R.id.etFour -> {
                        fourthDigitInput.setSelection(1)
                        AppUtils.hideKeyboard(activity)
                        isValid()
                    }
                    else -> {
                    }
                }
                // Typing into a box that already holds a digit gives two characters, and only the
                // first is kept. For example, text 37 resets the box to 3; that setText re-runs
                // this watcher with one character before focus moves on.
                2 -> when (view.id) {
                    R.id.etOne -> {
                        val chars = text.toCharArray()
                        firstDigitInput.setText(String.format("%s", chars[0]))
                        secondDigitInput.requestFocus()
                        secondDigitInput.setSelection(secondDigitInput.text.toString().length)
                        isValid()
                    }
                    R.id.etTwo -> {
                        val chars = text.toCharArray()
                        secondDigitInput.setText(String.format("%s", chars[0]))
                        thirdDigitInput.requestFocus()
                        thirdDigitInput.setSelection(thirdDigitInput.text.toString().length)
                        isValid()
                    }
                    R.id.etThree -> {
                        val chars = text.toCharArray()
                        thirdDigitInput.setText(String.format("%s", chars[0]))
                        fourthDigitInput.requestFocus()
                        fourthDigitInput.setSelection(fourthDigitInput.text.toString().length)
                        isValid()
                    }
                    R.id.etFour -> {
                        val _chars = text.toCharArray()
                        fourthDigitInput.setText(String.format("%s", _chars[0]))
                        fourthDigitInput.setSelection(1)
                        AppUtils.hideKeyboard(activity)
                        isValid()
                    }
                }
                // Four characters fill the boxes in order, so text 1234 puts 1, 2, 3 and 4 into
                // boxes one to four. Each setText re-triggers that box's own watcher with one
                // character, which shifts focus, so focus is cleared afterwards.
                4 -> {
                    val chars = text.toCharArray()
                    firstDigitInput.setText(String.format("%s", chars[0]))
                    secondDigitInput.setText(String.format("%s", chars[1]))
                    thirdDigitInput.setText(String.format("%s", chars[2]))
                    fourthDigitInput.setText(String.format("%s", chars[3]))
                    firstDigitInput.clearFocus()
                    fourthDigitInput.clearFocus()
                    isValid()
                }
                else -> when (view.id) {
                    R.id.etOne -> {
                        firstDigitInput.setText("")
                    }
                    R.id.etTwo -> {
                        secondDigitInput.setText("")
                    }
                    R.id.etThree -> {
                        thirdDigitInput.setText("")
                    }
                    R.id.etFour -> {
                        fourthDigitInput.setText("")
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Reached through onClick after the press animation. The resend link asks for a fresh code and
     * the verify button checks and submits the typed one.
     */
    private fun handleButtonClick(view: View) {
        when (view.id) {
            R.id.tvResendOtp -> {
                Analytics.trackEvent("RESEND_OTP_EMAIL")
                ErrorReporter.logEvent(
                    "RESEND_OTP_EMAIL",
                    "New User",
                    "EMAIL OTP Screen"
                )
                requestOtp()
            }
            R.id.btnVerifyOtp -> {
                submitOtp()
            }
        }
    }

    fun requestOtp() {
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar?.show()
        // The observer is bound to viewLifecycleOwner, so no results are delivered after the view
        // is destroyed.
        viewModel.generateOtpResult().observe(viewLifecycleOwner, object : Observer<PQEmailOTPResponse> {
            override fun onChanged(emailOtpGenerateResponse: PQEmailOTPResponse) {
                progressBar?.dismiss()
                // A success response must carry data with a requestId, or the non-null assertions
                // throw. The id is stored in the view model and the countdown restarts at 30
                // seconds.
                if (emailOtpGenerateResponse.info.status == 100) {
                    val requestId: String = emailOtpGenerateResponse.data!!.requestId!!
                    viewModel.setRequestId(requestId)
                    startTimer(30000)
                } else if (emailOtpGenerateResponse.info.status == 401) {
                    AppUtils.showAuthFailure(
                        activity,
                        "Your session has been expired."
                    )
                } else {
                    AlertDialogHelper.showMessageDialog(
                        activity,
                        "Alert", emailOtpGenerateResponse.info.message, "Ok"
                    )
                }
            }

        })
    }

    /**
     * The parameter is a length in milliseconds and shadows the field, which is reached through
     * this.timer. Cancelling the old countdown first keeps only one alive when a resend succeeds
     * mid-count, and the timer and resend layouts are kept exclusive.
     */
    private fun startTimer(timer: Int) {
        timerLayout.visibility = View.VISIBLE
        resendOtpLayout.visibility = View.GONE
        this.timer?.cancel()
        this.timer = object : CountDownTimer(timer.toLong(), 1000) {
            override fun onFinish() {
                resendCount++
                // Offers to go on with the application when the OTP is delayed.
                if (resendCount == 15) {
                    // Jumping from 15 to 45 means the count, which only grows, never equals 15
                    // again, so the popup appears at most once per fragment instance.
                    resendCount = 45
                    if (activity != null) {
                        Analytics.trackEvent("OTP_DELAY")
                        ErrorReporter.logEvent(
                            "OTP_DELAY",
                            "New User",
                            "OTP Delay"
                        )
                        AlertDialogHelper.showTwoButtonDialog(
                            activity,
                            getString(R.string.havent_received_otp),
                            getString(R.string.you_want_to_start_application),
                            getString(R.string.strr_continue),
                            getString(R.string.wait),
                            OtpDelayDialogListener(this@PqEmailOTPFragment)

                        )
                    }
                }
                // The resend link appears after every finish, including the one that shows the
                // popup.
                timerLayout.visibility = View.GONE
                resendOtpLayout.visibility = View.VISIBLE
            }

            override fun onTick(l: Long) {
                // Minutes and seconds come from the remaining milliseconds: 65000 gives 1 minute
                // and 5 seconds and prints 01:05, while 30000 prints 00:30. The leading minute
                // zero is fixed text.
                val sec = l / 1000 % 60
                DebugLogger.log("", "sec $sec")
                if (sec < 10L) {
                    timerCountView.text =
                        String.format("0%s:0%s", (l / 60000).toString(), sec.toString())
                } else {
                    timerCountView.text =
                        String.format("0%s:%s", (l / 60000).toString(), sec.toString())
                }
            }
        }
        this.timer?.start()
    }

    /**
     * Sends the joined code through the view model and handles the same three status outcomes as
     * requestOtp.
     */
    fun verifyOtp(otp: String) {
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar?.show()
        viewModel.verifyOtpResult(otp).observe(viewLifecycleOwner, object : Observer<PQEmailOTPResponse> {
            override fun onChanged(emailOtpGenerateResponse: PQEmailOTPResponse) {
                progressBar?.dismiss()
                if (emailOtpGenerateResponse.info.status == 100) {
                    // leadStatus is added to the fragment's own arguments, or to a new bundle if
                    // it has none, and passed to the host together with the response.
                    val arguments = arguments ?: Bundle()
                    arguments.putString(
                        "leadStatus",
                        emailOtpGenerateResponse.data?.leadStatus
                    )
                    if (activity != null)
                        (activity as FragCallBackInterface).onFormComplete(
                            43,
                            "success", emailOtpGenerateResponse, arguments
                        )
                } else if (emailOtpGenerateResponse.info.status == 401) {
                    AppUtils.showAuthFailure(
                        activity,
                        "Your session has been expired."
                    )
                } else {
                    AlertDialogHelper.showMessageDialog(
                        activity,
                        "Alert", emailOtpGenerateResponse.info.message, "Ok"
                    )
                }
            }

        })
    }

    fun submitOtp() {
        Analytics.trackEvent("VERIFY_OTP_EMAIL")
        // Characters up to the space code are trimmed from each box, so a box holding only
        // whitespace adds nothing to the length.
        val otp = firstDigitInput.text.toString().trim { it <= ' ' } +
                secondDigitInput.text.toString().trim { it <= ' ' } +
                thirdDigitInput.text.toString().trim { it <= ' ' } +
                fourthDigitInput.text.toString().trim { it <= ' ' }
        // A code shorter than four characters only shows a toast and is not sent.
        if (otp.length != OTP_LENGTH && activity != null) {
            AppUtils.showToast(
                activity,

                resources.getString(R.string.otp_toast_office_emailid), Toast.LENGTH_SHORT
            )
            return
        }
        verifyOtp(otp)
    }

    /**
     * The animation callback hands the pressed view on to handleButtonClick.
     */
    override fun onClick(v: View) {
        AppUtils.animatePress(v) {
            handleButtonClick(it)
        }
    }

    override fun initialization(view: View) {
        firstDigitInput = view.findViewById(R.id.etOne)
        secondDigitInput = view.findViewById(R.id.etTwo)
        thirdDigitInput = view.findViewById(R.id.etThree)
        fourthDigitInput = view.findViewById(R.id.etFour)
        fifthDigitInput = view.findViewById(R.id.etFive)
        sixthDigitInput = view.findViewById(R.id.etSix)
        emailIdView = view.findViewById(R.id.tvEmailId)
        resendOtpLayout = view.findViewById(R.id.llResendOtp)
        timerLayout = view.findViewById(R.id.llTimer)
        // Both layouts start hidden, and startTimer, called right after this in onViewCreated,
        // shows the timer.
        timerLayout.visibility = View.GONE
        resendOtpLayout.visibility = View.GONE
        resendOtpView = view.findViewById(R.id.tvResendOtp)
        timerCountView = view.findViewById(R.id.tvTimerCount)
        verifyButton = view.findViewById(R.id.btnVerifyOtp)

        resendOtpView.setOnClickListener(this)
        verifyButton.setOnClickListener(this)
        firstDigitInput.setOnKeyListener(this)
        secondDigitInput.setOnKeyListener(this)
        thirdDigitInput.setOnKeyListener(this)
        fourthDigitInput.setOnKeyListener(this)
        fifthDigitInput.setOnKeyListener(this)
        sixthDigitInput.setOnKeyListener(this)

        firstDigitInput.addTextChangedListener(OtpTextWatcher(firstDigitInput))
        secondDigitInput.addTextChangedListener(OtpTextWatcher(secondDigitInput))
        thirdDigitInput.addTextChangedListener(OtpTextWatcher(thirdDigitInput))
        fourthDigitInput.addTextChangedListener(OtpTextWatcher(fourthDigitInput))
        fifthDigitInput.addTextChangedListener(OtpTextWatcher(fifthDigitInput))
        sixthDigitInput.addTextChangedListener(OtpTextWatcher(sixthDigitInput))

        emailIdView.text = viewModel.getEmailId()
    }

    override fun getScreenName(): String {
        return "EmailOTPFragment"
    }

    /**
     * Joins the boxes like submitOtp does and swaps the verify button to the enabled or disabled
     * drawable, returning true only for four characters. The context checks keep requireContext
     * from throwing once the fragment is detached; then it returns false and leaves the button
     * unchanged.
     */
    override fun isValid(): Boolean {
        val code = "${firstDigitInput.text.toString().trim { it <= ' ' }}${secondDigitInput.text.toString().trim { it <= ' ' }}" +
                "${thirdDigitInput.text.toString().trim { it <= ' ' }}${fourthDigitInput.text.toString().trim { it <= ' ' }}"
        if (code.length == OTP_LENGTH && context != null) {
            verifyButton.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.button_background_new
            )
            return true
        }

        if (context != null) {
            verifyButton.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.button_pq_new_diaable
            )
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is built first because initialize and initialization both need it.
        // requireArguments throws if the fragment has no arguments.
        viewModel = ViewModelProvider(this, viewModelProvidersFactory).get(
            PqAdditionalRepositoryImpl::class.java
        )
        viewModel.initialize(requireArguments())
        initialization(view)
        // The first countdown runs 60 seconds; later resends use 30 seconds.
        startTimer(60000)
    }


    companion object {
        /**
         * Length that isValid and submitOtp require, and the cap the text watchers cut input to.
         */
        private const val OTP_LENGTH = 4
    }
}
