/*
 * Loads a loan offer, builds a form to pick an amount within that offer's limit, then requests an
 * EMI breakdown for the chosen amount. The order of calls matters. onCreate injects dependencies,
 * and onViewCreated reads the arguments and starts fetchLoanOffer. Only that request's success
 * callback calls initialization, because the widgets need the offer's HighLoanAmt. Clicking Next
 * runs the multiple-of-100 check and then fetchEmiBreakdown, which hands the response and the
 * updated arguments bundle to the host activity through FragCallBackInterface with code 32. Error
 * dialogs either report -2 to the host or simply stay on screen.
 */
package com.fenlanix.android.plStepper.ui

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.pqJourney.Model.LoanBreakDownData
import com.fenlanix.android.pqJourney.Model.LoanDataModel
import com.fenlanix.android.pqJourney.Model.LoanDetailResponse
import com.fenlanix.android.pqJourney.Model.LoanEmiBreakDownResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import java.text.DecimalFormat
import javax.inject.Inject
import unnamed.Analytics
import unnamed.ApiKeys.GUserId
import unnamed.ApiKeys.NBFC_ID
import unnamed.ApiKeys.PARAMS_QGID
import unnamed.ApiKeys.PARAMS_VNBFCID
import unnamed.ApiKeys.PQ_CALCEMI
import unnamed.ApiKeys.PQ_LOANID
import unnamed.ApiKeys.PQ_LOAN_AMOUNT
import unnamed.ApiKeys.PQ_ROI
import unnamed.ApiKeys.PQ_TENURE
import unnamed.ApiKeys.TAG
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.PrimaryButton
import unnamed.AppUtils
import unnamed.ErrorLogger
import unnamed.HeaderWidget
import unnamed.LoanAmountWidget
import unnamed.PqLoanDetailViewModel
import unnamed.PrefsUtil
import unnamed.ViewModelFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import dagger.android.support.AndroidSupportInjection
import io.reactivex.schedulers.Schedulers
import androidx.appcompat.content.res.AppCompatResources

class PqPaySenseLoanDetailsFormFrag : BaseFragment(), HasAndroidInjector {

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelFactory

    lateinit var pqLoanDetailViewModel: PqLoanDetailViewModel

    @Inject
    lateinit var prefsUtil: PrefsUtil

    private var loanAmount : String? = null
    private var imgUrl : String? = null
    private var nbfcId : String? = null
    private var vNbfcId : String? = null
    private lateinit var loanUniqueId : String
    private lateinit var qgId : String

    private lateinit var rootView: View

    private lateinit var loanAmountWidget: LoanAmountWidget
    private lateinit var btCheckAvailOffer: PrimaryButton
    private var loanDataModel: LoanDataModel? = null

    private var progressBar: FenlaNixProgressBarV2? = null

    /**
     * Shows a non-cancellable-style progress bar, then sends qgId and a fixed tag, adding vNbfcId
     * only when it is non-empty. Every response dismisses the progress bar first. Status 100 with
     * at least one offer builds the form, 401 shows the session-expired handling, and any other
     * status shows the server's message.
     */
    private fun fetchLoanOffer(){
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar?.show()

        val params: MutableMap<String, String> = HashMap()

        params[PARAMS_QGID] = qgId
        params[TAG] = "getLoanOffer"
        if (!TextUtils.isEmpty(vNbfcId)) params[PARAMS_VNBFCID] = vNbfcId!!


        pqLoanDetailViewModel.getLoanDetails(params).observe(this, object : Observer<LoanDetailResponse> {
            override fun onChanged(loanDetailResponse: LoanDetailResponse) {
                progressBar?.dismiss()
                if (loanDetailResponse.info.status.toInt() == 100) {
                    if (loanDetailResponse.data != null && loanDetailResponse.data.loanOfferDetails != null &&
                        loanDetailResponse.data.loanOfferDetails.isNotEmpty()) {
                        // Only the first offer is used; any further offers in the list are
                        // ignored.
                        loanDataModel = loanDetailResponse.data.loanOfferDetails[0]
                        initialization(rootView)
                    } else {
                        // A success status with a missing or empty offer list is treated as an
                        // unknown error, and its OK button sends the host back with -2.
                        AlertDialogHelper.showOkDialog(activity, "Alert", "An unknown error occurred. Please try again later", "Ok",
                            UnknownErrorDialogListener(this@PqPaySenseLoanDetailsFormFrag))
                    }
                } else if (loanDetailResponse.info.status.toInt() == 401) {
                    AppUtils.showAuthFailure(activity, "Your session has been expired.")
                } else {
                    AlertDialogHelper.showOkDialog(activity, "Alert", loanDetailResponse.info.message, "Ok",
                        ApiErrorDialogListener(this@PqPaySenseLoanDetailsFormFrag))
                }
            }
        })

    }

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    override fun getScreenName(): String {
        return "PqLoanDetailsFormFrag"
    }

    /**
     * Widgets are added to mainLayout in call order, so the header comes first, then the amount
     * field, then the button. Both uses of loanDataModel!! depend on this running only after
     * fetchLoanOffer has stored an offer.
     */
    override fun initialization(rootView: View) {
        val scrollView = rootView.findViewById<NestedScrollView>(R.id.scrollView)
        val mainLayout = rootView.findViewById<LinearLayout>(R.id.mainLayout)

        val formatter = DecimalFormat("##,##,###")

        HeaderWidget.Builder(mainLayout)
            .title("Loan Amount")
            .subTitle("Set the loan amount you require")
            .imageUrl(imgUrl)
            .build()
        // The amount field's range starts at 10000, and its upper bound is the offer's HighLoanAmt
        // as parsed by AppUtils.parseInt.
        loanAmountWidget = LoanAmountWidget(mainLayout, "Required Loan Amount", 10000, AppUtils.parseInt(loanDataModel!!.HighLoanAmt))

        loanAmountWidget.setScrollView(scrollView)
        loanAmountWidget.setHelperText("Loan amount should not be more than ₹" + formatter.format(AppUtils.parseInt(loanDataModel!!.HighLoanAmt)))

        // The button starts with the disabled-looking background. buttonEnableObserver swaps it as
        // the amount changes, but the background is only visual, and taps still reach onClick.
        btCheckAvailOffer = PrimaryButton(context, "Next")
        btCheckAvailOffer.isAllCaps = false
        btCheckAvailOffer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        btCheckAvailOffer.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        btCheckAvailOffer.background = AppCompatResources.getDrawable(
            requireContext(),
            R.drawable.button_pq_new_diaable
        )
        btCheckAvailOffer.applyStyle()

        mainLayout.addView(btCheckAvailOffer)
        btCheckAvailOffer.setOnClickListener(this)

        // Subscribing here, after loanAmountWidget is assigned, is required because the observer
        // reads the widget's amount stream.
        buttonEnableObserver()
    }

    // Valid when the amount, stripped of the rupee sign, is a positive number.
    class LoanAmountValidator : BiFunction<String, String, Boolean> {
        /**
         * The second argument is ignored. Empty text is rejected before parsing, and "₹0" becomes
         * "0", which parses to 0 and so is invalid.
         */
        override fun apply(amount: String, date: String): Boolean {
            return if (TextUtils.isEmpty(amount)){
                false
            }else {
                AppUtils.parseInt(amount.replace("₹","")) > 0
            }
        }
    }

    /**
     * The amount stream is passed to combineLatest in both slots, so the validator always sees the
     * same text twice. Work is subscribed on the io scheduler, but results are delivered on the
     * main thread because they change the button's background. Errors are only logged, after which
     * the button stops updating.
     */
    private fun buttonEnableObserver(){
        val amountObservable = loanAmountWidget.observeAmountText()
        Observable.combineLatest(amountObservable, amountObservable, LoanAmountValidator())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: Boolean) { applyButtonBackground(t) }
                override fun onError(e: Throwable) { ErrorLogger.logError(e) }
                override fun onComplete() {}

                private fun applyButtonBackground(valid: Boolean) {
                    // This assumes the fragment is still attached when an amount arrives;
                    // otherwise context is null and this throws.
                    val ctx = context!!
                    if (valid) {
                        btCheckAvailOffer.background = AppCompatResources.getDrawable(ctx, R.drawable.button_background_new)
                    } else {
                        btCheckAvailOffer.background = AppCompatResources.getDrawable(ctx, R.drawable.button_pq_new_diaable)
                    }
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the @Inject fields are populated before any
        // later lifecycle callback uses them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        // The inflated view is kept in a field because fetchLoanOffer's callback later passes it
        // to initialization.
        rootView = inflater.inflate(R.layout.frag_pq_short_form, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        pqLoanDetailViewModel =
            ViewModelProvider(this, viewModelProvidersFactory).get(PqLoanDetailViewModel::class.java)
        // Optional arguments are copied only when present and non-empty, so their fields stay null
        // otherwise.
        if (requireArguments().containsKey("loanamt") &&
            !TextUtils.isEmpty(requireArguments().getString("loanamt"))) {
            loanAmount = requireArguments().getString("loanamt")
        }
        if (requireArguments().containsKey("imgUrl") &&
            !TextUtils.isEmpty(requireArguments().getString("imgUrl"))) {
            imgUrl = requireArguments().getString("imgUrl")
        }
        if (requireArguments().containsKey("nbfcID") &&
            !TextUtils.isEmpty(requireArguments().getString("nbfcID"))) {
            nbfcId = requireArguments().getString("nbfcID")
        }
        if (requireArguments().containsKey("vNbfcId") &&
            !TextUtils.isEmpty(requireArguments().getString("vNbfcId"))) {
            vNbfcId = requireArguments().getString("vNbfcId")
        }
        // loanUniqueId and qgId are mandatory: a missing value makes the !! throw before any
        // request is sent.
        loanUniqueId = requireArguments().getString("loanUniqueId")!!
        qgId = requireArguments().getString("qgId")!!

        fetchLoanOffer()
    }

    override fun onRequestSuccess(response: BaseResponse) {

    }

    override fun onClick(v: View) {
        // Only views registered with this fragment as their listener arrive here, which is just
        // the Next button. The request is sent only when the widget accepts the amount as a
        // multiple of 100.
        if (loanAmountWidget.validateMultipleOf(100)) {
            fetchEmiBreakdown()
        }
    }

    /**
     * Builds a nested payload. Under PQ_CALCEMI it puts the loan id, the entered amount, and the
     * offer's tenure and ROI. At the top level it puts nbfcId (which may be null, since values are
     * Any?), qgId, the user gid from prefs, and vNbfcId only if it is non-empty.
     */
    fun fetchEmiBreakdown() {
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar?.show()
        val params1: MutableMap<String, Any?> = HashMap()
        val loanDetails: MutableMap<String, String> = HashMap()

        loanDetails[PQ_LOANID] = loanUniqueId
        loanDetails[PQ_LOAN_AMOUNT] = loanAmountWidget.getValue()
        loanDetails[PQ_TENURE] = loanDataModel!!.Tenure
        loanDetails[PQ_ROI] = loanDataModel!!.Roi
        params1[PQ_CALCEMI] = loanDetails
        params1[NBFC_ID] = nbfcId
        params1[PARAMS_QGID] = qgId
        params1[GUserId] = prefsUtil.getUserGid()
        if (!TextUtils.isEmpty(vNbfcId)) params1[PARAMS_VNBFCID] = vNbfcId


        pqLoanDetailViewModel.getLoanEmiBreakdown(params1).observe(this, object :
            Observer<LoanEmiBreakDownResponse> {
            override fun onChanged(loanBreakDownResponse: LoanEmiBreakDownResponse) {
                progressBar?.dismiss()
                when (loanBreakDownResponse.getInfo().getStatus()) {
                    // Success is acted on only while an activity is attached, so a response
                    // arriving after detachment is dropped.
                    100 -> if (activity != null) {
                        // This is the fragment's own arguments bundle, so writing "loanamt" here
                        // also changes the value onViewCreated would read if the view were created
                        // again.
                        val bundle = arguments!!
                        bundle.putString("loanamt",loanAmountWidget.getValue())

                        val emiBreakDownList = loanBreakDownResponse.data
                        // Analytics records whether data was null (DN), the breakdown list was
                        // null or empty (LN), or it had entries (SC). The host is notified in all
                        // three cases.
                        if (emiBreakDownList == null) {
                            Analytics.logEvent("PaySenseLoanDetails_DN")
                        } else {
                            val breakdownLoan: ArrayList<LoanBreakDownData>? = emiBreakDownList.listEmiBreakdown
                            if (breakdownLoan == null || breakdownLoan.size == 0) {
                                Analytics.logEvent("PaySenseLoanDetails_LN")
                            } else {
                                Analytics.logEvent("PaySenseLoanDetails_SC")
                            }
                        }
                        (activity as FragCallBackInterface).onFormComplete(32, "Success", loanBreakDownResponse, bundle)
                    }

                    401 -> AppUtils.showAuthFailure(activity, "Your session has been expired.")

                    else -> AlertDialogHelper.showMessageDialog(
                        activity, "Alert", loanBreakDownResponse.getInfo().getMessage(),
                        "Ok"
                    )
                }
            }
        })
    }


    /**
     * Used when the loan-offer request returns a status other than 100 or 401. On OK, it reports
     * -2 to the host, but only if the fragment still has an activity.
     */
    class ApiErrorDialogListener(private val frag:PqPaySenseLoanDetailsFormFrag) : AlertDialogHelper.OkCallback {
        override fun dialogResultOk() {
            if (frag.activity != null) {
                (frag.activity as FragCallBackInterface?)!!.onFormComplete(-2, "success", null, null)
            }
        }
    }

    /**
     * Used when the loan-offer status is 100 but no offer came back. It behaves the same as
     * ApiErrorDialogListener.
     */
    class UnknownErrorDialogListener(private val frag:PqPaySenseLoanDetailsFormFrag) : AlertDialogHelper.OkCallback {
        override fun dialogResultOk() {
            if (frag.activity != null) {
                (frag.activity as FragCallBackInterface?)!!.onFormComplete(-2, "success", null, null)
            }
        }
    }

}
