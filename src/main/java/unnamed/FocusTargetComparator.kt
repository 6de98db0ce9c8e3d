package unnamed

import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.focus.FocusTargetModifierNode
import androidx.compose.ui.focus.isEligibleForFocusSearch
import androidx.compose.ui.node.LayoutNode

object FocusTargetComparator : Comparator<FocusTargetModifierNode> {
    override fun compare(a: FocusTargetModifierNode?, b: FocusTargetModifierNode?): Int {
        requireNotNull(a)
        requireNotNull(b)
        // Compare the place order of the first ancestors, counted from the root, that differ.
        if (a.isEligibleForFocusSearch && b.isEligibleForFocusSearch) {
            val aLayoutNode = checkNotNull(a.coordinator?.layoutNode)
            val bLayoutNode = checkNotNull(b.coordinator?.layoutNode)

            // Focus targets on one layout node tie.
            if (aLayoutNode == bLayoutNode) {
                return 0
            }

            val ancestorList1 = aLayoutNode.getAncestors()
            val ancestorList2 = bLayoutNode.getAncestors()
            // Past this index the shorter chain has no more entries to compare.
            val indexLimit = minOf(ancestorList1.lastIndex, ancestorList2.lastIndex)
            for (index in 0..indexLimit) {
                if (ancestorList1[index] != ancestorList2[index]) {
                    return ancestorList1[index].placeOrder.compareTo(ancestorList2[index].placeOrder)
                }
            }
            error("Could not find a common ancestor between the two FocusModifiers.")
        }

        // Look for nodes that are eligible for focus search and prioritize them over ones that aren't.
        if (a.isEligibleForFocusSearch) return -1
        if (b.isEligibleForFocusSearch) return 1
        return 0
    }

    // Ancestors of this node, from the root down to the node itself.
    fun LayoutNode.getAncestors(): MutableVector<LayoutNode> {
        // Starts with room for 16 entries; deeper chains grow the vector.
        return MutableVector<LayoutNode>(arrayOfNulls(16), 0).also { buffer ->
            var layoutNode: LayoutNode? = this
            while (layoutNode != null) {
                // Inserting at the front makes index 0 the root, so both chains align by depth.
                buffer.add(0, layoutNode)
                layoutNode = layoutNode.parent
            }
        }
    }
}
