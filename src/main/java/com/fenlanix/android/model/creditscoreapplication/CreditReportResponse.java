/*
 * Response model, extending BaseResponse, that carries a credit score data object plus a listing
 * payload.
 */
package com.fenlanix.android.model.creditscoreapplication;

import com.google.gson.annotations.SerializedName;
import com.fenlanix.android.model.BaseResponse;

public class CreditReportResponse extends BaseResponse {

    private CreditScoreResponseData data;

    /**
     * The annotation binds this field to the JSON key payload whatever field naming policy Gson
     * uses.
     */
    @SerializedName(value = "payload")
    public CreditScoreResponseListingData payload;

    public CreditScoreResponseData getData() {
        return data;
    }

    public void setData(CreditScoreResponseData data) {
        this.data = data;
    }
}
