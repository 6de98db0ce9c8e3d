/*
 * Offline detail payload; success defaults to false and is read-only outside.
 */
package com.fenlanix.android.mtuzoffer.model

class OfflineOfferDetailResponseData {
    var success: Boolean = false
        private set
    var response: OfflineOfferAPIResult? = null
}
