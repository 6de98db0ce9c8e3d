/*
 * Holds one card's details from a card-details response, with every field nullable.
 */
package com.fenlanix.android.mtuzoffer.model

import com.google.gson.annotations.SerializedName

class CardDetailsData {
    var gUserId: String? = null
    var cardName: String? = null
    var issuedBank: String? = null
    var network: Int? = null
    var cardType: Int? = null
    var cardNumber: String? = null

        /**
         * Gson reads the code from any of three key spellings and writes it back as card_code.
         */
        @SerializedName(value = "card_code", alternate = ["cardcode", "CardCode"])
        var card_code:String ? =null

    @SerializedName("card_art")
    var card_art: String? = null
}
