package com.fenlanix.android.pqJourney.ui

import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.model.cc.ResidentialList
import com.fenlanix.android.model.cc.SalaryModeList
import com.fenlanix.android.pl.model.BusinessModelUic
import com.fenlanix.android.pqJourney.Model.StaticDataModel
import androidx.core.widget.NestedScrollView
import java.util.ArrayList
import java.util.HashMap
import unnamed.Analytics
import unnamed.BusinessOption
import androidx.core.content.ContextCompat
import unnamed.DropDownWidget
import unnamed.DropDownWidget4
import unnamed.EmailWidget4
import unnamed.EventInterface
import unnamed.FormCompleteListener
import unnamed.FullNameField
import unnamed.HeaderWidget
import unnamed.HouseAndStreetWidget
import unnamed.AddressWidget2
import unnamed.BankSpinnerView
import unnamed.CityStateWidget
import unnamed.KeyboardController
import unnamed.PLViewModel
import unnamed.PhoneNumberField
import unnamed.PinCodeWidget3
import unnamed.SalaryInputWidget2
import unnamed.StateListProvider
import unnamed.SubmitButton
import unnamed.TncWidget3
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory
import unnamed.YesNoCurrentPermanentView
import unnamed.YesNoOptionField
import unnamed.YesNoOptionView

/**
 * Builds the additional-details form at run time. Widgets are appended to mainLayout in the order
 * of the blocks below, so moving a block moves the widget on screen. Every widget field stays null
 * unless its key is in availableFields, so other code must null-check before using it.
 */
class PqAdditionalDetailsFormFrag : BaseFragment(), FormCompleteListener,
    PinCodeWidget3.PinCodeListener, KeyboardController, EventInterface {

    var  fatherName: FullNameField? = null
    var   motherName: FullNameField? = null
    var   profession: DropDownWidget? = null
        /**
         * Must be set before initialization runs, or every containsKey call throws. Only the keys
         * are read here. Each present key adds one widget, and an absent key leaves that widget
         * null.
         */
        private var availableFields: HashMap<String,String>? = null
    /**
     * Defaults to "0", which matches none of the partner ids that add consent widgets.
     */
    var nbfcId: String?="0"
    private var applicationId: String?=""
    var typeOfOrg: DropDownWidget? = null
    var    industryIsic: DropDownWidget? = null
    var   otherDocumentType: DropDownWidget? = null
    var typeOfBuisness: FullNameField? = null
    var  resTotalYear: DropDownWidget? = null
    var dependent: DropDownWidget? = null
    var  addressLineTwo: AddressWidget2? = null
    var  currentAddOnAdhar: YesNoOptionView? = null
    var  maritalStatus: YesNoOptionView? = null
    var   typeOfCompany: DropDownWidget? = null
    var empCategory: BankSpinnerView? = null
    var empSubCategory: BankSpinnerView? = null
    var    reference: DropDownWidget? = null
    var addressLineOne: HouseAndStreetWidget? = null
    var  alternateContactNo: PhoneNumberField? = null
    var  mobileAadhar: YesNoOptionView? = null
    var  mailingAddressAsCurrent: YesNoOptionField? = null
    var    typeOfIndustry: DropDownWidget? = null
    var   hasCurrentPermaSame: YesNoCurrentPermanentView? = null
    var  modeOfIncomeVerification: YesNoOptionView? = null
    var  designation: AddressWidget2? = null
    var   modeOfIncome: DropDownWidget? = null
    var bankSearchWidgetNew: BankSpinnerView? = null
    var purposeOfLoan: DropDownWidget? = null
    var salariedEmployment: YesNoOptionView? = null
    var   religion: DropDownWidget? = null
    var religionCategory: DropDownWidget? = null
    var otherDocNo: AddressWidget2? = null
    var etPincodeWidget: PinCodeWidget3? = null
    var   resType: DropDownWidget? = null
    /**
     * Set from the same-as-permanent answer: true while the permanent address widgets are hidden.
     */
    private var isAddressVerified = false
    var locality: AddressWidget2? = null
    private var  localityCurrent: AddressWidget2? = null
    private var localityOffice: AddressWidget2? = null
    private var cityAndStateWidgetPQ: CityStateWidget? = null
    private var fatherHusbandName: FullNameField? = null
    var typeOfAddressDoc: DropDownWidget4? = null
    var tnCDialogWidgetPartner1: TncWidget3? = null
    var   tnCDialogWidgetPartner2: TncWidget3? = null
    var prefsUtil: UserSessionManager?=null
    var sessionManager: ViewModelProviderFactory ?=null
    var applicantSession: PLViewModel? = null
    var userRelation: DropDownWidget? = null
    var totalEmiAmount: SalaryInputWidget2? = null
    var   alternateNo: PhoneNumberField? = null
    var   officeMobileNo: PhoneNumberField? = null
    var    officialDesignation: DropDownWidget? = null
    var    btCheckAvailOffer: SubmitButton? = null
    var etEmailWidget: EmailWidget4?=null


    override fun initialization(rootView: View) {
        val nestedScrollView: NestedScrollView =
            rootView.findViewById(R.id.scrollView)

        val linAdditionalFormFrag =
            rootView.findViewById<LinearLayout>(R.id.mainLayout)
        // Comma-joined tag built from category, screen name and subcatorder, stored on the form
        // container.
        linAdditionalFormFrag.tag = "$category,${getScreenName()},$subcatorder"
        HeaderWidget(linAdditionalFormFrag,"Additional Details","",applicationId)

        //01
        if (availableFields!!.containsKey("FathersFullName")) {
            fatherName =
                FullNameField(linAdditionalFormFrag!!, "Father's Full Name", "e.g Ravi Verma ", true)
            fatherName!!.setErrorMsg("Please enter your father's full name")
            fatherName!!.setSv(nestedScrollView)
            // Only the father's name field asks for focus. Without FathersFullName, no field is
            // focused on entry.
            fatherName!!.requestNameFocus()
          }

        //02
        if (availableFields!!.containsKey("MothersFullName")) {
            motherName =
                FullNameField(linAdditionalFormFrag!!, "Mother's Full Name", "e.g Meena Rao", true)
            motherName!!.setErrorMsg("Please enter your mother's full name")
            motherName!!.setSv(nestedScrollView)
        }
        //01
        if (availableFields!!.containsKey("Designation")) {
            designation = AddressWidget2(linAdditionalFormFrag!!, "Designation", "")
            designation!!.setErrorMsg("Please enter your designation")
            designation!!.setSv(nestedScrollView)

        }
        //02
        if (availableFields!!.containsKey("AlternateContactNo")) {
            alternateContactNo = PhoneNumberField(linAdditionalFormFrag!!)
            alternateContactNo!!.setScrollView(nestedScrollView)
            alternateContactNo!!.setContainerVisibility(View.VISIBLE)
            alternateContactNo!!.setHint("Alternate Contact Number")
            alternateContactNo!!.setErrorMsg("Please enter alternate contact number")
            alternateContactNo!!.applySmallTextSize()
        }


        //03 current address on Aadhar
        if (availableFields!!.containsKey("CurrentAddressOnAadhaar")) {
            currentAddOnAdhar =
                YesNoOptionView(linAdditionalFormFrag!!, "Is your current address on Aadhar",YesNoOptionView.Option(getString(R.string.yes), "1"),
                    YesNoOptionView.Option(getString(R.string.no), "0"), null)
            currentAddOnAdhar!!.setErrorMsg("Please select is your current address on Aadhar")
            currentAddOnAdhar!!.highlightTitle()
            currentAddOnAdhar!!.setScrollView(nestedScrollView)

        }

//04
        val mobileAadharYes = YesNoOptionView.Option(getString(R.string.yes), "1")
        val mobileAadharNo = YesNoOptionView.Option(getString(R.string.no), "2")
        if (availableFields!!.containsKey("MobileLinkedToAadhar")) {
            mobileAadhar =
                YesNoOptionView(linAdditionalFormFrag!!, "Mobile Linked to Aadhaar", mobileAadharYes,
                    mobileAadharNo, null)
            mobileAadhar!!.setErrorMsg("Please enter mobile number linked to aadhaar")
            mobileAadhar!!.highlightTitle()
            mobileAadhar!!.setScrollView(nestedScrollView)
        }


//05
        if (availableFields!!.containsKey("WorkEmailId")) {
            etEmailWidget = EmailWidget4(linAdditionalFormFrag!!, "Work Email Id",true)
            etEmailWidget!!.setSv(nestedScrollView)
        }

        //06
        if (availableFields!!.containsKey("ModeOfIncome")) {
            modeOfIncome = DropDownWidget(
                linAdditionalFormFrag!!,
                "Mode of income",
                "Mode of Income",
                "Select mode of income",
                object : DropDownWidget.OnItemSelectedListener {
                    // Keys are compared ignoring case, so "bt" also shows the bank picker. Every
                    // other key hides it. bankSearchWidgetNew is created just below and exists
                    // before any selection can fire.
                    override fun onItemSelected(selectedItem: BusinessOption) {
                        val modeOfIncomeSelected = selectedItem.key
                        if (modeOfIncomeSelected.equals("BT", true)) {
                            bankSearchWidgetNew!!.setViewVisibility(true)
                        } else {
                            bankSearchWidgetNew!!.setViewVisibility(false)
                        }
                    }
                },
                SalaryModeList.getSalaryListPQ()
            )
            modeOfIncome!!.setErrorMsg("Please select mode of income")
            modeOfIncome!!.setScrollView(nestedScrollView)


            bankSearchWidgetNew = BankSpinnerView(
                linAdditionalFormFrag!!,
             getString(R.string.salary_income_pq),
               getString(R.string.salary_income_pq),
               SalaryModeList().salaryList
            )
            bankSearchWidgetNew!!.setErrorMsg("Please select bank")
            bankSearchWidgetNew!!.setScrollView(nestedScrollView)
            // This fragment handles the keyboard for the bank picker's search.
            bankSearchWidgetNew!!.setKeyboardHandler(this)
            // The bank picker starts hidden. Only choosing the "BT" mode of income makes it
            // visible.
            bankSearchWidgetNew!!.setViewVisibility(false)
        }

        //07
        val permanentOption = YesNoOptionView.Option("Permanent", "0")
        val contractOption = YesNoOptionView.Option("Contract", "1")
        if (availableFields!!.containsKey("TypeOfSalariedEmployment")) {
            salariedEmployment =
                YesNoOptionView(linAdditionalFormFrag!!, "Type of salaried employment",
                    permanentOption,
                    contractOption,
                    null
                )
            salariedEmployment!!.setErrorMsg("Please select type of salaried employment")
            salariedEmployment!!.highlightTitle()
            salariedEmployment!!.setScrollView(nestedScrollView)
        }
        //08
        if (availableFields!!.containsKey("NatureOfBusiness")) {
            typeOfBuisness = FullNameField(linAdditionalFormFrag!!, "Type of Business", "e.g Network Marketing ", false)
            typeOfBuisness!!.setErrorMsg("Please enter type of business")
            typeOfBuisness!!.setSv(nestedScrollView)
        }


        //09
        if (availableFields!!.containsKey("PurposeOfLoan")) {
            purposeOfLoan = DropDownWidget(
                linAdditionalFormFrag!!,
                "Purpose of loan",
                "Purpose of Loan",
                "Select purpose of Loan",
                null,
                StaticDataModel.getPurposeOfLoan()
            )
            purposeOfLoan!!.setErrorMsg("Please select purpose of loan")
            purposeOfLoan!!.setScrollView(nestedScrollView)
        }

        // 9.1


        if (availableFields!!.containsKey("LoanPurpose")) {

            // Assigns the same purposeOfLoan field as the PurposeOfLoan block, with a different
            // option list.
            purposeOfLoan = DropDownWidget(
                linAdditionalFormFrag!!,
                "Purpose of loan",
                "Purpose of Loan",
                "Select purpose of Loan",
                null,
                StaticDataModel.getPurposeOfLoanDMI()
            )
            purposeOfLoan!!.setErrorMsg("Please select purpose of loan")
            purposeOfLoan!!.setScrollView(nestedScrollView)
        }

        //09.2
        if (availableFields!!.containsKey("TypeOfOrganisation")) {
            typeOfCompany = DropDownWidget(
                linAdditionalFormFrag!!,
                "Type of Organization",
                "Type of Organization",
                "Select type of Organization",
                null,
                StaticDataModel.getCompanyType()
            )
            typeOfCompany!!.setErrorMsg("Please select type of Organization")
            typeOfCompany!!.setScrollView(nestedScrollView)
        }
        if (availableFields!!.containsKey("TypeOfOrg")) {
            // Starts with an empty option list, and nothing in this method fills it.
            typeOfOrg = DropDownWidget(
                linAdditionalFormFrag!!,
                "Type of Organization",
                "Type of Organization",
                "Select type of Organization",
                null,
                (ArrayList<BusinessOption>())
            )
            typeOfOrg!!.setErrorMsg("Please select type of Organization")
            typeOfOrg!!.setScrollView(nestedScrollView)
        }
        if (availableFields!!.containsKey("IndustryIsic")) {
            // Starts with an empty option list, and nothing in this method fills it.
            industryIsic = DropDownWidget(
                linAdditionalFormFrag!!,
                "Type Of Industry",
                "Type of Industry",
                "Select type Of Industry",
                null,
                (ArrayList<BusinessOption>())
            )
            industryIsic!!.setErrorMsg("Please select type of industry")
            industryIsic!!.setScrollView(nestedScrollView)
        }

        if (availableFields!!.containsKey("OtherDocType")) {
            // Starts with an empty option list, and nothing in this method fills it.
            otherDocumentType = DropDownWidget(
                linAdditionalFormFrag!!,
                "Other Document Type",
                "Other Document Type",
                "Select Other Document Type",
                null,
                (ArrayList<BusinessOption>())
            )
            otherDocumentType!!.setErrorMsg("Please select other document type")
            otherDocumentType!!.setScrollView(nestedScrollView)
        }

        if (availableFields!!.containsKey("OtherDocNo")) {
            otherDocNo = AddressWidget2(linAdditionalFormFrag!!, "Other Document Number", "")
            otherDocNo!!.setErrorMsg("Please enter other document number")
            otherDocNo!!.setSv(nestedScrollView)
        }

        if (availableFields!!.containsKey("Profession")) {

            // Starts with an empty option list, and nothing in this method fills it.
            profession = DropDownWidget(
                linAdditionalFormFrag!!,
                "Profession",
                "Profession",
                "Select Profession",
                null,
                (ArrayList<BusinessOption>())
            )
            profession!!.setErrorMsg("Please select profession")
            profession!!.setScrollView(nestedScrollView)
        }

        if (availableFields!!.containsKey("Reference")) {
            // Starts with an empty option list, and nothing in this method fills it.
            reference = DropDownWidget(
                linAdditionalFormFrag!!,
                "Reference",
                "Reference",
                "Select Reference",
                null,
                (ArrayList<BusinessOption>())
            )
            reference!!.setErrorMsg("Please select reference")
            reference!!.setScrollView(nestedScrollView)
        }
        //09.3
        if (availableFields!!.containsKey("TypeOfIndustry")) {
            typeOfIndustry = DropDownWidget(
                linAdditionalFormFrag!!,
                "Type of Industry",
                "Type of Industry",
                "Select type of Industry",
                null,
                StaticDataModel.getIndustryType()
            )
            typeOfIndustry!!.setErrorMsg("Please select type of Industry")
            typeOfIndustry!!.setScrollView(nestedScrollView)
        }


        //Res total year
        if (availableFields!!.containsKey("LivingSince")) {
            // Each key is the upper bound of its range in months, e.g. "6 - 12 Months" sends "12".
            // The open-ended last bucket sends "36".
            val resYearsList = ArrayList<BusinessOption>()
            var resYearsObj =   BusinessOption()
            resYearsObj.value = "Below 3 Months"
            resYearsObj.key="3"
            resYearsList.add(resYearsObj)
              resYearsObj =   BusinessOption()
            resYearsObj.value = "3 - 6 Months"
            resYearsObj.key="6"
            resYearsList.add(resYearsObj)

              resYearsObj = BusinessOption()
            resYearsObj.value = "6 - 12 Months"
            resYearsObj.key="12"
            resYearsList.add(resYearsObj)

              resYearsObj =   BusinessOption()
            resYearsObj.value = "12 - 24 Months"
            resYearsObj.key="24"
            resYearsList.add(resYearsObj)

            resYearsObj =     BusinessOption()
            resYearsObj.value = "More than 24 Months"
            resYearsObj.key="36"
            resYearsList.add(resYearsObj)


            resTotalYear = DropDownWidget(
                linAdditionalFormFrag!!,
                "How long have you been staying here?",
                "Living Since",
                "Select Living Since",
                null,
                resYearsList
            )
            val resErrorMsg = resources.getString(R.string.res_empty)
            resTotalYear!!.setErrorMsg(resErrorMsg)
            resTotalYear!!.setScrollView(nestedScrollView)
        }

        //010
        val singleOption = YesNoOptionView.Option(getString(R.string.single), "0")
        val marriedOption = YesNoOptionView.Option(getString(R.string.married), "1")
        if (availableFields!!.containsKey("MaritalStatus")) {
            maritalStatus =
                YesNoOptionView(linAdditionalFormFrag!!, "Marital Status", singleOption,
                    marriedOption, null)
            maritalStatus!!.setErrorMsg("Please select marital status")
            maritalStatus!!.highlightTitle()
            maritalStatus!!.setScrollView(nestedScrollView)

        }

        //011
        if (availableFields!!.containsKey("EmployerCategory")) {
            // Starts with an empty list. fetchIndustryList at the end of initialization is called
            // only when this widget exists.
            empCategory = BankSpinnerView(linAdditionalFormFrag!!, "Employer Category",
                "Employer Category", "Employer Category", ArrayList(),
                object : BankSpinnerView.OnBankSelectedListener {

                    // The sub-category is reset on every category pick, so a stale choice never
                    // survives a category change. Lists already in optionsByKey are reused, and
                    // only unseen keys trigger fetchSubCatList. Nothing happens when
                    // EmployerSubcategory is not a field, since empSubCategory is then null.
                    override fun onBankSelected(selectedBank: BusinessOption) {
                        if (empSubCategory != null) {
                            empSubCategory!!.reset()
                            if (optionsByKey.containsKey(selectedBank.key)) {
                                empSubCategory!!.updateBankList(
                                    optionsByKey[selectedBank.key]!! as ArrayList<BusinessOption>
                                )
                            } else {
                                fetchSubCatList(selectedBank.key)
                            }
                        }
                    }


                })
            empCategory!!.setErrorMsg("Please select Employer Category")
            empCategory!!.setScrollView(nestedScrollView)
        }

        //012 -1
        if (availableFields!!.containsKey("EmployerSubcategory")) {
            empSubCategory = BankSpinnerView(linAdditionalFormFrag!!, "Employer Sub Category",
                "Employer Sub Category", "Employer Sub Category", ArrayList(), null)
            empSubCategory!!.setErrorMsg("Please select Employer Sub Category")
            empSubCategory!!.setScrollView(nestedScrollView)
        }
        //012 -2
        if (availableFields!!.containsKey("NumberofDependents")) {
            dependent = DropDownWidget(linAdditionalFormFrag!!, "No. of Dependents",
                "No. of Dependents", "Select No. of Dependents", null, StaticDataModel.getNoOfDependents())
            dependent!!.setErrorMsg("Please select No. of Dependents")
            dependent!!.setScrollView(nestedScrollView)
        }
        if (availableFields!!.containsKey("MailingAddressIsCurrent")) {
            mailingAddressAsCurrent =
                YesNoOptionField(linAdditionalFormFrag!!, "Mailing address as current",
                    YesNoOptionField.OptionItem(getString(R.string.yes), "1"), YesNoOptionField.OptionItem(getString(R.string.no), "0"), null)
            mailingAddressAsCurrent!!.setErrorMsg("Please select Mailing address as current")
            mailingAddressAsCurrent!!.applyTitleColor()
            mailingAddressAsCurrent!!.setScrollView(nestedScrollView)
        }

        if (availableFields!!.containsKey("Religion")) {

            religion = DropDownWidget(linAdditionalFormFrag!!, "Religion",
                "Religion", "Select Religion", object : DropDownWidget.OnItemSelectedListener {
                    override fun onItemSelected(selectedItem: BusinessOption) {
                        // Assumes religionCategory was created, so the Category key must come with
                        // Religion. The category dropdown is shown on any religion pick and is
                        // never hidden again.
                        religionCategory!!.setViewVisibility(true)
                    }

                }, StaticDataModel.getReligion())
            religion!!.setErrorMsg("Please select your Religion")
            religion!!.setScrollView(nestedScrollView)
        }

        if (availableFields!!.containsKey("Category")) {
            religionCategory = DropDownWidget(linAdditionalFormFrag!!, "Category",
                "Category", "Select Category", null, StaticDataModel.getReligionCategory())
            religionCategory!!.setErrorMsg("Please select your Category")
            religionCategory!!.setScrollView(nestedScrollView)
        }

        // The category dropdown stays hidden until a religion is picked
        if (availableFields!!.containsKey("Religion")) {
            // Runs only after the Category block, because religionCategory does not exist before
            // that. Requires the Category key whenever Religion is present, or this line throws.
            // The category dropdown stays hidden until the listener on religion shows it.
            religionCategory!!.setViewVisibility(false)
        }


        if (availableFields!!.containsKey("IsCurrentAddressSameAsPermanent")) {
            hasCurrentPermaSame =
                YesNoCurrentPermanentView(linAdditionalFormFrag!!, "Is permanent as same as current?",
                    YesNoCurrentPermanentView.ChoiceOption(getString(R.string.yes), "1"),
                    YesNoCurrentPermanentView.ChoiceOption(getString(R.string.no), "0"),
                    object : YesNoCurrentPermanentView.EmpStatusListener {
                        // A status equal to the localized yes string, ignoring case, hides the
                        // permanent address widgets and marks the address as verified. A null or
                        // any other status shows them again and clears the flag. Calls are
                        // null-safe because each widget exists only when its key is present.
                        override fun empStatus(status: String?) {
                            if (status != null && status.equals(getString(R.string.yes), true)) {
                                etPincodeWidget?.setViewVisibility(false)
                                addressLineOne?.setViewVisibility(false)
                                addressLineTwo?.setViewVisibility(false)
                                locality?.setViewVisibility(false)
                                cityAndStateWidgetPQ?.setCityStateVisible(false)
                                isAddressVerified = true
                                resType?.setViewVisibility(false)

                            } else {
                                etPincodeWidget?.setViewVisibility(true)
                                addressLineOne?.setViewVisibility(true)
                                addressLineTwo?.setViewVisibility(true)
                                locality?.setViewVisibility(true)
                                cityAndStateWidgetPQ?.setCityStateVisible(true)
                                isAddressVerified = false
                                resType?.setViewVisibility(true)
                            }
                        }

                    })
            hasCurrentPermaSame!!.setErrorMsg("Please select Is permanent as same as current")
            hasCurrentPermaSame!!.applyTitleColor()
            hasCurrentPermaSame!!.setScrollView(nestedScrollView)
        }

        if (availableFields!!.containsKey("PermanentAddresstype")) {

            resType = DropDownWidget(linAdditionalFormFrag!!, "Select your permanent residence type",
                "Permanent residence type", "Permanent residence type", null,
                ResidentialList.getPermanentResidentialList())
            val resErrorMsg = getString(R.string.invalid_res_type_per)
            resType!!.setErrorMsg(resErrorMsg)
            resType!!.setScrollView(nestedScrollView)
        }
        if (availableFields!!.containsKey("PermanentAddressPincode")) {
            // This fragment is the pincode listener, so pincode callbacks land here.
            etPincodeWidget = PinCodeWidget3(linAdditionalFormFrag!!, "Permanent Residence Pincode", this)
            val pinCodeEmptyWarning = resources.getString(R.string.pincode_empty)
            etPincodeWidget!!.setErrorMsg(pinCodeEmptyWarning)
            etPincodeWidget!!.setSv(nestedScrollView)

        }
        if (availableFields!!.containsKey("PermanentAddressLine1")) {
            val flatNoMaxLength = intArrayOf(25, 80)
            addressLineOne = HouseAndStreetWidget(
                linAdditionalFormFrag!!, "Permanent Residential Address", "House No.",
                "eg: HN 402", "eg: Madhur Apartments", flatNoMaxLength
            )
            addressLineOne!!.setErrorMessages("Enter house number", "Enter street name")
            addressLineOne!!.setErrorMsg("Please enter complete address")
            addressLineOne!!.applyHintColor()
            addressLineOne!!.setSv(nestedScrollView)
        }
        if (availableFields!!.containsKey("PermanentAddressLine2")) {
            addressLineTwo = AddressWidget2(linAdditionalFormFrag!!, "Area Locality", "eg: Saket")
            addressLineTwo!!.setErrorMsg("Please enter area locality")
            addressLineTwo!!.setSv(nestedScrollView)
        }

        // Stored in locality, which the same-as-permanent answer hides and shows with the
        // permanent address widgets.
        if (availableFields!!.containsKey("Landmark")) {
            locality = AddressWidget2(linAdditionalFormFrag!!, "LandMark", "eg: Saket")
            locality!!.setErrorMsg("Please enter landmark")
            locality!!.setSv(nestedScrollView)
        }

        // A single combined widget serves both keys, so either key alone brings up city and state
        // together.
        if (availableFields!!.containsKey("PermanentAddressCity")||availableFields!!.containsKey("PermanentAddressState")) {
            cityAndStateWidgetPQ = CityStateWidget(linAdditionalFormFrag!!, StateListProvider().stateList)
            cityAndStateWidgetPQ!!.setScrollView(nestedScrollView)
        }
        // Not part of the permanent address group, so the same-as-permanent answer never hides it.
        if (availableFields!!.containsKey("CurrentlandMark")) {
            localityCurrent = AddressWidget2(linAdditionalFormFrag!!, "Current Address LandMark", "eg: Saket")
            localityCurrent!!.setErrorMsg("Please enter current address landmark")
            localityCurrent!!.setSv(nestedScrollView)
        }
        // Not part of the permanent address group, so the same-as-permanent answer never hides it.
        if (availableFields!!.containsKey("OfficelandMark")) {
            localityOffice = AddressWidget2(linAdditionalFormFrag!!, "Office LandMark", "eg: Saket")
            localityOffice!!.setErrorMsg("Please enter office landmark")
            localityOffice!!.setSv(nestedScrollView)
        }

        // Sets the starting state of the same-as-permanent question. The permanent address widgets
        // start hidden and isAddressVerified starts true until the user answers no. It sits after
        // the widgets it hides, because they are created later than hasCurrentPermaSame. Any of
        // them may be absent, hence the null checks.
        if (availableFields!!.containsKey("IsCurrentAddressSameAsPermanent")) {
            if (etPincodeWidget != null)
                etPincodeWidget!!.setViewVisibility(false)
            if (resType != null)
                resType!!.setViewVisibility(false)

            if (addressLineOne != null)
                addressLineOne!!.setViewVisibility(false)

            if (addressLineTwo != null)
                addressLineTwo!!.setViewVisibility(false)

            if (locality != null)
                locality!!.setViewVisibility(false)

            if (cityAndStateWidgetPQ != null)
                cityAndStateWidgetPQ!!.setCityStateVisible(false)
            isAddressVerified = true
        } else
            isAddressVerified = false


        if (availableFields!!.containsKey("FatherHusbandName")) {
            fatherHusbandName =
                FullNameField(linAdditionalFormFrag!!, "Father/Husband Full Name", "e.g Xxxxx Kumar ", true)
            fatherHusbandName!!.setErrorMsg("Please enter your father's/husband's full name")
            fatherHusbandName!!.setSv(nestedScrollView)
        }
        // The two partner consent widgets are built only for nbfcId "118", "121" or "126". For any
        // other id, tnCDialogWidgetPartner1 and tnCDialogWidgetPartner2 stay null.
        if (!nbfcId.isNullOrEmpty())
        {
            if(nbfcId == "118"||nbfcId == "121"||nbfcId == "126")
            {
                val partnerText = "I hearby authorize Acme Loans" + " & " + "Contoso Credit Ltd (CCL)"
                val tncTextsPartner1 = ArrayList<String>()
                tncTextsPartner1.add(partnerText)
                tncTextsPartner1.add(" for contacting me (vide telephone, SMS, mail, E-mail, whatsapp etc.) ")
                tncTextsPartner1.add(" to explain the Pre-qualified loan product and any such promotional schemes and/or activities as they may require.")
                tncTextsPartner1.add(" I also agree to the Privacy Policy and Terms and Conditions of Acme Loans")
                val textPa = "I hearby authorize Acme Loans" + " to collect and share my personal information to " +
                        "Contoso Credit Ltd (CCL)" + " for my Loan Application"
                val tncTextsPartner2 = java.util.ArrayList<String>()
                tncTextsPartner2.add(textPa)
                tnCDialogWidgetPartner1 = TncWidget3.TncWidgetBuilder(linAdditionalFormFrag!!)
                    .withTextLists(tncTextsPartner1, null, null)
                    .withScrollView(nestedScrollView)
                    .withEventInterface(this)
                    .withErrorMessage("Please accept terms and conditions")
                    .build()
                // A second consent widget with its own error message, so each consent is checked
                // separately. Both report through this fragment as EventInterface.
                tnCDialogWidgetPartner2 =
                    TncWidget3.TncWidgetBuilder(linAdditionalFormFrag!!)
                        .withTextLists(tncTextsPartner2, null, null)
                        .withScrollView(nestedScrollView)
                        .withEventInterface(this)
                        .withErrorMessage("Please accept terms and conditions")
                        .build()
            }
        }


        if (availableFields!!.containsKey("UserRelation")) {
            userRelation = DropDownWidget(linAdditionalFormFrag!!, "User Relation",
                "User Relation", "Select User Relation", ItemSelectedListener(), SalaryModeList.getUserRelationPQ())
            userRelation!!.setErrorMsg("Please select one of the below")
            // The widget name tags this dropdown so its events and selections can be told apart.
            userRelation!!.setWidgetName("USER_RELATION")
            userRelation!!.setScrollView(nestedScrollView)
        }

        if (availableFields!!.containsKey("OverallEMI")) {
            totalEmiAmount = SalaryInputWidget2(linAdditionalFormFrag!!,"Overall Emi")
            totalEmiAmount!!.setSv(nestedScrollView)
            totalEmiAmount!!.setViewHint("Overall Emi")
            totalEmiAmount!!.applySecondaryColor()
            totalEmiAmount!!.setErrorMsg("Please enter your total emi amount")
            // Second and third error messages come from string resources and are set separately
            // from the empty-field message.
            totalEmiAmount!!.setErrorMsg2(getString(R.string.emi_overall_min))
            totalEmiAmount!!.setErrorMsg3(getString(R.string.emi_overall_max))
            // Throws if nbfcId is null. The default of "0" keeps it non-null unless something
            // clears it.
            totalEmiAmount!!.setNbfcId(nbfcId!!)

        }



        if (availableFields!!.containsKey("ModeofIncomeVerification")) {
            modeOfIncomeVerification =
                YesNoOptionView(linAdditionalFormFrag!!, "Mode of Income Verification", YesNoOptionView.Option("BankStatement", "1"),
                    YesNoOptionView.Option("Netbanking", "0"), null)
            modeOfIncomeVerification!!.setErrorMsg("Please select mode of income verification")
            modeOfIncomeVerification!!.highlightTitle()
            modeOfIncomeVerification!!.setScrollView(nestedScrollView)
        }

        if (availableFields!!.containsKey("OfficeMobile")) {
            officeMobileNo = PhoneNumberField(linAdditionalFormFrag!!)
            officeMobileNo!!.setScrollView(nestedScrollView)
            officeMobileNo!!.setContainerVisibility(View.VISIBLE)
            officeMobileNo!!.setHint("Office Mobile Number")
            officeMobileNo!!.setErrorMsg("Please enter office Mobile number")
            officeMobileNo!!.applySmallTextSize()
        }

        if (availableFields!!.containsKey("DesignationDropDown")) {
            officialDesignation = DropDownWidget(linAdditionalFormFrag!!, "Office Designation",
                "Office Designation", "Select Office Designation", null, SalaryModeList.getOfficeDesignationPQ())
            officialDesignation!!.setErrorMsg("Please select one of the below")

            // The widget name tags this dropdown so its events and selections can be told apart.
            officialDesignation!!.setWidgetName("OFFICE_DESIGNATION")
            officialDesignation!!.setScrollView(nestedScrollView)
        }

        if (availableFields!!.containsKey("AddressProofType")) {
            // Uses the builder-based DropDownWidget4, which reports to this fragment and gets its
            // own analytics listener.
            val dropDownWidget4Builder = DropDownWidget4.Builder(linAdditionalFormFrag!!)
                .withTitle("Type of Address Proof")
                .withErrorMessage("Please select Type of Address Proof")
                .withPopupTitle("Type of Address Proof")
                .withWidgetName("TYPE_OF_ADDRESS_PROOF")
                .withEventInterface(this)
                .withScrollView(nestedScrollView)
                .withType(DropDownWidget4.DropDownType.CUSTOM)
           // Options come from BusinessModelUic, not StaticDataModel like most dropdowns here.
           val cc=BusinessModelUic.getAddressProofListPQAdditional()
            typeOfAddressDoc = dropDownWidget4Builder.withDropDownList(cc)
                .withDropDownListener(DropDownAnalyticsListener())
                .build()
        }

        if (availableFields!!.containsKey("AddressProofDocNo")) {
            // Assigns the same otherDocNo field as the OtherDocNo block, with a different title
            // and error message.
            otherDocNo = AddressWidget2(linAdditionalFormFrag!!, "Document Number", "")
            otherDocNo!!.setErrorMsg("Please enter document number")
            otherDocNo!!.setSv(nestedScrollView)
        }
        // Added after every field so it stays at the bottom of the form. Clicks go to this
        // fragment.
        btCheckAvailOffer = SubmitButton(context, "Submit")
        btCheckAvailOffer!!.isAllCaps = false
        btCheckAvailOffer!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        btCheckAvailOffer!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        btCheckAvailOffer!!.background = ContextCompat.getDrawable(requireContext(), R.drawable.button_pq_new_diaable)
        btCheckAvailOffer!!.setupButton()
        linAdditionalFormFrag.addView(btCheckAvailOffer)
        btCheckAvailOffer!!.setOnClickListener(this)



        // Called only when the Employer Category widget was created, so no request is made for
        // forms without it.
        if (empCategory != null) {
            fetchIndustryList()
        }
        // Runs after every widget is created, so it can reach any of them that exist.
        loadAddFieldsData()
        // Falls back to "0" for a null nbfcId and "" for a missing session or page id, so the
        // event is always logged.
        Analytics.logEvent("PL_AdditionallDetails_Landed",nbfcId?:"0",applicantSession?.pageId?:"")
     }

}
