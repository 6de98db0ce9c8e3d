/*
 * Wraps RenderNode.discardDisplayList so callers can release a node's recorded drawing commands.
 */
package unnamed

import android.view.RenderNode

object RenderNodeHelper {
    fun discardRenderNode(renderNode: RenderNode) {
        renderNode.discardDisplayList()
    }
}
