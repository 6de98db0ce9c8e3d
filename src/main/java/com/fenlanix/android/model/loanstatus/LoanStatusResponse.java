/*
 * Adds one private LoanStatusData payload to BaseResponse, which is null until setData stores one.
 */
package com.fenlanix.android.model.loanstatus;

import com.fenlanix.android.model.BaseResponse;

public class LoanStatusResponse extends BaseResponse {

    private LoanStatusData data;

    public LoanStatusData getData() {
        return data;
    }

    public void setData(LoanStatusData data) {
        this.data = data;
    }
}
