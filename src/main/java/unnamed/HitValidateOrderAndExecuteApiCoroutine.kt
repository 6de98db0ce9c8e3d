/*
 * Sends an encrypted validate-order-and-execute request and posts the resulting
 * ValidateOrderAndExecuteAPIResponse to a MutableLiveData. The public IP is added to the caller's
 * parameters before they are logged, encrypted and sent with the microservice headers. A success
 * reply is decrypted, and an error reply is parsed with Gson. The info object built first is
 * shared by both the missing-status case and the catch block.
 */
package unnamed

import com.google.gson.Gson
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.models.ValidateOrderAndExecuteAPIResponse
import com.fenlanix.android.model.BaseInfo
import org.json.JSONObject
import java.lang.reflect.Type
import androidx.lifecycle.MutableLiveData

suspend fun hitValidateOrderAndExecuteApiCoroutine(
    className: String,
    endpoint: String,
    jsonObjectParams: JSONObject,
    mRepo: ILGoldRepo,
    microServiceName: String,
    apiReponse: MutableLiveData<ValidateOrderAndExecuteAPIResponse>
) {
    // Status 500 and this message are the fallback for the catch block and for a decrypted
    // response without info.
    val info = BaseInfo()
    info.status = 500
    info.message = "An unknown error occurred. Please try again later"
    Logger3.log(className, endpoint)
    // This adds the IP entry to the caller's own JSONObject, so the entry is still there after the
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

        val response: ValidateOrderAndExecuteAPIResponse

        if (mRepo.isResponseSuccess(executeResponse, false)) {
            // The !! assumes a success reply has a body; without one the exception lands in the
            // catch block.
            val responseBody = executeResponse.body()!!.string()
            response = RequestResponseConverter.decryptJsonResponse(
                className, responseBody,
                ValidateOrderAndExecuteAPIResponse::class.java, mRepo.application
            ) as ValidateOrderAndExecuteAPIResponse

            if (response.info?.status == null) {
                mRepo.reportError(endpoint, responseBody)
                // A null info is replaced by the shared info, giving status 500 and the generic
                // message. An info that exists keeps its own message and only has its status set
                // to 500.
                if (response.info == null) response.info = info else response.info.status = 500
            }
        } else {
            val responseBody = executeResponse.errorBody()?.string().orEmpty()
            mRepo.reportError(endpoint, responseBody)
            // An empty or non-object error body makes JSONObject throw, so such replies reach the
            // alert rather than the LiveData.
            val errResponse = JSONObject(responseBody)
            val jsonInString = errResponse.toString()
            val gson = Gson()
            response = gson.fromJson<Any>(
                jsonInString,
                ValidateOrderAndExecuteAPIResponse::class.java as Type
            ) as ValidateOrderAndExecuteAPIResponse
        }
        Logger3.log(className, response.toString())
        apiReponse.postValue(response)
    } catch (e: Exception) {
        mRepo.reportError(endpoint, e.toString())
        e.printStackTrace()

        // Only an exception whose text contains this marker yields a posted 401 response; its
        // message replaces the generic one in the shared info.
        if (e.toString().contains("Session Time Out 401")) {
            info.status = 401
            info.message = "Your session has been expired."
            val errorResponse = ValidateOrderAndExecuteAPIResponse()
            errorResponse.info = info
            apiReponse.postValue(errorResponse)
        } else {
            // All other exceptions show the generic 500 message in a dialog, and observers receive
            // nothing.
            AlertDialogHelper.showMessageDialog(
                mRepo.application.getApplicationContext(), "Alert",
                info.message, "ok"
            )
        }
    }
}
