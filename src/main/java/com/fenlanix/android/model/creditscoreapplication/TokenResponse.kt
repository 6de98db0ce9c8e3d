/*
 * Gson fills data from the JSON key data or its alternate Output_data, and it stays null when
 * neither appears.
 */
package com.fenlanix.android.model.creditscoreapplication

import com.google.gson.annotations.SerializedName
import com.fenlanix.android.model.BaseResponse

class TokenResponse : BaseResponse() {
    @SerializedName(value = "data", alternate = ["Output_data"])
    var data: TokenResponseData? = null

}
