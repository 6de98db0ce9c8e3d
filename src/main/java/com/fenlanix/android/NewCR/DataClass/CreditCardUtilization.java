/*
 * Holds three int totals for card utilisation. The setters take Integer and store a null as 0, so
 * the getters never fail on unboxing, but a zero total and a missing one look the same.
 */
package com.fenlanix.android.NewCR.DataClass;

public class CreditCardUtilization {
    private int totlaCredit;
    private int highestCredit;
    private int creditDebts;

    public int getCreditDebts() {
        return creditDebts;
    }

    public int getHighestCredit() {
        return highestCredit;
    }

    public int getTotlaCredit() {
        return totlaCredit;
    }

    public void setCreditDebts(Integer creditDebts) {
        this.creditDebts = creditDebts==null?0:creditDebts;
    }

    public void setHighestCredit(Integer highestCredit) {
        this.highestCredit = highestCredit==null?0:highestCredit;
    }

    public void setTotlaCredit(Integer totlaCredit) {
        this.totlaCredit = totlaCredit==null?0:totlaCredit;
    }
}
