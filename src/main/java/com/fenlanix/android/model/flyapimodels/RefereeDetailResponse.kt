/*
 * Response whose payload reports whether the user is a referee, and Gson fills that payload from
 * data or Output_data.
 */
package com.fenlanix.android.model.flyapimodels

import com.google.gson.annotations.SerializedName
import com.fenlanix.android.model.BaseResponse

import java.io.Serializable

class RefereeDetailResponse : BaseResponse(), Serializable {

    @SerializedName(
        value = "data",
        alternate = ["Output_data"])
    var data: RefereeDetailData? = null

    class RefereeDetailData : Serializable {


        /**
         * Accepts IsReferee or IsNewReferee, and without either key the flag keeps its false
         * default.
         */
        @SerializedName(
            value = "IsReferee",
            alternate = ["IsNewReferee"]
        )
        val IsReferee: Boolean = false

    }

}
