package unnamed

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R

/**
 * The rows of DropDownWidget's sheet: one text row per BusinessOption, the selected one in bold
 * with the accent colour (the option's selected flag). A tap tells the listener the row's position.
 */
class DropDownAdapter2(private val context: Context, private val items: ArrayList<BusinessOption>) :
    RecyclerView.Adapter<DropDownAdapter2.OptionHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    private var listener: OnItemClickListener? = null

    /** Marks the option at position as the selected one (-1: none is marked). */
    fun setSelectedPosition(position: Int) {
        if (position < 0) return
        for (i in items.indices) items[i].isSelected = i == position
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    class OptionHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionHolder {
        val text = TextView(context)
        text.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val padding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 14f, context.resources.displayMetrics
        ).toInt()
        text.setPadding(padding, padding, padding, padding)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        return OptionHolder(text)
    }

    override fun onBindViewHolder(holder: OptionHolder, position: Int) {
        val item = items[position]
        // An option's label is its text where the caller gave one (the bank form's account types
        // carry the code as value); otherwise the value is the text.
        holder.text.text = item.label ?: item.value
        val selected = item.isSelected
        holder.text.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        holder.text.setTextColor(
            ContextCompat.getColor(context, if (selected) R.color.colorAccent else R.color.black)
        )
        holder.text.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) listener?.onItemClick(index)
        }
    }

    override fun getItemCount(): Int = items.size
}
