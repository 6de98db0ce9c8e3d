/*
 * Holds an optional composable that takes a P and is null until assigned.
 */
package unnamed

import androidx.compose.runtime.Composable

class ComposableSlot<P> {
    var content: (@Composable (P) -> Unit)? = null
}
