/*
 * Scroller whose startScroll ignores the duration passed by the caller and uses 900 ms multiplied
 * by a settable factor. ViewPagerCustomDurationSpend installs it into ViewPager to control how
 * long page changes take.
 */
package com.fenlanix.android.HomeRevamp.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScrollerCustomDurationSpend extends Scroller {

    /**
     * The default of 1 gives 900 ms. A factor of 2 gives 1800 ms, and 0.333 gives 299.7, which the
     * int cast truncates to 299 ms.
     */
    private double mScrollFactor = 1;


    public ScrollerCustomDurationSpend(Context context) {
        super(context);
    }

    public void setScrollDurationFactor(double scrollFactor) {
        mScrollFactor = scrollFactor;
    }

    // The requested duration is ignored; a fixed 900 ms base is scaled by the factor
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (mScrollFactor * 900.0));
    }

    @SuppressWarnings("unused")
    public ScrollerCustomDurationSpend(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }


    @SuppressLint("NewApi")
    @SuppressWarnings("unused")
    public ScrollerCustomDurationSpend(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }


}
