/*
 * Runs the first step of a credit card application. It builds a form of input widgets, fills them
 * from a fetched profile, keeps the Next button enabled only while the visible fields hold
 * acceptable values, and submits the answers. On start, onActivityCreated reads the arguments and
 * builds the widgets in initialization. It then requests the profile, followed by the bank list,
 * and for logged-in users a token followed by a referee lookup. On submit, isValid runs and
 * saveData copies the widget values into the shared profile object data. The values are then
 * merged into the activity-scoped request map and the email is checked; once the email passes, the
 * form is posted and the result goes to the host activity. Employment and existing-card answers go
 * through the fragment-scoped view model, and its observers show or hide the dependent widgets and
 * set the flags the enable logic reads.
 */
package com.fenlanix.android.ccStepper.ui

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.HomeRevamp.ResponseModel.EmailValidationResponse
import com.fenlanix.android.HomeRevamp.ResponseModel.EmailVerificationResponse
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.base.FragCallBackInterface
import com.fenlanix.android.ccStepper.CCStepperActivity
import com.fenlanix.android.ccStepper.Model.ExistingCardSelectionChangeModel
import com.fenlanix.android.ccStepper.viewmodels.CCSharedViewModel
import com.fenlanix.android.ccStepper.viewmodels.CCShortFormNewViewModel
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.mobilenumberCr.Model.EmpSelectionChangeModel
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.ExistingCCResponse
import com.fenlanix.android.model.creditscoreapplication.tokennehomepage.TokenResponse
import com.fenlanix.android.model.flyapimodels.RefereeDetailResponse
import com.fenlanix.android.model.newcc.CCNewShortFormResponse
import com.fenlanix.android.model.profileinfo.ProfileInfoData
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import com.fenlanix.android.model.profileinfo.ProfileOfficialInfo
import com.fenlanix.android.model.profileinfo.ProfilePersonalInfo
import com.fenlanix.android.model.profileinfo.ProfileProffessionalInfo
import com.fenlanix.android.model.profileinfo.ProfileResidentialInfo
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.json.JSONObject
import unnamed.ActionButton
import unnamed.Analytics
import dagger.android.support.AndroidSupportInjection
import unnamed.ApiConstants
import unnamed.AppUtils
import unnamed.ButtonClickListener
import unnamed.CcSelectedCardWidget
import unnamed.CompanyNameWidget
import unnamed.ComponentServices
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable
import unnamed.DobWidget
import unnamed.DropDownWidget3
import unnamed.DropDownWidget4
import unnamed.EmailRequest
import unnamed.EmailWidget3
import unnamed.EventInterface
import dagger.android.HasAndroidInjector
import unnamed.HeaderWidget
import unnamed.Logger3
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.NameWidget
import unnamed.NetworkClient
import unnamed.NetworkUtils2
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposables
import unnamed.PanInputWidget
import unnamed.PinCodeComponent
import unnamed.RemoteConfigManager
import unnamed.SalaryInputWidget
import unnamed.SalaryInputWidget3
import io.reactivex.schedulers.Schedulers
import unnamed.SpanTextFormatter
import unnamed.TncWidget3
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory
import unnamed.YesNoWidget

/**
 * Implements the pin code, drop-down, event and yes/no callback interfaces so the widgets built in
 * initialization can report lookups, selections and analytics events back to this fragment.
 */
class CCShortFormFragment : BaseFragment(), HasAndroidInjector,
    PinCodeComponent.PinCodeCallback,
    DropDownWidget4.OnOptionSelectedListener, EventInterface,
    YesNoWidget.OptionListener {

    /**
     * Passed, with componentServices, to the company, pin code, PAN and email widget builders for
     * their remote lookups; both are lateinit, so they must be set before initialization runs.
     */
    lateinit var application: Application
    lateinit var componentServices: ComponentServices

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var preferenceUtil: NetworkClient

    @Inject
    lateinit var prefsUtil: UserSessionManager

    /**
     * Factory for both view models obtained in onActivityCreated.
     */
    @Inject
    lateinit var viewModelFactoryModule: ViewModelProviderFactory

    private lateinit var viewModel: CCShortFormNewViewModel
    private lateinit var etNameWidget: NameWidget
    private lateinit var gender: YesNoWidget
    private lateinit var dobWidget: DobWidget
    /**
     * Employment status drop-down; its selections reach dropDownOptionSelection, which drives the
     * employment observer wired in initialization.
     */
    private lateinit var empStatusWidget: DropDownWidget4
    /**
     * The ITR question is hidden when built and shown only when the employment observer reports
     * showItr on its non-education branch.
     */
    private lateinit var itrOption: YesNoWidget
    private lateinit var etPincodeWidget: PinCodeComponent
    lateinit var etEmailWidget: EmailWidget3
    /**
     * Yes/no question about other existing cards; it is the only widget built here with this
     * fragment as its option listener, so its answers reach optionSelected.
     */
    private lateinit var rbOtherCC: YesNoWidget
    /**
     * Bank drop-down and highest-limit input both start hidden and are shown or hidden together by
     * the existing-cards observer.
     */
    private lateinit var existingCcBank: DropDownWidget3
    private lateinit var educationType: DropDownWidget4
    private lateinit var highLimitCc: SalaryInputWidget3

    /**
     * resetState is called on it after every email-check outcome other than 100 and after every
     * short-form response, so the user can press again.
     */
    var btnNext: ActionButton? = null
    lateinit var mainLayout: LinearLayout
    private lateinit var scrollView: NestedScrollView
    private lateinit var ccSharedViewModel: CCSharedViewModel
    private lateinit var rootView: View
    lateinit var tnCDialogWidget: TncWidget3
    private lateinit var etCompanyName: CompanyNameWidget
    private lateinit var etPanNumberWidget: PanInputWidget
    private lateinit var etSalaryWidget: SalaryInputWidget
    private lateinit var llSelectedCard: LinearLayout
    private lateinit var firebaseHelper: RemoteConfigManager
    /**
     * Shared by getProfileData and hitJwtToken; each response handler dismisses whichever bar the
     * field holds at that moment.
     */
    private var fenlaNixProgressBar: FenlaNixProgressBarV2? = null
    /**
     * Set when the activity is created; onClick measures the time on screen from it.
     */
    private var landedTime: Long = 0L
    /**
     * Holds the four enable-logic subscriptions; cleared in onDestroyView.
     */
    private val formDisposables = CompositeDisposable()

    /**
     * Filled by stateCityName from the pin code lookup; saveData copies each one into the profile
     * only when non-empty, so a lookup that never arrives leaves the prefilled values in place.
     */
    private var city: String? = null
    private var stdCode: String? = null
    private var state: String? = null
    private var district: String? = null
    /**
     * Sent as the cross-sell parameter; it stays "0" unless a non-empty argument overrides it.
     */
    private var xsell: String = "0"
    /**
     * Set by the employment observer and read inside the enable-logic lambdas at emission time, so
     * a change takes effect from the next widget emission onwards.
     */
    private var isShowITR = false
    private var isEduType = false
    /**
     * Updated from the referee response; it stays false until that response arrives with data.
     */
    private var isReferee: Boolean = false
    private var lenderName: String? = null

    /**
     * Analytics parameters for the landed event, built at the end of initialization.
     */
    private lateinit var prodViewedAction: HashMap<String, Any?>

    private var utmSource: String? = null
    /**
     * Overwritten from the User_Landing_Source argument when present; reported with the landed
     * event.
     */
    private var userLandingSource: String = "Generic"

    /**
     * Captured when the third combination subscribes to the three relay observables; the first,
     * second and fourth combinations push their results into these.
     */
    private lateinit var observerFirstHalf: Observer<in Boolean>
    private lateinit var observerSecHalf: Observer<in Boolean>
    private lateinit var observerThirdHalf: Observer<in Boolean>


    /**
     * Returns the injected dispatcher so components attached to this fragment can be injected from
     * it.
     */
    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    companion object {
        fun newInstance() : CCShortFormFragment {
            return CCShortFormFragment()
        }
    }

    /**
     * Used as the screen name for API requests, inside the mainLayout tag and as the replacement
     * subcategory of component events.
     */
    override fun getScreenName(): String {
        return "CCShortForm"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the @Inject fields are filled before any later
        // lifecycle step reads them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onRequestError(response: BaseResponse?) {
        // After the base handling, the bar left by the token or referee request is closed so a
        // failed call does not leave it on screen.
        super.onRequestError(response)
        fenlaNixProgressBar?.dismiss()
    }

    override fun onRequestSuccess(response: BaseResponse?) {
        // Responses are dispatched by type; any type not listed here is ignored.
        when (response) {
            is TokenResponse -> {
                // Without token data nothing further is requested, and the referee flag keeps its
                // value.
                if (response.data != null) {

                        val jsonReq = JSONObject()
                        jsonReq.put(
                            "GUserId",
                            UserSessionManager.getPrefs(rootView.context).userGid
                        )
                        // The value named url is the token itself; it is passed as the auth token
                        // of the referee request, whose body carries the user's id.
                        val url = response.data.authToken
                        hitGetRefereeDetail(jsonReq, url)



                }

            }
            is RefereeDetailResponse -> {

                // The bar shown by hitJwtToken stays up across the token and referee calls and is
                // closed here.
                fenlaNixProgressBar?.dismiss()

                if (response.data != null) {
                    isReferee = response.data!!.IsReferee
                }

            }
            is EmailValidationResponse -> {
                // Answer to hitValidEmailApi. True continues to the registration check. False or
                // missing data shows the invalid-email popup, and the submission goes no further.
                if (response.data != null) {
                    if (response.data == true) {
                        hitEmailRegisteredApi(etEmailWidget.getTrimmedEmail())
                    }else{
                        val errorMessage=requireContext().getString(R.string.invalid_email)
                        etEmailWidget.showErrorPopup(errorMessage)
                    }
                }else{
                    val errorMessage=requireContext().getString(R.string.invalid_email)
                    etEmailWidget.showErrorPopup(errorMessage)
                }
            }
        }
    }

    fun hitJwtToken() {
        // Any bar still showing, such as the one getProfileData opened, is closed before a new one
        // replaces it in the field.
        fenlaNixProgressBar?.dismiss()
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar!!.show()
        val jsonReq = JSONObject()
        // A failure while building the body is logged, and the request is still sent.
        try {
            jsonReq.put("GUserId", prefsUtil.userGid)
        } catch (e: Exception) {
            Logger3.logException(e)
        }

        // When offline, no request is made and the bar is closed at once.
        if (NetworkUtils2.isNetworkAvailable(rootView.context)) {
            hitApiRequest(
                screenName,
                jsonReq,
                ApiConstants.JWT_TOKEN_URL,
                TokenResponse::class.java,
                false
            )
        } else {
            fenlaNixProgressBar?.dismiss()
        }
    }

    /**
     * Called through the Next button listener, which passes mainLayout's last child as the view.
     * The form is validated inside the block handed to performclick.
     */
    override fun onClick(view: View) {
        if (activity != null) {
            performclick(view) {
                if (isValid()) {
                    val request = EmailRequest()
                    request.setEmailWidget(etEmailWidget)
                    request.setEmail(etEmailWidget.getTrimmedEmail())
                    // A one-item Observable subscribed on the IO scheduler and observed on the
                    // main thread moves saveApiRequestAndData to a later main-thread pass instead
                    // of running it inside the click; errors are only logged.
                    Observable.just(request)
                        .map { t: EmailRequest -> t }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object :
                            Observer<EmailRequest> {
                            override fun onSubscribe(d: Disposable) {

                            }

                            override fun onComplete() {
                            }

                            override fun onError(e: Throwable) {
                                Logger3.logException(e)
                            }

                            override fun onNext(t: EmailRequest) {
                                saveApiRequestAndData()
                            }
                        })
                }
            }
        }
        // The time-on-screen event is sent for every press, valid or not. Example: landed at
        // 10,000 ms and pressed at 25,900 ms gives timeDiff 15,900 and secondsDiff 15, because
        // toSeconds truncates.
        val startTime = landedTime
        val timeDiff = System.currentTimeMillis() - startTime
        val secondsDiff = TimeUnit.MILLISECONDS.toSeconds(timeDiff)
        sendSpendTime(
            "PL_SHORT_FORM_NEXT",
            startTime,
            System.currentTimeMillis(),
            secondsDiff,
            "0"
        )
    }

    /**
     * First copies the widgets into data, then fills the request map held by the activity-scoped
     * view model, so the same values stay available beyond this fragment.
     */
    fun saveApiRequestAndData() {
        saveData()
        sendRefreshMessage()
        // Referrer values count only when they are neither organic nor unset
        if (!TextUtils.isEmpty(prefsUtil.keyReferrerUtmUrl)
            && !prefsUtil.keyReferrerUtmUrl.contains("organic")
            && !prefsUtil.keyReferrerUtmUrl.contains("not")
        ) {
            // Matching is by case-sensitive substring. "(not set)" falls back to the default, and
            // so does any value that merely contains the letters "not"; "Organic" with a capital O
            // passes.
            ccSharedViewModel.apiRequest[ApiConstants.PARAMS_CC_SEO] = prefsUtil.keyReferrerUtmUrl
        } else {
            ccSharedViewModel.apiRequest[ApiConstants.PARAMS_CC_SEO] = "Android Application"
        }
        // utm_source prefers the referrer source, then the stored utm source, applying the same
        // filter to each, and only then the default. Example: a referrer source of "(not set)"
        // with a utmSource of "mailer" sends "mailer".
        if (!TextUtils.isEmpty(prefsUtil.keyReferrerUtmSource)
            && !prefsUtil.keyReferrerUtmSource.contains("organic")
            && !prefsUtil.keyReferrerUtmSource.contains("not")
        ) {
            ccSharedViewModel.apiRequest["utm_source"] = prefsUtil.keyReferrerUtmSource
        } else if (!TextUtils.isEmpty(prefsUtil.utmSource)
            && !prefsUtil.utmSource.contains("organic")
            && !prefsUtil.utmSource.contains("not")
        ) {
            ccSharedViewModel.apiRequest["utm_source"] = prefsUtil.utmSource
        } else {
            ccSharedViewModel.apiRequest["utm_source"] = "Android Application"
        }
        // Offer and group ids are the values read from the arguments in onActivityCreated; the
        // cross-sell value keeps its "0" default unless an argument replaced it.
        ccSharedViewModel.apiRequest[ApiConstants.PARAMS_GL_CARD_TYPE] = offer_id
        ccSharedViewModel.apiRequest[ApiConstants.PARAMS_CC_LENDER_ID] = groupId
        ccSharedViewModel.apiRequest[ApiConstants.PARAMS_X_SELL] = xsell

        // The observer runs once the merged map arrives. The privacy update is fired on every
        // delivered map, whichever email path is taken.
        viewModel.saveApiDataAndReturn(data, ccSharedViewModel.apiRequest)
            .observe(
                viewLifecycleOwner,
                androidx.lifecycle.Observer<HashMap<String, String>?> { stringStringHashMap ->
                    // null: the profile could not be saved.
                    if (stringStringHashMap == null) {
                        AlertDialogHelper.showMessageDialog(activity, "Alert", getString(R.string.str_some_error_occurred), "Ok")
                        return@Observer
                    }
                    // The merged map is stored in the shared view model before either email path
                    // starts; hitCCShortForm, reached on success, posts the shared request map.
                    ccSharedViewModel.saveApiData(stringStringHashMap)
                    // Only the exact string "true" from remote config sends the email to
                    // validation first; any other value, "TRUE" included, goes straight to the
                    // registration check.
                    if (firebaseHelper.emailValidation.equals("true")) {
                        hitValidEmailApi(etEmailWidget.getTrimmedEmail())
                    } else {
                        hitEmailRegisteredApi(etEmailWidget.getTrimmedEmail())
                    }
                    hitPrivacyVersionUpdateApi()
                }
            )
    }

    /**
     * Status 100 continues to hitCCShortForm, which resets the button itself once its response
     * arrives. Every other status resets the Next button here before telling the user.
     */
    override fun hitEmailRegisteredApi(email: String) {
        viewModel.checkEmailRegistered(
            email
        )
            .observe(
                viewLifecycleOwner,
                androidx.lifecycle.Observer<EmailVerificationResponse> { t ->
                    when (t.info.status) {
                        100 -> hitCCShortForm()

                        101 -> {
                            btnNext?.resetState(mainLayout)
                            // Shows the already-registered message. The first button reruns the
                            // token and referee chain through hitJwtToken; the second closes the
                            // dialog and does nothing else.
                            AlertDialogHelper.showTwoButtonDialog(
                                activity,
                                "Alert",
                                resources.getString(R.string.already_registered_email),
                                resources.getString(R.string.change),
                                resources.getString(R.string.title_contact_us),
                                object :
                                    AlertDialogHelper.DialogResultCallback {
                                    override fun dialogResultOk() {
                                        hitJwtToken()
                                    }

                                    override fun dialogResultCancel() {
                                    }
                                }
                            )
                        }

                        // Status 401 hands the server message to the shared unauthorized handler;
                        // any other status shows the message in a plain alert.
                        401 -> {
                            btnNext?.resetState(mainLayout)
                            AppUtils.handleUnauthorized(
                                activity,
                                t.info.message
                            )
                        }

                        else -> {
                            btnNext?.resetState(mainLayout)
                            AlertDialogHelper.showMessageDialog(
                                activity,
                                "Alert",
                                t.info.message,
                                "Ok"
                            )
                        }
                    }


                }
            )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Start of the time on screen reported when Next is pressed.
        landedTime = System.currentTimeMillis()

        // The first arrival marks the step as visited. A later arrival during the list flow turns
        // on the activity's loader, which prefillData turns off once the profile has personal
        // details. Hosts other than CCStepperActivity skip both.
        if (requireActivity() is CCStepperActivity) {
            if (!CCStepperActivity.isShorFormVisited) {
                CCStepperActivity.isShorFormVisited = true

            } else if (CCStepperActivity.isCCListFlow && CCStepperActivity.isShorFormVisited) {

                (requireActivity() as CCStepperActivity).ccViewModel.isLoader.value = true

            }
        }

        // The form view model is scoped to this fragment; ccSharedViewModel is scoped to the
        // activity so the other steps see the same data.
        viewModel = ViewModelProvider(
            this,
            this.viewModelFactoryModule
        ).get(
            CCShortFormNewViewModel::class.java
        )
        ccSharedViewModel = ViewModelProvider(
            requireActivity(),
            viewModelFactoryModule
        ).get(
            CCSharedViewModel::class.java
        )
        // Each value is taken only when its key is present. utmSource and the cross-sell value
        // also need a non-empty string, so an empty argument keeps the previous value, which is
        // "0" for the cross-sell.
        val arguments = this.arguments


        if (arguments != null && requireArguments().containsKey("offer_id")) {
            offer_id = requireArguments().getString("offer_id")

        }

        if (arguments != null && requireArguments().containsKey("offerGroupId")) {
            groupId = requireArguments().getString("offerGroupId")
        }

        if (arguments != null && requireArguments().containsKey("utmSource")) {
            if (!TextUtils.isEmpty(requireArguments().getString("utmSource"))) {
                utmSource =
                    requireArguments().getString("utmSource")
            }

        }
        if (arguments != null && requireArguments().containsKey(ApiConstants.PARAMS_X_SELL)) {
            if (!TextUtils.isEmpty(requireArguments().getString(ApiConstants.PARAMS_X_SELL))) {
                xsell =
                    requireArguments().getString(ApiConstants.PARAMS_X_SELL)!!

            }

        }

        if (arguments != null && requireArguments().containsKey("User_Landing_Source")) {
            userLandingSource = requireArguments().getString("User_Landing_Source")!!
        }
        // Must follow the view model and argument setup, because initialization observes viewModel
        // LiveData and uses offer_id to decide whether to show the selected-card widget.
        initialization(this.rootView)
        // Reports position 0 to the shared view model for this form.
        ccSharedViewModel.setCurrentStepPosition(0)

        // Both requests start here and share the progress bar field. hitJwtToken closes the bar
        // getProfileData just opened and shows its own, and each response handler dismisses
        // whichever bar the field then holds.
        getProfileData()
        if (UserSessionManager.getPrefs(rootView.context).isLoggedIn) {
            hitJwtToken()
        }



        // Runs last because it subscribes to streams of widgets created in initialization; the
        // Next button stays disabled until the combined result turns true.
        buttonEnableObserver()
    }

    /**
     * Pin code lookup callback. The values are kept in fields for saveData and are also written
     * straight into the profile when one exists, so a later save or prefill sees them.
     */
    override fun stateCityName(
        statename: String?,
        cityName: String?,
        stdcode: String?,
        districtName: String?,
        countryName: String?
    ) {
        state = statename
        city = cityName
        stdCode = stdcode
        district = districtName

        if (data != null) {
            data.residential_info.res_state = state
            data.residential_info.res_city = city
            data.residential_info.res_ph_code = stdCode
            data.residential_info.resDistrict = district
        }

        Logger3.logDebug("PinCode", state)
    }

    /**
     * Logs each bundle entry, printing NULL for a missing value, and forwards the event under its
     * own name. Only subcategory is changed, and only when the widget already supplied one; it is
     * replaced with this screen's name. The category and order checks leave the bundle as it is.
     */
    override fun trackComponentEvent(
        eventName: String,
        bundle: Bundle
    ) {
        Logger3.logDebug("ComponentEvent", "Event:- $eventName")

        if (bundle.containsKey("category")) {
        } else {
        }
        if (bundle.containsKey("subcategory")) {
            bundle.putString("subcategory", screenName)
        } else {
        }
        if (bundle.containsKey("subcategory_order")) {
        } else {
        }
        for (key in bundle.keySet()) {
            Logger3.logInfo(
                "ComponentEvent",
                "$key : " + if (bundle[key] != null) bundle[key] else "NULL"
            )
        }
        Analytics.logBundleEvent(
            eventName,
            bundle
        )
    }

    /**
     * The given event name is only logged; analytics always receives ApiError. errorMessage is cut
     * to its first 100 characters and stored as excepType: a 250-character message keeps
     * characters 0 to 99, and a missing message stores null.
     */
    override fun trackComponentErrorEvent(
        eventName: String,
        t: Throwable,
        bundle: Bundle
    ) {
        Logger3.logDebug("ComponentEvent", "ErrorEvent:- $eventName")
        Logger3.logException(t)
        var exception: String? = bundle.getString("errorMessage")
        if (!TextUtils.isEmpty(exception)) {
            if (exception!!.length > 100) {
                exception = exception.substring(0, 100)
            }
        }
        bundle.putString("excepType", exception)
        Analytics.logBundleEvent(
            "ApiError",
            bundle
        )
    }


    /**
     * Copies the fetched profile into the widgets, setting each one only when its stored value is
     * non-empty. Any exception is recorded to Crashlytics, and the rest of the prefill, including
     * the scroll to the top, is skipped.
     */
    override fun prefillData() {
        try {
            val activity = activity
            if (activity != null) {
                if (data != null) {
                    val info = data
                    if (data.personal_info != null) {
                        (requireActivity() as CCStepperActivity).ccViewModel.isLoader.value = false
                        // The name joins the present parts with single spaces. First, middle and
                        // last give "A B C"; with no middle name it is "A C"; a first name alone,
                        // or first and middle without a last name, gives "A"; with no first name
                        // the widget stays empty.
                        if (!TextUtils.isEmpty(info.personal_info.first_name) && !TextUtils.isEmpty(
                                info.personal_info.middle_name
                            ) && !TextUtils.isEmpty(
                                info.personal_info.last_name
                            )
                        ) {
                            var name = info.personal_info.first_name + " "
                            name += info.personal_info.middle_name + " "
                            name += info.personal_info.last_name
                            etNameWidget.setName(name)
                        } else if (!TextUtils.isEmpty(info.personal_info.first_name) && !TextUtils.isEmpty(
                                info.personal_info.last_name
                            )
                        ) {
                            var name = info.personal_info.first_name + " "
                            name += info.personal_info.last_name
                            etNameWidget.setName(name)
                        } else if (!TextUtils.isEmpty(info.personal_info.first_name)) {
                            etNameWidget.setName(info.personal_info.first_name)
                        }
                        if (!TextUtils.isEmpty(info.personal_info.email_id)) etEmailWidget.setEmailText(
                            info.personal_info.email_id
                        )
                        if (!TextUtils.isEmpty(info.personal_info.gender)) gender.selectOption(info.personal_info.gender)
                        if (!TextUtils.isEmpty(info.personal_info.date_of_birth)) {
                            dobWidget.setDate(info.personal_info.date_of_birth)
                        }

                        if (!TextUtils.isEmpty(info.personal_info.pan_number)) {
                            etPanNumberWidget.panText = data.personal_info.pan_number
                        }
                    }

                    if (data.residential_info != null) {
                        if (!TextUtils.isEmpty(data.residential_info.res_pin)) {
                            etPincodeWidget.setPinCodeText(data.residential_info.res_pin)
                        }
                    }

                    if (data.official_info != null) {

                        if (!TextUtils.isEmpty(info.official_info.monthly_salary)) {
                            etSalaryWidget.setAmountText(info.official_info.monthly_salary)
                        }
                        if (!TextUtils.isEmpty(info.official_info.emp_name)) {
                            etCompanyName.setSelectedCompany(info.official_info.emp_name)
                        }
                        if (!TextUtils.isEmpty(info.official_info.emp_status)) {
                            // A stored status of "1" is rewritten to "6" in the profile object
                            // itself, not only for the drop-down match.
                            if (info.official_info.emp_status.equals("1", true)) {
                                info.official_info.emp_status = "6"
                            }
                            empStatusWidget.selectByText(info.official_info.emp_status)
                        }
                        // The ITR answer is restored only while that question is visible, which
                        // depends on the employment observer having already run.
                        if (itrOption.isRootVisible()) {
                            if (!TextUtils.isEmpty(info.official_info.itr_value)) {
                                itrOption.selectById(info.official_info.itr_value)
                            }
                        }

                    }

                    // Existing-card answers are applied here, and the bank name is applied again
                    // in getExistingCCApi, because the bank list may not be loaded yet when the
                    // profile arrives.
                    if (!TextUtils.isEmpty(data.official_info.cac)) {
                        if (this::rbOtherCC.isInitialized) {
                            rbOtherCC.selectById(data.official_info.cac)
                        }
                    }
                    if (!TextUtils.isEmpty(data.official_info.existingCcBankName)) {
                        existingCcBank.applyRelation(data.official_info.existingCcBankName)
                    }

                    if (!TextUtils.isEmpty(data.official_info.creditCardMaxLimit)) {
                        highLimitCc.updateWordDisplay(data.official_info.creditCardMaxLimit)
                    }
                }
            }
            scrollView.smoothScrollTo(0, 0)
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    /**
     * Creates any missing section of the profile so the writes below never hit a null section,
     * then overwrites the fields from the widgets. Hidden widgets write fixed values instead: an
     * empty ITR, "0" for education, credit limit and existing bank. The bank name is left
     * untouched when its drop-down is hidden.
     */
    override fun saveData() {

        if (data == null) {
            data = ProfileInfoData()
        }
        if (data.personal_info == null) {
            data.personal_info = ProfilePersonalInfo()
        }
        if (data.official_info == null) {
            data.official_info = ProfileOfficialInfo()
        }
        if (data.residential_info == null) {
            data.residential_info = ProfileResidentialInfo()
        }
        if (data.proffessional_info == null) {
            data.proffessional_info = ProfileProffessionalInfo()
        }

        // The trimmed full name is split on single spaces. "Ann Bea Cal Dee" gives first "Ann",
        // middle "Bea" and a last name taken from index 3+3+2 = 8, which is "Cal Dee". "Ann Cal"
        // gives a last name from index 4, "Cal". A single word fills only the first name.
        val arr = etNameWidget.getTrimmedName().split(" ").toTypedArray()
        if (arr.size > 2) {
            data.personal_info.first_name = arr[0]
            data.personal_info.middle_name = arr[1]
            data.personal_info.last_name =
                etNameWidget.getTrimmedName().substring(arr[0].length + arr[1].length + 2)
        } else if (arr.size > 1) {
            data.personal_info.first_name = arr[0]
            data.personal_info.middle_name = ""
            data.personal_info.last_name = etNameWidget.getTrimmedName().substring(arr[0].length + 1)
        } else {
            data.personal_info.first_name = arr[0]
            data.personal_info.middle_name = ""
            data.personal_info.last_name = ""
        }
        // Stores the option id: "1" for the first gender option and "0" for the second, as built
        // in initialization.
        data.personal_info.gender = gender.getSelectedId()
        data.personal_info.date_of_birth = dobWidget.getFormattedDate()
        data.personal_info.pan_number = etPanNumberWidget.panText
        data.personal_info.email_id = etEmailWidget.getTrimmedEmail()
        // Every save also writes the email to the session store.
        prefsUtil.setUserEmail(data.personal_info.email_id)
        data.residential_info.res_pin = etPincodeWidget.getTrimmedInput()
        if (!TextUtils.isEmpty(city)) {
            data.residential_info.res_city = city
        }
        if (!TextUtils.isEmpty(state)) {
            data.residential_info.res_state = state
        }
        if (!TextUtils.isEmpty(stdCode)) {
            data.residential_info.res_ph_code = stdCode
        }
        if (!TextUtils.isEmpty(district)) {
            data.residential_info.resDistrict = district
        }
        // The company text fills both the employer name and the company type.
        data.official_info.emp_name = etCompanyName.currentText()
        data.official_info.company_type = etCompanyName.currentText()
        data.official_info.monthly_salary = etSalaryWidget.getSalaryText()
        data.official_info.emp_status = empStatusWidget.getSelectedKey()
        if (itrOption.isRootVisible()) {
            data.official_info.itr_value = itrOption.getSelectedId()
        } else {
            data.official_info.itr_value = ""
        }

        if (educationType.isVisible()) {
            data.official_info.edu_type = educationType.getSelectedKey()
        } else {
            data.official_info.edu_type = "0"
        }
        if (this::rbOtherCC.isInitialized) {
            data.official_info.cac = rbOtherCC.getSelectedId()
        }

        if (highLimitCc.isWidgetVisible()) {
            data.official_info.creditCardMaxLimit = highLimitCc.cleanedText()
        } else {
            data.official_info.creditCardMaxLimit = "0"
        }
        if (existingCcBank.isComponentVisible()) {
            data.official_info.existingCcBankName =
                existingCcBank.getTrimmedText()
            data.official_info.existingCcBank =
                existingCcBank.getSelectedKeys()
        } else {
            data.official_info.existingCcBank = "0"
        }

    }

    // Combines the employment status with the yes/no flag into a single status code
    private fun empStatusClever(empStatus: String?, itrValue: String?): String {
        // Status "0" gives "0" whatever the flag. "6" with a flag of "1" or "0" gives "1" or "2",
        // and "5" with "1" or "0" gives "3" or "4". Any other pair, including a null argument,
        // gives an empty string, because the nullable equals matches only equal strings.
        if (empStatus.equals("0", ignoreCase = true)) {
            return "0"
        }
        if (empStatus.equals("6", ignoreCase = true) && itrValue.equals("1", ignoreCase = true)) {
            return "1"
        }
        if (empStatus.equals("6", ignoreCase = true) && itrValue.equals("0", ignoreCase = true)) {
            return "2"
        }
        if (empStatus.equals("5", ignoreCase = true) && itrValue.equals("1", ignoreCase = true)) {
            return "3"
        }
        if (empStatus.equals("5", ignoreCase = true) && itrValue.equals("0", ignoreCase = true)) {
            return "4"
        }
        return ""
    }

    override fun dropDownOptionSelection(
        item: KeyValueModel,
        widgetName: String
    ) {
        // Both the employment and education drop-downs use this listener. Education selections are
        // ignored here; the employment key is sent to the view model, which answers through
        // empSelectionChange.
        val id = item.key
        if (widgetName != "EDU_TYPE_WIDGET")
            viewModel.setEmpSelectionChanged(id!!)
    }

    override fun optionSelected(selectedOption: YesNoWidget.Option) {
        // Forwards the answer value; the view model replies through existingCardsSelectionChange,
        // which is observed in initialization.
        viewModel.setExistingCardsSelectionChange(
            selectedOption.value
        )
    }


    /**
     * Passes mainLayout to each widget builder in the order shown and registers this fragment for
     * the widgets' callbacks. It also wires the two view-model observers, builds the Next button
     * and sends the landed event.
     */
    override fun initialization(view: View) {

        scrollView =
            view.findViewById(R.id.scrollView)

        firebaseHelper = RemoteConfigManager.getInstance()
        llSelectedCard = view.findViewById(R.id.llSelectedCard)
        mainLayout = view.findViewById(R.id.mainLayout)


        // The tag joins category, screen name and sub-category order with commas, for example
        // "cat,CCShortForm,3".
        mainLayout.tag =
            category + "," + screenName + "," + subcatorder

        // With an offer id, the selected card is shown above the form and its name is kept in
        // lenderName; the header is the same in both branches.
        if (!TextUtils.isEmpty(offer_id)) {
            val cardAdapter =
                CcSelectedCardWidget(activity, offer_id, 1, null, null)
            llSelectedCard.addView(cardAdapter.getView(llSelectedCard))
            lenderName =
                cardAdapter.selectedCardName

            HeaderWidget.Builder(mainLayout)
                .title("Basic Details")
                .subTitle("To check your eligibility")
                .eventInterface(this)
                .build()

        } else {
            HeaderWidget.Builder(mainLayout)
                .title("Basic Details")
                .subTitle("To check your eligibility")
                .eventInterface(this)
                .build()
        }

        etNameWidget = NameWidget
            .Builder(mainLayout)
            .setEventInterface(this)
            .setScrollView(scrollView)
            .setType(NameWidget.NameType.FULL_NAME)
            .build()

        gender = YesNoWidget
            .Builder(mainLayout)
            .setTitle(getString(R.string.select_gender))
            .setOptions(
                YesNoWidget.Option(
                    resources.getString(
                        R.string.male
                    ), "1"
                ),
                YesNoWidget.Option(
                    resources.getString(
                        R.string.female
                    ), "0"
                )
            )
            .setWidgetName("GENDER_WIDGET")
            .setScrollView(scrollView)
            .setErrorMessage(getString(R.string.gender_field_empty))
            .build()

        dobWidget = DobWidget.Builder(mainLayout)
            .setTitle("Date of birth as per your PAN")
            .setHint("Date of Birth")
            .withMinimumYearError("Age should be atleast 21 years")
            .setMinimumDays(7671)
            .setScrollView(scrollView)
            .setEventInterface(this)
            .build()

        empStatusWidget = DropDownWidget4.Builder(mainLayout)
            .withEventInterface(this)
            .withWidgetName("EMP_TYPE_WIDGET")
            .withEventInterface(this)
            .withDropDownListener(this)
            .withScrollView(scrollView)
            .build()


        // Education type starts disabled and is shown only when the employment observer reports
        // showEdu.
        educationType = DropDownWidget4.Builder(mainLayout).withEventInterface(this)
            .withType(DropDownWidget4.DropDownType.EDU_TYPE)
            .withWidgetName("EDU_TYPE_WIDGET").withEventInterface(this)
            .withTitle("Select Education Type").withEnabled(false).withDropDownListener(this)
            .withScrollView(scrollView).build()

        itrOption = YesNoWidget
            .Builder(mainLayout)
            .setTitle(getString(R.string.file_itr))
            .setOptions(
                YesNoWidget.Option(
                    resources.getString(
                        R.string.yes
                    ), "1"
                ),
                YesNoWidget.Option(
                    resources.getString(
                        R.string.no
                    ), "0"
                )
            )
            .setWidgetName("ITR_WIDGET")
            .setScrollView(scrollView)
            .setVisibility(YesNoWidget.Visibility.GONE)
            .setErrorMessage(getString(R.string.empty_itr))
            .build()

        // Dispatch waits until the view lifecycle is started, which is after this method has
        // assigned the company, salary and PAN widgets the observer touches. With education
        // required, PAN validation is skipped and company, salary and the ITR question are hidden.
        // Otherwise company and salary return, the ITR question follows showItr, and the salary
        // title, messages and range come from the model.
        viewModel.empSelectionChange.observe(
            viewLifecycleOwner,
            androidx.lifecycle.Observer<EmpSelectionChangeModel?> { t ->
                if (t != null) {
                    isEduType = t.showEdu
                    etPanNumberWidget.skipValidation(t.showEdu)
                    when (t.showEdu) {
                        true -> {
                            isShowITR = t.showItr
                            educationType.setComponentVisible(true)
                            itrOption.setRootVisibility(false)
                            etCompanyName.setComponentVisible(false)
                            etSalaryWidget.setVisibility(View.GONE)
                        }

                        false -> {
                            educationType.setComponentVisible(false)
                            etCompanyName.setComponentVisible(true)
                            etSalaryWidget.setVisibility(View.VISIBLE)
                            isEduType = t.showEdu
                            // Visibility changes only on a mismatch, and isShowITR is updated in
                            // the same step, so on this branch the flag and the question change
                            // together.
                            if (itrOption.isRootVisible() != t.showItr) {
                                isShowITR = t.showItr
                                itrOption.setRootVisibility(t.showItr)
                            }
                            etSalaryWidget.setTitle(t.hint)
                            etSalaryWidget.setErrorMessages(
                                t.errorMessage, t.errorMessage2, t.errorMessage3
                            )
                            // This range replaces the remote-config range given to the salary
                            // builder.
                            etSalaryWidget.setSalaryRange(
                                t.minimumSalary,
                                t.maxSalary
                            )
                        }
                    }
                }
            }
        )
        etCompanyName =
            CompanyNameWidget.CompanyNameWidgetBuilder(mainLayout).configure(
                ApiConstants.GET_COMPANIES_LIST,
                viewLifecycleOwner,
                application,
                componentServices
            )
                .setScrollView(scrollView).withType(CompanyNameWidget.WidgetType.PL_TYPE).build()


        etPincodeWidget = PinCodeComponent.Builder(mainLayout)
            .setTitle(getString(R.string.cc_res_pin))
            .setEventInterface(this)
            .setPinCodeInterface(this)
            .setScrollView(scrollView)
            .configure(
                ApiConstants.GET_PINCODE_URL,
                viewLifecycleOwner,
                application,
                componentServices
            )
            .build()

        // The starting salary range comes from remote config, with each bound passed through
        // parseIntSafe.
        etSalaryWidget = SalaryInputWidget.Builder(mainLayout)
            .withTitle(
                getString(
                    R.string.monthly_salary
                )
            )
            .withHint("e.g 40000")
            .setErrorMessages(
                getString(R.string.empty_salary),
                resources.getString(R.string.err_sal_min), resources.getString(R.string.err_sal_max)
            )
            .withSalaryRange(
                AppUtils.parseIntSafe(
                    firebaseHelper.minSalCc
                ), AppUtils.parseIntSafe(
                    firebaseHelper.plMaxSalary
                )
            ).addEventListener(this)
            .withScrollView(scrollView)
            .build()

        etPanNumberWidget = PanInputWidget
            .Builder(mainLayout)
            .setScrollView(scrollView).setEventInterface(this)
            .setProduct("CC")
            .setPanCheckDetails(
                ApiConstants.GET_PANCHECK_URL,
                viewLifecycleOwner,
                application,
                componentServices,
                UserSessionManager.getPrefs(view.context).mobile
            )
            .build()

        rbOtherCC = YesNoWidget
            .Builder(mainLayout)
            .setTitle(
                getString(
                    R.string.existing_cc_others
                )
            )
            .setOptions(
                YesNoWidget.Option(
                    getString(
                        R.string.yes
                    ), "1"
                ),
                YesNoWidget.Option(
                    getString(
                        R.string.no
                    ), "0"
                )
            )
            .setWidgetName("HAVE_LOAN_WIDGET")
            .setScrollView(scrollView)
            .setVisibility(YesNoWidget.Visibility.VISIBLE)
            .setErrorMessage("Please answer this question")
            .setListener(this)
            .build()


        // Hidden when built; its items arrive from getExistingCCApi after the profile response.
        existingCcBank = DropDownWidget3
            .Builder(mainLayout)
            .setTitle(
                getString(
                    R.string.existing_ccbank
                )
            )
            .setPopupTitle(
                getString(
                    R.string.existing_ccbank
                )
            )
            .setWidgetName("HAVE_LOAN_WIDGET")
            .setScrollView(scrollView)
            .setVisibilityType(DropDownWidget3.Visibility.GONE)
            .setErrorMessage("Please select existing credit cards are with?")
            .build()

        // Accepts limits from 10,000 to 9,000,000, the same maximum its error text states; it
        // stays hidden until the existing-cards answer shows it.
        highLimitCc = SalaryInputWidget3.Builder(mainLayout)
            .setTitle(getString(R.string.high_cc_limit))
            .setHint("e.g 50,000")
            .setWidgetName("CREDIT_LIMIT_WIDGET")
            .setVisibilityType(SalaryInputWidget3.Visibility.GONE)
            .setUnit(true, "")
            .setErrorMessages(
                "Please enter loan amount",
                "Limit of your Credit Cards should be atleast ",
                "Limit of your Credit Cards should not be more than 90,00,000"
            )
            .setLimits(10000, 9000000)
            .setEventInterface(this)
            .setScrollView(scrollView)
            .build()

        viewModel.existingCardsSelectionChange.observe(
            viewLifecycleOwner,
            androidx.lifecycle.Observer<ExistingCardSelectionChangeModel?> { t ->
                if (t != null) {
                    // Acts only when the bank drop-down's visibility differs from showExisting,
                    // and then sets the limit input to match. Example: a yes answer while the
                    // drop-down is hidden shows both; repeating the same answer changes nothing.
                    when (existingCcBank.isComponentVisible() != t.showExisting) {
                        true -> {
                            existingCcBank.setComponentVisible(t.showExisting)
                            when (t.showExisting) {
                                true -> {
                                    highLimitCc.setVisibility(View.VISIBLE)
                                }

                                false -> {
                                    highLimitCc.setVisibility(View.GONE)
                                }
                            }
                        }
                        false -> {
                        }
                    }
                }
            }
        )

        etEmailWidget = EmailWidget3
            .Builder(mainLayout)
            .setEventListener(this)
            .setSuggestionsEnabled(true)
            .setEmailCheck(
                ApiConstants.GET_EMAILCHECK_URL,
                viewLifecycleOwner,
                application,
                componentServices
            ).build()

        // The disclaimer is built from six plain text pieces and five linked phrases. orangeUrl
        // holds one URL per phrase in orange, in the same order.
        val disText = java.util.ArrayList<String>()
        val orange = java.util.ArrayList<String>()
        orange.add("T&Cs")
        orange.add("Privacy Policy")
        orange.add("CRIF Highmark Private Limited")
        orange.add("Experian India Private Limited")
        orange.add("Transunion CIBIL Limited.")
        disText.add("I hereby declare that I am Indian National. I agree to Northwind Credit ")
        disText.add(" and ")
        disText.add(" and authorize Northwind Credit to carry out credit enquiries on the Credit Bureaus. I give my consent to one or more lending partners of Northwind Credit to make one or multiple credit enquiries with the credit bureaus or any other agencies authorized by RBI. I also authorize Northwind Credit to retrieve credit report on my behalf from ")
        disText.add(" , ")
        disText.add(" or ")
        disText.add("\n\n" + getString(R.string.short_form_info_msg_pl))

        val orangeUrl = java.util.ArrayList<String>()
        orangeUrl.add(ApiConstants.TERMS_URL)
        orangeUrl.add(ApiConstants.PRIVACY_POLICY_URL)
        orangeUrl.add(ApiConstants.CRIF_URL)
        orangeUrl.add(ApiConstants.EXPERIAN_URL)
        orangeUrl.add(ApiConstants.CIBIL_URL)

        tnCDialogWidget = TncWidget3.TncWidgetBuilder(mainLayout)
            .withTextLists(disText, orange, orangeUrl)
            .withScrollView(scrollView)
            .withEventInterface(this).withErrorMessage("Please accept terms and conditions")
            .build()

        val btnListener = object : ButtonClickListener {
            override fun onItemClicked(value: String) {
                // Every press goes to onClick with mainLayout's last child as the view.
                onClick(mainLayout.getChildAt(mainLayout.childCount - 1))
            }
        }

        btnNext = ActionButton(
            mainLayout, getString(R.string.next),
            btnListener
        )
        // Starts disabled; the combined enable logic turns it on.
        btnNext?.setDisabled(true)

        prodViewedAction = HashMap()
        // The map is replaced by the one putLeadSourceParams returns, then tagged with the landing
        // source read from the arguments before this method ran.
        prodViewedAction = SpanTextFormatter().putLeadSourceParams(
            prodViewedAction, prefsUtil
        )

        prodViewedAction["User_Landing_Source"] = userLandingSource
        Analytics.trackEvent(
            "CC_BasicDetail_Landed",
            prodViewedAction
        )

    }

    /**
     * Sent with the token from the token response; its result comes back to onRequestSuccess as a
     * RefereeDetailResponse.
     */
    private fun hitGetRefereeDetail(jsonObject: JSONObject, authToken: String) {
        hitApiRequestMicroService(
            "RegisterReferrer",
            jsonObject,
            authToken,
            ApiConstants.REGISTER_REFERRER_URL,
            RefereeDetailResponse::class.java,
            false
        )
    }

    /**
     * Posts the shared request map. On status 100, q_g_id is added to that map, the lead id is
     * saved and put in the bundle, analytics are sent, and the host is told the form is complete
     * with code 301. The Next button is reset after every status.
     */
    private fun hitCCShortForm() {

        viewModel.hitCCShortFormApi(ccSharedViewModel.apiRequest)
            .observe(
                viewLifecycleOwner,
                androidx.lifecycle.Observer<CCNewShortFormResponse> { t ->
                    when (t.info.status) {
                        100 -> {

                            ccSharedViewModel.apiRequest.apply {
                                put(ApiConstants.PARAMS_GL_Q_G_ID, t.data.q_g_id)
                            }

                            prefsUtil.setLeadUniqueId(t.data.leadUniqueId)
                            // When arguments exist, this is the fragment's own bundle, so the lead
                            // id is written into it as well.
                            val bundle = this.arguments ?: Bundle()
                            Analytics.setUserAttribute(
                                "6cxuyt",
                                if (UserSessionManager.getPrefs(rootView.context).isFreshUser) "yes" else "no"
                            )

                            val params: MutableMap<String, String> = HashMap()
                            // The lead name joins the first and last name only; any middle name is
                            // left out.
                            params["Name"] =
                                data.personal_info.first_name + " " + data.personal_info.last_name
                            params["Email"] = data.personal_info.email_id
                            val toDay = Calendar.getInstance().time
                            params["timestamp"] = toDay.toString()
                            val trackId =
                                UserSessionManager.getPrefs(rootView.context).userGid

                            Analytics.trackLeadEvent(
                                trackId,
                                params,
                                UserSessionManager.getPrefs(rootView.context).mobile
                            )

                            // The host activity must implement FragCallBackInterface for the cast
                            // that follows.
                            bundle.putString(ApiConstants.LEAD_UNIQUE_ID, t.data.leadUniqueId)

                            (activity as FragCallBackInterface)
                                .onFormComplete(301, "Success", t, bundle)
                        }

                        401 -> AppUtils.handleUnauthorized(
                            activity,
                            t.info.message
                        )

                        else -> AlertDialogHelper.showMessageDialog(
                            activity, "Alert", t.info.message, "Ok"
                        )
                    }
                    btnNext?.resetState(mainLayout)
                }
            )
    }

    override fun hitPrivacyVersionUpdateApi() {
        viewModel.updatePrivacyVersion()
    }

    /**
     * Statuses other than 100 are ignored. On success each bank becomes a key/value item, and the
     * stored bank name is applied again now that the items exist.
     */
    private fun getExistingCCApi() {
        viewModel.existingCCApi
            .observe(
                viewLifecycleOwner,
                androidx.lifecycle.Observer<ExistingCCResponse> { t ->
                    when (t.info.status) {
                        100 -> {
                            val items = ArrayList<KeyValueModel>()
                            for (bank in t.data.bank_list) {
                                val itemsModel = KeyValueModel()
                                itemsModel.key = bank.key
                                itemsModel.value = bank.value
                                items.add(itemsModel)
                            }
                            existingCcBank.setItems(items)
                            if (data != null) {
                                if (!TextUtils.isEmpty(data.official_info.existingCcBankName)) {
                                    existingCcBank.applyRelation(data.official_info.existingCcBankName)
                                }

                            }
                        }
                    }
                }
            )
    }

    /**
     * Whatever the status, the bank list is requested after the profile response, so
     * getExistingCCApi can reapply the saved bank once its items are loaded. On 100 the profile
     * becomes data and the shared profileData before the prefill runs.
     */
    private fun getProfileData() {
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar!!.show()
        viewModel.profileData
            .observe(
                viewLifecycleOwner,
                androidx.lifecycle.Observer<ProfileInfoResponse> { t ->
                    fenlaNixProgressBar?.dismiss()
                    when (t.info.status) {
                        100 -> {
                            data = t.data
                            ccSharedViewModel.profileData = data
                            prefillData()
                        }

                        401 -> AppUtils.handleUnauthorized(
                            activity,
                            t.info.message
                        )

                        else -> AlertDialogHelper.showMessageDialog(
                            activity, "Alert", t.info.message, "Ok"
                        )

                    }
                    getExistingCCApi()
                }
            )
    }

    /**
     * The first, second and fourth combinations push their results into relay observers. The third
     * combines the three relays with AND and sets the button state, so any failing group keeps
     * Next disabled.
     */
    private fun buttonEnableObserver() {

        val observableFirst = getObservableFirst()
        val observableSecond = getObservableSecond()
        val observableThird = getObservableThird()

        /* Each combination validates one part of the form; the next button is enabled once all parts are valid */

        Observable.combineLatest(
            etNameWidget.observeText(),
            educationType.textChanges(),
            gender.observeSelection(),
            dobWidget.observeDob(),
            empStatusWidget.textChanges(),
            itrOption.observeSelection(),
            etPincodeWidget.pinCodeChanges()
        ) { name: String, education: String, gender: Boolean, dob: String, empType: String, itr: Boolean, pinCode: String ->

            if (isShowITR) {
                // With ITR shown, the ITR answer is required and education is not checked.
                // Example: name "A", gender picked, a date set, a status set, ITR answered and pin
                // "56001" gives false; a sixth digit makes it true.
                return@combineLatest (name.isNotEmpty()
                        && gender && dob.isNotEmpty() && empType.isNotEmpty() && itr &&
                        pinCode.length == 6)
            } else {
                // Education text is required only while isEduType is true; otherwise the same
                // fields count, without ITR.
                return@combineLatest ((isEduType && education.isNotEmpty() || !isEduType) &&
                        name.isNotEmpty()
                        && gender && dob.isNotEmpty() && empType.isNotEmpty() && pinCode.length == 6)
            }

        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                    formDisposables.add(d)
                }

                override fun onNext(value: Boolean) {
                    observerFirstHalf.onNext(value)
                }

                override fun onError(e: Throwable) {

                    Logger3.logDebug("combineLatest_1", e.message)
                    Logger3.logException(e)
                }

                override fun onComplete() {

                }
            })

        Observable.combineLatest(
            etCompanyName.observeInputText(),
            etSalaryWidget.observeText(),
            etPanNumberWidget.panTextChanges,
            etEmailWidget.getEmailTextFlow(),
            tnCDialogWidget.observeAcceptChecked()
        ) { companyName: String, salary: String, panNumber: String, mail: String, tnc: Boolean ->

            if (isEduType) {
                // With education required, only the email and the terms box count, since company,
                // salary and PAN are hidden.
                return@combineLatest (
                        mail.isNotEmpty()
                                && tnc)
            } else {
                return@combineLatest (
                        companyName.isNotEmpty() && salary.isNotEmpty() && panNumber.isNotEmpty()
                                && mail.isNotEmpty()
                                && tnc)
            }


        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                    formDisposables.add(d)
                }

                override fun onNext(value: Boolean) {
                    observerSecHalf.onNext(value)
                }

                override fun onError(e: Throwable) {

                    Logger3.logDebug("combineLatest_2", e.message)
                    Logger3.logException(e)
                }

                override fun onComplete() {

                }
            })

        // Subscribes with trampoline, so each relay's subscribeActual runs right here: it assigns
        // the three observer fields and emits false, and the button starts disabled. The other
        // combinations deliver on the main thread after this method returns, by which time those
        // fields are set.
        Observable.combineLatest(
            observableFirst,
            observableSecond,
            observableThird
        ) { t1: Boolean, t2: Boolean, t3: Boolean ->
            t1 && t2 && t3
        }
            .subscribeOn(Schedulers.trampoline())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                    formDisposables.add(d)
                }

                override fun onNext(value: Boolean) {
                    when (value) {
                        true -> btnNext?.setDisabled(false)
                        false -> btnNext?.setDisabled(
                            true
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    Logger3.logDebug("combineLatest_3", e.message)
                    Logger3.logException(e)
                }

                override fun onComplete() {

                }
            })

        Observable.combineLatest(
            existingCcBank.textChanges(),
            highLimitCc.observeText(),
            rbOtherCC.observeSelection()
        ) { t1: String, t2: String, t3: Boolean ->

            var result = t3
            // The selected id is read from the widget rather than from t3. With "1", an empty bank
            // fails, and a chosen bank with an empty limit fails only while the limit input is
            // visible. In every other case the result is t3.
            if (rbOtherCC.getSelectedId().equals("1")) {
                result = when (t1.isEmpty()) {
                    false -> {
                        when (t2.isEmpty()) {
                            true -> if (highLimitCc.isWidgetVisible()) false else result
                            false -> result
                        }
                    }
                    true -> {
                        false
                    }
                }
            }
            return@combineLatest result
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                    formDisposables.add(d)
                }

                override fun onNext(value: Boolean) {
                    observerThirdHalf.onNext(value)
                }

                override fun onError(e: Throwable) {
                    Logger3.logException(e)
                }

                override fun onComplete() {
                }
            })

    }

    /**
     * Relay observable. Subscribing stores the subscriber in observerFirstHalf and emits false at
     * once. Its disposable is empty and it never completes, and a second subscription would
     * replace the stored observer.
     */
    private fun getObservableFirst(): Observable<Boolean> {
        return object : Observable<Boolean>() {

            override fun subscribeActual(observer: Observer<in Boolean>) {
                observer.onSubscribe(Disposables.empty())
                observerFirstHalf = observer
                observerFirstHalf.onNext(false)
            }
        }
    }

    /**
     * Same relay as getObservableFirst, feeding observerSecHalf for the lower widget group.
     */
    private fun getObservableSecond(): Observable<Boolean> {
        return object : Observable<Boolean>() {

            override fun subscribeActual(observer: Observer<in Boolean>) {
                observer.onSubscribe(Disposables.empty())
                observerSecHalf = observer
                observerSecHalf.onNext(false)

            }
        }
    }

    /**
     * Same relay, feeding observerThirdHalf for the existing-card questions.
     */
    private fun getObservableThird(): Observable<Boolean> {
        return object : Observable<Boolean>() {

            override fun subscribeActual(observer: Observer<in Boolean>) {
                observer.onSubscribe(Disposables.empty())
                observerThirdHalf = observer
                observerThirdHalf.onNext(false)

            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Kept in rootView, which onActivityCreated, initialization and the response handlers use
        // for context.
        rootView = inflater.inflate(
            R.layout.frag_cc_form_new,
            container,
            false
        )
        return rootView
    }

    override fun onDestroyView() {
        // clear, rather than dispose, leaves the composite usable again if the view is recreated.
        formDisposables.clear()
        super.onDestroyView()
    }

    /**
     * Checks the widgets in a fixed order and stops at the first failure, so only that widget
     * reports an error. An "undefined" company is cleared and flagged first without returning; the
     * final comparison against "undefined" decides.
     */
    override fun isValid(): Boolean {
        val companyName = etCompanyName.currentText()
        if (companyName.equals("undefined", ignoreCase = true)) {
            etCompanyName.clearSelection()
            etCompanyName.showError(true)
            Toast.makeText(context, "Enter valid company name", Toast.LENGTH_SHORT).show()
        }
        if (etNameWidget.isValidName()) {
            return when (gender.validate()) {
                true -> {
                    when (dobWidget.validate()) {
                        true -> when (empStatusWidget.validate()) {
                            true -> when (itrOption.validate()) {
                                true -> when (etCompanyName.validate()) {
                                    true -> when (etPincodeWidget.validateAndShowError()) {
                                        true -> when (etSalaryWidget.validateSalary()) {
                                            // PAN is validated in every case except an empty PAN
                                            // while education is visible; both branches then run
                                            // the same remaining checks.
                                            true -> when (etPanNumberWidget.panText.isNullOrEmpty() && educationType.isVisible()) {
                                                true ->
                                                    when (rbOtherCC.validate()) {
                                                        true -> when (existingCcBank.validate()) {
                                                            true -> when (highLimitCc.validateAll()) {
                                                                true ->
                                                                    when (educationType.validate()) {
                                                                        // Repeats the company check, because the block at
                                                                        // the top only flags an "undefined" company and does
                                                                        // not stop the chain.
                                                                        true -> when (!etCompanyName.currentText().equals("undefined", ignoreCase = true)) {
                                                                            true -> true
                                                                            false -> false
                                                                        }
                                                                        false -> false
                                                                    }
                                                                false -> false
                                                            }
                                                            false -> false
                                                        }
                                                        false -> false
                                                    }
                                                false ->
                                                    when (etPanNumberWidget.validateAndFocus()) {
                                                        true -> when (rbOtherCC.validate()) {
                                                            true -> when (existingCcBank.validate()) {
                                                                true -> when (highLimitCc.validateAll()) {
                                                                    true ->
                                                                        when (educationType.validate()) {
                                                                            true -> when (!etCompanyName.currentText().equals("undefined", ignoreCase = true)) {
                                                                                true -> true
                                                                                false -> false
                                                                            }
                                                                            false -> false
                                                                        }
                                                                    false -> false
                                                                }
                                                                false -> false
                                                            }
                                                            false -> false
                                                        }
                                                        false -> false
                                                    }
                                            }
                                            false -> false
                                        }
                                        false -> false
                                    }
                                    false -> false
                                }
                                false -> false
                            }
                            false -> false
                        }
                        false -> false
                    }
                }
                false -> false
            }
        } else {
            return false
        }
    }
}
