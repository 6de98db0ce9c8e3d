/*
 * Gson model of the card offer nested under "plcc" in PANFormResponseData: card type and name,
 * plus lender id and name.
 */
package com.fenlanix.android.plRevamp.responseModel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PLToCCData : Serializable{
    @SerializedName("card_type")
    var card_type: String? = null

    @SerializedName("lender_id")
    var lender_id: String? = null

    @SerializedName("lender_name")
    var lender_name: String? = null

    @SerializedName("card_name")
    var card_name: String? = null
}
