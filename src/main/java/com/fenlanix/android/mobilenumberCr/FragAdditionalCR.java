package com.fenlanix.android.mobilenumberCr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.components.TvOpenSansSemiBold;
import com.fenlanix.android.creditReport.BaseFragmentCR;
import com.fenlanix.android.creditReport.responseModel.CRExpStateList;
import com.fenlanix.android.creditReport.responseModel.CRExpStateMappingResponseData;
import com.fenlanix.android.mobilenumberCr.Model.CRMobileViewModel;
import com.fenlanix.android.mobilenumberCr.Model.EmpSelectionChangeModel;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.views.FenlaNixProgressBarV2;

import dagger.android.DispatchingAndroidInjector;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONObject;

import unnamed.BusinessOption;
import unnamed.CompanySearchWidget;
import unnamed.PrimaryButton;
import unnamed.DobInputView;
import unnamed.DropDownWidget;
import unnamed.LoadingDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.Analytics;
import unnamed.ErrorReporter;
import dagger.android.support.AndroidSupportInjection;
import unnamed.BaseApiActivity;
import unnamed.YesNoOptionView;
import unnamed.AppUtils;
import unnamed.PanInputWidget2;
import unnamed.FormCompleteListener;
import io.reactivex.schedulers.Schedulers;
import unnamed.PinCodeWidget3;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import unnamed.SalaryInputWidget2;
import unnamed.KeyboardController;
import io.reactivex.Observable;
import unnamed.ApiConstants;
import unnamed.UserSessionManager;
import unnamed.Logger3;
import unnamed.ViewModelProviderFactory;

/**
 * Collects additional profile details (pincode, DOB, gender, employment, income, PAN) during the
 * credit-report flow and stores them in the profile data and API request map of the activity.
 */
public class FragAdditionalCR extends BaseFragmentCR implements FormCompleteListener,
        PinCodeWidget3.PinCodeListener, DropDownWidget.OnItemSelectedListener, KeyboardController {

    // ── DI ────────────────────────────────────────────────────────────────────

    @Inject
    public DispatchingAndroidInjector<Object> dispatchingAndroidInjector;
    @Inject
    public UserSessionManager userPrefs;
    @Inject
    public ViewModelProviderFactory viewModelFactory;

    // ── ViewModel & bookkeeping ───────────────────────────────────────────────

    /**
     * Shared ViewModel obtained via the injected {@link #viewModelFactory}.
     */
    public CRMobileViewModel viewModel;

    /**
     * Value read from user preferences in {@link #onViewCreated}.
     */
    public int maxPincodeLength = 46;

    /**
     * Cached credit-report state mapping list; populated by
     * {@link #loadStateMappingList()} and consumed in {@link #saveData()}.
     */
    public CRExpStateMappingResponseData stateMappingData;

    /**
     * Whether the ITR field is visible; toggled by {@link #applyEmpSelectionChange(EmpSelectionChangeModel)}.
     */
    public boolean itrVisible = false;

    /**
     * State name reported by the pincode field; forwarded to the API on submission.
     */
    public String stateName;

    /**
     * City name reported by the pincode field; forwarded to the API on submission.
     */
    public String cityName;

    /**
     * District name reported by the pincode field; forwarded to the API on submission.
     */
    public String residentialDistrict;

    /**
     * State ID reported by the pincode field or resolved from the state mapping list.
     */
    public String stateId;

    /**
     * Loading indicator shown while the state mapping list is being fetched.
     */
    public FenlaNixProgressBarV2 progressBar;

    /**
     * Loading dialog shown in {@link #submitForm()} until the delayed submission runs.
     */
    public LoadingDialog loadingDialog;

    // ── Views ─────────────────────────────────────────────────────────────────

    /**
     * Pincode input that reports state, city and district.
     */
    public PinCodeWidget3 pincodeField;
    /**
     * Date-of-birth input field.
     */
    public DobInputView dobField;
    /**
     * Male/female selector.
     */
    public YesNoOptionView genderField;
    /**
     * Employment-type dropdown.
     */
    public DropDownWidget employmentField;
    /**
     * Yes/no ITR selection; its visibility follows the employment selection.
     */
    public YesNoOptionView itrField;
    /**
     * Company name search field.
     */
    public CompanySearchWidget companyField;
    /**
     * Monthly salary input field.
     */
    public SalaryInputWidget2 salaryField;
    /**
     * PAN input field.
     */
    public PanInputWidget2 panField;
    /**
     * Primary CTA button; its background follows {@link #buttonEnableObserver()}.
     */
    public PrimaryButton createProfileButton;
    /**
     * "Skip" top-nav button that advances to the next CR step without saving.
     */
    public TvOpenSansSemiBold skipButton;

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    /**
     * @return {@link #dispatchingAndroidInjector} for Dagger 2 child injection
     */
    @Override
    public dagger.android.AndroidInjector<Object> androidInjector() {
        return dispatchingAndroidInjector;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Injection happens before inflation, so userPrefs and viewModelFactory are set by the
        // time onViewCreated uses them.
        AndroidSupportInjection.inject(this);
        return inflater.inflate(R.layout.mobile_additional_new_layout, container, false);
    }

    /**
     * Initialises the {@link CRMobileViewModel} via the injected factory, reads the source value
     * from user preferences, and wires up views, pre-fill logic, state-mapping load, and the
     * button-enable observer.
     *
     * @param view               root view of the fragment
     * @param savedInstanceState previously saved state, or {@code null}
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Passing this fragment as owner scopes the view model to this fragment.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(CRMobileViewModel.class);
        maxPincodeLength = userPrefs.getCrSource();
        // The view model must exist before initialization, because initialization observes
        // getEmpSelectionChange. Prefill and the button observer must come after it, because they
        // use the fields it creates.
        initialization(view);
        Analytics.trackScreen("Profile_Det_R");
        prefillData();
        loadStateMappingList();
        buttonEnableObserver();
    }

    /**
     * Combines the input streams of all fields and updates {@link #createProfileButton}'s
     * background depending on whether every required field is filled.
     */
    public final void buttonEnableObserver() {

        // combineLatest emits nothing until every one of the eight streams has emitted at least
        // once, so the button keeps its initial disabled look until then.
        Observable.combineLatest(pincodeField.getTextChangesObservable(), dobField.getDobTextChanges(),
                genderField.observeSelection(), employmentField.textChanges(), itrField.observeSelection(),
                companyField.textChanges(), salaryField.textChangesObservable(), panField.textChanges(),
                (pincode, dob, genderSelected, employment, itrSelected, company, salary, pan) -> {
                    // itrVisible is read only when a field stream emits. Toggling ITR visibility
                    // on its own does not re-evaluate the result until the user next changes some
                    // field.
                    if (itrVisible)
                        return pincode.length() == 6 && !TextUtils.isEmpty(dob) && genderSelected && !TextUtils.isEmpty(employment) && itrSelected && !TextUtils.isEmpty(company) && !TextUtils.isEmpty(salary) && !TextUtils.isEmpty(pan);
                    else
                        return pincode.length() == 6 && !TextUtils.isEmpty(dob) && genderSelected && !TextUtils.isEmpty(employment) && !TextUtils.isEmpty(company) && !TextUtils.isEmpty(salary) && !TextUtils.isEmpty(pan);
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Boolean itemEnabled) {
                        // Only the background changes here. The button stays clickable either way,
                        // and isValid() is what actually gates submission.
                        if (itemEnabled) {
                            createProfileButton.setBackground(getResources().getDrawable(R.drawable.button_background_new));

                        } else {
                            createProfileButton.setBackground(getResources().getDrawable(R.drawable.button_pq_new_diaable));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }


    /**
     * Creates all form fields inside the main layout, wires the skip button and the
     * employment-selection observer, and adds the "Create Profile" button.
     *
     * @param view root view of the fragment
     */
    @Override
    public void initialization(View view) {
        LinearLayout rootLayout = view.findViewById(R.id.mainLayout);
        NestedScrollView scrollView = view.findViewById(R.id.scrollView);

        skipButton = (TvOpenSansSemiBold) view.findViewById(R.id.tvSkip);
        skipButton.setOnClickListener(v -> {
            if (getActivity() != null) {
                Analytics.trackAction("Profile_Det_R", "TopNav", skipButton.getText().toString());
                ((BaseFragment.FormCompleteListener) (getActivity())).onFormComplete(7, "Success", null);
            }
        });

        pincodeField = new PinCodeWidget3(rootLayout, "Current Residence Pincode", this);
        pincodeField.setErrorMsg("Please enter your current residence pincode");
        pincodeField.setSv(scrollView);
        pincodeField.setFocusable(true);

        dobField = new DobInputView(rootLayout, "Date of Birth (as per PAN card)", "Date of birth as per your PAN", "CR");
        dobField.setScrollView(scrollView);


        YesNoOptionView.Option option1 = new YesNoOptionView.Option(getString(R.string.male), "1");
        YesNoOptionView.Option option2 = new YesNoOptionView.Option(getString(R.string.female), "0");
        genderField = new YesNoOptionView(rootLayout, getString(R.string.select_gender), option1, option2, null);
        genderField.setErrorMsg(getString(R.string.gender_field_empty));
        genderField.highlightTitle();
        genderField.setScrollView(scrollView);

        ArrayList<BusinessOption> businessList = new ArrayList<BusinessOption>();
        BusinessOption mBusinessUnit = new BusinessOption();
        mBusinessUnit.setValue("Salaried");
        mBusinessUnit.setKey("0");
        businessList.add(mBusinessUnit);
        BusinessOption mBusinessUnit2 = new BusinessOption();
        mBusinessUnit2.setValue("Self Employed");
        mBusinessUnit2.setKey("6");
        businessList.add(mBusinessUnit2);
        // Both self-employed options carry code "6", the same code the income conversion checks in
        // saveData.
        BusinessOption mBusinessUnit3 = new BusinessOption();
        mBusinessUnit3.setValue("Self Employed DR/CA");
        mBusinessUnit3.setKey("6");
        businessList.add(mBusinessUnit3);

        employmentField = new DropDownWidget(rootLayout, "Employment type", "Employment Type", "Select employment type", this, businessList);
        employmentField.setErrorMsg(getString(R.string.choose_emp_status));
        employmentField.setScrollView(scrollView);

        YesNoOptionView.Option opt1 = new YesNoOptionView.Option(getString(R.string.yes), "1");
        YesNoOptionView.Option opt2 = new YesNoOptionView.Option(getString(R.string.no), "0");
        itrField = new YesNoOptionView(rootLayout, getString(R.string.file_itr), opt1, opt2, null);
        itrField.setErrorMsg(getString(R.string.empty_itr));
        // ITR starts hidden and is shown only through applyEmpSelectionChange.
        itrField.setViewVisibility(false);
        itrField.setScrollView(scrollView);


        companyField = new CompanySearchWidget(rootLayout, "Company Name", ApiConstants.COMPANY_SEARCH);
        companyField.setInputOverClass(this::hideKeyboard);

        salaryField = new SalaryInputWidget2(rootLayout, getString(R.string.monthly_salary));
        salaryField.setSv(scrollView);
        salaryField.setViewHint("Monthly In Hand Salary");
        salaryField.applySecondaryColor();
        // Observed with the view lifecycle owner, so the observer is removed when this fragment's
        // view is destroyed.
        viewModel.getEmpSelectionChange().observe(getViewLifecycleOwner(), model -> applyEmpSelectionChange(model));


        panField = new PanInputWidget2(rootLayout, getString(R.string.pan_hint_pq));
        panField.setScrollView(scrollView);

        createProfileButton = new PrimaryButton(getContext(), "Create Profile");
        createProfileButton.setAllCaps(false);
        createProfileButton.setTextSize(16);
        createProfileButton.setTextColor(getResources().getColor(R.color.white));
        // Starts with the disabled background until the combined stream first emits true.
        createProfileButton.setBackground(getResources().getDrawable(R.drawable.button_pq_new_diaable));
        createProfileButton.applyStyle();
        rootLayout.addView(createProfileButton);
        createProfileButton.setOnClickListener(this);

        scrollView.smoothScrollTo(0, 0);
    }


    /**
     * Returns the analytics screen identifier used by the activity for screen tracking.
     *
     * @return {@code "CRAdditional"}
     */
    @Override
    public String getScreenName() {
        return "CRAdditional";
    }

    /**
     * Writes the collected form values to {@link ProfileInfoData} and to the API request map,
     * resolves the state ID, and hands both back to the activity.
     */
    @Override
    public void saveData() {
        if (getActivity() != null) {
            data = ((BaseApiActivity) getActivity()).getProfileData();
        }
        // Falls back to an empty profile when the activity provides none.
        if (data == null) {
            data = new ProfileInfoData();
        }


        data.residential_info.res_pin = pincodeField.getValue();
        data.personal_info.date_of_birth = dobField.getValue();
        data.personal_info.gender = genderField.getValue();
        data.official_info.emp_status = employmentField.getKey();
        // A hidden ITR field is stored as "0", so the else branch at the ITR_VALUE check below
        // runs only when a visible field returns an empty value.
        if (itrField.isViewVisible())
            data.official_info.itr_value = itrField.getValue();
        else
            data.official_info.itr_value = "0";

        data.official_info.monthly_salary = salaryField.getValue();
        data.personal_info.pan_number = panField.getValue();

        data.residential_info.res_state = stateName;
        data.residential_info.resDistrict = residentialDistrict;
        data.residential_info.res_city = cityName;
        data.official_info.emp_name = companyField.getValue();
        data.official_info.company_type = companyField.getSelectionStatus();

        HashMap<String, String> apiRequestData = null;
        if (getActivity() != null) {
            apiRequestData = ((BaseApiActivity) getActivity()).apiRequestData;
        }
        // A fresh map is seeded with name, email and employer only when the activity has none. The
        // employer name already reflects the company field, because emp_name is assigned above.
        if (apiRequestData == null) {
            apiRequestData = new HashMap<>();
            apiRequestData.put(ApiConstants.FIRST_NAME, data.personal_info.first_name);
            apiRequestData.put(ApiConstants.LAST_NAME, data.personal_info.last_name);
            apiRequestData.put(ApiConstants.EMAIL_ID, data.personal_info.email_id);
            apiRequestData.put(ApiConstants.EMPLOYER_NAME, data.official_info.emp_name);
        }

        apiRequestData.put(ApiConstants.RES_PINCODE, data.residential_info.res_pin);
        try {
            // Parses a "dd-MMM-yyyy" date with US month names. For example, "05-Mar-1990" gives
            // DOB_DAY "5" (not padded), DOB_MONTH "03" and DOB_YEAR "1990". If parsing fails, none
            // of the three split keys is written, but DATE_OF_BIRTH below is still sent as the raw
            // string.
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            Date date = formatter.parse(data.personal_info.date_of_birth);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int month = cal.get(Calendar.MONTH) + 1;
            String monthStr = "" + month;
            // Only the month is zero-padded to two digits. For example, month 3 becomes "03" and
            // month 11 stays "11".
            if (month < 10) {
                monthStr = "0" + monthStr;
            }
            apiRequestData.put(ApiConstants.DOB_DAY, "" + cal.get(Calendar.DAY_OF_MONTH));
            apiRequestData.put(ApiConstants.DOB_MONTH, monthStr);
            apiRequestData.put(ApiConstants.DOB_YEAR, "" + cal.get(Calendar.YEAR));
        } catch (ParseException e) {
            Logger3.log(e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // The raw DOB string is sent alongside the split day, month and year.
        apiRequestData.put(ApiConstants.DATE_OF_BIRTH, data.personal_info.date_of_birth);
        apiRequestData.put(ApiConstants.GENDER, data.personal_info.gender);
        apiRequestData.put(ApiConstants.EMP_STATUS, data.official_info.emp_status);
        // The same employment status is sent under two keys.
        apiRequestData.put(ApiConstants.EMPLOYMENT_TYPE, data.official_info.emp_status);
        if (!TextUtils.isEmpty(data.official_info.itr_value)) {
            apiRequestData.put(ApiConstants.ITR_VALUE, data.official_info.itr_value);
            userPrefs.setItrEmpty(false);
        } else {
            apiRequestData.put(ApiConstants.ITR_VALUE, "");
            userPrefs.setItrEmpty(true);
        }
        // Self-employed statuses enter a yearly amount; the API expects a monthly one
        if (data.official_info.emp_status.equals("5") || data.official_info.emp_status.equals("6"))
            apiRequestData.put(ApiConstants.MONTHLY_INCOME, "" + (AppUtils.parseAmount(data.official_info.monthly_salary) / 12));
        else
            apiRequestData.put(ApiConstants.MONTHLY_INCOME, data.official_info.monthly_salary);
        // The company name is sent under two keys.
        apiRequestData.put(ApiConstants.COMPANY_NAME, data.official_info.emp_name);
        apiRequestData.put(ApiConstants.EMPLOYER, data.official_info.emp_name);
        apiRequestData.put(ApiConstants.PAN_NUMBER, data.personal_info.pan_number);
        apiRequestData.put(ApiConstants.RES_STATE, data.residential_info.res_state);
        apiRequestData.put(ApiConstants.RES_DISTRICT, residentialDistrict);
        // The state ID is matched case-insensitively by state name against the loaded mapping, and
        // the first match wins. With no match, stateId keeps whatever the pincode callback last
        // set. This branch is skipped when the mapping has not loaded yet.
        if (!TextUtils.isEmpty(stateName) && stateMappingData != null) {
            for (CRExpStateList stateData : stateMappingData.getExp_state_list()) {
                if (stateData.getState_name().equalsIgnoreCase(stateName)) {
                    stateId = stateData.getState_id();
                    break;
                }
            }
        } else {
            Analytics.trackError("CR_STATE_EMPTY");
            ErrorReporter.report("CR_DETAIL_PAGE_ERROR", "CR_STATE_EMPTY", "" + pincodeField.getValue());
        }
        // This check runs independently of the one above. An empty state name with no state ID
        // from the pincode is therefore reported twice, and both reports carry the CR_STATE_EMPTY
        // analytics tag.
        if (TextUtils.isEmpty(stateId)) {
            Analytics.trackError("CR_STATE_EMPTY");
            ErrorReporter.report("CR_DETAIL_PAGE_ERROR_CR_STATE_ID_EMPTY", "Credit Report", pincodeField.getValue() + "_" + stateName);
        }
        // The key is written even when stateId is still empty or null.
        apiRequestData.put(ApiConstants.RES_STATE_ID, stateId);
        apiRequestData.put(ApiConstants.RES_CITY, data.residential_info.res_city);
        apiRequestData.put(ApiConstants.CITY, data.residential_info.res_city);
        apiRequestData.put(ApiConstants.EXTRA_FLAG, "0");

        apiRequestData.put(ApiConstants.FORM_SOURCE, "8");
        apiRequestData.put(ApiConstants.FORM_VERSION, "1");
        apiRequestData.put(ApiConstants.FORM_REFERENCE, "");

        apiRequestData.put("kghklkusadfasliuhadsfas", "0");
        apiRequestData.put(ApiConstants.CR_SOURCE, userPrefs.getCrSource() + "");
        String utm_source = userPrefs.getUtmSource();
        // Empty or missing UTM source is sent as "native".
        if (!TextUtils.isEmpty(utm_source))
            apiRequestData.put("utm_source", utm_source);
        else
            apiRequestData.put("utm_source", "native");

        if (getActivity() != null) {
            ((BaseApiActivity) getActivity()).setProfileData(data);
            ((BaseApiActivity) getActivity()).setApiRequestData(apiRequestData);
        }
    }

    // ── Async Callbacks ───────────────────────────────────────────────────────

    /**
     * Stores the fetched state-mapping list for use in {@link #saveData()} and
     * dismisses the progress bar.
     *
     * @param mapping list of state-name/state-ID pairs used to resolve {@link #stateId}
     */
    public final void onStateMappingLoaded(CRExpStateMappingResponseData mapping) {
        progressBar.dismiss();
        stateMappingData = mapping;
    }


    /**
     * Pre-populates all form fields if the user is returning to this step with
     * data already in {@link ProfileInfoData}.
     */
    @Override
    public void prefillData() {
        // Any exception is recorded rather than thrown. Fields filled before the failing one keep
        // their prefilled values.
        try {
            if (getActivity() != null) {
                data = ((BaseApiActivity) getActivity()).getProfileData();
                if (data != null) {
                    if (!TextUtils.isEmpty(data.residential_info.res_pin))
                        pincodeField.preFillingData(data.residential_info.res_pin);
                    if (!TextUtils.isEmpty(data.personal_info.date_of_birth))
                        dobField.setViewText(data.personal_info.date_of_birth);
                    if (!TextUtils.isEmpty(data.personal_info.gender))
                        genderField.selectByValue(data.personal_info.gender);
                    if (!TextUtils.isEmpty(data.official_info.emp_status))
                        employmentField.preFillingData(data.official_info.emp_status);
                    if (!TextUtils.isEmpty(data.official_info.emp_name))
                        companyField.preFillingData(data.official_info.emp_name);
                    if (!TextUtils.isEmpty(data.official_info.monthly_salary))
                        salaryField.preFillingData(data.official_info.monthly_salary);
                    if (!TextUtils.isEmpty(data.personal_info.pan_number))
                        panField.preFillingData(data.personal_info.pan_number);

                    // ITR is reselected even while the field is still hidden, so the stored value
                    // is in place once the employment selection shows the field.
                    if (!TextUtils.isEmpty(data.official_info.itr_value))
                        itrField.selectByValue(data.official_info.itr_value);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Fetches the state-code mapping list from {@link CRMobileViewModel} and caches
     * it in {@link #stateMappingData}. Shows a progress bar while the request is in flight.
     */
    public final void loadStateMappingList() {
        // A new progress bar is created on every call.
        progressBar = new FenlaNixProgressBarV2(getActivity(), false);
        progressBar.show();
        // Each delivery from the LiveData dismisses the progress bar and replaces the cached
        // mapping.
        viewModel.getStateMappingList().observe(getViewLifecycleOwner(), mapping -> onStateMappingLoaded(mapping));
    }


    // ── UI Callbacks ──────────────────────────────────────────────────────────

    /**
     * Passes the selected employment option to {@link #viewModel}.
     *
     * @param businessOption the selected employment option
     */
    @Override
    public void onItemSelected(BusinessOption businessOption) {
        // The option's selection key, not its code, is passed to the view model.
        viewModel.setEmpSelectionChanged(businessOption.getSelectionKey());
    }


    /**
     * Stores the location details reported by the pincode field; empty values are ignored.
     *
     * @param state    state name
     * @param cityName city name
     * @param stateId  state ID
     * @param district district name
     */
    @Override
    public void onPinCodeResolved(String state, String cityName, String stateId, String district) {
        // Empty values are ignored, so a partial lookup result keeps the previously reported
        // state, city, district or ID. The state ID set here can be replaced by the mapping lookup
        // in saveData.
        if (!TextUtils.isEmpty(state))
            this.stateName = state;
        if (!TextUtils.isEmpty(cityName))
            this.cityName = cityName;
        if (!TextUtils.isEmpty(district))
            this.residentialDistrict = district;
        if (!TextUtils.isEmpty(stateId))
            this.stateId = stateId;
    }

    /**
     * No UI update is performed on a successful request for this step.
     *
     * @param responseObject parsed response body
     */
    @Override
    public void onRequestSuccess(BaseResponse responseObject) {
    }

    // ── Validation & navigation ───────────────────────────────────────────────

    /**
     * Saves and submits the form when {@link #isValid()} passes.
     */
    public final void onSubmitClicked(View view) {
        // saveData must run before submitForm. It writes the request map into the activity, and
        // submitForm reads that map back through getApiRequestDataJson.
        if (isValid()) {
            saveData();
            submitForm();
        }
    }

    // ── Form submission ───────────────────────────────────────────────────────

    /**
     * Shows a loading dialog, dispatches the second (additional) Experian form to
     * {@link CRMobileViewModel} after a 3-second delay, and reports the step as complete.
     */
    private void submitForm() {
        if (getActivity() != null)
            loadingDialog = new LoadingDialog(getActivity(), false);

        loadingDialog.showLoading();
        // The JSON is captured before the delay, so anything that changes the activity's request
        // map during the 3 seconds is not sent.
        JSONObject requestJson = ((BaseApiActivity) getActivity()).getApiRequestDataJson();

        Analytics.trackAction("Profile_Det_R", "Main", createProfileButton.getText().toString());


        // The timer emits once after 3000 ms and then completes, so the request is sent from
        // onComplete rather than onNext. onFormComplete below runs right away, so the step is
        // reported complete about 3 seconds before the request is dispatched.
        Observable.timer(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull Long aLong) {
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {
                loadingDialog.hideLoading();
                viewModel.hitExperianSecondForm(requestJson);

            }
        });
        Analytics.trackEvent("Credit Report", "CRAddnl_Main_" + createProfileButton.getText(), "");
        Analytics.trackEvent("Credit Report", "CR_SF_SUCCESS", "");
        if (getActivity() != null) {
            ((BaseFragment.FormCompleteListener) (getActivity())).onFormComplete(6, "Success", null);
        }
    }


    /**
     * Returns {@code true} when every field in the form passes its own validator.
     *
     * @return {@code true} if all fields are valid; {@code false} otherwise
     */
    @Override
    public boolean isValid() {
        // The && chain stops at the first field that fails, so validators after that field are not
        // run.
        return pincodeField.isValid() &&
                dobField.isValid() &&
                genderField.isValid() &&
                employmentField.isValid() &&
                itrField.isValid() &&
                companyField.isValid() &&
                salaryField.isValid() &&
                panField.isValid();
    }

    /**
     * Handles clicks on the "Create Profile" button.
     *
     * @param view the view that was clicked
     */
    @Override
    public void onClick(View view) {
        if (getActivity() != null) {
            // Submission runs from the press-animation callback and only while the fragment is
            // attached to an activity.
            AppUtils.animatePress(view, v -> onSubmitClicked(v));
        }
    }


    @Override
    public void hideKeyboard() {
        if (getActivity() != null) {
            AppUtils.hideKeyboard(getActivity());
        }
    }

    // ── Visibility tracking ───────────────────────────────────────────────────

    /**
     * Shows or hides the ITR field and applies the salary hint, error messages and
     * salary limits from the given model.
     *
     * @param model employment selection change emitted by the view model
     */
    public final void applyEmpSelectionChange(EmpSelectionChangeModel model) {
        if (model != null) {
            // Visibility and itrVisible change together, and only when the model's value differs
            // from the field's current state. This keeps the button rule in step with what is
            // shown. The salary settings below are applied on every emission.
            if (itrField.isViewVisible() != model.showItr) {
                itrVisible = model.showItr;
                itrField.setViewVisibility(model.showItr);
            }
            salaryField.setViewHint(model.hint);
            salaryField.setHintCR(model.hint);
            salaryField.setErrorMsg(model.errorMessage);
            salaryField.setErrorMsg2(model.errorMessage2);
            salaryField.setErrorMsg3(model.errorMessage3);
            salaryField.setminSalary(model.minimumSalary);
            salaryField.setmaxSalary(model.maxSalary);
        }
    }


}
