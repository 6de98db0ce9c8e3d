/*
 * Wraps a PaySenseResponseData payload with the base response fields and exposes it read-only.
 */
package com.fenlanix.android.pl.model;

import com.fenlanix.android.model.BaseResponse;

public class PaySenseResponse extends BaseResponse{

    private PaySenseResponseData data;

    public PaySenseResponseData getData() {
        return data;
    }


}
