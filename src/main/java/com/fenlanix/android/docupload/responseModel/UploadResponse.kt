package com.fenlanix.android.docupload.responseModel

import unnamed.DashBoardDocData

class UploadResponse : BaseResponse()  {

    var data: UploadResponseData? = null

    /**
     * progress starts at 0.0, and nothing here limits its range.
     */
    var progress: Double = 0.00

    var dashBoardDocData: DashBoardDocData? = null


}
