/*
 * Gives profile and personal-loan screens LiveData-returning calls that forward to
 * PersonalLoanRepository, except saveQuote, which goes to a separate ProfileRepository. The PAN
 * calls first write prefs.plIdentifier into the caller's map under "qgid". saveApiDataAndReturn
 * saves a ProfileInfoData through the repository on an IO thread and copies its fields into the
 * caller's request map. It then publishes that map on the main thread into a new MutableLiveData,
 * which is the caller's only way to receive the result.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.cc.SalaryModeResponse
import com.fenlanix.android.model.profileinfo.ProfileInfoData
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import com.fenlanix.android.pl.model.PaySenseResponse
import com.fenlanix.android.plRevamp.responseModel.PANFormResponse
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import androidx.lifecycle.MutableLiveData
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class ProfileViewModel(
    application: Application,
    prefsUtil: PrefsUtil,
    ilServices: ApiService,
    plConstants: PlConstants
): ApplicationViewModel(application){

    var prefs = prefsUtil
    val repository: PersonalLoanRepository =
        PersonalLoanRepository(ilServices, application, prefs, plConstants)
    /**
     * Unlike repository, this one is built with the UserSessionManager singleton instead of prefs.
     */
    private val quoteRepository = ProfileRepository(ilServices, application, UserSessionManager.getInstance(application), plConstants)

    /** Saves the PL form's answers so far as the user's quote (the general-info page's "Next"). */
    fun saveQuote(apiRequest: HashMap<String, String>): LiveData<BaseResponse> = quoteRepository.saveQuote(apiRequest)

    fun fetchPaySenseData(request: HashMap<String, Any>): LiveData<PaySenseResponse> {
        return repository.generatePaySenseOtp(request)
    }

    fun fetchPanForm(apiRequest: HashMap<String, String>): LiveData<PANFormResponse> {
        // Writes qgid into the caller's own map, replacing any value already there, so the caller
        // sees the added key afterwards.
        apiRequest["qgid"] = prefs.plIdentifier
        return repository.fetchPanForm(apiRequest)
    }

    /**
     * The PQ PAN check: formType "1" for the first check, "2" after the user confirmed the PAN
     * dialog's values and "3" when they kept their own.
     */
    fun hitPanApi(apiRequest: HashMap<String, String>, formType: String): LiveData<PANFormResponse> {
        // Same qgid step as fetchPanForm; formType is passed on to the repository's two-argument
        // fetchPanForm.
        apiRequest["qgid"] = prefs.plIdentifier
        return repository.fetchPanForm(apiRequest, formType)
    }

    /**
     * Custom getter: every read calls the repository again, and nothing is cached in this
     * ViewModel.
     */
    val profileData: LiveData<ProfileInfoResponse>
        get() = repository.getProfileLiveData()

    val salaryModeApi: LiveData<SalaryModeResponse>
        get() = repository.getSalaryModeApi()


    /**
     * Only onNext acts. onError is empty, so a failure in the map step, such as a malformed date
     * of birth, leaves the LiveData without a value and raises nothing.
     */
    class ProfileSaveObserver(private val getapiMap: MutableLiveData<HashMap<String, String>>) :
            Observer<HashMap<String, String>> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(apiMap: HashMap<String, String>) {
            // setValue must run on the main thread, which the observeOn in saveApiDataAndReturn
            // ensures.
            getapiMap.setValue(apiMap)
        }

        override fun onError(e: Throwable) {
        }

        override fun onComplete() {
        }
    }
    /**
     * Returns the LiveData at once. It receives the filled request map later, and at most once,
     * since Observable.just emits a single item.
     */
    fun saveApiDataAndReturn(
        profileInfoData: ProfileInfoData,
        apiRequest: HashMap<String, String>
    ): LiveData<HashMap<String, String>> {
        val getapiMap =
                MutableLiveData<HashMap<String, String>>()
        // The profile save and the field mapping both run inside map on Schedulers.io(); delivery
        // switches to the Android main thread for ProfileSaveObserver.
        Observable.just(profileInfoData)
                .map { profileData ->
                    repository.saveProfileData(profileData)
                    // date_of_birth is split on "-" into day, month name and year. Fewer than
                    // three parts throws here and ends in the silent onError.
                    val joinArray =
                            profileData.personal_info.date_of_birth.split("-")
                                    .toTypedArray()
                    val date_format_day = joinArray[0]
                    val date_format_month = joinArray[1]
                    val date_format_year = joinArray[2]

                    val cal = Calendar.getInstance()
                    try {
                        // Parses a month name such as "March" with US English names. On
                        // ParseException, cal keeps the current date, so the current month is sent
                        // instead.
                        cal.time = SimpleDateFormat("MMMM", Locale.US).parse(date_format_month)
                    } catch (e: ParseException) {
                    }
                    // Calendar.MONTH is zero-based. "March" gives 2, so monthNumber is 3 and month
                    // is "03". "05-March-1990" therefore ends as dobDate "05", dobMon "03",
                    // dobYear "1990".
                    val monthNumber = 1 + cal[Calendar.MONTH]
                    val month = if (monthNumber < 10) "0$monthNumber" else "$monthNumber"

                    apiRequest[ApiConstants.fName] = profileData.personal_info.first_name
                    // The last name is trimmed; if that leaves it empty, the first name is sent in
                    // its place.
                    apiRequest[ApiConstants.lName] = "${profileData.personal_info.last_name.trim()}"
                    if (apiRequest[ApiConstants.lName]!!.isEmpty()) {
                        apiRequest[ApiConstants.lName] = profileData.personal_info.first_name
                    }
                    apiRequest[ApiConstants.dobDate] = date_format_day
                    apiRequest[ApiConstants.dobMon] = month
                    apiRequest[ApiConstants.dobYear] = date_format_year
                    apiRequest[ApiConstants.loanAmt] = profileData.personal_info.loan_amount
                    apiRequest[ApiConstants.gen] = profileData.personal_info.gender
                    apiRequest[ApiConstants.PL_BUSINESS_REG_AS] = profileData.official_info.businessRegisterAs
                    apiRequest[ApiConstants.PL_BUSINESS_AGE] = profileData.official_info.business_age
                    apiRequest[ApiConstants.panNo] = profileData.personal_info.pan_number
                    apiRequest[ApiConstants.banktype] = profileData.official_info.payment_mode
                    apiRequest[ApiConstants.bankName] = profileData.official_info.salary_bank
                    apiRequest[ApiConstants.loanAmt] = profileData.personal_info.loan_amount
                    apiRequest[ApiConstants.PL_BUSINESS_REG_AS] = profileData.official_info.businessRegisterAs
                    apiRequest[ApiConstants.PL_BUSINESS_AGE] = profileData.official_info.business_age
                    apiRequest[ApiConstants.address] = profileData.residential_info.res_address
                    apiRequest[ApiConstants.locality] = profileData.residential_info.res_address2
                    apiRequest[ApiConstants.state] = profileData.residential_info.res_state
                    apiRequest[ApiConstants.city] = profileData.residential_info.res_city
                    apiRequest[ApiConstants.payMode] = profileData.official_info.payment_mode
                    apiRequest[ApiConstants.ADDRESS_TYPE] = profileData.residential_info.res_type

                    // The caller's own map is filled in place and emitted, so it is changed from
                    // the IO thread.
                    apiRequest

                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProfileSaveObserver(getapiMap))

        return getapiMap
    }
}
