/*
 * Builds and submits the office-information step of a personal-loan form. The steps are current
 * experience, office pincode, two address lines, state and city, total experience, and an optional
 * credit-card offer with its terms. onCreateView runs initialization to build every widget into
 * mainLayout, then prefillData fills them from the host activity's profile data. The pincode
 * widget calls back into stateCityName, which fills state and city and keeps phoneCode and
 * district for later. On submit, onClick runs the isValid chain and calls saveData to write the
 * answers into the activity's profile and cached request params, then sends the final-step
 * request. Successes are routed back to the activity by response type, and failures of other
 * requests trigger a loan-status request.
 */
package com.fenlanix.android.NewPL;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.NewPL.Models.PLFinalStepResponse;
import com.fenlanix.android.NewPL.Models.PLStepTwoResponse;
import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.loanstatus.LoanStatusResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONObject;

import unnamed.ClickAction;
import unnamed.HeaderWidget;
import unnamed.LenderUtils;
import unnamed.Analytics;
import dagger.android.support.AndroidSupportInjection;
import unnamed.BaseApiActivity;
import unnamed.AppUtils;
import unnamed.YesNoWidget;
import unnamed.EventInterface;
import unnamed.RemoteConfigManager;
import unnamed.FormCompleteListener;
import unnamed.AddressWidget3;
import unnamed.CacheStore;
import unnamed.NetworkUtils2;
import unnamed.DropDownData;
import unnamed.ComponentServices;
import unnamed.CityStateWidget2;
import unnamed.DropDownWidget4;
import unnamed.ApiConstants;
import unnamed.UserSessionManager;
import unnamed.SubmitButtonWidget;
import unnamed.Logger3;
import unnamed.TncWidget3;
import unnamed.PinCodeComponent;

/**
 * The fragment passes itself as the event interface, click listener and pincode callback to its
 * widgets, so their events come back to the methods below.
 */
public class FragPLBankSalary extends BaseFragment implements FormCompleteListener, EventInterface, PinCodeComponent.PinCodeCallback {

    /**
     * Filled by AndroidSupportInjection.inject in onCreate and handed out by androidInjector.
     */
    @Inject
    public DispatchingAndroidInjector<Object> injector;
    public NestedScrollView scrollView;
    public LinearLayout mainLayout, bottomLayout;
    public DropDownWidget4 currentExpWidget;
    public PinCodeComponent pincodeWidget;
    public AddressWidget3 addressLine1Widget, addressLine2Widget;
    public CityStateWidget2 stateCityWidget;
    public SubmitButtonWidget submitButton;
    public DropDownWidget4 totalExpWidget;
    /**
     * phoneCode and district are set only in stateCityName. saveData copies them into the profile
     * as they are, so they stay null if the pincode lookup never calls back.
     */
    public String phoneCode;
    public String district;
    public RemoteConfigManager sessionHelper;
    /**
     * Taken from the PAN step's plcc.card_type. saveData sends it as the PL-to-CC value only when
     * the offer widget is visible and answered yes.
     */
    public String cardType;
    /**
     * Assigned in every branch of the PAN-response check in initialization, so it is non-null once
     * initialization returns. It is left visible only when the PAN data names a lender.
     */
    public YesNoWidget creditCardWidget;
    @Inject
    public ComponentServices viewModelFactory;
    @Inject
    public Application application;
    public TncWidget3 tncWidget;
    /**
     * Set only when the cached PAN response carries a plcc with a lender name. It is then used to
     * look up the bank name and terms URL for the terms text.
     */
    public String lenderId;

    @Override
    public AndroidInjector<Object> androidInjector() {
        return injector;
    }

    @Override
    public String getScreenName() {
        // Also passed as the first argument of both API calls in this class, in onServerfail and
        // onClick.
        return "PLOffinfo";
    }

    @Override
    public void initialization(View view) {

        sessionHelper = RemoteConfigManager.getInstance();

        scrollView = (NestedScrollView) view.findViewById(R.id.scrollView);
        mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);

        // Each builder receives mainLayout and is built in the same order as the form's fields,
        // starting with this header.
        new HeaderWidget.Builder(mainLayout)
                .title("Office Information")
                .subTitle("To Complete Your Application Form")
                .eventInterface(this)
                .build();

        // Keys are month counts at the top of each range, and "More than 24 Months" is keyed 36.
        // isValid and saveData parse these keys as integers; for example, "12 - 24 Months" gives
        // 24, which saveData splits into 2 years and 0 months.
        ArrayList<KeyValueModel> expList = new ArrayList();
        KeyValueModel allWidgetsModel = new KeyValueModel();
        allWidgetsModel.setValue("Below 3 Months");
        allWidgetsModel.setKey("3");
        expList.add(allWidgetsModel);

        allWidgetsModel = new KeyValueModel();
        allWidgetsModel.setValue("3 - 6 Months");
        allWidgetsModel.setKey("6");
        expList.add(allWidgetsModel);

        allWidgetsModel = new KeyValueModel();
        allWidgetsModel.setValue("6 - 12 Months");
        allWidgetsModel.setKey("12");
        expList.add(allWidgetsModel);

        allWidgetsModel = new KeyValueModel();
        allWidgetsModel.setValue("12 - 24 Months");
        allWidgetsModel.setKey("24");
        expList.add(allWidgetsModel);


        allWidgetsModel = new KeyValueModel();
        allWidgetsModel.setValue("More than 24 Months");
        allWidgetsModel.setKey("36");
        expList.add(allWidgetsModel);


        // Same labels and keys as expList, but built as separate objects, so each dropdown owns
        // its own list and models.
        ArrayList<KeyValueModel> totalExpList = new ArrayList();
        KeyValueModel allWidgetsModel2 = new KeyValueModel();
        allWidgetsModel2.setValue("Below 3 Months");
        allWidgetsModel2.setKey("3");
        totalExpList.add(allWidgetsModel2);

        allWidgetsModel2 = new KeyValueModel();
        allWidgetsModel2.setValue("3 - 6 Months");
        allWidgetsModel2.setKey("6");
        totalExpList.add(allWidgetsModel2);

        allWidgetsModel2 = new KeyValueModel();
        allWidgetsModel2.setValue("6 - 12 Months");
        allWidgetsModel2.setKey("12");
        totalExpList.add(allWidgetsModel2);

        allWidgetsModel2 = new KeyValueModel();
        allWidgetsModel2.setValue("12 - 24 Months");
        allWidgetsModel2.setKey("24");
        totalExpList.add(allWidgetsModel2);


        allWidgetsModel2 = new KeyValueModel();
        allWidgetsModel2.setValue("More than 24 Months");
        allWidgetsModel2.setKey("36");
        totalExpList.add(allWidgetsModel2);

        // The profile data and its official_info are read here with no null check, unlike
        // prefillData. The host activity must therefore have them loaded before this view is
        // created.
        ProfileInfoData profileData = ((BaseApiActivity) getActivity()).getProfileData();

        currentExpWidget = new DropDownWidget4.Builder(mainLayout)
                .withTitle("How long have you been working for " + profileData.official_info.emp_name + "?")
                .withErrorMessage(getString(R.string.current_working_exp_empty))
                .withPopupTitle("Select current experience")
                .withEventInterface(this)
                .withWidgetName("CURRENT_EXPERIENCE_WIDGET")
                .withEventInterface(this)
                .withScrollView(scrollView)
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withDropDownList(expList).build();

        // Configured with PINCODE_CONFIG, the view lifecycle owner, the application and the
        // injected factory. Lookup results come back through setPinCodeInterface(this) to
        // stateCityName.
        pincodeWidget = new PinCodeComponent.Builder(mainLayout).setTitle("Office pincode")
                .setErrorMessage(getResources().getString(R.string.office_pincode))
                .setEventInterface(this)
                .setPinCodeInterface(this)
                .setScrollView(scrollView)
                .configure(ApiConstants.PINCODE_CONFIG, getViewLifecycleOwner(), application, viewModelFactory)
                .build();

        addressLine1Widget = new AddressWidget3.Builder(mainLayout).setTitle("Office Address Line 1 (Building/Street)")
                .setHint("eg: BN 402")
                .setErrorMessage("Please enter office Building number or street")
                .setScrollView(scrollView)
                .setEventListener(this)
                .build();

        addressLine2Widget = new AddressWidget3.Builder(mainLayout).setTitle("Office Address Line 2 (Locality/Area)")
                .setHint("eg: Saket")
                .setErrorMessage("Please enter area locality")
                .setScrollView(scrollView)
                .setEventListener(this)
                .build();

        // State choices come from DropDownData's state list. Enabled state of both fields is set
        // later by prefillData and stateCityName.
        stateCityWidget = new CityStateWidget2.Builder(mainLayout)
                .withDropDownList(DropDownData.Companion.getStateList())
                .withScrollView(scrollView)
                .withEventListener(this)
                .build();

        totalExpWidget = new DropDownWidget4.Builder(mainLayout)
                .withTitle(getString(R.string.how_much_work_experience_total))
                .withErrorMessage(getString(R.string.total_working_exp_empty))
                .withPopupTitle("Select total experience")
                .withEventInterface(this)
                .withWidgetName("TOTAL_EXPERIENCE_WIDGET")
                .withEventInterface(this)
                .withScrollView(scrollView)
                .withType(DropDownWidget4.DropDownType.CUSTOM)
                .withDropDownList(totalExpList).build();


        YesNoWidget.Option loanTakenOption = new YesNoWidget.Option(getString(R.string.yes), "1");
        YesNoWidget.Option loanNotTakenOption = new YesNoWidget.Option(getString(R.string.no), "0");

        // Reads the PAN-step response cached under "PANFORMDATA". Whether and how the card offer
        // is shown depends on its plcc section.
        PLStepTwoResponse uploadPanResponse = (PLStepTwoResponse) CacheStore.getCachedObject(getActivity(), "PANFORMDATA");
        // offer the lender's credit card when the PAN step returned one, otherwise keep the question hidden
        if (uploadPanResponse != null) {
            // Only a plcc with a non-empty lender name produces a visible offer titled with the
            // bank name; this is also the only path that sets cardType and lenderId.
            if (uploadPanResponse.getData().plcc != null && !TextUtils.isEmpty(uploadPanResponse.getData().plcc.lender_name)) {
                // If building the named offer throws, the exception is recorded and a generic,
                // hidden widget takes its place. cardType or lenderId may already have been
                // assigned before the throw.
                try {
                    cardType = uploadPanResponse.getData().plcc.card_type;
                    String bankName = uploadPanResponse.getData().plcc.lender_name;
                    lenderId = uploadPanResponse.getData().plcc.lender_id;

                    creditCardWidget = new YesNoWidget.Builder(mainLayout)
                            .setTitle("Do you want to apply for " + bankName + " Credit Card?")
                            .setOptions(new YesNoWidget.Option(getString(R.string.yes), "1"), new YesNoWidget.Option(getString(R.string.no), "0"))
                            .setWidgetName("PL_TO_CC_WIDGET")
                            .setScrollView(scrollView)
                            .setErrorMessage(getString(R.string.pl_cc_invalid) + " " + bankName + " Credit Card?")
                            .setListener(new YesNoWidget.OptionListener() {
                                @Override
                                public void optionSelected(YesNoWidget.Option option) {
                                    // tncWidget is assigned later in initialization. The listener
                                    // reads the field only when an option is chosen, so it depends
                                    // on selection happening after initialization finishes.
                                    tncWidget.setRootVisible(option.getValue().equalsIgnoreCase(getString(R.string.yes)));
                                }
                            })
                            .build();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Logger3.logException(e);
                    creditCardWidget = new YesNoWidget.Builder(mainLayout)
                            .setTitle(getString(R.string.pl_cc))
                            .setOptions(new YesNoWidget.Option(getString(R.string.yes), "1"), new YesNoWidget.Option(getString(R.string.no), "0"))
                            .setWidgetName("PL_TO_CC_WIDGET")
                            .setScrollView(scrollView)
                            .setErrorMessage(getString(R.string.pl_cc_invalid))
                            .setListener(new YesNoWidget.OptionListener() {
                                @Override
                                public void optionSelected(YesNoWidget.Option option) {
                                    tncWidget.setRootVisible(option.getValue().equalsIgnoreCase(getString(R.string.yes)));
                                }
                            })
                            .build();
                    // Hidden here as in the two branches below. saveData checks isRootVisible, so
                    // a hidden offer always sends PL-to-CC as "0".
                    creditCardWidget.setRootVisibility(false);
                }

            } else {
                creditCardWidget = new YesNoWidget.Builder(mainLayout)
                        .setTitle(getString(R.string.pl_cc))
                        .setOptions(new YesNoWidget.Option(getString(R.string.yes), "1"), new YesNoWidget.Option(getString(R.string.no), "0"))
                        .setWidgetName("PL_TO_CC_WIDGET")
                        .setScrollView(scrollView)
                        .setErrorMessage(getString(R.string.pl_cc_invalid))
                        .setListener(new YesNoWidget.OptionListener() {
                            @Override
                            public void optionSelected(YesNoWidget.Option option) {
                                tncWidget.setRootVisible(option.getValue().equalsIgnoreCase(getString(R.string.yes)));
                            }
                        })
                        .build();
                creditCardWidget.setRootVisibility(false);
            }
        } else {
            creditCardWidget = new YesNoWidget.Builder(mainLayout)
                    .setTitle(getString(R.string.pl_cc))
                    .setOptions(new YesNoWidget.Option(getString(R.string.yes), "1"), new YesNoWidget.Option(getString(R.string.no), "0"))
                    .setWidgetName("PL_TO_CC_WIDGET")
                    .setScrollView(scrollView)
                    .setErrorMessage(getString(R.string.pl_cc_invalid))
                    .setListener(new YesNoWidget.OptionListener() {
                        @Override
                        public void optionSelected(YesNoWidget.Option option) {
                            tncWidget.setRootVisible(option.getValue().equalsIgnoreCase(getString(R.string.yes)));
                        }
                    })
                    .build();
            creditCardWidget.setRootVisibility(false);
        }
        // The terms text is built from two text segments, one clickable phrase and one URL. Bank
        // name and URL are both looked up from lenderId.
        String bankname = LenderUtils.getBankName(lenderId);
        ArrayList<String> texts = new ArrayList<>();
        texts.add("I agree to allow ExampleFinance to apply for " + bankname + " Credit Card and its associate programs based on the details offered. I have also read and understood all the ");
        texts.add(" of " + bankname + " and its associate programs.");

        ArrayList<String> clickableTextList = new ArrayList<>();
        clickableTextList.add("Terms & Conditions");
        ArrayList<String> urlsList = new ArrayList<>();
        urlsList.add(LenderUtils.getTncUrl(lenderId));

        // Starts hidden and is shown or hidden by the offer widget's listener. Its callback goes
        // to applyCreditCardChoice, which keeps the offer answer in step with the checkbox.
        tncWidget = new TncWidget3.TncWidgetBuilder(mainLayout)
                .withTextLists(texts, clickableTextList, urlsList)
                .withScrollView(scrollView)
                .withEventInterface(this)
                .withWidgetName("PL_CC_TNC")
                .withVisibilityType(TncWidget3.Visibility.GONE)
                .withTncInterface((text, accepted) -> applyCreditCardChoice(text, accepted))
                .withErrorMessage("Please accept terms and conditions")
                .build();

        submitButton = new SubmitButtonWidget.SubmitButtonBuilder(mainLayout)
                .setButtonText("Submit")
                .setType(SubmitButtonWidget.ButtonState.ACTIVE)
                .setEventInterface(this)
                .setClickListener(this)
                .build();
    }

    /**
     * Accepting the terms selects "1" (yes) on the offer, and unchecking selects "0" (no). The
     * text argument is not used.
     */
    public final void applyCreditCardChoice(String text, boolean accepted) {
        if (accepted) {
            creditCardWidget.selectById("1");
        } else {
            creditCardWidget.selectById("0");
        }
    }


    @Override
    public boolean isValid() {
        // Each check runs only if the previous ones passed, so widgets are validated top to bottom
        // and validation stops at the first failure.
        boolean isValid = currentExpWidget.validate();
        if (isValid) {
            isValid = pincodeWidget.validateAndShowError();
        }
        if (isValid) {
            isValid = addressLine1Widget.validateWithError();
        }

        if (isValid) {
            isValid = addressLine2Widget.validateWithError();
        }

        if (isValid) {
            isValid = stateCityWidget.validate();
        }

        if (isValid) {
            isValid = totalExpWidget.validate();
        }


        if (isValid) {

            // Compares the month keys of both dropdowns. For example, current 24 ("12 - 24
            // Months") against total 12 ("6 - 12 Months") gives 24 > 12, so the dialog is shown
            // and false is returned. Equal values pass.
            int currentExp = AppUtils.parseIntSafeAlt(currentExpWidget.getSelectedKey());
            int totalExp = AppUtils.parseIntSafeAlt(totalExpWidget.getSelectedKey());

            if (currentExp > totalExp) {
                AlertDialogHelper.showMessageDialog(getContext(), "Alert", getResources().getString(R.string.bad_tot_exp), "Ok");
                return false;
            }
            isValid = creditCardWidget.validate();

        }

        // terms must be accepted unless the card offer was declined
        if (isValid && !creditCardWidget.getSelectedValue().equalsIgnoreCase("0")) {
            isValid = tncWidget.validateAccepted();
        }

        return isValid;
    }

    @Override
    public void onRequestSuccess(BaseResponse result) {
        if (getActivity() != null) {
            if (result instanceof PLFinalStepResponse) {
                ((BaseApiActivity) getActivity()).onFormComplete(9, "Success", result);
            } else {
                if (result instanceof LoanStatusResponse) {
                    ((BaseFragment.FormCompleteListener) getActivity()).onFormComplete(33, "Success", result);
                }
            }
        }
    }

    /**
     * After a server failure of another request, the loan status is requested with status flag 1. Its
     * LoanStatusResponse comes back through onRequestSuccess.
     */
    @Override
    public void onServerfail(Class responseClass) {
        // The base handling runs first. A failed loan-status request returns here, so its own
        // failure does not start another loan-status request.
        super.onServerfail(responseClass);
        if (responseClass == LoanStatusResponse.class) {
            return;
        }
        String url = getScreenName();
        try {
            JSONObject tempObject = new JSONObject();
            tempObject.put(ApiConstants.KEY_USER_GID, UserSessionManager.getInstance(getActivity()).getUserGid());
            // The body carries only the user GID and status flag 1. It is sent with hitApiRequest,
            // unlike the final-step submit, which uses hitApiRequestEncrypt.
            tempObject.put(ApiConstants.KEY_STATUS_FLAG, 1);
            String sendUrl = ApiConstants.URL_LOAN_STATUS;

            // With no network, an alert is shown and no request is made.
            if (NetworkUtils2.isNetworkAvailable(getContext())) {
                hitApiRequest(url, tempObject, sendUrl, LoanStatusResponse.class, true);
            } else {
                AppUtils.showNoNetworkAlert(getContext());
            }
        } catch (Exception e) {
            Logger3.logException(e);
        }
    }

    @Override
    public void onClick(View v) {
        // The submit handling runs inside performclick through a ClickAction.
        performclick(v, new ClickAction() {
            @Override
            public void onAction(View v) {

                // The start time is taken before validation, so the time reported below covers
                // validation and sending the request, not waiting for the response.
                long bStartTime = System.currentTimeMillis();
                Analytics.trackClick("PlOffInfo", "Main",
                        submitButton.getText(), null);

                if (getActivity() != null) {
                    // Nothing is saved or sent until every check in isValid passes. The timing
                    // below is still reported when validation fails.
                    if (isValid()) {
                        // saveData stores the form values in the activity before
                        // getApiRequestDataJson is called to get the request body. The user GID,
                        // PL identifier and form step "3" are then added to that body.
                        saveData();
                        String url = getScreenName();
                        try {
                            JSONObject tempObject = ((BaseApiActivity) getActivity()).getApiRequestDataJson();
                            tempObject.put(ApiConstants.KEY_USER_GID, UserSessionManager.getInstance(getContext()).getUserGid());
                            tempObject.put(ApiConstants.KEY_PL_IDENTIFIER, UserSessionManager.getInstance(getActivity()).getPlIdentifier());
                            tempObject.put(ApiConstants.KEY_FORM_STEP, "3");
                            String sendUrl = ApiConstants.URL_PL_FINAL_STEP;
                            if (NetworkUtils2.isNetworkAvailable(getContext())) {
                                // The response arrives through onRequestSuccess as a
                                // PLFinalStepResponse, or through onServerfail on failure.
                                hitApiRequestEncrypt(url, tempObject, sendUrl, PLFinalStepResponse.class, true);
                            } else {
                                AppUtils.showNoNetworkAlert(getContext());
                            }
                        } catch (Exception e) {
                            Logger3.logException(e);
                        }
                    }
                }
                long st = System.currentTimeMillis() - bStartTime;
                // Converts to whole seconds by truncation, so 1500 ms becomes 1. Both the raw
                // start and end times and this rounded value are passed to sendSpendTime.
                long sTime = TimeUnit.MILLISECONDS.toSeconds(st);
                sendSpendTime("PL_BANK_FORM_COMPLETE", bStartTime, System.currentTimeMillis(), sTime, "0");
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the injected factory and application are set by
        // the time onCreateView builds the pincode widget with them.
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.frag_pl_form_new, container, false);
        // initialization must run before prefillData, because prefillData writes into the widgets
        // that initialization creates.
        initialization(mView);
        prefillData();
        return mView;
    }

    @Override
    public void prefillData() {
        if (getActivity() != null) {
            // This analytics event fires each time the view is created, before any prefill.
            Analytics.trackEvent("Personal Loan", "C_BUTTON_BASICINFO_STEP_EMP_COMPLETE", "", getPLAnalyticExt());
            ProfileInfoData applicantData = ((BaseApiActivity) getActivity()).getProfileData();

            // Only non-empty stored values are written, so blank fields keep the widgets'
            // defaults.
            if (applicantData != null) {

                if (!TextUtils.isEmpty(applicantData.official_info.off_pin)) {
                    pincodeWidget.setPinCodeText(applicantData.official_info.off_pin);
                }

                if (!TextUtils.isEmpty(applicantData.official_info.off_address)) {
                    addressLine1Widget.setAddress(applicantData.official_info.off_address);
                }

                if (!TextUtils.isEmpty(applicantData.official_info.off_address2)) {
                    addressLine2Widget.setAddress(applicantData.official_info.off_address2);
                }

                // An experience of "0" is treated as unset. saveData stores the month key itself,
                // such as "24", and that stored string is what is passed here.
                if (!TextUtils.isEmpty(applicantData.official_info.current_emp_year) && !applicantData.official_info.current_emp_year.equals("0")) {
                    currentExpWidget.selectByText(applicantData.official_info.current_emp_year);
                }

                // Both fields are enabled first, then each one is locked when a stored value is
                // filled in, so prefilled state or city cannot be edited. stateCityName uses the
                // same pattern.
                stateCityWidget.setStateEnabled(true);
                stateCityWidget.setCityEnabled(true);

                if (!TextUtils.isEmpty(applicantData.official_info.off_state)) {
                    stateCityWidget.setStateText(applicantData.official_info.off_state);
                    stateCityWidget.setStateEnabled(false);
                }

                if (!TextUtils.isEmpty(applicantData.official_info.off_city)) {
                    stateCityWidget.setCityText(applicantData.official_info.off_city);
                    stateCityWidget.setCityEnabled(false);
                }

                if (!TextUtils.isEmpty(applicantData.proffessional_info.total_emp_year) && !applicantData.proffessional_info.total_emp_year.equals("0")) {
                    totalExpWidget.selectByText(applicantData.proffessional_info.total_emp_year);
                }
            }
        }
    }

    @Override
    public void saveData() {

        if (getActivity() != null) {
            // Changes the activity's profile object and cached parameter map, then writes both
            // back to the activity at the end.
            ProfileInfoData basicInfo = ((BaseApiActivity) getActivity()).getProfileData();
            HashMap<String, String> params = ((BaseApiActivity) getActivity()).getApiRequestDataFromCache();
            basicInfo.official_info.off_ph_code = phoneCode;
            basicInfo.official_info.offDistrict = district;

            // Month keys are split into years and months for the request. For example, 24 sends 2
            // and 0, 6 sends 0 and 6, and 36 sends 3 and 0; the profile keeps the whole month
            // value as a string.
            int currentJobYear = AppUtils.parseIntSafeAlt(currentExpWidget.getSelectedKey());
            basicInfo.official_info.current_emp_year = "" + currentJobYear;
            params.put(ApiConstants.KEY_CURRENT_EXP_YEARS, "" + (currentJobYear / 12));
            params.put(ApiConstants.KEY_CURRENT_EXP_MONTHS, "" + (currentJobYear % 12));

            basicInfo.official_info.off_pin = pincodeWidget.getTrimmedInput();
            params.put(ApiConstants.KEY_OFFICE_PINCODE, basicInfo.official_info.off_pin);

            basicInfo.official_info.off_address = addressLine1Widget.getTrimmedAddress();
            basicInfo.official_info.off_building_no = addressLine1Widget.getTrimmedAddress();
            basicInfo.official_info.off_street = addressLine1Widget.getTrimmedAddress();
            params.put(ApiConstants.KEY_OFFICE_ADDRESS_1, basicInfo.official_info.off_address);

            basicInfo.official_info.off_address2 = addressLine2Widget.getTrimmedAddress();
            params.put(ApiConstants.KEY_OFFICE_ADDRESS_2, basicInfo.official_info.off_address2);

            basicInfo.official_info.off_state = stateCityWidget.getStateText();
            params.put(ApiConstants.KEY_OFFICE_STATE, basicInfo.official_info.off_state);

            basicInfo.official_info.off_city = stateCityWidget.getCityText();
            params.put(ApiConstants.KEY_OFFICE_CITY, basicInfo.official_info.off_city);


            int totalJobYear = AppUtils.parseIntSafeAlt(totalExpWidget.getSelectedKey());
            basicInfo.proffessional_info.total_emp_year = "" + totalJobYear;
            params.put(ApiConstants.KEY_TOTAL_EXP_YEARS, "" + (totalJobYear / 12));
            params.put(ApiConstants.KEY_TOTAL_EXP_MONTHS, "" + (totalJobYear % 12));

            // cardType is sent only when the offer is visible and answered "1"; otherwise "0" is
            // sent. In that case the profile's pltoCC is left as it was.
            if (creditCardWidget.isRootVisible() && creditCardWidget.getSelectedValue().equalsIgnoreCase("1")) {
                basicInfo.official_info.pltoCC = cardType;
                params.put(ApiConstants.KEY_PL_TO_CC, basicInfo.official_info.pltoCC);
            } else {
                params.put(ApiConstants.KEY_PL_TO_CC, "0");
            }

            ((BaseApiActivity) getActivity()).setApiRequestDataToCache(params);
            ((BaseApiActivity) getActivity()).setProfileData(basicInfo);

        }

    }

    @Override
    public void stateCityName(String stateName, String cityName, String phoneCode, String district, String cityCode) {
        stateCityWidget.setStateEnabled(true);
        stateCityWidget.setCityEnabled(true);

        if (!TextUtils.isEmpty(stateName)) {
            stateCityWidget.setStateEnabled(false);
        }

        if (!TextUtils.isEmpty(cityName)) {
            stateCityWidget.setCityEnabled(false);
        }

        stateCityWidget.setStateText(stateName);
        stateCityWidget.setCityText(cityName);
        // These are the values saveData later copies into the profile's district and phone code.
        this.district = district;
        this.phoneCode = phoneCode;
    }

    @Override
    public void trackComponentEvent(String eventName, Bundle eventBundle) {

    }

    @Override
    public void trackComponentErrorEvent(String event, Throwable exception, Bundle bundle) {

    }

}
