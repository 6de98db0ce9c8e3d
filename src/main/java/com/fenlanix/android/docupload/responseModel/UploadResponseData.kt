/*
 * Wraps the list of uploaded file entries; the list stays null when absent.
 */
package com.fenlanix.android.docupload.responseModel

import java.util.ArrayList

class UploadResponseData {
    var fileData: ArrayList<UploadData>? = null
}
