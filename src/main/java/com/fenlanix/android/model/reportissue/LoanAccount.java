/*
 * Describes a loan account and builds its display text from its name and type.
 */
package com.fenlanix.android.model.reportissue;

import unnamed.AppUtils;

public class LoanAccount {
    public String account_name;
    public String account_no;
    public String account_type;

    public Issue issue;

    /**
     * Shows account_name alone when the looked-up type name contains UNKNOWN in any case.
     * Otherwise it shows the name, a hyphen and the type name.
     */
    @Override
    public String toString() {
        if (AppUtils.loanTypeName(AppUtils.parseIntSafeAlt(account_type)).toUpperCase().contains("UNKNOWN")) {
            return account_name;
        } else {
            return account_name + "-" + AppUtils.loanTypeName(AppUtils.parseIntSafeAlt(account_type));
        }
    }
}
