/*
 * Runs one insurance step of a stepper flow: it sets up a view model from the fragment's
 * arguments, loads insurance details and fills a premium summary. The user can accept the policy
 * directly, or skip it after confirming in a dialog. Both paths submit the choice through the view
 * model and report the outcome to the host activity through FragCallBackInterface.onFormComplete.
 * Status 100 counts as success and 401 as an expired session; any other status shows an alert. The
 * view model must exist before initialization runs, because the header reads its subtitle.
 */
package com.fenlanix.android.plStepper.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.plStepper.responseModel.PQInsuranceResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import com.fenlanix.android.base.FragCallBackInterface
import dagger.android.support.AndroidSupportInjection
import unnamed.AppUtils
import dagger.android.HasAndroidInjector
import unnamed.HeaderWidget
import androidx.lifecycle.Observer
import unnamed.PQInsuranceViewModel
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory

/**
 * Implements HasAndroidInjector so that injection requests from child objects are served by the
 * injected dispatchingAndroidInjector.
 */
class PQInsuranceDetailsFrag : BaseFragment(), HasAndroidInjector {
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    private lateinit var viewModel: PQInsuranceViewModel
    lateinit var insuranceHelper: UserSessionManager

    /**
     * A new progress bar is created for each fetch or submit and kept here so the observer can
     * dismiss it. The private setter limits replacement to this class.
     */
    var progressBar: FenlaNixProgressBarV2? = null
        private set

    // --- Views ---
    lateinit var llHeaderLayout: LinearLayout

    lateinit var tvSumAssured: TvOpenSansSemiBold
    lateinit var tvCoverageTerm: TvOpenSansSemiBold
    lateinit var tvGst: TvOpenSansSemiBold
    lateinit var tvTotalPremium: TvOpenSansSemiBold
    lateinit var tvFinalEmi: TvOpenSansSemiBold
    lateinit var tvInsurancePlan: TvOpenSansSemiBold
    lateinit var tvSelectPolicy: TvOpenSansSemiBold
    lateinit var tvSkipPolicy: TvOpenSansSemiBold
    lateinit var tvInsurancePlanDesc: TvOpenSansSemiBold
    lateinit var tvInsurancePremiumAmt: TvOpenSansSemiBold


    // --- Fragment lifecycle ---
    override fun androidInjector(): AndroidInjector<Any> = dispatchingAndroidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the @Inject fields are populated before any
        // lifecycle code reads them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.pq_insurance_details_frag, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is scoped to this fragment. requireArguments throws if the fragment was
        // created without arguments.
        viewModel = ViewModelProvider(this, viewModelProvidersFactory).get(PQInsuranceViewModel::class.java)
        viewModel.init(requireArguments())
        // This call must come after the view model is ready, because the header build calls
        // viewModel.getSubtitle().
        initialization(view)
        fetchInsuranceDetails()
    }

    // --- Utilities ---
    override fun initialization(rootView: View) {
        llHeaderLayout = rootView.findViewById(R.id.llHeaderLayout)
        HeaderWidget.Builder(llHeaderLayout)
            .title("Insurance Details")
            .subTitle("Select the Insurance option that suits you")
            .imageUrl(viewModel.getSubtitle())
            .build()


        tvSumAssured = rootView.findViewById(R.id.tvSumAssured)
        tvCoverageTerm = rootView.findViewById(R.id.tvCoverageTerm)
        tvGst = rootView.findViewById(R.id.tvGst)
        tvTotalPremium = rootView.findViewById(R.id.tvTotalPremium)
        tvFinalEmi = rootView.findViewById(R.id.tvFinalEmi)
        tvInsurancePlan = rootView.findViewById(R.id.tvInsurancePlan)
        tvSelectPolicy = rootView.findViewById(R.id.tvSelectPolicy)
        tvSkipPolicy = rootView.findViewById(R.id.tvSkipPolicy)
        tvInsurancePlanDesc = rootView.findViewById(R.id.tvInsurancePlanDesc)
        tvInsurancePremiumAmt = rootView.findViewById(R.id.tvInsurancePremiumAmt)

        // Accepting submits straight away, while skipping first asks for confirmation in
        // showSkipDialog.
        tvSelectPolicy.setOnClickListener {
            submitPolicyChoice(true)
        }
        tvSkipPolicy.setOnClickListener {
            showSkipDialog()
        }
    }

    override fun getScreenName(): String {
        return "PQInsuranceDetails"
    }

    private fun fetchInsuranceDetails() {
        // Each call, including a Retry from the error dialog, creates and shows a new spinner.
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar!!.show()

        // The observer is tied to viewLifecycleOwner, so it stops receiving updates once the
        // fragment's view is destroyed.
        viewModel.insuranceDetailsLiveData().observe(viewLifecycleOwner, object : Observer<PQInsuranceResponse> {
            override fun onChanged(insurenceResponse: PQInsuranceResponse) {
                // On status 100, data is force-unwrapped, so a success response with null data
                // throws. The data is stored before bindSummary reads it back through getSummary.
                if (insurenceResponse.info.status == 100) {
                    // Store PQ details in view model
                    viewModel.setInsuranceData(insurenceResponse.data!!)

                    bindSummary()
                } else if (insurenceResponse.info.status == 401) {
                    AppUtils.showAuthFailure(activity, "Your session has been expired.")
                } else {
                    // For any other status, Retry calls this method again, and Close reports code
                    // -2 with the failed response and the original arguments.
                    AlertDialogHelper.showTwoButtonDialog(activity, "Alert",
                        insurenceResponse.info.message,
                        "Retry",
                        "Close",
                        object : AlertDialogHelper.DialogResultCallback {
                            override fun dialogResultCancel() {
                                // The cast assumes the host activity implements
                                // FragCallBackInterface and throws ClassCastException otherwise.
                                activity?.let { (it as FragCallBackInterface).onFormComplete(
                                    -2, "success", insurenceResponse, arguments) }
                            }

                            override fun dialogResultOk() {
                                fetchInsuranceDetails()
                            }
                        })
                }
                // The spinner is dismissed in every branch, after any dialog has been opened.
                progressBar?.dismiss()
            }
        })
    }

    private fun bindSummary() {
        // Each amount is parsed with parseFloatSafe, reformatted with formatFloat and prefixed
        // with the rupee sign. The coverage term goes through parseIntSafeAlt and gets a "Months"
        // suffix.
        tvSumAssured.text = "₹" + AppUtils.formatFloat(AppUtils.parseFloatSafe(viewModel.getSummary().sumAssured))
        tvCoverageTerm.text = "${AppUtils.parseIntSafeAlt(viewModel.getSummary().coverageTerm)} Months"
        tvInsurancePremiumAmt.text = "₹" + AppUtils.formatFloat(AppUtils.parseFloatSafe(viewModel.getSummary().totalPremiumExclTaxes))
        tvGst.text = "₹" + AppUtils.formatFloat(AppUtils.parseFloatSafe(viewModel.getSummary().gst))
        tvTotalPremium.text = "₹" + AppUtils.formatFloat(AppUtils.parseFloatSafe(viewModel.getSummary().totalPremiumInclTaxes))
        tvFinalEmi.text = "₹" + AppUtils.formatFloat(AppUtils.parseFloatSafe(viewModel.getSummary().emiWithInsurance))

        // The plan name and description are shown as returned, with no parsing.
        tvInsurancePlan.text = viewModel.getSummary().InsurancePlan
        tvInsurancePlanDesc.text = viewModel.getSummary().InsuranceDetails
    }

    fun submitPolicyChoice(accept: Boolean) {
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar!!.show()

        viewModel.submitChoice(accept).observe(viewLifecycleOwner, object : Observer<BaseResponse> {
            override fun onChanged(t: BaseResponse) {
                // The spinner is dismissed before branching, so it is gone before any dialog or
                // navigation.
                progressBar?.dismiss()

                if (t.info.status == 100) {

                    // requireArguments returns the fragment's own Bundle, so the isAccepted flag
                    // written here also travels in the arguments passed to onFormComplete below.
                    var data = requireArguments()
                    data.putBoolean("isAccepted", viewModel.isAccepted())

                    // When the fragment is detached, the success result is dropped and no
                    // navigation callback fires.
                    if (activity != null) {
                        ((activity as FragCallBackInterface?)!!).onFormComplete(
                            45,
                            "success",
                            t,
                            arguments
                        )
                    }
                } else if (t.info.status == 401) {
                    AppUtils.showAuthFailure(activity, "Your session has been expired.")
                } else {
                    // Other failures show a single-button message and leave the user on this
                    // screen, free to choose again.
                    AlertDialogHelper.showMessageDialog(activity, "Alert",
                        t.info.message,
                        "Ok")
                }
            }
        })
    }

    /**
     * Shows a confirmation dialog built from a custom layout before declining the insurance.
     */
    fun showSkipDialog() {
        // Inflate the custom layout
        val view = layoutInflater.inflate(R.layout.insurance_skip_alert_dialog, null)

        // Create AlertDialog
        val builder = AlertDialog.Builder(requireContext())
        builder.setView(view) // set custom view

        val dialog = builder.create()
        // A transparent window background lets the custom layout's own background show. window is
        // non-null once create has run.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Initialize buttons
        val tvSkip = view.findViewById<TvOpenSansSemiBold>(R.id.tvSkip)
        val tvClose = view.findViewById<TvOpenSansSemiBold>(R.id.tvClose)
        val ivCross = view.findViewById<ImageView>(R.id.ivCross)

        // Button click listeners
        tvSkip.setOnClickListener {
            // Submits a decline; the result is then handled by the observer in submitPolicyChoice,
            // the same path as acceptance.
            submitPolicyChoice(false)
            dialog.dismiss()
        }

        // Close and the cross icon both just dismiss the dialog without submitting anything.
        tvClose.setOnClickListener { dialog.dismiss() }
        ivCross.setOnClickListener { dialog.dismiss() }

        dialog.show()
    }
}
