/*
 * Shows the credit card short form, prefills it from the host activity's profile, and turns a
 * valid submission into the application request. initialization builds the widgets under
 * mainLayout2, and prefillData fills them from BaseApiActivity.getProfileData(). On the submit
 * click, onClick validates the widgets on the main thread, then validates the email on an io
 * thread. On success it calls saveData, which writes both the activity's profile object and its
 * shared apiRequestData map, and then it hits the email-registered API. onRequestSuccess reacts to
 * each response type in turn: the email check leads to submitApplication, and the
 * CCNewShortFormResponse stores the group and lead ids and reports completion to the activity. The
 * pin-code callback and the employment dropdown change fields and widgets that saveData reads
 * later.
 */
package com.fenlanix.android.newCC;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.HomeRevamp.ResponseModel.EmailVerificationResponse;
import com.fenlanix.android.R;
import com.fenlanix.android.activity.HelpDeskActivity;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.newcc.CCNewShortFormResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;
import com.fenlanix.android.pl.FragShortForm;
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONObject;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.BaseApiActivity;
import unnamed.ClickAction;
import unnamed.CompanyNameWidget;
import unnamed.ComponentServices;
import unnamed.CreditCardActivity;
import unnamed.CcSelectedCardWidget;
import io.reactivex.disposables.Disposable;
import unnamed.DropDownWidget4;
import unnamed.EmailWidget3;
import unnamed.EventInterface;
import unnamed.ValidationData;
import io.reactivex.functions.Function;
import dagger.android.HasAndroidInjector;
import unnamed.HeaderWidget;
import unnamed.Logger2;
import unnamed.NameWidget;
import unnamed.NetworkUtils;
import io.reactivex.Observable;
import io.reactivex.Observer;
import unnamed.PinCodeComponent;
import unnamed.PrefsUtil;
import unnamed.RemoteConfigManager;
import unnamed.NetworkClient;
import io.reactivex.schedulers.Schedulers;
import unnamed.SalaryInputWidget;
import unnamed.SubmitButtonWidget;
import unnamed.TncWidget3;
import unnamed.YesNoWidget;
import unnamed.ApiKeys;

/**
 * The form reacts to its widgets through the interfaces it implements: EventInterface for
 * component events, PinCodeCallback for the state and city lookup, and OnOptionSelectedListener
 * for the employment type dropdown.
 */
public class FragCCShortFormNew extends FragShortForm implements HasAndroidInjector, EventInterface, PinCodeComponent.PinCodeCallback, DropDownWidget4.OnOptionSelectedListener {

    /**
     * The widget fields are all assigned in initialization, so they are null until onCreateView
     * has run once.
     */
    public LinearLayout mainLayout2, selectedCardLayout;
    public NestedScrollView scrollView2;
    public SubmitButtonWidget.SubmitButtonBuilder submitButton2;
    public NameWidget fullNameWidget;
    public EmailWidget3 emailWidget;
    public PinCodeComponent pinWidget;
    public CompanyNameWidget employerWidget;
    public SalaryInputWidget salaryWidget;
    public TncWidget3 termsWidget;
    public DropDownWidget4 employmentTypeWidget;
    public YesNoWidget itrWidget;
    /**
     * rootView is cached so that onCreateView inflates and builds the form only the first time.
     */
    public View rootView;
    @Inject
    public DispatchingAndroidInjector<Object> injector;
    @Inject
    public NetworkClient sessionManager;
    @Inject
    public Application application;
    @Inject
    public ComponentServices viewModelFactory;
    public RemoteConfigManager remoteConfig;
    /**
     * The default "0" is replaced by the activity's utmGroupId when that is non-empty, and
     * saveData sends it as MEDIA_SOURCE.
     */
    public String mediaSource = "0";
    /**
     * These hold the last pin-code lookup from stateCityName. saveData copies each one only when
     * it is non-empty.
     */
    public String state, city, phoneCode2, district2;
    /**
     * Reset in every onResume, so onClick measures time from the latest resume, not from when the
     * fragment was created.
     */
    private long formStartTime = System.currentTimeMillis();

    @Override
    public AndroidInjector<Object> androidInjector() {
        return injector;
    }

    /**
     * The screen name is part of the mainLayout2 tag and is the request name passed by
     * submitApplication.
     */
    @Override
    public String getScreenName() {
        return "CCSF";
    }

    @Override
    public void onRequestSuccess(BaseResponse base) {
        super.onRequestSuccess(base);
        if (getActivity() != null) {
            if (base instanceof EmailVerificationResponse) {
                EmailVerificationResponse modelEmailVerify = (EmailVerificationResponse) base;
                // Submission stops only when isverified is exactly "2", ignoring case. An empty or
                // any other value falls through to submitApplication.
                if (!TextUtils.isEmpty(modelEmailVerify.getData().isverified) && modelEmailVerify.getData().isverified.equalsIgnoreCase("2")) {
                    // The positive button is labelled "change" and the negative one "contact us".
                    // Cancel opens the help desk, while OK only tracks the event and leaves the
                    // user on the form to edit the email.
                    AlertDialogHelper.showTwoButtonDialog(getActivity(), "Alert", getActivity().getResources().getString(R.string.already_registered_email), getActivity().getResources().getString(R.string.change), getActivity().getResources().getString(R.string.title_contact_us), new AlertDialogHelper.DialogResultCallback() {
                        @Override
                        public void dialogResultCancel() {
                            Analytics.trackEvent("CC_EV_CONTACT_US");
                            Intent in = new Intent(getActivity(), HelpDeskActivity.class);
                            startActivity(in);

                        }

                        @Override
                        public void dialogResultOk() {
                            Analytics.trackEvent("CC_EV_CHANGE");
                        }
                    });

                } else {
                    // By this point saveData has already filled the activity's request map, so
                    // submitApplication sends the current form values.
                    submitApplication();
                }
            } else if (base instanceof ProfileInfoResponse) {
                // The profile is stored first so that prefillData reads the fresh data from the
                // activity when it refills the widgets.
                profileResponse(base);
                prefillData();
            } else if (base instanceof CCNewShortFormResponse) {
                // This is the final step of the form: the response's q_g_id goes into the shared
                // request map and leadUniqueId goes into prefs before the activity is told the
                // form is complete.
                sendRefreshMessage();
                // This is the activity's own map object, so the put below changes it directly
                // before setApiRequestData is called.
                HashMap<String, String> map = ((BaseApiActivity) getActivity()).apiRequestData;
                CCNewShortFormResponse ccNewShortFormResponse = (CCNewShortFormResponse) base;
                map.put(ApiKeys.Q_G_ID, ccNewShortFormResponse.getData().q_g_id);
                ((BaseApiActivity) getActivity()).setApiRequestData(map);
                PrefsUtil.getInstance(getActivity()).setLeadUniqueId(ccNewShortFormResponse.getData().leadUniqueId);
                ((BaseFragment.FormCompleteListener) getActivity()).onFormComplete(1, "Success", base);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting the timer here means time spent in the background is not counted.
        formStartTime = System.currentTimeMillis();

    }

    @Override
    public void stateCityName(String state, String city, String phoneCode, String district, String resCountryName) {
        this.state = state;
        this.city = city;
        this.phoneCode2 = phoneCode;
        this.district2 = district;
        // When no profile is loaded yet, only the fields hold the lookup.
        if (profileData != null) {
            profileData.residential_info.res_state = state;
            profileData.residential_info.res_city = city;
            profileData.residential_info.res_ph_code = phoneCode;
            profileData.residential_info.resDistrict = district;
        }
        Logger2.debug("PinCode", state);
    }

    @Override
    public void initialization(View rootView) {
        // The cast fails when the host is not a CreditCardActivity. The exception is reported and
        // mediaSource stays "0".
        try {
            if (!TextUtils.isEmpty(((CreditCardActivity) getActivity()).utmGroupId))
                mediaSource = ((CreditCardActivity) getActivity()).utmGroupId;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        remoteConfig = RemoteConfigManager.getInstance();
        scrollView2 = rootView.findViewById(R.id.scrollView);
        mainLayout2 = rootView.findViewById(R.id.mainLayout);
        selectedCardLayout = rootView.findViewById(R.id.llSelectedCard);
        // The tag is "category,screen,order", for example category "cc" and subcatorder "2" give
        // "cc,CCSF,2". category and subcatorder come from the superclass.
        mainLayout2.setTag(category + "," + getScreenName() + "," + subcatorder);
        // Both branches build the same header. A non-empty topBannerTitle (the offer_id argument)
        // only adds the selected-card widget above it.
        if (!TextUtils.isEmpty(topBannerTitle)) {
            CcSelectedCardWidget ccSelectedCardWidget = new CcSelectedCardWidget(getActivity(), topBannerTitle, 1, null, null);
            selectedCardLayout.addView(ccSelectedCardWidget.getView(selectedCardLayout));
            new HeaderWidget.HeaderWidgetBuilder(mainLayout2)
                    .setTitle("Basic Details")
                    .setSubtitle("To check your eligibility")
                    .setEventInterface(this)
                    .build();
        } else
            new HeaderWidget.HeaderWidgetBuilder(mainLayout2)
                    .setTitle("Basic Details")
                    .setSubtitle("To check your eligibility")
                    .setEventInterface(this)
                    .build();

        fullNameWidget = new NameWidget.Builder(mainLayout2)
                .setEventInterface(this)
                .setScrollView(scrollView2)
                .setType(NameWidget.NameType.FULL_NAME)
                .build();

        // The pin component looks codes up through PIN_CODE_API and reports state, city, phone
        // code and district back to stateCityName.
        pinWidget = new PinCodeComponent.Builder(mainLayout2)
                .setTitle(getString(R.string.cc_res_pin))
                .setEventInterface(this)
                .setPinCodeInterface(this)
                .setScrollView(scrollView2)
                .configure(ApiKeys.PIN_CODE_API, this, application, viewModelFactory)
                .build();

        // Selecting an option calls dropDownOptionSelection, which shows or hides the ITR question
        // and switches the salary field between monthly and annual limits.
        employmentTypeWidget = new DropDownWidget4.Builder(mainLayout2)
                .withEventInterface(this)
                .withWidgetName("EMP_TYPE_WIDGET")
                .withEventInterface(this)
                .withDropDownListener(this)
                .withScrollView(scrollView2)
                .build();

        // The ITR question starts hidden. Only employment types "5" and "6" show it, and its
        // answers are "1" for yes and "0" for no.
        itrWidget = new YesNoWidget.Builder(mainLayout2)
                .setTitle(getString(R.string.file_itr))
                .setOptions(new YesNoWidget.Option(getString(R.string.yes), "1"), new YesNoWidget.Option(getString(R.string.no), "0"))
                .setWidgetName("ITR_WIDGET")
                .setScrollView(scrollView2)
                .setVisibility(YesNoWidget.Visibility.GONE)
                .setErrorMessage(getString(R.string.empty_itr))
                .build();
        employerWidget = new CompanyNameWidget.CompanyNameWidgetBuilder(mainLayout2)
                .configure(ApiKeys.COMPANY_SEARCH_API, this, application, viewModelFactory)
                .setScrollView(scrollView2)
                .withType(CompanyNameWidget.WidgetType.PL_TYPE)
                .build();
        // The starting limits are monthly: the CC minimum salary and the PL maximum salary from
        // remote config. dropDownOptionSelection restores them, or multiplies them by 12 for
        // annual types.
        salaryWidget = new SalaryInputWidget.Builder(mainLayout2)
                .withTitle(getString(R.string.monthly_salary))
                .withHint("e.g 40000")
                .setErrorMessages(getString(R.string.empty_salary), getResources().getString(R.string.err_sal_min), getResources().getString(R.string.err_sal_max))
                .withSalaryRange(AppUtils.parseIntSafeAlt(remoteConfig.getMinSalCc()), AppUtils.parseIntSafeAlt(remoteConfig.getPlMaxSalary()))
                .addEventListener(this)
                .withScrollView(scrollView2)
                .build();
        emailWidget = new EmailWidget3.Builder(mainLayout2)
                .setEventListener(this)
                .build();
        // The six text pieces and the five link labels form one sentence when they alternate:
        // text, label, text, and so on. tnDUrl must keep the same order as tnD, one URL per label.
        ArrayList<String> allTexts = new ArrayList<>();
        allTexts.add("I hereby declare that I am Indian National. I agree to Finovo ");
        allTexts.add(" and ");
        allTexts.add(" and authorize Finovo to carry out credit enquiries on the Credit Bureaus. I give my consent to one or more lending partners of Finovo to make one or multiple credit enquiries with the credit bureaus or any other agencies authorized by RBI. I also authorize Finovo to retrieve credit report on my behalf from ");
        allTexts.add(" , ");
        allTexts.add(" or ");
        allTexts.add("\n\n" + getString(R.string.short_form_info_msg_pl));
        ArrayList<String> tnD = new ArrayList<>();
        tnD.add("T&Cs");
        tnD.add("Privacy Policy");
        tnD.add("CRIF Highmark Private Limited");
        tnD.add("Experian India Private Limited");
        tnD.add("Transunion CIBIL Limited.");
        ArrayList<String> tnDUrl = new ArrayList<>();
        tnDUrl.add(ApiKeys.TNC_URL);
        tnDUrl.add(ApiKeys.PRIVACY_POLICY_URL);
        tnDUrl.add(ApiKeys.CRIF_URL);
        tnDUrl.add(ApiKeys.EXPERIAN_URL);
        tnDUrl.add(ApiKeys.CIBIL_URL);
        termsWidget = new TncWidget3.TncWidgetBuilder(mainLayout2)
                .withTextLists(allTexts, tnD, tnDUrl)
                .withScrollView(scrollView2)
                .withEventInterface(this)
                .withErrorMessage("Please accept terms and conditions").build();
        // The button sends its clicks to this fragment's onClick.
        submitButton2 = new SubmitButtonWidget.SubmitButtonBuilder(mainLayout2);
        submitButton2.setButtonText(getString(R.string.str_check_eligibilty));
        submitButton2.setType(SubmitButtonWidget.ButtonState.ACTIVE);
        submitButton2.setEventInterface(this);
        submitButton2.setClickListener(this);
        submitButton2.build();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the injected fields are set before any
        // base-class setup can use them.
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the view is recreated, the cached view is returned as is. Widgets are not rebuilt
        // and entered values are not prefilled again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_cc_form_new, container, false);
            // Only a CreditCardActivity host has its action bar, tabs and stepper adjusted. The
            // stepper is set to step 0.
            if (getActivity() != null && getActivity() instanceof CreditCardActivity) {
                ((CreditCardActivity) getActivity()).setActionBarVisible(true);
                ((CreditCardActivity) getActivity()).tabLayout.setVisibility(View.VISIBLE);
                ((CreditCardActivity) getActivity()).updateStepper(0);
            }

            // The arguments are read before initialization because it uses topBannerTitle to
            // decide on the card banner. Both values are later sent as OFFER_ID and
            // OFFER_GROUP_ID, and a missing argument leaves its field unchanged.
            if(getArguments() != null && getArguments().containsKey("offer_id")) {
                topBannerTitle = getArguments().getString("offer_id");
            }
            if(getArguments() != null && getArguments().containsKey("offerGroupId")) {
                extraText = getArguments().getString("offerGroupId");
            }

            initialization(rootView);
            prefillData();
            // Scrolls to the top so the form opens at the header.
            scrollView2.fullScroll(View.FOCUS_UP);
            PrefsUtil.getInstance(getContext()).setPlPhDone(true);

        }
        return rootView;
    }

    @Override
    public void prefillData() {
        try {
            if (getActivity() != null) {
                profileData = ((BaseApiActivity) getActivity()).getProfileData();
                if (profileData != null) {
                    if (profileData.personal_info != null) {
                        // The full name joins the non-empty parts with spaces. For example first
                        // "Jo", empty middle and last "Lee" take the second branch and give "Jo
                        // Lee". A missing last name leaves just the first name.
                        if (!TextUtils.isEmpty(profileData.personal_info.first_name) && !TextUtils.isEmpty(profileData.personal_info.middle_name) && !TextUtils.isEmpty(profileData.personal_info.last_name)) {
                            fullNameWidget.setName(profileData.personal_info.first_name + " " + profileData.personal_info.middle_name + " " + profileData.personal_info.last_name);
                        } else if (!TextUtils.isEmpty(profileData.personal_info.first_name) && !TextUtils.isEmpty(profileData.personal_info.last_name)) {
                            fullNameWidget.setName(profileData.personal_info.first_name + " " + profileData.personal_info.last_name);
                        } else if (!TextUtils.isEmpty(profileData.personal_info.first_name)) {
                            fullNameWidget.setName(profileData.personal_info.first_name);
                        }
                        if (!TextUtils.isEmpty(profileData.personal_info.email_id)) {
                            emailWidget.setEmailText(profileData.personal_info.email_id);
                        }
                    }
                    if (profileData.residential_info != null) {
                        if (!TextUtils.isEmpty(profileData.residential_info.res_pin)) {
                            pinWidget.setPinCodeText(profileData.residential_info.res_pin);
                        }
                    }
                    if (profileData.official_info != null) {
                        if (!TextUtils.isEmpty(profileData.official_info.monthly_salary)) {
                            salaryWidget.setAmountText(profileData.official_info.monthly_salary);
                        }
                        if (!TextUtils.isEmpty(profileData.official_info.emp_name)) {
                            employerWidget.setSelectedCompany(profileData.official_info.emp_name);
                        }
                        if (!TextUtils.isEmpty(profileData.official_info.emp_status)) {
                            employmentTypeWidget.selectByText(profileData.official_info.emp_status);
                        }
                        // The ITR answer is prefilled only if the question is visible at this
                        // moment, so it depends on the employment type state when this runs.
                        if (itrWidget.isRootVisible() && !TextUtils.isEmpty(profileData.official_info.itr_value)) {
                            itrWidget.selectOption(profileData.official_info.itr_value);
                        }
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public boolean isValid() {
        return fullNameWidget.isValidName() && pinWidget.validateAndShowError() && employmentTypeWidget.validate() && itrWidget.validate() && employerWidget.validate() && salaryWidget.validateSalary();
    }

    @Override
    public void saveData() {
        if (getActivity() != null) {
            profileData = ((BaseApiActivity) getActivity()).getProfileData();
            if (profileData == null) profileData = new ProfileInfoData();
            // The trimmed name is split on single spaces. "A B C D" gives four parts: first "A",
            // middle "B", and the last name is the text after index 1+1+2=4, which is "C D". "Jo
            // Lee" gives first "Jo" and last substring(3), "Lee". A single word fills only the
            // first name.
            String[] nameParts = fullNameWidget.getTrimmedName().split(" ");
            if (nameParts.length > 2) {
                profileData.personal_info.first_name = nameParts[0];
                profileData.personal_info.middle_name = nameParts[1];
                profileData.personal_info.last_name = fullNameWidget.getTrimmedName().substring(nameParts[0].length() + nameParts[1].length() + 2);
            } else if (nameParts.length > 1) {
                profileData.personal_info.first_name = nameParts[0];
                profileData.personal_info.middle_name = "";
                profileData.personal_info.last_name = fullNameWidget.getTrimmedName().substring(nameParts[0].length() + 1);
            } else {
                profileData.personal_info.first_name = nameParts[0];
                profileData.personal_info.middle_name = "";
                profileData.personal_info.last_name = "";
            }
            profileData.personal_info.email_id = emailWidget.getTrimmedEmail();
            PrefsUtil.getInstance(getActivity()).setUserEmail(profileData.personal_info.email_id);
            profileData.residential_info.res_pin = pinWidget.getTrimmedInput();

            // Empty lookup values leave the profile's existing city, state, phone code and
            // district in place.
            if (!TextUtils.isEmpty(city))
                profileData.residential_info.res_city = city;
            if (!TextUtils.isEmpty(state))
                profileData.residential_info.res_state = state;
            if (!TextUtils.isEmpty(phoneCode2))
                profileData.residential_info.res_ph_code = phoneCode2;
            if (!TextUtils.isEmpty(district2))
                profileData.residential_info.resDistrict = district2;
            profileData.official_info.emp_name = employerWidget.currentText();
            profileData.official_info.monthly_salary = salaryWidget.getSalaryText();
            profileData.official_info.emp_status = employmentTypeWidget.getSelectedKey();

            // A hidden ITR question leaves the stored itr_value unchanged.
            if (itrWidget.isRootVisible())
                profileData.official_info.itr_value = itrWidget.getSelectedId();
            // This is the activity's map object itself, fetched as a raw HashMap, so every put
            // below changes it directly.
            HashMap map = ((BaseApiActivity) getActivity()).apiRequestData;
            map.put(ApiKeys.FIRST_NAME, profileData.personal_info.first_name);
            map.put(ApiKeys.LAST_NAME, profileData.personal_info.last_name);
            // The display name leaves out the middle name. "A B C D" is saved as "A C D".
            PrefsUtil.getInstance(getActivity()).setDisplayName(profileData.personal_info.first_name + " " + profileData.personal_info.last_name);
            map.put(ApiKeys.EMAIL_ID, profileData.personal_info.email_id);
            map.put(ApiKeys.RES_PIN, profileData.residential_info.res_pin);
            map.put(ApiKeys.RES_CITY, profileData.residential_info.res_city);
            map.put(ApiKeys.EMP_NAME, profileData.official_info.emp_name);

            // When the ITR question is hidden, "0" is sent whatever the profile holds.
            if (itrWidget.isRootVisible())
                map.put(ApiKeys.ITR_VALUE, profileData.official_info.itr_value);
            else map.put(ApiKeys.ITR_VALUE, "0");

            // EMP_STATUS is the raw dropdown key. For types 5 and 6 the annual figure is divided
            // as an int, so 600000 gives "50000" and 100000 gives "8333".
            map.put(ApiKeys.EMP_STATUS, employmentTypeWidget.getSelectedKey());
            // Types 5 and 6 enter an annual amount; it is sent as a monthly figure
            if (employmentTypeWidget.getSelectedKey().equals("5") || employmentTypeWidget.getSelectedKey().equals("6"))
                map.put(ApiKeys.MONTHLY_SALARY, "" + (AppUtils.parseIntSafeAlt(profileData.official_info.monthly_salary) / 12));
            else
                map.put(ApiKeys.MONTHLY_SALARY, profileData.official_info.monthly_salary);

            // The user's gid and mobile number come from prefs, not from the form.
            map.put(ApiKeys.USER_GID, PrefsUtil.getInstance(getActivity()).getUserGid());
            map.put(ApiKeys.MOBILE_NUMBER, PrefsUtil.getInstance(getActivity()).getUserMobile());

            // This cast needs a CreditCardActivity host, and saveData has no try to catch it.
            map.put(ApiKeys.UTM_SOURCE, ((CreditCardActivity)getActivity()).utmSource);
            map.put(ApiKeys.APP_SOURCE, "Android Application");
            map.put(ApiKeys.CHANNEL, ApiKeys.CHANNEL_APP);
            map.put(ApiKeys.APP_VERSION, "7.5.0");
            map.put(ApiKeys.PRODUCT_TYPE, "3");
            map.put(ApiKeys.SUB_PRODUCT_TYPE, "0");
            map.put(ApiKeys.MEDIA_SOURCE, mediaSource);
            map.put(ApiKeys.DEVICE_TYPE, ApiKeys.DEVICE_TYPE_ANDROID);
            map.put(ApiKeys.PRODUCT_ID, "489");
            // Both offer values come from the fragment arguments and stay null when those keys
            // were absent.
            map.put(ApiKeys.OFFER_ID, topBannerTitle);
            map.put(ApiKeys.OFFER_GROUP_ID, extraText);

            ((BaseApiActivity) getActivity()).setProfileData(profileData);
            ((BaseApiActivity) getActivity()).setApiRequestData(map);
        }
    }

    @Override
    public void dropDownOptionSelection(KeyValueModel selectedKey, String widgetName) {
        String key = selectedKey.getKey();
        if (key.equalsIgnoreCase("0")) {
            if (itrWidget.isRootVisible()) {
                itrWidget.setRootVisibility(false);
            }
            salaryWidget.setTitle(getString(R.string.monthly_salary));
            salaryWidget.setErrorMessages(getString(R.string.empty_salary), getResources().getString(R.string.err_sal_min), getResources().getString(R.string.err_sal_max));
            // Resetting to the monthly limits undoes the ×12 range left by an earlier annual
            // selection.
            salaryWidget.setSalaryRange(AppUtils.parseIntSafeAlt(remoteConfig.getMinSalCc()), AppUtils.parseIntSafeAlt(remoteConfig.getPlMaxSalary()));
        } else if (key.equalsIgnoreCase("6") || key.equalsIgnoreCase("5")) {
            if (!itrWidget.isRootVisible()) {
                itrWidget.setRootVisibility(true);
            }
            if (key.equalsIgnoreCase("5")) {
                salaryWidget.setTitle(getString(R.string.monthly_salary));
                salaryWidget.setTitle(getString(R.string.net_annual_income));
                salaryWidget.setErrorMessages(getString(R.string.empty_net_annual_income), getResources().getString(R.string.err_net_annual_min), getResources().getString(R.string.err_net_annual_max));
            } else {
                salaryWidget.setTitle(getString(R.string.annual_business_turnover));
                salaryWidget.setErrorMessages(getString(R.string.empty_annual_buss_turn), getResources().getString(R.string.err_annual_turnover_min), getResources().getString(R.string.err_annual_turnover_max));
            }
            // Annual amounts: the monthly limits are scaled up to a year
            salaryWidget.setSalaryRange(AppUtils.parseIntSafeAlt(remoteConfig.getMinSalCc()) * 12, AppUtils.parseIntSafeAlt(remoteConfig.getPlMaxSalary()) * 12);
        }
    }

    @Override
    public void onClick(View view) {
        if (getActivity() != null) {
            performclick(view, new ClickAction() {
                @Override
                public void onAction(View view) {
                    if (isValid()) {
                        ValidationData result = new ValidationData();
                        result.setWidget(emailWidget);
                        result.setEmail(emailWidget.getTrimmedEmail());
                        // validateData runs on an io thread, and its result is delivered on the
                        // main thread where the UI can be updated.
                        Observable.just(result).map(new Function<ValidationData, ValidationData>() {
                            @Override
                            public ValidationData apply(ValidationData formResult) throws Exception {
                                return formResult.widget().validateData(formResult);
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ValidationData>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ValidationData res) {
                                if (res.isValid()) {
                                    // The flow continues only when isEmailAlreadyChecked is false
                                    // for the current email and the terms are accepted. Otherwise
                                    // the click ends here without a request.
                                    if (!emailWidget.isEmailAlreadyChecked(emailWidget.getTrimmedEmail()) && termsWidget.isTermAccepted()) {
                                        Analytics.trackLead("CC", AppUtils.getDeviceId(getActivity()), "LEAD_CC", null);

                                        // saveData must run before the email check, because the
                                        // response handler goes straight to submitApplication,
                                        // which reads the map filled here.
                                        saveData();
                                        Analytics.trackButtonClick("Credit Card", "C_BUTTON_CC_CHECKELIGIBILITY_Next", "");
                                        hitEmailRegisteredApi(emailWidget.getTrimmedEmail());
                                        // Goes through the static helper, which only calls
                                        // hitPrivacyVersionUpdateApi on this fragment.
                                        FragCCShortFormNew.triggerPrivacyVersionUpdate(FragCCShortFormNew.this);
                                    }
                                } else {
                                    // A failed email check shows the message on the widget that
                                    // ValidationData returned, which is the email widget set
                                    // above.
                                    res.widget().showErrorPopup(res.getMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    }
                }
            });
        }

        // The start time is taken when the form resumes, and toSeconds truncates. A gap under
        // 1000 ms gives 0. This runs on every click, whether or not validation passed.
        long startTime = formStartTime;
        long differenceTime = System.currentTimeMillis() - startTime;
        long timeInSecond = TimeUnit.MILLISECONDS.toSeconds(differenceTime);
        sendSpendTime("CC_SHORT_FORM_NEXT", startTime, System.currentTimeMillis(), timeInSecond, "0");
    }

    /**
     * The request is built from the activity's request map plus tracking fields, with SUBMIT_FLAG
     * "1". The URL comes from the BaseApiActivity.URL argument. A missing activity, missing arguments
     * or a JSON error is logged and swallowed, so nothing is sent.
     */
    public final void submitApplication() {
        // The screen name tags the request so onRequestSuccess can handle its
        // CCNewShortFormResponse.
        String scrName = getScreenName();
        try {
            if (getActivity() == null) throw new IllegalStateException("CC_Activity_Null");
            JSONObject jsonObject = ((BaseApiActivity) getActivity()).getApiRequestDataJson();
            jsonObject.put(ApiKeys.GA_TRACK_ID, PrefsUtil.getInstance(getActivity()).getGaTrackId());
            jsonObject.put(ApiKeys.ADVERTISING_ID, PrefsUtil.getInstance(getActivity()).getAdvertisementId());
            jsonObject.put(ApiKeys.IP_ADDRESS, AppUtils.getIpAddress());
            jsonObject.put(ApiKeys.SUBMIT_FLAG, "1");
            // Throws when the fragment has no arguments. The catch below only logs it.
            String url = getArguments().getString(BaseApiActivity.URL);
            // With no network only an alert is shown, and the user must submit the form again.
            if (NetworkUtils.isConnected(getContext()))
                hitApiRequestEncrypt(scrName, jsonObject, url, CCNewShortFormResponse.class, true);
            else
                AppUtils.showNoNetworkAlert(getContext());
        } catch (Exception e) {
            Logger2.logException(e);
        }

    }

    @Override
    public void trackComponentErrorEvent(String event, Throwable throwable, Bundle bundle) {
        Logger2.debug("ComponentEvent", "ErrorEvent:- " + event);
        Logger2.logException(throwable);
        String errorMsg = bundle.getString("errorMessage");
        String errorMs = errorMsg;
        if (!TextUtils.isEmpty(errorMsg) && errorMsg.length() > 100) {
            errorMs = errorMsg.substring(0, 100);
        }
        bundle.putString("excepType", errorMs);
        Analytics.trackBundleEvent("ApiError", bundle);
    }

    @Override
    public void trackComponentEvent(String event, Bundle bundle) {
        Logger2.debug("ComponentEvent", "Event:- " + event);
        for (String key : bundle.keySet()) {
            Logger2.info("ComponentEvent", key + " : " + (bundle.get(key) != null ? bundle.get(key) : "NULL"));
        }
    }

    /**
     * A static entry point that calls hitPrivacyVersionUpdateApi on the given fragment, as onClick
     * does after a submission.
     */
    public static void triggerPrivacyVersionUpdate(FragCCShortFormNew fragment) {
        fragment.hitPrivacyVersionUpdateApi();
    }
}
