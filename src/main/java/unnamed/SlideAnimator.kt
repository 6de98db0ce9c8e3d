/*
 * Slides a view down to another view's y position over 200 ms with linear timing, showing it at
 * the start and hiding it again afterwards. isAnimating blocks overlapping runs; it is set when
 * the animation starts and cleared only after the delayed reset that follows the end.
 */
package unnamed

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.LinearInterpolator

class SlideAnimator {

    var isAnimating = false
        private set
    /**
     * Returns at once while isAnimating is set, including during the one-second wait after a
     * previous run ends.
     */
    fun animateToDestination(targetView: View, destinationView: View) {
        if(isAnimating) {
            return
        }
        val destY = destinationView.y
        val targetY = targetView.y
        // destinationView.y, a position in the parent, is used as the end value of translationY,
        // so the move measures from the target's untranslated position.
        ObjectAnimator.ofFloat(
            targetView,
            "translationY",
            0f,
            destY
        ).apply {
            duration = 200
            repeatCount = 0
            repeatMode = ObjectAnimator.RESTART
            interpolator = LinearInterpolator()

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(p0: Animator) {
                    isAnimating = true
                }

                override fun onAnimationEnd(p0: Animator) {
                    // After a one-second delay the view is hidden, its original y restored and the
                    // flag cleared; Looper.myLooper() must be non-null on the thread that delivers
                    // this callback.
                    Handler(Looper.myLooper()!!).postDelayed({
                        targetView.visibility = View.INVISIBLE
                        targetView.y = targetY
                        isAnimating = false
                    }, 1000)

                }

                override fun onAnimationRepeat(p0: Animator) {

                }

                override fun onAnimationStart(p0: Animator) {
                    isAnimating = true
                    targetView.visibility = View.VISIBLE
                }
            })
            start()
        }
    }
}
