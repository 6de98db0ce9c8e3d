/*
 * A text view for XML layouts that loads the Inter-Regular font from assets when inflated.
 * setTextViewTypeFace can be called again to put that font back after another typeface was set.
 */
package com.fenlanix.android.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TVRobotoRegular extends AppCompatTextView {
    public TVRobotoRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextViewTypeFace();

    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setTextViewTypeFace() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Inter-Regular.ttf"));
    }

    private void setTextViewTypeFace(String fontFlie) {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontFlie));
    }

}
