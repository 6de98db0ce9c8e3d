/*
 * Serializable status holding nullable integer flags and an optional CROfferData array.
 */
package com.fenlanix.android.plRevamp.responseModel

import java.io.Serializable

class CRStatusModel : Serializable {
    var IsEligible: Int? = null
    var CRStatus: Int? = null
    var lstOffers: Array<CROfferData>? = null
}
