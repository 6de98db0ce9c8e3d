package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.HomeRevamp.repo.BaseRepository
import com.fenlanix.android.R
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.plStepper.responseModel.PQFinalLoanResponse
import java.util.HashMap
import io.reactivex.Observable
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class PqInsuranceRepository(private val pqServices: ApiService2, application: Application?, prefsUtil: PrefsUtil?) : BaseRepository() {

    init{
        this.application = application
        this.prefsUtil = prefsUtil
    }

    /**
     * Adds fixed request keys to inputMap, overwriting any values the caller set under them. A
     * value is handed to the returned LiveData on every path.
     */
    fun calculateInsurance(inputMap: HashMap<String, Any>): LiveData<PQFinalLoanResponse> {
        val response = MutableLiveData<PQFinalLoanResponse>()
        if (NetworkUtils.isNetworkAvailable(application)) {
            Observable.just(inputMap)
                .map {
                    // Default result: status 500 with a generic message. It is returned unchanged
                    // when the HTTP response is not successful.
                    var pqInsurenceResponse = PQFinalLoanResponse()
                    val baseInfo = BaseInfo()
                    baseInfo.setStatus(500)
                    baseInfo.setMessage("An unknown error occurred. Please try again later")
                    pqInsurenceResponse.setInfo(baseInfo)

                    val url = ApiKeys.PQ_INSURANCE_CALC_URL
                    // set request data
                    it["D"] = "A"
                    it["v"] = "7.5.0"
                    it[ApiKeys.PARAMS_VERSIONCODE] = "489"
                    it[ApiKeys.userDevice] = "3"
                    Logger2.log("PQInsurance", url)
                    Logger2.log("PQInsurance", it.toString())
                    // Blocking call, so it stays inside the map step rather than on the calling
                    // thread.
                    val responseBody = pqServices.postApiDetails(url, it, getHeader()).execute()
                    if (isResponseSuccess(responseBody, true)) {
                        pqInsurenceResponse = RequestResponseConverter.decryptJsonResponse(
                            "PQInsurance",
                            responseBody.body()!!.string(),
                            PQFinalLoanResponse::class.java,
                            application
                        ) as PQFinalLoanResponse
                        // Any server status other than 100 is turned into 500, so observers only
                        // need to tell 100 apart from 500.
                        if( pqInsurenceResponse.getInfo().getStatus() != 100 ){
                            pqInsurenceResponse.getInfo().setStatus(500);
                        }
                    }
                    pqInsurenceResponse
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PqResponseObserver(response,this))
        } else {
            // With no network, no request is sent. A 500 carrying the no-network message is handed
            // over straight away.
            val pqInsurenceResponse = PQFinalLoanResponse()
            val baseInfo = BaseInfo()
            baseInfo.setStatus(500)
            baseInfo.setMessage(application.getResources().getString(R.string.no_network_connection_v2))
            pqInsurenceResponse.setInfo(baseInfo)
            response.setValue(pqInsurenceResponse)
        }
        return response
    }

    class PqResponseObserver(private val liveData: MutableLiveData<PQFinalLoanResponse>, private val repository: PqInsuranceRepository) :
        Observer<PQFinalLoanResponse> {


        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(pqInsurenceResponse : PQFinalLoanResponse ) {
            liveData.setValue(pqInsurenceResponse)
        }

        /**
         * Builds an error response so the LiveData still gets a value when the request fails.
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
