package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R

/**
 * Selectable options of a filter: in a filter sheet (banks, fees, categories, card networks) a tap
 * toggles an option and selectedViews gives the holders of the selected options, whose labels the
 * sheet reads; given a listener (the period chips under the gold price chart) one option is picked
 * at a time and the listener hears of each new pick.
 */
class FilterAdapter private constructor(
    private val context: Context,
    private val items: List<String>,
    private val product: String?,
    private val listener: OnFilterSelected?
) : RecyclerView.Adapter<FilterAdapter.ViewHolder>() {

    constructor(context: Context, items: ArrayList<String>, product: String) : this(context, items, product, null)

    constructor(context: Context, items: List<String>, listener: OnFilterSelected) : this(context, items, null, listener)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.label)
    }

    val selectedItems = LinkedHashSet<Int>().apply { if (listener != null) add(0) }
    private val boundHolders = HashMap<Int, ViewHolder>()

    val selectedViews: List<ViewHolder>
        get() = selectedItems.map { boundHolders[it] ?: detachedHolder(it) }

    private fun detachedHolder(position: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.filter_item, null, false)).apply {
            label.text = items[position]
            showSelection(this, true)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.filter_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        boundHolders.values.remove(holder)
        boundHolders[position] = holder
        holder.label.text = items[position]
        showSelection(holder, selectedItems.contains(position))
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            if (listener == null) {
                if (!selectedItems.remove(pos)) selectedItems.add(pos)
                showSelection(holder, selectedItems.contains(pos))
            } else if (!selectedItems.contains(pos)) {
                val previous = selectedItems.toList()
                selectedItems.clear()
                selectedItems.add(pos)
                previous.forEach { notifyItemChanged(it) }
                notifyItemChanged(pos)
                listener.onFilterSelected(items[pos])
            }
        }
    }

    private fun showSelection(holder: ViewHolder, selected: Boolean) {
        holder.itemView.isSelected = selected
        holder.label.setTextColor(ContextCompat.getColor(context, if (selected) R.color.white else R.color.black))
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, if (selected) R.color.app_color else R.color.white))
    }

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getItemCount(): Int = items.size
}
