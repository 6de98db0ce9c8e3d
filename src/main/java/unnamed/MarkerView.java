/*
 * Android view that a chart draws as a marker. It inflates a layout into itself, then measures and
 * places it at its natural size. When drawn at a point, it translates the canvas by an offset that
 * is adjusted to keep the marker inside the chart. The chart is held through a weak reference set
 * by setChartView; without a chart, only the left and top edges are clamped. computeOffset reuses
 * one Offset object, so each call overwrites the previous result.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

import java.lang.ref.WeakReference;

public class MarkerView extends RelativeLayout implements MarkerInterface {

    public WeakReference<ChartView> chartViewRef;
    public Offset offset;
    public final Offset clampedOffset;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        this.offset = new Offset();
        this.clampedOffset = new Offset();
        this.setupLayoutResource(layoutResource);
    }

    private void setupLayoutResource(int layoutResource) {
        View inflated = LayoutInflater.from(this.getContext()).inflate(layoutResource, this);
        // -2 is WRAP_CONTENT, and measure specs of size 0 in mode 0 (UNSPECIFIED) let the layout
        // take its natural size before it is placed at the origin.
        inflated.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
        inflated.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
        inflated.layout(0, 0, inflated.getMeasuredWidth(), inflated.getMeasuredHeight());
    }

    @Override
    public void drawAt(Canvas canvas, float posX, float posY) {
        Offset drawOffset = this.computeOffset(posX, posY);
        // Restoring to the saved count keeps the translation from carrying into later drawing on
        // the same canvas.
        int saveCount = canvas.save();
        canvas.translate(posX + drawOffset.x, posY + drawOffset.y);
        this.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void refreshContent(Entry entry, ValueHighlight highlight) {
        // Remeasuring after content changes keeps the getWidth and getHeight values that
        // computeOffset reads up to date. The entry and highlight are not used here.
        this.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
        this.layout(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
    }

    // Shifts the configured offset so the marker stays inside the chart bounds.
    public Offset computeOffset(float posX, float posY) {
        Offset baseOffset = this.getOffset();
        Offset result = this.clampedOffset;
        result.x = baseOffset.x;
        result.y = baseOffset.y;
        ChartView chart = this.getChartView();
        float width = this.getWidth();
        float height = this.getHeight();
        float offsetX = result.x;
        // For example, posX 10 with offset x -30 gives -20, so x becomes -10 and the left edge
        // lands at 0. The right-edge check runs only when the left check did not fire.
        if (posX + offsetX < 0.0F) {
            result.x = -posX;
        } else if (chart != null && posX + width + offsetX > chart.getWidth()) {
            this.clampedOffset.x = chart.getWidth() - posX - width;
        }

        float offsetY = result.y;
        if (posY + offsetY < 0.0F) {
            result.y = -posY;
        } else if (chart != null && posY + height + offsetY > chart.getHeight()) {
            this.clampedOffset.y = chart.getHeight() - posY - height;
        }

        return this.clampedOffset;
    }

    public ChartView getChartView() {
        WeakReference<ChartView> ref = this.chartViewRef;
        return ref == null ? null : ref.get();
    }

    public Offset getOffset() {
        return this.offset;
    }

    public void setChartView(ChartView chart) {
        this.chartViewRef = new WeakReference<>(chart);
    }

    public void setOffset(Offset offset) {
        this.offset = offset;
        // A null offset is replaced with a fresh Offset, so computeOffset does not read through
        // null.
        if (offset == null) {
            this.offset = new Offset();
        }

    }
}
