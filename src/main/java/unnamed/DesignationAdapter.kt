package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.fenlanix.android.uicomponent.responseModel.DesignationResponseData

/**
 * Rows of DesignationWidget's dialog, one display name each (in the name picker's row layout); a
 * tap hands the row's designation to the listener. The list is the widget's, refilled in place.
 */
class DesignationAdapter(
    private val items: List<DesignationResponseData>,
    private val listener: OnDesignationClickListener
) : RecyclerView.Adapter<DesignationAdapter.ViewHolder>() {

    interface OnDesignationClickListener {
        fun onClick(companyResponseData: DesignationResponseData)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvCompanyNameItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.company_name_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.displayName
        holder.itemView.setOnClickListener { listener.onClick(item) }
    }

    override fun getItemCount(): Int = items.size
}
