package com.fenlanix.android.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that, once expanded, takes the height of all its rows, so that it can sit inside a
 * scrolling page and show every row without scrolling itself.
 */
public class ExpandableHeightRecyclerView extends RecyclerView {

    private boolean expanded = false;

    public ExpandableHeightRecyclerView(Context context) {
        super(context);
    }

    public ExpandableHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        if (expanded) {
            // The largest size a measure spec can carry, so the rows are laid out without limit.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthSpec, expandSpec);
        } else {
            super.onMeasure(widthSpec, heightSpec);
        }
    }
}
