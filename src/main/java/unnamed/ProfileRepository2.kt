/*
 * Runs backend calls for email checks, short-form and final-step submission, profile loading and
 * privacy-version updates, each answering through LiveData. Every call adds the same fixed D, v,
 * app id and platform fields to its request and posts it with ilServices inside an Observable map
 * step on Schedulers.io(). Results move to the main thread before LiveData.setValue. An exception
 * in the map step reaches onError, which substitutes a response built by getBaseInfoOnError. When
 * the network check fails, the three form calls publish a status-500 response at once.
 */
package unnamed

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenlanix.android.HomeRevamp.ResponseModel.EmailVerificationResponse
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.HomeRevamp.repo.BaseRepository
import com.fenlanix.android.R
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import com.fenlanix.android.plRevamp.responseModel.CreatedLeadResponse
import com.fenlanix.android.plRevamp.responseModel.FinalResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response

class ProfileRepository2(
    ilServices: ApiService,
    application: Application,
    prefsUtil: UserSessionManager,
    val plConstants: PlConstants,
) :
    BaseRepository() {
    /**
     * Stores the arguments in the inherited properties that the request methods below read;
     * plConstants is the only dependency kept on this class.
     */
    init {
        this.ilServices = ilServices
        this.application = application
        this.prefsUtil = prefsUtil
    }

    /**
     * Each call creates a new LiveData and sends a new request. After a successful HTTP result,
     * status 100 is kept, or raised to 101 when data.isverified is "2" in any case; every other
     * status becomes 500.
     */
    fun checkEmailRegistered(email: String): LiveData<EmailVerificationResponse> {
        val liveData = MutableLiveData<EmailVerificationResponse>()
        if (NetworkUtils2.isNetworkAvailable(application)) {
            // Observable.just emits the email once and the map step does all the work; subscribeOn
            // runs it on Schedulers.io(), and observeOn returns the result to the main thread,
            // where LiveData.setValue must be called.
            Observable.just(email).map<EmailVerificationResponse>(object :
                Function<String, EmailVerificationResponse> {
                override fun apply(email: String): EmailVerificationResponse {
                    // This default, with status 500 and a generic message, is what the map step
                    // emits when isResponseSuccess rejects the HTTP result.
                    var emailVerificationResponse = EmailVerificationResponse()
                    val baseInfo = BaseInfo()
                    baseInfo.setStatus(500)
                    baseInfo.setMessage("An unknown error occurred. Please try again later")
                    emailVerificationResponse.setInfo(baseInfo)

                    val url: String = ApiKeys.IS_EMAIL_REGISTERED_API
                    val request = JSONObject()
                    // The source and email flags are fixed at "1"; the remaining four fields are
                    // the constant block that every request in this class adds.
                    request.put(ApiKeys.USER_GID_KEY, prefsUtil.getUserGid())
                    request.put(ApiKeys.SOURCE_FLAG_KEY, "1")
                    request.put(ApiKeys.EMAIL_KEY, email)
                    request.put(ApiKeys.EMAIL_FLAG_KEY, "1")
                    request.put("D", "A")
                    request.put("v", "7.5.0")
                    request.put(ApiKeys.APP_ID_KEY, "489")
                    request.put(ApiKeys.PLATFORM_KEY, "3")

                    Logger2.log("isEmailRegistered", url)
                    Logger2.log("isEmailRegistered", request.toString())

                    // Only the encrypted form is posted; the plain JSON exists to be logged and
                    // encrypted.
                    val einfo = CryptoUtils.encryptRequest(request, application)
                    Logger2.log("isEmailRegistered", einfo.toString())
                    val header = getHeader()
                    // execute() blocks, which is acceptable only because this map step runs on
                    // Schedulers.io(); an IOException from it ends in
                    // EmailVerificationObserver.onError.
                    val response: Response<ResponseBody?> =
                        ilServices.postApiDetails(url, einfo, header).execute()

                    if (isResponseSuccess(response, true)) {
                        // string() consumes the body, and `!!` throws on a null body, which also
                        // routes to onError.
                        val reader = response.body()!!.string()
                        emailVerificationResponse = RequestResponseConverter.decryptJsonResponse(
                            "isEmailRegistered",
                            reader,
                            EmailVerificationResponse::class.java,
                            application
                        ) as EmailVerificationResponse

                        // For example, status 100 with isverified "2" is emitted as 101, status
                        // 100 with "1" stays 100, and status 403 becomes 500.
                        if (emailVerificationResponse.getInfo().getStatus() != 100) {
                            emailVerificationResponse.getInfo().setStatus(500)
                        } else if (!TextUtils.isEmpty(emailVerificationResponse.getData().isverified) &&
                            emailVerificationResponse.getData().isverified.equals("2", true)
                        ) {
                            emailVerificationResponse.getInfo().setStatus(101)
                        }
                    }
                    return emailVerificationResponse
                }
            })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(EmailVerificationObserver(liveData, this))
        } else {
            // Offline, the value is set synchronously, before the LiveData is returned, with
            // status 500 and the localized no-network message.
            val emailVerificationResponse = EmailVerificationResponse()
            val baseInfo = BaseInfo()
            baseInfo.setStatus(500)
            baseInfo.setMessage(application.getResources()
                .getString(R.string.no_network_connection_v2))
            emailVerificationResponse.setInfo(baseInfo)
            liveData.setValue(emailVerificationResponse)
        }
        return liveData
    }


    /**
     * Same flow as checkEmailRegistered, but the URL comes from plConstants.getShortFormApi() and
     * the body from the caller's map. Any decoded status other than 100 becomes 500.
     */
    fun submitShortForm(apiRequestUser: HashMap<String, String>): LiveData<CreatedLeadResponse> {
        val liveData = MutableLiveData<CreatedLeadResponse>()

        if (NetworkUtils2.isNetworkAvailable(application)) {
            // Failures in the map step go to CreatedLeadObserver.onError. It builds its fallback
            // with the "PLShortForm" tag and ApiKeys.CREATE_LEAD_API, not with the plConstants URL
            // used here.
            val observable = Observable.just(apiRequestUser)
            observable.map<CreatedLeadResponse>(object : Function<HashMap<String, String>,
                    CreatedLeadResponse> {
                override fun apply(apiRequest: HashMap<String, String>): CreatedLeadResponse {
                    var plFormResponse = CreatedLeadResponse()

                    val baseInfo = BaseInfo()
                    baseInfo.setStatus(500)
                    baseInfo.setMessage("An unknown error occurred. Please try again later")
                    plFormResponse.setInfo(baseInfo)

                    val url: String = plConstants.getShortFormApi()
                    val request = getApiRequestDataJson(apiRequest)
                    request.put("D", "A")
                    request.put("v", "7.5.0")
                    request.put(ApiKeys.APP_ID_KEY, "489")
                    request.put(ApiKeys.PLATFORM_KEY, "3")

                    Logger2.log("PLShortForm", url)
                    Logger2.log("PLShortForm", request.toString())

                    val einfo = CryptoUtils.encryptRequest(request, application)
                    Logger2.log("PLShortForm", einfo.toString())

                    val header = getHeader()
                    val response: Response<ResponseBody?> =
                        ilServices.postApiDetails(url, einfo, header).execute()

                    if (isResponseSuccess(response, true)) {
                        val reader = response.body()!!.string()
                        plFormResponse = RequestResponseConverter.decryptJsonResponse(
                            "PLShortForm",
                            reader,
                            CreatedLeadResponse::class.java,
                            application
                        ) as CreatedLeadResponse
                        // For example, a decoded status 100 passes through, while 0 or 200 is
                        // rewritten to 500; the server's message is kept either way.
                        if (plFormResponse.getInfo().getStatus() != 100) {
                            plFormResponse.getInfo().setStatus(500)
                        }
                    }
                    return plFormResponse
                }
            })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CreatedLeadObserver(liveData, this))
        } else {
            val plFormResponse = CreatedLeadResponse()
            val baseInfo = BaseInfo()
            baseInfo.setStatus(500)
            baseInfo.setMessage(application.getResources()
                .getString(R.string.no_network_connection_v2))
            plFormResponse.setInfo(baseInfo)
            liveData.setValue(plFormResponse)
        }
        return liveData
    }

    /**
     * Sends the whole PL form (the merged request of its pages) as the final step; the answer
     * says whether the user is eligible and which lender takes the lead.
     */
    fun hitFinalApi(apiRequestMap: HashMap<String, String>): LiveData<FinalResponse> {
        // Unlike the two calls above, the decoded status is emitted as the server sent it, with no
        // rewrite to 500, and errors are handled by a lambda instead of an Observer class.
        val liveData = MutableLiveData<FinalResponse>()
        if (NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(apiRequestMap)
                .map { apiRequest ->
                    var finalResponse = FinalResponse()
                    val baseInfo = BaseInfo()
                    baseInfo.setStatus(500)
                    baseInfo.setMessage("An unknown error occurred. Please try again later")
                    finalResponse.setInfo(baseInfo)
                    val url = ApiConstants.URL_PL_FINAL_STEP
                    val request = getApiRequestDataJson(apiRequest)
                    request.put("D", "A")
                    request.put("v", "7.5.0")
                    request.put(ApiKeys.APP_ID_KEY, "489")
                    request.put(ApiKeys.PLATFORM_KEY, "3")
                    Logger2.log("PLFinalStep", url)
                    val einfo = CryptoUtils.encryptRequest(request, application)
                    // Another blocking call. An exception here, a null body or a failed decrypt
                    // skips to the error lambda below.
                    val response: Response<ResponseBody?> = ilServices.postApiDetails(url, einfo, getHeader()).execute()
                    if (isResponseSuccess(response, true)) {
                        finalResponse = RequestResponseConverter.decryptJsonResponse(
                            "PLFinalStep", response.body()!!.string(), FinalResponse::class.java, application
                        ) as FinalResponse
                    }
                    // The lambda's last expression is what map emits: the decoded response, or the
                    // status-500 default when isResponseSuccess is false.
                    finalResponse
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ liveData.setValue(it) }, { e ->
                    val errorResponse = FinalResponse()
                    // The fallback carries getBaseInfoOnError's BaseInfo for the "PLFinalStep" tag
                    // and the final-step URL, so a failure still produces a value.
                    errorResponse.setInfo(getBaseInfoOnError("PLFinalStep", ApiConstants.URL_PL_FINAL_STEP, e))
                    liveData.setValue(errorResponse)
                })
        } else {
            val finalResponse = FinalResponse()
            val baseInfo = BaseInfo()
            baseInfo.setStatus(500)
            baseInfo.setMessage(application.getResources().getString(R.string.no_network_connection_v2))
            finalResponse.setInfo(baseInfo)
            liveData.setValue(finalResponse)
        }
        return liveData
    }

    /**
     * Unlike the other calls, there is no connectivity check. A stored profile with a first name
     * is returned without any request; otherwise the profile is fetched, its status normalized and
     * the result saved.
     */
    fun getProfileLiveData(): LiveData<ProfileInfoResponse> {
        val liveData = MutableLiveData<ProfileInfoResponse>()

        // Errors in the map step go to ProfileInfoObserver.onError; results reach LiveData on the
        // main thread.
        Observable.just(Any()).map<ProfileInfoResponse>(object : Function<Any,
                ProfileInfoResponse> {
            override fun apply(o: Any): ProfileInfoResponse {
                var response = ProfileInfoResponse()
                val baseInfo = BaseInfo()
                // The default is status 20 with the generic error string, emitted when
                // isResponseSuccess rejects the fetch.
                baseInfo.setStatus(20)
                baseInfo.setMessage(application.getResources()
                    .getString(R.string.str_some_error_occurred))
                response.setInfo(baseInfo)

                val profileData = getProfileData()

                if (profileData != null) {
                    val personalInfo = profileData.personal_info
                    // For example, a stored profile whose personal_info.first_name is non-empty is
                    // returned with status 100 and "Success"; a null profile, null personal_info
                    // or empty first name falls through to the request.
                    if (personalInfo != null && !TextUtils.isEmpty(personalInfo.first_name)) {
                        response.setData(profileData)
                        baseInfo.setStatus(100)
                        baseInfo.setMessage("Success")
                        return response
                    }
                }

                val url = ApiKeys.PROFILE_API
                val request = JSONObject()
                request.put(ApiKeys.PROFILE_USER_GID_KEY, prefsUtil.getUserGid())
                request.put("D", "A")
                request.put("v", "7.5.0")
                request.put(ApiKeys.APP_ID_KEY, "489")
                request.put(ApiKeys.PLATFORM_KEY, "3")

                Logger2.log("PQShortForm", url)
                Logger2.log("PQShortForm", request.toString())

                val einfo = CryptoUtils.encryptRequest(request, application)
                Logger2.log("PQShortForm", einfo.toString())
                val header = getHeader()
                val response1: Response<ResponseBody?> =
                    ilServices.postApiDetails(url, einfo, header).execute()

                if (isResponseSuccess(response1, true)) {
                    val reader = response1.body()!!.string()
                    response = RequestResponseConverter.decryptJsonResponse(
                        "PQShortForm",
                        reader,
                        ProfileInfoResponse::class.java,
                        application
                    ) as ProfileInfoResponse
                    // A decoded status other than 100 becomes 500 and the response is not saved.
                    // Status 100, or a response with no info at all, is passed to
                    // saveProfileResponse.
                    if (response.getInfo() != null && response.getInfo()
                            .getStatus() != 100
                    ) {
                        response.getInfo().setStatus(500)
                        baseInfo.setMessage(response.getInfo().getMessage())
                    } else {
                        saveProfileResponse(response)
                    }
                }
                return response
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ProfileInfoObserver(liveData, this))
        return liveData
    }

    /**
     * Fire-and-forget: the request runs only when the network is available, and
     * PrivacyPolicyObserver drops both the result and any error, so callers get no signal.
     */
    fun updatePrivacyVersion() {
        if (NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(Any()).map<String>(object : Function<Any, String> {
                override fun apply(o: Any): String {
                    val url = ApiKeys.PRIVACY_POLICY_API

                    // This request is a plain map posted without encryption, unlike the other
                    // calls.
                    val request: MutableMap<String, Any> = HashMap()
                    request[ApiKeys.USER_GID_KEY] = prefsUtil.getUserGid()
                    // The version gets a "V" prefix, so a stored version of 3 is sent as "V3".
                    request[ApiKeys.PRIVACY_VERSION_KEY] =
                        "V" + prefsUtil.getNewPrivacyVersion()
                    request["D"] = "A"
                    request["v"] = "7.5.0"
                    request[ApiKeys.APP_ID_KEY] = "489"
                    request[ApiKeys.PLATFORM_KEY] = "3"

                    Logger2.log("privacyPolicy", url)
                    Logger2.log("privacyPolicy", request.toString())
                    val header = getHeader()
                    val response: Response<ResponseBody?> =
                        ilServices.postApiDetails(url, request, header).execute()
                    // The value is "Success" when isResponseSuccess rejects the result and the raw
                    // body text otherwise; either way the observer ignores it.
                    var reader = "Success"
                    if (isResponseSuccess(response, false)) {
                        reader = response.body()!!.string()
                    }
                    return reader
                }
            })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PrivacyPolicyObserver())
        }
    }
}
