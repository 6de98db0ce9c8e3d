/*
 * Shows step rows in a RecyclerView, styles each row from its step's isActive code and passes taps
 * to a listener. Views are looked up once per holder, along with their starting text colours.
 * onBindViewHolder then sets the text, colours, border, arrow and enabled state. setData can come
 * after binding, because click handlers read nbfcID only when tapped.
 */
package com.fenlanix.android.ccStepper.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.fenlanix.android.components.TvOpenSansRegular
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.creditVidya.model.AdditionalSteps
import unnamed.Analytics

class CCStepperAdapter(
    private val mContext: Context, private val steps: ArrayList<AdditionalSteps>?,
    private val listener: CcStepperItemListener
) :
    RecyclerView.Adapter<CCStepperAdapter.SimpleViewHolder>() {
    /**
     * Null until setData runs; sent with each row-click analytics event.
     */
    private var nbfcID: String? = null
    private var loanAmt: String? = null
    override fun getItemCount(): Int {
        // A null list counts as zero rows, so the steps!! in onBindViewHolder is never reached for
        // it.
        return steps?.size ?: 0
    }

    fun setData(nbfcID: String?, loanAmt: String?) {
        this.nbfcID = nbfcID
        this.loanAmt = loanAmt

    }

    override fun onBindViewHolder(holder: SimpleViewHolder, i: Int) {
        val item = steps!![i]
        holder.title.text = item.step
        holder.subTitle.text = item.subtitle
        // Styling depends on the step's status code
        when {
            // Each branch sets all three arrows and the enabled state, so a reused holder keeps
            // nothing of its last row. A code that matches no branch leaves all styling as it was.
            item.isActive.equals("6", true) -> {
                holder.topLayout.isClickable = false
                holder.topLayout.isEnabled = false
                holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.helpdeskhint))
                holder.subTitle.setTextColor(ContextCompat.getColor(mContext, R.color.helpdeskhint))
                holder.mainlay.background =
                    AppCompatResources.getDrawable(mContext, R.drawable.rounded_border_new_pq)
                holder.ivArrowDeactivated.visibility = View.VISIBLE
                holder.ivArrowActivated.visibility = View.GONE
                holder.ivArrowDone.visibility = View.GONE
            }
            // Status "1" enables the row, restores the row's original text colours and swaps the
            // border and arrow.
            item.isActive.equals("1", true) -> {
                holder.topLayout.isClickable = true
                holder.topLayout.isEnabled = true
                holder.title.setTextColor(holder.defaultTitleColors)
                holder.subTitle.setTextColor(holder.defaultSubTitleColors)
                holder.mainlay.background =
                    AppCompatResources.getDrawable(mContext, R.drawable.rounded_border_activated_pq)
                holder.ivArrowDeactivated.visibility = View.GONE
                holder.ivArrowActivated.visibility = View.VISIBLE
                holder.ivArrowDone.visibility = View.GONE
            }
            // These three codes share one look: disabled, done border, grey text and only the done
            // arrow.
            item.isActive.equals("5", true) || item.isActive.equals("2", true) || item.isActive.equals("9", true) -> {
                holder.topLayout.isClickable = false
                holder.topLayout.isEnabled = false
                holder.mainlay.background =
                    AppCompatResources.getDrawable(mContext, R.drawable.rounded_border_done_pq)
                holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.helpdeskhint))
                holder.subTitle.setTextColor(ContextCompat.getColor(mContext, R.color.helpdeskhint))
                holder.ivArrowDeactivated.visibility = View.GONE
                holder.ivArrowActivated.visibility = View.GONE
                holder.ivArrowDone.visibility = View.VISIBLE
            }
        }
        // Setting a listener makes the view clickable again, so isEnabled = false is what stops
        // taps on disabled rows. The lambda keeps this bind's i, so position 0 logs "Step1".
        holder.topLayout.setOnClickListener {
            Analytics.logScreenAction("PQStepper", "Main", "Step" + (i + 1), nbfcID)
            // Only workFlowStepId reaches the listener, not the position.
            listener.onClicked(item.workFlowStepId)
        }

    }

    /**
     * With attachToRoot false, RecyclerView attaches the row itself, while parent still supplies
     * layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): SimpleViewHolder {
        return SimpleViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.adapter_cc_stepper, parent, false)
        )
    }

    inner class SimpleViewHolder(view: View) : RecyclerView.ViewHolder(
        view
    ) {
        var title: TvOpenSansSemiBold
        var subTitle: TvOpenSansRegular
        var topLayout: LinearLayout
        var mainlay: RelativeLayout
        var ivArrowDeactivated: ImageView
        var ivArrowActivated: ImageView
        var ivArrowDone: ImageView
        val defaultTitleColors: ColorStateList
        val defaultSubTitleColors: ColorStateList

        init {
            title = view.findViewById(R.id.title)
            subTitle = view.findViewById(R.id.subTitle)
            topLayout = view.findViewById(R.id.topLayout)
            mainlay = view.findViewById(R.id.mainlay)
            ivArrowDeactivated = view.findViewById(R.id.ivArrowDeactivated)
            ivArrowActivated = view.findViewById(R.id.ivArrowActivated)
            ivArrowDone = view.findViewById(R.id.ivArrowDone)
            // Read before any bind changes them, so status "1" can restore the layout's own
            // colours on a reused holder.
            defaultTitleColors = title.textColors
            defaultSubTitleColors = subTitle.textColors
        }
    }

    interface CcStepperItemListener {
        /**
         * Receives the workFlowStepId of a tapped row.
         */
        fun onClicked(stepId: String)
    }
}
