/*
 * Sends one encrypted POST through repo and delivers the ILGoldDashboardResponse through a
 * LiveData. The call is synchronous, so execute must not run on the main thread; postValue then
 * passes the result to the main thread. A success body is decrypted, while an error body is read
 * as JSON with Gson. Exceptions are reported, and then either a 401 response is posted or an alert
 * dialog is shown.
 */
package unnamed

import com.google.gson.Gson
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.models.ILGoldDashboardResponse
import com.fenlanix.android.model.BaseInfo
import java.lang.reflect.Type
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import androidx.lifecycle.MutableLiveData

class HitGoldDashboardApiCoroutine(
    private val tag: String,
    private val url: String,
    private val requestJson: JSONObject,
    private val repo: ILGoldRepo,
    private val microService: String,
    private val liveData: MutableLiveData<ILGoldDashboardResponse>
) {

    fun execute() {
        // Default failure info (500 and a generic message), used when the response lacks a status
        // and as the text of the alert.
        val info = BaseInfo()
        info.status = 500
        info.message = "An unknown error occurred. Please try again later"
        Logger.log(tag, url)
        // Adds the public IP address to the request before it is encrypted; the passed-in
        // JSONObject itself is changed.
        requestJson.put(AppConstants().ipAddressKey, AppUtils.getPublicIpAddress())
        Logger.log(tag, requestJson.toString())
        try {
            val request = CryptoUtils.toEncryptedMap(requestJson, repo.application)
            Logger.log(tag, request.toString())
            val call = repo.ilServices.postApiDetails(url, request, repo.getHeaderMicroService(microService))

            val response: Response<ResponseBody> = call.execute()

            val baseResponse: ILGoldDashboardResponse
            if (repo.isResponseSuccess(response, false)) {
                // If the body is null, !! throws here and control moves to the catch, which shows
                // the alert.
                val body = response.body()!!.string()
                baseResponse = RequestResponseConverter.decryptJsonResponse(tag, body, ILGoldDashboardResponse::class.java, repo.application) as ILGoldDashboardResponse
                // For example, info present with status null keeps its message but gets status
                // 500, while info null gets the whole default object.
                if (baseResponse.info?.status == null) {
                    repo.reportError(url, body)
                    if (baseResponse.info == null) baseResponse.info = info else baseResponse.info.status = 500
                }
            } else {
                val errBody = response.errorBody()?.string() ?: ""
                repo.reportError(url, errBody)
                // Parsing fails when errBody is empty or not a JSON object, and the catch then
                // shows the alert instead of posting.
                baseResponse = Gson().fromJson<ILGoldDashboardResponse?>(JSONObject(errBody).toString(), ILGoldDashboardResponse::class.java as Type) as ILGoldDashboardResponse
            }

            Logger.log(tag, baseResponse.toString())
            liveData.postValue(baseResponse)
        } catch (e: Exception) {
            e.printStackTrace()
            repo.reportError(url, e.toString())

            // A failure is treated as a session expiry only when its text contains this phrase;
            // then a fresh response carrying status 401 is posted.
            if (e.toString().contains("Session Time Out 401")) {
                info.status = 401
                info.message = "Your session has been expired."
                val baseResponse = ILGoldDashboardResponse().also { it.info = info }
                liveData.postValue(baseResponse)
            } else {
                AlertDialogHelper.showMessageDialog(repo.application.applicationContext, "Alert", info.message, "ok")
            }
        }
    }
}
