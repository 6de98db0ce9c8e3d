package com.fenlanix.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import unnamed.Logger3;

public class WrapContentViewPager extends ViewPager {
    private int mCurrentPagePosition = 0;

    public WrapContentViewPager(Context context) {
        super(context);
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // The value is used as a child index. If no child has that index, the original height
            // spec is kept.
            View view = getChildAt(mCurrentPagePosition);
            if (view != null) {
                view.measure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                // The pager height is made exactly that child's unbounded measured height.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(),
                        MeasureSpec.EXACTLY);
            }
        } catch (Exception exception) {
            Logger3.logException(exception);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Stores the child index and requests a layout so that onMeasure sizes the pager to that
     * child.
     */
    public void reMeasureCurrentPage(int position) {
        mCurrentPagePosition = position;
        requestLayout();
    }
}
