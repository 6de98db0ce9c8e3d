package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.Jackpot.model.JackpotDashboardResData
import com.fenlanix.android.Jackpot.model.StepsHowToPlayModel
import com.fenlanix.android.R

/**
 * The numbered "how to play" steps; a step with a button text hands that text to the callback as
 * its action ("gold", "view prizes", "notification", ...). The step that adds tickets shows how
 * many tickets the user has.
 */
class StepsAdapter(
    private val context: Context,
    private val steps: List<StepsHowToPlayModel>,
    private val callback: StringCallback,
    private val dashboardData: JackpotDashboardResData?
) : RecyclerView.Adapter<StepsAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvStepTitle)
        val subtitle: TextView = view.findViewById(R.id.tvStepSubtitle)
        val action: Button = view.findViewById(R.id.btnStepAction)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.jackpot_step_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val step = steps[position]
        holder.title.text = "${step.step_id ?: position + 1}. ${step.title ?: ""}"
        var subtitle = step.subtitle ?: ""
        val tickets = dashboardData?.AvailableTicketCount
        if (tickets != null && subtitle.contains("ticket", true)) {
            subtitle += " (you have $tickets)"
        }
        holder.subtitle.text = subtitle
        val label = step.btnTxt
        if (label.isNullOrEmpty()) {
            holder.action.visibility = View.GONE
        } else {
            holder.action.visibility = View.VISIBLE
            holder.action.text = label
            holder.action.setOnClickListener { callback.onResult(label) }
        }
    }

    override fun getItemCount(): Int = steps.size
}
