/*
 * Text view that sets the Inter-Bold font from app assets during construction. It reads the font
 * file synchronously on the constructing thread, with no executor or posting involved.
 */
package com.fenlanix.android.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TVRobotoBold extends AppCompatTextView
{


    public TVRobotoBold(Context context, AttributeSet attrs) {

        super(context, attrs);
        setTextViewTypeFace();
    }

    @Override
    public boolean performClick() {
        return super.performClick();

    }

    public void setTextViewTypeFace()
    {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/Inter-Bold.ttf");
        setTypeface(typeface);
    }

    private void setTextViewTypeFace(String fontType)
    {
        // The given name is joined to the fonts folder, so "Inter-Bold.ttf" becomes
        // "fonts/Inter-Bold.ttf", and the typeface is applied at once.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/" + fontType);
        setTypeface(typeface);

    }

}
