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
 * Selectable options of a filter sheet (banks, fees, categories, card networks). A tap toggles an
 * option; selectedViews gives the holders of the selected options, whose labels the sheet reads.
 */
class FilterAdapter(
    private val context: Context,
    private val items: ArrayList<String>,
    private val product: String
) : RecyclerView.Adapter<FilterAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.label)
    }

    val selectedItems = LinkedHashSet<Int>()
    private val boundHolders = HashMap<Int, ViewHolder>()

    val selectedViews: List<ViewHolder>
        get() = selectedItems.mapNotNull { boundHolders[it] }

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
            if (!selectedItems.remove(pos)) selectedItems.add(pos)
            showSelection(holder, selectedItems.contains(pos))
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
