/*
 * displayName is read from Designation, desig or displayname, while fullName is read only under
 * its own field name.
 */
package com.fenlanix.android.uicomponent.responseModel

import com.google.gson.annotations.SerializedName

class DesignationResponseData {
    @SerializedName(
        alternate = ["desig", "displayname"],
        value = "Designation"
    ) var displayName: String? = null
    var fullName: String? = null
}
