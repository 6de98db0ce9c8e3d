/*
 * Response envelope carrying the step-two payload in data; getData returns it unchanged.
 */
package com.fenlanix.android.NewPL.Models;

import com.fenlanix.android.model.BaseResponse;

public class PLStepTwoResponse extends BaseResponse {

    private PLStepTwoResponseData data;

    public PLStepTwoResponseData getData() {
        return data;
    }

}
