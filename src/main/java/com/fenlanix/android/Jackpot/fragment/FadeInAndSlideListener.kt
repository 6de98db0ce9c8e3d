/*
 * Makes a fading-in view visible as its animation starts and, through the controller, starts a
 * 2000 ms upward slide on the same view.
 */
package com.fenlanix.android.Jackpot.fragment

import android.animation.Animator
import android.view.View

internal class FadeInAndSlideListener(
    private val view: View,
    private val controller: JackpotController
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
        // The slide runs alongside the fade, not after it.
        controller.animateViewFor(view, 2000, true)
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
