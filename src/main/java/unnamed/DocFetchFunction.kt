/*
 * Builds an encrypted request for the user's already-uploaded documents and runs it synchronously,
 * as the map step of the second source zipped in DocumentRepository.fetchDocumentList. The
 * incoming JSONObject is ignored, and every field comes from requestParams. When the HTTP response
 * validates, the body is decrypted into a GenericDocResponse; otherwise an empty BaseResponse is
 * returned, so the zip still receives a value and buildDashboardResponse simply skips the upload
 * merge.
 */
package unnamed

import com.fenlanix.android.docupload.responseModel.BaseResponse
import com.fenlanix.android.docupload.responseModel.GenericDocResponse
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import io.reactivex.functions.Function

class DocFetchFunction(
    private val requestParams: HashMap<String, String>,
    private val eventInterface: DocEventInterface?,
    private val repository: DocumentRepository
) : Function<JSONObject, BaseResponse> {

    /**
     * execute() blocks the calling thread, so this has to run off the main thread;
     * fetchDocumentList subscribes it on Schedulers.io().
     */
    override fun apply(t: JSONObject): BaseResponse {

        val data = JSONObject()
        data.put("product", requestParams.get("productId"))
        data.put("g_user_id", requestParams.get("g_user_id"))
        data.put("D", "A")
        data.put("v", "7.5.0")
        data.put("vc", "489")

        AppLogger.log("Request", "fetchDoc- ${data}")

        val map = EncryptionUtils.buildEncryptedPayload(data, requestParams.get("g_user_id"), eventInterface)

        val response: Response<ResponseBody> =
            repository.docService.postApiDetails(ApiEndpoints.fetchDocUrl(), map, repository.getHeaders(requestParams))
                .execute()
        val success = repository.validateResponse(response, false)
        return if (success) {
            val responseBody = response.body()

            return (ResponseDecryptor.decryptJsonResponse("FetchDoc", responseBody!!.string(),GenericDocResponse::class.java,eventInterface)) as GenericDocResponse
        } else {
            BaseResponse()
        }
    }
}
