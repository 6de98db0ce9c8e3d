package unnamed

import java.io.Serializable

/**
 * One uploaded document file as sent with the final submit: its child mapping id, the stored name,
 * the user's original file name, the parent mapping id and an optional statement password.
 */
class UploadDocInfo : Serializable {
    var docChildId: String? = null
    var docName: String? = null
    var actualFileName: String? = null
    var documentTypeId: String? = null
    var stmtPassword: String? = null
}
