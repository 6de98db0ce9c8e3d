/*
 * Response holding a nullable list of credit-card ad entries, each with a user id and a product
 * name, id and URL.
 */
package com.fenlanix.android.secureCcCustomAdsN.model

import com.fenlanix.android.model.BaseResponse

class SecureCCAdsApiResponse : BaseResponse() {

    var data: ArrayList<SecureCCAdsData>? = null

    /**
     * Nested, not inner, so an entry holds no reference to its response.
     */
    class SecureCCAdsData {

        val UserUniqueId: String? = null
        val CCAdsProductName: String? = null
        val CCAdsProductId: String? = null
        val CCAdsProductUrl: String? = null
    }
}
