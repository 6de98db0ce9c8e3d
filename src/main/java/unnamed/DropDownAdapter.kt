package unnamed

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel

/**
 * The rows of a drop-down sheet: one text row per option, the selected one in bold with the
 * accent colour. A tap tells the listener the row's position and option; the widget then moves
 * the selection and redraws.
 */
class DropDownAdapter(private val context: Context, private val items: ArrayList<KeyValueModel>) :
    RecyclerView.Adapter<DropDownAdapter.OptionHolder>() {

    interface OnItemSelectedListener {
        fun onItemSelected(position: Int, keyValue: KeyValueModel)

        /** The user asked to see the sample document of an option that has one; optional. */
        fun onViewSample(keyValue: KeyValueModel) {}
    }

    private var selectedPosition = -1
    private var listener: OnItemSelectedListener? = null

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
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
        holder.text.text = item.value
        val selected = position == selectedPosition
        holder.text.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        holder.text.setTextColor(
            ContextCompat.getColor(context, if (selected) R.color.colorAccent else R.color.black)
        )
        holder.text.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) {
                listener?.onItemSelected(index, items[index])
            }
        }
        // An option with a sample document shows it on a long press.
        holder.text.setOnLongClickListener {
            val index = holder.bindingAdapterPosition
            val sampleUrl = if (index != RecyclerView.NO_POSITION) items[index].viewSampleUrl else null
            if (!sampleUrl.isNullOrEmpty()) listener?.onViewSample(items[index])
            !sampleUrl.isNullOrEmpty()
        }
    }

    override fun getItemCount(): Int = items.size
}
