/*
 * Adds Boolean-returning key-up and key-down callbacks to KeyHandler.
 */
package unnamed

import android.view.KeyEvent

interface KeyEventListener: KeyHandler {
    fun onKeyUp(event: KeyEvent): Boolean
    fun onKeyDown(event: KeyEvent): Boolean
}
