/*
 * Modifier element that, on each global positioning, passes the provider's coordinates together
 * with the positioned node's coordinates to a callback.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates

internal class CoordinatesReporter : Modifier.Element {
    /**
     * Both lateinit properties must be assigned before onGloballyPositioned runs, or reading them
     * throws.
     */
    lateinit var onCoordinates: (LayoutCoordinates, LayoutCoordinates) -> Unit
    lateinit var coordinatesProvider: () -> LayoutCoordinates

    fun onGloballyPositioned(coordinates: LayoutCoordinates) {
        onCoordinates(coordinatesProvider(), coordinates)
    }
}
