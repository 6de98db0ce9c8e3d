/*
 * Shows a pre-qualified loan offer and lets the user choose an amount with a seek bar or a text
 * field, then works out the monthly instalment and submits the choice. When the view is created,
 * it reads the bundle arguments, binds the views and requests offers keyed by the qGid from the
 * response passed to setCVStepperData, so that setter must be called first. The first offer in the
 * reply sets the minimum and maximum amounts, the tenure, the rate and the fee. After that, the
 * seek bar and the text field keep each other in step, and every change ends in calculate. A click
 * runs isValid and, if it passes, submitForm posts the values read back from the displayed texts.
 */
package com.fenlanix.android.plStepper.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.creditVidya.model.CVStepperResponse
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.pqJourney.Model.LoanDataModel
import com.fenlanix.android.pqJourney.Model.LoanDetailResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import java.text.DecimalFormat
import javax.inject.Inject
import kotlin.math.pow
import unnamed.ApiKeys
import unnamed.AppUtils
import unnamed.LoanViewModel
import unnamed.PrefsUtil
import unnamed.HeaderWidget
import unnamed.ViewModelFactory
import dagger.android.support.AndroidSupportInjection
import dagger.android.HasAndroidInjector

/**
 * Acts as the seek bar listener and, through onClick, handles clicks on the proceed view.
 */
class PqLoanSelectionFormFrag : BaseFragment(), HasAndroidInjector, SeekBar.OnSeekBarChangeListener {

    /**
     * These defaults hold until setData replaces them with the offer's LowLoanAmt and HighLoanAmt;
     * the seek bar range and the isValid bounds both read them.
     */
    private var minLoanAmount = 0
    private var maxLoanAmount = 1000000
    private lateinit var seekBar: SeekBar
    private lateinit var etLoanAmount: TextInputEditText
    lateinit var tvFinalEmi: TvOpenSansSemiBold
    lateinit var tvROI: TvOpenSansSemiBold
    lateinit var tvTenure: TvOpenSansSemiBold
    lateinit var tvMinLoanAmt: TvOpenSansSemiBold
    lateinit var tvMaxLoanAmt: TvOpenSansSemiBold
    lateinit var tvPf: TvOpenSansSemiBold
    lateinit var tvProceed: TvOpenSansSemiBold
    private var progressDialog: FenlaNixProgressBarV2? = null
    /**
     * Only index 0 is ever read. It stays null until a successful offer response, so setData,
     * calculate and submitForm must not run before then.
     */
    private var loanDataList: ArrayList<LoanDataModel>? = null
    private lateinit var txtILloanamt: TextInputLayout
    /**
     * Set in initialization and used only to format the EMI text.
     */
    private var amountFormat: DecimalFormat? = null
    /**
     * Must be set through setCVStepperData before onViewCreated, because fetchLoanOffer and
     * submitForm dereference it with !!.
     */
    private var cvStepperResponse: CVStepperResponse? = null

    /**
     * Filled by AndroidSupportInjection in onCreate; androidInjector returns it with !!, so it
     * throws if injection has not run.
     */
    @JvmField
    @Inject
    var injector: DispatchingAndroidInjector<Any>? = null

    @JvmField
    @Inject
    var userSession: PrefsUtil? = null

    @JvmField
    @Inject
    var dataHelper: ViewModelFactory? = null
    private var loanViewModel: LoanViewModel? = null
    private var nbfcId: String? = null
    private var loanAmount: String? = null
    private var imgUrl: String? = null

    /**
     * Moves the cursor to the end of the amount text when a drag begins.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        etLoanAmount.setSelection(etLoanAmount.text.toString().length)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the @Inject fields are filled before any later
        // lifecycle step reads them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.pq_loan_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loanViewModel = ViewModelProvider(this).get(LoanViewModel::class.java)
        // Each argument is copied only when it is present and non-empty, so a missing or blank
        // value leaves the field null.
        if (requireArguments()
                .containsKey("loanamt") && !TextUtils.isEmpty(
                requireArguments().getString("loanamt")
            )
        ) {
            loanAmount = requireArguments().getString("loanamt")
        }
        if (requireArguments()
                .containsKey("imgUrl") && !TextUtils.isEmpty(
                requireArguments().getString("imgUrl")
            )
        ) {
            imgUrl = requireArguments().getString("imgUrl")
        }
        if (requireArguments()
                .containsKey("nbfcID") && !TextUtils.isEmpty(
                requireArguments().getString("nbfcID")
            )
        ) {
            nbfcId = requireArguments().getString("nbfcID")
        }
        // Views must be bound before fetchLoanOffer, whose callback writes into them through
        // setData.
        initialization(view)
        fetchLoanOffer()
    }

    fun setCVStepperData(response: CVStepperResponse?) {
        cvStepperResponse = response
    }

    private fun fetchLoanOffer() {
        progressDialog = FenlaNixProgressBarV2(activity, false)
        progressDialog!!.show()
        val hashMap = HashMap<String, String>()
        // Throws if setCVStepperData was not given a response with data.
        hashMap[ApiKeys.PARAMS_QGID] = cvStepperResponse!!.data.qGid
        hashMap[ApiKeys.TAG] = "getLoanOffer"
        // Observing with the view lifecycle owner stops delivery once the view is destroyed.
        loanViewModel!!.getLoanOffer(hashMap).observe(
            viewLifecycleOwner
        ) { loanDetailResponse: LoanDetailResponse ->
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
            // Status 100 with a non-empty offer list fills the form. Status 100 with no offers
            // leaves the defaults and shows nothing. Status 401 ends the session, and any other
            // status shows the server message.
            if (loanDetailResponse.info.status == 100) {
                if (loanDetailResponse.data != null) {
                    if (!loanDetailResponse.data.loanOfferDetails.isNullOrEmpty()) {
                        loanDataList = loanDetailResponse.data.loanOfferDetails
                        setData()
                    }
                }
            } else if (loanDetailResponse.info.status == 401) {
                AppUtils.showAuthFailure(activity, "Your session has been expired.")
            } else {
                AlertDialogHelper.showMessageDialog(
                    activity,
                    "Alert",
                    loanDetailResponse.info.message,
                    "Ok"
                )
            }
        }
    }

    fun setData() {
        // Each value is applied only when it is non-empty, so a blank bound keeps the previous
        // one.
        if (!TextUtils.isEmpty(loanDataList!![0].HighLoanAmt)) {
            val maxLoanAmountStr = loanDataList!![0].HighLoanAmt
            val maxLoanAmount = AppUtils.parseIntSafe(maxLoanAmountStr)
            val maxLoanAmountStr1 =
                getString(R.string.rupee_symbol) + " " + AppUtils.formatInt(maxLoanAmount)
            this.maxLoanAmount = maxLoanAmount
            tvMaxLoanAmt.text = maxLoanAmountStr1
        }
        if (!TextUtils.isEmpty(loanDataList!![0].LowLoanAmt)) {
            val minLoanAmountStr = loanDataList!![0].LowLoanAmt
            val minLoanAmount = AppUtils.parseIntSafe(minLoanAmountStr)
            val minLoanAmountStr1 =
                getString(R.string.rupee_symbol) + " " + AppUtils.formatInt(minLoanAmount)
            this.minLoanAmount = minLoanAmount
            tvMinLoanAmt.text = minLoanAmountStr1
        }
        if (!TextUtils.isEmpty(loanDataList!![0].Tenure)) {
            val tenure = loanDataList!![0].Tenure + " Months"
            tvTenure.text = tenure
        }
        // One seek bar step is 10000, so the maximum is the number of steps between the bounds;
        // bounds of 50000 and 500000 give 45.
        seekBar.max = (maxLoanAmount - minLoanAmount) / 10000
        seekBar.progress = 0
        seekBar.incrementProgressBy(10000)
        etLoanAmount.requestFocus()
        etLoanAmount.isFocusable = true
        // Setting the text fires the TextWatcher. It moves the seek bar to match the maximum
        // amount and calls calculate, using the tenure already shown.
        etLoanAmount.setText(getString(R.string.rupee_symbol) + " " + AppUtils.formatInt(maxLoanAmount))

        // These lines show the below-threshold rate and fee; the calculate call at the end then
        // replaces both with the tier that fits the current amount.
        if (!TextUtils.isEmpty(loanDataList!![0].Filler2)) {
            var ROI = loanDataList!![0].Filler2
            ROI = formatRoi(ROI) + " %"
            tvROI.text = ROI
        }
        if (!TextUtils.isEmpty(loanDataList!![0].Filler1)) {
            val pf = loanDataList!![0].Filler1 + " %"
            tvPf.text = pf
        }
        calculate()
    }

    // Removes commas and all whitespace, then trims the result
    private fun replacestr(str: String): String {
        var startFound = false
        val withoutCommas = str.replace(",", "")
        val pattern = "\\s+"
        val cleaned = Regex(pattern).replace(withoutCommas, "")
        // The loop strips, from both ends, any character at or below the space code, which covers
        // control characters the regex leaves behind. The start and end indices close in until
        // both point at a printable character, and an all-blank string yields an empty result.
        var end = cleaned.length - 1
        var start = 0
        while (start <= end) {
            val isSpace = cleaned[if (startFound) end else start].compareTo(' ') <= 0
            if (!startFound) {
                if (!isSpace) {
                    startFound = true
                } else {
                    start += 1
                }
            } else if (!isSpace) {
                break
            } else {
                end -= 1
            }
        }
        return cleaned.subSequence(start, end + 1).toString()
    }

    fun submitForm() {
        val map = HashMap<String, Any?>()
        // Amount, EMI, rate and fee are read back from the displayed texts with the symbol, commas
        // and percent signs stripped, so the server gets what the user sees.
        var estimatedamount = etLoanAmount.text.toString().replace(getString(R.string.rupee_symbol), "").replace(",", "").trim()
        map[ApiKeys.PQ_LOAN_AMOUNT] = estimatedamount
        map[ApiKeys.NBFC_ID] = nbfcId
        map[ApiKeys.PQ_LOAN_TENURE] = loanDataList!![0].Tenure
        map[ApiKeys.PQ_ROI_VALUE] = tvROI.text.toString().replace("%", "").trim()
        map[ApiKeys.PQ_LOAN_EMI] = tvFinalEmi.text.toString().replace(getString(R.string.rupee_symbol), "").replace(",", "").trim()
        // The first EMI date is always sent empty.
        map[ApiKeys.PQ_FIRST_EMI_DATE] = ""
        map[ApiKeys.PARAMS_QGID] = cvStepperResponse!!.data.qGid
        map[ApiKeys.GUserId] = userSession!!.userGid
        map["pf"] = tvPf.text.toString().replace("%", "").replace(",", "").trim()
        progressDialog = FenlaNixProgressBarV2(activity, false)
        progressDialog!!.show()
        loanViewModel!!.saveLoanSelection(map).observe(
            this
        ) { info: BaseInfo ->
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
            if (info.status == 100) {
                // The cast throws ClassCastException unless the host activity implements
                // FormCompleteListener; 25 and "success" are passed on unchanged.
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
    }

    override fun initialization(rootView: View) {
        // DecimalFormat uses only the last grouping interval, so this pattern groups by three:
        // 888500 formats as 888,500.
        amountFormat = DecimalFormat("##,##,###")
        HeaderWidget.Builder(rootView.findViewById<LinearLayout>(R.id.mainLayout))
            .title("Loan Amount")
            .subTitle("Set the loan amount you require")
            .imageUrl(imgUrl)
            .build()
        seekBar = rootView.findViewById(R.id.seekBar)
        etLoanAmount = rootView.findViewById(R.id.etLoanAmount)
        tvFinalEmi = rootView.findViewById(R.id.tvFinalEmi)
        tvROI = rootView.findViewById(R.id.tvROI)
        tvTenure = rootView.findViewById(R.id.tvTenure)
        tvMaxLoanAmt = rootView.findViewById(R.id.tvMaxLoanAmt)
        tvMinLoanAmt = rootView.findViewById(R.id.tvMinLoanAmt)
        tvPf = rootView.findViewById(R.id.tvPf)
        tvProceed = rootView.findViewById(R.id.tvProceed)
        txtILloanamt = rootView.findViewById(R.id.txtILloanamt)
        seekBar.setOnSeekBarChangeListener(this)
        // Clicks on the proceed view arrive in onClick, which validates before submitting.
        tvProceed.setOnClickListener(this)
        etLoanAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Detaching before setText stops the reformat from re-entering this watcher; the
                // watcher is reattached at the end.
                etLoanAmount.removeTextChangedListener(this)
                val amt = s.toString().replace(getString(R.string.rupee_symbol), "").replace(",", "").replace(" ", "").trim()
                // Progress is the offset from the minimum in 10000 steps, so 250000 with a minimum
                // of 50000 gives 20. A change made in code reaches onProgressChanged with fromUser
                // false and so does not rewrite the text.
                seekBar.progress = (AppUtils.parseIntSafeAlt(amt) - minLoanAmount) / 10000
                val amountwithrs =
                    getString(R.string.rupee_symbol) + " " + AppUtils.formatInt(AppUtils.parseIntSafeAlt(amt))
                etLoanAmount.setText(amountwithrs)
                etLoanAmount.setSelection(etLoanAmount.text.toString().length)
                calculate()
                etLoanAmount.addTextChangedListener(this)
            }
        })
    }

    /**
     * Keeps at most two decimal digits by cutting, not rounding: "10.567" becomes "10.56", "10.5"
     * stays "10.5", and "10" becomes "10.00".
     */
    fun formatRoi(roi: String): String {
        val split = roi.split(".")
        var r = "00"
        if (split.size > 1 && split[1].length > 2) {
            r = split[1].substring(0, 2)
        } else if (split.size > 1)
            r = split[1]
        return "${split[0]}." + r
    }


    /**
     * validate input fields
     */
    override fun isValid(): Boolean {
        // Checks run in this order: empty, above the maximum, below the minimum, not a multiple of
        // 10000. The first failure marks the field and returns false. The multiple test uses the
        // whole amount, not its offset from the minimum.
        val amount = etLoanAmount.text.toString().replace(getString(R.string.rupee_symbol), "").replace(",", "").trim()
        if (TextUtils.isEmpty(amount)) {
            showFieldError(txtILloanamt, etLoanAmount, "Please enter loan amount")
            txtILloanamt.isFocusable = true
            return false
        } else if (AppUtils.parseIntSafeAlt(amount) > maxLoanAmount) {
            showFieldError(txtILloanamt, etLoanAmount, "Amount should be less than max amount")
            txtILloanamt.isFocusable = true
            return false
        } else if (AppUtils.parseIntSafeAlt(amount) < minLoanAmount) {
            showFieldError(txtILloanamt, etLoanAmount, "Amount should be greater than min amount")
            txtILloanamt.isFocusable = true
            return false
        } else if (AppUtils.parseIntSafeAlt(amount) % 10000 != 0) {
            showFieldError(txtILloanamt, etLoanAmount, "Amount should be multiple of 10000")
            txtILloanamt.isFocusable = true
            return false
        }
        return true
    }

    fun showFieldError(
        textInputLayout: TextInputLayout,
        textInputEditText: EditText,
        errorMsg: String
    ) {
        // Turning on error mode before setting the text makes the layout show the message under
        // the field.
        textInputLayout.isErrorEnabled = true
        textInputLayout.error = errorMsg
        textInputEditText.requestFocus(textInputEditText.length())
    }

    override fun getScreenName(): String {
        return "PqLoanSelectionFormFrag"
    }

    fun calculate() {
        // The amount loses its commas and rupee symbol so it parses as a plain integer.
        val amount = etLoanAmount.text.toString().replace(",", "").replace(getString(R.string.rupee_symbol), "").trim()

        //If loan amount >= 5 lakhs : ROI = loanDataList[0].Roi
        //If loan amount < 5 lakhs : ROI = loanDataList[0].Filler2
        if (AppUtils.parseIntSafeAlt(amount) >= 500000) {
            // The fee follows the same tier as the rate: ProcFee at or above the threshold and
            // Filler1 below it.
            tvROI.text = formatRoi(loanDataList!![0].Roi) + " %"
            tvPf.text = loanDataList!![0].ProcFee + " %"
        } else if (AppUtils.parseIntSafeAlt(amount) < 500000) {
            tvROI.text = formatRoi(loanDataList!![0].Filler2) + " %"
            tvPf.text = loanDataList!![0].Filler1 + " %"
        }

        //I= p * r *((1+ r) ** n)) / ( ((1+ r) ** n)-1)

        val p: Float = AppUtils.parseIntSafe(replacestr(amount)).toFloat()
        // Rate and tenure are read back from the texts, so setData must have filled tvTenure
        // before the first call.
        val r: kotlin.Float =
            AppUtils.parseFloatSafe(tvROI.text.toString().replace("%", "").trim()).toFloat()
        val n: kotlin.Float =
            AppUtils.parseIntSafe(tvTenure.text.toString().replace("Months", "")).toFloat()

        // Worked example: p is 100000, the annual rate is 12 and n is 12. Then r1 is 0.01, dvdnt
        // is about 1.126825, the numerator is about 1126.83 and the divider is about 0.126825. The
        // EMI comes to about 8884.88 and is shown as 8885.
        val p1 = calPric(p)
        val r1 = calInt(r)


        val dvdnt = calDvdnt(r1, n)
        val finalDvdnt = calFinalDvdnt(p1, r1, dvdnt)
        // At a zero rate dvdnt is 1, so both the numerator and the divider are 0. The EMI is then
        // NaN, which math turns into 0.
        val divider = calDivider(dvdnt)
        val emi = divide(finalDvdnt, divider)
        tvFinalEmi.text = getString(R.string.symbol_rupee) + " " + amountFormat!!.format(math(emi).toLong())
    }


    fun calDivider(n1: Float): Float {
        return n1 - 1
    }

    fun calDvdnt(r1: Float, n: Float): Float {
        return (1 + r1.toDouble()).pow(n.toDouble()).toFloat()
    }
    /**
     * Numerator of the EMI formula: principal times monthly rate times the growth factor.
     */
    fun calFinalDvdnt(p1: Float, r1: Float, dvdnt: Float): Float {
        return (p1 * r1 * dvdnt)
    }

    fun calPric(p: Float): Float {
        return p
    }

    /**
     * Turns an annual percentage into a monthly fraction: 12 becomes 0.01.
     */
    fun calInt(r: Float): Float {
        return ((r / 12) / 100)
    }

    fun divide(n1: Float, n2: Float): Float {
        return n1 / n2
    }

    /**
     * Rounds to the nearest whole number, except that an exact .5 goes down. For 8884.88, adding
     * 0.5 gives 8885.38; its fraction is non-zero, so 8885 is returned. For 8884.5 the sum is
     * 8885.0 with zero fraction, so the truncated 8884 is returned. NaN fails the zero test, and
     * its Int conversion gives 0.
     */
    fun math(emi: Float): Int {
        val emival = emi + 0.5f
        val sub = emival.toInt()
        var finalEmi = 0
        if ((emival - sub) % 2 == 0f) {
            finalEmi = emi.toInt()
        } else {
            finalEmi = sub
        }
        return finalEmi
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only drags by the user rewrite the text.
        if (fromUser) {
            // The amount is the minimum plus 10000 per step, so step 20 from 50000 gives 250000.
            val amountValue = minLoanAmount.toDouble() + progress * 10000
            val amount = getString(R.string.rupee_symbol) + " " + AppUtils.formatFloat(amountValue.toFloat())
            // setText also fires the TextWatcher, which reformats the text and calls calculate
            // before the call below runs it again.
            etLoanAmount.setText(amount)
            etLoanAmount.setSelection(etLoanAmount.text.toString().length)
            calculate()
        }
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return injector!!
    }

    override fun onClick(v: View?) {
        // Nothing is submitted while any isValid check fails; the field error stays visible
        // instead.
        if (isValid()) {
            submitForm()
        }
    }
}
