package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.fenlanix.android.plStepper.responseModel.PickupDocListModel

/**
 * One row per document to be picked up: its type and the count or detail given for it.
 */
open class DocAdapter(private val docList: ArrayList<PickupDocListModel>) :
    RecyclerView.Adapter<DocAdapter.DocHolder>() {

    class DocHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvDocType: TextView = view.findViewById(R.id.tvDocType)
        val tvDocValue: TextView = view.findViewById(R.id.tvDocValue)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocHolder =
        DocHolder(LayoutInflater.from(parent.context).inflate(R.layout.pickup_doc_item, parent, false))

    override fun onBindViewHolder(holder: DocHolder, position: Int) {
        holder.tvDocType.text = docList[position].docType
        holder.tvDocValue.text = docList[position].value
    }

    override fun getItemCount(): Int = docList.size
}
