package com.fenlanix.android.docupload.responseModel

/**
 * pincode defaults to false, so an unset value looks the same as false.
 */
class OCRMatchDetails {
    var pincode: Boolean = false
}
