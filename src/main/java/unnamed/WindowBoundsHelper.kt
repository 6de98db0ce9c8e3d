package unnamed

import android.app.Activity
import android.graphics.Rect

internal object WindowBoundsHelper {
    /**
     * currentWindowMetrics needs API 30. The bounds cover the whole window, including system bar
     * areas.
     */
    fun getWindowBounds(activity: Activity): Rect {
        return activity.windowManager.currentWindowMetrics.bounds
    }
}
