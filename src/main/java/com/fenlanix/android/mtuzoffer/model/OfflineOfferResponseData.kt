/*
 * Offline list payload; success defaults to false and is read-only outside.
 */
package com.fenlanix.android.mtuzoffer.model

class OfflineOfferResponseData {
    var success:Boolean=false
        private set
    var response: List<OfflineOfferAPIResult>? = null

}
