/*
 * Collects updated employment and income details to renew a credit report subscription, and drives
 * a chain of requests through the base fragment's hitApiRequest. A valid submit first asks for the
 * CR status. That response fills profileData and a request map from the stored profile plus the
 * form widgets, hands both to HomeActivityNew, then sends the renew call. Any other response class
 * sets pendingRetry and triggers the CR details request, whose status code decides which
 * form-complete result the host activity receives. Once pendingRetry is set, a later submit skips
 * the status call and goes straight to the details request.
 */
package com.fenlanix.android.creditReport.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew;
import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.components.TvSectionTitleWidgets;
import com.fenlanix.android.components.EmploymentStatusWidget;
import com.fenlanix.android.creditReport.BaseFragmentCR;
import com.fenlanix.android.creditReport.CRActivity;
import com.fenlanix.android.creditReport.responseModel.CRDetailsResponse;
import com.fenlanix.android.creditReport.responseModel.CRStatusResponse;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.creditscoreapplication.creditscoreappv2.CRPRofileV2;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.ItrWidget;
import unnamed.Logger3;
import unnamed.NetworkUtils2;
import unnamed.RemoteConfigManager;
import unnamed.SalaryWidget;
import unnamed.ApiConstants;
import unnamed.UserSessionManager;

/**
 * Implements the employment-status callback so the form can reshape its widgets when a status is
 * picked. onRequestSuccess receives every response started here and tells them apart by response
 * class.
 */
public class FragCRRenewForm extends BaseFragmentCR implements EmploymentStatusWidget.OnEmpStatusListener {

    public View rootView;
    public LinearLayout mainLayout;
    public LinearLayout footerLayout;
    public TvSectionTitleWidgets sectionTitle;
    public EmploymentStatusWidget employmentStatusWidget;
    public ItrWidget itrWidget;
    public SalaryWidget salaryWidget;
    public AppState companyWidget;
    public TVRobotoMediam submitButton;
    /**
     * Set when a response of any other class arrives, which includes the renew call's plain
     * response. While it is true, a submit rebuilds data from lastStatusResponse and calls
     * requestCRDetails directly instead of asking for status again. Only a new status response
     * clears it.
     */
    public boolean pendingRetry = false;
    /**
     * The 8 is replaced in onCreateView by the session's CR source, and the details response
     * writes it back to the session as either the old source or the current source.
     */
    public int savedFormState = 8;
    public ProfileInfoData profileData;
    /**
     * Latest status response, kept so a retried submit can rebuild the request data without
     * fetching status again.
     */
    private CRStatusResponse lastStatusResponse;

    public FragCRRenewForm() {
    }

    /**
     * Returns without doing anything if the fragment is detached. Expects the response data and
     * its csa_profile to be present and the widgets from initialization to exist, since all are
     * dereferenced without checks.
     */
    public void prefillFromStatus(CRStatusResponse crStatusResponse) {
        if (null == getActivity()) {
            return;
        }

        profileData = new ProfileInfoData();
        profileData.personal_info.first_name = crStatusResponse.getData().csa_profile.getFirstname();
        profileData.personal_info.last_name = crStatusResponse.getData().csa_profile.getLastname();
        profileData.personal_info.date_of_birth = crStatusResponse.getData().csa_profile.getDob();
        profileData.personal_info.pan_number = crStatusResponse.getData().csa_profile.getPannumber();
        profileData.residential_info.res_pin = crStatusResponse.getData().csa_profile.getRespincode();
        profileData.residential_info.res_state = crStatusResponse.getData().csa_profile.getResstate();
        profileData.personal_info.email_id = crStatusResponse.getData().csa_profile.getEmailid();
        // The gender set here is overwritten by the mapping further down, which looks for true/1
        // or false/0 instead.
        if (null != crStatusResponse.getData().csa_profile.getGender()) {
            if (crStatusResponse.getData().csa_profile.getGender().equals("Male")) {
                profileData.personal_info.gender = "1";
            } else {
                profileData.personal_info.gender = "0";
            }
        }

        if (null == profileData) {
            profileData = new ProfileInfoData();
        }
        // Request map built alongside profileData. Several values go under more than one key, e.g.
        // employment status, employer name and the residential state.
        HashMap<String, String> apiRequestData = new HashMap<>();
        CRPRofileV2 profile = crStatusResponse.getData().csa_profile;
        profileData.personal_info.first_name = profile.getFirstname();
        profileData.personal_info.last_name = profile.getLastname();
        profileData.personal_info.date_of_birth = profile.getDob();
        try {
            // Splits a DOB such as 05-Mar-1990 into day "5" (unpadded), month "03" (zero-padded
            // below 10) and year "1990". If the date fails to parse, it is logged and the three
            // DOB keys are left out. A null DOB makes parse throw NullPointerException, which is
            // caught below and logged with the raw value.
            SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            Date date = format.parse(profileData.personal_info.date_of_birth);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // Calendar.MONTH counts from 0, so March comes back as 2 and becomes 3.
            int month = calendar.get(Calendar.MONTH) + 1;
            String monthString = month + "";
            if (month < 10) {
                monthString = "0" + month;
            }
            apiRequestData.put(ApiConstants.KEY_DOB_DAY, calendar.get(Calendar.DAY_OF_MONTH) + "");

            apiRequestData.put(ApiConstants.KEY_DOB_MONTH, (monthString));
            apiRequestData.put(ApiConstants.KEY_DOB_YEAR, calendar.get(Calendar.YEAR) + "");
        } catch (ParseException exception) {
            Logger3.logException(exception);
            FirebaseCrashlytics.getInstance().recordException(exception);
        } catch (NullPointerException e) {
            if (TextUtils.isEmpty(profile.getDob())) {
                FirebaseCrashlytics.getInstance().log("Dob_is_null");
            } else {
                FirebaseCrashlytics.getInstance().log(profile.getDob());
            }
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        apiRequestData.put(ApiConstants.KEY_FIRST_NAME, profileData.personal_info.first_name);
        apiRequestData.put(ApiConstants.KEY_LAST_NAME, profileData.personal_info.last_name);

        // Accepts true/1 and false/0 in any letter case. Any other value, including null or Male,
        // is copied unchanged into both profileData and the map.
        if (!TextUtils.isEmpty(profile.getGender()) && (profile.getGender().equalsIgnoreCase("true") || profile.getGender().equalsIgnoreCase("1"))) {
            profileData.personal_info.gender = "1";
            apiRequestData.put(ApiConstants.KEY_GENDER, "1");
        } else if (!TextUtils.isEmpty(profile.getGender()) && (profile.getGender().equalsIgnoreCase("false") || profile.getGender().equalsIgnoreCase("0"))) {
            profileData.personal_info.gender = "0";
            apiRequestData.put(ApiConstants.KEY_GENDER, "0");
        } else {
            profileData.personal_info.gender = profile.getGender();
            apiRequestData.put(ApiConstants.KEY_GENDER, profileData.personal_info.gender);
        }

        // Employment status comes from the widget rather than the stored profile, so the choice
        // made in this form is what gets sent.
        profileData.official_info.emp_status = employmentStatusWidget.getSelectedValue();
        apiRequestData.put(ApiConstants.KEY_EMP_STATUS, profileData.official_info.emp_status);
        apiRequestData.put(ApiConstants.KEY_EMPLOYMENT_STATUS, profileData.official_info.emp_status);
        // The ITR value is sent only while its widget is visible, which empStatus arranges for
        // statuses 5 and 6.
        if(itrWidget.isShown()){
            profileData.official_info.itr_value = itrWidget.getValue();
            apiRequestData.put(ApiConstants.KEY_ITR_VALUE, profileData.official_info.itr_value);
            apiRequestData.put(ApiConstants.KEY_ITR_STATUS, profileData.official_info.itr_value);
        }
        profileData.official_info.monthly_salary = salaryWidget.getAmountText();
        // self-employed (5) and business (6) enter an annual figure
        if (profileData.official_info.emp_status.equals("5") || profileData.official_info.emp_status.equals("6")) {
            // The annual figure is sent as one twelfth of the entered amount, so an entry of
            // 600000 goes out as 50000. For other statuses the text is sent exactly as typed.
            apiRequestData.put(ApiConstants.KEY_MONTHLY_INCOME, (AppUtils.parseAmount(profileData.official_info.monthly_salary) / 12) + "");
        } else {
            apiRequestData.put(ApiConstants.KEY_MONTHLY_INCOME, profileData.official_info.monthly_salary);
        }

        // The company name is always stored in profileData, but it goes into the map only when the
        // company widget is visible.
        profileData.official_info.emp_name = companyWidget.getCompanyName();
        if (companyWidget.isShown()) {
            apiRequestData.put(ApiConstants.KEY_COMPANY_NAME, profileData.official_info.emp_name);
            apiRequestData.put(ApiConstants.KEY_EMPLOYER_NAME, profileData.official_info.emp_name);
        }

        profileData.personal_info.pan_number = profile.getPannumber();
        apiRequestData.put(ApiConstants.KEY_PAN_NUMBER, profileData.personal_info.pan_number);

        profileData.personal_info.date_of_birth = profile.getDob();
        apiRequestData.put(ApiConstants.KEY_DATE_OF_BIRTH, profileData.personal_info.date_of_birth);

        profileData.residential_info.res_pin = profile.getRespincode();
        apiRequestData.put(ApiConstants.KEY_RES_PINCODE, profileData.residential_info.res_pin);

        profileData.residential_info.res_state = profile.getResstate();
        apiRequestData.put(ApiConstants.KEY_RES_STATE, profileData.residential_info.res_state);
        apiRequestData.put(ApiConstants.KEY_STATE, profileData.residential_info.res_state);
        apiRequestData.put(ApiConstants.KEY_STATE_NAME, profileData.residential_info.res_state);
        apiRequestData.put(ApiConstants.KEY_RESIDENCE_STATE, profileData.residential_info.res_state);

        profileData.personal_info.email_id = profile.getEmailid();
        apiRequestData.put(ApiConstants.KEY_EMAIL_ID, profileData.personal_info.email_id);

        // Single-digit state ids are left-padded, so 7 becomes 07. Longer, empty or null ids are
        // sent unchanged.
        if (!TextUtils.isEmpty(profile.getResstateid()) && profile.getResstateid().length() == 1) {
            apiRequestData.put(ApiConstants.KEY_RES_STATE_ID, "0" + profile.getResstateid());
        } else
            apiRequestData.put(ApiConstants.KEY_RES_STATE_ID, profile.getResstateid());

        apiRequestData.put("kghklkusadfasliuhadsfas","0");
        // Later requests get this data only through HomeActivityNew. With any other host, the map
        // and profile built above are not kept anywhere.
        if (getActivity() instanceof HomeActivityNew) {
            ((HomeActivityNew) getActivity()).setApiRequestData(apiRequestData);
            ((HomeActivityNew) getActivity()).setProfileData(profileData);
        }
    }

    /**
     * Reconfigures the form for the chosen status. Status 0 shows the company field and uses
     * monthly salary wording with the session's minimum. Statuses 5 and 6 hide the company field,
     * show ITR, and use annual income (5) or annual turnover (6) wording with a fixed minimum of
     * 120000. Any other value leaves the widgets as they are.
     */
    @Override
    public void empStatus(String empStatus) {
        if (empStatus.equalsIgnoreCase("0")) {
            if (itrWidget.isShown())
                itrWidget.setShown(false);
            if(!companyWidget.isShown())
                companyWidget.setShown(true);
            salaryWidget.setHintText(getString(R.string.monthly_salary));
            salaryWidget.setEmptyMessage(getString(R.string.empty_salary));
            salaryWidget.setMinimumAmount(UserSessionManager.getInstance(getContext()).getMinSalRule());
            salaryWidget.setMinimumMessage(getResources().getString(R.string.err_sal_min));
        } else if (empStatus.equalsIgnoreCase("6") || empStatus.equalsIgnoreCase("5")) {
            companyWidget.setShown(false);
            itrWidget.setShown(true);
            if (empStatus.equalsIgnoreCase("5")) {
                salaryWidget.setHintText(getString(R.string.net_annual_income));
                salaryWidget.setEmptyMessage(getString(R.string.empty_net_annual_income));
                salaryWidget.setMinimumMessage(getString(R.string.err_net_annual_min));
            } else {
                salaryWidget.setHintText(getString(R.string.annual_business_turnover));
                salaryWidget.setEmptyMessage(getString(R.string.empty_annual_buss_turn));
                salaryWidget.setMinimumMessage(getString(R.string.err_annual_turnover_min));
            }
            salaryWidget.setMinimumAmount(120000);
        }
    }

    @Override
    public String getScreenName() {
        return "FragCRRenewForm";
    }

    /**
     * ITR starts hidden, and salary starts with monthly wording and the session minimum until
     * empStatus reconfigures them.
     */
    @Override
    public void initialization(View rootView) {
        Analytics.trackScreenView(getActivity(), getScreenName());
        mainLayout = (LinearLayout) rootView.findViewById(R.id.mainLayout);
        footerLayout = (LinearLayout) rootView.findViewById(R.id.footerLayout);

        sectionTitle = new TvSectionTitleWidgets(mainLayout, "Please provide your latest income details to proceed");


        employmentStatusWidget = new EmploymentStatusWidget(mainLayout, this, R.drawable.ic_employment_status);
        employmentStatusWidget.setErrorMessage(getString(R.string.choose_emp_status));
        itrWidget = new ItrWidget(mainLayout, getString(R.string.file_itr), null);
        itrWidget.setEmptyMessage(getString(R.string.empty_itr));
        itrWidget.setShown(false);
        companyWidget = new AppState(mainLayout, R.drawable.ic_icon_shortform_company, ApiConstants.COMPANY_LIST, true);


        salaryWidget = new SalaryWidget(mainLayout, getString(R.string.monthly_salary), R.drawable.ic_icon_shortform_salary);
        salaryWidget.setMinimumAmount(UserSessionManager.getInstance(getContext()).getMinSalRule());

        submitButton = (TVRobotoMediam) rootView.findViewById(R.id.btRenewSubmit);
        // The fragment itself is the click listener, and onClick does not check which view was
        // clicked.
        submitButton.setOnClickListener(this);


    }

    /**
     * The && chain stops at the first widget that fails, so widgets after it are not validated on
     * that pass.
     */
    @Override
    public boolean isValid() {
        return employmentStatusWidget.validate() &&
                itrWidget.validate() &&
                companyWidget.validate() &&
                salaryWidget.validateAmount();
    }

    @Override
    public void onClick(View v) {
        if (isValid()) {
            Analytics.trackEvent("Subscription Renewal", "C_BUTTON_CRRENEW_SUBMIT", "Submit");
            RemoteConfigManager.trackScreen2("C_BUTTON_CRRENEW_SUBMIT");
            if (pendingRetry) {
                if (null != lastStatusResponse) {
                    prefillFromStatus(lastStatusResponse);
                }
                requestCRDetails();
            } else {
                // First pass: asks for the CR status by user gid, and the answer arrives in
                // onRequestSuccess as a CRStatusResponse. When offline, only an alert is shown and
                // nothing is sent.
                String url = ApiConstants.URL_CR_STATUS;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(ApiConstants.KEY_USER_GID, UserSessionManager.getInstance(getContext()).getUserGid());
                    if (NetworkUtils2.isConnected(getContext())) {
                        hitApiRequest("FragCRRenewForm", jsonObject, url, CRStatusResponse.class, true);
                    } else {
                        AppUtils.showNoNetworkAlert(getContext());
                    }
                } catch (JSONException e) {
                    Toast.makeText(getContext(), "Some error occured,Please try again ...", Toast.LENGTH_SHORT).show();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_cr_renew_form, container, false);
        initialization(rootView);
        // Read after initialization. This source is later restored or saved as the old source once
        // the details response arrives.
        savedFormState = UserSessionManager.getInstance(getContext()).getCrSource();
        if (null != getActivity() && getActivity() instanceof CRActivity) {
            ((CRActivity) getActivity()).toolbarTitle.setText(getResources().getString(R.string.renew_subscription));
        }
        return rootView;
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
        // Responses that arrive after the fragment is detached are dropped.
        if (null == getActivity()) {
            return;
        }

        // Stores the status response, builds the request data, then requests the renewal.
        // pendingRetry is cleared only after the renew call has been issued.
        if (response instanceof CRStatusResponse) {
            lastStatusResponse = (CRStatusResponse) response;
            prefillFromStatus(lastStatusResponse);
            requestCreditRenew();
            pendingRetry = false;
        } else if (response instanceof CRDetailsResponse) {
            // Status 10 or 106 saves the form's source as the old source, marks CR status 10 and
            // reports result 10 to the host, which must implement FormCompleteListener. Status -1
            // saves the same session values but does not notify the host. Any other status clears
            // the old source, restores the source and reports result 1.
            if (response.getInfo().getStatus() == 10 || response.getInfo().getStatus() == 106) {
                UserSessionManager.getInstance(getContext()).setCrOldSource(savedFormState);
                UserSessionManager.getInstance(getContext()).setCrStatus(10);
                RemoteConfigManager.trackScreen2("CR_RENEW_SERVER_ERROR");
                ((BaseFragment.FormCompleteListener) getActivity()).onFormComplete(10, "Success", response);
            } else if (response.getInfo().getStatus() == -1) {
                UserSessionManager.getInstance(getContext()).setCrOldSource(savedFormState);
                UserSessionManager.getInstance(getContext()).setCrStatus(10);

            } else {
                if (null != getActivity()) {
                    UserSessionManager.getInstance(getContext()).setCrOldSource(0);
                    UserSessionManager.getInstance(getContext()).setCrSource(savedFormState);
                    ((BaseFragment.FormCompleteListener) getActivity()).onFormComplete(1, "Success", response);
                }
            }
        } else {
            // Any other response class, including the plain BaseResponse of the renew call, resets
            // CR status to 0 and moves on to the details request. pendingRetry makes the next
            // submit go straight back to that request.
            pendingRetry = true;
            UserSessionManager.getInstance(getContext()).setCrStatus(0);
            UserSessionManager.getInstance(getContext()).setCrOldSource(savedFormState);
            requestCRDetails();
        }
    }

    /**
     * Builds on the request data JSON held by HomeActivityNew, or on an empty object for other
     * hosts. It adds fixed product, renew and offer-code fields plus session identity and the
     * current CR source, then posts to the details URL. Does nothing if detached, and a JSON error
     * is only logged. The CRDetailsResponse is handled in onRequestSuccess.
     */
    public void requestCRDetails() {
        String screenName = getScreenName();
        if (null != getActivity()) {
            try {
                JSONObject jsonObject = new JSONObject();
                if (getActivity() instanceof HomeActivityNew) {
                    jsonObject = ((HomeActivityNew) getActivity()).getApiRequestDataJson();
                }

                jsonObject.put(ApiConstants.KEY_PRODUCT_ID, "8");
                jsonObject.put(ApiConstants.KEY_CR_SOURCE, UserSessionManager.getInstance(getContext()).getCrSource() + "");
                jsonObject.put(ApiConstants.KEY_USER_GID, UserSessionManager.getInstance(getActivity()).getUserGid());
                jsonObject.put(ApiConstants.KEY_MOBILE, UserSessionManager.getInstance(getActivity()).getUserMobile());
                jsonObject.put("utm_source", UserSessionManager.getInstance(getActivity()).getUtmSource());
                jsonObject.put(ApiConstants.KEY_RENEW_FLAG, "1");
                jsonObject.put(ApiConstants.KEY_OFFER_CODE, "");

                String url = ApiConstants.URL_CR_DETAILS;
                if (NetworkUtils2.isConnected(getContext())) {
                    hitApiRequest(screenName, jsonObject, url, CRDetailsResponse.class, true);
                } else {
                    AppUtils.showNoNetworkAlert(getContext());
                }
            } catch (JSONException e) {
                Logger3.logException(e);
            }
        }
    }

    /**
     * Sends the renew flag for the current user and expects a plain BaseResponse, which the
     * fallback branch of onRequestSuccess turns into the details request. When offline, an alert
     * is shown and the chain stops here.
     */
    public final void requestCreditRenew() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ApiConstants.KEY_USER_GID, UserSessionManager.getInstance(getContext()).getUserGid());
            jsonObject.put(ApiConstants.KEY_IS_RENEW, "1");
            jsonObject.put(ApiConstants.KEY_OFFER_CODE, "");
            String url = ApiConstants.URL_CR_RENEW;
            if (NetworkUtils2.isConnected(getContext())) {
                hitApiRequest("FragCreditRenew", jsonObject, url, BaseResponse.class, true);
            } else {
                AppUtils.showNoNetworkAlert(getContext());
            }
        } catch (JSONException e) {
            Toast.makeText(getContext(), "Some error occure,Please try again ...", Toast.LENGTH_SHORT).show();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


}
