/*
 * A flat record of one child document with its URL, names, ids, upload date and product id, all
 * nullable strings.
 */
package com.fenlanix.android.docupload.responseModel

class ChildDocList {
    var chdDocUrl: String? = null
    var chdDocMpgNme: String? = null
    var chdDocActualName: String? = null
    var chdDocMpgid: String? = null
    var chdDocUploadedDate: String? = null
    var chdProductId: String? = null
}
