/*
 * Fetches a loan offer and a final-screen loan result over the network and publishes each outcome
 * through a new LiveData. Each public method first checks connectivity: when offline it sets a
 * status-500 value at once, and otherwise it wraps the input in a one-item Observable. That item
 * is mapped on the io scheduler by a blocking Retrofit call and delivered on the main thread to an
 * observer that writes the result, or an error-derived BaseInfo, into the LiveData. Both request
 * paths depend on the inherited ilServices, getHeader and isResponseSuccess members of
 * BaseRepository.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.HomeRevamp.repo.BaseRepository
import com.fenlanix.android.R
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.plStepper.responseModel.PQFinalLoanResponse
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class PqLoanRepository(pqServices: ApiService, private val application: Application, private val prefsUtil: UserSessionManager) :
    BaseRepository() {
    init {
        // Both request paths read ilServices, so it is set here before either public method can
        // run.
        this.ilServices = pqServices
    }

    fun getLoanOffer(inputMap: HashMap<String, Any>): LiveData<PQFinalLoanResponse> {
        val liveData = MutableLiveData<PQFinalLoanResponse>()
        // When offline, the value is set synchronously on the caller's thread, so callers
        // observing the returned LiveData see the failure without any network call.
        if (NetworkUtils2.isNetworkAvailable(application)) {
            // Because subscribeOn uses the io scheduler, the blocking execute inside the mapper
            // stays off the main thread. observeOn then moves delivery back to the main thread,
            // where LiveData.setValue may be called.
            Observable.just(inputMap)
                .map(LoanOfferCall(application, prefsUtil, this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LoanDetailObserver(liveData, this))
        } else {
            val loanDetailResponse = PQFinalLoanResponse()
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message = application.resources.getString(R.string.no_network_connection_v2)
            loanDetailResponse.info = baseInfo
            liveData.value = loanDetailResponse
        }
        return liveData
    }

    /**
     * Adds session and client fields directly into the map it receives, which is the same HashMap
     * the caller passed to getLoanOffer, so the caller sees those extra entries afterwards.
     */
    class LoanOfferCall(private var application: Application, private var prefsUtil: UserSessionManager, val repository: PqLoanRepository) : Function<HashMap<String, Any>, PQFinalLoanResponse> {

        @Throws(Exception::class)
        override fun apply(inputMap: HashMap<String, Any>): PQFinalLoanResponse {
            // This status-500 default is returned unchanged when isResponseSuccess rejects the
            // HTTP response.
            var loanOfferResponse = PQFinalLoanResponse()
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message = "An unknown error occurred. Please try again later"
            loanOfferResponse.info = baseInfo
            val url: String = ApiConstants.LOAN_OFFER_API
            val GU_ID: String = ApiConstants.GUserId
            inputMap[GU_ID] = prefsUtil.userGid
            val LOC_MOB: String = ApiConstants.LOC_MOBILE
            inputMap[LOC_MOB] = prefsUtil.userMobile
            inputMap["D"] = "A"
            inputMap["v"] = "7.5.0"
            inputMap[ApiConstants.PARAMS_VERSIONCODE] = "489"
            inputMap[ApiConstants.userDevice] = "3"
            Logger3.log("getLoanOffer", url)
            Logger3.log("getLoanOffer", inputMap.toString())
            // Any exception from execute or from decryption leaves apply and reaches
            // LoanDetailObserver.onError instead of onNext.
            val execute: Response<ResponseBody> = repository.ilServices.postApiDetails(url, inputMap, repository.getHeader()).execute()
            if (repository.isResponseSuccess(execute, true)) {
                val response: ResponseBody = execute.body()!!
                loanOfferResponse = RequestResponseConverter.decryptJsonResponse("getLoanOffer", response.string(), PQFinalLoanResponse::class.java, application) as PQFinalLoanResponse
                // Any status other than success is reported as a generic failure
                if (loanOfferResponse.info.status != 100) {
                    // Only the status is overwritten and the decrypted message is kept; for
                    // example, a status of 101 becomes 500.
                    loanOfferResponse.info.status = 500
                }
            }
            return loanOfferResponse
        }
    }

    /**
     * Observable.just emits a single item, so exactly one of onNext or onError writes the
     * LiveData, once per getLoanOffer call.
     */
    class LoanDetailObserver(private val liveData: MutableLiveData<PQFinalLoanResponse>, private val repository: PqLoanRepository) : Observer<PQFinalLoanResponse> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(loanDetailResponse: PQFinalLoanResponse) {
            liveData.value = loanDetailResponse
        }

        override fun onError(e: Throwable) {
            // The base class converts the throwable into a BaseInfo, which is then wrapped in an
            // otherwise empty response so observers can still read info.
            val info: BaseInfo = repository.getBaseInfoOnError("PqFinalOffer", ApiConstants.LOAN_OFFER_API, e)
            val loanDetailResponse = PQFinalLoanResponse()
            loanDetailResponse.info = info
            liveData.value = loanDetailResponse
        }

        override fun onComplete() {}
    }

    /**
     * Unlike getLoanOffer, this builds a JSONObject from the input, converts it with
     * CryptoUtils.toRequestMap before posting, and exposes only the BaseInfo of the reply.
     */
    fun fetchFinalScreenLoan(b: HashMap<String, Any>): LiveData<BaseInfo> {
        val liveData = MutableLiveData<BaseInfo>()
        if (NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(b)
                .map(object : Function<HashMap<String, Any>, BaseInfo> {
                    @Throws(Exception::class)
                    override fun apply(apiRequest: HashMap<String, Any>): BaseInfo {
                        val baseResponse = BaseResponse()
                        var info = BaseInfo()
                        info.status = 500
                        info.message = "An unknown error occurred. Please try again later"
                        val url: String = ApiConstants.FINAL_SCREEN_LOAN_API
                        // Reads b rather than apiRequest, but both refer to the same map because
                        // the Observable was created from b.
                        val apiRequestJsonGen: JSONObject = getApiRequestDataJsonGen(b)
                        apiRequestJsonGen.put("D", "A")
                        val GU_ID: String = ApiConstants.GUserId
                        apiRequestJsonGen.put(GU_ID, prefsUtil.userGid)
                        apiRequestJsonGen.put("v", "7.5.0")
                        apiRequestJsonGen.put(ApiConstants.PARAMS_VERSIONCODE, "489")
                        apiRequestJsonGen.put(ApiConstants.userDevice, "3")
                        Logger3.log("PqFinalScreenLoan", url)
                        Logger3.log("PqFinalScreenLoan", apiRequestJsonGen.toString())
                        // The request actually posted is this converted map, not the JSON that was
                        // logged just above.
                        val requestMap: HashMap<String, Any> = CryptoUtils.toRequestMap(apiRequestJsonGen, application)
                        Logger3.log("PqFinalScreenLoan", requestMap.toString())
                        val execute: Response<ResponseBody> = ilServices.postApiDetails(url, requestMap, getHeader()).execute()
                        if (isResponseSuccess(execute, true)) {
                            val response: ResponseBody = execute.body()!!
                            val stepOneResponse: BaseResponse = RequestResponseConverter.decryptJsonResponse("PqFinalScreenLoan", response.string(), BaseResponse::class.java, application)
                            // The server's status and message pass through as they are, with no
                            // remapping to 500 as the loan offer path does.
                            info = stepOneResponse.info
                        }
                        return info
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseInfoObserver(liveData, this))
        } else {
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message = application.resources.getString(R.string.no_network_connection_v2)
            liveData.value = baseInfo
        }
        return liveData
    }

    /**
     * Follows the same single-delivery pattern as LoanDetailObserver, but publishes a bare
     * BaseInfo.
     */
    class BaseInfoObserver(private val liveData: MutableLiveData<BaseInfo>, private val repository: PqLoanRepository) : Observer<BaseInfo> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(baseInfo: BaseInfo) {
            liveData.value = baseInfo
        }

        override fun onError(e: Throwable) {
            // The error-derived BaseInfo is published directly, with no wrapping response object.
            val baseResponse = repository.getBaseInfoOnError("PqFinalScreenLoan", ApiConstants.FINAL_SCREEN_LOAN_API, e)
            liveData.value = baseResponse
        }

        override fun onComplete() {}
    }
}
