/*
 * Finds the data set at the highlight's index and uses its x value, truncated to an int, as the
 * entry index, so an x of 2.7 reads entry 2.
 */
package unnamed;

import com.github.mikephil.charting.data.Entry;

public class BarLineHighlighter extends ChartDataBase<EntryDataSet> {

    @Override
    public Entry getEntryForHighlight(ValueHighlight highlight) {
        return ((EntryDataSet) getDataSetByIndex(highlight.getDataSetIndex())).getEntryForIndex((int) highlight.getX());
    }
}
