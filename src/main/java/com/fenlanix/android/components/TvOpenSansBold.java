/*
 * A text view for XML layouts whose constructor loads the Inter-Bold font from assets and applies
 * it.
 */
package com.fenlanix.android.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TvOpenSansBold extends AppCompatTextView {
    public TvOpenSansBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextViewTypeFace();
    }


    private void setTextViewTypeFace(){
        this.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Inter-Bold.ttf"));
    }
}
