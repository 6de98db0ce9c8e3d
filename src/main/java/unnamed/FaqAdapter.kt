/*
 * Shows a list of question and answer items as cards in a RecyclerView. onCreateViewHolder
 * inflates one card layout per row, and FaqViewHolder looks up its child views once.
 * onBindViewHolder then fills in the texts and applies the constructor flags. When expandable is
 * false, the answer stays open and the card gets a fixed shadow. Otherwise a tap on the container
 * calls toggleAnswer. Optional text sizes from the map are applied on every bind.
 */
package unnamed

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.fenlanix.android.components.TVInterBold
import com.fenlanix.android.components.TVInterRegular
import com.fenlanix.android.rezervcash.models.FAQsModel
import com.fenlanix.android.shadow.ShadowView
import androidx.core.content.ContextCompat

class FaqAdapter(
    val context: Context,
    val itemList: ArrayList<FAQsModel>,
    val useGreyBackground: Boolean,
    val expandable: Boolean,
    val backgroundRes: Int?,
    val textSizes: HashMap<String, String>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The answer's current visibility is the only expand state, and the icon is swapped to match
     * it. The cast assumes every holder passed here was made by onCreateViewHolder.
     */
    private fun toggleAnswer(holder: RecyclerView.ViewHolder,view: View) {
        holder as FaqViewHolder
        if (holder.answerView.visibility == View.VISIBLE) {
            holder.expandIcon.setImageResource(R.drawable.ll_add_icon)
            holder.answerView.visibility = View.GONE
        } else {
            holder.expandIcon.setImageResource(R.drawable.ll_less_icon)
            holder.answerView.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the row it was made for. The expandable branch never resets the answer's
     * visibility, so an answer that was opened stays open when its row is bound again.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FaqViewHolder) {
            holder.questionView.text = itemList[position].Question
            holder.answerView.text = itemList[position].Answer

            // The grey background is set first, so in non-expandable mode a non-null backgroundRes
            // replaces it.
            if (useGreyBackground) {
                holder.mainContainer.background = ContextCompat.getDrawable(context, R.drawable.faq_bg_grey)
            }

            if (!expandable) {
                // Not expandable: the answer is always shown and the card gets a fixed shadow
                holder.expandIcon.visibility = View.GONE
                holder.answerView.visibility = View.VISIBLE
                if (backgroundRes != null)
                    holder.mainContainer.background = ContextCompat.getDrawable(context, backgroundRes)
                holder.mainContainer.layoutParams
                holder.shadowView.setCornerRadius(30F,30F,30F,30F)
                // The shadow radius is the corner radius plus one, giving 31 for the corner radius
                // of 30.
                holder.shadowView.setShadowRadius(30F + 1F)
                holder.shadowView.setShadowMargin(25,5,5,30)
            } else {
                // Each bind replaces the previous listener, so a row never holds more than one
                // toggle handler.
                holder.mainContainer.setOnClickListener {
                    toggleAnswer(holder,it)
                }
            }

            // Values are parsed as floats in sp, so "14" gives 14sp. A string that is not a number
            // makes toFloat throw NumberFormatException. A missing key keeps the size set by the
            // layout.
            textSizes?.let {
                if (it.containsKey("title_text_size")) {
                    holder.questionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, it["title_text_size"]!!.toFloat())
                }
                if (it.containsKey("subtitle_text_size")) {
                    holder.answerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, it["subtitle_text_size"]!!.toFloat())
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.faq_ll_item, parent, false)
        return FaqViewHolder(view)
    }

    /**
     * The views are looked up once when the holder is created, and every later bind reuses them.
     */
    class FaqViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val questionView: TVInterBold = itemView.findViewById(R.id.tvFaqTitle)
        val answerView: TVInterRegular = itemView.findViewById(R.id.tvFaqDefination)
        val expandIcon: ImageView = itemView.findViewById(R.id.ivExpansionBtn)
        val mainContainer: RelativeLayout = itemView.findViewById(R.id.rlFaqContainer)
        val shadowView: ShadowView = itemView.findViewById(R.id.shadowView)
    }
}
