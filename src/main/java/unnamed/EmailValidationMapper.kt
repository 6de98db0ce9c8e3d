/*
 * Performs the email validation request synchronously and turns its outcome into an
 * EmailValidationResponse. ValidationRepository runs it inside an Rx map on the io scheduler and
 * passes the result to EmailValidationObserver.
 */
package unnamed

import com.fenlanix.android.uicomponent.responseModel.BaseInfo
import com.fenlanix.android.uicomponent.responseModel.EmailValidationResponse
import kotlin.Function1

class EmailValidationMapper(
    private val requestMap: HashMap<String, String>,
    private val repository: ValidationRepository
) : Function1<HashMap<String, String>, EmailValidationResponse> {

    override fun invoke(inputHashMap: HashMap<String, String>): EmailValidationResponse {
        // Starts as a status 500 unknown-error response, which is returned untagged whenever
        // isValidResponse rejects the reply.
        var response = EmailValidationResponse()
        var info = BaseInfo()
        info.status = 500
        info.message = "An unknown error occurred. Please try again later"
        response.info = info

        val url = inputHashMap["url"]
        val payload = HashMap<String, Any>()
        // A missing "email_id", "url" or "tag" throws here, and Rx routes that to the observer's
        // onError.
        payload["email_id"] = requestMap["email_id"]!!

        ErrorLogger2.log(inputHashMap["tag"]!!, url!!)
        ErrorLogger2.log(inputHashMap["tag"]!!, payload.toString())
        val jsonObject = repository.toJsonObject(payload)
        ErrorLogger2.log("EmailCheckRequest", jsonObject.toString())

        val apiResponse = repository.componentServices().postApiDetails(url, payload, repository.header).execute()
        if (repository.isValidResponse(apiResponse, true)) {
            response = ResponseParser.parseResponse(
                inputHashMap["tag"], apiResponse.body()!!.string(),
                EmailValidationResponse::class.java, repository.application()
            ) as EmailValidationResponse

            if (apiResponse.body() == null)
                throw IllegalArgumentException("something went wrong")
            response.tag = inputHashMap["tag"]
            // Any status other than 100 becomes 500; for example, a parsed 200 is reported as 500.
            if (response.info.status != 100)
                response.info.status = 500
        }
        return response
    }
}
