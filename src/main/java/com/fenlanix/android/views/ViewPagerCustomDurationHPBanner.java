/*
 * Pager whose height follows the content of its first child instead of the height its parent
 * offers.
 */
package com.fenlanix.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.Logger3;

public class ViewPagerCustomDurationHPBanner extends ViewPagerCustomDuration {

    public ViewPagerCustomDurationHPBanner(Context context) {
        super(context);
    }

    public ViewPagerCustomDurationHPBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            View view = getChildAt(0);
            if (view != null) {
                // Measuring with an UNSPECIFIED height yields the child's natural height, which
                // then becomes the pager's exact height; child 0 is used whichever page is
                // current, and on any exception the parent's spec is kept.
                view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY);
            }
        } catch (Exception exception) {
            Logger3.logException(exception);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
