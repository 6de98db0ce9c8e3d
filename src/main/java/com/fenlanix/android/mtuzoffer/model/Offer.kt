package com.fenlanix.android.mtuzoffer.model

/**
 * offerCode and isOnline are the only fields every offer must carry.
 */
class Offer(
    var offerCode: String,
    var brandName: String?,
    var brandUrl: String?,
    var outletDistance: Double?,
    var imgUrl: String?,
    var brandCode: String?,
    var highlight: String?,
    var category: String?,
    var expiry_date: String?,
    var isOnline: Boolean
) {

}
