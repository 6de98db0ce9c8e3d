/*
 * Wraps several server calls as LiveData streams. Each request method except getProfileLiveData
 * first checks connectivity, then runs one blocking ilServices call inside an RxJava chain, does
 * the work on the io scheduler and posts the result on the main thread. Callers read info.status
 * instead of catching exceptions. A decoded reply keeps status 100 or is forced to 500, a failed
 * success check emits a prebuilt 500 response with a generic message, and anything thrown becomes
 * an error response through getBaseInfoOnError. All calls share the service, application and
 * session manager stored at construction, along with header, isResponseSuccess and profileData,
 * none of which are declared in this class.
 */
package com.fenlanix.android.ccStepper.repo

import android.app.Application
import androidx.lifecycle.LiveData
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.HomeRevamp.repo.BaseRepository
import com.fenlanix.android.R
import com.fenlanix.android.creditVidya.model.CVStepperResponse
import com.fenlanix.android.creditVidya.model.CasaResponse
import com.fenlanix.android.creditVidya.model.DigioResponse
import com.fenlanix.android.creditVidya.model.OkycTokenResponse
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.cc.AuBankPrefillResponse
import com.fenlanix.android.model.cc.LeadCapture
import com.fenlanix.android.model.profileinfo.ProfileInfoData
import java.util.HashMap
import org.json.JSONObject
import unnamed.ApiKeys
import unnamed.ApiKeys.AU_BANK_REDIRECTION_API
import unnamed.ApiKeys.AU_BANK_REDIRECTION_URL
import unnamed.ApiKeys.CC_GENERIC_FORM_API
import unnamed.ApiKeys.CREDIT_VIDYA_STEPPER_API
import unnamed.ApiKeys.PARAMS_VERSIONCODE
import unnamed.ApiKeys.PARAM_WORKFLOW_MASTER_ID
import unnamed.ApiKeys.PARAM_CHILD_WORKFLOW_ID
import unnamed.ApiKeys.OFFER_ID
import unnamed.ApiKeys.SAVE_AND_GET_STEPPER_API
import unnamed.ApiKeys.SAVE_QUOTE_API
import unnamed.ApiKeys.TAG_KEY
import unnamed.ApiKeys.USER_GID
import unnamed.ApiKeys.userDevice
import unnamed.ApiService
import unnamed.CryptoUtils
import unnamed.CacheManager
import unnamed.Logger2
import unnamed.NetworkUtils
import unnamed.UserSessionManager
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.Observable

/**
 * Every request method uses the stored ApiService and Application. The no-network branches also
 * dereference application with !!, so both must be usable before any call is made.
 */
class CCRepo(
    ilServices: ApiService,
    application: Application,
    prefsUtil: UserSessionManager
) : BaseRepository() {

    /**
     * Copies the constructor arguments into the ilServices, application and prefsUtil properties.
     * This runs before any method can be called, so every request finds them set.
     */
    init {
        this.ilServices = ilServices
        this.application = application
        this.prefsUtil = prefsUtil
    }

    /**
     * Posts the caller's map to GENERATE_MANDATE_DIGIO_API and returns a new LiveData. That
     * LiveData receives exactly one DigioResponse: the decoded reply, the default 500 response, an
     * onError response, or the no-network response.
     */
    fun generateMendateDigio(inputHashMap: HashMap<String, String>): LiveData<DigioResponse> {
        val digioLiveData = MutableLiveData<DigioResponse>()
        // Without a network no request is made. The else branch calls setValue synchronously, so
        // this method must be called on the main thread, as setValue requires.
        if (NetworkUtils.isNetworkAvailable(application)) {
            // Observable.just holds inputHashMap itself, so params inside map is the same object.
            // The keys written below therefore stay in the caller's map after the call.
            Observable.just(inputHashMap)
                .map<DigioResponse> { params ->
                    val digioResponse: DigioResponse
                    // This default is what the chain emits when isResponseSuccess returns false.
                    // Its 500 status and generic message mark the failure, and its message is
                    // reused for the missing-body exception.
                    digioResponse = DigioResponse()
                    val errorInfo = BaseInfo()
                    errorInfo.status = 500
                    errorInfo.message = "An unknown error occurred. Please try again later"
                    digioResponse.info = errorInfo

                    val url = ApiKeys.GENERATE_MANDATE_DIGIO_API
                    // These fixed keys overwrite any entries the caller stored under the same
                    // names.
                    params["D"] = "A"
                    params["v"] = "7.5.0"
                    params[PARAMS_VERSIONCODE] = "489"
                    params[userDevice] = "3"


                    // Both log lines use the caller's TAG_KEY entry as their tag, which is null
                    // when the map has no such entry.
                    Logger2.log(inputHashMap[TAG_KEY], url)
                    Logger2.log(inputHashMap[TAG_KEY], params.toString())
                    // execute() blocks until the server answers. It runs on the io thread chosen
                    // by subscribeOn below, never on the main thread.
                    val response =
                        ilServices.postApiDetails(url, params, header)
                            .execute()
                    if (isResponseSuccess(response, true)) {
                        // A success response with no body becomes an exception here. It therefore
                        // reaches onError rather than being emitted as the default response.
                        if (response.body() == null) {
                            throw IllegalArgumentException(errorInfo.message)
                        }
                        val digioTag = inputHashMap[TAG_KEY]
                        // The whole body is read as text and handed to the converter, together
                        // with the caller's tag.
                        val responseBody = response.body()?.string()
                        run {
                            // The converter builds a DigioResponse from the body text. The cast
                            // throws if it returns any other type, which also routes to onError.
                            val digioResponse1 = RequestResponseConverter.decryptJsonResponse(
                                digioTag,
                                responseBody,
                                DigioResponse::class.java,
                                application
                            ) as DigioResponse
                            digioResponse1.tag = digioTag
                            // Only 100 counts as success. Any other decoded status, for example
                            // 200 or 401, is rewritten to 500, so observers see either 100 or 500
                            // from a decoded reply.
                            if (digioResponse1.info.status != 100) {
                                digioResponse1.info.status = 500
                            }
                            // return@map leaves the map lambda with the decoded object, so the
                            // default response is emitted only when the success check fails.
                            return@map digioResponse1
                        }
                    }
                    // The default response has no tag set, unlike the decoded and onError
                    // responses.
                    digioResponse
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<DigioResponse> {
                    override fun onSubscribe(d: Disposable) {}
                    // Any exception thrown inside map lands here, including the missing-body and
                    // cast errors. It is converted into a response carrying the caller's tag, so
                    // observers still receive a value.
                    override fun onError(e: Throwable) {
                        val baseInfo = getBaseInfoOnError(inputHashMap[TAG_KEY], ApiKeys.GENERATE_MANDATE_DIGIO_API, e)
                        val digioResponse = DigioResponse()
                        digioResponse.info = baseInfo
                        digioResponse.tag = inputHashMap[TAG_KEY]
                        digioLiveData.setValue(digioResponse)
                    }

                    // Arrives on the main thread because of observeOn, which is what allows
                    // setValue here.
                    override fun onNext(digioResponse: DigioResponse) {
                        digioLiveData.setValue(digioResponse)
                    }

                    override fun onComplete() {}
                })

        } else {
            val digioResponse = DigioResponse()
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            // The message comes from the no_network_connection_v2 string resource. Its status
            // matches the 500 used for every other failure.
            baseInfo.message = application!!.resources.getString(R.string.no_network_connection_v2)
            digioResponse.info = baseInfo
            digioLiveData.setValue(digioResponse)
        }
        return digioLiveData
    }

    /**
     * Fetches the OKYC token with a GET request. The user and qgid values from the map go into the
     * query string, and the map itself is only logged, never sent as a body.
     */
    fun generateOkycToken(inputHashMap: HashMap<String, String>): LiveData<OkycTokenResponse> {
        val okycTokenLiveData = MutableLiveData<OkycTokenResponse>()
        if (NetworkUtils.isNetworkAvailable(application)) {
            // The map is not modified in this method. Unlike generateMendateDigio, no fixed keys
            // are written into it.
            Observable.just(inputHashMap)
                .map<OkycTokenResponse> { params ->
                    val okycTokenResponse: OkycTokenResponse
                    okycTokenResponse = OkycTokenResponse()
                    val errorInfo = BaseInfo()
                    errorInfo.status = 500
                    errorInfo.message = "An unknown error occurred. Please try again later"
                    okycTokenResponse.info = errorInfo

                    // Values are concatenated as they stand. For example, a missing USER_GID entry
                    // produces g_user_id=null, because Kotlin renders a null String? as the text
                    // null.
                    val url =
                        ApiKeys.OKYC_TOKEN_API + "?g_user_id=" + params[ApiKeys.USER_GID] + "&qgid=" + params[ApiKeys.PARAM_QGID] + "&D=A&vc=489"


                    Logger2.log(inputHashMap[TAG_KEY], url)
                    Logger2.log(inputHashMap[TAG_KEY], params.toString())
                    val response =
                        ilServices.getApiDetails(url, header)
                            .execute()
                    // Same branches as generateMendateDigio. A failed check emits the default 500,
                    // a missing body or failed cast goes to onError, and a decoded reply keeps 100
                    // or becomes 500.
                    if (isResponseSuccess(response, true)) {
                        if (response.body() == null) {
                            throw IllegalArgumentException(errorInfo.message)
                        }
                        val okycTokenTag = inputHashMap[TAG_KEY]
                        val responseBody = response.body()?.string()
                        run {
                            val okycTokenResponse1 = RequestResponseConverter.decryptJsonResponse(
                                okycTokenTag,
                                responseBody,
                                OkycTokenResponse::class.java,
                                application
                            ) as OkycTokenResponse
                            okycTokenResponse1.tag = okycTokenTag
                            if (okycTokenResponse1.info.status != 100) {
                                okycTokenResponse1.info.status = 500
                            }
                            return@map okycTokenResponse1
                        }
                    }
                    // Reached only when isResponseSuccess returns false; this default carries no
                    // tag.
                    okycTokenResponse
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<OkycTokenResponse> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onError(e: Throwable) {
                        // The error is reported against OKYC_TOKEN_API without the query string
                        // built above.
                        val baseInfo = getBaseInfoOnError(inputHashMap[TAG_KEY], ApiKeys.OKYC_TOKEN_API, e)
                        val okycTokenResponse = OkycTokenResponse()
                        okycTokenResponse.info = baseInfo
                        okycTokenResponse.tag = inputHashMap[TAG_KEY]
                        okycTokenLiveData.setValue(okycTokenResponse)
                    }

                    override fun onNext(okycTokenResponse: OkycTokenResponse) {
                        okycTokenLiveData.setValue(okycTokenResponse)
                    }

                    override fun onComplete() {}
                })

        } else {
            val okycTokenResponse = OkycTokenResponse()
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message = application!!.resources.getString(R.string.no_network_connection_v2)
            okycTokenResponse.info = baseInfo
            okycTokenLiveData.setValue(okycTokenResponse)
        }
        return okycTokenLiveData
    }

    /**
     * Posts the caller's map unchanged to AXIS_CASA_API and returns a new LiveData. No fixed keys
     * are added, and TAG_KEY is not read; results carry the literal AXIS_CASA tag instead.
     */
    fun saveCasaResponse(inputHashMap: HashMap<String, String>): LiveData<CasaResponse> {
        val casaLiveData = MutableLiveData<CasaResponse>()
        if (NetworkUtils.isNetworkAvailable(application)) {

            Observable.just(inputHashMap)
                .map<CasaResponse> { params ->

                    val casaResponse: CasaResponse
                    casaResponse = CasaResponse()
                    val errorInfo = BaseInfo()
                    errorInfo.status = 500
                    errorInfo.message = "An unknown error occurred. Please try again later"
                    casaResponse.info = errorInfo

                    val url = ApiKeys.AXIS_CASA_API

                    Logger2.log("AXIS_CASA", url)
                    Logger2.log("AXIS_CASA", params.toString())
                    val response =
                        ilServices.postApiDetails(url, params, header)
                            .execute()
                    // A failed check emits casaResponse, which has status 500 and no tag.
                    if (isResponseSuccess(response, true)) {
                        if (response.body() == null) {
                            throw IllegalArgumentException(errorInfo.message)
                        }
                        // Every decoded or onError CASA result carries this literal tag, whatever
                        // the caller put in the map.
                        val okycTokenTag = "AXIS_CASA"
                        val responseBody = response.body()?.string()
                        run {
                            val okycTokenResponse1 = RequestResponseConverter.decryptJsonResponse(
                                okycTokenTag,
                                responseBody,
                                CasaResponse::class.java,
                                application
                            ) as CasaResponse
                            okycTokenResponse1.tag = okycTokenTag
                            if (okycTokenResponse1.info.status != 100) {
                                okycTokenResponse1.info.status = 500
                            }
                            return@map okycTokenResponse1
                        }
                    }
                    casaResponse
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CasaResponse> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onError(e: Throwable) {
                        val baseInfo = getBaseInfoOnError("AXIS_CASA", CREDIT_VIDYA_STEPPER_API, e)
                        val casaResponse = CasaResponse()
                        casaResponse.info = baseInfo
                        casaResponse.tag = "AXIS_CASA"
                        casaLiveData.setValue(casaResponse)
                    }

                    override fun onNext(okycTokenResponse: CasaResponse) {
                        casaLiveData.setValue(okycTokenResponse)
                    }

                    override fun onComplete() {}
                })

        } else {
            val casaResponse = CasaResponse()
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message = application!!.resources.getString(R.string.no_network_connection_v2)
            casaResponse.info = baseInfo
            casaLiveData.setValue(casaResponse)
        }
        return casaLiveData
    }

    /**
     * Adds version, source and device keys to the caller's map, posts it to
     * AU_BANK_REDIRECTION_API, and returns a new LiveData that receives one AuBankPrefillResponse.
     */
    fun auBankRedirection(inputHashMap: HashMap<String, String>): LiveData<AuBankPrefillResponse> {
        val auBankResponseLiveData = MutableLiveData<AuBankPrefillResponse>()
        if (NetworkUtils.isNetworkAvailable(application)) {
            Observable.just(inputHashMap)
                .map<AuBankPrefillResponse> { params ->
                    val auBankPrefillResponse: AuBankPrefillResponse
                    auBankPrefillResponse = AuBankPrefillResponse()
                    val errorInfo = BaseInfo()
                    errorInfo.status = 500
                    errorInfo.message = "An unknown error occurred. Please try again later"
                    auBankPrefillResponse.info = errorInfo

                    val url = AU_BANK_REDIRECTION_API
                    // These writes change the caller's map, because params is the same object that
                    // was passed in.
                    params[ApiKeys.PARAMS_VERSION] = "7.5.0"
                    params[ApiKeys.PARAMS_SOURCE_KEY] = ApiKeys.PARAMS_SOURCE_VALUE
                    params["v"] = "489"
                    // Map keys are case-sensitive, so d and D are two separate entries and both
                    // are sent.
                    params["d"] = "false"
                    params["D"] = "A"
                    params[userDevice] = "3"


                    Logger2.log(inputHashMap[TAG_KEY], url)
                    Logger2.log(inputHashMap[TAG_KEY], params.toString())
                    val response =
                        ilServices.postApiDetails(url, params, header)
                            .execute()
                    // Same outcome rules as the calls above: default 500 on a failed check,
                    // onError on a missing body or failed cast, and 100 or 500 on a decoded reply.
                    if (isResponseSuccess(response, true)) {
                        if (response.body() == null) {
                            throw IllegalArgumentException(errorInfo.message)
                        }
                        val tokenNickTag = inputHashMap[TAG_KEY]
                        val responseBody = response.body()?.string()
                        run {
                            val auBankPrefillResponse1 = RequestResponseConverter.decryptJsonResponse(
                                tokenNickTag,
                                responseBody,
                                AuBankPrefillResponse::class.java,
                                application
                            ) as AuBankPrefillResponse
                            // The decoded response takes the caller's TAG_KEY value as its tag,
                            // which may be null.
                            auBankPrefillResponse1.tag = tokenNickTag
                            if (auBankPrefillResponse1.info.status != 100) {
                                auBankPrefillResponse1.info.status = 500
                            }
                            return@map auBankPrefillResponse1
                        }
                    }
                    auBankPrefillResponse
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<AuBankPrefillResponse> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onError(e: Throwable) {
                        val baseInfo = getBaseInfoOnError(inputHashMap[TAG_KEY], AU_BANK_REDIRECTION_URL, e)
                        val auBankPrefillResponse = AuBankPrefillResponse()
                        auBankPrefillResponse.info = baseInfo
                        auBankPrefillResponse.tag = inputHashMap[TAG_KEY]
                        auBankResponseLiveData.setValue(auBankPrefillResponse)
                    }

                    override fun onNext(auBankPrefillResponse: AuBankPrefillResponse) {
                        auBankResponseLiveData.setValue(auBankPrefillResponse)
                    }

                    override fun onComplete() {}
                })

        } else {
            val auBankPrefillResponse = AuBankPrefillResponse()
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message = application!!.resources.getString(R.string.no_network_connection_v2)
            auBankPrefillResponse.info = baseInfo
            auBankResponseLiveData.setValue(auBankPrefillResponse)
        }
        return auBankResponseLiveData
    }

    /**
     * Reads profileData on the io thread and posts it on the main thread. No network check is
     * made, and the returned LiveData gets its value asynchronously, after this method returns.
     */
    fun getProfileLiveData(): LiveData<ProfileInfoData> {
        val profileLiveData = MutableLiveData<ProfileInfoData>()
        Observable.just(Any())
            .map<ProfileInfoData> {
                // profileData is read again on each call to this method, off the main thread.
                profileData
            }
            .subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(object : Observer<ProfileInfoData> {
                override fun onSubscribe(d: Disposable) {}
                override fun onError(e: Throwable) {}
                override fun onNext(profileInfoData: ProfileInfoData) {
                    profileLiveData.setValue(profileInfoData)
                }

                override fun onComplete() {}
            })
        return profileLiveData
    }

    /**
     * The caller supplies the LiveData here. This method posts into it and returns that same
     * object, so repeated calls feed a single observer.
     */
    fun hitLeadCapture(
        requestMap: JSONObject,
        leadCaptureLiveData: MutableLiveData<LeadCapture>
    ): LiveData<LeadCapture> {
        if (NetworkUtils.isNetworkAvailable(application)) {
            // requestMap is changed by the put calls below, so the caller's JSONObject keeps the
            // added keys.
            Observable.just(requestMap)
                .map<LeadCapture> { params ->
                    val leadCapture: LeadCapture
                    leadCapture = LeadCapture()
                    val errorInfo = BaseInfo()
                    errorInfo.status = 500
                    errorInfo.message = "An unknown error occurred. Please try again later"
                    leadCapture.info = errorInfo

                    val url = CC_GENERIC_FORM_API
                    // The CACHE_CC_OFFERS cache is cleared on the io thread before the request is
                    // sent. It is cleared even when the call then fails or throws.
                    CacheManager.clearCache(application, "CACHE_CC_OFFERS")
                    params.put("D", "A")
                    params.put("v", "7.5.0")
                    params.put(PARAMS_VERSIONCODE, "489")
                    params.put(userDevice, "3")

                    Logger2.log("LeadCapture", url)
                    Logger2.log("LeadCapture", params.toString())

                    // The plain JSONObject is logged first and then encrypted by CryptoUtils. Only
                    // the encrypted result is posted.
                    val encryptParams =
                        CryptoUtils.encryptParams(params, application)
                    Logger2.log("LeadCapture", encryptParams.toString())

                    val response =
                        ilServices.postApiDetails(
                            url,
                            encryptParams,
                            header
                        ).execute()
                    // A failed check emits leadCapture, which has status 500 and no tag.
                    if (isResponseSuccess(response, true)) {
                        if (response.body() == null) {
                            // This message is fixed text rather than errorInfo.message. onError
                            // hands the exception to getBaseInfoOnError.
                            throw IllegalArgumentException("something went wrong")
                        }
                        val eqReviewTag = "LeadCapture"
                        val responseBody = response.body()?.string()
                        run {
                            val leadCapture1 = RequestResponseConverter.decryptJsonResponse(
                                eqReviewTag,
                                responseBody,
                                LeadCapture::class.java,
                                application
                            ) as LeadCapture
                            // Decoded results always carry the literal LeadCapture tag, whatever
                            // the request contained.
                            leadCapture1.tag = eqReviewTag
                            if (leadCapture1.info.status != 100) {
                                leadCapture1.info.status = 500
                            }
                            return@map leadCapture1
                        }
                    }
                    leadCapture
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<LeadCapture> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onError(e: Throwable) {
                        val baseInfo = getBaseInfoOnError("LeadCapture", CC_GENERIC_FORM_API, e)
                        val ccLeadCapture = LeadCapture()
                        ccLeadCapture.info = baseInfo
                        ccLeadCapture.tag = "LeadCapture"
                        leadCaptureLiveData.setValue(ccLeadCapture)
                    }

                    // Posts into the caller's LiveData on the main thread.
                    override fun onNext(ccLeadCapture: LeadCapture) {
                        leadCaptureLiveData.setValue(ccLeadCapture)
                    }

                    override fun onComplete() {}
                })
        } else {
            val ccLeadCapture = LeadCapture()
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message = application!!.resources.getString(R.string.no_network_connection_v2)
            ccLeadCapture.info = baseInfo
            leadCaptureLiveData.setValue(ccLeadCapture)
        }
        return leadCaptureLiveData
    }

    /**
     * Like hitLeadCapture, this method changes and encrypts the caller's JSONObject and posts it.
     * It differs in three ways: it creates and returns its own LiveData, it targets
     * SAVE_QUOTE_API, and it clears no cache.
     */
    fun hitSaveQuote(
        requestMap: JSONObject
    ): LiveData<BaseResponse> {
        val leadCaptureLiveData = MutableLiveData<BaseResponse>()
        if (NetworkUtils.isNetworkAvailable(application)) {
            Observable.just(requestMap)
                .map<BaseResponse> { params ->
                    val leadCapture = BaseResponse()
                    val errorInfo = BaseInfo()
                    errorInfo.status = 500
                    errorInfo.message = "An unknown error occurred. Please try again later"
                    leadCapture.info = errorInfo

                    val url = SAVE_QUOTE_API
                    // These puts overwrite any existing D, v, PARAMS_VERSIONCODE or userDevice
                    // entries in the caller's JSONObject.
                    params.put("D", "A")
                    params.put("v", "7.5.0")
                    params.put(PARAMS_VERSIONCODE, "489")
                    params.put(userDevice, "3")

                    Logger2.log("SaveQuote", url)
                    Logger2.log("SaveQuote", params.toString())

                    val encryptParams =
                        CryptoUtils.encryptParams(params, application)
                    Logger2.log("SaveQuote", encryptParams.toString())

                    val response =
                        ilServices.postApiDetails(
                            url,
                            encryptParams,
                            header
                        ).execute()
                    // A failed check emits the untagged default BaseResponse with status 500.
                    if (isResponseSuccess(response, true)) {
                        if (response.body() == null) {
                            throw IllegalArgumentException("something went wrong")
                        }
                        val eqReviewTag = "LeadCapture"
                        val responseBody = response.body()?.string()
                        run {
                            // No cast follows this call, so the converter's return value is used
                            // directly as the emitted BaseResponse.
                            val leadCapture1 = RequestResponseConverter.decryptJsonResponse(
                                "SaveQuote",
                                responseBody,
                                BaseResponse::class.java,
                                application
                            )
                            leadCapture1.tag = eqReviewTag
                            if (leadCapture1.info.status != 100) {
                                leadCapture1.info.status = 500
                            }
                            return@map leadCapture1
                        }
                    }
                    leadCapture
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResponse> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onError(e: Throwable) {
                        val baseInfo = getBaseInfoOnError("LeadCapture", CC_GENERIC_FORM_API, e)
                        val ccLeadCapture = LeadCapture()
                        ccLeadCapture.info = baseInfo
                        ccLeadCapture.tag = "LeadCapture"
                        leadCaptureLiveData.setValue(ccLeadCapture)
                    }

                    override fun onNext(ccLeadCapture: BaseResponse) {
                        leadCaptureLiveData.setValue(ccLeadCapture)
                    }

                    override fun onComplete() {}
                })
        } else {
            val ccLeadCapture = LeadCapture()
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message = application!!.resources.getString(R.string.no_network_connection_v2)
            ccLeadCapture.info = baseInfo
            leadCaptureLiveData.setValue(ccLeadCapture)
        }
        return leadCaptureLiveData
    }

    /**
     * Builds a fresh map from selected entries of requestMap instead of sending requestMap itself,
     * so the caller's map is not changed. The result is posted into the caller-supplied LiveData,
     * which is also returned.
     */
    fun saveAndGetStepper(
        requestMap: HashMap<String, String>,
        pqResponseMutableLiveData: MutableLiveData<CVStepperResponse>
    ): LiveData<CVStepperResponse> {
        if (NetworkUtils.isNetworkAvailable(application)) {
            Observable.just(requestMap)
                .map<CVStepperResponse> { inputHashMap ->
                    val cvStepperResponse: CVStepperResponse
                    // Emitted untagged with status 500 when isResponseSuccess returns false.
                    cvStepperResponse = CVStepperResponse()
                    val errorInfo = BaseInfo()
                    errorInfo.status = 500
                    errorInfo.message = "An unknown error occurred. Please try again later"
                    cvStepperResponse.info = errorInfo
                    val url = SAVE_AND_GET_STEPPER_API
                    // Only the entries copied below, plus the fixed keys, are sent. Other
                    // requestMap entries, such as tag, are used only for logging and tagging.
                    val params = HashMap<String, Any>()
                    // The user id comes from the session manager rather than the request map, so
                    // the caller cannot override it.
                    params[USER_GID] = prefsUtil.userGid
                    // OFFER_ID is required. If it is absent, !! throws and the call reports
                    // through onError.
                    params[OFFER_ID] = inputHashMap[ApiKeys.OFFER_ID]!!
                    // The pair is sent only when both halves are present; a lone half is
                    // dropped. Once both are present, PARAM_STEP_CODE and PARAM_USER_UNIQUE_ID must be
                    // present too, or !! throws into onError.
                    if (inputHashMap[PARAM_WORKFLOW_MASTER_ID] != null && inputHashMap[PARAM_CHILD_WORKFLOW_ID] != null) {
                        params[PARAM_WORKFLOW_MASTER_ID] = inputHashMap[PARAM_WORKFLOW_MASTER_ID]!!
                        params[PARAM_CHILD_WORKFLOW_ID] = inputHashMap[PARAM_CHILD_WORKFLOW_ID]!!
                        params[ApiKeys.PARAM_STEP_CODE] = inputHashMap[ApiKeys.PARAM_STEP_CODE]!!
                        params[ApiKeys.PARAM_USER_UNIQUE_ID] = inputHashMap[ApiKeys.PARAM_USER_UNIQUE_ID]!!
                    }
                    params["D"] = "A"
                    params["v"] = "7.5.0"
                    params[PARAMS_VERSIONCODE] = "489"
                    params[userDevice] = "3"

                    // The log tag and the result tag come from the literal tag key, not from
                    // TAG_KEY as in the earlier map-based methods.
                    Logger2.log(inputHashMap["tag"], url)
                    Logger2.log(inputHashMap["tag"], params.toString())
                    val response =
                        ilServices.postApiDetails(url, params, header)
                            .execute()
                    // Same outcome rules as the earlier calls: default 500 on a failed check,
                    // onError on a missing body or failed cast, and 100 or 500 on a decoded reply.
                    if (isResponseSuccess(response, true)) {
                        if (response.body() == null) {
                            throw IllegalArgumentException("something went wrong")
                        }
                        val digioTag = inputHashMap["tag"]
                        val responseBody = response.body()?.string()
                        run {
                            val cvStepperResponse1 = RequestResponseConverter.decryptJsonResponse(
                                digioTag,
                                responseBody,
                                CVStepperResponse::class.java,
                                application
                            ) as CVStepperResponse
                            cvStepperResponse1.tag = inputHashMap["tag"]
                            if (cvStepperResponse1.info.status != 100) {
                                cvStepperResponse1.info.status = 500
                            }
                            return@map cvStepperResponse1
                        }
                    }
                    cvStepperResponse
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CVStepperResponse> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onError(e: Throwable) {
                        // requestMap and inputHashMap are the same object, so the error response
                        // carries the same tag a decoded reply would. A missing OFFER_ID also ends
                        // up here.
                        val baseInfo = getBaseInfoOnError(requestMap["tag"], CREDIT_VIDYA_STEPPER_API, e)
                        val cvStepperResponse = CVStepperResponse()
                        cvStepperResponse.info = baseInfo
                        cvStepperResponse.tag = requestMap["tag"]
                        pqResponseMutableLiveData.setValue(cvStepperResponse)
                    }

                    override fun onNext(cvStepperResponse: CVStepperResponse) {
                        pqResponseMutableLiveData.setValue(cvStepperResponse)
                    }

                    override fun onComplete() {}
                })
        } else {
            val cvStepperResponse = CVStepperResponse()
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message = application!!.resources.getString(R.string.no_network_connection_v2)
            cvStepperResponse.info = baseInfo
            // The no-network response is posted synchronously and without a tag, so this method
            // must also be called on the main thread.
            pqResponseMutableLiveData.setValue(cvStepperResponse)
        }
        // Returns the caller's own LiveData, which may already hold a value from an earlier call
        // until the new result arrives.
        return pqResponseMutableLiveData
    }
}
