/*
 * Semi-bold text view for section headings. The (parent, title) constructor builds itself from the
 * parent's context, hands the title to the superclass and adds itself to the parent, but does not
 * apply defaultLayout, so callers must call it. The two XML-inflation constructors apply
 * defaultLayout right away. The Context-only constructor does not.
 */
package com.fenlanix.android.pl.model;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.fenlanix.android.R;
import com.fenlanix.android.components.TvOpenSansSemiBold;

public class SectionTitleWidget extends TvOpenSansSemiBold {
    public SectionTitleWidget(ViewGroup parent, String title) {
        super(parent.getContext(), title);
        // Attaches itself to the parent during construction, so callers must not add it to a view
        // group a second time.
        parent.addView(this);
    }
    public void defaultLayout() {
        this.setTextColor(getResources().getColor(R.color.primary_text_color_new));
        // Text size is in density-independent pixels, while the padding on the next line is given
        // in raw pixels.
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        this.setPadding(10, 20, 5, 5);
    }

     /**
      * Overrides the default color set in defaultLayout. Call it after defaultLayout, or the
      * default color replaces it.
      */
     public void setTitleTextcolor(int color){
        this.setTextColor(color);
    }

    public SectionTitleWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        defaultLayout();
    }

    public SectionTitleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultLayout();
    }


    /**
     * Skips defaultLayout, so a widget made this way keeps the superclass text styling.
     */
    public SectionTitleWidget(Context context) {
        super(context);
    }
}
