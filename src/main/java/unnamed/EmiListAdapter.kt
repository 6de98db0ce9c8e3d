package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.fenlanix.android.pqJourney.Model.LoanBreakDownData

/**
 * The EMI plans offered for the requested amount, one row each (EMI, tenure, rate). Tapping a row
 * selects it, clears the earlier selection and tells the listener.
 */
class EmiListAdapter(
    private val context: Context,
    private val plans: ArrayList<LoanBreakDownData>?,
    private val listener: Listener
) : RecyclerView.Adapter<EmiListAdapter.EmiHolder>() {

    interface Listener {
        fun onItemSelected(position: LoanBreakDownData)
    }

    private var loanAmount: String? = null
    private var selected = RecyclerView.NO_POSITION

    /** The amount the plans are for; a plan without its own requested amount shows this one. */
    fun setLoanAmount(loanAmount: String?) {
        this.loanAmount = loanAmount
        notifyDataSetChanged()
    }

    class EmiHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rbSelect: RadioButton = view.findViewById(R.id.rbEmiSelect)
        val tvEmi: TextView = view.findViewById(R.id.tvEmiAmount)
        val tvTenure: TextView = view.findViewById(R.id.tvEmiTenure)
        val tvRoi: TextView = view.findViewById(R.id.tvEmiRoi)
        val tvAmount: TextView = view.findViewById(R.id.tvEmiLoanAmount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmiHolder =
        EmiHolder(LayoutInflater.from(context).inflate(R.layout.emi_list_item, parent, false))

    override fun onBindViewHolder(holder: EmiHolder, position: Int) {
        val plan = plans!![position]
        holder.tvEmi.text = "\u20b9" + AppUtils.formatAmount(plan.emi)
        holder.tvTenure.text = "${plan.tenure} Months"
        holder.tvRoi.text = "${plan.roi} %"
        holder.tvAmount.text = "\u20b9" + AppUtils.formatAmount(plan.amtRequested ?: loanAmount)
        holder.rbSelect.isChecked = position == selected
        val select = View.OnClickListener {
            val previous = selected
            selected = holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: return@OnClickListener
            if (previous != RecyclerView.NO_POSITION) notifyItemChanged(previous)
            notifyItemChanged(selected)
            listener.onItemSelected(plans[selected])
        }
        holder.itemView.setOnClickListener(select)
        holder.rbSelect.setOnClickListener(select)
    }

    override fun getItemCount(): Int = plans?.size ?: 0
}
