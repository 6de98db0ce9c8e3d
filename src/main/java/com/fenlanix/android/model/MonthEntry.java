/*
 * A month and year kept as strings, plus two long bounds, startJul and endJul. The constructor
 * leaves both bounds at 0 until their setters run.
 */
package com.fenlanix.android.model;

public class MonthEntry {
    private long endJul;
    private String month;
    private long startJul;
    private String year;

    public MonthEntry(String month, String year) {
        this.month = month;
        this.year = year;
    }

    public long getEndJul() {
        return this.endJul;
    }

    public String getMonth() {
        return this.month;
    }

    /**
     * Returns the same value as getMonth; no shortening happens.
     */
    public String getShortString() {
        return this.month;
    }

    public long getStartJul() {
        return this.startJul;
    }

    public String getYear() {
        return this.year;
    }

    public void setEndJul(long endJul) {
        this.endJul = endJul;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setStartJul(long startJul) {
        this.startJul = startJul;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Joins the two parts with a hyphen, so month "M" and year "Y" give "M-Y"; a null part prints
     * as "null".
     */
    public String toString() {
        return this.month + "-" + this.year;
    }
}
