// Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registries here do not serve.
// Written from the calls the app makes; only those members.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The data sets of one chart and their common bounds. */
public abstract class ChartData<T> {
    protected final List<T> dataSets;
    protected float yMin;
    protected float yMax;
    protected float xMin;
    protected float xMax;

    protected ChartData(List<T> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<>() : dataSets;
        notifyDataChanged();
    }

    protected static DataSet<?> asSet(Object set) {
        return (DataSet<?>) set;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    /** Recomputes the bounds after entries of a set changed. */
    public void notifyDataChanged() {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        for (T t : dataSets) {
            DataSet<?> set = asSet(t);
            set.calcMinMax();
            if (set.getEntryCount() == 0) {
                continue;
            }
            yMin = Math.min(yMin, set.getYMin());
            yMax = Math.max(yMax, set.getYMax());
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
        }
    }

    public int getEntryCount() {
        int count = 0;
        for (T t : dataSets) {
            count += asSet(t).getEntryCount();
        }
        return count;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public void setValueTextSize(float size) {
        for (T t : dataSets) {
            asSet(t).setValueTextSize(size);
        }
    }

    public void setValueTextColor(int color) {
        for (T t : dataSets) {
            asSet(t).setValueTextColor(color);
        }
    }

    public void setDrawValues(boolean enabled) {
        for (T t : dataSets) {
            asSet(t).setDrawValues(enabled);
        }
    }
}
