package unnamed

/**
 * Codes of the document OCR service: the document type names, the per-side OCR status and the
 * mismatch type of a read document. The backend answers with these values.
 */
object DocTypeCodes {
    // document types (OCR "DocType")
    const val PAN = "PAN"
    const val PAN_CARD = PAN
    const val AADHAR_CARD = "AADHAAR"
    const val VOTER_ID = "VOTERID"

    // parent mapping id of the Aadhaar section
    const val AADHAAR_PARENT_ID = "19"

    // OCR status of a document side, least to most severe. The list screen opens the OCR dialog for OCR_SUCCESS and
    // MISMATCH and asks a new upload for NOT_CLEAR; UNDER_REVIEW has no branch there (the backend does not answer it:
    // a document goes under review through the dialog's forced save).
    const val OCR_SUCCESS = 1
    const val MISMATCH = 2
    const val UNDER_REVIEW = 3
    const val REJECTED = 4
    const val NOT_CLEAR = REJECTED
    const val INVALID_DOC = 5

    // mismatch between the document and the application
    const val PAN_MISMATCH = 1
    const val NAME_MISMATCH_ISSUE = 2
    const val PIN_MISMATCH = 3
    const val NAME_PAN_MISMATCH = 4
    const val NAME_PIN_MISMATCH = 5
    const val ADDRESS_MISMATCH = 6
}

/**
 * The same codes, as read by the OCR helpers.
 */
object MismatchType {
    @JvmStatic fun panDocType() = DocTypeCodes.PAN
    @JvmStatic fun aadhaarDocType() = DocTypeCodes.AADHAR_CARD
    @JvmStatic fun voterDocType() = DocTypeCodes.VOTER_ID
    @JvmStatic fun aadhaarParentId() = DocTypeCodes.AADHAAR_PARENT_ID
    @JvmStatic fun statusVerified() = DocTypeCodes.OCR_SUCCESS
    @JvmStatic fun statusMismatch() = DocTypeCodes.MISMATCH
    @JvmStatic fun statusUnderReview() = DocTypeCodes.UNDER_REVIEW
    @JvmStatic fun statusRejected() = DocTypeCodes.REJECTED
    @JvmStatic fun statusInvalid() = DocTypeCodes.INVALID_DOC
    @JvmStatic fun panMismatch() = DocTypeCodes.PAN_MISMATCH
    @JvmStatic fun nameMismatch() = DocTypeCodes.NAME_MISMATCH_ISSUE
    @JvmStatic fun pincodeMismatch() = DocTypeCodes.PIN_MISMATCH
    @JvmStatic fun namePanMismatch() = DocTypeCodes.NAME_PAN_MISMATCH
    @JvmStatic fun namePincodeMismatch() = DocTypeCodes.NAME_PIN_MISMATCH
    @JvmStatic fun pincodeMismatchType() = DocTypeCodes.PIN_MISMATCH
    @JvmStatic fun addressMismatchType() = DocTypeCodes.ADDRESS_MISMATCH
}
