/*
 * Extends BaseResponse with a data field of type CRStatusResponseData that has no setter.
 */
package com.fenlanix.android.creditReport.responseModel;

import com.fenlanix.android.model.BaseResponse;

public class CRStatusResponse extends BaseResponse {

    private CRStatusResponseData data ;

    public CRStatusResponseData getData() {
        return data;
    }
}
