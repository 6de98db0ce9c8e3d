package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Opens or closes the soft keyboard for one input view; what screens and widgets get from
 * KeyboardHelper() (the KeyboardHelper interface is the one screens implement to close their own
 * keyboard).
 */
class SoftKeyboard {
    fun showKeyboard(context: Context, view: View) {
        view.requestFocus()
        // Posted, so the request runs once the view is attached and focused.
        view.post { inputMethodManager(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT) }
    }

    fun hideKeyboard(context: Context, view: View) {
        inputMethodManager(context).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hide(context: Context, view: View) = hideKeyboard(context, view)

    private fun inputMethodManager(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}

fun KeyboardHelper(): SoftKeyboard = SoftKeyboard()
