/*
 * Maps a haptic feedback type code onto the View's performHapticFeedback: a match with ii2.a.a()
 * triggers LONG_PRESS, a match with ii2.a.b() triggers TEXT_HANDLE_MOVE, and any other code does
 * nothing.
 */
package unnamed

import android.view.HapticFeedbackConstants
import android.view.View

class ViewHapticFeedback(private val view: View) : hi2 {

    override fun a(hapticFeedbackType: Int) {
        when {
            ii2.b(
                hapticFeedbackType,
                ii2.a.a()
            ) -> {
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            }

            ii2.b(
                hapticFeedbackType,
                ii2.a.b()
            ) -> {
                view.performHapticFeedback(HapticFeedbackConstants.TEXT_HANDLE_MOVE)
            }
        }
    }
}
