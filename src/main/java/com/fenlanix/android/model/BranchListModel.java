/*
 * Holds one branch entry as three strings stored under short field names. Each accessor maps a
 * short field to a longer name, e.g. getBankId reads bnId, getBranchId reads brId and
 * getBranchName reads bn.
 */
package com.fenlanix.android.model;

public class BranchListModel {
    private String bn;
    private String bnId;
    private String brId;

    public String getBankId() {
        return this.bnId;
    }

    public String getBranchId() {
        return this.brId;
    }

    public String getBranchName() {
        return this.bn;
    }

    public void setBankId(String bankId) {
        this.bnId = bankId;
    }

    public void setBranchId(String branchId) {
        this.brId = branchId;
    }

    public void setBranchName(String branchName) {
        this.bn = branchName;
    }
}
