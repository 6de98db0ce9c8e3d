/*
 * A BaseResponse whose data is a list of BranchList rows, each pairing a branch URL with a branch
 * name.
 */
package com.fenlanix.android.model.ifsc;

import com.fenlanix.android.model.BaseResponse;

import java.util.ArrayList;

public class IfscBranchData extends BaseResponse {

    /**
     * Null until set; the getter returns the stored list itself, not a copy.
     */
    private ArrayList<BranchList> data;

    public ArrayList<BranchList> getData() {
        return data;
    }

    public void setData(ArrayList<BranchList> data) {
        this.data = data;
    }

    /**
     * Inner, non-static class, so building one outside needs an IfscBranchData instance, as in
     * outer.new BranchList().
     */
    public class BranchList {

        private String branch_url;
        private String new_branch_name;

        public String getBranch_url() {
            return branch_url;
        }

        public String getNew_branch_name() {
            return new_branch_name;
        }

        public void setBranch_url(String branch_url) {
            this.branch_url = branch_url;
        }

        public void setNew_branch_name(String new_branch_name) {
            this.new_branch_name = new_branch_name;
        }

    }

}
