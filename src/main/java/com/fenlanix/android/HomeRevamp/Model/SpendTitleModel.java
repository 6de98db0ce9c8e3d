/*
 * Pairs a title string with a Drawable image through public fields.
 */
package com.fenlanix.android.HomeRevamp.Model;

import android.graphics.drawable.Drawable;

public class SpendTitleModel {
    public String title;
    public Drawable image;
}
