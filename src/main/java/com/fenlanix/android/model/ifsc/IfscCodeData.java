/*
 * A BaseResponse whose data is a list of IfscDataList rows, each with nine public string fields
 * describing one bank branch.
 */
package com.fenlanix.android.model.ifsc;

import com.fenlanix.android.model.BaseResponse;

import java.util.ArrayList;

public class IfscCodeData extends BaseResponse {

    private ArrayList<IfscDataList> data;

    public ArrayList<IfscDataList> getData() {
        return data;
    }

    public void setData(ArrayList<IfscDataList> data) {
        this.data = data;
    }

    /**
     * Has no accessors; its fields are read and written directly, and as a non-static inner class
     * it needs an outer instance to be created.
     */
    public class IfscDataList {

        public String bank_address;
        public String bank_name;
        public String branch;
        public String state;
        public String contact;
        public String city;
        public String ifsc_code;
        public String micr_code;
        public String district;

    }

}
