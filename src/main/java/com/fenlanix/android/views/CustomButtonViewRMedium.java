package com.fenlanix.android.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button set in the medium weight of the app font, loaded from the app assets like the TextViews
 * of the components package.
 */
public class CustomButtonViewRMedium extends AppCompatButton {

    public CustomButtonViewRMedium(Context context) {
        super(context);
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Inter-Medium.ttf"));
    }

    public CustomButtonViewRMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Inter-Medium.ttf"));
    }
}
