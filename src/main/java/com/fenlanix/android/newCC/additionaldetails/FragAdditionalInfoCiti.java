/*
 * Builds an additional-details step of a credit card form entirely in code, by stacking widgets
 * into the inflated main layout, and fills them from the profile data the hosting activity holds.
 * The same activity objects, its profile data and its request map, are shared state: prefillData
 * reads them, and saveData writes the widget values back into both. A tap on the finish button
 * runs isValid, which checks every shown widget, saves, stamps the form stage and sends the
 * request. A successful response is passed on to the activity as a completed form. Dagger
 * injection has to run in onCreate before the view is built, because initialization hands the
 * injected objects to the pin code widget.
 */
package com.fenlanix.android.newCC.additionaldetails;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.fenlanix.android.OldCC.model.trackapplication.CCAdditionalResponse;
import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.pl.model.AddressProofData;
import com.fenlanix.android.pl.model.BankModel;
import com.fenlanix.android.pl.model.BusinessModelUic;
import com.fenlanix.android.pl.model.SectionTitleWidget;
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import javax.inject.Inject;

import unnamed.AadhaarWidget;
import unnamed.AddressWidget;
import unnamed.AddressWidget3;
import unnamed.Analytics;
import dagger.android.support.AndroidSupportInjection;
import unnamed.ApiConstants;
import unnamed.AppUtils;
import unnamed.BaseApiActivity;
import unnamed.CityStateDropDown;
import unnamed.CreditCardActivity;
import unnamed.DropDownData;
import unnamed.DropDownWidget4;
import unnamed.EventInterface;
import dagger.android.HasAndroidInjector;
import unnamed.HeaderWidget;
import unnamed.Logger3;
import unnamed.NameWidget;
import unnamed.NetworkClient;
import unnamed.NetworkUtils2;
import unnamed.PinCodeComponent;
import unnamed.SubmitButtonWidget;
import unnamed.TncWidget3;
import unnamed.ViewAnimationUtil;
import unnamed.YesNoWidget;
import unnamed.ComponentServices;

/**
 * Widgets report their events back to this fragment through EventInterface, and the pin code
 * widget reports looked-up places through PinCodeCallback. HasAndroidInjector lets injection
 * requests from below this fragment go through the injected dispatcher.
 */
public class FragAdditionalInfoCiti extends BaseFragment implements EventInterface, HasAndroidInjector, PinCodeComponent.PinCodeCallback {

    /**
     * Passed to most widget builders, including the pin code, address, dropdown and terms widgets.
     */
    public NestedScrollView scrollView;
    public NameWidget fatherNameField;
    public NameWidget motherNameField;
    public DropDownWidget4 designation;
    public YesNoWidget nationalityOption;
    public YesNoWidget mailingAddressOption;
    public AadhaarWidget aadharField;
    public YesNoWidget addressProofAvailable;
    public SectionTitleWidget proofAddressTitle;
    public TncWidget3 termsCheckboxes;
    public TncWidget3 secondaryTermsCheckbox;
    public SubmitButtonWidget finishButton;
    /**
     * Filled by prefillData from the activity; saveData fetches the activity's profile data again
     * instead of using this copy.
     */
    public ProfileInfoData profileData;
    public PinCodeComponent pincodeField;
    public AddressWidget houseStreetField;
    public AddressWidget3 landmarkField;
    public AddressWidget3 localityField;
    public CityStateDropDown cityStateField;
    public DropDownWidget4 permanentAddressProof;
    public YesNoWidget directorRelation;
    public NameWidget directorName;
    public DropDownWidget4 directorBankName;
    public DropDownWidget4 relationType;
    /**
     * Starts GONE and is shown only when the proof-available answer is yes; isValid reads its
     * visibility to decide whether the proof picker alone satisfies the address part.
     */
    public LinearLayout addressProofLayout;
    public DropDownWidget4 addressProofSpinner;
    /**
     * Starts GONE and is shown when the proof-available answer is not yes; its visibility picks
     * which branch of saveData writes the permanent address keys.
     */
    public LinearLayout residentialLayout;
    /**
     * Starts GONE and holds the director name, bank and relation widgets; they are checked in
     * isValid and saved in saveData only while it is shown.
     */
    public LinearLayout directorLayout;
    public NetworkClient uiHelper;
    /**
     * Handed to the pin code widget's configure call in initialization.
     */
    @Inject
    public Application application;
    /**
     * Returned by androidInjector so that injection requests from below this fragment use it.
     */
    @Inject
    public DispatchingAndroidInjector<Object> androidInjectorProvider;

    /**
     * Handed with the pin code API constant to the pin code widget, which uses it for its lookups.
     */
    @Inject
    public ComponentServices pinCodeLoader;

    @Override
    public String getScreenName() {
        // Used as the middle part of the main layout's tag and as the log tag in onRequestSuccess.
        return "CCAddnl";
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjectorProvider;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the injected fields are set before onCreateView
        // reaches initialization, which passes application and pinCodeLoader to the pin code
        // widget.
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_cc_form_new, container, false);
        // Order matters: initialization creates every widget, and prefillData then writes saved
        // values into them; the reverse order would meet null fields. The three calls after
        // prefillData cast the activity to CreditCardActivity, show its action bar and tabs, and
        // move its stepper to 4.
        initialization(view);
        prefillData();
        ((CreditCardActivity) getActivity()).setActionBarVisible(true);
        ((CreditCardActivity) getActivity()).tabLayout.setVisibility(View.VISIBLE);
        ((CreditCardActivity) getActivity()).updateStepper(4);
        return view;
    }

    @Override
    public void initialization(View view) {
        // Initialize the views
        LinearLayout mainLayout = view.findViewById(R.id.mainLayout);
        // The tag joins category, screen name and subcatorder with commas, e.g. category "cc" and
        // subcatorder 2 give "cc,CCAddnl,2".
        mainLayout.setTag(category + "," + getScreenName() + "," + subcatorder);
        scrollView = view.findViewById(R.id.scrollView);
        HeaderWidget.HeaderWidgetBuilder headerbuilder = new HeaderWidget.HeaderWidgetBuilder(mainLayout);
        headerbuilder.setTitle("Alternate Details");
        headerbuilder.setSubtitle(getString(R.string.cc_additional_sub));

        // When the arguments carry a "crossSell" key, the title set above is replaced before build
        // is called, so only the last title takes effect.
        if (getArguments() != null && getArguments().containsKey("crossSell")) {
            headerbuilder.setTitle("Citi " + getString(R.string.additional_details));
        }

        headerbuilder.setEventInterface(this);
        headerbuilder.build();

        // Father and mother names use the full-name type; saveData later splits each into first
        // and last parts for the request map.
        fatherNameField = new NameWidget.Builder(mainLayout)
                .setTitle(getResources().getString(R.string.father_name))
                .setEventInterface(this)
                .setScrollView(scrollView)
                .setVisibility(NameWidget.Visibility.VISIBLE)
                .setType(NameWidget.NameType.FULL_NAME)
                .build();

        motherNameField = new NameWidget.Builder(mainLayout)
                .setTitle(getResources().getString(R.string.mother_name))
                .setEventInterface(this)
                .setScrollView(scrollView)
                .setVisibility(NameWidget.Visibility.VISIBLE)
                .setType(NameWidget.NameType.FULL_NAME)
                .build();

        // The list comes from BusinessModelUic; prefillData selects by display text and saveData
        // stores the selected value.
        designation = new DropDownWidget4.Builder(mainLayout)
                .withTitle("Your Employment Designation")
                .withErrorMessage("Please select your designation")
                .withDropDownList(BusinessModelUic.getDesignationList())
                .withEventInterface(this)
                .withHint("Select your designation")
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withEventInterface(this)
                .withScrollView(scrollView)
                .build();

        // Office has id "1" and residence id "2"; saveData stores the selected id, and prefillData
        // selects by that same id.
        mailingAddressOption = new YesNoWidget.Builder(mainLayout)
                .setTitle(getString(R.string.preferred_mail))
                .setOptions(new YesNoWidget.Option(getString(R.string.office), "1"), new YesNoWidget.Option(getString(R.string.residence), "2"))
                .setWidgetName("Mailing_Address")
                .setScrollView(scrollView)
                .setErrorMessage(getString(R.string.preferred_error))
                .build();

        // Optional Aadhaar entry; saveData sets the availability flag from whether a number was
        // typed.
        aadharField = new AadhaarWidget.Builder(mainLayout)
                .setTitle(getString(R.string.aadhar_no_opt))
                .setTag("AADHAR_WIDGET")
                .setScrollView(scrollView)
                .build();

        // Yes has id "1" and no has id "0". The listener reads residentialLayout and
        // addressProofLayout only when an option is chosen, so those fields can be assigned
        // further down in this method.
        addressProofAvailable = new YesNoWidget.Builder(mainLayout)
                .setTitle("Do you have any proof for current address")
                .setOptions(new YesNoWidget.Option(getString(R.string.yes), "1"), new YesNoWidget.Option(getString(R.string.no), "0"))
                .setWidgetName("profOfCrAddress")
                .setScrollView(scrollView)
                .setListener(new YesNoWidget.OptionListener() {
                    @Override
                    public void optionSelected(YesNoWidget.Option selectedOption) {
                        // With a proof only the proof type is asked, otherwise the permanent address
                        if (selectedOption.getValue().equalsIgnoreCase(getString(R.string.yes))) {
                            ViewAnimationUtil.collapse(residentialLayout);
                            ViewAnimationUtil.expand(addressProofLayout);
                        } else {
                            ViewAnimationUtil.collapse(addressProofLayout);
                            ViewAnimationUtil.expand(residentialLayout);
                        }
                    }
                }).setErrorMessage(getString(R.string.preferred_error))
                .build();

        // Created after the proof question, and addView appends it to mainLayout, so it sits after
        // whatever mainLayout holds at this point. The margins are 10 pixels above and below.
        addressProofLayout = new LinearLayout(mainLayout.getContext());
        addressProofLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 10, 0, 10);
        addressProofLayout.setLayoutParams(layoutParams);
        mainLayout.addView(addressProofLayout);
        // Hidden until the proof-available listener expands it.
        addressProofLayout.setVisibility(View.GONE);

        // Built inside addressProofLayout, so it shows and hides with that container; isValid
        // checks it only while the container is visible.
        addressProofSpinner = new DropDownWidget4.Builder(addressProofLayout)
                .withTitle("Select an Address Proof")
                .withErrorMessage("Please select present address Proof")
                .withDropDownList(AddressProofData.getDesignation())
                .withEventInterface(this)
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withHint("Select ID Proof")
                .withEventInterface(this)
                .withScrollView(scrollView)
                .build();

        // Holds the permanent address widgets, and is appended right after addressProofLayout so
        // the two alternative sections sit in the same place.
        residentialLayout = new LinearLayout(mainLayout.getContext());
        residentialLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams residentialLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        residentialLayoutParams.setMargins(0, 10, 0, 10);
        residentialLayout.setLayoutParams(residentialLayoutParams);
        mainLayout.addView(residentialLayout);
        residentialLayout.setVisibility(View.GONE);

        proofAddressTitle = new SectionTitleWidget(residentialLayout, getResources().getString(R.string.proof_addr));

        // configure passes the view lifecycle owner, so the lookup is tied to the fragment's view.
        // Looked-up places arrive through stateCityName via setPinCodeInterface(this).
        pincodeField = new PinCodeComponent.Builder(residentialLayout)
                .setTitle("Pin code")
                .setEventInterface(this)
                .setPinCodeInterface(this)
                .setScrollView(scrollView)
                .setErrorMessage(getString(R.string.office_pincode_empty))
                .configure(ApiConstants.PIN_CODE_API, getViewLifecycleOwner(), application, pinCodeLoader)
                .build();

        // One widget holds both house number and street; prefillData fills it only when both saved
        // parts are non-empty.
        houseStreetField = new AddressWidget.Builder(residentialLayout)
                .setTitles("House No.", "Street Name", "Present Residential Address")
                .setErrorMessages(getString(R.string.empty_door_no), getString(R.string.empty_door_no))
                .setScrollView(scrollView)
                .setEventListener(this)
                .build();
        landmarkField = new AddressWidget3.Builder(residentialLayout).setTitle("Landmark").setHint("eg: Sector 50").setErrorMessage(getString(R.string.empty_landmark)).setScrollView(scrollView).setEventListener(this).build();

        localityField = new AddressWidget3.Builder(residentialLayout).setTitle("Area/locality").setHint("eg: Saket").setErrorMessage(getString(R.string.empty_locality)).setScrollView(scrollView).setEventListener(this).build();

        // State, city and district share one widget, filled from prefillData or from a pin code
        // lookup through stateCityName.
        cityStateField = new CityStateDropDown.Builder(residentialLayout).withTitles("City", "Select State", "District").withDropDownList(DropDownData.Companion.getStateList()).withScrollView(scrollView).withEventInterface(this).build();

        // Permanent address proof uses the same list as the current address proof picker, and
        // saveData writes it under the same request key.
        permanentAddressProof = new DropDownWidget4.Builder(residentialLayout)
                .withTitle("Select proof of permanent address")
                .withErrorMessage("Please select permanent residential address proof")
                .withDropDownList(AddressProofData.getDesignation())
                .withEventInterface(this)
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withHint("Select permanent residential address proof")
                .withEventInterface(this)
                .withScrollView(scrollView)
                .build();

        // Indian has id "1" and other has id "0"; the widget name passed here is used as given.
        nationalityOption = new YesNoWidget.Builder(mainLayout)
                .setTitle("Nationality")
                .setOptions(new YesNoWidget.Option(getString(R.string.nation_indian), "1"), new YesNoWidget.Option(getString(R.string.nation_other), "0"))
                .setWidgetName("MARITAL_STATUS")
                .setScrollView(scrollView)
                .setVisibility(YesNoWidget.Visibility.VISIBLE)
                .setErrorMessage("Please select your Nationality")
                .build();
        // Defaults to the Indian option by its text; prefillData may later change it by id when a
        // saved nationality exists.
        nationalityOption.selectOption(getString(R.string.nation_indian));

        // Yes has id "1" and no has id "0".
        directorRelation = new YesNoWidget.Builder(mainLayout)
                .setTitle("Are you a director/senior officer of Citibank and/or their Relative AND / OR director of other banks and/or their Relative?")
                .setOptions(new YesNoWidget.Option(getString(R.string.yes), "1"), new YesNoWidget.Option(getString(R.string.no), "0"))
                .setWidgetName("DIRECTOR_SENIOR")
                .setScrollView(scrollView)
                .setErrorMessage("Please select are you a director/senior officer of Citibank/ other bank or relative")
                .setListener(new YesNoWidget.OptionListener() {
                    @Override
                    public void optionSelected(YesNoWidget.Option selectedOption) {
                        // Compares the value with the literal "Yes", not a string resource as the
                        // proof-available listener does.
                        if (selectedOption.getValue().equalsIgnoreCase("Yes")) {
                            ViewAnimationUtil.expand(directorLayout);
                        } else {
                            ViewAnimationUtil.collapse(directorLayout);
                        }
                    }
                })
                .build();

        // Appended after the director question, so the director fields follow it. It is assigned
        // before selectById at the end of this block, so any listener run caused by that selection
        // finds it set.
        directorLayout = new LinearLayout(mainLayout.getContext());
        directorLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams directorLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        directorLayoutParams.setMargins(0, 10, 0, 10);
        directorLayout.setLayoutParams(directorLayoutParams);
        mainLayout.addView(directorLayout);
        directorLayout.setVisibility(View.GONE);
        directorName = new NameWidget.Builder(directorLayout)
                .setTitle("Director Name")
                .setEventInterface(this)
                .setScrollView(scrollView)
                .setVisibility(NameWidget.Visibility.VISIBLE)
                .setType(NameWidget.NameType.FULL_NAME)
                .build();

        directorBankName = new DropDownWidget4.Builder(directorLayout)
                .withTitle("Director Bank name")
                .withErrorMessage("Please select name of the bank")
                .withDropDownList(new BankModel().getDropDownList())
                .withEventInterface(this)
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withHint("Select bank")
                .withEventInterface(this)
                .withScrollView(scrollView)
                .build();

        // Relation choices are keyed "1" to "4": Self, Friend, Brother and Others. prefillData
        // selects by text and saveData stores the selected value.
        ArrayList<KeyValueModel> relationTypeValues = new ArrayList<>();
        KeyValueModel keyValueModel = new KeyValueModel();

        KeyValueModel selfRelation = new KeyValueModel();
        selfRelation.setKey("1");
        selfRelation.setValue("Self");
        relationTypeValues.add(selfRelation);
        KeyValueModel friendRelation = new KeyValueModel();
        friendRelation.setKey("2");
        friendRelation.setValue("Friend");
        relationTypeValues.add(friendRelation);
        KeyValueModel brotherRelation = new KeyValueModel();
        brotherRelation.setKey("3");
        brotherRelation.setValue("Brother");
        relationTypeValues.add(brotherRelation);
        KeyValueModel othersRelation = new KeyValueModel();
        othersRelation.setKey("4");
        othersRelation.setValue("Others");
        relationTypeValues.add(othersRelation);

        relationType = new DropDownWidget4.Builder(directorLayout)
                .withTitle("Select Relation Type")
                .withErrorMessage("Please select relationship")
                .withDropDownList(relationTypeValues)
                .withEventInterface(this)
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withHint("Select relationship")
                .withEventInterface(this)
                .withScrollView(scrollView)
                .build();

        // Selects the "0" (no) option by default; prefillData may change it from saved director
        // data.
        directorRelation.selectById("0");

        // Terms and conditions checkboxes
        ArrayList<String> tcStrings = new ArrayList<>();
        // Five plain text pieces for the first terms widget; with the four link labels and four
        // URLs below, all three lists are passed together to the widget.
        tcStrings.add("I Hereby consent to receiving information from Central KYC Registry through SMS/Email on the above registered number/Email address.*I have read the ");
        tcStrings.add(" , ");
        tcStrings.add(" and ");
        tcStrings.add("and fully accept it and agree to be issued the Credit Card opted for by me.");
        tcStrings.add(" or ");

        ArrayList<String> tcUrlStrings = new ArrayList<>();
        // Four link labels, in the same order as the four URL constants that follow.
        tcUrlStrings.add("Authorization Statement");
        tcUrlStrings.add("Know Your Credit Card");
        tcUrlStrings.add("Card Member Terms and conditions");
        tcUrlStrings.add("Most Important Terms and conditions");

        ArrayList<String> tcUrls = new ArrayList<>();
        tcUrls.add(ApiConstants.AUTHORIZATION_STATEMENT_URL);
        tcUrls.add(ApiConstants.KNOW_YOUR_CREDIT_CARD_URL);
        tcUrls.add(ApiConstants.CARD_MEMBER_TNC_URL);
        tcUrls.add(ApiConstants.MOST_IMPORTANT_TNC_URL);
        // Both terms widgets must be accepted in isValid before anything is saved.
        termsCheckboxes = new TncWidget3.TncWidgetBuilder(mainLayout)
                .withTextLists(tcStrings, tcUrlStrings, tcUrls)
                .withScrollView(scrollView)
                .withEventInterface(this)
                .withErrorMessage("Please accept terms and conditions")
                .build();

        ArrayList<String> tcSecondaryStrings = new ArrayList<>();
        tcSecondaryStrings.add(
                "^^From time to time, Citibank brings great products, offers & value addition to its customers. I authorize Citibank & its affiliates and/or partners to communicate these products and offers to me."
        );

        // A single text piece with null label and URL lists, so this widget has only the text.
        secondaryTermsCheckbox = new TncWidget3.TncWidgetBuilder(mainLayout)
                .withTextLists(tcSecondaryStrings, null, null)
                .withScrollView(scrollView)
                .withEventInterface(this)
                .withErrorMessage("Please accept terms and conditions")
                .build();

        // The click listener is this fragment, so a tap reaches onClick and from there isValid.
        finishButton = new SubmitButtonWidget.SubmitButtonBuilder(mainLayout)
                .setButtonText(getString(R.string.btn_finish))
                .setType(SubmitButtonWidget.ButtonState.ACTIVE)
                .setEventInterface(this)
                .setClickListener(this)
                .build();
    }

    @Override
    public boolean isValid() {
        // Checks run top to bottom and the first failure returns false, so nothing is saved or
        // sent until every shown widget passes.
        if (getActivity() == null) {
            return false;
        } else if (!fatherNameField.isValidName()) {
            return false;
        } else if (!motherNameField.isValidName()) {
            return false;
        } else if (!designation.validate()) {
            return false;
        } else if (!mailingAddressOption.validate()) {
            return false;
        } else {
            // The proof question must be answered first; its answer decides which address section
            // is visible below.
            if (!addressProofAvailable.validate()) {
                return false;
            }
            // Either the shown address proof picker or the shown permanent address section has to be valid
            if (addressProofLayout.getVisibility() != View.VISIBLE || !addressProofSpinner.validate()) {
                if (residentialLayout.getVisibility() != View.VISIBLE) {
                    return false;
                } else if (!pincodeField.validateAndShowError()) {
                    return false;
                } else if (!houseStreetField.validateAll()) {
                    return false;
                } else if (!landmarkField.validate()) {
                    return false;
                } else if (!localityField.validate()) {
                    return false;
                } else if (!cityStateField.validateAllFields()) {
                    return false;
                } else if (!permanentAddressProof.validate()) {
                    return false;
                }
            }
            // The Aadhaar widget is checked after the address part whatever the answer to the
            // proof question.
            if (!aadharField.validate()) {
                return false;
            }
            if (!nationalityOption.validate()) {
                return false;
            }
            if (!directorRelation.validate()) {
                return false;
            }
            // Director fields count only while their container is not GONE; with the default no
            // answer they are skipped.
            if (directorLayout.getVisibility() != View.GONE
                    && (!directorName.isValidName() || !directorBankName.validate() || !relationType.validate())) {
                return false;
            }
            if (!termsCheckboxes.validateAccepted()) {
                return false;
            }
            if (!secondaryTermsCheckbox.validateAccepted()) {
                return false;
            } else {
                // Analytics is recorded first, then saveData writes the widget values into the
                // activity's map and profile data before the request JSON is fetched from the
                // activity.
                Analytics.trackButtonClick("AddnlDetails", "Main", finishButton.getText(), null);
                saveData();
                Analytics.trackEvent("Credit Card", "C_BUTTON_CC_AD_CITI_FINISH", "");
                try {
                    JSONObject formData = ((BaseApiActivity) getActivity()).getApiRequestDataJson();
                    // Marks the payload as stage "5" before sending.
                    formData.put(ApiConstants.FORM_STAGE, "5");
                    // The target URL comes from the fragment arguments; if the arguments are null,
                    // the exception raised here is caught below and logged, and nothing is sent.
                    String url = getArguments().getString(BaseApiActivity.URL);
                    // Without a network only a message is shown; the form data has already been
                    // saved.
                    if (NetworkUtils2.isNetworkAvailable(getContext())) {
                        hitApiRequestEncrypt("CCAdditionalDetailsCiti", formData, url, CCAdditionalResponse.class, true);
                    } else {
                        AppUtils.showNoInternetMessage(getContext());
                    }
                } catch (Exception ex) {
                    // Any exception while building or sending is logged and not rethrown.
                    Logger3.logException(ex);
                }
                // Returns true once every check passes, whether or not the request was actually
                // sent.
                return true;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The button tap only starts validation; the boolean result is not used.
        isValid();
    }

    @Override
    public void prefillData() {
        // Each saved value is applied only when non-empty, so widget defaults, such as the Indian
        // nationality and the no director answer, stay otherwise. Assumes personal_info,
        // official_info and residential_info are non-null.
        if (getActivity() != null) {
            profileData = ((BaseApiActivity) getActivity()).getProfileData();
            if (profileData != null) {
                if (!TextUtils.isEmpty(profileData.personal_info.father_name)) {
                    fatherNameField.setName(profileData.personal_info.father_name);
                }
                if (!TextUtils.isEmpty(profileData.personal_info.mother_name)) {
                    motherNameField.setName(profileData.personal_info.mother_name);
                }
                if (!TextUtils.isEmpty(profileData.personal_info.nationality)) {
                    nationalityOption.selectById(profileData.personal_info.nationality);
                }
                if (!TextUtils.isEmpty(profileData.official_info.designation)) {
                    designation.selectByText(profileData.official_info.designation);
                }
                // Restores the yes or no answer by its id ("1" or "0").
                if (!TextUtils.isEmpty(profileData.residential_info.hdn_add_proof_avlable)) {
                    addressProofAvailable.selectById(profileData.residential_info.hdn_add_proof_avlable);
                }
                if (!TextUtils.isEmpty(profileData.residential_info.resAddDoc)) {
                    addressProofSpinner.selectByText(profileData.residential_info.resAddDoc);
                }
                if (!TextUtils.isEmpty(profileData.residential_info.per_pin)) {
                    // Starts a pin code lookup instead of setting text; its result comes back
                    // through stateCityName.
                    pincodeField.fetchPinCode(profileData.residential_info.per_pin);
                }

                // Both house number and street must be present, because the widget is filled with
                // both at once.
                if (!TextUtils.isEmpty(profileData.residential_info.li_per_house_no) && !TextUtils.isEmpty(profileData.residential_info.perStreet)) {
                    houseStreetField.prefillFields(profileData.residential_info.li_per_house_no, profileData.residential_info.perStreet);
                }
                if (!TextUtils.isEmpty(profileData.residential_info.perLandmark)) {
                    landmarkField.setAddress(profileData.residential_info.perLandmark);
                }
                if (!TextUtils.isEmpty(profileData.residential_info.li_per_area)) {
                    localityField.setAddress(profileData.residential_info.li_per_area);
                }
                if (!TextUtils.isEmpty(profileData.residential_info.per_state)) {
                    cityStateField.setStateText(profileData.residential_info.per_state);
                }
                if (!TextUtils.isEmpty(profileData.residential_info.per_city)) {
                    cityStateField.setCityText(profileData.residential_info.per_city);
                }
                // With no saved district, the district field is enabled for typing instead of
                // being filled.
                if (!TextUtils.isEmpty(profileData.residential_info.perDistrict)) {
                    cityStateField.setDistrictText(profileData.residential_info.perDistrict);
                } else {
                    cityStateField.setDistrictEnabled(true);
                }
                if (!TextUtils.isEmpty(profileData.residential_info.proofAddDoc)) {
                    permanentAddressProof.selectByText(profileData.residential_info.proofAddDoc);
                }
                if (!TextUtils.isEmpty(profileData.official_info.dReltive)) {
                    directorRelation.selectById(profileData.official_info.dReltive);
                }
                if (!TextUtils.isEmpty(profileData.official_info.dName)) {
                    directorName.setName(profileData.official_info.dName);
                }
                if (!TextUtils.isEmpty(profileData.official_info.dBnkName)) {
                    directorBankName.selectByText(profileData.official_info.dBnkName);
                }
                if (!TextUtils.isEmpty(profileData.official_info.dRelType)) {
                    relationType.selectByText(profileData.official_info.dRelType);
                }
                // Called without the emptiness check, so the widget receives the saved flag and
                // number even when they are empty.
                aadharField.setValues(profileData.personal_info.hdn_is_adhar_aval, profileData.personal_info.li_adhar_enrol_no);
                if (!TextUtils.isEmpty(profileData.official_info.prefMailAddress)) {
                    mailingAddressOption.selectById(profileData.official_info.prefMailAddress);
                }

            }
        }
    }

    @Override
    public void saveData() {
        if (getActivity() != null) {
            // The activity's own request map is written to in place and then set back on the
            // activity at the end.
            ProfileInfoData data = ((BaseApiActivity) getActivity()).getProfileData();
            HashMap<String, String> postDataMap = ((BaseApiActivity) getActivity()).apiRequestData;

            data.personal_info.father_name = fatherNameField.getTrimmedName();
            // Index 0 is always written as the first name; the last name is written only when the
            // split has a second part, so a one-part name leaves any earlier last-name entry in
            // the map unchanged.
            String[] fnames = fatherNameField.getSplitName();
            postDataMap.put(ApiConstants.FATHER_FIRST_NAME, fnames[0]);
            if (fnames.length > 1)
                postDataMap.put(ApiConstants.FATHER_LAST_NAME, fnames[1]);

            data.personal_info.mother_name = motherNameField.getTrimmedName();
            String[] mnames = motherNameField.getSplitName();
            postDataMap.put(ApiConstants.MOTHER_FIRST_NAME, mnames[0]);
            if (mnames.length > 1)
                postDataMap.put(ApiConstants.MOTHER_LAST_NAME, mnames[1]);

            data.personal_info.nationality = nationalityOption.getSelectedId();
            postDataMap.put(ApiConstants.NATIONALITY, data.personal_info.nationality);

            data.official_info.designation = designation.getSelectedValue();
            postDataMap.put(ApiConstants.DESIGNATION, data.official_info.designation);


            data.official_info.prefMailAddress = mailingAddressOption.getSelectedId();
            postDataMap.put(ApiConstants.PREF_MAIL_ADDRESS, data.official_info.prefMailAddress);

            // A typed number sets the flag to "1" and stores the number. An empty field sets the
            // flag to "0" and leaves the number key and the stored number as they were.
            if (!TextUtils.isEmpty(aadharField.getAadhaarNumber())) {
                data.personal_info.li_adhar_enrol_no = aadharField.getAadhaarNumber();
                postDataMap.put(ApiConstants.AADHAR_NUMBER, data.personal_info.li_adhar_enrol_no);
                data.personal_info.hdn_is_adhar_aval = "1";
                postDataMap.put(ApiConstants.IS_AADHAR_AVAILABLE, "1");
            } else {
                data.personal_info.hdn_is_adhar_aval = "0";
                postDataMap.put(ApiConstants.IS_AADHAR_AVAILABLE, "0");
            }

            // Stores the proof answer by id, "1" for yes and "0" for no.
            data.residential_info.hdn_add_proof_avlable = addressProofAvailable.getSelectedId();
            postDataMap.put(ApiConstants.ADDRESS_PROOF_AVAILABLE, data.residential_info.hdn_add_proof_avlable);

            // With the residential section hidden, the current address proof is stored, and every
            // permanent address field is blanked in both the profile and the map so earlier values
            // are not sent.
            if (residentialLayout.getVisibility() == View.GONE) {
                data.residential_info.resAddDoc = addressProofSpinner.getSelectedValue();
                postDataMap.put(ApiConstants.ADDRESS_PROOF_DOC, data.residential_info.resAddDoc);
                data.residential_info.per_pin = "";
                postDataMap.put(ApiConstants.PER_PIN, data.residential_info.per_pin);
                data.residential_info.li_per_house_no = "";
                postDataMap.put(ApiConstants.PER_HOUSE_NO, data.residential_info.li_per_house_no);
                data.residential_info.perStreet = "";
                postDataMap.put(ApiConstants.PER_STREET, data.residential_info.perStreet);
                data.residential_info.perLandmark = "";
                postDataMap.put(ApiConstants.PER_LANDMARK, data.residential_info.perLandmark);
                data.residential_info.li_per_area = "";
                postDataMap.put(ApiConstants.PER_AREA, data.residential_info.li_per_area);
                data.residential_info.perDistrict = "";
                postDataMap.put(ApiConstants.PER_DISTRICT, data.residential_info.perDistrict);
                data.residential_info.per_city = "";
                postDataMap.put(ApiConstants.PER_CITY, data.residential_info.per_city);
                data.residential_info.per_state = "";
                postDataMap.put(ApiConstants.PER_STATE, data.residential_info.per_state);
            }
            // With the residential section shown, the permanent address proof goes under the same
            // ADDRESS_PROOF_DOC key, so only one proof value reaches the map.
            if (residentialLayout.getVisibility() == View.VISIBLE) {
                data.residential_info.proofAddDoc = permanentAddressProof.getSelectedValue();
                postDataMap.put(ApiConstants.ADDRESS_PROOF_DOC, data.residential_info.proofAddDoc);


                data.residential_info.per_pin = pincodeField.getTrimmedInput();
                postDataMap.put(ApiConstants.PER_PIN, data.residential_info.per_pin);
                data.residential_info.li_per_house_no = houseStreetField.trimmedHouseNumber();
                postDataMap.put(ApiConstants.PER_HOUSE_NO, data.residential_info.li_per_house_no);
                data.residential_info.perStreet = houseStreetField.trimmedStreetName();
                postDataMap.put(ApiConstants.PER_STREET, data.residential_info.perStreet);
                data.residential_info.perLandmark = landmarkField.getTrimmedAddress();
                postDataMap.put(ApiConstants.PER_LANDMARK, data.residential_info.perLandmark);
                data.residential_info.li_per_area = localityField.getTrimmedAddress();
                postDataMap.put(ApiConstants.PER_AREA, data.residential_info.li_per_area);
                data.residential_info.perDistrict = cityStateField.getDistrictText();
                postDataMap.put(ApiConstants.PER_DISTRICT, data.residential_info.perDistrict);
                data.residential_info.per_city = cityStateField.getCityText();
                postDataMap.put(ApiConstants.PER_CITY, data.residential_info.per_city);
                data.residential_info.per_state = cityStateField.getStateText();
                postDataMap.put(ApiConstants.PER_STATE, data.residential_info.per_state);


            }
            // Writes the mailing address id again, with the same value written above.
            data.official_info.prefMailAddress = mailingAddressOption.getSelectedId();
            postDataMap.put(ApiConstants.PREF_MAIL_ADDRESS, data.official_info.prefMailAddress);
            data.official_info.dReltive = directorRelation.getSelectedId();
            postDataMap.put(ApiConstants.DIRECTOR_RELATIVE, data.official_info.dReltive);
            // Director details are written only while their container is visible; otherwise
            // earlier director keys in the map stay as they were.
            if (directorLayout.getVisibility() == View.VISIBLE) {
                data.official_info.dName = directorName.getTrimmedName();
                postDataMap.put(ApiConstants.DIRECTOR_NAME, data.official_info.dName);
                data.official_info.dBnkName = directorBankName.getSelectedValue();
                postDataMap.put(ApiConstants.DIRECTOR_BANK_NAME, data.official_info.dBnkName);

                data.official_info.dRelType = relationType.getSelectedValue();
                postDataMap.put(ApiConstants.DIRECTOR_RELATION_TYPE, data.official_info.dRelType);

            }

            ((BaseApiActivity) getActivity()).setApiRequestData(postDataMap);
            ((BaseApiActivity) getActivity()).setProfileData(data);
        }
    }

    @Override
    public void onRequestSuccess(BaseResponse data) {
        // Skipped if the fragment is detached. The activity is cast to FormCompleteListener and
        // told that form 7 finished with the response.
        if (getActivity() != null) {
            Logger3.error(getScreenName(), "Response:: " + data);
            ((BaseFragment.FormCompleteListener) getActivity()).onFormComplete(7, "Success", data);
        }
    }

    @Override
    public void trackComponentEvent(String componentName, Bundle properties) {

    }

    @Override
    public void trackComponentErrorEvent(String componentName, Throwable error, Bundle properties) {

    }

    @Override
    public void stateCityName(String state, String city, String status, String district, String pin) {
        // Overwrites the state, city and district text, including any values prefillData set, with
        // the looked-up values; status and pin are not used.
        cityStateField.setStateText(state);
        cityStateField.setCityText(city);
        cityStateField.setDistrictText(district);
    }
}
