package unnamed

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel

/**
 * The rows of a searchable picker (banks, states): one text row per option of the list it is
 * handed. The widget filters that list in place and notifies; a tap tells the listener the option
 * and its position in the list as shown.
 */
class KeyValueAdapter(
    private val items: List<KeyValueModel>,
    private val listener: OnItemSelectedListener
) : RecyclerView.Adapter<KeyValueAdapter.OptionHolder>() {

    interface OnItemSelectedListener {
        fun onItemSelected(keyValueModel: KeyValueModel, position: Int)
    }

    class OptionHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionHolder {
        val text = TextView(parent.context)
        text.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val padding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 14f, parent.resources.displayMetrics
        ).toInt()
        text.setPadding(padding, padding, padding, padding)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        return OptionHolder(text)
    }

    override fun onBindViewHolder(holder: OptionHolder, position: Int) {
        holder.text.text = items[position].value
        holder.text.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) {
                listener.onItemSelected(items[index], index)
            }
        }
    }

    override fun getItemCount(): Int = items.size
}
