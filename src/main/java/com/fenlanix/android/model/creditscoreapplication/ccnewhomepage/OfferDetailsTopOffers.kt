/*
 * Holds the brand name, description and highlight text nested inside each TopOfferCCModel.
 */
package com.fenlanix.android.model.creditscoreapplication.ccnewhomepage

class OfferDetailsTopOffers {


    var brand_name: String? = null
    var offer_description: String? = null
    var highlight: String? = null
}
