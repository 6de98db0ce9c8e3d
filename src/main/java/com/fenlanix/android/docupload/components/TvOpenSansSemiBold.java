/*
 * A text view that loads the semi-bold Inter font from the app assets in its only constructor, the
 * two-argument form used by layout inflation. Each instance reads the font file again.
 */
package com.fenlanix.android.docupload.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TvOpenSansSemiBold extends AppCompatTextView {
    public TvOpenSansSemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextViewTypeFace();
    }

    private void setTextViewTypeFace() {
        Typeface type = Typeface.createFromAsset(getContext().getAssets(), "fonts/Inter-SemiBold.ttf");
        this.setTypeface(type);
    }
}
