/*
 * Single-method interface turning a key event into a command, or null.
 */
package unnamed

import android.view.KeyEvent

fun interface KeyEventMapper {
    fun mapKey(event: KeyEvent): KeyCommand?
}
