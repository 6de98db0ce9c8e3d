/*
 * Thin wrappers over android.window.BackEvent. One builds an event from touch coordinates,
 * progress and swipe edge, and the rest read those same four values back.
 */
package unnamed

import android.window.BackEvent

object BackEventHelper {

    fun createBackEvent(touchX: Float, touchY: Float, progress: Float, swipeEdge: Int): BackEvent {
        return BackEvent(touchX, touchY, progress, swipeEdge)
    }

    fun getProgress(backEvent: BackEvent): Float = backEvent.progress

    fun getSwipeEdge(backEvent: BackEvent): Int = backEvent.swipeEdge

    fun getTouchX(backEvent: BackEvent): Float = backEvent.touchX

    fun getTouchY(backEvent: BackEvent): Float = backEvent.touchY
}
