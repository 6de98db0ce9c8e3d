/*
 * A text view that loads the Inter-Medium font from assets in every constructor. The label
 * constructor also applies defaultLayout and sets the text. Because that constructor calls
 * defaultLayout through this, a subclass override runs in place of these layout params. Once
 * setmaxline(true) has been called, onLayout records a line count capped at two.
 */
package com.fenlanix.android.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

public class TVRobotoMediam extends AppCompatTextView {
    public Typeface semiBoldTypeface;
    public boolean limitLines = false;
    public int lineCount;

    public void defaultLayout() {
        // Full width, wrap height, 5 px margins on every side, with the text centred.
        ViewGroup.MarginLayoutParams layoutParams = new androidx.appcompat.widget.LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 5, 5, 5);
        this.setGravity(Gravity.CENTER);
        this.setLayoutParams(layoutParams);
    }

    public TVRobotoMediam(Context context) {
        super(context);
        setTextViewTypeFace();
    }

    public TVRobotoMediam(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextViewTypeFace();

    }


    public TVRobotoMediam(Context context, String label) {
        super(context);
        this.defaultLayout();
        this.setText(label);
        setTextViewTypeFace();

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Tracks the line count, capped at two lines
        if (limitLines) {
            // For example, text laid out on five lines stores 2, and one line stores 1.
            lineCount = getLineCount();
            if (lineCount > 2)
                lineCount = 2;
        }

    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setTextViewTypeFace() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Inter-Medium.ttf"));
    }

    private void setTextViewTypeFace(String fontFlie) {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontFlie));
    }

    public void setTypeface(boolean paramBoolean) {
        // The boolean is not read: any call switches to Inter-SemiBold and keeps that typeface in
        // semiBoldTypeface.
        semiBoldTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Inter-SemiBold.ttf");
        setTypeface(semiBoldTypeface);
    }

    public void setmaxline(boolean paramBoolean) {
        limitLines = paramBoolean;
    }

}
