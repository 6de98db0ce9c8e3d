/*
 * Exposes the profile screen's data as LiveData and hands fetches and submissions to a
 * UserRepository built from the constructor arguments. saveApiDataAndReturn saves the profile on
 * an IO thread, fills the caller's request map with mode "2" and a ControlData list of
 * column/value pairs, and delivers that same map on the main thread. setEmpSelectionChanged
 * publishes field hints, messages and limits for employment codes "0", "5" and "6".
 * jewelleryWeight must be assigned and loadCrossSell called before saveApiDataAndReturn, because
 * both are read there.
 */
package unnamed

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenlanix.android.HomeRevamp.ResponseModel.EmailVerificationResponse
import com.fenlanix.android.R
import com.fenlanix.android.goldLoan.responseModel.GLShortFormResponse
import com.fenlanix.android.mobilenumberCr.Model.EmpSelectionChangeModel
import com.fenlanix.android.model.profileinfo.ProfileInfoData
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class ProfileRevampViewModel(
        private val mApplication: Application,
        val prefsUtil: PrefsUtil,
        ilServices: ApiService,
        glConstants: GoldLoanConstants
) : AndroidViewModel(mApplication) {

    private val repository: UserRepository = UserRepository(ilServices, mApplication, prefsUtil, glConstants)
    /**
     * Reading this before it is assigned throws inside the save pipeline. That error ends in the
     * empty onError, so the returned LiveData never receives a value.
     */
    lateinit var jewelleryWeight:String
    private lateinit var crossSell:String
    private val empSelectionChangeData = MutableLiveData<EmpSelectionChangeModel>()

    fun getEmpSelectionChange(): LiveData<EmpSelectionChangeModel> = empSelectionChangeData

    fun getProfileData(): LiveData<ProfileInfoResponse> = repository.getProfileLiveData()

    fun checkEmailRegistered(email: String): LiveData<EmailVerificationResponse> = repository.checkEmailRegistered(email)

    /**
     * Passes a shallow copy, so the repository gets its own map while the nested values are still
     * shared with the caller.
     */
    fun submitGoldLoanForm(apiRequest: HashMap<String, Any>): LiveData<GLShortFormResponse> = repository.fetchGlShortForm(HashMap(apiRequest))

    fun loadCrossSell(bundle: Bundle) {
        // Throws NullPointerException if the bundle has no "crossSell" string. The value is later
        // sent as the UTMTerm control value.
        crossSell = bundle.getString("crossSell")!!
    }

    /**
     * Returns at once with an empty LiveData that receives a value later. The caller's apiRequest
     * is changed in place on the IO thread, and the same instance is what gets emitted.
     */
    fun saveApiDataAndReturn(profileInfoData: ProfileInfoData, apiRequest: HashMap<String, Any>): LiveData<HashMap<String, Any>> {
        val result = MutableLiveData<HashMap<String, Any>>()

        Observable.just(profileInfoData)
                .map { profileData ->

                    repository.saveProfileData(profileData)


                    apiRequest[ApiKeys.mode] = "2"

                    val cdList = ArrayList<HashMap<String, String>>()


                    // The list is put in the map before it is filled, which works because the map
                    // holds this same list reference.
                    apiRequest["ControlData"] = cdList


                    val cDataValueType = HashMap<String, String>()
                    cDataValueType["ColumnName"] = "UserFrom"
                    cDataValueType["ControlValue"] = "A"
                    cdList.add(cDataValueType)

                    val cdDeviceValueType = HashMap<String, String>()
                    cdDeviceValueType["ColumnName"] = "userDevice"
                    cdDeviceValueType["ControlValue"] = "3"
                    cdList.add(cdDeviceValueType)

                    val cDataGId = HashMap<String, String>()
                    cDataGId["ColumnName"] = "GUserID"
                    cDataGId["ControlValue"] = prefsUtil.guserId
                    cdList.add(cDataGId)

                    val cIpAddress = HashMap<String, String>()
                    cIpAddress["ColumnName"] = "IPAddress"
                    cIpAddress["ControlValue"] = AppUtils.getPublicIpAddress()
                    cdList.add(cIpAddress)

                    // The display name is saved to preferences as a side effect: first and last
                    // name joined by one space. It is then read back for the DisplayName entry.
                    prefsUtil.displayName = profileData.personal_info.first_name + " " + profileData.personal_info.last_name

                    val cdDisplayName = HashMap<String, String>()
                    cdDisplayName["ColumnName"] = "DisplayName"
                    cdDisplayName["ControlValue"] = prefsUtil.displayName
                    cdList.add(cdDisplayName)

                    val cdEmailValueType = HashMap<String, String>()
                    cdEmailValueType["ColumnName"] = "EmailID"
                    cdEmailValueType["ControlValue"] = profileData.personal_info.email_id
                    cdList.add(cdEmailValueType)

                    val cdPincode = HashMap<String, String>()
                    cdPincode["ColumnName"] = "ResidencePinCode"
                    cdPincode["ControlValue"] = profileData.residential_info.res_pin
                    cdList.add(cdPincode)

                    val cdEmpStatus = HashMap<String, String>()
                    cdEmpStatus["ColumnName"] = "EmpType"
                    cdEmpStatus["ControlValue"] = profileData.official_info.emp_status
                    cdList.add(cdEmpStatus)

                    val cdLoanAmount = HashMap<String, String>()
                    cdLoanAmount["ColumnName"] = "LoanAmount"
                    cdLoanAmount["ControlValue"] = profileData.personal_info.loan_amount
                    cdList.add(cdLoanAmount)

                    val cdJwlWeight = HashMap<String, String>()
                    cdJwlWeight["ColumnName"] = "JewelleryWeight"
                    cdJwlWeight["ControlValue"] = jewelleryWeight
                    cdList.add(cdJwlWeight)

                    val cdPhoneValueType = HashMap<String, String>()
                    cdPhoneValueType["ColumnName"] = "MobileNumber"
                    cdPhoneValueType["ControlValue"] = prefsUtil.mobile
                    cdList.add(cdPhoneValueType)


                    val cdutmTerm = HashMap<String, String>()
                    cdutmTerm["ColumnName"] = "SEOTrack"
                    // A missing UTM source is sent as an empty string rather than null.
                    cdutmTerm["ControlValue"] = prefsUtil.utmSource ?: ""
                    cdList.add(cdutmTerm)

                    val cdCrossSell = HashMap<String, String>()
                    // The column named UTMTerm carries crossSell, while SEOTrack above carries
                    // utmSource.
                    cdCrossSell["ColumnName"] = "UTMTerm"
                    cdCrossSell["ControlValue"] = crossSell
                    cdList.add(cdCrossSell)

                    return@map apiRequest
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<HashMap<String, Any>> {

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(apiMap: HashMap<String, Any>) {
                        // observeOn moves delivery to the main thread, which LiveData's value
                        // setter requires.
                        result.value = apiMap
                    }

                    // Any failure in the map step, such as an unset lateinit, is dropped here, and
                    // result stays empty.
                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }

                })

        return result
    }

    /**
     * Status codes other than "0", "5" and "6" publish nothing, so observers keep the previous
     * model.
     */
    fun setEmpSelectionChanged(empStatus: String) {
        val model = EmpSelectionChangeModel()

        if (empStatus.equals("0", true)) {
            model.showItr = false
            model.hint = "Monthly In Hand Salary"
            model.errorMessage = mApplication.resources.getString(R.string.empty_salary)
            model.errorMessage2 = mApplication.resources.getString(R.string.err_sal_min)
            // Code "0" uses monthly limits taken directly from preferences and config.
            model.minimumSalary = prefsUtil.minSalRule
            model.maxSalary = AppUtils.parseIntSafeAlt(ConfigManager2.getInstance().plMaxSalary)
            model.errorMessage3 = mApplication.resources.getString(R.string.err_sal_max)

            empSelectionChangeData.value = model
        } else if (empStatus.equals("5", true)) {
            model.showItr = true
            model.hint = mApplication.resources.getString(R.string.net_annual_income_pq)
            model.errorMessage = mApplication.resources.getString(R.string.empty_net_annual_income)
            model.errorMessage2 = mApplication.resources.getString(R.string.err_net_annual_min)
            // Annual limits are the monthly ones times 12, e.g. a monthly minimum of 15000 becomes
            // 180000.
            model.minimumSalary = prefsUtil.minSalRule * 12
            model.maxSalary = AppUtils.parseIntSafeAlt(ConfigManager2.getInstance().plMaxSalary) * 12
            model.errorMessage3 = mApplication.resources.getString(R.string.err_net_annual_max)

            empSelectionChangeData.value = model
        } else if (empStatus.equals("6", true)) {

            model.showItr = true
            model.hint = mApplication.resources.getString(R.string.net_annual_income_pq)
            model.errorMessage = mApplication.resources.getString(R.string.empty_annual_buss_turn)
            model.errorMessage2 = mApplication.resources.getString(R.string.err_annual_turnover_min)
            model.minimumSalary = prefsUtil.minSalRule * 12
            model.maxSalary = (AppUtils.parseIntSafeAlt(ConfigManager2.getInstance().plMaxSalary) * 12)
            model.errorMessage3 = mApplication.resources.getString(R.string.err_annual_turnover_max)

            empSelectionChangeData.value = model
        }
    } //setEmpSelectionChanged()

    fun updatePrivacyVersion() {
        repository.updatePrivacyVersion()
    }

}
