/*
 * Response wrapper carrying a ProfessionResponseData payload on top of BaseResponse.
 */
package com.fenlanix.android.pqJourney.Model;

import com.fenlanix.android.model.BaseResponse;

public class ProfessionResponse extends BaseResponse {

    public ProfessionResponseData data;
}
