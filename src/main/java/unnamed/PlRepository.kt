/*
 * Sends two encrypted POST requests through the injected service and exposes each result as
 * LiveData, via loadCasheeLogin and saveSelectedOffer. Each method checks connectivity first; when
 * offline it returns LiveData that already holds a 500 response with the no-network message. When
 * online, an RxJava map step on the io scheduler fills in the request, encrypts it, calls the
 * service synchronously, decrypts the body and normalizes the status. A nested Observer then
 * writes that result, or on any thrown error a response built from getBaseInfoOnError, into the
 * same LiveData on the main thread. The init block must set the service, application, session and
 * constants fields before either method runs.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.HomeRevamp.repo.BaseRepository
import com.fenlanix.android.R
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.plRevamp.responseModel.CasheeResponse
import com.fenlanix.android.plRevamp.responseModel.OfferSelectedResponse
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import org.json.JSONObject
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.CryptoUtils.encryptRequest
import unnamed.Logger3.log
import unnamed.NetworkUtils2.isNetworkAvailable

/**
 * Holds the dependencies that both request methods read; the constructor parameters are copied
 * into fields by the init block at the end of the class.
 */
class PlRepository(
    ilServices: ApiService?,
    application: Application?,
    prefsUtil: UserSessionManager?,
    plConstants: PlConstants
) : BaseRepository() {
    /**
     * Public so that SelectedOfferObserver can read plSaveOfferApi when it builds its error info.
     */
    val plConstants: PlConstants
    /**
     * The returned LiveData receives exactly one CasheeResponse per call, from the offline branch,
     * from the map step through onNext, or from CasheeLoginObserver.onError.
     */
    fun loadCasheeLogin(request: HashMap<String, String>): LiveData<CasheeResponse> {
        val liveData: MutableLiveData<CasheeResponse> =
            MutableLiveData<CasheeResponse>()
        // When offline, no request is built and the LiveData is set synchronously, so the caller
        // must be on the main thread for setValue to succeed.
        if (isNetworkAvailable(application)) {
            // Observable.just passes on the caller's own map, so the entries put below also appear
            // in the map the caller handed in.
            Observable.just(request).map(object : Function<HashMap<String, String>, CasheeResponse> {
                public override fun apply(params: HashMap<String, String>): CasheeResponse {
                    // Starts from a default 500 response with a generic message, which is what the
                    // caller gets if the service response is rejected.
                    var paySenseResponse = CasheeResponse()
                    var errorInfo = BaseInfo()
                    errorInfo.setStatus(500)
                    errorInfo.setMessage("An unknown error occurred. Please try again later")
                    paySenseResponse.setInfo(errorInfo)
                    val apiName = ApiConstants.CASHEE_LOGIN_API
                    // The session user id and fixed device and version values are added to the map
                    // before it is turned into JSON.
                    params.put(ApiConstants.GUserId, prefsUtil.guserId)
                    params.put("D", "A")
                    params.put("v", "7.5.0")
                    params.put(ApiConstants.PARAMS_VERSIONCODE, "489")
                    params.put(ApiConstants.userDevice, "3")
                    // The endpoint, the plain request JSON and the encrypted payload are all
                    // logged under the same tag that is later used for decryption.
                    val jsonObject = getApiRequestDataJson(params)
                    log("CasheeLoginApi", apiName)
                    log("CasheeLoginApi", jsonObject.toString())

                    val requestParam = encryptRequest(jsonObject, application)
                    log("CasheeLoginApi", requestParam.toString())

                    // execute() blocks, which works here because subscribeOn(Schedulers.io()) runs
                    // this map step off the main thread.
                    val response = ilServices.postApiDetails(
                        apiName,
                        requestParam, header
                    ).execute()
                    if (isResponseSuccess(response, true)) {
                        // Throwing here ends the stream with onError, so CasheeLoginObserver
                        // reports the failure through getBaseInfoOnError rather than through the
                        // preset message.
                        if (response.body() == null) {
                            throw IllegalArgumentException("An unknown error occurred. Please try again later")
                        } else {
                            // The cast expects decryptJsonResponse to yield a CasheeResponse; any
                            // other type throws ClassCastException, which also lands in onError.
                            paySenseResponse = RequestResponseConverter.decryptJsonResponse(
                                "CasheeLoginApi",
                                response.body()!!.string(), CasheeResponse::class.java, application
                            ) as CasheeResponse
                            paySenseResponse.tag = "CasheeLoginApi"
                            // Any status other than 100 is collapsed to 500, so observers only
                            // need to tell 100 from 500; for example, 201 becomes 500 while the
                            // decrypted message is kept.
                            if (paySenseResponse.info.status != 100) {
                                paySenseResponse.info.status =
                                    500
                            }
                            return paySenseResponse
                        }
                    }
                    // Reached when isResponseSuccess returns false, so the preset 500 response
                    // arrives as a normal onNext value and not as an error.
                    return paySenseResponse
                }
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CasheeLoginObserver(liveData, this))
        } else {
            // The offline result has the same shape as the online error results, status 500, but
            // carries the localized no-network string.
            val response = CasheeResponse()
            val errorInfo = BaseInfo()
            errorInfo.status = 500
            errorInfo.message =
                application.resources.getString(R.string.no_network_connection_v2)
            response.info = errorInfo
            liveData.value = response
        }
        return liveData
    }

    /**
     * Follows the same flow as loadCasheeLogin, but takes its endpoint from plConstants, adds the
     * version fields to the JSON instead of the map, and may add a client IP based on remote
     * config.
     */
    fun saveSelectedOffer(apiRequest: HashMap<String, String>): LiveData<OfferSelectedResponse> {
        val liveData = MutableLiveData<OfferSelectedResponse>()
        if (isNetworkAvailable(application)) {
            Observable.just(apiRequest).map(object :
                Function<HashMap<String, String>, OfferSelectedResponse> {
                public override fun apply(apiRequest: HashMap<String, String>): OfferSelectedResponse {
                    var offer = OfferSelectedResponse()
                    var errorInfo = BaseInfo()
                    errorInfo.setStatus(500)
                    errorInfo.setMessage("An unknown error occurred. Please try again later")
                    offer.setInfo(errorInfo)
                    // This is the same value that SelectedOfferObserver passes to
                    // getBaseInfoOnError, so success and failure refer to the same endpoint.
                    val PL_SAVE_OFFER = plConstants.plSaveOfferApi
                    val request =
                        getApiRequestDataJson(apiRequest)
                    // These keys are put on the converted JSON, so the caller's map is left
                    // unchanged, unlike in loadCasheeLogin.
                    request.put("D", "A")
                    request.put("v", "7.5.0")
                    request.put(ApiConstants.PARAMS_VERSIONCODE, "489")
                    request.put(ApiConstants.userDevice, "3")

                    // The general config is read on every call, and an empty string switches to
                    // the embedded JSON below.
                    var commonPrefs: String = RemoteConfigManager.getInstance().generalConfig
                    if (commonPrefs.isEmpty()) {
                        // Fallback general config used when no remote config has been loaded
                        commonPrefs = "{\n  \"allow_session401_logs\": true,\n  \"Add_Client_IP_PL\": true,\n  \"Cr_New_User_Title\": \"Check score & get gold rewards up to \u20b91000\",\n  \"Cr_New_User_Subtitle\": [\n    \" Check reported utilisation for all accounts\",\n    \" View reported payment history\",\n    \" Refresh your report every month\"\n  ],\n  \"Cr_New_User_Cta\": \"Claim your reward\",\n  \"FLDG_Ids\": [\n    144,\n    154,\n    164,\n    174\n  ],\n  \"FLDG_Popup_ConditionStates\": [\n    43\n  ],\n  \"lender_images_array\": [\n    \"https://cdn.lendingapp.example/live/images/partner-logo/mobile/lender-01.png\",\n    \"https://cdn.lendingapp.example/live/images/partner-logo/mobile/lender-02.png\",\n    \"https://cdn.lendingapp.example/live/images/partner-logo/mobile/lender-03.png\",\n    \"https://cdn.lendingapp.example/live/images/partner-logo/mobile/lender-04.png\",\n    \"https://cdn.lendingapp.example/live/images/partner-logo/mobile/lender-05.png\",\n    \"https://cdn.lendingapp.example/live/images/partner-logo/mobile/lender-02.png\",\n    \"https://cdn.lendingapp.example/live/images/partner-logo/mobile/lender-06.png\",\n    \"https://cdn.lendingapp.example/live/images/partner-logo/mobile/lender-07.png\",\n    \"https://cdn.lendingapp.example/live/images/partner-logo/mobile/lender-08.png\",\n    \"https://cdn.lendingapp.example/live/images/partner-logo/mobile/lender-09.png\",\n    \"https://cdn.lendingapp.example/live/images/partner-logo/mobile/lender-10.png\",\n    \"https://cdn.lendingapp.example/live/images/partner-logo/mobile/lender-11.png\",\n    \"https://cdn.lendingapp.example/live/images/partner-logo/mobile/lender-12.png\",\n    \"https://cdn.lendingapp.example/live/images/partner-logo/mobile/lender-13.png\",\n    \"https://cdn.lendingapp.example/live/images/partner-logo/mobile/lender-14.png\",\n    \"https://cdn.lendingapp.example/live/images/partner-logo/mobile/lender-15.png\",\n    \"https://cdn.lendingapp.example/live/images/partner-logo/mobile/lender-16.png\",\n    \"https://cdn.lendingapp.example/live/images/partner-logo/mobile/lender-17.png\",\n    \"https://cdn.lendingapp.example/live/images/partner-logo/mobile/lender-18.png\",\n    \"https://cdn.lendingapp.example/live/images/partner-logo/mobile/lender-19.png\",\n    \"https://cdn.lendingapp.example/live/images/partner-logo/mobile/lender-20.png\",\n    \"https://cdn.lendingapp.example/live/images/partner-logo/mobile/lender-21.png\",\n    \"https://cdn.lendingapp.example/live/images/partner-logo/mobile/lender-22.png\",\n    \"https://cdn.lendingapp.example/live/images/partner-logo/mobile/lender-23.png\",\n    \"https://cdn.lendingapp.example/live/images/partner-logo/mobile/lender-24.png\",\n    \"https://cdn.lendingapp.example/live/images/partner-logo/mobile/lender-25.png\",\n    \"https://cdn.lendingapp.example/live/images/partner-logo/mobile/lender-23.png\",\n    \"https://cdn.lendingapp.example/live/images/partner-logo/mobile/lender-26.png\"\n  ],\n  \"home_banner_pl_max_offer_count\": 2,\n  \"home_banner_cc_max_offer_count\": 2,\n  \"home_banner_offer_feature_count\": 3,\n  \"highlight_items\": [\n    {\n      \"item\": \"lamf\",\n      \"redirection_url\": \"ext_https://personalloan-uat.lendingapp.example/Loan-Against-Mutual-Funds\"\n    },\n    {\n      \"item\": \"apptracker\",\n      \"redirection_url\": \"\"\n    },\n    {\n      \"item\": \"crreport\",\n      \"redirection_url\": \"\"\n    },\n    {\n      \"item\": \"jackpot\",\n      \"redirection_url\": \"\"\n    }\n  ],\n  \"android_app_icon_new\": \"SplashActivityChristmas\",\n  \"filter_config\": {\n    \"tenure_step\": 3,\n    \"amount_step\": 1000,\n    \"min_amount_value\": 1000,\n    \"min_tenure_value\": 3\n  },\n  \"secure_card_data\": {\n    \"card_title\": \"NOVA CARD\",\n    \"image_url\": \"https://cdn.lendingapp.example/live/images/mobile/android/secured-cards/nova-main-card.png\",\n    \"items\": [\n      {\n        \"icon\": \"https://cdn.lendingapp.example/live/images/mobile/android/secured-cards/opt-1.png\",\n        \"text\": \"Welcome bonus of \u20b9200 bounties\"\n      },\n      {\n        \"icon\": \"https://cdn.lendingapp.example/live/images/mobile/android/secured-cards/opt-2.png\",\n        \"text\": \"Flat 1% bounties on multiples of \u20b9150\"\n      },\n      {\n        \"icon\": \"https://cdn.lendingapp.example/live/images/mobile/android/secured-cards/opt-3.png\",\n        \"text\": \"Unlock rewards on spends\"\n      },\n      {\n        \"icon\": \"https://cdn.lendingapp.example/live/images/mobile/android/secured-cards/opt-4.png\",\n        \"text\": \"Unlock gold & bitcoin rewards on spends\"\n      }\n    ]\n  },\n  \"cc_filter_fee_id_array\": [\n    {\n      \"id\": \"0\",\n      \"text\": \"NULL\"\n    },\n    {\n      \"id\": \"1\",\n      \"text\": \"Lifetime Free\"\n    },\n    {\n      \"id\": \"2\",\n      \"text\": \"First Year Free Only\"\n    },\n    {\n      \"id\": \"3\",\n      \"text\": \"(\u20b90 - \u20b91,000)\"\n    },\n    {\n      \"id\": \"4\",\n      \"text\": \"(\u20b91,000 - \u20b95,000)\"\n    },\n    {\n      \"id\": \"5\",\n      \"text\": \"(above \u20b95,000)\"\n    }\n  ]\n}"
                    }
                    // A malformed config makes JSONObject throw JSONException, which ends the
                    // stream in SelectedOfferObserver.onError.
                    val commonConfig = JSONObject(commonPrefs)
                    // The IP is added only when the key exists and is true; a missing key skips
                    // it, while a value that is neither a boolean nor "true"/"false" makes
                    // getBoolean throw.
                    if (commonConfig.has("Add_Client_IP_PL") && commonConfig.getBoolean("Add_Client_IP_PL")) {
                        request.put(ApiConstants.CLIENT_IP, AppUtils.getPublicIpAddress())
                    }

                    log("PLSaveOffer", PL_SAVE_OFFER)
                    log("PLSaveOffer", request.toString())

                    val requestParam = encryptRequest(request, application)

                    log("PLSaveOffer", requestParam.toString())

                    val response = ilServices.postApiDetails(
                        PL_SAVE_OFFER, requestParam,
                        header
                    ).execute()

                    // If the response is rejected, the preset 500 offer is returned; otherwise the
                    // decrypted body replaces it completely.
                    if (isResponseSuccess(response, true)) {
                        offer = RequestResponseConverter.decryptJsonResponse(
                            "PLSaveOffer",
                            response.body()!!.string(), OfferSelectedResponse::class.java, application
                        ) as OfferSelectedResponse
                       // Uses the same normalization as the login call, so any status other than
                       // 100 becomes 500.
                       if (offer.info.status != 100) offer.info.status =
                           500
                    }
                    return offer
                }
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SelectedOfferObserver(liveData, this))
        } else {
            val response = OfferSelectedResponse()
            val errorInfo = BaseInfo()
            errorInfo.status = 500
            errorInfo.message =
                application.resources.getString(R.string.no_network_connection_v2)
            response.info = errorInfo
            liveData.value = response
        }
        return liveData
    }

    /**
     * Delivers the save-offer stream into LiveData on the main thread; it ignores the Disposable
     * passed to onSubscribe.
     */
    internal class SelectedOfferObserver(
        private val liveData: MutableLiveData<OfferSelectedResponse>,
        private val repository: PlRepository
    ) : Observer<OfferSelectedResponse> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(plLenderListResponse: OfferSelectedResponse) {
            liveData.value = plLenderListResponse
        }

        /**
         * Everything thrown inside the map step lands here, including network, parsing, decryption
         * and cast failures, and the result of getBaseInfoOnError becomes the info of an otherwise
         * empty response.
         */
        override fun onError(e: Throwable) {
            val baseInfo = repository.getBaseInfoOnError(
                "PLSaveOffer",
                repository.plConstants.plSaveOfferApi,
                e
            )
            val plLenderListResponse = OfferSelectedResponse()
            plLenderListResponse.info = baseInfo
            liveData.value = plLenderListResponse
        }

        override fun onComplete() {
        }
    }

    /**
     * Does the same for the login stream, except that its error response also carries the
     * CasheeLoginApi tag.
     */
    internal class CasheeLoginObserver(
        private val liveData: MutableLiveData<CasheeResponse>,
        private val repository: PlRepository) : Observer<CasheeResponse> {

        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(paySenseResponse: CasheeResponse) {
            liveData.value = paySenseResponse
        }

        override fun onError(e: Throwable) {
            val baseInfo = repository.getBaseInfoOnError(
                "CasheeLoginApi", ApiConstants.CASHEE_LOGIN_API, e
            )
            val paySenseResponse = CasheeResponse()
            paySenseResponse.info = baseInfo
            // This matches the tag set on decrypted login responses, so consumers see the same tag
            // whether the call succeeds or fails.
            paySenseResponse.tag = "CasheeLoginApi"
            liveData.value = paySenseResponse
        }

        override fun onComplete() {
        }
    }

    /**
     * ilServices, application and prefsUtil are assigned here but declared outside this class,
     * while plConstants is the field declared above.
     */
    init {
        this.ilServices = ilServices
        this.application = application
        this.prefsUtil = prefsUtil
        this.plConstants = plConstants
    }
}
