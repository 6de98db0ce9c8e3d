/*
 * Response whose data holds a request id and a status code. The status code is read from the JSON
 * key status-code or statusCode, because a hyphen cannot appear in a plain Kotlin field name.
 */
package com.fenlanix.android.uicomponent.responseModel

import com.google.gson.annotations.SerializedName

class PanCheckResponse : BaseResponse() {

    var data: PanCheckData? = null

    class PanCheckData {

        var request_id: String? = null
        @SerializedName(value = "status-code", alternate = ["statusCode"])
        var status_code: String? = null
    }

    companion object
}
