/*
 * Lets a modifier chain carry composable factories that run only inside a composition: composed
 * appends a ComposedModifier holding the factory, and materialize later folds over the chain,
 * calling each factory with the current composer and expanding whatever it returns.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.NoInspectorInfo

inline fun Modifier.composed(
    noinline inspectorInfo: InspectorInfo.() -> Unit = NoInspectorInfo,
    noinline factory: @Composable Modifier.() -> Modifier
): Modifier = this.then(
    ComposedModifier(
        inspectorInfo = inspectorInfo,
        factory = factory
    )
)

fun Composer.materialize(modifier: Modifier): Modifier {
    if (modifier.all { it !is ComposedModifier }) {
        // Fast path, nothing to materialize
        return modifier
    }
    // The expanded factories keep their composition state inside this replaceable group, which is
    // closed before returning.
    startReplaceableGroup(1219399079)
    val result = modifier.foldIn(Modifier) { acc, element ->
        acc.then(
            if (element is ComposedModifier) {
                // A composable factory takes the composer and a changed flag as extra parameters
                @Suppress("UNCHECKED_CAST")
                val factory = element.factory as Modifier.(Composer, Int) -> Modifier
                val composedModifier = factory(Modifier, this, 0)
                // A factory may itself return composed elements, so its result is expanded again
                // before it joins the chain.
                materialize(composedModifier)
            } else {
                element
            }
        )
    }
    endReplaceableGroup()
    return result
}
