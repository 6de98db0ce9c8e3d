package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Opens or closes the soft keyboard for one input view; what screens get from KeyboardHelper()
 * (the KeyboardHelper interface is the one screens implement to close their own keyboard).
 */
class SoftKeyboard {
    fun showKeyboard(context: Context, view: View) {
        view.requestFocus()
        ViewKeyboardController(view).showKeyboard(inputMethodManager(context))
    }

    fun hideKeyboard(context: Context, view: View) {
        ViewKeyboardController(view).hideKeyboard(inputMethodManager(context))
    }

    private fun inputMethodManager(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}

fun KeyboardHelper(): SoftKeyboard = SoftKeyboard()
