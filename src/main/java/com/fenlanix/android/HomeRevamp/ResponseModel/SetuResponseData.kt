/*
 * Holds four nullable strings, each null until set: two links, a session id and a mobile number.
 */
package com.fenlanix.android.HomeRevamp.ResponseModel

class SetuResponseData {
    var Link: String? = null
    var SessionId: String? = null
    var MobileNo: String? = null
    var ShortLink: String? = null
}
