/*
 * Gson model whose data object holds the bank option list read from the "bank_list" key.
 */
package com.fenlanix.android.model.cc;

import com.fenlanix.android.model.BaseResponse;

import java.util.ArrayList;

import unnamed.BusinessOption;

public class SalaryModeResponse extends BaseResponse {

    public SalaryModeData data;

    public class SalaryModeData {
        public ArrayList<BusinessOption> bank_list;
    }

}
