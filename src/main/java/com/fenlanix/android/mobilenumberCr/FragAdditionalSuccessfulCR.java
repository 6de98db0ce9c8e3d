/*
 * Collects the residence pincode, employment type, ITR answer and monthly salary for a
 * credit-report step, then submits them. initialization builds the widgets and prefillData fills
 * them from the activity's profile. Employment-type changes go from the widget callback to the
 * view model and come back through its LiveData into applyEmpSelection, which shows or hides the
 * ITR widget and resets the salary hints and limits. On click, isValid gates saveData, which
 * writes the shared profile object and the activity's request map. submitAdditionalInfo then posts
 * that map as JSON and reports completion code 12 to the host activity.
 */
package com.fenlanix.android.mobilenumberCr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.creditReport.BaseFragmentCR;
import com.fenlanix.android.mobilenumberCr.Model.CRMobileViewModel;
import com.fenlanix.android.mobilenumberCr.Model.EmpSelectionChangeModel;
import com.fenlanix.android.mobilenumberCr.Model.EtSalaryWidget;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.views.FenlaNixProgressBarV2;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import java.util.HashMap;

import javax.inject.Inject;

import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.ApiConstants;
import unnamed.AppUtils;
import unnamed.BaseApiActivity;
import unnamed.EmploymentTypeWidget;
import unnamed.ItrWidget;
import unnamed.Logger3;
import unnamed.RemoteConfigManager;
import unnamed.PrimaryButton;
import unnamed.TitleSubtitleWidget;
import unnamed.UserSessionManager;
import unnamed.ViewModelProviderFactory;
import dagger.android.support.AndroidSupportInjection;
import dagger.android.HasAndroidInjector;

/**
 * Both listener interfaces are wired by passing this into the widget constructors: empStatus fires
 * on an employment-type choice, and stateCityName fires when a pincode resolves to a location.
 */
public class FragAdditionalSuccessfulCR extends BaseFragmentCR implements HasAndroidInjector, EmploymentTypeWidget.EmpStatusListener, PinCodeWidget.StateCityListener {

    /**
     * Set by AndroidSupportInjection.inject in onCreateView, so it is ready before onViewCreated
     * builds the view model.
     */
    @Inject public ViewModelProviderFactory viewModelFactory;
    public CRMobileViewModel viewModel;
    @Inject public DispatchingAndroidInjector<Object> dispatchingInjector;

    public PinCodeWidget pincodeWidget;
    public EmploymentTypeWidget employmentTypeWidget;
    public ItrWidget itrWidget;
    public EtSalaryWidget salaryWidget;
    public PrimaryButton submitButton;
    /**
     * Hold the last non-empty state, city and district from stateCityName. They stay null until
     * that callback fires, and saveData copies them as they are.
     */
    public String state;
    public String city;
    public String district;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection must run before onViewCreated, which uses the injected factory.
        AndroidSupportInjection.inject(this);
        return inflater.inflate(R.layout.frag_mobile_additional_cr, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The view model must exist before initialization, which observes getEmpSelectionChange.
        // Prefill runs last because it writes into the widgets built there.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(CRMobileViewModel.class);
        initialization(view);
        prefillData();
    }


    @Override
    public void initialization(View view) {
        LinearLayout mainLayout = view.findViewById(R.id.mainLayout);
        NestedScrollView scrollView = view.findViewById(R.id.scrollView);
        // Acts as a right-aligned skip link above the form. Its text stays empty, so nothing
        // shows, unless remote config turns skipping on below.
        final TextView textView = new TextView(getActivity());
        textView.setText("");
        textView.setGravity(Gravity.END);
        textView.setTextSize(18f);
        textView.setPadding(10, 30, 10, 10);
        if (getActivity() != null) {
            textView.setTextColor(getActivity().getResources().getColor(R.color.secondary_color_new));
        }
        mainLayout.addView(textView);
        // A remote config flag decides whether the user may skip this step. Each branch logs its
        // own analytics event, recording which variant was shown.
        boolean skipAnswer = RemoteConfigManager.getInstance().isAdditionalDetailsSkip();
        if (skipAnswer) {
            Analytics.trackEvent("Credit Report","CRSAddnl_SKIP","");
            textView.setText(getString(R.string.skip));
            textView.setOnClickListener(v -> {
                Analytics.trackEvent("Credit Report","CRSAddnl_Main_Skip","");
                // Skipping reports the same completion code 12 as a successful submit, without
                // validating or saving anything.
                if (getActivity() != null) {
                    ((BaseFragment.FormCompleteListener) getActivity()).onFormComplete(12, "Success", null);
                }
            });
        } else {
            Analytics.trackEvent("Credit Report","CRSAddnl_WITHOUT_SKIP","");
        }
        TitleSubtitleWidget pageTitle = new TitleSubtitleWidget(mainLayout, getString(R.string.add_profile_details), getString(R.string.add_profile_des));
        if (getActivity() != null) {
            pageTitle.setTitleColor(getActivity().getResources().getColor(R.color.helpdesktitle));
        }

        // Passing this makes the fragment the StateCityListener, so stateCityName receives the
        // location resolved from the entered pincode.
        pincodeWidget = new PinCodeWidget(mainLayout, "", R.color.cr_disable_bg, this);
        pincodeWidget.setEmptyMessage("Please enter your current residence pincode");
        pincodeWidget.setHintText(getString(R.string.cc_res_pin));
        pincodeWidget.setScrollView(scrollView);

        employmentTypeWidget = new EmploymentTypeWidget(mainLayout, "", R.color.cr_disable_bg, this);
        employmentTypeWidget.setErrorMsg(getString(R.string.choose_emp_status));
        employmentTypeWidget.setHintCR("Select Employment Type");

        // Starts hidden. applyEmpSelection shows it when the employment selection asks for ITR,
        // and that visibility later decides in saveData whether an ITR value is sent.
        itrWidget = new ItrWidget(mainLayout, getString(R.string.file_itr),null);
        itrWidget.screename = "ITR_WIDGET";
        itrWidget.setErrorMsg(getString(R.string.empty_itr));
        itrWidget.setViewVisibility(false);
        itrWidget.setScrollView(scrollView);

        salaryWidget = new EtSalaryWidget(mainLayout, getString(R.string.monthly_salary), R.color.cr_disable_bg);
        salaryWidget.setHintCR(getString(R.string.monthly_salary));
        // The session's minimum-salary rule applies only until the first employment selection,
        // whose model supplies its own minimumSalary.
        salaryWidget.setminSalary(UserSessionManager.getInstance(getContext()).getMinSalRule());
        // Bound to the view lifecycle, so the observer is removed with the view and not stacked
        // when the view is recreated.
        viewModel.getEmpSelectionChange().observe(getViewLifecycleOwner(), this::applyEmpSelection);

        submitButton = new PrimaryButton(getContext(), getString(R.string.btn_submit_text));
        submitButton.setAllCaps(true);
        submitButton.setTextSize(16f);
        submitButton.setTextColor(getActivity().getResources().getColor(R.color.white));
        submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_corner_blue));
        submitButton.applyStyle();
        mainLayout.addView(submitButton);
        // Clicks reach onClick, which validates, then saves, then submits, in that order.
        submitButton.setOnClickListener(this);
    }
    /**
     * Applies the view model's answer to an employment change. A null model leaves every widget as
     * it was.
     */
    private void applyEmpSelection(EmpSelectionChangeModel model) {
        if (model != null) {
            itrWidget.setViewVisibility(model.showItr);
            salaryWidget.setViewHint(model.hint);
            salaryWidget.setHintCR(model.hint);
            salaryWidget.setErrorMsg(model.errorMessage);
            salaryWidget.setErrorMsg2(model.errorMessage2);
            salaryWidget.setminSalary(model.minimumSalary);
        }
    }
    @Override
    public void prefillData() {
        try {
            if (getActivity() != null) {
                // Only non-empty saved values overwrite the widgets. Any exception, such as a null
                // residential_info or official_info, is recorded to Crashlytics and skips the rest
                // of the prefill.
                data = ((BaseApiActivity) getActivity()).getProfileData();
                if (data != null) {

                    if (!TextUtils.isEmpty(data.residential_info.res_pin)) {
                        pincodeWidget.setPinCode(data.residential_info.res_pin);
                    }

                    if (!TextUtils.isEmpty(data.official_info.emp_status)) {
                        employmentTypeWidget.setEmpStatus(data.official_info.emp_status);
                    }

                    if (!TextUtils.isEmpty(data.official_info.monthly_salary)) {
                        salaryWidget.preFillingData(data.official_info.monthly_salary);
                    }

                    // Prefilled whatever the current visibility, since the selection that decides
                    // ITR visibility is applied only once the view is started.
                    if (!TextUtils.isEmpty(data.official_info.itr_value)) {
                        itrWidget.setItrValue(data.official_info.itr_value);
                    }


                }

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void saveData() {
        if (getActivity() != null) {
            // Reuses the activity's profile object, or a new one. The request map is the
            // activity's own map, so keys from earlier steps stay and these keys are added or
            // overwritten.
            data = ((BaseApiActivity) getActivity()).getProfileData();
            if (data == null)
                data = new ProfileInfoData();

            HashMap<String, String> requestData = ((BaseApiActivity) getActivity()).apiRequestData;

            data.residential_info.res_pin = pincodeWidget.getPinCode();
            requestData.put(ApiConstants.RES_PIN, data.residential_info.res_pin);

            data.official_info.emp_status = employmentTypeWidget.getEmpStatus();
            requestData.put(ApiConstants.EMP_STATUS, data.official_info.emp_status);
            // ITR visibility decides both what is sent and the salaried flag. Visible sends the
            // chosen value and marks the user not salaried. Hidden sends an empty ITR value, marks
            // the user salaried and leaves the profile's itr_value unchanged.
            if (itrWidget.isViewVisible()) {
                data.official_info.itr_value = itrWidget.getItrValue();
                requestData.put(ApiConstants.ITR_VALUE, data.official_info.itr_value);
                UserSessionManager.getInstance(getActivity()).setCrSalaried(false);
            } else {
                requestData.put(ApiConstants.ITR_VALUE, "");
                UserSessionManager.getInstance(getActivity()).setCrSalaried(true);
            }

            data.official_info.monthly_salary = salaryWidget.getValue();
            // for employment status 5 and 6 the entered amount is sent divided by 12
            if (data.official_info.emp_status.equals("5") || data.official_info.emp_status.equals("6")) {
                requestData.put(ApiConstants.MONTHLY_SALARY, String.valueOf(AppUtils.parseIntSafeAlt(data.official_info.monthly_salary) / 12));
            } else {
                requestData.put(ApiConstants.MONTHLY_SALARY, data.official_info.monthly_salary);
            }


            // Copied from the pincode callback even when still null, so the profile then holds
            // null location fields.
            data.residential_info.res_state = state;
            data.residential_info.resDistrict = district;
            data.residential_info.res_city = city;

            ((BaseApiActivity) getActivity()).setProfileData(data);
            ((BaseApiActivity) getActivity()).setApiRequestData(requestData);
        }
    }

    @Override
    public boolean isValid() {
        // The && chain stops at the first failing widget, so later widgets are not checked on that
        // click.
        return pincodeWidget.validate() &&
                employmentTypeWidget.isValid() &&
                itrWidget.isValid() &&
                salaryWidget.isValidCC();
    }

    @Override
    public void onClick(View v) {
        // Only valid input is saved and submitted. Invalid input does neither.
        if (getActivity() != null && isValid()) {
            saveData();
            submitAdditionalInfo();
        }
    }

    public final void submitAdditionalInfo() {
        if (getActivity() != null) {
            try {
                // Shown before the request and dismissed inside the observer after either branch.
                // The observer is bound to the fragment, not its view.
                FenlaNixProgressBarV2 progressBar = new FenlaNixProgressBarV2(getActivity(), false);
                progressBar.show();
                Analytics.trackEvent("Credit Report","CRSAddnl_Main_"+submitButton.getText(),"");
                JSONObject requestObj = ((BaseApiActivity) getActivity()).getApiRequestDataJson();
                viewModel.saveAdditionalInfo(requestObj).observe(this, baseInfo -> {
                    // Status 100 means success. The "screen" argument, or "pc" when it is missing
                    // or empty, is reported with code 12. Any other status shows the server's
                    // message and keeps the user on the form.
                    if (baseInfo.getStatus() == 100) {
                        String screenName;
                        if (getArguments() != null) {
                            screenName = getArguments().getString("screen");
                        } else {
                            screenName = "";
                        }
                        if (TextUtils.isEmpty(screenName)) {
                            screenName = "pc";
                        }
                        ((BaseFragment.FormCompleteListener) getActivity()).onFormComplete(12, screenName, null);
                    } else {
                        AlertDialogHelper.showMessageDialog(getContext(), "Alert", baseInfo.getMessage(), "Ok");
                    }
                    progressBar.dismiss();
                });
            } catch (Exception e) {
                Logger3.logException(e);
            }
        }
    }


    @Override
    public String getScreenName() {
        return "CRSAdditional";
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return dispatchingInjector;
    }

    @Override
    public void onRequestSuccess(BaseResponse result) {

    }

    @Override
    public void empStatus(String status) {
        // The view model turns the status into an EmpSelectionChangeModel, which comes back
        // through the observer registered in initialization.
        viewModel.setEmpSelectionChanged(status);
    }

    @Override
    public void stateCityName(String state, String city, String country, String district, String code) {
        // Empty values are ignored, so a previously resolved non-empty value survives a partial
        // lookup.
        if (!TextUtils.isEmpty(state)) {
            this.state = state;
        }
        if (!TextUtils.isEmpty(city)) {
            this.city = city;
        }
        if (!TextUtils.isEmpty(district)) {
            this.district = district;
        }
    }
}
