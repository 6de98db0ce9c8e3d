package unnamed

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.fenlanix.android.pqJourney.Model.LoanDataModel

/**
 * The lender's loan offers on the stepper's loan amount page: per offer its tenure, rate,
 * processing fee and amount range, and the amount the user asks for. Tapping an offer selects it;
 * the amount typed goes into the offer's loanAmt, which the screen checks on submit (hasError and
 * errorMsg are shown under the amount).
 */
class PqLoanAdapter(
    private val context: Context,
    private val offers: ArrayList<LoanDataModel?>,
    private val listener: Listener
) : RecyclerView.Adapter<PqLoanAdapter.Holder>() {

    interface Listener {
        fun onLoanSelected(loan: LoanDataModel?)
        fun setButtonEnabled(isEnable: Boolean)
    }

    /** The amount the user asked for earlier; offers without an amount start with it. */
    fun setPrefilledAmount(amount: String?) {
        if (amount.isNullOrEmpty()) return
        for (offer in offers) {
            if (offer != null && offer.loanAmt.isNullOrEmpty()) offer.loanAmt = amount
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.pq_loan_item, parent, false))

    override fun getItemCount(): Int = offers.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val offer = offers[position] ?: return
        holder.bound = null
        holder.tvTenure.text = offer.Tenure + " Months"
        holder.tvRoi.text = offer.Roi + "%"
        holder.tvProcFee.text = offer.ProcFee
        holder.tvAmountRange.text = offer.LowLoanAmt + " - " + offer.HighLoanAmt
        holder.etLoanAmount.setText(offer.loanAmt)
        holder.tvError.text = if (offer.hasError) offer.errorMsg else ""
        holder.tvError.visibility = if (offer.hasError) View.VISIBLE else View.GONE
        holder.itemView.isSelected = offer.isItemSelected
        holder.bound = offer
        holder.itemView.setOnClickListener {
            if (!offer.isItemSelected) {
                listener.onLoanSelected(offer)
                listener.setButtonEnabled(true)
            }
        }
        holder.etLoanAmount.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && !offer.isItemSelected) {
                listener.onLoanSelected(offer)
                listener.setButtonEnabled(true)
            }
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTenure: TextView = view.findViewById(R.id.tvTenure)
        val tvRoi: TextView = view.findViewById(R.id.tvRoi)
        val tvProcFee: TextView = view.findViewById(R.id.tvProcFee)
        val tvAmountRange: TextView = view.findViewById(R.id.tvAmountRange)
        val tvError: TextView = view.findViewById(R.id.tvError)
        val etLoanAmount: EditText = view.findViewById(R.id.etLoanAmount)

        /** The offer shown now; the amount typed is written into it. */
        var bound: LoanDataModel? = null

        init {
            etLoanAmount.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    bound?.loanAmt = s.toString().replace(",", "").trim()
                }
            })
        }
    }
}
