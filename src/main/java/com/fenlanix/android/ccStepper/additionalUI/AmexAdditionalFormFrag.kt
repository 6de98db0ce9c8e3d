/*
 * Shows an extra-details step of a card application: a form for an alternate contact number, a
 * parent's name, occupation and an optional permanent address, prefilled from the user's profile
 * and then submitted. onViewCreated builds the widgets, loads the profile into the inherited data
 * field and the activity-scoped CCSharedViewModel, and wires reactive streams that make the finish
 * button look active only once the required inputs are filled. A click runs isValid first. If it
 * passes, saveApiRequestAndData writes form values into both the profile and the shared request
 * map and saves them through AmexViewModel. Then hitApi submits, and on success it hands control
 * to the host activity through FragCallBackInterface.
 */
package com.fenlanix.android.ccStepper.additionalUI

import android.app.Application
import unnamed.ClickAction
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
import com.fenlanix.android.base.FragCallBackInterface
import com.fenlanix.android.ccStepper.additionalViewmodels.AmexViewModel
import com.fenlanix.android.ccStepper.viewmodels.CCSharedViewModel
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import com.fenlanix.android.pl.model.OccupationData
import com.fenlanix.android.views.FenlaNixProgressBarV2

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import unnamed.AddressWidget
import unnamed.AddressWidget3
import unnamed.AddressWidget4
import unnamed.ApiConstants
import unnamed.AppUtils
import unnamed.Analytics
import unnamed.BaseApiActivity
import unnamed.CityStateDropDown
import unnamed.ComponentServices
import unnamed.DropDownData
import unnamed.DropDownWidget4
import unnamed.EventInterface
import unnamed.FlowResult
import unnamed.HeaderWidget
import unnamed.Logger3
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observer
import io.reactivex.disposables.Disposables
import io.reactivex.Observable
import unnamed.NameWidget
import unnamed.PhoneWidget
import unnamed.PinCodeComponent
import unnamed.RemoteConfigManager
import io.reactivex.schedulers.Schedulers
import unnamed.SubmitButtonWidget
import unnamed.UserSessionManager
import unnamed.ViewAnimationUtil
import unnamed.ViewModelProviderFactory
import unnamed.YesNoWidget
import dagger.android.support.AndroidSupportInjection
import dagger.android.HasAndroidInjector
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Besides being a form, it is the event sink for its widgets (EventInterface), the click listener
 * of the finish button and the pin code lookup callback, so several overrides below are called by
 * the widgets rather than by the fragment itself.
 */
class AmexAdditionalFormFrag : BaseFragment(), HasAndroidInjector, EventInterface,
        PinCodeComponent.PinCodeCallback {


    /**
     * Passed to each widget builder so a widget can scroll itself into view, for example to show
     * an error. prefillData also scrolls it back to the top.
     */
    private lateinit var scrollView: NestedScrollView
    private lateinit var headerWidgetTop: HeaderWidget
    private lateinit var headerWidgetSecond: HeaderWidget
    private lateinit var rbAlternateContactNumber: YesNoWidget
    private lateinit var etPhoneWidget: PhoneWidget
    /**
     * Despite its type, this holds the alternate mobile number. It is shown only when the
     * alternate option is picked in rbAlternateContactNumber.
     */
    private lateinit var etPhoneWidgetAlter: AddressWidget4
    private lateinit var fatherName: NameWidget
    private lateinit var motherName: NameWidget
    /**
     * Chooses whether the father's or the mother's name is asked for. Its selected id "1" means
     * father in saveData and saveApiRequestAndData.
     */
    private lateinit var parent: YesNoWidget
    private lateinit var occupationWidget: DropDownWidget4
    private lateinit var hasCurrentPermaSame: YesNoWidget
    private lateinit var etPerPinCode: PinCodeComponent
    private lateinit var etPerAddressL1: AddressWidget
    private lateinit var etPerLocality: AddressWidget3
    private lateinit var perStateCity: CityStateDropDown
    /**
     * Container for the permanent address widgets. Its visibility is the switch that isValid and
     * saveData read to decide whether those fields count.
     */
    private lateinit var llPerAddress: LinearLayout
    private lateinit var btCheckAvailOffer: SubmitButtonWidget

    @Inject
    lateinit var prefsUtil: UserSessionManager
    private lateinit var amxViewModel: AmexViewModel
    @Inject
    lateinit var application: Application
    /**
     * Rebuilt before each request in getProfileData and hitApi, and dismissed when that request's
     * response arrives.
     */
    private var fenlaNixProgressBar: FenlaNixProgressBarV2? = null
    private lateinit var ccSharedViewModel: CCSharedViewModel
    /**
     * Holds the button-state subscriptions made in buttonEnableObserver. It is cleared in
     * onDestroyView.
     */
    private val disposables = CompositeDisposable()
    @Inject
    lateinit var componentServices: ComponentServices
    /**
     * Set only when the combined stream in buttonEnableObserver subscribes to getObservableFirst.
     * After that, the first form-half result is pushed through it. observerSecondHalf does the
     * same for the address half.
     */
    private lateinit var observerFirstHalf: Observer<in Boolean>
    private lateinit var observerSecondHalf: Observer<in Boolean>

    override fun getScreenName(): String {
        return "CCAddnl"
    }
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>


    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the @Inject fields are ready before any
        // base-class or restore logic can use them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.frag_pq_personal_details_form, container, false)
    }

    override fun onDestroyView() {
        // clear disposes every subscription made in buttonEnableObserver but leaves the container
        // usable. This matters because onViewCreated runs again when the view is recreated and
        // adds new subscriptions.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // amxViewModel is scoped to this fragment, ccSharedViewModel to the host activity, which
        // shares it with the other steps.
        amxViewModel = ViewModelProvider(this, viewModelProvidersFactory).get(AmexViewModel::class.java)
        // Order matters here. initialization needs ccSharedViewModel for the cross-sell parameter.
        // buttonEnableObserver needs every widget to exist, so it runs last.
        ccSharedViewModel = ViewModelProvider(requireActivity(), viewModelProvidersFactory).get(CCSharedViewModel::class.java)
        initialization(view)
        // Tells the shared stepper state that this form is step 5.
        ccSharedViewModel.setCurrentStepPosition(5)
        getProfileData()
        buttonEnableObserver()
    }

    override fun initialization(rootView: View) {
        scrollView = rootView.findViewById(R.id.scrollView)
        val llOuter = rootView.findViewById(R.id.mainLayout) as LinearLayout
        // The tag is category, screen name and subcatorder joined by commas, as read from the base
        // fragment.
        llOuter.tag = category + ',' + screenName + ',' + subcatorder
        headerWidgetTop = HeaderWidget.Builder(llOuter)
                .title("American Express Requires You to")
                .eventInterface(this)
                .showDetails(true)
                .build()
        headerWidgetTop.setRootVisibility(View.VISIBLE)
        // With a "crossSell" argument, a second header titled with the additional-details string
        // is added and the first one is hidden.
        if (arguments != null && requireArguments().containsKey("crossSell")) {
            headerWidgetSecond = HeaderWidget.Builder(llOuter)
                    .title("Amex " + getString(R.string.additional_details))
                    .eventInterface(this)
                    .showDetails(true)
                    .build()
            headerWidgetTop.setRootVisibility(View.GONE)
        }
        // The cross-sell value is copied into the shared request only when it is present, not
        // empty and not "0". For "0" or "", any value already in apiRequest is left as it is.
        if (arguments != null && requireArguments().containsKey(ApiConstants.PARAMS_X_SELL) && !TextUtils.isEmpty(requireArguments().getString(ApiConstants.PARAMS_X_SELL)) && !requireArguments().getString(ApiConstants.PARAMS_X_SELL).equals("0", false)) {
            ccSharedViewModel.apiRequest[ApiConstants.PARAMS_X_SELL] = requireArguments().getString(ApiConstants.PARAMS_X_SELL)
        }

        rbAlternateContactNumber = YesNoWidget.Builder(llOuter)
                .setTitle("Choose Alternate Contact Number")
                .setOptions(YesNoWidget.Option(getString(R.string.office_newcc), "1"),
                        YesNoWidget.Option(getString(R.string.alternate_num_cc), "0"))
                .setWidgetName("GENDER_WIDGET")
                .setScrollView(scrollView)
                .setErrorMessage("Please select alternate contact number")
                .setListener(object : YesNoWidget.OptionListener {
                    // This reads etPhoneWidget and etPhoneWidgetAlter, which are assigned further
                    // below. It relies on the listener not running until an option is picked after
                    // initialization.
                    override fun optionSelected(option: YesNoWidget.Option) {
                        val isOffice = option.value.equals(getString(R.string.office_newcc), true)
                        when {
                            isOffice -> {
                                etPhoneWidget.setWidgetVisibility(View.VISIBLE)
                                etPhoneWidgetAlter.setVisibilityState(View.GONE)
                                etPhoneWidget.setTitle(getString(R.string.off_land))
                                // When the profile is loaded, the office STD code and phone are
                                // filled in from official_info. The !! throws if official_info is
                                // null.
                                if (data != null) {
                                    etPhoneWidget.setStdCodeEditable(data.official_info!!.off_ph_code)
                                    etPhoneWidget.setPhoneNumber(data.official_info!!.off_phone)
                                }
                            }
                            option.value.equals(getString(R.string.alternate_num_cc), true) -> {
                                etPhoneWidget.setWidgetVisibility(View.GONE)
                                etPhoneWidget.setTitle(getString(R.string.alternate_mobile_num))
                                etPhoneWidgetAlter.setVisibilityState(View.VISIBLE)
                            }
                        }
                    }
                })
                .build()


        etPhoneWidget = PhoneWidget.Builder(llOuter)
                .setTitles("Std code", "Phone Number", "Enter landline number")
                .setVisibilityType(PhoneWidget.Visibility.GONE)
                .setScrollView(scrollView)
                .build()
        etPhoneWidgetAlter = AddressWidget4.Builder(llOuter)
                .setTitle("Enter Alternate Mobile Number")
                .setVisibility(AddressWidget4.Visibility.GONE)
                .setScrollView(scrollView)
                .build()

        // This builder is given its listener before the error message, unlike the other yes/no
        // widgets. Builder call order only sets options.
        parent = YesNoWidget.Builder(llOuter)
                .setTitle("Choose Relation")
                .setOptions(
                        YesNoWidget.Option("Father", "1"),
                        YesNoWidget.Option("Mother", "0")
                )
                .setWidgetName("GENDER_WIDGET")
                .setScrollView(scrollView)
                .setListener(object : YesNoWidget.OptionListener {
                    override fun optionSelected(option: YesNoWidget.Option) {
                        val isFather = option.value.equals("Father", true)
                        when {
                            isFather -> {
                                fatherName.setVisibility(View.VISIBLE)
                                motherName.setVisibility(View.GONE)
                                // Picking Father fills both name widgets from personal_info,
                                // although only the father widget is shown.
                                if (data != null) {
                                    fatherName.setName(data.personal_info!!.father_name)
                                    motherName.setName(data.personal_info!!.mother_name)
                                }
                            }
                            option.value.equals("Mother", true) -> {
                                fatherName.setVisibility(View.GONE)
                                motherName.setVisibility(View.VISIBLE)
                            }
                        }
                    }
                })
                .setErrorMessage("Please select father's or mother's name")
                .build()

        fatherName = NameWidget.Builder(llOuter)
                .setTitle(resources.getString(R.string.father_name))
                .setEventInterface(this)
                .setScrollView(scrollView)
                .setVisibility(NameWidget.Visibility.GONE)
                .setType(NameWidget.NameType.FULL_NAME)
                .build()
        motherName = NameWidget.Builder(llOuter)
                .setTitle(resources.getString(R.string.mother_name))
                .setEventInterface(this)
                .setScrollView(scrollView)
                .setVisibility(NameWidget.Visibility.GONE)
                .setType(NameWidget.NameType.FULL_NAME)
                .build()
        occupationWidget = DropDownWidget4.Builder(llOuter)
                .withTitle("Your Occupation")
                .withErrorMessage("Please select your Occupation")
                .withDropDownList(OccupationData.getOccupationDropDownList())
                .withEventInterface(this)
                .withPopupTitle("Select your Occupation")
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withEventInterface(this)
                .withScrollView(scrollView)
                .withWidgetName("OCCUPATION")
                .build()
        hasCurrentPermaSame = YesNoWidget.Builder(llOuter)
                .setTitle("Permanent Address Same As Residence Address")
                .setOptions(
                        YesNoWidget.Option(getString(R.string.yes), "1"),
                        YesNoWidget.Option(getString(R.string.no), "0")
                )
                .setWidgetName("perAddSameAsCur")
                .setScrollView(scrollView)
                .setListener(object : YesNoWidget.OptionListener {
                    override fun optionSelected(option: YesNoWidget.Option) {
                        val isYes = option.value.equals(getString(R.string.yes), true)
                        // Yes hides the permanent address block with an animation, No shows it.
                        // This visibility is what later decides validation and saving.
                        if (isYes) {
                            ViewAnimationUtil.collapse(llPerAddress)
                        } else {
                            ViewAnimationUtil.expand(llPerAddress)
                        }
                    }
                })
                .setErrorMessage("Please select Permanent Address Same As Residence Address")
                .build()

        // The permanent address widgets are built into this vertical container, not into llOuter
        // directly. Setting its visibility therefore shows or hides all of them together.
        llPerAddress = LinearLayout(llOuter.context)
        llPerAddress.orientation = LinearLayout.VERTICAL
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.bottomMargin = 10
        params.topMargin = 10
        llPerAddress.layoutParams = params
        llOuter.addView(llPerAddress)
        // It starts hidden, so the permanent address counts only after the user answers No.
        llPerAddress.visibility = View.GONE

        etPerPinCode = PinCodeComponent.Builder(llPerAddress)
                .setTitle("Pin code")
                .setEventInterface(this)
                .setPinCodeInterface(this)
                .setScrollView(scrollView)
                .setErrorMessage(getString(R.string.pin_per_loc))
                .configure(ApiConstants.GET_PINCODE_URL, viewLifecycleOwner, application, componentServices)
                .build()

        etPerAddressL1 = AddressWidget.Builder(llPerAddress)
                .setTitles("House No.", "Street Name", "Permanent Residential Address")
                .setErrorMessages(
                        getString(R.string.empty_door_no),
                        getString(R.string.empty_door_no)
                )
                .setScrollView(scrollView)
                .setEventListener(this)
                .build()

        etPerLocality = AddressWidget3.Builder(llPerAddress)
                .setTitle("Area/locality")
                .setHint("eg: Saket")
                .setErrorMessage(getString(R.string.empty_locality))
                .setScrollView(scrollView)
                .setEventListener(this)
                .build()

        perStateCity = CityStateDropDown.Builder(llPerAddress)
                .withTitles("City", "Select State", "District")
                .withDropDownList(DropDownData.Companion.getStateList())
                .withScrollView(scrollView)
                .withEventInterface(this)
                .build()
        // The button is built as ACTIVE. The first combined value from buttonEnableObserver
        // (false) switches it to the inactive background right away.
        btCheckAvailOffer = SubmitButtonWidget.SubmitButtonBuilder(llOuter)
                .setButtonText(getString(R.string.btn_finish))
                .setType(SubmitButtonWidget.ButtonState.ACTIVE)
                .setEventInterface(this)
                .setClickListener(this)
                .build()
    }

    /**
     * Checks run in screen order, and the first failing check decides the result. A parent name
     * passes if either the father widget is visible with a valid name or the mother widget is. The
     * four permanent address checks run only while llPerAddress is not GONE. For example, with Yes
     * chosen for same-address, the result is true once occupation and the earlier checks pass.
     */
    override fun isValid(): Boolean {
        if (rbAlternateContactNumber.validate()) {
            if (etPhoneWidget.validateAll()) {
                if (etPhoneWidgetAlter.isFormValid) {
                    if (parent.validate()) {
                        val isValidFather1 = fatherName.isVisible &&
                                fatherName.isValidName()
                        if (isValidFather1 || (motherName.isVisible &&
                                        motherName.isValidName())) {
                            if (occupationWidget.validate()) {
                                if (hasCurrentPermaSame.validate()) {
                                    // The address checks also return false at the first failure,
                                    // so later address widgets do not show their errors until
                                    // earlier ones pass.
                                    if (llPerAddress.visibility != View.GONE) {
                                        if (!etPerPinCode.validateAndShowError()
                                        ) {
                                            return false
                                        } else if (!etPerAddressL1.validateAll()) {
                                            return false
                                        } else if (!etPerLocality.validateWithError()) {
                                            return false
                                        } else if (!perStateCity.validateAllFields()) {
                                            return false
                                        }
                                    }
                                    return true
                                }
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    override fun prefillData() {
        // Only a non-empty residential phone is copied into the alternate mobile widget. The !!
        // throws if residential_info is null.
        if (data != null && !TextUtils.isEmpty(data.residential_info!!.res_phone)) {
            etPhoneWidgetAlter.setPhoneText(data.residential_info!!.res_phone)
        }
        scrollView.smoothScrollTo(0, 0)
    }

    override fun saveData() {
        if (activity != null) {
            // Selected id "1" stores the office STD code and number in official_info. Any other
            // choice stores the alternate number in res_phone, or "" when it is empty.
            if (rbAlternateContactNumber.getSelectedId().equals("1", true)) {
                data.official_info!!.off_phone = etPhoneWidget.phoneNumber
                data.official_info!!.off_ph_code = etPhoneWidget.stdCode

            } else {
                if (!TextUtils.isEmpty(etPhoneWidgetAlter.phoneText)) {
                    data.residential_info!!.res_phone = etPhoneWidgetAlter.phoneText
                } else {
                    data.residential_info!!.res_phone = ""
                }
            }
            // Only the chosen parent's name is written, and only if it is valid. The other
            // parent's stored name keeps its earlier value.
            if (parent.getSelectedId().equals("1", true)) {
                if (fatherName.isValidName()) {
                    data.personal_info!!.father_name = fatherName.getTrimmedName()
                }
            } else {
                if (motherName.isValidName()) {
                    data.personal_info!!.mother_name = motherName.getTrimmedName()
                }
            }
            // While the block is hidden, every permanent address field is blanked. While it is
            // visible, each field is filled from its widget. If the visibility is neither GONE nor
            // VISIBLE, neither branch runs.
            if (llPerAddress.visibility == View.GONE) {
                data.residential_info!!.per_pin = ""
                data.residential_info!!.li_per_house_no = ""
                data.residential_info!!.perStreet = ""
                data.residential_info!!.perLandmark = ""
                data.residential_info!!.li_per_area = ""
                data.residential_info!!.perDistrict = ""
                data.residential_info!!.per_city = ""
                data.residential_info!!.per_state = ""
            }

            if (llPerAddress.visibility == View.VISIBLE) {
                data.residential_info!!.per_pin = etPerPinCode.getTrimmedInput()
                data.residential_info!!.li_per_house_no = etPerAddressL1.trimmedHouseNumber()
                data.residential_info!!.perStreet = etPerAddressL1.trimmedStreetName()
                // The locality text goes into both perLandmark and li_per_area.
                data.residential_info!!.perLandmark = etPerLocality.trimmedAddress
                data.residential_info!!.li_per_area = etPerLocality.trimmedAddress
                data.residential_info!!.perDistrict = perStateCity.getDistrictText()
                data.residential_info!!.per_city = perStateCity.getCityText()
                data.residential_info!!.per_state = perStateCity.getStateText()
            }
        }
    }

    /**
     * Each subscription replaces observerFirstHalf with the new subscriber and emits false at
     * once. The subscriber therefore starts from "not ready" until the first combined stream
     * pushes a value. No work is cancelled when the returned disposable is disposed.
     */
    fun getObservableFirst(): Observable<Boolean> {
        return object : Observable<Boolean>() {
            override fun subscribeActual(observer: Observer<in Boolean>) {
                observer.onSubscribe(Disposables.empty())
                observerFirstHalf = observer
                observerFirstHalf.onNext(false)
            }
        }
    }

    /**
     * Same pattern as getObservableFirst, but for observerSecondHalf and the address half.
     */
    fun getObservableSecond(): Observable<Boolean> {
        return object : Observable<Boolean>() {
            override fun subscribeActual(observer: Observer<in Boolean>) {
                observer.onSubscribe(Disposables.empty())
                observerSecondHalf = observer
                observerSecondHalf.onNext(false)
            }
        }
    }

    /**
     * Builds three streams. The first checks contact, parent, name and occupation inputs. The
     * second checks the permanent address. The third ANDs their latest results and styles the
     * finish button. This only changes the button's background. Clicks are still gated by isValid
     * in onClick. Every subscription goes into disposables.
     */
    private fun buttonEnableObserver() {

        val fatherOrMotherAddNameObserver = rbAlternateContactNumber.observeSelection()
        val parentObservable = parent.observeSelection()
        // For hidden widgets, a stub that emits one non-empty string is used, so a hidden field
        // never blocks the check. The choice is made once, when this method runs, so later
        // visibility changes do not switch the source.
        val fatherObservable: Observable<String> = if (fatherName.isVisible) {
            fatherName.observeText()
        } else {
            object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>?) {
                    observer?.onSubscribe(Disposables.empty())
                    observer?.onNext("Name Name")
                }
            }
        }
        val motherObservable: Observable<String> = if (motherName.isVisible) {
            motherName.observeText()
        } else {
            object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>?) {
                    observer?.onSubscribe(Disposables.empty())
                    observer?.onNext("Name Name")
                }
            }
        }

        //Contact no should be landLine or Mobile
        val phoneTextAltObserver: Observable<String> = if (etPhoneWidgetAlter.isComponentVisible) etPhoneWidgetAlter.observePhoneText()
        else
            object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>?) {
                    observer?.onSubscribe(Disposables.empty())
                    observer?.onNext("Name Name")
                }
            }

        //Contact no should be landLine or Mobile
        val observePhoneText: Observable<String> = if (etPhoneWidget.isWidgetVisible) etPhoneWidget.phoneInput
        else
            object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>?) {
                    observer?.onSubscribe(Disposables.empty())
                    observer?.onNext("Name Name")
                }
            }
        // The STD code check uses the same phoneInput stream as the phone number, so the two
        // checks always see the same text.
        val observePhoneStdCode: Observable<String> = if (etPhoneWidget.isWidgetVisible) etPhoneWidget.phoneInput
        else
            object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>?) {
                    observer?.onSubscribe(Disposables.empty())
                    observer?.onNext("Name Name")
                }
            }

        val occupationObservable = occupationWidget.textChanges()
        val hasCurrentPermaSameObserver = hasCurrentPermaSame.observeSelection()
        val perPinCodeObservable = etPerPinCode.pinCodeChanges()
        val perHouseNumber = etPerAddressL1.houseTextObservable()
        val perStreetName = etPerAddressL1.streetTextObservable()
        val perLocality = etPerLocality.getAddressState()
        val perCityObservable = perStateCity.cityTextFlow()
        val perStateObservable = perStateCity.stateTextFlow()
        val perDistrictObservable = perStateCity.districtTextFlow()

        // combineLatest emits only after all eight sources have emitted at least once. After that,
        // each change re-evaluates the rule. The result is true only if both selections report
        // true and all six strings are non-empty. For example, occupation "" gives false even when
        // everything else is filled.
        Observable.combineLatest(fatherOrMotherAddNameObserver, observePhoneText,
                observePhoneStdCode,
                phoneTextAltObserver,
                parentObservable,
                fatherObservable,
                motherObservable,
                occupationObservable,
                { t1: Boolean, t2: String, t3: String, t4: String,
                  t5: Boolean, t6: String, t7: String,
                  t8: String ->
                    t1 && t2.isNotEmpty() && t3.isNotEmpty() && t4.isNotEmpty() && t5 && t6.isNotEmpty() && t7.isNotEmpty() && t8.isNotEmpty()
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(object : Observer<Boolean> {
            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
                Logger3.logError(e)
            }

            override fun onNext(it: Boolean) {
                // Forwards the first-half result to whichever subscriber getObservableFirst saved.
                observerFirstHalf.onNext(it)
            }

            override fun onSubscribe(d: Disposable) { disposables.add(d) }
        })

        // The pin code (second value) is not part of the check
        Observable.combineLatest(hasCurrentPermaSameObserver, perPinCodeObservable, perHouseNumber,
                perStreetName,
                perLocality,
                perDistrictObservable,
                perCityObservable,
                perStateObservable, { t9: Boolean, t10: String, t12: String, t13: String, t15: String, t16: String, t17: String, extra: String ->

            if (hasCurrentPermaSame.getSelectedValue().equals(getString(R.string.yes), true)) {
                true
            } else {
                t9 && t12.isNotEmpty()
                        && t13.isNotEmpty()
                        && t15.isNotEmpty()
                        && t16.isNotEmpty()
                        && t17.isNotEmpty()
                        && extra.isNotEmpty()
            }


        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(object : Observer<Boolean> {
            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
                Logger3.logError(e)
            }

            override fun onNext(it: Boolean) {
                observerSecondHalf.onNext(it)
            }

            override fun onSubscribe(d: Disposable) { disposables.add(d) }
        })

        // Both inner observables emit false on subscribe, so the first combined value is false.
        // After that, the button turns active only when both halves last reported true.
        Observable.combineLatest(getObservableFirst(), getObservableSecond(), { t1: Boolean, t2: Boolean ->
            return@combineLatest t1 && t2
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean> {

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) { disposables.add(d) }

                    override fun onError(e: Throwable) {
                        Logger3.logError(e)
                    }

                    override fun onNext(it: Boolean) {
                        if (it)
                            btCheckAvailOffer.setActiveBackground()
                        else
                            btCheckAvailOffer.setInactiveBackground()
                    }

                })
    }

    /**
     * Pin code lookup callback: fills the permanent state, city and district. stateNum and
     * activeOfferState are not used.
     */
    override fun stateCityName(state: String?, city: String?, stateNum: String?, district: String?, activeOfferState: String?) {
        perStateCity.setStateText(state)
        perStateCity.setCityText(city)
        perStateCity.setDistrictText(district)
    }

    override fun trackComponentEvent(eventName: String, bundle: Bundle) {
        Logger3.debug("ComponentEvent", "Event:- $eventName")
        // Component events are logged for debugging and then forwarded to RemoteConfigManager.
        RemoteConfigManager.trackEvent(eventName, bundle)
    }

    override fun trackComponentErrorEvent(eventName: String, e: Throwable, bundle: Bundle) {
        Logger3.debug("ComponentEvent", "ErrorEvent:- $eventName")
        Analytics.logEvent(eventName, bundle)
        // Error events are logged to Analytics and the throwable is also recorded in Crashlytics.
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    override fun onClick(v: View) {
        //Profile tracking start
        val profileStart = System.currentTimeMillis()

        if (activity != null) {
            // The submit path runs inside the base class's performclick wrapper, and only when the
            // activity is attached and isValid passes.
            super.performclick(v, ClickAction { v ->
                if (isValid) {
                    Analytics.trackClick("AddnlDetails", "Main", btCheckAvailOffer.text, null)
                    Analytics.trackEvent("Credit Card", "C_BUTTON_CC_AD_AMEX_FINISH")

                    saveApiRequestAndData()
                }

            })
        }

        //Profile Tracking
        val profileFinish = System.currentTimeMillis()
        val spendProfile = profileFinish - profileStart
        // The elapsed time is whole seconds, truncated. For example, 1500 ms becomes 1. It covers
        // only the synchronous part of the click, not the later network calls.
        val spendTimeProfile = TimeUnit.MILLISECONDS.toSeconds(spendProfile)

        sendSpendTime("PQ_OFFICE_FORM_NEXT",
                profileStart, System.currentTimeMillis(), spendTimeProfile, "0")

    }

    private fun getProfileData() {
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar!!.show()
        amxViewModel.getProfileData()
                .observe(viewLifecycleOwner, androidx.lifecycle.Observer<ProfileInfoResponse> {
                    fenlaNixProgressBar!!.dismiss()
                    // The progress bar is dismissed for every status. Status 100 stores the
                    // profile in this fragment and in the shared view model, then prefills the
                    // form. 401 goes to the session-expired handling. Any other status shows the
                    // server message.
                    when (it.info.status) {
                        100 -> {
                            this.data = it.data
                            ccSharedViewModel.profileData = this.data
                            prefillData()
                        }
                        401 -> {
                            AppUtils.handleSessionExpired(activity, it.info.message)
                        }
                        else -> {
                            AlertDialogHelper.showMessageDialog(
                                    activity, "Alert",
                                    it.info.message, "Ok"
                            )
                        }
                    }
                })
    }

    /**
     * Order: the parent name goes into the shared request, then card type, same-address answer and
     * occupation. Next, saveData copies the form into the profile, and both are saved together
     * before hitApi runs. If there is no profile yet, it is reloaded and this submit is dropped,
     * so the user must click again.
     */
    private fun saveApiRequestAndData() {
        // Without the profile there is nothing to save: it is loaded again instead.
        if (data == null) {
            getProfileData()
            return
        }
        if (parent.getSelectedId().equals("1", true)) {
            if (fatherName.isValidName()) {
                val fatherNameParts = fatherName.splitName
                // Part 0 becomes the first-name parameter. The last-name key is written only when
                // there is a second part. With a single part, any last name already in the shared
                // map stays.
                ccSharedViewModel.apiRequest[ApiConstants.PARAMS_GL_FATHER_NAME] = fatherNameParts[0] ?: ""
                if (fatherNameParts.size > 1) {
                    ccSharedViewModel.apiRequest[ApiConstants.PARAMS_GL_FATHER_LNAME] = fatherNameParts[1] ?: ""
                }
            }
        } else {
            if (motherName.isValidName()) {
                val motherNameParts = motherName.splitName
                ccSharedViewModel.apiRequest[ApiConstants.PARAMS_GL_MOTHER_NAME] = motherNameParts[0] ?: ""
                if (motherNameParts.size > 1) {
                    ccSharedViewModel.apiRequest[ApiConstants.PARAMS_GL_MOTHER_LNAME] = motherNameParts[1] ?: ""
                }
            }
        }
        // The card type comes from the "offer_id" argument. requireArguments throws if the
        // fragment has no arguments.
        ccSharedViewModel.apiRequest[ApiConstants.PARAMS_GL_CARD_TYPE] = requireArguments().getString("offer_id")
        ccSharedViewModel.apiRequest["permAddrSameAsResAddr"] = hasCurrentPermaSame.getSelectedId()
        ccSharedViewModel.apiRequest["occupation"] = occupationWidget.getSelectedValue()
        saveData()
        amxViewModel.saveApiDataAndReturn(data, ccSharedViewModel.apiRequest)
                .observe(viewLifecycleOwner, androidx.lifecycle.Observer<HashMap<String, String>?> {
                    // null: the profile could not be saved.
                    if (it == null) {
                        AlertDialogHelper.showMessageDialog(activity, "Alert", getString(R.string.str_some_error_occurred), "Ok")
                        return@Observer
                    }
                    // The returned map is stored through ccSharedViewModel.saveApiData before
                    // hitApi runs, so the submit request sees the saved values.
                    ccSharedViewModel.saveApiData(it)
                    hitApi()
                })
    }

    private fun hitApi() {
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar!!.show()
        // The target URL is taken from this fragment's arguments and placed in the shared request
        // under BaseApiActivity.URL.
        ccSharedViewModel.apiRequest[BaseApiActivity.URL] = requireArguments().getString(BaseApiActivity.URL)
        amxViewModel.hitApi(ccSharedViewModel.apiRequest)
                .observe(this, androidx.lifecycle.Observer<CCAdditionalResponse> {
                    fenlaNixProgressBar!!.dismiss()
                    when (it.info.status) {
                        100 -> {
                            val re = FlowResult()
                            re.code = 7
                            re.message = "Success"
                            re.response = it
                            // On success, the fragment's arguments, or an empty Bundle, are passed
                            // to the host with code 307. The host activity must implement
                            // FragCallBackInterface, or the cast throws.
                            val bundle = arguments ?: Bundle()
                            (activity as FragCallBackInterface).onFormComplete(307,
                                    "Success",
                                    it,
                                    bundle)
                        }
                        401 -> {
                            AppUtils.handleSessionExpired(activity, it.info.message)
                        }
                        else -> {
                            AlertDialogHelper.showMessageDialog(
                                    activity, "Alert",
                                    it.info.message, "Ok"
                            )
                        }
                    }
                })
    }

    /**
     * Required by the base class. This screen does nothing with the response.
     */
    override fun onRequestSuccess(response: BaseResponse) {

    }

}
