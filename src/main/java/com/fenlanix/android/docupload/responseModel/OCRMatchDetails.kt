package com.fenlanix.android.docupload.responseModel

/**
 * pincode and panNumber default to false, so an unset value looks the same as false.
 */
class OCRMatchDetails {
    var pincode: Boolean = false
    var panNumber: Boolean = false
}
