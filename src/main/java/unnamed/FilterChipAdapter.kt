package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.google.android.material.chip.Chip

/**
 * Lender and feature chips of the loan offer filter. A tap toggles a chip; selectedHolders gives
 * the holders of the checked chips, whose text the filter reads.
 */
class FilterChipAdapter(
    private val context: Context,
    private val items: List<String>
) : RecyclerView.Adapter<FilterChipAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val chip: Chip = view.findViewById(R.id.chip)
    }

    val selectedItems = LinkedHashSet<Int>()
    private val boundHolders = HashMap<Int, ViewHolder>()

    val selectedHolders: List<ViewHolder>
        get() = selectedItems.map { boundHolders[it] ?: detachedHolder(it) }

    private fun detachedHolder(position: Int): ViewHolder {
        val holder = ViewHolder(LayoutInflater.from(context).inflate(R.layout.filter_chip_item, null, false))
        holder.chip.text = items[position]
        holder.chip.isCheckable = true
        holder.chip.isChecked = true
        return holder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.filter_chip_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        boundHolders.values.remove(holder)
        boundHolders[position] = holder
        holder.chip.text = items[position]
        holder.chip.isCheckable = true
        holder.chip.setOnCheckedChangeListener(null)
        holder.chip.isChecked = selectedItems.contains(position)
        holder.chip.setOnCheckedChangeListener { _, checked ->
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnCheckedChangeListener
            if (checked) selectedItems.add(pos) else selectedItems.remove(pos)
        }
    }

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getItemCount(): Int = items.size
}
