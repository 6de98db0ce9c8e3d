package com.fenlanix.android.mtuzoffer.model

/**
 * Both codes are non-null and must be supplied when constructed.
 */
class CardCode(
    var cardCode: String,
    var offerCode: String
    ) {

}
