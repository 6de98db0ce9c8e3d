/*
 * Response to registering a referrer. Its payload, from data or Output_data, carries the referrer
 * code, numeric id and referral link, each null if absent.
 */
package com.fenlanix.android.model.flyapimodels

import com.google.gson.annotations.SerializedName
import com.fenlanix.android.model.BaseResponse

import java.io.Serializable

class RegisterReferrerResponse: BaseResponse(), Serializable {
    @SerializedName(
        value = "data",
        alternate = ["Output_data"])
    var data: RegisterReferrerData? = null

    class RegisterReferrerData : Serializable {
        val ReferrerCode: String? = null

        val ReferrerId: Int? = null

        val ReferralLink: String? = null

    }

}
