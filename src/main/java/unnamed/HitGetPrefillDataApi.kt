/*
 * Fetches prefill data and delivers it to data as an ILGoldPrefillResponse. The request JSON is
 * stamped with the public IP, encrypted into a map and posted to endpoint. Successful replies are
 * decrypted, and rejected ones are rebuilt from their error body with Gson. On any exception the
 * failure is reported, and then either a 401 response is posted or an alert dialog shows the
 * default 500 message.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.models.ILGoldPrefillResponse
import com.fenlanix.android.model.BaseInfo
import org.json.JSONObject

suspend fun hitGetPrefillDataApi(
    tag: String,
    endpoint: String,
    jsonObject: JSONObject,
    r: ILGoldRepo,
    key: String,
    data: MutableLiveData<ILGoldPrefillResponse>
) {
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
            (RequestResponseConverter.decryptJsonResponse(tag, body, ILGoldPrefillResponse::class.java, r.application) as ILGoldPrefillResponse).also {
                // No status info in the response: report the raw body and treat it as a server error
                if (it.getInfo()?.status == null) {
                    // When getInfo() is null, a new BaseInfo is attached with only status 500 set
                    // and no message. An existing info keeps its message and only has its status
                    // replaced.
                    r.reportError(endpoint, body)
                    (it.getInfo() ?: BaseInfo().also { b -> it.setInfo(b) }).setStatus(500)
                }
            }
        } else {
            // With no error body this is "", which JSONObject rejects. The exception path then
            // runs, so reportError is called a second time and the alert is shown.
            val errBody = response.errorBody()?.string() ?: ""
            r.reportError(endpoint, errBody)
            val temp = JSONObject(errBody).toString()
            Gson().fromJson(temp, ILGoldPrefillResponse::class.java) as ILGoldPrefillResponse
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
                val errorResponse = ILGoldPrefillResponse().apply { setInfo(info) }
                data.postValue(errorResponse)
            }
            else -> AlertDialogHelper.showMessageDialog(r.application.applicationContext, "Alert", info.getMessage(), "ok")
        }
    }
}
