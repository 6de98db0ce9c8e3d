/*
 * Holds an online offer reply: a nullable result list and nullable success flag.
 */
package com.fenlanix.android.mtuzoffer.model

class OnlineOfferResponseData {
    var response: List<OnlineOfferAPIResult>? = null

    var success: Boolean? = null
}
