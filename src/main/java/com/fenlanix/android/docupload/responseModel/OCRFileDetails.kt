/*
 * Holds one document side's upload result: status, message, file link and name, plus extracted OCR
 * data.
 */
package com.fenlanix.android.docupload.responseModel

class OCRFileDetails {
    var docSide: String? = null
    var message: String? = null
    var status: Int = 0
    var fileLink: String? = null
    var fileName: String? = null
    var extractedDetails: OCRDocumentData? = null
}
