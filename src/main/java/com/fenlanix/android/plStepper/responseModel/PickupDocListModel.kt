/*
 * One pickup document entry, with a type and a value, both nullable strings.
 */
package com.fenlanix.android.plStepper.responseModel

import com.google.gson.annotations.SerializedName

class PickupDocListModel {

    /**
     * Gson reads either "docType" or "DocType" into this field and writes "docType".
     */
    @SerializedName(value = "docType", alternate = ["DocType"])
    var docType: String? = null

    /**
     * Likewise accepts "value" or "Value" on input.
     */
    @SerializedName(value = "value", alternate = ["Value"])
    var value: String? = null

}
