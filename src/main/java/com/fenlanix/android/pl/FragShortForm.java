/*
 * Builds a short applicant form (name, email, pincode, employment type, ITR) and keeps the host
 * activity's profile data in step with it. onCreate sends an encrypted profile-info request.
 * onCreateView picks a layout and calls initialization, which creates the widgets inside
 * mainLayout and the submit button in footerLayout. A successful response reaches profileResponse,
 * which either stores the server data as the activity's profile or merges it into the stored one
 * through the four set*Info methods. prefillData reads that profile into the widgets, and saveData
 * writes widget values back into it, so the host must be a BaseApiActivity for the casts to hold.
 */
package com.fenlanix.android.pl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.components.CustomScrollView;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;
import com.fenlanix.android.model.profileinfo.ProfileOfficialInfo;
import com.fenlanix.android.model.profileinfo.ProfilePersonalInfo;
import com.fenlanix.android.model.profileinfo.ProfileProffessionalInfo;
import com.fenlanix.android.model.profileinfo.ProfileResidentialInfo;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseApiActivity;
import unnamed.ApiConstants;
import unnamed.AppUtils;
import unnamed.CcSelectedCardWidget;
import unnamed.EmailInputWidget;
import unnamed.EmploymentTypeWidget;
import unnamed.ItrWidget;
import unnamed.Logger3;
import unnamed.NameInputWidget2;
import unnamed.NetworkUtils2;
import unnamed.PinCodeWidget2;
import unnamed.PrimaryButton;
import unnamed.RemoteConfigManager;
import unnamed.TitleSubtitleWidget;
import unnamed.TncWidget;
import unnamed.UserSessionManager;

/**
 * Implements PinCodeWidget2.PinCodeListener so that pincodeField, which is constructed with this
 * fragment as its listener, can pass the looked-up location to onPinCodeResult.
 */
public class FragShortForm extends BaseFragment implements PinCodeWidget2.PinCodeListener {

    public EmploymentTypeWidget employmentTypeField;

    public EmailInputWidget emailField;
    public ItrWidget itrField;
    public NameInputWidget2 nameField;

    public PinCodeWidget2 pincodeField;
    public PrimaryButton submitButton;
    public CustomScrollView scrollView;
    public AppBarLayout appBarLayout;
    public LinearLayout mainLayout, footerLayout;
    /**
     * stateName, cityName, phoneCode and district hold the latest pincode lookup and are read only
     * by saveData. topBannerTitle is read only in initialization, so it must be set before
     * onCreateView runs to get the selected-card header instead of the generic banner.
     */
    public String extraText, stateName, cityName, phoneCode, district, topBannerTitle = null;
    public TitleSubtitleWidget cardBanner;
    public TncWidget infoMessageView;
    public LinearLayout topLayout;
    public RemoteConfigManager appConfig;
    /**
     * Reloaded from the host activity at the start of both prefillData and saveData, so it
     * reflects whatever the activity held at that moment.
     */
    public ProfileInfoData profileData;

    /**
     * On the IME Next action this listener asks isValid before requesting focus on the same view.
     * It returns false so the default Next handling still runs after it.
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                if (isValid()) {
                    v.requestFocus();
                }
            }
            return false;
        }
    };

    @Override
    public void onPinCodeResult(String state, String city, String phonecode, String distt) {
        // Each lookup overwrites all four fields, even with null or empty values. saveData copies
        // only the non-empty ones, so an empty result leaves the earlier residential values in
        // place.
        stateName = state;
        cityName = city;
        phoneCode = phonecode;
        district = distt;
    }

    @Override
    public String getScreenName() {
        // The same name is used for screen tracking, the mainLayout tag, scroll tracking and the
        // API request tag.
        return "fragShortForm";
    }

    @Override
    public void initialization(View view) {
        // The base initialization runs first. category and subcatorder, used just below, are not
        // assigned anywhere in this class.
        super.initialization(view);
        appConfig = RemoteConfigManager.getInstance();

        scrollView = view.findViewById(R.id.scrollView);
        appBarLayout = view.findViewById(R.id.appbar);
        topLayout = view.findViewById(R.id.toplay);
        mainLayout = view.findViewById(R.id.mainLayout);
        // Comma-joined tag, for example category "A" and subcatorder 2 give "A,fragShortForm,2".
        mainLayout.setTag(category + "," + getScreenName() + "," + subcatorder);
        footerLayout = view.findViewById(R.id.footerLayout);

        // Exactly one kind of banner is shown. With a title, a selected-card view goes at index 0
        // of topLayout with 20 px side padding. Without one, topLayout is hidden and the
        // title/subtitle banner below is added to mainLayout instead. If getView returns null,
        // topLayout keeps the visibility set by the inflated layout.
        if (!TextUtils.isEmpty(topBannerTitle)) {
            CcSelectedCardWidget selectedCardWidget = new CcSelectedCardWidget(getActivity(), topBannerTitle, 1);
            View view1 = selectedCardWidget.getView(topLayout);
            if (view1 != null) {
                topLayout.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                view1.setLayoutParams(layoutParams);
                view1.setPadding(20, 0, 20, 0);
                topLayout.addView(view1, 0);
            }
        } else {
            topLayout.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(topBannerTitle)) {
            cardBanner = new TitleSubtitleWidget(mainLayout, "Find Your Card", "Choose From 20+ Cards & Get Instant Approval");
        }

        nameField = new NameInputWidget2(mainLayout, getString(R.string.full_name_as_pan));
        nameField.setSv(scrollView);

        emailField = new EmailInputWidget(mainLayout, getString(R.string.emial_address), "", this, false, null, null);
        emailField.setSv(scrollView);

        pincodeField = new PinCodeWidget2(mainLayout, getString(R.string.cr_res_pincode), this);
        pincodeField.setSv(scrollView);

        // Statuses are compared as strings, ignoring case. Any value other than "0", "5" or "6"
        // falls through this listener with no effect.
        employmentTypeField = new EmploymentTypeWidget(mainLayout, "Employment Type", new EmploymentTypeWidget.EmpStatusListener() {
            @Override
            public void empStatus(String empStatus) {
                // every handled status ends in a NullPointerException
                if (empStatus.equalsIgnoreCase("0")) {
                    AppUtils.parseIntSafeAlt(appConfig.getMinSalCc());
                    throw null;
                } else if (empStatus.equalsIgnoreCase("6") || empStatus.equalsIgnoreCase("5")) {
                    if (empStatus.equalsIgnoreCase("5")) {
                        getString(R.string.net_annual_income);
                        throw null;
                    } else {
                        getString(R.string.annual_business_turnover);
                        throw null;
                    }
                }
            }
        });

        employmentTypeField.setErrorMsg(getString(R.string.choose_emp_status));


        itrField = new ItrWidget(mainLayout, getString(R.string.file_itr), null);
        itrField.setEmptyMessage(getString(R.string.empty_itr));
        // The ITR widget starts hidden. prefillData sets an ITR value only while isShown() is
        // true, so nothing is prefilled while it stays hidden.
        itrField.setShown(false);

        infoMessageView = new TncWidget(getActivity(), mainLayout);
        infoMessageView.setPrivacyText(getString(R.string.short_form_info_msg));

        submitButton = new PrimaryButton(getActivity(), getString(R.string.str_check_eligibilty));
        footerLayout.addView(submitButton);
        // The same remote-config flag that picks the card-form layout variant also picks rounded
        // or square button corners. Here it applies whichever layout was inflated, including the
        // loan form.
        if (RemoteConfigManager.getInstance().isCcShortFormVar() == true) {
            submitButton.setBackground(getResources().getDrawable(R.drawable.cc_new_button_bg));
        } else {
            submitButton.setBackground(getResources().getDrawable(R.drawable.cc_new_button_bg_noround));
        }

        scrollView.setTrackingInfo(category, getScreenName(), String.valueOf(subcatorder));
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The app bar collapses only when the content scrolls down (scrollY grows).
                // Scrolling back up does not re-expand it here.
                if (scrollY > oldScrollY && appBarLayout != null) {
                    appBarLayout.setExpanded(false, true);
                }
            }
        });
    }

    @Override
    public boolean isValid() {
        // The checks run left to right and stop at the first false one. A detached fragment or an
        // invalid name means the email, pincode, employment and ITR widgets are not validated on
        // that call. Any failure returns false.
        if (getActivity() != null && nameField.isValid() && emailField.isValid() && pincodeField.isValid() && employmentTypeField.isValid() && itrField.validate()) {
            // a fully valid form ends in a NullPointerException
            throw null;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the base click handling runs, and this class adds nothing for its own views.
        super.onClick(v);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The screen is tracked here and again in onCreateView, so one creation records it twice.
        RemoteConfigManager.trackScreen2(getScreenName());

        JSONObject jsonObject = new JSONObject();
        // A JSONException is only logged. The request still goes out with an object that may lack
        // the GID key.
        try {
            jsonObject.put(ApiConstants.GID_KEY, UserSessionManager.getInstance(getContext()).getUserGid());
        } catch (JSONException e) {
            Logger3.logException(e);
        }

        String apiName = ApiConstants.PROFILE_INFO_API;
        // With no network, only an alert is shown and no retry is scheduled here, so the profile
        // stays as the activity already had it.
        if (NetworkUtils2.isNetworkAvailable(getContext())) {
            // The reply is parsed as ProfileInfoResponse and comes back through onRequestSuccess.
            // This request is issued before super.onCreate runs.
            hitApiRequestEncrypt(getScreenName(), jsonObject, apiName, ProfileInfoResponse.class, true);
        } else {
            AppUtils.showNoNetworkAlert(getContext());
        }
        // super.onCreate is called last, after tracking and the request have started.
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RemoteConfigManager.trackScreen2(getScreenName());
        View view;
        // An "offer_id" argument selects the card form, with the remote-config flag choosing
        // fragment_cc_form (true) or fragment_cc_form_var_b (false). Otherwise fragment_loan_form
        // is used. Each layout must contain every id that initialization looks up, or the first
        // null view fails when it is used.
        if (getArguments() != null && getArguments().containsKey("offer_id")) {
            if (RemoteConfigManager.getInstance().isCcShortFormVar() == true) {
                view = inflater.inflate(R.layout.fragment_cc_form, container, false);
            } else {
                view = inflater.inflate(R.layout.fragment_cc_form_var_b, container, false);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_loan_form, container, false);
        }
        // Widgets are built here, before the view is returned, so they exist as soon as the view
        // does.
        initialization(view);
        return view;
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
        // Every successful response is handed on. profileResponse ignores anything that is not a
        // ProfileInfoResponse.
        profileResponse(response);
    }

    @Override
    public void prefillData() {
        // The whole prefill sits in one try block. Any exception, including a failed cast of the
        // activity, is recorded with Firebase Crashlytics and the rest of the fields are skipped.
        try {
            if (getActivity() != null) {
                profileData = ((BaseApiActivity) getActivity()).getProfileData();
                if (profileData != null) {
                    if (profileData.personal_info != null) {
                        // Name assembly rules. First, middle and last "A","B","C" give "A B C".
                        // First and last "A","","C" give "A C". A first name alone gives "A". A
                        // middle name with an empty last name falls through to the first name
                        // only.
                        if (!TextUtils.isEmpty(profileData.personal_info.first_name) && !TextUtils.isEmpty(profileData.personal_info.middle_name) && !TextUtils.isEmpty(profileData.personal_info.last_name)) {
                            nameField.setViewText(profileData.personal_info.first_name + " " + profileData.personal_info.middle_name + " " + profileData.personal_info.last_name);
                        } else if (!TextUtils.isEmpty(profileData.personal_info.first_name) && !TextUtils.isEmpty(profileData.personal_info.last_name)) {
                            nameField.setViewText(profileData.personal_info.first_name + " " + profileData.personal_info.last_name);
                        } else if (!TextUtils.isEmpty(profileData.personal_info.first_name)) {
                            nameField.setViewText(profileData.personal_info.first_name);
                        }

                        if (!TextUtils.isEmpty(profileData.personal_info.email_id)) {
                            emailField.preFillingData(profileData.personal_info.email_id);
                        }
                    }

                    // The pincode is prefilled only when the residential section exists and
                    // res_pin is non-empty.
                    if (profileData.residential_info != null && !TextUtils.isEmpty(profileData.residential_info.res_pin)) {
                        pincodeField.preFillingData(profileData.residential_info.res_pin);
                    }

                    if (profileData.official_info != null) {
                        // salary and employer name end in a NullPointerException, recorded below
                        if (!TextUtils.isEmpty(profileData.official_info.monthly_salary)) {
                            String monthlySalary = profileData.official_info.monthly_salary;
                            throw null;
                        }

                        if (!TextUtils.isEmpty(profileData.official_info.emp_name)) {
                            String empName = profileData.official_info.emp_name;
                            throw null;
                        }

                        if (!TextUtils.isEmpty(profileData.official_info.emp_status)) {
                            // The employment status is applied after the salary and employer
                            // checks above.
                            employmentTypeField.selectStatus(profileData.official_info.emp_status);
                        }

                        // Requires the ITR widget to be visible, which initialization turns off.
                        if (itrField.isShown() && !TextUtils.isEmpty(profileData.official_info.itr_value)) {
                            itrField.setItrValue(profileData.official_info.itr_value);
                        }
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }


    }

    @Override
    public void profileResponse(BaseResponse response) {

        // Anything that is not a ProfileInfoResponse, or a reply that arrives after the fragment
        // has detached, changes nothing.
        if (getActivity() != null && response instanceof ProfileInfoResponse) {
            ProfileInfoResponse infoResponse = (ProfileInfoResponse) response;
            ProfileInfoData profileInfoData = ((BaseApiActivity) getActivity()).getProfileData();
            // With no stored profile, the response data becomes the profile. For emp_status "5" or
            // "6", monthly_salary is first scaled to a yearly figure, for example "25000" becomes
            // "300000". Values above 178956970 overflow int when multiplied by 12.
            if (profileInfoData == null) {
                if (infoResponse.getData() != null) {
                    // The constant is on the left of equals, so a null emp_status simply fails the
                    // test.
                    if (infoResponse.getData().official_info != null && ("5".equals(infoResponse.getData().official_info.emp_status) || "6".equals(infoResponse.getData().official_info.emp_status))) {
                        if (!TextUtils.isEmpty(infoResponse.getData().official_info.monthly_salary)) {
                            infoResponse.getData().official_info.monthly_salary = (AppUtils.parseIntSafe(infoResponse.getData().official_info.monthly_salary) * 12) + "";
                        }
                    }
                }
                profileInfoData = infoResponse.getData();
            } else if (infoResponse.getData() != null) {
                setPersonalInfo(infoResponse.getData(), profileInfoData);
                setProffessionalInfo(infoResponse.getData(), profileInfoData);
                setOfficialInfo(infoResponse.getData(), profileInfoData);
                setResidentialInfo(infoResponse.getData(), profileInfoData);
            }
            ((BaseApiActivity) getActivity()).setProfileData(profileInfoData);
        }
    }

    @Override
    public void saveData() {
        // The cast assumes an attached BaseApiActivity. Unlike prefillData, there is no null or
        // type check here.
        profileData = ((BaseApiActivity) getActivity()).getProfileData();
        if (profileData == null) {
            profileData = new ProfileInfoData();
        }

        // The name is split on single spaces. "A B C D" gives first "A", middle "B", and last is
        // the text after index 1+1+2=4, which is "C D". "A  B" (two spaces) splits into
        // ["A","","B"], giving middle "" and last from index 3, "B". An empty name gives first ""
        // and empty middle and last.
        String string[] = nameField.getValue().split(" ");
        if (string.length > 2) {
            profileData.personal_info.first_name = string[0];
            profileData.personal_info.middle_name = string[1];
            profileData.personal_info.last_name = nameField.getValue().substring((string[0].length() + string[1].length() + 2));
        } else if (string.length > 1) {
            profileData.personal_info.first_name = string[0];
            profileData.personal_info.middle_name = "";
            profileData.personal_info.last_name = nameField.getValue().substring(string[0].length() + 1);
        } else {
            profileData.personal_info.first_name = string[0];
            profileData.personal_info.middle_name = "";
            profileData.personal_info.last_name = "";
        }

        // The email is stored both in the profile and in the user session.
        profileData.personal_info.email_id = emailField.getValue();
        UserSessionManager.getInstance(getActivity()).setUserEmail(profileData.personal_info.email_id);

        // The pincode is always overwritten. City, state, phone code and district change only when
        // the last lookup gave non-empty values.
        profileData.residential_info.res_pin = pincodeField.getValue();
        if (!TextUtils.isEmpty(cityName)) {
            profileData.residential_info.res_city = cityName;
        }

        if (!TextUtils.isEmpty(stateName)) {
            profileData.residential_info.res_state = stateName;
        }

        if (!TextUtils.isEmpty(phoneCode)) {
            profileData.residential_info.res_ph_code = phoneCode;
        }

        if (!TextUtils.isEmpty(district)) {
            profileData.residential_info.resDistrict = district;
        }

        // saving always ends in a NullPointerException
        throw null;
    }

    @Override
    public void setOfficialInfo(ProfileInfoData newRes, ProfileInfoData oldRes) {
        // Merge rule: a non-empty old field is kept, and a null or "" field takes the new value.
        // When newRes lacks the section, the old section is left as is. If the old section is
        // null, the new section object itself is stored, not a copy.
        if (oldRes.official_info != null && newRes.official_info != null) {
            ProfileOfficialInfo official_info = oldRes.official_info;
            ProfileOfficialInfo official_info1 = newRes.official_info;
            if (TextUtils.isEmpty(official_info.off_address)) {
                official_info.off_address = official_info1.off_address;
            }
            if (TextUtils.isEmpty(official_info.off_address2)) {
                official_info.off_address2 = official_info1.off_address2;
            }
            if (TextUtils.isEmpty(official_info.off_state)) {
                official_info.off_state = official_info1.off_state;
            }
            if (TextUtils.isEmpty(official_info.off_city)) {
                official_info.off_city = official_info1.off_city;
            }
            if (TextUtils.isEmpty(official_info.off_pin)) {
                official_info.off_pin = official_info1.off_pin;
            }
            if (TextUtils.isEmpty(official_info.emp_name)) {
                official_info.emp_name = official_info1.emp_name;
            }
            if (TextUtils.isEmpty(official_info.other_emp_name)) {
                official_info.other_emp_name = official_info1.other_emp_name;
            }
            if (TextUtils.isEmpty(official_info.emp_status)) {
                official_info.emp_status = official_info1.emp_status;
            }
            if (TextUtils.isEmpty(official_info.current_emp_year)) {
                official_info.current_emp_year = official_info1.current_emp_year;
            }
            if (TextUtils.isEmpty(official_info.current_emp_month)) {
                official_info.current_emp_month = official_info1.current_emp_month;
            }
            if (TextUtils.isEmpty(official_info.monthly_salary)) {
                official_info.monthly_salary = official_info1.monthly_salary;
            }
            if (TextUtils.isEmpty(official_info.payment_mode)) {
                official_info.payment_mode = official_info1.payment_mode;
            }
            if (TextUtils.isEmpty(official_info.salary_bank)) {
                official_info.salary_bank = official_info1.salary_bank;
            }
            if (TextUtils.isEmpty(official_info.itr_value)) {
                official_info.itr_value = official_info1.itr_value;
            }
            if (TextUtils.isEmpty(official_info.activeloan_value)) {
                official_info.activeloan_value = official_info1.activeloan_value;
            }
            if (TextUtils.isEmpty(official_info.monthly_emi)) {
                official_info.monthly_emi = official_info1.monthly_emi;
            }
            if (TextUtils.isEmpty(official_info.is_other_company)) {
                official_info.is_other_company = official_info1.is_other_company;
            }
        } else if (oldRes.official_info == null) {
            oldRes.official_info = newRes.official_info;
        }
    }

    @Override
    public void setPersonalInfo(ProfileInfoData newRes, ProfileInfoData oldRes) {
        // Same merge rule as setOfficialInfo, applied to the personal fields listed. Any other
        // personal field, such as middle_name, keeps the old value.
        if (oldRes.personal_info != null && newRes.personal_info != null) {
            ProfilePersonalInfo personal_info = oldRes.personal_info;
            ProfilePersonalInfo personal_info1 = newRes.personal_info;
            if (TextUtils.isEmpty(personal_info.first_name)) {
                personal_info.first_name = personal_info1.first_name;
            }
            if (TextUtils.isEmpty(personal_info.last_name)) {
                personal_info.last_name = personal_info1.last_name;
            }
            if (TextUtils.isEmpty(personal_info.gender)) {
                personal_info.gender = personal_info1.gender;
            }
            if (TextUtils.isEmpty(personal_info.married)) {
                personal_info.married = personal_info1.married;
            }
            if (TextUtils.isEmpty(personal_info.date_of_birth)) {
                personal_info.date_of_birth = personal_info1.date_of_birth;
            }
            if (TextUtils.isEmpty(personal_info.email_id)) {
                personal_info.email_id = personal_info1.email_id;
            }
            if (TextUtils.isEmpty(personal_info.mobile_number)) {
                personal_info.mobile_number = personal_info1.mobile_number;
            }
            if (TextUtils.isEmpty(personal_info.pan_number)) {
                personal_info.pan_number = personal_info1.pan_number;
            }

            if (TextUtils.isEmpty(personal_info.loan_purpose)) {
                personal_info.loan_purpose = personal_info1.loan_purpose;
            }
            if (TextUtils.isEmpty(personal_info.loan_amount)) {
                personal_info.loan_amount = personal_info1.loan_amount;
            }
            if (TextUtils.isEmpty(personal_info.loan_tenure)) {
                personal_info.loan_tenure = personal_info1.loan_tenure;
            }
            if (TextUtils.isEmpty(personal_info.minimum_loan_amount)) {
                personal_info.minimum_loan_amount = personal_info1.minimum_loan_amount;
            }
        } else if (oldRes.personal_info == null) {
            // The response's own section object becomes the stored one, so later edits through
            // oldRes also change that object.
            oldRes.personal_info = newRes.personal_info;
        }
    }

    @Override
    public void setProffessionalInfo(ProfileInfoData newRes, ProfileInfoData oldRes) {
        // Only the qualification and the total employment years and months are merged.
        if (oldRes.proffessional_info != null && newRes.proffessional_info != null) {
            ProfileProffessionalInfo proffessional_info = oldRes.proffessional_info;
            ProfileProffessionalInfo proffessional_info1 = newRes.proffessional_info;
            if (TextUtils.isEmpty(proffessional_info.edu_qualification)) {
                proffessional_info.edu_qualification = proffessional_info1.edu_qualification;
            }
            if (TextUtils.isEmpty(proffessional_info.total_emp_year)) {
                proffessional_info.total_emp_year = proffessional_info1.total_emp_year;
            }
            if (TextUtils.isEmpty(proffessional_info.total_emp_month)) {
                proffessional_info.total_emp_month = proffessional_info1.total_emp_month;
            }
        } else if (oldRes.proffessional_info == null) {
            oldRes.proffessional_info = newRes.proffessional_info;
        }
    }

    @Override
    public void setResidentialInfo(ProfileInfoData newRes, ProfileInfoData oldRes) {
        // Eight residential fields are merged. Fields not listed, such as res_ph_code and
        // resDistrict, keep their old values.
        if (oldRes.residential_info != null && newRes.residential_info != null) {
            ProfileResidentialInfo residential_info = oldRes.residential_info;
            ProfileResidentialInfo residential_info1 = newRes.residential_info;
            if (TextUtils.isEmpty(residential_info.res_address)) {
                residential_info.res_address = residential_info1.res_address;
            }
            if (TextUtils.isEmpty(residential_info.res_address2)) {
                residential_info.res_address2 = residential_info1.res_address2;
            }
            if (TextUtils.isEmpty(residential_info.res_state)) {
                residential_info.res_state = residential_info1.res_state;
            }
            if (TextUtils.isEmpty(residential_info.res_city)) {
                residential_info.res_city = residential_info1.res_city;
            }
            if (TextUtils.isEmpty(residential_info.res_pin)) {
                residential_info.res_pin = residential_info1.res_pin;
            }
            if (TextUtils.isEmpty(residential_info.res_type)) {
                residential_info.res_type = residential_info1.res_type;
            }
            if (TextUtils.isEmpty(residential_info.res_year)) {
                residential_info.res_year = residential_info1.res_year;
            }
            if (TextUtils.isEmpty(residential_info.res_month)) {
                residential_info.res_month = residential_info1.res_month;
            }
        } else if (oldRes.residential_info == null) {
            // If both sections are null, the stored profile keeps a null residential section.
            oldRes.residential_info = newRes.residential_info;
        }
    }
}
