/*
 * Shows a loan's final offer inside a stepper flow and lets the user accept it after agreeing to
 * terms. onViewCreated creates the view model, passes it the fragment arguments, binds the views
 * and only then starts the fetch. That order matters because the header reads viewModel.imageUrl
 * and the fetch result is written into the bound views. A status 100 reply is stored in
 * viewModel.pqInsuranceData and rendered, 401 ends the session, and anything else offers Retry or
 * Close. The host activity learns the outcome through FragCallBackInterface.onFormComplete: code
 * 73 after the terms are confirmed, -2 when the user closes the error dialog.
 */
package com.fenlanix.android.plStepper.ui

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.components.TvOpenSansRegular
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.plStepper.responseModel.PQFinalLoanResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.AppUtils
import dagger.android.support.AndroidSupportInjection
import dagger.android.HasAndroidInjector
import androidx.lifecycle.Observer
import unnamed.PqLoanViewModel
import androidx.core.content.ContextCompat
import unnamed.HeaderWidget
import unnamed.TncWidget
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory

/**
 * Implements HasAndroidInjector so that Dagger can inject children of this fragment through
 * dispatchingAndroidInjector.
 */
class PQFinalLoanOfferScreenFrag : BaseFragment(), HasAndroidInjector {

    @Inject
    lateinit var helper: UserSessionManager

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    private lateinit var viewModel: PqLoanViewModel

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the injected fields, including the factory used
        // in onViewCreated, are set before any later lifecycle step can read them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.pq_final_loan_offer_screen_frag, container, false)
    }

    override fun getScreenName(): String {
        return "PQInsuranceDetails"
    }

    lateinit var llHeaderLayout: LinearLayout
    lateinit var tvSumAssured: TvOpenSansSemiBold
    lateinit var tvCoverageTerm: TvOpenSansSemiBold
    lateinit var tvGst: TvOpenSansSemiBold
    lateinit var tvTotalPremium: TvOpenSansSemiBold
    lateinit var tvFinalEmi: TvOpenSansSemiBold
    lateinit var tvProceed: TvOpenSansSemiBold

    lateinit var tvInsurancePremiumAmt: TvOpenSansSemiBold
    lateinit var tvMaxLoanAmt: TvOpenSansSemiBold
    lateinit var tvROI: TvOpenSansSemiBold
    lateinit var tvTenure: TvOpenSansSemiBold
    lateinit var tvProcessingFeeDetail: TvOpenSansSemiBold

    lateinit var llInsuranceDetail: LinearLayout

    /**
     * Must run after the view model exists and has read its arguments, because the header built
     * here reads viewModel.imageUrl.
     */
    override fun initialization(rootView: View) {

        llHeaderLayout = rootView.findViewById(R.id.llHeaderLayout)
        HeaderWidget.Builder(llHeaderLayout)
            .title("Final Loan Offer")
            .subTitle("Please review the final loan offer")
            .imageUrl(viewModel.imageUrl)
            .build()

        tvSumAssured = rootView.findViewById(R.id.tvSumAssured)
        tvCoverageTerm = rootView.findViewById(R.id.tvCoverageTerm)
        tvGst = rootView.findViewById(R.id.tvGst)
        tvTotalPremium = rootView.findViewById(R.id.tvTotalPremium)
        tvFinalEmi = rootView.findViewById(R.id.tvFinalEmi)
        tvProceed = rootView.findViewById(R.id.tvProceed)

        tvInsurancePremiumAmt = rootView.findViewById(R.id.tvInsurancePremiumAmt)
        tvMaxLoanAmt = rootView.findViewById(R.id.tvMaxLoanAmt)
        tvROI = rootView.findViewById(R.id.tvROI)
        tvTenure = rootView.findViewById(R.id.tvTenure)
        tvProcessingFeeDetail = rootView.findViewById(R.id.tvProcessingFeeDetail)

        llInsuranceDetail = rootView.findViewById(R.id.llInsuranceDetail)


        // Proceed only opens the terms dialog; the host is notified from that dialog's confirm
        // button.
        tvProceed.setOnClickListener { view: View ->
            showTncDialog()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is scoped to this fragment and built with the injected factory, so the
        // offer stored in it is the one showOfferDetails reads.
        viewModel = ViewModelProvider(this, viewModelProvidersFactory)[PqLoanViewModel::class.java]
        // requireArguments throws if the fragment was created without arguments.
        val it = requireArguments()
        viewModel.readArguments(it)
        initialization(view)
        // The fetch starts last, because its observer writes into views that initialization has
        // just bound.
        fetchFinalLoanOffer()
    }

    /**
     * Kept as a field so that the observer can dismiss the spinner shown by the most recent fetch
     * call.
     */
    var progressBar: FenlaNixProgressBarV2? = null

    /**
     * Each call, including a Retry from the error dialog, shows a fresh spinner and registers a
     * new observer on a newly returned LiveData.
     */
    private fun fetchFinalLoanOffer() {

        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar!!.show()

        // Observing with viewLifecycleOwner stops delivery once the fragment's view is destroyed.
        viewModel.fetchFinalLoan().observe(viewLifecycleOwner, Observer<PQFinalLoanResponse> { insurenceResponse ->
            if (insurenceResponse.info.status == 100) {
                // The !! requires that a status 100 reply always carries data; a null payload
                // would throw here.
                viewModel.pqInsuranceData = insurenceResponse.data!!
                showOfferDetails()
            }else if (insurenceResponse.info.status == 401) {
                AppUtils.showAuthFailure(activity, "Your session has been expired.")
            }else {
                // Retry calls fetchFinalLoanOffer again. Close hands the failed response and the
                // fragment arguments to the host with code -2.
                AlertDialogHelper.showTwoButtonDialog(
                    activity, "Alert",
                    insurenceResponse.info.message,
                    "Retry", "Close", object : AlertDialogHelper.DialogResultCallback {
                        override fun dialogResultOk() {
                            fetchFinalLoanOffer()
                        }

                        override fun dialogResultCancel() {
                            if (activity != null) {
                                // The host activity must implement FragCallBackInterface, or this
                                // cast throws.
                                val apiResponseListener = activity as FragCallBackInterface
                                apiResponseListener.onFormComplete(
                                    -2,
                                    "success",
                                    insurenceResponse,
                                    arguments
                                )
                            }
                        }
                    })
            }
            // Runs after every branch, so the spinner closes whether the reply succeeded, failed
            // or ended the session.
            progressBar?.dismiss()
        })

    }

    @SuppressLint("SetTextI18n")
    private fun showOfferDetails() {
        // Amounts are parsed with parseFloatSafe, formatted with formatFloat and prefixed with a
        // rupee sign. The fields below that are money follow the same path.
        tvMaxLoanAmt.text = "₹" + AppUtils.formatFloat(
            AppUtils.parseFloatSafe(
                viewModel.pqInsuranceData.MaxLoanAmount
            )
        )
        // Processing fee and rate are shown as received, with no parsing, plus a percent sign.
        tvProcessingFeeDetail.text = viewModel.pqInsuranceData.pf + " %"
        tvROI.text = viewModel.pqInsuranceData.TentativeROI + " %"
        // Tenure is parsed to an integer before " Months" is appended.
        tvTenure.text = AppUtils.parseIntSafeAlt(viewModel.pqInsuranceData.TentativeTenure)
            .toString() + " Months"



        // The insurance block is visible only when SumAssured is non-empty and parses to a
        // non-zero integer. For example, "0" or "" hides it, while "50000" shows it.
        if (!TextUtils.isEmpty(viewModel.pqInsuranceData.SumAssured)) {
            val sumAssured = AppUtils.parseIntSafeAlt(viewModel.pqInsuranceData.SumAssured)
            if (sumAssured != 0.toInt()) {
                llInsuranceDetail.visibility = View.VISIBLE
            } else {
                llInsuranceDetail.visibility = View.GONE
            }
        } else {
            llInsuranceDetail.visibility = View.GONE
        }

        // These fields are filled even when the insurance block is hidden, so they hold current
        // values if the block is shown.
        tvSumAssured.text = "₹" + AppUtils.formatFloat(
            AppUtils.parseFloatSafe(
                viewModel.pqInsuranceData.SumAssured
            )
        )
        tvCoverageTerm.text = AppUtils.parseIntSafeAlt(viewModel.pqInsuranceData.CoverageTerm)
            .toString() + " Months"
        tvInsurancePremiumAmt.text = "₹" + AppUtils.formatFloat(
            AppUtils.parseFloatSafe(
                viewModel.pqInsuranceData.TotalPremiumExclTaxes
            )
        )
        tvGst.text =
            "₹" + AppUtils.formatFloat(AppUtils.parseFloatSafe(viewModel.pqInsuranceData.GST))
        tvTotalPremium.text = "₹" + AppUtils.formatFloat(
            AppUtils.parseFloatSafe(
                viewModel.pqInsuranceData.TotalPremiumInclTaxes
            )
        )
        tvFinalEmi.text =
            "₹" + AppUtils.formatFloat(AppUtils.parseFloatSafe(viewModel.pqInsuranceData.emi))

    }

    /**
     * Builds a fresh terms dialog on each Proceed tap. Confirming reports to the host, and the
     * cross closes it without reporting anything.
     */
    fun showTncDialog() {
        val builder = AlertDialog.Builder(requireContext())
        val inflater = layoutInflater
        val dialogView: View = inflater.inflate(R.layout.pq_tnc_dialog, null)
        builder.setView(dialogView)

        val dialog = builder.create()
        // ColorDrawable(0) is a fully transparent color, so only the inflated layout's own drawing
        // is visible around the content.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))

        val ivCross = dialogView.findViewById<ImageView>(R.id.ivCross)
        val tvConfirm = dialogView.findViewById<TvOpenSansSemiBold>(R.id.tvConfirm)
        val tvTitleRemarks = dialogView.findViewById<TvOpenSansRegular>(R.id.tvDetailContent)
        val lnTnCLayout = dialogView.findViewById<LinearLayout>(R.id.lnTnCLayout)

        // The checkbox state only swaps the confirm button between its enabled and disabled
        // backgrounds. Whether confirming goes ahead is decided separately by widget.validate() in
        // the click handler.
        val widget = TncWidget(activity, lnTnCLayout)
        widget.setText(getString(R.string.clix_mandate_tnc),
            object : TncWidget.Listener {
                override fun onChecked(isChecked: Boolean) {

                    if (isChecked) {
                        tvConfirm.background = ContextCompat.getDrawable(
                            context!!,
                            R.drawable.button_background_new
                        )
                    } else {
                        tvConfirm.background = ContextCompat.getDrawable(
                            context!!,
                            R.drawable.button_pq_new_diaable
                        )
                    }

                }
            })

        tvConfirm.setOnClickListener {
            // When validation fails, nothing is reported and the dialog stays open.
            if (widget.validate()) {
                if (activity != null) {
                    // Sends code 73 with no response object and the fragment's arguments. The cast
                    // throws if the host activity does not implement FragCallBackInterface.
                    val apiResponseListener = activity as FragCallBackInterface
                    apiResponseListener.onFormComplete(
                        73,
                        "success",
                        null,
                        arguments
                    )
                }

                // The dialog is dismissed after a successful validation even when no activity was
                // attached to report to.
                dialog.dismiss()
            }
        }

        ivCross.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

}
