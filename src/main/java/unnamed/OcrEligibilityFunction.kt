/*
 * Sends the user's confirmed pincode, plus the name for a name-and-pincode mismatch, to the
 * eligibility endpoint, blocking on the io thread for runOcrEligibility. The result is a
 * BaseResponse whose info is a default 500 error unless the reply validates, in which case the
 * decrypted server info replaces it.
 */
package unnamed

import com.fenlanix.android.docupload.responseModel.BaseInfo
import com.fenlanix.android.docupload.responseModel.BaseResponse
import com.fenlanix.android.docupload.responseModel.OCRSummarized
import okhttp3.ResponseBody
import retrofit2.Response
import io.reactivex.functions.Function

class OcrEligibilityFunction(
    private val ocrResponse: OCRSummarized,
    private val repository: DocumentRepository
) : Function<HashMap<String, String>, BaseResponse> {

    override fun apply(requestParamsHeader: HashMap<String, String>): BaseResponse {
        var responseBody = BaseResponse()
        var errorData = BaseInfo()
        errorData.status = 500
        errorData.message = "An unknown error occurred. Please try again later"

        responseBody.info = errorData

        val map = HashMap<String, Any>()
        // Each key read with !! must be present in the map; a missing one throws, and the observer
        // in runOcrEligibility passes that to handleError.
        map["g_user_id"] = requestParamsHeader["g_user_id"]!!
        map["DocType"] = requestParamsHeader["DocType"]!!
        map["q_g_id"] = requestParamsHeader["q_g_id"]!!
        map["productId"] = requestParamsHeader["productId"]!!
        map["nbfcId"] = requestParamsHeader["nbfcId"]!!

        var userSelectValList =  ArrayList<Any>()

            // Pincode is always sent as user input. Name is added only when the OCR result's
            // mismatchType is namePincodeMismatch.
            var userMap = HashMap<String, Any>()
            userMap["fieldName"] = "Pincode"
            userMap["fieldValue"] = requestParamsHeader["Pincode"]!!
            userMap["userInput"] = true
            userSelectValList.add(userMap)

        if(ocrResponse.mismatchType == MismatchType.namePincodeMismatch()){

            var nameMap = HashMap<String, Any>()
            nameMap["fieldName"] = "Name"
            nameMap["fieldValue"] = requestParamsHeader["Name"]!!
            nameMap["userInput"] = true
            userSelectValList.add(nameMap)
        }

        map["userSelectVal"] = userSelectValList!!
        map["D"] = "A"
        map["v"] = requestParamsHeader["v"]!!
        // Unlike v, a missing vc does not throw; the concatenation produces the text "null".
        map["vc"] = "" + requestParamsHeader["vc"]
        map["userDevice"] = "3"

        val response: Response<ResponseBody> =
            repository.docService.postApiDetails(ApiEndpoints.eligibilityRunUrl(), map, repository.getHeaders(requestParamsHeader))
                .execute()
        val success = repository.validateResponse(response, true)
        if (success) {
            val body: ResponseBody
            if (response.body() != null) {
                body = response.body()!!
            } else {
                // A validated reply with no body still fails, through this exception and the
                // observer's onError.
                throw IllegalArgumentException("An unknown error occurred. Please try again later")
            }

            val response =
                ResponseDecryptor.decryptJsonResponse("OCRDocValidate", body.string(), BaseResponse::class.java,null)

            response.tag = "EligRun"
            // Only the decrypted info is copied into the returned object.
            responseBody.info = response.info
        }
        return responseBody
    }
}
