// Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registries here do not serve.
// Written from the calls the app makes; only those members.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Base of the charts: holds the data, draws "no data" text until data is set, animates the
 * drawing, turns taps into a selected value (told to the listener and shown by the marker).
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    private String noDataText = "No chart data available.";
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private boolean touchEnabled = true;
    protected IMarker marker;
    private OnChartValueSelectedListener selectionListener;
    protected OnChartGestureListener gestureListener;
    protected Highlight[] highlighted;
    /** Share of the data drawn along x and y (0..1), below 1 while an animation runs. */
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected float extraTopOffset;
    protected float extraRightOffset;
    /** Offsets of the drawing area set by setViewPortOffsets, or null to size them from the axes. */
    protected float[] customOffsets;
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public void setExtraRightOffset(float offset) {
        extraRightOffset = offset;
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        customOffsets = new float[]{left, top, right, bottom};
        invalidate();
    }

    /** Selects the given values (null clears the selection) without telling the listener. */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    /** Re-reads the data after it was changed in place. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
            calcMinMax();
        }
        invalidate();
    }

    public void animateX(int durationMillis) {
        animate(durationMillis, true);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animate(durationMillisX, true);
        animate(durationMillisY, false);
    }

    private void animate(int durationMillis, final boolean alongX) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            float value = (float) a.getAnimatedValue();
            if (alongX) {
                phaseX = value;
            } else {
                phaseY = value;
            }
            invalidate();
        });
        animator.start();
    }

    protected boolean hasData() {
        return mData != null && mData.getEntryCount() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            if (noDataText != null && !noDataText.isEmpty()) {
                textPaint.setColor(Color.rgb(247, 189, 51));
                textPaint.setTextSize(description.getTextSize());
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        drawChart(canvas);
        if (highlighted != null) {
            for (Highlight h : highlighted) {
                Entry e = getEntryForHighlight(h);
                if (e == null) {
                    continue;
                }
                float[] pos = getMarkerPosition(h, e);
                drawHighlight(canvas, h, pos);
                if (marker != null) {
                    marker.refreshContent(e, h);
                    marker.draw(canvas, pos[0], pos[1]);
                }
            }
        }
        if (description.isEnabled() && !description.getText().isEmpty()) {
            textPaint.setColor(description.getTextColor());
            textPaint.setTextSize(description.getTextSize());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - 10f, getHeight() - 10f, textPaint);
        }
    }

    /** Recomputes axis ranges from the data. */
    protected abstract void calcMinMax();

    /** Draws the data, axes and legend. */
    protected abstract void drawChart(Canvas canvas);

    /** The value nearest to a touch point, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    protected abstract Entry getEntryForHighlight(Highlight h);

    /** Pixel position of a selected value. */
    protected abstract float[] getMarkerPosition(Highlight h, Entry e);

    protected void drawHighlight(Canvas canvas, Highlight h, float[] pos) {
    }

    /** Moves the visible range by a drag of dx pixels; true if it moved. */
    protected boolean dragBy(float dx) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mData == null) {
            return false;
        }
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (gestureListener != null) {
                    gestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    dragging = true;
                }
                if (dragging) {
                    float dx = event.getX() - lastX;
                    if (dragBy(dx) && gestureListener != null) {
                        gestureListener.onChartTranslate(event, dx, 0f);
                    }
                    lastX = event.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                ChartTouchListener.ChartGesture gesture = ChartTouchListener.ChartGesture.DRAG;
                if (!dragging) {
                    gesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
                    if (gestureListener != null) {
                        gestureListener.onChartSingleTapped(event);
                    }
                    selectAt(event.getX(), event.getY());
                    performClick();
                }
                if (gestureListener != null) {
                    gestureListener.onChartGestureEnd(event, gesture);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** A tap on a value selects it; a tap elsewhere or on the selected value clears the selection. */
    private void selectAt(float x, float y) {
        Highlight h = getHighlightByTouchPoint(x, y);
        boolean same = h != null && highlighted != null && highlighted[0].getX() == h.getX()
                && highlighted[0].getDataSetIndex() == h.getDataSetIndex();
        if (h == null || same) {
            highlightValues(null);
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
            return;
        }
        highlightValues(new Highlight[]{h});
        if (selectionListener != null) {
            selectionListener.onValueSelected(getEntryForHighlight(h), h);
        }
    }
}
