/*
 * Serializable entry for one lender offer. Annotated fields accept both a camelCase key and an
 * alternate spelling such as nb_name or loanamount.
 */
package com.fenlanix.android.plRevamp.responseModel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LenderListData : Serializable {
    @SerializedName(value = "lenderName", alternate = ["nb_name"])
    var lenderName: String? = null

    @SerializedName(value = "ilAppStatus", alternate = ["il_app_status"])
    var ilAppStatus: String? = null

    @SerializedName(value = "desiredLoanAmount", alternate = ["DesiredLoanAmount"])
    var desiredLoanAmount: String? = null

    @SerializedName(value = "appDownloadUrl", alternate = ["AppDownloadUrl"])
    var appDownloadUrl: String? = null

    @SerializedName(value = "loanAmount", alternate = ["loanamount"])
    var loanAmount: String? = null

    @SerializedName(value = "interestRate", alternate = ["interest_rate"])
    var interestRate: String? = null

    @SerializedName(value = "nbfcId", alternate = ["nbfc_id"])
    var nbfcId: String? = null

    /**
     * An Int that starts at 0, so a missing key reads as 0.
     */
    @SerializedName(value = "isOfferSelected", alternate = ["IsOfferselected"])
    var isOfferSelected = 0

    @SerializedName(value = "pqLeadId", alternate = ["PqLeadId"])
    var pqLeadId: String? = null

    /**
     * These unannotated fields, including the all-lowercase imageurl, match only keys spelled
     * exactly like their names.
     */
    var minTenure: String? = null
    var maxTenure: String? = null
    var processingFee: String? = null
    var imageurl: String? = null
}
