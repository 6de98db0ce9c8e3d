package com.fenlanix.android.HomeRevamp.Adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenlanix.android.HomeRevamp.Model.SpendTitleModel;
import com.fenlanix.android.HomeRevamp.fragment.FragSpendDescItem;

import java.util.ArrayList;

/**
 * Pages repeat the data set endlessly instead of ending after the last item.
 */
public class SpendAnalyzerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<SpendTitleModel> dataSet;

    public SpendAnalyzerAdapter(FragmentManager fm, ArrayList<SpendTitleModel> data) {
        super(fm);
        dataSet = data;

    }

    // effectively endless paging; items wrap around the data set
    @Override
    public int getCount() {
        // The pager reports as many pages as an int can count (none for an empty list), so swiping never reaches an end.
        return dataSet.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Fragment getItem(int position) {
        FragSpendDescItem fragSpendDescItem = new FragSpendDescItem();
        // Wraps the position onto the list. With 5 items, page 7 shows item 2. An empty list
        // throws ArithmeticException here.
        fragSpendDescItem.setData(dataSet.get(position % dataSet.size()).title, dataSet.get(position % dataSet.size()).image);
        return fragSpendDescItem;
    }
}
