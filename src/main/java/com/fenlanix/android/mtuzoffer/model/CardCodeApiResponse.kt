/*
 * Common response fields plus a payload holding the list of card codes.
 */
package com.fenlanix.android.mtuzoffer.model

class CardCodeApiResponse:BaseResponseMTuzo() {
    var data: CardCodeApiData? = null
}
