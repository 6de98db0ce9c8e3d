/*
 * Helpers that animate views: collapse and expand run the height animations with durations scaled
 * by height in dp, and smoothScrollToView scrolls a ScrollView or NestedScrollView to a
 * descendant. The scroll target comes from accumulateOffsetToParent, which sums left and top
 * offsets up the parent chain.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.Animation
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView

object ViewAnimations {
    fun collapse(v: View) {
        val initialHeight = v.measuredHeight
        val a: Animation = CollapseAnimation(v, initialHeight)
        // Duration is 3 ms per dp, so a 300 px view at density 2 collapses in 450 ms.
        a.duration = (initialHeight * 3 / v.context.getResources().displayMetrics.density).toLong()
        v.startAnimation(a)
    }

    fun expand(v: View) {
        // Measures at the parent's exact width with unbounded height to get the full content
        // height; the direct parent must be a View.
        v.measure(
            View.MeasureSpec.makeMeasureSpec((v.parent as View).width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val targetHeight = v.measuredHeight

        // Start from a height of 1 px
        v.layoutParams.height = 1
        v.visibility = View.VISIBLE

        val a: Animation = ExpandAnimation(v, targetHeight)

        // Time duration is 3ms per dp unit
        a.duration = (targetHeight * 3 / v.context.getResources().displayMetrics.density).toLong()

        v.startAnimation(a)
    }

    // Adds up the child offsets along the view tree until mainParent is reached
    fun accumulateOffsetToParent(mainParent: ViewGroup, parent: ViewParent, child: View, accumulatedOffset: Point) {
        var parent = parent
        // Throws ClassCastException if the chain reaches a parent that is not a ViewGroup before
        // reaching mainParent.
        val g = parent as ViewGroup
        // A view at top 20 in a layout at top 100 inside mainParent ends with y equal to 120.
        accumulatedOffset.x += child.left
        accumulatedOffset.y += child.top
        if (g == mainParent) {
            return
        }
        parent = g.parent
        accumulateOffsetToParent(mainParent, parent, g, accumulatedOffset)
    }

    fun smoothScrollToView(scrollViewParent: ScrollView, view: View) {
        val offsets = intArrayOf(0)
        val accumulatedOffset = Point()
        accumulateOffsetToParent(scrollViewParent, view.parent, view, accumulatedOffset)
        offsets[0] = accumulatedOffset.y

        // Create animation
        val scrollXAnimator = ObjectAnimator.ofInt(scrollViewParent, "scrollX", 0)
        val scrollYAnimator = ObjectAnimator.ofInt(scrollViewParent, "scrollY", *offsets)
        val animatorSet = AnimatorSet()
        animatorSet.duration = 300
        animatorSet.playTogether(scrollXAnimator, scrollYAnimator)

        // Play
        animatorSet.start()
    }

    /**
     * Same as the ScrollView overload, for NestedScrollView.
     */
    fun smoothScrollToView(scrollViewParent: NestedScrollView, view: View) {
        val offsets = intArrayOf(0)
        val accumulatedOffset = Point()
        accumulateOffsetToParent(scrollViewParent, view.parent, view, accumulatedOffset)
        offsets[0] = accumulatedOffset.y

        // Create animation
        val scrollXAnimator = ObjectAnimator.ofInt(scrollViewParent, "scrollX", 0)
        val scrollYAnimator = ObjectAnimator.ofInt(scrollViewParent, "scrollY", *offsets)
        val animatorSet = AnimatorSet()
        animatorSet.duration = 300
        animatorSet.playTogether(scrollXAnimator, scrollYAnimator)

        // Play
        animatorSet.start()
    }
}
