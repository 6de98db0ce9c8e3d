/*
 * Sends an encrypted FAQ request to one microservice endpoint and publishes the parsed reply
 * through a MutableLiveData. The caller's parameters gain the public IP address and are encrypted,
 * then posted with that microservice's headers. A success reply is decrypted into FaqsApiResponse,
 * while an error reply is read as plain JSON with Gson. Exceptions either post a 401 response or
 * show an alert.
 */
package unnamed

import com.google.gson.Gson
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.rezervcash.models.FaqsApiResponse
import org.json.JSONObject
import java.lang.reflect.Type
import androidx.lifecycle.MutableLiveData

suspend fun hitFaqsApiCoroutine(
    className: String,
    endpoint: String,
    jsonObjectParams: JSONObject,
    mRepo: ILGoldRepo,
    microServiceName: String,
    apiReponse: MutableLiveData<FaqsApiResponse>
) {
    val info = BaseInfo()
    info.status = 500
    info.message = "An unknown error occurred. Please try again later"
    Logger3.log(className, endpoint)
    // put changes the caller's JSONObject, so the IP entry stays in it after return; it is added
    // before logging, so the logged parameters include it.
    jsonObjectParams.put(AppConstants().getIpAddressKey(), AppUtils.getPublicIpAddress())
    Logger3.log(className, jsonObjectParams.toString())

    try {
        val encryptedRequest =
            CryptoUtils.encryptRequest(jsonObjectParams, mRepo.application)
        Logger3.log(className, encryptedRequest.toString())

        val objectCall = mRepo.ilServices.postApiDetails(
            endpoint, encryptedRequest,
            mRepo.getHeaderMicroService(microServiceName)
        )

        val executeResponse = objectCall.execute()

        val response: FaqsApiResponse

        if (mRepo.isResponseSuccess(executeResponse, false)) {
            // The !! expects every success reply to carry a body; a null body throws and ends at
            // the alert in the catch block.
            val responseBody = executeResponse.body()!!.string()
            response = RequestResponseConverter.decryptJsonResponse(
                className, responseBody,
                FaqsApiResponse::class.java, mRepo.application
            ) as FaqsApiResponse

            // A decrypted reply without a status is reported, and a missing info gets a fresh
            // BaseInfo with status 500 but no message.
            if (response.info?.status == null) {
                mRepo.reportError(endpoint, responseBody)
                (response.info ?: BaseInfo().also { response.info = it }).status = 500
            }
        } else {
            // A missing error body becomes an empty string, which JSONObject rejects by throwing,
            // so that case also ends at the alert.
            val responseBody = executeResponse.errorBody()?.string().orEmpty()
            mRepo.reportError(endpoint, responseBody)
            val errResponse = JSONObject(responseBody)
            val jsonInString = errResponse.toString()
            val gson = Gson()
            response = gson.fromJson<Any>(jsonInString, FaqsApiResponse::class.java as Type) as FaqsApiResponse
        }
        Logger3.log(className, response.toString())
        apiReponse.postValue(response)
    } catch (e: Exception) {
        mRepo.reportError(endpoint, e.toString())
        e.printStackTrace()

        if (e.toString().contains("Session Time Out 401")) {
            info.status = 401
            info.message = "Your session has been expired."
            val errorResponse = FaqsApiResponse()
            errorResponse.info = info
            apiReponse.postValue(errorResponse)
        } else {
            // Any exception not matching the session text shows the generic message and posts
            // nothing, so observers get no update.
            AlertDialogHelper.showMessageDialog(
                mRepo.application.getApplicationContext(), "Alert",
                info.message, "ok"
            )
        }
    }
}
