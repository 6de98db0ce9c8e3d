/*
 * Shows tracked card applications as list rows and lets the user continue an application from a
 * row. onCreateViewHolder inflates the same item layout for every row. onBindViewHolder fills it
 * from one TrackData, with a status look chosen by getCardStatus. The row's button calls
 * onApplyClicked, which goes to openApplication. That method either opens the record's redirection
 * URL, or logs analytics and starts CCStepperActivity with the application's ids. In both cases
 * the host activity passed to the constructor is used, and the stepper path finishes it after
 * starting the new screen.
 */
package unnamed

import com.squareup.picasso.Picasso
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.R
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.ccStepper.CCStepperActivity
import com.fenlanix.android.components.TVInterBold
import com.fenlanix.android.components.TVInterMedium
import com.fenlanix.android.components.TVInterRegular
import com.fenlanix.android.components.TVInterSemiBold
import com.fenlanix.android.model.trackapplication.TrackApplicationResponse
import androidx.core.content.ContextCompat

class TrackApplicationAdapter(val context: Context, val items: ArrayList<TrackApplicationResponse.TrackData>, val position: Int, val activity: Activity) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Non-null is required once a row has an image URL, because onBindViewHolder dereferences it
     * with !!.
     */
    var imageLoader: Picasso? = ZSBaseApplication.getInstance().sessionManager
    val utils = CardHelper()
    private fun onApplyClicked(trackData: TrackApplicationResponse.TrackData, v: View) {
        openApplication(trackData);
    }

    /**
     * The match is a case-insensitive substring test, checked in order, so "rejected" wins over
     * "card out". Examples: "CARD OUT" gives DISBURSED, "Card out - Rejected" gives REJECTED, and
     * "Pending" or an empty string gives INCOMPLETE.
     */
    fun getCardStatus(status: String): ApplicationStatus {
        return when {
            status.contains("rejected", true) -> {
                ApplicationStatus.REJECTED
            }
            status.contains("card out", true) -> {
                ApplicationStatus.DISBURSED
            }
            else -> {
                ApplicationStatus.INCOMPLETE
            }
        }
    }

    fun openApplication(data: TrackApplicationResponse.TrackData) {
        // A null or empty URL takes the stepper path. Any exception from opening the URL is logged
        // and reported to Crashlytics and not rethrown, so the click then does nothing further.
        if (data.redirectionUrl != null && data.redirectionUrl!!.isNotEmpty()) {
            try {
                AppUtils.openUrlAndFinish(activity,data.redirectionUrl)
            } catch (e: Exception) {
                ErrorLogger.log(e)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        } else {
            val bundle = Bundle()
            // This is the adapter's constructor position, not the index of the clicked row.
            bundle.putInt("position", position)
            Analytics.logEventWithBundle("Home", "CC", data.app_status.toString(), bundle)
            Analytics.logEvent("Credit Card","C_BUTTON_NH_CC_COMPLETE","COMPLETE_NOW")
            val intent = Intent(context, CCStepperActivity::class.java)
            intent.putExtra("User_Landing_Source","Track Application")
            intent.putExtra(ApiConstants.NOTIFICATION_ID, AppUtils.notificationIds["TrackApplication"])
            intent.putExtra("productname", data.title)
            intent.putExtra("application_type", 3)
            intent.putExtra("offer_id", data.product_type_id)
            intent.putExtra("offerGroupId", data.lender_id)
            intent.putExtra("isApplied", true)
            intent.putExtra("utm_source", AppUtils.appendXsell(context,"TrackApplication"))
            intent.putExtra(ApiConstants.LEAD_UNIQUE_ID, data.lead_unique_id)
            context.startActivity(intent)
            // Finishing after startActivity removes the tracking screen from the back stack.
            activity.finish()
        }
    }

    override fun getItemCount() = items.size

    /**
     * Each position gets its own view type, so the RecyclerView only reuses a holder for the same
     * position.
     */
    override fun getItemViewType(position: Int) = position


    /**
     * Holders of any other type are left untouched.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is TrackViewHolder) {
            val data = items[position]
            val imageUrl = data.ImageUrl
            val cardName = data.title
            val cardAnnualFee = data.applied_date
            viewHolder.skeletonLayout.visibility = View.GONE

            data.app_status.let {
                // These defaults are set before any status check. A row whose loan_status is null
                // or blank therefore keeps them and shows "Continue" and "Incomplete" with the
                // drawable's own stroke.
                viewHolder.annualFeeLayout.visibility = View.GONE
                // mutate() gives this row its own drawable state, so the setStroke calls below do
                // not recolor other views that use the same resource.
                viewHolder.topLayout.background = ContextCompat.getDrawable(context, R.drawable.border_only_8r)?.mutate()
                // The cast assumes the resource is a shape drawable and throws ClassCastException
                // otherwise.
                val background = viewHolder.topLayout.background as GradientDrawable
                viewHolder.applyNowButton.isEnabled = true
                viewHolder.applyNowButton.text = "Continue"
                viewHolder.feeValue.text = "Incomplete"
                val text = data.loan_status
                // loan_status only gates the status styling, while the branch is chosen from
                // app_status. Trimming every char at or below a space means a whitespace-only
                // value counts as blank.
                if (text != null && text.trim { it <= ' ' }.isNotEmpty()) {
                    when (getCardStatus(data.app_status)) {
                        ApplicationStatus.REJECTED -> {
                            // Rejected and disbursed rows hide the continue button, so only
                            // in-progress or incomplete rows can reopen the application.
                            viewHolder.applyNowButton.visibility = View.GONE
                            background.setStroke(3, ContextCompat.getColor(context, ApplicationStatus.REJECTED.value))
                            viewHolder.detailsLink.text = "Your application got rejected"
                            viewHolder.feeValue.text = "Rejected"
                            viewHolder.detailsLink.setTextColor(ContextCompat.getColor(context,com.fenlanix.android.R.color.red_E02424))
                            viewHolder.statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.rejected_icon));
                        }
                        ApplicationStatus.DISBURSED -> {
                            viewHolder.applyNowButton.visibility = View.GONE
                            background.setStroke(3, ContextCompat.getColor(context, ApplicationStatus.DISBURSED.value))
                            viewHolder.detailsLink.text = "Congratulations your card got approved "
                            viewHolder.detailsLink.setTextColor(ContextCompat.getColor(context,com.fenlanix.android.R.color.cc_ads_24A38B))
                            viewHolder.feeValue.text = "Completed"
                            viewHolder.statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.disbursed_icon))
                        }
                        else -> {
                            viewHolder.detailsLink.text = "Get Instant Card"
                            viewHolder.applyNowButton.isEnabled = true
                            viewHolder.applyNowButton.text = "Continue"
                            viewHolder.feeValue.text = "InProgress"
                            background.setStroke(3, ContextCompat.getColor(context, ApplicationStatus.INCOMPLETE.value))
                        }
                    }
                }
            }
            viewHolder.cardName.text = FormatUtils().fromHtml(cardName)
            viewHolder.excelIconView.visibility = View.GONE
            viewHolder.loanAmountLabel.text = "Applied On"
            viewHolder.feeTitle.text = "Application Status"
            viewHolder.cardName.visibility = View.VISIBLE
            // The label reads "Applied On", so this shows the applied date even though the
            // variable is named for a fee.
            viewHolder.loanAmount.text = cardAnnualFee
            // The listener captures this row's data, so a click always opens the record that was
            // bound last.
            viewHolder.applyNowButton.setOnClickListener { view -> onApplyClicked(data, view) }
            // Null or empty URLs get the bundled card icon instead of a network load.
            if (imageUrl.isNullOrEmpty()) {
                viewHolder.cardImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_credit_card_new))
            } else {
                imageLoader!!.load(imageUrl).into(viewHolder.cardImage)

            }

        }
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // Passing the parent with attachToRoot false keeps the parent's layout params while
        // letting the RecyclerView attach the view itself.
        val layoutInflate = LayoutInflater.from(viewGroup.context).inflate(R.layout.pl_offer_item, viewGroup, false)
        return TrackViewHolder(layoutInflate)
    }

    /**
     * Every view is looked up once, when the holder is created, and reused on each bind.
     */
    class TrackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardName: TVInterSemiBold = itemView.findViewById(R.id.tv_card_name)
        val loanAmount: TVInterBold = itemView.findViewById(R.id.tvplloanamount)
        val annualFeeLayout: LinearLayout = itemView.findViewById(R.id.llCcAnnualFee)
        val feeValue: TVInterBold = itemView.findViewById(R.id.tv_cc_fee)
        val cardImage: ImageView = itemView.findViewById(R.id.img_cc_card)
        val excelIcon: TVInterRegular = itemView.findViewById(R.id.applynow)
        val detailsLink: TVInterMedium = itemView.findViewById(R.id.tvViewDetails)
        val skeletonLayout: RelativeLayout = itemView.findViewById(R.id.skeletonLayout)
        val topLayout: RelativeLayout = itemView.findViewById(R.id.ll_topLayout)
        val statusIcon: ImageView = itemView.findViewById(R.id.img)
        val applyNowButton: TVInterRegular = itemView.findViewById(R.id.applynow)
        val loanAmountLabel: TVInterRegular = itemView.findViewById(R.id.tvplloanamt)
        val excelIconView: ImageView = itemView.findViewById(R.id.excel_icon)
        val feeTitle: TVInterRegular = itemView.findViewById(R.id.tv_cc_fee_title)

    }

}
