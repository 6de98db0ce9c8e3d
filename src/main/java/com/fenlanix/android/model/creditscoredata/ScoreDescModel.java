/*
 * One description text tied to an account type, the element type of the event lists in
 * CreditScoreGraphData; both fields are set and read through plain accessors.
 */
package com.fenlanix.android.model.creditscoredata;

public class ScoreDescModel {

    private String desc;
    private String accountType;

    public String getAccountType() {
        return accountType;
    }

    public String getDesc() {
        return desc;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
