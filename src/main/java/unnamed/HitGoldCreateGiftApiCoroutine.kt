/*
 * Sends one encrypted POST through repo and posts the parsed ILGoldCreateGiftApiResponse to a
 * LiveData. execute blocks on call.execute(), so it has to run off the Android main thread, and
 * postValue then delivers the result to observers on the main thread. A success body is decrypted
 * and an error body is parsed with Gson. If an exception's text contains the session time-out
 * phrase, a 401 response is posted; any other exception only shows an alert.
 */
package unnamed

import com.google.gson.Gson
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.models.ILGoldCreateGiftApiResponse
import com.fenlanix.android.model.BaseInfo
import java.lang.reflect.Type
import org.json.JSONObject
import androidx.lifecycle.MutableLiveData

class HitGoldCreateGiftApiCoroutine(
    private val tag: String,
    private val url: String,
    private val requestJson: JSONObject,
    private val repo: ILGoldRepo,
    private val microService: String,
    private val liveData: MutableLiveData<ILGoldCreateGiftApiResponse>
) {

    fun execute() {
        // Fallback info with status 500 and a generic message, used by both the missing-status
        // path and the exception path.
        val info = BaseInfo()
        info.status = 500
        info.message = "An unknown error occurred. Please try again later"
        Logger.log(tag, url)
        // Adds the public IP under the AppConstants key before encryption; this changes the
        // caller's requestJson object itself.
        requestJson.put(AppConstants().ipAddressKey, AppUtils.getPublicIpAddress())
        Logger.log(tag, requestJson.toString())
        try {
            val request = CryptoUtils.toEncryptedMap(requestJson, repo.application)
            Logger.log(tag, request.toString())
            val call = repo.ilServices.postApiDetails(url, request, repo.getHeaderMicroService(microService))
            val response = call.execute()
            val baseResponse: ILGoldCreateGiftApiResponse
            if (repo.isResponseSuccess(response, false)) {
                // The !! throws if the body is null, and the catch then reports the failure and
                // shows the generic alert.
                val body = response.body()!!.string()
                baseResponse = RequestResponseConverter.decryptJsonResponse(tag, body,
                    ILGoldCreateGiftApiResponse::class.java, repo.application) as ILGoldCreateGiftApiResponse
                // A decrypted response with no status is reported. Missing info is replaced by the
                // fallback (500 plus the generic message); otherwise only its status becomes 500
                // and the server's message is kept.
                if (baseResponse.info?.status == null) {
                    repo.reportError(url, body)
                    if (baseResponse.info == null) baseResponse.info = info else baseResponse.info.status = 500
                }
            } else {
                val errBody = response.errorBody()?.string() ?: ""
                repo.reportError(url, errBody)
                // An empty error body makes JSONObject("") throw, so nothing is posted and the
                // catch shows the generic alert instead.
                baseResponse = Gson().fromJson<ILGoldCreateGiftApiResponse?>(JSONObject(errBody).toString(),
                    ILGoldCreateGiftApiResponse::class.java as Type) as ILGoldCreateGiftApiResponse
            }
            Logger.log(tag, baseResponse.toString())
            liveData.postValue(baseResponse)
        } catch (e: Exception) {
            repo.reportError(url, e.toString())
            e.printStackTrace()

            // Only this exact phrase in the exception text leads to a posted 401 response; every
            // other failure posts nothing to liveData.
            if (e.toString().contains("Session Time Out 401")) {
                info.status = 401
                info.message = "Your session has been expired."
                val baseResponse = ILGoldCreateGiftApiResponse()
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
