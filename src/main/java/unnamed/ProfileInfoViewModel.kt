package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import com.fenlanix.android.model.profileinfo.ProfileInfoData
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import com.fenlanix.android.plRevamp.responseModel.FinalResponse
import io.reactivex.Observable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.AndroidViewModel
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class ProfileInfoViewModel(mApplication: Application, val prefsUtil: PrefsUtil, ilServices: ApiService2, plConstant: PlConstants) : AndroidViewModel(mApplication) {
    val repository = ProfileInfoRepository(ilServices, mApplication, prefsUtil,plConstant)

    val profileData: LiveData<ProfileInfoResponse>
        get() = repository.profileLiveData
    fun hitFinalApi(apiRequestMap: HashMap<String?, String?>): LiveData<FinalResponse> {
        return repository.hitFinalApi(apiRequestMap)
    }
    /**
     * The profile is saved first, then apiRequest is filled in place. The same map instance is
     * emitted to the returned LiveData.
     */
    fun saveApiDataAndReturn(profileInfoData: ProfileInfoData, apiRequest: HashMap<String?, String?>): LiveData<HashMap<String?, String?>> {
        val liveData: MutableLiveData<HashMap<String?, String?>> = MutableLiveData<HashMap<String?, String?>>()
        Observable.just(profileInfoData).map {
            repository.saveProfileData(it)
            // employment durations are in months, split into years and remaining months
            val employmentMonthsT8 = AppUtils.parseIntSafeAlt(it.official_info.current_emp_year)
            // For example, 30 months gives years "2" and months "6".
            apiRequest.put(ApiKeys.currentExpYrs,(employmentMonthsT8 / 12).toString())
            apiRequest.put(ApiKeys.currentExpMonth,(employmentMonthsT8 % 12).toString())
            apiRequest.put(ApiKeys.officePincode, it.official_info.off_pin)
            apiRequest.put(ApiKeys.offAddress, it.official_info.off_address)
            apiRequest.put(ApiKeys.offLocality,it.official_info.off_address2)
            apiRequest.put(ApiKeys.offState, it.official_info.off_state)
            apiRequest.put(ApiKeys.offCity, it.official_info.off_city)
            val employmentMonthsZ8 = AppUtils.parseIntSafeAlt(it.proffessional_info.total_emp_year)
            apiRequest.put(ApiKeys.totalExpYrs,(employmentMonthsZ8/12).toString())
            apiRequest.put(ApiKeys.totalExpMonth,(employmentMonthsZ8%12).toString())
            apiRequest.put(ApiKeys.PARAMS_PL_TO_CC,it.official_info.pltoCC)
            apiRequest

        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ApiMapObserver(liveData))
        return liveData
    }

    /**
     * Only onNext passes a value to the LiveData. Errors and completion leave it unchanged.
     */
    class ApiMapObserver(private val liveData: MutableLiveData<HashMap<String?, String?>>) : Observer<HashMap<String?, String?>> {
        override fun onComplete() {

        }

        override fun onNext(t: HashMap<String?, String?>) {
            liveData.setValue(t)
        }

        override fun onError(e: Throwable) {

        }

        override fun onSubscribe(d: Disposable) {

        }

    }
}
