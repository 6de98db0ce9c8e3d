/*
 * A text view that applies the Inter-SemiBold font from assets in each of its four constructors.
 * The label constructor first runs defaultLayout, then sets the text and font. defaultLayout is
 * package-private, so subclasses in this package can replace it.
 */
package com.fenlanix.android.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

public class TvOpenSansSemiBold extends AppCompatTextView {

    public TvOpenSansSemiBold(Context context) {
        super(context);
        setTextViewTypeFace();

    }

    public TvOpenSansSemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextViewTypeFace();
    }

    public TvOpenSansSemiBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextViewTypeFace();
    }

    public TvOpenSansSemiBold(Context context, String label){
        super(context);
        this.defaultLayout();
        this.setText(label);
        setTextViewTypeFace();

    }

    private void setTextViewTypeFace() {
        this.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Inter-SemiBold.ttf"));
    }

    /**
     * Full width, wrap height, 5 px margins and centred text; these apply only when a subclass
     * does not override this method.
     */
    void defaultLayout(){
        ViewGroup.MarginLayoutParams layoutParams=new androidx.appcompat.widget.LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5,5,5,5);
        this.setGravity(Gravity.CENTER);
        this.setLayoutParams(layoutParams);
    }
}
