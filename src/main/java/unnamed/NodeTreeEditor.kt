package unnamed

/**
 * Applies changes to a tree of nodes of type [N].
 */
interface NodeTreeEditor<N> {
    val current: N
    /**
     * Both hooks do nothing by default, so implementers override only what they need.
     */
    fun onBeginChanges() {}
    fun onEndChanges() {}
    fun move(from: Int, to: Int, count: Int)
    fun remove(at: Int, count: Int)
    fun clear()
    fun insertBottomUp(index: Int, node: N)
    fun insertTopDown(index: Int, node: N)
    fun pushNode(node: N)
    fun popNode()
}
