package unnamed

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

/**
 * Builds the fade-in that brings a view on screen; the caller starts it.
 */
class TransitionAnim {

    fun startTransition(view: View): Animator {
        return ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(500L)
    }
}
