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
            // Children are not kept in page order, so the page is the child laid out at that
            // position's slot (pages sit one client width plus the page margin apart). If no child
            // is there, the original height spec is kept.
            View view = null;
            int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
            for (int i = 0; i < getChildCount() && pageWidth > 0; i++) {
                View child = getChildAt(i);
                if (!((LayoutParams) child.getLayoutParams()).isDecor && Math.round(
                        (child.getLeft() - getPaddingLeft()) / (float) pageWidth) == mCurrentPagePosition) {
                    view = child;
                }
            }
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
     * Stores the page position and requests a layout so that onMeasure sizes the pager to that
     * page's child.
     */
    public void reMeasureCurrentPage(int position) {
        mCurrentPagePosition = position;
        requestLayout();
    }
}
