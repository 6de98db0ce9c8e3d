package unnamed

import com.fenlanix.android.R

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The sections of the document upload dashboard, in the order of the required ids (then any other
 * section): name, description or upload status, and the upload progress while a file goes up. A
 * tap opens the section's documents.
 */
class DocSectionAdapter(
    private val eventGroup: String,
    private val sections: HashMap<String, DashBoardDocData>,
    private val orderedIds: ArrayList<String>,
    private val listener: OnSectionClickListener
) : RecyclerView.Adapter<DocSectionAdapter.SectionHolder>() {

    interface OnSectionClickListener {
        fun onDocSectionClicked(docData: DashBoardDocData, parentId: String)
    }

    class SectionHolder(val root: LinearLayout) : RecyclerView.ViewHolder(root) {
        val title = TextView(root.context)
        val subtitle = TextView(root.context)
        val progress = ProgressBar(root.context, null, android.R.attr.progressBarStyleHorizontal)

        init {
            title.setTypeface(title.typeface, Typeface.BOLD)
            progress.max = 100
            root.addView(title)
            root.addView(subtitle)
            root.addView(progress)
        }
    }

    fun sectionIds(): List<String> {
        val ids = orderedIds.filter { sections.containsKey(it) }.toMutableList()
        sections.keys.filter { !ids.contains(it) }.sorted().forEach { ids.add(it) }
        return ids
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionHolder {
        val root = LinearLayout(parent.context)
        root.orientation = LinearLayout.VERTICAL
        val pad = (16 * parent.resources.displayMetrics.density).toInt()
        root.setPadding(pad, pad, pad, pad)
        root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return SectionHolder(root)
    }

    override fun onBindViewHolder(holder: SectionHolder, position: Int) {
        val parentId = sectionIds()[position]
        val data = sections[parentId]!!
        holder.title.text = data.parentDocName
        val uploaded = data.docStatus == "1" || data.docStatus == "2"
        val uploading = data.docStatus == "6" // while its files go up (UploadChildFunction)
        holder.subtitle.text = when {
            uploaded -> data.statusMessage ?: data.statusText ?: "Uploaded"
            uploading -> "${data.progressLabel ?: "Uploading..."} ${data.progress}%"
            else -> data.description
        }
        holder.progress.progress = if (uploaded) 100 else data.progress
        holder.progress.visibility = if (uploaded || uploading) android.view.View.VISIBLE else android.view.View.GONE
        holder.root.setOnClickListener { listener.onDocSectionClicked(data, parentId) }
        holder.root.contentDescription = "${eventGroup}_$parentId"
    }

    override fun getItemCount(): Int = sectionIds().size
}
