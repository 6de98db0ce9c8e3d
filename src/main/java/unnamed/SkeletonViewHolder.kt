/*
 * Holds a SkeletonLayout as the RecyclerView item view, adding no behavior.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.faltenreich.skeletonlayout.SkeletonLayout

class SkeletonViewHolder(itemView: SkeletonLayout) : RecyclerView.ViewHolder(itemView)
