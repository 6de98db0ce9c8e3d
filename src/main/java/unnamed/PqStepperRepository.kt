package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.HomeRevamp.repo.BaseRepository
import com.fenlanix.android.R
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.idfc.perfios.PerfiosLinkResponse
import com.fenlanix.android.plStepper.responseModel.EmandateLinkResponse
import com.fenlanix.android.plStepper.responseModel.PQEmailOTPResponse
import com.fenlanix.android.pqJourney.Model.LoanBreakDownResponse
import com.fenlanix.android.pqJourney.Model.LoanDetailResponse
import com.fenlanix.android.pqJourney.Model.LoanEmiBreakDownResponse
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The PL stepper's lender steps: the loan offers and their EMI breakdown, the chosen loan, the
 * nominee, the office e-mail OTP, the Perfios bank-statement page and the e-mandate page. Each call
 * posts the caller's map with the session fields and delivers one response: the server's, or one
 * with status 500 (offline, or the error's message).
 */
class PqStepperRepository(
    private val pqServices: ApiService,
    application: Application,
    prefsUtil: UserSessionManager
) : BaseRepository() {
    init {
        this.application = application
        this.prefsUtil = prefsUtil
        ilServices = pqServices
    }

    fun fetchLoanOffers(params: Map<String, Any?>): LiveData<LoanDetailResponse> =
        post("PqLoanOffer", ApiConstants.PQ_LOAN_OFFER_URL, params, LoanDetailResponse::class.java)

    fun fetchLoanBreakDown(params: Map<String, Any?>): LiveData<LoanBreakDownResponse> =
        post("PqCalcEmi", ApiConstants.PQ_CALC_EMI_URL, params, LoanBreakDownResponse::class.java)

    fun fetchEmiBreakDownList(params: Map<String, Any?>): LiveData<LoanEmiBreakDownResponse> =
        post("PqCalcEmi", ApiConstants.PQ_CALC_EMI_URL, params, LoanEmiBreakDownResponse::class.java)

    fun saveLoanDetails(params: Map<String, Any?>): LiveData<BaseResponse> =
        post("PqSaveLoanDetails", ApiConstants.PQ_LOAN_DETAILS_URL, params, BaseResponse::class.java)

    fun saveNomineeDetails(params: Map<String, Any?>): LiveData<BaseResponse> =
        post("PqNominee", ApiConstants.PQ_NOMINEE_DETAILS_URL, params, BaseResponse::class.java)

    fun generateEmailOtp(params: Map<String, Any?>): LiveData<PQEmailOTPResponse> =
        post("PqEmailOtp", ApiConstants.PQ_EMAIL_OTP_URL, params, PQEmailOTPResponse::class.java)

    fun verifyEmailOtp(params: Map<String, Any?>): LiveData<PQEmailOTPResponse> =
        post("PqEmailOtpVerify", ApiConstants.PQ_EMAIL_OTP_VERIFY_URL, params, PQEmailOTPResponse::class.java)

    fun fetchPerfiosLink(params: Map<String, Any?>): LiveData<PerfiosLinkResponse> =
        post("PqPerfiosLink", ApiConstants.PQ_PERFIOS_LINK_URL, params, PerfiosLinkResponse::class.java)

    fun submitPerfiosLink(params: Map<String, Any?>): LiveData<PerfiosLinkResponse> =
        post("PqPerfiosSubmit", ApiConstants.PQ_PERFIOS_SUBMIT_URL, params, PerfiosLinkResponse::class.java)

    fun fetchEmandateLink(params: Map<String, Any?>): LiveData<EmandateLinkResponse> =
        post("PqEmandateLink", ApiConstants.PQ_EMANDATE_LINK_URL, params, EmandateLinkResponse::class.java)

    private fun <T : BaseResponse> post(tag: String, url: String, params: Map<String, Any?>, type: Class<T>): LiveData<T> {
        val liveData = MutableLiveData<T>()
        if (!NetworkUtils2.isNetworkAvailable(application)) {
            liveData.value = failed(type, application.resources.getString(R.string.no_network_connection_v2))
            return liveData
        }
        Observable.just(HashMap(params))
            .map { request ->
                var response = failed(type, "An unknown error occurred. Please try again later")
                request[ApiConstants.GUserId] = prefsUtil.userGid
                request["D"] = "A"
                request["v"] = "7.5.0"
                request[ApiConstants.PARAMS_VERSIONCODE] = "489"
                request[ApiConstants.userDevice] = "3"
                Logger3.log(tag, url)
                Logger3.log(tag, request.toString())
                // A blocking call: map runs on the io scheduler.
                val execute = pqServices.postApiDetails(url, request, getHeader()).execute()
                if (isResponseSuccess(execute, true)) {
                    @Suppress("UNCHECKED_CAST")
                    response = RequestResponseConverter.decryptJsonResponse(tag, execute.body()!!.string(), type, application) as T
                }
                response
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<T> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(response: T) {
                    liveData.value = response
                }

                override fun onError(e: Throwable) {
                    val response = type.newInstance()
                    response.info = getBaseInfoOnError(tag, url, e)
                    liveData.value = response
                }

                override fun onComplete() {}
            })
        return liveData
    }

    private fun <T : BaseResponse> failed(type: Class<T>, message: String): T {
        val response = type.newInstance()
        val info = BaseInfo()
        info.status = 500
        info.message = message
        response.info = info
        return response
    }
}
