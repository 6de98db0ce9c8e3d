/*
 * Response wrapper carrying an optional list payload of offline offers.
 */
package com.fenlanix.android.mtuzoffer.model

class OfflineOfferResponse : BaseResponseMTuzo() {
    var data: OfflineOfferResponseData? = null
}
