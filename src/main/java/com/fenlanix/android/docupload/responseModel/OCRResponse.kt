/*
 * Extends BaseResponse with an OCR payload in data, which stays null when absent.
 */
package com.fenlanix.android.docupload.responseModel

class OCRResponse : BaseResponse() {
    var data: OCRData? = null

}
