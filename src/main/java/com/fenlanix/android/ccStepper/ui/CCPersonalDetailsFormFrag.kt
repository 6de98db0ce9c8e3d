/*
 * Shows the address-details step of a credit-card application as a form and sends the answers on.
 * The fragment builds its widgets under one layout and loads the user's profile. It prefills the
 * widgets from that profile and then loads the salary payment modes. Three combined Rx streams
 * change the proceed button's look as fields fill in. On a valid click, widget values are copied
 * into the profile and the shared request map, passed to the view model for saving, and then the
 * host activity is told the form is complete.
 */
package com.fenlanix.android.ccStepper.ui

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.ccStepper.CCStepperActivity
import com.fenlanix.android.ccStepper.viewmodels.CCPersonalDetailsViewModel
import com.fenlanix.android.ccStepper.viewmodels.CCSharedViewModel
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.cc.SalaryModeResponse
import com.fenlanix.android.model.profileinfo.ProfileInfoData
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import dagger.android.HasAndroidInjector
import unnamed.ApiConstants
import unnamed.AddressWidget
import unnamed.AddressWidget3
import unnamed.AppUtils
import unnamed.Analytics
import unnamed.CcSelectedCardWidget
import unnamed.CityStateWidget2
import unnamed.ComponentServices
import unnamed.DropDownData
import unnamed.DropDownWidget4
import unnamed.EventInterface
import unnamed.FlowResult
import com.fenlanix.android.base.FragCallBackInterface
import dagger.android.support.AndroidSupportInjection
import unnamed.HeaderWidget
import unnamed.Logger3
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import unnamed.PinCodeComponent
import unnamed.RemoteConfigManager
import io.reactivex.disposables.Disposable
import io.reactivex.Observer
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import unnamed.SearchDropDownWidget
import unnamed.SubmitButtonWidget
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory
import unnamed.YesNoWidget

/**
 * Fragment for the card-application address form; it takes Dagger injection for itself and its
 * children, receives widget events, and gets pincode lookup results through PinCodeCallback.
 */
@SuppressLint("CheckResult")
class CCPersonalDetailsFormFrag : BaseFragment(), HasAndroidInjector, EventInterface,
    PinCodeComponent.PinCodeCallback {
    /**
     * Container for the selected-card widget; it gets a child only when offer_id is non-empty.
     */
    private lateinit var llSelectedCard: LinearLayout
    /**
     * Analytics parameters for the landing event; assigned only inside the offer_id branch of
     * initialization.
     */
    private lateinit var provideAction: HashMap<String, Any>
    /**
     * Office location values from the last pincode lookup; saveData copies each non-empty one into
     * official_info.
     */
    private var stdCode: String? = null
    private var city: String? = null
    private var state: String? = null
    private var districtRes: String? = null
    private lateinit var ccPersonalDetailsViewModel: CCPersonalDetailsViewModel
    private lateinit var ccSharedViewModel: CCSharedViewModel
    private lateinit var eduQualification: DropDownWidget4
    private lateinit var maritalStatus: YesNoWidget
    private lateinit var houseAndStreetWidget: AddressWidget
    private lateinit var addressLineTwo: AddressWidget3
    /**
     * Second reference to the loaded profile; saveApiRequestAndData uses it when data is null at
     * submit time.
     */
    private var profileData1: ProfileInfoData? = null
    private lateinit var salaryPayMode: SearchDropDownWidget
    private lateinit var etPincodeWidget: PinCodeComponent
    private lateinit var stateCityWidgte: CityStateWidget2
    /**
     * Recreated by every getProfileData call and dismissed when the profile response arrives.
     */
    private var fenlaNixProgressBar: FenlaNixProgressBarV2? = null

    /**
     * Returned by androidInjector so that child fragments can be injected through this fragment.
     */
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>
    private lateinit var btCheckAvailOffer: SubmitButtonWidget
    private lateinit var scrollView:NestedScrollView

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    @Inject
    lateinit var prefsUtil: UserSessionManager

    @Inject
    lateinit var componentServices: ComponentServices

    @Inject
    lateinit var application: Application

    /**
     * Downstream subscribers of observableFirst and observableSecond, stored when those
     * observables are subscribed; the first two pipelines in buttonEnableObserver push their
     * results into them.
     */
    private lateinit var observerFirstHalf: Observer<in Boolean>
    private lateinit var observerSecondHalf: Observer<in Boolean>

    // Enables the proceed button only when both groups of fields are filled
    private fun buttonEnableObserver() {
        // Emits only after each of the seven sources has emitted once, then re-evaluates on every
        // change; for example house "12", street "MG Road", area "Saket", a state, a city, a
        // marital selection and an education text give true, and clearing any one gives false.
        Observable.combineLatest(
            houseAndStreetWidget.houseTextObservable(),
            houseAndStreetWidget.streetTextObservable(),
            addressLineTwo.getAddressState(),
            stateCityWidgte.observeState(),
            stateCityWidgte.observeCity(),
            maritalStatus.observeSelection(),
            eduQualification.textChanges(),
            { t1: String, t2: String, t3: String, t4: String, t5: String, t6: Boolean, t7: String ->
                t1.isNotEmpty() && t2.isNotEmpty() && t3.isNotEmpty() && t4.isNotEmpty() && t5.isNotEmpty() && t6 && t7.isNotEmpty()
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(aBoolean: Boolean) {
                    // Relays the first group's result into the third combined stream through the
                    // stored subscriber.
                    observerFirstHalf.onNext(aBoolean)
                }

                override fun onError(e: Throwable) {
                    Logger3.logError(e)
                }

                override fun onComplete() {}
            })

        // Second group is the payment-mode text and the office pincode, and both must be
        // non-empty.
        Observable.combineLatest(salaryPayMode.textObservable, etPincodeWidget.pinCodeChanges(),
            { t1: String, t2: String -> t1.isNotEmpty() && t2.isNotEmpty() })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(aBoolean: Boolean) {
                    // Relays the second group's result the same way for observableSecond.
                    observerSecondHalf.onNext(aBoolean)
                }

                override fun onError(e: Throwable) {
                    Logger3.logError(e)
                }

                override fun onComplete() {}
            })

        // Trampoline runs the subscription on the calling thread, so this subscription assigns
        // observerFirstHalf and observerSecondHalf at once; the first two pipelines subscribe on
        // the io scheduler instead.
        Observable.combineLatest(observableFirst, observableSecond,
            { t1: Boolean, t2: Boolean -> t1 && t2 })
            .subscribeOn(Schedulers.trampoline())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(aBoolean: Boolean) {
                    // Changes only the button's look; onClick calls isValid on its own whatever
                    // this state is.
                    if (aBoolean) btCheckAvailOffer.setActiveBackground() else btCheckAvailOffer.setInactiveBackground()
                }

                override fun onError(e: Throwable) {
                    Logger3.logError(e)
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * Each read of this getter builds a new Observable, and every new subscription replaces
     * observerFirstHalf with its own subscriber.
     */
    val observableFirst: Observable<Boolean>
        get() = object : Observable<Boolean>() {
            override fun subscribeActual(observer: Observer<in Boolean>) {
                observer.onSubscribe(Disposables.empty())
                observerFirstHalf = observer
                // Seeds false so that combineLatest has a value for this half before any field
                // changes and the button starts inactive.
                observerFirstHalf.onNext(false)
            }
        }
    val observableSecond: Observable<Boolean>
        get() = object : Observable<Boolean>() {
            override fun subscribeActual(observer: Observer<in Boolean>) {
                observer.onSubscribe(Disposables.empty())
                observerSecondHalf = observer
                // Same seeding for the second half; without it the final combineLatest would never
                // emit until both halves had reported.
                observerSecondHalf.onNext(false)
            }
        }

    /**
     * The && chain short-circuits, so once one widget fails, the widgets after it are not
     * validated on that click.
     */
    override fun isValid(): Boolean {
        return houseAndStreetWidget.validateAll()
                && addressLineTwo.validateWithError()
                && stateCityWidgte.validate()
                && maritalStatus.validate()
                && eduQualification.validate()
                && etPincodeWidget.validateAndShowError()
                && salaryPayMode.validate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that the factory, session manager and services
        // are set before any view code reads them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.frag_cc_form_new, container, false)
    }

    override fun getScreenName(): String {
        return "CCPersonalDetailsFormFrag"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Fragment-scoped view model for the profile and salary-mode calls; the shared one below
        // is scoped to the activity, so other steps see the same request map and profile.
        ccPersonalDetailsViewModel =
                ViewModelProvider(this, viewModelProvidersFactory).get(
                        CCPersonalDetailsViewModel::class.java
                )

        ccSharedViewModel =
                ViewModelProvider(requireActivity(), viewModelProvidersFactory).get(
                        CCSharedViewModel::class.java
                )
        // offer_id has to be read before initialization, which chooses the selected-card widget
        // and the analytics event by it.
        if (arguments != null && requireArguments().containsKey("offer_id")) {
            offer_id = requireArguments().getString("offer_id")
        }

        // Widgets must be built before getProfileData and buttonEnableObserver, because both touch
        // the lateinit widget fields.
        initialization(view)
        // Marks this screen as step 3 in the shared stepper state.
        ccSharedViewModel.setCurrentStepPosition(3)
        getProfileData()
        buttonEnableObserver()

        // The stepper's own loader is hidden, and the list-flow flag is cleared, only when the
        // host is a CCStepperActivity.
        if (requireActivity() is CCStepperActivity) {
            (requireActivity() as CCStepperActivity).ccViewModel.isLoader.value = false
            CCStepperActivity.setCCListFlow(false)
        }
    }

    private fun getProfileData() {
        // The bar is created unbounded here and is dismissed on the first profile emission,
        // whatever its status.
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar!!.show()
        ccPersonalDetailsViewModel.profileData.observe(
                viewLifecycleOwner,
                object : androidx.lifecycle.Observer<ProfileInfoResponse> {
                    override fun onChanged(profileInfoResponse: ProfileInfoResponse) {
                        fenlaNixProgressBar!!.dismiss()
                        // Status 100 stores the profile in data, profileData1 and the shared view
                        // model and then prefills; 401 shows the auth-failure handling; any other
                        // status shows the server message in a dialog.
                        when (profileInfoResponse.info.status) {
                            100 -> {
                                data = profileInfoResponse.data
                                profileData1=profileInfoResponse?.data
                                ccSharedViewModel.profileData=data
                                prefillData()
                            }
                            401 -> {
                                AppUtils.showAuthFailure(activity, profileInfoResponse.info.message)
                                fenlaNixProgressBar!!.dismiss()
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
                        // Salary modes are requested after every profile response, success or not,
                        // so the payment-mode list is filled even when prefill was skipped.
                        getSalaryModeApi()
                    }
                })
    }

    private fun getSalaryModeApi() {
        ccPersonalDetailsViewModel.salaryModeApi.observe(
                viewLifecycleOwner,
                object : androidx.lifecycle.Observer<SalaryModeResponse> {
                    override fun onChanged(salaryModeResponse: SalaryModeResponse) {
                        // Only status 100 fills the list; any other status leaves the dropdown
                        // unchanged.
                        if (salaryModeResponse.info.status == 100) {
                            val listSalaryMode = ArrayList<KeyValueModel>()
                            for (bankList in salaryModeResponse.data.bank_list) {
                                // Case-sensitive comparisons drop exactly "By Cash" and "By
                                // Cheque", so a value such as "by cash" stays in the list.
                                if (!bankList.value.equals("By Cash", false)
                                        && !bankList.value.equals(
                                                "By Cheque",
                                                false
                                        )
                                ) {
                                    val keyValueModel =
                                            KeyValueModel()
                                    keyValueModel.key = bankList.key
                                    keyValueModel.value = bankList.value
                                    listSalaryMode.add(keyValueModel)
                                }
                            }
                            salaryPayMode.setDropDownList(listSalaryMode)

                            // Selection is applied again here because prefillData can run before
                            // this list exists, and selecting by key needs the items loaded.
                            if (data != null && !TextUtils.isEmpty(data!!.official_info.payment_mode)) {
                                salaryPayMode.selectItem(data!!.official_info.payment_mode)
                            }
                        }
                    }
                })
    }

    /**
     * Each widget is filled only when the matching profile value is non-empty, so empty profile
     * fields leave the widget as it was built.
     */
    override fun prefillData() {
        if (data != null) {
            if (!TextUtils.isEmpty(data!!.personal_info.married))
                maritalStatus.selectById(data!!.personal_info.married)
            if (!TextUtils.isEmpty(data!!.proffessional_info.edu_qualification))
                eduQualification.selectByText(data!!.proffessional_info.edu_qualification)

            if (!TextUtils.isEmpty(data!!.residential_info.res_address)) {
                val streetName:String
                // Splits at the first comma; "12,MG Road,Near Park" gives house "12" and street
                // "MG Road,Near Park", which is the reverse of the join in saveData.
                if (data!!.residential_info.res_address!!.contains(",")) {
                    val houseNumber: String = data!!.residential_info.res_address
                        .substring(0, data!!.residential_info.res_address!!.indexOf(","))
                    // replaceFirst with a String argument is a literal replacement, so "12," is
                    // removed once from the front and later commas stay in the street.
                    streetName = try {
                        data!!.residential_info.res_address!!.replaceFirst(
                            "$houseNumber,",
                            ""
                        )
                    } catch (e: Throwable) {
                        FirebaseCrashlytics.getInstance().log(data!!.official_info.off_address)
                        ""
                    }
                    houseAndStreetWidget.prefillFields(houseNumber, streetName)
                } else {
                    // Without a comma the whole address goes to the street field and the house
                    // number stays empty.
                    houseAndStreetWidget.prefillFields("", data!!.residential_info.res_address)
                }
            }
            if (!TextUtils.isEmpty(data!!.residential_info.res_address2)) {
                addressLineTwo.setAddress(data!!.residential_info.res_address2)
            }
            // A state or city that came from the profile is locked; when it is missing, the field
            // stays editable so the user can fill it.
            if (!TextUtils.isEmpty(data!!.residential_info.res_state)) {
                stateCityWidgte.setStateText(data!!.residential_info.res_state)
                stateCityWidgte.setStateEnabled(false)
            } else stateCityWidgte.setStateEnabled(true)
            if (!TextUtils.isEmpty(data!!.residential_info.res_city)) {
                stateCityWidgte.setCityText(data!!.residential_info.res_city)
                stateCityWidgte.setCityEnabled(false)
            } else stateCityWidgte.setCityEnabled(true)

            if (!TextUtils.isEmpty(data!!.official_info.payment_mode)) salaryPayMode.selectItem(
                data!!.official_info.payment_mode
            )
            if (!TextUtils.isEmpty(data!!.official_info.off_pin)) etPincodeWidget.setPinCodeText(
                data!!.official_info.off_pin
            )
        }
        // Scrolls back to the top after prefill has changed field contents and possibly the layout
        // height.
        scrollView.smoothScrollTo(0, 0)
    }

    override fun initialization(rootView: View) {
        scrollView=rootView.findViewById(R.id.scrollView)
        val mainLayout = rootView.findViewById<LinearLayout>(R.id.mainLayout)
        // Tag format is "category,screenName,subcatorder", built from values this fragment reads
        // but does not set.
        mainLayout.tag = "$category," + screenName + "," + subcatorder
        llSelectedCard = rootView.findViewById(R.id.llSelectedCard)
        var from: String? = ""
        if (arguments != null && requireArguments().containsKey("from")) {
            from = requireArguments().getString("from")
        }
        if (!TextUtils.isEmpty(offer_id)) {
            // The widget gets mode 1 when a non-empty "from" argument was passed and mode 2
            // otherwise; offer_id is non-empty in both cases.
            if (!TextUtils.isEmpty(from)) {
                llSelectedCard.addView(
                        CcSelectedCardWidget(
                                activity,
                                offer_id,
                                1,
                                null,
                                null,
                        ).getView(llSelectedCard)
                )
            } else {
                llSelectedCard.addView(
                        CcSelectedCardWidget(
                                activity,
                                offer_id,
                                2,
                                null,
                                null
                        ).getView(llSelectedCard)
                )
            }
            // Lender id and name are added only when their arguments exist and are non-null, so
            // the landing event can carry zero, one or both keys.
            provideAction= HashMap<String, Any>()
            if (arguments != null && requireArguments().containsKey("offerGroupId") && requireArguments().getString("offerGroupId") != null) {
                val lenderId = requireArguments().getString("offerGroupId")
                provideAction["Lender_ID"] = lenderId!!
            }
            if (arguments != null && requireArguments().containsKey("groupName") && requireArguments().getString("groupName") != null) {
                val groupName = requireArguments().getString("groupName")
                provideAction["Lender_Name"] = groupName!!
            }
            Analytics.logEventParams("CC_AddressForm_Landed", provideAction)
        }

        HeaderWidget.Builder(mainLayout)
                .title("Address Details")
                .subTitle("To dispatch the card at your doorstep")
                .eventInterface(this)
                .build()

        houseAndStreetWidget =
                AddressWidget.Builder(mainLayout)
                        .setTitles(
                                "House No.",
                                "Street Name",
                                "Present Residential Address"
                        )
                        .setErrorMessages("Please enter house no.", "Please enter street name")
                        .setScrollView(scrollView)
                        .setEventListener(this)
                        .build()

        addressLineTwo= AddressWidget3.Builder(mainLayout)
                .setTitle("Area Locality")
                .setHint("eg: Saket")
                .setErrorMessage(getString(R.string.empty_address))
                .setScrollView(scrollView)
                .setEventListener(this)
                .build()

        stateCityWidgte=CityStateWidget2.Builder(mainLayout)
                .withDropDownList(DropDownData.getStateList())
                .withScrollView(scrollView)
                .withEventListener(this)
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

        etPincodeWidget =
                PinCodeComponent.Builder(mainLayout)
                        .setTitle(getString(R.string.current_office_pincode))
                        .setEventInterface(this)
                        .setPinCodeInterface(this)
                        .setScrollView(scrollView)
                        .setErrorMessage(getString(R.string.office_pincode_empty))
                        .configure(
                                ApiConstants.GET_PINCODE_URL,
                                viewLifecycleOwner,
                                application,
                                componentServices
                        )
                        .build()

        SearchDropDownWidget.Builder(mainLayout)
                .setScrollView(scrollView)
                .setEventInterface(this)
                .setWidgetName("SALARY_BANK_WIDGET")
                .setType(SearchDropDownWidget.DropDownType.BANK_TYPE).apply {
                    // Runs while building the view, before the profile call returns; when data is
                    // still null, the else branch's se_income titles are used.
                    if (data != null && data!!.official_info != null && !TextUtils.isEmpty(data!!.official_info.emp_status) &&
                                    data!!.official_info.emp_status.equals(
                                    "0",
                                    true
                            )
                    ) {
                        setPopupTitle(getString(R.string.salary_income))
                        setTitle(getString(R.string.salary_income))
                    } else {
                        setPopupTitle(getString(R.string.se_income))
                        setTitle(getString(R.string.se_income))
                    }
                    // build() is called on the configured builder inside apply, and the result
                    // becomes the salaryPayMode widget.
                    salaryPayMode = build()
                }

        // Built in ACTIVE state; the first false from the seeded streams sets the inactive
        // background.
        btCheckAvailOffer = SubmitButtonWidget.SubmitButtonBuilder(mainLayout)
                .setButtonText(getString(R.string.proceed))
                .setType(SubmitButtonWidget.ButtonState.ACTIVE)
                .setEventInterface(this)
                .setClickListener(this)
                .build()
    }

    /**
     * Dagger's HasAndroidInjector hook; child fragments that call AndroidSupportInjection find
     * this injector through it.
     */
    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    override fun onClick(view: View) {
        // Analytics and the save flow run only after every widget passes validation.
        if(isValid()){
           Analytics.logScreenEvent("CCPersInfo","Main",btCheckAvailOffer.text,null)
            // The groupName argument is optional here. A missing one is logged as empty.
            val gname=arguments?.getString("groupName") ?: ""
            Analytics.logCustomEvent("Credit Card","C_BUTTON_CC_PI_NEXT","$gname Credit Card")
            saveApiRequestAndData()
        }
    }

    override fun onRequestSuccess(response: BaseResponse) {
    }

    override fun onResume() {
        super.onResume()
        if (view == null) return
        // The root view has to be focusable and hold focus to get key events, or the back-key
        // listener below never fires.
        requireView().isFocusableInTouchMode = true
        requireView().requestFocus()
        // Back is handled on key release by finishing the whole activity and consuming the event;
        // other keys fall through with false.
        requireView().setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                if (activity != null) {
                    requireActivity().finish()
                }
                return@setOnKeyListener true
            }
            false
        }
    }

    /**
     * Starts the save-quote request through the view model without waiting for its result, then
     * reports completion to the host with code 305 and the fragment's arguments, or an empty
     * Bundle when there are none.
     */
    private fun hitSaveQuoteApi() {
        ccPersonalDetailsViewModel.hotCCSaveQuoteApi(ccSharedViewModel.apiRequest)
        val closeFlowObject = FlowResult()
        closeFlowObject.status = 4
        closeFlowObject.message = "Success"
        val bundle = if (arguments != null) requireArguments() else Bundle()
        (activity as FragCallBackInterface).onFormComplete(305, "Success", null, bundle)
        sendRefreshMessage()
    }

    /**
     * Pincode lookup result: the values are kept in fields and also written into official_info
     * right away when a profile is loaded, so a lookup before the profile arrives still reaches it
     * via saveData.
     */
    override fun stateCityName(state: String?, city: String?, stdCode: String?, districtRes: String?, pincodeRes: String?) {
        this.state = state
        this.city = city
        this.stdCode = stdCode
        this.districtRes = districtRes
        if (data != null) {
            val officialInfo = data!!.official_info
            officialInfo.off_state = state
            officialInfo.off_city = city
            officialInfo.off_ph_code = stdCode
            officialInfo.offDistrict = districtRes
        }
    }

    /**
     * Order matters: saveData first writes the widget values into data, then the shared request
     * map gets house, street, card type and lead id before the view model builds the save payload.
     */
    private fun saveApiRequestAndData() {
        saveData()
        ccSharedViewModel.apiRequest[ApiConstants.PARAMS_CC_RES_House_No] =
                houseAndStreetWidget.trimmedHouseNumber()
        ccSharedViewModel.apiRequest[ApiConstants.PARAMS_CC_RES_Street] =
                houseAndStreetWidget.trimmedStreetName()
        ccSharedViewModel.apiRequest[ApiConstants.PARAMS_GL_CARD_TYPE] = offer_id
        if (requireActivity() is CCStepperActivity) {
            val leadUniqueId = (requireActivity() as CCStepperActivity).ccViewModel.leadUniqueId
            // Assumes the stepper activity already holds a lead id; a null value throws here.
            ccSharedViewModel.apiRequest[ApiConstants.PARAMS_CC_LEADUNIQUE_ID] = leadUniqueId!!
        }
        val profileParam = data
        // With no profile from either reference, the user gets an error dialog and the activity
        // closes; when only data is null, profileData1 stands in for it.
        if (data == null && profileData1 == null) {
            AlertDialogHelper.showOkDialog(
                    requireContext(),
                    "Alert",
                    "Something went wrong",
                    "ok"
            ) { requireActivity().finish() }
            return
        } else if (profileParam == null) {
            data = profileData1
        }
        val mutableParam = data
        // The returned LiveData delivers either the merged parameter map or null on failure; only
        // a non-null map is stored in the shared view model and followed by the quote call.
        ccPersonalDetailsViewModel.saveApiDataAndReturn(
                mutableParam,
                ccSharedViewModel.apiRequest
        ).observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<HashMap<String, String>?> {
            override fun onChanged(stringStringHashMap: HashMap<String, String>?) {
                // A failed save delivers null.
                if (stringStringHashMap == null) {
                    AlertDialogHelper.showMessageDialog(activity, "Alert", "Something went wrong", "Ok")
                    return
                }
                ccSharedViewModel.saveApiData(stringStringHashMap)
                hitSaveQuoteApi()
            }
        })
    }

    /**
     * Does nothing without an attached activity or a loaded profile; otherwise it overwrites the
     * profile sections with the current widget values.
     */
    override fun saveData() {
        if (activity == null) return
        if (data == null) return
        data!!.proffessional_info.edu_qualification = eduQualification.getSelectedKey()
        data!!.personal_info.married = maritalStatus.getSelectedId()
        // Joins house and street with a single comma, so "12" and "MG Road" become "12,MG Road",
        // which prefillData splits back at the first comma.
        data!!.residential_info.res_address =
                houseAndStreetWidget.trimmedHouseNumber() + "," + houseAndStreetWidget.trimmedStreetName()
        data!!.residential_info.res_address2 = addressLineTwo.trimmedAddress
        data!!.residential_info.res_state = stateCityWidgte.stateText
        data!!.residential_info.res_city = stateCityWidgte.cityText
        data!!.official_info.payment_modeValue = salaryPayMode.selectedValue
        data!!.official_info.payment_mode = salaryPayMode.selectedKey
        data!!.official_info.off_pin = etPincodeWidget.getTrimmedInput()
        // Lookup values replace the profile's office fields only when non-empty, so a missing
        // lookup keeps what the profile already had.
        if(!TextUtils.isEmpty(city)){
            data!!.official_info.off_city=city
        }
        if(!TextUtils.isEmpty(state)){
            data!!.official_info.off_state=state
        }
        if(!TextUtils.isEmpty(stdCode)){
            data!!.official_info.off_ph_code=stdCode
        }
        if(!TextUtils.isEmpty(districtRes)){
            data!!.official_info.offDistrict=districtRes
        }
    }

    /**
     * Component events are logged at debug level and passed to RemoteConfigManager for tracking.
     */
    override fun trackComponentEvent(eventName: String, bundle: Bundle) {
        Logger3.logDebug("ComponentEvent", "Event:- $eventName")
        RemoteConfigManager.trackEvent(eventName, bundle)
    }

    /**
     * Error events go to analytics with their bundle, and the throwable is recorded as a non-fatal
     * exception in Crashlytics.
     */
    override fun trackComponentErrorEvent(eventName: String, t: Throwable, bundle: Bundle) {
        Logger3.logDebug("ComponentEvent", "ErrorEvent:- $eventName")
        Analytics.logComponentEvent(eventName, bundle)
        FirebaseCrashlytics.getInstance().recordException(t)
    }

    fun empStatus(status: String) {
    }
}
