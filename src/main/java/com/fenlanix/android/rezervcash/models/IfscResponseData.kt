/*
 * Record with ifscCode and address, whose bankName is read from the bankName, name or displayname
 * keys.
 */
package com.fenlanix.android.rezervcash.models

import com.google.gson.annotations.SerializedName

class IfscResponseData {
    @SerializedName(alternate = arrayOf("name", "displayname"), value = "bankName")
    var bankName: String? = null
    var ifscCode: String? = null
    var address: String? = null
}
