/*
 * A section title built on the medium-font view, with its own defaultLayout for colour, 16 dp text
 * and padding. The label constructor also adds the view to the given container.
 */
package com.fenlanix.android.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.fenlanix.android.R;

public class TvSectionTitleWidgets extends TVRobotoMediam {

    public TvSectionTitleWidgets(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultLayout();

    }

    public TvSectionTitleWidgets(ViewGroup tag, String label){
        super(tag.getContext(),label);
        tag.addView(this);
    }

    @Override
    public void defaultLayout() {
        this.setTextColor(getResources().getColor(R.color.primary_text_color_new));
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // Padding is in pixels: 10 left, 20 top, 5 right, 5 bottom.
        this.setPadding(10, 20, 5, 5);
    }

    public void setTitleTextcolor(int color) {
        this.setTextColor(color);
    }
}
