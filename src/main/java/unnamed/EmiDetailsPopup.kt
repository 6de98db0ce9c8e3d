/*
 * Shows a full-screen dialog that summarises a loan EMI breakdown, and tells an optional listener
 * when the user confirms. Setup runs in a fixed order inside init. addCustomView creates the
 * dialog and inflates its layout. initialization looks up the views and wires the confirm button.
 * bindValues writes the formatted LoanBreakDownData fields into those views, and then the dialog
 * is shown. Confirming hands the same breakdown object back to the listener and dismisses the
 * dialog.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import com.fenlanix.android.R
import com.fenlanix.android.components.TVRobotoMediam
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.pqJourney.Model.LoanBreakDownData
import java.text.DecimalFormat

class EmiDetailsPopup(mContext: Context, emiBreakDownData:LoanBreakDownData,listener : EmiConfirmListener?): BaseWidget(){

    /**
     * Created once in addCustomView. initialization and bindValues both read it, so it must exist
     * before either runs.
     */
    lateinit var dialog: Dialog

    val breakDownData:LoanBreakDownData = emiBreakDownData
    lateinit var loanAmtText:TvOpenSansSemiBold
    lateinit var emiText:TvOpenSansSemiBold
    lateinit var emiTenureText:TvOpenSansSemiBold
    lateinit var processingFeeText:TvOpenSansSemiBold
    lateinit var finalLoanAmtText:TvOpenSansSemiBold
    lateinit var roiText:TvOpenSansSemiBold
    lateinit var finalAmtTransferText:TvOpenSansSemiBold
    lateinit var finalAmtTransferLayout:RelativeLayout
    lateinit var finalAmtTransferIcon:View
    lateinit var confirmButton: TVRobotoMediam
    var context = mContext
    var listener:EmiConfirmListener? = listener
    /**
     * java.text.DecimalFormat uses only the last grouping interval, so this pattern groups by
     * threes: 1234567 becomes "1,234,567".
     */
    var amountFormat = DecimalFormat("##,##,###")

    init {
        screename = "emiDetailPopup"
        // Null is passed because the dialog inflates its own layout rather than attaching to a
        // parent.
        addCustomView(null)
        initialization(null)
        bindValues()
        // Keeps the keyboard hidden when the popup opens, since it has no input fields.
        if(dialog.window!=null) {
            dialog.window!!.setSoftInputMode(
                     WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                )

        }
            // Shown last so every value is already bound when the dialog appears.
            dialog.show()

    }
    /**
     * The clicked view is ignored. With a null listener this only dismisses.
     */
    private fun onConfirmClicked(view:View){
        listener?.onConfirm(breakDownData)
        dialog.dismiss()
    }

    override fun addCustomView(group: ViewGroup?) {
        // The guard makes repeat calls reuse the existing dialog instead of building a second one.
        if (!::dialog.isInitialized) {
            dialog = Dialog(context, R.style.DialogThemeBankSearch)
            dialog.window?.apply {
                setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_FULLSCREEN,
                     WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_FULLSCREEN)
                attributes.windowAnimations = R.style.DialogAnimationUp
            }
            dialog.setContentView(R.layout.pq_loan_emi_details_popup)
            // An outside tap dismisses the dialog without notifying the listener.
            dialog.setCanceledOnTouchOutside(true)
        }

    }
    fun bindValues(){
        // Each amount goes through AppUtils.parseIntSafeAlt, then the grouping format, and gets a
        // rupee-sign prefix.
        loanAmtText.text = "\u20B9 "+amountFormat.format(AppUtils.parseIntSafeAlt(breakDownData.amtRequested))
        emiText.text = "\u20B9 "+amountFormat.format(AppUtils.parseIntSafeAlt(breakDownData.emi))+"/month"
        // Tenure is appended as given, with no parsing or formatting.
        emiTenureText.text = breakDownData.tenure+" months"
        processingFeeText.text = "\u20B9 "+amountFormat.format(AppUtils.parseIntSafeAlt(breakDownData.finalProcessingFee))
        finalLoanAmtText.text = "\u20B9 "+amountFormat.format(AppUtils.parseIntSafeAlt(breakDownData.finalLoanAmount))
        // The rate is split on a literal dot, and its fraction is forced to two digits: "10.5"
        // gives "10.50%", "10.567" gives "10.56%" (cut off, not rounded), and "12" gives "12.00%".
        var roiSplits = breakDownData.roi.split(Regex("[.]"))
        var roi:String
        // Stays "00" when there is no dot or when the fraction is empty, as in "10.".
        var roiDecimal ="00"
        when{
            (roiSplits.size>1) -> {

                when{
                   (roiSplits[1].length==1)-> roiDecimal = roiSplits[1]+"0"

                    (roiSplits[1].length==2)-> roiDecimal = roiSplits[1]
                    (roiSplits[1].length>2)->  roiDecimal = roiSplits[1].substring(0,2)
                }
            }

        }
        roi = roiSplits[0]+"."+roiDecimal+"%"

        roiText.text = roi
        // Built before the emptiness check, but used only when the field has content.
        var finalAmtTransfer = "\u20B9 "+amountFormat.format(AppUtils.parseIntSafeAlt(breakDownData.finalTransferAmt))

        // An empty or null transfer amount hides both the row and its icon.
        if(!TextUtils.isEmpty(breakDownData.finalTransferAmt)){
            finalAmtTransferText.text = finalAmtTransfer
        }else{
            finalAmtTransferLayout.visibility = View.GONE
            finalAmtTransferIcon.visibility = View.GONE
        }

    }

    /**
     * The popup takes no input, so it reports an empty value and always passes isValid.
     */
    override fun getValue(): String {
        return ""
    }

    /**
     * The view argument is ignored. All lookups go through dialog, so addCustomView must run
     * first.
     */
    override fun initialization(view: View?) {
         loanAmtText = dialog.findViewById(R.id.tvRequiredLoanAmt)
        emiText = dialog.findViewById(R.id.tvEmi)
        emiTenureText = dialog.findViewById(R.id.tvEmiTenure)
        processingFeeText = dialog.findViewById(R.id.tvProcessingFee)
        finalLoanAmtText = dialog.findViewById(R.id.tvFinalLoanAmt)
        roiText =  dialog.findViewById(R.id.tvRoi)
        finalAmtTransferText = dialog.findViewById(R.id.tvFinaAmtTransfer)
        finalAmtTransferLayout = dialog.findViewById(R.id.rlFinaAmtTransfer)
        finalAmtTransferIcon = dialog.findViewById(R.id.ivFinaAmtTransfer)
        confirmButton = dialog.findViewById(R.id.tvEmiConfirm)

        confirmButton.setOnClickListener(View.OnClickListener { v -> onConfirmClicked(v) })

    }

    override fun isValid(): Boolean {
        return true
    }

    override fun setViewError(view: View?, errorMsg: String) {

    }

    override fun unsetViewError(view: View?) {

    }

    /**
     * Receives the breakdown that was displayed when the user confirms.
     */
    interface EmiConfirmListener {
        fun onConfirm(loanBreakDownData: LoanBreakDownData)
    }
}
