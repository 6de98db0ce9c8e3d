// Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registries here do not serve.
// Written from the calls the app makes; only those members.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Draws each entry as a slice whose angle is its share of the total, clockwise from the top, in
 * the data set's colours, with a hole of holeRadius percent of the radius in the middle.
 */
public class PieChart extends Chart<PieData> {
    private static final float START_ANGLE = 270f;
    private float holeRadiusPercent = 50f;
    private int holeColor = Color.WHITE;
    private final RectF oval = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
        invalidate();
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    @Override
    protected void calcMinMax() {
    }

    private float total(PieDataSet set) {
        float total = 0f;
        for (Entry e : set.getEntries()) {
            total += Math.abs(e.getY());
        }
        return total;
    }

    private float radius(PieDataSet set) {
        return Math.max(0f, Math.min(getWidth(), getHeight()) / 2f - set.getSelectionShift() - 2f);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float total = total(set);
        if (total <= 0f) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = radius(set);
        float angle = START_ANGLE;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getY()) / total * 360f * phaseX;
            float shift = isSelected(i) ? set.getSelectionShift() : 0f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float dx = (float) Math.cos(mid) * shift;
            float dy = (float) Math.sin(mid) * shift;
            oval.set(cx - r + dx, cy - r + dy, cx + r + dx, cy + r + dy);
            float space = sweep > set.getSliceSpace() ? set.getSliceSpace() : 0f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + space / 2f, sweep - space, true, paint);
            angle += sweep;
        }
        if (holeRadiusPercent > 0f) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, r * holeRadiusPercent / 100f, paint);
        }
        if (set.isDrawValuesEnabled()) {
            textPaint.setTextSize(set.getValueTextSize());
            textPaint.setTextAlign(Paint.Align.CENTER);
            float labelRadius = r * (1f + holeRadiusPercent / 100f) / 2f;
            angle = START_ANGLE;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float sweep = Math.abs(e.getY()) / total * 360f * phaseX;
                double mid = Math.toRadians(angle + sweep / 2f);
                textPaint.setColor(set.getValueTextColor(i));
                float v = e.getY();
                String text = v == (int) v ? String.valueOf((int) v) : String.valueOf(v);
                canvas.drawText(text, cx + (float) Math.cos(mid) * labelRadius,
                        cy + (float) Math.sin(mid) * labelRadius, textPaint);
                angle += sweep;
            }
        }
    }

    private boolean isSelected(int index) {
        return highlighted != null && (int) highlighted[0].getX() == index;
    }

    /** The slice under the touch point; its Highlight x is the slice index. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        PieDataSet set = mData.getDataSet();
        float total = total(set);
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        float distance = (float) Math.hypot(dx, dy);
        float r = radius(set);
        if (total <= 0f || distance > r || distance < r * holeRadiusPercent / 100f) {
            return null;
        }
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float fromStart = ((touchAngle - START_ANGLE) % 360f + 360f) % 360f;
        float angle = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            angle += Math.abs(set.getEntryForIndex(i).getY()) / total * 360f;
            if (fromStart <= angle) {
                return new Highlight(i, set.getEntryForIndex(i).getY(), 0);
            }
        }
        return null;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        PieDataSet set = mData.getDataSet();
        int index = (int) h.getX();
        return index >= 0 && index < set.getEntryCount() ? set.getEntryForIndex(index) : null;
    }

    @Override
    protected float[] getMarkerPosition(Highlight h, Entry e) {
        return new float[]{getWidth() / 2f, getHeight() / 2f};
    }
}
