/*
 * Wraps one BankDetailsData as the data payload of a BaseResponse, reachable both through the
 * public field and through the getter and setter.
 */
package com.fenlanix.android.model.iifl;

import com.fenlanix.android.model.BaseResponse;

public class BankDetailsResponse extends BaseResponse {
    /**
     * Public, so it can be replaced without going through setData.
     */
    public BankDetailsData data;

    public BankDetailsData getData() {
        return data;
    }

    public void setData(BankDetailsData data) {
        this.data = data;
    }

}
