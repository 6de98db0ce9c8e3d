package unnamed

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

/**
 * Create and remember the default implementation of [ScrollableState], [DefaultScrollableState].
 *
 * @param consumeScrollDelta callback invoked with each scroll delta; the latest callback
 * passed in is always used.
 */
@Composable
fun rememberScrollableState(consumeScrollDelta: (Float) -> Float): ScrollableState {
    // rememberUpdatedState lets the remembered state always call the newest lambda without being
    // recreated.
    val latestConsume = rememberUpdatedState(consumeScrollDelta)
    // remember keeps a single state instance across recompositions.
    return remember { scrollableState { latestConsume.value(it) } }
}

/**
 * Create [DefaultScrollableState].
 *
 * @param consumeScrollDelta callback invoked with each scroll delta.
 */
fun scrollableState(consumeScrollDelta: (Float) -> Float): ScrollableState {
    return DefaultScrollableState(consumeScrollDelta)
}
