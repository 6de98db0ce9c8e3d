/*
 * Tells whether a key event is a press that produces a character.
 */
package unnamed

import android.view.KeyEvent

fun KeyEvent.isTypedEvent(): Boolean {
    // unicodeChar is 0 for keys with no character, such as arrows or shift, so those are rejected.
    return action == KeyEvent.ACTION_DOWN && unicodeChar != 0
}
