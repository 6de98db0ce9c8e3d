/*
 * Holds one recycler row for a document's front side, exposing its container layout, status text
 * view and image view for an adapter to fill.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.fenlanix.android.docupload.components.TvOpenSansRegular

class DocumentSideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val frontSideLayout: RelativeLayout
    val frontSideStatusText: TvOpenSansRegular
    val frontSideImage: ImageView

    /**
     * Lookups run once per holder, so each rebind reuses these references.
     */
    init {
        frontSideLayout = itemView.findViewById(R.id.rlFrontSide)
        frontSideStatusText = itemView.findViewById(R.id.tvFrontSideStatusText)
        frontSideImage = itemView.findViewById(R.id.ivDocFrontSide)
    }
}
