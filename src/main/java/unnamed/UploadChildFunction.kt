/*
 * Uploads each selected child file of one document in order through repository.uploadFile,
 * blocking on the io thread for uploadDocuments. After each validated reply it stores the server
 * file name on the child, which OcrValidateFunction later sends.
 */
package unnamed

import com.fenlanix.android.docupload.responseModel.BaseInfo
import com.fenlanix.android.docupload.responseModel.UploadResponse
import io.reactivex.functions.Function

class UploadChildFunction(private val dashBoardDocData: DashBoardDocData,
                          private val repository: DocumentRepository,
                          private val progressListener: UploadProgressListener,
                          private val eventInterface: DocEventInterface?
) : Function<HashMap<String, String>, UploadResponse> {

    override fun apply(reqPar: HashMap<String, String>): UploadResponse {
        val response = UploadResponse()
        val baseInfo = BaseInfo()
        // The "Uploading..." info with status 0 is what gets returned if no reply validates.
        baseInfo.status = 0
        baseInfo.message = "Uploading..."

        response.info = baseInfo

        // This sets the caller's own dashBoardDocData, so the change is visible to the caller
        // whether or not the uploads succeed.
        dashBoardDocData.docStatus = "6"
        response.dashBoardDocData = dashBoardDocData
        for (i in dashBoardDocData.docMappingList!!.currentSelectedChildList!!.indices) {

            val list = dashBoardDocData.docMappingList!!.currentSelectedChildList!![i]
            // The count and the one-based position feed UploadProgressCallback, so progress covers
            // the whole batch; for two files, the second reports from 50 to 100.
            val um = repository.uploadFile(
                reqPar, list.chdDocMpgid!!,
                list.chdDocFrontSource!!,
                dashBoardDocData.docMappingList!!.currentSelectedChildList!!.size,
                i + 1,
                progressListener
            )

            // A reply that fails validation is skipped and the loop moves on to the next file. A
            // null result throws here and goes to UploadObserver.onError.
            if (repository.validateMultipartResponse(um!!,true)) {
                val responseBody = um.body()
                val cResponse = ResponseDecryptor.decryptJsonResponse("UploadDoc",responseBody!!.string(),UploadResponse::class.java,eventInterface)

                val mResponse = cResponse as UploadResponse

                // The first decrypted status other than 100 stops the loop with that info, so
                // files after it are not uploaded.
                if (mResponse.info!!.status != 100) {
                    response.info = mResponse.info
                    break
                } else {
                    response.info = mResponse.info
                    // Only the first file_name in the reply is used.
                    list.fileName = mResponse.data!!.fileData!![0].file_name
                }
                response.dashBoardDocData = dashBoardDocData
            }
        }
        return response
    }
}
