package com.fenlanix.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
/**
 * ViewPager whose page changes run with ScrollerCustomDuration instead of the pager's own
 * scroller, so that a page slides in at the scroller's fixed pace.
 */
public class ViewPagerCustomDuration extends ViewPager {

    public ViewPagerCustomDuration(Context context) {
        super(context);
        postInitViewPager();
    }

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        postInitViewPager();
    }

    /**
     * Replaces ViewPager's private scroller, keeping the pager's interpolator.
     */
    public void postInitViewPager() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            scroller.set(this, new ScrollerCustomDuration(getContext(), (Interpolator) interpolator.get(null)));
        } catch (Exception e) {
            // The pager keeps working with its own scroller.
        }
    }
}
