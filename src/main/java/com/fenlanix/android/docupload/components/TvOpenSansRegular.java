/*
 * A text view that loads the regular Inter font from the app assets in its only constructor, the
 * two-argument form used by layout inflation. Each instance reads the font file again.
 */
package com.fenlanix.android.docupload.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TvOpenSansRegular extends AppCompatTextView {

    public TvOpenSansRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextViewTypeFace();
    }

    private void setTextViewTypeFace() {
        Typeface type = Typeface.createFromAsset(getContext().getAssets(), "fonts/Inter-Regular.ttf");
        this.setTypeface(type);
    }


}
