/*
 * Wraps one RootNode, fixed at construction, and returns it from getRoot.
 */
package unnamed

class RootHolder(private val root: RootNode) {

    fun getRoot(): RootNode {
        return root

    }
}
