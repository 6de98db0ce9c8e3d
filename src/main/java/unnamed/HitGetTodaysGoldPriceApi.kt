/*
 * Requests today's gold price and hands the decoded ILGoldTodaysGoldPriceApiResponse to data. The
 * steps are: add the public IP to the caller's JSON, encrypt it, and post it with headers derived
 * from key. A successful reply is then decrypted, and a rejected one has its error body parsed. A
 * reply without status info is set to status 500 before it is posted. Exceptions are reported and
 * become either a posted 401 response or an alert dialog.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.models.ILGoldTodaysGoldPriceApiResponse
import com.fenlanix.android.model.BaseInfo
import org.json.JSONObject

suspend fun hitGetTodaysGoldPriceApi(
    tag: String,
    endpoint: String,
    jsonObject: JSONObject,
    r: ILGoldRepo,
    key: String,
    data: MutableLiveData<ILGoldTodaysGoldPriceApiResponse>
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
        val call =
            r.ilServices.postApiDetails(endpoint, encryptedData, r.getHeaderMicroService(key))
        // The reply is awaited here before the branch below; nothing in this function switches
        // dispatcher, so the caller's context decides the thread.
        val response = call.execute()
        val baseResponse = if (r.isResponseSuccess(response, false)) {
            val body = response.body()!!.string()
            (RequestResponseConverter.decryptJsonResponse(
                tag,
                body,
                ILGoldTodaysGoldPriceApiResponse::class.java,
                r.application
            ) as ILGoldTodaysGoldPriceApiResponse).also {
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
            Gson().fromJson(temp, ILGoldTodaysGoldPriceApiResponse::class.java) as ILGoldTodaysGoldPriceApiResponse
        }
        Logger3.log(tag, baseResponse.toString())
        // postValue may be called from any thread, and observers receive the value on the main
        // thread.
        data.postValue(baseResponse)
    } catch (e: Exception) {
        r.reportError(endpoint, e.toString())
        e.printStackTrace()
        when {
            // The match is on the exception's text, so only an exception whose toString contains
            // this exact phrase maps to 401. Every other exception, including JSON parse errors,
            // shows the alert and posts nothing.
            e.toString().contains("Session Time Out 401") -> {
                info.setStatus(401)
                info.setMessage("Your session has been expired.")
                val errorResponse = ILGoldTodaysGoldPriceApiResponse().apply { setInfo(info) }
                data.postValue(errorResponse)
            }

            else -> AlertDialogHelper.showMessageDialog(
                r.application.applicationContext,
                "Alert",
                info.getMessage(),
                "ok"
            )
        }
    }
}
