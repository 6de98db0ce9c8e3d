/*
 * Sends one encrypted POST through repo and posts a KycUpdateResponse to a LiveData. The network
 * call blocks, so execute belongs on a background thread, and postValue moves the value to the
 * main thread. Unlike the other request classes, it builds a default response with 500 info before
 * the call, and the session-expiry path reuses that response.
 */
package unnamed

import com.google.gson.Gson
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.models.KycUpdateResponse
import com.fenlanix.android.model.BaseInfo
import java.lang.reflect.Type
import org.json.JSONObject
import androidx.lifecycle.MutableLiveData

class HitKycUpdateApiCoroutine(
    private val tag: String,
    private val url: String,
    private val requestJson: JSONObject,
    private val repo: ILGoldRepo,
    private val microService: String,
    private val liveData: MutableLiveData<KycUpdateResponse>
) {

    fun execute() {
        // Preset response carrying the 500 info. The catch below updates whatever baseResponse
        // holds at the time of the failure, which is this object unless parsing had already
        // replaced it.
        var baseResponse = KycUpdateResponse()
        val info = BaseInfo()
        info.status = 500
        info.message = "An unknown error occurred. Please try again later"
        baseResponse.info = info
        Logger.log(tag, url)
        // The public IP is added to the caller's JSONObject before it is turned into the encrypted
        // map.
        requestJson.put(AppConstants().ipAddressKey, AppUtils.getPublicIpAddress())
        Logger.log(tag, requestJson.toString())
        try {
            val request = CryptoUtils.toEncryptedMap(requestJson, repo.application)
            Logger.log(tag, request.toString())
            val call = repo.ilServices.postApiDetails(url, request, repo.getHeaderMicroService(microService))
            val response = call.execute()
            if (repo.isResponseSuccess(response, false)) {
                // A null body makes !! throw here, which sends control to the catch.
                val body = response.body()!!.string()
                baseResponse = RequestResponseConverter.decryptJsonResponse(tag, body,
                    KycUpdateResponse::class.java, repo.application) as KycUpdateResponse
                // A missing status is reported. If info is absent, the preset info (500 plus the
                // generic message) is attached; otherwise the existing info just gets status 500.
                if (baseResponse.info?.status == null) {
                    repo.reportError(url, body)
                    if (baseResponse.info == null) baseResponse.info = info else baseResponse.info.status = 500
                }
            } else {
                val errBody = response.errorBody()?.string() ?: ""
                repo.reportError(url, errBody)
                // If errBody is empty, JSONObject throws, so the catch runs and shows the alert
                // instead of posting a value.
                baseResponse = Gson().fromJson<KycUpdateResponse?>(JSONObject(errBody).toString(),
                    KycUpdateResponse::class.java as Type) as KycUpdateResponse
            }
            Logger.log(tag, baseResponse.toString())
            liveData.postValue(baseResponse)
        } catch (e: Exception) {
            e.printStackTrace()
            repo.reportError(url, e.toString())
            // Only this phrase turns a failure into a posted 401 response; any other exception
            // just shows the alert.
            if (e.toString().contains("Session Time Out 401")) {
                info.status = 401
                info.message = "Your session has been expired."
                baseResponse.info = info
                liveData.postValue(baseResponse)
            } else {
                AlertDialogHelper.showMessageDialog(
                    repo.application.applicationContext, "Alert", info.message, "ok"
                )
            }
        }
    }
}
