/*
 * Adds a suspending ScrollableState helper that animates a scroll over a distance and returns how
 * much was actually consumed.
 */
package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.ScrollableState

suspend fun ScrollableState.animateScrollBy(
    value: Float,
    animationSpec: AnimationSpec<Float> = spring()
): Float {
    var previousValue = 0f
    scroll {
        // Each frame scrolls only the gap to the running total, so animated values 40 then 100
        // scroll 40 then 60.
        animate(0f, value, 0f, animationSpec) { value, _ ->
            previousValue += this@scroll.scrollBy(value - previousValue)
        }
    }
    return previousValue
}
