/*
 * Pairs an account number with a month name. The subscriber_name and account_number_c fields stay
 * null unless they are assigned.
 */
package com.fenlanix.android.HomeRevamp.Model;

public class CRMissedPaymentAccounts {

    public String subscriber_name;
    public String account_number_c;
    public String account_number;
    public String month_name;

    public CRMissedPaymentAccounts(String account_number, String month_name) {
        this.account_number = account_number;
        this.month_name = month_name;
    }

}
