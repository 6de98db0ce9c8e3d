/*
 * Binds a list of credit card ad models to RecyclerView rows inflated from secure_cc_ads_row. Each
 * bind loads the card and bank logos through Glide, GlideToVectorYou or the imageLoader field,
 * chosen by the URL's extension and the product id. It also fills the title, attaches a vertical
 * nested features list and routes the apply button to the ApplyClickListener given at
 * construction. Row width depends on list size: a fraction of the screen width for several ads,
 * full parent width for one.
 */
package unnamed

import com.squareup.picasso.Picasso
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYou
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenlanix.android.R
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.components.TVInterBold
import com.fenlanix.android.components.TVInterMedium
import com.fenlanix.android.secureCcCustomAdsN.model.SecureCCAdsDescModel

class SecureCcAdsAdapter(
    private val context: Context,
    private val items: List<SecureCCAdsDescModel.DescModelDataModel>,
    private val applyClickListener: ApplyClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var imageLoader: Picasso? = null
    private val clickListener: ApplyClickListener = applyClickListener
    /**
     * Physical screen width in pixels from the system resources, read once when the adapter is
     * built and used to size each row.
     */
    private var screenWidth = Resources.getSystem().displayMetrics.widthPixels


    init {
        imageLoader = ZSBaseApplication.getInstance().sessionManager
    }

    /**
     * Case-insensitive substring test anywhere in the URL, so "logo.PNG?v=3" matches, while
     * "logo.svg" or "logo.jpeg" does not and goes to the vector loader.
     */
    private fun isImageUrl(url: String): Boolean {
        return url.contains(".png", ignoreCase = true) ||
                url.contains(".jpg", ignoreCase = true)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.secure_cc_ads_row, parent, false)
        return AdsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView never hands a
     * holder bound at one position to another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bankImage =
            items[position].bank_img_url?.trim()
        val cardImage =
            items[position].card_img_url?.trim()


        if (holder is AdsViewHolder) {


            if (!cardImage.isNullOrEmpty()) {
                if (isImageUrl(cardImage)) {

                    // Card logos for product id "2" (any case) load with Glide; every other
                    // product uses imageLoader.
                    if (items[position].CCAdsProductId.equals("2", ignoreCase = true)) {
                        Glide.with(context).load(cardImage).into(holder.cardLogo)


                    } else {
                        imageLoader!!.load(cardImage).into(holder.cardLogo)
                    }
                } else {
                    // Fallback loader for URLs that are not PNG or JPG
                    GlideToVectorYou.init().with(context)
                        .load(Uri.parse(cardImage), holder.cardLogo)
                }
            }

            // Bank logos skip the product check, so raster URLs always go to Glide.
            if (!bankImage.isNullOrEmpty()) {
                if (isImageUrl(bankImage)) {

                    Glide.with(context).load(bankImage).into(holder.bankLogo)
                } else {
                    // Fallback loader for URLs that are not PNG or JPG
                    GlideToVectorYou.init().with(context)
                        .load(Uri.parse(bankImage), holder.bankLogo)
                }
            }

            // A null or empty title leaves the text from the inflated layout untouched.
            if (!items[position].CCAds_title.isNullOrEmpty())
                holder.titleView.text = items[position].CCAds_title
            val features = items[position].CCAds_features
            // A new vertical layout manager and FeatureAdapter are created on every bind; with
            // null or empty features the nested list gets neither.
            if (features != null && features.size > 0) {
                val widthLayoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

                holder.featuresRecycler.layoutManager =
                    widthLayoutManager
                val adapter = FeatureAdapter(context, features)
                holder.featuresRecycler.adapter = adapter

            }

            // The lambda captures this bind's position and sends that item's CCAdsProductId to the
            // callback.
            holder.applyButton.setOnClickListener {
                clickListener.onApply(items[position].CCAdsProductId!!)
            }
            if (items.size > 1) {
                // With several ads each row takes 87% of the screen width; on a 1080 px screen
                // that is 939.6, truncated to 939.
                val cardWidth = (screenWidth * 0.87).toInt()
                holder.containerLayout.layoutParams =
                    ViewGroup.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            } else {
                holder.containerLayout.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

        }

    }

    class AdsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardLogo: ImageView = itemView.findViewById(R.id.ivCardLogo)
        val bankLogo: ImageView = itemView.findViewById(R.id.ivBankLogo)
        val featuresRecycler: RecyclerView = itemView.findViewById(R.id.rvFeatures)
        val titleView: TVInterBold = itemView.findViewById(R.id.tvTitleField)
        val applyButton: TVInterMedium = itemView.findViewById(R.id.tvApplyBtn)
        val containerLayout: RelativeLayout = itemView.findViewById(R.id.rlADsRowContainer)

    }


    interface ApplyClickListener {
        fun onApply(productName: String)
    }
}
