/*
 * Sends one gold-trends request and delivers the result as an ILGoldTrendsResponse through the
 * given LiveData. The caller's JSONObject gets the public IP added, is encrypted into a map and is
 * posted to endpoint with headers built from key. A response that r.isResponseSuccess accepts is
 * decrypted. Any other response has its error body parsed into the same type. Exceptions land in
 * the catch block, which posts a 401 response only when the exception text holds the session
 * time-out phrase, and otherwise shows an alert without posting anything.
 */
package unnamed

import com.google.gson.Gson
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.models.ILGoldTrendsResponse
import com.fenlanix.android.model.BaseInfo
import org.json.JSONObject
import androidx.lifecycle.MutableLiveData

suspend fun hitGetGoldTrendsApi(
    tag: String,
    endpoint: String,
    jsonObject: JSONObject,
    r: ILGoldRepo,
    key: String,
    data: MutableLiveData<ILGoldTrendsResponse>
) {
    // Default status 500 and message; in this function only the catch block reads it.
    val info = BaseInfo().apply {
        setStatus(500)
        setMessage("An unknown error occurred. Please try again later")
    }
    Logger3.log(tag, endpoint)
    // This changes the caller's object, so the IP key is still in jsonObject after the call
    // returns.
    jsonObject.put(AppConstants().ipAddressKey, AppUtils.getPublicIpAddress())
    Logger3.log(tag, jsonObject.toString())

    try {
        val encryptedData = CryptoUtils.encryptToMap(jsonObject, r.application)
        Logger3.log(tag, encryptedData.toString())
        val call = r.ilServices.postApiDetails(endpoint, encryptedData, r.getHeaderMicroService(key))
        val response = call.execute()
        val baseResponse = if (r.isResponseSuccess(response, false)) {
            // The string is kept because it is decrypted here and also reported below if it has no
            // status info.
            val body = response.body()!!.string()
            (RequestResponseConverter.decryptJsonResponse(tag, body, ILGoldTrendsResponse::class.java, r.application) as ILGoldTrendsResponse).also {
                // No status info in the response: report the raw body and treat it as a server error
                if (it.getInfo()?.status == null) {
                    r.reportError(endpoint, body)
                    (it.getInfo() ?: BaseInfo().also { b -> it.setInfo(b) }).setStatus(500)
                }
            }
        } else {
            val errBody = response.errorBody()?.string() ?: ""
            r.reportError(endpoint, errBody)
            val temp = JSONObject(errBody).toString()
            Gson().fromJson(temp, ILGoldTrendsResponse::class.java) as ILGoldTrendsResponse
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
                val errorResponse = ILGoldTrendsResponse().apply { setInfo(info) }
                data.postValue(errorResponse)
            }
            else -> AlertDialogHelper.showMessageDialog(r.application.applicationContext, "Alert", info.getMessage(), "ok")
        }
    }
}
