/*
 * Builds a form step that collects extra personal, residential and work details, turns its finish
 * button active once the shown fields are filled, and submits them. onViewCreated gets a
 * fragment-scoped IDBViewModel and an activity-scoped CCSharedViewModel, builds the widgets in
 * initialization, then loads the profile. A successful load fills the widgets (prefillData), wires
 * the enable logic (buttonEnableObserver) and is followed by an industry-list request. The value
 * of data.official_info.emp_status decides which of three occupation groups is shown, how the
 * third enable check is computed and which occupation keys are sent. A click that passes isValid
 * and the email check goes to saveApiRequestAndData, which fills ccSharedViewModel.apiRequest and
 * the profile, saves both through idbViewModel, and then lets hitApi send the request and pass a
 * success to the host activity.
 */
package com.fenlanix.android.ccStepper.additionalUI

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.OldCC.model.trackapplication.CCAdditionalResponse
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.base.FragCallBackInterface
import com.fenlanix.android.ccStepper.additionalViewmodels.IDBViewModel
import com.fenlanix.android.ccStepper.viewmodels.CCSharedViewModel
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.cc.IndustryTypeListResponse
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import com.fenlanix.android.newCC.model.ResidentialType
import com.fenlanix.android.pl.model.BusinessModelUic
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel
import com.fenlanix.android.views.FenlaNixProgressBarV2

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

import unnamed.Analytics
import unnamed.ApiKeys
import unnamed.AppUtils
import unnamed.BaseApiActivity
import unnamed.ConfigManager2
import unnamed.ComponentServices
import unnamed.DesignationWidget
import unnamed.DropDownData
import unnamed.DropDownWidget2
import unnamed.DropDownWidget4
import unnamed.EmailWidget3
import unnamed.EventInterface
import unnamed.FlowResult
import unnamed.KeyboardHelper
import unnamed.Logger2
import unnamed.NameWidget
import unnamed.NetworkClient
import unnamed.PhoneWidget
import unnamed.SubmitButtonWidget
import unnamed.HeaderWidget
import unnamed.ValidationData
import com.fenlanix.android.ccStepper.additionalUI.ValidationDataMapper
import unnamed.ViewModelFactory
import unnamed.YesNoWidget
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.Function6
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Observable

class IDBAdditionalInfoFrag : BaseFragment(), EventInterface, DropDownWidget4.OnOptionSelectedListener,
    HasAndroidInjector, KeyboardHelper {
    /**
     * Returned by androidInjector, so children that ask this fragment for an injector are served
     * from the same dispatching injector.
     */
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>
    /**
     * Not injected: initialization assigns it from ConfigManager2.getInstance(), so it stays unset
     * until the view has been built.
     */
    lateinit var firebaseHelper: ConfigManager2
    @Inject
    lateinit var application: Application

    @Inject
    lateinit var componentServices: ComponentServices
    /**
     * Fragment-scoped and created in onViewCreated. It serves the profile load, the industry list,
     * the save and the final request.
     */
    private lateinit var idbViewModel: IDBViewModel
    /**
     * Its listener shows or hides the annexure drop-down, and its selection stream is the first
     * source of the first enable check.
     */
    private lateinit var rbCurrentAddress: YesNoWidget
    lateinit var addressType: DropDownWidget4
    lateinit var durationCurrentAdd: DropDownWidget4
    lateinit var empDesignation: DesignationWidget
    lateinit var industryType: DropDownWidget4
    lateinit var totalExperience: DropDownWidget4
    lateinit var cuurentJobDuration: DropDownWidget4
    lateinit var typeOfCompany: DropDownWidget4
    lateinit var typeOfBuisness: NameWidget
    lateinit var profession: DropDownWidget4
    /**
     * Belongs to the emp_status "0" group. Its own listener toggles typeOfOrganizationTextbox
     * whenever the chosen value contains "Others".
     */
    private lateinit var typeOfOrganizationDropDown: DropDownWidget4
    private lateinit var typeOfOrganizationTextbox: NameWidget
    lateinit var typeOfProfession: NameWidget

    /**
     * Address-proof picker. It is hidden right after it is built, and its value is required and
     * sent only while it is visible.
     */
    private lateinit var annexure: DropDownWidget2
    private lateinit var fatherName: NameWidget
    private lateinit var motherName: NameWidget
    lateinit var officeEmailID: EmailWidget3
    lateinit var officeTelephone: PhoneWidget
    lateinit var residenceType: DropDownWidget4
    /**
     * Finish button. Its background follows the combined result of the three enable checks, and
     * its taps reach onClick.
     */
    lateinit var btCheckAvailOffer: SubmitButtonWidget
    private lateinit var scrollView: NestedScrollView
    /**
     * Activity-scoped, so the apiRequest map written here is the same one the other steps of this
     * host read and write.
     */
    private lateinit var ccSharedViewModel: CCSharedViewModel
    /**
     * Holds every enable-check subscription, including the combining one; onDestroyView clears it.
     */
    private val disposables = CompositeDisposable()

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelFactory

    @Inject
    lateinit var preferenceUtil: NetworkClient
    /**
     * Reassigned on each profile load and on each final request. Each response observer dismisses
     * whichever instance is current when that response arrives.
     */
    private lateinit var fenlaNixProgressBar: FenlaNixProgressBarV2

    /**
     * Each of these is set only when the final combineLatest in buttonEnableObserver subscribes to
     * the matching half observable. Each field check pushes its result into one of them, so that
     * subscription must exist before any field check delivers a value.
     */
    private lateinit var observerFirstHalf: io.reactivex.Observer<in Boolean>
    private lateinit var observerSecondHalf: io.reactivex.Observer<in Boolean>
    private lateinit var observerThirdHalf: io.reactivex.Observer<in Boolean>
    override fun getScreenName(): String {
        return "CCAddnl"
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    override fun hideKeyboard() {
        // AppUtils.hideKeyboard is called only while the fragment is attached to an activity.
        if (activity != null) AppUtils.hideKeyboard(activity)
    }

    /**
     * Builds every widget into mainLayout in on-screen order. The order matters where a listener
     * reads a widget that is built later, as with annexure and typeOfOrganizationTextbox.
     */
    override fun initialization(rootView: View) {
        firebaseHelper = ConfigManager2.getInstance()
        scrollView = rootView.findViewById(R.id.scrollView)
        val mainLayout: LinearLayout = rootView.findViewById(R.id.mainLayout)
        HeaderWidget.Builder(mainLayout).title("Northwind Finance Requires You to Fill in Some Additional Details.").build()
        // The PARAMS_X_SELL argument is copied into the shared request only when it is present,
        // non-empty and not "0". In any other case, any value already stored in apiRequest under
        // that key stays as it was.
        if (arguments != null && requireArguments().containsKey(ApiKeys.PARAMS_X_SELL) && !TextUtils.isEmpty(
                requireArguments().getString(
                    ApiKeys.PARAMS_X_SELL
                )
            ) && !requireArguments().getString(
                ApiKeys.PARAMS_X_SELL
            ).equals("0", ignoreCase = false)
        ) {
            ccSharedViewModel.apiRequest.put(
                ApiKeys.PARAMS_X_SELL,
                requireArguments().getString(ApiKeys.PARAMS_X_SELL)
            )
        }
        // The two options carry the values "1" and "0".
        rbCurrentAddress =
            YesNoWidget.Builder(mainLayout).setTitle("Is Your Current Address Same as Address in Aadhar Card?")
                .setOptions(
                    YesNoWidget.Option(getString(R.string.yes), "1"),
                    YesNoWidget.Option(getString(R.string.no), "0")
                ).setWidgetName("GENDER_WIDGET").setScrollView(scrollView)
                .setErrorMessage("Please select if current address is same as aadhar card")
                .setListener(object : YesNoWidget.OptionListener {
                    override fun optionSelected(selectedOption: YesNoWidget.Option) {
                        val isYes: Boolean = selectedOption.value.equals(
                            getString(R.string.yes), true
                        )
                        if (isYes) {
                            // annexure is built after this widget, so a selection made before that
                            // point would find the field unset. The isInitialized checks skip the
                            // toggle in that case instead of throwing.
                            if (this@IDBAdditionalInfoFrag::annexure.isInitialized) annexure.setSpinnerVisible(false)
                        } else {
                            if (this@IDBAdditionalInfoFrag::annexure.isInitialized) annexure.setSpinnerVisible(true)
                        }
                    }
                }).build()
        annexure = DropDownWidget2.Builder(mainLayout)
            .withTitle("For my current address proof")
            .withErrorMessage("Please select Current Address Proof")
            .withDropDownList(DropDownData.getAddressProofs())
            .withPopupTitle("Select Current Address Proof")
            .withType(DropDownWidget2.WidgetType.CUSTOM)
            .withEventInterface(this)
            .withDropDownInterface(object : DropDownWidget2.DropDownListener {
                override fun dropDownOptionSelection(item: KeyValueModel?, widgetName: String?) {
                }

                // Opens the proof's sample URL with ACTION_VIEW. If no app can handle it,
                // startActivity throws ActivityNotFoundException, which is only logged. item is
                // asserted non-null here.
                override fun viewSample(item: KeyValueModel?, widgetName: String?) {
                    try {
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(item!!.viewSampleUrl)
                        )
                        startActivity(intent)
                    } catch (anfe: ActivityNotFoundException) {
                        Logger2.logError(anfe)
                    }
                }
            }).withScrollView(scrollView)
            .withWidgetName("ANNEXURE_WIDGET")
            .build()
        // The spinner starts hidden. Until the address answer turns it on, the second enable check
        // does not require it and saveApiRequestAndData does not send it.
        annexure.setSpinnerVisible(false)
        fatherName =
            NameWidget.Builder(mainLayout).setTitle(resources.getString(R.string.father_name))
                .setEventInterface(this).setScrollView(scrollView)
                .setVisibility(NameWidget.Visibility.VISIBLE)
                .setType(NameWidget.NameType.FULL_NAME)
                .setWidgetName("FATHER_NAME").build()
        motherName =
            NameWidget.Builder(mainLayout).setTitle(resources.getString(R.string.mother_name))
                .setEventInterface(this).setScrollView(scrollView)
                .setVisibility(NameWidget.Visibility.VISIBLE)
                .setType(NameWidget.NameType.FULL_NAME)
                .setWidgetName("MOTHER_NAME").build()
        officeEmailID = EmailWidget3.Builder(mainLayout).setTitle("Office Email ID")
            .setHint("Office Email ID").setEventListener(this).build()
        // Gets no event interface or scroll view. Its phoneInput, stdCode and phoneNumber are read
        // by the first enable check, prefillData and saveData.
        officeTelephone = PhoneWidget.Builder(mainLayout)
            .setTitles("Std code", "Phone Number", "Enter  landline number")
            .setVisibilityType(PhoneWidget.Visibility.VISIBLE)
            .build()
        residenceType = DropDownWidget4.Builder(mainLayout).withTitle("Residence Type")
            .withErrorMessage("Please select residence type")
            .withDropDownList(ResidentialType.ResidentialTypeIDB())
            .withPopupTitle("Select current residence type")
            .withType(DropDownWidget4.DropDownType.CUSTOM).withEventInterface(this)
            .withWidgetName("RES_TYPE_WIDGET")
            .withScrollView(scrollView).build()
        addressType = DropDownWidget4.Builder(mainLayout).withTitle("Address Type")
            .withErrorMessage("Please select address type")
            .withDropDownList(BusinessModelUic.getAddressTypeList())
            .withPopupTitle("Select address type")
            .withType(DropDownWidget4.DropDownType.CUSTOM).withEventInterface(this)
            .withWidgetName("ADD_TYPE_WIDGET")
            .withScrollView(scrollView).build()
        // Uses the same BusinessModelUic.getBusinessAgeList() options as totalExperience and
        // cuurentJobDuration. The selected key of each is what saveApiRequestAndData sends.
        durationCurrentAdd =
            DropDownWidget4.Builder(mainLayout).withTitle("Duration of Stay at Current Address")
                .withErrorMessage("Please select duration of stay at current address")
                .withDropDownList(BusinessModelUic.getBusinessAgeList())
                .withPopupTitle("Select duration of stay at current address")
                .withType(DropDownWidget4.DropDownType.CUSTOM).withEventInterface(this)
                .withScrollView(scrollView)
                .withWidgetName("DUR_CUR_WIDGET")
                .build()
        // Unlike the drop-downs, its options come from the CC_SBI_DESIGNATION_API request, bound
        // to the view lifecycle. Its search text is what the second enable check and saveData
        // read.
        empDesignation = DesignationWidget.Builder(mainLayout).configure(
            ApiKeys.CC_SBI_DESIGNATION_API,
            viewLifecycleOwner,
            application,
            componentServices
        ).setScrollView(scrollView).setWidgetType(DesignationWidget.WidgetType.IDB)
            .setTitle("Employment Designation")
            .setPopupTitle("Select employment designation")
            .setErrorText("Please select employment designation")
            .setWidgetName("EMP_DESIG_WIDGET").build()
        // Starts with BusinessModelUic.getDesignationList(). getIndustryTypeApi replaces this list
        // when the industry request returns status 100.
        industryType = DropDownWidget4.Builder(mainLayout).withTitle("Industry Type")
            .withErrorMessage("Please select industry type")
            .withDropDownList(BusinessModelUic.getDesignationList())
            .withPopupTitle("Select industry type")
            .withType(DropDownWidget4.DropDownType.CUSTOM).withEventInterface(this)
            .withWidgetName("INDUSTRY_TYPE_WIDGET")
            .withScrollView(scrollView).build()
        totalExperience = DropDownWidget4.Builder(mainLayout).withTitle("Total Work Experience")
            .withErrorMessage("Please select total work experience")
            .withDropDownList(BusinessModelUic.getBusinessAgeList())
            .withPopupTitle("Select total work experience")
            .withType(DropDownWidget4.DropDownType.CUSTOM).withEventInterface(this)
            .withScrollView(scrollView)
            .withWidgetName("TOTAL_WORK_EXP_WIDGET")
            .build()
        cuurentJobDuration =
            DropDownWidget4.Builder(mainLayout).withTitle("Duration of Current Job")
                .withErrorMessage("Please select duration of current job")
                .withDropDownList(BusinessModelUic.getBusinessAgeList())
                .withPopupTitle("Select duration of current job")
                .withType(DropDownWidget4.DropDownType.CUSTOM).withEventInterface(this)
                .withScrollView(scrollView)
                .withWidgetName("CUR_JOB_DUR_WIDGET")
                .build()
        // Shown only in the emp_status "6" group, where its selected key is sent as
        // PARAMS_OCCUPATION_TYPE.
        typeOfCompany = DropDownWidget4.Builder(mainLayout).withTitle("Your Company is")
            .withErrorMessage("Please select what your company is")
            .withDropDownList(BusinessModelUic.getCompanyTypeList())
            .withPopupTitle("Select what your company is")
            .withType(DropDownWidget4.DropDownType.CUSTOM).withEventInterface(this)
            .withScrollView(scrollView).withWidgetName("TYPE_OF_COMP_WIDGET")
            .build()
        // Shown only in the emp_status "6" group, where its trimmed text is sent as
        // PARAMS_OCCUPATION.
        typeOfBuisness =
            NameWidget.Builder(mainLayout).setTitle("Main Business").setEventInterface(this)
                .setScrollView(scrollView).setVisibility(NameWidget.Visibility.VISIBLE)
                .setType(NameWidget.NameType.FULL_NAME)
                .setWidgetName("TYPE_OF_BUSS_WIDGET").build()
        // Registers the fragment itself as option listener, so selections land in
        // dropDownOptionSelection, which toggles typeOfProfession.
        profession = DropDownWidget4.Builder(mainLayout).withTitle("Profession")
            .withErrorMessage("Please select your profession")
            .withDropDownList(BusinessModelUic.getProfessionList())
            .withPopupTitle("Select your profession")
            .withType(DropDownWidget4.DropDownType.CUSTOM).withEventInterface(this)
            .withDropDownListener(this)
            .withScrollView(scrollView).withWidgetName("PROFESSION_WIDGET")
            .build()
        typeOfProfession =
            NameWidget.Builder(mainLayout).setTitle("You are").setEventInterface(this)
                .setScrollView(scrollView).setVisibility(NameWidget.Visibility.VISIBLE)
                .setWidgetName("TYPE_OF_PROF_WIDGET")
                .setType(NameWidget.NameType.FULL_NAME).build()
        typeOfOrganizationDropDown = DropDownWidget4.Builder(mainLayout)
            .withTitle("Type of Organization")
            .withErrorMessage("Please select organization type")
            .withDropDownList(BusinessModelUic.getOrganizationTypeList())
            .withPopupTitle("Select organization type")
            .withType(DropDownWidget4.DropDownType.CUSTOM).withScrollView(scrollView)
            .withWidgetName("TYPE_OF_ORG_WIDGET")
            .withEventInterface(this)
            .withDropDownListener(object : DropDownWidget4.OnOptionSelectedListener {
                // typeOfOrganizationTextbox is assigned just after this builder returns, and a
                // user selection can only happen once the form is on screen. A value containing
                // "Others" shows the box; any other value, or a null value, hides it.
                override fun dropDownOptionSelection(item: KeyValueModel, widgetName: String) {
                    val itemValue = item.value
                    if (itemValue?.contains("Others") == true) {
                        typeOfOrganizationTextbox.setVisibility(View.VISIBLE)
                    } else {
                        typeOfOrganizationTextbox.setVisibility(View.GONE)
                    }
                }
            }).build()

        typeOfOrganizationTextbox =
            NameWidget.Builder(mainLayout).setTitle("Type of Organization").setEventInterface(this)
                .setScrollView(scrollView)
                .setVisibility(NameWidget.Visibility.VISIBLE)
                .setType(NameWidget.NameType.FULL_NAME)
                .setWidgetName("TYPE_OF_ORG_TEXT_WIDGET").build()

        // setClickListener(this) routes taps to onClick. The button looks ACTIVE until
        // buttonEnableObserver runs. The half observables each emit false on subscription, so the
        // combined value then starts false and the background turns inactive.
        btCheckAvailOffer = SubmitButtonWidget.SubmitButtonBuilder(mainLayout)
            .setButtonText(getString(R.string.btn_finish)).setType(
                SubmitButtonWidget.ButtonState.ACTIVE
            ).setEventInterface(this).setClickListener(this).build()
    }

    /**
     * Each read of this getter creates a new Observable. Subscribing stores the subscriber in
     * observerFirstHalf and emits false at once, so the combined result starts false before any
     * field has been checked. The subscriber gets an empty Disposable, so disposing it does not
     * unset observerFirstHalf.
     */
    val observableFirst: Observable<Boolean>
        get() = object : Observable<Boolean>() {
            override fun subscribeActual(observer: io.reactivex.Observer<in Boolean>) {
                observer.onSubscribe(Disposables.empty())
                observerFirstHalf = observer
                observerFirstHalf.onNext(false)
            }
        }

    /**
     * Wires three field checks and one combining chain. It must run after data is set, because the
     * third check reads data.official_info.emp_status every time it recomputes. The field checks
     * reach the button only through observerFirstHalf, observerSecondHalf and observerThirdHalf.
     */
    private fun buttonEnableObserver() {
        // For first half
        Observable.combineLatest<Boolean, String, String, String, String, String, String, String, String, Boolean>(
            rbCurrentAddress.observeSelection(),
            fatherName.observeText(),
            motherName.observeText(),
            officeEmailID.getEmailTextFlow(),
            officeTelephone.phoneInput,
            officeTelephone.phoneInput,
            residenceType.textChanges(),
            addressType.textChanges(),
            durationCurrentAdd.textChanges()
        ) { currentAddress: Boolean, father: String, mother: String, email: String, stdCode: String,
            phone: String, residence: String, address: String, duration: String ->
            currentAddress && father.isNotEmpty() && mother.isNotEmpty() && email.isNotEmpty() &&
                stdCode.isNotEmpty() && phone.isNotEmpty() && residence.isNotEmpty() && address.isNotEmpty() &&
                duration.isNotEmpty()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<Boolean> {
                override fun onSubscribe(d: Disposable) { disposables.add(d) }
                override fun onNext(aBoolean: Boolean) {
                    // Delivered through observeOn on the main thread, so it arrives after
                    // buttonEnableObserver has returned, by which time the final combineLatest has
                    // set observerFirstHalf.
                    observerFirstHalf.onNext(aBoolean)
                }

                override fun onError(e: Throwable) {
                    Logger2.logError(e)
                }

                override fun onComplete() {}
            })
        // For second half
        Observable.combineLatest<String, String, String, String, String, Boolean>(
            empDesignation.getSearchTextObservable(),
            industryType.textChanges(),
            totalExperience.textChanges(),
            cuurentJobDuration.textChanges(),
            annexure.getSpinnerTextObservable()
        ) { designation: String, industry: String, totalExp: String, duration: String, annexureValue: String ->
            var isValid = false
            if (designation.isNotEmpty() && industry.isNotEmpty() && totalExp.isNotEmpty() && duration.isNotEmpty()
            ) {
                isValid = if (annexureValue.isNotEmpty()) {
                    true
                } else {
                    // isSpinnerVisible is read at the moment a source emits; it is not one of the
                    // combined sources.
                    !annexure.isSpinnerVisible
                }
            }
            isValid
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<Boolean> {
                override fun onSubscribe(d: Disposable) { disposables.add(d) }
                override fun onNext(aBoolean: Boolean) {
                    // Like the first half, this reaches observerSecondHalf on the main thread
                    // after the final subscription has set it.
                    observerSecondHalf.onNext(aBoolean)
                }

                override fun onError(e: Throwable) {
                    Logger2.logError(e)
                }

                override fun onComplete() {}
            })

        // For Third half
        Observable.combineLatest(
            typeOfOrganizationDropDown.textChanges(),
            typeOfOrganizationTextbox.observeText(),
            profession.textChanges(),
            typeOfProfession.observeText(),
            profession.textChanges(),
            typeOfProfession.observeText(),
            object : Function6<String, String, String, String, String, String, Boolean> {
                override fun apply(
                    typeOfOrganizationSelection: String,
                    typeOfOrganizationText: String,
                    professionSelection: String,
                    typeOfProfessionText: String,
                    professionSelection1: String,
                    typeOfProfessionText1: String
                ): Boolean {
                    // data is read inside apply, so this check assumes the profile has already
                    // been loaded. For "0" with "Others" selected, both the selection and the
                    // typed text must be non-empty.
                    return if (!TextUtils.isEmpty(data.official_info.emp_status) &&
                        data.official_info.emp_status == "0"
                    ) {
                        if (typeOfOrganizationDropDown.getSelectedValue().equals("Others")) {
                            val answer1 = typeOfOrganizationSelection.length > 0
                            val answer2 = typeOfOrganizationText.length > 0
                            answer1 && answer2
                        } else typeOfOrganizationSelection.length > 0
                    } else if (!TextUtils.isEmpty(data.official_info.emp_status) &&
                        data.official_info.emp_status == "6"
                    ) {
                        val answer3 = professionSelection.length > 0
                        val answer4 = typeOfProfessionText.length > 0
                        answer3 && answer4
                    } else {
                        // Example: with an emp_status other than "0" or "6", profession "Others"
                        // and an empty "You are" text give false. Any other profession needs only
                        // a non-empty selection.
                        if (profession.getSelectedValue().equals("Others")) {
                            val answer5 = professionSelection1.length > 0
                            val answer6 = typeOfProfessionText1.length > 0
                            answer5 && answer6
                        } else professionSelection1.length > 0
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<Boolean> {
                override fun onSubscribe(d: Disposable) { disposables.add(d) }
                override fun onNext(aBoolean: Boolean) {
                    observerThirdHalf.onNext(aBoolean)
                }

                override fun onError(e: Throwable) {
                    Logger2.logError(e)
                }

                override fun onComplete() {}
            })
        // Subscribing here is what runs each half observable's subscribeActual, storing the three
        // observers and emitting the initial false values. The result is true only when all three
        // halves are true.
        Observable.combineLatest(
            observableFirst,
            observableSecond,
            observableThird
        ) { firstHalf: Boolean, secondHalf: Boolean, thirdHalf: Boolean ->
            firstHalf && secondHalf && thirdHalf
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<Boolean> {
                // Kept in disposables so onDestroyView ends this subscription along with the field
                // checks.
                override fun onSubscribe(d: Disposable) { disposables.add(d) }
                override fun onNext(aBoolean: Boolean) {
                    if (aBoolean) {
                        btCheckAvailOffer.setActiveBackground()
                    } else {
                        btCheckAvailOffer.setInactiveBackground()
                    }
                }

                override fun onError(e: Throwable) {
                    Logger2.logError(e)
                }

                override fun onComplete() {}
            })
    }

    val observableSecond: Observable<Boolean>
        get() = object : Observable<Boolean>() {
            override fun subscribeActual(observer: io.reactivex.Observer<in Boolean>) {
                observer.onSubscribe(Disposables.empty())
                observerSecondHalf = observer
                observerSecondHalf.onNext(false)
            }
        }

    val observableThird: Observable<Boolean>
        get() = object : Observable<Boolean>() {
            override fun subscribeActual(observer: io.reactivex.Observer<in Boolean>) {
                observer.onSubscribe(Disposables.empty())
                observerThirdHalf = observer
                observerThirdHalf.onNext(false)
            }
        }

    /**
     * Checks only the address answer, the annexure, and the father's and mother's names, stopping
     * at the first failure. The other fields are covered by the enable logic and by the email
     * check in onClick.
     */
    override fun isValid(): Boolean {
        if (rbCurrentAddress.validate().not()) return false
        if (annexure.validate().not()) return false
        if (fatherName.isValidName().not()) return false
        if (motherName.isValidName().not()) return false
        return true
    }

    /**
     * Does nothing while detached; otherwise the work runs inside the block passed to
     * performclick.
     */
    override fun onClick(view: View) {
        if (activity == null) return
        val time = System.currentTimeMillis()
        performclick(view) {
            if (isValid()) {
                val model = ValidationData()
                val email = officeEmailID
                // The office email is checked by ValidationDataMapper on an io thread. A valid
                // result goes on to saveApiRequestAndData, an invalid one shows its errorMessage
                // in a dialog, and an exception is recorded to Crashlytics.
                model.setWidget(email)
                model.value = email.getTrimmedEmail()
                Observable.just<ValidationData>(model)
                    .map(ValidationDataMapper.instance)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : io.reactivex.Observer<ValidationData> {
                        override fun onComplete() {
                            // Nothing needs to be done
                        }

                        override fun onError(e: Throwable) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                            e.printStackTrace()
                        }

                        override fun onNext(model: ValidationData) {
                            if (model.isValid) {
                                saveApiRequestAndData()
                                return
                            }
                            AlertDialogHelper.showMessageDialog(activity, "Alert", model.errorMessage, "Ok")
                        }

                        override fun onSubscribe(d: Disposable) {
                            // Nothing needs to be done
                        }
                    })
            }
        }
    }

    /**
     * Reached only from the profession drop-down. Any value containing "Others" shows
     * typeOfProfession; any other value, including null, hides it.
     */
    override fun dropDownOptionSelection(item: KeyValueModel, widgetName: String) {
        val itemValue = item.value
        if (itemValue?.contains("Others") == true) {
            typeOfProfession.setVisibility(View.VISIBLE)
        } else {
            typeOfProfession.setVisibility(View.GONE)
        }
    }

    override fun onRequestSuccess(response: BaseResponse) {}

    /**
     * clear() disposes the enable-check subscriptions but leaves the container usable, so a new
     * view can add subscriptions to it again.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // idbViewModel is scoped to this fragment, ccSharedViewModel to the host activity, which
        // shares it with the other steps. Both must exist before initialization,
        // because initialization may write the cross-sell value into ccSharedViewModel.apiRequest.
        idbViewModel = ViewModelProvider(this, viewModelProvidersFactory).get(
            IDBViewModel::class.java
        )
        ccSharedViewModel = ViewModelProvider(requireActivity(), viewModelProvidersFactory).get(
            CCSharedViewModel::class.java
        )
        initialization(view)
        ccSharedViewModel.setCurrentStepPosition(5)
        // The profile load started here drives prefillData and buttonEnableObserver once it
        // succeeds.
        getProfileData()
    }

    /**
     * Copies each non-empty profile value into its widget. emp_status then relabels the two
     * duration drop-downs and picks the occupation group: "0" shows the organisation drop-down,
     * "6" the company type and main business, and any other non-empty value the profession
     * drop-down. An empty emp_status leaves every group as built.
     */
    override fun prefillData() {
        if (data != null) {
            if (!TextUtils.isEmpty(data.personal_info.father_name)) {
                fatherName.setName(data.personal_info.father_name)
            }
            if (!TextUtils.isEmpty(data.personal_info.mother_name)) {
                motherName.setName(data.personal_info.mother_name)
            }
            if (!TextUtils.isEmpty(data.residential_info.res_type)) {
                residenceType.selectByText(data.residential_info.res_type)
            }

            if (!TextUtils.isEmpty(data.official_info.off_ph_code)) {
                officeTelephone.setStdCodeEditable(data.official_info.off_ph_code)
            }
            if (!TextUtils.isEmpty(data.official_info.off_phone)) {
                officeTelephone.setPhoneNumber(data.official_info.off_phone)
            }
            if (!TextUtils.isEmpty(data.official_info.OfficeEmailId)) {
                officeEmailID.setEmailText(data.official_info.OfficeEmailId)
            }
            if (!TextUtils.isEmpty(data.official_info.designation)) {
                empDesignation.setSelectedText(data.official_info.designation)
            }
            if (!TextUtils.isEmpty(data.official_info.emp_status)) {
                if (data.official_info.emp_status == "0") {
                    totalExperience.setTexts(
                        "Total Work Experience",
                        "Select total work experience",
                        "Please select total work experience"
                    )
                    cuurentJobDuration.setTexts(
                        "Duration of Current Job",
                        "Select duration of current job",
                        "Please select duration of current job"
                    )
                    typeOfOrganizationDropDown.setComponentVisible(true)
                    // In every group the free-text boxes start hidden; a drop-down listener shows
                    // one when an "Others" value is picked.
                    typeOfOrganizationTextbox.setVisibility(View.GONE)
                    typeOfCompany.setComponentVisible(false)
                    typeOfBuisness.setVisibility(View.GONE)
                    profession.setComponentVisible(false)
                    typeOfProfession.setVisibility(View.GONE)
                } else if (data.official_info.emp_status == "6") {
                    totalExperience.setTexts(
                        "Total Duration in Business",
                        "Select total duration of current business",
                        "Please select total duration of current business"
                    )
                    cuurentJobDuration.setTexts(
                        "Duration of Current Business",
                        "Select duration of current business",
                        "Please select duration of current business"
                    )
                    typeOfCompany.setComponentVisible(true)
                    typeOfBuisness.setVisibility(View.VISIBLE)
                    profession.setComponentVisible(false)
                    typeOfProfession.setVisibility(View.GONE)
                    typeOfOrganizationDropDown.setComponentVisible(false)
                    typeOfOrganizationTextbox.setVisibility(View.GONE)
                } else {
                    totalExperience.setTexts(
                        "Total Duration in Professional Setup",
                        "Select total duration of current professional setup",
                        "Please select total duration of current  professional setup"
                    )
                    cuurentJobDuration.setTexts(
                        "Duration of Current Professional Setup",
                        "Select duration of current professional setup",
                        "Please select duration of current  professional setup"
                    )
                    typeOfCompany.setComponentVisible(false)
                    typeOfBuisness.setVisibility(View.GONE)
                    profession.setComponentVisible(true)
                    typeOfProfession.setVisibility(View.GONE)
                    typeOfOrganizationDropDown.setComponentVisible(false)
                    typeOfOrganizationTextbox.setVisibility(View.GONE)
                }
            }
        }
        // Scrolls to the top after prefilling so the form opens at its first field.
        scrollView.smoothScrollTo(0, 0)
    }

    /**
     * Runs only after isValid and the email check pass. It writes the widget values into
     * ccSharedViewModel.apiRequest and copies the edited values into the profile via saveData. It
     * then saves both through idbViewModel and, on a non-null result, sends the final request
     * through hitApi.
     */
    internal fun saveApiRequestAndData() {
        // Without the profile there is nothing to save: it is loaded again instead.
        if (data == null) {
            getProfileData()
            return
        }
        // The first element of splitName goes under the first-name key and a second element, if
        // any, under the last-name key. A null element is written as "".
        val fatherNameTrim: Array<String?> = fatherName.splitName
        ccSharedViewModel.apiRequest.put(
            ApiKeys.PARAMS_GL_FATHER_NAME,
            fatherNameTrim[0] ?: ""
        )
        if (fatherNameTrim.size > 1) ccSharedViewModel.apiRequest.put(
            ApiKeys.PARAMS_GL_FATHER_LNAME,
            fatherNameTrim[1] ?: ""
        )
        val motherNameTrim: Array<String?> = motherName.splitName
        ccSharedViewModel.apiRequest.put(
            ApiKeys.PARAMS_GL_MOTHER_NAME,
            motherNameTrim[0] ?: ""
        )
        if (motherNameTrim.size > 1) ccSharedViewModel.apiRequest.put(
            ApiKeys.PARAMS_GL_MOTHER_LNAME,
            motherNameTrim[1] ?: ""
        )
        ccSharedViewModel.apiRequest.put(
            ApiKeys.PARAMS_GL_ADDRESS_TYPE,
            addressType.getSelectedKey()
        )
        ccSharedViewModel.apiRequest.put(
            ApiKeys.PARAMS_DURATION_CURRENT_STAY,
            durationCurrentAdd.getSelectedKey()
        )
        ccSharedViewModel.apiRequest.put(
            ApiKeys.PARAMS_INDUSTRY_TYPE,
            industryType.getSelectedKey()
        )
        ccSharedViewModel.apiRequest.put(
            ApiKeys.PARAMS_TOTAL_WORK_EXPERIENCE,
            totalExperience.getSelectedKey()
        )
        ccSharedViewModel.apiRequest.put(
            ApiKeys.PARAMS_CURRENT_WORK_EXPERIENCE,
            cuurentJobDuration.getSelectedKey()
        )
        ccSharedViewModel.apiRequest.put(
            ApiKeys.PARAMS_CURRENT_SAME_AADHAR,
            rbCurrentAddress.getSelectedId()
        )
        // offer_id comes from the fragment arguments; requireArguments throws if the fragment has
        // none.
        ccSharedViewModel.apiRequest.put(
            ApiKeys.PARAMS_GL_CARD_TYPE,
            requireArguments().getString("offer_id")
        )
        // The annexure key is written only while its spinner is shown; otherwise any earlier entry
        // under that key stays in the map.
        if (annexure.isSpinnerVisible) {
            ccSharedViewModel.apiRequest.put(
                ApiKeys.PQ_ANNEXURE_ADDRESS,
                annexure.getSelectedKey()
            )
        }
        // emp_status selects the sources of PARAMS_OCCUPATION_TYPE and PARAMS_OCCUPATION, matching
        // the group prefillData showed. An empty emp_status writes neither key.
        if (!TextUtils.isEmpty(data.official_info.emp_status)) {
            when (data.official_info.emp_status) {
                "0" -> {
                    ccSharedViewModel.apiRequest.put(
                        ApiKeys.PARAMS_OCCUPATION_TYPE,
                        typeOfOrganizationDropDown.getSelectedKey()
                    )
                    ccSharedViewModel.apiRequest.put(
                        ApiKeys.PARAMS_OCCUPATION,
                        typeOfOrganizationTextbox.getTrimmedName()
                    )
                }

                "6" -> {
                    ccSharedViewModel.apiRequest.put(
                        ApiKeys.PARAMS_OCCUPATION_TYPE,
                        typeOfCompany.getSelectedKey()
                    )
                    ccSharedViewModel.apiRequest.put(
                        ApiKeys.PARAMS_OCCUPATION,
                        typeOfBuisness.getTrimmedName()
                    )
                }

                else -> {
                    // In this group the type is sent as "". The occupation is the typed text when
                    // "Others" was picked, and the selected profession value otherwise.
                    ccSharedViewModel.apiRequest.put(ApiKeys.PARAMS_OCCUPATION_TYPE, "")
                    if (profession.getSelectedValue().equals("Others")
                    ) ccSharedViewModel.apiRequest.put(
                        ApiKeys.PARAMS_OCCUPATION,
                        typeOfProfession.getTrimmedName()
                    ) else ccSharedViewModel.apiRequest.put(
                        ApiKeys.PARAMS_OCCUPATION,
                        profession.getSelectedValue()
                    )
                }
            }
        }
        ccSharedViewModel.apiRequest.put(
            ApiKeys.PARAMS_CURRENT_SAME_AADHAR,
            rbCurrentAddress.getSelectedId()
        )
        // saveData must run before saveApiDataAndReturn, so the profile passed there already
        // carries the edited names, email, phone, residence type and designation.
        saveData()
        // Observed with viewLifecycleOwner, so a result that arrives after the view is destroyed
        // is not delivered.
        idbViewModel.saveApiDataAndReturn(data, ccSharedViewModel.apiRequest).observe(
            viewLifecycleOwner,
            object : Observer<HashMap<String, String>?> {
                override fun onChanged(stringStringHashMap: HashMap<String, String>?) {
                    // null: the profile could not be saved.
                    if (stringStringHashMap == null) {
                        AlertDialogHelper.showMessageDialog(activity, "Alert", getString(R.string.str_some_error_occurred), "Ok")
                        return
                    }
                    // The returned map is stored in the shared view model before hitApi adds the
                    // URL and mode to apiRequest and sends it.
                    ccSharedViewModel.saveApiData(stringStringHashMap)
                    hitApi()
                }
            })
    }

    /**
     * Shows a progress bar, completes apiRequest with the URL argument and mode "3", and sends it.
     */
    private fun hitApi() {
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar.show()
        ccSharedViewModel.apiRequest.put(BaseApiActivity.URL, requireArguments().getString(BaseApiActivity.URL))
        ccSharedViewModel.apiRequest.put(ApiKeys.mode, "3")
        idbViewModel.hitApi(ccSharedViewModel.apiRequest).observe(this, object : Observer<CCAdditionalResponse> {
            override fun onChanged(plFinalStepResponse: CCAdditionalResponse) {
                fenlaNixProgressBar.dismiss()
                // Status 100 passes the response to the host activity, which must implement
                // FragCallBackInterface or the cast throws. Status 401 goes to
                // AppUtils.showAuthFailure, and any other status shows the server message in a
                // dialog.
                when (plFinalStepResponse.info.status) {
                    100 -> {
                        val result = FlowResult()
                        result.code = 7
                        result.message = "Success"
                        result.response = plFinalStepResponse
                        (activity as FragCallBackInterface).onFormComplete(
                            307,
                            "Success", plFinalStepResponse,
                            arguments ?: Bundle()
                        )
                    }

                    401 -> {
                        AppUtils.showAuthFailure(activity, plFinalStepResponse.info.message)
                    }

                    else -> {
                        AlertDialogHelper.showMessageDialog(
                            activity, "Alert",
                            plFinalStepResponse.info.message, "Ok"
                        )
                    }
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the @Inject fields are set before anything the
        // superclass does during creation.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflates frag_pq_short_form, which initialization expects to contain scrollView and
        // mainLayout.
        return inflater.inflate(R.layout.frag_pq_short_form, container, false)
    }

    /**
     * The progress bar is dismissed on every response. Only status 100 stores the profile, shares
     * it as ccSharedViewModel.profileData and runs prefillData. The industry list is requested
     * after every response, whatever its status.
     */
    private fun getProfileData() {
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar.show()

        idbViewModel.getProfileData().observe(viewLifecycleOwner,
            object : Observer<ProfileInfoResponse> {
                override fun onChanged(profileInfoResponse: ProfileInfoResponse) {
                    fenlaNixProgressBar.dismiss()
                    when (profileInfoResponse.info.status) {
                        100 -> {
                            data = profileInfoResponse.data
                            ccSharedViewModel.profileData = data
                            prefillData()
                            // Runs after prefillData, so the enable checks first see the prefilled
                            // values.
                            buttonEnableObserver()
                        }

                        401 -> {
                            AppUtils.showAuthFailure(activity, profileInfoResponse.info.message)
                        }

                        else -> {
                            AlertDialogHelper.showMessageDialog(
                                activity, "Alert",
                                profileInfoResponse.info.message, "Ok"
                            )
                        }
                    }

                    getIndustryTypeApi()
                }
            })
    }

    /**
     * On status 100, each entry is copied into a new KeyValueModel with the same key and value,
     * and the new list replaces the industryType options. Any other status leaves the list the
     * widget was built with.
     */
    private fun getIndustryTypeApi() {
        idbViewModel.getIndustryListApi().observe(viewLifecycleOwner,
            object : Observer<IndustryTypeListResponse> {
                override fun onChanged(salaryModeResponse: IndustryTypeListResponse) {
                    if (salaryModeResponse.info.status == 100) {
                        val list = ArrayList<KeyValueModel>()
                        for (data: KeyValueModel in salaryModeResponse.data.IndustrList) {
                            val item = KeyValueModel()
                            item.key = data.key
                            item.value = data.value
                            list.add(item)
                        }
                        industryType.updateDropDownList(list)
                    }
                }
            })
    }

    /**
     * Writes the widget values back into data, but only while attached. data must be non-null
     * here; saveApiRequestAndData ensures this by returning early when it is null.
     */
    override fun saveData() {
        if (activity != null) {
            data.personal_info.father_name = fatherName.getTrimmedName()
            data.personal_info.mother_name = motherName.getTrimmedName()
            data.official_info.OfficeEmailId = officeEmailID.getTrimmedEmail()
            data.official_info.off_phone = officeTelephone.phoneNumber
            data.official_info.off_ph_code = officeTelephone.stdCode
            data.residential_info.res_type = residenceType.getSelectedKey()
            data.official_info.designation = empDesignation.getSearchText()
        }
    }

    /**
     * Logs the event name, then forwards the name and bundle to ConfigManager2.trackEvent.
     */
    override fun trackComponentEvent(eventName: String, bundle: Bundle) {
        Logger2.logEvent("ComponentEvent", "Event:- $eventName")
        ConfigManager2.trackEvent(eventName, bundle)
    }

    /**
     * Logs the event name, sends the bundle to Analytics and records the throwable to Crashlytics.
     */
    override fun trackComponentErrorEvent(eventName: String, t: Throwable, bundle: Bundle) {
        Logger2.logEvent("ComponentEvent", "ErrorEvent:- $eventName")
        Analytics.logEvent(eventName, bundle)
        FirebaseCrashlytics.getInstance().recordException(t)
    }
}
