/*
 * Spinner that records whether its popup is open and tells an optional listener when it opens and
 * closes. performClick marks it open and notifies before the popup is shown. The next time the
 * window regains focus while it is marked open, that is taken as the popup closing, and closePopup
 * clears the mark and notifies.
 */
package com.fenlanix.android.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;

public class CustomSpinner extends AppCompatSpinner {

    public interface SpinnerEventsListener {
        void onSpinnerOpened(Spinner spinner);
        void onSpinnerClosed(Spinner spinner);
    }

    public boolean isOpenFlag = false;

    public SpinnerEventsListener spinnerEventsListener;

    public boolean isOpen() {
        return isOpenFlag;
    }
    /**
     * This only clears the flag and notifies the listener; it does not dismiss any popup itself. A
     * null listener is skipped.
     */
    public void closePopup() {
        isOpenFlag = false;

        if(null != spinnerEventsListener)
            spinnerEventsListener.onSpinnerClosed(this);
    }
    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(isOpen() && hasFocus) {
            closePopup();
        }
    }

    @Override public boolean performClick() {
        isOpenFlag = true;

        if(null != spinnerEventsListener)
            spinnerEventsListener.onSpinnerOpened(this);

        return super.performClick();
    }

    public void setSpinnerEventsListener(SpinnerEventsListener onSpinnerEventsListener) {
        this.spinnerEventsListener = onSpinnerEventsListener;
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
