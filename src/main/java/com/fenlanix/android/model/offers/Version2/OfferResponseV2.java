/*
 * Wraps an offers response, taking its payload from the "Output_data" or "data" key and writing it
 * back as "Output_data".
 */
package com.fenlanix.android.model.offers.Version2;

import com.google.gson.annotations.SerializedName;
import com.fenlanix.android.model.BaseResponse;

public class OfferResponseV2 extends BaseResponse {

    @SerializedName(value = "Output_data", alternate = "data")
    private OfferResponseDataV2 Output_data;

    public OfferResponseDataV2 getData() {
        return Output_data;
    }

    public void setData(OfferResponseDataV2 offerResponse) {
        Output_data = offerResponse;
    }
}
