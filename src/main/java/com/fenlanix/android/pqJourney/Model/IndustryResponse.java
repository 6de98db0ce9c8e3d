/*
 * Response wrapper carrying an IndustryResponseData payload on top of BaseResponse.
 */
package com.fenlanix.android.pqJourney.Model;

import com.fenlanix.android.model.BaseResponse;

public class IndustryResponse extends BaseResponse {
    public IndustryResponseData data;
}
