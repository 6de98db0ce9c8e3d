/*
 * Applies insert, remove and move edits to the `current` node of NodeTreeEditorBase. It also
 * starts the root's animator, when one exists, as a batch of changes begins, and initializes the
 * root on init.
 */
package unnamed

class NodeChangeHandler(root: TreeNode) : NodeTreeEditorBase<TreeNode>(root) {
    override fun insert(index: Int, instance: TreeNode) {
        current.insertAt(index, instance)
    }

    override fun remove(index: Int, count: Int) {
        current.removeAt(index, count)
    }

    override fun move(from: Int, to: Int, count: Int) {
        current.moveChildren(from, to, count)
    }

    override fun onBeginChanges() {
        super.onBeginChanges()
        root.animator?.start()
    }

    override fun onInit() {
        root.initialize()
    }

    override fun onInserted(index: Int, instance: TreeNode) {

    }
}
