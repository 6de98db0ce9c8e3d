/*
 * Sends an encrypted cancel-or-accept gift request and publishes an
 * ILGoldCancelAcceptGiftAPIResponse to result, along the same encrypt, post and decrypt-or-parse
 * path as the bank-list call. A decrypted reply without a status is reported and patched to status
 * 500. An exception whose text names a 401 session timeout is posted as a response with status 401
 * instead of being shown as an alert.
 */
package unnamed

import com.google.gson.Gson
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.models.ILGoldCancelAcceptGiftAPIResponse
import com.fenlanix.android.model.BaseInfo
import org.json.JSONObject
import androidx.lifecycle.MutableLiveData

suspend fun hitCancelAcceptGiftApi(
    logTag: String,
    url: String,
    jsonObj: JSONObject,
    repo: ILGoldRepo,
    serviceName: String,
    result: MutableLiveData<ILGoldCancelAcceptGiftAPIResponse>
) {
    // Preset fallback that fills a missing info block, carries the 401 message and supplies the
    // alert text.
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
        val t: ILGoldCancelAcceptGiftAPIResponse
        if (repo.isResponseSuccess(response, false)) {
            val body = response.body()!!.string()
            t = RequestResponseConverter.decryptJsonResponse(logTag, body, ILGoldCancelAcceptGiftAPIResponse::class.java, repo.application) as ILGoldCancelAcceptGiftAPIResponse
            // True when info is absent or its status is null; for example, a reply with info but
            // no status leaves with status 500 and keeps its own message.
            if (t.getInfo()?.getStatus() == null) {
                repo.reportError(url, body)
                if (t.getInfo() == null) {
                    t.setInfo(info)
                } else {
                    t.getInfo()!!.setStatus(500)
                }
            }
        } else {
            val errBody = response.errorBody()?.string() ?: ""
            repo.reportError(url, errBody)
            t = Gson().fromJson(JSONObject(errBody).toString(), ILGoldCancelAcceptGiftAPIResponse::class.java)
        }
        Logger2.log(logTag, t.toString())
        result.postValue(t)
    } catch (e: Exception) {
        repo.reportError(url, e.toString())
        e.printStackTrace()
        // The match is on the exception's text, so only exceptions whose toString carries this
        // phrase take the session branch.
        if (e.toString().contains("Session Time Out 401")) {
            info.setStatus(401)
            info.setMessage("Your session has been expired.")
            val t = ILGoldCancelAcceptGiftAPIResponse()
            t.setInfo(info)
            result.postValue(t)
        } else {
            AlertDialogHelper.showMessageDialog(repo.application.applicationContext, "Alert", info.getMessage(), "ok")
        }
    }
}
