/*
 * Response wrapper whose data carries two lists, loan detail records and API process entries;
 * CVUrlData is a static nested class, so it needs no outer instance.
 */
package com.fenlanix.android.plStepper.responseModel;

import com.fenlanix.android.model.BaseResponse;

import java.util.ArrayList;

public class CVUrlResponse extends BaseResponse {

    public CVUrlData data;

    public static class CVUrlData {
        public ArrayList<CVLoanDetailDataModel> loanDetails;
        public ArrayList<CVApiProcesslDataModel> apiProcess;
    }
}
