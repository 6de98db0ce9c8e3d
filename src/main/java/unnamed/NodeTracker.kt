/*
 * Keeps a list of nodes it has marked attached and detaches them together. addNode and setRootNode
 * set isAttached and store the node. detachNodes sorts the list by z-order, then walks it
 * backwards, so the lowest zIndex goes first. Each node that is still attached gets onDetach, and
 * so do its children, recursively; then the list is cleared.
 */
package unnamed

internal class NodeTracker {

    private val nodes = GrowableVector<TrackedNode>(arrayOfNulls<TrackedNode>(16), 0)

    fun detachNodes() {
        nodes.sortWith(ZOrderComparator)
        val content = nodes.content
        for (i in (nodes.size - 1) downTo 0) {
            val scopedNode = content[i] as TrackedNode
            // A node already detached as the child of an earlier node is skipped here.
            if (scopedNode.isAttached) {
                detachNode(scopedNode)
            }
        }
        nodes.clear()
    }

    private fun detachNode(node: TrackedNode) {
        // onDetach runs before the flag is cleared, so the node still reads as attached inside its
        // own callback.
        node.onDetach()
        node.isAttached = false
        val children = node.children
        val childContent = children.content
        for (i in 0 until children.size) {
            detachNode(childContent[i] as TrackedNode)
        }
    }

    fun addNode(node: TrackedNode) {
        nodes.add(node)
        node.isAttached = true
    }

    fun setRootNode(rootNode: TrackedNode) {
        // Nodes tracked before this call are dropped without onDetach being called.
        nodes.clear()
        nodes.add(rootNode)
        rootNode.isAttached = true
    }

    // Highest zIndex first; ties are ordered by hash code.
    private object ZOrderComparator : Comparator<TrackedNode> {
        override fun compare(a: TrackedNode, b: TrackedNode): Int {
            val zIndexCompare = b.zIndex.compareTo(a.zIndex)
            return if (zIndexCompare != 0) {
                zIndexCompare
            } else {
                a.hashCode().compareTo(b.hashCode())
            }
        }
    }
}
