/*
 * Shows a read-only loan summary screen and lets the user continue from it. When the view is
 * created it reads its arguments, builds a header, four non-editable fields and a button, then
 * requests the loan details from the view model. A status 100 response fills the fields and gives
 * the button its enabled look. On click, one lender id first confirms the offer with the server,
 * and every other id moves on only when all four fields hold text. In both cases it hands control
 * back to the host activity through onFormComplete.
 */
package com.fenlanix.android.plStepper.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.Dimension
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.plStepper.responseModel.PQFinalLoanResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import dagger.android.support.AndroidSupportInjection
import unnamed.Analytics
import unnamed.ApiKeys
import unnamed.AppUtils
import unnamed.PrimaryButton
import androidx.core.content.ContextCompat
import unnamed.EventInterface
import com.fenlanix.android.base.FragCallBackInterface
import dagger.android.HasAndroidInjector
import unnamed.InputTextWidget
import unnamed.HeaderWidget
import unnamed.Logger3
import androidx.lifecycle.Observer
import unnamed.PqLoanDetailViewModel
import unnamed.RemoteConfigManager
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory

class PqLoanDetailsFaircentFrag : BaseFragment(),
    HasAndroidInjector,
    EventInterface {
    /**
     * Created in onViewCreated, scoped to this fragment through the injected factory, and used by
     * both network calls.
     */
    lateinit var pqLoanDetailViewModel: PqLoanDetailViewModel
    private var imageUrl: String? = null
    /**
     * Stays null unless the "nbfcID" argument is present and non-empty; onClick checks it to
     * choose the confirmation path.
     */
    private var nbfcId: String? = null
    private lateinit var qgId: String
    private lateinit var loanUniqueId: String
    /**
     * Replaced by a new dialog on every request, and dismissed inside that request's observer.
     */
    private var progressBar: FenlaNixProgressBarV2? = null
    private lateinit var loanAmountWidget: InputTextWidget
    private lateinit var maxTenureWidget: InputTextWidget
    private lateinit var rateOfInterestWidget: InputTextWidget
    private lateinit var processingFeesWidget: InputTextWidget
    private lateinit var checkAvailOfferButton: PrimaryButton

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    @Inject
    lateinit var userSessionManager: UserSessionManager

    /**
     * Lets Dagger inject child components through the dispatching injector set on this fragment.
     */
    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    override fun onRequestSuccess(baseResponse: BaseResponse) {

    }

    /**
     * Widgets are added to mainLayout in build order, so the header comes first, the four fields
     * follow, and the button is appended last.
     */
    override fun initialization(rootView: View) {
        val mainLayout = rootView.findViewById<LinearLayout>(R.id.mainLayout)
        val nestedScrollView = rootView.findViewById<NestedScrollView>(R.id.scrollView)
        HeaderWidget.Builder(mainLayout)
            .title("Loan Details")
            .subTitle("Eligible Loan Details")
            .imageUrl(imageUrl)
            .build()

        loanAmountWidget = InputTextWidget.InputTextWidgetBuilder(mainLayout).setTitle("Max Loan Amount")
            .setHint("Max Loan Amount")
            .setErrorMessage("Max Loan amount not fetched").setScrollView(nestedScrollView)
            .setEventInterface(this).build()

        maxTenureWidget = InputTextWidget.InputTextWidgetBuilder(mainLayout).setTitle("Max Tenure (Month)")
            .setHint("Max Tenure")
            .setErrorMessage("Max Tenure not fetched").setScrollView(nestedScrollView)
            .setEventInterface(this).build()

        rateOfInterestWidget = InputTextWidget.InputTextWidgetBuilder(mainLayout).setTitle("Rate Of Interest")
            .setHint("Rate Of Interest")
            .setErrorMessage("Rate of Interest not fetched").setScrollView(nestedScrollView)
            .setEventInterface(this).build()

        processingFeesWidget = InputTextWidget.InputTextWidgetBuilder(mainLayout).setTitle("Processing Fees")
            .setHint("Processing Fees")
            .setErrorMessage("processing fee not available").setScrollView(nestedScrollView)
            .setEventInterface(this).build()

        // The fields only display server values, so touch input is turned off; the response
        // handler fills them through setAddress.
        loanAmountWidget.setTouchable(false)
        maxTenureWidget.setTouchable(false)
        rateOfInterestWidget.setTouchable(false)
        processingFeesWidget.setTouchable(false)

        // Create button dynamically
        val buttonWrapper = PrimaryButton(context, "Continue").apply {
            setAllCaps(false)
            setTextSize(Dimension.SP, 14f)
            setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )
            setBackground(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.button_pq_new_diaable
                )
            )
        }
        checkAvailOfferButton=buttonWrapper
        // applyStyle runs after the apply block, so it may override the size, colour or background
        // set above.
        checkAvailOfferButton.applyStyle()

        mainLayout.addView(checkAvailOfferButton)
        // Clicks reach this fragment's onClick, which handles them as the EventInterface.
        buttonWrapper?.setOnClickListener(this)
    }

    /**
     * Shows a non-cancellable-flagged progress dialog, sends qgId and nbfcId, and observes the
     * result with viewLifecycleOwner, so the observer is dropped when the view is destroyed.
     */
    fun loadLoanDetails() {
        progressBar = FenlaNixProgressBarV2(this.activity, false)
        progressBar!!.show()
        val optionMap = HashMap<String, Any?>()
        optionMap[ApiKeys.PARAMS_QGID] = qgId
        // nbfcId may be null here, which is why the map's values are typed Any?.
        optionMap[ApiKeys.NBFC_ID] = nbfcId
        pqLoanDetailViewModel.getFinalLoanDetails(optionMap).observe(
            viewLifecycleOwner,
            object : Observer<PQFinalLoanResponse> {
                override fun onChanged(loanDetailResponse: PQFinalLoanResponse) {
                    progressBar?.dismiss()
                    // 100 fills the fields, 401 goes to session-expiry handling, and any other
                    // status shows the server's message in a dialog while the fields stay empty.
                    when (loanDetailResponse.info.status) {
                        100 -> {
                            // The data block is force-unwrapped, so a status 100 response without
                            // data throws here.
                            loanAmountWidget.setAddress(
                                AppUtils.formatAmount(loanDetailResponse.data!!.MaxLoanAmount))
                            maxTenureWidget.setAddress(
                                loanDetailResponse.data!!.TentativeTenure)
                            rateOfInterestWidget.setAddress(
                                loanDetailResponse.data!!.TentativeROI + " %")
                            processingFeesWidget.setAddress(
                                AppUtils.formatAmount(loanDetailResponse.data!!.pf))
                            updateButtonBackground(true)
                        }

                        // No field is filled on this path, so for the non-confirmation path the
                        // click checks in onClick will fail.
                        401 -> AppUtils.handleSessionExpiry(
                            activity,
                            "Your session has been expired."
                        )
                        else -> AlertDialogHelper.showMessageDialog(
                            activity, "Alert",
                            loanDetailResponse.info.message, "Ok"
                        )
                    }
                }
            })
    }

    override fun getScreenName(): String {
        return "PqLoanDetailsFaircentFrag"
    }

    /**
     * Error events from the input widgets are logged, sent to Analytics and recorded as non-fatal
     * exceptions in Crashlytics.
     */
    override fun trackComponentErrorEvent(name: String, exception: Throwable, bundle: Bundle) {
        Logger3.log("ComponentEvent", "ErrorEvent:- $name")
        Analytics.logEvent(name, bundle)
        val firebaseCrashlytics = FirebaseCrashlytics.getInstance()
        firebaseCrashlytics.recordException(exception)
    }

    /**
     * Ordinary widget events are logged and forwarded to RemoteConfigManager instead of Analytics.
     */
    override fun trackComponentEvent(name: String, bundle: Bundle) {
        Logger3.log("ComponentEvent", "Event:- $name")
        RemoteConfigManager.trackEvent(name, bundle)
    }

    override fun onClick(v: View) {
        // The isEmpty guard comes first, and Kotlin's nullable equals also returns false for null,
        // so a missing id always takes the else branch.
        if (!TextUtils.isEmpty(nbfcId) && nbfcId.equals("100")) {
            checkOfferStatus()
        } else {
            // Each of the four fields must hold non-blank text and the activity must exist. If any
            // check fails the click does nothing and shows no message.
            if (!TextUtils.isEmpty(loanAmountWidget.getTrimmedAddress())) {
                if (!TextUtils.isEmpty(maxTenureWidget.getTrimmedAddress())) {
                    if (!TextUtils.isEmpty(rateOfInterestWidget.getTrimmedAddress())) {
                        if (!TextUtils.isEmpty(processingFeesWidget.getTrimmedAddress()) && activity !== null) {
                            (activity as FragCallBackInterface).onFormComplete(
                                73,
                                "success",
                                null,
                                arguments
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Each call starts a new confirmation request and registers a new observer on the returned
     * LiveData, tied to the view's lifecycle.
     */
    fun checkOfferStatus() {
        progressBar = FenlaNixProgressBarV2(this.activity, false)
        progressBar?.show()
        val optionMap = HashMap<String, Any?>()
        optionMap[ApiKeys.PARAMS_QGID] = qgId
        optionMap[ApiKeys.NBFC_ID] = nbfcId
        pqLoanDetailViewModel.confirmLoanDetails(optionMap).observe(
            viewLifecycleOwner,
            object : Observer<BaseInfo> {
                override fun onChanged(baseInfo: BaseInfo) {
                    progressBar?.dismiss()
                    // Same status handling as the details call. Success moves on through
                    // onFormComplete without checking that the fields are filled.
                    if (baseInfo.status == 100) {
                        if (activity != null) {
                            (activity as FragCallBackInterface).onFormComplete(
                                73,
                                "success",
                                null,
                                arguments
                            )
                        }
                    } else if (baseInfo.status == 401) {
                        AppUtils.handleSessionExpiry(
                            activity,
                            "Your session has been expired."
                        )
                    } else {
                        AlertDialogHelper.showMessageDialog(
                            activity,
                            "Alert",
                            baseInfo.message,
                            "Ok"
                        )
                    }
                }
            })
    }

    /**
     * Only swaps the drawable. Clickability is not changed, so the button keeps responding either
     * way.
     */
    fun updateButtonBackground(isEnabled: Boolean) {
        if (isEnabled) {
            checkAvailOfferButton.setBackground(
                ContextCompat.getDrawable(this.requireContext(), R.drawable.button_background_new)
            )
        } else {
            checkAvailOfferButton.setBackground(
                ContextCompat.getDrawable(this.requireContext(), R.drawable.button_pq_new_diaable)
            )
        }
    }

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the @Inject fields are set before the base
        // class's onCreate runs.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.pq_loan_details_faircent_frag, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run before loadLoanDetails, which uses this view model.
        pqLoanDetailViewModel = ViewModelProvider(this, viewModelProvidersFactory)[PqLoanDetailViewModel::class.java]
        // "imgUrl" is optional; when it is absent or empty, imageUrl stays null and the header is
        // built with null.
        if (requireArguments().containsKey("imgUrl") && !TextUtils.isEmpty(
                requireArguments().getString("imgUrl")
            )
        ) {
            imageUrl = requireArguments().getString("imgUrl")
        }
        if (requireArguments().containsKey("nbfcID")
            && !TextUtils.isEmpty(
                requireArguments().getString("nbfcID")
            )
        ) {
            nbfcId = requireArguments().getString("nbfcID")
        }
        // "qgId" and "loanUniqueId" are required, and a missing one throws NullPointerException
        // here.
        qgId = requireArguments().getString("qgId")!!
        loanUniqueId = requireArguments().getString("loanUniqueId")!!
        // initialization must come first: the response observer writes into the lateinit widgets
        // and button it creates, and without them it would throw
        // UninitializedPropertyAccessException.
        initialization(view)
        loadLoanDetails()
    }
}
