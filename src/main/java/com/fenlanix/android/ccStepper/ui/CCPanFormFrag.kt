/*
 * Drives the personal details step of a credit card flow, collecting date of birth, gender, income
 * receiving mode, whether other credit cards exist (with their bank and highest limit), office pin
 * code and PAN. onViewCreated reads the arguments, obtains a fragment-scoped and an
 * activity-scoped view model, builds every widget, then loads the profile. The profile load
 * prefills the widgets and triggers the salary mode and existing card bank lists. On submit, the
 * widgets are validated and copied into the shared `data` profile, merged into the shared
 * apiRequest map, and sent to the PAN check API. The response status either completes the step
 * through the host activity or opens a PanDialog whose answer re-enters the same save path.
 */
package com.fenlanix.android.ccStepper.ui

import android.annotation.SuppressLint
import unnamed.ClickAction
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
import com.fenlanix.android.ccStepper.Model.ExistingCardSelectionChangeModel
import com.fenlanix.android.ccStepper.viewmodels.CCPanFormViewModel
import com.fenlanix.android.ccStepper.viewmodels.CCSharedViewModel
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.ExistingCCResponse
import com.fenlanix.android.model.cc.CCShortFormResponse
import com.fenlanix.android.model.cc.CreditCardDetailModel
import com.fenlanix.android.model.cc.SalaryModeResponse
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.Analytics
import unnamed.ApiConstants
import unnamed.AppUtils
import unnamed.CcSelectedCardWidget
import io.reactivex.functions.Function8
import unnamed.ComponentServices
import unnamed.DobWidget
import unnamed.DropDownWidget3
import unnamed.EventInterface
import unnamed.FlowResult
import com.fenlanix.android.base.FragCallBackInterface
import dagger.android.support.AndroidSupportInjection
import unnamed.HeaderWidget
import dagger.android.HasAndroidInjector
import unnamed.KeyboardController
import unnamed.Logger3
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.PanDialog
import unnamed.PanInputWidget
import unnamed.PinCodeComponent
import unnamed.RemoteConfigManager
import unnamed.SalaryInputWidget3
import io.reactivex.schedulers.Schedulers
import unnamed.SearchDropDownWidget
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.Observer
import unnamed.SubmitButtonWidget
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory
import unnamed.YesNoWidget

/**
 * Besides being the screen, the fragment is its own listener: PanDialog answers arrive in
 * buttonClicked, the yes/no answer in optionSelected, pin code lookups in stateCityName, widget
 * analytics in the trackComponent methods and submit clicks in onClick.
 */
class CCPanFormFrag : BaseFragment(), HasAndroidInjector, PanDialog.Listener, KeyboardController,
    YesNoWidget.OptionListener, PinCodeComponent.PinCodeCallback, EventInterface {

    @Inject
    lateinit var componentServices: ComponentServices

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var firebaseHelper: RemoteConfigManager

    @Inject
    lateinit var application: Application

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    /**
     * Returns the injected dispatcher so Dagger can inject objects that ask this fragment for an
     * injector.
     */
    override fun androidInjector(): AndroidInjector<Any> = dispatchingAndroidInjector

    /**
     * Scoped to this fragment through ViewModelProvider(this), so it is dropped with the fragment
     * and holds only this step's API calls and the yes/no selection LiveData.
     */
    private lateinit var ccPanFormViewModel: CCPanFormViewModel

    /**
     * Scoped to the activity, so apiRequest and profileData written here remain available to the
     * other steps of the same activity.
     */
    private lateinit var ccSharedViewModel: CCSharedViewModel
    private lateinit var scrollView: NestedScrollView
    private lateinit var gender: YesNoWidget
    private lateinit var dobWidget: DobWidget

    private lateinit var etPanNumberWidget: PanInputWidget
    private lateinit var etPincodeWidget: PinCodeComponent

    private lateinit var existingCcBank: DropDownWidget3

    private lateinit var rbOtherCC: YesNoWidget

    private lateinit var highLimitCc: SalaryInputWidget3

    private lateinit var btCheckAvailOffer: SubmitButtonWidget
    private lateinit var llSelectedCard: LinearLayout

    private lateinit var salaryPayMode: SearchDropDownWidget
    /**
     * Read from the arguments and written into apiRequest on every PAN check, as an empty string
     * when it is null.
     */
    internal var leadUniqueId: String? = null
    /**
     * Set only by the PAN check that uses the full response type; the later PanDialog-driven
     * checks forward this stored value, which is null if that first call never returned.
     */
    private var ccFinalResponse: CCShortFormResponse? = null
    private var groupName: String? = null
    /**
     * These four hold the last pin code lookup result from stateCityName; saveData copies only the
     * non-empty ones, so a lookup that returns nothing leaves the profile's stored office location
     * untouched.
     */
    private var state: String? = null
    private var city: String? = null
    private var stdCode: String? = null
    private var districtRes: String? = null
    lateinit var prefsUtil: UserSessionManager
    /**
     * One reference shared by the profile load and the PAN check; each call creates and shows a
     * new bar and overwrites this field before the matching observer dismisses it.
     */
    private var fenlaNixProgressBar: FenlaNixProgressBarV2? = null
    override fun getScreenName(): String {
        return "CCPF"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate so every @Inject field is set before any
        // lifecycle code can touch it.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.frag_cc_form_new, container, false)
    }

    /**
     * This method reads the arguments, initialises viewModels, sets step position in viewModel,
     * and calls initialization of views.
     * */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Offer id of the selected credit card
        if (arguments != null && requireArguments().containsKey("offer_id")) {
            offer_id = requireArguments().getString("offer_id")
        }
        // Offer group id of the selected credit card
        if (arguments != null && requireArguments().containsKey("offerGroupId")) {
            groupId = requireArguments().getString("offerGroupId")
        }
        if (arguments != null && requireArguments().containsKey("groupName")) {
            groupName = requireArguments().getString("groupName")
        }
        // Lead unique id of the application
        if (arguments != null && requireArguments().containsKey(ApiConstants.PARAMS_CC_LEADUNIQUE_ID)) {
            leadUniqueId = requireArguments().getString(ApiConstants.PARAMS_CC_LEADUNIQUE_ID)
        }

        // Initialise viewModel
        ccPanFormViewModel = ViewModelProvider(
            this,
            viewModelProvidersFactory
        ).get(CCPanFormViewModel::class.java)

        // Shared view model holds the data which is set from profile api observer on below function
        ccSharedViewModel = ViewModelProvider(requireActivity(), viewModelProvidersFactory).get(
            CCSharedViewModel::class.java
        )

        // Initialise cc step view model step position
        ccSharedViewModel.setCurrentStepPosition(1)
        // Widgets must be built first: getProfileData's prefill and buttonEnableObserver's
        // observables both use the lateinit widget fields and would throw if these were not yet
        // assigned.
        initialization(view)
        // Besides loading the profile, this also starts the salary mode and existing card list
        // requests once the profile answer arrives.
        getProfileData()
        buttonEnableObserver()
    }

    /**
     * This method is used to initialise views.
     * */

    override fun initialization(view: View) {
        // Replaces the injected instance with the singleton from getInstance, so later uses of
        // this field see that object.
        firebaseHelper = RemoteConfigManager.getInstance()
        scrollView = view.findViewById(R.id.scrollView)
        val mainLayout = view.findViewById<LinearLayout>(R.id.mainLayout)
        val description = resources.getString(R.string.great_to_find_right_credit_card)
        llSelectedCard = view.findViewById(R.id.llSelectedCard)
        // Heading view at top based on selected credit card
        val headerBuilder = HeaderWidget.Builder(mainLayout)
        // With an offer id, a preview of the chosen card is added and a card-specific header is
        // set; without one, a generic personal details header with the string resource description
        // is used.
        if (!TextUtils.isEmpty(offer_id)) {
            //Selected credit card preview widget
            val cardDetailWidget = CcSelectedCardWidget(activity,
                offer_id,
                1,
                null,
                object : CcSelectedCardWidget.OnCardDetailListener{
                    // Runs when the card details finish loading and sets the title again on the
                    // same builder, adding the group name from the view model; for example a group
                    // name "Gold" gives "Your Gold Credit Card card approval is a few clicks
                    // away".
                    override fun onCardDetailLoaded(data: CreditCardDetailModel?) {
                        // Skips the update when the fragment is no longer attached by the time the
                        // card details arrive.
                        activity?.let {
                            headerBuilder.title(String.format("Your %s Credit Card",ccPanFormViewModel.getGroupName(offer_id))+ " card approval is a few clicks away")
                            headerBuilder.subTitle("These details will help us to approve your card faster")

                        }
                    }

                })
            llSelectedCard.addView(cardDetailWidget.getView(llSelectedCard))
            // Set immediately so the header has a title even before the card details load.
            headerBuilder.title("Your card approval is a few clicks away")
            headerBuilder.subTitle("These details will help us to approve your card faster")
        } else {
            headerBuilder.title("Personal Details")
            headerBuilder.subTitle(description)
        }
        headerBuilder.build()

        // Date of birth selection widget
        val dobWidgetBuilder = DobWidget.Builder(mainLayout)
            .setTitle("Date of birth as per your PAN")
            .setHint("Date of Birth")
            .withMinimumYearError("Age should be atleast 21 years")
            .setMinimumDays(7671 /*21 years*/.toLong())
        // The DOB widget reports its changes to this fragment as component events and scrolls
        // within the shared scroll view.
        dobWidget = dobWidgetBuilder.setScrollView(scrollView)
            .setEventInterface(this)
            .build()


        // Gender(male/female) selection widget
        gender = YesNoWidget.Builder(mainLayout)
            .setTitle(getString(R.string.select_gender))
            .setOptions(
                YesNoWidget.Option(getString(R.string.male), "1"),
                YesNoWidget.Option(getString(R.string.female), "0")
            )
            .setWidgetName("GENDER_WIDGET")
            .setScrollView(scrollView)
            .setErrorMessage(getString(R.string.gender_field_empty))
            .build()

        // Income receiving mode widget
        val salaryPayModeBuilder = SearchDropDownWidget.Builder(mainLayout)
            .setScrollView(scrollView)
            .setEventInterface(this)
            .setWidgetName("SALARY_BANK_WIDGET")
            .setType(SearchDropDownWidget.DropDownType.BANK_TYPE)

        // Salaried users (emp_status "0") get the salary income heading, others the self employed income heading
        if (data != null && data.official_info != null && !TextUtils.isEmpty(data.official_info.emp_status) &&
            data.official_info.emp_status.equals("0", true)
        ) {
            salaryPayModeBuilder.setTitle(getString(R.string.salary_income))
            salaryPayModeBuilder.setPopupTitle(getString(R.string.salary_income))
        } else {
            salaryPayModeBuilder.setTitle(getString(R.string.se_income))
            salaryPayModeBuilder.setPopupTitle(getString(R.string.se_income))
        }
        salaryPayMode = salaryPayModeBuilder.build()


        // Have other credit cards selection widget (YES/NO)
        rbOtherCC = YesNoWidget.Builder(mainLayout)
            .setTitle(getString(R.string.existing_cc_others))
            .setOptions(
                YesNoWidget.Option(getString(R.string.yes), "1"),
                YesNoWidget.Option(getString(R.string.no), "0")
            )
            .setWidgetName("HAVE_LOAN_WIDGET")
            .setScrollView(scrollView)
            .setVisibility(YesNoWidget.Visibility.VISIBLE)
            .setErrorMessage("Please answer this question")
            .setListener(this)
            .build()

        // Bank list widget for the bank of the user's existing credit cards
        existingCcBank = DropDownWidget3.Builder(mainLayout)
            .setTitle(getString(R.string.existing_ccbank))
            .setPopupTitle(getString(R.string.existing_ccbank))
            .setWidgetName("HAVE_LOAN_WIDGET")
            .setScrollView(scrollView)
            .setVisibilityType(DropDownWidget3.Visibility.GONE)
            .setErrorMessage("Please select existing credit cards are with?")
            .build()


        // Credit limit of the user's existing credit cards
        val highCCLimitBuilder = SalaryInputWidget3.Builder(mainLayout)
            .setTitle(getString(R.string.high_cc_limit))
            .setHint("e.g 50,000")
            .setWidgetName("CREDIT_LIMIT_WIDGET")
            .setVisibilityType(SalaryInputWidget3.Visibility.GONE)
            .setUnit(true,"")
            .setErrorMessages(
                "Please enter loan amount",
                "Limit of your Credit Cards should be atleast 1",
                "Limit of your Credit Cards should not be more than 90,00,000"
            )
            .setLimits(1, 9000000)
            .setEventInterface(this)
        highLimitCc = highCCLimitBuilder.setScrollView(scrollView).build()


        // When the user answers whether other credit cards exist, show or hide the existing credit card bank and limit sections
        ccPanFormViewModel.existingCardsSelectionChange
            .observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<ExistingCardSelectionChangeModel> {
                override fun onChanged(sc: ExistingCardSelectionChangeModel) {
                    if (sc != null) {
                        if (existingCcBank.isComponentVisible() != sc.showExisting) {
                            existingCcBank.setComponentVisible(sc.showExisting)
                            if (sc.showExisting) {
                                highLimitCc.setVisibility(View.VISIBLE)
                            } else {
                                highLimitCc.setVisibility(View.GONE)
                            }
                        }
                    }
                }
            })


        // Pin code selection widget
        val pinCodeComponentBuilder = PinCodeComponent.Builder(mainLayout)
        etPincodeWidget = pinCodeComponentBuilder.setTitle(getString(R.string.current_office_pincode))
            .setPinCodeInterface(this)
            .setEventInterface(this)
            .setScrollView(scrollView)
            .setErrorMessage(getString(R.string.office_pincode_empty))
            .configure(
                ApiConstants.GET_PINCODE_URL,
                viewLifecycleOwner,
                application,
                componentServices
            )
            .build()

        // Pan number input widget
        val panBuilder = PanInputWidget.Builder(mainLayout)
        etPanNumberWidget = panBuilder.setScrollView(scrollView)
            .setEventInterface(this)
            .build()


        // Submit button widget
        var btSubmitButtonBuilder = SubmitButtonWidget.SubmitButtonBuilder(mainLayout)
            .setButtonText(getString(R.string.get_best_offers))
            .setType(SubmitButtonWidget.ButtonState.ACTIVE)
            .setClickListener(this)
            .setEventInterface(this)
        if (!TextUtils.isEmpty(offer_id)) {
            btSubmitButtonBuilder = btSubmitButtonBuilder.setButtonText(getString(R.string.get_best_offers))
        }
        btCheckAvailOffer = btSubmitButtonBuilder.build()
    }


    /**
     * Handles the click of the submit button
     * */
    override fun onClick(v: View) {
        super.onClick(v)
        performclick(v, ClickAction {
            // Only a fully valid form is tracked and saved; the "0" argument selects the PAN check
            // that returns the full short form response.
            if (isValid()) {
                Analytics.trackClick(
                    screenName,
                    "Main",
                    btCheckAvailOffer.text,
                    null
                )
                Analytics.trackEvent(
                    "Credit Card",
                    "C_BUTTON_FIND_CC_OFFER",
                    ""
                )
                saveApiRequestAndData("0")

                val timeSpent = System.currentTimeMillis()
                val timeDuration =
                    System.currentTimeMillis() - timeSpent

                val timeDurationInSecs = TimeUnit.MILLISECONDS.toSeconds(timeDuration)

                sendSpendTime(
                    "PL_PAN_FORM_NEXT",
                    timeSpent,
                    System.currentTimeMillis(),
                    timeDurationInSecs,
                    "0"
                )
                Logger3.log("Valid", "Done")
            }
        })
    }

    /**
     * Validates all widgets in one go
     * */
    override fun isValid(): Boolean {
        // Checks run in the form's top-to-bottom order and stop at the first failing widget; the
        // PAN widget is checked last, and its result becomes the result of the whole check.
        return if (!dobWidget.validate()) {
            false
        } else if (!gender.validate()) {
            false
        } else if (!salaryPayMode.validate()) {
            false
        } else if (!rbOtherCC.validate()) {
            false
        } else if (!existingCcBank.validate()) {
            false
        } else if (!highLimitCc.validateNotEmpty()) {
            // The limit field is only checked for being non-empty here; its 1 to 9000000 limits
            // are configured on the widget itself.
            false
        } else if (!etPincodeWidget.validateAndShowError()) {
            false
        } else etPanNumberWidget.validateAndFocus()
    }


    /**
     * Used to enable the button after filling all values
     * */
    @SuppressLint("CheckResult")
    private fun buttonEnableObserver() {
        // combineLatest emits only after all eight sources have emitted at least once, then again
        // on every change, so the button background reflects the latest value of every field.
        Observable.combineLatest(
            dobWidget.observeDob(),
            gender.observeSelection(),
            salaryPayMode.textObservable,
            rbOtherCC.observeSelection(),
            existingCcBank.textChanges(),
            highLimitCc.observeText(),
            etPincodeWidget.pinCodeChanges(),
            etPanNumberWidget.panTextChanges,
            Function8 { dob: String, gen: Boolean, salPayMode: String, yesOtherCc: Boolean, ccBank: String, amount: String, pinCode: String, pan: String ->

                if (rbOtherCC.getSelectedId().equals("1")) {
                    val isButtonEnabled =
                        dob.length == 10 && gen && salPayMode.isNotEmpty() &&
                                yesOtherCc && ccBank.isNotEmpty()
                    // For example, with yes chosen, a bank picked, the limit field visible and an
                    // empty amount, this yields false; typing "50000" makes it true as long as the
                    // pin code and PAN are non-empty.
                    return@Function8 if (isButtonEnabled) {
                        !(amount.isEmpty() && highLimitCc.isWidgetVisible()) && pinCode.isNotEmpty() && pan.isNotEmpty()
                    } else false
                } else {
                    // For a no answer, or no answer yet, the bank and limit values are ignored;
                    // the date must be a ten character string.
                    return@Function8 (dob.length == 10
                            && gen
                            && salPayMode.isNotEmpty()
                            && yesOtherCc
                            && pinCode.isNotEmpty()
                            && pan.isNotEmpty())
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(isEnabled: Boolean) {
                    if (isEnabled) {
                        btCheckAvailOffer.setActiveBackground()
                    } else {
                        btCheckAvailOffer.setInactiveBackground()
                    }
                }

                // After an error, RxJava ends the stream, so the button background stops following
                // the fields from then on.
                override fun onError(e: Throwable) {
                    Logger3.logError(e)
                }

                override fun onComplete() {}
            })
    }


    /**
     * Callback of the pan dialog with the updated pan number and user name
     * */
    override fun buttonClicked(isUpdated: Boolean, panDialogStatus: Int, vararg panNumber: String) {
        // The vararg layout follows the dialog that was opened: a 101 dialog is built with the PAN
        // only, while other dialogs are built with first name, last name and PAN, so the indices
        // used here match those constructors.
        if (activity != null) {
            Analytics.trackEvent(
                "Credit Card",
                "C_BUTTON_CC_PANKARZA_UPDATE",
                "" + panDialogStatus
            )
            if (isUpdated) {
                if (panDialogStatus != 101) {
                    // The trim predicate removes spaces and control characters from both ends of
                    // each name.
                    data.personal_info.first_name = panNumber[0].trim { it <= ' ' }
                    data.personal_info.last_name = panNumber[1].trim { it <= ' ' }
                    data.personal_info.pan_number = panNumber[2]
                } else {
                    data.personal_info.pan_number = panNumber[0]
                }
                etPanNumberWidget.panText = data.personal_info.pan_number
                // An updated answer is saved with "1" and an unchanged one with "2"; both go
                // through the BaseResponse branch of hitPanCheckApi, not the branch that stores
                // ccFinalResponse.
                saveApiRequestAndData("1")
            } else {
                Analytics.trackEvent(
                    "Credit Card",
                    "C_BUTTON_CC_PANKARZA_CONTINUE",
                    "" + panDialogStatus
                )
                saveApiRequestAndData("2")
            }
        }
    }

    override fun hideKeyboard() {
        if (activity != null) {
            AppUtils.hideKeyboard(activity)
        }
    }


    /**
     * This method saves the form data into the shared api request and then hits the pan check api
     * */
    private fun saveApiRequestAndData(isEditDialog: String) {
        // saveData runs first so the map built by the view model reflects the current widget
        // values rather than the prefilled profile.
        saveData()
        ccPanFormViewModel.saveApiDataAndReturn(data, ccSharedViewModel.apiRequest)
            .observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<HashMap<String, String>?> {
                override fun onChanged(stringStringHashMap: HashMap<String, String>?) {
                    // A failed save delivers null.
                    if (stringStringHashMap == null) {
                        AlertDialogHelper.showMessageDialog(activity, "Alert", "Something went wrong", "Ok")
                        return
                    }
                    // The returned map is stored in the shared view model before the PAN check,
                    // which then reads and adds to that same apiRequest.
                    ccSharedViewModel.saveApiData(stringStringHashMap)
                    hitPanCheckApi(isEditDialog)
                }
            })
    }

    /**
     * This method is used to fill the views from the ProfileInfoData model object
     * */
    override fun prefillData() {
        // Any exception while filling is recorded to Crashlytics instead of crashing, and the
        // fields after the failing one stay unfilled; official_info is read without its own null
        // check, so a null there ends the prefill this way.
        try {
            if (data != null) {
                if (data.personal_info != null) {
                    if (!TextUtils.isEmpty(data.personal_info.gender)) {
                        gender.selectById(data.personal_info.gender)
                    }
                    if (!TextUtils.isEmpty(data.personal_info.date_of_birth)) {
                        dobWidget.setDate(data.personal_info.date_of_birth)
                    }
                    if (!TextUtils.isEmpty(data.official_info.payment_mode)) {
                        // Selecting here may happen before the dropdown list has loaded;
                        // getSalaryModeApi selects the stored mode again once the list arrives,
                        // and getExistingCCApi does the same for the bank.
                        salaryPayMode.selectItem(data.official_info.payment_mode)
                    }
                    if (!TextUtils.isEmpty(data.official_info.cac)) {
                        if (rbOtherCC != null) rbOtherCC.selectById(data.official_info.cac)
                    }
                    if (!TextUtils.isEmpty(data.official_info.existingCcBankName)) {
                        existingCcBank.applyRelation(data.official_info.existingCcBankName)
                    }
                    if (!TextUtils.isEmpty(data.official_info.creditCardMaxLimit)) {
                        highLimitCc.updateWordDisplay(data.official_info.creditCardMaxLimit)
                    }
                    if (!TextUtils.isEmpty(data.personal_info.pan_number)) {
                        etPanNumberWidget.panText = data.personal_info.pan_number
                    }
                    if (!TextUtils.isEmpty(data.official_info.off_pin)) {
                        etPincodeWidget.setPinCodeText(data.official_info.off_pin)
                    }
                }
            }
            // Scrolls back to the top after the widgets are filled.
            scrollView.smoothScrollTo(0, 0)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * This method is used to save data into profile info object
     */
    override fun saveData() {
        // Nothing is written when the fragment is detached, so the profile keeps its previous
        // values.
        if (activity == null) return
        data.personal_info.gender = gender.getSelectedId()
        data.personal_info.date_of_birth = dobWidget.getFormattedDate()
        data.personal_info.pan_number = etPanNumberWidget.panText

        data.official_info.payment_modeValue = salaryPayMode.selectedValue
        data.official_info.payment_mode = salaryPayMode.selectedKey

        if (rbOtherCC != null) data.official_info.cac = rbOtherCC.getSelectedId()

        // A hidden limit field is saved as "0" instead of its text.
        if (highLimitCc.isWidgetVisible()) {
            data.official_info.creditCardMaxLimit = highLimitCc.cleanedText()
        } else {
            data.official_info.creditCardMaxLimit = "0"
        }

        // A hidden bank dropdown stores "0" as the key, while the stored bank name keeps its
        // earlier value.
        if (existingCcBank.isComponentVisible()) {
            data.official_info.existingCcBankName = existingCcBank.getTrimmedText()
            data.official_info.existingCcBank = existingCcBank.getSelectedKeys()
        } else {
            data.official_info.existingCcBank = "0"
        }


        data.official_info.off_pin = etPincodeWidget.getTrimmedInput()
        // Only non-empty lookup values overwrite the profile, so an empty or failed lookup keeps
        // the existing office city, state, code and district.
        if (!TextUtils.isEmpty(city)) {
            data.official_info.off_city = city
        }
        if (!TextUtils.isEmpty(state)) {
            data.official_info.off_state = state
        }
        if (!TextUtils.isEmpty(stdCode)) {
            data.official_info.off_ph_code = stdCode
        }
        if (!TextUtils.isEmpty(districtRes)) {
            data.official_info.offDistrict = districtRes
        }
    }


    /**
     * This method hits the pan check api with the saved api request
     * */
    private fun hitPanCheckApi(isPanEdited: String) {
        // The progress bar is dismissed inside whichever observer receives the response, so it
        // stays up until the API answers.
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar!!.show()
        // The lead id is always written, empty when there is none. The card type is only written when
        // offer_id is present, so otherwise any earlier value stays in apiRequest.
        ccSharedViewModel.apiRequest[ApiConstants.PARAMS_CC_LEADUNIQUE_ID] = leadUniqueId ?: ""
        if (!TextUtils.isEmpty(offer_id)) {
            ccSharedViewModel.apiRequest[ApiConstants.PARAMS_GL_CARD_TYPE] = offer_id
        }
        // A "0" argument, from the submit button, expects the full CCShortFormResponse and stores
        // it; "1" and "2", from the PanDialog, expect a BaseResponse.
        if (isPanEdited.equals("0", true)) {
            ccPanFormViewModel.hitPanApi(ccSharedViewModel.apiRequest, isPanEdited)
                .observe(this, object : androidx.lifecycle.Observer<CCShortFormResponse> {
                    override fun onChanged(plStepTwoResponse: CCShortFormResponse) {
                        fenlaNixProgressBar!!.dismiss()
                        ccFinalResponse = plStepTwoResponse

                        // Status 100 completes the step, 101 and 102 open a PanDialog with
                        // different fields, 401 shows the auth failure screen, and any other
                        // status shows the server message in an alert.
                        when (plStepTwoResponse.info.status) {
                            100 -> {
                                val sResult = FlowResult()
                                sResult.code = 2
                                sResult.message = "Success"
                                sResult.response = ccFinalResponse
                                (activity as FragCallBackInterface).onFormComplete(
                                    302,
                                    "Success",
                                    ccFinalResponse,
                                    requireArguments()
                                )
                                sendRefreshMessage()
                            }
                            101 -> {
                                // The dialog reports back through buttonClicked on this fragment
                                // with the PAN only, matching the single-value case there.
                                PanDialog(
                                    context,
                                    this@CCPanFormFrag,
                                    plStepTwoResponse.info.status,
                                    data.personal_info.pan_number
                                )
                            }
                            102 -> {
                                // This dialog shows the stored names and PAN, and buttonClicked
                                // reads them back in the same order.
                                PanDialog(
                                    context,
                                    this@CCPanFormFrag,
                                    plStepTwoResponse.info.status,
                                    data.personal_info.first_name,
                                    data.personal_info.last_name,
                                    data.personal_info.pan_number
                                )
                            }
                            401 -> {
                                AppUtils.showAuthFailure(
                                    activity,
                                    plStepTwoResponse.info.message
                                )
                            }
                            else -> {
                                AlertDialogHelper.showMessageDialog(
                                    activity, "Alert", plStepTwoResponse.info.message, "Ok"
                                )
                            }
                        }

                    }
                })
        } else {
            // Uses the same status handling as the other branch, but the response has no form
            // data, so the stored ccFinalResponse is what gets forwarded on success.
            ccPanFormViewModel.hitPanApiBaseResponse(ccSharedViewModel.apiRequest, isPanEdited)
                .observe(this, object : androidx.lifecycle.Observer<BaseResponse> {
                    override fun onChanged(plStepTwoResponse: BaseResponse) {
                        fenlaNixProgressBar!!.dismiss()

                        when (plStepTwoResponse.info.status) {
                            100 -> {
                                val sResult = FlowResult()
                                sResult.code = 2
                                sResult.message = "Success"
                                sResult.response = ccFinalResponse
                                (activity as FragCallBackInterface).onFormComplete(
                                    302,
                                    "Success",
                                    ccFinalResponse,
                                    requireArguments()
                                )
                                sendRefreshMessage()
                            }
                            101 -> {
                                PanDialog(
                                    context,
                                    this@CCPanFormFrag,
                                    plStepTwoResponse.info.status,
                                    data.personal_info.pan_number
                                )
                            }
                            102 -> {
                                PanDialog(
                                    context,
                                    this@CCPanFormFrag,
                                    plStepTwoResponse.info.status,
                                    data.personal_info.first_name,
                                    data.personal_info.last_name,
                                    data.personal_info.pan_number
                                )
                            }
                            401 -> {
                                AppUtils.showAuthFailure(
                                    activity,
                                    plStepTwoResponse.info.message
                                )
                            }
                            else -> {
                                AlertDialogHelper.showMessageDialog(
                                    activity, "Alert", plStepTwoResponse.info.message, "Ok"
                                )
                            }
                        }

                    }
                })
        }
    }


    /**
     * This method is used to hit profile api
     */
    private fun getProfileData() {
        // The profile answer replaces `data`, and that object is what every later save writes
        // into.
        fenlaNixProgressBar = FenlaNixProgressBarV2(activity, false)
        fenlaNixProgressBar!!.show()
        ccPanFormViewModel.getProfileData()
            .observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<ProfileInfoResponse> {
                override fun onChanged(myProfileResponse: ProfileInfoResponse) {
                    fenlaNixProgressBar!!.dismiss()

                    when (myProfileResponse.info.status) {
                        100 -> {
                            // The same object is stored in the shared view model so later steps
                            // see the fields this fragment writes into it.
                            data = myProfileResponse.data
                            ccSharedViewModel.profileData = data
                            prefillData()

                        }
                        401 -> {
                            AppUtils.showAuthFailure(
                                activity,
                                myProfileResponse.info.message
                            )
                        }
                        else -> {
                            AlertDialogHelper.showMessageDialog(
                                activity,
                                "Alert",
                                myProfileResponse.info.message,
                                "Ok"
                            )
                        }
                    }

                    // Both lists are requested on every status, after `data` has been set on
                    // success, so each list callback can reselect the stored value.
                    getSalaryModeApi()
                    getExistingCCApi()
                }
            })
    }

    private fun getSalaryModeApi() {
        ccPanFormViewModel.salaryModeApi
            .observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<SalaryModeResponse> {
                override fun onChanged(salaryModeResponse: SalaryModeResponse) {
                    // "By Cash" and "By Cheque" are removed with a case-sensitive comparison; for
                    // example, a list of cash, cheque and one bank leaves only the bank entry.
                    if (salaryModeResponse.info.status == 100) {
                        val list = ArrayList<KeyValueModel>()
                        for (ca in salaryModeResponse.data.bank_list) {
                            if (!ca.value.equals(
                                    "By Cash",
                                    false
                                ) && !ca.value.equals(
                                    "By Cheque",
                                    false
                                )
                            ) {
                                val vm = KeyValueModel()
                                vm.key = ca.key
                                vm.value = ca.value
                                list.add(vm)
                            }
                        }
                        // The stored payment mode is reselected after the list is replaced,
                        // because selecting before the list exists may find no match.
                        salaryPayMode.setDropDownList(list)
                        if (data != null && !TextUtils.isEmpty(data.official_info.payment_mode)) {
                            salaryPayMode.selectItem(data.official_info.payment_mode)
                        }
                    }
                }
            })
    }

    private fun getExistingCCApi() {
        ccPanFormViewModel.existingCCApi
            .observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<ExistingCCResponse> {
                override fun onChanged(salaryModeResponse: ExistingCCResponse) {
                    if (salaryModeResponse.info.status == 100) {
                        val list = ArrayList<KeyValueModel>()
                        // Every entry is copied with no filtering, then the stored bank name is
                        // reapplied so a prefilled answer survives the list replacement.
                        for (ca in salaryModeResponse.data.bank_list) {
                            val vm = KeyValueModel()
                            vm.key = ca.key
                            vm.value = ca.value
                            list.add(vm)
                        }
                        existingCcBank.setItems(list)
                        if (data != null && !TextUtils.isEmpty(data.official_info.existingCcBankName)) {
                            existingCcBank.applyRelation(data.official_info.existingCcBankName)
                        }
                    }
                }
            })
    }

    /**
     * No action is taken for this callback.
     */
    override fun onRequestSuccess(response: BaseResponse) {}

    /**
     * The lookup result is kept in fields for saveData and also written straight into the profile
     * when one is loaded; the pin code argument is not used.
     */
    override fun stateCityName(
        stateName: String?,
        cityName: String?,
        std: String?,
        districtName: String?,
        pinCode: String?
    ) {
        state = stateName
        city = cityName
        stdCode = std
        districtRes = districtName
        if (data != null) {
            data.official_info.off_state = stateName
            data.official_info.off_city = cityName
            data.official_info.off_ph_code = std
            data.official_info.offDistrict = districtName
        }
    }

    override fun optionSelected(selectedOption: YesNoWidget.Option) {
        // Passes the option's id ("1" or "0") to the view model, whose LiveData drives the
        // visibility observer set up in initialization.
        ccPanFormViewModel.setExistingCardsSelectionChange(selectedOption.value)
    }


    /**
     * This method is responsible for calling analytics for firebase
     * @param eventName String
     * @param bundle Bundle
     */
    override fun trackComponentEvent(eventName: String, bundle: Bundle) {
        Logger3.log("ComponentEvent", "Event:- $eventName")
        // Regular component events are logged and sent through RemoteConfigManager.
        RemoteConfigManager.trackEvent(eventName, bundle)
    }


    /**
     * This method is responsible for calling analytics for firebase Error block
     * @param eventName String
     * @param exception Throwable
     * @param bundle Bundle
     */
    override fun trackComponentErrorEvent(
        eventName: String,
        exception: Throwable,
        bundle: Bundle
    ) {
        Logger3.log("ComponentEvent", "ErrorEvent:- $eventName")
        // Error events go to Analytics instead of RemoteConfigManager, and the exception itself is
        // also recorded to Crashlytics.
        Analytics.logEvent(eventName, bundle)
        FirebaseCrashlytics.getInstance().recordException(exception)
    }

}
