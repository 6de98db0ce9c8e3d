/*
 * Nested scroll view that can refuse touch input and that reports scroll direction as analytics
 * events. onTouchEvent times each press, and a release held for at least the tap timeout arms
 * scrollPending. The next onScrollChanged then compares the new and old y, logs one event through
 * sendScrollEvent and disarms the flag. setTrackingInfo supplies the category fields sent with
 * each event. The shouldScrollDisable flag, set through setShouldscrolldisable, blocks both
 * intercepting and handling touches.
 */
package com.fenlanix.android.components;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

import unnamed.Analytics;

public class CustomScrollView extends NestedScrollView {

    /**
     * These values are sent unchanged in every event and stay null until setTrackingInfo is
     * called.
     */
    public String category, subcategory, subcategoryOrder;
    public long touchDownTime;
    public boolean scrollPending = false;

    public boolean shouldScrollDisable;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        shouldScrollDisable = false;

    }


    public void sendScrollEvent(String direction)
    {

        Bundle bundle = new Bundle();
        bundle.putString("category", this.category);
        bundle.putString("subcategory", this.subcategory);
        // The direction is appended to the widget name. timeSpend is fixed at 0, while timeStart
        // and timeEnd come from two separate clock reads and may differ by a millisecond.
        bundle.putString("widgetName", "SCROLLVIEW_"+direction);
        bundle.putLong("timeSpend",0);
        bundle.putLong("timeStart",System.currentTimeMillis());
        bundle.putLong("timeEnd",System.currentTimeMillis());
        bundle.putString("subcategory_order",this.subcategoryOrder);
        bundle.putString("widget_order","");

        Analytics.logEvent("ETWidget",bundle);

    }
    public void setTrackingInfo(String category, String subcategory, String subcategoryOrder)
    {
        this.category = category;
        this.subcategory = subcategory;
        this.subcategoryOrder = subcategoryOrder;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // Returning false leaves the gesture with the child views instead of this view taking it
        // over.
        if (shouldScrollDisable)
            return false;
        return super.onInterceptTouchEvent(event);
    }


    public void setShouldscrolldisable(boolean scrolldisable) {
        this.shouldScrollDisable = scrolldisable;
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);

        if(scrollPending) {
            scrollPending = false;
            // A rise in y is logged as UP and a fall as DOWN. Equal values log nothing but have
            // already cleared the pending flag.
            if(y > oldY)
                sendScrollEvent("UP");
            else if(y < oldY)
                sendScrollEvent("DOWN");
        }
    }

    /**
     * For example, a down at 1000 ms and an up at 1250 ms give a 250 ms hold, which arms
     * scrollPending whenever the tap timeout is 250 ms or less.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // a scroll event is only reported after a touch that lasted at least a tap timeout
        if(ev.getAction() == MotionEvent.ACTION_DOWN)
            touchDownTime = System.currentTimeMillis();
        else if(ev.getAction() == MotionEvent.ACTION_UP)
            scrollPending = ((System.currentTimeMillis() - touchDownTime) >= ViewConfiguration.getTapTimeout()) ? true : false;

        // The timing above runs even while scrolling is disabled. When disabled,
        // super.onTouchEvent is skipped entirely, so the view neither scrolls nor consumes the
        // event.
        if (!shouldScrollDisable && super.onTouchEvent(ev))
            return true;
        else
            return false;
    }
}
