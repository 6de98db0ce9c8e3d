/*
 * Carries the auth-token payload of a response; Gson reads the payload from either a "data" or an
 * "Output_data" key and writes it back as "data".
 */
package com.fenlanix.android.model.creditscoreapplication.tokennehomepage;

import com.google.gson.annotations.SerializedName;
import com.fenlanix.android.model.BaseResponse;

public class TokenResponse extends BaseResponse {
    @SerializedName(alternate = "Output_data", value = "data")
    private TokenResponseData data;

    public TokenResponseData getData() {
        return data;
    }

    public void setData(TokenResponseData data) {
        this.data = data;
    }
}
