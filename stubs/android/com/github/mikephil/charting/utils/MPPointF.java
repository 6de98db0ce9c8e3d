// Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registries here do not serve.
// Written from the calls the app makes; only those members.
package com.github.mikephil.charting.utils;

/** A point (or offset) in pixels. */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
