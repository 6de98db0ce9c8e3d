/*
 * Shrinks a view's layout height linearly from initialHeight toward zero as the animation runs,
 * then hides it with GONE at the end.
 */
package unnamed

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class CollapseAnimation(val view: View, val initialHeight: Int) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        if (interpolatedTime == 1f) {
            view.visibility = View.GONE
        } else {
            // At time 0.5 with 200 px, the height becomes 100.
            view.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
            view.requestLayout()
        }
    }

    override fun willChangeBounds(): Boolean {
        return true
    }

}
