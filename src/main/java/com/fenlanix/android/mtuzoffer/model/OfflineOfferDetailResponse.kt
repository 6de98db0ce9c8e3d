/*
 * Response wrapper adding an optional single offline offer detail payload.
 */
package com.fenlanix.android.mtuzoffer.model

class OfflineOfferDetailResponse : BaseResponseMTuzo() {
    var data: OfflineOfferDetailResponseData? = null
}
