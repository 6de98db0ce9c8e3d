/*
 * Serializable payload of a created lead. Gson's SerializedName annotations let each annotated
 * field accept either of two key spellings, such as tnc or Tnc. Unannotated fields are read only
 * from keys spelled exactly like their names.
 */
package com.fenlanix.android.plRevamp.responseModel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CreatedLeadData : Serializable {
    @SerializedName(value = "tnc", alternate = ["Tnc"])
    var tnc: String? = null

    @SerializedName(value = "lCityId", alternate = ["lcityid"])
    var lCityId: String? = null

    /**
     * The alternate spelling temp_indentifier must stay as written, since only that exact key is
     * matched.
     */
    @SerializedName(value = "tempIdentifier", alternate = ["temp_indentifier"])
    var tempIdentifier: String? = null

    @SerializedName(value = "webUrl", alternate = ["WebUrl"])
    var webUrl: String? = null

    @SerializedName(value = "amount", alternate = ["Amount"])
    var amount: String? = null

    @SerializedName(value = "isPayTm", alternate = ["isPaytm"])
    var isPayTm: String? = null

    @SerializedName(value = "isExperianSmartMatch", alternate = ["IsExperianSmartMatch"])
    var isExperianSmartMatch: Boolean? = null

    @SerializedName(value = "isNameValidated", alternate = ["IsNameValidated"])
    var isNameValidated: Boolean? = null

    /**
     * An Int that starts at 0 rather than null, so a missing key reads as 0.
     */
    @SerializedName(value = "crSource", alternate = ["cr_source"])
    var crSource: Int = 0

    @SerializedName(value = "isNewPlFlow", alternate = ["IsNewPlFlow"])
    var isNewPlFlow: String? = null

    @SerializedName(value = "imageUrl", alternate = ["ImageUrl"])
    var imageUrl: String? = null

    var BasicId: String? = null
    var listedComp: String? = null
    var eligible: String? = null
    var forceC2c: String? = null
    var expReportScore: String? = null
    /**
     * Parsed as a nested CRStatusModel here, whereas BasicFormApiData holds crPullData as a plain
     * string.
     */
    var crPullData: CRStatusModel? = null
    var AdminId: String? = null
    var ctcEligible: String? = null
}
