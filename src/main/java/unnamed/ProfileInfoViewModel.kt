/*
 * Backs the profile-information form. It forwards profile loading, privacy-version updates, the
 * email check, lead creation and final submission to a ProfileRepository2 built in init, and
 * returns that repository's LiveData unchanged. setEmpSelectionChanged turns an employment code
 * into an EmpSelectionChangeModel, which tells the screen which fields to show and which income
 * hint, limits and messages apply, and posts it through empSelectionChange. saveApiDataAndReturn
 * saves the entered profile, fills the caller's request map from it on an IO thread, and delivers
 * the map on the main thread through a fresh LiveData.
 */
package unnamed

import android.app.Application
import android.text.TextUtils
import unnamed.AppUtils.parseIntSafeAlt
import androidx.lifecycle.LiveData
import com.fenlanix.android.R
import com.fenlanix.android.HomeRevamp.ResponseModel.EmailVerificationResponse
import com.fenlanix.android.mobilenumberCr.Model.EmpSelectionChangeModel
import com.fenlanix.android.model.profileinfo.ProfileInfoData
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import com.fenlanix.android.plRevamp.responseModel.CreatedLeadResponse
import com.fenlanix.android.plRevamp.responseModel.FinalResponse
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Each instance builds its own repository from the constructor arguments, so repository state is
 * not shared between view-model instances.
 */
class ProfileInfoViewModel(mApplication: Application, prefsUtil: UserSessionManager, ilServices: ApiService, plConstants: PlConstants) : ApplicationViewModel(mApplication) {
    private var application : Application
    var prefsUtil: UserSessionManager
        private set
    val repository: ProfileRepository2
    /**
     * Private and mutable, exposed read-only through getEmpSelectionChange. It keeps the last
     * posted model, so an observer that attaches later still receives it.
     */
    private var empSelectionChange: MutableLiveData<EmpSelectionChangeModel> = MutableLiveData()

    init {
        this.application = mApplication
        this.prefsUtil = prefsUtil
        repository = ProfileRepository2(ilServices, application, prefsUtil, plConstants)
    }

    fun getProfileData(): LiveData<ProfileInfoResponse> {
        return repository.getProfileLiveData()

    }

    fun updatePrivacyVersion() {
        repository.updatePrivacyVersion()
    }

    fun getEmpSelectionChange(): LiveData<EmpSelectionChangeModel> {
        return this.empSelectionChange
    }

    /**
     * Only the codes "0", "5", "6" and "3" post a model; any other code posts nothing, and
     * observers keep the previous model. The ignore-case comparison makes no difference for these
     * digit codes.
     */
    fun setEmpSelectionChanged(empStatus: String) {
        val empSelectionChangeModel = EmpSelectionChangeModel()
        // Monthly salary limits: the minimum is minSalRule as stored and the maximum is the
        // remote-config value, both without scaling.
        if (empStatus.equals("0", true)) {
            empSelectionChangeModel.showItr = false
            empSelectionChangeModel.showComp = true
            empSelectionChangeModel.showEdu = false
            empSelectionChangeModel.showSalary = true
            empSelectionChangeModel.hint = "Monthly In Hand Salary"
            empSelectionChangeModel.errorMessage = this.application.resources.getString(R.string.empty_salary)
            empSelectionChangeModel.errorMessage2 = this.application.resources.getString(R.string.err_sal_min)
            empSelectionChangeModel.minimumSalary = this.prefsUtil.minSalRule
            empSelectionChangeModel.maxSalary = parseIntSafeAlt(RemoteConfigManager.getInstance().plMaxSalary)
            empSelectionChangeModel.errorMessage3 = this.application.resources.getString(R.string.err_sal_max)
            // setValue must be called on the main thread, so this method has to be called from
            // there.
            this.empSelectionChange.setValue(empSelectionChangeModel)
        } else if (empStatus.equals("5", true)) {
            empSelectionChangeModel.showItr = true
            empSelectionChangeModel.showComp = true
            empSelectionChangeModel.showEdu =  false
            empSelectionChangeModel.showSalary =  true
            empSelectionChangeModel.hint = this.application.resources.getString(R.string.net_annual_income_pq)
            empSelectionChangeModel.errorMessage = this.application.resources.getString(R.string.empty_net_annual_profit)
            empSelectionChangeModel.errorMessage2 = this.application.resources.getString(R.string.err_net_annual_profit_min)
            empSelectionChangeModel.minimumSalary = this.prefsUtil.minSalRule * 12
            empSelectionChangeModel.maxSalary = parseIntSafeAlt(RemoteConfigManager.getInstance().plMaxSalary) * 12
            empSelectionChangeModel.errorMessage3 = this.application.resources.getString(R.string.err_net_annual_profit_max)
            this.empSelectionChange.setValue(empSelectionChangeModel)
        } else if (empStatus.equals("6", true)) {
            empSelectionChangeModel.showItr = true
            empSelectionChangeModel.showComp = true
            empSelectionChangeModel.showEdu =  false
            empSelectionChangeModel.showSalary =  true
            empSelectionChangeModel.hint = this.application.resources.getString(R.string.net_annual_income_pq)
            empSelectionChangeModel.errorMessage = this.application.resources.getString(R.string.empty_net_annual_profit)
            empSelectionChangeModel.errorMessage2 = this.application.resources.getString(R.string.err_net_annual_profit_min)
            empSelectionChangeModel.minimumSalary = this.prefsUtil.minSalRule * 12
            empSelectionChangeModel.maxSalary = parseIntSafeAlt(RemoteConfigManager.getInstance().plMaxSalary) * 12
            empSelectionChangeModel.errorMessage3 = this.application.resources.getString(R.string.err_net_annual_profit_max)
            this.empSelectionChange.setValue(empSelectionChangeModel)
        } else if (empStatus.equals("3", true)) {
            empSelectionChangeModel.showItr = false
            empSelectionChangeModel.showComp = false
            empSelectionChangeModel.showEdu =  true
            empSelectionChangeModel.showSalary =  false
            empSelectionChangeModel.hint = this.application.resources.getString(R.string.net_annual_income_pq)
            empSelectionChangeModel.errorMessage = this.application.resources.getString(R.string.empty_net_annual_profit)
            empSelectionChangeModel.errorMessage2 = this.application.resources.getString(R.string.err_net_annual_profit_min)
            empSelectionChangeModel.minimumSalary = this.prefsUtil.minSalRule * 12
            empSelectionChangeModel.maxSalary = parseIntSafeAlt(RemoteConfigManager.getInstance().plMaxSalary) * 12
            empSelectionChangeModel.errorMessage3 = this.application.resources.getString(R.string.err_net_annual_profit_max)
            this.empSelectionChange.setValue(empSelectionChangeModel)
        }
    }

    /**
     * Returns at once with an empty LiveData. The value arrives later, after the save and the map
     * filling finish on an IO thread.
     */
    fun saveApiDataAndReturn(profileInfoData: ProfileInfoData, apiRequest: HashMap<String, String>) : LiveData<HashMap<String, String>> {
        val result = MutableLiveData<HashMap<String, String>>()

        Observable.just(profileInfoData)
            .map { profileData: ProfileInfoData ->
                //save the profile data through the repository and fill the api request from it
                repository.saveProfileData(profileData)
                // dobData is the caller's apiRequest, not a copy, so the caller's map is changed
                // in place, and the LiveData later emits that same instance.
                val dobData = apiRequest

                // The date must split on "-" into day, month name and year; "07-August-1992" gives
                // "07", "August" and "1992". With fewer than three parts, the index access throws,
                // and the chain ends in onError.
                val tokens = profileData.personal_info.date_of_birth.split("-")
                val day = tokens[0]
                val month: String = tokens[1]
                val year = tokens[2]

                val c: Calendar = Calendar.getInstance()
                try {
                    // Parses an English month name in the US locale. On success the calendar is
                    // set to that month in 1970; on ParseException it keeps the current date, so
                    // the current month is used.
                    c.time = SimpleDateFormat("MMMM", Locale.US).parse(month)
                } catch (e: ParseException) {
                }

                // Calendar.MONTH counts from 0, so August gives 7 + 1 = 8, which is padded to
                // "08". Day and year are sent exactly as they appear in the string, with no
                // padding.
                val monthInt: Int = c.get(Calendar.MONTH) + 1
                var monthStr = monthInt.toString() + ""
                if (monthInt < 10) {
                    monthStr = "0$monthStr"
                }
                dobData[ApiConstants.dobDate] = day
                dobData[ApiConstants.dobMon] = monthStr
                dobData[ApiConstants.dobYear] = year

                dobData[ApiConstants.gen] = profileData.personal_info.gender
                // Fixed values sent with every request built here, whatever the profile holds.
                dobData.put(ApiConstants.mode, "1")
                dobData.put(ApiConstants.userDevice, "3")
                dobData.put(ApiConstants.fName, profileData.personal_info.first_name)
                dobData.put(ApiConstants.lName, profileData.personal_info.last_name)
                dobData.put(ApiConstants.employment, profileData.official_info.emp_status)
                dobData.put("emailId", profileData.personal_info.email_id)
                dobData.put(ApiConstants.pincode, profileData.residential_info.res_pin)
                dobData.put(ApiConstants.city, profileData.residential_info.res_city)
                dobData.put(ApiConstants.companyName, profileData.official_info.emp_name)
                dobData.put(ApiConstants.itr, profileData.official_info.itr_value)
                dobData.put(ApiConstants.education, profileData.official_info.edu_type)
                dobData.put(ApiConstants.KEY_OFFICE_ADDRESS_1, profileData.official_info.off_address)
                dobData.put(ApiConstants.KEY_OFFICE_ADDRESS_2, profileData.official_info.off_address2)
                dobData.put(ApiConstants.KEY_OFFICE_CITY, profileData.official_info.off_city)
                dobData.put(ApiConstants.KEY_OFFICE_STATE, profileData.official_info.off_state)
                dobData.put(ApiConstants.KEY_OFFICE_PINCODE, profileData.official_info.off_pin)

                // Decides both the employment type stored in the session and how monthlyIncome is
                // derived, based on emp_status.
                if (!(profileInfoData.official_info.emp_status == "5" || profileInfoData.official_info.emp_status == "6")){
                    if (profileInfoData.official_info.emp_status == "3") {
                        // Code "3" is stored as "student", and its income is always sent as "0",
                        // whatever monthly_salary holds.
                        this.prefsUtil.empType = "student"
                        dobData.put(ApiConstants.monthlyIncome, "0")
                    } else {
                        // Every code other than "3", "5" and "6" lands here, including codes that
                        // setEmpSelectionChanged ignores, and monthly_salary is sent unchanged.
                        this.prefsUtil.empType = "salaried"
                        dobData.put(ApiConstants.monthlyIncome, profileData.official_info.monthly_salary)
                    }
                } else {
                    // For codes "5" and "6" the salary field holds an annual figure, in line with
                    // the ×12 limits above. It is divided by 12 with integer division: 650000
                    // becomes 54166.
                    this.prefsUtil.empType = "self-employed"

                    dobData.put(ApiConstants.monthlyIncome,
                        (parseIntSafeAlt(profileInfoData.official_info.monthly_salary) / 12).toString() + "")
                    dobData.put(ApiConstants.annualTurnover,
                        profileInfoData.official_info.annualTurnover)
                }

                // The mobile number and GUserId come from the session, not from the form data.
                dobData.put(ApiConstants.panNo, profileData.personal_info.pan_number)
                dobData.put("mobileNumber", this.prefsUtil.mobile)
                dobData.put(ApiConstants.GUserId, this.prefsUtil.guserId)

                // fall back to the app name when no usable referrer is stored
                if (TextUtils.isEmpty(this.prefsUtil.keyReferrerUtmUrl) ||
                    this.prefsUtil.keyReferrerUtmUrl!!.contains("organic") || this.prefsUtil.keyReferrerUtmUrl!!.contains("not")) {
                    // The checks are plain substring tests, so any stored URL containing "organic"
                    // or "not" anywhere is replaced by the app name, as an empty one is.
                    dobData[ApiConstants.PARAMS_CC_SEO] = "Android Application"
                } else {
                    dobData[ApiConstants.PARAMS_CC_SEO] = this.prefsUtil.keyReferrerUtmUrl
                }

                // The order of preference for utm_source is the referrer source, then the stored
                // utmSource, then the app name. Each candidate is rejected by the same empty,
                // "organic" or "not" test.
                if (TextUtils.isEmpty(this.prefsUtil.keyReferrerUtmSource) ||
                    this.prefsUtil.keyReferrerUtmSource!!.contains("organic") || this.prefsUtil.keyReferrerUtmSource!!.contains("not")) {
                    if (TextUtils.isEmpty(this.prefsUtil.utmSource) ||
                        this.prefsUtil.utmSource!!.contains("organic") || this.prefsUtil.utmSource!!.contains("not")) {
                        dobData.put("utm_source", "Android Application")
                    } else {
                        dobData.put("utm_source", this.prefsUtil.utmSource)
                    }
                } else {
                    dobData.put("utm_source", this.prefsUtil.keyReferrerUtmSource)
                }

                // The map lambda returns the filled map, which becomes the single value passed to
                // onNext.
                dobData
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Observer<HashMap<String, String>> {
                override fun onSubscribe(d: Disposable) {
                }

                // Because of observeOn, onNext runs on the main thread, which setValue requires.
                override fun onNext(apiMap: HashMap<String, String>) {
                    result.setValue(apiMap)
                }

                // Any exception from the save, the date split or the map filling ends here.
                // Nothing is posted, so observers of the returned LiveData never receive a value.
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

            })

        return result
    }
    fun checkEmailRegistered(email: String): LiveData<EmailVerificationResponse>  {
        return repository.checkEmailRegistered(email)
    }

    /**
     * Forwards to the repository's submitShortForm and returns its LiveData unchanged.
     */
    fun createLead(apiRequest: HashMap<String, String>) : LiveData<CreatedLeadResponse> {
        return repository.submitShortForm(apiRequest)
    }

    fun hitFinalApi(apiRequestMap: HashMap<String, String>): LiveData<FinalResponse> {
        return repository.hitFinalApi(apiRequestMap)
    }
}
