package unnamed

/**
 * Identity documents that the OCR check reads; NONE for any other document.
 */
enum class DocType {
    PAN_CARD,
    AADHAAR_CARD,
    VOTER_ID,
    NONE
}
