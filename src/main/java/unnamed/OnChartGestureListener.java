package unnamed;

import android.view.MotionEvent;

/**
 * Listener for callbacks when doing gestures on the chart.
 */

public interface OnChartGestureListener {
    
    /**
     * Called with the touch event and the last performed gesture.
     */
    void b(MotionEvent me, ChartTouchHandler.Gesture lastPerformedGesture);
    
    /**
     * Called with the touch event and the last performed gesture.
     */
    void c(MotionEvent me, ChartTouchHandler.Gesture lastPerformedGesture);
    
    /**
     * Callbacks when the chart is single-tapped.
     */
    void onChartSingleTapped(MotionEvent me);
    
    /**
     * Callbacks then the chart is double-tapped.
     */
    void onChartDoubleTapped(MotionEvent me);
    
    /**
     * Callbacks when the chart is long-pressed.
     */
    void onChartLongPressed(MotionEvent me);
    
    /**
     * Callbacks when the chart is fling-gesture made.
     */
    void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);
    
    /**
     * Callbacks when the chart is scaled / zoomed via pinch zoom gesture.
     *
     * @param scaleX scalefactor on the x-axis
     * @param scaleY scalefactor on the y-axis
     */
    void onChartScale(MotionEvent me, float scaleX, float scaleY);
    
    /**
     * Callbacks when the chart is moved / translated via drag gesture.
     *
     * @param dX translation distance on the x-axis
     * @param dY translation distance on the y-axis
     */
    void onChartTranslate(MotionEvent me, float dX, float dY);
}
