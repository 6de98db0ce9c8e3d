package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.InspectorInfo

/**
 * Off by default.
 */
internal var inspectableEnabled = false

/**
 * Shared empty lambda for when there is nothing to record.
 */
internal val NoInspectorInfo: InspectorInfo.() -> Unit = {}

internal fun Modifier.inspectableModifier(
    inspectorInfo: InspectorInfo.() -> Unit,
    wrapped: Modifier
): Modifier {
    // The same marker instance opens the group and supplies its closing element
    val begin = n23(inspectorInfo)
    return then(begin).then(wrapped).then(begin.a())
}
