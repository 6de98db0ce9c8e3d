package unnamed

import android.view.InputDevice

/**
 * Handles D-pad key presses on this [iu3]: the arrow keys move focus through [focusManager]
 * and the center key is passed on to [state]. Events that are not key-down, and events from
 * a virtual alphabetic keyboard, are not handled.
 */
fun iu3.onKeyEventFocus(
    state: qm6, focusManager: t12
) = t93.b(this) { keyEvent: l93 ->
    val isVirtualKeyboard = keyEvent.f().device?.let {
        // An event with no input device is not handled, because the elvis return yields false.
        it.keyboardType == InputDevice.KEYBOARD_TYPE_ALPHABETIC && it.isVirtual
    } ?: return@b false
    // Only key-down events from non-virtual or non-alphabetic keyboards reach the key switch.
    if (isVirtualKeyboard || !o93.e(p93.b(keyEvent.f()), o93.a.a())) return@b false
    when (da3.b(p93.a(keyEvent.f()))) {
        19 -> {  // D-pad up
            focusManager.f(androidx.compose.ui.focus.c.b.h())
        }

        21 -> {// D-pad left
            focusManager.f(androidx.compose.ui.focus.c.b.d())
        }

        22 -> {// D-pad right
            focusManager.f(androidx.compose.ui.focus.c.b.g())
        }

        20 -> {// D-pad down
            focusManager.f(androidx.compose.ui.focus.c.b.a())
        }

        23 -> {// D-pad center
            // The key counts as handled even when state.e() is null and nothing runs.
            state.e()?.e()
            true
        }

        else -> false
    }
}
