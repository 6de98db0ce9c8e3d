/*
 * Shows a step where the user enters an office email and requests an OTP for it through
 * EmailOtpViewModel. onViewCreated builds the view model with the injected factory and lets it
 * read the arguments. Only then does it build the UI, because initialization reads the view
 * model's imageUrl and nbfcId. A Proceed click that passes validation calls fetchEmailOtp. On
 * status 100 the email and the returned requestId are written into this fragment's arguments
 * bundle, which goes to the host with code 42.
 */
package com.fenlanix.android.plStepper.ui

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.plStepper.responseModel.PQEmailOTPResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.AppUtils
import unnamed.EmailOtpViewModel
import unnamed.EmailWidget2
import unnamed.Logger3
import unnamed.PrimaryButton
import unnamed.SubtitleWidget
import unnamed.HeaderWidget
import unnamed.UserSessionManager
import unnamed.ViewModelFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.core.content.ContextCompat
import dagger.android.support.AndroidSupportInjection
import dagger.android.HasAndroidInjector
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import androidx.appcompat.content.res.AppCompatResources

class PqOfficeEmailVerifyUsingOtpFrag : BaseFragment(), HasAndroidInjector {
    lateinit var emailWidget: EmailWidget2
    lateinit var button: PrimaryButton
    /**
     * Recreated on each OTP request, and the response observer dismisses the current instance.
     */
    var progressBar: FenlaNixProgressBarV2? = null
    /**
     * lateinit, so androidInjector throws if it is called before onCreate's injection.
     */
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>
    @JvmField
    @Inject
    var userPrefs: UserSessionManager? = null
    /**
     * Needed in onViewCreated to build EmailOtpViewModel, so injection in onCreate must come
     * first.
     */
    @Inject
    lateinit var viewModelProvidersFactory: ViewModelFactory
    lateinit var viewModel: EmailOtpViewModel
    /**
     * Observes with viewLifecycleOwner, so the observer is removed when the view is destroyed and
     * a late response is not delivered to a dead view.
     */
    private fun requestOtp() {
        progressBar = FenlaNixProgressBarV2(getActivity(), false)
        progressBar!!.show()
        viewModel.fetchEmailOtp(emailWidget.value)
            .observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<PQEmailOTPResponse> {
                override fun onChanged(emailOtpGenerateResponse: PQEmailOTPResponse) {
                    progressBar?.dismiss()
                    if (emailOtpGenerateResponse.info.status == 100) {
                        // Writes into the existing arguments bundle, so the bundle passed below
                        // carries emailId and requestId. A null data or requestId throws on the
                        // assertion.
                        requireArguments().putString("emailId", emailWidget.value)
                        requireArguments().putString("requestId", emailOtpGenerateResponse.data!!.requestId!!)
                        // Skipped when detached. The host must implement FragCallBackInterface or
                        // the cast throws.
                        if (activity != null) (activity as FragCallBackInterface?)!!.onFormComplete(
                            42, "success", null, arguments
                        )
                    } else if (emailOtpGenerateResponse.info.status == 401) {
                        // Status 401 hands off to the session-expired flow, and other statuses
                        // show the server message and stay on this screen.
                        AppUtils.showAuthFailure(activity, "Your session has been expired.")
                    } else {
                        AlertDialogHelper.showMessageDialog(activity,
                            "Alert",
                            emailOtpGenerateResponse.info.message,
                            "Ok")
                    }
                }
            })
    }

    /**
     * Emits true for non-empty text and false for empty text, and the result only changes the
     * button's background.
     */
    private fun buttonEnableObserver() {
        val emailObservable = emailWidget.getEmailTextObservable()
        Observable.combineLatest(
            emailObservable, emailObservable
        ) { stringPair: String, stringPair1: String ->
            isEmailNonEmpty(
                stringPair,
                stringPair1
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onError(e: Throwable) {
                    Logger3.logError(e)
                }

                override fun onNext(value: Boolean) {
                    setButtonState(value)
                }

                override fun onSubscribe(d: Disposable) {

                }
                override fun onComplete() {}

                private fun setButtonState(enable: Boolean) {
                    if (enable) {
                        button.setBackground(AppCompatResources.getDrawable(context!!,  R.drawable.button_background_new))
                    } else {

                        button.setBackground(AppCompatResources.getDrawable(context!!,  R.drawable.button_pq_new_diaable))
                    }
                }
            })
    }

    /**
     * Only the first argument is checked, and the second is ignored.
     */
    private fun isEmailNonEmpty(s: String, s1: String): Boolean {
        return !TextUtils.isEmpty(s)
    }

    public override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    override fun getScreenName(): String {
        return "PqOfficeEmailVerifyWithOtp"
    }

    override fun initialization(rootView: View) {
        val nsv = rootView.findViewById<NestedScrollView>(
            R.id.scrollView
        )
        val mainLayout = rootView.findViewById<LinearLayout>(R.id.mainLayout)
        // Valid only because onViewCreated has already created the view model and run
        // readArguments.
        val imageUrl = viewModel.imageUrl
        HeaderWidget.Builder(mainLayout)
            .title("Verify Office Email")
            .subTitle("You’ll receive an OTP on your email")
            .imageUrl(imageUrl)
            .build()
        // The extra subtitle appears only when nbfcId equals "83" exactly, and a null or empty id
        // skips the comparison.
        if (!TextUtils.isEmpty(viewModel.nbfcId)) {
            if (viewModel.nbfcId == "83") {
                val widget = SubtitleWidget(
                    mainLayout,
                    "You will be receiving an email with the OTP from Acme Finance")
                widget.setColor(ContextCompat.getColor(requireContext(), R.color.secondary_color_new))
                widget.setMargins(5, 5, 5, 2)
            }
        }
        // A null listener means this screen supplies no handler for a no-email action, unlike
        // PqOfficeEmailVerifiFrag.
        emailWidget = EmailWidget2(mainLayout, "Official Email", null)
        emailWidget.setErrorMsg("Please enter Office Email Id")
        emailWidget.setDescription("Office email verification is mandatory for loan disbursal")
        emailWidget.setSv(nsv)
        button = PrimaryButton(context, "Proceed")
        button.setAllCaps(false)
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        button.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
        // Starts with the disabled look until the text observer emits.
        button.setBackground(AppCompatResources.getDrawable(requireContext(),  R.drawable.button_pq_new_diaable))
        button.applyStyle()
        mainLayout.addView(button)
        button.setOnClickListener(this)
        // Runs last because the observer reads both emailWidget and button.
        buttonEnableObserver()
    }

    override fun isValid(): Boolean {
        return emailWidget.isValid()
    }

    /**
     * Nothing is requested while the email fails the widget's validation.
     */
    override fun onClick(v: View) {
        if (isValid()) requestOtp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * Only inflates the layout; the view model and the UI are set up in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_pq_short_form, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this, viewModelProvidersFactory).get(
            EmailOtpViewModel::class.java)
        // requireArguments throws if the fragment has no arguments bundle.
        viewModel.readArguments(requireArguments())
        initialization(view)
    }
}
