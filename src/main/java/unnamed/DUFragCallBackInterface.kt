package unnamed

import android.os.Bundle
import com.fenlanix.android.docupload.responseModel.BaseResponse

/**
 * Host of the document upload screens: told the result of the upload (200 done, 401 session
 * expired, 500 error) with the response and extra data.
 */
interface DUFragCallBackInterface {
    fun onDocUploadResult(requestCode: Int, extraData: String?, responseObj: BaseResponse?, bundle: Bundle?)
}
