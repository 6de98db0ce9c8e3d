/*
 * Holds one credit card's id, name and link along with its lender, read from JSON through Gson
 * annotations.
 */
package com.fenlanix.android.model.login

import com.google.gson.annotations.SerializedName

class CreditCardUrls {
    /**
     * Each key also matches its capitalized spelling, so either form fills the same field.
     */
    @SerializedName(value = "cardId", alternate = ["CardId"])
    var cardId: String? = null

    @SerializedName(value = "cardName", alternate = ["CardName"])
    var cardName: String? = null

    @SerializedName(value = "cardUrl", alternate = ["CardUrl"])
    var cardUrl: String? = null

    @SerializedName(value = "lenderId", alternate = ["LenderId"])
    var lenderId: String? = null

    @SerializedName(value = "lenderName", alternate = ["LenderName"])
    var lenderName: String? = null
}
