// Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registries here do not serve.
// Written from the calls the app makes; only those members.
package com.github.mikephil.charting.utils;

/** Holds how far the x axis of a chart may be zoomed in. */
public class ViewPortHandler {
    private float maxScaleX = Float.MAX_VALUE;

    public void setMaximumScaleX(float scale) {
        maxScaleX = Math.max(1f, scale);
    }

    public float getMaximumScaleX() {
        return maxScaleX;
    }
}
