/*
 * Submits the list of uploaded files, blocking on the io thread for submitUploadedDocs. On a
 * validated reply it returns the decrypted server BaseResponse as is; otherwise it returns a
 * default 500 error.
 */
package unnamed

import android.text.TextUtils
import com.fenlanix.android.docupload.responseModel.BaseInfo
import com.fenlanix.android.docupload.responseModel.BaseResponse
import okhttp3.ResponseBody
import retrofit2.Response
import io.reactivex.functions.Function

class UploadDocFunction(
    private val requestParams: HashMap<String, String>,
    private val repository: DocumentRepository,
    private val eventInterface: DocEventInterface?
) : Function<ArrayList<UploadDocInfo>, BaseResponse> {

    override fun apply(uploadDocList: ArrayList<UploadDocInfo>): BaseResponse {
        var responseBody = BaseResponse()
        var errorData = BaseInfo()
        errorData.status = 500
        errorData.message = "An unknown error occurred. Please try again later"

        responseBody.info = errorData

        val map = HashMap<String, Any>()
        map["g_user_id"] = requestParams["g_user_id"]!!
        map["productId"] = requestParams["productId"]!!

        var docList =  ArrayList<Any>()

        for(childItem in uploadDocList){
            var docMap = HashMap<String, Any>()
            // docChildId, docName, actualFileName and documentTypeId must all be set; a null one
            // throws before the request is sent.
            docMap["DocChildId"] = childItem.docChildId!!
            docMap["DocName"] = childItem.docName!!
            docMap["ActualFileName"] = childItem.actualFileName!!
            docMap["DocumentTypeId"] = childItem.documentTypeId!!
            docMap["IsDeleted"] = "0"
            docMap["DocSource"] = "0"
            // StmtPassword is included only when it is non-empty, so entries built by
            // buildDashboardResponse, which have an empty password, leave it out.
            if(!TextUtils.isEmpty(childItem.stmtPassword)){
                docMap["StmtPassword"] = childItem.stmtPassword!!
            }

            docMap["Plateform"] = "3"
            docList.add(docMap)
        }

        map["doc_details"] = docList!!

        // Here the requestParams map itself is passed in the headers position.
        val response: Response<ResponseBody> =
            repository.docService.postApiDetails(
                ApiEndpoints.saveUploadedDocsUrl(),
                map,
                requestParams
            ).execute()
        val success = repository.validateResponse(response, true)
        if (success) {
            val responseBody: ResponseBody? = response.body()
            return ResponseDecryptor.decryptJsonResponse("UploadDoc",responseBody!!.string(),BaseResponse::class.java,eventInterface)
        }

        return responseBody
    }
}
