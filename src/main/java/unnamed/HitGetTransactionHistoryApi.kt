/*
 * Loads gold transaction history and publishes it to data as an ILGTransactionHistoryAPIResponse.
 * The caller's JSON gets the public IP, is encrypted and is posted to endpoint. A reply that
 * r.isResponseSuccess passes is decrypted. Other replies are parsed from the error body through a
 * JSONObject round trip into Gson. A decrypted reply with no info object gets the shared default
 * info, while one whose info only lacks a status keeps its own info. Exceptions are reported and
 * end in either a posted 401 response or an alert.
 */
package unnamed

import com.google.gson.Gson
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.models.ILGTransactionHistoryAPIResponse
import com.fenlanix.android.model.BaseInfo
import org.json.JSONObject
import androidx.lifecycle.MutableLiveData

suspend fun hitGetTransactionHistoryApi(
    tag: String,
    endpoint: String,
    jsonObject: JSONObject,
    r: ILGoldRepo,
    key: String,
    data: MutableLiveData<ILGTransactionHistoryAPIResponse>
) {
    // Read in the catch block and as the info of a decoded response that has none: 500 and this
    // message, unless overwritten for 401.
    val info = BaseInfo().apply {
        setStatus(500)
        setMessage("An unknown error occurred. Please try again later")
    }
    Logger3.log(tag, endpoint)
    jsonObject.put(AppConstants().ipAddressKey, AppUtils.getPublicIpAddress())
    Logger3.log(tag, jsonObject.toString())

    try {
        val encryptedData = CryptoUtils.encryptToMap(jsonObject, r.application)
        Logger3.log(tag, encryptedData.toString())
        val call = r.ilServices.postApiDetails(endpoint, encryptedData, r.getHeaderMicroService(key))
        val response = call.execute()
        val baseResponse = if (r.isResponseSuccess(response, false)) {
            val body = response.body()!!.string()
            (RequestResponseConverter.decryptJsonResponse(tag, body, ILGTransactionHistoryAPIResponse::class.java, r.application) as ILGTransactionHistoryAPIResponse).also {
                // No status info in the response: report the raw body and treat it as a server error
                if (it.getInfo()?.status == null) {
                    r.reportError(endpoint, body)
                    // Example: a null decrypted info yields status 500 with the default message.
                    // An info that is present but has a null status keeps its own message and
                    // becomes 500.
                    if (it.getInfo() == null) it.setInfo(info) else it.getInfo().setStatus(500)
                }
            }
        } else {
            val errBody = response.errorBody()?.string() ?: ""
            r.reportError(endpoint, errBody)
            // Parsing through JSONObject first means a body that is not a JSON object, such as "",
            // throws here and takes the catch path.
            val temp = JSONObject(errBody).toString()
            Gson().fromJson(temp, ILGTransactionHistoryAPIResponse::class.java) as ILGTransactionHistoryAPIResponse
        }
        Logger3.log(tag, baseResponse.toString())
        data.postValue(baseResponse)
    } catch (e: Exception) {
        r.reportError(endpoint, e.toString())
        e.printStackTrace()
        when {
            e.toString().contains("Session Time Out 401") -> {
                info.setStatus(401)
                info.setMessage("Your session has been expired.")
                val errorResponse = ILGTransactionHistoryAPIResponse().apply { setInfo(info) }
                data.postValue(errorResponse)
            }
            else -> AlertDialogHelper.showMessageDialog(r.application.applicationContext, "Alert", info.getMessage(), "ok")
        }
    }
}
