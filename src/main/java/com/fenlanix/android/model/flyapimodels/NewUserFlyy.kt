/*
 * Response whose payload, read from data or Output_data, holds one flag, IsNewReferrer, which
 * stays false when the JSON omits it.
 */
package com.fenlanix.android.model.flyapimodels

import com.google.gson.annotations.SerializedName
import com.fenlanix.android.model.BaseResponse

import java.io.Serializable

class NewUserFlyy: BaseResponse(), Serializable{
    @SerializedName(
        value = "data",
        alternate = ["Output_data"])
    var data: NewFlyyUserData? = null

    class NewFlyyUserData : Serializable {
        val IsNewReferrer: Boolean = false

    }
}
