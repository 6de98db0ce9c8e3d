package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.fenlanix.android.mtuzoffer.model.Category

/** Offer categories as icon chips; the category named selectedCategory is shown selected. */
class CategoryAdapter(
    private val listener: Listener,
    private val categories: List<Category>,
    private val selectedCategory: String? = null
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    interface Listener {
        fun onClick(position: Int)
    }

    class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.ivChipIcon)
        val name: TextView = view.findViewById(R.id.tvChipName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mtuzo_chip_item, parent, false))
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        holder.name.text = category.category
        category.icon?.let { holder.icon.loadImage(it) }
        holder.itemView.isSelected = selectedCategory != null && selectedCategory.equals(category.category, true)
        holder.itemView.setOnClickListener { listener.onClick(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = categories.size
}
