package unnamed;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared axis settings: drawing flags, label count, and the min, max and range that calculate
 * derives from the data bounds.
 */
public abstract class AxisSettings extends ChartComponent {

    public ValueFormatter formatter;

    /**
     * indicates if the line alongside the axis should be drawn or not
     */
    public boolean drawAxisLine = true;

    /**
     * the width of the grid lines
     */
    public float gridLineWidth = 1f;

    /**
     * the width of the axis line
     */
    public float lineWidth = 1f;

    /**
     * the number of entries, limit lines are only drawn while it is positive
     */
    public int dataCount;

    /**
     * the color of the grid lines
     */
    public int gridColor = Color.GRAY;

    /**
     * the values of the axis labels
     */
    public float[] entries = new float[]{};

    public float[] centerEntries = new float[]{};

    /**
     * the number of label entries the axis should have, default 6
     */
    public int labelCount = 6;


    /**
     * Set through setLineHeight, which also marks lineHeightSet.
     */
    public float lineHeight = 1f;

    /**
     * flag indicating the line height was set manually
     */
    public boolean lineHeightSet = false;

    /**
     * flag indicating that the label count is forced, cleared by setLabelCount
     */
    public boolean forceLabels = false;

    /**
     * flag that indicates if the labels should be drawn or not
     */
    public boolean drawLabels = true;

    /**
     * flag that indicates if the grid lines should be drawn or not
     */
    public boolean drawGridLines = true;

    /**
     * flag that indicates if the line alongside the axis is drawn or not
     *
     * @return
     */
    public boolean isDrawAxisLine() {
        return drawAxisLine;
    }

    /**
     * enables or disables drawing of the grid lines
     *
     * @param enabled
     */
    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    /**
     * Off by default; isDrawLimitLines also needs dataCount > 0.
     */
    public boolean drawLimitLines = false;

    /**
     * the dash effect of the grid lines
     */
    public DashPathEffect gridDashEffect = null;

    /**
     * the dash effect of the axis line
     */
    public DashPathEffect axisDashEffect = null;

    /**
     * flag indicating that a 0-line should be drawn
     */
    public boolean drawZeroLine = false;

    /**
     * flag indicating that the zero line is secondary
     */
    public boolean drawZeroLineSecondary = true;

    public boolean isDrawZeroLine() {
        return drawZeroLine;
    }

    /**
     * flag indicating that the zero line is secondary
     *
     * @return
     */
    public boolean isDrawZeroLineSecondary() {
        return drawZeroLineSecondary;
    }

    /**
     * flags indicating that the axis minimum / maximum was set manually
     */
    public boolean customMinFlag = false;
    /**
     * Set by setAxisMaximum, and no method here clears it. While set, calculate ignores the data
     * maximum.
     */
    public boolean customMaxFlag = false;
    /**
     * THIS HOLDS THE CUSTOM AXIS MAX
     */
    public float axisMaximum = 0f;
    /**
     * THIS HOLDS THE CUSTOM AXIS MIN
     */
    public float axisMinimum = 0f;
    /**
     * THIS HOLDS THE AXIS RANGE OR DIFFERENCE BETWEEN MIN AND MAX
     */
    public float axisRange = 0f;

    /**
     * the number of decimal digits used by the default formatter
     */
    public int decimalDigits;

    /**
     * space added below the minimum and above the maximum when calculating the range
     */
    public float spaceMin = 0f;
    public float spaceMax = 0f;

    public List<LimitLine> limitLines;

    /**
     * Text size and offsets are given in dp and converted to pixels once, here.
     */
    public AxisSettings() {
        textSize = ChartUtils.convertDpToPixel(10f);
        xOffset = ChartUtils.convertDpToPixel(5f);
        yOffset = ChartUtils.convertDpToPixel(5f);
        limitLines = new ArrayList<>();
    }

    /**
     * returns true if the label count is forced
     *
     * @return
     */
    public boolean isForceLabels() {
        return forceLabels;
    }

    /**
     * Sets the color of the grid lines that are drawn for the data connected to this axis.
     *
     * @param color
     */
    public void setGridColor(int color) {
        gridColor = color;
    }

    /**
     * returns the color of the grid lines (that are drawn for the data
     * connected to this axis)
     *
     * @return
     */
    public int getGridColor() {
        return gridColor;
    }

    /**
     * returns the width of the grid lines (that are drawn for the data connected
     * to this axis)
     *
     * @return
     */
    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public int lineColor = Color.GRAY;

    public void setLineHeight(float height) {
        lineHeight = height;
        lineHeightSet = true;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    /**
     * sets the dash effect of the axis line
     *
     * @param dashLineLength
     * @param spaceLength
     * @param phase
     */
    public void setAxisDashedLine(float dashLineLength, float spaceLength, float phase) {
        // One dash and one gap, repeated: (10, 5, 0) draws 10 px, skips 5 px. Phase shifts where
        // the pattern starts.
        axisDashEffect = new DashPathEffect(new float[]{dashLineLength, spaceLength}, phase);
    }

    public void setDrawZeroLine(boolean drawZeroLine) {
        this.drawZeroLine = drawZeroLine;
    }

    public int getLineColor() {
        return lineColor;
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashEffect;
    }

    public DashPathEffect getAxisDashPathEffect() {
        return axisDashEffect;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    /**
     * Removes all LimitLines from the axis.
     */
    public void removeAllLimitLines() {
        limitLines.clear();
    }

    /**
     * Sets a custom minimum of the axis.
     *
     * @param value the lowest value on the axis
     */
    public void setAxisMinimum(float value) {
        customMinFlag = true;
        axisMinimum = value;
        // Uses whatever maximum is stored. After setAxisMinimum(2) with the maximum still 0, the
        // range is 2 until setAxisMaximum or calculate runs.
        axisRange = Math.abs(axisMaximum - axisMinimum);
    }

    /**
     * Sets a custom maximum of the axis.
     *
     * @param value the biggest value on the axis
     */
    public void setAxisMaximum(float value) {
        customMaxFlag = true;
        axisMaximum = value;
        // Same as in setAxisMinimum: the stored minimum may not be final yet.
        axisRange = Math.abs(value - axisMinimum);
    }

    /**
     * the label count that is either the forced or the maximum label count
     *
     * @return
     */
    public int getLabelCount() {
        return labelCount;
    }

    /**
     * sets the label count, kept between 2 and 25
     *
     * @param count
     */
    public void setLabelCount(int count) {
        // Clamped to 2..25: 30 becomes 25, 0 becomes 2.
        if(count > 25)
            count = 25;
        if(count < 2)
            count = 2;

        labelCount = count;
        // Setting a count always clears forced-label mode.
        forceLabels = false;
    }

    /**
     * The space subtracted from the minimum when it is calculated.
     *
     * @param spaceMin
     */
    public void setSpaceMin(float spaceMin) {
        this.spaceMin = spaceMin;
    }

    public void setSpaceMax(float spaceMax) {
        this.spaceMax = spaceMax;
    }

    /**
     * sets the formatter used for the axis labels, null restores the default one
     *
     * @param f
     */
    public void setValueFormatter(ValueFormatter f) {

        // Null falls back to a default formatter built with the current decimalDigits.
        if (f == null)
            formatter = new DefaultValueFormatter(decimalDigits);
        else
            formatter = f;
    }

    /**
     * calculates the axis minimum, maximum and range from the given data bounds
     *
     * @param min
     * @param max
     */
    public void calculate(float min, float max) {
        // Custom bounds take priority; the spaces pad only bounds taken from the data. Data min 3
        // with spaceMin 1 gives 2.
        float _min = customMinFlag ? axisMinimum : (min - spaceMin);
        float _max = customMaxFlag ? axisMaximum :  (max + spaceMax);
        float range = Math.abs(_max - _min);
        // A zero range is widened by 1 on each side, so a flat data set at 5 gets 4..6 and range
        // 2.
        if (range == 0f) {
            _max = _max + 1f;
            _min = _min - 1f;
        }
        // Stored even when custom. Later calls read these back as the custom bounds.
        axisMinimum = _min;
        axisMaximum = _max;
        axisRange = Math.abs(_max - _min);
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    /**
     * returns the formatted label at the specified index. This will either
     * use the auto-formatter or the custom formatter (set by the setValueFormatter(...) method)
     *
     * @param index
     * @return
     */
    public String getFormattedLabel(int index) {

        // An index outside entries gives an empty label instead of throwing.
        if (index < 0 || index >= entries.length)
            return "";
        else
            return getValueFormatter().formatValue(entries[index], this);
    }

    /**
     * returns the value formatter used for this axis
     *
     * @return
     */
    public ValueFormatter getValueFormatter() {
        // The default formatter is rebuilt if decimalDigits changed after it was made. A custom
        // formatter is kept as it is.
        if (formatter == null || (formatter instanceof DefaultValueFormatter &&
                ((DefaultValueFormatter) formatter).getDecimalDigits() != decimalDigits))
            formatter = new DefaultValueFormatter(decimalDigits);

        return formatter;
    }

    /**
     * flag indicating the line height was set manually
     *
     * @return
     */
    public boolean isLineHeightSet() {
        return lineHeightSet;
    }

    public boolean isDrawLabels() {
        return drawLabels;
    }

    /**
     * returns true if limit lines are enabled and there are entries
     *
     * @return
     */
    public boolean isDrawLimitLines() {
        // Needs both the flag and at least one entry.
        return drawLimitLines && dataCount > 0;
    }

    public boolean isDrawGridLines() {
        return drawGridLines;
    }

    /**
     * returns the longest formatted legend (label) entry of this axis
     *
     * @return
     */
    public String getLongestLabel() {

        // With no entries the result is the empty string.
        String longest = "";

        for (int i = 0; i < entries.length; i++) {

            final String text = getFormattedLabel(i);

            // Skips null labels a custom formatter may return.
            if (text == null)
                continue;

            // Only a strictly longer label replaces the current one, so on ties the first label
            // wins.
            if (longest.length() < text.length())
                longest = text;
        }

        return longest;
    }
}
