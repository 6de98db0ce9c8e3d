/*
 * Runs personal-loan requests and hands each result to the caller as LiveData. Each public method
 * creates a MutableLiveData and runs a blocking HTTP call inside an RxJava map on the IO
 * scheduler. A matching callback then posts the outcome on the main thread, and the method returns
 * the LiveData before any value arrives. Requests combine fixed fields with identifiers read from
 * prefsUtil, go through ilServices.postApiDetails and are decoded by
 * RequestResponseConverter.decryptJsonResponse. Exceptions thrown inside map reach the callback's
 * onError. In three methods the network is checked first, and when it is unavailable a status-500
 * response is posted synchronously.
 */
package unnamed

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.HomeRevamp.repo.BaseRepository
import com.fenlanix.android.R
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.cc.SalaryModeResponse
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import com.fenlanix.android.pl.model.PaySenseResponse
import com.fenlanix.android.plRevamp.responseModel.PANFormResponse
import org.json.JSONObject
import java.net.HttpURLConnection
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class PersonalLoanRepository(ilServices: ApiService, application: Application, prefsUtil: PrefsUtil, private val plConstants: PlConstants) :
    BaseRepository() {
    init {
        this.ilServices = ilServices
        this.application = application
        // The cast throws ClassCastException unless the PrefsUtil given is a UserSessionManager,
        // so construction fails early for any other implementation.
        this.prefsUtil = prefsUtil as UserSessionManager
    }

    /**
     * PanFormCallback and SalaryModeCallback read the URLs for their error info through this
     * accessor.
     */
    fun getPlConstants(): PlConstants {
        return plConstants
    }

    /**
     * With no network, a status 500 response with the no-network message is posted, as in the
     * other calls.
     */
    fun getSalaryModeApi(): LiveData<SalaryModeResponse> {
        // Returned before the request completes when online, so observers receive the value later.
        val result = MutableLiveData<SalaryModeResponse>()
        if (NetworkUtils.isNetworkAvailable(application)) {
            // just emits one placeholder so requestSalaryMode can run in map on the IO thread. Its
            // result, or any exception it throws, reaches SalaryModeCallback on the main thread.
            Observable.just(Any())
                .map { obj -> requestSalaryMode(obj) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SalaryModeCallback(result, this))
        } else {
            val response = SalaryModeResponse()
            val baseInfo = BaseInfo()
            baseInfo.status = HttpURLConnection.HTTP_INTERNAL_ERROR
            baseInfo.message =
                application.resources.getString(R.string.no_network_connection_v2)
            response.info = baseInfo
            // setValue runs on the caller's thread here, which LiveData allows only on the main
            // thread. The value is therefore already set when the LiveData is returned.
            result.setValue(response)
        }
        return result
    }

    /**
     * Blocks in execute, so it must run off the main thread. The status-500 default is returned
     * unchanged when isResponseSuccess rejects the reply, while an exception from execute or
     * decoding propagates to onError instead.
     */
    private fun requestSalaryMode(obj: Any): SalaryModeResponse {

        var response = SalaryModeResponse()
        var info = BaseInfo()
        info.status = 500
        info.message = "An unknown error occurred. Please try again later"
        response.info = info
        val url = ApiKeys.SALARY_MODE_API
        val requestDataMap = HashMap<String, Any>()
        // Only this request sends PARAM_SOURCE_ID and PARAM_CHANNEL. The "D", "v", version-code
        // and device entries are the same literals sent by every request in this class.
        requestDataMap[ApiKeys.PARAM_SOURCE_ID] = "8"
        requestDataMap[ApiKeys.PARAM_CHANNEL] = "2"
        requestDataMap["D"] = "A"
        requestDataMap["v"] = "7.5.0"
        requestDataMap[ApiKeys.PARAMS_VERSIONCODE] = "489"
        requestDataMap[ApiKeys.userDevice] = "3"
        Logger2.debug("SalaryMode", url)
        Logger2.debug("SalaryMode", requestDataMap.toString())

        val call = ilServices.postApiDetails(url, requestDataMap, header)
        val response2 = call.execute()
        if (isResponseSuccess(response2, true)) {

            val responseBodyStr = response2.body()!!.string()
            response = RequestResponseConverter.decryptJsonResponse(
                "SalaryMode",
                responseBodyStr,
                SalaryModeResponse::class.java,
                application
            ) as SalaryModeResponse
            // Any decoded status other than 100 becomes 500, so callers get only 100 or 500 from a
            // decoded reply; for example, 101 arrives as 500.
            if (response.info.status != 100) {
                response.info.status = 500
            }
        }
        return response
    }

    /**
     * The entries below are written into the caller's own HashMap on the IO thread, overwriting
     * any keys the caller already set with the same names.
     */
    fun generatePaySenseOtp(request: HashMap<String, Any>): LiveData<PaySenseResponse> {
        val observerResult = MutableLiveData<PaySenseResponse>()
        if (NetworkUtils.isNetworkAvailable(application)) {
            // The same pattern as getSalaryModeApi, with PaySenseCallback receiving the result or
            // the error on the main thread.
            Observable.just(request)
                .map { map ->
                    var response = PaySenseResponse()
                    var info = BaseInfo()
                    info.status = 500
                    info.message = "An unknown error occurred. Please try again later"
                    response.info = info
                    // Both events are logged on every attempt, before the outcome is known, and
                    // even when the reply is later rejected.
                    Analytics.logEvent("PaySense_OTP_Generate")
                    ErrorReporter.trackEvent("PaySense_OTP_Generate", "PaySense", "OtpGenerate")
                    val url = ApiKeys.PAYSENSE_GENERATE_OTP

                    map[ApiKeys.PARAMS_QGID] =
                        prefsUtil.getPlIdentifier()
                    map[ApiKeys.PARAMS_MOBILE_NO] =
                        prefsUtil.getMobile()
                    map[ApiKeys.GUserId] =
                        prefsUtil.getGuserId()
                    map[ApiKeys.PARAMS_GA_TRACKER_ID] =
                        prefsUtil.getGaTrackerID()
                    map[ApiKeys.PARAMS_GA_ADVERT_ID] =
                        prefsUtil.getAdvertismentID()
                    map[ApiKeys.PARAMS_OTP_IMEI_CODE] =
                        AppUtils.getDeviceID(
                            application
                        )
                    map["empType"] = prefsUtil.getEmpType()
                    map["apitype"] = "0"
                    map["requestData"] = ""
                    map["userId"] = ""
                    map["D"] = "A"
                    map["v"] = "7.5.0"
                    map[ApiKeys.PARAMS_VERSIONCODE] = "489"
                    map[ApiKeys.userDevice] = "3"
                    Logger2.debug("paysense", url)
                    Logger2.debug("paysense", map.toString())
                    val call = ilServices.postApiDetails(url, map, header)
                    val responseCall = call.execute()
                    if (isResponseSuccess(responseCall, true)) {
                        // A missing body is turned into an exception, which Rx routes to
                        // PaySenseCallback.onError instead of returning the default response.
                        if (responseCall.body() == null) {
                            throw IllegalArgumentException("An unknown error occurred. Please try again later")
                        }
                        val responseBodyStr = responseCall.body()!!.string()
                        response = RequestResponseConverter.decryptJsonResponse(
                            "paysense",
                            responseBodyStr,
                            PaySenseResponse::class.java,
                            application
                        ) as PaySenseResponse
                        response.tag = "paysense"
                        // Like the salary-mode request, a decoded status other than 100 is
                        // reported as 500.
                        if (response.info.status != 100) {
                            response.info.status = 500
                        }
                    }
                    response
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PaySenseCallback(observerResult, this))
        } else {
            // The offline response carries no tag, unlike the online and error paths.
            val baseResponse = PaySenseResponse()
            val baseInfo = BaseInfo()
            baseInfo.status = HttpURLConnection.HTTP_INTERNAL_ERROR
            baseInfo.message =
                application.resources.getString(R.string.no_network_connection_v2)
            baseResponse.info = baseInfo
            observerResult.setValue(baseResponse)
        }
        return observerResult
    }

    /**
     * formType is captured by the lambda below, so the value passed here is the one sent with the
     * request.
     */
    fun fetchPanForm(apiRequest: HashMap<String, String>, formType: String = "1"): LiveData<PANFormResponse> {
        val observerResult = MutableLiveData<PANFormResponse>()
        if (NetworkUtils.isNetworkAvailable(application)) {
            // Builds the request from the caller's data plus stored identifiers, with the form type
            // ("1" unless the PQ PAN check passes its own), then encodes it with buildRequestMap.
            val ra: (requestData: HashMap<String, String>) -> PANFormResponse =
                { requestData ->

                    var response = PANFormResponse()
                    var info = BaseInfo()
                    info.status = 500
                    info.message = "An unknown error occurred. Please try again later"
                    response.info = info
                    val url = getPlConstants().getPanFormUrl()

                    val cloneRequestData =
                        getApiRequestDataJson(requestData)
                    cloneRequestData.put(
                        ApiKeys.PARAM_PL_IDENTIFIER,
                        prefsUtil.getPlIdentifier()
                    )
                    cloneRequestData.put(ApiKeys.PARAM_USER_GID, prefsUtil.getGuserId())
                    cloneRequestData.put(
                        ApiKeys.PARAM_PAN_FORM_TYPE,
                        formType
                    ) // all cust will be sent with type 1
                    cloneRequestData.put("D", "A")
                    cloneRequestData.put("v", "7.5.0")
                    cloneRequestData.put(ApiKeys.PARAMS_VERSIONCODE, "489")
                    cloneRequestData.put(ApiKeys.userDevice, "3")
                    Logger2.debug("PLPANForm", url)
                    Logger2.debug("PLPANForm", cloneRequestData.toString())
                    val apiRequest = CryptoUtils.buildRequestMap(
                        cloneRequestData,
                        application
                    )
                    Logger2.debug("panChecker", apiRequest.toString())
                    val call = ilServices.postApiDetails(
                        url,
                        apiRequest,
                        header
                    )
                    val responseCall = call.execute()
                    if (isResponseSuccess(responseCall, true)) {
                        val responseBodyStr = responseCall.body()!!.string()
                        response = RequestResponseConverter.decryptJsonResponse(
                            "PLPANForm",
                            responseBodyStr,
                            PANFormResponse::class.java,
                            application
                        ) as PANFormResponse
                        // Only a status-100 reply with a non-null data.plcc is cached, under
                        // "PLCCBLOCK". Other statuses pass through unchanged, because this method,
                        // unlike the others, does not rewrite them to 500.
                        if (response.info.status == 100) {
                            val panFormResponseData = response.data
                            if (panFormResponseData?.plcc != null) {
                                CacheManager.saveObject(
                                    application.applicationContext,
                                    "PLCCBLOCK",
                                    response.data!!.plcc!!
                                )
                            }
                        }
                    }
                    response
                }
            // The method's apiRequest parameter is emitted and passed to ra on the IO thread.
            // Inside ra, a local variable of the same name holds the encoded map that is actually
            // sent.
            Observable.just(apiRequest).map { o -> ra.invoke(o) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PanFormCallback(observerResult, this))
        } else {
            // Posted synchronously, so fetchPanForm must be called on the main thread when
            // offline.
            val baseResponse = PANFormResponse()
            val baseInfo = BaseInfo()
            baseInfo.status = HttpURLConnection.HTTP_INTERNAL_ERROR
            baseInfo.message =
                application.resources.getString(R.string.no_network_connection_v2)
            baseResponse.info = baseInfo
            observerResult.setValue(baseResponse)
        }
        return observerResult
    }

    /*
    Get profile data locally or via api
    If -> Local data found, return local data
    Else -> API to get profile details & return profile details
     */
    fun getProfileLiveData(): LiveData<ProfileInfoResponse> {
        // No network check happens here, so every outcome, cached or fetched, is delivered
        // asynchronously through ProfileInfoCallback on the main thread.
        val observerResult = MutableLiveData<ProfileInfoResponse>()

        Observable.just(Any())
            .map {
                var response = ProfileInfoResponse()
                var info = BaseInfo()
                // This default, with status 20 and the localized error text, stays the result only
                // when a request is sent and isResponseSuccess rejects the reply.
                info.status = 20
                info.message = application.resources.getString(R.string.str_some_error_occurred)
                response.info = info
                val profileData = getProfileData()
                // A stored profile is used only if it has personal_info and a first_name that is
                // neither null nor "". A first_name of "" triggers the request, but one made only
                // of spaces does not.
                val existingData =
                    (profileData != null
                            && profileData.personal_info != null
                            && !TextUtils.isEmpty(profileData.personal_info.first_name))
                if (!existingData) {
                    val url = ApiKeys.PQ_SHORT_FORM_API
                    val requestDataMap = JSONObject()
                    requestDataMap.put(ApiKeys.PARAM_USER_GID, prefsUtil.getGuserId())
                    requestDataMap.put("D", "A")
                    requestDataMap.put("v", "7.5.0")
                    requestDataMap.put(ApiKeys.PARAMS_VERSIONCODE, "489")
                    requestDataMap.put(ApiKeys.userDevice, "3")

                    Logger2.debug("PQShortForm", url)
                    Logger2.debug("PQShortForm", requestDataMap.toString())

                    // Unlike the salary-mode request, the fields go into a JSONObject that
                    // buildRequestMap encodes before sending.
                    val apiRequest = CryptoUtils.buildRequestMap(requestDataMap, application)
                    Logger2.debug("PQShortForm", apiRequest.toString())

                    val call = ilServices.postApiDetails(
                        url, apiRequest,
                        header
                    )
                    val responseCall = call.execute()
                    if (isResponseSuccess(responseCall, true)) {
                        val responseBodyStr = responseCall.body()!!.string()
                        response = RequestResponseConverter.decryptJsonResponse(
                            "PQShortForm",
                            responseBodyStr,
                            ProfileInfoResponse::class.java,
                            application
                        ) as ProfileInfoResponse
                        // A reply whose info is present with a status other than 100 gets status
                        // 500. Every other decoded reply is passed to saveProfileResponse.
                        if (response.info != null && response.info.status != 100) {
                            response.info.status = HttpURLConnection.HTTP_INTERNAL_ERROR
                            info.message = response.info.message
                        } else {
                            saveProfileResponse(response)
                        }
                    }
                } else {
                    // info is still the object assigned to response.info above, so setting its
                    // status and message updates the returned response.
                    response.data = profileData
                    info.status = 100
                    info.message = "Success"
                }
                response
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ProfileInfoCallback(observerResult, this))

        return observerResult
    }

}
