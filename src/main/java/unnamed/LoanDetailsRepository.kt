package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter
import com.fenlanix.android.HomeRevamp.repo.BaseRepository
import com.fenlanix.android.R
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.BaseResponse
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Saves the loan the user chose on the PL stepper's EMI page (amount, tenure, EMI). The answer is
 * the reply's info; failures arrive as status 500.
 */
class LoanDetailsRepository(
    private val pqServices: ApiService,
    application: Application,
    prefsUtil: PrefsUtil
) : BaseRepository() {
    init {
        this.application = application
        this.prefsUtil = prefsUtil as? UserSessionManager ?: UserSessionManager.getInstance(application)
    }

    fun saveLoanDetails(params: HashMap<String, Any>): LiveData<BaseInfo> {
        val responseLiveData = MutableLiveData<BaseInfo>()
        if (NetworkUtils.isNetworkConnected(application)) {
            Observable.just(params)
                .map {
                    var baseInfo = BaseInfo()
                    baseInfo.status = 500
                    baseInfo.message = "An unknown error occurred. Please try again later"
                    val url = ApiConstants.PQ_LOAN_DETAILS_URL
                    Logger.log("PqSaveLoanDetails", url)
                    val response = pqServices.postApiDetails(url, params, getHeader()).execute()
                    if (isResponseSuccess(response, true)) {
                        val saved = RequestResponseConverter.decryptJsonResponse(
                            "PqSaveLoanDetails",
                            response.body()!!.string(),
                            BaseResponse::class.java,
                            application
                        ) as BaseResponse
                        if (saved.info != null) baseInfo = saved.info
                    }
                    baseInfo
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseInfo> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(baseInfo: BaseInfo) {
                        responseLiveData.postValue(baseInfo)
                    }

                    override fun onError(e: Throwable) {
                        responseLiveData.postValue(getBaseInfoOnError("PqSaveLoanDetails", ApiConstants.PQ_LOAN_DETAILS_URL, e))
                    }

                    override fun onComplete() {}
                })
        } else {
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message = application.resources.getString(R.string.no_network_connection_v2)
            responseLiveData.postValue(baseInfo)
        }
        return responseLiveData
    }
}
