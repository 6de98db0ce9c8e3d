package unnamed

import android.app.Application
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.HomeRevamp.repo.BaseRepository
import com.fenlanix.android.R
import com.fenlanix.android.model.BaseInfo
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.ResponseBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Takes the application used for connectivity checks and string resources, the session manager
 * whose stored access token postJwt reads, and the ApiService that every request goes through.
 */
class ApiRepository(
    application: Application,
    prefsUtil: UserSessionManager,
    ilServices: ApiService
) : BaseRepository() {

    /**
     * The constructor parameters are not properties of this class, so the init block copies them
     * into the properties inherited from BaseRepository; every method below reads application,
     * prefsUtil and ilServices through those inherited properties.
     */
    init {
        this.application = application
        this.prefsUtil = prefsUtil
        this.ilServices = ilServices
    }

    // Last call started per tag, so a newer request can cancel the previous one
    val pendingCalls: HashMap<String, Call<ResponseBody>> = HashMap()

    /**
     * GETs url with code appended directly and no separator, so url "lookup/" with code "X1"
     * requests "lookup/X1". The two literal arguments are handed to getWithAppInfo unchanged, and
     * unlike the other GET helpers no D or v query suffix is added to the URL.
     */
    fun fetchByCode(
        tag: String,
        url: String,
        code: String,
        apiResponseListener: ApiCallback
    ) {
        if (NetworkUtils.isConnectedToInternet(application)) {
            // just emits code once; because of subscribeOn(Schedulers.io()) the map lambda, and
            // with it the blocking execute, runs on an io thread rather than the caller's.
            Observable.just(code)
                .map { requestCode ->
                    var response = JSONObject()
                    // The logged URL is url alone; the code is only joined onto it in the request
                    // on the next line.
                    Logger.e(tag, "Request Url: $url")
                    val serviceResponse = ilServices.getWithAppInfo(url + requestCode, "A", "7.5.0").execute()
                    // When isResponseSuccess returns false, response keeps the empty JSONObject
                    // created above, so the listener's success receives an empty object instead of
                    // fail being called.
                    if (isResponseSuccess(serviceResponse, true)) {
                        if (serviceResponse.body() != null) {
                            // string() reads the whole body into memory; the JSONObject
                            // constructor then throws JSONException if that text is not a JSON
                            // object, and the exception travels to onError.
                            val responseBody = serviceResponse.body()!!.string()
                            response = JSONObject(responseBody)
                        } else {
                            // A successful response with a null body is turned into an exception
                            // so the caller hears about it through fail rather than getting an
                            // empty success.
                            throw IllegalArgumentException("response is null")
                        }
                    }
                    response
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    // Nothing keeps the Disposable, so the request cannot be disposed from outside
                    // once it is subscribed.
                    override fun onSubscribe(d: Disposable) {}
                    // observeOn(AndroidSchedulers.mainThread()) delivers this on the main thread,
                    // so the listener can update UI directly.
                    override fun onNext(jsonObject: JSONObject) {
                        apiResponseListener.success(jsonObject)
                    }

                    // Any exception thrown inside map lands here, including IOException from
                    // execute and JSONException from parsing; the error is logged under the key
                    // "error-" plus the tag, so tag "LOGIN" logs under "error-LOGIN".
                    override fun onError(e: Throwable) {
                        Logger.printException(e)
                        Logger.log("error-$tag", url)
                        // getBaseInfoOnError receives the tag, the url and the throwable and
                        // builds the BaseInfo that fail is given.
                        val baseInfo: BaseInfo = getBaseInfoOnError(tag, url, e)
                        apiResponseListener.fail(baseInfo)
                    }

                    override fun onComplete() {}
                })
        } else {
            // The offline branch runs synchronously on the caller's thread, so fail is called
            // before this method returns, with status 500 and the no_network_connection_v2 text.
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message =
                application.getResources().getString(R.string.no_network_connection_v2)
            apiResponseListener.fail(baseInfo)
        }
    }

    /**
     * GETs url with the header map getHeaderMicroService builds from token, after appending the D
     * and v query parameters; nothing is logged before the request is sent.
     */
    fun fetchWithToken(
        tag: String, url: String, token: String, apiResponseListener: ApiCallback
    ) {
        if (NetworkUtils.isConnectedToInternet(application)) {
            // just emits an empty JSONObject only to start the chain; the lambda ignores it and
            // works from url and token.
            Observable.just(JSONObject())
                .map { jsonObject ->
                    var url = url
                    var response = JSONObject()
                    // The separator depends on whether a query string is already there: "items"
                    // becomes "items?D=A&v=489" and "items?id=5" becomes "items?id=5&D=A&v=489".
                    if (!url.contains("?")) {
                        url = "$url?D=A&v=489"
                    } else {
                        url = "$url&D=A&v=489"
                    }
                    // The header map is built on the io thread when the request runs, not when
                    // fetchWithToken is called.
                    val serviceResponse = ilServices.getWithHeaders(url, getHeaderMicroService(token)).execute()
                    if (isResponseSuccess(serviceResponse, true)) {
                        if (serviceResponse.body() != null) {
                            val responseBody = serviceResponse.body()!!.string()
                            response = JSONObject(responseBody)
                        } else {
                            throw IllegalArgumentException("response is null")
                        }
                    }
                    response
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(jsonObject: JSONObject) {
                        apiResponseListener.success(jsonObject)
                    }

                    // url here is the parameter, not the rewritten local, so the logged URL lacks
                    // the D and v suffix.
                    override fun onError(e: Throwable) {
                        Logger.printException(e)
                        Logger.log("error-$tag", url)
                        val baseInfo: BaseInfo = getBaseInfoOnError(tag, url, e)
                        apiResponseListener.fail(baseInfo)
                    }

                    override fun onComplete() {}
                })
        } else {
            // Offline result, delivered synchronously with status 500 and the no-network message,
            // the same as every other method here.
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message =
                application.getResources().getString(R.string.no_network_connection_v2)
            apiResponseListener.fail(baseInfo)
        }
    }


    /**
     * POSTs params as JSON through sendWithHeaders with the header built from token, after adding
     * the common body fields D, v, the app version and the login-app value.
     */
    fun postWithToken(
        tag: String,
        params: JSONObject,
        url: String,
        token: String,
        apiResponseListener: ApiCallback
    ) {
        if (NetworkUtils.isConnectedToInternet(application)) {
            // just emits the caller's own JSONObject, so the puts below change the object that was
            // passed in, and put replaces any value the caller had already set under those keys.
            Observable.just(params)
                .map { requestParam ->
                    var requestURL: String
                    var response = JSONObject()
                    // A URL without a query string is sent as given; one with a query string gets
                    // "&D=A", so "orders?page=2" becomes "orders?page=2&D=A". No "?" is ever added
                    // on the POST paths, unlike the GET helpers.
                    requestURL = if (!url.contains("?")) {
                        url
                    } else {
                        "$url&D=A"
                    }
                    // Adding common params to API call
                    try {
                        // These four fields go into the body, not the URL; order does not matter
                        // because each is a separate key.
                        requestParam.put("D", "A")
                        requestParam.put("v", "7.5.0")
                        requestParam.put(ApiConstants.APP_VERSION, "489")
                        requestParam.put(ApiConstants.LOGIN_APP, ApiConstants.LOGIN_APP_VALUE)
                    } catch (e: JSONException) {
                        Logger.printException(e)
                    }
                    Logger.e(tag, "Request Url: $requestURL")
                    // params and requestParam are the same object, so this log already shows the
                    // added common fields.
                    Logger.e(tag, "Request Params: $params")
                    // The body is created after the puts, which is what puts the common fields
                    // into the request, and it carries the media type application/json.
                    val requestBody: RequestBody = requestParam.toString().toRequestBody("application/json".toMediaType())
                    // Only this method and postHeader go through sendWithHeaders; the other
                    // header-carrying POSTs use postWithHeaders.
                    val serviceRepsonse: Response<ResponseBody> =
                        ilServices.sendWithHeaders(requestURL, requestBody, getHeaderMicroService(token)).execute()
                    if (isResponseSuccess(serviceRepsonse, true)) {
                        if (serviceRepsonse.body() != null) {
                            val responseBody = serviceRepsonse.body()!!.string()
                            response = JSONObject(responseBody)
                        } else {
                            throw IllegalArgumentException("response is null")
                        }
                    }
                    response
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(jsonObject: JSONObject) {
                        apiResponseListener.success(jsonObject)
                    }

                    // The listener sees the original url, not requestURL with its possible "&D=A"
                    // suffix.
                    override fun onError(e: Throwable) {
                        Logger.printException(e)
                        Logger.log("error-$tag", url)
                        val baseInfo: BaseInfo = getBaseInfoOnError(tag, url, e)
                        apiResponseListener.fail(baseInfo)
                    }

                    override fun onComplete() {}
                })
        } else {
            // Offline: fail is called right away on the calling thread and no body fields are
            // added to params.
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message =
                application.getResources().getString(R.string.no_network_connection_v2)
            apiResponseListener.fail(baseInfo)
        }
    }

    /**
     * POSTs params exactly as given, with no common fields, through postWithHeaders and the header
     * built from token; only the URL gets the "&D=A" suffix when it already has a query string.
     */
    fun postMicroService(
        tag: String,
        params: JSONObject,
        token: String,
        url: String,
        apiResponseListener: ApiCallback
    ) {
        if (NetworkUtils.isConnectedToInternet(application)) {
            Observable.just(params)
                .map { requestParam ->
                    var response = JSONObject()
                    val requestURL: String
                    // Same URL rule as the other POSTs: unchanged without "?", "&D=A" appended
                    // with one.
                    requestURL = if (!url.contains("?")) {
                        url
                    } else {
                        "$url&D=A"
                    }
                    Logger.e(tag, "Request Url: $requestURL")
                    // Logs the body as the caller built it, since nothing is added to it in this
                    // method.
                    Logger.e(tag, "Request Params: $params")

                    // requestParam is params itself, serialized unchanged into an application/json
                    // body.
                    val requestBody: RequestBody = requestParam.toString().toRequestBody("application/json".toMediaType())
                    val serviceRepsonse: Response<ResponseBody> =
                        ilServices.postWithHeaders(requestURL, requestBody, getHeaderMicroService(token))
                            .execute()
                    // A false isResponseSuccess yields the empty JSONObject, the same as in the
                    // other methods.
                    if (isResponseSuccess(serviceRepsonse, true)) {
                        if (serviceRepsonse.body() != null) {
                            val responseBody = serviceRepsonse.body()!!.string()
                            response = JSONObject(responseBody)
                        } else {
                            throw IllegalArgumentException("response is null")
                        }
                    }
                    response
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(jsonObject: JSONObject) {
                        apiResponseListener.success(jsonObject)
                    }

                    // Errors from the io thread are reported on the main thread through
                    // getBaseInfoOnError and fail.
                    override fun onError(e: Throwable) {
                        Logger.printException(e)
                        Logger.log("error-$tag", url)
                        val baseInfo: BaseInfo = getBaseInfoOnError(tag, url, e)
                        apiResponseListener.fail(baseInfo)
                    }

                    override fun onComplete() {}
                })
        } else {
            // No-network result with status 500, delivered before any Observable is created.
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message =
                application.getResources().getString(R.string.no_network_connection_v2)
            apiResponseListener.fail(baseInfo)
        }
    }

    /**
     * POSTs params with a header built from the access token prefsUtil holds rather than a token
     * argument. When url contains "JwtToken", neither the URL nor the body is changed; otherwise
     * the common fields are added and a URL with a query string gets "&D=A".
     */
    fun postJwt(
        tag: String, params: JSONObject,
        url: String,
        apiResponseListener: ApiCallback
    ) {
        if (NetworkUtils.isConnectedToInternet(application)) {
            // The emitted object is the caller's params, so the fields added below remain on it
            // after the call.
            Observable.just(params)
                .map { req ->
                    var url = url
                    var response = JSONObject()

                    // The check is a plain substring test on the whole URL, query string included.
                    if (!url.contains("JwtToken")) {
                        if (!url.contains("?")) {
                            // For a URL without "?", this assignment leaves the value as it was.
                            url = "$url"
                        } else {
                            url = "$url&D=A"
                        }
                        try {
                            // These puts run only on the non-JwtToken branch; the JwtToken branch
                            // sends the body untouched.
                            req.put("D", "A")
                            req.put("v", "7.5.0")
                            req.put(ApiConstants.APP_VERSION, "489")
                            req.put(ApiConstants.LOGIN_APP, ApiConstants.LOGIN_APP_VALUE)
                        } catch (e: JSONException) {
                            Logger.printException(e)
                        }
                    }
                    Logger.e(tag, "Request Url: $url")
                    // params is req, so the logged params include any fields just added.
                    Logger.e(tag, "Request Params: $params")

                    // Serialized after the optional puts, so the body matches whichever branch
                    // ran.
                    val requestBody: RequestBody = req.toString().toRequestBody("application/json".toMediaType())
                    val serviceRepsonse: Response<ResponseBody> =
                        ilServices.postWithHeaders(
                            url, requestBody,
                            getHeaderMicroService(prefsUtil.getAccessToken())
                        )
                            .execute()
                    if (isResponseSuccess(serviceRepsonse, true)) {
                        if (serviceRepsonse.body() != null) {
                            val responseBody = serviceRepsonse.body()!!.string()
                            response = JSONObject(responseBody)
                        } else {
                            throw IllegalArgumentException("response is null")
                        }
                    }
                    response
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(jsonObject: JSONObject) {
                        apiResponseListener.success(jsonObject)
                    }

                    override fun onError(e: Throwable) {
                        Logger.printException(e)
                        // Uses the parameter url, so a "&D=A" added inside map does not appear in
                        // the log or the BaseInfo.
                        Logger.log("error-$tag", url)
                        val baseInfo: BaseInfo = getBaseInfoOnError(tag, url, e)
                        apiResponseListener.fail(baseInfo)
                    }

                    override fun onComplete() {}
                })
        } else {
            // Offline branch: status 500 and the no-network message, synchronously.
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message =
                application.getResources().getString(R.string.no_network_connection_v2)
            apiResponseListener.fail(baseInfo)
        }
    }

    /**
     * Adds the common fields plus three IP fields, encrypts the whole object with CryptoUtils and
     * POSTs the result. A non-empty token selects the header from getHeaderMicroService, otherwise
     * the default getHeader() map is sent.
     */
    fun postEncrypted(
        tag: String, params: JSONObject, url: String, apiResponseListener: ApiCallback,
        token: String?
    ) {
        if (NetworkUtils.isConnectedToInternet(application)) {
            Observable.just(params)
                .map { requestParam ->
                    var requestParam = requestParam
                    var response = JSONObject()
                    val requestURL: String
                    // Same URL rule as the other POSTs: unchanged without a query string, "&D=A"
                    // appended with one.
                    requestURL = if (!url.contains("?")) {
                        "${url}"
                    } else {
                        "${url}&D=A"
                    }
                    // Adding common params to API call
                    try {
                        requestParam.put("D", "A")
                        // Each of the three IP fields gets its own call to
                        // AppUtils.getPublicIpAddress, all on the io thread as part of the map.
                        requestParam.put(ApiConstants.IP_ADDRESS, AppUtils.getPublicIpAddress())
                        requestParam.put(ApiConstants.DEVICE_IP, AppUtils.getPublicIpAddress())
                        requestParam.put(ApiConstants.CLIENT_IP, AppUtils.getPublicIpAddress())
                        // The version fields are added after the IP fields, and all of them are
                        // present before encryption.
                        requestParam.put("v", "7.5.0")
                        requestParam.put(ApiConstants.APP_VERSION, "489")
                        requestParam.put(ApiConstants.LOGIN_APP, ApiConstants.LOGIN_APP_VALUE)
                    } catch (e: JSONException) {
                        Logger.printException(e)
                    }
                    Logger.e(tag, "Request Url: $requestURL")
                    // Logged before encryption, so this line shows the plain fields; the encrypted
                    // form is logged further down.
                    Logger.e(tag, "Request Params: $params")
                    try {
                        // On success the encrypted object replaces requestParam; if
                        // getEncryptedJson throws JSONException, requestParam keeps the plain
                        // object with its added fields and that is what gets sent, while the error
                        // is also recorded in Crashlytics.
                        requestParam = CryptoUtils.getEncryptedJson(requestParam, application)
                    } catch (e: JSONException) {
                        Logger.printException(e)
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }

                    // Created after encryption, so the body carries the JSON text of whichever
                    // object requestParam now holds.
                    val requestBody: RequestBody = requestParam.toString().toRequestBody("application/json".toMediaType())
                    // This shows the object actually sent, encrypted or not depending on the step
                    // above.
                    Logger.e(tag, "Request Params Encrypted: $requestParam")
                    // Without a token the default header is used
                    val serviceRepsonse: Response<ResponseBody> =
                        if (!token.isNullOrEmpty()) {
                            // An empty string counts as no token, the same as null, because of
                            // isNullOrEmpty.
                            ilServices.postWithHeaders(
                                requestURL, requestBody,
                                getHeaderMicroService(token)
                            )
                                .execute()
                        } else {
                            // Default header path, taken for null or "" tokens.
                            ilServices.postWithHeaders(requestURL, requestBody, getHeader())
                                .execute()
                        }
                    // The response is parsed as plain JSON; nothing on this path decrypts it.
                    if (isResponseSuccess(serviceRepsonse, true)) {
                        if (serviceRepsonse.body() != null) {
                            val responseBody = serviceRepsonse.body()!!.string()
                            response = JSONObject(responseBody)
                        } else {
                            throw IllegalArgumentException("response is null")
                        }
                    }
                    response
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(jsonObject: JSONObject) {
                        apiResponseListener.success(jsonObject)
                    }

                    // Encryption failures do not reach here, since they are caught inside map;
                    // this handles request, parse and null-body errors.
                    override fun onError(e: Throwable) {
                        Logger.printException(e)
                        Logger.log("error-$tag", url)
                        val baseInfo: BaseInfo = getBaseInfoOnError(tag, url, e)
                        apiResponseListener.fail(baseInfo)
                    }

                    override fun onComplete() {}
                })
        } else {
            // Offline: no IP lookup or encryption happens, fail is called at once.
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message =
                application.getResources().getString(R.string.no_network_connection_v2)
            apiResponseListener.fail(baseInfo)
        }
    }

    /**
     * Like postEncrypted without the IP fields, and the header always comes from
     * getLocHeader(token), which receives the token even when it is null or empty; the getHeader()
     * fallback does not apply here.
     */
    fun postEncryptedLoc(
        tag: String, params: JSONObject, token: String?, url: String,
        apiResponseListener: ApiCallback
    ) {
        if (NetworkUtils.isConnectedToInternet(application)) {
            Observable.just(params)
                .map { requestParam ->
                    var requestParam = requestParam
                    var response = JSONObject()
                    val requestURL: String
                    requestURL = if (!url.contains("?")) {
                        url
                    } else {
                        "$url&D=A"
                    }
                    // Adding common params to API call
                    try {
                        // Same four common fields as postWithToken, added to the plain object
                        // before encryption.
                        requestParam.put("D", "A")
                        requestParam.put("v", "7.5.0")
                        requestParam.put(ApiConstants.APP_VERSION, "489")
                        requestParam.put(ApiConstants.LOGIN_APP, ApiConstants.LOGIN_APP_VALUE)
                    } catch (e: JSONException) {
                        Logger.printException(e)
                    }
                    Logger.e(tag, "Request Url: $requestURL")
                    Logger.e(tag, "Request Params: $params")
                    try {
                        // If encryption throws JSONException, the plain object with its common
                        // fields is sent and the exception is logged and recorded in Crashlytics.
                        requestParam = CryptoUtils.getEncryptedJson(requestParam, application)
                    } catch (e: JSONException) {
                        Logger.printException(e)
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }

                    // Body built from the post-encryption value of requestParam.
                    val requestBody: RequestBody = requestParam.toString().toRequestBody("application/json".toMediaType())
                    Logger.e(tag, "Request Params Encrypted: $requestParam")
                    // getLocHeader gets the nullable token as given; what it does with null is up
                    // to that method.
                    val serviceRepsonse: Response<ResponseBody> =
                        ilServices.postWithHeaders(
                            requestURL, requestBody,
                            getLocHeader(token)
                        )
                            .execute()
                    if (isResponseSuccess(serviceRepsonse, true)) {
                        if (serviceRepsonse.body() != null) {
                            val responseBody = serviceRepsonse.body()!!.string()
                            response = JSONObject(responseBody)
                        } else {
                            throw IllegalArgumentException("response is null")
                        }
                    }
                    response
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(jsonObject: JSONObject) {
                        apiResponseListener.success(jsonObject)
                    }

                    // Failure path shared with every other method: log, build BaseInfo, call fail
                    // on the main thread.
                    override fun onError(e: Throwable) {
                        Logger.printException(e)
                        Logger.log("error-$tag", url)
                        val baseInfo: BaseInfo = getBaseInfoOnError(tag, url, e)
                        apiResponseListener.fail(baseInfo)
                    }

                    override fun onComplete() {}
                })
        } else {
            // Offline result before any request work begins.
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message =
                application.getResources().getString(R.string.no_network_connection_v2)
            apiResponseListener.fail(baseInfo)
        }
    }

    /**
     * Plain-JSON counterpart of postEncryptedLoc: the same common fields and the same
     * getLocHeader(token) header, but the body is sent unencrypted.
     */
    fun postLoc(
        tag: String, params: JSONObject, token: String?, url: String,
        apiResponseListener: ApiCallback
    ) {
        if (NetworkUtils.isConnectedToInternet(application)) {
            // The puts below act on the caller's params object.
            Observable.just(params)
                .map { requestParam ->
                    var response = JSONObject()
                    val requestURL: String
                    // Only URLs that already carry a query string are changed, by appending
                    // "&D=A".
                    requestURL = if (!url.contains("?")) {
                        url
                    } else {
                        "$url&D=A"
                    }
                    // Adding common params to API call
                    try {
                        requestParam.put("D", "A")
                        requestParam.put("v", "7.5.0")
                        requestParam.put(ApiConstants.APP_VERSION, "489")
                        requestParam.put(ApiConstants.LOGIN_APP, ApiConstants.LOGIN_APP_VALUE)
                    } catch (e: JSONException) {
                        Logger.printException(e)
                    }
                    Logger.e(tag, "Request Url: $requestURL")
                    Logger.e(tag, "Request Params: $params")

                    // The body is the plain JSON text with the common fields included.
                    val requestBody: RequestBody = requestParam.toString().toRequestBody("application/json".toMediaType())
                    // Nullable token passed straight to getLocHeader, as in postEncryptedLoc.
                    val serviceRepsonse: Response<ResponseBody> =
                        ilServices.postWithHeaders(requestURL, requestBody, getLocHeader(token))
                            .execute()
                    if (isResponseSuccess(serviceRepsonse, true)) {
                        if (serviceRepsonse.body() != null) {
                            val responseBody = serviceRepsonse.body()!!.string()
                            response = JSONObject(responseBody)
                        } else {
                            throw IllegalArgumentException("response is null")
                        }
                    }
                    response
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(jsonObject: JSONObject) {
                        apiResponseListener.success(jsonObject)
                    }

                    // Reports the caller's url, not requestURL.
                    override fun onError(e: Throwable) {
                        Logger.printException(e)
                        Logger.log("error-$tag", url)
                        val baseInfo: BaseInfo = getBaseInfoOnError(tag, url, e)
                        apiResponseListener.fail(baseInfo)
                    }

                    override fun onComplete() {}
                })
        } else {
            // Offline branch with status 500.
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message =
                application.getResources().getString(R.string.no_network_connection_v2)
            apiResponseListener.fail(baseInfo)
        }
    }

    /**
     * Same as postMicroService except that the common fields are added to the body first; compared
     * with postWithToken it uses postWithHeaders instead of sendWithHeaders.
     */
    fun postMicroToken(
        tag: String,
        params: JSONObject,
        token: String,
        url: String,
        apiResponseListener: ApiCallback
    ) {
        if (NetworkUtils.isConnectedToInternet(application)) {
            Observable.just(params)
                .map { requestParam ->
                    var response = JSONObject()
                    val requestURL: String
                    // Unchanged URL without "?", "&D=A" appended with one.
                    requestURL = if (!url.contains("?")) {
                        url
                    } else {
                        "$url&D=A"
                    }
                    // Adding common params to API call
                    try {
                        // Added to the caller's params object, replacing any values it already
                        // held under these keys.
                        requestParam.put("D", "A")
                        requestParam.put("v", "7.5.0")
                        requestParam.put(ApiConstants.APP_VERSION, "489")
                        requestParam.put(ApiConstants.LOGIN_APP, ApiConstants.LOGIN_APP_VALUE)
                    } catch (e: JSONException) {
                        Logger.printException(e)
                    }
                    Logger.e(tag, "Request Url: $requestURL")
                    Logger.e(tag, "Request Params: $params")

                    // Serialized after the puts so the common fields are sent.
                    val requestBody: RequestBody = requestParam.toString().toRequestBody("application/json".toMediaType())
                    // The header map comes from getHeaderMicroService and is built on the io
                    // thread.
                    val serviceRepsonse: Response<ResponseBody> =
                        ilServices.postWithHeaders(
                            requestURL, requestBody,
                            getHeaderMicroService(token)
                        )
                            .execute()
                    if (isResponseSuccess(serviceRepsonse, true)) {
                        if (serviceRepsonse.body() != null) {
                            val responseBody = serviceRepsonse.body()!!.string()
                            response = JSONObject(responseBody)
                        } else {
                            throw IllegalArgumentException("response is null")
                        }
                    }
                    response
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(jsonObject: JSONObject) {
                        apiResponseListener.success(jsonObject)
                    }

                    // Any failure inside map, including a JSONException from parsing, ends up
                    // here.
                    override fun onError(e: Throwable) {
                        Logger.printException(e)
                        Logger.log("error-$tag", url)
                        val baseInfo: BaseInfo = getBaseInfoOnError(tag, url, e)
                        apiResponseListener.fail(baseInfo)
                    }

                    override fun onComplete() {}
                })
        } else {
            // Offline: fail with status 500 before any request is made.
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message =
                application.getResources().getString(R.string.no_network_connection_v2)
            apiResponseListener.fail(baseInfo)
        }
    }

    /**
     * GETs url through ilServices.get with no header map, after appending the same D and v query
     * suffix as fetchWithToken.
     */
    fun getPlainUrl(
        tag: String, url: String,
        apiResponseListener: ApiCallback
    ) {
        if (NetworkUtils.isConnectedToInternet(application)) {
            Observable.just(JSONObject())
                .map { jsonObject ->
                    var url = url
                    var response = JSONObject()
                    // "items" becomes "items?D=A&v=489"; "items?id=5" becomes
                    // "items?id=5&D=A&v=489".
                    if (!url.contains("?")) {
                        url = "$url?D=A&v=489"
                    } else {
                        url = "$url&D=A&v=489"
                    }

                    Logger.e(tag, "Request Url: $url")
                    // jsonObject is the empty object emitted by just, so this line always logs an
                    // empty object.
                    Logger.e(tag, "Request Params: $jsonObject")
                    // ilServices.get receives the full URL and no headers from this class.
                    val serviceRepsonse: Response<ResponseBody> = ilServices.get(url).execute()

                    if (isResponseSuccess(serviceRepsonse, true)) {
                        if (serviceRepsonse.body() != null) {
                            val responseBody = serviceRepsonse.body()!!.string()
                            response = JSONObject(responseBody)
                        } else {
                            throw IllegalArgumentException("response is null")
                        }
                    }
                    response
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(jsonObject: JSONObject) {
                        apiResponseListener.success(jsonObject)
                    }

                    // url is the original parameter here.
                    override fun onError(e: Throwable) {
                        Logger.printException(e)
                        Logger.log("error-$tag", url)
                        val baseInfo: BaseInfo = getBaseInfoOnError(tag, url, e)
                        apiResponseListener.fail(baseInfo)
                    }

                    override fun onComplete() {}
                })
        } else {
            // Offline result with status 500.
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message =
                application.getResources().getString(R.string.no_network_connection_v2)
            apiResponseListener.fail(baseInfo)
        }
    }

    /**
     * POSTs params plus the common fields through ilServices.post, which takes no header map.
     */
    fun postPlain(
        tag: String, params: JSONObject, url: String, apiResponseListener: ApiCallback
    ) {
        if (NetworkUtils.isConnectedToInternet(application)) {
            Observable.just(params)
                .map { requestParam ->
                    var response = JSONObject()
                    val requestURL: String
                    // Same URL rule as the other POSTs.
                    if (!url.contains("?")) {
                        requestURL = "${url}"
                    } else {
                        requestURL = "${url}&D=A"
                    }
                    // Adding common params to API call
                    try {
                        // These puts change the caller's params object.
                        requestParam.put("D", "A")
                        requestParam.put("v", "7.5.0")
                        requestParam.put(ApiConstants.APP_VERSION, "489")
                        requestParam.put(ApiConstants.LOGIN_APP, ApiConstants.LOGIN_APP_VALUE)
                    } catch (e: JSONException) {
                        Logger.printException(e)
                    }

                    Logger.e(tag, "Request Url: $requestURL")
                    Logger.e(tag, "Request Params: $params")

                    // Body built after the common fields are in place.
                    val requestBody: RequestBody = requestParam.toString().toRequestBody("application/json".toMediaType())
                    // No header map is passed, unlike postHeader, which sends the same body shape
                    // with getHeader().
                    val serviceRepsonse: Response<ResponseBody> =
                        ilServices.post(requestURL, requestBody).execute()
                    if (isResponseSuccess(serviceRepsonse, true)) {
                        if (serviceRepsonse.body() != null) {
                            val responseBody = serviceRepsonse.body()!!.string()
                            response = JSONObject(responseBody)
                        } else {
                            throw IllegalArgumentException("response is null")
                        }
                    }
                    response
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(jsonObject: JSONObject) {
                        apiResponseListener.success(jsonObject)
                    }

                    // Failures from the io thread are reported on the main thread.
                    override fun onError(e: Throwable) {
                        Logger.printException(e)
                        Logger.log("error-$tag", url)
                        val baseInfo: BaseInfo = getBaseInfoOnError(tag, url, e)
                        apiResponseListener.fail(baseInfo)
                    }

                    override fun onComplete() {}
                })
        } else {
            // Offline: immediate fail with status 500.
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message =
                application.getResources().getString(R.string.no_network_connection_v2)
            apiResponseListener.fail(baseInfo)
        }
    }

    /**
     * GETs url exactly as given: no query suffix, no header map and no body.
     */
    fun getPlain(
        tag: String, url: String,
        apiResponseListener: ApiCallback
    ) {
        if (NetworkUtils.isConnectedToInternet(application)) {
            // just emits an empty object only to run the map on the io thread; the lambda does not
            // use it.
            Observable.just(JSONObject())
                .map { jsonObject ->
                    var response = JSONObject()

                    Logger.e(tag, "Request Url: $url")
                    // The URL is passed through untouched, so any query parameters must already be
                    // in it.
                    val serviceRepsonse: Response<ResponseBody> = ilServices.get(url).execute()

                    if (isResponseSuccess(serviceRepsonse, true)) {
                        if (serviceRepsonse.body() != null) {
                            val responseBody = serviceRepsonse.body()!!.string()
                            response = JSONObject(responseBody)
                        } else {
                            throw IllegalArgumentException("response is null")
                        }
                    }
                    response
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(jsonObject: JSONObject) {
                        apiResponseListener.success(jsonObject)
                    }

                    // Same error mapping as every other method.
                    override fun onError(e: Throwable) {
                        Logger.printException(e)
                        Logger.log("error-$tag", url)
                        val baseInfo: BaseInfo = getBaseInfoOnError(tag, url, e)
                        apiResponseListener.fail(baseInfo)
                    }

                    override fun onComplete() {}
                })
        } else {
            // Offline result, synchronous.
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message =
                application.getResources().getString(R.string.no_network_connection_v2)
            apiResponseListener.fail(baseInfo)
        }
    }

    /**
     * POSTs params unchanged to url unchanged, with no common fields and no header map; it is the
     * only POST here that rewrites neither the URL nor the body.
     */
    fun postUrl(
        tag: String, params: JSONObject, url: String, apiResponseListener: ApiCallback
    ) {
        if (NetworkUtils.isConnectedToInternet(application)) {
            Observable.just(params)
                .map { requestParam ->
                    var response = JSONObject()

                    Logger.e(tag, "Request Url: $url")
                    Logger.e(tag, "Request Params: $params")

                    // The body is the caller's object as it stands when the io thread serializes
                    // it.
                    val requestBody: RequestBody = requestParam.toString().toRequestBody("application/json".toMediaType())
                    // ilServices.post with no headers, the same call postPlain uses.
                    val serviceRepsonse: Response<ResponseBody> =
                        ilServices.post(url, requestBody).execute()
                    if (isResponseSuccess(serviceRepsonse, true)) {
                        if (serviceRepsonse.body() != null) {
                            val responseBody = serviceRepsonse.body()!!.string()
                            response = JSONObject(responseBody)
                        } else {
                            throw IllegalArgumentException("response is null")
                        }
                    }
                    response
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(jsonObject: JSONObject) {
                        apiResponseListener.success(jsonObject)
                    }

                    // url is never rewritten in this method, so the reported URL is the one
                    // requested.
                    override fun onError(e: Throwable) {
                        Logger.printException(e)
                        Logger.log("error-$tag", url)
                        val baseInfo: BaseInfo = getBaseInfoOnError(tag, url, e)
                        apiResponseListener.fail(baseInfo)
                    }

                    override fun onComplete() {}
                })
        } else {
            // Offline result with status 500.
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message =
                application.getResources().getString(R.string.no_network_connection_v2)
            apiResponseListener.fail(baseInfo)
        }
    }

    /**
     * POSTs params with the common fields plus two IP fields using the default header map, except
     * for one tag that gets a single fixed header instead, and cancels the previous call started
     * under the same tag in pendingCalls.
     */
    fun postWithHeaders(
        tag: String, params: JSONObject, url: String, apiResponseListener: ApiCallback
    ) {
        if (NetworkUtils.isConnectedToInternet(application)) {
            Observable.just(params)
                .map { requestParam ->
                    var requestURL: String
                    var response = JSONObject()
                    // Same URL rule as the other POSTs.
                    requestURL = if (!url.contains("?")) {
                        "${url}"
                    } else {
                        "${url}&D=A"
                    }

                    // Adding common params to API call
                    try {
                        // Only two IP fields are added here, not the third that postEncrypted also
                        // adds, and each comes from its own getPublicIpAddress call.
                        requestParam.put(ApiConstants.IP_ADDRESS, AppUtils.getPublicIpAddress())
                        requestParam.put(ApiConstants.DEVICE_IP, AppUtils.getPublicIpAddress())
                        requestParam.put("D", "A")
                        requestParam.put("v", "7.5.0")
                        requestParam.put(ApiConstants.APP_VERSION, "489")
                        requestParam.put(ApiConstants.LOGIN_APP, ApiConstants.LOGIN_APP_VALUE)
                    } catch (e: JSONException) {
                        Logger.printException(e)
                    }
                    Logger.e(tag, "Request Url: $requestURL")
                    Logger.e(tag, "Request Params: $params")
                    // Body built after all six fields are added.
                    val requestBody: RequestBody = requestParam.toString().toRequestBody("application/json".toMediaType())
                    var head: HashMap<String, String>
                    // Only this exact tag string replaces getHeader() with a one-entry map; every
                    // other tag sends the default headers.
                    if (tag == "SF_FORM_INCOME_DETAILS") {
                        head = HashMap()
                        head["RoleValue"] = "IL"
                    } else {
                        head = getHeader()
                    }
                    // The call is created but not yet executed, so it can be registered in
                    // pendingCalls before it starts.
                    val call: Call<ResponseBody> =
                        ilServices.postWithHeaders(requestURL, requestBody, head)
                    // Locked because several io threads can run this code at once and HashMap has
                    // no synchronization of its own; the check, the cancel and the replacement
                    // happen as one step.
                    synchronized(pendingCalls) {
                    // Cancel the previous call with the same tag before starting this one
                    if (pendingCalls.containsKey(tag) && pendingCalls[tag] != null && !pendingCalls[tag]!!.isCanceled) {
                        // Cancelling makes the older call's execute throw an IOException on its
                        // own thread if it has not finished, so that caller's listener gets fail
                        // through onError instead of success.
                        pendingCalls[tag]!!.cancel()
                    }
                    // Stored before execute, so a later request under the same tag can cancel this
                    // one while it waits for the server.
                    pendingCalls[tag] = call
                    }
                    // Executed after the lock is released, so waiting for the network does not
                    // block other threads from registering their calls.
                    val serviceRepsonse: Response<ResponseBody> = call.execute()
                    if (isResponseSuccess(serviceRepsonse, true)) {
                        if (serviceRepsonse.body() != null) {
                            val responseBody = serviceRepsonse.body()!!.string()
                            response = JSONObject(responseBody)
                        } else {
                            throw IllegalArgumentException("response is null")
                        }
                    }
                    response
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(jsonObject: JSONObject) {
                        apiResponseListener.success(jsonObject)
                    }

                    // A call cancelled by a newer request with the same tag also ends up here.
                    override fun onError(e: Throwable) {
                        Logger.printException(e)
                        Logger.log("error-$tag", url)
                        val baseInfo: BaseInfo = getBaseInfoOnError(tag, url, e)
                        apiResponseListener.fail(baseInfo)
                    }

                    override fun onComplete() {}
                })
        } else {
            // Offline: fail right away, and pendingCalls is not touched.
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message =
                application.getResources().getString(R.string.no_network_connection_v2)
            apiResponseListener.fail(baseInfo)
        }
    }

    /**
     * POSTs params plus the common fields through ilServices.post with no header map, and like
     * postWithHeaders cancels the previous call under the same tag. Both methods share
     * pendingCalls, so the same tag used in each lets them cancel one another.
     */
    fun postCancelable(
        tag: String, params: JSONObject, url: String, apiResponseListener: ApiCallback
    ) {
        if (NetworkUtils.isConnectedToInternet(application)) {
            Observable.just(params)
                .map { requestParam ->
                    var requestURL: String
                    // Holds the result; it stays empty when isResponseSuccess returns false.
                    var body = JSONObject()
                    // Same URL rule as the other POSTs.
                    if (!url.contains("?")) {
                        requestURL = "${url}"
                    } else {
                        requestURL = "${url}&D=A"
                    }
                    // Adding common params to API call
                    try {
                        // Added to the caller's params object before serialization.
                        requestParam.put("D", "A")
                        requestParam.put("v", "7.5.0")
                        requestParam.put(ApiConstants.APP_VERSION, "489")
                        requestParam.put(ApiConstants.LOGIN_APP, ApiConstants.LOGIN_APP_VALUE)
                    } catch (e: JSONException) {
                        Logger.printException(e)
                    }
                    Logger.e(tag, "Request Url: $requestURL")
                    Logger.e(tag, "Request Params: $params")

                    // Body built after the common fields are in place.
                    val requestBody: RequestBody = requestParam.toString().toRequestBody("application/json".toMediaType())
                    // Created unexecuted so it can be registered under the tag first.
                    val call: Call<ResponseBody> =
                        ilServices.post(requestURL, requestBody)
                    // Same locked check, cancel and replace as in postWithHeaders, on the same
                    // map.
                    synchronized(pendingCalls) {
                    // Cancel the previous call with the same tag before starting this one
                    if (pendingCalls.containsKey(tag) && pendingCalls[tag] != null && !pendingCalls[tag]!!.isCanceled) {
                        pendingCalls[tag]!!.cancel()
                    }
                    pendingCalls[tag] = call
                    }
                    // Runs outside the lock; if a newer request with this tag cancels this call
                    // meanwhile, execute throws and onError runs.
                    val serviceRepsonse: Response<ResponseBody> = call.execute()
                    if (isResponseSuccess(serviceRepsonse, true)) {
                        if (serviceRepsonse.body() != null) {
                            val responseBody = serviceRepsonse.body()!!.string()
                            body = JSONObject(responseBody)
                        } else {
                            throw IllegalArgumentException("response is null")
                        }
                    }
                    body
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(jsonObject: JSONObject) {
                        apiResponseListener.success(jsonObject)
                    }

                    // Covers cancellation by a newer request as well as network and parse
                    // failures.
                    override fun onError(e: Throwable) {
                        Logger.printException(e)
                        Logger.log("error-$tag", url)
                        val baseInfo: BaseInfo = getBaseInfoOnError(tag, url, e)
                        apiResponseListener.fail(baseInfo)
                    }

                    override fun onComplete() {}
                })
        } else {
            // Offline result with status 500; no call is registered.
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message =
                application.getResources().getString(R.string.no_network_connection_v2)
            apiResponseListener.fail(baseInfo)
        }
    }

    /**
     * GETs url with the default getHeader() map after appending the D and v query suffix; the
     * request URL is not logged.
     */
    fun getWithHeader(
        tag: String, url: String, apiResponseListener: ApiCallback
    ) {
        if (NetworkUtils.isConnectedToInternet(application)) {
            // The emitted empty object only starts the chain on the io thread.
            Observable.just(JSONObject())
                .map { jsonObject ->
                    var url = url
                    var response = JSONObject()

                    // Same suffix rule as fetchWithToken and getPlainUrl.
                    if (!url.contains("?")) {
                        url = "$url?D=A&v=489"
                    } else {
                        url = "$url&D=A&v=489"
                    }
                    // Default header map, built on the io thread.
                    val serviceResponse: Response<ResponseBody> =
                        ilServices.getWithHeaders(url, getHeader()).execute()
                    if (isResponseSuccess(serviceResponse, true)) {
                        if (serviceResponse.body() != null) {
                            // The whole body is read as a string and must be a JSON object, or
                            // JSONException goes to onError.
                            val responseBody: String =
                                serviceResponse.body()!!.string()
                            response = JSONObject(responseBody)
                        } else {
                            throw IllegalArgumentException("response is null")
                        }
                    }
                    response
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(jsonObject: JSONObject) {
                        apiResponseListener.success(jsonObject)
                    }

                    // Errors report the caller's url, not the suffixed one.
                    override fun onError(e: Throwable) {
                        Logger.printException(e)
                        Logger.log("error-$tag", url)
                        val baseInfo = getBaseInfoOnError(tag, url, e)
                        apiResponseListener.fail(baseInfo)
                    }

                    override fun onComplete() {}
                })
        } else {
            // Offline: immediate fail with status 500.
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message =
                application.getResources().getString(R.string.no_network_connection_v2)
            apiResponseListener.fail(baseInfo)
        }
    }

    /**
     * Like postWithToken but with the default getHeader() map instead of a token-based one: common
     * fields added, "&D=A" on URLs that already have a query string, sent through sendWithHeaders.
     */
    fun postHeader(
        tag: String, params: JSONObject, url: String, apiResponseListener: ApiCallback
    ) {
        if (NetworkUtils.isConnectedToInternet(application)) {
            Observable.just(params)
                .map { requestParam ->
                    var response = JSONObject()
                    val requestURL: String
                    // Unchanged without "?", "&D=A" appended with one.
                    if (!url.contains("?")) {
                        requestURL = "${url}"
                    } else {
                        requestURL = "${url}&D=A"
                    }
                    // Adding common params to API call
                    try {
                        // These keys overwrite any the caller put in params under the same names.
                        requestParam.put("D", "A")
                        requestParam.put("v", "7.5.0")
                        requestParam.put(ApiConstants.APP_VERSION, "489")
                        requestParam.put(ApiConstants.LOGIN_APP, ApiConstants.LOGIN_APP_VALUE)
                    } catch (e: JSONException) {
                        Logger.printException(e)
                    }
                    Logger.e(tag, "Request Url: $requestURL")
                    Logger.e(tag, "Request Params: $params")
                    // Serialized after the puts so the common fields are sent.
                    val requestBody: RequestBody = requestParam.toString().toRequestBody("application/json".toMediaType())
                    // sendWithHeaders with getHeader(), the same ApiService method postWithToken
                    // uses.
                    val serviceRepsonse: Response<ResponseBody> =
                        ilServices.sendWithHeaders(requestURL, requestBody, getHeader())
                            .execute()
                    if (isResponseSuccess(serviceRepsonse, true)) {
                        if (serviceRepsonse.body() != null) {
                            val responseBody = serviceRepsonse.body()!!.string()
                            response = JSONObject(responseBody)
                        } else {
                            throw IllegalArgumentException("response is null")
                        }
                    }
                    response
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(jsonObject: JSONObject) {
                        apiResponseListener.success(jsonObject)
                    }

                    // Same main-thread error delivery as the other methods.
                    override fun onError(e: Throwable) {
                        Logger.printException(e)
                        Logger.log("error-$tag", url)
                        val baseInfo: BaseInfo = getBaseInfoOnError(tag, url, e)
                        apiResponseListener.fail(baseInfo)
                    }

                    override fun onComplete() {}
                })
        } else {
            // Offline branch: status 500 and the no-network message, delivered synchronously.
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message =
                application.getResources().getString(R.string.no_network_connection_v2)
            apiResponseListener.fail(baseInfo)
        }
    }

}
