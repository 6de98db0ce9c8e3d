/*
 * Drives the gold loan page flow. decideNextStep maps the id of the page just left to the next
 * FlowResult and posts it to onCompleteData on the main thread. readUtmSource should run before
 * the landing or cross-sell step, otherwise the cross-sell bundle carries a null source. The
 * application form bundle is built from session preferences, and the request map and profile data
 * are held here between steps.
 */
package unnamed

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.creditVidya.model.CVStepperResponse
import com.fenlanix.android.goldLoan.responseModel.GLCheckUserExistsResponse
import com.fenlanix.android.model.profileinfo.ProfileInfoData
import io.reactivex.Observable
import androidx.lifecycle.MutableLiveData
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class GoldLoanViewModel(
    application: Application,
    private var prefsUtil: UserSessionManager,
    ilServices: ApiService,
    private var glConstants: GoldLoanConstants
) : ApplicationViewModel(application) {

    private val glRepo = UserRepository(ilServices, application, prefsUtil, glConstants)
    private lateinit var profileInfoData: ProfileInfoData
    private var utmSource: String? = null
    private val category = "GL"
    private var pendingValue = ""
    /**
     * saveApiData replaces this map wholesale, and getApiRequest hands out this same instance, so
     * a caller's edits affect later readers.
     */
    private var apiRequest = HashMap<String, Any>()
    private val currentStepPosition = MutableLiveData<Int>()
    private var onCompleteData = MutableLiveData<FlowResult>()
    private var cvStepperResponse = MutableLiveData<CVStepperResponse>()
    private var progressBarVisibility = MutableLiveData<Boolean>()

    /**
     * Sends the session's GUserID to the repository and returns its LiveData unchanged.
     */
    fun checkUserExists(): LiveData<GLCheckUserExistsResponse> {
        val uid = HashMap<String, String>()
        uid["GUserID"] = prefsUtil.guserId
        return glRepo.checkUserExists(uid)
    }

    /**
     * The page mapping runs on the io scheduler and its result is delivered on the main thread,
     * because onCompleteData uses setValue.
     */
    fun decideNextStep(previousPageData: FlowResult) {
        Observable.just(Any())
            .map { flowResultPrevious: Any ->
                var flowResult = FlowResult()
                // The landing and cross-sell pages both lead to the cross-sell page, with
                // utmSource stored under "crossSell".
                if (previousPageData.pageId == glConstants.landingPage()
                    || previousPageData.pageId == glConstants.crossSellPage()
                ) {
                    flowResult.pageId = glConstants.crossSellPage()
                    flowResult.status = 100
                    flowResult.message = "Success"
                    val bundle = Bundle()
                    bundle.putString("crossSell", utmSource)
                    flowResult.bundle = bundle
                } else if (previousPageData.pageId == glConstants.redirectPage()) {
                    flowResult.pageId = glConstants.redirectTargetPage()
                    flowResult.status = 100
                    flowResult.message = "Success"
                    flowResult.bundle = Bundle()
                } else if (previousPageData.pageId == glConstants.applicationFormPage()) {
                    flowResult.pageId = glConstants.applicationFormPage()
                    flowResult.status = 100
                    flowResult.message = "Success"
                    // The result comes entirely from the helper, which sets the same page, status
                    // and message and adds the applicant bundle.
                    flowResult = getOnFormCompleteDataWithBundle(glConstants.applicationFormPage(), null)
                } else {
                    flowResult.pageId = glConstants.defaultPage()
                    flowResult.status = 100
                    flowResult.message = "Success"
                    flowResult.bundle = Bundle()
                }
                flowResult
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<FlowResult> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(onFormCompete: FlowResult) {
                    onCompleteData.setValue(onFormCompete)
                }

                // On failure onCompleteData is left unchanged, so observers see no new page; the
                // error is logged and sent to Crashlytics, and the progress bar is hidden.
                override fun onError(e: Throwable) {
                    Logger3.logError(e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                    setProgressBarVisibility(false)
                }

                override fun onComplete() {}
            })
    }

    /**
     * Builds a success FlowResult for pageId and replaces a null bundle with a new one; only the
     * application form page gets extra fields.
     */
    private fun getOnFormCompleteDataWithBundle(pageId: Int, bundle: Bundle?): FlowResult {
        val flowResult = FlowResult()
        flowResult.pageId = pageId
        flowResult.status = 100
        flowResult.message = "Success"
        var dataBundle = bundle
        if (dataBundle == null) {
            dataBundle = Bundle()
        }
        if (pageId == glConstants.applicationFormPage()) {
            // Form type "7", event group "GLDU", category "GL" and the stored request id tag the
            // form submission.
            dataBundle.putString(ApiConstants.FORM_TYPE_KEY, "7")
            dataBundle.putString("eventGroup", "GLDU")
            dataBundle.putString("category", category)
            dataBundle.putString(ApiConstants.GL_REQUEST_ID, prefsUtil.glIdentifier)
            var userName = prefsUtil.displayName
            if (!TextUtils.isEmpty(userName)) {
                userName = userName.trim()
            }
            // Splitting on runs of whitespace turns "Ann Lee Ray" into firstName Ann and lastName
            // Lee, and the third word is dropped. A single word "Ann" fills both fields, and an
            // empty name yields empty strings for both.
            val userNameArray = userName.split("\\s+".toRegex()).toTypedArray()
            dataBundle.putString("firstName", userNameArray[0])
            if (userNameArray.size > 1) {
                dataBundle.putString("lastName", userNameArray[1])
            } else {
                dataBundle.putString("lastName", userNameArray[0])
            }
            flowResult.bundle = dataBundle
        }
        flowResult.bundle = dataBundle
        return flowResult
    }

    fun getCategory(): String {
        return category
    }

    /**
     * Loads the profile from the repository on the first call only, unless setProfileInfoData
     * already filled it.
     */
    fun getProfileInfoData(): ProfileInfoData {
        if (!::profileInfoData.isInitialized) {
            profileInfoData = glRepo.profileData
        }
        return profileInfoData
    }

    fun setProfileInfoData(profileInfoData: ProfileInfoData) {
        this.profileInfoData = profileInfoData
    }

    fun setPendingValue(pendingValue: String) {
        this.pendingValue = pendingValue
    }

    fun readUtmSource(bundleData: Bundle) {
        utmSource = bundleData.getString("utm_source")
        // A missing or empty utm_source falls back to "HP_Button".
        if (TextUtils.isEmpty(utmSource)) {
            utmSource = "HP_Button"
        }
    }

    fun getApiRequest(): HashMap<String, Any> {
        return apiRequest
    }

    fun observeProgressBarVisibility(): LiveData<Boolean> {
        return progressBarVisibility
    }

    fun saveApiData(stringStringHashMap: HashMap<String, Any>) {
        apiRequest = stringStringHashMap
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun setProgressBarVisibility(visibility: Boolean) {
        progressBarVisibility.setValue(visibility)
    }

    fun getCurrentStepPosition(): LiveData<Int> {
        return currentStepPosition
    }

    fun getOnCompleteData(): LiveData<FlowResult> {
        return onCompleteData
    }
}
