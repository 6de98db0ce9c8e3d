/*
 * Response wrapper whose data object holds the list of banks, which Gson reads into BankModel
 * entries.
 */
package com.fenlanix.android.creditVidya.model;

import com.fenlanix.android.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class BankListResponse extends BaseResponse {

    public BankList data;

    public BankList getData() {
        return data;
    }

    public void setData(BankList data) {
        this.data = data;
    }

    public class BankList implements Serializable {
        /**
         * Stays null if the JSON has no bankList key.
         */
        public ArrayList<BankModel> bankList;

    }
}
