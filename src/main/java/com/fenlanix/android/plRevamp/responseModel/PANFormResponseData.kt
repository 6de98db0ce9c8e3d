/*
 * Gson model of the reply to the PAN form step: eligibility flags, lender identifiers and report
 * fields held as nullable strings, plus a nested PLToCCData card offer. Java serialization of a
 * whole instance also needs PLToCCData to be Serializable, and it is.
 */
package com.fenlanix.android.plRevamp.responseModel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PANFormResponseData : Serializable{
    @SerializedName("eligible")
    var eligible: String? = null

    @SerializedName("nbfc")
    var nbfc: String? = null

    @SerializedName("fb")
    var cleverTapCibil: String? = null

    @SerializedName("clid")
    var pqNbfcId: String? = null

    /**
     * Gson accepts either key here; if one object carries both, the value read last is kept.
     */
    @SerializedName(value = "CREligible", alternate = ["cr_eligible"])
    var crEligible: String? = null

    @SerializedName("puuid")
    var userUniqueId: String? = null

    @SerializedName("cibil_user_type")
    var cibilUserType: String? = null

    @SerializedName("lender_list")
    var lenderList: String? = null

    @SerializedName("process_mode")
    var processMode: String? = null

    @SerializedName("app_status")
    var appStatus: String? = null

    @SerializedName("app_download_url")
    var AppDownloadUrl: String? = null

    @SerializedName("cibil_expected_score")
    var expReportScore: String? = null

    @SerializedName("plcc")
    var plcc: PLToCCData? = null

    @SerializedName("cr_pull")
    var cibilPull: String? = null

    @SerializedName("pl_elig")
    var cibilElig: String? = null
}
