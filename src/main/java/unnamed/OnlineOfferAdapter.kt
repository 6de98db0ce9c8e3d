package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.fenlanix.android.R
import com.fenlanix.android.mtuzoffer.model.Offer

/** Paged list of online offers (search results); items are told apart by offerCode. */
class OnlineOfferAdapter(
    private val listener: OfferClickListener
) : PagingDataAdapter<Offer, OfferAdapter.OfferViewHolder>(OFFER_DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferAdapter.OfferViewHolder {
        return OfferAdapter.OfferViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mtuzo_offer_item, parent, false))
    }

    override fun onBindViewHolder(holder: OfferAdapter.OfferViewHolder, position: Int) {
        val offer = getItem(position) ?: return
        holder.brand.text = offer.brandName
        holder.highlight.text = offer.highlight
        val imgUrl = offer.imgUrl
        if (imgUrl != null) holder.image.loadImage(imgUrl) else holder.image.setImageDrawable(null)
        holder.itemView.setOnClickListener { listener.onOfferClick(offer) }
    }

    companion object {
        private val OFFER_DIFF = object : DiffUtil.ItemCallback<Offer>() {
            override fun areItemsTheSame(oldItem: Offer, newItem: Offer) = oldItem.offerCode == newItem.offerCode
            override fun areContentsTheSame(oldItem: Offer, newItem: Offer) =
                oldItem.offerCode == newItem.offerCode && oldItem.brandName == newItem.brandName &&
                    oldItem.highlight == newItem.highlight && oldItem.imgUrl == newItem.imgUrl
        }
    }
}
