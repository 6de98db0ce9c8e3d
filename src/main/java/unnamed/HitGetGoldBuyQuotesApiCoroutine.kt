/*
 * Requests gold buy quotes from a microservice endpoint and posts the resulting
 * ILGoldBuyQuotesResponse to a MutableLiveData. The parameters are extended with the public IP,
 * encrypted and sent with microservice headers. A success reply is decrypted and checked for a
 * status. An error reply is parsed as JSON with Gson. Failures post a 401 response on session
 * timeout and otherwise only show a dialog.
 */
package unnamed

import com.google.gson.Gson
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.models.ILGoldBuyQuotesResponse
import com.fenlanix.android.model.BaseInfo
import org.json.JSONObject
import java.lang.reflect.Type
import androidx.lifecycle.MutableLiveData

suspend fun hitGetGoldBuyQuotesApiCoroutine(
    className: String,
    endpoint: String,
    jsonObjectParams: JSONObject,
    mRepo: ILGoldRepo,
    microServiceName: String,
    apiReponse: MutableLiveData<ILGoldBuyQuotesResponse>
) {
    val info = BaseInfo()
    info.status = 500
    info.message = "An unknown error occurred. Please try again later"
    Logger3.log(className, endpoint)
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

        // The call is made with execute(), so this function waits here for the reply before any
        // parsing starts.
        val executeResponse = objectCall.execute()

        val response: ILGoldBuyQuotesResponse

        if (mRepo.isResponseSuccess(executeResponse, false)) {
            val responseBody = executeResponse.body()!!.string()
            response = RequestResponseConverter.decryptJsonResponse(
                className, responseBody,
                ILGoldBuyQuotesResponse::class.java, mRepo.application
            ) as ILGoldBuyQuotesResponse

            // Status is the field observers rely on: when it is absent the body is reported and
            // the status is forced to 500, creating a BaseInfo with no message if info itself is
            // null.
            if (response.info?.status == null) {
                mRepo.reportError(endpoint, responseBody)
                (response.info ?: BaseInfo().also { response.info = it }).status = 500
            }
        } else {
            val responseBody = executeResponse.errorBody()?.string().orEmpty()
            mRepo.reportError(endpoint, responseBody)
            // Going through JSONObject first means only a JSON object body reaches Gson; fields it
            // lacks stay at their defaults in the response.
            val errResponse = JSONObject(responseBody)
            val jsonInString = errResponse.toString()
            val gson = Gson()
            response = gson.fromJson<Any>(
                jsonInString,
                ILGoldBuyQuotesResponse::class.java as Type
            ) as ILGoldBuyQuotesResponse
        }
        Logger3.log(className, response.toString())
        // postValue delivers the value to observers on the main thread, so this function can run
        // on another thread.
        apiReponse.postValue(response)
    } catch (e: Exception) {
        mRepo.reportError(endpoint, e.toString())
        e.printStackTrace()

        // A session timeout is recognised only by this text in the exception's string; it is the
        // one failure that posts a value.
        if (e.toString().contains("Session Time Out 401")) {
            info.status = 401
            info.message = "Your session has been expired."
            val errorResponse = ILGoldBuyQuotesResponse()
            errorResponse.info = info
            apiReponse.postValue(errorResponse)
        } else {
            AlertDialogHelper.showMessageDialog(
                mRepo.application.getApplicationContext(), "Alert",
                info.message, "ok"
            )
        }
    }
}
