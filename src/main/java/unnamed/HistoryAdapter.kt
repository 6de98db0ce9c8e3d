package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R

/** Past offer searches; a tap hands the search text back. */
class HistoryAdapter(
    private val listener: HistoryItemListener,
    private val items: List<String>
) : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

    interface HistoryItemListener {
        fun onHistoryItemClick(historyItem: String)
    }

    class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.tvHistoryItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        return HistoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mtuzo_history_item, parent, false))
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        val item = items[position]
        holder.text.text = item
        holder.itemView.setOnClickListener { listener.onHistoryItemClick(item) }
    }

    override fun getItemCount(): Int = items.size
}
