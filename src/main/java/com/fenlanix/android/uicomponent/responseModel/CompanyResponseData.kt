/*
 * Holds one company name, read from the JSON key companyName or from name or displayname.
 */
package com.fenlanix.android.uicomponent.responseModel

import com.google.gson.annotations.SerializedName

class CompanyResponseData {
    @SerializedName(
        alternate = ["name", "displayname"],
        value = "companyName"
    ) var companyName: String? = null
}
