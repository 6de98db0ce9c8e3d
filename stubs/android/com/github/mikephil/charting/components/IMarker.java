// Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registries here do not serve.
// Written from the calls the app makes; only those members.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** Drawn by the chart over the selected value. */
public interface IMarker {
    void refreshContent(Entry e, Highlight highlight);

    void draw(Canvas canvas, float posX, float posY);
}
