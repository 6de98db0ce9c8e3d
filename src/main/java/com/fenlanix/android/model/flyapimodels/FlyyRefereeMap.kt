/*
 * Models the referral-mapping response. Its payload, read from data or Output_data, carries the
 * referee's id, the referrer's user id and names, the referee's names and two status fields.
 */
package com.fenlanix.android.model.flyapimodels

import com.google.gson.annotations.SerializedName
import com.fenlanix.android.model.BaseResponse

import java.io.Serializable

class FlyyRefereeMap: BaseResponse() {
    @SerializedName(
        value = "data",
        alternate = ["Output_data"])
    var data: FlyyMapRefereeData? = null

    class FlyyMapRefereeData : Serializable {
        val RefereeId: Int? = null

        val ReferrerGUserId: String? = null

        val ReferrerFirstName: String? = null

        val ReferrerLastName: String? = null

        val RefereeFirstName: String? = null

        val RefereeLastName: String? = null

        val CrEligible: Int = 0

        val isApplicationLive: Boolean = false


    }

}
