/*
 * Holds one brand's code, name and image URL, each nullable and settable.
 */
package com.fenlanix.android.mtuzoffer.model

class TopBrands(
) {
    var brandcode: String? = null

    var brandName: String? = null

    var imgUrl: String? = null
}
