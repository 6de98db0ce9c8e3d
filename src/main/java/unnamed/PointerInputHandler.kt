/*
 * Routes each pointer event to the pointer input nodes under it. Changes are first normalized by a
 * tracker, then hit-tested against the layout tree to extend per-pointer hit paths, and finally
 * dispatched along those paths. A processing flag makes nested calls return an empty result and
 * keeps reset from clearing state during a dispatch.
 */
package unnamed

internal class PointerInputHandler(private val root: LayoutNode) {

    private var isProcessing = false

    private val pathTracker = PathTracker(root.n)
    private val pointerInputTracker = PointerInputTracker()

    // reuse this to avoid allocation
    private val hitResults = HitTestResult<PointerInputModifierNode>()

    fun processPointerEvent(
        pointerEvent: PointerEvent,
        positionCalculator: PositionCalculator,
        isInBounds: Boolean,
    ): ProcessResult {
        // A call made while another is still running, such as from within a dispatch, is ignored
        // and reports nothing dispatched or consumed.
        if (isProcessing) {
            return ProcessResult(
                dispatchedToAPointerInputModifier = false,
                anyMovementConsumed = false
            )
        }
        try {
            isProcessing = true
            val internalPointerEvent = pointerInputTracker.process(pointerEvent, positionCalculator)
            val changes = internalPointerEvent.changes.values
            val hasAConsumedChange = changes.any { it.isConsumed || it.isOutOfBounds }
            changes.forEach { change ->
                if (hasAConsumedChange && !change.isPointerDown()) {
                    return@forEach
                }
                val isMouseInput = change.type.isSameType(PointerTypes.Mouse)
                root.hitTest(change.position, hitResults, isMouseInput)
                if (hitResults.isNotEmpty()) {
                    pathTracker.addHitPath(
                        pointerId = change.id,
                        pointerInputNodes = hitResults,
                    )
                    // The reused result list is emptied after each pointer so its hits do not
                    // carry over to the next one.
                    hitResults.clear()
                }
            }
            pathTracker.removeDetachedPointers()
            val dispatchedToAPointerInputModifier =
                pathTracker.dispatchChanges(internalPointerEvent, isInBounds)
            // When the whole event was consumed or held no changes, movement is reported as not
            // consumed.
            if (internalPointerEvent.isConsumed || changes.isEmpty()) {
                return ProcessResult(dispatchedToAPointerInputModifier, false)
            }
            val anyMovementConsumed =
                changes.any { it.isMoved && it.isConsumed }
            return ProcessResult(
                dispatchedToAPointerInputModifier = dispatchedToAPointerInputModifier,
                anyMovementConsumed = anyMovementConsumed
            )
        } finally {
            // Reset in finally so an exception during dispatch does not make all later events be
            // ignored.
            isProcessing = false
        }
    }

    fun reset() {
        // Skipped during processing so tracked state is not cleared while a dispatch is using it.
        if (!isProcessing) {
            pointerInputTracker.clear()
            pathTracker.clear()
        }
    }
}
