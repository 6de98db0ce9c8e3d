package unnamed

import android.content.Context
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.creditVidya.model.AdditionalSteps

/**
 * The remaining steps of a lender's loan journey (KYC, documents, bank account, mandate ...): each
 * row shows the step and its subtitle; an active step ("1") can be tapped and reports its workflow
 * step id to the listener.
 */
class CVStepsAdapter(
    private val context: Context,
    private val steps: ArrayList<AdditionalSteps>?,
    private val listener: Listener
) : RecyclerView.Adapter<CVStepsAdapter.StepHolder>() {
    var productId: String? = null
    var loanAmount: String? = null

    interface Listener {
        fun onClicked(id: String)
    }

    class StepHolder(val root: LinearLayout) : RecyclerView.ViewHolder(root) {
        val title = TextView(root.context)
        val subtitle = TextView(root.context)

        init {
            title.setTypeface(title.typeface, Typeface.BOLD)
            root.addView(title)
            root.addView(subtitle)
        }
    }

    fun setData(productId: String?, loanAmount: String?) {
        this.productId = productId
        this.loanAmount = loanAmount
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StepHolder {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        root.setPadding(pad, pad, pad, pad)
        root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return StepHolder(root)
    }

    override fun onBindViewHolder(holder: StepHolder, position: Int) {
        val step = steps!![position]
        holder.title.text = step.step
        holder.subtitle.text = step.subtitle
        val active = "1" == step.isActive
        holder.root.isEnabled = active
        holder.root.alpha = if (active) 1f else 0.5f
        holder.root.setOnClickListener {
            if (active) listener.onClicked(step.workFlowStepId ?: "")
        }
    }

    override fun getItemCount(): Int = steps?.size ?: 0
}
