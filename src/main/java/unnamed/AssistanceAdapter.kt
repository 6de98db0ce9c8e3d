package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.onBoarding.models.AssistanceStepsModel

/**
 * The onboarding assistance list: one card per product (its title and steps); tapping a card
 * reports the product title.
 */
class AssistanceAdapter(
    private val context: Context,
    private val steps: ArrayList<AssistanceStepsModel>,
    private val listener: AssistanceListener
) : RecyclerView.Adapter<AssistanceAdapter.StepViewHolder>() {

    interface AssistanceListener {
        fun onItemClicked(value: String)
    }

    class StepViewHolder(val container: LinearLayout) : RecyclerView.ViewHolder(container)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StepViewHolder {
        val container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL
        container.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        container.isClickable = true
        return StepViewHolder(container)
    }

    override fun onBindViewHolder(holder: StepViewHolder, position: Int) {
        val model = steps[position]
        holder.container.removeAllViews()
        holder.container.addView(TextView(context).apply { text = model.title })
        model.stepsDetails?.forEach { step ->
            holder.container.addView(ImageView(context).apply { setImageResource(step.imgUrl) })
            holder.container.addView(TextView(context).apply { text = step.title })
            holder.container.addView(TextView(context).apply { text = step.subText })
        }
        holder.container.setOnClickListener { _: View -> listener.onItemClicked(model.title ?: "") }
    }

    override fun getItemCount(): Int = steps.size
}
