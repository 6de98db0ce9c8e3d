/*
 * ViewPager that consumes no touch events, so user swipes do not change pages. At construction it
 * swaps in a scroller through reflection, which lets setScrollDurationFactor lengthen or shorten
 * page-change animations.
 */
package com.fenlanix.android.HomeRevamp.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ViewPagerCustomDurationSpend extends ViewPager {

    private final int mCurrentPagePosition = 0;
    private ScrollerCustomDurationSpend mScroller = null;

    public ViewPagerCustomDurationSpend(Context context) {
        super(context);
        postInitViewPager();

    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means touches are never intercepted and keep going to child views.
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are not handled, so a drag never moves the pager.
        return false;
    }

    // Swaps ViewPager's private scroller for one with a custom duration
    public void postInitViewPager() {
        // Any reflection failure is swallowed. mScroller then stays null and ViewPager keeps its
        // default scroller.
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            // sInterpolator is static, which is why it is read with get(null).
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);

            mScroller = new ScrollerCustomDurationSpend(getContext(), (Interpolator) interpolator.get(null));
            scroller.set(this, mScroller);
        } catch (Exception e) {
        }
    }


    public void setScrollDurationFactor(double scrollFactor) {
        // Has no effect unless postInitViewPager succeeded, since mScroller is null otherwise.
        if (mScroller != null) {
            mScroller.setScrollDurationFactor(scrollFactor);
        }
    }


    public ViewPagerCustomDurationSpend(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors install the custom scroller, so inflating from XML and creating in
        // code behave the same way.
        postInitViewPager();

    }

}
