package unnamed;

import android.graphics.Color;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * One color applies to every entry in the set.
 */
public abstract class ColoredDataSet<T extends Entry> extends BaseDataSet<T> implements ColorDataSetInterface<T> {
    public int color;

    public ColoredDataSet(List<T> yValues, String label) {
        super(yValues, label);

        // default color
        color = Color.rgb(255, 187, 115);
    }
    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }
}
