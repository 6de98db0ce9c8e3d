/*
 * Common response fields plus a payload holding the details of the cards.
 */
package com.fenlanix.android.mtuzoffer.model

class CardDetailsApiResponse: BaseResponseMTuzo() {
    var data: CardDetailsResponseData? = null

}
