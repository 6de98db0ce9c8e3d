/*
 * Describes one card's offers as Gson parses them: an id, a list of top offers and banner text.
 * Each accepts a camelCase or a capitalised JSON key.
 */
package com.fenlanix.android.model.creditscoreapplication.ccnewhomepage

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class CardOffersDataModel {

    @SerializedName(
        value = "cardId",
        alternate = ["CardId"]
    )
    var cardId: String? = null
    @SerializedName(
        value = "top3OffersRaw",
        alternate = ["Top3OffersRaw"]
    )
    /**
     * Mapped from top3OffersRaw, and nothing here caps the list's size.
     */
    var topOffersArr: ArrayList<TopOfferCCModel>? = null

    @SerializedName(
        value = "offerBannerText",
        alternate = ["OfferBannerText"]
    )
    var offerBannerText:String? = null
}
