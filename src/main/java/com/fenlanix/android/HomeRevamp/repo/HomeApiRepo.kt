/*
 * Gets a session token for the stored user and reports failed requests to analytics. hitTokenApi
 * builds a JSON body holding the user's GUserId and posts it synchronously on the IO dispatcher. A
 * successful reply is decrypted into a TokenResponse and posted to the LiveData it returns, while
 * errors log an API_Error event and show an alert dialog. The constructor hands its dependencies
 * to BaseRepository, which hitTokenApi then reads as application, ilServices, prefsUtil and
 * header.
 */
package com.fenlanix.android.HomeRevamp.repo

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import java.util.HashMap
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.Call
import unnamed.Analytics
import unnamed.ApiService
import unnamed.ApiUrls
import kotlinx.coroutines.Dispatchers
import unnamed.FormatUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import unnamed.UserSessionManager

class HomeApiRepo constructor(ilServices: ApiService, application: Application, prefsUtil: UserSessionManager) : BaseRepository() {
    init {
        // The dependencies live in BaseRepository
        this.application = application
        this.ilServices = ilServices
        this.prefsUtil = prefsUtil
    }

    /**
     * Logs an API_Error analytics event whose source_url is the request URL passed through
     * FormatUtils.stripBaseUrl, and is called from each error path of hitTokenApi.
     */
    fun sendCTErrorDG(url: String) {
        val eventData: MutableMap<String?, Any?> = HashMap()
        eventData["source_url"] = FormatUtils().stripBaseUrl(url)
        Analytics.logEvent("API_Error", eventData)
    }

    /**
     * Suspends until the request has finished on the IO dispatcher, then returns the LiveData.
     * Because the value is set with postValue, observers receive it on the main thread, possibly
     * after this function has returned, and no value is posted when an exception is caught.
     */
    suspend fun hitTokenApi(): LiveData<TokenResponse?>? {
        val responseData = MutableLiveData<TokenResponse?>()
        val url = ApiUrls.tokenUrl
        val jsonObject = JSONObject()
        jsonObject.put("GUserId", prefsUtil.userGid)

        //Switching to IO thread
        withContext(Dispatchers.IO) {
            // Fallback info with status 500 and a generic message. It fills a decrypted response
            // that lacks info and supplies the dialog text when an exception is caught.
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message = "An unknown error occurred. Please try again later"
            //IO Thread
            try {
                val tokenServiceCommand: Call<ResponseBody>
                val jsonBody = jsonObject.toString()
                val requestBody = jsonBody.toRequestBody("application/json".toMediaType())
                tokenServiceCommand = ilServices.postJson(url, requestBody, header)
                // execute() blocks until the server replies, which is why the call sits inside
                // withContext(Dispatchers.IO) rather than on the caller's thread.
                val response = tokenServiceCommand.execute()
                var loginTokenResponse: TokenResponse? = null
                if (isResponseSuccess(response, false)) {
                    val responseBody = response.body()!!
                    // The body is decrypted through RequestResponseConverter and cast to
                    // TokenResponse; if the converter returns another type, the cast throws and
                    // control goes to the catch block.
                    loginTokenResponse = RequestResponseConverter.decryptJsonResponse("LLPersonal", responseBody.string(), TokenResponse::class.java, application) as TokenResponse
                    // A reply without info.status is treated as an error. Existing info is kept
                    // but its status is forced to 500; if info is null, baseInfo is attached, so
                    // for example a null info becomes status 500 with the generic message.
                    if (loginTokenResponse.info?.status == null) {
                        sendCTErrorDG(url)
                        loginTokenResponse.info = loginTokenResponse.info ?: baseInfo
                        loginTokenResponse.info!!.status = 500
                    }
                } else {
                    sendCTErrorDG(url)
                }
                //Main Thread
                responseData.postValue(loginTokenResponse!!)
            } catch (e: Exception) {
                e.printStackTrace()
                sendCTErrorDG(url)
                AlertDialogHelper.showMessageDialog(application.applicationContext, "Alert", baseInfo.message, "ok")
            }
        }
        return responseData
    }
}
