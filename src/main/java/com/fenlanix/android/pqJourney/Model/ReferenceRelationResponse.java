/*
 * Response wrapper carrying a ReferenceRelationResponseData payload on top of BaseResponse.
 */
package com.fenlanix.android.pqJourney.Model;

import com.fenlanix.android.model.BaseResponse;

public class ReferenceRelationResponse extends BaseResponse {

    public ReferenceRelationResponseData data;
}
