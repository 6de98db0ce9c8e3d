/*
 * Save-document reply carrying the OCR summary, null when the response lacks one.
 */
package com.fenlanix.android.docupload.responseModel

class SaveDocumentResponse  : BaseResponse() {
    var ocrSummarized: OCRSummarized? = null
}
