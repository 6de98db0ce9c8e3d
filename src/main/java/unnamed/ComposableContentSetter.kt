/*
 * Interface for any target that accepts a single composable content lambda to display.
 */
package unnamed

/** Receives [androidx.compose.runtime.Composable] content. */
fun interface ComposableContentSetter {
    fun setContent(content: @androidx.compose.runtime.Composable () -> Unit)
}
