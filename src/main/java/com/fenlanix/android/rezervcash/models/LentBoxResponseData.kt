/*
 * Serializable, Gson-mapped eligibility result that accepts several key spellings for most of its
 * fields.
 */
package com.fenlanix.android.rezervcash.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class LentBoxResponseData : Serializable {
    /**
     * Gson writes each field under its value name but reads that name or any alternate; the Int
     * fields stay 0 when the key is absent.
     */
    @SerializedName(alternate = ["isEligibile", "iseligible"], value = "IsEligible")
    var IsEligible: Int = 0
    @SerializedName(alternate = ["WebViewURL"], value = "webViewURL")
    var webViewURL: String? = null
    @SerializedName(alternate = ["LenderId", "lenderId"], value = "lenderID")
    var lenderID: String? = null
    @SerializedName(alternate = ["stepperSubDesc"], value = "StepperSubDesc")
    var StepperSubDesc: String? = null
    @SerializedName(alternate = ["stepperSubId"], value = "StepperSubId")
    var StepperSubId: Int = 0
    @SerializedName(alternate = ["IsDisbursed"], value = "isDisbursed")
    var isDisbursed: Int = 0
    /**
     * order and maxLoanAmount have no annotation, so only these exact keys map.
     */
    var order: String? = null
    var maxLoanAmount: String? = null
}
