/*
 * Holds a title, a subtitle, a popup flag and an int status.
 */
package com.fenlanix.android.HomeRevamp.Model;

public class AppUpdateModel {
    public String title;
    public String subTitle;
    public boolean showPopup;
    public int status;
}
