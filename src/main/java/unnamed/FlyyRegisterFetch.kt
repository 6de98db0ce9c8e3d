/*
 * Sends an encrypted Flyy registration request and posts the parsed ILGoldFlyyReg to a LiveData.
 * The steps match the other fetches: add the public IP, encrypt with CryptoUtils, post
 * synchronously, then either decrypt a success body or Gson-parse an error body. A response with
 * no info status is reported and set to status 500 before it is posted. On an exception, only a
 * message containing "Session Time Out 401" leads to a posted response, and other failures are
 * only reported.
 */
package unnamed

import com.fenlanix.android.digitalGold.models.ILGoldFlyyReg
import com.fenlanix.android.model.BaseInfo
import org.json.JSONObject
import androidx.lifecycle.MutableLiveData

/**
 * Registers with Flyy and publishes the parsed response.
 */
suspend fun ILGoldRepo.flyyRegisterFetch(
    TAG: String,
    URL_FLYY_REGISTER: String,
    jsonObject: JSONObject,
    microService: String,
    regDetailsResponseMu: MutableLiveData<com.fenlanix.android.digitalGold.models.ILGoldFlyyReg>
) {
    val info = BaseInfo()
    info.status = 500
    info.message = "An unknown error occurred. Please try again later"
    Logger.log(TAG, URL_FLYY_REGISTER)

    jsonObject.put(AppConstants().getIpAddressKey(), AppUtils.getPublicIpAddress())
    Logger.log(TAG, jsonObject.toString())

    try {

        val params = CryptoUtils.toParamMap(
            jsonObject,
            application
        )

        Logger.log(TAG, params.toString())

        val response = ilServices.postApiDetails(
            URL_FLYY_REGISTER,
            params,
            getHeaderMicroService(microService)
        ).execute()

        // Kept outside the branches so the same text can go to reportError when the status check
        // below fails, since a response body can only be read once.
        val responseBody: String
        var  baseResponse = if(isResponseSuccess(response, false)) {
            responseBody = response.body()!!.string()
            com.fenlanix.android.HomeRevamp.network.RequestResponseConverter.decryptJsonResponse(
                TAG,
                responseBody,
                ILGoldFlyyReg::class.java,
                application)
                as ILGoldFlyyReg
        } else {
        responseBody = response.errorBody()?.string() ?: ""
        reportError(URL_FLYY_REGISTER,responseBody)
        val jsonObjectError = JSONObject(responseBody)
        com.google.gson.Gson().fromJson(jsonObjectError.toString(),
            ILGoldFlyyReg::class.java)

        }

        if(baseResponse.info?.status==null){
            reportError(URL_FLYY_REGISTER,responseBody)
            (baseResponse.info ?: BaseInfo().also { baseResponse.info = it }).status = 500
        }
        regDetailsResponseMu.postValue(baseResponse)
        Logger.log(TAG, baseResponse.toString())
    } catch (e: Exception) {
        reportError(URL_FLYY_REGISTER,e.toString())
        e.printStackTrace()
        // The exception text decides the outcome: a message with this phrase becomes a response
        // with status 401 and the expiry message, so observers can react to it.
        if(e.toString().contains("Session Time Out 401"))
        {
            info.status=401
            info.message="Your session has been expired."
            val baseResponse = ILGoldFlyyReg()
            baseResponse.info = info
            regDetailsResponseMu.postValue(baseResponse)
        }
    }
}
