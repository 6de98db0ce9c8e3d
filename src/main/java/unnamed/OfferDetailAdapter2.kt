/*
 * Binds offer detail cards in a RecyclerView, reading items from detailResponses when that list is
 * present and otherwise from listOffers. onCreateViewHolder inflates one card layout, and
 * onBindViewHolder fills it in a few steps. It picks the card image from static selection state on
 * MtuzoOfferActivity, renders the HTML terms and caps their height past a length threshold, and
 * makes the terms URL tappable. It then shows the coupon and reformats the expiry date. Binding
 * casts the context to MtuzoOfferActivity, so the adapter must be hosted there. TermsLinkSpan
 * opens the terms URL through the adapter's context.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.mtuzoffer.activity.MtuzoOfferActivity
import com.fenlanix.android.mtuzoffer.model.OfflineOfferAPIResult
import com.fenlanix.android.mtuzoffer.model.OfflineOfferDetailResponse
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import androidx.core.content.ContextCompat

class OfferDetailAdapter2(
    val context: Context,
    private val detailResponses: ArrayList<OfflineOfferDetailResponse>?,
    private val listOffers: ArrayList<OfflineOfferAPIResult>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Used only to load the card icon URL.
     */
    private val imageLoader = ZSBaseApplication.getInstance().imageLoader
    /**
     * Character count of the rendered terms text, not the raw HTML, above which the terms scroll
     * gets a fixed height.
     */
    private val maxTextLength = 500
    /**
     * Fixed terms scroll height in dp, converted to pixels when applied.
     */
    private val collapsedHeightDp = 120

    class OfferViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cardImage: ImageView = view.findViewById(R.id.ivCardImage)
        val companyLogo: ImageView = view.findViewById(R.id.ivCompanyLogo)
        val offerDetailsDesc: TextView = view.findViewById(R.id.tvOfferDetailsDesc)
        val companyName: TextView = view.findViewById(R.id.tvCompanyName)
        val offerValidity: TextView = view.findViewById(R.id.tvOfferValidity)
        val termsUrl: TextView = view.findViewById(R.id.rvTermsNConditionsUrl)
        private val seeMore: TextView = view.findViewById(R.id.tvOfferSeeMore)
        val termsScroll: NestedScrollView = view.findViewById(R.id.nsTermsAndConditions)
        val offerDescription: TextView = view.findViewById(R.id.tvOfferDescription)
        val bankName: TextView = view.findViewById(R.id.tvBankName)
        val offerCode: TextView = view.findViewById(R.id.tvOfferCode)
        val copyCodeButton: TextView = view.findViewById(R.id.tvCopyCodeBtn)
        val termsAndConditions: TextView = view.findViewById(R.id.rvTermsNConditions)
    }

    /**
     * Case-insensitive suffix check for .png and .jpg only, so a URL ending in a query string or
     * another extension fails.
     */
    private fun isImageUrl(url: String): Boolean {
        return url.endsWith(".png", true) || url.endsWith(".jpg", true)
    }

    fun fromHtml(text: String): Spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)

    /**
     * Uses the same source choice as onBindViewHolder, so count and lookup always read one list.
     */
    override fun getItemCount(): Int = detailResponses?.size ?: listOffers.size

    /**
     * Each position is its own view type, so a holder is only reused for the same position and a
     * view hidden for one item never carries over to another.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Entries of detailResponses must carry non-null data, or the bind throws.
        val response = if (detailResponses == null) listOffers[position] else detailResponses[position].data!!.response

        if (holder is OfferViewHolder && response != null) {
            // Card image: code "1" uses the icon for a fixed bank name; an empty selectedCardIcon
            // uses the selected issued bank's icon; otherwise the icon URL is loaded with that
            // bank icon as placeholder.
            if (MtuzoOfferActivity.selectedCardCode == "1") {
                holder.cardImage.loadImage(
                    ContextCompat.getDrawable(context, (context as MtuzoOfferActivity).getBankIconRes("some other Bank"))!!
                )
            } else if (MtuzoOfferActivity.selectedCardIcon.isEmpty()) {
                holder.cardImage.loadImage(
                    ContextCompat.getDrawable(context, (context as MtuzoOfferActivity).getBankIconRes(MtuzoOfferActivity.selectedIssuedBank))!!
                )
            } else {
                imageLoader.load(MtuzoOfferActivity.selectedCardIcon)
                    .placeholder((context as MtuzoOfferActivity).getBankIconRes(MtuzoOfferActivity.selectedIssuedBank))
                    .into(holder.cardImage)
            }

            // Default logo, replaced below when img_url is an image URL.
            holder.companyLogo.setImageResource(R.drawable.group_7205)

            if (response.tnc_url.isNullOrEmpty()) {
                holder.termsAndConditions.visibility = View.GONE
            }
            holder.termsUrl

            holder.termsAndConditions.text = fromHtml(response.tnc ?: "")

            val params = holder.termsScroll.layoutParams
            // Example: density 2.0 gives 120 * 2 + 0.5 = 240.5, truncated to 240 px. Shorter text
            // keeps the layout's own height.
            if (holder.termsAndConditions.text.length > maxTextLength) {
                // dp to px
                params.height = (collapsedHeightDp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
                holder.termsScroll.layoutParams = params
            }

            // The span covers the whole URL string; the link movement method is what lets the
            // ClickableSpan receive taps.
            if ((response.tnc_url?.length ?: 0) > 0) {
                SpannableString(response.tnc_url).apply {
                    setSpan(TermsLinkSpan(response, this@OfferDetailAdapter2), 0, response.tnc_url!!.length, 0)
                    setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_1976D2)), 0, response.tnc_url!!.length, 0)
                    holder.termsUrl.movementMethod = LinkMovementMethod.getInstance()
                    holder.termsUrl.text = this
                }
            }

            holder.companyName.text = response.outlet_name
            response.offer_description
            holder.offerDetailsDesc.text = fromHtml(response.offer_description ?: "")
            holder.offerDescription.text = response.highlight
            holder.bankName.text = response.valid_on_desc
            // Code and copy button are hidden together when there is no coupon.
            if ((response.coupon?.length ?: 0) > 0) {
                holder.offerCode.text = response.coupon
            } else {
                holder.offerCode.visibility = View.GONE
                holder.copyCodeButton.visibility = View.GONE
            }

            // Parses "yyyy-MM-dd" and reformats it; on ParseException the raw string stays, so an
            // empty expiry shows "Valid till " with nothing after it.
            var formattedDateStr: String = response.expiry_date ?: ""
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            try {
                formattedDateStr = DateFormatUtils.getFormattedDate(simpleDateFormat.parse(formattedDateStr).time, "dd MMMM, yyyy")
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            holder.offerValidity.text = "Valid till $formattedDateStr"

            // A null img_url becomes the string "null", which fails the suffix check and keeps the
            // default logo.
            if (isImageUrl(response.img_url.toString())) {
                holder.companyLogo.loadImage(response.img_url.toString())
            } else {
                holder.companyLogo.setImageResource(R.drawable.group_7205)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored; every item uses the same layout.
        return OfferViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.top_offer_detail_screen, parent, false))
    }

    /**
     * Holds the adapter only to reach its context when tapped.
     */
    private class TermsLinkSpan(
        private val result: OfflineOfferAPIResult,
        private val adapter: OfferDetailAdapter2
    ) : ClickableSpan() {
        override fun onClick(textView: View) {
            // startActivity throws when no app handles the URL; that is caught and printed.
            try {
                adapter.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(result.tnc_url)))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
