/*
 * Builds an additional-details form step in code inside mainLayout, prefills it from the profile
 * loaded through HdfcViewModel, and keeps the submit button's look in step with the inputs.
 * onViewCreated fixes the call order: it gets the view models, then initialization creates every
 * widget, then it requests the profile, then buttonEnableObserver runs, which reads the widget
 * fields. Button state flows from two combineLatest chains into observerFirstHalf and
 * observerSecondHalf, and a third combineLatest joins those two. A submit runs onClick, then
 * isValid, then saveApiRequestAndData, which calls saveData and saveApiDataAndReturn and then
 * hitFinalApi. The profile is held in data, and request parameters collect in
 * ccSharedViewModel.apiRequest.
 */
package com.fenlanix.android.ccStepper.additionalUI

import android.app.Application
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
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.ccStepper.additionalViewmodels.HdfcViewModel
import com.fenlanix.android.ccStepper.viewmodels.CCSharedViewModel
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import com.fenlanix.android.pl.model.AddressProofData
import com.fenlanix.android.pl.model.SectionTitleWidget
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.AddressWidget
import unnamed.AddressWidget3
import unnamed.ApiConstants
import com.fenlanix.android.base.FragCallBackInterface
import dagger.android.support.AndroidSupportInjection
import unnamed.AppUtils
import unnamed.BaseApiActivity
import unnamed.Analytics
import unnamed.CityStateWidget2
import unnamed.ComponentServices
import unnamed.DropDownData
import unnamed.DropDownWidget4
import unnamed.EmailWidget3
import unnamed.EventInterface
import unnamed.FlowResult
import dagger.android.HasAndroidInjector
import unnamed.HeaderWidget
import unnamed.Logger3
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.NetworkClient
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposables
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import unnamed.RemoteConfigManager
import io.reactivex.schedulers.Schedulers
import unnamed.StringUtils
import unnamed.SubmitButtonWidget
import unnamed.TncWidget2
import unnamed.ValidationData
import unnamed.ViewAnimationUtil
import unnamed.ViewModelProviderFactory
import unnamed.YesNoWidget
import unnamed.PinCodeComponent

/**
 * Implements EventInterface so the widgets send clicks and tracking events back here, and
 * PinCodeComponent.PinCodeCallback so pin code lookups call stateCityName.
 */
class HdfcAdditionalFormFrag : BaseFragment(), HasAndroidInjector, EventInterface, PinCodeComponent.PinCodeCallback {

    /**
     * Passed to the pin code component's configure call in initialization.
     */
    @Inject
    lateinit var application: Application
    /**
     * Receives the first-half validity. It is assigned only when getObservableFirst() is
     * subscribed at the end of buttonEnableObserver.
     */
    private lateinit var observerFirstHalf: Observer<in Boolean>
    private lateinit var observerSecondHalf: Observer<in Boolean>
    /**
     * A new bar is created and shown for each request in getProfileData and hitFinalApi, and the
     * response handler dismisses it.
     */
    private lateinit var fenlaNixProgressBar: FenlaNixProgressBarV2

    @Inject
    lateinit var preferenceUtil: NetworkClient

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    @Inject
    lateinit var componentServices: ComponentServices

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    /**
     * On subscription it stores the subscriber in observerFirstHalf and emits false, so the joined
     * button state starts inactive. After that, the first-half chain pushes its values straight
     * into the stored observer. Because it hands out Disposables.empty(), disposing does not
     * detach the observer, and each new subscription replaces it.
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
     * Works like getObservableFirst, but stores its subscriber in observerSecondHalf.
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
     * Also used as the middle part of mainLayout's tag in initialization.
     */
    override fun getScreenName(): String {
        return "CCAddnl"
    }

    private lateinit var hdfcViewModel: HdfcViewModel
    private lateinit var ccSharedViewModel: CCSharedViewModel
    /**
     * Holds the button-state subscriptions so that onDestroyView can clear them.
     */
    private val disposables = CompositeDisposable()
    private lateinit var resType: DropDownWidget4
    private lateinit var etOfficeemail: EmailWidget3
    private lateinit var lastSalaryslip: YesNoWidget
    private lateinit var btCheckAvailOffer: SubmitButtonWidget
    private lateinit var tnCDialogWidget: TncWidget2
    private lateinit var scrollView: NestedScrollView
    private lateinit var rbProff: YesNoWidget
    private lateinit var presentAddDoc: DropDownWidget4
    private lateinit var etProofAddressL1: AddressWidget
    private lateinit var etProofLocality: AddressWidget3
    private lateinit var proofStateCity: CityStateWidget2
    private lateinit var llAddressProff: LinearLayout
    private lateinit var llProofAddress: LinearLayout
    private lateinit var proofAddress: SectionTitleWidget
    private lateinit var etProofPinCode: PinCodeComponent
    private lateinit var existingHdfcAcnt: YesNoWidget

    override fun initialization(rootView: View) {

        scrollView = rootView.findViewById(R.id.scrollView)
        val linearLayout = rootView.findViewById<LinearLayout>(R.id.mainLayout)
        // The tag is category, screen name and subcatorder joined by commas, e.g.
        // "<category>,CCAddnl,<subcatorder>" using the BaseFragment values.
        linearLayout.tag = category + "," + getScreenName() + "," + subcatorder

        //header
        val headerWidgetBuilder = HeaderWidget.Builder(linearLayout)
        headerWidgetBuilder.title("Alternate Details")
        headerWidgetBuilder.subTitle(getString(R.string.cc_additional_sub))

        // Any crossSell key, whatever its value, replaces the default title set just above.
        if (arguments != null && requireArguments().containsKey("crossSell")) {
            val heading = "Hdfc ".plus(getString(R.string.additional_details))
            headerWidgetBuilder.title(heading)
        }

        // Copies the cross-sell value into the shared request only when it is present, non-empty
        // and not "0"; a value of "0" or "" leaves apiRequest unchanged. This needs
        // ccSharedViewModel to be set before initialization runs, which onViewCreated does.
        if (arguments != null && requireArguments().containsKey(ApiConstants.PARAMS_X_SELL) && !TextUtils.isEmpty(requireArguments().getString(ApiConstants.PARAMS_X_SELL)) && !StringUtils.isEqual(requireArguments().getString(ApiConstants.PARAMS_X_SELL), "0", false)) {
            ccSharedViewModel.apiRequest[ApiConstants.PARAMS_X_SELL] = requireArguments().getString(ApiConstants.PARAMS_X_SELL)
        }

        headerWidgetBuilder.eventInterface(this)
        headerWidgetBuilder.showDetails(true)
        headerWidgetBuilder.build()

        //residence type
        val residentialOptionList = ArrayList<KeyValueModel>()
        // The options are listed in display order, but their keys do not follow it ("Living with
        // Parents" has key 5). saveData stores the selected key, not the label.
        var keyValueModel = KeyValueModel()
        keyValueModel.value = "Owned"
        keyValueModel.key = "1"
        residentialOptionList.add(keyValueModel)

        keyValueModel = KeyValueModel()
        keyValueModel.value = "Living with Parents"
        keyValueModel.key = "5"
        residentialOptionList.add(keyValueModel)

        keyValueModel = KeyValueModel()
        keyValueModel.value = "Rented"
        keyValueModel.key = "2"
        residentialOptionList.add(keyValueModel)

        keyValueModel = KeyValueModel()
        keyValueModel.value = "PG"
        keyValueModel.key = "3"
        residentialOptionList.add(keyValueModel)

        keyValueModel = KeyValueModel()
        keyValueModel.value = "Company Provided"
        keyValueModel.key = "4"
        residentialOptionList.add(keyValueModel)

        val drpBuilder = DropDownWidget4.Builder(linearLayout)
                .withTitle("Residence type").withErrorMessage(getString(R.string.empty_res_type))
                .withDropDownList(residentialOptionList)
                .withEventInterface(this).withWidgetName("RESIDENCE_TYPE_WIDGET")
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withEventInterface(this)
        resType = drpBuilder.withScrollView(scrollView).build()

        val officialRadioOptions = YesNoWidget.Builder(linearLayout).setTitle("Do you have any proof for current address?").
                setOptions(
                        YesNoWidget.Option(getString(R.string.yes), "1"),
                        YesNoWidget.Option(getString(R.string.no), "0")).setWidgetName("profOfCrAddress")

        rbProff = officialRadioOptions.setScrollView(scrollView)
                .setErrorMessage("Please select proof of address")
                .setListener(object : YesNoWidget.OptionListener {
                    // Switches between the two hidden containers built below. A value matching the
                    // R.string.yes text (case ignored) shows llAddressProff and hides
                    // llProofAddress; any other value does the reverse. isValid and saveData use
                    // these visibilities to decide which inputs count.
                    override fun optionSelected(selectedOption: YesNoWidget.Option) {
                    val isYes = StringUtils.isEqual(selectedOption.value, getString(R.string.yes), true)
                    if (isYes) {
                        ViewAnimationUtil.hide(llProofAddress)
                        ViewAnimationUtil.show(llAddressProff)
                    } else {
                        ViewAnimationUtil.hide(llAddressProff)
                        ViewAnimationUtil.show(llProofAddress)
                    }
                    }
                }).build()

        // Container for the address-proof document dropdown. It starts GONE until rbProff's
        // listener shows it. Margins set on LayoutParams are in pixels.
        val crProofAddressContainer = LinearLayout(linearLayout.context)
        crProofAddressContainer.orientation = LinearLayout.VERTICAL
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        params.bottomMargin = 10
        params.topMargin = 10
        crProofAddressContainer.layoutParams = params
        linearLayout.addView(crProofAddressContainer)
        crProofAddressContainer.visibility = View.GONE
        // Kept in llAddressProff so the rbProff listener and isValid can toggle and test its
        // visibility.
        llAddressProff = crProofAddressContainer

        //present address proff section
        val builder = DropDownWidget4.Builder(crProofAddressContainer).withTitle("Select an Address Proof").withErrorMessage("Please select present address Proof").withDropDownList(AddressProofData.getIDProofDropDownList2()).withEventInterface(this).withType(DropDownWidget4.DropDownType.CUSTOM).withWidgetName("RESIDENCE_TYPE_WIDGET").withEventInterface(this)
        presentAddDoc = builder.withScrollView(scrollView).build()

        //residential address proof
        val proofAddressContainer = LinearLayout(linearLayout.context)
        proofAddressContainer.orientation = LinearLayout.VERTICAL
        val params2 = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        params2.bottomMargin = 10
        params2.topMargin = 10
        proofAddressContainer.layoutParams = params2
        linearLayout.addView(proofAddressContainer)
        proofAddressContainer.visibility = View.GONE
        llProofAddress = proofAddressContainer

        proofAddress = SectionTitleWidget(proofAddressContainer, resources.getString(R.string.proof_addr))

        // Built on llProofAddress, which is the same container as proofAddressContainer. configure
        // takes viewLifecycleOwner, so this must run after the view exists, as it does when called
        // from onViewCreated.
        val etPinCodeBuilder = PinCodeComponent.Builder(llProofAddress).setTitle("Pin code").setEventInterface(this).setPinCodeInterface(this)
        etProofPinCode = etPinCodeBuilder.setScrollView(scrollView).setErrorMessage("Please enter permanent residential pincode").configure(ApiConstants.GET_PINCODE_URL, viewLifecycleOwner, application, componentServices).build()

        val addressBuilder = AddressWidget.Builder(proofAddressContainer)
                .setTitles("House No.", "Street Name", "Present Residential Address").setErrorMessages("Please enter house no", "Please enter street/society name")
        etProofAddressL1 = addressBuilder.setScrollView(scrollView).setEventListener(this).build()

        val address3Builder = AddressWidget3.Builder(proofAddressContainer).setTitle("Area/locality").setHint("eg: Saket").setErrorMessage(getString(R.string.empty_locality))

        etProofLocality = address3Builder.setScrollView(scrollView).setEventListener(this).build()

        val stateCity2Builder = CityStateWidget2.Builder(proofAddressContainer).withTitles("City", "Select State").withDropDownList(DropDownData.getStateList())
        proofStateCity = stateCity2Builder.withScrollView(scrollView).withEventListener(this).build()

        //office details
        etOfficeemail = EmailWidget3.Builder(linearLayout).setTitle("Office Email ID").
                setEventListener(this).build()

        val isExistingHdfcAcnt = YesNoWidget.Builder(linearLayout).setTitle(getString(R.string.existingHdfcAcnt)).
                setOptions(YesNoWidget.Option(getString(R.string.yes), "1"),
                        YesNoWidget.Option(getString(R.string.no), "0")).setWidgetName("Mailing_Address")
        // Made visible below for employment status 5 or 6.
        existingHdfcAcnt = isExistingHdfcAcnt.setScrollView(scrollView).setErrorMessage(getString(R.string.existingHdfcAcntErr)).build()

        val lastThreeMonthOfficallyBuilder = YesNoWidget.Builder(linearLayout).setTitle("Do you have last 3 months salary slips?").
                setOptions(YesNoWidget.Option(getString(R.string.yes), "1"),
                        YesNoWidget.Option(getString(R.string.no), "0")).setWidgetName("Mailing_Address")
        lastSalaryslip = lastThreeMonthOfficallyBuilder.setScrollView(scrollView).setErrorMessage("Please select have you last 3 months salary slips").build()

        // For employment status "5" or "6", the salary-slip question is hidden and the
        // existing-account question is shown; other statuses leave both as built. The profile
        // comes from the hosting activity, so the cast throws ClassCastException if the host is
        // not a BaseApiActivity.
        if (!TextUtils.isEmpty((activity as BaseApiActivity).getProfileData().official_info.emp_status) && (StringUtils.isEqual((activity as BaseApiActivity).getProfileData().official_info.emp_status, "5", true)
                || StringUtils.isEqual((activity as BaseApiActivity).getProfileData().official_info.emp_status, "6", true))) {
            lastSalaryslip.setRootVisibility(false)
            existingHdfcAcnt.setRootVisibility(true)
        }

        // terms and conditions
        val tncBuilder = TncWidget2.Builder(linearLayout).setTitleAndUrl("vvv", "https://v1.hdfcbank.com/htdocs/common/other/CP_NB_tnc.htm?_ga=2.66379886.1382881630.1547542821-958911931.1547542821")
        tnCDialogWidget = tncBuilder.setScrollView(scrollView).setEventInterface(this).setErrorMessage("Please accept terms and conditions").build()
        tnCDialogWidget.showDefaultText()
        // submit button
        val buttonBuilder = SubmitButtonWidget.SubmitButtonBuilder(linearLayout)
        // The click listener is this fragment, so taps arrive in onClick.
        btCheckAvailOffer = buttonBuilder.setButtonText(getString(R.string.btn_finish)).setType(SubmitButtonWidget.ButtonState.ACTIVE)
                .setEventInterface(this).setClickListener(this).build()

    }

    /**
     * Recomputes the submit button's look whenever an input changes. Which sources feed the first
     * chain is decided once, when this method runs; later visibility changes do not swap them.
     */
    private fun buttonEnableObserver() {

        // The first chain yields true only when all of these hold: a residence type is chosen,
        // rbProff reports true, and the document text is non-empty. In addition, either rbProff's
        // selected value equals "yes" (case ignored), or all six address values are non-empty.
        // Example: with an empty pin code and every other address field filled, the result is
        // false unless the selected value is "yes".
        val observablesFirstHalf = Observable.combineLatest(
                resType.textChanges(),
                rbProff.observeSelection(),
                if (presentAddDoc.isVisible()) presentAddDoc.textChanges() else object : Observable<String>() {
                    override fun subscribeActual(sb: Observer<in String>?) {
                        sb?.onSubscribe(Disposables.empty())
                        sb?.onNext("Name Name")
                    }
                },
                if (etProofPinCode.isLayoutVisible()) etProofPinCode.pinCodeChanges()
                else object : Observable<String>() {
                    override fun subscribeActual(sb: Observer<in String>?) {
                        sb?.onSubscribe(Disposables.empty())
                        sb?.onNext("Name Name")
                    }
                },
                if (etProofAddressL1.isLayoutVisible()) etProofAddressL1.houseTextObservable()
                else object : Observable<String>() {
                    override fun subscribeActual(sb: Observer<in String>?) {
                        sb?.onSubscribe(Disposables.empty())
                        sb?.onNext("Name Name")
                    }
                },
                if (etProofAddressL1.isLayoutVisible()) etProofAddressL1.
                        streetTextObservable()
                else object : Observable<String>() {
                    override fun subscribeActual(sb: Observer<in String>?) {
                        sb?.onSubscribe(Disposables.empty())
                        sb?.onNext("Name Name")
                    }
                },
                if (etProofLocality.isComponentVisible) etProofLocality.getAddressState() else object : Observable<String>() {
                    override fun subscribeActual(sb: Observer<in String>?) {
                        sb?.onSubscribe(Disposables.empty())
                        sb?.onNext("Name Name")
                    }
                },
                if (proofStateCity.isComponentVisible) proofStateCity.observeState() else object : Observable<String>() {
                    override fun subscribeActual(sb: Observer<in String>?) {
                        sb?.onSubscribe(Disposables.empty())
                        sb?.onNext("Name Name")
                    }
                },
                if (proofStateCity.isComponentVisible) proofStateCity.observeCity() else object : Observable<String>() {
                    override fun subscribeActual(sb: Observer<in String>?) {
                        sb?.onSubscribe(Disposables.empty())
                        sb?.onNext("Name Name")
                    }
                }
        ) { res, say, proff, pinCode, resHouse, resStreet, resLocality, resState, resCity -> res.isNotEmpty() && say && proff.isNotEmpty() && (StringUtils.isEqual(rbProff.getSelectedValue(), "yes", true) || (pinCode.isNotEmpty() && resHouse.isNotEmpty() && resStreet.isNotEmpty() && resLocality.isNotEmpty() && resState.isNotEmpty() && resCity.isNotEmpty())) }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        // Forwards each first-half result into the stored bridge observer. observeOn(mainThread)
        // posts each value to the main looper, so no value arrives before this method, running on
        // the main thread, has subscribed getObservableFirst below and set observerFirstHalf.
        observablesFirstHalf.subscribe(object : Observer<Boolean> {
            override fun onNext(value: Boolean) {
                observerFirstHalf.onNext(value)
            }

            override fun onError(error: Throwable) {
                Logger3.logError(error)
            }

            override fun onComplete() {}

            // Adding each subscription lets onDestroyView drop it along with the view.
            override fun onSubscribe(d: Disposable) { disposables.add(d) }
        })

        // The second chain is true only for a non-empty email, both yes/no widgets reporting true,
        // and accepted terms.
        val observablesSecondHalf = Observable.combineLatest(etOfficeemail.getEmailTextFlow(),
                existingHdfcAcnt.observeSelection(),
                lastSalaryslip.observeSelection(),
                tnCDialogWidget.createObservable()) { email, existingHdfcAcnt, lastSalSlip, tnc -> email.isNotEmpty() && existingHdfcAcnt && lastSalSlip && tnc }

        observablesSecondHalf
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Boolean> {
                    override fun onNext(value: Boolean) {
                        // Relies on the same main-looper posting as the first half, so
                        // observerSecondHalf is set before this runs.
                        observerSecondHalf.onNext(value)
                    }

                    override fun onError(error: Throwable) {
                        Logger3.logError(error)
                    }

                    override fun onComplete() {}

                    override fun onSubscribe(d: Disposable) { disposables.add(d) }
                })

        // Joins the two halves. The button turns active only while the latest value of both is
        // true, and both start as false from the bridge observables.
        Observable.combineLatest(getObservableFirst(), getObservableSecond()) { t1: Boolean, t2: Boolean ->
            t1 && t2
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Boolean> {
            override fun onNext(value: Boolean) {
                if (value)
                    btCheckAvailOffer.setActiveBackground()
                else
                    btCheckAvailOffer.setInactiveBackground()
            }

            override fun onError(error: Throwable) {
                Logger3.logError(error)
            }

            override fun onComplete() {}

            override fun onSubscribe(d: Disposable) { disposables.add(d) }

        })
    }

    /**
     * Pin code lookup callback. Only the first two arguments are used, and they are passed to
     * proofStateCity's state and city setters.
     */
    override fun stateCityName(pincode: String?, state: String?, city: String?, stdCode: String?, branch: String?) {
        proofStateCity.setStateText(pincode)
        proofStateCity.setCityText(state)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injects the @Inject fields before super.onCreate, so they are set before any later
        // lifecycle code reads them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }


    override fun onRequestSuccess(response: BaseResponse) {

    }

    /**
     * initialization expects this layout to contain scrollView and mainLayout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.frag_pq_personal_details_form, container, false)

    override fun onDestroyView() {
        // Drops the button-state subscriptions together with the view they read. clear() leaves
        // the composite usable for a later view.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // hdfcViewModel is scoped to this fragment. ccSharedViewModel is scoped to the activity,
        // so apiRequest and profileData are shared with other fragments of the same activity.
        hdfcViewModel = ViewModelProvider(this, viewModelProvidersFactory).get(HdfcViewModel::class.java)
        ccSharedViewModel = ViewModelProvider(requireActivity(), viewModelProvidersFactory).get(CCSharedViewModel::class.java)
        initialization(view)
        // Marks this form as step 5 in the shared view model.
        ccSharedViewModel.setCurrentStepPosition(5)
        getProfileData()
        buttonEnableObserver()
    }

    private fun getProfileData() {
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar.show()
        val apiCaller = hdfcViewModel.getProfileData()
        apiCaller.observe(viewLifecycleOwner, androidx.lifecycle.Observer<ProfileInfoResponse> { profileInfoResponse ->
            fenlaNixProgressBar.dismiss()
            // Status 100 stores the profile in data and in the shared view model, then fills the
            // form. Status 401 goes to the auth-failure handler. Any other status only shows its
            // message and leaves data as it was.
            when (profileInfoResponse.info.status) {
                100 -> {
                    data = profileInfoResponse.data
                    ccSharedViewModel.profileData = data
                    prefillData()
                }

                401 -> AppUtils.showAuthFailure(activity, profileInfoResponse.info.message)
                else -> AlertDialogHelper.showMessageDialog(activity, "Alert", profileInfoResponse.info.message, "Ok")
            }
        })
    }

    /**
     * Measures the click handling and reports it under PQ_OFFICE_FORM_NEXT. The seconds value is
     * truncated: 1999 ms gives 1, and anything under 1000 ms gives 0.
     */
    override fun onClick(view: View) {
        val startTime = System.currentTimeMillis()
        if (activity != null) {
            performclick(view) { this.isValid() }
        }
        val endTime = System.currentTimeMillis()
        val timeSpent =
                endTime - startTime
        val timeSpentInSeconds = TimeUnit.MILLISECONDS.toSeconds(timeSpent)

        sendSpendTime(
                "PQ_OFFICE_FORM_NEXT",
                startTime,
                endTime,
                timeSpentInSeconds,
                "0"
        )

    }

    /**
     * Runs the synchronous checks in form order and returns false at the first failure. A true
     * result only means those checks passed. The email, existing-account, salary-slip and terms
     * checks, and the submission itself, happen later in onNext.
     */
    override fun isValid(): Boolean {

        if (activity != null) {
            if (!resType.validate()) {
                return false
            }

            if (!rbProff.validate()) {
                return false
            }

            // If the document container is visible and the document choice is valid, the address
            // checks are skipped. Otherwise the address container must be visible and each address
            // widget must be valid. Example: with the document container shown but no document
            // chosen, this returns false, because the address container is then hidden.
            if (!(llAddressProff.visibility == View.VISIBLE && presentAddDoc.validate())) {
                if (llProofAddress.visibility != View.VISIBLE) return false
                if (!etProofPinCode.validateAndShowError()) return false
                if (!etProofAddressL1.validateAll()) return false
                if (!etProofLocality.validateWithError()) return false
                if (!proofStateCity.validate()) return false
            }

            // The email is checked by the widget's own validateData on an io thread, and the
            // result is handled on the main thread.
            val validationData = ValidationData()
            validationData.setWidget(etOfficeemail)
            validationData.value = etOfficeemail.getTrimmedEmail()

            Observable.just(validationData).map { validationDataPre ->
                validationData.widget().validateData(validationDataPre)
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ValidationData> {
                override fun onNext(validationData: ValidationData) {
                    // The click is tracked and the save started only when the email,
                    // existing-account, salary-slip and terms checks all pass. An invalid email
                    // shows its message on the email widget.
                    if (validationData.isValid) {
                        if (existingHdfcAcnt.validate()) {
                            if (lastSalaryslip.validate()) {
                                if (tnCDialogWidget.validate()) {
                                    //Track Application Details Submit Click
                                    Analytics.trackClick("AddnlDetails", "Main", btCheckAvailOffer.text, null)
                                    Analytics.trackScreen("FragAdditionalInfoHdfc")
                                    saveApiRequestAndData()
                                }
                            }
                        }
                    } else {
                        validationData.widget().showError(validationData.errorMessage)
                    }

                }

                override fun onError(error: Throwable) {
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }
            })
        } else {
            return false
        }
        return true

    }

    private fun saveApiRequestAndData() {
        // Without the profile there is nothing to save: it is loaded again instead.
        if (data == null) {
            getProfileData()
            return
        }
        // A non-empty product code from the arguments is added to apiRequest. An empty or missing
        // one leaves any earlier value in place.
        if ((arguments != null && requireArguments().containsKey(ApiConstants.HDFC_PRODUCT_CODE))) {
            val hdfcProductCode = requireArguments().getString(ApiConstants.HDFC_PRODUCT_CODE)
            if (!TextUtils.isEmpty(hdfcProductCode)) ccSharedViewModel.apiRequest[ApiConstants.HDFC_PRODUCT_CODE] = hdfcProductCode
        }
        // requireArguments() throws IllegalStateException when the fragment has no arguments, and
        // a missing offer_id key gives null here.
        ccSharedViewModel.apiRequest[ApiConstants.PARAMS_GL_CARD_TYPE] = requireArguments().getString("offer_id")
        // saveData must run first, so the profile sent to saveApiDataAndReturn holds the form's
        // current values.
        saveData()
        hdfcViewModel.saveApiDataAndReturn(data, ccSharedViewModel.apiRequest).observe(viewLifecycleOwner, androidx.lifecycle.Observer<HashMap<String, String>?> { stringStringHashMap ->
            // null: the profile could not be saved.
            if (stringStringHashMap == null) {
                AlertDialogHelper.showMessageDialog(activity, "Alert", getString(R.string.str_some_error_occurred), "Ok")
                return@Observer
            }
            // The returned map is merged into the shared request before hitFinalApi reads
            // apiRequest.
            ccSharedViewModel.saveApiData(stringStringHashMap)
            hitFinalApi()
        })

    }

    /**
     * Adds the URL argument to apiRequest and sends the whole request built up so far in one call.
     */
    private fun hitFinalApi() {
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar.show()
        ccSharedViewModel.apiRequest[BaseApiActivity.URL] = requireArguments().getString(BaseApiActivity.URL)

        val apiCaller = hdfcViewModel.hitApi(ccSharedViewModel.apiRequest)
        apiCaller.observe(this, androidx.lifecycle.Observer { plFinalStepResponse ->
            fenlaNixProgressBar.dismiss()
            when (plFinalStepResponse.info.status) {
                // On success, the activity, which must implement FragCallBackInterface, receives
                // code 307, the "Success" message, the response, and the fragment's arguments or
                // an empty Bundle. Of the FlowResult fields, only message is passed on.
                100 -> {

                    val flowResult = FlowResult()
                    flowResult.code = 7
                    flowResult.message = "Success"
                    flowResult.response = plFinalStepResponse
                    val bundle = arguments ?: Bundle()

                    val apiResponseListener: FragCallBackInterface = activity as FragCallBackInterface
                    apiResponseListener.onFormComplete(
                            307,
                            flowResult.message,
                            plFinalStepResponse,
                            bundle
                    )
                }

                401 -> AppUtils.showAuthFailure(activity, plFinalStepResponse.info.message)
                else -> AlertDialogHelper.showMessageDialog(
                        activity,
                        "Alert",
                        plFinalStepResponse.info.message,
                        "Ok"
                )
            }
        })
    }

    /**
     * Copies each stored residential value into its widget only when it is non-empty, so a blank
     * value never clears a widget. House and street are filled only together. Residence type and
     * document are matched by text. The form scrolls to the top afterwards, even when data is
     * null.
     */
    override fun prefillData() {
        val profileData = data
        if (profileData != null) {
            if (TextUtils.isEmpty(profileData.residential_info.res_type).not()) {
                resType.selectByText(profileData.residential_info.res_type)
            }
            if (TextUtils.isEmpty(profileData.residential_info.hdn_add_proof_avlable).not()) {
                rbProff.selectById(profileData.residential_info.hdn_add_proof_avlable)
            }
            if (TextUtils.isEmpty(profileData.residential_info.resAddDoc).not()) {
                presentAddDoc.selectByText(profileData.residential_info.resAddDoc)
            }
            if (TextUtils.isEmpty(profileData.residential_info.per_pin).not()) {
                profileData.residential_info.per_pin.let { etProofPinCode.setPinCodeText(it) }
            }
            if (TextUtils.isEmpty(profileData.residential_info.li_per_house_no).not() && TextUtils.isEmpty(profileData.residential_info.perStreet).not()) {
                profileData.residential_info.let { etProofAddressL1.prefillFields(it.li_per_house_no, it.perStreet) }
            }
            if (TextUtils.isEmpty(profileData.residential_info.li_per_area).not()) {
                etProofLocality.setAddress(profileData.residential_info.li_per_area)
            }
            if (TextUtils.isEmpty(profileData.residential_info.per_state).not()) {
                proofStateCity.setStateText(profileData.residential_info.per_state)
            }
            if (TextUtils.isEmpty(profileData.residential_info.per_city).not()) {
                proofStateCity.setCityText(profileData.residential_info.per_city)
            }
        }
        scrollView.smoothScrollTo(0, 0)
    }

    /**
     * Writes the form into the profile held in data. saveApiRequestAndData calls it after its null
     * check.
     */
    override fun saveData() {
        if (activity != null) {
            data.residential_info.res_type = resType.getSelectedKey()
            data.official_info.lastthreemonthsalary = lastSalaryslip.getSelectedId()
            data.official_info.existingHdfcAcnt = existingHdfcAcnt.getSelectedId()
            data.residential_info.hdn_add_proof_avlable = rbProff.getSelectedId()
            // With the address container GONE, the document choice is kept and every address field
            // is blanked, so leaving the address branch leaves no old address in the profile. In
            // the address branch, resAddDoc is left unchanged. Only GONE and VISIBLE are tested,
            // so any other visibility writes neither group.
            if (llProofAddress.visibility == View.GONE) {
                data.residential_info.resAddDoc = presentAddDoc.getSelectedValue()
                data.residential_info.per_pin = ""
                data.residential_info.li_per_house_no = ""
                data.residential_info.perStreet = ""
                data.residential_info.li_per_area = ""
                data.residential_info.per_city = ""
                data.residential_info.per_state = ""
            }
            if (llProofAddress.visibility == View.VISIBLE) {
                data.residential_info.per_pin = etProofPinCode.getTrimmedInput()
                data.residential_info.li_per_house_no = etProofAddressL1.trimmedHouseNumber()
                data.residential_info.perStreet = etProofAddressL1.trimmedStreetName()
                data.residential_info.li_per_area = etProofLocality.trimmedAddress
                data.residential_info.per_city = proofStateCity.cityText
                data.residential_info.per_state = proofStateCity.stateText
            }
            data.official_info.OfficeEmailId = etOfficeemail.getTrimmedEmail()
        }
    }

    /**
     * Widget events are logged at debug level and forwarded to RemoteConfigManager.trackEvent.
     */
    override fun trackComponentEvent(eventName: String, bundle: Bundle) {
        Logger3.logDebug("ComponentEvent", "Event:- $eventName")
        RemoteConfigManager.trackEvent(eventName, bundle)
    }

    /**
     * Error events go to Analytics with their bundle, and the throwable is recorded in Crashlytics
     * as a non-fatal exception.
     */
    override fun trackComponentErrorEvent(eventName: String, e: Throwable, bundle: Bundle) {
        Logger3.logDebug("ComponentEvent", "ErrorEvent:- $eventName")
        Analytics.trackEvent(eventName, bundle)
        FirebaseCrashlytics.getInstance().recordException(e)
    }

}
