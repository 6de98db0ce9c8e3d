package com.fenlanix.android.HomeRevamp.Model;

/**
 * One day in the EMI reminder date picker; isChecked marks the selected day.
 */
public class EmidateModel {
    String date;
    public boolean isChecked;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
