/*
 * Collects the office details for a personal-loan application: office pincode, two address lines,
 * state and city, current and total experience, and an optional credit-card opt-in with its terms.
 * After the view exists, onActivityCreated gets both view models, reads the arguments, builds
 * every widget in initialization and then loads the profile so prefillData can fill the widgets. A
 * Next click runs isValid, then saveData writes the widget values into data, the merged request is
 * stored in PLViewModel, and hitFinalApi submits it. The hosting activity receives the result
 * through FragCallBackInterface.onFormComplete with the next step.
 */
package com.fenlanix.android.plRevamp.ui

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
import com.fenlanix.android.base.FragCallBackInterface
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse
import com.fenlanix.android.plRevamp.responseModel.FinalResponse
import com.fenlanix.android.plRevamp.responseModel.PLToCCData
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel
import com.fenlanix.android.views.FenlaNixProgressBarV2

import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.DispatchingAndroidInjector

import java.util.ArrayList
import java.util.HashMap

import javax.inject.Inject

import unnamed.ApiConstants
import unnamed.AppUtils
import unnamed.AddressWidget3
import dagger.android.support.AndroidSupportInjection
import unnamed.CacheStore
import unnamed.CityStateWidget2
import unnamed.ComponentServices
import unnamed.DropDownData
import unnamed.DropDownWidget4
import unnamed.EventInterface
import unnamed.FormCompleteListener
import unnamed.Analytics
import unnamed.HeaderWidget
import unnamed.LenderUtils
import unnamed.Logger3
import unnamed.NetworkClient
import androidx.lifecycle.Observer
import unnamed.PinCodeComponent
import unnamed.PlConstants
import unnamed.PLViewModel
import unnamed.RemoteConfigManager
import unnamed.SubmitButtonWidget
import unnamed.TncWidget3
import unnamed.ViewModelProviderFactory
import unnamed.YesNoWidget
import unnamed.ProfileInfoViewModel

/**
 * The activity must implement FragCallBackInterface, because hitFinalApi casts it to that type
 * without checking and the cast throws otherwise.
 */
class PLEmploymentInfoFragment : BaseFragment(), FormCompleteListener,
    EventInterface, PinCodeComponent.PinCodeCallback, HasAndroidInjector {
    /**
     * Returned by androidInjector() so that objects created under this fragment can be injected
     * from it.
     */
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    @Inject
    lateinit var plConstants: PlConstants

    @Inject
    lateinit var componentServices: ComponentServices

    @Inject
    lateinit var application: Application

    /**
     * Holds the loader from the most recent request, either the profile load or the final submit,
     * so the response observer can dismiss the loader that was shown.
     */
    private var progressBar: FenlaNixProgressBarV2? = null
    private var auxiliaryHelper: NetworkClient? = null


    private lateinit var viewModel: ProfileInfoViewModel
    private lateinit var plViewModel: PLViewModel
    private lateinit var rootView: View
    private lateinit var scrollView: NestedScrollView
    private lateinit var mainLayout: LinearLayout
    private lateinit var configInstance: RemoteConfigManager
    private lateinit var nextButton: SubmitButtonWidget

    private lateinit var etPinCodeWidget: PinCodeComponent
    private lateinit var currentExperienceWidget: DropDownWidget4
    private lateinit var totalExperienceWidget: DropDownWidget4
    private lateinit var addressLineTwo: AddressWidget3
    private lateinit var addressLineOne: AddressWidget3
    private lateinit var stateCityWidget: CityStateWidget2

    /**
     * The credit-card opt-in question; its listener shows or hides plToCcTnC.
     */
    private lateinit var pltocc: YesNoWidget
    private lateinit var plToCcTnC: TncWidget3

    /**
     * Set only from the cached PL-to-CC block; saveData writes it as pltoCC when the user opts in.
     */
    private var cardType: String? = null
    private var imageUrl: String? = null
    /**
     * Read from the "nbfcID" argument; analytics sends "0" while it is null, and hitFinalApi picks
     * its routing from it.
     */
    private var nbfcId: String? = null
    private var lenderId: String? = null
    /**
     * Both are filled only by the stateCityName pincode callback and copied into data by saveData,
     * so they stay null if no lookup ever returned.
     */
    private var officePhoneCode: String? = null
    private var officeDistrict: String? = null

    /**
     * Shows a loader and observes the profile from ProfileInfoViewModel; prefillData runs only
     * when the response status is 100.
     */
    private fun getProfileData() {
        progressBar = FenlaNixProgressBarV2(activity, false).apply {
            show()
        }

        viewModel.getProfileData().observe(viewLifecycleOwner, object : Observer<ProfileInfoResponse> {
            override fun onChanged(profileInfoResponse: ProfileInfoResponse) {
                progressBar!!.dismiss()
                // Status 100 replaces data with the fresh profile before prefilling, 401 shows the
                // auth-failure screen, and any other status shows the server message in an alert.
                when (profileInfoResponse.getInfo().getStatus()) {
                    100 -> {
                        data = profileInfoResponse.getData()
                        prefillData()
                    }

                    401 -> {
                        AppUtils.showAuthFailure(
                            activity,
                            profileInfoResponse.getInfo().getMessage()
                        )
                        progressBar!!.dismiss()
                    }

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
     * The isAdded check skips the work when the fragment is detached, because saveData and the
     * observer need the activity and viewLifecycleOwner.
     */
    private fun saveApiRequestAndData() {
        if (isAdded) {
            saveData()
            // saveData must run first so that data holds the current widget values before it is
            // merged with the API request; the final submit starts only after the merged map is
            // stored.
            viewModel.saveApiDataAndReturn(data, plViewModel.getApiRequest()).observe(
                viewLifecycleOwner,
                object : Observer<HashMap<String, String>> {
                    override fun onChanged(stringStringHashMap: HashMap<String, String>) {
                        plViewModel.saveApiData(stringStringHashMap)

                        Analytics.logPageEvent(
                            "PL_OfficeDetails_Next",
                            nbfcId ?: "0",
                            plViewModel.getPageId()
                        )
                        hitFinalApi()
                    }
                })
        }
    }

    /**
     * Submits only when every check in isValid passes; otherwise the failing widget shows its own
     * error.
     */
    private fun onNextClick(view: View) {
        if (isValid) {
            saveApiRequestAndData()
        }
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun getScreenName(): String {
        return "PLOffInfo"
    }

    /**
     * Submits the stored API request and routes on the response status; status 100 hands the next
     * step to the activity.
     */
    fun hitFinalApi() {
        progressBar = FenlaNixProgressBarV2(activity, false).apply {
            show()
        }

        viewModel.hitFinalApi(plViewModel.getApiRequest()).observe(
            viewLifecycleOwner,
            object : Observer<FinalResponse> {
                override fun onChanged(finalResponse: FinalResponse) {
                    progressBar?.dismiss()
                    when (finalResponse.info.status) {
                        100 -> {
                            // Reuses the fragment's own arguments when present, so values such as
                            // imgUrl travel on to the next step; otherwise a new Bundle is used.
                            val bundle = arguments ?: Bundle()
                            // The nbfc-specific steps apply only when the response carries data
                            // and nbfcId equals "88". Then smfgResponse picks smfgResponseStep or
                            // nbfcStep, and every other case goes to finalStep.
                            if (finalResponse.data != null && nbfcId.equals("88")) {
                                bundle.putString("nbfcid", nbfcId!!)

                                if (finalResponse.data!!.smfgResponse) {
                                    (activity as FragCallBackInterface).onFormComplete(
                                        plConstants.smfgResponseStep(),
                                        "Success", finalResponse, bundle
                                    )
                                } else {
                                    (activity as FragCallBackInterface).onFormComplete(
                                        plConstants.nbfcStep(),
                                        "Success", finalResponse, bundle
                                    )
                                }
                            } else {
                                (activity as FragCallBackInterface).onFormComplete(
                                    plConstants.finalStep(),
                                    "Success", finalResponse, bundle
                                )
                            }
                        }

                        401 -> AppUtils.showAuthFailure(
                            activity,
                            finalResponse.info.message
                        )

                        else -> AlertDialogHelper.showMessageDialog(
                            activity,
                            "Alert",
                            finalResponse.info.message, "Ok"
                        )
                    }
                }
            })
    }

    /**
     * Builds the form into mainLayout. It needs plViewModel, imageUrl and nbfcId to be set
     * already, which is why onActivityCreated calls it after setting them.
     */
    override fun initialization(rootView: View) {
        scrollView = rootView.findViewById(R.id.scrollView) as NestedScrollView
        mainLayout = rootView.findViewById(R.id.mainLayout) as LinearLayout
        configInstance = RemoteConfigManager.getInstance()
        // The tag joins product code, screen name and step position with commas, for example
        // "PL,PLOffInfo,5" if the product code were "PL".
        mainLayout.tag =
            plViewModel.getProductCode() + "," + screenName + "," + plViewModel.getCurrentStepPosition().value
        HeaderWidget.Builder(mainLayout)
            .title("Office Information")
            .subTitle("To Complete Your Application Form")
            .eventInterface(this).imageUrl(imageUrl).build()

        // Both experience lists use the upper bound in months as the key ("3", "6", "12", "24",
        // and "36" for more than 24). isValid compares these keys as integers, so they must stay
        // ascending with the ranges.
        val currentExperList: ArrayList<KeyValueModel> = ArrayList()
        val solutionTypeA = KeyValueModel()
        solutionTypeA.value = "Below 3 Months"
        solutionTypeA.key = "3"
        currentExperList.add(solutionTypeA)
        val solutionTypeB = KeyValueModel()
        solutionTypeB.value = "3 - 6 Months"
        solutionTypeB.key = "6"
        currentExperList.add(solutionTypeB)
        val solutionTypeC = KeyValueModel()
        solutionTypeC.value = "6 - 12 Months"
        solutionTypeC.key = "12"
        currentExperList.add(solutionTypeC)
        val solutionTypeD = KeyValueModel()
        solutionTypeD.value = "12 - 24 Months"
        solutionTypeD.key = "24"
        currentExperList.add(solutionTypeD)
        val solutionTypeE = KeyValueModel()
        solutionTypeE.value = "More than 24 Months"
        solutionTypeE.key = "36"
        currentExperList.add(solutionTypeE)

        // A separate list with the same entries as currentExperList, so the two dropdowns do not
        // share any KeyValueModel objects.
        val totalExperList: ArrayList<KeyValueModel> = ArrayList()
        val solutionTypeAA = KeyValueModel()
        solutionTypeAA.value = "Below 3 Months"
        solutionTypeAA.key = "3"
        totalExperList.add(solutionTypeAA)
        val solutionTypeBB = KeyValueModel()
        solutionTypeBB.value = "3 - 6 Months"
        solutionTypeBB.key = "6"
        totalExperList.add(solutionTypeBB)
        val solutionTypeCC = KeyValueModel()
        solutionTypeCC.value = "6 - 12 Months"
        solutionTypeCC.key = "12"
        totalExperList.add(solutionTypeCC)
        val solutionTypeDD = KeyValueModel()
        solutionTypeDD.value = "12 - 24 Months"
        solutionTypeDD.key = "24"
        totalExperList.add(solutionTypeDD)
        val solutionTypeEE = KeyValueModel()
        solutionTypeEE.value = "More than 24 Months"
        solutionTypeEE.key = "36"
        totalExperList.add(solutionTypeEE)

        // data must be set here, before the current-experience widget, because that widget's title
        // reads official_info.emp_name.
        data = plViewModel.getProfileInfoData()

        currentExperienceWidget = DropDownWidget4.Builder(mainLayout)
            .withTitle("How long have you been working for " + data.official_info.emp_name + "?")
            .withErrorMessage(getString(R.string.current_working_exp_empty))
            .withPopupTitle("Select current experience")
            .withEventInterface(this)
            .withWidgetName("CURRENT_EXPERIENCE_WIDGET")
            .withEventInterface(this)
            .withScrollView(scrollView)
            .withType(DropDownWidget4.DropDownType.CUSTOM)
            .withDropDownList(currentExperList).build()


        etPinCodeWidget =
            PinCodeComponent.Builder(mainLayout).setTitle("Office pincode")
                .setErrorMessage(resources.getString(R.string.office_pincode))
                .setEventInterface(this).setPinCodeInterface(this).setScrollView(scrollView)
                .configure(
                    ApiConstants.GET_PINCODE_URL, viewLifecycleOwner, application, componentServices
                ).build()


        addressLineOne = AddressWidget3.Builder(mainLayout)
            .setTitle("Office Address Line 1 (Building/Street)")
            .setHint("eg: BN 402")
            .setErrorMessage("Please enter office Building number or street")

            .setScrollView(scrollView)
            .setEventListener(this)
            .build()

        addressLineTwo = AddressWidget3.Builder(mainLayout)
            .setTitle("Office Address Line 2 (Locality/Area)")
            .setHint("eg: Saket")
            .setErrorMessage("Please enter area locality")
            .setScrollView(scrollView)
            .setEventListener(this)
            .build()

        stateCityWidget = CityStateWidget2.Builder(mainLayout)
            .withDropDownList(DropDownData.getStateList())
            .withScrollView(scrollView)
            .withEventListener(this)
            .build()

        totalExperienceWidget = DropDownWidget4.Builder(mainLayout)
            .withTitle(getString(R.string.how_much_work_experience_total))
            .withErrorMessage(getString(R.string.total_working_exp_empty))
            .withPopupTitle("Select total experience")
            .withEventInterface(this)
            .withWidgetName("TOTAL_EXPERIENCE_WIDGET")
            .withEventInterface(this)
            .withScrollView(scrollView)
            .withType(DropDownWidget4.DropDownType.CUSTOM)
            .withDropDownList(totalExperList).build()


        // The PL-to-CC block is read from CacheStore under "PLCCBLOCK". A cached block with a
        // lender name gives a visible, lender-named question. The other branches build a generic
        // question and hide it.
        val plToCcData = CacheStore.getObject(
            activity, "PLCCBLOCK"
        ) as PLToCCData?
        if (plToCcData != null && !TextUtils.isEmpty(plToCcData.lender_name)) {
            // cardType and lenderId are assigned before the widget is built, so they can stay set
            // even when the catch branch falls back to the generic hidden question.
            try {
                cardType = plToCcData.card_type
                val name = plToCcData.lender_name
                lenderId = plToCcData.lender_id
                pltocc = YesNoWidget.Builder(mainLayout)
                    .setTitle("Do you want to apply for $name Credit Card?")
                    .setOptions(
                        YesNoWidget.Option(getString(R.string.yes), "1"),
                        YesNoWidget.Option(getString(R.string.no), "0")
                    )
                    .setWidgetName("PL_TO_CC_WIDGET")
                    .setScrollView(scrollView)
                    .setErrorMessage(getString(R.string.pl_cc_invalid) + " " + name + " Credit Card?")
                    .setListener(object : YesNoWidget.OptionListener {
                        // plToCcTnC is built later in initialization; the listener reads it only
                        // when the user picks an option, and by then it is initialised.
                        override fun optionSelected(selectedOption: YesNoWidget.Option) {
                            if (selectedOption.value.equals(getString(R.string.yes), true)) {
                                plToCcTnC.setRootVisible(true)
                            } else {
                                plToCcTnC.setRootVisible(false)
                            }
                        }
                    })
                    .build()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Logger3.logException(e)
                // Fallback after a failure while building the lender-specific question: the
                // exception is recorded and a generic question is built and hidden, so saveData
                // later writes pltoCC as "0".
                pltocc = YesNoWidget.Builder(mainLayout)
                    .setTitle(getString(R.string.pl_cc))
                    .setOptions(
                        YesNoWidget.Option(getString(R.string.yes), "1"),
                        YesNoWidget.Option(getString(R.string.no), "0")
                    )
                    .setWidgetName("PL_TO_CC_WIDGET")
                    .setScrollView(scrollView)
                    .setErrorMessage(getString(R.string.pl_cc_invalid))
                    .setListener(object : YesNoWidget.OptionListener {
                        override fun optionSelected(selectedOption: YesNoWidget.Option) {
                            if (selectedOption.value.equals(getString(R.string.yes), true)) {
                                plToCcTnC.setRootVisible(true)
                            } else {
                                plToCcTnC.setRootVisible(false)
                            }
                        }
                    })
                    .build()
                pltocc.setRootVisibility(false)
            }
        } else {
            // No cached lender means there is no card to offer, so the question is built to keep
            // pltocc initialised for isValid and saveData, and then hidden.
            pltocc = YesNoWidget.Builder(mainLayout)
                .setTitle(getString(R.string.pl_cc))
                .setOptions(
                    YesNoWidget.Option(getString(R.string.yes), "1"),
                    YesNoWidget.Option(getString(R.string.no), "0")
                )
                .setWidgetName("PL_TO_CC_WIDGET")
                .setScrollView(scrollView)
                .setErrorMessage(getString(R.string.pl_cc_invalid))
                .setListener(object : YesNoWidget.OptionListener {
                    override fun optionSelected(selectedOption: YesNoWidget.Option) {
                        if (selectedOption.value.equals(getString(R.string.yes), true)) {
                            plToCcTnC.setRootVisible(true)
                        } else {
                            plToCcTnC.setRootVisible(false)
                        }
                    }
                })
                .build()
            pltocc.setRootVisibility(false)

        }

        // The bank name and terms URL come from lenderId, which stays null unless the cached
        // PL-to-CC block supplied it.
        val bankName_ = LenderUtils.getBankName(lenderId)
        val layoutTextList = ArrayList<String>()
        layoutTextList.add("I agree to allow FenlaNix to apply for $bankName_ Credit Card and its associate programs based on the details offered. I have also read and understood all the ")
        layoutTextList.add(" of $bankName_ and its associate programs.")
        val clickableTextList = ArrayList<String>()
        clickableTextList.add("Terms & Conditions")
        val urlList = ArrayList<String>()
        urlList.add(LenderUtils.getTncUrl(lenderId))
        // The terms widget starts hidden and is shown only by the opt-in listener.
        plToCcTnC = TncWidget3.TncWidgetBuilder(mainLayout)
            .withTextLists(layoutTextList, clickableTextList, urlList)
            .withScrollView(scrollView)
            .withEventInterface(this)
            .withVisibilityType(TncWidget3.Visibility.GONE)
            .withErrorMessage("Please accept terms and conditions")
            .build()

        nextButton = SubmitButtonWidget.SubmitButtonBuilder(mainLayout)
            .setButtonText(getString(R.string.next))
            .setType(SubmitButtonWidget.ButtonState.ACTIVE)
            .setEventInterface(this)
            .setClickListener(this)
            .build()

        // The landing event is logged after the widgets are built, with "0" as the nbfc id when
        // none was passed.
        Analytics.logPageEvent("PL_OfficeDetails_Landed", nbfcId ?: "0", plViewModel.getPageId())
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees one error at a
     * time, starting from the top widget.
     */
    override fun isValid(): Boolean
        {
            // The experience comparison uses the dropdown keys. For example, current "24" against
            // total "12" gives 24 > 12, so the alert appears and validation fails. Equal keys such
            // as 12 and 12 pass. The opt-in check comes last: unless "0" is selected, the terms
            // must be accepted.
            return if (!currentExperienceWidget.validate()) false
            else if (!etPinCodeWidget.validateAndShowError()) false
            else if (!addressLineOne.validateWithError()) false
            else if (!addressLineTwo.validateWithError()) false
            else if (!stateCityWidget.validate()) false
            else if (!totalExperienceWidget.validate()) false
            else if (AppUtils.parseIntSafeAlt(currentExperienceWidget.getSelectedKey()) > AppUtils.parseIntSafeAlt(
                    totalExperienceWidget.getSelectedKey()
                )
            ) {
                AlertDialogHelper.showMessageDialog(
                    context,
                    "Alert",
                    resources.getString(R.string.bad_tot_exp), "Ok"
                )
                false
            } else if (!pltocc.validate()) false
            else if (!pltocc.getSelectedValue().equals(
                    "0",
                    true
                ) && !plToCcTnC.validateAccepted()
            ){
                // An unaccepted terms box blocks submission for any selection other than "0".
                false
            }
            else true
        }

    /**
     * The order of steps matters here. The view models must exist before initialization reads
     * plViewModel, and the step position and arguments must be set before the header, tag and
     * landing event use them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel =
            ViewModelProvider(this, viewModelProvidersFactory).get(
                ProfileInfoViewModel::class.java
            )
        plViewModel = ViewModelProvider(this, viewModelProvidersFactory).get(
            PLViewModel::class.java
        )
        // Sets the step to 5 before initialization builds mainLayout's tag and before events read
        // the position.
        plViewModel.setCurrentStepPosition(5)
        // Each argument is taken only when the key exists and its value is non-empty, so an empty
        // string leaves the field null.
        if (arguments != null && requireArguments().containsKey("imgUrl") && !TextUtils.isEmpty(
                requireArguments().getString("imgUrl")
            )
        ) {
            imageUrl = requireArguments().getString("imgUrl")
        }
        if (arguments != null && requireArguments().containsKey("nbfcID") && !TextUtils.isEmpty(
                requireArguments().getString("nbfcID")
            )
        ) {
            nbfcId = requireArguments().getString("nbfcID")
        }

        // rootView was set in onCreateView, which runs before onActivityCreated.
        initialization(rootView)
        // Loaded after initialization, because prefillData writes into the widgets built there.
        getProfileData()
    }

    /**
     * Next clicks go through performclick, which receives onNextClick as the action.
     */
    override fun onClick(view: View) {
        performclick(view) { clickedView -> onNextClick(clickedView) }
    }

    /**
     * Injection must happen before super.onCreate, so the lateinit dependencies are set before any
     * later lifecycle step uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * The inflated view is kept in rootView so that onActivityCreated can pass it to
     * initialization.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView =
            inflater.inflate(R.layout.pl_employment_info_fragment, container, false)
        return rootView
    }

    /**
     * Fills only fields that have a non-empty value, so an empty profile leaves the widgets'
     * defaults in place.
     */
    override fun prefillData() {
        if (data != null) {
            Analytics.trackEvent(
                "Personal Loan", "C_BUTTON_BASICINFO_STEP_EMP_COMPLETE",
                "",
                getPLAnalyticExt()
            )
            if (!TextUtils.isEmpty(data.official_info.off_pin)) {
                etPinCodeWidget.setPinCodeText(data.official_info.off_pin)
            }
            if (!TextUtils.isEmpty(data.official_info.off_address)) {
                addressLineOne.setAddress(data.official_info.off_address)
            }
            if (!TextUtils.isEmpty(data.official_info.off_address2)) {
                addressLineTwo.setAddress(data.official_info.off_address2)
            }
            // A stored experience of "0" is treated as unset and not selected.
            if (!TextUtils.isEmpty(data.official_info.current_emp_year) && data
                    .official_info.current_emp_year != "0"
            ) {
                currentExperienceWidget.selectByText(data.official_info.current_emp_year)
            }
            // Both fields are enabled first, then each one that is prefilled is locked. For
            // example, a stored state with an empty city leaves only the city editable.
            stateCityWidget.setStateEnabled(true)
            stateCityWidget.setCityEnabled(true)
            if (!TextUtils.isEmpty(data.official_info.off_state)) {
                stateCityWidget.setStateText(data.official_info.off_state)
                stateCityWidget.setStateEnabled(false)
            }
            if (!TextUtils.isEmpty(data.official_info.off_city)) {
                stateCityWidget.setCityText(data.official_info.off_city)
                stateCityWidget.setCityEnabled(false)
            }
            if (!TextUtils.isEmpty(data.proffessional_info.total_emp_year) && data
                    .proffessional_info.total_emp_year != "0"
            ) {
                totalExperienceWidget.selectByText(data.proffessional_info.total_emp_year)
            }
        }
    }

    /**
     * Copies the widget values into data. It runs just before the request is merged, so whatever
     * it writes is what gets submitted.
     */
    override fun saveData() {
        if (activity != null) {
            data.official_info.off_ph_code = officePhoneCode
            data.official_info.offDistrict = officeDistrict
            // The selected dropdown key is saved, not its label; "12" is stored for "6 - 12
            // Months".
            data.official_info.current_emp_year = currentExperienceWidget.getSelectedKey()
            data.official_info.off_pin = etPinCodeWidget.getTrimmedInput()
            data.official_info.off_address = addressLineOne.trimmedAddress
            // The building number, street and first address line all take the same line-one text.
            data.official_info.off_building_no = addressLineOne.trimmedAddress
            data.official_info.off_street = addressLineOne.trimmedAddress
            data.official_info.off_address2 = addressLineTwo.trimmedAddress
            data.official_info.off_state = stateCityWidget.stateText
            data.official_info.off_city = stateCityWidget.cityText
            data.proffessional_info.total_emp_year = "" + totalExperienceWidget.getSelectedKey()

            // pltoCC gets cardType only when the question is visible and "1" is selected. Hidden,
            // unanswered or "0" all store "0".
            if (pltocc.isRootVisible()) {
                if (pltocc.getSelectedValue().equals(
                        "1",
                        true
                    )
                ) {
                    data.official_info.pltoCC = cardType
                    return
                }
            }

            data.official_info.pltoCC = "0"
        }
    }

    /**
     * Pincode lookup callback. It fills state and city, locks each field that got a non-empty
     * value, and keeps the district and phone code for saveData.
     */
    override fun stateCityName(
        stateName: String?, cityName: String?, phoneCode: String?,
        districtName: String?, extra: String?
    ) {
        stateCityWidget.setStateEnabled(true)
        stateCityWidget.setCityEnabled(true)
        if (!TextUtils.isEmpty(stateName)) {
            stateCityWidget.setStateEnabled(false)
        }
        if (!TextUtils.isEmpty(cityName)) {
            stateCityWidget.setCityEnabled(false)
        }
        // The texts are set even when empty, so an empty lookup clears the fields and leaves them
        // editable.
        stateCityWidget.setStateText(stateName)
        stateCityWidget.setCityText(cityName)
        officeDistrict = districtName
        officePhoneCode = phoneCode
    }

    /**
     * Logs a widget error and sends it to analytics as "ApiError". The message goes in under
     * "excepType".
     */
    override fun trackComponentErrorEvent(
        eventName: String,
        throwable: Throwable,
        data: Bundle
    ) {
        Logger3.debug("ComponentEvent", "ErrorEvent:- $eventName")
        Logger3.logException(throwable)
        // Messages longer than 100 characters are cut to their first 100. A 250-character message
        // keeps characters 0 to 99, and a null or empty message is passed through as it is.
        var exceptionType = data.getString("errorMessage")
        if (!TextUtils.isEmpty(exceptionType)) {
            if (exceptionType!!.length > 100) {
                exceptionType = exceptionType.substring(0, 100)
            }
        }
        data.putString("excepType", exceptionType)
        Analytics.logEvent("ApiError", data)
    }

    /**
     * Logs widget events after replacing the context values. Keys are overwritten only when the
     * widget already sent them; none are added.
     */
    override fun trackComponentEvent(
        eventName: String,
        data: Bundle
    ) {
        Logger3.debug("ComponentEvent", "Event:- $eventName")
        // The widget's category is replaced by the product code, its subcategory by the screen
        // name, and its subcategory_order by the current step position.
        if (data.containsKey("category")) {
            data.putString("category", plViewModel.getProductCode())
        }
        if (data.containsKey("subcategory")) {
            data.putString("subcategory", screenName)
        }
        if (data.containsKey("subcategory_order")) {
            data.putString(
                "subcategory_order",
                "" + plViewModel.getCurrentStepPosition().value
            )
        }
        // Every key is logged with its value, and null values are printed as "NULL", before the
        // bundle is sent.
        for (key in data.keySet()) {
            Logger3.info(
                "ComponentEvent", "$key : " + if (data
                        .get(key) != null
                ) data
                    .get(key)
                else "NULL"
            )
        }
        Analytics.logEvent(eventName, data)
    }

    companion object
}
