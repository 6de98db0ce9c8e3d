/*
 * Maps integer codes to text-layout alignments, resolving left and right once when the object is
 * initialized.
 */
package unnamed

import android.text.Layout

object TextAlignments {
    private val alignLeft: Layout.Alignment
    private val alignRight: Layout.Alignment

    init {
        // ALIGN_LEFT and ALIGN_RIGHT are looked up by name, falling back to ALIGN_NORMAL
        var left = Layout.Alignment.ALIGN_NORMAL
        var right = Layout.Alignment.ALIGN_NORMAL

        for (v in Layout.Alignment.values()) {
            if (v.name == "ALIGN_LEFT") {
                left = v
            } else if (v.name == "ALIGN_RIGHT") {
                right = v
            }
        }

        alignLeft = left
        alignRight = right
    }

    /**
     * For example, 1 gives ALIGN_OPPOSITE, 3 gives the resolved left alignment, and 0, 5 or -1
     * each give ALIGN_NORMAL.
     */
    fun toAlignment(i: Int): Layout.Alignment = when (i) {
        1 -> Layout.Alignment.ALIGN_OPPOSITE
        2 -> Layout.Alignment.ALIGN_CENTER
        3 -> alignLeft
        4 -> alignRight
        else -> Layout.Alignment.ALIGN_NORMAL
    }
}
