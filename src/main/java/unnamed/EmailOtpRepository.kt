package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.HomeRevamp.repo.BaseRepository
import com.fenlanix.android.R
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.plStepper.responseModel.PQEmailOTPResponse
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The office e-mail OTP of the PL stepper: asks the server to send a code to the address. As in
 * the other stepper repositories, every call returns a new LiveData that gets one response, and
 * failures arrive as status 500.
 */
class EmailOtpRepository(
    private val pqServices: ApiService,
    application: Application,
    prefsUtil: PrefsUtil
) : BaseRepository() {
    init {
        this.application = application
        this.prefsUtil = prefsUtil as? UserSessionManager ?: UserSessionManager.getInstance(application)
    }

    fun requestEmailOtp(params: HashMap<String, String>): LiveData<PQEmailOTPResponse> {
        val responseLiveData = MutableLiveData<PQEmailOTPResponse>()
        if (NetworkUtils.isNetworkConnected(application)) {
            Observable.just(params)
                .map {
                    var otpResponse = PQEmailOTPResponse()
                    val baseInfo = BaseInfo()
                    baseInfo.status = 500
                    baseInfo.message = "An unknown error occurred. Please try again later"
                    otpResponse.info = baseInfo
                    val url = ApiConstants.PQ_EMAIL_OTP_URL
                    Logger.log("PqEmailOtp", url)
                    val response = pqServices.postApiDetails(url, params, getHeader()).execute()
                    if (isResponseSuccess(response, true)) {
                        otpResponse = RequestResponseConverter.decryptJsonResponse(
                            "PqEmailOtp",
                            response.body()!!.string(),
                            PQEmailOTPResponse::class.java,
                            application
                        ) as PQEmailOTPResponse
                    }
                    otpResponse
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<PQEmailOTPResponse> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(otpResponse: PQEmailOTPResponse) {
                        responseLiveData.postValue(otpResponse)
                    }

                    override fun onError(e: Throwable) {
                        val otpResponse = PQEmailOTPResponse()
                        otpResponse.info = getBaseInfoOnError("PqEmailOtp", ApiConstants.PQ_EMAIL_OTP_URL, e)
                        responseLiveData.postValue(otpResponse)
                    }

                    override fun onComplete() {}
                })
        } else {
            val otpResponse = PQEmailOTPResponse()
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message = application.resources.getString(R.string.no_network_connection_v2)
            otpResponse.info = baseInfo
            responseLiveData.postValue(otpResponse)
        }
        return responseLiveData
    }
}
