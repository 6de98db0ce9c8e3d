/*
 * Sends an encrypted bank-list request and publishes the reply to result. The request JSON gains
 * the public IP address. It is encrypted into a parameter map and posted synchronously with
 * execute() under microservice headers for serviceName. A success body is decrypted into
 * LLGetBankListAPIResponse, while a failure body is reported and parsed as plain JSON into the
 * same type. Any exception is reported and shown as an alert instead, so result is not posted.
 */
package unnamed

import com.google.gson.Gson
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.rezervcash.models.LLGetBankListAPIResponse
import org.json.JSONObject
import androidx.lifecycle.MutableLiveData

suspend fun getBankListApi(
    logTag: String,
    url: String,
    jsonObj: JSONObject,
    repo: ILGoldRepo,
    serviceName: String,
    result: MutableLiveData<LLGetBankListAPIResponse>
) {
    // Only its message is used here, as the alert text when the call throws.
    val info = BaseInfo()
    info.setStatus(500)
    info.setMessage("An unknown error occurred. Please try again later")
    Logger2.log(logTag, url)
    jsonObj.put(AppConstants().ipAddressKey, AppUtils.getPublicIpAddress())
    jsonObj.put(AppConstants().ipAddressKey, AppUtils.getPublicIpAddress())
    Logger2.log(logTag, jsonObj.toString())
    try {
        val map = CryptoUtils.encryptParams(jsonObj, repo.application)
        Logger2.log(logTag, map.toString())
        val response = repo.ilServices.postApiDetails(url, map, repo.getHeaderMicroService(serviceName)).execute()
        val apiResponse: LLGetBankListAPIResponse
        if (repo.isResponseSuccess(response, false)) {
            apiResponse = RequestResponseConverter.decryptJsonResponse(logTag, response.body()!!.string(), LLGetBankListAPIResponse::class.java, repo.application) as LLGetBankListAPIResponse
            apiResponse.getInfo()!!.getStatus()
        } else {
            val errorBody = response.errorBody()?.string() ?: ""
            repo.reportError(url, errorBody)
            // An empty or non-JSON error body makes JSONObject throw, which ends in the catch and
            // its alert.
            apiResponse = Gson().fromJson(JSONObject(errorBody).toString(), LLGetBankListAPIResponse::class.java)
        }
        Logger2.log(logTag, apiResponse.toString())
        result.postValue(apiResponse)
    } catch (e: Exception) {
        repo.reportError(url, e.toString())
        e.printStackTrace()
        AlertDialogHelper.showMessageDialog(repo.application.applicationContext, "Alert", info.getMessage(), "ok")
    }
}
