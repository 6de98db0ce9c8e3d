/*
 * Response envelope whose step-one payload is held in data and returned unchanged by getData.
 */
package com.fenlanix.android.NewPL.Models;

import com.fenlanix.android.model.BaseResponse;

public class PLStepOneResponse extends BaseResponse {

    private PLStepOneResponseData data;

    public PLStepOneResponseData getData() {
        return data;
    }
}
