package unnamed

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.Jackpot.model.TicketDetailsListRes
import com.fenlanix.android.R

/**
 * Rows of a draw summary: each ticket's six numbers ("12-7-33-...") and what it won. Once the
 * result is revealed, numbers that match the winning numbers are highlighted and the others struck
 * through; before that the numbers are shown plainly. Later pages come in through updateList.
 */
class TicketRenderingAdapter(
    private val context: Context,
    tickets: List<TicketDetailsListRes>,
    private val winningNumbers: List<Int>?,
    private val isResultRevealed: Boolean
) : RecyclerView.Adapter<TicketRenderingAdapter.ViewHolder>() {

    private val items = ArrayList(tickets)
    private val highlight by lazy { ContextCompat.getColor(context, R.color.blue_011F5B) }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val amount: AppCompatTextView = view.findViewById(R.id.tvTotalWinAMtFieldBtn)
        val numbers: List<AppCompatTextView> = listOf(
            view.findViewById(R.id.tvWinNumField1), view.findViewById(R.id.tvWinNumField2),
            view.findViewById(R.id.tvWinNumField3), view.findViewById(R.id.tvWinNumField4),
            view.findViewById(R.id.tvWinNumField5), view.findViewById(R.id.tvWinNumField6)
        )
        val defaultColors = numbers.map { it.textColors }
    }

    fun updateList(tickets: List<TicketDetailsListRes>) {
        items.clear()
        items.addAll(tickets)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.top_ticket_layout, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ticket = items[position]
        val values = ticket.Ticketnumber?.trim()?.split("-").orEmpty()
        holder.numbers.forEachIndexed { i, cell ->
            val number = values.getOrNull(i)?.trim()?.toIntOrNull()
            cell.text = number?.let { if (it < 10) "0$it" else it.toString() } ?: ""
            val matched = isResultRevealed && number != null && winningNumbers?.contains(number) == true
            if (matched) cell.setTextColor(highlight) else cell.setTextColor(holder.defaultColors[i])
            cell.paintFlags = if (isResultRevealed && !matched) cell.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            else cell.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
        holder.amount.text = if (isResultRevealed) "\u20B9" + (ticket.Amount ?: 0) else ""
    }

    override fun getItemCount(): Int = items.size
}
