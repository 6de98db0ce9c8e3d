/*
 * A text view that applies the Inter-Regular font from assets in both the code constructor and the
 * XML constructor, so views built either way look the same.
 */
package com.fenlanix.android.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TvOpenSansRegular extends AppCompatTextView {

    public TvOpenSansRegular(Context context) {
        super(context);
        setTextViewTypeFace();

    }

    public TvOpenSansRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextViewTypeFace();
    }


    private void setTextViewTypeFace(){
        this.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Inter-Regular.ttf"));
    }


}
