/*
 * One uploaded file entry holding u and file_name, both null when absent.
 */
package com.fenlanix.android.docupload.responseModel

class UploadData {
    var u: String? = null
    var file_name: String? = null
}
