package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.fenlanix.android.digitalGold.models.ILGTransactionHistoryAPIResponse
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Rows of the gold transaction history (vault preview, full history and filtered list): what
 * happened, when, its status, the amount and the gold quantity.
 */
class GoldTransactionAdapter(
    private val context: Context,
    items: List<ILGTransactionHistoryAPIResponse.ILGTransApiData>
) : RecyclerView.Adapter<GoldTransactionAdapter.ViewHolder>() {

    private val items = ArrayList(items)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvTxnTitle)
        val date: TextView = view.findViewById(R.id.tvTxnDate)
        val status: TextView = view.findViewById(R.id.tvTxnStatus)
        val amount: TextView = view.findViewById(R.id.tvTxnAmount)
        val quantity: TextView = view.findViewById(R.id.tvTxnQuantity)
    }

    fun updateItems(newItems: List<ILGTransactionHistoryAPIResponse.ILGTransApiData>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.gold_transaction_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = titleOf(item)
        // createdAt starts with its yyyy-MM-dd date (as the history's date filter reads it), shown as the gift dates are
        holder.date.text = item.createdAt?.let {
            SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(it.take(10))!!)
        } ?: ""
        holder.status.text = item.status ?: ""
        holder.amount.text = "\u20B9 " + (item.totalAmount ?: item.preTaxAmount ?: "0")
        holder.quantity.text = (item.quantity ?: "0") + " gm"
    }

    override fun getItemCount(): Int = items.size

    private fun titleOf(item: ILGTransactionHistoryAPIResponse.ILGTransApiData): String {
        val type = item.type ?: ""
        return when {
            !item.GiftCardType.isNullOrEmpty() -> "Gift " + item.GiftCardType!!.lowercase()
            type.equals("BUY", true) -> "Bought gold"
            type.equals("SELL", true) -> "Sold gold"
            type.isNotEmpty() -> type
            else -> "Transaction"
        }
    }
}
