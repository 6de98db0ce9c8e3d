/*
 * Response wrapper whose stepper payload is read from either a "data" or an "Output_data" key.
 */
package com.fenlanix.android.creditVidya.model;

import com.google.gson.annotations.SerializedName;
import com.fenlanix.android.model.BaseResponse;

public class CVStepperResponse extends BaseResponse {

    /**
     * When writing, Gson uses the key "data".
     */
    @SerializedName(value = "data", alternate = {"Output_data"})
    public CVStepperResponseData data;

    public CVStepperResponseData getData() {
        return data;
    }

    public void setData(CVStepperResponseData data) {
        this.data = data;
    }
}
