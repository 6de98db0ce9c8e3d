/*
 * Makes the animated view visible the moment its animation starts; end, cancel and repeat leave
 * visibility as it is.
 */
package unnamed

import android.animation.Animator
import android.view.View

class ShowOnStartListener(private val view: View) : Animator.AnimatorListener {
    override fun onAnimationStart(p0: Animator) {
        view.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(p0: Animator) {
    }

    override fun onAnimationCancel(p0: Animator) {
    }

    override fun onAnimationRepeat(p0: Animator) {
    }
}
