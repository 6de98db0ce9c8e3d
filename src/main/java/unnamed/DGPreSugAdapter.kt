package unnamed

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenlanix.android.R

/**
 * Quick amount / weight chips of the buy and gift widgets. A chip may carry a small label or icon
 * (by position). The tapped chip stays highlighted until clearSelection, which the widgets call
 * once the typed value no longer matches it.
 */
class DGPreSugAdapter(
    private val context: Context,
    private val values: List<String>,
    private val listener: DenominationClickListener,
    private val extras: Map<Int, String>?
) : RecyclerView.Adapter<DGPreSugAdapter.ViewHolder>() {

    private var selected = RecyclerView.NO_POSITION
    private var pricePerMg = 0.0

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.tvSuggestionLabel)
        val icon: ImageView = view.findViewById(R.id.ivSuggestionIcon)
        val value: TextView = view.findViewById(R.id.tvSuggestionValue)
    }

    /**
     * Gold price per milligram; weight chips ("1 gm") then show what they cost at it.
     */
    fun updatePrice(pricePerMg: Double) {
        this.pricePerMg = pricePerMg
        notifyDataSetChanged()
    }

    fun clearSelection() {
        val previous = selected
        selected = RecyclerView.NO_POSITION
        if (previous != RecyclerView.NO_POSITION) notifyItemChanged(previous)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.dg_suggestion_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.value.text = values[position]
        holder.value.setTypeface(null, if (position == selected) Typeface.BOLD else Typeface.NORMAL)
        val extra = extras?.get(position)
        holder.label.visibility = View.GONE
        holder.icon.visibility = View.GONE
        val grams = values[position].lowercase().replace("gm", "").trim().toDoubleOrNull()
        if (pricePerMg > 0 && values[position].contains("gm", true) && grams != null) {
            holder.label.visibility = View.VISIBLE
            holder.label.text = "\u20B9 " + Math.round(grams * 1000 * pricePerMg)
        }
        if (!extra.isNullOrEmpty()) {
            if (extra.startsWith("http")) {
                holder.icon.visibility = View.VISIBLE
                Glide.with(context).load(extra).into(holder.icon)
            } else {
                holder.label.visibility = View.VISIBLE
                holder.label.text = extra
            }
        }
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            val previous = selected
            selected = pos
            if (previous != RecyclerView.NO_POSITION) notifyItemChanged(previous)
            notifyItemChanged(pos)
            listener.onDenominationClicked(values[pos])
        }
    }

    override fun getItemCount(): Int = values.size
}
