/*
 * Sends an encrypted sell-execute request and publishes a SellExecuteAPIResponse to result, along
 * the same encrypt, post and decrypt-or-parse path as the bank-list call. A decrypted reply
 * without a status is reported and set to status 500. An exception naming a 401 session timeout
 * becomes a posted response with status 401 and an expiry message, while other exceptions show an
 * alert and post nothing.
 */
package unnamed

import com.google.gson.Gson
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.models.SellExecuteAPIResponse
import com.fenlanix.android.model.BaseInfo
import org.json.JSONObject
import androidx.lifecycle.MutableLiveData

suspend fun hitSellExecuteAPi(
    logTag: String,
    url: String,
    jsonObj: JSONObject,
    repo: ILGoldRepo,
    serviceName: String,
    result: MutableLiveData<SellExecuteAPIResponse>
) {
    val info = BaseInfo()
    info.setStatus(500)
    info.setMessage("An unknown error occurred. Please try again later")
    Logger2.log(logTag, url)
    jsonObj.put(AppConstants().ipAddressKey, AppUtils.getPublicIpAddress())
    Logger2.log(logTag, jsonObj.toString())
    try {
        val map = CryptoUtils.encryptParams(jsonObj, repo.application)
        Logger2.log(logTag, map.toString())
        val response = repo.ilServices.postApiDetails(url, map, repo.getHeaderMicroService(serviceName)).execute()
        val t: SellExecuteAPIResponse
        if (repo.isResponseSuccess(response, false)) {
            val body = response.body()!!.string()
            t = RequestResponseConverter.decryptJsonResponse(logTag, body, SellExecuteAPIResponse::class.java, repo.application) as SellExecuteAPIResponse
            // If info itself is null, the !! below throws and the flow ends in the catch's alert,
            // with nothing posted.
            if (t.getInfo()?.getStatus() == null) {
                repo.reportError(url, body)
                t.getInfo()!!.setStatus(500)
            }
        } else {
            val errBody = response.errorBody()?.string() ?: ""
            repo.reportError(url, errBody)
            t = Gson().fromJson(JSONObject(errBody).toString(), SellExecuteAPIResponse::class.java)
        }
        Logger2.log(logTag, t.toString())
        result.postValue(t)
    } catch (e: Exception) {
        repo.reportError(url, e.toString())
        e.printStackTrace()
        // The 401 branch posts a fresh response holding the shared info, now status 401, so
        // observers see an expiry instead of a dialog.
        if (e.toString().contains("Session Time Out 401")) {
            info.setStatus(401)
            info.setMessage("Your session has been expired.")
            val t = SellExecuteAPIResponse()
            t.setInfo(info)
            result.postValue(t)
        } else {
            AlertDialogHelper.showMessageDialog(repo.application.applicationContext, "Alert", info.getMessage(), "ok")
        }
    }
}
