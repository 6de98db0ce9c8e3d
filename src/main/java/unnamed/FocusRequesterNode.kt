/*
 * Modifier node that passes itself to focusRequester.d().b when attached and to
 * focusRequester.d().r before super.onDetach runs.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

class FocusRequesterNode(var focusRequester: FocusRequester) :
    Modifier.Node(), FocusRequesterModifierNode {

    override fun onAttach() {
        super.onAttach()
        focusRequester.d().b(this)
    }

    override fun onDetach() {
        focusRequester.d().r(this)
        super.onDetach()
    }
}
