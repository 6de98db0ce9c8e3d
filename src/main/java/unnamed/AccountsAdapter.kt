package unnamed

import android.content.Context
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.HomeRevamp.repo.CrEvaluationLogic
import com.fenlanix.android.NewCR.DataClass.AccountDetails

/**
 * The accounts of a credit factor screen, one row each: lender and account number, and the figure
 * that the factor (adapterType, a CrEvaluationLogic factor) looks at: EMIs paid on time, the share
 * of the card limit used, the age of the account, or its status. A tap reports the account.
 */
class AccountsAdapter(
    private val context: Context,
    private val accounts: ArrayList<AccountDetails>,
    private val adapterType: Int,
    private val listener: ItemClickListener
) : RecyclerView.Adapter<AccountsAdapter.AccountHolder>() {

    interface ItemClickListener {
        fun onItemClick(account: AccountDetails)
    }

    class AccountHolder(val root: LinearLayout) : RecyclerView.ViewHolder(root) {
        val name = TextView(root.context)
        val number = TextView(root.context)
        val figure = TextView(root.context)

        init {
            name.setTypeface(name.typeface, Typeface.BOLD)
            root.addView(name)
            root.addView(number)
            root.addView(figure)
        }
    }

    fun figure(account: AccountDetails): String = when (adapterType) {
        CrEvaluationLogic.getTimely_Payment() ->
            "${account.paidEmiCount} on time, ${account.missedEmiCount} delayed"
        CrEvaluationLogic.getTotal_Utilisation() ->
            if (account.maximumLimit > 0) "${Math.abs(account.currentBalance) * 100 / account.maximumLimit}% of limit used"
            else "Limit not reported"
        CrEvaluationLogic.getOldest_Account() ->
            "${account.ageOfCredit / 12}Y ${account.ageOfCredit % 12}M old"
        else -> if (account.isActive) "Active" else "Closed"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountHolder {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val pad = (12 * context.resources.displayMetrics.density).toInt()
        root.setPadding(pad, pad, pad, pad)
        root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return AccountHolder(root)
    }

    override fun onBindViewHolder(holder: AccountHolder, position: Int) {
        val account = accounts[position]
        holder.name.text = account.accountName
        holder.number.text = account.accountNumber
        holder.figure.text = figure(account)
        holder.root.setOnClickListener { listener.onItemClick(account) }
    }

    override fun getItemCount(): Int = accounts.size
}
