/*
 * A subtitle view using the semi-bold font. Its defaultLayout override runs from the label
 * constructor and sets colour, 14 dp text and padding, and the view is then added to the
 * container.
 */
package com.fenlanix.android.components;

import android.util.TypedValue;
import android.view.ViewGroup;

import com.fenlanix.android.R;

public class TvSubTitleWidget extends TvOpenSansSemiBold {
    public TvSubTitleWidget(ViewGroup tag, String label) {
        super(tag.getContext(), label);
        tag.addView(this);
    }

    @Override
    public void defaultLayout() {
        this.setTextColor(getResources().getColor(R.color.primary_text_color_new));
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // In pixels: 10 left and right, 14 top, 19 bottom.
        this.setPadding(5 * 2, 14, 5 * 2, 19);
    }

    public void setTitleTextColor(int color) {
        this.setTextColor(color);
    }
}
