/*
 * Pairs an ID with a display value for one dropdown choice; the constructor stores both unchanged.
 */
package com.fenlanix.android.model.profileinfo;

public class ProfileDropDownItem {

    public String ID;
    public String Value;

    public ProfileDropDownItem(String ID, String value) {
        this.ID = ID;
        Value = value;
    }
}
