/*
 * Response with the same entry shape as SecureCCAdsApiResponse but its own nested element type.
 */
package com.fenlanix.android.secureCcCustomAdsN.model

import com.fenlanix.android.model.BaseResponse

class SecureCCAdsApiSecModeResponse : BaseResponse() {
    var data: ArrayList<SecureCCAdsModeTwoData>? = null

    /**
     * A separate type, so these lists can't be passed where SecureCCAdsData lists are expected.
     */
    class SecureCCAdsModeTwoData {
        val UserUniqueId: String? = null
        val CCAdsProductName: String? = null
        val CCAdsProductId: String? = null
        val CCAdsProductUrl: String? = null
    }

}
