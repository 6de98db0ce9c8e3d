/*
 * Carries one PerfiosLink as the data payload of a BaseResponse, with a getter and no setter.
 */
package com.fenlanix.android.model.idfc.perfios;

import com.fenlanix.android.model.BaseResponse;

public class PerfiosLinkResponse extends BaseResponse {
    private PerfiosLink data;

    public PerfiosLink getData() {
        return data;
    }
}
