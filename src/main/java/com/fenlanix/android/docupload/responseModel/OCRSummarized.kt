/*
 * Summarizes a document's front and back URLs and statuses, with applicant and OCR data starting
 * as empty objects rather than null. Numeric statuses and mismatchType start at 0.
 */
package com.fenlanix.android.docupload.responseModel

import unnamed.DashBoardDocData

class OCRSummarized : BaseResponse() {
     var docUrlBack: String?= null
     var docUrlFront: String? = null
     var docStatusBack = 0
     var docStatusFront = 0
     var docType: String? = null
     var mismatchType = 0
     var ocrApplicationData: OCRSavedDetails = OCRSavedDetails()
     var ocrDocumentData: OCRDocumentData = OCRDocumentData()
     var docStatus = 0
    /**
     * Marked transient, so JSON parsing skips this field and it stays null until set in code.
     */
    @Transient
    var dashBoardDocData :DashBoardDocData ?= null
}
