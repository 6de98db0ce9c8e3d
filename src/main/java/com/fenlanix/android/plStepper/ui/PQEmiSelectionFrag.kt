/*
 * Lets the user pick one EMI option from a breakdown passed in the fragment arguments, then
 * submits that choice to the backend. onCreate injects dependencies, onViewCreated reads the
 * string arguments and the serialized breakdown, and initialization builds the header, the EMI
 * list, the read-only amount field and the "View Details" button. Selecting a row through the
 * adapter's listener stores it in loanDataModel and changes the button's background. A click opens
 * a confirmation popup whose confirm callback calls submitEmiSelection. That method observes the
 * save result from the view model and then advances the host activity, reports an expired session,
 * or shows the server message.
 */
package com.fenlanix.android.plStepper.ui

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.base.FragCallBackInterface
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.pqJourney.Model.LoanBreakDownData
import com.fenlanix.android.pqJourney.Model.LoanEmiBreakDownResponse
import com.fenlanix.android.views.ExpandableHeightRecyclerView
import com.fenlanix.android.views.FenlaNixProgressBarV2

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection

import java.text.DecimalFormat
import java.util.HashMap

import unnamed.AppUtils
import unnamed.Analytics
import unnamed.ApiKeys
import unnamed.EmiDetailsPopup
import unnamed.EmiListAdapter
import unnamed.LoanDetailsViewModel
import unnamed.Logger2
import unnamed.PrefsUtil
import unnamed.HeaderWidget
import unnamed.PrimaryButton
import unnamed.ViewModelFactory

class PQEmiSelectionFrag : BaseFragment(), EmiListAdapter.Listener, HasAndroidInjector {

    /**
     * Filled by AndroidSupportInjection in onCreate. onViewCreated builds the view model from it,
     * so injection must happen first.
     */
    @javax.inject.Inject
    lateinit var viewModelProvidersFactory: ViewModelFactory

    /**
     * Returned from androidInjector so that components hosted by this fragment can be injected.
     */
    @javax.inject.Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    lateinit var viewViewModel: LoanDetailsViewModel
    /**
     * Each of these five stays null unless its argument key is present with a non-empty value. For
     * example, "loanamt" set to "" leaves loanAmount null.
     */
    var loanAmount: String? = null
    var imgUrl: String? = null
    var nbfcId: String? = null
    var vNbfcId: String? = null
    var qgId: String? = null
    lateinit var rvItem: ExpandableHeightRecyclerView
    lateinit var btCheckAvailOffer: PrimaryButton
    /**
     * Assigned only in onViewCreated. initialization reads its breakdown list, so it must be set
     * before that call.
     */
    lateinit var loanEmiResponse: LoanEmiBreakDownResponse
    /**
     * Uninitialized until the first row is selected. onClick tests isInitialized before reading
     * it.
     */
    lateinit var loanDataModel: LoanBreakDownData
    private var progressBar: FenlaNixProgressBarV2? = null

    @javax.inject.Inject
    lateinit var prefsUtil: PrefsUtil


    override fun getScreenName(): String {
        return "PQEmiSelection"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.p_q_emi_selection_frag, container, false)
    }

    override fun onRequestSuccess(baseResponse: BaseResponse?) {}
    /**
     * requireArguments throws when no arguments were set. The cast of "loanEmiBreakDown" also
     * throws if that entry is missing or of another type.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewViewModel = ViewModelProvider(
            this,
            viewModelProvidersFactory
        )[LoanDetailsViewModel::class.java]
        if (requireArguments().containsKey("loanamt")) {
            if (!TextUtils.isEmpty(requireArguments().getString("loanamt"))) {
                loanAmount = requireArguments().getString("loanamt")
            }
        }
        if (requireArguments().containsKey("imgUrl")) {
            if (!TextUtils.isEmpty(requireArguments().getString("imgUrl"))) {
                imgUrl = requireArguments().getString("imgUrl")
            }
        }
        if (requireArguments().containsKey("nbfcID")) {
            if (!TextUtils.isEmpty(requireArguments().getString("nbfcID"))) {
                nbfcId = requireArguments().getString("nbfcID")
            }
        }
        if (requireArguments().containsKey("qgId")) {
            if (!TextUtils.isEmpty(requireArguments().getString("qgId"))) {
                qgId = requireArguments().getString("qgId")
            }
        }
        if (requireArguments().containsKey("vNbfcId")) {
            if (!TextUtils.isEmpty(requireArguments().getString("vNbfcId"))) {
                vNbfcId = requireArguments().getString("vNbfcId")!!
            }
        }
        loanEmiResponse = requireArguments().getSerializable("loanEmiBreakDown") as LoanEmiBreakDownResponse
        loanEmiResponse?.let {
            Analytics.logEvent("loanEmiBreakDown_FETCH")

        }


        // Runs last so the header, list and amount field see imgUrl, loanAmount and
        // loanEmiResponse already assigned.
        initialization(view)
    }

    override fun initialization(v: View) {
        val llMainLayout: LinearLayout = v.findViewById(R.id.llMainLayout)
        val bottomLayout: LinearLayout = v.findViewById(R.id.bottomLayout)


        HeaderWidget.Builder(llMainLayout)
            .title("EMI Selection")
            .subTitle("Select the EMI option that suits you")
            .imageUrl(imgUrl)
            .build()
        rvItem = v.findViewById(R.id.rvEmiList)

        val emiLayoutManager = LinearLayoutManager(context)
        rvItem.setLayoutManager(emiLayoutManager)
        // Passing this as the listener routes row selections to onItemSelected.
        val adapter =
            EmiListAdapter(requireContext(), loanEmiResponse.data.listEmiBreakdown, this)
        adapter.setLoanAmount(loanAmount)
        rvItem.setAdapter(adapter)
        rvItem.setExpanded(true)
        val txtInputLayout: TextInputLayout = v.findViewById(R.id.txtILloanamt)
        txtInputLayout.setHint("Required Loan Amount")
        // The rupee sign is prefixed, and the parsed loan amount is formatted with the grouping
        // separators this pattern defines.
        val decimalFormat = DecimalFormat("##,##,###")
        val etLoanAmount = v.findViewById<TextInputEditText>(R.id.etLoanAmount)
        etLoanAmount.setText("\u20b9" + decimalFormat.format(AppUtils.parseIntSafeAlt(loanAmount)))
        // The field only displays the amount passed in, so the cursor is hidden.
        etLoanAmount.isCursorVisible = false


        // The button starts with the disabled-style background and is swapped in onItemSelected.
        // The click listener is active from the start, so onClick must handle the case where
        // nothing is selected yet.
        btCheckAvailOffer = PrimaryButton(
            context,
            "View Details"
        )

        btCheckAvailOffer.setAllCaps(false)
        btCheckAvailOffer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        btCheckAvailOffer.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        btCheckAvailOffer.setBackground(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.button_pq_new_diaable
            )
        )
        btCheckAvailOffer.applyStyle()
        bottomLayout.addView(btCheckAvailOffer)
        // This fragment's onClick receives the click; it is the single click handler shown here.
        btCheckAvailOffer.setOnClickListener(this)




    }

    /**
     * Receives the selected data object despite the parameter name. Each call overwrites the
     * earlier selection, so the last row picked is the one submitted.
     */
    override fun onItemSelected(position: LoanBreakDownData) {
        loanDataModel = position

        btCheckAvailOffer.setBackground(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.button_background_new
            )
        )

    }

    override fun onClick(v: View?) {
        // Without this guard, reading the lateinit selection before any row was chosen would
        // throw.
        if (::loanDataModel.isInitialized) {
            Logger2.log("Emi", loanDataModel.emi)
            // Submission happens only through onConfirm. The confirmed object is passed to
            // submitEmiSelection rather than re-reading loanDataModel.
            EmiDetailsPopup(requireContext(), loanDataModel,
                object : EmiDetailsPopup.EmiConfirmListener {
                    override fun onConfirm(emiBreakDownData: LoanBreakDownData) {
                        submitEmiSelection(emiBreakDownData)
                    }

                })

        } else {
            AlertDialogHelper.showMessageDialog(
                context,
                "Alert",
                "Please select offer",
                "OK"
            )
        }
    }

    /**
     * Shows a progress bar, builds the request map from the confirmed option and the stored
     * arguments, and posts it through the view model. The observer dismisses the bar and chooses
     * the outcome.
     */
    private fun submitEmiSelection(emiBreakDownData: LoanBreakDownData) {

        // A new progress bar is created for each submission, and the observer below dismisses it.
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar!!.show()

        val param = HashMap<String, Any?>()
        param[ApiKeys.PQ_LOAN_AMOUNT] = emiBreakDownData.amtRequested
        param[ApiKeys.NBFC_ID] = nbfcId
        param[ApiKeys.PQ_LOAN_TENURE] = emiBreakDownData.tenure
        param[ApiKeys.PQ_ROI_VALUE] = emiBreakDownData.roi
        param[ApiKeys.PQ_LOAN_EMI] = emiBreakDownData.emi
        // The first EMI date is sent only for these three nbfcId values, compared
        // case-sensitively. For example, nbfcId "68" sends emiStartDate, while "12" or a null id
        // sends an empty string.
        if ((!TextUtils.isEmpty(nbfcId) && (nbfcId.equals("50", false) || nbfcId.equals(
                "68",
                false
            ) || nbfcId.equals("78", false)))
        ) {
            param[ApiKeys.PQ_FIRST_EMI_DATE] = emiBreakDownData.emiStartDate
        } else {
            param[ApiKeys.PQ_FIRST_EMI_DATE] = ""
        }
        param[ApiKeys.PAYSENSE_PLAN_ID] = emiBreakDownData.paysensePlanId
        // qgId is put even when null. In contrast, vNbfcId below is left out entirely when it is
        // empty.
        param[ApiKeys.PARAMS_QGID] = qgId
        param[ApiKeys.GUserId] = prefsUtil.getUserId()
        if (!TextUtils.isEmpty(vNbfcId)) {
            param[ApiKeys.PARAMS_VNBFCID] = vNbfcId
        }
        // The fragment is the lifecycle owner, so results arrive only while it is at least
        // started.
        viewViewModel.saveLoanDetails(param as HashMap<String, Any>).observe(
            this,
            Observer<BaseInfo> { baseInfo ->
                progressBar?.dismiss()

                // On status 100 the current arguments are forwarded to the host's onFormComplete.
                // The host must implement FragCallBackInterface or the cast throws; the call is
                // skipped when the fragment is detached.
                if (baseInfo!!.status == 100) {
                    if (activity != null) {
                        (activity as FragCallBackInterface).onFormComplete(
                            25,
                            "success",
                            null,
                            arguments
                        )
                    }
                } else if (baseInfo.status == 401) {
                    // Status 401 goes to the shared session-failure handler instead of a plain
                    // dialog.
                    AppUtils.showAuthFailure(
                        activity,
                        "Your session has been expired."
                    )
                } else {
                    // Any other status shows the server's message text as-is.
                    AlertDialogHelper.showMessageDialog(
                        activity,
                        "Alert",
                        baseInfo.message,
                        "Ok"
                    )
                }
            }
        )
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the injected fields are ready for the base class
        // and the later lifecycle calls.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    companion object
}
