/*
 * Sends insurance and final-loan requests and hands each result back through LiveData. Each public
 * method checks the network first; offline, it sets a failure response at once on the calling
 * thread. Online, it wraps the caller's map in an Observable, adds fixed request keys, posts them
 * with a blocking call on the io scheduler and decrypts the body into the response type. It then
 * delivers either that value or a response built from the error on the main thread, so the
 * returned LiveData starts empty and is filled later.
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
import com.fenlanix.android.plStepper.responseModel.PQInsuranceResponse
import com.fenlanix.android.plStepper.responseModel.PQFinalLoanResponse
import okhttp3.ResponseBody
import retrofit2.Response
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class PQInsuranceRepository(private val pqServices: ApiService, application: Application, prefsUtil: UserSessionManager) : BaseRepository() {

    /**
     * Copies the constructor arguments into the inherited fields. The methods below read
     * application from there for the network check, string lookup and decryption, so this must run
     * before any request.
     */
    init {
        super.application = application
        super.prefsUtil = prefsUtil
    }

    /**
     * Each call sets exactly one value on the returned LiveData: the decrypted reply, a preset
     * failure, or a response built from an error.
     */
    fun calculateInsurance(inputMap: HashMap<String, Any>): LiveData<PQInsuranceResponse> {
        val insResultLiveData= MutableLiveData<PQInsuranceResponse>()
        if (NetworkUtils2.isNetworkAvailable(application)) {
            val observable: Observable<HashMap<String, Any>> = Observable.just(inputMap)
            // Runs on an io thread. It starts from a status 500 response with a generic message,
            // so a reply that isResponseSuccess rejects still yields a failure value rather than
            // an error. The put calls write into the caller's HashMap itself, because just emits
            // that same map. Any exception, for example from execute() or decryption, goes to
            // onError.
            var map: (HashMap<String, Any>) -> PQInsuranceResponse = { params ->
               var vasInsuranceResponse = PQInsuranceResponse()
                var info = BaseInfo()
                info.status = 500
                info.message = "An unknown error occurred. Please try again later"

                vasInsuranceResponse.info = info
                var url = ApiConstants.PQ_INSURANCE_URL

                params.put("D", "A")
                params.put("v", "7.5.0")
                params.put(ApiConstants.PARAMS_VERSIONCODE, "489")
                params.put(ApiConstants.userDevice, "3")

                Logger3.debug("PQInsurance", url)
                Logger3.debug("PQInsurance", params.toString())

                var call = pqServices.postApiDetails(url, params, header)
                var response: Response<ResponseBody> = call.execute()
                    if (isResponseSuccess(response, true)) {
                        // body() is asserted non-null only after the success check; a null body
                        // throws and ends in onError. string() reads the body once.
                        var stringResponse = response.body()!!.string()
                         // The decrypted result replaces the preset response, including its info.
                         vasInsuranceResponse= (RequestResponseConverter.decryptJsonResponse("PQInsurance", stringResponse, PQInsuranceResponse::class.java, application) as PQInsuranceResponse)
                    // Collapses every status except 100 to 500, so callers test one failure code;
                    // a reply with status 200, for example, is reported as 500.
                    if (vasInsuranceResponse.info.status != 100)
                        vasInsuranceResponse.info.status = 500
                }
                vasInsuranceResponse

            }

            // subscribeOn moves the map onto the io pool, and observeOn brings results back to the
            // main thread, where LiveData.setValue must be called.
            observable.map(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<PQInsuranceResponse> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(pqInsurenceResponse: PQInsuranceResponse) {
                       // setValue is allowed here only because of the observeOn above.
                       insResultLiveData.setValue(pqInsurenceResponse)
                    }

                    // Turns any thrown error into a response whose info comes from
                    // getBaseInfoOnError, so observers get a value instead of an exception.
                    override fun onError(e: Throwable) {
                        val url = "api/lenderpq/insuranceCalc"
                        val info = getBaseInfoOnError("PQInsurance", url, e)
                        val vasDefaultResponse = PQInsuranceResponse()
                        vasDefaultResponse.info = info
                        insResultLiveData.setValue(vasDefaultResponse)
                    }
                })

        }else{
            // Runs synchronously on the caller's thread, so the caller must be on the main thread
            // for setValue; the LiveData already holds this value when it is returned.
            var  insuranceResponse = PQInsuranceResponse()
            var info=BaseInfo()
            info.status=500
            info.message=application.resources.getString(R.string.no_network_connection_v2)
            insuranceResponse.info=info
            insResultLiveData.setValue(insuranceResponse)
        }
        return insResultLiveData
    }

    /**
     * Same flow as calculateInsurance, typed as BaseResponse, except that the decrypted status is
     * passed through unchanged instead of being forced to 500.
     */
    fun saveInsurance(params:HashMap<String,Any>): LiveData<BaseResponse> {

        val insResultLiveData= MutableLiveData<BaseResponse>()
        if (NetworkUtils2.isNetworkAvailable(application)) {
            val observable: Observable<HashMap<String, Any>> = Observable.just(params)
            // The lambda ignores its argument and writes into params directly; both are the same
            // map, so the caller sees the added keys.
            var map: (HashMap<String, Any>) -> BaseResponse = {
                var DefaultResponse= BaseResponse()
                var info = BaseInfo()
                info.status = 500
                info.message = "An unknown error occurred. Please try again later"

                DefaultResponse.info = info
                var url = ApiConstants.PQ_INSURANCE_URL

                params.put("D", "A")
                params.put("v", "7.5.0")
                params.put(ApiConstants.PARAMS_VERSIONCODE, "489")
                params.put(ApiConstants.userDevice, "3")

                Logger3.debug("PqSaveInsurance", url)
                Logger3.debug("PqSaveInsurance", params.toString())

                var call = pqServices.postApiDetails(url, params, header)
                var response: Response<ResponseBody> = call.execute()
                if (isResponseSuccess(response, true)) {
                    var stringResponse = response.body()!!.string()
                    // No cast and no status rewrite here: whatever info the reply carries reaches
                    // the observer.
                    DefaultResponse= RequestResponseConverter.decryptJsonResponse("PqSaveInsurance", stringResponse, BaseResponse::class.java, application)
                }
                DefaultResponse

            }

            observable.map(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResponse> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(baseResponse: BaseResponse) {
                        insResultLiveData.setValue(baseResponse)
                    }

                    // Same error mapping as in calculateInsurance, logged under the
                    // PqSaveInsurance tag.
                    override fun onError(e: Throwable) {
                        val url = "api/lenderpq/insuranceCalc"
                        val info = getBaseInfoOnError("PqSaveInsurance", url, e)
                        val vasDefaultResponse = BaseResponse()
                        vasDefaultResponse.info = info
                        insResultLiveData.setValue(vasDefaultResponse)
                    }
                })

        }else{
            var  dfaultResponse= BaseResponse()
            var info=BaseInfo()
            info.status=500
            info.message=application.resources.getString(R.string.no_network_connection_v2)
            dfaultResponse.info=info
            insResultLiveData.setValue(dfaultResponse)
        }
        return insResultLiveData
    }


    /**
     * Same pattern again for PQFinalLoanResponse. This method uses the ApiKeys constants,
     * getHeader(), Logger2 and NetworkUtils, and hands results to the reusable PqResponseObserver.
     */
    fun calculateFinalLoan(inputMap: HashMap<String, Any>): LiveData<PQFinalLoanResponse> {
        val response = MutableLiveData<PQFinalLoanResponse>()
        if (NetworkUtils.isNetworkAvailable(application)) {
            Observable.just(inputMap)
                .map {
                    var pqInsurenceResponse = PQFinalLoanResponse()
                    val baseInfo = BaseInfo()
                    baseInfo.setStatus(500)
                    baseInfo.setMessage("An unknown error occurred. Please try again later")
                    pqInsurenceResponse.setInfo(baseInfo)

                    // The keys below are set on the caller's map, as in the other methods.
                    val url = ApiKeys.PQ_INSURANCE_CALC_URL
                    // set request data
                    it["D"] = "A"
                    it["v"] = "7.5.0"
                    it[ApiKeys.PARAMS_VERSIONCODE] = "489"
                    it[ApiKeys.userDevice] = "3"
                    Logger2.log("PQInsurance", url)
                    Logger2.log("PQInsurance", it.toString())
                    // execute() blocks the io thread until the reply arrives or an exception is
                    // thrown; a thrown exception reaches PqResponseObserver.onError.
                    val responseBody = pqServices.postApiDetails(url, it, getHeader()).execute()
                    if (isResponseSuccess(responseBody, true)) {
                        pqInsurenceResponse = RequestResponseConverter.decryptJsonResponse(
                            "PQInsurance",
                            responseBody.body()!!.string(),
                            PQFinalLoanResponse::class.java,
                            application
                        ) as PQFinalLoanResponse
                        // Same rule as in calculateInsurance: any status other than 100 becomes
                        // 500.
                        if( pqInsurenceResponse.getInfo().getStatus() != 100 ){
                            pqInsurenceResponse.getInfo().setStatus(500);
                        }
                    }
                    // The lambda's last expression is the value onNext receives.
                    pqInsurenceResponse
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PqResponseObserver(response,this))
        } else {
            // Offline branch, with the same requirement as the other methods that the caller is on
            // the main thread.
            val pqInsurenceResponse = PQFinalLoanResponse()
            val baseInfo = BaseInfo()
            baseInfo.setStatus(500)
            baseInfo.setMessage(application.getResources().getString(R.string.no_network_connection_v2))
            pqInsurenceResponse.setInfo(baseInfo)
            response.setValue(pqInsurenceResponse)
        }
        return response
    }

    /**
     * Turns each outcome of calculateFinalLoan into one LiveData value; it keeps the repository
     * only to build error info.
     */
    class PqResponseObserver(private val liveData: MutableLiveData<PQFinalLoanResponse>, private val repository: PQInsuranceRepository) :
        Observer<PQFinalLoanResponse> {


        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(pqInsurenceResponse : PQFinalLoanResponse ) {
            liveData.setValue(pqInsurenceResponse)
        }

        /**
         * Errors become a fresh response whose info is built by the repository, so observers never
         * see an exception.
         */
        override fun onError(e: Throwable) {
            val pqInsurenceResponse = PQFinalLoanResponse()
            pqInsurenceResponse.setInfo(
                repository.getBaseInfoOnError("PQInsurance", "api/clixpq/insuranceCalc", e)
            )
            liveData.setValue(pqInsurenceResponse)
        }

        override fun onComplete() {
        }

    }
}
