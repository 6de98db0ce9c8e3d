/*
 * A fragment for one form step that loads the user's profile, prefills landline and residence-type
 * widgets from it, and turns the finish button's look on or off while the required inputs change.
 * On click it validates, writes the inputs back into the profile, saves it through YesViewModel
 * and then submits the shared request, passing the result to the host activity through
 * FragCallBackInterface.onFormComplete. CCSharedViewModel belongs to the activity and carries
 * apiRequest and profileData between steps; this fragment adds the x-sell, card-type and URL
 * entries to it. The order of calls matters: onViewCreated builds the widgets in initialization
 * before getProfileData and buttonEnableObserver, because both read the lateinit widgets. The
 * emp_status value "0" decides which phone widget is shown, validated and saved.
 */
package com.fenlanix.android.ccStepper.additionalUI

import dagger.android.HasAndroidInjector
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.OldCC.model.trackapplication.CCAdditionalResponse
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.ccStepper.additionalViewmodels.YesViewModel
import com.fenlanix.android.ccStepper.viewmodels.CCSharedViewModel
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import com.fenlanix.android.newCC.model.ResidentialType
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.Analytics
import unnamed.ApiConstants
import unnamed.AppUtils
import unnamed.BaseApiActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import unnamed.DropDownWidget4
import unnamed.EventInterface
import unnamed.FlowResult
import unnamed.FormCompleteListener
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.HeaderWidget
import unnamed.Logger3
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposables
import unnamed.PhoneWidget
import unnamed.PrefsUtil
import unnamed.RemoteConfigManager
import io.reactivex.schedulers.Schedulers
import unnamed.SubmitButtonWidget
import dagger.android.support.AndroidSupportInjection
import unnamed.TncWidget2
import unnamed.ViewModelFactory
import unnamed.YesNoWidget

/**
 * Implements HasAndroidInjector so fragments nested in it can be injected from
 * dispatchingAndroidInjector. It also serves as the event interface and click listener handed to
 * every widget it builds.
 */
class YesAdditionalFormFrag : BaseFragment(), HasAndroidInjector, FormCompleteListener, EventInterface {
    private lateinit var resType: DropDownWidget4
    private lateinit var scrollView: NestedScrollView
    private lateinit var etPhoneWidget: PhoneWidget
    private lateinit var rbAlternateContactNumber: YesNoWidget
    private lateinit var etPhoneWidgetAltContactNo: PhoneWidget
    private lateinit var ccTnCWidget: TncWidget2
    private lateinit var btCheckAvailOffer: SubmitButtonWidget
    private lateinit var yesViewModel: YesViewModel
    private lateinit var ccSharedViewModel: CCSharedViewModel
    /**
     * Holds the subscription of the button-state stream. It is cleared in onDestroyView so the
     * stream stops updating widgets of a destroyed view, and clear() keeps the container usable if
     * the view is created again.
     */
    private val disposables = CompositeDisposable()
    /**
     * Each load or submit replaces this with a new instance, and the matching observer dismisses
     * whichever instance is current.
     */
    private var fenlaNixProgressBar: FenlaNixProgressBarV2? = null

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelFactory

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var prefsUtil: PrefsUtil

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the @Inject fields are set before any lifecycle
        // code or restored child fragment reads them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates only the empty layout; the form widgets are added to mainLayout later, in
        // initialization.
        return inflater.inflate(R.layout.frag_pq_personal_details_form, container, false)
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to this fragment, so each instance gets its own YesViewModel and its own profile
        // and submit calls.
        yesViewModel = ViewModelProvider(this, viewModelProvidersFactory).get(
            YesViewModel::class.java
        )
        // The shared view model belongs to the host activity, which shares it with the other steps.
        ccSharedViewModel =
            ViewModelProvider(requireActivity(), viewModelProvidersFactory).get(CCSharedViewModel::class.java)
        // The step position is reported to the shared model each time the view is created,
        // including after returning to this step.
        ccSharedViewModel.setCurrentStepPosition(5)
        // Widgets must exist first, because both getProfileData (through prefillData) and
        // buttonEnableObserver use them.
        initialization(view)
        getProfileData()
        buttonEnableObserver()
    }

    private fun buttonEnableObserver() {
        // combineLatest emits only after each of the five sources has emitted at least once, so
        // until then the button keeps the ACTIVE look it was built with. After that, every change
        // recomputes the state; for example, consent true, std code "022", phone "1234567" and no
        // residence type selected (empty text) gives false and the inactive look. The choice
        // between the selection stream and the constant source is made once, when the stream is
        // built, so a later change in visibility does not swap it.
        Observable.combineLatest(
            // When the alternate contact selector is hidden it counts as always satisfied
            if (rbAlternateContactNumber.isRootVisible()) rbAlternateContactNumber.observeSelection() else object :
                Observable<Boolean>() {
                // Emits a single true and never completes, so combineLatest keeps reusing that
                // value.
                override fun subscribeActual(observer: Observer<in Boolean>?) {
                    observer?.onSubscribe(Disposables.empty())
                    observer?.onNext(true)
                }
            },
            ccTnCWidget.createObservable(),
            etPhoneWidget.phoneInput,
            etPhoneWidget.stdCodeInput,
            resType.textChanges()
        ) { resultIndPhone: Boolean,
            resultCcTnC: Boolean,
            phoneInput: String,
            stdCodeInput: String,
            selectedKey: String ->
            resultIndPhone && resultCcTnC && phoneInput.length > 0 && stdCodeInput.length > 0 && selectedKey.length > 0
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                // Only logged: after an error the stream ends and the button keeps its last look.
                override fun onError(e: Throwable) {
                    Logger3.logError(e)
                }

                override fun onComplete() {
                }

                // Registered so onDestroyView can drop the subscription.
                override fun onSubscribe(d: Disposable) { disposables.add(d) }

                // This only changes the button's look. onClick runs isValid itself, so the full
                // checks do not depend on this state.
                override fun onNext(t: Boolean) {
                    if (t) {
                        btCheckAvailOffer.setActiveBackground()
                    } else {
                        btCheckAvailOffer.setInactiveBackground()
                    }
                }
            })
    }

    /**
     * Shows a blocking progress bar and observes the view model's profile LiveData for the
     * lifetime of the view. It is called from onViewCreated and again from onClick when no profile
     * has been stored yet.
     */
    private fun getProfileData(){
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
            fenlaNixProgressBar!!.show()
        yesViewModel.profileData.observe(
            viewLifecycleOwner,
            androidx.lifecycle.Observer<ProfileInfoResponse> { profileInfoResponse ->
                fenlaNixProgressBar!!.dismiss()
                // The progress bar is dismissed before the status is checked. Only status 100
                // stores the profile and prefills the form; 401 goes to the auth-failure handling,
                // and any other status shows the server message in an alert.
                when (profileInfoResponse.info.status) {
                    100 -> {
                        // The profile is kept in the fragment for validation and saving, and it is
                        // also published to the shared model for the other steps.
                        data = profileInfoResponse.data
                        ccSharedViewModel.profileData = data
                        prefillData()
                    }
                    401 -> AppUtils.showAuthFailure(
                        activity,
                        profileInfoResponse.info.message
                    )
                    else -> AlertDialogHelper.showMessageDialog(
                        activity, "Alert", profileInfoResponse.info.message,
                        "Ok"
                    )
                }
            }
        )
    }

    /**
     * Final submission. It runs only after the profile save in saveApiRequestAndData has returned
     * a map and that map has been merged into apiRequest.
     */
    private fun hitFinalApi() {
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
                fenlaNixProgressBar!!.show()
        // requireArguments throws if the fragment has no arguments; a missing URL key puts null
        // into the request.
        ccSharedViewModel.apiRequest[BaseApiActivity.URL] =
            requireArguments().getString(BaseApiActivity.URL)

        yesViewModel.hitApi(ccSharedViewModel.apiRequest)
            .observe(this, androidx.lifecycle.Observer<CCAdditionalResponse> { plFinalStepResponse ->
                fenlaNixProgressBar!!.dismiss()
                when (plFinalStepResponse.info.status) {
                    // The host activity must implement FragCallBackInterface, because otherwise
                    // the cast throws. Completion is reported with code 307, the response and the
                    // fragment's arguments.
                    100 -> {
                        val result = FlowResult()
                        result.code = 7
                        result.message = "Success"
                        result.response = plFinalStepResponse
                        // Falls back to an empty Bundle so onFormComplete always receives a
                        // non-null bundle.
                        val resultBundle = arguments ?: Bundle()
                        (activity as FragCallBackInterface).onFormComplete(
                            307,
                            "Success",
                            plFinalStepResponse,
                            resultBundle
                        )
                    }
                    401 -> AppUtils.showAuthFailure(
                        activity,
                        plFinalStepResponse.info.message
                    )
                    else -> AlertDialogHelper.showMessageDialog(
                        activity, "Alert", plFinalStepResponse.info.message,
                        "Ok"
                    )
                }
            })
    }

    private fun getCCTnCWidget(llParent: LinearLayout) {
        // The consent widget is keyed by ApiConstants.PARAM_PREFIX + "4". Its createObservable
        // stream is one of the inputs that decide the button's look, and validate() is called from
        // isValid.
        ccTnCWidget = TncWidget2.Builder(llParent)
            .setTitleAndUrl(
                "By clicking on Continue, you consent to receiving communications including, but not limited to SMS, e-mails, phone calls from us with respect to your transaction on the website or for any other purpose.This consent will override any registration for DNC / NDNC. I have read customer declaration of YES Card and understood all its terms and conditions. \nPlease Note: Bank will endeavor to issue the Card within 90 days from the date of application. In case of any further delay, the Bank will apprise you of the revised date of Card issuance",
                ApiConstants.PARAM_PREFIX + "4"
            )
            .setScrollView(scrollView)
            .setEventInterface(this)
            .setErrorMessage("Please accept terms and conditions")
            .build()
        ccTnCWidget.setInfoText("By clicking on Continue, you consent to receiving communications including, but not limited to SMS, e-mails, phone calls from us with respect to your transaction on the website or for any other purpose.This consent will override any registration for DNC / NDNC. I have read customer declaration of YES Card and understood all its terms and conditions. \nPlease Note: Bank will endeavor to issue the Card within 90 days from the date of application. In case of any further delay, the Bank will apprise you of the revised date of Card issuance")
    }

    private fun getCheckAvailOfferButton(llParent: LinearLayout) {
        // Clicks on this button arrive in this fragment's onClick. It starts ACTIVE until the
        // combined input stream first emits.
        btCheckAvailOffer = SubmitButtonWidget.SubmitButtonBuilder(llParent)
            .setButtonText(getString(R.string.btn_finish))
            .setType(SubmitButtonWidget.ButtonState.ACTIVE)
            .setEventInterface(this)
            .setClickListener(this)
            .build()
    }

    /**
     * Builds the form widgets in order, each with mainLayout as its parent: header, primary phone,
     * alternate-contact choice, alternate phone, residence type, consent and button.
     */
    override fun initialization(rootView: View) {
        scrollView = rootView.findViewById(R.id.scrollView)
        val llParent = rootView.findViewById<LinearLayout>(R.id.mainLayout)
        // Tags the root layout with the base class's category, screen name and sub-category order,
        // joined by commas.
        llParent.tag = "$category,$screenName,$subcatorder"

        val headerWidget = HeaderWidget.Builder(llParent)
        headerWidget.title("Alternate Details")
            .subTitle(getString(R.string.cc_additional_sub))
        // The presence of the "crossSell" key alone replaces the title, whatever its value.
        if (arguments != null && requireArguments().containsKey("crossSell")) {
            headerWidget.title("Yes " +getString(R.string.additional_details))
        }
        // The x-sell value is copied into the shared request only when it is present, non-empty
        // and not "0". For example, "2" is copied, while "0" or "" leaves any earlier entry in
        // apiRequest unchanged.
        if(arguments!=null&&requireArguments().containsKey(ApiConstants.PARAMS_X_SELL)&&!TextUtils.isEmpty(requireArguments().getString(ApiConstants.PARAMS_X_SELL))&&!requireArguments().getString(ApiConstants.PARAMS_X_SELL).equals("0", false)){
            ccSharedViewModel.apiRequest[ApiConstants.PARAMS_X_SELL] =requireArguments().getString(ApiConstants.PARAMS_X_SELL);
        }
        // Built only after the title has been chosen, so the crossSell title takes effect.
        headerWidget.eventInterface(this).showDetails(true)
            .build()

        // The primary landline is visible by default, and prefillData hides it when emp_status is
        // not "0".
        etPhoneWidget = PhoneWidget.Builder(llParent)
            .setTitles(
                "Std code",
                "Phone Number",
                "Enter  Landline Number"
            ).setVisibilityType(PhoneWidget.Visibility.VISIBLE).build()
        etPhoneWidget.setTitle(getString(R.string.off_land))

        // Hidden at build time and shown by prefillData only when emp_status is not "0". Its
        // option values "1" and "0" are what saveData reads through getSelectedId.
        rbAlternateContactNumber = YesNoWidget.Builder(llParent)
            .setTitle(getString(R.string.contact_Notoptional))
            .setOptions(
                YesNoWidget.Option(getString(R.string.office), "1"),
                YesNoWidget.Option(getString(R.string.residence), "0")
            ).setScrollView(scrollView)
            .setListener(object : YesNoWidget.OptionListener {
                override fun optionSelected(selectedOption: YesNoWidget.Option) {
                    val value = selectedOption.value
                    if (value.equals(getString(R.string.office), true)) {
                        etPhoneWidgetAltContactNo.setWidgetVisibility(View.VISIBLE)
                        etPhoneWidgetAltContactNo.setTitle(getString(R.string.off_land))
                    } else if (value.equals(getString(R.string.residence), true)) {
                        etPhoneWidgetAltContactNo.setWidgetVisibility(View.VISIBLE)
                        etPhoneWidgetAltContactNo.setTitle(getString(R.string.res_land))
                    }
                }
            }).setErrorMessage("Please select alternate contact number")
            .setVisibility(YesNoWidget.Visibility.GONE)
            .build()

        // Stays hidden until prefillData, or a matching option selection, makes it visible.
        etPhoneWidgetAltContactNo = PhoneWidget.Builder(llParent)
            .setTitles(
                "Std code",
                "Phone Number",
                "Enter  Landline Number"
            ).setVisibilityType(PhoneWidget.Visibility.GONE).build()

        // Its text changes feed the button-state stream, and saveData reads its selected key, not
        // its text.
        resType = DropDownWidget4.Builder(llParent)
            .withTitle("Residence type")
            .withErrorMessage(getString(R.string.empty_res_type))
            .withDropDownList(ResidentialType().residenceTypeList)
            .withEventInterface(this)
            .withType(DropDownWidget4.DropDownType.CUSTOM)
            .withPopupTitle("Select residence type")
            .withEventInterface(this)
            .withScrollView(scrollView)
            .build()

        getCCTnCWidget(llParent)
        getCheckAvailOfferButton(llParent)
    }

    override fun onRequestSuccess(response: BaseResponse) {
    }

    override fun isValid(): Boolean {
        // With emp_status "0" the alternate-contact choice is hidden and not required. Otherwise
        // it must be answered as well, and the alternate phone widget is checked in place of the
        // hidden primary one. && stops at the first widget that fails, so the later ones
        // are not validated on that pass.
        return if (data.official_info.emp_status.equals("0", true)) if (etPhoneWidget.validateAll() && resType.validate() &&
            ccTnCWidget.validate()
        ) true else false else if ((data.official_info.emp_status.equals("0", true) || rbAlternateContactNumber.validate() && etPhoneWidgetAltContactNo.validateAll() && resType.validate() &&
                    ccTnCWidget.validate())
        ) true else false
    }


    override fun onClick(view: View) {
        // The timing covers only the synchronous part of the click. Saving and submitting finish
        // later through LiveData, so the value is usually tiny; for example, 350 ms becomes 0
        // after toSeconds truncates it.
        val startTime = System.currentTimeMillis()
        if (activity != null) {
            performclick(view) {
                // Without the profile there is nothing to check or save: it is loaded again instead.
                if (data == null) getProfileData()
                else if (isValid()) {
                    // Tracked only after validation passes, using the button's current text as its
                    // label.
                    Analytics.trackButtonClick(
                        "AddnlDetails",
                        "Main",
                        btCheckAvailOffer.text,
                        null
                    )
                    // The save and submit start here and complete asynchronously, so the screen is
                    // tracked before their results arrive.
                    saveApiRequestAndData()
                    Analytics.trackScreen("FragAdditionalInfoYes")
                }
            }
        }
        val endTime = System.currentTimeMillis()
        val timeTaken = endTime - startTime
        val seconds: Long = TimeUnit.MILLISECONDS.toSeconds(timeTaken)
        // Sent on every click, even when there is no activity or validation fails.
        sendSpendTime(
            "PQ_OFFICE_FORM_NEXT",
            startTime,
            System.currentTimeMillis(),
            seconds,
            "0"
        )
    }

    override fun prefillData() {
        if (data != null) {
            // The residence type is matched by its display text and is left untouched when the
            // profile has none.
            if (!TextUtils.isEmpty(data.residential_info.res_type)) resType.selectByText(data.residential_info.res_type)
            // With emp_status "0", the office landline is prefilled into the primary widget.
            // Otherwise the primary widget is hidden, and the choice and the alternate widget are
            // shown with the same office landline prefilled.
            if (data.official_info.emp_status.equals("0", true)) {
                etPhoneWidget.setWidgetVisibility(View.VISIBLE)
                if (data != null) {
                    etPhoneWidget.setStdCodeEditable(data.official_info.off_ph_code)
                    etPhoneWidget.setPhoneNumber(data.official_info.off_phone)
                }
            } else {
                rbAlternateContactNumber.setRootVisibility(true)
                etPhoneWidgetAltContactNo.setWidgetVisibility(View.VISIBLE)
                etPhoneWidget.setWidgetVisibility(View.GONE)
                if (data != null) {
                    etPhoneWidgetAltContactNo.setStdCodeEditable(data.official_info.off_ph_code)
                    etPhoneWidgetAltContactNo.setPhoneNumber(data.official_info.off_phone)
                }
            }
        }
        // Back to the top of the form
        scrollView.smoothScrollTo(0, 0)
    }

    override fun saveData() {
        if (activity != null) {
            // Mirrors the branches of prefillData and isValid. With emp_status "0", the primary
            // widget's std code and number go to the office fields.
            if (data.official_info.emp_status.equals("0", true)) {
                data.official_info.off_phone = etPhoneWidget.phoneNumber
                data.official_info.off_ph_code = etPhoneWidget.stdCode
            } else {
                // Selection "1" (office) writes the alternate number to the office fields. Any
                // other selection, such as "0" (residence), writes it to the residential fields.
                if (rbAlternateContactNumber.getSelectedId().equals(
                        "1",
                        true
                    )
                ) {
                    data.official_info.off_phone = etPhoneWidgetAltContactNo.phoneNumber
                    data.official_info.off_ph_code = etPhoneWidgetAltContactNo.stdCode
                } else {
                    data.residential_info.res_phone = etPhoneWidgetAltContactNo.phoneNumber
                    data.residential_info.res_ph_code = etPhoneWidgetAltContactNo.stdCode
                }
            }
            // Stores the dropdown's key, while prefillData matched by text, so the stored value
            // may differ in form from the one prefilled.
            data.residential_info.res_type = resType.getSelectedKey()
        }
    }

    private fun saveApiRequestAndData() {
        // requireArguments throws without arguments; a missing "offer_id" puts null under the
        // card-type key.
        ccSharedViewModel.apiRequest[ApiConstants.PARAMS_GL_CARD_TYPE] =
            requireArguments().getString("offer_id")
        // Must run before saveApiDataAndReturn so the profile it sends already holds the edited
        // phone and residence fields.
        saveData()
        yesViewModel.saveApiDataAndReturn(data, ccSharedViewModel.apiRequest)
            .observe(viewLifecycleOwner, androidx.lifecycle.Observer<HashMap<String, String>?> { stringStringHashMap ->
                // null: the profile could not be saved.
                if (stringStringHashMap == null) {
                    AlertDialogHelper.showMessageDialog(activity, "Alert", getString(R.string.str_some_error_occurred), "Ok")
                    return@Observer
                }
                // The returned entries are merged into the shared request before hitFinalApi adds
                // the URL and submits it.
                ccSharedViewModel.saveApiData(stringStringHashMap)
                hitFinalApi()
            })
    }

    override fun getScreenName(): String {
        return "CCAddnl"
    }

    override fun trackComponentEvent(eventName: String, bundle: Bundle) {
        // Widget events are logged and forwarded to RemoteConfigManager under the same name and
        // bundle.
        Logger3.logEvent("ComponentEvent", "Event:- $eventName")
        RemoteConfigManager.trackEvent(eventName, bundle)
    }

    override fun trackComponentErrorEvent(eventName: String, t: Throwable, bundle: Bundle) {
        // Widget errors are logged, sent to Analytics with their bundle, and the throwable is
        // recorded in Crashlytics.
        Logger3.logEvent("ComponentEvent", "ErrorEvent:- $eventName")
        Analytics.trackErrorEvent(eventName, bundle)
        FirebaseCrashlytics.getInstance().recordException(t)
    }
}
