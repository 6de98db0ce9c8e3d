/*
 * Wraps a set of blocking HTTP calls in RxJava so screens can watch the results as LiveData:
 * checking email registration, the gold loan user check, the gold loan short form (a token call
 * followed by the form call), the profile load, and the privacy version update. Each public method
 * builds a request on an io thread, runs it with a blocking `execute()`, decrypts the body into a
 * typed response and delivers it on the main thread. Results go either to a nested Observer class
 * or to lambdas that write into the LiveData. Before any network result arrives, each response is
 * seeded with a status 500 failure `BaseInfo`, so a non-successful HTTP reply still produces a
 * value. The services, application and preferences are kept in fields inherited from
 * `BaseRepository`.
 */
package unnamed

import com.fenlanix.android.goldLoan.responseModel.GLCheckUserExistsResponse
import android.annotation.SuppressLint
import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenlanix.android.HomeRevamp.ResponseModel.EmailVerificationResponse
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.HomeRevamp.repo.BaseRepository
import com.fenlanix.android.R
import com.fenlanix.android.goldLoan.responseModel.GLShortFormResponse
import com.fenlanix.android.goldLoan.responseModel.GLTokenResponse
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response

/**
 * Constructor arguments are copied into the inherited fields in `init`; only `glConstants` is held
 * as this class's own property.
 */
class UserRepository(ilServices: ApiService, application: Application, prefsUtil: PrefsUtil, val glConstants: GoldLoanConstants): BaseRepository() {
    init {
        this.ilServices = ilServices
        this.application = application
        // The given `PrefsUtil` must actually be a `UserSessionManager`; any other instance makes
        // this cast throw while the repository is being built.
        this.prefsUtil = prefsUtil as UserSessionManager
    }

    //for checking whether the email is already registered
    @SuppressLint("CheckResult")
    fun checkEmailRegistered(email: String): LiveData<EmailVerificationResponse> {
        // Returned to the caller at once and filled later, either synchronously in the offline
        // branch or on the main thread once the Rx chain emits.
        val liveData = MutableLiveData<EmailVerificationResponse>()
        if (NetworkUtils.isNetworkAvailable(application)) {
            // `subscribeOn(Schedulers.io())` moves the whole `map` body, including the blocking
            // `execute()`, off the caller's thread. Anything thrown inside it, such as an
            // IOException or a failed cast, ends up in `EmailObserver.onError`.
            Observable.just(email)
                .map { email ->
                    var response = EmailVerificationResponse()
                    // Fallback returned unchanged when `isResponseSuccess` rejects the HTTP reply.
                    val failedInfo = BaseInfo()
                    failedInfo.status = 500
                    failedInfo.message = "An unknown error occurred. Please try again later"
                    response.info = failedInfo
                    val url = ApiKeys.emailRegisteredUrl
                    val jsonObject = JSONObject()
                    jsonObject.put(ApiKeys.paramUserGid, prefsUtil.getUserGid())
                    jsonObject.put(ApiKeys.paramFlag, "1")
                    jsonObject.put(ApiKeys.paramEmail, email)
                    jsonObject.put(ApiKeys.paramFlag2, "1")
                    jsonObject.put("D", "A")
                    jsonObject.put("v", "7.5.0")
                    jsonObject.put(ApiKeys.PARAMS_VERSIONCODE, "489")
                    jsonObject.put(ApiKeys.userDevice, "3")
                    Logger.d("isEmailRegistered", url)
                    Logger.d("isEmailRegistered", jsonObject.toString())
                    // Only the encrypted form of the JSON goes over the wire; the plain JSON is
                    // only logged.
                    val encryptedData = CryptoUtils.encryptRequest(jsonObject, application)
                    Logger.d("isEmailRegistered", encryptedData.toString())
                    val response1: Response<ResponseBody> =
                        ilServices.postApiDetails(url, encryptedData, header).execute()
                    if (isResponseSuccess(response1, true)) {
                        val body = response1.body()
                        response = RequestResponseConverter.decryptJsonResponse(
                            "isEmailRegistered", body!!.string(),
                            EmailVerificationResponse::class.java, application
                        ) as EmailVerificationResponse
                        // Any server status other than 100 becomes 500. On status 100 with
                        // `isverified` equal to "2" (case-insensitive), the status becomes 101.
                        // Otherwise 100 is left as is, so callers see 500, 101 or 100.
                        if (response.info.status != 100) {
                            response.info.status = 500
                        } else {
                            if (!TextUtils.isEmpty(response.data.isverified)) {
                                if (response.data.isverified.equals(
                                        "2",
                                        true
                                    )
                                ) {
                                    response.info.status = 101
                                }
                            }
                        }
                    }
                    response
                }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(EmailObserver(liveData, this))
        } else {
            // Offline path: no request is made, and the LiveData is set synchronously with the
            // no-network string. `setValue` means this method must be called on the main thread.
            val response = EmailVerificationResponse()
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message = application.resources.getString(R.string.no_network_connection_v2)
            response.info = baseInfo
            liveData.value = response
        }
        return liveData
    }

    /**
     * Copies each emission into the LiveData. On error it turns the throwable into a `BaseInfo`
     * via the repository, so observers always receive an `EmailVerificationResponse` and never an
     * exception.
     */
    private class EmailObserver(private val liveData: MutableLiveData<EmailVerificationResponse>, private val repository: UserRepository) :
        Observer<EmailVerificationResponse> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(emailVerificationResponse: EmailVerificationResponse) {
            liveData.value = emailVerificationResponse
        }

        /**
         * A response with only `info` set leaves `data` unset, so observers must check
         * `info.status` before reading `data`.
         */
        override fun onError(e: Throwable) {
            val baseInfo = repository.getBaseInfoOnError(
                "PqShortForm",
                ApiKeys.emailRegisteredUrl, e)
            val response = EmailVerificationResponse()
            response.info = baseInfo
            liveData.value = response
        }

        override fun onComplete() {}

    }

    //for gold loan: whether the user has already applied
    @SuppressLint("CheckResult")
    fun checkUserExists(uid: HashMap<String, String>): LiveData<GLCheckUserExistsResponse> {
        val liveData = MutableLiveData<GLCheckUserExistsResponse>()
        // No connectivity check here, so an offline request fails inside `execute()` and is
        // reported through the error lambda rather than through a no-network message.
        Observable.just(uid)
            .map { apiRequest ->
                var response = GLCheckUserExistsResponse()
                val failedInfo = BaseInfo()
                failedInfo.status = 500
                failedInfo.message = "An unknown error occurred. Please try again later"
                response.info = failedInfo
                // The caller's map is sent as given, with `getHeader()`. Unlike the other calls,
                // no device or version fields are added and nothing is encrypted here.
                val response1 = ilServices.postApiDetails(ApiKeys.glCheckUserUrl, apiRequest, getHeader()).execute()
                if (isResponseSuccess(response1, true)) {
                    response = RequestResponseConverter.decryptJsonResponse(
                        "checkUserExist", response1.body()!!.string(),
                        GLCheckUserExistsResponse::class.java, application
                    ) as GLCheckUserExistsResponse
                }
                response
            }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ liveData.value = it }, { e ->
                val response = GLCheckUserExistsResponse()
                response.info = getBaseInfoOnError("checkUserExist", ApiKeys.glCheckUserUrl, e)
                liveData.value = response
            })
        return liveData
    }

    //for gold loan short form api, an access token is fetched first
    @SuppressLint("CheckResult")
    fun fetchGlShortForm(apiRequestUser: HashMap<String, Any?>): LiveData<GLShortFormResponse> {
        // Two sequential blocking calls: a token request, then the short form request authorised
        // by that token. The second call runs only if the first yields a non-empty token.
        val liveData = MutableLiveData<GLShortFormResponse>()
        if (NetworkUtils.isNetworkAvailable(application)) {
            Observable.just(apiRequestUser)
                .map { apiRequest ->
                    var response = GLShortFormResponse()
                    val failedInfo = BaseInfo()
                    failedInfo.status = 500
                    failedInfo.message = "An unknown error occurred. Please try again later"
                    response.info = failedInfo
                    val url = glConstants.shortFormUrl()
                    // Writes straight into the caller's HashMap, so the caller's map also holds
                    // these four entries after the chain runs.
                    apiRequest["D"] = "A"
                    apiRequest["v"] = "7.5.0"
                    apiRequest[ApiKeys.PARAMS_VERSIONCODE] = "489"
                    apiRequest[ApiKeys.userDevice] = "3"
                    Logger.d("GLShortForm", url)
                    Logger.d("GLShortForm", apiRequest.toString())
                    var accessToken: String? = null
                    // Credentials come from stored preferences and are appended as query
                    // parameters. The token request carries no body or header of its own.
                    val tokenUrl = glConstants.tokenUrl() + "?email=" + prefsUtil.glTokenName + "&password=" + prefsUtil.glTokenPass
                    val response1 = ilServices.postApiDetails(tokenUrl).execute()
                    if (isResponseSuccess(response1, true)) {
                        val responseJson = response1.body()
                        val tokenResponse = RequestResponseConverter.decryptJsonResponse(
                            "checkUserExist", responseJson!!.string(),
                            GLTokenResponse::class.java, application
                        ) as GLTokenResponse
                        // A token is taken only when the decrypted status is 100; any other status
                        // leaves `accessToken` null.
                        if (tokenResponse.info.status == 100) accessToken =
                            tokenResponse.data!!.access_token
                    }
                    // An empty or null token skips the form call. The response keeps status 500
                    // and gets the token failure message instead of the generic one.
                    if (!TextUtils.isEmpty(accessToken)) {
                        val response2 =
                            ilServices.postApiDetails(url, apiRequest, getGLHeader(accessToken))
                                .execute()
                        if (isResponseSuccess(response2, true)) {
                            val responseJson = response2.body()
                            response = RequestResponseConverter.decryptJsonResponse(
                                "GLShortForm", responseJson!!.string(),
                                GLShortFormResponse::class.java, application
                            ) as GLShortFormResponse
                            // As with the email check, any non-100 status from the form call
                            // becomes 500, so callers only need to distinguish 100 from 500.
                            if (response.info.status != 100) response.info.status =
                                500
                        }
                    } else {
                        response.info.message = "Token generation failed!!"
                    }
                    response
                }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(GlShortFormObserver(liveData, this))
        } else {
            val response = GLShortFormResponse()
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message = application.resources.getString(R.string.no_network_connection_v2)
            response.info = baseInfo
            liveData.value = response
        }
        return liveData
    }

    /**
     * Same pattern as `EmailObserver`: emissions and errors both end up as a `GLShortFormResponse`
     * in the LiveData.
     */
    private class GlShortFormObserver(private val liveData: MutableLiveData<GLShortFormResponse>, private val repository: UserRepository) :
        Observer<GLShortFormResponse> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(plStepResponse: GLShortFormResponse) {
            liveData.value = plStepResponse
        }

        override fun onError(e: Throwable) {
            val baseInfo = repository.getBaseInfoOnError(
                "GLShortForm",
                ApiKeys.glShortFormUrl, e
            )
            val response = GLShortFormResponse()
            response.info = baseInfo
            liveData.value = response
        }

        override fun onComplete() {}

    }

    /**
     * Prefers the profile already held in `profileData` and calls the server only when that copy
     * has no first name. A successful server result is saved through `saveProfileResponse`, so the
     * next call can be served from storage.
     */
    @SuppressLint("CheckResult")
    fun getProfileLiveData(): LiveData<ProfileInfoResponse> {
        val liveData = MutableLiveData<ProfileInfoResponse>()
        Observable.just(Any())
            .map {
                // Starts with status 20 and a generic error message. This is what observers get if
                // the HTTP reply is not accepted by `isResponseSuccess`.
                var validProfileInfo = ProfileInfoResponse()
                val baseInfo = BaseInfo()
                baseInfo.status = 20
                baseInfo.message = application.resources.getString(R.string.str_some_error_occurred)
                validProfileInfo.info = baseInfo
                // use the stored profile when it already has a first name
                val profileInfo = profileData
                // Cache hit only when the profile, its `personal_info` and a non-empty
                // `first_name` are all present. A stored profile with a blank first name triggers
                // a fresh request.
                if (profileInfo != null && profileInfo.personal_info != null && !TextUtils.isEmpty(
                        profileInfo.personal_info.first_name
                    )
                ) {
                    validProfileInfo.data = profileInfo
                    baseInfo.status = 100
                    baseInfo.message = "Success"
                    // Returns from the `map` lambda only, skipping the network call while still
                    // emitting on the main thread.
                    return@map validProfileInfo
                }
                val url = ApiKeys.profileUrl
                val jsonObject = JSONObject()
                jsonObject.put(ApiKeys.paramGid, prefsUtil.getUserGid())
                jsonObject.put("D", "A")
                jsonObject.put("v", "7.5.0")
                jsonObject.put(ApiKeys.PARAMS_VERSIONCODE, "489")
                jsonObject.put(ApiKeys.userDevice, "3")
                Logger.d("PQShortForm", url)
                Logger.d("PQShortForm", jsonObject.toString())
                val encryptedData = CryptoUtils.encryptRequest(jsonObject, application)
                Logger.d("PQShortForm", encryptedData.toString())
                val response1: Response<ResponseBody> =
                    ilServices.postApiDetails(url, encryptedData, header).execute()
                if (isResponseSuccess(response1, true)) {
                    val body = response1.body()
                    validProfileInfo = RequestResponseConverter.decryptJsonResponse(
                        "PQShortForm", body!!.string(),
                        ProfileInfoResponse::class.java, application
                    ) as ProfileInfoResponse
                    // A non-null info with a status other than 100 is replaced by the local
                    // `baseInfo`, set to 500 with the server's message. A null info or status 100
                    // counts as success and is saved.
                    if (validProfileInfo.info != null && validProfileInfo.info.status != 100) {
                        baseInfo.status = 500
                        baseInfo.message = validProfileInfo.info.message
                        validProfileInfo.info = baseInfo
                    } else {
                        // save the new profile response.
                        saveProfileResponse(validProfileInfo)
                    }
                }

                // Either the decrypted server response, the same response with info rewritten to
                // 500, or the status 20 default.
                validProfileInfo
            }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(ProfileInfoObserver(liveData, this))
        return liveData
    }

    /**
     * Routes the profile result or error into the LiveData. Errors are reported under the fixed
     * name "profile" rather than the URL used by the request.
     */
    private class ProfileInfoObserver(
        private val liveData: MutableLiveData<ProfileInfoResponse>,
        private val repository: UserRepository
    ) : Observer<ProfileInfoResponse> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(profileInfoData: ProfileInfoResponse) {
            liveData.value = profileInfoData
        }

        /**
         * Error responses carry no `data`, so the cached-profile branch cannot be confused with a
         * failure.
         */
        override fun onError(e: Throwable) {
            val baseInfo = repository.getBaseInfoOnError("PQShortForm", "profile", e)
            val response = ProfileInfoResponse()
            response.info = baseInfo
            liveData.value = response
        }

        override fun onComplete() {}
    }

    @SuppressLint("CheckResult")
    fun updatePrivacyVersion() {
        if (NetworkUtils.isNetworkAvailable(application)) {
            Observable.just(Any())
                .map {
                    val url = ApiKeys.privacyUrl
                    val userData = HashMap<String, Any?>()
                    userData[ApiKeys.paramUserGid] = prefsUtil.getUserGid()
                    // The stored version gets a "V" prefix; for example, a stored value of 4 is
                    // sent as "V4".
                    userData[ApiKeys.paramPrivacyVersion] = "V" + prefsUtil.getNewPrivacyVersion()
                    userData["D"] = "A"
                    userData["v"] = "7.5.0"
                    userData[ApiKeys.PARAMS_VERSIONCODE] = "489"
                    userData[ApiKeys.userDevice] = "3"
                    Logger.d("privacyPolicy", url)
                    Logger.d("privacyPolicy", userData.toString())
                    val response: Response<ResponseBody> =
                        ilServices.postApiDetails(url, userData, header).execute()
                    // The body string or the literal "Success" becomes the emitted value.
                    // `PrivacyObserver` ignores it either way, so the outcome is not visible to
                    // callers.
                    if (isResponseSuccess(response, false)) {
                        val body = response.body()
                        body!!.string()
                    } else {
                        "Success"
                    }
                }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(PrivacyObserver())
        }
    }

    /**
     * Every callback is empty, so neither success nor a thrown network error has any effect beyond
     * the request itself.
     */
    private class PrivacyObserver : Observer<String> {
        override fun onSubscribe(d: Disposable) {}

        override fun onNext(s: String) {
        }

        override fun onError(e: Throwable) {}
        override fun onComplete() {}
    }
}
