package unnamed

/**
 * Outcome of a document check, shown by the document status dialog.
 */
enum class DocStatus {
    NONE,
    VERIFIED,
    NOT_CLEAR,
    INVALID_DOC,
    PARSING_ISSUE,
    UPDATE_SUCCESSFUL,
    DOC_UNDER_REVIEW
}
