/*
 * Posts an encrypted validate-order-and-pay-in request and publishes the PayinApiResponse through
 * a MutableLiveData. The caller's JSON gains the public IP, is encrypted and sent with
 * microservice headers. Decrypted success replies without a status are patched to 500. Error
 * replies are parsed as JSON with Gson. In the catch block, a session timeout posts a 401 response
 * and anything else shows an alert.
 */
package unnamed

import com.google.gson.Gson
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.models.PayinApiResponse
import com.fenlanix.android.model.BaseInfo
import org.json.JSONObject
import java.lang.reflect.Type
import androidx.lifecycle.MutableLiveData

suspend fun hitValidateOrderAndPayInCoroutine(
    className: String,
    endpoint: String,
    jsonObjectParams: JSONObject,
    mRepo: ILGoldRepo,
    microServiceName: String,
    apiReponse: MutableLiveData<PayinApiResponse>
) {
    // These values apply to the catch path and to a decrypted response without info.
    val info = BaseInfo()
    info.status = 500
    info.message = "An unknown error occurred. Please try again later"
    Logger3.log(className, endpoint)
    // put writes the IP entry into the caller's JSONObject, and the entry stays there after the
    // call.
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

        val response: PayinApiResponse

        if (mRepo.isResponseSuccess(executeResponse, false)) {
            // The body is read as a string once and that same text is both decrypted and, when no
            // status is found, reported.
            val responseBody = executeResponse.body()!!.string()
            response = RequestResponseConverter.decryptJsonResponse(
                className, responseBody,
                PayinApiResponse::class.java, mRepo.application
            ) as PayinApiResponse

            if (response.info?.status == null) {
                mRepo.reportError(endpoint, responseBody)
                // For example, a reply whose info is null receives the shared info with status 500
                // and the generic message. A reply whose info has a null status keeps its message
                // and gets status 500.
                if (response.info == null) response.info = info else response.info.status = 500
            }
        } else {
            val responseBody = executeResponse.errorBody()?.string().orEmpty()
            mRepo.reportError(endpoint, responseBody)
            // This accepts only a JSON object, so an empty error body throws here and is handled
            // as an exception.
            val errResponse = JSONObject(responseBody)
            val jsonInString = errResponse.toString()
            val gson = Gson()
            response = gson.fromJson<Any>(jsonInString, PayinApiResponse::class.java as Type) as PayinApiResponse
        }
        Logger3.log(className, response.toString())
        apiReponse.postValue(response)
    } catch (e: Exception) {
        e.printStackTrace()
        mRepo.reportError(endpoint, e.toString())
        // Session expiry is matched by text in the exception's string, and then a fresh
        // PayinApiResponse carrying status 401 is posted.
        if (e.toString().contains("Session Time Out 401")) {
            info.status = 401
            info.message = "Your session has been expired."
            val errorResponse = PayinApiResponse()
            errorResponse.info = info
            apiReponse.postValue(errorResponse)
        } else {
            // Other exceptions show only this dialog, so no value reaches observers.
            AlertDialogHelper.showMessageDialog(
                mRepo.application.getApplicationContext(), "Alert",
                info.message, "ok"
            )
        }
    }
}
