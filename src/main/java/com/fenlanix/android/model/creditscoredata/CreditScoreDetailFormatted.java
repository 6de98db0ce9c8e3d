/*
 * One group of accounts sharing an account type, built by CreditScoreWrapper; getAccountList
 * returns the live list that addCreditScoreDetail appends to, not a copy.
 */
package com.fenlanix.android.model.creditscoredata;

import java.io.Serializable;
import java.util.ArrayList;

public class CreditScoreDetailFormatted implements Serializable {

    public ArrayList<CreditScoreDetail> details = new ArrayList<>();
    int bgColor;
    String name;

    public CreditScoreDetailFormatted() {

    }

    public void addCreditScoreDetail(CreditScoreDetail d) {
        details.add(d);
    }

    public ArrayList<CreditScoreDetail> getAccountList() {
        return details;
    }
}
