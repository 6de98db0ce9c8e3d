/*
 * Wraps blocking POST calls to ApiService in suspend functions. Each call runs on Dispatchers.IO
 * and hands back a LiveData that gets one parsed model, or none at all. The request JSON first
 * gets the public IP address added, then becomes either CryptoUtils params or a plain JSON body. A
 * successful response body is decrypted by RequestResponseConverter; for other responses the raw
 * body is parsed with Gson. A missing status is filled with 500 defaults, and a thrown exception
 * becomes either a 401 model or an alert dialog.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.HomeRevamp.repo.BaseRepository
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.models.ILGoldPrefillResponse
import com.fenlanix.android.digitalGold.models.ILGoldProfileExistResponse
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import com.fenlanix.android.rezervcash.models.FaqsApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.util.HashMap

class ILRneRepo(
    private val ilServices: ApiService, private val application: Application, prefsUtil: PrefsUtil
) : BaseRepository() {

    // BaseRepository's headers read its own prefsUtil: the session's store.
    init {
        // This must run before any request, because hitTokenApi reads userGid from this same
        // store.
        this.prefsUtil = UserSessionManager.getInstance(application)
    }

    // Reports a failed request of the given URL to analytics.
    private fun sendCTErrorDG(sourceUrl: String) {
        val map = HashMap<String, Any>()
        // stripBaseUrl drops the base URL, so only the endpoint part goes into "source_url". Only
        // hitProfileExistOrCreateApi calls this method.
        val cleanUrl = FormatUtils().stripBaseUrl(sourceUrl)
        map["source_url"] = cleanUrl
        Analytics.track("RnE_ERROR", map)
    }

    suspend fun hitGetPrefillDataApi(
        TAG: String, microService: String, url: String, jsonObject: JSONObject
    ): LiveData<ILGoldPrefillResponse> {
        // withContext suspends until the block ends, so the value has already been queued by
        // postValue when this LiveData is returned.
        val responseLiveData = MutableLiveData<ILGoldPrefillResponse>()

        withContext(Dispatchers.IO) {
            var model: ILGoldPrefillResponse? = null
            val baseInfo = BaseInfo()
            // These defaults do two jobs: they are the fallback info for responses with no status,
            // and their message is the text shown in the error dialog.
            baseInfo.status = 500
            baseInfo.message = "An unknown error occurred. Please try again later"

            Logger2.log(TAG, url)

            // This changes the caller's JSONObject in place. put replaces any earlier value under
            // the same key, so reusing the object keeps only the latest IP.
            jsonObject.put(RequestKeyProvider().ipAddressKey, AppUtils.getPublicIpAddress())

            Logger2.log(TAG, jsonObject.toString())

            try {
                // buildParams runs inside the try, so a failure while building the params reaches
                // the catch and shows the dialog.
                val jsonObject2 = CryptoUtils.buildParams(jsonObject, application)

                Logger2.log(TAG, jsonObject2.toString())

                val apiCall = ilServices.postApiDetails(
                    url, jsonObject2, getHeaderMicroService(microService)
                )

                // execute blocks the calling thread, which is why the call is wrapped in
                // Dispatchers.IO.
                val response = apiCall.execute()

                if (isResponseSuccess(response, false)) {
                    // If a successful response has a null body, the !! throws. That exception goes
                    // to the catch, so the generic dialog appears instead of a model.
                    model = RequestResponseConverter.decryptJsonResponse(
                        TAG, response.body()!!.string(), ILGoldPrefillResponse::class.java, application
                    ) as ILGoldPrefillResponse

                    // If the decrypted model has no info, info becomes baseInfo (500 plus the
                    // generic message). If info exists but its status is null, only the status is
                    // set to 500 and the server's own message stays.
                    if (model.info?.status == null) {
                        if (model.info == null) model.info = baseInfo else model.info.status = 500
                    }
                } else {
                    // The error body is read raw, with no decryption. The JSONObject wrapper
                    // throws on non-JSON text, so a plain-text error page ends in the dialog.
                    val jsonResponse = JSONObject((response.body() ?: response.errorBody())!!.string())

                    model = Gson().fromJson(
                        jsonResponse.toString(), ILGoldPrefillResponse::class.java
                    ) as ILGoldPrefillResponse
                }
                Logger2.log(TAG, model.toString())

                // postValue is used because this code runs on an IO thread, not the main thread.
                responseLiveData.postValue(model)
            } catch (exp: Exception) {
                exp.printStackTrace()

                // The session case is found only by matching the exception's text. An exception
                // whose text contains that phrase gives a model with status 401 and the
                // session-expired message.
                if (exp.toString().contains("Session Time Out 401")) {
                    baseInfo.status = 401
                    baseInfo.message = "Your session has been expired."
                    model = ILGoldPrefillResponse()
                    model.info = baseInfo
                    responseLiveData.postValue(model)
                } else {
                    // Nothing is posted on this path, so observers of the returned LiveData never
                    // fire for this call.
                    AlertDialogHelper.showMessageDialog(
                        application.applicationContext, "Alert", baseInfo.message, "ok"
                    )
                }
            }
        }
        return responseLiveData
    }


    suspend fun hitProfileExistOrCreateApi(
        TAG: String, microService: String, url: String, jsonObject: JSONObject
    ): LiveData<ILGoldProfileExistResponse> {
        val responseLiveData = MutableLiveData<ILGoldProfileExistResponse>()

        withContext(Dispatchers.IO) {
            var model: ILGoldProfileExistResponse? = null
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message = "An unknown error occurred. Please try again later"

            Logger2.log(TAG, url)

            jsonObject.put(RequestKeyProvider().ipAddressKey, AppUtils.getPublicIpAddress())

            Logger2.log(TAG, jsonObject.toString())

            try {
                val jsonObject2 = CryptoUtils.buildParams(jsonObject, application)

                Logger2.log(TAG, jsonObject2.toString())

                val apiCall = ilServices.postApiDetails(
                    url, jsonObject2, getHeaderMicroService(microService)
                )

                val response = apiCall.execute()

                if (isResponseSuccess(response, false)) {
                    model = RequestResponseConverter.decryptJsonResponse(
                        TAG,
                        response.body()!!.string(),
                        ILGoldProfileExistResponse::class.java,
                        application
                    ) as ILGoldProfileExistResponse

                    if (model.info?.status == null) {
                        // A successful HTTP response whose decrypted model has no status still
                        // counts as an error for analytics.
                        sendCTErrorDG(url)
                        if (model.info == null) model.info = baseInfo else model.info.status = 500
                    }
                } else {
                    sendCTErrorDG(url)
                    val jsonResponse = JSONObject((response.body() ?: response.errorBody())!!.string())

                    model = Gson().fromJson(
                        jsonResponse.toString(), ILGoldProfileExistResponse::class.java
                    ) as ILGoldProfileExistResponse
                }
                Logger2.log(TAG, model.toString())

                responseLiveData.postValue(model)
            } catch (exp: Exception) {
                exp.printStackTrace()
                sendCTErrorDG(url)
                if (exp.toString().contains("Session Time Out 401")) {
                    baseInfo.status = 401
                    baseInfo.message = "Your session has been expired."
                    model = ILGoldProfileExistResponse()
                    model.info = baseInfo
                    responseLiveData.postValue(model)
                } else {
                    AlertDialogHelper.showMessageDialog(
                        application.applicationContext, "Alert", baseInfo.message, "ok"
                    )
                }
            }
        }
        return responseLiveData
    }


    suspend fun hitReferAndEarnFaqApi(
        TAG: String, microService: String, url: String, jsonObject: JSONObject
    ): LiveData<FaqsApiResponse> {
        // Success bodies here also go through decryptJsonResponse, even though the request went
        // out unencrypted. This method sends no analytics events.
        val responseLiveData = MutableLiveData<FaqsApiResponse>()

        withContext(Dispatchers.IO) {
            var model: FaqsApiResponse? = null
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message = "An unknown error occurred. Please try again later"

            Logger2.log(TAG, url)
            jsonObject.put(RequestKeyProvider().ipAddressKey, AppUtils.getPublicIpAddress())

            Logger2.log(TAG, jsonObject.toString())

            try {
                // Unlike the first two calls, the JSON skips CryptoUtils.buildParams. It is sent
                // as-is with an application/json type through postRequest.
                val jsonObject2 = jsonObject.toString().toRequestBody(
                    "application/json".toMediaType()
                )

                Logger2.log(TAG, jsonObject2.toString())

                // postRequestBody takes the prepared RequestBody. The headers are still the
                // microservice ones, as in the first two methods.
                val apiCall = ilServices.postRequestBody(url, jsonObject2, getHeaderMicroService(microService))

                val response = apiCall.execute()

                if (isResponseSuccess(response, false)) {
                    model = RequestResponseConverter.decryptJsonResponse(
                        TAG, response.body()!!.string(), FaqsApiResponse::class.java, application
                    ) as FaqsApiResponse

                    if (model.info?.status == null) {

                        if (model.info == null) model.info = baseInfo else model.info.status = 500
                    }
                } else {
                    val jsonResponse = JSONObject((response.body() ?: response.errorBody())!!.string())

                    model = Gson().fromJson(jsonResponse.toString(), FaqsApiResponse::class.java) as FaqsApiResponse
                }
                Logger2.log(TAG, model.toString())

                responseLiveData.postValue(model)
            } catch (exp: Exception) {
                exp.printStackTrace()

                if (exp.toString().contains("Session Time Out 401")) {
                    baseInfo.status = 401
                    baseInfo.message = "Your session has been expired."
                    model = FaqsApiResponse()
                    model.info = baseInfo
                    responseLiveData.postValue(model)
                } else {
                    AlertDialogHelper.showMessageDialog(
                        application.applicationContext, "Alert", baseInfo.message, "ok"
                    )
                }
            }
        }
        return responseLiveData
    }


    /**
     * Takes no arguments. The URL comes from ApiKeys and the body holds only the session's user
     * id. No IP address is added and nothing is logged. Unlike the other three methods, the
     * session-timeout text gets no special handling: every exception shows the dialog.
     */
    suspend fun hitTokenApi(): LiveData<TokenResponse> {
        val responseLiveData = MutableLiveData<TokenResponse>()
        val url = ApiKeys.tokenApiUrl

        val jsonObject = JSONObject()
        // userGid is read on the caller's thread, before the switch to IO.
        jsonObject.put("GUserId", prefsUtil.userGid)

        withContext(Dispatchers.IO) {
            var model: TokenResponse? = null
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message = "An unknown error occurred. Please try again later"

            try {
                val jsonObject2 = jsonObject.toString().toRequestBody(
                    "application/json".toMediaType()
                )
                // getHeader is used here, not getHeaderMicroService, because this method has no
                // microservice argument.
                val apiCall = ilServices.postRequestBody(url, jsonObject2, getHeader())
                val response = apiCall.execute()

                if (isResponseSuccess(response, false)) {
                    // The decrypt tag is always "LLPersonal", because this method has no TAG
                    // parameter.
                    model = RequestResponseConverter.decryptJsonResponse(
                        "LLPersonal",
                        response.body()!!.string(),
                        TokenResponse::class.java,
                        application
                    ) as TokenResponse

                    if (model.info?.status == null) {
                        if (model.info == null) model.info = baseInfo else model.info.status = 500
                    }
                }
                // This line is outside the success check. When the response is not a success,
                // model is still null, so observers receive null rather than an error model.
                responseLiveData.postValue(model)
            } catch (exp: Exception) {
                exp.printStackTrace()

                AlertDialogHelper.showMessageDialog(
                    application.applicationContext, "Alert", baseInfo.message, "ok"
                )
            }
        }
        return responseLiveData
    }
}
