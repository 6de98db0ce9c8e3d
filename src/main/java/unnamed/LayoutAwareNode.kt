/*
 * Records the parent found in the modifier scope on attach and the coordinates received on
 * placement. parentOrDefault falls back to the constructor's parent before attach.
 * attachedCoordinates is null until placement and whenever the stored coordinates are not
 * attached.
 */
package unnamed

internal abstract class LayoutAwareNode(
    private val defaultParent: NodeParent
) : AttachCallback, PlacementCallback {
    // this is read from the attach scope in onAttach
    private var parent: NodeParent? = null

    private var coordinates: LayoutCoordinates? = null
    val attachedCoordinates: LayoutCoordinates?
        get() = coordinates.takeIf { it?.isAttached == true }

    val parentOrDefault: NodeParent
        get() = parent ?: defaultParent

    override fun onAttach(scope: ModifierScope) {
        parent = with(scope) { DefaultHolder.current }
    }

    override fun onPlaced(coordinates: LayoutCoordinates) {
        this.coordinates = coordinates
    }
}
