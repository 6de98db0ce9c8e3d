/*
 * Response wrapper, extending BaseResponse, holding one CreditCardDetailsResponseData that Gson
 * reads from the data key or its alternate Output_data.
 */
package com.fenlanix.android.model.creditscoreapplication.ccnewhomepage;

import com.google.gson.annotations.SerializedName;
import com.fenlanix.android.model.BaseResponse;

public class CreditCardDetailsResponse extends BaseResponse {

    @SerializedName(value = "data", alternate = "Output_data")
    private CreditCardDetailsResponseData data;

    public CreditCardDetailsResponseData getData() {
        return data;
    }

    public void setData(CreditCardDetailsResponseData data) {
        this.data = data;
    }
}
