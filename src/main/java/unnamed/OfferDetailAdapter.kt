/*
 * Binds offer records to one card layout each. A record comes from offerDetailList when that list
 * exists, and otherwise from listOffers. Binding reads static selections on MtuzoOfferActivity to
 * choose the card image, so the context must be that activity. Binding also renders HTML
 * description and terms text, reformats the expiry date, and hides the coupon or terms views when
 * they are empty. The nested TncUrlSpan opens the terms link through the adapter's context.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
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
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.mtuzoffer.activity.MtuzoOfferActivity
import com.fenlanix.android.mtuzoffer.model.OnlineOfferAPIResult
import com.fenlanix.android.mtuzoffer.model.OnlineOfferDetailResponse
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class OfferDetailAdapter(val context: Context, private val offerDetailList: ArrayList<OnlineOfferDetailResponse>?, private val listOffers: ArrayList<OnlineOfferAPIResult>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val descriptionLimit = 500
    private val tncLimit = 120
    /**
     * Taken from the application singleton. It loads the remote card icon with a local
     * placeholder.
     */
    private val imageLoader = ZSBaseApplication.getInstance().imageLoader

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This uses the same source precedence as getItemCount. The non-null assertion on data
        // throws if a detail entry has no data.
        val offerDetailResponse: OnlineOfferAPIResult? = if (offerDetailList == null) {
            listOffers[position]
        } else {
            offerDetailList[position].data!!.response
        }
        if (holder is OfferViewHolder && offerDetailResponse != null) {
            // When the selected card code is "1", a fixed bank name is passed to getBankIcon.
            // Otherwise the icon comes from selectedCardIcon or selectedIssuedBank. Each of these
            // casts throws ClassCastException if the context is not MtuzoOfferActivity.
            if (MtuzoOfferActivity.selectedCardCode == "1") {
                holder.cardImage.loadImage(AppCompatResources.getDrawable(context, (context as MtuzoOfferActivity).getBankIcon("some other Bank"))!!
                )
            } else {
                if (MtuzoOfferActivity.selectedCardIcon.isEmpty()) {
                    holder.cardImage.loadImage(AppCompatResources.getDrawable(context, (context as MtuzoOfferActivity).getBankIcon(MtuzoOfferActivity.selectedIssuedBank))!!)
                } else {
                    // The bank's local icon is shown as a placeholder until the remote icon loads.
                    val request = imageLoader.load(MtuzoOfferActivity.selectedCardIcon)
                    request.placeholder((context as MtuzoOfferActivity).getBankIcon(MtuzoOfferActivity.selectedIssuedBank)).into(holder.cardImage)
                }
            }

            holder.companyName.text = offerDetailResponse.brand_name
            // The dialog receives the unrendered string, with any markup still in it, while
            // detailsDesc shows the HTML-rendered form.
            val description = offerDetailResponse.offer_description.toString()
            holder.detailsDesc.text = fromHtml(offerDetailResponse.offer_description ?: "")

            holder.seeMore.setOnClickListener { showOfferDescription(context, description) }

            holder.description.text = offerDetailResponse.highlight
            holder.bankName.text = offerDetailResponse.valid_on_desc

            if (offerDetailResponse.coupon != null && offerDetailResponse.coupon!!.isNotEmpty()) {
                holder.offerCode.text = offerDetailResponse.coupon
            } else {
                holder.offerCode.visibility = View.GONE
                holder.copyCodeButton.visibility = View.GONE
            }

            // A yyyy-MM-dd value is reformatted to day, full month name and year. If parsing
            // fails, the original text stays, so an empty expiry shows "Valid till " with nothing
            // after it.
            var inputDate = offerDetailResponse.expiry_date ?: ""
            val curFormater: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            try {
                inputDate = DateFormatUtils.getFormattedDate(curFormater.parse(inputDate).time, "dd MMMM, yyyy")
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            holder.validity.text = "Valid till $inputDate"

            // A null img_url becomes the text "null", which fails the extension check, so the
            // bundled drawable is used.
            if (isImageUrl(offerDetailResponse.img_url.toString())){
                holder.companyLogo.loadImage(offerDetailResponse.img_url.toString())
            }
            else{
                holder.companyLogo.setImageResource(R.drawable.group_7205)
            }

            if (offerDetailResponse.tnc == null || offerDetailResponse.tnc!!.isEmpty()) {
                holder.tncScroll.visibility = View.GONE
            } else {
                holder.tncText.text = fromHtml(offerDetailResponse.tnc ?: "")
            }
            holder.tncScroll.layoutParams
            holder.tncText.text.length
            // The whole link text is made clickable and coloured blue. LinkMovementMethod is
            // needed for the ClickableSpan to receive taps.
            if (offerDetailResponse.tnc_url != null && offerDetailResponse.tnc_url.orEmpty().isNotEmpty()) {
                val text = SpannableString(offerDetailResponse.tnc_url)
                text.setSpan(TncUrlSpan(offerDetailResponse,this@OfferDetailAdapter), 0, offerDetailResponse.tnc_url!!.length, 0)
                text.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_1976D2)), 0, offerDetailResponse.tnc_url!!.length, 0)
                holder.tncUrl.movementMethod = LinkMovementMethod.getInstance()
                holder.tncUrl.text = text
            }
        }
    }
    /**
     * The match ignores case, so "logo.PNG" passes and "logo.webp" fails.
     */
    private fun isImageUrl(url: String): Boolean {
        return url.endsWith(".png", true) || url.endsWith(".jpg", true)
    }

    /**
     * Opens tnc_url with ACTION_VIEW. Any exception, such as having no app to handle the link, is
     * caught and printed, not thrown.
     */
    class TncUrlSpan(private val result: OnlineOfferAPIResult, private val adapter: OfferDetailAdapter) : ClickableSpan() {
        override fun onClick(textView: View) {
            try {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(result.tnc_url?.toString()))
                adapter.context.startActivity(browserIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
    /**
     * Shows the description in a plain dialog whose Close button dismisses it.
     */
    fun showOfferDescription(context: Context, description: String) {
        val dialog = AlertDialog.Builder(context)
        dialog.setMessage(description)
        dialog.setTitle("Offer Description")
        dialog.setPositiveButton("Close") { di, _ -> di.dismiss() }
        dialog.show()
    }
    override fun getItemCount(): Int {
        // offerDetailList, when present, sets the count even if listOffers is longer.
        return offerDetailList?.size ?: listOffers.size
    }

    /**
     * Every view type inflates the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        val v: View = when (viewType) {

            else -> LayoutInflater.from(parent.context).inflate(R.layout.top_offer_detail_screen, parent, false)
        }
        holder = OfferViewHolder(v)
        return holder
    }

    /**
     * Each position gets its own view type, so a holder is only reused at its own position.
     * Visibility changes made for one offer therefore never carry over to another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Looks up the card's views once per holder. tncScroll and termsContainer point to the same
     * view id.
     */
    class OfferViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cardImage = view.findViewById<ImageView>(R.id.ivCardImage)
        val companyLogo = view.findViewById<ImageView>(R.id.ivCompanyLogo)
        val detailsDesc = view.findViewById<TextView>(R.id.tvOfferDetailsDesc)
        val companyName = view.findViewById<TextView>(R.id.tvCompanyName)
        val validity = view.findViewById<TextView>(R.id.tvOfferValidity)
        val tncUrl = view.findViewById<TextView>(R.id.rvTermsNConditionsUrl)
        val seeMore = view.findViewById<TextView>(R.id.tvOfferSeeMore)
        val tncScroll = view.findViewById<NestedScrollView>(R.id.nsTermsAndConditions)
        val description = view.findViewById<TextView>(R.id.tvOfferDescription)
        val bankName = view.findViewById<TextView>(R.id.tvBankName)
        val offerCode = view.findViewById<TextView>(R.id.tvOfferCode)
        val copyCodeButton = view.findViewById<TextView>(R.id.tvCopyCodeBtn)
        val tncText = view.findViewById<TextView>(R.id.rvTermsNConditions)
        val termsContainer = view.findViewById<NestedScrollView>(R.id.nsTermsAndConditions)
    }
    /**
     * FROM_HTML_MODE_LEGACY needs API level 24 or higher.
     */
    fun fromHtml(text: String): Spanned{
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
    }
}
