// Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registries here do not serve.
// Written from the calls the app makes; only those members.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws each LineDataSet as a line through its entries (x to the right, y up, scaled to the
 * axes), with fill, circles, icons and value texts as the set asks, plus grid lines and labels.
 * The visible x range can be narrowed (setVisibleXRange, setScaleMinima) and moved
 * (moveViewToX, dragging).
 */
public class LineChart extends Chart<LineData> implements LineDataProvider {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawGridBackground = true;
    private boolean doubleTapToZoom = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean dragEnabled = true;
    private boolean pinchZoom;
    private float visibleRangeMin = Float.NaN;
    private float visibleRangeMax = Float.NaN;
    private float scaleX = 1f;
    private float viewLeft = Float.NaN;
    private final RectF content = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** Keeps the visible x range between min and max x units. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        visibleRangeMin = minXRange;
        visibleRangeMax = maxXRange;
        invalidate();
    }

    /** Zooms the x axis in to at least scaleX (2 shows half the range); y is not zoomed here. */
    public void setScaleMinima(float scaleX, float scaleY) {
        this.scaleX = Math.max(1f, scaleX);
        invalidate();
    }

    /** Scrolls so that the visible range starts at xValue. */
    public void moveViewToX(float xValue) {
        viewLeft = xValue;
        invalidate();
    }

    @Override
    protected void calcMinMax() {
        xAxis.calculate(mData.getXMin(), mData.getXMax());
        axisLeft.calculate(mData.getYMin(), mData.getYMax());
        axisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    private float fullRange() {
        return Math.max(xAxis.getAxisMaximum() - xAxis.getAxisMinimum(), 0f);
    }

    private float visibleRange() {
        float full = fullRange();
        float scale = Math.min(scaleX, getViewPortHandler().getMaximumScaleX());
        float range = full / scale;
        if (!Float.isNaN(visibleRangeMax)) {
            range = Math.min(range, visibleRangeMax);
        }
        if (!Float.isNaN(visibleRangeMin)) {
            range = Math.max(range, Math.min(visibleRangeMin, full));
        }
        return range <= 0f ? 1f : range;
    }

    private float visibleLeft() {
        float min = xAxis.getAxisMinimum();
        float maxLeft = Math.max(min, xAxis.getAxisMaximum() - visibleRange());
        float left = Float.isNaN(viewLeft) ? min : viewLeft;
        return Math.max(min, Math.min(left, maxLeft));
    }

    @Override
    protected boolean dragBy(float dx) {
        if (!dragEnabled || visibleRange() >= fullRange() || content.width() <= 0f) {
            return false;
        }
        viewLeft = visibleLeft() - dx / content.width() * visibleRange();
        invalidate();
        return true;
    }

    private float px(float x) {
        return content.left + (x - visibleLeft()) / visibleRange() * content.width();
    }

    private float py(float y) {
        float min = axisLeft.getAxisMinimum();
        float range = axisLeft.getAxisMaximum() - min;
        return content.bottom - (y - min) / range * content.height() * phaseY;
    }

    private void computeContent() {
        float text = xAxis.getTextSize() + 12f;
        if (customOffsets != null) {
            content.set(customOffsets[0], customOffsets[1],
                    getWidth() - customOffsets[2], getHeight() - customOffsets[3]);
            return;
        }
        textPaint.setTextSize(axisLeft.getTextSize());
        float left = 10f;
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            left += textPaint.measureText(axisLeft.getFormattedLabel(axisLeft.getAxisMaximum())) + 10f;
        }
        float right = 10f + extraRightOffset;
        if (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()) {
            right += textPaint.measureText(axisRight.getFormattedLabel(axisRight.getAxisMaximum())) + 10f;
        }
        float top = 10f + extraTopOffset;
        float bottom = 10f;
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                top += text;
            } else {
                bottom += text;
            }
        }
        if (getLegend().isShown()) {
            bottom += getLegend().getTextSize() + 12f;
        }
        content.set(left, top, getWidth() - right, getHeight() - bottom);
    }

    /** Axis positions from min to max, about labelCount of them, on the granularity if set. */
    private static List<Float> axisSteps(AxisBase axis, float min, float max) {
        List<Float> steps = new ArrayList<>();
        float step = (max - min) / (axis.getLabelCount() - 1);
        if (axis.isGranularityEnabled() && axis.getGranularity() > 0f) {
            float g = axis.getGranularity();
            step = Math.max(g, (float) Math.ceil(step / g) * g);
            min = (float) Math.ceil(min / g) * g;
        }
        if (step <= 0f) {
            steps.add(min);
            return steps;
        }
        for (float v = min; v <= max + step / 1000f; v += step) {
            steps.add(v);
        }
        return steps;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        computeContent();
        if (content.width() <= 0f || content.height() <= 0f) {
            return;
        }
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas);
        drawXAxis(canvas);

        int save = canvas.save();
        canvas.clipRect(content.left - 1f, content.top - 1f, content.right + 1f, content.bottom + 1f);
        for (ILineDataSet set : mData.getDataSets()) {
            drawDataSet(canvas, (LineDataSet) set);
        }
        canvas.restoreToCount(save);
        for (ILineDataSet set : mData.getDataSets()) {
            drawPointExtras(canvas, (LineDataSet) set);
        }
        drawLegend(canvas);
    }

    private void prepareGridPaint(AxisBase axis) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(axis.getGridColor());
        paint.setPathEffect(axis.getGridDashPathEffect());
    }

    private void drawYAxis(Canvas canvas) {
        if (!axisLeft.isEnabled()) {
            return;
        }
        textPaint.setColor(axisLeft.getTextColor());
        textPaint.setTextSize(axisLeft.getTextSize());
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (float v : axisSteps(axisLeft, axisLeft.getAxisMinimum(), axisLeft.getAxisMaximum())) {
            float y = py(v);
            if (axisLeft.isDrawGridLinesEnabled()) {
                prepareGridPaint(axisLeft);
                Path p = new Path();
                p.moveTo(content.left, y);
                p.lineTo(content.right, y);
                canvas.drawPath(p, paint);
            }
            if (axisLeft.isDrawLabelsEnabled()) {
                canvas.drawText(axisLeft.getFormattedLabel(v), content.left - 8f, y + textPaint.getTextSize() / 3f, textPaint);
            }
        }
        if (axisLeft.isDrawZeroLineEnabled() && axisLeft.getAxisMinimum() < 0f && axisLeft.getAxisMaximum() > 0f) {
            paint.setPathEffect(null);
            paint.setColor(axisLeft.getZeroLineColor());
            paint.setStrokeWidth(axisLeft.getZeroLineWidth());
            canvas.drawLine(content.left, py(0f), content.right, py(0f), paint);
        }
        paint.setPathEffect(null);
        paint.setStrokeWidth(1f);
        paint.setColor(axisLeft.getAxisLineColor());
        canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextSize(xAxis.getTextSize());
        textPaint.setTextAlign(Paint.Align.CENTER);
        float left = visibleLeft();
        for (float v : axisSteps(xAxis, left, left + visibleRange())) {
            float x = px(v);
            if (xAxis.isDrawGridLinesEnabled()) {
                prepareGridPaint(xAxis);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                float y = top ? content.top - 8f : content.bottom + textPaint.getTextSize() + 4f;
                canvas.drawText(xAxis.getFormattedLabel(v), x, y, textPaint);
            }
        }
        paint.setPathEffect(null);
        paint.setStrokeWidth(1f);
        paint.setColor(xAxis.getAxisLineColor());
        float y = top ? content.top : content.bottom;
        canvas.drawLine(content.left, y, content.right, y, paint);
    }

    /** The entries drawn so far by the x animation. */
    private int drawnCount(LineDataSet set) {
        return (int) Math.ceil(set.getEntryCount() * phaseX);
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        int count = drawnCount(set);
        if (count == 0) {
            return;
        }
        Path line = new Path();
        Entry first = set.getEntryForIndex(0);
        line.moveTo(px(first.getX()), py(first.getY()));
        for (int i = 1; i < count; i++) {
            Entry cur = set.getEntryForIndex(i);
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                Entry prev = set.getEntryForIndex(i - 1);
                Entry before = set.getEntryForIndex(Math.max(0, i - 2));
                Entry next = set.getEntryForIndex(Math.min(count - 1, i + 1));
                float k = set.getCubicIntensity();
                float c1x = px(prev.getX()) + (px(cur.getX()) - px(before.getX())) * k;
                float c1y = py(prev.getY()) + (py(cur.getY()) - py(before.getY())) * k;
                float c2x = px(cur.getX()) - (px(next.getX()) - px(prev.getX())) * k;
                float c2y = py(cur.getY()) - (py(next.getY()) - py(prev.getY())) * k;
                line.cubicTo(c1x, c1y, c2x, c2y, px(cur.getX()), py(cur.getY()));
            } else {
                line.lineTo(px(cur.getX()), py(cur.getY()));
            }
        }
        if (set.isDrawFilledEnabled()) {
            float fillY = set.getFillFormatter() != null
                    ? set.getFillFormatter().getFillLinePosition(set, this) : axisLeft.getAxisMinimum();
            Path fill = new Path(line);
            Entry last = set.getEntryForIndex(count - 1);
            fill.lineTo(px(last.getX()), py(fillY));
            fill.lineTo(px(first.getX()), py(fillY));
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int save = canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                drawable.draw(canvas);
                canvas.restoreToCount(save);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setPathEffect(null);
                paint.setColor(set.getFillColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
        }
        if (set.getLineWidth() > 0f) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth());
            paint.setColor(set.getColor());
            paint.setPathEffect(set.getDashPathEffect());
            canvas.drawPath(line, paint);
        }
        paint.setPathEffect(null);
    }

    /** Circles, icons and value texts of the entries inside the drawing area. */
    private void drawPointExtras(Canvas canvas, LineDataSet set) {
        int count = drawnCount(set);
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = px(e.getX());
            float y = py(e.getY());
            if (x < content.left - 1f || x > content.right + 1f) {
                continue;
            }
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor(i));
                paint.setAlpha((int) (Color.alpha(set.getCircleColor(i)) * set.getCircleAlpha(i)));
                canvas.drawCircle(x, y, set.getCircleRadius(), paint);
                if (set.isDrawCircleHoleEnabled() && paint.getAlpha() > 0) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, set.getCircleRadius() / 2f, paint);
                }
            }
            Drawable icon = e.getIcon();
            if (set.isDrawIconsEnabled() && icon != null) {
                int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 24;
                int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 24;
                icon.setBounds((int) x - w / 2, (int) y - h / 2, (int) x + w / 2, (int) y + h / 2);
                icon.draw(canvas);
            }
            if (set.isDrawValuesEnabled() && set.getValueTextSize() > 0f) {
                textPaint.setTextSize(set.getValueTextSize());
                textPaint.setColor(set.getValueTextColor(i));
                textPaint.setTextAlign(Paint.Align.CENTER);
                float v = e.getY();
                String text = v == (int) v ? String.valueOf((int) v) : String.valueOf(v);
                canvas.drawText(text, x, y - set.getCircleRadius() - 6f, textPaint);
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!getLegend().isShown()) {
            return;
        }
        float x = content.left;
        float size = getLegend().getTextSize();
        float y = getHeight() - 10f;
        textPaint.setTextSize(size);
        textPaint.setColor(getLegend().getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (ILineDataSet s : mData.getDataSets()) {
            LineDataSet set = (LineDataSet) s;
            if (set.getLabel() == null || set.getLabel().isEmpty()) {
                continue;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            canvas.drawRect(x, y - size * 0.7f, x + size * 0.7f, y, paint);
            x += size;
            canvas.drawText(set.getLabel(), x, y, textPaint);
            x += textPaint.measureText(set.getLabel()) + size;
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float tx, float ty) {
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            LineDataSet set = (LineDataSet) mData.getDataSetByIndex(s);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (Entry e : set.getEntries()) {
                float distance = (float) Math.hypot(px(e.getX()) - tx, py(e.getY()) - ty);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        if (h.getDataSetIndex() >= mData.getDataSetCount()) {
            return null;
        }
        LineDataSet set = (LineDataSet) mData.getDataSetByIndex(h.getDataSetIndex());
        for (Entry e : set.getEntries()) {
            if (e.getX() == h.getX() && e.getY() == h.getY()) {
                return e;
            }
        }
        for (Entry e : set.getEntries()) {
            if (e.getX() == h.getX()) {
                return e;
            }
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Highlight h, Entry e) {
        return new float[]{px(e.getX()), py(e.getY())};
    }

    @Override
    protected void drawHighlight(Canvas canvas, Highlight h, float[] pos) {
        LineDataSet set = (LineDataSet) mData.getDataSetByIndex(h.getDataSetIndex());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setPathEffect(null);
        paint.setColor(set.getHighLightColor());
        canvas.drawLine(pos[0], content.top, pos[0], content.bottom, paint);
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            canvas.drawLine(content.left, pos[1], content.right, pos[1], paint);
        }
    }
}
