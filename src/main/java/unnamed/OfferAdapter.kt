package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.fenlanix.android.mtuzoffer.model.Offer

/** Offer cards of the offer home rows (just launched, expiring soon); a tap hands the offer on. */
class OfferAdapter(
    private val listener: OfferClickListener,
    private val offers: List<Offer>
) : RecyclerView.Adapter<OfferAdapter.OfferViewHolder>() {

    class OfferViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.ivOfferImage)
        val brand: TextView = view.findViewById(R.id.tvOfferBrand)
        val highlight: TextView = view.findViewById(R.id.tvOfferHighlight)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferViewHolder {
        return OfferViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mtuzo_offer_item, parent, false))
    }

    override fun onBindViewHolder(holder: OfferViewHolder, position: Int) {
        val offer = offers[position]
        holder.brand.text = offer.brandName
        holder.highlight.text = offer.highlight
        val imgUrl = offer.imgUrl
        if (imgUrl != null) holder.image.loadImage(imgUrl) else holder.image.setImageDrawable(null)
        holder.itemView.setOnClickListener { listener.onOfferClick(offer) }
    }

    override fun getItemCount(): Int = offers.size
}
