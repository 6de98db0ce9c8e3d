/*
 * OCR result for an uploaded document: file, saved and match details, plus the extracted
 * OCRDocumentData. docType and ocrDocumentData accept either a camel-case or a capitalised key.
 * The other fields match only their exact names.
 */
package com.fenlanix.android.docupload.responseModel

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class OCRData {
    var p_state: String? = null

    var pin_code: String? = null

    var fileDetails: ArrayList<OCRFileDetails>? = null

    var savedDetails: OCRSavedDetails? = null

    var matchDetails: OCRMatchDetails? = null

    @SerializedName(value = "docType", alternate = ["DocType"])
    var docType: String? = null

    @SerializedName(value = "ocrDocumentData", alternate = ["OCRDocumentData"])
    var ocrDocumentData: OCRDocumentData? = null

}
