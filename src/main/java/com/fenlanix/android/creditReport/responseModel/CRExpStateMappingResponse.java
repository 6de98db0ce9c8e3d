/*
 * Extends BaseResponse with a data field holding CRExpStateMappingResponseData, whose
 * CRExpStateList entries Gson fills from the JSON.
 */
package com.fenlanix.android.creditReport.responseModel;

import com.fenlanix.android.model.BaseResponse;

public class CRExpStateMappingResponse extends BaseResponse{

    private CRExpStateMappingResponseData data ;

    public CRExpStateMappingResponseData getData() {
        return data;
    }

    public void setData(CRExpStateMappingResponseData data) {
        this.data = data;
    }
}
