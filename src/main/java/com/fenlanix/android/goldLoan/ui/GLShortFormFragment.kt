/*
 * Builds the gold loan short form, prefills it from the saved profile, and submits it once every
 * field checks out. The fragment is first injected, then inflated. onActivityCreated creates both
 * view models, builds the widgets, requests profile data and, for logged-in users, fetches a token
 * that leads to a referee lookup; finally it wires the streams that recolour the Next button.
 * Pressing Next runs isValid, then the email check, then saveData, then an email API picked by
 * remote config, then the form submission. At the end the hosting activity is told the form is
 * complete. Most steps share the inherited data object, the residence fields set by the pincode
 * callback, and the current progress bar.
 */
package com.fenlanix.android.goldLoan.ui

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.R
import com.fenlanix.android.HomeRevamp.ResponseModel.EmailValidationResponse
import com.fenlanix.android.HomeRevamp.ResponseModel.EmailVerificationResponse
import com.fenlanix.android.activity.HelpDeskActivity
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.goldLoan.responseModel.GLShortFormResponse
import com.fenlanix.android.mobilenumberCr.Model.EmpSelectionChangeModel
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.creditscoreapplication.tokennehomepage.TokenResponse
import com.fenlanix.android.model.flyapimodels.RefereeDetailResponse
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
import dagger.android.HasAndroidInjector
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.json.JSONObject
import dagger.android.support.AndroidSupportInjection
import unnamed.Analytics
import unnamed.ApiConstants
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.AppUtils
import unnamed.ComponentServices
import io.reactivex.disposables.Disposable
import unnamed.DropDownWidget4
import unnamed.EmailWidget3
import unnamed.EventInterface
import unnamed.GoldLoanConstants
import unnamed.GoldLoanViewModel
import unnamed.HeaderWidget
import unnamed.HtmlUtils
import unnamed.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.NameWidget
import unnamed.NetworkClient
import unnamed.NetworkUtils2
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposables
import unnamed.PinCodeComponent
import unnamed.ProfileRevampViewModel
import unnamed.RemoteConfigManager
import unnamed.SalaryInputWidget
import unnamed.SalaryInputWidget3
import io.reactivex.schedulers.Schedulers
import unnamed.SubmitButtonWidget
import unnamed.TncWidget3
import unnamed.UserSessionManager
import unnamed.ValidationData
import unnamed.ViewModelProviderFactory
import unnamed.YesNoWidget

/**
 * Acts as the pincode callback through stateCityName, as the drop-down listener through
 * dropDownOptionSelection, and as the event interface that every widget reports analytics through.
 */
class GLShortFormFragment : BaseFragment(), HasAndroidInjector, PinCodeComponent.PinCodeCallback,
    DropDownWidget4.OnOptionSelectedListener, EventInterface {

    companion object

    /**
     * Returned by androidInjector so that child components can be injected from this fragment.
     */
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelFactoryModule: ViewModelProviderFactory

    @Inject
    lateinit var componentServices: ComponentServices

    @Inject
    lateinit var eventTracker: NetworkClient

    @Inject
    lateinit var application: Application

    @Inject
    lateinit var prefsUtil: UserSessionManager

    /**
     * Set in onCreateView and read with !! in onActivityCreated and the request methods, so those
     * must run only after the view is inflated.
     */
    private var rootView: View? = null
    /**
     * Both view models are scoped to this fragment and created in onActivityCreated before
     * initialization, which reads them.
     */
    private lateinit var viewModel: ProfileRevampViewModel
    private lateinit var glViewModel: GoldLoanViewModel

    // Constants and Configuration
    @Inject
    lateinit var glConstants: GoldLoanConstants
    /**
     * Read after initialization for the loan and weight limits and for the email validation switch
     * used in saveApiRequestAndData.
     */
    private lateinit var firebaseHelper: RemoteConfigManager
    /**
     * Holds only the most recently shown loader; each request creates a new one, and the handlers
     * dismiss whichever one is current.
     */
    private var progressBar: FenlaNixProgressBarV2? = null

    // UI Components
    private lateinit var scrollView: NestedScrollView
    private lateinit var mainLayout: LinearLayout
    private lateinit var etNameWidget: NameWidget
    private lateinit var empStatusWidget: DropDownWidget4
    private lateinit var etPincodeWidget: PinCodeComponent
    private lateinit var loanAmountWidget: SalaryInputWidget
    private lateinit var etGoldWidget: SalaryInputWidget3
    private lateinit var etEmailWidget: EmailWidget3
    private lateinit var tnCDialogWidget: TncWidget3
    private lateinit var btCheckAvailOffer: SubmitButtonWidget
    private lateinit var itrOption: YesNoWidget

    // State Variables
    private var isReferee: Boolean = false
    /**
     * These four are filled by stateCityName and copied into residential_info by saveData only
     * when non-empty, so a blank lookup never overwrites stored values.
     */
    private var resCity: String? = null
    private var resState: String? = null
    private var resPhCode: String? = null
    private var resDistrict: String? = null
    /**
     * Mirrors the ITR widget's visibility as set by the employment observer, so that
     * isFirstHalfValid requires an ITR answer only while the question is shown.
     */
    private var itrVisible: Boolean = false

    // Reactive Observable Variables
    private lateinit var observerFirstHalf: Observer<in Boolean>
    /**
     * Captured the same way by getObservableSecond, for the second-half pipeline.
     */
    private lateinit var observerSecHalf: Observer<in Boolean>

    /**
     * Used as the middle part of the layout tag, as the analytics subcategory, and as the tag of
     * the token request.
     */
    override fun getScreenName(): String {
        return "GLShortForm"
    }

    /**
     * Each widget builder gets mainLayout as its parent and scrollView for scrolling, and this
     * fragment as its event sink. Every widget field used later by prefillData, saveData and
     * buttonEnableObserver is assigned here, so this must run before them.
     */
    override fun initialization(rootView: View) {
        scrollView = rootView.findViewById<NestedScrollView>(R.id.scrollView)
        mainLayout = rootView.findViewById<LinearLayout>(R.id.mainLayout)
        firebaseHelper = RemoteConfigManager.getInstance()
        // The tag is category, screen name and current step joined by commas; for example,
        // category X at step 2 gives "X,GLShortForm,2".
        mainLayout.setTag("${glViewModel.getCategory()},${getScreenName()},${glViewModel.getCurrentStepPosition().value}")
        HeaderWidget.Builder(mainLayout)
            .title("Your Gold Loan is just a click away")
            .subTitle("Lets Get Started")
            .eventInterface(this)
            .build()
        etNameWidget = NameWidget.Builder(mainLayout)
            .setEventInterface(this)
            .setScrollView(scrollView)
            .setType(NameWidget.NameType.FULL_NAME)
            .build()

        // Each choice is reported to dropDownOptionSelection, which forwards the key to the view
        // model that drives the ITR question's visibility.
        empStatusWidget = DropDownWidget4.Builder(mainLayout)
            .withEventInterface(this)
            .withWidgetName("EMP_TYPE_WIDGET")
            .withEventInterface(this)
            .withDropDownListener(this)
            .withScrollView(scrollView)
            .build()

        // Starts hidden. Ids are "1" for yes and "0" for no, and saveData stores "0" whenever the
        // question is hidden.
        itrOption = YesNoWidget.Builder(mainLayout)
            .setTitle(getString(R.string.file_itr))
            .setOptions(
                YesNoWidget.Option(getString(R.string.yes), "1"),
                YesNoWidget.Option(getString(R.string.no), "0")
            )
            .setWidgetName("ITR_WIDGET")
            .setScrollView(scrollView)
            .setVisibility(YesNoWidget.Visibility.GONE)
            .setErrorMessage(getString(R.string.empty_itr))
            .build()

        // Changes the widget only when the requested visibility differs from the current one, and
        // keeps itrVisible in step so the button check follows the same rule.
        viewModel.getEmpSelectionChange()
            .observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<EmpSelectionChangeModel?> {
                override fun onChanged(empSelectionChangeModel: EmpSelectionChangeModel?) {
                    if (empSelectionChangeModel != null) {
                        if (itrOption.isRootVisible() != empSelectionChangeModel.showItr) {
                            itrVisible = empSelectionChangeModel.showItr
                            itrOption.setRootVisibility(empSelectionChangeModel.showItr)
                        }
                    }
                }
            })

        // Looks up the entered pincode through GET_PINCODE_URL; the resolved state, city, phone
        // code and district come back through stateCityName.
        etPincodeWidget = PinCodeComponent.Builder(mainLayout)
            .setTitle(getString(R.string.cr_res_pincode))
            .setPinCodeInterface(this)
            .setEventInterface(this)
            .setScrollView(scrollView)
            .configure(ApiConstants.GET_PINCODE_URL, viewLifecycleOwner, application, componentServices)
            .build()

        firebaseHelper = RemoteConfigManager.getInstance()

        // Accepts 15000 up to the remote config loan maximum. The two prefixed messages are the
        // below-range and above-range errors.
        loanAmountWidget = SalaryInputWidget.Builder(mainLayout)
            .withTitle("Required loan amount")
            .withHint("e.g 50,000")
            .withWidgetName("LOAN_AMOUNT_WIDGET")
            .setErrorMessages(
                "Please enter loan amount",
                "Loan amount cannot be less than ",
                "Loan amount cannot be more than "
            )
            .withSalaryRange(15000, AppUtils.parseIntSafeAlt(firebaseHelper.plMaxLoanAmount))
            .addEventListener(this)
            .withScrollView(scrollView)
            .build()

        // Jewellery weight must be at least 10, and its upper limit comes from the plMaxSalary
        // config value.
        etGoldWidget = SalaryInputWidget3.Builder(mainLayout)
            .setTitle("Jewellery Quantity(min 10gm)")
            .setHint("e.g 10")
            .setErrorMessages(
                "Please enter Jewellery Quantity",
                resources.getString(R.string.err_jewellery_min),
                resources.getString(R.string.err_jewellery_max)
            )
            .setLimits(10, AppUtils.parseIntSafeAlt(firebaseHelper.plMaxSalary))
            .setEventInterface(this)
            .setWidgetName("JEWELLERY_QUANTITY")
            .setScrollView(scrollView)
            .build()

        etEmailWidget = EmailWidget3.Builder(mainLayout)
            .setEventListener(this)
            .setScrollView(scrollView)
            .setEmailCheck(ApiConstants.GET_EMAILCHECK_URL, viewLifecycleOwner, application, componentServices)
            .build()

        // The consent text uses three parallel lists: six text segments, five link labels and five
        // URLs. Label i pairs with URL i, and each label reads as falling between text segment i
        // and segment i+1.
        val myItem: ArrayList<String> = ArrayList<String>()
        myItem.add("I hereby declare that I am Indian National. I agree to FinServe ")
        myItem.add(" and ")
        myItem.add(" and authorize FinServe to carry out credit enquiries on the Credit Bureaus. I give my consent to one or more lending partners of FinServe to make one or multiple credit enquiries with the credit bureaus or any other agencies authorized by RBI. I also authorize FinServe to retrieve credit report on my behalf from ")
        myItem.add(" , ")
        myItem.add(" or ")
        myItem.add(HtmlUtils.fromHtml(getString(R.string.short_form_info_msg_pl)))

        val myItem1: ArrayList<String> = ArrayList<String>()
        myItem1.add("T&Cs")
        myItem1.add("Privacy Policy")
        myItem1.add("CRIF Highmark Private Limited")
        myItem1.add("Experian India Private Limited")
        myItem1.add("Transunion CIBIL Limited.")

        val myItem2: ArrayList<String> = ArrayList<String>()
        myItem2.add(ApiConstants.TNC_URL)
        myItem2.add(ApiConstants.PRIVACY_POLICY_URL)
        myItem2.add(ApiConstants.CRIF_URL)
        myItem2.add(ApiConstants.EXPERIAN_URL)
        myItem2.add(ApiConstants.CIBIL_URL)

        tnCDialogWidget = TncWidget3.TncWidgetBuilder(mainLayout)
            .withTextLists(myItem, myItem1, myItem2)
            .withScrollView(scrollView)
            .withEventInterface(this)
            .withErrorMessage("Please accept terms and conditions")
            .build()

        // Starts in the active state. The button streams later change only its background, so
        // clicks still reach onClick, and handleNextClick does the real validation.
        btCheckAvailOffer = SubmitButtonWidget.SubmitButtonBuilder(mainLayout)
            .setButtonText(getString(R.string.next))
            .setType(SubmitButtonWidget.ButtonState.ACTIVE)
            .setClickListener(this)
            .setEventInterface(this)
            .build()
    }


    /**
     * Fills widgets only from non-empty profile fields. A middle name is used only when first,
     * middle and last are all present; otherwise first and last are joined, or the first name is
     * used alone. For example, first A, empty middle and last C give "A C". Any exception is sent
     * to Crashlytics instead of crashing the screen.
     */
    override fun prefillData() {
        try {
            if ((activity != null) && (data != null)) {
                if (data!!.personal_info != null) {
                    if (!TextUtils.isEmpty(data!!.personal_info.first_name) && !TextUtils.isEmpty(
                            data!!.personal_info.middle_name
                        ) && !TextUtils.isEmpty(
                            data!!.personal_info.last_name
                        )
                    ) {
                        etNameWidget.setName(
                            data!!.personal_info.first_name + " " + data!!.personal_info.middle_name + " " + data!!.personal_info.last_name
                        )
                    } else if (!TextUtils.isEmpty(data!!.personal_info.first_name) && !TextUtils.isEmpty(
                            data!!.personal_info.last_name
                        )
                    ) {
                        etNameWidget.setName(
                            data!!.personal_info.first_name + " " + data!!.personal_info.last_name
                        )
                    } else if (!TextUtils.isEmpty(data!!.personal_info.first_name)) {
                        etNameWidget.setName(data!!.personal_info.first_name)
                    }

                    if (!TextUtils.isEmpty(data!!.personal_info.email_id)) {
                        etEmailWidget.setEmailText(data!!.personal_info.email_id)
                    }
                }
                if (data!!.residential_info != null) {
                    if (!TextUtils.isEmpty(data!!.residential_info.res_pin)) {
                        etPincodeWidget.setPinCodeText(data!!.residential_info.res_pin)
                    }
                }
                if (data!!.official_info != null) {
                    if (!TextUtils.isEmpty(data!!.official_info.emp_status)) {
                        // A stored employment status of "1" is rewritten to "6" in data itself
                        // before the drop-down is selected.
                        if (data!!.official_info.emp_status.equals("1", true)) {
                            data!!.official_info.emp_status = "6"
                        }
                        empStatusWidget.selectByText(data!!.official_info.emp_status)
                    }
                    // The ITR answer is prefilled only if the question is already visible at this
                    // point; otherwise the stored value is skipped.
                    if (itrOption.isRootVisible() && !TextUtils.isEmpty(data!!.official_info.itr_value)) {
                        itrOption.selectById(data!!.official_info.itr_value)
                    }
                }
            }
            // Runs even when there is no activity or data, so the form always opens at the top.
            scrollView.scrollTo(0, 0)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Registers the referrer through the microservice call, passing the auth token from the token
     * response as its second argument.
     */
    private fun hitGetRefereeDetail(jsonObject: JSONObject, s: String) {
        hitApiRequestMicroService(
            "RegisterReferrer", jsonObject, s,
            ApiConstants.REGISTER_REFERRER_URL, RefereeDetailResponse::class.java, false
        )
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    /**
     * Order matters here. The view models must exist before initialization, initialization must
     * build the widgets before buttonEnableObserver subscribes to them, and rootView must already
     * have been inflated. requireArguments throws if the fragment was created without arguments.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(
            this,
            viewModelFactoryModule
        )[ProfileRevampViewModel::class.java]
        glViewModel = ViewModelProvider(
            this,
            viewModelFactoryModule
        )[GoldLoanViewModel::class.java]

        viewModel.loadCrossSell(requireArguments())
        initialization(rootView!!)

        getProfileData()
        // The token and referee chain runs only for logged-in users.
        if (UserSessionManager.getInstance(rootView?.context).isLoggedIn) {
            hitJwtToken()
        }
        buttonEnableObserver()
    }

    /**
     * Pushes the selected key into the view model, whose employment observer then shows or hides
     * the ITR question. A null key throws.
     */
    override fun dropDownOptionSelection(item: KeyValueModel, widgetName: String) {
        val empType = item.key
        viewModel.setEmpSelectionChanged(empType!!)
    }

    /**
     * Shows a loader and waits for the profile. Status 100 stores the data and prefills the form,
     * 401 shows the auth failure screen, and any other status shows the server message. A null
     * response throws.
     */
    fun getProfileData() {
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar!!.show()
        viewModel.getProfileData()
            .observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<ProfileInfoResponse?> {
                override fun onChanged(profileInfoResponse: ProfileInfoResponse?) {
                    progressBar?.dismiss()
                    when (profileInfoResponse!!.getInfo().getStatus()) {
                        100 -> {
                            data = profileInfoResponse.getData()
                            prefillData()
                        }

                        401 -> AppUtils.showAuthFailure(
                            activity,
                            profileInfoResponse.getInfo().getMessage()
                        )

                        else -> AlertDialogHelper.showMessageDialog(
                            activity,
                            "Alert",
                            profileInfoResponse.getInfo().getMessage(),
                            "Ok"
                        )
                    }
                }
            })
    }

    /**
     * Creates every missing section of data first, so that the writes below never hit a null
     * section.
     */
    override fun saveData() {
        if (data == null) {
            data = ProfileInfoData()
        }
        if (data!!.personal_info == null) {
            data!!.personal_info = ProfilePersonalInfo()
        }
        if (data!!.official_info == null) {
            data!!.official_info = ProfileOfficialInfo()
        }
        if (data!!.residential_info == null) {
            data!!.residential_info = ProfileResidentialInfo()
        }
        if (data!!.proffessional_info == null) {
            data!!.proffessional_info = ProfileProffessionalInfo()
        }

        // The name is split on single spaces. For "A B C D", the first name is A, the middle name
        // is B, and the last name is the substring from 1+1+2=4, which is "C D". For "A Bc", the
        // last name is the substring from 2, "Bc". A single word becomes the first name only.
        val nameArr: Array<String> =
            etNameWidget.getTrimmedName().split(" ")
                .toTypedArray<String>()
        if (nameArr.size > 2) {
            data!!.personal_info.first_name = nameArr[0]
            data!!.personal_info.middle_name = nameArr[1]
            data!!.personal_info.last_name =
                etNameWidget.getTrimmedName().substring(nameArr[0].length + nameArr[1].length + 2)
        } else if (nameArr.size > 1) {
            data!!.personal_info.first_name = nameArr[0]
            data!!.personal_info.middle_name = ""
            data!!.personal_info.last_name =
                etNameWidget.getTrimmedName().substring(nameArr[0].length + 1)
        } else {
            data!!.personal_info.first_name = nameArr[0]
            data!!.personal_info.middle_name = ""
            data!!.personal_info.last_name = ""
        }
        // The email is also saved to the session preferences.
        data!!.personal_info.email_id = etEmailWidget.getTrimmedEmail()
        prefsUtil.setUserEmail(data!!.personal_info.email_id)
        data!!.residential_info.res_pin = etPincodeWidget.getTrimmedInput()

        if (!TextUtils.isEmpty(resCity)) {
            data!!.residential_info.res_city = resCity
        }
        if (!TextUtils.isEmpty(resState)) {
            data!!.residential_info.res_state = resState
        }
        if (!TextUtils.isEmpty(resPhCode)) {
            data!!.residential_info.res_ph_code = resPhCode
        }
        if (!TextUtils.isEmpty(resDistrict)) {
            data!!.residential_info.resDistrict = resDistrict
        }

        // The jewellery weight is kept on the view model rather than in data.
        viewModel.jewelleryWeight = etGoldWidget.cleanedText()
        data!!.official_info.emp_status = empStatusWidget.getSelectedKey()
        if (itrOption.isRootVisible()) {
            data!!.official_info.itr_value = itrOption.getSelectedId()
        } else {
            data!!.official_info.itr_value = "0"
        }

        // The loan amount is stored under personal_info.
        data!!.personal_info.loan_amount = loanAmountWidget.getSalaryText()
    }

    /**
     * Dismisses any loader still showing before replacing it. With no network, the loader is
     * dismissed and no request is sent. A failure to build the parameters is only logged.
     */
    fun hitJwtToken() {
        progressBar?.dismiss()
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar!!.show()
        val parameter: JSONObject = JSONObject()
        try {
            parameter.put("GUserId", prefsUtil.getUserGid())
        } catch (e: Exception) {
            Logger.logException(e)
        }
        if (NetworkUtils2.isNetworkAvailable(rootView!!.context)) {
            hitApiRequest(
                getScreenName(), parameter, ApiConstants.GET_TOKEN_URL,
                TokenResponse::class.java, false
            )
        } else {
            progressBar?.dismiss()
        }
    }

    /**
     * Any failed request dismisses the current loader after the base handling.
     */
    override fun onRequestError(baseResponse: BaseResponse) {
        super.onRequestError(baseResponse)
        progressBar?.dismiss()
    }

    /**
     * Dispatches on response type. A token response with data starts the referee lookup using its
     * auth token. A referee response closes the loader and records isReferee. An email validation
     * response with data true submits the form; otherwise it shows the invalid email error.
     */
    override fun onRequestSuccess(baseResponse: BaseResponse?) {
        if (baseResponse is TokenResponse) {
            var response: TokenResponse =
                baseResponse
            if (response.getData() != null) {
                val parameter: JSONObject = JSONObject()
                parameter.put("GUserId", UserSessionManager.getInstance(rootView!!.context).userGid)
                val authToken: String = response.getData().authToken
                hitGetRefereeDetail(parameter, authToken)
            }
        } else if (baseResponse is RefereeDetailResponse) {
            val response: RefereeDetailResponse =
                baseResponse
            progressBar?.dismiss()
            if (response.data != null) {
                isReferee = response.data!!.IsReferee
            }
        } else if (baseResponse is EmailValidationResponse) {
            if (baseResponse.data != null && baseResponse.data!!){
                fetchAndCompleteForm()
            }
            else{
                etEmailWidget.showError(requireContext().getString(R.string.invalid_email))
            }
        }
    }

    /**
     * Only keys the widget already put in the bundle are overwritten with this screen's category,
     * screen name and step. Every pair is logged, with null values shown as NULL, before the event
     * is sent.
     */
    override fun trackComponentEvent(eventName: String, eventParamData: Bundle) {
        Logger.debug("ComponentEvent", "Event:- $eventName")
        if (eventParamData.containsKey("category")) {
            eventParamData.putString("category", glViewModel.getCategory())
        }
        if (eventParamData.containsKey("subcategory")) {
            eventParamData.putString("subcategory", getScreenName())
        }
        if (eventParamData.containsKey("subcategory_order")) {
            eventParamData.putString(
                "subcategory_order",
                "" + glViewModel.getCurrentStepPosition().value
            )
        }
        for (key in eventParamData.keySet()) {
            Logger.info(
                "ComponentEvent",
                key + " : " + (if (eventParamData[key] != null) eventParamData[key] else "NULL")
            )
        }
        Analytics.logEvent(eventName, eventParamData)
    }

    /**
     * The error message is cut to 100 characters and sent under excepType in an ApiError event; a
     * 250-character message keeps only its first 100.
     */
    override fun trackComponentErrorEvent(
        eventName: String,
        t: Throwable,
        eventParamData: Bundle
    ) {
        Logger.debug("ComponentEvent", "ErrorEvent:- $eventName")
        Logger.logException(t)
        var error = eventParamData.getString("errorMessage")
        if (!TextUtils.isEmpty(error) && error!!.length > 100) {
            error = error.substring(0, 100)
        }
        eventParamData.putString("excepType", error)
        Analytics.logEvent("ApiError", eventParamData)
    }

    override fun hitPrivacyVersionUpdateApi() {
        viewModel.updatePrivacyVersion()
    }

    /**
     * The pincode must be exactly 6 characters long. itr is the ITR widget's selection flag, and
     * it counts only while itrVisible is true.
     */
    private fun isFirstHalfValid(
        name: String,
        empType: String,
        itr: Boolean,
        pinCode: String
    ): Boolean {
        // The ITR answer only counts while the ITR question is shown
        return if (itrVisible){
            name.isNotEmpty() && empType.isNotEmpty() && itr && pinCode.length == 6
        } else {
            name.isNotEmpty() && empType.isNotEmpty() && pinCode.length == 6
        }
    }

    /**
     * Checks only that these fields are non-empty; ranges and email format are checked later in
     * isValid and handleNextClick.
     */
    private fun isSecondHalfValid(
        loanAmount: String,
        goldQuantity: String,
        email: String,
        isTnCAccepted: Boolean
    ): Boolean {
        return loanAmount.isNotEmpty() && goldQuantity.isNotEmpty() && email.isNotEmpty() && isTnCAccepted
    }

    private fun areBothHalvesValid(
        firstHalfValid: Boolean,
        secondHalfValid: Boolean
    ): Boolean {
        return firstHalfValid && secondHalfValid
    }

    /**
     * Two combineLatest pipelines compute each half's validity and push it into the observers
     * captured by getObservableFirst and getObservableSecond. A third combineLatest joins the two
     * halves to pick the button background. Each combineLatest emits only after every one of its
     * sources has emitted once.
     */
    private fun buttonEnableObserver() {
        val firstHalf: Observable<Boolean> = getObservableFirst()
        val secondHalf: Observable<Boolean> = getObservableSecond()

        val nameInput = etNameWidget.observeText()
        val empTypeChange = empStatusWidget.textChanges()
        val itrVisibleChange = itrOption.observeSelection()
        val pinCode = etPincodeWidget.pinCodeChanges()

        val loanAmount = loanAmountWidget.observeText()
        val goldQuantity = etGoldWidget.observeText()
        val email = etEmailWidget.getEmailTextFlow()
        val isTncAccepted = tnCDialogWidget.observeAcceptChecked()

        // The half results are delivered on the main thread. They therefore arrive after this
        // method returns, by which time the third subscription below has set observerFirstHalf and
        // observerSecHalf.
        Observable.combineLatest(
            nameInput,
            empTypeChange,
            itrVisibleChange,
            pinCode,
            { name, empType, isItrVisible, pinCode-> isFirstHalfValid(name, empType, isItrVisible, pinCode) })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(value: Boolean) {
                    observerFirstHalf.onNext(value)
                }

                override fun onError(e: Throwable) {
                    Logger.debug("combineLatest_1", e.message)
                    Logger.logException(e)
                }

                override fun onComplete() {
                }
            })

        Observable.combineLatest(
            loanAmount,
            goldQuantity,
            email,
            isTncAccepted,
            { loanAmount, goldQuantity, email, isTnCAccepted ->
                isSecondHalfValid(
                    loanAmount,
                    goldQuantity,
                    email,
                    isTnCAccepted
                )
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(value: Boolean) {
                    observerSecHalf.onNext(value)
                }

                override fun onError(e: Throwable) {
                    Logger.debug("combineLatest_2", e.message)
                    Logger.logException(e)
                }

                override fun onComplete() {
                }
            })

        // The trampoline scheduler subscribes right away on the calling thread. Both custom
        // observables therefore store their observers and emit false during this call, so the
        // combined state starts out false.
        Observable.combineLatest(
            firstHalf,
            secondHalf,
            { firstHalfValid, secondHalfValid -> areBothHalvesValid(firstHalfValid, secondHalfValid) }
        )
            .subscribeOn(Schedulers.trampoline())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(value: Boolean) {
                    // Only the background changes; the button itself stays clickable.
                    if (value) {
                        btCheckAvailOffer.setActiveBackground()
                    } else {
                        btCheckAvailOffer.setInactiveBackground()
                    }
                }

                override fun onError(e: Throwable) {
                    Logger.debug("combineLatest_3", e.message)
                    Logger.logException(e)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Each subscription replaces observerFirstHalf, so only the latest subscriber gets values. It
     * emits false on subscribe, and its empty disposable means disposing does nothing.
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
     * Works the same way as getObservableFirst, but for observerSecHalf.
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
     * && stops at the first widget that fails, so the widgets after it are not validated. The
     * email and terms are checked separately in handleNextClick.
     */
    override fun isValid(): Boolean {
        return etNameWidget.isValidName() && empStatusWidget.validate() && itrOption.validate() &&
                etPincodeWidget.validateAndShowError() && loanAmountWidget.validateSalary()&& etGoldWidget.validateAll()
    }

    /**
     * Stores the pincode lookup result in the res fields. If residential_info already exists, it
     * is also written into data straight away.
     */
    override fun stateCityName(
        state: String?,
        city: String?,
        phCode: String?,
        district: String?,
        pinCode: String?
    ) {
        resState = state
        resCity = city
        resPhCode = phCode
        resDistrict = district
        if (data != null && data!!.residential_info != null) {
            data!!.residential_info.res_state = state
            data!!.residential_info.res_city = city
            data!!.residential_info.res_ph_code = phCode
            data!!.residential_info.resDistrict = district
        }
        Logger.debug("PinCode", state)
    }

    /**
     * The Next click is routed through performclick from the base class into handleNextClick. The
     * spend-time event is sent even when there is no activity.
     */
    override fun onClick(view: View) {
        if (activity != null) {
            performclick(view) {
                handleNextClick(
                    it
                )
            }
        }
        val startTime = System.currentTimeMillis()
        val endTime = System.currentTimeMillis()
        val deltaTime = endTime - startTime
        val seconds = TimeUnit.MILLISECONDS.toSeconds(deltaTime)
        sendSpendTime(
            "PL_SHORT_FORM_NEXT",
            startTime, System.currentTimeMillis(), seconds, "0"
        )
    }

    /**
     * Runs only after isValid passes. The email widget validates its own data on an io thread and
     * returns the result on the main thread. A valid email that the widget has not already
     * checked, with the terms accepted, logs lead and click events and starts the save. If the
     * widget reports the email as already checked, nothing further runs. An invalid email shows
     * the returned message on that widget.
     */
    private fun handleNextClick(view: View) {
        if (isValid()) {
            val validationEmail = ValidationData()
            validationEmail.setWidget(etEmailWidget)
            validationEmail.setEmail(etEmailWidget.getTrimmedEmail())
            val isValidEmail =
                Observable.just<ValidationData>(validationEmail)
                    .map { validationData -> validationData.widget()!!.validateData(validationData) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            isValidEmail.subscribe(object : Observer<ValidationData> {
                override fun onSubscribe(d: Disposable) {
                }
                override fun onNext(validationData: ValidationData) {
                    if (validationData.isValid) {
                        if (!etEmailWidget.isEmailAlreadyChecked(
                                etEmailWidget.getTrimmedEmail()
                            ) && tnCDialogWidget.validateAccepted()
                        ) {
                            Analytics.logLeadEvent(
                                "PL",
                                AppUtils.getDeviceId(activity), "LEAD_PL", null
                            )
                            Analytics.logButtonClick(
                                "Personal Loan",
                                "C_BUTTON_PL_CHECKELIGIBILITY_Next", ""
                            )
                            saveApiRequestAndData()
                        }
                    } else {
                        val currentWidget = validationData.widget()!!
                        currentWidget.showError(validationData.message()!!)
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
        }
    }

    /**
     * Writes the widgets into data, hands data to the gold loan view model, and merges it into the
     * stored API request. The merged map gets the consent flag, "1" or "0", and is saved. The
     * email then goes either to validation or to the registration check, depending on the remote
     * config value being exactly "true".
     */
    fun saveApiRequestAndData() {
        saveData()
        glViewModel.setProfileInfoData(data!!)
        viewModel.saveApiDataAndReturn(data!!, glViewModel.getApiRequest())
            .observe(viewLifecycleOwner,
                object : androidx.lifecycle.Observer<HashMap<String, Any>> {
                    override fun onChanged(
                        apiDataAndRequest: HashMap<String, Any>
                    ) {
                        apiDataAndRequest[ApiConstants.CONSENT_KEY] = if (tnCDialogWidget.isTermAccepted()) "1" else "0"
                        glViewModel.saveApiData(apiDataAndRequest)
                        if (firebaseHelper.getEmailValidation() == "true") {
                            hitValidEmailApi(etEmailWidget.getTrimmedEmail())
                        } else {
                            hitEmailRegisteredApi(etEmailWidget.getTrimmedEmail())
                        }

                    }
                })
    }

    /**
     * Status 100 submits the form and 401 shows the auth failure screen. 101 means the email is
     * already registered: the "change" button refocuses the email field, and "contact us" opens
     * HelpDeskActivity. Any other status shows the server message.
     */
    override fun hitEmailRegisteredApi(email: String) {
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar!!.show()
        viewModel
            .checkEmailRegistered(email)
            .observe(
                viewLifecycleOwner,
                object : androidx.lifecycle.Observer<EmailVerificationResponse?> {
                    override fun onChanged(
                        emailVerificationResponse: EmailVerificationResponse?
                    ) {
                        progressBar!!.dismiss()
                        when ((emailVerificationResponse!!.getInfo()!!.getStatus())
                        ) {
                            100 -> {
                                fetchAndCompleteForm()
                            }

                            401 -> AppUtils.showAuthFailure(
                                activity,
                                emailVerificationResponse.getInfo().getMessage()
                            )

                            101 -> AlertDialogHelper.showTwoButtonDialog(
                                activity,
                                "Alert",
                                resources.getString(R.string.already_registered_email),
                                resources.getString(R.string.change),
                                resources.getString(R.string.title_contact_us),
                                object : AlertDialogHelper.DialogResultCallback {
                                    override fun dialogResultOk() {
                                        etEmailWidget.setFocusable(true)
                                    }

                                    override fun dialogResultCancel() {
                                        val intent = Intent(activity, HelpDeskActivity::class.java)
                                        startActivity(intent)
                                    }
                                }
                            )

                            else -> AlertDialogHelper.showMessageDialog(
                                activity,
                                "Alert",
                                emailVerificationResponse.getInfo().getMessage(),
                                "Ok"
                            )
                        }
                    }
                })
    }

    /**
     * Submits the request stored in the gold loan view model. Status 100 pushes the user's name,
     * email and the current time as user attributes, then reports success to the activity under
     * the short form tag. 401 shows the auth failure screen, and any other status shows the server
     * message.
     */
    private fun fetchAndCompleteForm() {
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar!!.show()
        viewModel
            .submitGoldLoanForm(glViewModel.getApiRequest())
            .observe(
                viewLifecycleOwner,
                object : androidx.lifecycle.Observer<GLShortFormResponse?> {
                    override fun onChanged(plStepOneResponse: GLShortFormResponse?) {
                        progressBar!!.dismiss()
                        when ((plStepOneResponse!!.getInfo().getStatus())
                        ) {
                            100 -> {
                                run {
                                    val attributesEvent = HashMap<String, String>()
                                    // Only the first and last names are sent; the middle name is
                                    // left out.
                                    attributesEvent["Name"] =
                                        data!!.personal_info.first_name + " " + data!!.personal_info.last_name
                                    attributesEvent["Email"] =
                                        data!!.personal_info.email_id
                                    attributesEvent["timestamp"] =
                                        Calendar.getInstance().time.toString()
                                    Analytics.pushUserAttributes(
                                        UserSessionManager.getInstance(rootView!!.context)
                                            .userGid, attributesEvent,
                                        UserSessionManager.getInstance(
                                            rootView!!.context
                                        ).userMobile
                                    )
                                    // With no fragment arguments, an empty Bundle is passed. The
                                    // hosting activity must implement FragCallBackInterface, or this
                                    // cast fails.
                                    val args =
                                        if (arguments != null) arguments else Bundle()
                                    (activity
                                            as FragCallBackInterface).onFormComplete(
                                        glConstants.getShortFormTag(),
                                        "Success",
                                        plStepOneResponse,
                                        args!!
                                    )
                                }
                            }

                            401 -> AppUtils.showAuthFailure(
                                activity,
                                plStepOneResponse.getInfo().getMessage()
                            )

                            else -> AlertDialogHelper.showMessageDialog(
                                activity,
                                "Alert",
                                plStepOneResponse.getInfo().getMessage(),
                                "Ok"
                            )
                        }
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * Inflates without attaching to the container and keeps the view in rootView for
     * onActivityCreated and the request methods.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.gl_short_form_fragment, container, false)
        return rootView!!
    }
}
