/*
 * Binds a list of HeaderOfferModel items into header offer cards for a RecyclerView.
 * onBindViewHolder sets the HTML title and subtitle, button text, width and margins. For widgetId
 * "2" or "10" it calls bindCreditScore, which reads stored credit report data from PrefsUtil and
 * passes the parsed score to bindScoreIndicator for the band icon. It then picks the right-hand
 * image: a local drawable, the default icon, or a remote offer image loaded by Glide. After
 * layout, each card's height is compared with the shared maxHeight. Taller cards are reported
 * through OfferActionListener, which also receives apply-button taps.
 */
package unnamed

import com.squareup.picasso.Picasso
import android.content.Context
import android.net.Uri
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.HomeRevamp.Model.HeaderOfferModel
import com.fenlanix.android.R
import com.fenlanix.android.components.TVInterBold
import com.fenlanix.android.components.TVInterMedium
import com.fenlanix.android.components.TVInterRegular
import com.fenlanix.android.components.TVInterSemiBold
import com.fenlanix.android.model.login.CreditReportBureauDetails
import java.util.Locale
import androidx.core.content.ContextCompat
import androidx.appcompat.content.res.AppCompatResources

class OfferHeaderAdapter(
    val context: Context,
    var itemList: ArrayList<HeaderOfferModel>,
    val listener: OfferActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks to the host. onClick gets the bound item when its apply button is tapped.
     * onHeightChange gets the new maxHeight whenever a laid-out card is taller than any card
     * before it.
     */
    interface OfferActionListener {
        fun onClick(item: HeaderOfferModel?)
        fun onHeightChange(h: Int)
    }

    /**
     * Largest measured card height so far, in pixels, starting at 300. It only grows, so cards
     * measuring 280, 320 and then 310 cause a single onHeightChange(320).
     */
    var maxHeight = 300

    /**
     * Looks up every view once, when the holder is created, so later binds reuse the references;
     * each id must exist in home_header_layout.
     */
    class OfferHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TVInterSemiBold = view.findViewById(R.id.title)
        val subtitleView: TVInterRegular = view.findViewById(R.id.subtitle)
        val rightIconView: ImageView = view.findViewById(R.id.right_icon)
        val applyButton: TVInterMedium = view.findViewById(R.id.apply_now)
        val rightIconOfferView: ImageView = view.findViewById(R.id.right_icon_offer)
        val preAppView: TVInterSemiBold = view.findViewById(R.id.pre_app_tv)
        val scoreView: TVInterBold = view.findViewById(R.id.tvscore)
        val pointsView: TVInterBold = view.findViewById(R.id.tvpoint)
        val imageUrlView: ImageView = view.findViewById(R.id.imageurl)
        val mainLayout: ConstraintLayout = view.findViewById(R.id.mainLayout)
        /**
         * Captured from the freshly inflated button. setWidth pins both minWidth and maxWidth to
         * one value, so these copies let a recycled holder that got the fixed 125dp width return
         * to its layout limits.
         */
        val defaultButtonMinWidth: Int = applyButton.minWidth
        val defaultButtonMaxWidth: Int = applyButton.maxWidth
    }

    /**
     * Fills the score area of a credit-score card. If the stored crDetails list has entries, it
     * uses the last one; otherwise it falls back to the single score fields kept directly in
     * PrefsUtil. Any exception is passed to ErrorLogger and swallowed, so a failure partway leaves
     * the card partly bound.
     */
    fun bindCreditScore(holder: OfferHeaderViewHolder, position: Int) {
        try {
            val crDetails = PrefsUtil.getInstance(context).crDetails
            var crScoreData = CreditReportBureauDetails()
            if (crDetails != null && crDetails.size != 0) {
                crScoreData.score = crDetails[crDetails.size - 1].score
                crScoreData.sourceName = crDetails[crDetails.size - 1].sourceName
                crScoreData.source = crDetails[crDetails.size - 1].source
                crScoreData.sourceImage = crDetails[crDetails.size - 1].sourceImage
                crScoreData.reportDate = crDetails[crDetails.size - 1].reportDate

                holder.scoreView.text = crDetails[crDetails.size - 1].score

                if (PrefsUtil.getInstance(context).scoreDiff != null || PrefsUtil.getInstance(
                        context
                    ).scoreDiff != "" || crDetails[crDetails.size - 1].score != ""
                ) {
                    val scorePoint = PrefsUtil.getInstance(context).scoreDiff
                    // The sign of the parsed scoreDiff picks the display. A diff of 12 shows
                    // "12pt" in green with an up arrow. A diff of -7 shows "7pt" in red with a
                    // down arrow. A diff of 0 hides the view.
                    val i = AppUtils.parseIntSafeAlt(scorePoint)
                    // Made visible again because the image-URL branch of onBindViewHolder sets it
                    // to GONE, and a recycled holder may still carry that state.
                    if (itemList[position].widgetId == "2" || itemList[position].widgetId == "10") {
                        holder.pointsView.visibility = VISIBLE
                    }

                    if (i > 0) {
                        // The positive case shows the stored string as it is, while the negative
                        // case rebuilds the text from the absolute parsed value to drop the minus
                        // sign.
                        holder.pointsView.text = "${scorePoint}pt"
                        holder.pointsView.setTextColor(ContextCompat.getColor(context, R.color.cc_ads_24A38B))
                        holder.pointsView.setCompoundDrawablesWithIntrinsicBounds(
                            AppCompatResources.getDrawable(context, R.drawable.ic_baseline_arrow_upward_24_green),
                            null, null, null
                        )
                    } else if (i < 0) {
                        val absPoint = Math.abs(i)
                        holder.pointsView.text = "${absPoint}pt"
                        holder.pointsView.setTextColor(ContextCompat.getColor(context, R.color.cr_DC4B3E))
                        holder.pointsView.setCompoundDrawablesWithIntrinsicBounds(
                            AppCompatResources.getDrawable(context, R.drawable.ic_baseline_arrow_red_downward_24),
                            null, null, null
                        )
                    } else {
                        // INVISIBLE rather than GONE keeps the view's layout space when there is
                        // no change to show.
                        holder.pointsView.visibility = INVISIBLE
                    }
                }

                // Bureau logo choice. If source parses to 8, the bundled experian_white drawable
                // is shown. Otherwise a sourceImage whose lowercase text lacks "experian" is
                // loaded by Picasso. Any other case, including a null sourceImage, gets the
                // bundled drawable.
                if (crDetails[crDetails.size - 1].source.isNotEmpty() &&
                    AppUtils.parseIntSafeAlt(crDetails[crDetails.size - 1].source) == 8
                ) {
                    holder.imageUrlView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.experian_white))
                } else if (crDetails[crDetails.size - 1].sourceImage != null) {
                    if (!crDetails[crDetails.size - 1].sourceImage.lowercase(Locale.ROOT).contains("experian")) {
                        Picasso.get().load(crDetails[crDetails.size - 1].sourceImage).into(holder.imageUrlView)
                    } else {
                        holder.imageUrlView.setImageDrawable(
                            ContextCompat.getDrawable(context, R.drawable.experian_white)
                        )
                    }
                } else {
                    holder.imageUrlView.setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.experian_white)
                    )
                }

                // The band icon comes from the same last entry's score, parsed to an int.
                bindScoreIndicator(
                    AppUtils.parseIntSafeAlt(crDetails[crDetails.size - 1].score),
                    holder,
                    position
                )
            } else {
                // Fallback path for when no report list is stored: each field is read straight
                // from PrefsUtil, and the same logo rules are applied.
                val crDetailsList = ArrayList<CreditReportBureauDetails>()
                crScoreData.score = PrefsUtil.getInstance(context).creditScore
                crScoreData.sourceName = PrefsUtil.getInstance(context).crSourceName
                crScoreData.source = PrefsUtil.getInstance(context).crSource.toString()
                crScoreData.sourceImage = PrefsUtil.getInstance(context).crSourceImage
                crScoreData.reportDate = PrefsUtil.getInstance(context).crReportDate

                holder.scoreView.text = crScoreData.score

                if (crScoreData.source.isNotEmpty() &&
                    AppUtils.parseIntSafeAlt(crScoreData.source) == 8
                ) {
                    holder.imageUrlView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.experian_white))
                } else if (PrefsUtil.getInstance(context).crSourceImage != null) {
                    if (!PrefsUtil.getInstance(context).crSourceImage.lowercase(Locale.ROOT).contains("experian")) {
                        Picasso.get().load(PrefsUtil.getInstance(context).crSourceImage).into(holder.imageUrlView)
                    } else {
                        holder.imageUrlView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.experian_white))
                    }
                } else {
                    holder.imageUrlView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.experian_white))
                }

                crDetailsList.add(crScoreData)

                bindScoreIndicator(
                    AppUtils.parseIntSafeAlt(crScoreData.score),
                    holder,
                    position
                )
            }
        } catch (e: Exception) {
            // Logged and swallowed, so the rest of onBindViewHolder still runs after a failure
            // here.
            ErrorLogger.log(e)
        }
    }

    /**
     * Maps the score to a band icon. Below 300, including 0 and negatives, gives cr_bad. 300–600
     * gives cr_poor, 601–749 cr_average, 750–799 cr_good, and 800 or more cr_excellent. For
     * example, 720 shows cr_average.
     */
    fun bindScoreIndicator(score: Int, holder: OfferHeaderViewHolder, position: Int) {
        if (score in 300..449) {
            holder.rightIconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cr_poor))
        } else if (score in 450..600) {
            holder.rightIconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cr_poor))
        } else if (score in 601..749) {
            holder.rightIconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cr_average))
        } else if (score in 750..799) {
            holder.rightIconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cr_good))
        } else if (score in 800..849) {
            holder.rightIconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cr_excellent))
        } else if (score >= 850) {
            holder.rightIconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cr_excellent))
        } else {
            holder.rightIconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cr_bad))
        }

        // Restores the score and logo views that the image-URL branch hides, since a recycled
        // holder may still have them GONE.
        if (itemList[position].widgetId == "2" || itemList[position].widgetId == "10") {
            holder.scoreView.visibility = VISIBLE
            holder.imageUrlView.visibility = VISIBLE
        }
    }

    override fun getItemCount(): Int = itemList.size

    /**
     * Steps run in order, and later ones win. The band icon set by bindCreditScore is replaced
     * when item.img is set. The image-URL branch hides the score, points and logo views even for
     * widget "2" or "10". Any exception is printed and ends the bind early, so the height check is
     * skipped.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            if (holder is OfferHeaderViewHolder) {
                val item = itemList[position]

                // Set on every bind so a recycled holder reports the item it now shows; the lambda
                // captures item from this call.
                holder.applyButton.setOnClickListener {
                    listener.onClick(item)
                }

                // Title and subtitle may carry HTML markup, which is rendered as styled text;
                // compact mode separates block elements with single line breaks.
                holder.titleView.text = Html.fromHtml(
                    item.title,
                    Html.FROM_HTML_MODE_COMPACT
                )

                holder.subtitleView.text = Html.fromHtml(
                    item.subtitle,
                    Html.FROM_HTML_MODE_COMPACT
                )

                holder.applyButton.text = item.btn

                // Margins are reset on every bind because the image-URL branch below zeroes them,
                // and a recycled holder would otherwise keep zero margins.
                holder.applyButton.setMargins(0f, 14f, 0f, 8f)

                // Widgets other than "1", "2" and "10" get a fixed 125dp width, converted to
                // pixels; for example, widget "cc5" becomes 125dp wide. The three listed widgets
                // get back the width limits captured at inflation.
                if (item.widgetId != "2" && item.widgetId != "10" && item.widgetId != "1") {
                    holder.applyButton.width = dpToPxFromSystem(125)
                } else {
                    holder.applyButton.minWidth = holder.defaultButtonMinWidth
                    holder.applyButton.maxWidth = holder.defaultButtonMaxWidth
                }

                // Only widgets "2" and "10" show the credit-score area.
                if (item.widgetId == "2" || item.widgetId == "10") {
                    bindCreditScore(holder, position)
                }

                // A local drawable in img takes precedence over imagUrl. A null or empty imagUrl
                // shows the default icon and hides the offer image.
                if (item.img != null) {
                    holder.rightIconView.visibility = VISIBLE
                    holder.rightIconOfferView.visibility = GONE
                    holder.rightIconView.setImageDrawable(
                        ContextCompat.getDrawable(context, item.img!!)
                    )
                } else if (item.imagUrl.isNullOrEmpty()) {
                    holder.rightIconView.visibility = VISIBLE
                    holder.rightIconOfferView.visibility = GONE
                } else {
                    // Offer-image case: the button loses its margins, and the points, logo and
                    // score views are removed from layout.
                    holder.applyButton.setMargins(0f, 0f, 0f, 0f)
                    holder.pointsView.visibility = GONE
                    holder.imageUrlView.visibility = GONE
                    holder.scoreView.visibility = GONE

                    // A widgetId containing "cc" in any case hides the badge. Any other widget
                    // shows "Curated" if the title mentions "curated", or "Pre-approved"
                    // otherwise, and restyles the offer image.
                    if (item.widgetId.contains("cc", ignoreCase = true)) {
                        holder.preAppView.visibility = GONE
                    } else {
                        holder.preAppView.visibility = VISIBLE
                        // A null title throws here. The outer catch prints it and skips the rest
                        // of this bind, including the Glide load and the height check.
                        val title = item.title!!.lowercase(Locale.ROOT)
                        if (title.contains("curated")) {
                            holder.preAppView.text = "Curated"
                        } else {
                            holder.preAppView.text = "Pre-approved"
                        }
                        holder.rightIconOfferView.foreground = null
                        // setPadding takes raw pixels, not dp.
                        holder.rightIconOfferView.setPadding(4, 0, 4, 0)
                        holder.rightIconOfferView.scaleType = ImageView.ScaleType.FIT_CENTER
                        holder.rightIconOfferView.background = ContextCompat.getDrawable(
                            context,
                            R.drawable.rect_white_bg_8r_curved
                        )
                    }

                    // Glide loads the parsed URI asynchronously, so the image can appear after the
                    // card has been measured.
                    com.bumptech.glide.Glide.with(context)
                        .load(Uri.parse(item.imagUrl))
                        .into(holder.rightIconOfferView)

                    // INVISIBLE keeps the default icon's layout space while the offer image is
                    // shown in its place.
                    holder.rightIconView.visibility = INVISIBLE
                    holder.rightIconOfferView.visibility = VISIBLE
                }

                // measuredHeight reflects the last measure pass, so it is read after the card
                // has been laid out.
                holder.mainLayout.post {
                    // Only a height above every earlier one triggers the callback, so cards
                    // shrinking or staying equal cause no call.
                    if (holder.mainLayout.measuredHeight > maxHeight) {
                        maxHeight = holder.mainLayout.measuredHeight
                        listener.onHeightChange(maxHeight)
                    }
                }
            }
        } catch (e: Exception) {
            // Printed only; the holder keeps whatever had been bound before the failure.
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.home_header_layout, parent, false)
        return OfferHeaderViewHolder(view)
    }
}
