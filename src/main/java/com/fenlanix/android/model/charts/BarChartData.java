/*
 * Holds one month label with its income and expanse amounts, all assigned once by the constructor.
 */
package com.fenlanix.android.model.charts;

public class BarChartData {
    public String month;
    public float income;
    public float expanse;

    public BarChartData(String month, float income, float expanse) {
        this.month = month;
        this.income = income;
        this.expanse = expanse;
    }
}
