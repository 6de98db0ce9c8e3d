// Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registries here do not serve.
// Written from the calls the app makes; only those members.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** A set of entries drawn as one line. */
public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);
}
