/*
 * Fetches profile data and saves quotes, returning a LiveData at once for each and filling it
 * later. Both calls do their request work on the RxJava io scheduler and deliver the result on the
 * main thread through a private Observer. That Observer turns any thrown exception into a response
 * that carries getBaseInfoOnError's info. Each request is a JSON object with fixed fields, passed
 * through CryptoUtils.encryptParams and posted synchronously with ilServices.postApiDetails. The
 * reply is decoded by RequestResponseConverter.decryptJsonResponse. The BaseRepository fields set
 * in init must be in place before either call.
 */
package unnamed

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.HomeRevamp.repo.BaseRepository
import com.fenlanix.android.NewPL.Models.PLStepOneResponse
import com.fenlanix.android.R
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import org.json.JSONObject
import io.reactivex.Observable
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class ProfileRepository(
    ilServices: ApiService, application: Application,
    prefsUtil: UserSessionManager, private val plConstants: PlConstants
) : BaseRepository() {

    /**
     * Fills the inherited ilServices, application and prefsUtil fields, which every request path
     * below reads.
     */
    init {
        this.ilServices = ilServices
        this.application = application
        this.prefsUtil = prefsUtil
    }

    /**
     * Lets SaveQuoteObserver read the save-quote URL when it reports an error.
     */
    val plConstantsInstance: PlConstants
        get() = plConstants

    /**
     * When there is no network, the LiveData is given a status 500 response with the no-network
     * string before it is returned. Otherwise SaveQuoteObserver fills it later on the main thread.
     */
    fun saveQuote(apiRequestMap: HashMap<String, String>): LiveData<BaseResponse> {
        val updateLiveData = MutableLiveData<BaseResponse>()
        if (NetworkUtils2.isNetworkAvailable(application)) {
            val tag = "PLSaveQuote"
            val ref =
                (SaveQuoteObserver(
                    updateLiveData,
                    this
                ))
            val callableObservable = Observable.just(apiRequestMap)
            val mapoper: (HashMap<String, String>) -> BaseResponse =
                fun(apiRequest: HashMap<String, String>): BaseResponse {
                    // Default answer of status 500 with a generic message, kept whenever
                    // isResponseSuccess rejects the response.
                    var baseResponse = BaseResponse()
                    val baseInfo = BaseInfo()
                    baseInfo.setStatus(500)
                    baseInfo.setMessage("An unknown error occurred. Please try again later")
                    baseResponse.setInfo(baseInfo)
                    val reqUrl = plConstants.getSaveQuoteUrl()
                    val apiRequestData = getApiRequestDataJson(apiRequest)
                    val inner = JSONObject()
                    inner.put(ApiConstants.PL_REQUEST_DATA, apiRequestData)
                    inner.put("D", "A")
                    inner.put(ApiConstants.PL_IDENTIFIER, prefsUtil.getPlIdentifier())
                    inner.put(ApiConstants.GID, prefsUtil.getUserGid())
                    inner.put("v", "7.5.0")
                    inner.put(ApiConstants.VERSION_CODE, "489")
                    inner.put(ApiConstants.CLIENT_TYPE, "3")
                    Logger3.debug(tag, reqUrl)
                    Logger3.debug(tag, inner.toString())
                    val encyptedData = CryptoUtils.encryptParams(inner, application)
                    Logger3.debug(tag, encyptedData.toString())
                    val call = ilServices.postApiDetails(
                        reqUrl,
                        encyptedData,
                        getHeader()
                    )
                    // This call blocks, which is why the whole function runs on the io scheduler;
                    // any exception it throws reaches SaveQuoteObserver.onError.
                    val response = call.execute()
                    if (isResponseSuccess(
                            response,
                            true
                        )
                    ) {
                        baseResponse = RequestResponseConverter.decryptJsonResponse(
                            tag,
                            response.body()!!.string(),
                            BaseResponse::class.java,
                            application
                        ) as BaseResponse
                        // From this function, callers see only status 100 or 500, because any
                        // other status from the server is folded into 500.
                        if (baseResponse.getInfo().getStatus() != 100) {
                            baseResponse.getInfo().setStatus(500)
                        }
                    }
                    return baseResponse
                }
            // subscribeOn runs mapoper on an io thread, and observeOn moves onNext and onError to
            // the main thread, where setValue is allowed.
            callableObservable
                .map { mapoper(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ref)
        } else {
            val offlineResp = BaseResponse()
            val offlineInfo = BaseInfo()
            offlineInfo.setStatus(500)
            offlineInfo.setMessage(
                application.resources.getString(R.string.no_network_connection_v2)
            )
            offlineResp.setInfo(offlineInfo)
            updateLiveData.setValue(offlineResp)
        }
        return updateLiveData
    }

    /**
     * Delivers fetchProfileInfo results into the LiveData; on an exception it delivers a new
     * ProfileInfoResponse that holds only the error info.
     */
    private class ProfileInfoObserver :
        Observer<ProfileInfoResponse> {
        private var result: MutableLiveData<ProfileInfoResponse>
        private var repository: ProfileRepository

        constructor (result: MutableLiveData<ProfileInfoResponse>, repository: ProfileRepository) {
            this.result = result
            this.repository = repository
        }

        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(profileInfoData: ProfileInfoResponse) {
            result.setValue(profileInfoData)
        }

        override fun onError(e: Throwable) {
            val tag = "PQShortForm"
            val baseInfo =
                repository.getBaseInfoOnError(tag, "profile", e)
            val profileData: ProfileInfoResponse = ProfileInfoResponse()
            profileData.setInfo(baseInfo)
            result.setValue(profileData)
        }

        override fun onComplete() {}
    }

    /**
     * Follows the same pattern as ProfileInfoObserver, but reports errors against the save-quote
     * URL and wraps them in a PLStepOneResponse.
     */
    private class SaveQuoteObserver :
        Observer<BaseResponse> {
        private var result: MutableLiveData<BaseResponse>
        private var repository: ProfileRepository

        constructor (result: MutableLiveData<BaseResponse>, repository: ProfileRepository) {
            this.result = result
            this.repository = repository
        }

        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(baseResponse: BaseResponse) {
            result.setValue(baseResponse)
        }

        override fun onError(e: Throwable) {
            val tag = "PLSaveQuote"
            val baseInfo = repository.getBaseInfoOnError(
                tag,
                repository.plConstantsInstance.getSaveQuoteUrl(),
                e
            )
            val profileData: BaseResponse = PLStepOneResponse()
            profileData.setInfo(baseInfo)
            result.setValue(profileData)
        }

        override fun onComplete() {}
    }

    /**
     * Each read starts a new fetch and returns a new LiveData, so reading it twice runs
     * fetchProfileInfo twice.
     */
    val profileLiveData: LiveData<ProfileInfoResponse>
        get() {
            val updateLiveData = MutableLiveData<ProfileInfoResponse>()
            val myObserver =
                (ProfileInfoObserver(updateLiveData, this))
            // The emitted value is ignored; it only triggers one run of fetchProfileInfo on the io
            // thread.
            val callableObservable = Observable.just(Any())
            val mapoper: (Any) -> ProfileInfoResponse = ::fetchProfileInfo
            callableObservable
                .map { mapoper(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myObserver)
            return updateLiveData
        }


    @Throws(java.lang.Exception::class)
    private fun fetchProfileInfo(
        input: Any
    ): ProfileInfoResponse {
        // Default answer of status 20 with the generic error string, returned when the server
        // response fails isResponseSuccess.
        var profileData = ProfileInfoResponse()
        val baseInfo = BaseInfo()
        baseInfo.setStatus(20)
        baseInfo.setMessage(application.resources.getString(R.string.str_some_error_occurred))
        profileData.setInfo(baseInfo)
        val tag = "PQShortForm"
        val universalPersonalInfoData = getProfileData()
        // Stored profile data that has a non-empty first name is returned with status 100, and no
        // request is made.
        if (universalPersonalInfoData?.personal_info != null && !TextUtils.isEmpty(
                universalPersonalInfoData.personal_info.first_name
            )
        ) {
            profileData.setData(universalPersonalInfoData)
            baseInfo.setStatus(100)
            baseInfo.setMessage("Success")
        } else {
            val inner = JSONObject()
            inner.put(ApiConstants.GID, prefsUtil.getUserGid())
            inner.put("D", "A")
            inner.put("v", "7.5.0")
            inner.put(ApiConstants.VERSION_CODE, "489")
            inner.put(ApiConstants.CLIENT_TYPE, "3")
            Logger3.debug("PQShortForm",ApiConstants.PROFILE_INFO_URL)
            Logger3.debug("PQShortForm",inner.toString())
            val encyptedData = CryptoUtils.encryptParams(inner, application)
            Logger3.debug("PQShortForm",encyptedData.toString())
            val call = ilServices.postApiDetails(
                ApiConstants.PROFILE_INFO_URL,
                encyptedData,
                getHeader()
            )
            val response = call.execute()
            if (isResponseSuccess(
                    response,
                    true
                )
            ) {
                profileData = RequestResponseConverter.decryptJsonResponse(
                    tag,
                    response.body()!!.string(),
                    ProfileInfoResponse::class.java,
                    application
                ) as ProfileInfoResponse
                // A decoded response with no info, or with status 100, is stored through
                // saveProfileResponse; any other status is changed to 500.
                if (profileData.getInfo() == null || profileData.getInfo()
                        .getStatus() == 100
                ) {
                    saveProfileResponse(profileData)
                } else {
                    profileData.getInfo().setStatus(500)
                    baseInfo.setMessage(profileData.getInfo().getMessage())
                }
            }
        }
        return profileData
    }

}
