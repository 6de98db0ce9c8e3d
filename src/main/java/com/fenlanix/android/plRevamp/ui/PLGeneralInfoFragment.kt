/*
 * Runs the personal-loan form step that collects highest education, marital status, residence type
 * and length of stay, prefills it from stored profile data and saves it before returning control
 * to the host activity. In onActivityCreated the view models are obtained, the widgets are built
 * into mainLayout, profile data is requested and a reactive watcher restyles the next button. A
 * click runs validation, and when every widget passes, saveData copies the selections into the
 * shared data object. The profile view model then saves that object, and the map it emits triggers
 * an analytics event, the quote request and onFormComplete on the host. Event callbacks from the
 * widgets are enriched with product, screen and step details and forwarded to analytics.
 */
package com.fenlanix.android.plRevamp.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider

import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel
import com.fenlanix.android.views.FenlaNixProgressBarV2

import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.DispatchingAndroidInjector

import java.util.ArrayList
import java.util.HashMap

import javax.inject.Inject

import dagger.android.support.AndroidSupportInjection
import unnamed.Analytics
import unnamed.AppUtils
import io.reactivex.disposables.Disposable
import unnamed.DropDownData
import unnamed.DropDownWidget4
import unnamed.EventInterface
import unnamed.FormCompleteListener
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.HeaderWidget
import unnamed.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.Observer
import unnamed.PLViewModel
import unnamed.PlConstants
import unnamed.ProfileViewModel
import unnamed.RemoteConfigManager
import io.reactivex.schedulers.Schedulers
import unnamed.SubmitButtonWidget
import unnamed.ViewModelProviderFactory
import unnamed.YesNoWidget

/**
 * Serves as the event interface and click listener for every widget it builds, and hands out the
 * injected dispatching injector through HasAndroidInjector.
 */
class PLGeneralInfoFragment : BaseFragment(), FormCompleteListener, EventInterface, HasAndroidInjector {
    /**
     * Set from the nbfcID argument only when that argument is non-empty; both analytics calls send
     * "0" while it is null.
     */
    var nbfcId: String? = null

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    /**
     * Supplies the fragment tag reported to the host activity in hitSaveQuoteApi.
     */
    @Inject
    lateinit var plConstants: PlConstants

    private lateinit var viewModel: ProfileViewModel
    private lateinit var plViewModel: PLViewModel
    private var progressBar: FenlaNixProgressBarV2? = null
    private lateinit var rootView: View
    private lateinit var scrollView: NestedScrollView
    private lateinit var mainLayout: LinearLayout
    private lateinit var sharedInstance: RemoteConfigManager
    private lateinit var eduQualification: DropDownWidget4
    private lateinit var resType: DropDownWidget4
    private lateinit var resTotalYearWidget: DropDownWidget4
    private lateinit var maritalStatus: YesNoWidget
    private lateinit var btCheckAvailOffer: SubmitButtonWidget

    /**
     * Set from the imgUrl argument only when it is non-empty and passed to the header widget, so
     * it must be read before initialization runs.
     */
    private var imgUrl: String? = null
    /**
     * Kept so onDestroyView can end the button subscription; the Rx chain is not tied to the view
     * lifecycle by itself.
     */
    private var buttonEnableDisposable: Disposable? = null

    // Enables the next button only once every field has a value
    private fun buttonEnableObserver() {
        // combineLatest emits nothing until each of the four streams has emitted at least once,
        // and after that it emits on every change, always combining the latest value from each
        // stream. For example, the three texts filled in with a marital-status value of false
        // gives false.
        Observable.combineLatest(
            eduQualification.textChanges(),
            maritalStatus.observeSelection(),
            resType.textChanges(),
            resTotalYearWidget.textChanges()
        ) { eduQualification: String, maritalStatus: Boolean, resType: String, resTotalYear: String ->
            eduQualification.isNotEmpty() && maritalStatus && resType.isNotEmpty() && resTotalYear.isNotEmpty()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(disposable: Disposable) {
                    buttonEnableDisposable = disposable
                }
                // Only the button's background changes here; saving is still gated by isValid
                // inside saveIfValid.
                override fun onNext(enable: Boolean) {
                    if (enable) {
                        btCheckAvailOffer.setActiveBackground()
                    } else {
                        btCheckAvailOffer.setInactiveBackground()
                    }
                }

                // Under RxJava rules an error ends the stream, so after this the button style
                // stops following the fields.
                override fun onError(e: Throwable) {
                    Logger.debug("combineLatest_1", e.message)
                    Logger.logException(e)
                }

                override fun onComplete() {}
            })
    }

    /**
     * Shows a non-cancellable progress bar and observes profile data against the view lifecycle,
     * so updates stop once the view is destroyed.
     */
    private fun getProfileData() {
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar!!.show()

        viewModel.profileData
            .observe(
                viewLifecycleOwner,
                object : androidx.lifecycle.Observer<ProfileInfoResponse> {
                    override fun onChanged(profileInfoResponse: ProfileInfoResponse) {
                        progressBar!!.dismiss()
                        // Status 100 means success: the response data becomes the shared data
                        // object, is handed to plViewModel and fills the widgets. Status 401 goes
                        // to the auth-failure handler, and any other status shows the server
                        // message in an alert.
                        when (profileInfoResponse.info.status) {
                            100 -> {
                                data = profileInfoResponse.data
                                plViewModel.setProfileInfoData(data)
                                // Must run after initialization because it writes into the widgets
                                // built there.
                                prefillData()
                            }

                            401 -> {
                                AppUtils.showAuthFailure(activity, profileInfoResponse.info.message)
                                progressBar!!.dismiss()
                            }

                            else -> {
                                AlertDialogHelper.showMessageDialog(
                                    activity,
                                    "Alert",
                                    profileInfoResponse.info.message,
                                    "Ok"
                                )
                            }
                        }
                    }
                })
    }

    /**
     * Also used as the middle part of mainLayout's tag and as the analytics subcategory.
     */
    override fun getScreenName(): String {
        return "PLGeninfo"
    }

    override fun initialization(rootView: View) {
        scrollView = rootView.findViewById(R.id.scrollView)
        mainLayout = rootView.findViewById(R.id.mainLayout)
        sharedInstance = RemoteConfigManager.getInstance()
        // The tag is "productCode,screenName,step", for example "<code>,PLGeninfo,4", since the
        // step is set to 4 just before this runs.
        mainLayout.setTag(plViewModel.getProductCode() + "," + getScreenName() + "," + plViewModel.getCurrentStepPosition().value)
        val headerWidgetBuilder = HeaderWidget.Builder(mainLayout)
        headerWidgetBuilder.title("Personal Information")
            .subTitle("To Complete Your Application Form")
            .eventInterface(this)
            .imageUrl(imgUrl)
        headerWidgetBuilder.build()
        eduQualification = DropDownWidget4.Builder(mainLayout)
            .withTitle("Highest educational qualification")
            .withErrorMessage(getString(R.string.invalid_edu_qual))
            .withPopupTitle("Educational Qualification")
            .withEventInterface(this)
            .withWidgetName("EDUCATIONAL_QUALIFICATION_WIDGET")
            .withEventInterface(this)
            .withScrollView(scrollView)
            .withType(DropDownWidget4.DropDownType.CUSTOM)
            .withDropDownList(DropDownData.getEducationTypes())
            .build()

        maritalStatus = YesNoWidget.Builder(mainLayout)
            .setTitle(getString(R.string.marital_status_pl_new))
            .setOptions(
                YesNoWidget.Option(getString(R.string.single), "0"),
                YesNoWidget.Option(getString(R.string.married), "1")
            )
            .setWidgetName("MARITAL_STATUS")
            .setScrollView(scrollView)
            .setErrorMessage(getString(R.string.marital_status_empty))
            .build()

        resType = DropDownWidget4.Builder(mainLayout)
            .withTitle("Current residence type")
            .withErrorMessage(getString(R.string.invalid_res_type))
            .withPopupTitle("Select your current residence type")
            .withEventInterface(this)
            .withWidgetName("CURRENT_RESIDENCE_TYPE")
            .withEventInterface(this)
            .withScrollView(scrollView)
            .withType(DropDownWidget4.DropDownType.CUSTOM)
            .withDropDownList(DropDownData.getResidenceTypes())
            .build()

        // Keys are the length of stay in months
        val resYearList: ArrayList<KeyValueModel> = ArrayList()
        // A fresh KeyValueModel is created for each option so the list holds five distinct
        // entries, not one object added five times.
        var keyValueModel = KeyValueModel()
        keyValueModel.value = "Below 3 Months"
        keyValueModel.key = "3"
        resYearList.add(keyValueModel)
        keyValueModel = KeyValueModel()
        keyValueModel.value = "3 - 6 Months"
        keyValueModel.key = "6"
        resYearList.add(keyValueModel)
        keyValueModel = KeyValueModel()
        keyValueModel.value = "6 - 12 Months"
        keyValueModel.key = "12"
        resYearList.add(keyValueModel)
        keyValueModel = KeyValueModel()
        keyValueModel.value = "12 - 24 Months"
        keyValueModel.key = "24"
        resYearList.add(keyValueModel)
        keyValueModel = KeyValueModel()
        keyValueModel.value = "More than 24 Months"
        // The open-ended "More than 24 Months" bucket is stored as 36 months.
        keyValueModel.key = "36"
        resYearList.add(keyValueModel)

        resTotalYearWidget = DropDownWidget4.Builder(mainLayout)
            .withTitle("How long have you been staying here?")
            .withErrorMessage(getString(R.string.invalid_res_type))
            .withPopupTitle("Select how long have you been staying here?")
            .withEventInterface(this)
            .withWidgetName("HOW_LONG_STAY_TYPE")
            .withEventInterface(this)
            .withScrollView(scrollView)
            .withType(DropDownWidget4.DropDownType.CUSTOM)
            .withDropDownList(resYearList)
            .build()
        btCheckAvailOffer = SubmitButtonWidget.SubmitButtonBuilder(mainLayout)
            .setButtonText(getString(R.string.next))
            .setType(SubmitButtonWidget.ButtonState.ACTIVE)
            .setEventInterface(this)
            .setClickListener(this)
            .build()

        // This local "0" fallback is used only for the landed event; the field itself stays null.
        var nbfcId = "0"
        if (this.nbfcId != null) {
            nbfcId = this.nbfcId!!
        }

        Analytics.trackScreenEvent(
            "PL_PersonalDetails_Landed",
            nbfcId,
            plViewModel.getPageId()
        )
    }

    /**
     * The checks short-circuit in form order, so validation stops at the first failing widget and
     * the later widgets are not validated on that pass.
     */
    override fun isValid(): Boolean {
        if (eduQualification.validate()) {
            if (maritalStatus.validate()) {
                if (resType.validate()) {
                    return resTotalYearWidget.validate()
                }
            }
        }
        return false
    }

    /**
     * The order matters: both view models must exist and the arguments must be read before
     * initialization, which reads plViewModel and imgUrl. Widgets must be built before prefill and
     * before the button observer subscribes to their streams.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelProvidersFactory)[ProfileViewModel::class.java]
        plViewModel =
            ViewModelProvider(this, viewModelProvidersFactory)[PLViewModel::class.java]
        // Set before initialization so that mainLayout's tag and later analytics events read step
        // 4.
        plViewModel.setCurrentStepPosition(4)
        if (arguments != null && requireArguments().containsKey("imgUrl") && !TextUtils.isEmpty(
                requireArguments().getString("imgUrl")
            )
        ) {
            imgUrl = requireArguments().getString("imgUrl")
        }
        if (arguments != null && requireArguments().containsKey("nbfcID") && !TextUtils.isEmpty(
                requireArguments().getString("nbfcID")
            )
        ) {
            nbfcId = requireArguments().getString("nbfcID")
        }
        // rootView was assigned in onCreateView, which runs before this callback.
        initialization(rootView)
        getProfileData()
        buttonEnableObserver()
    }

    private fun saveIfValid(view: View) {
        if (isValid()) {
            saveApiRequestAndData()
        }
    }

    /**
     * saveData runs first so the saved object holds the current selections. The isAdded check
     * skips the save observer when the fragment is detached, because viewLifecycleOwner would not
     * be usable then.
     */
    private fun saveApiRequestAndData() {
        saveData()
        if (isAdded) {
            viewModel.saveApiDataAndReturn(data, plViewModel.getApiRequest())
                .observe(
                    viewLifecycleOwner,
                    object : androidx.lifecycle.Observer<HashMap<String, String>> {
                        override fun onChanged(stringStringHashMap: HashMap<String, String>) {
                            // The returned key-value map is stored on plViewModel before the quote
                            // request, so getApiRequest in hitSaveQuoteApi can draw on it.
                            plViewModel.saveApiData(stringStringHashMap)
                            var nbfcId = "0"
                            if (this@PLGeneralInfoFragment.nbfcId != null) {
                                nbfcId = this@PLGeneralInfoFragment.nbfcId!!
                            }
                            Analytics.trackScreenEvent(
                                "PL_PersonalDetails_Next",
                                nbfcId,
                                plViewModel.getPageId()
                            )
                            // The quote step and navigation start only after the save emits its
                            // map; a save that never emits leaves the user on this screen.
                            hitSaveQuoteApi()
                        }
                    })
        }
    }

    /**
     * Fires the quote request and reports completion right away, without waiting for any saveQuote
     * result. The host activity must implement FragCallBackInterface, or the cast throws
     * ClassCastException. The fragment's own arguments are forwarded, or an empty Bundle when
     * there are none.
     */
    fun hitSaveQuoteApi() {
        viewModel.saveQuote(plViewModel.getApiRequest())
        var bundle = Bundle()
        if (arguments != null) {
            bundle = requireArguments()
        }
        (activity as FragCallBackInterface).onFormComplete(
            plConstants.generalInfoFragmentTag,
            "Success",
            null,
            bundle
        )
    }

    /**
     * Routes clicks through BaseFragment's performclick with saveIfValid as the action.
     */
    override fun onClick(view: View) {
        performclick(view) { view: View ->
            saveIfValid(
                view
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate so the injected fields are set before any
        // base-class or restored-state code can use them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Stored because initialization runs later from onActivityCreated, which receives no view.
        rootView = inflater.inflate(R.layout.pl_general_info_fragment, container, false)
        return rootView
    }

    override fun onDestroyView() {
        // Disposing here stops the combined streams from restyling a button whose view is gone.
        // Clearing the reference avoids a second dispose on a stale subscription.
        buttonEnableDisposable?.dispose()
        buttonEnableDisposable = null
        super.onDestroyView()
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    /**
     * The activity check guards the resources lookup below, which needs an attached fragment.
     */
    override fun saveData() {
        if (activity != null) {
            data.proffessional_info.edu_qualification = eduQualification.getSelectedKey()
            data.proffessional_info.edu_qualificationname = eduQualification.getSelectedValue()
            data.personal_info.married = maritalStatus.getSelectedId()
            // Loan purpose is always written as the localized "other" string on this step.
            data.personal_info.loan_purpose = resources.getString(R.string.other)
            data.residential_info.res_type = resType.getSelectedValue()
            // The selected key is a month count. For example, "6 - 12 Months" gives key "12", so
            // res_year becomes "12" and res_month becomes 12 % 12 = 0. "Below 3 Months" gives "3"
            // and 3.
            val resTotalYear =
                AppUtils.parseIntSafeAlt(resTotalYearWidget.getSelectedKey())
            data.residential_info.res_year = "" + resTotalYear
            data.residential_info.res_month = "" + resTotalYear % 12
        }
    }

    /**
     * Each widget is prefilled only when its stored value is non-empty, so an empty profile leaves
     * the form blank. The scroll always returns to the top afterwards.
     */
    override fun prefillData() {
        if (data != null) {
            if (!TextUtils.isEmpty(data.personal_info.married)) {
                maritalStatus.selectById(data.personal_info.married)
            }
            if (!TextUtils.isEmpty(data.proffessional_info.edu_qualification)) {
                eduQualification.selectByText(data.proffessional_info.edu_qualification)
            }
            if (!TextUtils.isEmpty(data.residential_info.res_type)) {
                resType.selectByText(data.residential_info.res_type)
            }
            // A stored value of "0" is treated as no answer and leaves the duration unselected.
            if (!TextUtils.isEmpty(data.residential_info.res_year) && data.residential_info.res_year != "0") {
                resTotalYearWidget.selectByText(data.residential_info.res_year)
            }
        }
        scrollView.smoothScrollTo(0, 0)
    }

    /**
     * The errorMessage value is cut to at most 100 characters before it is logged as excepType.
     * For example, a 150-character message keeps its first 100 characters, while null or empty
     * values pass through unchanged.
     */
    override fun trackComponentErrorEvent(eventName: String, t: Throwable, bundle: Bundle) {
        Logger.debug("ComponentEvent", "ErrorEvent:- $eventName")
        Logger.logException(t)
        var excepType = bundle.getString("errorMessage")
        val maxLoggableException = 100
        if (!TextUtils.isEmpty(excepType)) {
            if (excepType!!.length > maxLoggableException) {
                excepType = excepType.substring(0, maxLoggableException)
            }
        }
        bundle.putString("excepType", excepType)
        Analytics.logBundleEvent("ApiError", bundle)
    }

    override fun trackComponentEvent(eventName: String, bundle: Bundle) {
        Logger.debug("ComponentEvent", "Event:- $eventName")
        // Each of these keys is overwritten only when the widget already put it in the bundle;
        // absent keys are never added.
        if (bundle.containsKey("category")) {
            bundle.putString("category", plViewModel.getProductCode())
        }
        if (bundle.containsKey("subcategory")) {
            bundle.putString("subcategory", getScreenName())
        }
        if (bundle.containsKey("subcategory_order")) {
            bundle.putString(
                "subcategory_order",
                "" + plViewModel.getCurrentStepPosition().value
            )
        }
        // Logs every key with its value, writing "NULL" for null entries, before the event is
        // sent.
        for (key in bundle.keySet()) {
            Logger.info(
                "ComponentEvent",
                key + " : " + if (bundle[key] != null) bundle[key] else "NULL"
            )
        }
        Analytics.logBundleEvent(eventName, bundle)
    }

    companion object
}
