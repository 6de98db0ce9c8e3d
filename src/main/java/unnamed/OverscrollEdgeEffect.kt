/*
 * Extends the platform edge-glow effect so that small scroll deltas can be summed and the glow
 * released only once their net size passes one density-independent pixel. Every pull, absorb or
 * release call clears the running total, so summing starts fresh after each of them.
 */
package unnamed

import android.content.Context
import android.widget.EdgeEffect
import kotlin.math.abs

class OverscrollEdgeEffect(context: Context) : EdgeEffect(context) {
    // 1dp in pixels; accumulated deltas beyond this release the effect
    private val overscrollThreshold: Float = DensityFactory.create(context).toPx(DpValues.fromInt(1))

    /**
     * Signed sum, so opposite deltas cancel: with a 2px threshold, +1.5 then +1.0 gives 2.5 and
     * releases, while +1.5 then -1.0 leaves 0.5 and keeps the glow.
     */
    private var accumulatedDelta: Float = 0f

    fun accumulate(delta: Float) {
        accumulatedDelta += delta

        // Only release once the accumulated delta exceeds the threshold
        if (abs(accumulatedDelta) <= overscrollThreshold) {
            return
        }

        onRelease()
    }

    override fun onPull(deltaDistance: Float, displacement: Float) {
        accumulatedDelta = 0f
        super.onPull(deltaDistance, displacement)
    }

    override fun onPull(deltaDistance: Float) {
        accumulatedDelta = 0f
        super.onPull(deltaDistance)
    }

    override fun onAbsorb(i: Int) {
        accumulatedDelta = 0f
        super.onAbsorb(i)
    }

    override fun onRelease() {
        accumulatedDelta = 0f
        super.onRelease()
    }
}
