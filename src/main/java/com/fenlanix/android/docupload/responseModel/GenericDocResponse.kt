/*
 * Reply that lists uploaded documents. data stays null when the reply has no data key.
 */
package com.fenlanix.android.docupload.responseModel

import java.io.Serializable
import java.util.ArrayList

class GenericDocResponse : BaseResponse() {

    var data: GenericDocData? = null

    inner class GenericDocData : Serializable {
        var uploadedDocList: ArrayList<UploadedDocList>? = null
    }
}
