/*
 * Sends loan-flow requests to the backend and hands each reply to the UI through LiveData. Each
 * public method checks the network once, when it is called. If there is no network, it posts a
 * ready-made reply with status 500 straight away. Otherwise it wraps its input map in an RxJava
 * Observable and makes a blocking HTTP call inside a map step on the io scheduler. The result
 * arrives on the main thread at a private Observer, which writes either the reply or an error
 * reply built by getBaseInfoOnError into the LiveData. Each map step starts from a default reply
 * with status 500, so an unsuccessful HTTP result still produces a value, while exceptions thrown
 * inside the step go to the observer's onError.
 */
package unnamed

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.HomeRevamp.repo.BaseRepository
import com.fenlanix.android.R
import com.fenlanix.android.creditVidya.model.CVStepperResponse
import com.fenlanix.android.creditVidya.model.DigioResponse
import com.fenlanix.android.creditVidya.model.OkycTokenResponse
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.pl.model.PaySenseResponse
import java.util.HashMap
import org.json.JSONObject
import retrofit2.Response
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import okhttp3.ResponseBody

/**
 * The constructor arguments are stored in base-class state in init. stepperService is also kept as
 * a property here because the private nested mappers reach it through their repository reference.
 */
class LoanApiRepository(
    private var stepperService: ApiService,
    application: Application,
    prefsUtil: UserSessionManager
) : BaseRepository() {
    /**
     * Runs before any request method can be called. This matters because every path reads
     * application and prefsUtil from the base class. ilServices receives the same service instance
     * that the stepper calls use.
     */
    init {
        this.application = application
        this.prefsUtil = prefsUtil
        ilServices = stepperService
    }

    /**
     * Returns a new LiveData on each call. Its single value arrives later from
     * DigioMandateObserver, or at once when offline. The caller's map is the one
     * DigioMandateMapper fills with fixed keys, and its PARAMS_TAG entry labels the log lines and
     * the reply.
     */
    fun generateMendateDigio(inputHashMap: HashMap<String, String>): LiveData<DigioResponse> {
        val liveData = MutableLiveData<DigioResponse>()
        val response: DigioResponse
        // If the connection drops after this check, execute throws inside the mapper and the
        // failure reaches onError rather than this else branch. The else branch calls setValue on
        // the caller's thread, and LiveData allows that only on the main thread.
        if (NetworkUtils2.isNetworkAvailable(application)) {
            // Observable.just emits the same map instance, so the keys the mapper adds also end up
            // in the caller's map.
            Observable.just(inputHashMap)
                .map(DigioMandateMapper(inputHashMap, this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DigioMandateObserver(liveData, this, inputHashMap))
        } else {
            // The offline reply carries no tag, only status 500 and the localized no-network
            // message.
            response = DigioResponse()
            val info = BaseInfo()
            info.setStatus(500)
            info.setMessage(
                application.resources.getString(
                    R.string.no_network_connection_v2
                )
            )
            response.setInfo(info)
            liveData.setValue(response)
        }

        return liveData
    }

    /**
     * Follows the same flow as the mandate call, except that OkycTokenMapper issues a GET. It
     * reads GUserId and PARAMS_QGID from the map to build the query string, so the caller should
     * supply both.
     */
    fun generateOkycToken(
        inputHashMap: HashMap<String, String>
    ): LiveData<OkycTokenResponse> {
        val liveData = MutableLiveData<OkycTokenResponse>()
        val response: OkycTokenResponse
        if (NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(inputHashMap)
                .map(OkycTokenMapper(inputHashMap, this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OkycTokenObserver(liveData, this, inputHashMap))
        } else {
            response = OkycTokenResponse()
            val info = BaseInfo()
            info.setStatus(500)
            info.setMessage(
                application.resources.getString(
                    R.string.no_network_connection_v2
                )
            )
            response.setInfo(info)
            liveData.setValue(response)
        }

        return liveData
    }

    /**
     * The map is typed Any so that a Boolean flag can be sent alongside the strings. The mapper
     * fills the map from the session manager and fixed values, posts it without encryption and
     * decodes the reply. The literal tag is used throughout; no tag is read from the caller.
     */
    fun generatePaySenseOtp(
        request: HashMap<String, Any>
    ): LiveData<PaySenseResponse> {
        val liveData = MutableLiveData<PaySenseResponse>()
        if (NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(request)
                .map(object : Function<HashMap<String, Any>, PaySenseResponse> {

                    override fun apply(params: HashMap<String, Any>): PaySenseResponse {
                        // This default is returned when isResponseSuccess reports failure, so the
                        // UI still gets status 500 with a generic message rather than nothing.
                        var response = PaySenseResponse()
                        val info = BaseInfo()
                        info.setStatus(500)
                        info.setMessage("An unknown error occurred. Please try again later")
                        response.setInfo(info)
                        // Both trackers fire before the request is sent, so they record every
                        // attempt, including attempts that fail later.
                        Analytics.logEvent("PaySense_OTP_Generate")
                        ErrorReporter.trackEvent("PaySense_OTP_Generate", "PaySense", "OtpGenerate")
                        val apiUrl = ApiConstants.PAYSENSE_OTP_GENERATE_API
                        // Entries written here overwrite any keys of the same name the caller
                        // supplied. Because the map is the caller's own instance, these values
                        // stay in it after the call.
                        params[ApiConstants.PARAMS_QGID] = prefsUtil.plIdentifier
                        params[ApiConstants.PARAMS_MOBILE_NO] = prefsUtil.mobile
                        params[ApiConstants.GUserId] = prefsUtil.guserId
                        params[ApiConstants.PARAMS_GA_TRACKER_ID] = prefsUtil.gaTrackerID
                        params[ApiConstants.PARAMS_GA_ADVERT_ID] = prefsUtil.advertismentID
                        params[ApiConstants.PARAMS_OTP_IMEI_CODE] = AppUtils.getDeviceID(application)
                        params["isPaysenseIVR"] = false
                        params["empType"] = prefsUtil.empType
                        params["apitype"] = "0"
                        params["requestData"] = ""
                        params["userId"] = ""
                        // Several mappers in this class write this set of fixed values, so a
                        // change here has to be repeated in each of them.
                        params["D"] = "A"
                        params["v"] = "7.5.0"
                        params[ApiConstants.PARAMS_VERSIONCODE] = "489"
                        params[ApiConstants.userDevice] = "3"

                        val tag = "paysense"
                        Logger3.debug(tag, apiUrl)
                        Logger3.debug(tag, params.toString())
                        // execute() blocks the calling thread. That is acceptable here because
                        // subscribeOn(Schedulers.io()) runs this map step on an io thread. Any
                        // IOException it throws propagates to PaySenseOtpObserver.onError.
                        val res = stepperService.postApiDetails(
                            apiUrl,
                            params, header
                        ).execute()
                        if (isResponseSuccess(res, true)) {
                            // A successful result with no body is turned into an exception. The
                            // observer's onError then builds the reply, instead of the preset
                            // default being returned.
                            if (res.body() == null) {
                                throw IllegalArgumentException(
                                    "An unknown error occurred. Please try again later"
                                )
                            }
                            // OkHttp's ResponseBody.string() consumes the stream, so the body can
                            // be read only once.
                            val responseJson = res.body()!!.string()
                            // The decoded object replaces the preset default completely, including
                            // its info and message.
                            response = RequestResponseConverter.decryptJsonResponse(
                                tag,
                                responseJson,
                                PaySenseResponse::class.java,
                                application
                            ) as PaySenseResponse
                            response.setTag(tag)
                            // Any status other than 100 is rewritten to 500, so a decoded reply
                            // leaves here with status 100 or 500. For example, a decoded status of
                            // 202 becomes 500 and its message is kept.
                            if (response.getInfo().getStatus() != 100) {
                                response.getInfo().setStatus(500)
                            }
                        }
                        return response
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PaySenseOtpObserver(liveData, this))
        } else {
            val response = PaySenseResponse()
            val info = BaseInfo()
            info.setStatus(500)
            info.setMessage(
                application.resources.getString(
                    R.string.no_network_connection_v2
                )
            )
            response.setInfo(info)
            liveData.setValue(response)
        }

        return liveData
    }

    /**
     * Forwards only selected request entries, PARAMS_RECORD_ID and PARAMS_QGID. They go into a
     * JSON object together with the session user id and fixed values, and the object is encrypted
     * before posting. Other keys in the request are logged but not sent.
     */
    fun postClickwrapUrl(
        request: HashMap<String, Any>
    ): LiveData<BaseResponse> {
        val liveData = MutableLiveData<BaseResponse>()
        if (NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(request)
                .map(object : Function<HashMap<String, Any>, BaseResponse> {

                    override fun apply(params: HashMap<String, Any>): BaseResponse {
                        var response = BaseResponse()
                        val info = BaseInfo()
                        info.setStatus(500)
                        info.setMessage("An unknown error occurred. Please try again later")
                        response.setInfo(info)
                        val apiUrl = ApiConstants.CLICKWRAP_URL_API
                        // org.json's put with a null value removes the key, so a record id or qgid
                        // missing from the request is simply left out of the JSON.
                        val jsonObject = JSONObject().apply {
                            put(ApiConstants.PARAMS_RECORD_ID, params[ApiConstants.PARAMS_RECORD_ID])
                            put(ApiConstants.PARAMS_QGID, params[ApiConstants.PARAMS_QGID])
                            put(ApiConstants.PARAMS_G_USER_ID, prefsUtil.guserId)
                            put("D", "A")
                            put("v", "7.5.0")
                            put(ApiConstants.PARAMS_VERSIONCODE, "489")
                            put(ApiConstants.userDevice, "3")
                        }
                        Logger3.debug("clickwrapUrl", jsonObject.toString())
                        // The plain JSON is logged before it is encrypted. The encrypted value is
                        // what postApiDetails sends.
                        val encrypted = CryptoUtils.encryptParams(jsonObject, application)
                        val tag = "clickwrapUrl"
                        Logger3.debug(tag, apiUrl)
                        Logger3.debug(tag, params.toString())
                        val res = stepperService.postApiDetails(
                            apiUrl,
                            encrypted, header
                        ).execute()
                        // On an unsuccessful HTTP result, the default reply with status 500 set
                        // above is returned unchanged.
                        if (isResponseSuccess(res, true)) {
                            if (res.body() == null) {
                                throw IllegalArgumentException(
                                    "An unknown error occurred. Please try again later"
                                )
                            }
                            val responseJson = res.body()!!.string()
                            response = RequestResponseConverter.decryptJsonResponse(
                                "paysense",
                                responseJson,
                                BaseResponse::class.java,
                                application
                            )
                            response.setTag(tag)
                            // Applies the same 100-or-500 rewrite as the OTP call, after the
                            // clickwrap tag has been set.
                            if (response.getInfo().getStatus() != 100) {
                                response.getInfo().setStatus(500)
                            }
                        }
                        return response
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ClickwrapUrlObserver(liveData, this))
        } else {
            val response: BaseResponse = BaseResponse()
            val info = BaseInfo()
            info.setStatus(500)
            info.setMessage(
                application.resources.getString(
                    R.string.no_network_connection_v2
                )
            )
            response.setInfo(info)
            liveData.setValue(response)
        }
        return liveData
    }

    /**
     * Adds three session values (user id, email, mobile) and fixed values to the caller's map,
     * then posts it without encryption. Unlike the OTP and clickwrap calls, the decoded reply is
     * returned without a tag and without the status rewrite.
     */
    fun addReference(params: HashMap<String, String>): LiveData<BaseResponse> {
        val liveData = MutableLiveData<BaseResponse>()
        if (NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(params)
                .map { params ->
                    var response = BaseResponse()
                    val info = BaseInfo()
                    info.setStatus(500)
                    info.setMessage("An unknown error occurred. Please try again later")
                    response.setInfo(info)
                    val apiUrl = ApiConstants.CLIX_API
                    params[ApiConstants.PARAMS_G_USER_ID] = prefsUtil.guserId
                    params[ApiConstants.PARAMS_EMAIL] = prefsUtil.userEmail
                    params[ApiConstants.PARAMS_USER_MOBILE] = prefsUtil.mobile
                    params["D"] = "A"
                    params["v"] = "7.5.0"
                    params[ApiConstants.PARAMS_VERSIONCODE] = "489"
                    params[ApiConstants.userDevice] = "3"

                    val tag = "clixApiHit"
                    Logger3.debug(tag, apiUrl)
                    Logger3.debug(tag, params.toString())
                    val res = stepperService.postApiDetails(
                        apiUrl,
                        params, header
                    ).execute()
                    // There is no explicit body check here. An empty body makes the !! below throw
                    // NullPointerException, which reaches AddReferenceObserver.onError like any
                    // other exception.
                    if (isResponseSuccess(res, true)) {
                        val responseJson = res.body()!!.string()
                        response = RequestResponseConverter.decryptJsonResponse(
                            tag,
                            responseJson,
                            BaseResponse::class.java,
                            application
                        )
                    }
                    response
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AddReferenceObserver(liveData, this))
        } else {
            // In offline mode the reply goes straight into the new LiveData on the caller's
            // thread, with status 500 and the no-network text.
            val info = BaseInfo()
            val response = BaseResponse()
            response.setInfo(info)
            info.setStatus(500)
            info.setMessage(
                application.resources.getString(
                    R.string.no_network_connection_v2
                )
            )
            liveData.setValue(response)
        }

        return liveData
    }

    /**
     * Same pattern as addReference, but only the session user id and fixed values are added before
     * posting. The decoded reply keeps whatever status and tag the decoder gives it.
     */
    fun checkCreditSaisonAadhaar(params: HashMap<String, String>): LiveData<BaseResponse> {
        val liveData = MutableLiveData<BaseResponse>()
        if (NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(params)
                .map { params ->
                    var response = BaseResponse()
                    val info = BaseInfo()
                    info.setStatus(500)
                    info.setMessage("An unknown error occurred. Please try again later")
                    response.setInfo(info)
                    val apiUrl = ApiConstants.CREDIT_SAISON_AADHAAR_CHECK_API
                    params[ApiConstants.PARAMS_G_USER_ID] = prefsUtil.guserId
                    params["D"] = "A"
                    params["v"] = "7.5.0"
                    params[ApiConstants.PARAMS_VERSIONCODE] = "489"
                    params[ApiConstants.userDevice] = "3"

                    val tag = "creditSaisonAdhaarCheckApiHit"
                    Logger3.debug(tag, apiUrl)
                    Logger3.debug(tag, params.toString())
                    val res = stepperService.postApiDetails(
                        apiUrl, params, header
                    ).execute()
                    // An unsuccessful HTTP result leaves the preset default with status 500, and
                    // that default is what CreditSaisonAadhaarObserver receives.
                    if (isResponseSuccess(res, true)) {
                        val responseJson = res.body()!!.string()
                        response = RequestResponseConverter.decryptJsonResponse(
                            tag,
                            responseJson,
                            BaseResponse::class.java,
                            application
                        )
                    }
                    response
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CreditSaisonAadhaarObserver(liveData, this))
        } else {
            val info = BaseInfo()
            val response = BaseResponse()
            response.setInfo(info)
            info.setStatus(500)
            info.setMessage(
                application.resources.getString(
                    R.string.no_network_connection_v2
                )
            )
            liveData.setValue(response)
        }

        return liveData
    }

    /**
     * Same shape as the previous call: it adds the user id and fixed values, posts the caller's
     * map, and returns either the decoded reply unchanged or the default with status 500.
     */
    fun uploadFinzyDocument(params: HashMap<String, String>): LiveData<BaseResponse> {
        val liveData = MutableLiveData<BaseResponse>()
        if (NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(params)
                .map { params ->
                    var response = BaseResponse()
                    val info = BaseInfo()
                    info.setStatus(500)
                    info.setMessage("An unknown error occurred. Please try again later")
                    response.setInfo(info)
                    val apiUrl = ApiConstants.FINZY_API
                    params[ApiConstants.PARAMS_G_USER_ID] = prefsUtil.guserId
                    params["D"] = "A"
                    params["v"] = "7.5.0"
                    params[ApiConstants.PARAMS_VERSIONCODE] = "489"
                    params[ApiConstants.userDevice] = "3"

                    val tag = "FinzyApiHit"
                    Logger3.debug(tag, apiUrl)
                    Logger3.debug(tag, params.toString())
                    val res = stepperService.postApiDetails(
                        apiUrl,
                        params, header
                    ).execute()
                    // As in the neighbouring methods, an empty body on a successful result throws
                    // at the !! below and is reported through FinzyApiObserver.onError.
                    if (isResponseSuccess(res, true)) {
                        val responseJson = res.body()!!.string()
                        response = RequestResponseConverter.decryptJsonResponse(
                            tag,
                            responseJson,
                            BaseResponse::class.java,
                            application
                        )
                    }
                    response
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FinzyApiObserver(liveData, this))
        } else {
            val info = BaseInfo()
            val response = BaseResponse()
            response.setInfo(info)
            info.setStatus(500)
            info.setMessage(
                application.resources.getString(
                    R.string.no_network_connection_v2
                )
            )
            liveData.setValue(response)
        }

        return liveData
    }

    /**
     * Follows the same sequence as the two calls above: it adds the session user id and fixed
     * values, makes a blocking post, and returns the decoded reply without a tag.
     */
    fun requestKreditBee(params: HashMap<String, String>): LiveData<BaseResponse> {
        val liveData = MutableLiveData<BaseResponse>()
        if (NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(params)
                .map { params ->
                    var response = BaseResponse()
                    val info = BaseInfo()
                    info.setStatus(500)
                    info.setMessage("An unknown error occurred. Please try again later")
                    response.setInfo(info)
                    val apiUrl = ApiConstants.KREDITBEE_API
                    params[ApiConstants.PARAMS_G_USER_ID] = prefsUtil.guserId
                    params["D"] = "A"
                    params["v"] = "7.5.0"
                    params[ApiConstants.PARAMS_VERSIONCODE] = "489"
                    params[ApiConstants.userDevice] = "3"

                    val tag = "kreditBeeApiHit"
                    Logger3.debug(tag, apiUrl)
                    Logger3.debug(tag, params.toString())
                    val res = stepperService.postApiDetails(
                        apiUrl,
                        params, header
                    ).execute()
                    // The decoded reply replaces the default only when isResponseSuccess accepts
                    // the result; otherwise the observer receives status 500 with the generic
                    // message.
                    if (isResponseSuccess(res, true)) {
                        val responseJson = res.body()!!.string()
                        response = RequestResponseConverter.decryptJsonResponse(
                            tag,
                            responseJson,
                            BaseResponse::class.java,
                            application
                        )
                    }
                    response
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(KreditBeeObserver(liveData, this))
        } else {
            val info = BaseInfo()
            val response = BaseResponse()
            response.setInfo(info)
            info.setStatus(500)
            info.setMessage(
                application.resources.getString(
                    R.string.no_network_connection_v2
                )
            )
            liveData.setValue(response)
        }
        return liveData
    }

    /**
     * Unlike the other methods, this one writes into a LiveData supplied by the caller and returns
     * that same instance, so one LiveData can collect the replies of successive stepper calls. The
     * request map should carry tag, PARAMS_RECORD_ID and PARAMS_STEP. The update key and update
     * value are optional.
     */
    fun saveAndGetStepper(
        requestMap: HashMap<String, String>,
        pqResponseMutableLiveData: MutableLiveData<CVStepperResponse>
    ): LiveData<CVStepperResponse> {
        if (NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(requestMap)
                .map { params ->
                    var response = CVStepperResponse()
                    val info = BaseInfo()
                    info.setStatus(500)
                    info.setMessage("An unknown error occurred. Please try again later")
                    response.setInfo(info)
                    val apiUrl = ApiConstants.CREDIT_VIDYA_STEPPER_API
                    val jsonObject = JSONObject().apply {
                        // The elvis operator supplies an empty string when the session holds no
                        // id, so this key is always present in the JSON.
                        put(ApiConstants.PARAMS_NBFC_USER_UNIQUE_ID, prefsUtil.nbfcUserUniqueId ?: "")
                        put(ApiConstants.GUserId, prefsUtil.guserId)
                        put(ApiConstants.userDevice, "3")
                        // a value of "0" is sent as empty
                        if (params[ApiConstants.PARAMS_RECORD_ID] == "0") {
                            put(ApiConstants.PARAMS_RECORD_ID, "")
                        } else {
                            // Any other value is copied as it is. For example, "57" is sent as
                            // "57", and a missing id drops the key, because put with null removes
                            // it.
                            put(ApiConstants.PARAMS_RECORD_ID, params[ApiConstants.PARAMS_RECORD_ID])
                        }
                        put(ApiConstants.PARAMS_STEP, params[ApiConstants.PARAMS_STEP])
                        // The update entries are sent only as a pair. If only one of them is
                        // non-null, neither is sent. Empty strings pass this check and are sent.
                        if (params[ApiConstants.PARAMS_UPDATE_KEY] != null &&
                            params[ApiConstants.PARAMS_UPDATE_VALUE] != null
                        ) {
                            put(ApiConstants.PARAMS_UPDATE_KEY, params[ApiConstants.PARAMS_UPDATE_KEY])
                            put(ApiConstants.PARAMS_UPDATE_VALUE, params[ApiConstants.PARAMS_UPDATE_VALUE])
                        }
                        put("D", "A")
                        put("v", "7.5.0")
                        put(ApiConstants.PARAMS_VERSIONCODE, "489")
                        put(ApiConstants.userDevice, "3")
                    }

                    // The tag can be null when the caller leaves it out. It is passed unchanged to
                    // the logger, the decoder and setTag.
                    val tag = params["tag"]
                    Logger3.debug(tag, apiUrl)
                    Logger3.debug(tag, jsonObject.toString())
                    val encrypted = CryptoUtils.encryptParams(jsonObject, application)
                    Logger3.debug(tag, encrypted.toString())

                    // isUpdating uses a stricter test than the JSON block above, because
                    // TextUtils.isEmpty treats null and an empty string alike. For example, a key
                    // of "city" with an empty value is sent in the JSON but leaves isUpdating
                    // false. Setting the flag on the default reply means an unsuccessful HTTP
                    // result still reports the update attempt.
                    if (!TextUtils.isEmpty(params[ApiConstants.PARAMS_UPDATE_KEY]) &&
                        !TextUtils.isEmpty(params[ApiConstants.PARAMS_UPDATE_VALUE])
                    ) {
                        response.isUpdating = true
                    }
                    // This is the only POST in the class that sends encrypted parameters built
                    // from the request map while also reading the tag from that map.
                    val responseFromServer = stepperService.postApiDetails(
                        apiUrl, encrypted,
                        header
                    ).execute()
                    if (isResponseSuccess(responseFromServer, true)) {
                        // An empty body throws with its own message. CVStepperObserver.onError
                        // then turns it into the reply.
                        if (responseFromServer.body() == null) {
                            throw IllegalArgumentException("something went wrong")
                        }
                        val responseJson = responseFromServer.body()!!.string()
                        response = RequestResponseConverter.decryptJsonResponse(
                            params["tag"],
                            responseJson,
                            CVStepperResponse::class.java,
                            application
                        ) as CVStepperResponse
                        response.setTag(params["tag"])
                        // Recomputed because the decoded object replaced the default and would
                        // otherwise lose the flag.
                        response.isUpdating =
                            !TextUtils.isEmpty(params[ApiConstants.PARAMS_UPDATE_KEY]) &&
                                !TextUtils.isEmpty(params[ApiConstants.PARAMS_UPDATE_VALUE])
                    }
                    response
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    CVStepperObserver(
                        pqResponseMutableLiveData, this,
                        requestMap
                    )
                )
        } else {
            // The offline reply goes into the caller's LiveData, not a new one. isUpdating is not
            // set on it and no tag is attached.
            val response = CVStepperResponse()
            val info = BaseInfo()
            info.setStatus(500)
            info.setMessage(
                application.resources.getString(
                    R.string.no_network_connection_v2
                )
            )
            response.setInfo(info)
            pqResponseMutableLiveData.setValue(response)
        }
        return pqResponseMutableLiveData
    }

    /**
     * Performs the mandate request on an io thread. When used from generateMendateDigio, params
     * and inputHashMap are the same map, so the tag read here is the caller's own entry. Only
     * fixed keys are added, so every user identifier the server needs must already be in the
     * caller's map.
     */
    private class DigioMandateMapper(
        private val inputHashMap: HashMap<String, String>,
        private val repository: LoanApiRepository
    ) : Function<HashMap<String, String>, DigioResponse> {
        override fun apply(params: HashMap<String, String>): DigioResponse {
            var response = DigioResponse()
            val info = BaseInfo()
            info.setStatus(500)
            info.setMessage("An unknown error occurred. Please try again later")
            response.setInfo(info)

            val apiUrl = ApiConstants.DIGIO_MANDATE_API
            // These keys overwrite any values of the same name the caller put in the map.
            params["D"] = "A"
            params["v"] = "7.5.0"
            params[ApiConstants.PARAMS_VERSIONCODE] = "489"
            params[ApiConstants.userDevice] = "3"

            Logger3.debug(inputHashMap[ApiConstants.PARAMS_TAG], apiUrl)
            Logger3.debug(inputHashMap[ApiConstants.PARAMS_TAG], params.toString())
            // The post is unencrypted. It blocks until the server answers, and a network failure
            // throws here and goes to DigioMandateObserver.onError.
            val responseFromServer: Response<ResponseBody> =
                repository.stepperService.postApiDetails(
                    apiUrl, params,
                    repository.header
                ).execute()
            if (repository.isResponseSuccess(responseFromServer, true)) {
                // A successful result without a body is converted into an exception, so the
                // observer's error path builds the reply instead of this default.
                if (responseFromServer.body() == null) {
                    throw IllegalArgumentException(
                        "An unknown error occurred. Please try again later"
                    )
                }
                val responseJson = responseFromServer.body()!!.string()
                response = RequestResponseConverter.decryptJsonResponse(
                    inputHashMap[ApiConstants.PARAMS_TAG],
                    responseJson,
                    DigioResponse::class.java,
                    repository.application
                ) as DigioResponse
                response.setTag(inputHashMap[ApiConstants.PARAMS_TAG])
                // After decoding, the status is either 100 or 500. For example, a decoded status
                // of 300 is stored as 500 and its message is kept.
                if (response.getInfo().getStatus() != 100) {
                    response.getInfo().setStatus(500)
                }
            }
            return response
        }
    }

    /**
     * Receives results on the main thread because of observeOn, so setValue is permitted here. The
     * Disposable from onSubscribe is not kept, so nothing here cancels the request; it runs to its
     * end even if nobody observes the LiveData.
     */
    private class DigioMandateObserver(
        private val liveData: MutableLiveData<DigioResponse>,
        private val repository: LoanApiRepository,
        private val inputHashMap: HashMap<String, String>
    ) : Observer<DigioResponse> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(digioResponse: DigioResponse) {
            liveData.setValue(digioResponse)
        }

        /**
         * Every exception from the mapper arrives here, whether from execute, the empty-body check
         * or decoding. The reply built from getBaseInfoOnError carries the caller's tag, just as a
         * successful reply does.
         */
        override fun onError(e: Throwable) {
            val info =
                repository.getBaseInfoOnError(
                    inputHashMap[ApiConstants.PARAMS_TAG],
                    ApiConstants.CREDIT_VIDYA_STEPPER_API, e
                )
            val digioResponse = DigioResponse()
            digioResponse.setInfo(info)
            digioResponse.setTag(inputHashMap[ApiConstants.PARAMS_TAG])
            liveData.setValue(digioResponse)
        }

        override fun onComplete() {}
    }

    /**
     * Differs from the other mappers because it uses GET. No body is sent; the map's values only
     * feed the query string, and the params logged below are not transmitted.
     */
    private class OkycTokenMapper(
        private val inputHashMap: HashMap<String, String>,
        private val repository: LoanApiRepository
    ) : Function<HashMap<String, String>, OkycTokenResponse> {
        override fun apply(params: HashMap<String, String>): OkycTokenResponse {
            var response = OkycTokenResponse()
            val info = BaseInfo()
            info.setStatus(500)
            info.setMessage("An unknown error occurred. Please try again later")
            response.setInfo(info)

            // For example, a GUserId of "u1" and a PARAMS_QGID of "q2" produce the API constant
            // followed by ?g_user_id=u1&qgid=q2&D=A&vc=489. The values are concatenated exactly as
            // they are stored in the map.
            val apiUrl =
                ApiConstants.OKYC_TOKEN_API + "?g_user_id=" + params[ApiConstants.GUserId] + "&qgid=" + params[
                    ApiConstants.PARAMS_QGID
                ] + "&D=A&vc=489"

            Logger3.debug(inputHashMap[ApiConstants.PARAMS_TAG], apiUrl)
            Logger3.debug(inputHashMap[ApiConstants.PARAMS_TAG], params.toString())
            val responseFromServer: Response<ResponseBody> =
                repository.stepperService.getApiDetails(
                    apiUrl,
                    repository.header
                ).execute()
            if (repository.isResponseSuccess(responseFromServer, true)) {
                if (responseFromServer.body() == null) {
                    throw IllegalArgumentException(
                        "An unknown error occurred. Please try again later"
                    )
                }
                val responseJson = responseFromServer.body()!!.string()
                response = RequestResponseConverter.decryptJsonResponse(
                    inputHashMap[ApiConstants.PARAMS_TAG],
                    responseJson,
                    OkycTokenResponse::class.java,
                    repository.application
                ) as OkycTokenResponse
                response.setTag(inputHashMap[ApiConstants.PARAMS_TAG])
                // Applies the same rewrite as the mandate mapper, so a decoded token reply leaves
                // with status 100 or 500.
                if (response.getInfo().getStatus() != 100) {
                    response.getInfo().setStatus(500)
                }
            }
            return response
        }
    }

    /**
     * Mirrors DigioMandateObserver for token replies. The single value, or an error reply tagged
     * from the caller's map, goes into the LiveData created by generateOkycToken.
     */
    private class OkycTokenObserver(
        private val liveData: MutableLiveData<OkycTokenResponse>,
        private val repository: LoanApiRepository,
        private val inputHashMap: HashMap<String, String>
    ) : Observer<OkycTokenResponse> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(okycTokenResponse: OkycTokenResponse) {
            liveData.setValue(okycTokenResponse)
        }

        /**
         * Network, empty-body and decoding failures from OkycTokenMapper all end here.
         */
        override fun onError(e: Throwable) {
            val info = repository.getBaseInfoOnError(
                inputHashMap[ApiConstants.PARAMS_TAG],
                ApiConstants.CREDIT_VIDYA_STEPPER_API,
                e
            )
            val okycTokenResponse = OkycTokenResponse()
            okycTokenResponse.setInfo(info)
            okycTokenResponse.setTag(inputHashMap[ApiConstants.PARAMS_TAG])
            liveData.setValue(okycTokenResponse)
        }

        override fun onComplete() {}
    }

    /**
     * Error replies are tagged with the same literal the mapper sets on successful replies, so UI
     * code that filters on the tag sees both kinds.
     */
    private class PaySenseOtpObserver(
        private val liveData: MutableLiveData<PaySenseResponse>,
        private val repository: LoanApiRepository
    ) : Observer<PaySenseResponse> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(paySenseResponse: PaySenseResponse) {
            liveData.setValue(paySenseResponse)
        }

        /**
         * Exceptions thrown inside the anonymous map step of generatePaySenseOtp, including the
         * empty-body IllegalArgumentException, are converted here into a tagged reply.
         */
        override fun onError(e: Throwable) {
            val info =
                repository.getBaseInfoOnError("paysense", ApiConstants.PaySense_OTP_API, e)
            val paySenseResponse = PaySenseResponse()
            paySenseResponse.setInfo(info)
            paySenseResponse.setTag("paysense")
            liveData.setValue(paySenseResponse)
        }

        override fun onComplete() {}
    }

    /**
     * Error replies here are tagged with the literal shown in onError, while successful replies
     * carry the clickwrap tag set in the mapper. Code that filters on the tag has to accept both
     * values.
     */
    private class ClickwrapUrlObserver(
        private val liveData: MutableLiveData<BaseResponse>,
        private val repository: LoanApiRepository
    ) : Observer<BaseResponse> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(paySenseResponse: BaseResponse) {
            liveData.setValue(paySenseResponse)
        }

        /**
         * Any exception from the clickwrap map step arrives here and becomes a reply built from
         * getBaseInfoOnError.
         */
        override fun onError(e: Throwable) {
            val info =
                repository.getBaseInfoOnError("paysense", ApiConstants.PaySense_OTP_API, e)
            val paySenseResponse = BaseResponse()
            paySenseResponse.setInfo(info)
            paySenseResponse.setTag("paysense")
            liveData.setValue(paySenseResponse)
        }

        override fun onComplete() {}
    }

    /**
     * Neither the success path nor the error path attaches a tag to the reference reply, so
     * observers can only tell replies apart by the LiveData they arrive on.
     */
    private class AddReferenceObserver(
        private val liveData: MutableLiveData<BaseResponse>,
        private val repository: LoanApiRepository
    ) : Observer<BaseResponse> {
        override fun onNext(baseResponse: BaseResponse) {
            liveData.setValue(baseResponse)
        }

        override fun onSubscribe(d: Disposable) {}
        /**
         * This also catches the NullPointerException that addReference raises when a successful
         * result has no body.
         */
        override fun onError(e: Throwable) {
            val info = repository.getBaseInfoOnError(
                "clixApiHit",
                "apiv2/plv2/PLAddReference", e
            )
            val baseResponse = BaseResponse()
            baseResponse.setInfo(info)
            liveData.setValue(baseResponse)
        }

        override fun onComplete() {}
    }

    /**
     * Delivers the Aadhaar check reply, or an error reply without a tag, into the LiveData created
     * by checkCreditSaisonAadhaar.
     */
    private class CreditSaisonAadhaarObserver(
        private val liveData: MutableLiveData<BaseResponse>,
        private val repository: LoanApiRepository
    ) : Observer<BaseResponse> {
        override fun onNext(baseResponse: BaseResponse) {
            liveData.setValue(baseResponse)
        }

        override fun onSubscribe(d: Disposable) {}
        /**
         * Receives network failures from execute and the NullPointerException from an empty body,
         * and turns both into a reply from getBaseInfoOnError.
         */
        override fun onError(e: Throwable) {
            val info = repository.getBaseInfoOnError(
                "creditSaisonAdhaarCheckApiHit",
                ApiConstants.CREDIT_SAISON_AADHAAR_CHECK_API, e
            )
            val baseResponse = BaseResponse()
            baseResponse.setInfo(info)
            liveData.setValue(baseResponse)
        }

        override fun onComplete() {}
    }

    /**
     * Passes the document upload reply through unchanged. A failure produces a reply from
     * getBaseInfoOnError with no tag attached.
     */
    private class FinzyApiObserver(
        private val liveData: MutableLiveData<BaseResponse>,
        private val repository: LoanApiRepository
    ) : Observer<BaseResponse> {
        override fun onNext(baseResponse: BaseResponse) {
            liveData.setValue(baseResponse)
        }

        override fun onSubscribe(d: Disposable) {}
        /**
         * The first argument differs in case from the tag used in uploadFinzyDocument, so log
         * lines for success and failure carry different labels.
         */
        override fun onError(e: Throwable) {
            val info = repository.getBaseInfoOnError(
                "FinzyApihit", "/PL/FinzyDocUploadApi", e
            )
            val baseResponse = BaseResponse()
            baseResponse.setInfo(info)
            liveData.setValue(baseResponse)
        }

        override fun onComplete() {}
    }

    /**
     * Delivers results from requestKreditBee. As in the neighbouring observers, error replies get
     * no tag.
     */
    private class KreditBeeObserver(
        private val liveData: MutableLiveData<BaseResponse>,
        private val repository: LoanApiRepository
    ) : Observer<BaseResponse> {
        override fun onNext(baseResponse: BaseResponse) {
            liveData.setValue(baseResponse)
        }

        override fun onSubscribe(d: Disposable) {}
        /**
         * Any exception from the map step, including the NullPointerException raised on an empty
         * body, becomes a reply built here.
         */
        override fun onError(e: Throwable) {
            val info =
                repository.getBaseInfoOnError("kreditBeeApihit", "apiv2/plv2/PLAddReference", e)
            val baseResponse = BaseResponse()
            baseResponse.setInfo(info)
            liveData.setValue(baseResponse)
        }

        override fun onComplete() {}
    }

    /**
     * Writes into the LiveData that the caller passed to saveAndGetStepper, so replies from
     * successive calls arrive on the same instance.
     */
    private class CVStepperObserver(
        private val liveData: MutableLiveData<CVStepperResponse>,
        private val repository: LoanApiRepository,
        private val inputHashMap: HashMap<String, String>
    ) : Observer<CVStepperResponse> {
        override fun onNext(cvStepperResponse: CVStepperResponse) {
            liveData.setValue(cvStepperResponse)
        }

        override fun onSubscribe(d: Disposable) {}
        /**
         * Error replies are tagged with the request's tag entry. Like the offline reply, they
         * leave isUpdating at its default, so a failed update shows up as not updating.
         */
        override fun onError(e: Throwable) {
            val info = repository.getBaseInfoOnError(inputHashMap["tag"], ApiConstants.CREDIT_VIDYA_STEPPER_API, e)
            val cvStepperResponse = CVStepperResponse()
            cvStepperResponse.setInfo(info)
            cvStepperResponse.setTag(inputHashMap["tag"])
            liveData.setValue(cvStepperResponse)
        }

        override fun onComplete() {}
    }
}
