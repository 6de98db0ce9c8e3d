/*
 * One entry of a card's top-offer list. With no SerializedName, Gson by default matches each field
 * name to the JSON key exactly, case included.
 */
package com.fenlanix.android.model.creditscoreapplication.ccnewhomepage

class TopOfferCCModel {


    var IlCategoryIcon: String? = null
    var BrandImg: String? = null
    var Category: String? = null
    var OfferCode: String? = null
    var OfferName: String? = null
    var offerDetails: OfferDetailsTopOffers? = null
}
