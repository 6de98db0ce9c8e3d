package unnamed

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R

/**
 * Row of period chips under the gold price chart; the picked chip is bold, and a tap on another
 * one tells the listener.
 */
class FilterAdapter(
    private val context: Context,
    private val filters: List<String>,
    private val listener: OnFilterSelected
) : RecyclerView.Adapter<FilterAdapter.ViewHolder>() {

    private var selected = 0

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.tvTrendFilter)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.trend_filter_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.label.text = filters[position]
        holder.label.setTypeface(null, if (position == selected) Typeface.BOLD else Typeface.NORMAL)
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION && pos != selected) {
                val previous = selected
                selected = pos
                notifyItemChanged(previous)
                notifyItemChanged(pos)
                listener.onFilterSelected(filters[pos])
            }
        }
    }

    override fun getItemCount(): Int = filters.size
}
