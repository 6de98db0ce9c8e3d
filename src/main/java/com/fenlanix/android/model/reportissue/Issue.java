/*
 * Describes one account category with its reasons and turns its id into a label that toString
 * returns.
 */
package com.fenlanix.android.model.reportissue;

import java.util.ArrayList;

import unnamed.AppUtils;

public class Issue {
    public String id;
    public String issue_title;
    public ArrayList<Reason> reason;

    public Issue(String id, String issue_title, ArrayList<Reason> reason) {
        this.id = id;
        this.issue_title = issue_title;
        this.reason = reason;
    }

    /**
     * Parses id and maps 0, 1, 2, 5, 7 and 10 to fixed labels; every other parsed number gives
     * Unknown.
     */
    public String getAccountType(){
        switch (AppUtils.parseIntSafeAlt(id)){
            case 0:
                return "Others";

            case 1:
                return "AutoLoan";

            case 2:
                return "Housing Loan";

            case 5:
                return "Personal Loan";

            case 7:
                return "Jewellery Loan";

            case 10:
                return "Credit card";

            default:
                return "Unknown";

        }
    }

    /**
     * Returns the label, not issue_title, so anything that displays the object shows the category.
     */
    @Override
    public String toString() {
        return getAccountType();
    }
}
