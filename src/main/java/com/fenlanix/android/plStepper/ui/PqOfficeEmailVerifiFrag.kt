/*
 * Shows a step screen where the user enters an office email and submits it through
 * BaseInfoViewModel, along with the nbfcID and qgId read from the arguments and the session's user
 * gid. onCreateView inflates the layout, gets the view model and builds the widgets in
 * initialization. onViewCreated then captures the ids, so they are set before any click can reach
 * submitEmail. An Rx subscription on the email text only swaps the button's background, and clicks
 * are gated by the email widget's own validation. Status 100 shows the server message and reports
 * code -4 once the user taps Ok, and choosing to give no email completes the step with code 36
 * instead.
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
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import java.util.HashMap
import javax.inject.Inject
import unnamed.ApiConstants
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.AppUtils
import unnamed.BaseInfoViewModel
import unnamed.DontHaveEmailListener
import unnamed.EmailWidget2
import unnamed.Logger3
import unnamed.PrimaryButton
import unnamed.StepFragment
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

class PqOfficeEmailVerifiFrag : BaseFragment(), HasAndroidInjector, StepFragment, DontHaveEmailListener {
    lateinit var rootView: View
    lateinit var emailWidget: EmailWidget2
    lateinit var button: PrimaryButton
    /**
     * A new instance is created on every submit, and the response observer dismisses whichever one
     * is current.
     */
    var progressBar: FenlaNixProgressBarV2? = null
    /**
     * Stays null unless the argument is present and non-empty, and is then sent as null in the
     * request map.
     */
    var nbfcId: String? = null
    var qgId: String? = null
    /**
     * Filled by AndroidSupportInjection in onCreate and returned from androidInjector.
     */
    @JvmField
    @Inject
    var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>? = null
    @JvmField
    @Inject
    var userPrefs: UserSessionManager? = null
    @JvmField
    @Inject
    var viewModelFactory: ViewModelFactory? = null
    lateinit var viewModel: BaseInfoViewModel

    /**
     * Combines the email text stream with itself and maps each pair to whether the first value is
     * non-empty, so "a" gives true and "" gives false.
     */
    private fun buttonEnableObserver() {
        val emailObservable = emailWidget.getEmailTextObservable()
        Observable.combineLatest(
            emailObservable, emailObservable
        ) { stringPair: String, stringPair1: String -> !TextUtils.isEmpty(stringPair) }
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
                // Only the background drawable changes, and the click listener stays active in
                // both states.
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
     * Valid only after onCreate has run injection; before that the non-null assertion throws.
     */
    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector!!
    }

    /**
     * Reports completion only while attached. The host activity must implement FragCallBackInterface
     * or the cast throws. The fragment's own arguments are passed on unchanged.
     */
    override fun onStepComplete() {
        if (activity != null) {
            val listener = activity as FragCallBackInterface?
            listener!!.onFormComplete(36, "success", null, arguments)
        }
    }

    // Without an office email the step ends as completed, and the host moves on.
    override fun onDontHaveEmailClicked() {
        onStepComplete()
    }

    override fun getScreenName(): String {
        return "PqOfficeEmailVerifiFrag"
    }

    /**
     * Passes mainLayout to each widget in order and adds the button last.
     */
    override fun initialization(rootView: View) {
        val nsv = rootView.findViewById<NestedScrollView>(
            R.id.scrollView
        )
        val mainLayout = rootView.findViewById<LinearLayout>(R.id.mainLayout)
        HeaderWidget.Builder(mainLayout)
            .title("Verify Office Email")
            .subTitle("Please verify your office email")
            .imageUrl(null)
            .build()
        val subtitleWidget = SubtitleWidget(mainLayout, "You will be receiving an email with the OTP, from Acme Finance")
        subtitleWidget.setColor(ContextCompat.getColor(requireContext(), R.color.secondary_color_new))
        // Passing this fragment, which implements DontHaveEmailListener, gives the email widget a
        // target for onDontHaveEmailClicked.
        emailWidget = EmailWidget2(mainLayout, "Official Email", this)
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
        // Starts with the disabled look until the text observer emits its first value.
        button.setBackground(AppCompatResources.getDrawable(requireContext(),  R.drawable.button_pq_new_diaable))
        button.applyStyle()
        mainLayout.addView(button)
        button.setOnClickListener(this)
        // Must run after emailWidget and button are assigned, because the observer reads both.
        buttonEnableObserver()
    }

    override fun isValid(): Boolean {
        return emailWidget.isValid()
    }

    /**
     * When isValid is false, no request is made.
     */
    override fun onClick(view: View) {
        if (isValid()) submitEmail()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.frag_pq_short_form, container, false)
        // Scoped to this fragment, so the same BaseInfoViewModel instance survives configuration
        // changes.
        viewModel = ViewModelProvider(this).get(BaseInfoViewModel::class.java)
        initialization(rootView)
        return rootView
    }

    /**
     * Left empty, because results for this screen arrive through the LiveData observer in
     * submitEmail.
     */
    public override fun onRequestSuccess(response: BaseResponse) {}
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws if the fragment was created without arguments, and an empty
        // string counts as absent.
        if (requireArguments().containsKey("nbfcID") && !TextUtils.isEmpty(requireArguments().getString("nbfcID"))) {
            nbfcId = requireArguments().getString("nbfcID")
        }
        if (requireArguments().containsKey("qgId") && !TextUtils.isEmpty(requireArguments().getString("qgId"))) {
            qgId = requireArguments().getString("qgId")
        }
    }

    /**
     * Builds the request from the ids captured in onViewCreated, the current email and the user's
     * gid, then observes loadBaseInfo with the fragment as lifecycle owner.
     */
    fun submitEmail() {
        progressBar = FenlaNixProgressBarV2(getActivity(), false)
        progressBar!!.show()
        val params = HashMap<String, Any?>()
        params[ApiConstants.NBFC_ID] = nbfcId
        params[ApiConstants.PQ_OFFICE_EMAIL] = emailWidget.value
        params[ApiConstants.PARAMS_QGID] = qgId
        params[ApiConstants.GUserId] = userPrefs!!.getUserGid()
        viewModel.loadBaseInfo(params).observe(this, object : androidx.lifecycle.Observer<BaseInfo> {
            override fun onChanged(baseInfo: BaseInfo) {
                // Dismisses the progress bar before branching, so it closes on every status.
                if (progressBar != null) progressBar!!.dismiss()
                // On status 100, completion with code -4 waits for the Ok tap and happens only if
                // the fragment is still attached. The host must implement
                // BaseFragment.FormCompleteListener or the cast throws.
                if (baseInfo!!.status == 100) {
                    if (activity != null) {
                        AlertDialogHelper.showOkDialog(
                            activity, "Alert", baseInfo.message, "Ok", object : AlertDialogHelper.OkCallback {
                                override fun dialogResultOk() {
                                    if (activity != null) {
                                        (activity as BaseFragment.FormCompleteListener).onFormComplete(
                                            -4,
                                            "Success",
                                            null
                                        )
                                    }
                                }
                            }
                        )
                    }
                } else if (baseInfo.status == 401) {
                    // Status 401 goes to the shared session-expired handling. Any other status
                    // only shows the server message and leaves the user on this screen.
                    AppUtils.showAuthFailure(activity, "Your session has been expired.")
                } else AlertDialogHelper.showMessageDialog(activity, "Alert", baseInfo.message, "Ok")
            }
        })
    }
}
