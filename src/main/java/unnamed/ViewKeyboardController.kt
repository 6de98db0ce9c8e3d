/*
 * Shows and hides the soft keyboard for one View through a supplied InputMethodManager.
 */
package unnamed

import android.view.View
import android.view.inputmethod.InputMethodManager

class ViewKeyboardController(private val view: View) : KeyboardController {
    override fun showKeyboard(imm: InputMethodManager) {
        // Posting runs the show request later, on the view's message queue, instead of during this
        // call; hiding acts at once with the view's window token.
        view.post {
            imm.showSoftInput(view, 0)
        }
    }

    override fun hideKeyboard(imm: InputMethodManager) {
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
