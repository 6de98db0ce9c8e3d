/*
 * Serializable lender list payload. Its boolean flags start as false, and crSource also accepts
 * the cr_source key.
 */
package com.fenlanix.android.plRevamp.responseModel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LenderListResponseData : Serializable {
    var offerList: ArrayList<LenderListData>? = null
    var CRStatus: String? = null
    var crRetry = false
    var crQuestions = false
    var eligible = false
    var lCityId: String? = null
    @SerializedName(value = "crSource", alternate = ["cr_source"])
    var crSource: String? = null
    var crProvider: String? = null
}
