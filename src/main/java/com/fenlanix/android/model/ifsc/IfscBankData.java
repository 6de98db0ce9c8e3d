/*
 * A BaseResponse whose data is a list of BankList rows, each with a bank URL, a bank name and a
 * bank id as strings.
 */
package com.fenlanix.android.model.ifsc;

import com.fenlanix.android.model.BaseResponse;

import java.util.ArrayList;

public class IfscBankData extends BaseResponse {

    /**
     * Null until set; getData returns this same list, so edits through it change the response.
     */
    private ArrayList<BankList> data;

    public ArrayList<BankList> getData() {
        return data;
    }

    public void setData(ArrayList<BankList> data) {
        this.data = data;
    }

    /**
     * Not static, so each BankList belongs to an enclosing IfscBankData instance and code outside
     * must create one as outer.new BankList().
     */
    public class BankList {

        private String url_bank;
        private String new_bname;
        private String bk_id;


        /**
         * bk_id is a string, so ids are compared by text: "07" and "7" do not match.
         */
        public String getBk_id() {
            return bk_id;
        }

        public void setBk_id(String bk_id) {
            this.bk_id = bk_id;
        }

        public String getUrl_bank() {
            return url_bank;
        }

        public String getNew_bname() {
            return new_bname;
        }

        public void setUrl_bank(String url_bank) {
            this.url_bank = url_bank;
        }


        public void setNew_bname(String new_bname) {
            this.new_bname = new_bname;
        }

    }

}
