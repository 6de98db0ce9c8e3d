package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.fenlanix.android.uicomponent.responseModel.CompanyResponseData

/**
 * Rows of a name picker (companies, banks, states, districts, branches); a tap hands the row's
 * entry to the listener. The list is the caller's, so filtering it and notifying updates the rows.
 */
class CompanyNameAdapter(
    private val items: List<CompanyResponseData>,
    private val listener: OnCompanySelectedListener
) : RecyclerView.Adapter<CompanyNameAdapter.ViewHolder>() {

    interface OnCompanySelectedListener {
        fun onCompanySelected(companyResponseData: CompanyResponseData)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvCompanyNameItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.company_name_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.companyName
        holder.itemView.setOnClickListener { listener.onCompanySelected(item) }
    }

    override fun getItemCount(): Int = items.size
}
