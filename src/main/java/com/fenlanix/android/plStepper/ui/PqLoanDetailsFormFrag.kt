/*
 * Shows the loan offers for the current qGid and lets the user pick one, enter an amount and
 * submit it, with the host activity told when the submission succeeds. onCreate injects
 * dependencies, then onViewCreated builds the view model, reads arguments, builds the views and
 * fetches offers. The adapter reports the chosen offer through onLoanSelected. The button's
 * onClick validates that offer, then either submits at once (nbfcID "74" or "83") or requests a
 * breakdown that opens a dialog, whose confirm button submits. selectedLoan, breakDownResponse,
 * progressBar and breakdownDialog are shared between these steps, and setCVStepperData must be
 * called before the view is created.
 */
package com.fenlanix.android.plStepper.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.creditVidya.model.CVStepperResponse
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.pqJourney.Model.LoanBreakDownResponse
import com.fenlanix.android.pqJourney.Model.LoanDataModel
import com.fenlanix.android.pqJourney.Model.LoanDetailResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import unnamed.ApiKeys
import unnamed.AppUtils
import unnamed.HeaderWidget
import unnamed.LoanViewModel
import unnamed.PqLoanAdapter
import unnamed.PrefsUtil
import unnamed.PrimaryButton
import unnamed.ViewModelFactory
import androidx.core.content.ContextCompat
import dagger.android.support.AndroidSupportInjection
import dagger.android.HasAndroidInjector
import androidx.lifecycle.Observer
import androidx.appcompat.content.res.AppCompatResources
import java.util.ArrayList
import java.util.HashMap

/**
 * Acts as the adapter's Listener through onLoanSelected, and as a HasAndroidInjector that hands
 * out the injected dispatcher.
 */
class PqLoanDetailsFormFrag : BaseFragment(), PqLoanAdapter.Listener, HasAndroidInjector {
    @Inject
    lateinit var dispatchingInjector: DispatchingAndroidInjector<Any>

    /**
     * Supplies getUserGid(), which is sent with every breakdown and submit request.
     */
    @Inject
    lateinit var userSession: PrefsUtil

    /**
     * Nullable, and onViewCreated falls back to the default ViewModelProvider when it was not
     * injected.
     */
    @JvmField
    @Inject
    var viewModelFactory: ViewModelFactory? = null

    private var loanViewModel: LoanViewModel? = null
    /**
     * Holds the value passed to setCVStepperData; its data.qGid and data.loanUniqueId go into
     * every request, so it must be set before onViewCreated runs fetchLoanOffer.
     */
    private var cvStepperResponse: CVStepperResponse? = null
    /**
     * Taken from the "loanamt" argument when it is not empty, and handed to the adapter once
     * offers arrive.
     */
    private var prefilledAmount: String? = null
    /**
     * Taken from the "imgUrl" argument and given to the header, so it must be read before
     * initialization runs.
     */
    private var imageUrl: String? = null

    private lateinit var rvItem: RecyclerView
    private lateinit var btCheckAvailOffer: PrimaryButton
    private var pqLoanAdapter: PqLoanAdapter? = null
    /**
     * Replaced with the server's list on each successful fetch, and never merged with an earlier
     * list.
     */
    private var loanOffers: ArrayList<LoanDataModel?>? = null
    /**
     * Taken from the "nbfcID" argument; "74" and "83" choose the button label and the
     * direct-submit path, and "83" also chooses the list-based breakdown call.
     */
    private var nbfcID: String? = null
    /**
     * Holds the last breakdown dialog built, so that onClick and onConfirmBreakdown can dismiss
     * it.
     */
    private var breakdownDialog: AlertDialog? = null
    /**
     * The offer last reported by the adapter; its isItemSelected, hasError and errorMsg fields are
     * changed here and appear after notifyDataSetChanged.
     */
    private var selectedLoan: LoanDataModel? = null
    /**
     * Recreated before each request and dismissed in that request's callback, so only the newest
     * instance is held.
     */
    private var progressBar: FenlaNixProgressBarV2? = null
    /**
     * Filled by either breakdown fetch and read by showBreakdownDialog and onConfirmBreakdown.
     */
    private var breakDownResponse: LoanBreakDownResponse? = null

    /**
     * Must be called before the view is created, because fetchLoanOffer reads cvStepperResponse
     * with a non-null assertion.
     */
    fun setCVStepperData(cvStepperResponse: CVStepperResponse?) {
        this.cvStepperResponse = cvStepperResponse
    }

    /**
     * Builds the header, the list and the bottom button; it relies on imageUrl and nbfcID having
     * already been read from the arguments.
     */
    override fun initialization(rootView: View) {
        val mainLayout = rootView.findViewById<LinearLayout>(R.id.mainLayout)
        val bottomLayout = rootView.findViewById<LinearLayout>(R.id.bottomLayout)
        val llBottom = bottomLayout


        HeaderWidget.Builder(mainLayout)
            .title("Loan Amount")
            .subTitle("Set the loan amount you require")
            .imageUrl(imageUrl)
            .build()

        rvItem = rootView.findViewById(R.id.rvItem)
        rvItem.setLayoutManager(LinearLayoutManager(context))
        // A null nbfcID compares unequal to both strings through Kotlin's nullable equals, so it
        // gets "View Details".
        if (nbfcID.equals("74") || nbfcID.equals("83")) {
            btCheckAvailOffer = PrimaryButton(context, "Submit")
        } else {
            btCheckAvailOffer = PrimaryButton(context, "View Details")
        }
        btCheckAvailOffer.setAllCaps(false)
        btCheckAvailOffer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        btCheckAvailOffer.setTextColor(ContextCompat.getColor(context!!, R.color.white))

        // Starts with the disabled drawable; setButtonEnabled swaps only the background later.
        btCheckAvailOffer.setBackground(
            AppCompatResources.getDrawable(
                context!!,
                R.drawable.button_pq_new_diaable
            )
        )
        btCheckAvailOffer.applyStyle()
        llBottom.addView(btCheckAvailOffer)

        // The fragment itself handles clicks, so onClick also runs when nothing is selected and
        // shows an alert in that case.
        btCheckAvailOffer.setOnClickListener(this)
    }

    /**
     * Changes only the background drawable and never the view's enabled state, so taps still reach
     * onClick.
     */
    override fun setButtonEnabled(isEnable: Boolean) {
        if (isEnable) {
            btCheckAvailOffer.setBackground(
                AppCompatResources.getDrawable(
                    context!!,
                    R.drawable.button_background_new
                )
            )
        } else {
            btCheckAvailOffer.setBackground(
                AppCompatResources.getDrawable(
                    context!!,
                    R.drawable.button_pq_new_diaable
                )
            )
        }
    }

    /**
     * Checks the selected amount in order (empty, below LowLoanAmt, above HighLoanAmt, not a
     * multiple of 100), and the first failure sets the error. For example, with limits 5000 and
     * 50000 the amount "12350" passes both range checks but fails the last one, since 12350 % 100
     * = 50. Every path with a selection ends in notifyDataSetChanged, so errors and cleared errors
     * are redrawn.
     */
    override fun onClick(v: View) {
        if (selectedLoan != null) {
            if (TextUtils.isEmpty(selectedLoan!!.loanAmt)) {
                selectedLoan!!.hasError = true
                selectedLoan!!.errorMsg = "Please enter loan amount"
            } else if (AppUtils.parseIntSafeAlt(selectedLoan!!.loanAmt) < AppUtils.parseIntSafeAlt(
                    selectedLoan!!.LowLoanAmt
                )
            ) {
                selectedLoan!!.hasError = true
                selectedLoan!!.errorMsg = "Amount should be greater than min amount"
            } else if (AppUtils.parseIntSafeAlt(selectedLoan!!.loanAmt) > AppUtils.parseIntSafeAlt(
                    selectedLoan!!.HighLoanAmt
                )
            ) {
                selectedLoan!!.hasError = true
                selectedLoan!!.errorMsg = "Amount should be less than max amount"
            } else if (AppUtils.parseIntSafeAlt(selectedLoan!!.loanAmt) % 100 != 0) {
                selectedLoan!!.hasError = true
                selectedLoan!!.errorMsg = "Amount should be multiple of 100"
            } else {
                // Clears any earlier error so the redraw at the end removes its message.
                selectedLoan!!.hasError = false
                selectedLoan!!.errorMsg = ""
                // These two ids skip the breakdown dialog and submit straight away.
                if (nbfcID.equals("74") || nbfcID.equals("83")) {
                    val roiArray =
                        selectedLoan!!.Roi.split(".")
                    val roi: String
                    if (roiArray.size > 1) {
                        roi = roiArray[0] + "." + if (roiArray[1].length > 2) roiArray[1].substring(
                            0,
                            2
                        ) else roiArray[1]
                    } else {
                        roi = roiArray[0] + "." + "00"
                    }
                    // No breakdown has been fetched on this path, so the EMI and first-date values
                    // go out as empty strings.
                    val params = hashMapOf<String, Any?>(
                        ApiKeys.PQ_LOAN_AMOUNT to selectedLoan!!.loanAmt,
                        ApiKeys.NBFC_ID to nbfcID,
                        ApiKeys.PQ_LOAN_TENURE to selectedLoan!!.Tenure,
                        ApiKeys.PQ_ROI_VALUE to selectedLoan!!.Roi,
                        ApiKeys.PQ_LOAN_EMI to "",
                        ApiKeys.PQ_FIRST_EMI_DATE to "",
                        ApiKeys.PARAMS_QGID to cvStepperResponse!!.data.qGid,
                        ApiKeys.GUserId to userSession.getUserGid()
                    )

                    // Only id "74" adds the PQ_LDID value taken from the offer's Filler1.
                    if (!TextUtils.isEmpty(nbfcID) && nbfcID.equals("74")) {
                        params[ApiKeys.PQ_LDID] = selectedLoan!!.Filler1
                    }
                    submitLoanApplication(params)
                    // Null-safe: it dismisses a dialog only if one was built earlier.
                    breakdownDialog?.dismiss()
                } else {
                    // The other ids fetch a breakdown first, and submission waits for the dialog's
                    // confirm button.
                    calculateEmi()
                }
            }
            pqLoanAdapter?.notifyDataSetChanged()
        } else {
            AlertDialogHelper.showMessageDialog(
                context!!,
                "Alert",
                "Please select loan amount",
                "OK"
            )
        }
    }

    /**
     * Shows a progress bar and asks for offers tagged "getLoanOffer" for the current qGid. It
     * observes on viewLifecycleOwner, so callbacks stop once the view is destroyed.
     */
    private fun fetchLoanOffer() {
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar?.show()
        val params = hashMapOf<String, String>(
            ApiKeys.PARAMS_QGID to cvStepperResponse!!.data.qGid,
            ApiKeys.TAG to "getLoanOffer"
        )
        loanViewModel!!.loanOffer(params).observe(
            viewLifecycleOwner,
            object : Observer<LoanDetailResponse> {
                override fun onChanged(response: LoanDetailResponse) {
                    progressBar?.dismiss()
                    // Status 100 means success and 401 means the session ended; any other status
                    // shows the server's message. A success with no data or no offer list leaves
                    // the list unchanged.
                    if (response.info.status == 100) {
                        if (response.data != null && response.data.loanOfferDetails != null) {
                            loanOffers = response.data.loanOfferDetails
                            // The adapter gets this fragment as its listener, and the prefilled
                            // amount is set before the adapter is attached to the RecyclerView.
                            pqLoanAdapter = loanOffers?.let { PqLoanAdapter(context!!, it, this@PqLoanDetailsFormFrag) }
                            pqLoanAdapter!!.setPrefilledAmount(prefilledAmount)
                            rvItem.setAdapter(pqLoanAdapter)
                        }
                    } else if (response.info.status == 401) {
                        AppUtils.showAuthFailure(activity, "Your session has been expired.")
                    } else {
                        AlertDialogHelper.showMessageDialog(
                            activity,
                            "Alert",
                            response.info.message,
                            "Ok"
                        )
                    }
                }
            })
    }

    /**
     * Clears the flag on the previous offer before flagging the new one, so at most one offer is
     * marked as selected.
     */
    override fun onLoanSelected(loan: LoanDataModel?) {
        if (selectedLoan != null) selectedLoan!!.isItemSelected =
            false
        selectedLoan = loan
        selectedLoan!!.isItemSelected = true
        pqLoanAdapter?.notifyDataSetChanged()
    }

    /**
     * Nests the loan id, amount, tenure and Roi under PQ_CALCEMI, and sends nbfcID, qGid and the
     * user gid at the top level. The progress bar shown here is dismissed by whichever fetch
     * callback runs.
     */
    fun calculateEmi() {
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar?.show()
        val params = hashMapOf<String, Any?>(
            ApiKeys.PQ_CALCEMI to hashMapOf<String, Any>(
                ApiKeys.PQ_LOANID to cvStepperResponse!!.data.loanUniqueId,
                ApiKeys.PQ_LOAN_AMOUNT to selectedLoan!!.loanAmt,
                ApiKeys.PQ_TENURE to selectedLoan!!.Tenure,
                ApiKeys.PQ_ROI to selectedLoan!!.Roi
            ),
            ApiKeys.NBFC_ID to nbfcID,
            ApiKeys.PARAMS_QGID to cvStepperResponse!!.data.qGid,
            ApiKeys.GUserId to userSession.getUserGid()
        )
        if (nbfcID.equals("83")) {
            fetchEmiBreakdownList(params)
        } else {
            fetchLoanBreakDown(params)
        }
    }

    /**
     * Stores the response as-is and opens the dialog when the status is 100.
     */
    fun fetchLoanBreakDown(params: HashMap<String, Any?>) {
        loanViewModel!!.loanBreakDown(params)
            .observe(
                viewLifecycleOwner,
                object : Observer<LoanBreakDownResponse> {
                    override fun onChanged(response: LoanBreakDownResponse) {
                        progressBar?.dismiss()
                        when (response.info.status) {
                            100 -> {
                                breakDownResponse = response
                                showBreakdownDialog()
                            }

                            401 -> {
                                AppUtils.showAuthFailure(activity, "Your session has been expired.")
                            }

                            else -> {
                                AlertDialogHelper.showMessageDialog(
                                    activity,
                                    "Alert",
                                    response.info.message,
                                    "Ok"
                                )
                            }
                        }
                    }
                })
    }

    /**
     * Calls the same view-model method as fetchLoanBreakDown. Here the data holds
     * listEmiBreakdown, and only its first entry is wrapped in a new LoanBreakDownResponse so that
     * showBreakdownDialog can read data the same way for both calls.
     */
    fun fetchEmiBreakdownList(params: HashMap<String, Any?>) {
        loanViewModel!!.loanBreakDown(params)
            .observe(
                viewLifecycleOwner,
                object : Observer<LoanBreakDownResponse> {
                    override fun onChanged(response: LoanBreakDownResponse) {
                        progressBar?.dismiss()
                        when (response.info.status) {
                            100 -> {
                                // This local shadows the field, so the qualified assignment below
                                // is what stores it.
                                val breakDownResponse = LoanBreakDownResponse()
                                breakDownResponse.data = response.data.listEmiBreakdown[0]
                                response.info = response.info

                                this@PqLoanDetailsFormFrag.breakDownResponse = breakDownResponse
                                showBreakdownDialog()
                            }

                            401 -> {
                                AppUtils.showAuthFailure(activity, "Your session has been expired.")
                            }

                            else -> {
                                AlertDialogHelper.showMessageDialog(
                                    activity,
                                    "Alert",
                                    response.info.message,
                                    "Ok"
                                )
                            }
                        }
                    }
                })
    }

    /**
     * Builds a new dialog from the layout on each call. It reads breakDownResponse and
     * selectedLoan, so both must be set by a selection and a successful breakdown before it runs.
     */
    @SuppressLint("InflateParams")
    fun showBreakdownDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity!!)
        val activityGignDialog =
            LayoutInflater.from(activity).inflate(R.layout.loan_breakdown_dialog, null)
        builder.setView(activityGignDialog)
        builder.setCancelable(true)

        val ivClose: ImageView = activityGignDialog.findViewById(R.id.close)
        val btConfirm: Button = activityGignDialog.findViewById(R.id.btConfirm)
        val tvAmntReq: TvOpenSansSemiBold = activityGignDialog.findViewById(R.id.tvAmntReq)
        val tvProcessFee: TvOpenSansSemiBold =
            activityGignDialog.findViewById(R.id.tvProcessFee)
        val tvFinalLAmont: TvOpenSansSemiBold =
            activityGignDialog.findViewById(R.id.tvFinalLAmont)
        val tvRoi: TvOpenSansSemiBold = activityGignDialog.findViewById(R.id.tvRoi)
        val tvEmiDate: TvOpenSansSemiBold = activityGignDialog.findViewById(R.id.tvEmiDate)
        val tvFirstEmi: TvOpenSansSemiBold = activityGignDialog.findViewById(R.id.tvFirstEmi)
        val tvFirstEmiDate: TvOpenSansSemiBold =
            activityGignDialog.findViewById(R.id.tvFirstEmiDate)
        val tvLastEmi: TvOpenSansSemiBold = activityGignDialog.findViewById(R.id.tvLastEmi)
        // Each amount is parsed to an int, formatted by AppUtils.formatInt and prefixed with the
        // rupee symbol string.
        tvAmntReq.setText(
            java.lang.String.format(
                "%s%s",
                resources.getString(R.string.rupee_symbol),
                AppUtils.formatInt(AppUtils.parseIntSafeAlt(breakDownResponse!!.data.amtRequested))
            )
        )
        tvProcessFee.setText(
            java.lang.String.format(
                "%s%s",
                resources.getString(R.string.rupee_symbol),
                AppUtils.formatInt(
                    AppUtils.parseIntSafeAlt(
                        breakDownResponse!!.data.finalProcessingFee
                    )
                )
            )
        )
        tvFinalLAmont.setText(
            java.lang.String.format(
                "%s%s",
                resources.getString(R.string.rupee_symbol),
                AppUtils.formatInt(
                    AppUtils.parseIntSafeAlt(
                        breakDownResponse!!.data.finalLoanAmount
                    )
                )
            )
        )
        // Show the rate with at most two decimals, "00" when it has none
        val roiArray = selectedLoan!!.Roi.split(".").toTypedArray()
        // The decimals are truncated, not rounded: "12.456" gives "12.45", "12.5" stays "12.5" and
        // "12" becomes "12.00". The format below then appends a percent sign.
        val roiDecimals: String = if (roiArray.size > 1) {
            if (roiArray[1].length > 2) roiArray[1].substring(0, 2) else roiArray[1]
        } else {
            "00"
        }
        tvRoi.text = java.lang.String.format(
            "%s%%",
            roiArray[0] + "." + roiDecimals
        )
        // The start date is split on "/" into three parts, and each later index assumes exactly
        // that shape.
        val monthStartDate = breakDownResponse!!.data.emiStartDate
        val startDateSplit =
            monthStartDate.split("/").toMutableList()
        // Keep the year at index 0 and the day at index 2
        if (startDateSplit.get(2).length >= 4) {
            // A four-character last part means day-first input, so "d/m/yyyy" is swapped into
            // "yyyy/m/d" before padding.
            val day: String = startDateSplit[2]
            startDateSplit[2] = startDateSplit.get(0)
            startDateSplit[0] = day
        }
        // Single-digit day and month parts get a leading zero, so "yyyy/m/d" becomes "yyyy/0m/0d".
        if (startDateSplit.get(2).length == 1) {
            startDateSplit[2] = "0" + startDateSplit.get(2)
        }
        if (startDateSplit.get(1).length == 1) {
            startDateSplit[1] = "0" + startDateSplit.get(1)
        }
        // The padded day is placed in front of the fixed "th of every month" text.
        tvEmiDate.text = java.lang.String.format(
            "%sth of every month",
            java.lang.String.format("%s", startDateSplit.get(2))
        )
        // Rebuilt as day/month/year from the reordered parts.
        tvFirstEmiDate.text = java.lang.String.format(
            "%s/%s/%s",
            startDateSplit[2],
            startDateSplit[1],
            startDateSplit[0]
        )
        // These views become visible only when the value is non-empty and parses above zero;
        // otherwise they keep the visibility set in the layout.
        if (!TextUtils.isEmpty(breakDownResponse!!.data.firstEmi) && AppUtils.parseIntSafeAlt(
                breakDownResponse!!.data.firstEmi
            ) > 0
        ) {
            tvFirstEmi.visibility = View.VISIBLE
            tvFirstEmi.text = breakDownResponse!!.data.firstEmi
        }
        if (!TextUtils.isEmpty(breakDownResponse!!.data.lastEmi) && AppUtils.parseIntSafeAlt(
                breakDownResponse!!.data.lastEmi
            ) > 0
        ) {
            tvLastEmi.visibility = View.VISIBLE
            tvLastEmi.text = breakDownResponse!!.data.lastEmi
        }

        // Close only dismisses the dialog, while confirm submits using the breakdown just shown.
        ivClose.setOnClickListener { view: View -> this.dismissDialog(view) }
        btConfirm.setOnClickListener { view: View -> this.onConfirmBreakdown(view) }
        // Kept in a field so later submit paths can dismiss it.
        breakdownDialog = builder.create()
        breakdownDialog!!.show()
    }

    private fun dismissDialog(view: View) {
        breakdownDialog?.dismiss()
    }

    /**
     * Sends the breakdown's EMI, and its start date with every "/" replaced by "-"; id "74" also
     * adds PQ_LDID. The dialog is dismissed as soon as the request starts, not when its result
     * arrives.
     */
    private fun onConfirmBreakdown(v: View) {
        val params = hashMapOf<String, Any?>(
            ApiKeys.PQ_LOAN_AMOUNT to selectedLoan!!.loanAmt,
            ApiKeys.NBFC_ID to nbfcID,
            ApiKeys.PQ_LOAN_TENURE to selectedLoan!!.Tenure,
            ApiKeys.PQ_ROI_VALUE to selectedLoan!!.Roi,
            ApiKeys.PQ_LOAN_EMI to breakDownResponse!!.data.emi,
            ApiKeys.PQ_FIRST_EMI_DATE to breakDownResponse!!.data.emiStartDate.replace(
                "/".toRegex(),
                "-"
            ), ApiKeys.PARAMS_QGID to cvStepperResponse!!.data.qGid, ApiKeys.GUserId to userSession.getUserGid()
        )

        if (nbfcID.equals("74")) {
            params[ApiKeys.PQ_LDID] = selectedLoan!!.Filler1
        }
        submitLoanApplication(params)
        breakdownDialog?.dismiss()
    }

    /**
     * Observes with the fragment as lifecycle owner. On status 100 the host activity is cast to
     * FormCompleteListener and given 25 and "success", so the host must implement that interface.
     */
    fun submitLoanApplication(params: HashMap<String, Any?>) {
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar?.show()
        loanViewModel!!.submitLoan(params)
            .observe(this, object : Observer<BaseInfo> {
                override fun onChanged(info: BaseInfo) {
                    progressBar?.dismiss()
                    if (info.status == 100) {
                        if (activity != null) (activity as BaseFragment.FormCompleteListener).onFormComplete(
                            25,
                            "success",
                            null
                        )
                    } else if (info.status == 401) {
                        AppUtils.showAuthFailure(activity, "Your session has been expired.")
                    } else {
                        AlertDialogHelper.showMessageDialog(
                            activity,
                            "Alert",
                            info.message,
                            "Ok"
                        )
                    }
                }
            })
    }

    /**
     * Returns the class's simple name as the screen name.
     */
    override fun getScreenName(): String {
        return PqLoanDetailsFormFrag::class.java.simpleName
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingInjector
    }

    /**
     * The order matters: the view model comes first, then the arguments, then initialization
     * (which needs imageUrl and nbfcID), then the fetch (which needs the view model and rvItem).
     * requireArguments throws when no bundle was set, and missing or empty keys leave their fields
     * null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (viewModelFactory != null) loanViewModel = ViewModelProvider(
            this,
            viewModelFactory!!
        ).get(
            LoanViewModel::class.java
        ) else loanViewModel = ViewModelProvider(this).get(
            LoanViewModel::class.java
        )

        if (requireArguments().containsKey("loanamt")) {
            if (!TextUtils.isEmpty(arguments!!.getString("loanamt"))) prefilledAmount =
                arguments!!.getString("loanamt")
        }
        if (requireArguments().containsKey("imgUrl")) {
            if (!TextUtils.isEmpty(arguments!!.getString("imgUrl"))) imageUrl =
                arguments!!.getString("imgUrl")
        }
        if (requireArguments().containsKey("nbfcID")) {
            if (!TextUtils.isEmpty(arguments!!.getString("nbfcID"))) nbfcID =
                arguments!!.getString("nbfcID")
        }

        initialization(view)
        fetchLoanOffer()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the injected fields are ready before any
        // lifecycle code uses them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.pq_loan_details_frag, container, false)
    }

    /**
     * Left empty; this fragment handles its results through the LiveData observers instead.
     */
    override fun onRequestSuccess(response: BaseResponse) {
    }
}
