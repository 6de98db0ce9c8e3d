/*
 * Shows one row per child document with a preview of its front side, and passes taps on a row to
 * the sub-section callback. For each row, onBindViewHolder shows an icon for PDF and ZIP paths.
 * For other files it measures the file with sourceLength, then either loads a cropped Picasso
 * preview or rejects the file and clears that entry's front fields. The adapter changes the shared
 * childList entries in place. A rejected file is removed from view by a full rebind that is posted
 * to run after the current bind.
 */
package unnamed

import com.squareup.picasso.Picasso
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.fenlanix.android.docupload.responseModel.ChildList
import java.io.File

class ChildDocumentAdapter(private val childList: ArrayList<ChildList>, private val parentName: String, private val parentId: String, private val productId: String, private val eventGroup:String, private val subSectionAdapterCallBack: SubSectionAdapterCallback)
    : RecyclerView.Adapter<DocumentSideViewHolder>(), ChildDocumentListener {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentSideViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_child_document, parent, false)
        return DocumentSideViewHolder(view)
    }

    override fun onBindViewHolder(holder: DocumentSideViewHolder, position: Int) {

        val childData : ChildList = childList[position]

        // Only a non-null URI marks the front side as uploaded; the extension checks below read
        // the separate path field.
        if(childData.chdDocFrontUri != null) {
            if(childData.chdDocFrontPath.toString().endsWith(".pdf",true)){
                holder.frontSideImage.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_pdf_document))
            } else if(childData.chdDocFrontPath.toString().endsWith(".zip",true)){
                holder.frontSideImage.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_zip_document))
            } else {
                try {
                    // Integer division truncates, so a 6.9 MB file (7,235,174 bytes) counts as 6
                    // and passes; rejection starts at 7 × 1,048,576 bytes. An unreadable source
                    // measures 0 and also passes.
                    val fileSizeInMB = sourceLength(holder.itemView.context, childData.chdDocFrontUri.toString()) / (1024 * 1024)
                    if (fileSizeInMB > 6) {
                        Toast.makeText(holder.itemView.context, "File size should be less than 6 MB", Toast.LENGTH_LONG).show()
                        childData.chdDocFrontUri = null
                        childData.chdDocFrontPath = null
                        childData.chdDocFrontSource = null
                        // The refresh is posted rather than called directly, because RecyclerView
                        // throws if notified while it is still binding or laying out. The rebind
                        // then shows the placeholder for this now-empty entry.
                        holder.itemView.post { this.notifyDataSetChanged() }
                    } else {
                        Picasso.get().load(childData.chdDocFrontUri).resize(470, 1020).centerCrop().into(holder.frontSideImage)
                    }
                } catch (e: Throwable) {
                    // If measuring or loading fails, the row keeps whatever image it already had;
                    // only an error carrying the source length is logged.
                    val event = Bundle()
                    event.putString("imageSize", "" + childData.chdDocFrontSource?.length())
                    AnalyticsManager.getInstance().tracker?.logError("UD_IMAGE_ERROR", event, e, false)
                }
            }
            // "Change" is set even for a file rejected just above; the posted rebind then replaces
            // it with the mapping name.
            holder.frontSideStatusText.text = "Change"
        } else {
            holder.frontSideImage.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_document_placeholder))
            holder.frontSideStatusText.text = childData.chdDocMpgNme
        }

        holder.frontSideLayout.setOnClickListener{
            val docName = holder.frontSideStatusText.text.toString()
            // The label comes from the text shown, so it is either "Change" or the mapping name
            // with whitespace removed, e.g. "Pan Card" becomes "PanCard" and the event is
            // eventGroup_parentName_PanCard.
            val label  =  docName.replace("\\s".toRegex(), "")

            val event = Bundle()
            event.putString("skipBundle", "skipBundle")
            event.putString("Category", eventGroup)
            event.putString("action", parentName)
            event.putString("label", label)

            AnalyticsManager.getInstance().tracker?.trackEvent(eventGroup+"_"+parentName+"_"+label,event)
            AnalyticsManager.getInstance().tracker?.trackCustomEvent(eventGroup+"_"+parentName+"_"+label,event)

            // Passing this adapter lets the callback reach the adapter after it updates childData.
            subSectionAdapterCallBack.onChildSelected(childData, parentId, this)
        }

    }

    /**
     * Treats the source first as a file path, then as a content URI opened for reading. It returns
     * 0 when neither works.
     */
    private fun sourceLength(context: Context, source: String): Long {
        val file = File(source)
        if (file.exists()) return file.length()
        return runCatching {
            context.contentResolver.openAssetFileDescriptor(Uri.parse(source), "r")?.use { it.length }
        }.getOrNull() ?: 0L
    }

    override fun getItemCount(): Int {
        return childList.size
    }
}
