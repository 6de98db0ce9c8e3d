/*
 * Response wrapper carrying an optional single online offer detail payload.
 */
package com.fenlanix.android.mtuzoffer.model

class OnlineOfferDetailResponse : BaseResponseMTuzo() {
    var data: OnlineOfferDetailResponseData? = null
}
