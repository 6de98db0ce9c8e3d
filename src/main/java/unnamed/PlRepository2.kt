package unnamed

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.HomeRevamp.repo.BaseRepository
import com.fenlanix.android.R
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.creditVidya.model.CVStepperResponse
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import com.fenlanix.android.plRevamp.responseModel.CasheeResponse
import com.fenlanix.android.plRevamp.responseModel.CreatedLeadResponse
import com.fenlanix.android.plRevamp.responseModel.OfferSelectedResponse
import com.fenlanix.android.plRevamp.responseModel.PLRedirectionResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Each public call checks connectivity first and runs one blocking request in its map step. The
 * result's status is always 100 or 500, unless it comes from getBaseInfoOnError. Offline branches
 * call setValue directly, so these methods must be called on the main thread.
 */
class PlRepository2(ilServices: ApiService, application: Application, prefsUtil: UserSessionManager) : BaseRepository() {

    init {
        this.ilServices = ilServices
        this.application = application
        this.prefsUtil = prefsUtil
    }

    /**
     * Returns a new LiveData on every call. When offline, the LiveData already holds the error
     * response before it is returned.
     */
    fun fetchCasheeLogin(request: HashMap<String, String>): LiveData<CasheeResponse> {
        val casheeLoginLiveData = MutableLiveData<CasheeResponse>()
        val context: Context = application
        if (NetworkUtils2.isNetworkAvailable(context)) {
            val observable = Observable.just(request)
            observable.map(object : Function<HashMap<String, String>, CasheeResponse> {
                override fun apply(inputHashMap: HashMap<String, String>): CasheeResponse {
                    // Prefilled with status 500 and a generic message. This object is returned
                    // unchanged when isResponseSuccess is false.
                    var casheeLoginResponse: CasheeResponse = CasheeResponse()
                    val baseInfo = BaseInfo()
                    baseInfo.setStatus(500)
                    baseInfo.setMessage("An unknown error occurred. Please try again later")
                    casheeLoginResponse.setInfo(baseInfo)
                    val apiName: String = ApiConstants.CASHEE_LOGIN_API
                    // These puts come after the caller's entries, so they replace any caller value
                    // stored under the same keys.
                    inputHashMap[ApiConstants.GUserId] = prefsUtil.guserId
                    inputHashMap["D"] = "A"
                    inputHashMap["v"] = "7.5.0"
                    inputHashMap[ApiConstants.PARAMS_VERSIONCODE] = "489"
                    inputHashMap[ApiConstants.userDevice] = "3"
                    // Converted after the puts above, so the fixed entries are part of the
                    // encrypted payload.
                    val jsonObject: JSONObject = getApiRequestDataJson(inputHashMap)
                    Logger3.debug("CasheeLoginApi", apiName)
                    Logger3.debug("CasheeLoginApi", jsonObject.toString())
                    val encryptMap: HashMap<String, Any> = CryptoUtils.encryptRequest(jsonObject, application)
                    Logger3.debug("CasheeLoginApi", encryptMap.toString())
                    // execute() blocks this thread until the response or an exception arrives.
                    val response: Response<ResponseBody> = ilServices.postApiDetails(apiName, encryptMap, header).execute()
                    if (isResponseSuccess(response, true)) {
                        // A missing body throws here, so the !! below never sees null. The
                        // exception ends apply without a result.
                        if (response.body() == null) {
                            throw IllegalArgumentException("An unknown error occurred. Please try again later")
                        }
                        casheeLoginResponse = RequestResponseConverter.decryptJsonResponse("CasheeLoginApi", response.body()!!.string(), CasheeResponse::class.java, application) as CasheeResponse
                        casheeLoginResponse.setTag("CasheeLoginApi")
                        // Only 100 is kept as it is. For example, a decrypted status of 401 or 200
                        // becomes 500.
                        if (casheeLoginResponse.getInfo().getStatus() != 100) {
                            casheeLoginResponse.getInfo().setStatus(500)
                        }
                    }
                    return casheeLoginResponse
                }
            })?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(CasheeLoginObserver(casheeLoginLiveData, this))
        } else {
            val limitApiError: CasheeResponse = CasheeResponse()
            val info: BaseInfo = BaseInfo()
            info.setStatus(500)
            info.setMessage(application.getResources().getString(R.string.no_network_connection_v2))
            limitApiError.setInfo(info)
            casheeLoginLiveData.setValue(limitApiError)
        }
        return casheeLoginLiveData
    }

    /**
     * Emits a String, not a typed response, so both the success and error paths hand over text.
     */
    fun sendSmsUpload(request: JSONObject): LiveData<String> {
        val plStepResponse = MutableLiveData<String>()
        if (NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(request)
                .map(PlSmsUploadFunction(request, this@PlRepository2))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PlSmsUploadObserver(plStepResponse, this@PlRepository2))
        } else {
            val plBestOfferResponse = CreatedLeadResponse()
            val info = BaseInfo()
            info.status = 500
            info.message = application.resources.getString(R.string.no_network_connection_v2)
            plBestOfferResponse.info = info
            // The error object is turned into text with toString so it fits the String LiveData.
            plStepResponse.value = plBestOfferResponse.toString()
        }
        return plStepResponse
    }

    private class PlSmsUploadFunction(
        private val request: JSONObject,
        private val plRepository: PlRepository2
    ) : Function<JSONObject, String> {
        /**
         * The apiRequest argument is ignored and the constructor's request is sent. In
         * sendSmsUpload both are the same object.
         */
        override fun apply(apiRequest: JSONObject): String {
            val apiName = ApiConstants.PL_SMS_UPLOAD_API
            Logger3.debug("PLSmsUpload", apiName)
            Logger3.debug("PLSmsUpload Request:", request.toString())
            // Sent as a plain JSON body, without encryptRequest, and with smsHeader instead of
            // header.
            val response = plRepository.ilServices.postRequestBody(
                apiName,
                request.toString().toRequestBody("application/json".toMediaTypeOrNull()),
                plRepository.smsHeader
            ).execute()
            Logger3.debug("PLSmsUpload Response:", response.toString())
            // There is no success check, so every HTTP status reaches onNext. What is emitted is
            // the Response's toString text; the body is never read.
            return response.toString()
        }
    }

    private class PlSmsUploadObserver(
        private val liveData: MutableLiveData<String>,
        private val plRepository: PlRepository2
    ) :
        Observer<String> {
        override fun onNext(plStepResponse: String) {
            liveData.value = plStepResponse
        }

        override fun onError(e: Throwable) {
            // Failures are also delivered as text, built from a CreatedLeadResponse.
            val info = plRepository.getBaseInfoOnError("PLSmsUpload", ApiConstants.PL_SMS_UPLOAD_ERROR_API, e)
            val limitApiError: BaseResponse = CreatedLeadResponse()
            limitApiError.info = info
            liveData.value = limitApiError.toString()
        }

        override fun onSubscribe(d: Disposable) {}
        override fun onComplete() {}
    }

    /**
     * Writes into the LiveData the caller supplies and returns that same instance, so repeated
     * calls update one observed object.
     */
    fun fetchPlRedirection(
        apiRequest: HashMap<String, String>,
        authToken: String,
        pLRedirectionResponse: MutableLiveData<PLRedirectionResponse>
    ): LiveData<PLRedirectionResponse> {
        if (NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(apiRequest)
                .map(PlRedirectionFunction(authToken))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PlRedirectionObserver(pLRedirectionResponse, this@PlRepository2))
        } else {
            val plBestOfferResponse = PLRedirectionResponse()
            val info = BaseInfo()
            info.status = 500
            info.message = application.resources.getString(R.string.no_network_connection_v2)
            plBestOfferResponse.info = info
            pLRedirectionResponse.value = plBestOfferResponse
        }
        return pLRedirectionResponse
    }

    /**
     * Declared inner so it can use ilServices, application and the base helpers directly. The
     * nested classes receive the repository as a parameter instead.
     */
    private inner class PlRedirectionFunction(private val authToken: String) : Function<HashMap<String, String>, PLRedirectionResponse> {
        override fun apply(inputHashMap: HashMap<String, String>): PLRedirectionResponse {
            var limitApiResponse: PLRedirectionResponse = PLRedirectionResponse()
            val baseInfo = BaseInfo()
            baseInfo.setStatus(500)
            baseInfo.setMessage("An unknown error occurred. Please try again later")
            limitApiResponse.setInfo(baseInfo)
            val apiName: String = ApiConstants.MOBILE_REDIRECTION_API
            val jsonObject: JSONObject = getApiRequestDataJson(inputHashMap)
            // These keys are put into the JSON after conversion, so they override same-named
            // entries from the map.
            jsonObject.put("D", "A")
            jsonObject.put("v", "7.5.0")
            jsonObject.put(ApiConstants.PARAMS_VERSIONCODE, "489")
            jsonObject.put(ApiConstants.userDevice, "3")
            Logger3.debug("MobileRedirection", apiName)
            Logger3.debug("MobileRedirection", jsonObject.toString())
            val encryptMap: HashMap<String, Any> = CryptoUtils.encryptRequest(jsonObject, application)
            Logger3.debug("MobileRedirection", encryptMap.toString())
            // The caller's authToken goes through getHeaderMicroService instead of the shared
            // header.
            val response: Response<ResponseBody> = ilServices.postApiDetails(apiName, encryptMap, getHeaderMicroService(authToken)).execute()
            if (isResponseSuccess(response, true)) {
                // body()!! throws NullPointerException on a null body. That exception leaves apply
                // like any other failure.
                limitApiResponse = RequestResponseConverter.decryptJsonResponse("MobileRedirection", response.body()!!.string(), PLRedirectionResponse::class.java, application) as PLRedirectionResponse
                if (limitApiResponse.getInfo().getStatus() != 100) {
                    limitApiResponse.getInfo().setStatus(500)
                }
            }
            return limitApiResponse
        }
    }

    private class PlRedirectionObserver(private val liveData: MutableLiveData<PLRedirectionResponse>, private val plRepository: PlRepository2) :
        Observer<PLRedirectionResponse> {
        override fun onNext(plLenderListResponse: PLRedirectionResponse) {
            liveData.value = plLenderListResponse
        }

        override fun onError(e: Throwable) {
            val info = plRepository.getBaseInfoOnError("MobileRedirection", ApiConstants.MOBILE_REDIRECTION_API, e)
            val limitApiError: BaseResponse = PLRedirectionResponse()
            limitApiError.info = info
            // The cast holds because the object was built as a PLRedirectionResponse two lines
            // above.
            liveData.value = limitApiError as PLRedirectionResponse?
        }

        override fun onSubscribe(d: Disposable) {}
        override fun onComplete() {}
    }



    /**
     * No network check is made here. postValue dispatches later, on the main thread.
     */
    suspend fun hitTokenApi():LiveData<TokenResponse>{
        val tokenApiBase = MutableLiveData<TokenResponse>()
        val apiName: String = ApiConstants.TOKEN_API
        val params = JSONObject()
        params.put("GUserId", prefsUtil.guserId)
        withContext(Dispatchers.IO) {
            // Stays null unless isResponseSuccess passes, so observers can receive a null value.
            var credLandingPageResponse: TokenResponse? = null
            val baseInfo = BaseInfo()
            baseInfo.setStatus(500)
            baseInfo.setMessage("An unknown error occurred. Please try again later")
            try {
                val response = ilServices.postRequestBody(apiName,
                    params.toString().toRequestBody("application/json".toMediaTypeOrNull()),header).execute()
                if (isResponseSuccess(response, false)) {
                    credLandingPageResponse = RequestResponseConverter.decryptJsonResponse("LLPersonal", response.body()!!.string(), TokenResponse::class.java, application) as TokenResponse
                    // Only a missing status becomes 500. Any other status, including values other
                    // than 100, is passed through unchanged.
                    if (credLandingPageResponse.info?.status == null) {
                        credLandingPageResponse.info?.status = 500
                    }
                }
                tokenApiBase.postValue(credLandingPageResponse)
            } catch (apiException: Exception) {
                apiException.printStackTrace()
                tokenApiBase.postValue(credLandingPageResponse)
                // baseInfo is never changed after setup, so the dialog always shows the generic
                // default message.
                val errorMessage = baseInfo.message
                AlertDialogHelper.showMessageDialog(application.applicationContext, "Alert", errorMessage, "ok")
            }
        }
        return tokenApiBase
    }

    /**
     * Uses the same pattern as fetchPlRedirection: it fills the caller's LiveData and returns it.
     */
    fun saveAndGetStepper(requestMap: HashMap<String, String>, pqResponseMutableLiveData: MutableLiveData<CVStepperResponse>,
        token: String
    ): LiveData<CVStepperResponse> {
        if (NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(requestMap)
                .map(CvStepperFunction(requestMap, this@PlRepository2,token))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CvStepperObserver(pqResponseMutableLiveData, this@PlRepository2,requestMap))
        } else {
            val plBestOfferResponse = CVStepperResponse()
            val info = BaseInfo()
            info.status = 500
            info.message = application.resources.getString(R.string.no_network_connection_v2)
            plBestOfferResponse.info = info
            pqResponseMutableLiveData.value = plBestOfferResponse
        }
        return pqResponseMutableLiveData
    }

    private class CvStepperFunction(
        private val requestMap: HashMap<String, String>,
        private val plRepository: PlRepository2,
        private val token: String
    ) :
        Function<HashMap<String, String>, CVStepperResponse> {
        override fun apply(inputHashMap: HashMap<String, String>): CVStepperResponse {
            var cvStepperResponse: CVStepperResponse = CVStepperResponse()
            val info = BaseInfo()
            info.status = 500
            info.message = "An unknown error occurred. Please try again later"
            cvStepperResponse.info = info
            val apiName: String = ApiConstants.GET_LEAD_STATUS
            // requestMap is what gets logged and inputHashMap is what gets sent, so the device key
            // is written to both.
            requestMap[ApiConstants.userDevice] = "3"
            inputHashMap["D"] = "A"
            inputHashMap["v"] = "7.5.0"
            inputHashMap[ApiConstants.PARAMS_VERSIONCODE] = "489"
            inputHashMap[ApiConstants.userDevice] = "3"
            // The "tag" entry names the log, the decryption call and the response tag. If the
            // entry is absent, all three receive null.
            Logger3.debug(inputHashMap["tag"], apiName)
            Logger3.debug(inputHashMap["tag"], requestMap.toString())
            // The map is posted as it is, without encryptRequest, but the response is still
            // decrypted below.
            val response = plRepository.ilServices.postApiDetails(apiName, inputHashMap, plRepository.getHeaderMicroService(token)).execute()
            if (plRepository.isResponseSuccess(response, true)) {
                if (response.body() == null) {
                    throw IllegalArgumentException("something went wrong")
                }
                cvStepperResponse = RequestResponseConverter.decryptJsonResponse(
                    inputHashMap["tag"],
                    response.body()!!.string(),
                    CVStepperResponse::class.java,
                    plRepository.application
                ) as CVStepperResponse
                // The response carries the same tag as the request that produced it.
                cvStepperResponse.tag = inputHashMap["tag"]
                if (cvStepperResponse.info.status != 100) {
                    cvStepperResponse.info.status = 500
                }
            }
            return cvStepperResponse
        }
    }

    private class CvStepperObserver(
        private val liveData: MutableLiveData<CVStepperResponse>,
        private val plRepository: PlRepository2,
        private val requestMap: HashMap<String, String>
    ) :
        Observer<CVStepperResponse> {
        override fun onNext(plStepResponse: CVStepperResponse) {
            liveData.value = plStepResponse
        }

        override fun onError(e: Throwable) {
            // The tag is read from the constructor's map, so the error response is tagged the same
            // way a success would be.
            val info = plRepository.getBaseInfoOnError(requestMap["tag"], ApiConstants.GET_LEAD_STATUS, e)
            val completCvStepResponse: BaseResponse = CVStepperResponse()
            completCvStepResponse.info = info
            completCvStepResponse.tag = requestMap["tag"]
            liveData.value = completCvStepResponse as CVStepperResponse
        }

        override fun onSubscribe(d: Disposable) {}
        override fun onComplete() {}
    }

    fun saveOffer(apiRequest: HashMap<String, String>): LiveData<OfferSelectedResponse> {
        val plStepResponse = MutableLiveData<OfferSelectedResponse>()
        if (NetworkUtils2.isNetworkAvailable(application)) {
            val observable = Observable.just(apiRequest)
            observable.map(object : Function<HashMap<String, String>, OfferSelectedResponse> {
                override fun apply(apiRequest: HashMap<String, String>): OfferSelectedResponse {
                    var limitApiResponse: OfferSelectedResponse = OfferSelectedResponse()
                    val info = BaseInfo()
                    info.status = 500
                    info.message = "An unknown error occurred. Please try again later"
                    limitApiResponse.info = info
                    val apiName = PlConstants().getSaveOfferApi()
                    val jsonObject = getApiRequestDataJson(apiRequest)
                    jsonObject.put("D", "A")
                    jsonObject.put("v", "7.5.0")
                    jsonObject.put(ApiConstants.PARAMS_VERSIONCODE, "489")
                    jsonObject.put(ApiConstants.userDevice, "3")
                    // The config is read again on every call, so a change to it applies to the
                    // next save.
                    var configJson= RemoteConfigManager.getInstance().generalConfig
                    // Fall back to the bundled default config when the remote one is empty
                    if (configJson.length == 0) {
                        configJson = "{\n  \"allow_session401_logs\": true,\n  \"Add_Client_IP_PL\": true,\n  \"Cr_New_User_Title\": \"Check score & get gold rewards up to \u20b91000\",\n  \"Cr_New_User_Subtitle\": [\n    \" Check reported utilisation for all accounts\",\n    \" View reported payment history\",\n    \" Refresh your report every month\"\n  ],\n  \"Cr_New_User_Cta\": \"Claim your reward\",\n  \"FLDG_Ids\": [\n    144,\n    154,\n    164,\n    174\n  ],\n  \"FLDG_Popup_ConditionStates\": [\n    43\n  ],\n  \"lender_images_array\": [\n    \"https://cdn.example/images/partner-logo/mobile/FederalLogo.png\",\n    \"https://cdn.example/images/partner-logo/mobile/yes-bank.png\",\n    \"https://cdn.example/images/partner-logo/mobile/kreditbee-logo.png\",\n    \"https://cdn.example/images/partner-logo/mobile/prefr.png\",\n    \"https://cdn.example/images/partner-logo/mobile/hdfc.png\",\n    \"https://cdn.example/images/partner-logo/mobile/yes-bank.png\",\n    \"https://cdn.example/images/partner-logo/mobile/bajaj-fin.png\",\n    \"https://cdn.example/images/partner-logo/mobile/money-view.png\",\n    \"https://cdn.example/images/partner-logo/mobile/cashe.png\",\n    \"https://cdn.example/images/partner-logo/mobile/Axis.png\",\n    \"https://cdn.example/images/partner-logo/mobile/IDFC_First_Bank_logo.png\",\n    \"https://cdn.example/images/partner-logo/mobile/fibe.png\",\n    \"https://cdn.example/images/partner-logo/mobile/mpokket-logo.png\",\n    \"https://cdn.example/images/partner-logo/mobile/MoneyTap.png\",\n    \"https://cdn.example/images/partner-logo/mobile/indusind-old.png\",\n    \"https://cdn.example/images/partner-logo/mobile/tata-capital.png\",\n    \"https://cdn.example/images/partner-logo/mobile/instamoney.png\",\n    \"https://cdn.example/images/partner-logo/mobile/lnt-logo.png\",\n    \"https://cdn.example/images/partner-logo/mobile/IIFL.png\",\n    \"https://cdn.example/images/partner-logo/mobile/protium.png\",\n    \"https://cdn.example/images/partner-logo/mobile/smartCoin.png\",\n    \"https://cdn.example/images/partner-logo/mobile/zype.png\",\n    \"https://cdn.example/images/partner-logo/mobile/Kissht.png\",\n    \"https://cdn.example/images/partner-logo/mobile/abfl.png\",\n    \"https://cdn.example/images/partner-logo/mobile/neogrowth.png\",\n    \"https://cdn.example/images/partner-logo/mobile/branch-logo.png\",\n    \"https://cdn.example/images/partner-logo/mobile/abfl.png\",\n    \"https://cdn.example/images/partner-logo/mobile/ambit.png\"\n  ],\n  \"home_banner_pl_max_offer_count\": 2,\n  \"home_banner_cc_max_offer_count\": 2,\n  \"home_banner_offer_feature_count\": 3,\n  \"highlight_items\": [\n    {\n      \"item\": \"lamf\",\n      \"redirection_url\": \"ext_https://uat.example/Loan-Against-Mutual-Funds\"\n    },\n    {\n      \"item\": \"apptracker\",\n      \"redirection_url\": \"\"\n    },\n    {\n      \"item\": \"crreport\",\n      \"redirection_url\": \"\"\n    },\n    {\n      \"item\": \"jackpot\",\n      \"redirection_url\": \"\"\n    }\n  ],\n  \"android_app_icon_new\": \"SplashActivityChristmas\",\n  \"filter_config\": {\n    \"tenure_step\": 3,\n    \"amount_step\": 1000,\n    \"min_amount_value\": 1000,\n    \"min_tenure_value\": 3\n  },\n  \"secure_card_data\": {\n    \"card_title\": \"ANQ CARD\",\n    \"image_url\": \"https://cdn.example/images/mobile/android/secured-cards/anq-main-card.png\",\n    \"items\": [\n      {\n        \"icon\": \"https://cdn.example/images/mobile/android/secured-cards/opt-1.png\",\n        \"text\": \"Welcome bonus of \u20b9200 bounties\"\n      },\n      {\n        \"icon\": \"https://cdn.example/images/mobile/android/secured-cards/opt-2.png\",\n        \"text\": \"Flat 1% bounties on multiples of \u20b9150\"\n      },\n      {\n        \"icon\": \"https://cdn.example/images/mobile/android/secured-cards/opt-3.png\",\n        \"text\": \"Unlock rewards on spends\"\n      },\n      {\n        \"icon\": \"https://cdn.example/images/mobile/android/secured-cards/opt-4.png\",\n        \"text\": \"Unlock gold & bitcoin rewards on spends\"\n      }\n    ]\n  },\n  \"cc_filter_fee_id_array\": [\n    {\n      \"id\": \"0\",\n      \"text\": \"NULL\"\n    },\n    {\n      \"id\": \"1\",\n      \"text\": \"Lifetime Free\"\n    },\n    {\n      \"id\": \"2\",\n      \"text\": \"First Year Free Only\"\n    },\n    {\n      \"id\": \"3\",\n      \"text\": \"(\u20b90 - \u20b91,000)\"\n    },\n    {\n      \"id\": \"4\",\n      \"text\": \"(\u20b91,000 - \u20b95,000)\"\n    },\n    {\n      \"id\": \"5\",\n      \"text\": \"(above \u20b95,000)\"\n    }\n  ]\n}"
                    }
                    // The client IP is added only when the key is present and true; the bundled
                    // fallback sets it to true. Invalid config JSON, or a value getBoolean cannot
                    // read as a boolean, throws and ends apply.
                    if(JSONObject(configJson).has("Add_Client_IP_PL") && JSONObject(configJson).getBoolean("Add_Client_IP_PL")){
                        jsonObject.put(ApiConstants.CLIENT_IP_KEY, AppUtils.getPublicIpAddress())
                    }
                    Logger3.debug("PLSaveOffer", apiName)
                    Logger3.debug("PLSaveOffer", jsonObject.toString())
                    val encryptMap = CryptoUtils.encryptRequest(jsonObject, application)
                    Logger3.debug("PLSaveOffer", encryptMap.toString())
                    // Unlike the token-based calls, this request uses the shared header.
                    val response = ilServices.postApiDetails(apiName, encryptMap, header).execute()
                    if (isResponseSuccess(response, true)) {
                        limitApiResponse = RequestResponseConverter.decryptJsonResponse("PLSaveOffer", response.body()!!.string(), OfferSelectedResponse::class.java, application) as OfferSelectedResponse
                        if (limitApiResponse.info.status != 100) {
                            limitApiResponse.info.status = 500
                        }
                    }
                    return limitApiResponse
                }
            })?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(OfferSelectedObserver(plStepResponse, this@PlRepository2))
        } else {
            val limitApiError = OfferSelectedResponse()
            val info = BaseInfo()
            info.status = 500
            info.message = application.resources.getString(R.string.no_network_connection_v2)
            limitApiError.info = info
            plStepResponse.value = limitApiError
        }
        return plStepResponse
    }



}
