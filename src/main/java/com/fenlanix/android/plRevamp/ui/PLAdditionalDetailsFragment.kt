/*
 * Builds a form whose fields are picked at run time from a server list, checks the entries, and
 * then either posts the values or hands them to a later step. loadAdditionalFields fills
 * requiredFieldsMap, initialization creates a widget for each listed name, getProfileData and
 * prefillData copy profile address parts into those widgets, and buttonEnableObserver links widget
 * change streams to the look of the submit button. Widgets whose names were not listed stay null,
 * so every later method checks for null first. onClick checks the fields in a fixed order and ends
 * in hitApi.
 */
package com.fenlanix.android.plRevamp.ui

import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.base.FragCallBackInterface
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.cc.SalaryModeList
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import com.fenlanix.android.pqJourney.Model.AdditionalFieldListResponse
import com.fenlanix.android.pqJourney.Model.IndustryResponse
import com.fenlanix.android.pqJourney.Model.PqAdditionalResponse
import com.fenlanix.android.pqJourney.Model.StaticDataModel
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import unnamed.HouseAndStreetWidget
import unnamed.PinCodeWidget3
import unnamed.FlowResult
import unnamed.FullNameField
import unnamed.YesNoOptionView
import unnamed.YesNoOptionField
import unnamed.CityStateWidget
import unnamed.PLViewModel
import unnamed.AddressWidget2
import unnamed.EmailWidget4
import unnamed.ApiConstants
import unnamed.ValidationData
import unnamed.PhoneNumberField
import unnamed.DropDownWidget
import unnamed.BankSpinnerView
import unnamed.BusinessOption
import unnamed.PrefsUtil
import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable
import unnamed.KeyboardHelper
import dagger.android.HasAndroidInjector
import io.reactivex.functions.Function9
import unnamed.AppUtils
import unnamed.Analytics
import unnamed.Logger2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.ViewModelFactory
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import dagger.android.support.AndroidSupportInjection
import unnamed.PqAdditionalViewModel
import unnamed.HeaderWidget
import unnamed.PrimaryButton
import unnamed.State
import java.util.ArrayList
import java.util.HashMap
import javax.inject.Inject

/**
 * Acts as its own Dagger injector host, receives pincode lookup results from PinCodeWidget3
 * through onPinCodeResolved, and gives BankSpinnerView a way to hide the keyboard through
 * hideKeyboard.
 */
class PLAdditionalDetailsFragment : BaseFragment(),
    HasAndroidInjector,
    PinCodeWidget3.PinCodeListener,
    KeyboardHelper {

    // region Enums and Constants ---------------------------------------------------------------------------------------------------
    override fun getScreenName(): String {
        // The same name is written into the tag of mainLayout in initialization, between the
        // inherited category and subcatorder values.
        return "PLAdditionalDetailsFrag"
    }
    // endregion --------------------------------------------------------------------------------------------------------------------

    // region Variables -------------------------------------------------------------------------------------------------------------
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    /**
     * Both view models in onViewCreated come from this factory with the fragment as their owner.
     */
    @Inject
    lateinit var viewModelProvidersFactory: ViewModelFactory

    /**
     * Supplies the stored qgid; a non-empty stored value is sent in preference to the qgid
     * argument in both loadAdditionalFields and hitApi.
     */
    @Inject
    lateinit var prefsUtil: PrefsUtil

    /**
     * Stored in onViewCreated and passed to initialization only once the field list arrives,
     * because the widgets are added under it at that point.
     */
    private lateinit var rootView: View

    /**
     * Created at the end of initialization with the disabled-looking background.
     * buttonEnableObserver later swaps only its background, so its click handler runs validation
     * whether it looks enabled or not.
     */
    private lateinit var btCheckAvailOffer: PrimaryButton

    /**
     * Each widget field from here down stays null unless the server listed the matching field
     * name, and every method that uses one checks for null first.
     */
    private var fatherName: FullNameField? = null
    private var motherName: FullNameField? = null
    private var designation: AddressWidget2? = null
    private var alternateContactNo: PhoneNumberField? = null
    /**
     * Yes carries "1" and No carries "0"; the chosen value is sent under
     * PQ_CURRENT_ADDRESS_AADHAAR.
     */
    private var currentAddOnAdhar: YesNoOptionView? = null
    private var mobileAadhar: YesNoOptionView? = null
    private var etEmailWidget: EmailWidget4? = null
    /**
     * Its selection listener shows or hides bankSearchWidgetNew, and hitApi sends either its key
     * or the selected bank key under the income mode parameter.
     */
    private var modeOfIncome: DropDownWidget? = null
    /**
     * Created together with modeOfIncome and kept hidden until a mode whose key equals "BT"
     * (ignoring case) is picked; in that case hitApi sends its selected key as the income mode.
     */
    private var bankSearchWidgetNew: BankSpinnerView? = null
    private var salariedEmployment: YesNoOptionView? = null
    private var purposeOfLoan: DropDownWidget? = null
    private var typeOfBuisness: FullNameField? = null
    private var maritalStatus: YesNoOptionView? = null
    /**
     * Picking a category here resets empSubCategory and refills it, either from
     * industrySubCategoryMap or from a new request.
     */
    private var empCategory: BankSpinnerView? = null
    private var empSubCategory: BankSpinnerView? = null
    private var dependent: DropDownWidget? = null
    private var mailingAddressAsCurrent: YesNoOptionField? = null
    private var religion: DropDownWidget? = null
    private var religionCategory: DropDownWidget? = null
    /**
     * The answer shows or hides the permanent address widgets listed below it; Yes hides them, and
     * hitApi sends address parts only while they are visible.
     */
    private var hasCurrentPermaSame: YesNoOptionView? = null
    private var etPincodeWidget: PinCodeWidget3? = null
    private var addressLineOne: HouseAndStreetWidget? = null
    private var addressLineTwo: AddressWidget2? = null
    private var locality: AddressWidget2? = null
    private var cityAndStateWidgetPQ: CityStateWidget? = null

    /**
     * Shared by loadAdditionalFields, getProfileData and hitApi; each call replaces it with a new
     * dialog, so only the most recent one can be dismissed through this field.
     */
    private var progressBar: FenlaNixProgressBarV2? = null
    /**
     * Kept apart from progressBar so that category lookups do not replace the dialog held by the
     * other requests.
     */
    private var industryProgressBar: FenlaNixProgressBarV2? = null

    private lateinit var plViewModel: PLViewModel
    private lateinit var plAdditionalDetailViewModel: PqAdditionalViewModel
    /**
     * These three values are read from the fragment arguments in onViewCreated; each stays null
     * when its key is missing or holds empty text.
     */
    private var imageUrl: String? = null
    private var nbfcId: String? = null
    private var qgid: String? = null

    /**
     * Null until the field list arrives. initialization reads it with !!, so it must not run
     * before loadAdditionalFields has built this map. Each key maps to itself, so the map is used
     * only as a set of names.
     */
    private var requiredFieldsMap: HashMap<String, String>? = null

    /**
     * Subscribers of the four gate observables built in buttonEnableObserver. Each is assigned
     * when the final combineLatest subscribes, and the four group chains push their results into
     * them.
     */
    private lateinit var observerFirstHalf: Observer<in Boolean>
    private lateinit var observerAddressSecHalf: Observer<in Boolean>
    private lateinit var observerThirdSecHalf: Observer<in Boolean>
    private lateinit var observerForthSecHalf: Observer<in Boolean>

    /**
     * Set true whenever the permanent address widgets are hidden and false when they are shown,
     * both in initialization and in the same-address listener.
     */
    private var addressSameAsPermanent: Boolean = false

    private var fatherHusbandName: FullNameField? = null
    private var userRelation: DropDownWidget? = null

    /**
     * Caches sub-category lists by employer category key. loadEmployerSubCategories fills it, so
     * reselecting a category already fetched skips the request.
     */
    private val industrySubCategoryMap: HashMap<String, ArrayList<BusinessOption>> =
        HashMap()

    /**
     * Holds every subscription made in buttonEnableObserver; onDestroyView clears it.
     */
    private val buttonDisposables = CompositeDisposable()
    // endregion --------------------------------------------------------------------------------------------------------------------

    // region Interfaces and OverridingMethods --------------------------------------------------------------------------------------
    override fun androidInjector(): AndroidInjector<Any> {
        // Returns the injected dispatcher, so components attached to this fragment are injected
        // through it.
        return dispatchingAndroidInjector
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        // Only inflates the layout. The widgets are added later, after the field list request
        // returns.
        return inflater.inflate(R.layout.fragment_pl_additional_details, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the @Inject fields are set before any later
        // lifecycle step reads them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        // clear() disposes the button subscriptions but leaves the container usable, so
        // buttonEnableObserver can add new ones if the view is created again.
        buttonDisposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        plAdditionalDetailViewModel = ViewModelProvider(this,
            viewModelProvidersFactory)
            .get(PqAdditionalViewModel::class.java)

        plViewModel = ViewModelProvider(this, viewModelProvidersFactory).get(PLViewModel::class.java)
        // loadAdditionalFields sets the same position again once the field list has arrived.
        plViewModel.setCurrentStepPosition(6)

        // Each argument is copied only when its key is present and its text is non-empty, so an
        // empty string leaves the matching field null.
        if (arguments != null && requireArguments().containsKey("imgUrl")) {
            if (!TextUtils.isEmpty(requireArguments().getString("imgUrl"))) imageUrl =
                requireArguments().getString("imgUrl")
        }
        if (arguments != null && requireArguments().containsKey("nbfcID")) {
            if (!TextUtils.isEmpty(requireArguments().getString("nbfcID"))) nbfcId =
                requireArguments().getString("nbfcID")
        }
        if (arguments != null && requireArguments().containsKey("qgid")) {
            if (!TextUtils.isEmpty(requireArguments().getString("qgid"))) qgid =
                requireArguments().getString("qgid")
        }
        // rootView must be stored before loadAdditionalFields runs, because that request's handler
        // passes it to initialization.
        rootView = view
        // Starts the chain: field list, then widgets, then profile prefill, then button state.
        loadAdditionalFields()
    }

    override fun initialization(rootView: View) {
        // Created once here and handed to every widget below through its scroll-view setter.
        val paddedScrollView =
            rootView.findViewById<NestedScrollView>(R.id.scrollView)
        val mainLayout = rootView.findViewById<LinearLayout>(R.id.mainLayout)
        mainLayout.tag = "$category,${getScreenName()},$subcatorder"
        HeaderWidget.Builder(mainLayout).title("Additional Details").subTitle("To Complete Your Application Form").imageUrl(imageUrl).build()
        // Each block below adds a widget only when its name is in requiredFieldsMap. The order on
        // screen follows the order of these blocks, not the order of the server list.
        if (requiredFieldsMap!!.containsKey("FathersFullName")) {
            fatherName = FullNameField(mainLayout, "Father's Full Name",
                "e.g Arjun Mehta ",
                true)
            fatherName?.setErrorMsg("Please enter your father's full name")
            fatherName?.setSv(paddedScrollView)
            // The father's name is the first possible field, so it asks for focus when present;
            // fatherHusbandName further down asks for focus as well.
            fatherName?.requestNameFocus()
        }
        if (requiredFieldsMap!!.containsKey("MothersFullName")) {
            motherName = FullNameField(mainLayout, "Mother's Full Name", "e.g Meera Kapoor", true)
            motherName?.setErrorMsg("Please enter your mother's full name")
            motherName?.setSv(paddedScrollView)
        }
        if (requiredFieldsMap!!.containsKey("Designation")) {
            designation = AddressWidget2(mainLayout, "Designation", "")
            designation?.setErrorMsg("Please enter your designation")
            designation?.sv = paddedScrollView
        }
        if (requiredFieldsMap!!.containsKey("AlternateContactNo")) {
            alternateContactNo = PhoneNumberField(mainLayout)
            alternateContactNo?.setScrollView(paddedScrollView)
            alternateContactNo?.setContainerVisibility(0)
            alternateContactNo?.setHint("Alternate Contact Number")
            alternateContactNo?.setErrorMsg("Please enter alternate contact number")
            alternateContactNo?.applySmallTextSize()
        }
        if (requiredFieldsMap!!.containsKey("CurrentAddressOnAadhaar")) {
            val aadhaarOpt1 =
                YesNoOptionView.Option(getString(R.string.yes), "1")
            val aadhaarOpt2 =
                YesNoOptionView.Option(getString(R.string.no), "0")
            currentAddOnAdhar =
                YesNoOptionView(mainLayout, "Is your current address on Aadhar", aadhaarOpt1, aadhaarOpt2, null)

            currentAddOnAdhar!!.setErrorMsg("Please select is your current address on Aadhar")
            currentAddOnAdhar!!.highlightTitle()
            currentAddOnAdhar!!.setScrollView(paddedScrollView)
        }
        // opt1 and opt2 are reused for three yes/no questions and are reassigned before each block
        // that uses them. For the Aadhaar-linked mobile question, No carries "2" rather than "0".
        var opt1 = YesNoOptionView.Option(getString(R.string.yes), "1")
        var opt2 = YesNoOptionView.Option(getString(R.string.no), "2")
        if (requiredFieldsMap!!.containsKey("MobileLinkedToAadhar")) {
            mobileAadhar = YesNoOptionView(mainLayout, "Mobile Linked to Aadhaar", opt1, opt2, null)
            mobileAadhar!!.setErrorMsg("Please enter mobile number linked to aadhaar")
            mobileAadhar!!.highlightTitle()
            mobileAadhar!!.setScrollView(paddedScrollView)
        }
        if (requiredFieldsMap!!.containsKey("WorkEmailId")) {
            etEmailWidget = EmailWidget4(mainLayout, "Work Email Id")
            etEmailWidget?.setSv(paddedScrollView)
        }
        if (requiredFieldsMap!!.containsKey("ModeOfIncome")) {
            // Shows the bank picker only for the key "BT", compared ignoring case, and hides it
            // for any other key; for example, a mode whose key is "bt" also shows it.
            val itemSelectionListenerImpl =
                object : DropDownWidget.OnItemSelectedListener {
                    override fun onItemSelected(item: BusinessOption) {
                        val mode = item.key
                        val isBT =
                            mode.equals("BT", true)
                        if (isBT) {
                            bankSearchWidgetNew!!.setViewVisibility(true)
                        } else {
                            bankSearchWidgetNew!!.setViewVisibility(false)
                        }
                    }
                }
            val salaryList =
                SalaryModeList
                    .getSalaryListPQ()
            // The list comes from SalaryModeList.getSalaryListPQ(), while the bank picker below is
            // built from a new SalaryModeList instance's salaryList.
            modeOfIncome = DropDownWidget(mainLayout,
                "Mode of income",
                "Mode of Income",
                "Select mode of income",
                itemSelectionListenerImpl,
                salaryList)
            modeOfIncome!!.setErrorMsg("Please select mode of income")
            modeOfIncome!!.setScrollView(paddedScrollView)
            val salaryPayModels =
                SalaryModeList().salaryList
            // The bank picker is created right after the mode dropdown and starts hidden. onClick
            // checks it whenever modeOfIncome itself passes.
            bankSearchWidgetNew = BankSpinnerView(mainLayout,
                getString(R.string.salary_income_pq),
                getString(R.string.salary_income_pq), salaryPayModels)
            bankSearchWidgetNew?.setErrorMsg("Please select bank")
            bankSearchWidgetNew?.setParentScrollView(paddedScrollView)
            bankSearchWidgetNew?.setKeyboardController(this)
            bankSearchWidgetNew?.setViewVisibility(false)
        }
        // For salaried employment, Permanent carries "0" and Contract carries "1".
        opt1 = YesNoOptionView.Option("Permanent", "0")
        opt2 = YesNoOptionView.Option("Contract", "1")
        if (requiredFieldsMap!!.containsKey("TypeOfSalariedEmployment")) {
            salariedEmployment =
                YesNoOptionView(mainLayout, "Type of salaried employment", opt1, opt2, null)
            salariedEmployment!!.setErrorMsg("Please select type of salaried employment")
            salariedEmployment!!.highlightTitle()
            salariedEmployment!!.setScrollView(paddedScrollView)
        }
        if (requiredFieldsMap!!.containsKey("PurposeOfLoan")) {
            // This local list has the same name as the field, so the field is reached through this
            // below.
            val purposeOfLoan =
                StaticDataModel
                    .getPurposeOfLoan()
            this.purposeOfLoan = DropDownWidget(mainLayout,
                "Purpose of loan",
                "Purpose of Loan",
                "Select purpose of Loan",
                null,
                purposeOfLoan)
            this.purposeOfLoan?.setErrorMsg("Please select purpose of loan")
            this.purposeOfLoan?.setScrollView(paddedScrollView)
        }
        if (requiredFieldsMap!!.containsKey("NatureOfBusiness")) {
            typeOfBuisness = FullNameField(mainLayout, "Type of Business", "e.g Network Marketing ",false)
            typeOfBuisness?.setErrorMsg("Please enter type of business")
            typeOfBuisness?.setSv(paddedScrollView)
        }
        // For marital status, Single carries "0" and Married carries "1".
        opt1 = YesNoOptionView.Option(getString(R.string.single), "0")
        opt2 = YesNoOptionView.Option(getString(R.string.married), "1")
        if (requiredFieldsMap!!.containsKey("MaritalStatus")) {
            maritalStatus =
                YesNoOptionView(mainLayout, "Marital Status", opt1, opt2, null)
            maritalStatus!!.setErrorMsg("Please select marital status")
            maritalStatus!!.highlightTitle()
            maritalStatus!!.setScrollView(paddedScrollView)
        }
        if (requiredFieldsMap!!.containsKey("EmployerCategory")) {
            val bankList =
                ArrayList<BusinessOption>()
            // Does nothing when the sub-category widget is absent. Otherwise it resets that
            // widget, then uses the cached list for the chosen key or fetches one. For example,
            // choosing key "X" a second time reads industrySubCategoryMap["X"] and sends no
            // request.
            val empCategoryListener: BankSpinnerView.OnBankSelectedListener =
                object : BankSpinnerView.OnBankSelectedListener {
                    override fun onBankSelected(item: BusinessOption) {
                        empSubCategory?.let {
                            it.reset()
                            if (industrySubCategoryMap.containsKey(item.key)) {
                                it.updateBankList(industrySubCategoryMap[item.key]!!)
                            } else {
                                loadEmployerSubCategories(item.key)
                            }
                        }
                    }
                }
            // Starts with an empty list; loadEmployerCategories fills it at the end of
            // initialization.
            empCategory = BankSpinnerView(mainLayout,
                "Employer Category",
                "Employer Category",
                "Employer Category",
                bankList,
                empCategoryListener)
            empCategory?.setErrorMsg("Please select Employer Category")
            empCategory?.setParentScrollView(paddedScrollView)
        }
        if (requiredFieldsMap!!.containsKey("EmployerSubcategory")) {
            val bankList =
                ArrayList<BusinessOption>()
            // Also starts with an empty list, and gets one only after a category is picked.
            empSubCategory = BankSpinnerView(mainLayout,
                "Employer Sub Category",
                "Employer Sub Category",
                "Employer Sub Category",
                bankList,
                null)
            empSubCategory?.setErrorMsg("Please select Employer Sub Category")
            empSubCategory?.setParentScrollView(paddedScrollView)
        }
        if (requiredFieldsMap!!.containsKey("NumberofDependents")) {
            val dependentList =
                StaticDataModel
                    .getNoOfDependents()
            this.dependent = DropDownWidget(mainLayout,
                "No. of Dependents",
                "No. of Dependents",
                "Select No. of Dependents",
                null,
                dependentList)
            this.dependent?.setErrorMsg("Please select No. of Dependents")
            this.dependent?.setScrollView(paddedScrollView)
        }
        // Uses YesNoOptionField rather than YesNoOptionView; Yes carries "1" and No carries "0",
        // and hitApi reads its value property.
        if (requiredFieldsMap!!.containsKey("MailingAddressIsCurrent")) {
            val mailingAddressCurrentOpt1 =
                YesNoOptionField.OptionItem(getString(R.string.yes), "1")
            val mailingAddressCurrentOpt2 =
                YesNoOptionField.OptionItem(getString(R.string.no), "0")
            mailingAddressAsCurrent = YesNoOptionField(mainLayout,
                "Mailing address as current",
                mailingAddressCurrentOpt1,
                mailingAddressCurrentOpt2,
                null)
            mailingAddressAsCurrent?.setErrorMsg("Please select Mailing address as current")
            mailingAddressAsCurrent?.applyTitleColor()
            mailingAddressAsCurrent?.setScrollView(paddedScrollView)
        }
        if (requiredFieldsMap!!.containsKey("Religion")) {
            // Any religion selection reveals the category dropdown, which starts hidden whenever
            // Religion is listed.
            val religionListener =
                object : DropDownWidget.OnItemSelectedListener {
                    override fun onItemSelected(item: BusinessOption) {
                        religionCategory?.setViewVisibility(true)
                    }
                }
            val religionList =
                StaticDataModel
                    .getReligion()
            religion = DropDownWidget(mainLayout,
                "Religion",
                "Religion",
                "Select Religion",
                religionListener,
                religionList)
            religion?.setErrorMsg("Please select your Religion")
            religion?.setScrollView(paddedScrollView)
        }
        if (requiredFieldsMap!!.containsKey("Category")) {
            val religionCategoryList =
                StaticDataModel
                    .getReligionCategory()
            religionCategory = DropDownWidget(mainLayout,
                "Category",
                "Category",
                "Select Category",
                null,
                religionCategoryList)
            religionCategory?.setErrorMsg("Please select your Category")
            religionCategory?.setScrollView(paddedScrollView)
        }
        // Runs after both religion widgets exist, so the category dropdown starts hidden only when
        // Religion is listed. If only Category is listed, the dropdown stays visible.
        if (requiredFieldsMap!!.containsKey("Religion")) {
            religionCategory?.setViewVisibility(false)
        }
        if (requiredFieldsMap!!.containsKey("IsCurrentAddressSameAsPermanent")) {
            val hasCurrentOptPermanenOpt1 =
                YesNoOptionView.Option(getString(R.string.yes), "1")
            val hasCurrentOptPermanenOpt2 =
                YesNoOptionView.Option(getString(R.string.no), "0")
            // Compares the selected label with the Yes string, ignoring case. Yes hides the five
            // permanent address widgets; any other label, or null, shows them again.
            val empStatusListener =
                object : YesNoOptionView.StatusListener {
                    override fun empStatus(empStatus: String?) {
                        if (empStatus != null && empStatus.equals(getString(R.string.yes), true)) {
                            etPincodeWidget?.setViewVisibility(false)
                            addressLineOne?.setViewVisibility(false)
                            addressLineTwo?.setViewVisibility(false)
                            locality?.setViewVisibility(false)
                            cityAndStateWidgetPQ?.setCityStateVisible(false)
                            addressSameAsPermanent = true
                        } else {
                            etPincodeWidget?.setViewVisibility(true)
                            addressLineOne?.setViewVisibility(true)
                            addressLineTwo?.setViewVisibility(true)
                            locality?.setViewVisibility(true)
                            cityAndStateWidgetPQ?.setCityStateVisible(true)
                            addressSameAsPermanent = false
                        }
                    }
                }
            // Yes carries "1" and No carries "0". The second button-state group reads the "1"
            // through getValue() to decide whether the address texts are needed.
            hasCurrentPermaSame = YesNoOptionView(mainLayout,
                "Is permanent as same as current?",
                hasCurrentOptPermanenOpt1,
                hasCurrentOptPermanenOpt2,
                empStatusListener)
            hasCurrentPermaSame?.setErrorMsg("Please select Is permanent as same as current")
            hasCurrentPermaSame?.highlightTitle()
            hasCurrentPermaSame?.setScrollView(paddedScrollView)
        }
        if (requiredFieldsMap!!.containsKey("PermanentAddressPincode")) {
            // Passes this fragment as the listener, so resolved pincodes arrive in
            // onPinCodeResolved.
            etPincodeWidget = PinCodeWidget3(mainLayout, "Permanent Residence Pincode", this)
            etPincodeWidget?.setErrorMsg(
                resources.getString(R.string.pincode_empty))
            etPincodeWidget?.setSv(paddedScrollView)
        }
        if (requiredFieldsMap!!.containsKey("PermanentAddressLine1")) {
            addressLineOne = HouseAndStreetWidget(mainLayout,
                "Permanent Residential Address",
                "House No.",
                "eg: HN 402",
                "eg: Green View Apartments", *intArrayOf(25, 80)
            )
            addressLineOne?.setErrorMessages("Enter house number", "Enter street name")
            addressLineOne?.setErrorMsg("Please enter complete address")
            addressLineOne?.applyHintColor()
            addressLineOne?.setSv(paddedScrollView)
        }
        if (requiredFieldsMap!!.containsKey("PermanentAddressLine2")) {
            // The area locality and landmark widgets reuse AddressWidget2; hitApi sends them under
            // LOC_PER_ADDRESS2 and PQ_LANDMARK.
            addressLineTwo = AddressWidget2(mainLayout, "Area Locality", "eg: Saket")
            addressLineTwo?.setErrorMsg("Please enter area locality")
            addressLineTwo?.sv = paddedScrollView
        }
        if (requiredFieldsMap!!.containsKey("Landmark")) {
            locality = AddressWidget2(mainLayout, "LandMark", "eg: Saket")
            locality?.setErrorMsg("Please enter landmark")
            locality?.sv = paddedScrollView
        }
        // One widget covers both city and state, and it is created when either name is listed.
        if (requiredFieldsMap!!.containsKey("PermanentAddressCity") || requiredFieldsMap!!
                .containsKey("PermanentAddressState")) {
            val stateList = State().stateList
            cityAndStateWidgetPQ = CityStateWidget(mainLayout, stateList)
            cityAndStateWidgetPQ?.setScrollView(paddedScrollView)
        }
        // Sets the starting state for the same-address question: the address widgets begin hidden,
        // as if Yes were chosen, until its listener reacts. This block must come after all address
        // widgets are created, because the null-safe calls would skip any widget not yet built.
        if (requiredFieldsMap!!.containsKey("IsCurrentAddressSameAsPermanent")) {
            etPincodeWidget?.setViewVisibility(false)
            addressLineOne?.setViewVisibility(false)
            addressLineTwo?.setViewVisibility(false)
            locality?.setViewVisibility(false)
            cityAndStateWidgetPQ?.setCityStateVisible(false)
            addressSameAsPermanent = true
        } else {
            addressSameAsPermanent = false
        }

        // Also asks for focus, like fatherName above. hitApi writes its value under the same key
        // as fatherName.
        if (requiredFieldsMap!!.containsKey("FatherHusbandName")) {
            fatherHusbandName = FullNameField(mainLayout, "Father/Husband Full Name",
                "e.g Xxxxx Kumar ",
                true)
            fatherHusbandName?.setErrorMsg("Please enter your father's/husband's full name")
            fatherHusbandName?.setSv(paddedScrollView)
            fatherHusbandName?.requestNameFocus()
        }

        if (requiredFieldsMap!!.containsKey("UserRelation")) {
            val userRelationListener =
                object : DropDownWidget.OnItemSelectedListener {
                    override fun onItemSelected(item: BusinessOption) {}
                }
            val userRelationPQ =
                SalaryModeList
                    .getUserRelationPQ()
            // The list comes from SalaryModeList.getUserRelationPQ(). hitApi sends the widget's
            // value, not its key, under PQ_RelationType.
            userRelation = DropDownWidget(mainLayout,
                "User Relation",
                "User Relation",
                "Select User Relation",
                userRelationListener,
                userRelationPQ)
            userRelation?.setErrorMsg("Please select one of the below")
            userRelation?.setWidgetName("USER_RELATION")
            userRelation?.setScrollView(paddedScrollView)
        }

        // The button is added last so that it sits below every field. It starts with the
        // disabled-looking drawable until buttonEnableObserver reports all groups true.
        btCheckAvailOffer = PrimaryButton(context, "Submit")
        btCheckAvailOffer.setAllCaps(false)
        btCheckAvailOffer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        btCheckAvailOffer.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        btCheckAvailOffer.setBackground(AppCompatResources.getDrawable(requireContext(),
            R.drawable.button_pq_new_diaable))
        btCheckAvailOffer.applyStyle()
        mainLayout.addView(btCheckAvailOffer)
        // The fragment itself handles the click in onClick.
        btCheckAvailOffer.setOnClickListener(this)
        // Employer categories are fetched only when the category widget exists, and only after
        // every widget has been built.
        if (empCategory != null) {
            loadEmployerCategories()
        }
    }

    /**
     * Checks only the first six widgets, in this order, and stops at the first invalid one. Absent
     * widgets count as valid; onClick checks the remaining widgets.
     */
    override fun isValid(): Boolean {
        if (fatherName != null && !fatherName!!.isValid()) {
            return false
        }
        if (motherName != null && !motherName!!.isValid()) {
            return false
        }
        if (designation != null && !designation!!.isValid) {
            return false
        }
        if (alternateContactNo != null && !alternateContactNo!!.isValid()) {
            return false
        }
        if (currentAddOnAdhar != null && !currentAddOnAdhar!!.isValid()) {
            return false
        }
        if (mobileAadhar != null && !mobileAadhar!!.isValid()) {
            return false
        }
        return true
    }

    private fun getProfileData() {
        // Shows a progress dialog and observes the profile request. Status 100 stores the data and
        // prefills the widgets, 401 passes the server message to session expiry, and any other
        // status shows the message in an alert.
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar!!.show()
        plAdditionalDetailViewModel.getProfileData().observe(viewLifecycleOwner,
            object : androidx.lifecycle.Observer<ProfileInfoResponse> {
                override fun onChanged(profileInfoResponse: ProfileInfoResponse) {
                    progressBar!!.dismiss()
                    if (profileInfoResponse.info.status == 100) {
                        // data is the inherited property that prefillData reads.
                        data = profileInfoResponse.data
                        prefillData()
                    } else if (profileInfoResponse.info.status == 401) {
                        AppUtils.onSessionExpired(activity,
                            profileInfoResponse.info.message)
                    } else {
                        AlertDialogHelper.showMessageDialog(
                            activity,
                            "Alert",
                            profileInfoResponse.info.message,
                            "Ok"
                        )
                    }
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Returns early when the view no longer exists, because requireView() below would throw.
        if (view == null) {
            return
        }
        // The root view must be focusable and focused to receive key events, so that the listener
        // below sees the back key.
        requireView().isFocusableInTouchMode = true
        requireView().requestFocus()
        // Handles only the back key, on release. It finishes the host activity rather than popping
        // this fragment; other keys, and the press event, are not consumed.
        requireView().setOnKeyListener { view: View?, keyCode: Int, event: KeyEvent ->
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                if (activity != null) {
                    requireActivity().finish()
                }
                true
            } else {
                false
            }
        }
    }

    override fun onClick(view: View) {
        // Submission starts with isValid for the first six fields. The remaining checks run in one
        // of two branches, depending on whether the work email widget is visible.
        if (isValid()) {
            Analytics.logEvent("AddnlForm1",
                "Main",
                btCheckAvailOffer.text.toString(),
                nbfcId)
            // With a visible email widget, the email is checked first and the remaining checks run
            // in its callback. Without it, the same checks run directly in the else branch.
            if (etEmailWidget?.isViewVisible() == true) {
                val validationData = ValidationData()
                validationData.widget = etEmailWidget
                validationData.value = etEmailWidget!!.value
                val validateEmail: (ValidationData) -> ValidationData = { data ->
                    data.valid = !TextUtils.isEmpty(data.value) &&
                            Patterns.EMAIL_ADDRESS.matcher(data.value).matches()
                    if (!data.valid) {
                        data.errorMessage = "Please enter valid email id"
                    }
                    data
                }
                // The email check runs on an io thread, and the result comes back on the main
                // thread because the callback touches widgets.
                Observable.just(validationData)
                    .map(validateEmail)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<ValidationData> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onError(e: Throwable) {}
                        override fun onComplete() {}
                        override fun onNext(validationData: ValidationData) {
                            if (validationData.valid) {
                                // Continues only when checkGmailSuggestion returns false for the
                                // entered value. When it returns true, the click ends here without
                                // calling hitApi.
                                if (!etEmailWidget!!.checkGmailSuggestion(etEmailWidget!!.value)) {
                                    // These checks follow the order in which the widgets were
                                    // built. Each null widget is skipped, and the first invalid
                                    // one ends the click.
                                    if (modeOfIncome != null) {
                                        if (!modeOfIncome?.isValid!!) {
                                            return
                                        }else{
                                            if (!bankSearchWidgetNew?.isValid!!) {
                                                return
                                            }
                                        }
                                    }
                                    // The !! after the safe call is reached only when the widget
                                    // is non-null, because the null test comes first in the same
                                    // condition.
                                    if (salariedEmployment != null && !salariedEmployment?.isValid()!!) {
                                            return
                                        }
                                    if (purposeOfLoan != null) {
                                        if (!purposeOfLoan?.isValid!!) {
                                            return
                                        }
                                    }
                                    if (typeOfBuisness != null) {
                                        if (!typeOfBuisness?.isValid()!!) {
                                            return
                                        }
                                    }
                                    if (maritalStatus != null && !maritalStatus?.isValid()!!) {
                                            return
                                        }
                                    if (empCategory != null) {
                                        if (!empCategory?.isValid!!) {
                                            return
                                        }
                                    }
                                    if (empSubCategory != null) {
                                        if (!empSubCategory?.isValid!!) {
                                            return
                                        }
                                    }
                                    if (dependent != null) {
                                        if (!dependent?.isValid!!) {
                                            return
                                        }
                                    }
                                    if (mailingAddressAsCurrent != null && !mailingAddressAsCurrent!!.isValid) {
                                        return
                                    }
                                    if (religion != null) {
                                        if (!religion?.isValid!!) {
                                            return
                                        }
                                    }
                                    if (religionCategory != null) {
                                        if (!religionCategory?.isValid!!) {
                                            return
                                        }
                                    }
                                    if (hasCurrentPermaSame != null && !hasCurrentPermaSame!!.isValid()) {
                                        return
                                    }
                                    if (etPincodeWidget != null) {
                                        if (!etPincodeWidget?.isValid!!) {
                                            return
                                        }
                                    }
                                    if (addressLineOne != null) {
                                        if (!addressLineOne?.isValid!!) {
                                            return
                                        }
                                    }
                                    if (addressLineTwo != null) {
                                        if (!addressLineTwo?.isValid!!) {
                                            return
                                        }
                                    }
                                    if (locality != null && !locality!!.isValid) {
                                    return
                                }
                                    // The city/state widget is checked through validate() rather
                                    // than isValid.
                                    if (cityAndStateWidgetPQ != null && !cityAndStateWidgetPQ!!.validate()
                                    ) {
                                        return
                                    }
                                    if (fatherHusbandName != null && !fatherHusbandName!!.isValid()) {
                                        return
                                    }
                                    if (userRelation != null && !userRelation!!.isValid) {
                                        return
                                    }
                                    // Reached only after the email and every other created widget
                                    // have passed.
                                    hitApi()
                                }
                            } else {
                                // For an invalid email, the error message is set on the email
                                // widget and the widget is made focusable.
                                validationData.widget.setViewError(null, validationData.errorMessage)
                                validationData.widget.setFocusable(true)
                            }
                        }
                    })
            } else {
                // The same sequence as the email branch, run synchronously on the click.
                if (modeOfIncome != null) {
                    if (!modeOfIncome?.isValid!!) {
                        return
                    }else{
                        if (!bankSearchWidgetNew?.isValid!!) {
                            return
                        }
                    }
                }
                if (salariedEmployment != null) {
                    if (!salariedEmployment?.isValid()!!) {
                        return
                    }
                }
                if (purposeOfLoan != null && !purposeOfLoan!!.isValid) {
                return
            }
                if (typeOfBuisness != null) {
                    if (!typeOfBuisness?.isValid()!!) {
                        return
                    }
                }
                if (maritalStatus != null) {
                    if (!maritalStatus?.isValid()!!) {
                        return
                    }
                }
                if (empCategory != null) {
                    if (!empCategory?.isValid!!) {
                        return
                    }
                }
                if (empSubCategory != null) {
                    if (!empSubCategory?.isValid!!) {
                        return
                    }
                }
                if (dependent != null) {
                    if (!dependent?.isValid!!) {
                        return
                    }
                }
                if (mailingAddressAsCurrent != null && !mailingAddressAsCurrent!!.isValid) {
                return
            }
                if (religion != null) {
                    if (!religion?.isValid!!) {
                        return
                    }
                }
                if (religionCategory != null) {
                    if (!religionCategory?.isValid!!) {
                        return
                    }
                }
                if (hasCurrentPermaSame != null) {
                    if (!hasCurrentPermaSame?.isValid()!!) {
                        return
                    }
                }
                if (etPincodeWidget != null) {
                    if (!etPincodeWidget?.isValid!!) {
                        return
                    }
                }
                if (addressLineOne != null) {
                    if (!addressLineOne?.isValid!!) {
                        return
                    }
                }
                if (addressLineTwo != null) {
                    if (!addressLineTwo?.isValid!!) {
                        return
                    }
                }
                if (locality != null && !locality!!.isValid) {
                return
            }
                if (cityAndStateWidgetPQ != null && !cityAndStateWidgetPQ!!.validate()) {
                return
            }
                if (fatherHusbandName != null) {
                    if (!fatherHusbandName?.isValid()!!) {
                        return
                    }
                }
                if (userRelation != null) {
                    if (!userRelation?.isValid!!) {
                        return
                    }
                }
                // Reached only when every created widget passed; the email is not checked on this
                // path.
                hitApi()
            }
        }
    }

    /**
     * Collects the values of every created widget into one map, then either hands the map on or
     * posts it. A progress dialog is shown first and is dismissed on both paths.
     */
    fun hitApi() {
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar?.show()
        val dashParams = HashMap<String, Any?>()
        // nbfcId is always put into the map, even when it is null.
        dashParams[ApiConstants.NBFC_ID] = nbfcId
        if (fatherName != null) {

            dashParams[ApiConstants.PQ_FATHER_NAME] = fatherName!!.value
        }
        if (motherName != null) {

            dashParams[ApiConstants.PQ_MOTHER_NAME] = motherName!!.value
        }

        if (designation != null) {

            dashParams[ApiConstants.PQ_DESIGNATION] = designation!!.value
        }
        if (alternateContactNo != null) {

            dashParams[ApiConstants.PQ_ALT_MOBILE_NUMBER] = alternateContactNo!!.getValue()
        }
        if (currentAddOnAdhar != null) {

            dashParams[ApiConstants.PQ_CURRENT_ADDRESS_AADHAAR] = currentAddOnAdhar!!.getValue()
        }
        if (etEmailWidget != null) {

            dashParams[ApiConstants.PQ_WORK_EMAIL_ID] = etEmailWidget!!.value
        }
        if (mobileAadhar != null) {

            dashParams[ApiConstants.PQ_MOBILE_LINKED_AADHAR] = mobileAadhar!!.getValue()
        }
        // The income mode entry ends up as the selected bank key when the mode key is "BT"
        // (ignoring case), or as the mode key otherwise; the displayed value written first is
        // always replaced. For example, mode key "bt" with bank key "K" sends "K".
        if (modeOfIncome != null) {

            dashParams[ApiConstants.PQ_MODE_OF_INCOME] = modeOfIncome!!.value
            if (modeOfIncome!!.getKey().equals("BT", true)) {
                dashParams[ApiConstants.PQ_MODE_OF_INCOME] = bankSearchWidgetNew!!.selectedKey
            }else{
                dashParams[ApiConstants.PQ_MODE_OF_INCOME] = modeOfIncome!!.getKey()

            }
        }
        if (empCategory != null) {

            // Employer category and sub-category send the value of each picker, not its key.
            dashParams[ApiConstants.KEY_EMPLOYER_CATEGORY] = empCategory!!.value
        }
        if (empSubCategory != null) {

            dashParams[ApiConstants.KEY_EMPLOYER_SUB_CATEGORY] = empSubCategory!!.value
        }
        if (typeOfBuisness != null) {

            dashParams[ApiConstants.PQ_TYPE_OF_BUISNESS] = typeOfBuisness!!.value
        }
        if (salariedEmployment != null) {

            dashParams[ApiConstants.PQ_TYPE_OF_SALARIED_EMPLOYMENT] = salariedEmployment!!.getValue()
        }
        if (purposeOfLoan != null) {

            dashParams[ApiConstants.PQ_TYPE_OF_PURPOSE_OF_LOAN] = purposeOfLoan!!.value
        }
        if (maritalStatus != null) {

            dashParams[ApiConstants.marital] = maritalStatus!!.getValue()
        }
        if (dependent != null) {

            // Dependents, religion and category send their keys, while purpose of loan and user
            // relation send their values.
            dashParams[ApiConstants.PQ_DEPENDENT] = dependent!!.getKey()
        }
        if (mailingAddressAsCurrent != null) {

            dashParams[ApiConstants.PQ_MAILING_ADDRESS_AS_CURRENT] = mailingAddressAsCurrent!!.value
        }
        if (religion != null) {

            dashParams[ApiConstants.PQ_RELIGION] = religion!!.getKey()
        }
        if (religionCategory != null) {

            dashParams[ApiConstants.PQ_RELIGION_CATEGORY] = religionCategory!!.getKey()
        }
        if (hasCurrentPermaSame != null) {

            dashParams[ApiConstants.IS_PER_ADD_SAME] = hasCurrentPermaSame!!.getValue()
        }
        // Address parts are sent only while their widgets are visible. Choosing Yes on the
        // same-address question therefore leaves pincode, both address lines, landmark, city and
        // state out of the map.
        if (etPincodeWidget?.isViewVisible() == true) {

            dashParams[ApiConstants.LOC_PER_PINCODE] = etPincodeWidget!!.value
        }
        if (addressLineOne?.isViewVisible == true) {

            dashParams[ApiConstants.LOC_PER_ADDRESS1] = addressLineOne!!.value
        }
        if (addressLineTwo?.isViewVisible() == true) {

            dashParams[ApiConstants.LOC_PER_ADDRESS2] = addressLineTwo!!.value
        }
        if (locality?.isViewVisible() == true) {

            dashParams[ApiConstants.PQ_LANDMARK] = locality!!.value
        }
        if (cityAndStateWidgetPQ?.isCityStateVisible() == true) {

            dashParams[ApiConstants.LOC_PER_STATE] = cityAndStateWidgetPQ!!.getStateText()
            dashParams[ApiConstants.LOC_PER_CITY] = cityAndStateWidgetPQ!!.getCityText()
        }

        // The same fixed mode value is sent with every submission.
        dashParams[ApiConstants.PQ_MODE] = "3"

        // A non-empty stored qgid is sent under both qgid keys; otherwise the argument value is
        // used, and that value may be null.
        if (!TextUtils.isEmpty(prefsUtil.getQgId())) {

            dashParams[ApiConstants.PARAMS_GL_Q_G_ID] = prefsUtil.getQgId()
            dashParams[ApiConstants.PARAMS_QGID] = prefsUtil.getQgId()
        } else {

            dashParams[ApiConstants.PARAMS_GL_Q_G_ID] = qgid
            dashParams[ApiConstants.PARAMS_QGID] = qgid
        }

        // Written after fatherName, so when both widgets exist this value replaces the father's
        // name under the same key.
        if (fatherHusbandName != null) {

            dashParams[ApiConstants.PQ_FATHER_NAME] = fatherHusbandName!!.value
        }
        if (userRelation != null) {
            dashParams[ApiConstants.PQ_RelationType] = userRelation!!.value
        }
        // Logs the full map of entered values at debug level.
        Logger2.debug("AdditionalApi", dashParams.toString())
        // Names of reference fields. If the server listed any of them, this screen does not post
        // and instead hands its values to the next step.
        val referenceKeyList = listOf(
            "Reference1Name",
            "Reference2Name",
            "Reference1Relation",
            "Reference2Relation",
            "Reference1Number",
            "Reference2Number",
            "Reference3Name",
            "Reference3Relation",
            "Reference3Number"
        )
        // Each reference name maps to itself, in the same way as requiredFieldsMap.
        val refKeyValMapList =
            HashMap<String, String>()
        for (refKey in referenceKeyList) {
            if (requiredFieldsMap!!.containsKey(refKey)) {
                refKeyValMapList[refKey] = refKey
            }
        }
        // Reference path: the name map is stored in dashParams under "fieldListKey", and the whole
        // of dashParams goes into the bundle as "referenceKeyValue". The activity then receives
        // code 11.
        if (refKeyValMapList.size > 0) {
            dashParams["fieldListKey"] = refKeyValMapList
            val result = FlowResult()
            result.stage = 4
            result.message = "Success"
            result.progress = 50
            result.params = dashParams
            // Reuses the fragment's own arguments Bundle when one exists, so the values are added
            // to that Bundle; otherwise a new Bundle is made.
            val bundle =
                arguments ?: Bundle()
            bundle.putSerializable("referenceKeyValue", dashParams)
            // The dialog is dismissed before the hand-off. The host activity is cast to
            // FragCallBackInterface, so it must implement that interface.
            if (progressBar != null) {
                progressBar?.dismiss()
            }
            (activity as FragCallBackInterface)
                .onFormComplete(11,
                    "Success",
                    null,
                    bundle)
        } else {
            // When no reference field is listed, the map is posted. Status 100 saves the returned
            // user unique id and the done flag, then gives the activity code 12 with the response.
            // Status 401 triggers session expiry with a fixed message, and any other status shows
            // the server message.
            plAdditionalDetailViewModel.fetchPqAdditional(dashParams)
                .observe(viewLifecycleOwner,
                object : androidx.lifecycle.Observer<PqAdditionalResponse> {
                    override fun onChanged(additionalDetailResponse: PqAdditionalResponse) {
                        if (progressBar != null) {
                            progressBar?.dismiss()
                        }
                        if (additionalDetailResponse.info.status == 100) {
                            // The unique id is written through PrefsUtil.getInstance, while the
                            // done flag goes through the injected prefsUtil.
                            PrefsUtil
                                .getInstance(activity)
                                .setNbfcUserUniqueId(additionalDetailResponse.data.userUniqueId)
                            prefsUtil.setAdditionalDetailsDone(true)
                            val result = FlowResult()
                            result.stage = 4
                            result.message = "Success"
                            result.progress = 100
                            result.response = additionalDetailResponse
                            val bundle = arguments ?: Bundle()
                            (activity as FragCallBackInterface)
                                .onFormComplete(
                                    12,
                                    "Success",
                                    additionalDetailResponse,
                                    bundle)
                        } else if (additionalDetailResponse.info.status == 401) {
                            AppUtils.onSessionExpired(activity,
                                "Your session has been expired.")
                        } else {
                            AlertDialogHelper.showMessageDialog(
                                activity,
                                "Alert",
                                additionalDetailResponse.info.message,
                                "Ok"
                            )
                        }
                    }
                })
        }
    }

    /**
     * The first network step after the view exists. It requests the field list for this nbfcId and
     * qgid and, on status 100, builds requiredFieldsMap and moves on to initialization and
     * getProfileData. The progress dialog is dismissed whatever the status.
     */
    fun loadAdditionalFields() {
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar?.show()
        val dashParams = HashMap<String, String?>()
        dashParams[ApiConstants.NBFC_ID] = nbfcId
        // Uses the same qgid precedence as hitApi, but sends only the one qgid key.
        if (!TextUtils.isEmpty(prefsUtil.getQgId())) {

            dashParams[ApiConstants.PARAMS_GL_Q_G_ID] = prefsUtil.getQgId()
        } else {

            dashParams[ApiConstants.PARAMS_GL_Q_G_ID] = qgid
        }

        plAdditionalDetailViewModel.fetchAdditionalFieldList(dashParams)
            .observe(viewLifecycleOwner,
                object : androidx.lifecycle.Observer<AdditionalFieldListResponse> {
                    override fun onChanged(additionalFieldListResponse: AdditionalFieldListResponse) {
                        if (additionalFieldListResponse.info.status == 100) {
                            val data = additionalFieldListResponse.data
                            // A fresh map replaces any earlier one, and a name that appears twice
                            // in the list becomes a single entry.
                            requiredFieldsMap = HashMap()
                            for (fields in data.requiredFields) {
                                requiredFieldsMap!![fields] = fields
                            }
                            progressBar?.dismiss()
                            // Must come after the map is built, because initialization reads
                            // requiredFieldsMap with !!. It must also come before getProfileData,
                            // whose prefill step fills the widgets created here.
                            initialization(rootView)
                            if (activity != null) {
                                // Repeats the step position set in onViewCreated, but only while
                                // the fragment is attached to an activity.
                                plViewModel.setCurrentStepPosition(6)
                            }
                            getProfileData()
                        } else if (additionalFieldListResponse.info.status == 401) {
                            progressBar?.dismiss()
                            AppUtils.onSessionExpired(activity,
                                "Your session has been expired.")
                        } else {
                            progressBar?.dismiss()
                            AlertDialogHelper.showMessageDialog(
                                activity,
                                "Alert",
                                additionalFieldListResponse.info.message,
                                "Ok"
                            )
                        }
                    }
                })
    }

    /**
     * Copies profile address parts into whichever widgets exist, then sets up the button state.
     * buttonEnableObserver runs even when data is null.
     */
    override fun prefillData() {
        if (data != null) {
            if (cityAndStateWidgetPQ != null) {
                // A non-empty state from the profile is filled in and locked, while an empty one
                // leaves the field editable; the city below follows the same rule.
                if (!TextUtils.isEmpty(data!!.residential_info.per_state)) {
                    cityAndStateWidgetPQ?.setStateText(data!!.residential_info.per_state)
                    cityAndStateWidgetPQ?.setStateEnabled((false))
                } else {
                    cityAndStateWidgetPQ?.setStateEnabled((true))
                }
                if (!TextUtils.isEmpty(data!!.residential_info.per_city)) {
                    cityAndStateWidgetPQ?.setCityText((data!!.residential_info.per_city))
                    cityAndStateWidgetPQ?.setCityEnabled((false))
                } else {
                    cityAndStateWidgetPQ?.setCityEnabled((true))
                }
            }
            // The pincode is prefilled only when it is non-empty; the call is skipped when the
            // pincode widget is absent.
            if (!TextUtils.isEmpty(data!!.residential_info.per_pin)) {
                etPincodeWidget?.preFillingData(data!!.residential_info.per_pin)
            }
            if (addressLineOne != null) {
                if (!TextUtils.isEmpty(data!!.residential_info.li_per_house_no)) {
                    // Split only when the house number itself carries the separator
                    if (data!!.residential_info.li_per_house_no.contains(",")) {
                        // Splits at the first comma. The part before it becomes the house number,
                        // and the rest, after that part and its comma are removed, becomes the
                        // street. Regex(",") turns into the text "," when added to a String. For
                        // example, "HN 402,Green View" gives "HN 402" and "Green View".
                        val addressFirstPart = data!!.residential_info.li_per_house_no.substring(
                            0, data!!.residential_info.li_per_house_no.indexOf(",")
                        )
                        val address = addressFirstPart + Regex(",")
                        addressLineOne?.setHouseAndStreet(addressFirstPart,
                            data!!.residential_info.li_per_house_no.replaceFirst(
                                address, ""))
                    } else {
                        // With no comma, the whole text goes to the street and the house number
                        // stays empty.
                        addressLineOne?.setHouseAndStreet("", data!!.residential_info.li_per_house_no)
                    }
                }
            }
            // The area is prefilled only when the profile gives a non-empty value.
            if (addressLineTwo != null) {
                if (!TextUtils.isEmpty(data!!.residential_info.li_per_area)) {
                    addressLineTwo?.preFillingData(data!!.residential_info.li_per_area)
                }
            }
        }
        buttonEnableObserver()
    }

    override fun hideKeyboard() {
        // Hides the keyboard only while attached to an activity. BankSpinnerView receives this
        // fragment through setKeyboardController.
        if (activity != null) AppUtils.hideKeyboard((activity))
    }

    override fun onRequestSuccess(response: BaseResponse) {}
    // endregion --------------------------------------------------------------------------------------------------------------------

    // region Pincode Listener ------------------------------------------------------------------------------------------------------
    override fun onPinCodeResolved(state: String?,
                                 city: String?,
                                 pincode: String?,
                                 address: String?
    ) {
        // Receives a pincode lookup result. A non-empty state or city is filled in and locked, and
        // an empty one is unlocked for typing. All calls are null-safe, so nothing happens when
        // the city/state widget is absent.
        if (!TextUtils.isEmpty(state)) {
            cityAndStateWidgetPQ?.setStateText(state)
            cityAndStateWidgetPQ?.setStateEnabled((false))
        } else {
            cityAndStateWidgetPQ?.setStateEnabled((true))
        }
        if (!TextUtils.isEmpty(city)) {
            // The null check lets city be passed as a non-null String; TextUtils.isEmpty alone
            // does not give Kotlin that smart cast.
            if (city != null) {
                cityAndStateWidgetPQ?.setCityText(city)
            }
            cityAndStateWidgetPQ?.setCityEnabled((false))
        } else {
            cityAndStateWidgetPQ?.setCityEnabled((true))
        }
    } // endregion ----------------------------------------------------------------------------------------------------------------

    // region Methods ---------------------------------------------------------------------------------------------------------------

    private fun getObservableFirst(): Observable<Boolean> {
        // Gate observable: when subscribed, it stores the subscriber in observerFirstHalf and
        // emits false, so the final combineLatest starts with the button looking disabled. Later
        // values come from the first group's chain.
        return object : Observable<Boolean>() {
            override fun subscribeActual(observer: Observer<in Boolean>) {
                observerFirstHalf = observer
                observerFirstHalf.onNext(false)
            }
        }
    }

    /**
     * Works like getObservableFirst, but stores its subscriber in observerThirdSecHalf, which the
     * third group feeds.
     */
    private fun getObservableThird(): Observable<Boolean> {
        return object : Observable<Boolean>() {
            override fun subscribeActual(observer: Observer<in Boolean>) {
                observerThirdSecHalf = observer
                observerThirdSecHalf.onNext(false)
            }
        }
    }

    /**
     * Works like getObservableFirst, but stores its subscriber in observerAddressSecHalf, which
     * the address group feeds.
     */
    fun getObservableAddressSecHalf(): Observable<Boolean> {
        return object : Observable<Boolean>() {
            override fun subscribeActual(observer: Observer<in Boolean>) {
                observerAddressSecHalf = observer
                observerAddressSecHalf.onNext(false)
            }
        }
    }

    /**
     * Works like getObservableFirst, but stores its subscriber in observerForthSecHalf, which the
     * fourth group feeds.
     */
    fun getObservableForthSecHalf(): Observable<Boolean> {
        return object : Observable<Boolean>() {
            override fun subscribeActual(observer: Observer<in Boolean>) {
                observerForthSecHalf = observer
                observerForthSecHalf.onNext(false)
            }
        }
    }

    /**
     * Fetches employer categories with qgid and nbfcId in the URL query. Status 100 fills
     * empCategory, 401 leads to session expiry, and any other status shows an alert. The dialog is
     * dismissed on arrival of any response.
     */
    fun loadEmployerCategories() {
        industryProgressBar = FenlaNixProgressBarV2(activity, false)
        industryProgressBar!!.show()
        val url = ApiConstants.INDUSTRY_LIST_URL + "?qgid=" + qgid + "&nbfcId=" + nbfcId
        plAdditionalDetailViewModel.fetchIndustries(url).observe(viewLifecycleOwner,
            object : androidx.lifecycle.Observer<IndustryResponse> {
                override fun onChanged(industryResponse: IndustryResponse) {
                    industryProgressBar?.dismiss()
                    val status = industryResponse.info.status
                    // A non-100 status is split into 401, which ends the session, and any other
                    // value, which shows the server message.
                    if (status != 100) {
                        if (status != 401) {
                            industryProgressBar?.dismiss()
                            AlertDialogHelper.showMessageDialog(
                                activity,
                                "Alert",
                                industryResponse.info.message,
                                "Ok"
                            )
                        } else {
                            industryProgressBar?.dismiss()
                            AppUtils.onSessionExpired(activity,
                                "Your session has been expired.")
                        }
                    } else {
                        val data = industryResponse.data
                        // Only this success path touches empCategory, which exists because
                        // initialization calls this method only when empCategory is non-null.
                        empCategory!!.updateBankList(data.industry)
                    }
                }
            })
    }

    /**
     * Works like loadEmployerCategories, with industryId added to the query. On success the list
     * is cached under industryId and then placed into empSubCategory.
     */
    fun loadEmployerSubCategories(industryId: String) {
        industryProgressBar = FenlaNixProgressBarV2(activity, false)
        industryProgressBar!!.show()
        val url = ApiConstants.INDUSTRY_LIST_URL + "?qgid=" + qgid + "&nbfcId=" + nbfcId +
                "&industryId=" + industryId
        plAdditionalDetailViewModel.fetchIndustries(url).observe(this,
            object : androidx.lifecycle.Observer<IndustryResponse> {
                override fun onChanged(industryResponse: IndustryResponse) {
                    industryProgressBar?.dismiss()
                    val status = industryResponse.info.status
                    if (status != 100) {
                        if (status != 401) {
                            industryProgressBar?.dismiss()
                            AlertDialogHelper.showMessageDialog(
                                activity,
                                "Alert",
                                industryResponse.info.message,
                                "Ok"
                            )
                        } else {
                            industryProgressBar?.dismiss()
                            AppUtils.onSessionExpired(activity,
                                "Your session has been expired.")
                        }
                    } else {
                        val data = industryResponse.data
                        // Cached first, so a later reselection of this category reuses the list
                        // without a request.
                        industrySubCategoryMap[industryId] = data.industry
                        empSubCategory!!.updateBankList(data.industry)
                    }
                }
            })
    }

    /**
     * Builds one change stream per widget, combines them in four groups whose results go to the
     * gate subscribers, and then combines the gates to set the button background. For a missing
     * widget, a stream that emits "NA" or true once is used instead. A missing field therefore
     * counts as filled and never holds back combineLatest, which waits until every source has
     * emitted.
     */
    private fun buttonEnableObserver() {
        val firstHalf = getObservableFirst()
        val secHalfAddReason = getObservableAddressSecHalf()
        val thirdHalf = getObservableThird()
        val forthSecHalf = getObservableForthSecHalf()
        // The local names below do not follow the widgets they read; for example, residentialFlat
        // carries the father's name and residentialPinCode carries the Aadhaar-linked mobile
        // selection.
        val residentialFlat: Observable<String> = if (fatherName != null) {
            fatherName!!.getNameTextObservable()
        } else {
            object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("NA")
                }
            }
        }
        val residentialStreet: Observable<String> = if (motherName != null) {
            motherName!!.getNameTextObservable()
        } else {
            object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("NA")
                }
            }
        }
        val residentialAddress1: Observable<String> = if (designation != null) {
            designation!!.textChanges()
        } else {
            object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("NA")
                }
            }
        }
        val residentialAddress2: Observable<String> = if (alternateContactNo != null) {
            alternateContactNo!!.getTextChanges()
        } else {
            object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("NA")
                }
            }
        }
        val residentialLandmark: Observable<Boolean> = if (currentAddOnAdhar != null) {
            currentAddOnAdhar!!.observeSelection()
        } else {
            object : Observable<Boolean>() {
                override fun subscribeActual(observer: Observer<in Boolean>) {
                    observer.onNext(true)
                }
            }
        }
        val residentialPinCode: Observable<Boolean> = if (mobileAadhar != null) {
            mobileAadhar!!.observeSelection()
        } else {
            object : Observable<Boolean>() {
                override fun subscribeActual(observer: Observer<in Boolean>) {
                    observer.onNext(true)
                }
            }
        }
        // The email is observed only when its widget exists and is visible at this moment;
        // otherwise it counts as filled.
        val residentialMobileNo: Observable<String> = if (etEmailWidget != null && etEmailWidget!!.isViewVisible()) {
            etEmailWidget!!.textChanges()
        } else {
            object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("NA")
                }
            }
        }
        // The same visibility rule applies to the income mode dropdown, and below to the
        // salaried-employment question.
        val residentialCity: Observable<String> = if (modeOfIncome != null && modeOfIncome!!.isViewVisible()) {
            modeOfIncome!!.textChanges()
        } else {
            object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("NA")
                }
            }
        }
        val residentialState: Observable<String> = if (bankSearchWidgetNew != null) {
            bankSearchWidgetNew!!.createSearchObservable()
        } else {
            object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("NA")
                }
            }
        }
        val residentialAddress1Anable: Observable<Boolean> = if (salariedEmployment != null && salariedEmployment!!.isViewVisible()) {
            salariedEmployment!!.observeSelection()
        } else {
            object : Observable<Boolean>() {
                override fun subscribeActual(observer: Observer<in Boolean>) {
                    observer.onNext(true)
                }
            }
        }
        val flatMobileNo: Observable<String> = if (purposeOfLoan != null) {
            purposeOfLoan!!.textChanges()
        } else {
            object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("NA")
                }
            }
        }
        val homeOccupationType: Observable<String> = if (typeOfBuisness != null) {
            typeOfBuisness!!.getNameTextObservable()
        } else {
            object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("NA")
                }
            }
        }
        val homeMobileNoForth: Observable<Boolean> = if (maritalStatus != null) {
            maritalStatus!!.observeSelection()
        } else {
            object : Observable<Boolean>() {
                override fun subscribeActual(observer: Observer<in Boolean>) {
                    observer.onNext(true)
                }
            }
        }

        // Employer category and sub-category feed the third group through their search streams.
        val occuptationType: Observable<String> = if (empCategory != null) {
            empCategory!!.createSearchObservable()
        } else {
            object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("NA")
                }
            }
        }

        val employerSubCategorType: Observable<String> = if (empSubCategory != null) {
            empSubCategory!!.createSearchObservable()
        } else {
            object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("NA")
                }
            }
        }

        val depedentType: Observable<String> = if (dependent != null) {
            dependent!!.textChanges()
        } else {
            object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("NA")
                }
            }
        }

        // The mailing-address field uses createObservable, as YesNoOptionField exposes a different
        // stream method from YesNoOptionView.
        val mailingBoolType: Observable<Boolean> = if (mailingAddressAsCurrent != null) {
            mailingAddressAsCurrent!!.createObservable()
        } else {
            object : Observable<Boolean>() {
                override fun subscribeActual(observer: Observer<in Boolean>) {
                    observer.onNext(true)
                }
            }
        }

        val religionListType: Observable<String> = if (religion != null) {
            religion!!.textChanges()
        } else {
            object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("NA")
                }
            }
        }

        val religionCategoryType: Observable<String> = if (religionCategory != null) {
            religionCategory!!.textChanges()
        } else {
            object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("NA")
                }
            }
        }

        val hasCurrenType: Observable<Boolean> = if (hasCurrentPermaSame != null) {
            hasCurrentPermaSame!!.observeSelection()
        } else {
            object : Observable<Boolean>() {
                override fun subscribeActual(observer: Observer<in Boolean>) {
                    observer.onNext(true)
                }
            }
        }

        val pincodeType: Observable<String> = if (etPincodeWidget != null) {
            etPincodeWidget!!.getTextChangesObservable()
        } else {
            object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("NA")
                }
            }
        }

        val residentialHouseNumberType: Observable<String> = if (addressLineOne != null) {
            addressLineOne!!.houseNumberChanges()
        } else {
            object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("NA")
                }
            }
        }

        // addressLineOne supplies two streams, one for the house number and one for the street, so
        // both parts are required separately.
        val residentialFlatNoType: Observable<String> = if (addressLineOne != null) {
            addressLineOne!!.streetChanges()
        } else {
            object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("NA")
                }
            }
        }

        val residentialStreetType: Observable<String> = if (addressLineTwo != null) {
            addressLineTwo!!.textChanges()
        } else {
            object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("NA")
                }
            }
        }

        val residentialAddressType: Observable<String> = if (locality != null) {
            locality!!.textChanges()
        } else {
            object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("NA")
                }
            }
        }

        // The single city/state widget supplies both the city and the state streams.
        val cityType: Observable<String> = if (cityAndStateWidgetPQ != null) {
            cityAndStateWidgetPQ!!.cityTextChanges()
        } else {
            object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("NA")
                }
            }
        }

        val stateType: Observable<String> = if (cityAndStateWidgetPQ != null) {
            cityAndStateWidgetPQ!!.stateTextChanges()
        } else {
            object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("NA")
                }
            }
        }
        val father_husband_type: Observable<String> = if (fatherHusbandName != null) {
            fatherHusbandName!!.getNameTextObservable()
        } else {
            object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("NA")
                }
            }
        }

        val userRelationType: Observable<String> = if (userRelation != null) {
            userRelation!!.textChanges()
        } else {
            object : Observable<String>() {
                override fun subscribeActual(observer: Observer<in String>) {
                    observer.onNext("NA")
                }
            }
        }

        // Group one needs the father and mother names, the Aadhaar-linked mobile selection, the
        // email, income mode, salaried type, loan purpose and business type to be non-empty or
        // true. Its result goes to observerFirstHalf.
        Observable.combineLatest(
            residentialFlat,
            residentialStreet,
            residentialPinCode,
            residentialMobileNo,
            residentialCity,
            residentialAddress1Anable,
            flatMobileNo,
            homeOccupationType,
            { father: String, mother: String, aadhaarLinked: Boolean, email: String,
              incomeMode: String, salaried: Boolean, loanPurpose: String, business: String ->
                !TextUtils.isEmpty(father) &&
                        !TextUtils.isEmpty(mother) &&
                        aadhaarLinked &&
                        !TextUtils.isEmpty(email) &&
                        !TextUtils.isEmpty(incomeMode) &&
                        salaried &&
                        !TextUtils.isEmpty(loanPurpose) &&
                        !TextUtils.isEmpty(business)
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                // Each subscription is added to buttonDisposables so that onDestroyView ends it.
                override fun onSubscribe(d: Disposable) { buttonDisposables.add(d) }
                override fun onError(e: Throwable) {
                    Logger2.logException(e)
                }

                override fun onComplete() {}
                override fun onNext(firstBool: Boolean) {
                    // Delivered on the main thread after this method has returned. By then the
                    // final combineLatest below has subscribed and assigned observerFirstHalf.
                    observerFirstHalf.onNext(firstBool)
                }
            })
        // Group two covers the seven permanent address texts plus the marital status and
        // same-address streams.
        Observable
            .combineLatest(
                pincodeType,
                residentialHouseNumberType,
                residentialFlatNoType,
                residentialStreetType,
                residentialAddressType,
                cityType,
                stateType,
                homeMobileNoForth,
                hasCurrenType,
                object : Function9<String, String, String, String, String, String, String, Boolean, Boolean, Boolean> {
                    override fun apply(
                        pincode: String,
                        address: String,
                        street: String,
                        address2: String,
                        landmark: String,
                        city: String,
                        state: String,
                        t7: Boolean,
                        noUse3: Boolean
                    ): Boolean {
                        // When the same-address widget exists and its stream's latest value is
                        // true, a getValue() of "1" (the value given to Yes) needs only t7 and
                        // noUse3 to be true. Any other value also requires all seven address
                        // texts. For example, Yes with a true marital stream gives true even when
                        // the pincode is empty.
                        return if (hasCurrentPermaSame != null && noUse3) {
                            if (hasCurrentPermaSame!!.getValue().equals("1")) {
                                t7 && noUse3
                            } else {
                                !TextUtils.isEmpty(pincode) &&
                                        !TextUtils.isEmpty(address) &&
                                        !TextUtils.isEmpty(street) &&
                                        !TextUtils.isEmpty(address2) &&
                                        !TextUtils.isEmpty(landmark) &&
                                        !TextUtils.isEmpty(city) &&
                                        !TextUtils.isEmpty(state) &&
                                        t7 && noUse3
                            }
                        } else {
                            // Without the same-address widget, or when its stream gives false, all
                            // seven texts and both flags are needed.
                            !TextUtils.isEmpty(pincode) &&
                                    !TextUtils.isEmpty(address) &&
                                    !TextUtils.isEmpty(street) &&
                                    !TextUtils.isEmpty(address2) &&
                                    !TextUtils.isEmpty(landmark) &&
                                    !TextUtils.isEmpty(city) &&
                                    !TextUtils.isEmpty(state) &&
                                    t7 && noUse3
                        }
                    }
                })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) { buttonDisposables.add(d) }
                override fun onError(e: Throwable) {
                    Logger2.logException(e)
                }

                override fun onComplete() {}
                override fun onNext(secondHalfVal: Boolean) {
                    observerAddressSecHalf.onNext(secondHalfVal)
                }
            })
        // Group three needs the bank search, employer category and sub-category, designation,
        // alternate number, the current-address-on-Aadhaar selection, the father/husband name and
        // the user relation.
        Observable.combineLatest(residentialState,
            occuptationType,
            employerSubCategorType,
            residentialAddress1,
            residentialAddress2,
            residentialLandmark,
            father_husband_type,
            userRelationType,
            { s1: String, s2: String, s3: String, s4: String, s5: String, b1: Boolean, s6: String, s7: String ->
                !TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2) && !TextUtils.isEmpty(s3) &&
                        !TextUtils.isEmpty(s4) && !TextUtils.isEmpty(s5) && b1 &&
                        !TextUtils.isEmpty(s6) && !TextUtils.isEmpty(s7)
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) { buttonDisposables.add(d) }
                override fun onError(e: Throwable) {
                    Logger2.logException(e)
                }

                override fun onComplete() {}
                override fun onNext(secondHalfVal: Boolean) {
                    observerThirdSecHalf.onNext(secondHalfVal)
                }
            })
        // Group four needs the dependents, mailing-address selection, religion and religion
        // category.
        Observable.combineLatest(depedentType,
            mailingBoolType,
            religionListType,
            religionCategoryType,
            { s1: String, b1: Boolean, s2: String, s3: String ->
                !TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2) && !TextUtils.isEmpty(s3) && b1
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) { buttonDisposables.add(d) }
                override fun onError(e: Throwable) {
                    Logger2.logException(e)
                }

                override fun onComplete() {}
                override fun onNext(secondHalfVal: Boolean) {
                    observerForthSecHalf.onNext(secondHalfVal)
                }
            })
        // Final gate: the button looks enabled only when all four groups report true, and since
        // each gate starts at false, it starts disabled. trampoline subscribes on the calling
        // thread, so the four gate subscribers are assigned before this method returns.
        Observable.combineLatest(
            firstHalf,
            secHalfAddReason,
            thirdHalf,
            forthSecHalf,
            { one: Boolean, two: Boolean, three: Boolean, four: Boolean ->
                one && two && three && four
            })
            .subscribeOn(Schedulers.trampoline())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) { buttonDisposables.add(d) }
                override fun onNext(aBoolean: Boolean) {
                    if (aBoolean) {
                        // context!! needs the fragment to be attached; the subscription is
                        // disposed in onDestroyView.
                        btCheckAvailOffer.setBackground(
                            AppCompatResources.getDrawable(
                                context!!, R.drawable.button_background_new
                            )
                        )
                    } else {
                        btCheckAvailOffer.setBackground(
                            AppCompatResources.getDrawable(
                                context!!, R.drawable.button_pq_new_diaable
                            )
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    Logger2.logException(e)
                }

                override fun onComplete() {}
            })
    }
} // endregion --------------------------------------------------------------------------------------------------------------------
