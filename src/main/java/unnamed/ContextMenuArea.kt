package unnamed

import androidx.compose.runtime.Composable

/**
 * Renders [content] unchanged; [manager] is not used here.
 */
@Composable
internal fun ContextMenuArea(manager: ContextMenuState, content: @Composable () -> Unit) {
    // Adds no wrapper, so content sits directly in the caller's layout.
    content()
}
