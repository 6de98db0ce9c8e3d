package com.fenlanix.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScrollerCustomDuration extends Scroller {
    private double mScrollFactor = 1;

    public ScrollerCustomDuration(Context context) {
        super(context);
    }

    public ScrollerCustomDuration(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Set the factor applied to the fixed scroll duration
     */
    public void setScrollDurationFactor(double scrollFactor) {
        // This scales the fixed 2000 ms base. For example, 0.5 gives 1000 ms and 1.5 gives 3000
        // ms, whatever duration the caller asks for.
        mScrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The requested duration is ignored; a fixed 2000 ms base is scaled instead
        super.startScroll(startX, startY, dx, dy, (int) (mScrollFactor * 2000.0));
    }

    @SuppressLint("NewApi")
    public ScrollerCustomDuration(Context context, Interpolator interpolator,
                                  boolean flywheel) {
        super(context, interpolator, flywheel);
    }

}
