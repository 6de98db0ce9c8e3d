package com.fenlanix.android.docupload.responseModel

import unnamed.DashBoardDocData

class UploadResponse : BaseResponse()  {

    var data: UploadResponseData? = null

    /**
     * progress starts at 0.0, and nothing here limits its range.
     */
    var progress: Double = 0.00

    // The section the upload is for, attached in the app; the JSON parse (Gson) skips it, as it
    // can't reflect into the picked files (java.io.File) it holds.
    @Transient
    var dashBoardDocData: DashBoardDocData? = null


}
