/*
 * Serializable final-step payload whose getters turn some raw strings into the values callers
 * read.
 */
package com.fenlanix.android.plRevamp.responseModel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FinalResponseData : Serializable {
    var nbfc: String? = null
    var userUniqueId: String? = null
    var cibilPull: String? = null
    var expReportScore: String? = null
    @SerializedName(value = "processMode", alternate = ["process_mode"])
    var processMode: String? = null
    var eligible: String? = null
        /**
         * The setter is private, so outside code cannot assign this field.
         */
        private set
        get() {
            // Values 2 and 7 are reported as 0. For example, a stored "7" reads back as "0", while
            // "1" or null pass through unchanged.
            if ("2".equals(field, ignoreCase = true) || "7".equals(
                    field,
                    ignoreCase = true
                )
            ) return "0"
            return field
        }
    var appStatus: String? = null
    private var smfgApiResponse: String? = null
    var pqNbfcId: String? = null
    var cibilElig: String? = null

    /**
     * True only for an exact lowercase "success"; a null raw value gives false.
     */
    val smfgResponse: Boolean
        get() = smfgApiResponse.equals("success")
}
