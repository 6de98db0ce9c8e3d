package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView

/**
 * Number animations of the jackpot result reveal: amounts and counts counting up, and a ball
 * rolling in before a revealed number is written. skipAnimation jumps every running animation to
 * its end. The default listener hears each finished count.
 */
class NumberAnimHelper(private val defaultListener: NumberAnimListener) {

    private val running = ArrayList<Animator>()

    fun animateAmount(textView: TextView, from: Int, to: Int, listener: NumberAnimListener, prefix: String) {
        countUp(textView, from, to, prefix, listener)
    }

    fun animateCount(textView: TextView, from: Int, to: Int) {
        countUp(textView, from, to, "", defaultListener)
    }

    /**
     * Rolls the ball in, then reports 1 for the number's field so the caller writes the number.
     */
    fun animateBall(ball: View?, numberField: TextView, listener: NumberAnimListener) {
        val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(BALL_MS)
        animator.addUpdateListener {
            val f = it.animatedValue as Float
            ball?.rotation = 360f * f
            ball?.alpha = f
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                running.remove(animation)
                listener.onAnimationEnd(1, numberField)
            }
        })
        start(animator)
    }

    fun skipAnimation() {
        ArrayList(running).forEach { it.end() }
    }

    private fun countUp(textView: TextView, from: Int, to: Int, prefix: String, listener: NumberAnimListener) {
        val animator = ValueAnimator.ofInt(from, to).setDuration(COUNT_MS)
        animator.addUpdateListener { textView.text = prefix + it.animatedValue }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                running.remove(animation)
                textView.text = prefix + to
                listener.onAnimationEnd(to, textView)
            }
        })
        start(animator)
    }

    private fun start(animator: Animator) {
        running.add(animator)
        animator.start()
    }

    companion object {
        private const val COUNT_MS = 1200L
        private const val BALL_MS = 900L
    }
}
