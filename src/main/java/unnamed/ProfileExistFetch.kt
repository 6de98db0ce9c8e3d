/*
 * Asks the backend whether a gold profile exists and posts the parsed ILGoldProfileExistResponse
 * to a LiveData. The public IP is added to the request JSON, which is encrypted into a parameter
 * map and posted through ilServices.postApiDetails, where execute() blocks the calling thread.
 * Success bodies are decrypted, error bodies are reported and parsed with Gson, and a missing info
 * status is reported and set to 500 before postValue. A thrown exception posts a 401 response when
 * its text names a session timeout, and otherwise shows an alert.
 */
package unnamed

import com.fenlanix.android.digitalGold.models.ILGoldProfileExistResponse
import com.fenlanix.android.model.BaseInfo
import org.json.JSONObject
import androidx.lifecycle.MutableLiveData

/**
 * Checks whether the gold profile exists and publishes the parsed response.
 */
suspend fun ILGoldRepo.profileExistFetch(
    TAG: String,
    URL_PROFILE_EXIST_INFO: String,
    jsonObject: JSONObject,
    microService: String,
    profileDetailsResponseMu: MutableLiveData<com.fenlanix.android.digitalGold.models.ILGoldProfileExistResponse>
) {
    val info = BaseInfo()
    info.status = 500
    info.message = "An unknown error occurred. Please try again later"
    Logger.log(TAG, URL_PROFILE_EXIST_INFO)

    jsonObject.put(AppConstants().getIpAddressKey(), AppUtils.getPublicIpAddress())
    Logger.log(TAG, jsonObject.toString())

    try {

        val params = CryptoUtils.toParamMap(
            jsonObject,
            application
        )

        Logger.log(TAG, params.toString())

        val response = ilServices.postApiDetails(
            URL_PROFILE_EXIST_INFO,
            params,
            getHeaderMicroService(microService)
        ).execute()

        val responseBody: String
        // isResponseSuccess chooses the branch; only the success branch goes through
        // decryptJsonResponse, while error bodies are read as plain JSON.
        var  baseResponse = if(isResponseSuccess(response, false)) {
            responseBody = response.body()!!.string()
            com.fenlanix.android.HomeRevamp.network.RequestResponseConverter.decryptJsonResponse(
                TAG,
                responseBody,
                ILGoldProfileExistResponse::class.java,
                application)
                as ILGoldProfileExistResponse
        } else {
           responseBody = response.errorBody()?.string() ?: ""
           reportError(URL_PROFILE_EXIST_INFO,responseBody)
        // Passing the text through JSONObject means an empty or malformed error body throws here
        // and is handled by the catch block.
        val jsonObjectError = JSONObject(responseBody)
           com.google.gson.Gson().fromJson(jsonObjectError.toString(),
                ILGoldProfileExistResponse::class.java)

        }

        if(baseResponse.info?.status==null){
            reportError(URL_PROFILE_EXIST_INFO,responseBody)
            if(baseResponse.info==null) baseResponse.info = BaseInfo()
            baseResponse.info.status = 500
        }

        Logger.log(TAG, baseResponse.toString())
        profileDetailsResponseMu.postValue(baseResponse)
    } catch (e: Exception) {
        e.printStackTrace()
        reportError(URL_PROFILE_EXIST_INFO,e.toString())

        if(e.toString().contains("Session Time Out 401"))
        {
            info.status=401
            info.message="Your session has been expired."
            // A new response carrying only the 401 info is posted, so observers get the expiry
            // message instead of a dialog.
            val baseResponse = ILGoldProfileExistResponse()
            baseResponse.info = info
            profileDetailsResponseMu.postValue(baseResponse)
        }
        else
        {
            com.fenlanix.android.creditReport.AlertDialogHelper.showMessageDialog(
                application.applicationContext,
                "Alert",
                info.message,
                "ok"
            )
        }

    }
}
