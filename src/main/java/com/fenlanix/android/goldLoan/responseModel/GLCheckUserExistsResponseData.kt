/*
 * Holds the user-exists flag as a string; Gson accepts either "isUserExists" or "IsUserExists" as
 * the key.
 */
package com.fenlanix.android.goldLoan.responseModel

import com.google.gson.annotations.SerializedName

class GLCheckUserExistsResponseData {
    @SerializedName(value = "isUserExists", alternate = ["IsUserExists"])
    var isUserExists: String? = null
}
