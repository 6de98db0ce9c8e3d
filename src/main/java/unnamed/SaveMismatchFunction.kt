/*
 * Posts how the user resolved an OCR mismatch, blocking on the io thread for saveMismatchDocument.
 * The fields sent in userSelectVal depend on the doc type and on the mismatchType produced by
 * OcrValidateFunction. The returned SaveDocumentResponse starts with a 500 error, carries the
 * original ocrSummarized, and gets the decrypted server info only when the reply validates.
 */
package unnamed

import com.fenlanix.android.docupload.responseModel.BaseInfo
import com.fenlanix.android.docupload.responseModel.OCRSummarized
import com.fenlanix.android.docupload.responseModel.SaveDocumentResponse
import okhttp3.ResponseBody
import retrofit2.Response
import io.reactivex.functions.Function

class SaveMismatchFunction(
    private val ocrSummarized: OCRSummarized,
    private val repository: DocumentRepository
) : Function<HashMap<String, String>, SaveDocumentResponse> {

    override fun apply(requestParamsHeader: HashMap<String, String>): SaveDocumentResponse {
        var responseBody = SaveDocumentResponse()
        var errorData = BaseInfo()
        errorData.status = 500
        errorData.message =  "An unknown error occurred. Please try again later"
        responseBody.info = errorData

        // ocrSummarized is attached up front, so the result carries the OCR context whatever the
        // outcome.
        responseBody.ocrSummarized = ocrSummarized

        val map = HashMap<String, Any>()
        // Every key read with !! here, including skip and applicationType, must be present in the
        // map, or the call throws and SaveMismatchObserver reports the error.
        map["g_user_id"] = requestParamsHeader["g_user_id"]!!
        map["DocType"] = requestParamsHeader["DocType"]!!
        map["q_g_id"] = requestParamsHeader["q_g_id"]!!
        map["productId"] = requestParamsHeader["productId"]!!
        map["nbfcId"] = requestParamsHeader["nbfcId"]!!
        map["skip"] = requestParamsHeader["skip"]!!
        map["applicationType"] = requestParamsHeader["applicationType"]!!

        var userSelectValList =  ArrayList<Any>()


        // A PAN document, matched exactly and case-sensitively, sends only the PAN number, flagged
        // as user input, whatever its mismatchType.
        if (ocrSummarized.docType.equals(MismatchType.panDocType(), ignoreCase = false)) {
            var mapUser = HashMap<String, Any>()
            mapUser["fieldName"] = "PanNumber"
            mapUser["fieldValue"] = requestParamsHeader["PanNumber"]!!
            mapUser["userInput"] = true
            userSelectValList.add(mapUser)
        }else if(ocrSummarized.mismatchType == MismatchType.namePincodeMismatch()){

            var mapUser = HashMap<String, Any>()
            mapUser["fieldName"] = "Pincode"
            mapUser["fieldValue"] = requestParamsHeader["Pincode"]!!
            mapUser["userInput"] = false
            userSelectValList.add(mapUser)

            var mapNameUser = HashMap<String, Any>()
            mapNameUser["fieldName"] = "Name"
            mapNameUser["fieldValue"] = requestParamsHeader["Name"]!!
            mapNameUser["userInput"] = false
            userSelectValList.add(mapNameUser)
        }
        else if(ocrSummarized.mismatchType == MismatchType.pincodeMismatch()){

            var mapUser = HashMap<String, Any>()
            mapUser["fieldName"] = "Pincode"
            mapUser["fieldValue"] = requestParamsHeader["Pincode"]!!
            mapUser["userInput"] = false
            userSelectValList.add(mapUser)
        }
        else{
            var mapUser = HashMap<String, Any>()
            mapUser["fieldName"] = "Name"
            mapUser["fieldValue"] = requestParamsHeader["Name"]!!
            mapUser["userInput"] = false
            userSelectValList.add(mapUser)
        }



        map["userSelectVal"] = userSelectValList!!
        map["D"] = "A"
        map["v"] = requestParamsHeader["v"]!!
        // A missing vc gives the text "null" instead of throwing.
        map["vc"] = "" + requestParamsHeader["vc"]
        map["userDevice"] = "3"

        val response: Response<ResponseBody> =
            repository.docService.postApiDetails(ApiEndpoints.saveMismatchUrl(), map, repository.getHeaders(requestParamsHeader))
                .execute()
        val success = repository.validateResponse(response, true)
        if (success) {
            val body: ResponseBody
            if (response.body() != null) {
                body = response.body()!!
            } else {
                // A validated reply without a body is turned into an exception, so it reaches the
                // observer's onError.
                throw IllegalArgumentException("An unknown error occurred. Please try again later")
            }

            val response =
                (ResponseDecryptor.decryptJsonResponse(
                    "OCRDocValidate",
                    body.string(),
                    SaveDocumentResponse::class.java,null
                )) as SaveDocumentResponse

            response.tag = "SaveMismatchDocument"
            // Only the server info is copied, so ocrSummarized stays the one passed in.
            responseBody.info = response.info
        }
        return responseBody
    }
}
