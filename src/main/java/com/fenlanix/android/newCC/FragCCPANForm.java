/*
 * Collects a credit-card applicant's personal, income, existing-card, office pincode and PAN
 * details, then sends them for a PAN check. onCreateView builds the widgets, prefills them from
 * the host activity's profile data and requests two dropdown lists; onRequestSuccess routes every
 * response by its class. On submit, saveData writes the answers into the activity's shared profile
 * object and request map, and submitPanCheck then posts the activity's request JSON. Status 101 or
 * 102 opens a PanDialog, and its buttonClicked callback resubmits with check type "1" or "2".
 * initialization must run before prefillData, which fills the widgets it creates.
 */
package com.fenlanix.android.newCC;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.ExistingCCResponse;
import com.fenlanix.android.model.cc.CCShortFormResponse;
import com.fenlanix.android.model.cc.CreditCardDetailModel;
import com.fenlanix.android.model.cc.SalaryModeResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONObject;

import unnamed.PanInputWidget;
import unnamed.BusinessOption;
import unnamed.PanDialog;
import unnamed.ClickAction;
import unnamed.HeaderWidget;
import unnamed.Analytics;
import dagger.android.support.AndroidSupportInjection;
import unnamed.DobWidget;
import unnamed.BaseApiActivity;
import unnamed.AppUtils;
import unnamed.YesNoWidget;
import unnamed.EventInterface;
import unnamed.FormCompleteListener;
import unnamed.DropDownWidget3;
import unnamed.CcSelectedCardWidget;
import unnamed.SalaryInputWidget;
import unnamed.CreditCardActivity;
import unnamed.NetworkUtils2;
import unnamed.NetworkClient;
import unnamed.ComponentServices;
import unnamed.TitleSubtitleWidget;
import unnamed.ApiConstants;
import unnamed.UserSessionManager;
import unnamed.SubmitButtonWidget;
import unnamed.Logger3;
import unnamed.PinCodeComponent;
import unnamed.SearchDropDownWidget;

/**
 * Each implemented interface feeds one callback: the submit button reaches onClick, PanDialog
 * answers reach buttonClicked, the gender/card yes-no widget reaches optionSelected, pincode
 * lookups reach stateCityName, and widget events reach the track methods.
 */
public class FragCCPANForm extends BaseFragment implements FormCompleteListener,
        PanDialog.Listener, EventInterface, YesNoWidget.OptionListener, PinCodeComponent.PinCodeCallback {

    public View rootView;
    public LinearLayout mainLayout;
    public LinearLayout selectedCardLayout, bottomLayout;
    public YesNoWidget genderWidget;
    public YesNoWidget haveLoanWidget;
    public TitleSubtitleWidget cardWidget;
    public HeaderWidget headerWidget;
    private long screenStartTime;
    public DobWidget dobWidget;
    public SearchDropDownWidget salaryBankWidget;
    public DropDownWidget3 existingCcWidget;
    public SalaryInputWidget loanAmountWidget;
    public PanInputWidget panWidget;
    public PinCodeComponent pincodeWidget;
    public SubmitButtonWidget offersWidget;
    public PanDialog errorDialog;
    /**
     * Counts PAN-check responses so the correction dialog stops reopening after a few rounds;
     * nothing resets it while the fragment lives.
     */
    public int responseCount = 0;
    /**
     * Read from the fragment arguments in onCreateView; a non-empty offerId switches the header to
     * the selected-card layout and is sent with the PAN check.
     */
    public String offerId = null, groupName = null, referralCode = null;
    /**
     * Filled by the pincode lookup in stateCityName and copied into the profile by saveData only
     * when non-empty.
     */
    public String officeState, officeCity, officePhCode, officeDistrict;
    /**
     * Holds the short form response from the first submit so later completion paths can pass it
     * on; it stays null until such a response arrives.
     */
    public CCShortFormResponse shortFormResponse;
    public NestedScrollView scrollView;
    @Inject
    public DispatchingAndroidInjector<Object> injector;
    public NetworkClient sessionHelper;

    @Inject
    public Application application;
    @Inject
    public ComponentServices pinCodeSource;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate so application and pinCodeSource, which
        // initialization hands to the pincode widget, are set before any view is built.
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getScreenName() {
        // Also used in the main layout tag and as the log tag for responses, and it matches the
        // literal passed to click tracking.
        return "CCPF";
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return injector;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view reuses it without rebuilding widgets or
        // requesting the master lists again; only the tab and stepper update below runs on every
        // call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_cc_form_new, container, false);
            if (getArguments() != null) {
                if (getArguments().containsKey("offer_id")) {
                    offerId = getArguments().getString("offer_id");
                }

                if (getArguments().containsKey("groupName")) {
                    groupName = getArguments().getString("groupName");
                }

                if (getArguments().containsKey(ApiConstants.REFERRAL_CODE)) {
                    referralCode = getArguments().getString(ApiConstants.REFERRAL_CODE);
                }
            }
            initialization(rootView);
            prefillData();
            // Each master-data request has its own try so a failure building one still lets the
            // other go out; category "8" with type "2" fills the pay-mode list and type "1" the
            // existing-card list.
            try {
                JSONObject hashmap = new JSONObject();
                hashmap.put(ApiConstants.MASTER_CATEGORY, "8");
                hashmap.put(ApiConstants.MASTER_TYPE, "2");
                hitApiRequest("SalaryMode", hashmap, ApiConstants.MASTER_DATA_URL, SalaryModeResponse.class);
            } catch (Exception e) {
                Logger3.logException(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            try {
                JSONObject hashmap = new JSONObject();
                hashmap.put(ApiConstants.MASTER_CATEGORY, "8");
                hashmap.put(ApiConstants.MASTER_TYPE, "1");
                hitApiRequest("ExistingCc", hashmap, ApiConstants.MASTER_DATA_URL, ExistingCCResponse.class);
            } catch (Exception e) {
                Logger3.logException(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        // Runs on every onCreateView, including reuse, and casts the host to CreditCardActivity,
        // so this form only works inside that activity; it shows the tabs and marks step 1.
        if (getActivity() != null) {
            ((CreditCardActivity) getActivity()).tabLayout.setVisibility(View.VISIBLE);
            ((CreditCardActivity) getActivity()).updateStepper(1);
        }
        return rootView;
    }

    @Override
    public void initialization(View view) {
        if (getActivity() != null) {
            data = ((BaseApiActivity) getActivity()).getProfileData();
        }

        String headerMessage = getActivity().getResources().getString(R.string.great_to_find_right_credit_card);

        selectedCardLayout = view.findViewById(R.id.llSelectedCard);
        scrollView = (NestedScrollView) view.findViewById(R.id.scrollView);
        mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);

        // The tag joins three values with commas, e.g. category, then "CCPF", then subcatorder.
        mainLayout.setTag(category + "," + getScreenName() + "," + subcatorder);

        HeaderWidget.HeaderWidgetBuilder headerBuilder = new HeaderWidget.HeaderWidgetBuilder(mainLayout);
        // With an offer id, the selected-card widget sits above the form and the header starts
        // generic; once card details load, the callback renames it by bank, e.g. offer "1" gives
        // "Your SBI Bank Credit Card card approval is a few clicks away".
        if (!TextUtils.isEmpty(offerId)) {
            CcSelectedCardWidget cardHeaderWidget = new CcSelectedCardWidget(getActivity(),
                    offerId,
                    1,
                    null,
                    new CcSelectedCardWidget.OnCardDetailListener() {

                        @Override
                        public void onCardDetailLoaded(CreditCardDetailModel creditCardDetailModel) {
                            if (getActivity() != null) {
                                headerWidget.setTitles("Your " + String.format("%s Credit Card", getBankName(offerId)) + " card approval is a few clicks away",
                                        "These details will help us to approve your card faster");
                            }
                        }

                    });
            selectedCardLayout.addView(cardHeaderWidget.getView(selectedCardLayout));
            headerBuilder.setTitle("Your card approval is a few clicks away");
            headerBuilder.setSubtitle("These details will help us to approve your card faster");
        } else {
            headerBuilder.setTitle("Personal Details");
            headerBuilder.setSubtitle(headerMessage);
        }
        headerWidget = headerBuilder.build();


        // 21 * 365 + 6 = 7671 days, i.e. 21 years of 365 days plus six days to allow for the leap
        // days in that span.
        dobWidget = new DobWidget.Builder(mainLayout)
                .setTitle("Date of birth as per your PAN")
                .setHint("Date of Birth")
                .withMinimumYearError("Age should be atleast 21 years")
                .setMinimumDays(21 * 365 + 6)
                .setScrollView(scrollView)
                .setEventInterface(this)
                .build();

        // Option ids "1" and "0" are what prefillData selects from personal_info.gender and what
        // saveData stores back.
        genderWidget = new YesNoWidget.Builder(mainLayout)
                .setTitle(getString(R.string.select_gender))
                .setOptions(new YesNoWidget.Option(getString(R.string.male), "1"),
                        new YesNoWidget.Option(getString(R.string.female), "0"))
                .setWidgetName("GENDER_WIDGET")
                .setScrollView(scrollView)
                .setErrorMessage(getString(R.string.gender_field_empty))
                .build();


        // The builder is finished only after the employment check below picks the salaried or
        // self-employed title for both the field and its popup.
        SearchDropDownWidget.Builder payModeBuilder = new SearchDropDownWidget.Builder(mainLayout)
                .setScrollView(scrollView)
                .setEventInterface(this)
                .setWidgetName("SALARY_BANK_WIDGET")
                .setType(SearchDropDownWidget.DropDownType.BANK_TYPE);


        // emp_status "0" marks a salaried applicant
        if (data != null && data.official_info != null && !TextUtils.isEmpty(data.official_info.emp_status) &&
                data.official_info.emp_status.equalsIgnoreCase("0")) {
            payModeBuilder.setPopupTitle(getString(R.string.salary_income));
            payModeBuilder.setTitle(getString(R.string.salary_income));
        } else {
            payModeBuilder.setPopupTitle(getString(R.string.se_income));
            payModeBuilder.setTitle(getString(R.string.se_income));
        }
        salaryBankWidget = payModeBuilder.build();


        // Its listener is this fragment, so answering it toggles the existing-card dropdown and
        // the limit input, which both start hidden.
        haveLoanWidget = new YesNoWidget.Builder(mainLayout)
                .setTitle(getString(R.string.existing_cc_others))
                .setOptions(new YesNoWidget.Option(getString(R.string.yes), "1"),
                        new YesNoWidget.Option(getString(R.string.no), "0"))
                .setWidgetName("HAVE_LOAN_WIDGET")
                .setScrollView(scrollView)
                .setVisibility(YesNoWidget.Visibility.VISIBLE)
                .setErrorMessage("Please answer this question")
                .setListener(this)
                .build();

        existingCcWidget = new DropDownWidget3
                .Builder(mainLayout).setTitle(getString(R.string.existing_ccbank))
                .setPopupTitle(getString(R.string.existing_ccbank))
                .setWidgetName("HAVE_LOAN_WIDGET")
                .setScrollView(scrollView)
                .setVisibilityType(DropDownWidget3.Visibility.GONE)
                .setErrorMessage("Please select existing credit cards are with?")
                .build();

        // Stays hidden until the user answers yes; while hidden, saveData stores "0" as the card
        // limit.
        loanAmountWidget = new SalaryInputWidget.Builder(mainLayout)
                .withTitle(getString(R.string.high_cc_limit))
                .withHint("e.g 50,000")
                .withWidgetName("LOAN_AMOUNT_WIDGET")
                .withVisibility(SalaryInputWidget.Visibility.GONE)
                .setErrorMessages("Please enter loan amount", "", "")
                .addEventListener(this)
                .withScrollView(scrollView)
                .build();

        // Registering this fragment as the pincode callback is what delivers the resolved state,
        // city, district and phone code to stateCityName.
        pincodeWidget = new PinCodeComponent.Builder(mainLayout)
                .setTitle(getString(R.string.current_office_pincode))
                .setEventInterface(this)
                .setPinCodeInterface(this)
                .setScrollView(scrollView)
                .setErrorMessage(getString(R.string.office_pincode_empty))
                .configure(ApiConstants.OFFICE_PINCODE, getViewLifecycleOwner(), application, pinCodeSource)
                .build();

        panWidget = new PanInputWidget.Builder(mainLayout)
                .setScrollView(scrollView)
                .setEventInterface(this)
                .build();

        SubmitButtonWidget.SubmitButtonBuilder submitBuilder = new SubmitButtonWidget.SubmitButtonBuilder(mainLayout)
                .setButtonText(getString(R.string.get_best_offers))
                .setType(SubmitButtonWidget.ButtonState.ACTIVE)
                .setEventInterface(this)
                .setClickListener(this);
        offersWidget = (!TextUtils.isEmpty(offerId) ? submitBuilder.setButtonText(getString(R.string.get_best_offers)) : submitBuilder).build();
    }

    @Override
    public void prefillData() {
        // Fills each widget only when the stored value is non-empty; one try wraps every step, so
        // an exception partway leaves the later widgets empty.
        try {
            if (getActivity() != null) {
                data = ((BaseApiActivity) getActivity()).getProfileData();
                if (data != null && data.personal_info != null) {
                    if (!TextUtils.isEmpty(data.personal_info.gender)) {
                        genderWidget.selectById(data.personal_info.gender);
                    }

                    if (!TextUtils.isEmpty(data.personal_info.date_of_birth)) {
                        dobWidget.setDate(data.personal_info.date_of_birth);
                    }

                    // The pay-mode and existing-card lists may not have loaded yet, which is why
                    // onRequestSuccess selects these stored values again once each list arrives.
                    if (!TextUtils.isEmpty(data.official_info.payment_mode)) {
                        salaryBankWidget.selectItem(data.official_info.payment_mode);
                    }

                    if (!TextUtils.isEmpty(data.official_info.cac) && haveLoanWidget != null) {
                        haveLoanWidget.selectById(data.official_info.cac);
                    }

                    if (!TextUtils.isEmpty(data.official_info.existingCcBankName)) {
                        existingCcWidget.applyRelation(data.official_info.existingCcBankName);
                    }

                    if (!TextUtils.isEmpty(data.official_info.creditCardMaxLimit)) {
                        loanAmountWidget.setAmountText(data.official_info.creditCardMaxLimit);
                    }
                    if (!TextUtils.isEmpty(data.personal_info.pan_number)) {
                        panWidget.setPanText(data.personal_info.pan_number);
                    }
                    if (!TextUtils.isEmpty(data.official_info.off_pin)) {
                        pincodeWidget.setPinCodeText(data.official_info.off_pin);
                    }
                }
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on every resume, so the time sent on submit counts only from the latest return to
        // this screen.
        screenStartTime = System.currentTimeMillis();
    }

    @Override
    public void onClick(View view) {
        if (getActivity() != null) {
            performclick(view, new ClickAction() {
                @Override
                public void onAction(View button) {
                    // Nothing is saved or sent unless every field passes, so the activity's shared
                    // data only changes on a valid submit.
                    if (isValid()) {
                        Analytics.trackClick("CCPF", "Main", offersWidget.getText(), null);

                        // saveData must come first: it pushes the updated request map to the
                        // activity, and submitPanCheck builds its request from the activity's
                        // request data.
                        saveData();
                        Analytics.trackEvent("Credit Card", "C_BUTTON_FIND_CC_OFFER", "");
                        // Measured from when the form resumed; toSeconds truncates (999 ms becomes
                        // 0 s).
                        long startTime = screenStartTime;
                        long duration = (System.currentTimeMillis() - startTime);
                        // For example, 1999 ms since resume becomes 1 s.
                        long timeInSeconds = TimeUnit.MILLISECONDS.toSeconds(duration);
                        sendSpendTime("C_BUTTON_FIND_CC_OFFER", startTime, System.currentTimeMillis(), timeInSeconds, "0");
                        submitPanCheck("0");
                    }
                }
            });
        }
    }

    @Override
    public boolean isValid() {
        // The && chain stops at the first failing widget, so the validators after it are not
        // called on that pass.
        return dobWidget.validate() && genderWidget.validate()
                && salaryBankWidget.validate() && haveLoanWidget.validate()
                && existingCcWidget.validate() && loanAmountWidget.validateNotEmpty()
                && pincodeWidget.validateAndShowError()
                && panWidget.validateAndFocus();
    }


    @Override
    public void saveData() {
        // Writes each answer twice, into the profile object and into the activity's request map,
        // then hands both back to the activity so later screens see the same values.
        if (getActivity() != null) {
            data = ((BaseApiActivity) getActivity()).getProfileData();
            if (data == null) {
                data = new ProfileInfoData();
            }
            HashMap<String, String> requestData = ((BaseApiActivity) getActivity()).apiRequestData;

            data.personal_info.gender = genderWidget.getSelectedId();
            requestData.put(ApiConstants.GENDER, data.personal_info.gender);

            data.personal_info.date_of_birth = dobWidget.getFormattedDate();
            String dob = dobWidget.getFormattedDate();
            // The profile keeps the widget's date format, while the request carries the
            // AppUtils.reformatDate version of the same date.
            requestData.put(ApiConstants.DATE_OF_BIRTH, AppUtils.reformatDate(dob));

            data.personal_info.pan_number = panWidget.getPanText();
            requestData.put(ApiConstants.PAN_NUMBER, data.personal_info.pan_number);

            data.official_info.payment_modeValue = salaryBankWidget.getSelectedValue();
            data.official_info.payment_mode = salaryBankWidget.getSelectedKey();
            requestData.put(ApiConstants.PAYMENT_MODE, data.official_info.payment_mode);

            if (haveLoanWidget != null) {
                data.official_info.cac = haveLoanWidget.getSelectedId();
                requestData.put(ApiConstants.EXISTING_CC, data.official_info.cac);
            }


            // A hidden field means the user answered no, so "0" is stored for the limit instead of
            // stale text.
            if (loanAmountWidget.isComponentVisible()) {
                data.official_info.creditCardMaxLimit = loanAmountWidget.getSalaryText();
            } else {
                data.official_info.creditCardMaxLimit = "0";
            }
            requestData.put(ApiConstants.CREDIT_CARD_MAX_LIMIT, data.official_info.creditCardMaxLimit);

            // When hidden, only the bank key becomes "0"; the stored bank name keeps its earlier
            // value.
            if (existingCcWidget.isComponentVisible()) {
                data.official_info.existingCcBankName = existingCcWidget.getTrimmedText();
                data.official_info.existingCcBank = existingCcWidget.getSelectedKeys();
            } else {
                data.official_info.existingCcBank = "0";
            }

            requestData.put(ApiConstants.EXISTING_CC_BANK, data.official_info.existingCcBank);

            data.official_info.off_pin = pincodeWidget.getTrimmedInput();
            requestData.put(ApiConstants.OFFICE_PIN, data.official_info.off_pin);

            // Each office location value is copied only when the lookup produced it, so values
            // already in the profile survive when no lookup happened.
            if (!TextUtils.isEmpty(officeCity)) {
                data.official_info.off_city = officeCity;
            }
            if (!TextUtils.isEmpty(officeState)) {
                data.official_info.off_state = officeState;
            }
            if (!TextUtils.isEmpty(officePhCode)) {
                data.official_info.off_ph_code = officePhCode;
            }

            if (!TextUtils.isEmpty(officeDistrict)) {
                data.official_info.offDistrict = officeDistrict;
            }

            ((BaseApiActivity) getActivity()).setApiRequestData(requestData);
            ((BaseApiActivity) getActivity()).setProfileData(data);
        }
    }

    @Override
    public void stateCityName(String state, String city, String pinCode, String district, String phCode) {
        officeState = state;
        officeCity = city;
        officePhCode = phCode;
        officeDistrict = district;
        if (data != null) {
            data.official_info.off_state = officeState;
            data.official_info.off_city = officeCity;
            data.official_info.off_ph_code = officePhCode;
            data.official_info.offDistrict = officeDistrict;
        }
    }

    @Override
    public void onRequestSuccess(BaseResponse baseResponse) {
        if (getActivity() != null) {
            if (baseResponse instanceof SalaryModeResponse) {
                ArrayList<KeyValueModel> keyValueModelArrayList = new ArrayList<>();
                for (BusinessOption bankModel : ((SalaryModeResponse) baseResponse).data.bank_list) {
                    KeyValueModel keyValueModel = new KeyValueModel();
                    keyValueModel.setKey(bankModel.getKey());
                    keyValueModel.setValue(bankModel.getValue());
                    keyValueModelArrayList.add(keyValueModel);
                }
                salaryBankWidget.setDropDownList(keyValueModelArrayList);
                // Reselects the saved pay mode now that the list exists, because prefillData may
                // have run before the items were set.
                if (data != null && !TextUtils.isEmpty(data.official_info.payment_mode)) {
                    salaryBankWidget.selectItem(data.official_info.payment_mode);
                }
            } else if (baseResponse instanceof ExistingCCResponse) {
                ArrayList<KeyValueModel> existingCcArraylist = new ArrayList<>();
                for (BusinessOption section : ((ExistingCCResponse) baseResponse).data.bank_list) {
                    KeyValueModel keyValueModel = new KeyValueModel();
                    keyValueModel.setKey(section.getKey());
                    keyValueModel.setValue(section.getValue());
                    existingCcArraylist.add(keyValueModel);
                }
                existingCcWidget.setItems(existingCcArraylist);
                if (data != null && !TextUtils.isEmpty(data.official_info.existingCcBankName)) {
                    existingCcWidget.applyRelation(data.official_info.existingCcBankName);
                }
            } else if (baseResponse instanceof CCShortFormResponse) {
                responseCount++;
                Logger3.logMessage(getScreenName(), "Response:: " + baseResponse);
                // The profile is marked PAN-checked whatever status comes back; status 100
                // completes the form, 101 asks for the PAN again, 102 asks for name and PAN, and
                // any other status does nothing.
                UserSessionManager.getInstance(getContext()).setProfilePanChecked(true);
                shortFormResponse = (CCShortFormResponse) baseResponse;
                if (baseResponse.getInfo().getStatus() == 100) {
                    ((BaseFragment.FormCompleteListener) getActivity()).onFormComplete(2, "Success", shortFormResponse);
                } else if (baseResponse.getInfo().getStatus() == 101) {
                    errorDialog = new PanDialog(getContext(), this, baseResponse.getInfo().getStatus(), data.personal_info.pan_number);
                } else if (baseResponse.getInfo().getStatus() == 102) {
                    errorDialog = new PanDialog(getContext(), this, baseResponse.getInfo().getStatus()
                            , data.personal_info.first_name, data.personal_info.last_name, data.personal_info.pan_number);
                }
            } else if (++responseCount < 3 && baseResponse.getInfo().getStatus() == 101) {
                errorDialog = new PanDialog(getContext(), this, baseResponse.getInfo().getStatus(), data.personal_info.pan_number);
            } else if (responseCount < 3 && baseResponse.getInfo().getStatus() == 102) {
                errorDialog = new PanDialog(getContext(), this, baseResponse.getInfo().getStatus()
                        , data.personal_info.first_name, data.personal_info.last_name, data.personal_info.pan_number);
            } else {
                // Any retry response with another status, or the third round, ends the form with
                // the short form response from the first submit.
                Logger3.logMessage(getScreenName(), "Response:: " + baseResponse);
                ((BaseFragment.FormCompleteListener) getActivity()).onFormComplete(2, "Success", shortFormResponse);
            }

        }
    }

    @Override
    public void buttonClicked(boolean retry, int buttonCode, String... newData) {
        // retry true means the user edited data in the dialog and the PAN is checked again as type
        // "1"; false means they chose to continue unchanged, sent as type "2".
        if (retry) {
            if (getActivity() != null) {
                Analytics.trackEvent("Credit Card", "C_BUTTON_CC_PANKARZA_UPDATE", "" + buttonCode);
                // The profile is re-read from the activity because the dialog edits must land on
                // the shared copy that saveData last stored.
                data = ((BaseApiActivity) getActivity()).getProfileData();
                HashMap<String, String> requestData = ((BaseApiActivity) getActivity()).apiRequestData;
                // 101: only the PAN was rejected; otherwise name and PAN are edited together
                if (buttonCode == 101) {
                    data.personal_info.pan_number = newData[0];
                    requestData.put(ApiConstants.PAN_NUMBER, data.personal_info.pan_number);
                } else {
                    data.personal_info.first_name = newData[0];
                    data.personal_info.last_name = newData[1];
                    data.personal_info.pan_number = newData[2];
                    requestData.put(ApiConstants.PAN_NUMBER, data.personal_info.pan_number);
                    requestData.put(ApiConstants.FIRST_NAME, data.personal_info.first_name);
                    requestData.put(ApiConstants.LAST_NAME, data.personal_info.last_name);
                }
                // Keeps the visible PAN field in step with the corrected value before
                // resubmitting.
                panWidget.setPanText(data.personal_info.pan_number);
                if (getActivity() != null) {
                    ((BaseApiActivity) getActivity()).setProfileData(data);
                    ((BaseApiActivity) getActivity()).setApiRequestData(requestData);
                    submitPanCheck("1");
                }
            }

        } else {
            Analytics.trackEvent("Credit Card", "C_BUTTON_CC_PANKARZA_CONTINUE", "" + buttonCode);
            submitPanCheck("2");
        }
    }

    @Override
    public void optionSelected(YesNoWidget.Option option) {
        // The match ignores case; any other choice hides both dependents, and saveData then stores
        // "0" for them.
        if (option.getValue().equalsIgnoreCase(getString(R.string.yes))) {
            existingCcWidget.setComponentVisible(true);
            loanAmountWidget.setVisibility(View.VISIBLE);
        } else {
            existingCcWidget.setComponentVisible(false);
            loanAmountWidget.setVisibility(View.GONE);
        }
    }

    // Maps an offer id to the display name of its bank
    private String getBankName(String id) {
        String bankName;
        switch (id) {
            case "1":
                bankName = "SBI Bank";
                break;
            case "2":
                bankName = "RBL Bank ";
                break;
            case "3":
                bankName = "AMEX Bank ";
                break;
            case "4":
                bankName = "YES Bank ";
                break;
            case "5":
                bankName = "CITI Bank ";
                break;
            case "6":
                bankName = "KOTAK Bank ";
                break;
            case "7":
                bankName = "ICICI Bank ";
                break;
            case "8":
                bankName = "HDFC Bank ";
                break;
            // Ids outside "1" to "8" give an empty bank name.
            default:
                bankName = "";
                break;
        }
        return bankName;
    }

    // type "0" is the initial submit and expects the short form response
    public final void submitPanCheck(String type) {
        try {
            if (getActivity() != null) {
                // The request starts from the activity's JSON request data, then adds the referral
                // code, the check type, a flag of "1" and, when present, the offer id.
                JSONObject hashmap = ((BaseApiActivity) getActivity()).getApiRequestDataJson();
                hashmap.put(ApiConstants.REFERRAL_CODE, referralCode);
                hashmap.put(ApiConstants.PAN_CHECK_TYPE, type);
                hashmap.put(ApiConstants.PAN_CHECK_FLAG, "1");
                if (!TextUtils.isEmpty(offerId)) {
                    hashmap.put(ApiConstants.OFFER_ID, offerId);
                }
                // The endpoint comes from the fragment arguments under BaseApiActivity.URL.
                String url = getArguments().getString(BaseApiActivity.URL);
                if (NetworkUtils2.isNetworkAvailable(getContext())) {
                    // Only the first submit is parsed as CCShortFormResponse; retries come back as
                    // plain BaseResponse, which is why onRequestSuccess handles them in its
                    // counting branches.
                    if (type.equalsIgnoreCase("0")) {
                        hitApiRequestEncrypt("panChecker", hashmap, url, CCShortFormResponse.class, true);
                    } else {
                        hitApiRequestEncrypt("panChecker", hashmap, url, BaseResponse.class, true);
                    }
                } else {
                    // Without a network the user only sees an alert and no request is queued.
                    AppUtils.showNoNetworkAlert(getContext());
                }
            }
        } catch (Exception e) {
            // Exceptions here are logged and the submit is silently dropped.
            Logger3.logException(e);
        }
    }

    @Override
    public void trackComponentErrorEvent(String fieldName, Throwable error, Bundle metadata) {
        // Widget errors are only logged; the field name and metadata are not recorded.
        Logger3.logException(error);
    }

    @Override
    public void trackComponentEvent(String eventName, Bundle params) {
        // Events are logged under "PanForm" with the event name only; params are not passed on.
        Logger3.logEvent("PanForm", eventName);
    }
}
