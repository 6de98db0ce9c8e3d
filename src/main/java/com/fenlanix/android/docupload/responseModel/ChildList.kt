package com.fenlanix.android.docupload.responseModel

import android.net.Uri
import java.io.File
import java.util.ArrayList

/**
 * Nests further ChildList entries through subChildList. The front and back sides each keep their
 * own path, Uri and File.
 */
public class ChildList {
    var chdDocMpgid: String? = null
    var chdDocMpgNme: String? = null
    var docName: String? = null
    var subChildList: ArrayList<ChildList>? = null
    var chdDocFrontPath: String? = null
    var chdDocBackPath: String? = null
    var chdDocBackId: String? = null
    var chdDocFrontUri: Uri? = null
    var chdDocBackUri: Uri? = null
    // The picked files, set in the app; the JSON parse (Gson) skips them, as it can't reflect
    // into java.io.File.
    @Transient
    var chdDocFrontSource: File? = null
    @Transient
    var chdDocBackSource: File? = null
    var fileName: String? = null
    var password: String? = null
    var iconActive: Int = 0
    var iconInActive: Int = 0
    var isFrontSection: Boolean = false
}
