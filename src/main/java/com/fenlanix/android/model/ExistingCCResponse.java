/*
 * Response whose data holds a bank_list of BusinessOption entries; data stays null until it is
 * assigned.
 */
package com.fenlanix.android.model;

import java.util.ArrayList;

import unnamed.BusinessOption;

public class ExistingCCResponse extends BaseResponse {
    public class SalaryModeData {
        public ArrayList<BusinessOption> bank_list;
    }

    public SalaryModeData data;
}
