/*
 * Short-form result fields; controlName and leadID accept camel-case or Pascal-case keys through
 * SerializedName alternates.
 */
package com.fenlanix.android.goldLoan.responseModel

import com.google.gson.annotations.SerializedName

class GLShortFormResponseData {
    @SerializedName(value = "controlName", alternate = ["ControlName"])
    var controlName: String? = null

    @SerializedName(value = "leadID", alternate = ["LeadID"])
    var leadID: String? = null

    /**
     * Without an annotation, Gson binds this only to a key spelled exactly "mode".
     */
    var mode: String? = null
}
