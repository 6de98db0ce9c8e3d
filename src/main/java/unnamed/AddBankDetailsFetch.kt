/*
 * Sends an encrypted bank-details request for the receiver repository and passes the result to a
 * LiveData. The public IP is added to the caller's JSON, CryptoUtils turns it into a parameter
 * map, and ilServices posts it synchronously with the microservice header. A successful body is
 * decrypted into AddBankDetailsAPIResponse, while an error body is parsed as plain JSON with Gson,
 * and either result is posted. On an exception, the error is reported and an alert with the
 * default message is shown, and nothing is posted.
 */
package unnamed

import com.fenlanix.android.digitalGold.models.AddBankDetailsAPIResponse
import com.fenlanix.android.model.BaseInfo
import org.json.JSONObject
import androidx.lifecycle.MutableLiveData

/**
 * Posts the bank details request and publishes the parsed response.
 */
suspend fun ILGoldRepo.addBankDetailsFetch(
    TAG: String,
    URL_ADD_BANK_DETAILS: String?,
    json: JSONObject,
    microService: String,
    addBankAPIResponseMu: MutableLiveData<com.fenlanix.android.digitalGold.models.AddBankDetailsAPIResponse>
) {
    // Holds the fallback status 500 and message; only the message is used here, by the alert in
    // the catch block.
    val info = BaseInfo()
    info.status = 500
    info.message = "An unknown error occurred. Please try again later"
    Logger.log(TAG, URL_ADD_BANK_DETAILS)

    json.put(AppConstants().getIpAddressKey(), AppUtils.getPublicIpAddress())
    Logger.log(TAG, json.toString())

    try {

        val params = CryptoUtils.toParamMap(
            json,
            application
        )

        Logger.log(TAG, params.toString())

        val response = ilServices.postApiDetails(
            URL_ADD_BANK_DETAILS,
            params,
            getHeaderMicroService(microService)
        ).execute()

        var  baseResponse = if(isResponseSuccess(response, false)) {
            val decrypted = com.fenlanix.android.HomeRevamp.network.RequestResponseConverter.decryptJsonResponse(
                TAG,
                response.body()!!.string(),
                AddBankDetailsAPIResponse::class.java,
                application)  as AddBankDetailsAPIResponse
            // fails early when the decrypted response has no info block
            decrypted.info.status
            decrypted
        } else {
            val errorResp = response.errorBody()?.string() ?: ""
            reportError(URL_ADD_BANK_DETAILS!!,errorResp)
            // An empty or non-JSON error body makes this throw, which sends control to the catch
            // block and its alert.
            val jsonObjectError = JSONObject(errorResp)
            com.google.gson.Gson().fromJson(jsonObjectError.toString(),
                AddBankDetailsAPIResponse::class.java) as AddBankDetailsAPIResponse
        }

        Logger.log(TAG, baseResponse.toString())
        addBankAPIResponseMu.postValue(baseResponse)
    } catch (e: Exception) {
        reportError(URL_ADD_BANK_DETAILS!!,e.toString())
        e.printStackTrace()
        com.fenlanix.android.creditReport.AlertDialogHelper.showMessageDialog(
            application.applicationContext,
            "Alert",
            info.message,
            "ok"
        )
    }
}
