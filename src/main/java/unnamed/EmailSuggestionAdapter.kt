package unnamed

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The strip of e-mail domain suggestions under an e-mail field: one chip per suggestion, shown
 * as it was formatted through templateRes (the string the widget built the suggestions with).
 * A tap hands the suggestion to the listener, which completes the address with it.
 */
class EmailSuggestionAdapter(
    private val context: Context,
    private val suggestions: ArrayList<String>,
    val templateRes: Int,
    private val listener: ButtonClickListener
) : RecyclerView.Adapter<EmailSuggestionAdapter.SuggestionHolder>() {

    class SuggestionHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionHolder {
        val text = TextView(context)
        val params = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val margin = DimensionUtils.dpToPx(4, context)
        params.setMargins(margin, margin, margin, margin)
        text.layoutParams = params
        val padding = DimensionUtils.dpToPx(10, context)
        text.setPadding(padding, padding / 2, padding, padding / 2)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        return SuggestionHolder(text)
    }

    override fun onBindViewHolder(holder: SuggestionHolder, position: Int) {
        holder.text.text = suggestions[position]
        holder.text.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) {
                listener.onItemClicked(suggestions[index])
            }
        }
    }

    override fun getItemCount(): Int = suggestions.size
}
