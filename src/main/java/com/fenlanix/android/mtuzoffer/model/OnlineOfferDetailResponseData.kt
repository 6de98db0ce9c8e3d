/*
 * Online detail payload; success and message are read-only outside the class.
 */
package com.fenlanix.android.mtuzoffer.model

class OnlineOfferDetailResponseData {
    var success:Boolean=false
        private set
    var message: String? = null
        private set
    var response: OnlineOfferAPIResult? = null
}
