package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.fenlanix.android.mtuzoffer.model.TopBrands

/** Brand logos of the top offers row; the brand named selectedBrand is shown selected. */
class TopBrandsAdapter(
    private val listener: Listener,
    private val brands: List<TopBrands>,
    private val selectedBrand: String? = null
) : RecyclerView.Adapter<TopBrandsAdapter.BrandViewHolder>() {

    interface Listener {
        fun onClick(position: Int)
    }

    class BrandViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.ivChipIcon)
        val name: TextView = view.findViewById(R.id.tvChipName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandViewHolder {
        return BrandViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mtuzo_chip_item, parent, false))
    }

    override fun onBindViewHolder(holder: BrandViewHolder, position: Int) {
        val brand = brands[position]
        holder.name.text = brand.brandName
        brand.imgUrl?.let { holder.icon.loadImage(it) }
        holder.itemView.isSelected = selectedBrand != null && selectedBrand == brand.brandName
        holder.itemView.setOnClickListener { listener.onClick(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = brands.size
}
