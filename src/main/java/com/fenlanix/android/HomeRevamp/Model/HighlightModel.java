/*
 * Holds a single highlight string behind a getter and a setter.
 */
package com.fenlanix.android.HomeRevamp.Model;

public class HighlightModel {
    String tvhighlight;

    public String getTvhighlight() {
        return tvhighlight;
    }

    public void setTvhighlight(String tvhighlight) {
        this.tvhighlight = tvhighlight;
    }
}
