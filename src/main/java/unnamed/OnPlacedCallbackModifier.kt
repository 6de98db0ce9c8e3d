/*
 * Wraps a callback that onPlaced forwards placement coordinates to, and bases equality and hashing
 * on that callback alone.
 */
package unnamed

class OnPlacedCallbackModifier(
    val callback: (PlacementCoordinates) -> Unit,
    inspectorInfo: (InspectorDetails) -> Unit
) : InspectorInfoHolder(inspectorInfo), PlacementAware {
    override fun onPlaced(coordinates: PlacementCoordinates) {
        callback.invoke(coordinates)
    }

    /**
     * Two wrappers are equal when they hold an equal callback.
     */
    override fun equals(other: Any?): Boolean {
        val otherModifier = other as? OnPlacedCallbackModifier
        return otherModifier != null &&
                this.callback == otherModifier.callback
    }

    override fun hashCode(): Int {
        return callback.hashCode()
    }
}
