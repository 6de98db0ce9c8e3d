/*
 * Thin wrappers that forward to View.startActionMode with an action mode type and to
 * ActionMode.invalidateContentRect.
 */
package unnamed

import android.view.ActionMode
import android.view.View

internal object ActionModeHelper {
    fun invalidateContentRect(actionMode: ActionMode) = actionMode.invalidateContentRect()

    fun startActionModeCompat(
        view: View,
        actionModeCallback: ActionMode.Callback,
        type: Int
    ): ActionMode? {
        return view.startActionMode(actionModeCallback, type)
    }
}
