/*
 * Mutable offer summary whose four fields all start as null.
 */
package com.fenlanix.android.mtuzoffer.model

class OfferBriefDetails {
    var offerDesc : String? = null
    var icon:Int? = null
    var companyName : String? = null
    var category : String? = null
}
