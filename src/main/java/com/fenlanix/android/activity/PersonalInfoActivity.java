/*
 * Shows one read-only section of a ProfileInfoData passed as a Serializable intent extra. The
 * "type" extra picks the section: 1 is personal, 2 is professional, 3 is residence. initialization
 * reads the extras and sets up the toolbar. populateSection then inflates the matching layout,
 * adds it to the container, looks up that layout's TextViews and calls the matching bind method.
 * Every value goes through setTextOrDash. Views of sections that were not inflated stay null, and
 * setTextOrDash skips them, so bind methods may write to any field.
 */
package com.fenlanix.android.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fenlanix.android.R;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;

import java.util.Calendar;

import unnamed.Analytics;
import unnamed.BaseApiActivity;
import androidx.core.content.ContextCompat;
import unnamed.UserSessionManager;

public class PersonalInfoActivity extends BaseApiActivity {

    /**
     * Section selector read from the intent; it defaults to 0, which matches no section, so
     * nothing is added to the container.
     */
    public int type;
    public Toolbar toolbar;
    public TextView titleText;
    public LinearLayout container;


    //Personal
    public TextView firstNameText, lastNameText, genderText, emailText, mobileText, panText, maritalText, employmentText, dobText, educationText;
    //Company
    public TextView companyNameText, currentDateText, companyAddressText, companyPinText, companyCityText, companyStateText, companyFromText, totalExperienceText, monthlySalaryText;
    //Residence
    public TextView residenceTypeText, residencePinText, residenceAddressText, residenceCityText, residenceStateText, residenceFromText, residenceDateText;

    public ProfileInfoData profileInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personalinfofrag);
        setSatusBarColor(R.color.new_statusbar_color);
        initialization();
    }

    @Override
    public void initialization() {
        type = getIntent().getIntExtra("type", 0);
        if (getIntent() != null && getIntent().hasExtra("profileInfoData")) {
            // When the extra is missing, profileInfo stays null: the section's views are still
            // found but keep their layout text.
            profileInfo = (ProfileInfoData) getIntent().getSerializableExtra("profileInfoData");
        }
        toolbar = findViewById(R.id.tool_bar);
        titleText = toolbar.findViewById(R.id.toolbar_title);
        titleText.setText(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_arrow_left_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPopBackStack();
            }
        });
        container = findViewById(R.id.container);
        populateSection(type);
    }

    public final void populateSection(int sectionType) {
        View sectionView = inflateSection(sectionType);
        // inflateSection returns null for any type other than 1, 2 or 3, so the method stops
        // before adding a view or binding.
        if (sectionView == null) {
            return;
        }

        container.addView(sectionView);

        // Each case assigns only its own section's views. For example, employmentText is found
        // only in case 1, currentDateText in no case, and residenceDateText in no case, so writes
        // to them elsewhere are skipped.
        switch (sectionType) {
            case 1:
                firstNameText = sectionView.findViewById(R.id.tvFirstName);
                lastNameText = sectionView.findViewById(R.id.tvLastName);
                genderText = sectionView.findViewById(R.id.tvGender);
                dobText = sectionView.findViewById(R.id.tvDOB);
                panText = sectionView.findViewById(R.id.tvPanNumber);
                maritalText = sectionView.findViewById(R.id.tvMaritalStatus);
                // Employment status is found in the personal layout, so it is filled by
                // bindPersonalInfo; the same writes in bindProfessionalInfo do nothing in section
                // 2.
                employmentText = sectionView.findViewById(R.id.tvEmploymentStatus);
                educationText = sectionView.findViewById(R.id.tvEducationalQualification);
                emailText = sectionView.findViewById(R.id.tvEmailId);
                mobileText = sectionView.findViewById(R.id.tvMobilNumber);
                if (profileInfo != null) {
                    bindPersonalInfo(profileInfo);
                }
                break;

            case 2:
                companyNameText = sectionView.findViewById(R.id.tvCompanyName);
                companyFromText = sectionView.findViewById(R.id.tvCompanyFrom);
                companyPinText = sectionView.findViewById(R.id.tvCompanyPinCode);
                companyAddressText = sectionView.findViewById(R.id.tvCompanyAddress);
                companyCityText = sectionView.findViewById(R.id.tvCompanyCity);
                companyStateText = sectionView.findViewById(R.id.tvCompanyState);
                totalExperienceText = sectionView.findViewById(R.id.tvTotlaYearOfExperiance);
                monthlySalaryText = sectionView.findViewById(R.id.tvMonthlyTakeHomeSalary);

                if (profileInfo != null) {
                    bindProfessionalInfo(profileInfo);
                }
                break;

            case 3:
                residenceTypeText = sectionView.findViewById(R.id.tvRecidentialType);
                residencePinText = sectionView.findViewById(R.id.tvAreaPin);
                residenceAddressText = sectionView.findViewById(R.id.tvAddress);
                residenceCityText = sectionView.findViewById(R.id.tvCity);
                residenceStateText = sectionView.findViewById(R.id.tvState);
                residenceFromText = sectionView.findViewById(R.id.tvFrom);
                if (profileInfo != null) {
                    bindResidenceInfo(profileInfo);
                }
                break;
        }
    }

    public final View inflateSection(int sectionType) {
        // Inflating with a null parent means the layout root's own layout_params are not applied;
        // addView then gives it the container's default params.
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View lay = null;
        switch (sectionType) {
            case 1:
                lay = inflater.inflate(R.layout.personal_lay, null);
                break;

            case 2:
                lay = inflater.inflate(R.layout.profesional_lay, null);
                break;

            case 3:
                lay = inflater.inflate(R.layout.residence_lay, null);
                break;
        }
        return lay;
    }

    public final void bindProfessionalInfo(ProfileInfoData profileInfoData) {
        // Status codes "0", "1", "6" and "5" map to labels; any other code leaves the view
        // untouched rather than showing "-".
        if (profileInfoData.official_info.emp_status.equalsIgnoreCase("0")) {
            setTextOrDash(employmentText, getString(R.string.salaried));
        } else if (profileInfoData.official_info.emp_status.equalsIgnoreCase("1")) {
            setTextOrDash(employmentText, getString(R.string.self_employed));
        } else if (profileInfoData.official_info.emp_status.equalsIgnoreCase("6")) {
            setTextOrDash(employmentText, getString(R.string.self_business));
        } else if (profileInfoData.official_info.emp_status.equalsIgnoreCase("5")) {
            setTextOrDash(employmentText, getString(R.string.self_ca));
        }


        setTextOrDash(companyNameText, profileInfoData.official_info.emp_name);

        // The tenure is shown only when both parts are non-empty and not both "0". For example,
        // "2" and "0" gives "2 Years-0 Months", while "0" and "0" leaves the layout text. This
        // field uses "Years-" where the others use "Yrs-".
        if (!profileInfoData.official_info.current_emp_year.equals("") && !profileInfoData.official_info.current_emp_month.equals("") && !(profileInfoData.official_info.current_emp_year.equals("0") && profileInfoData.official_info.current_emp_month.equals("0"))) {
            setTextOrDash(companyFromText, profileInfoData.official_info.current_emp_year + " Years-" + profileInfoData.official_info.current_emp_month + " Months");
        }


        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which matches monthName's index: March yields 2 and shows
        // "Mar" followed by the year.
        int month = now.get(Calendar.MONTH);
        String monthText = monthName(month) + " " + year;
        setTextOrDash(currentDateText, monthText);

        setTextOrDash(companyAddressText, profileInfoData.official_info.off_address);
        setTextOrDash(companyPinText, profileInfoData.official_info.off_pin);
        setTextOrDash(companyCityText, profileInfoData.official_info.off_city);
        setTextOrDash(companyStateText, profileInfoData.official_info.off_state);


        if (!profileInfoData.proffessional_info.total_emp_year.equals("") && !profileInfoData.proffessional_info.total_emp_month.equals("") && !(profileInfoData.proffessional_info.total_emp_year.equals("0") && profileInfoData.proffessional_info.total_emp_month.equals("0"))) {
            setTextOrDash(totalExperienceText, profileInfoData.proffessional_info.total_emp_year + " Yrs-" + profileInfoData.proffessional_info.total_emp_month + " Months");
        }

        if (!profileInfoData.official_info.monthly_salary.equals("") && !profileInfoData.official_info.monthly_salary.equals("0") && !profileInfoData.official_info.monthly_salary.equals("0.00")) {
            // Salary "", "0" and "0.00" are skipped. Any other value is parsed as a double and
            // truncated toward zero, so "45000.75" shows "45000". A non-numeric string throws
            // NumberFormatException here.
            setTextOrDash(monthlySalaryText, "" + (int) Double.parseDouble(profileInfoData.official_info.monthly_salary));
        }
    }

    public final void bindResidenceInfo(ProfileInfoData profileInfoData) {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // The year and month are read only for the date label written at the end of this method.
        int month = now.get(Calendar.MONTH);
        setTextOrDash(residenceTypeText, profileInfoData.residential_info.res_type);
        setTextOrDash(residencePinText, profileInfoData.residential_info.res_pin);
        if (!profileInfoData.residential_info.res_address.equals("")) {
            // The second address line is appended after a space only when the first line is
            // non-empty. An empty second line leaves a trailing space, which is still shown.
            setTextOrDash(residenceAddressText, profileInfoData.residential_info.res_address + " " + profileInfoData.residential_info.res_address2);
        }
        setTextOrDash(residenceCityText, profileInfoData.residential_info.res_city);
        setTextOrDash(residenceStateText, profileInfoData.residential_info.res_state);

        // Same rule as tenure: both parts must be non-empty and not both "0". For example, "5" and
        // "3" gives "5 Yrs-3 Months".
        if (!profileInfoData.residential_info.res_year.equals("") && !profileInfoData.residential_info.res_month.equals("") && !(profileInfoData.residential_info.res_year.equals("0") && profileInfoData.residential_info.res_month.equals("0"))) {
            setTextOrDash(residenceFromText, profileInfoData.residential_info.res_year + " Yrs-" + profileInfoData.residential_info.res_month + " Months");
        }
        String dateText = monthName(month) + " " + year;
        setTextOrDash(residenceDateText, dateText);
    }

    /**
     * Maps a zero-based month index 0–11 to a three-letter name. Out-of-range input returns "",
     * which setTextOrDash turns into "-".
     */
    public String monthName(int i) {
        if (i >= 0 && i <= 11) {
            String month[] = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
            return month[i];
        } else {
            return "";
        }
    }

    public void bindPersonalInfo(ProfileInfoData profileInfoData) {
        String customerId = UserSessionManager.getInstance(this).getUserGid();
        // The user is identified to analytics on each personal-section bind, using the session's
        // user id with the profile's mobile number and first name.
        Analytics.identifyUser(customerId, profileInfoData.personal_info.mobile_number, profileInfoData.personal_info.first_name);


        setTextOrDash(firstNameText, profileInfoData.personal_info.first_name);

        setTextOrDash(lastNameText, profileInfoData.personal_info.last_name);

        // Gender "1" maps to male and "0" to female; any other value leaves the layout text
        // unchanged.
        if (profileInfoData.personal_info.gender.equalsIgnoreCase("1")) {
            setTextOrDash(genderText, getString(R.string.male));
        } else if (profileInfoData.personal_info.gender.equalsIgnoreCase("0")) {
            setTextOrDash(genderText, getString(R.string.female));
        }

        setTextOrDash(dobText, profileInfoData.personal_info.date_of_birth);

        setTextOrDash(emailText, profileInfoData.personal_info.email_id);

        setTextOrDash(mobileText, profileInfoData.personal_info.mobile_number);

        // The PAN is upper-cased before setTextOrDash sees it, so that method's null check does
        // not apply to this field.
        setTextOrDash(panText, profileInfoData.personal_info.pan_number.toUpperCase());

        if (profileInfoData.personal_info.married.equalsIgnoreCase("0")) {
            setTextOrDash(maritalText, getString(R.string.single));
        } else if (profileInfoData.personal_info.married.equalsIgnoreCase("1")) {
            setTextOrDash(maritalText, getString(R.string.married));
        }

        // Education codes "2", "7", "3" and "12" map to labels. Unlike gender and marital status,
        // any other code writes "" and so shows "-".
        switch (profileInfoData.proffessional_info.edu_qualification) {
            case "2": {
                setTextOrDash(educationText, getResources().getString(R.string._10_2) + "/" + getResources().getString(R.string.diploma));
                break;
            }
            case "7": {
                setTextOrDash(educationText, getResources().getString(R.string.post_graduate));
                break;
            }
            case "3": {
                setTextOrDash(educationText, getResources().getString(R.string.graduate));
                break;
            }
            case "12": {
                setTextOrDash(educationText, getResources().getString(R.string.other));
                break;
            }
            default:
                setTextOrDash(educationText, "");
                break;
        }

        // This is the employment mapping that takes effect, because employmentText exists only in
        // the personal layout.
        if (profileInfoData.official_info.emp_status.equalsIgnoreCase("0")) {
            setTextOrDash(employmentText, getString(R.string.salaried));
        } else if (profileInfoData.official_info.emp_status.equalsIgnoreCase("1")) {
            setTextOrDash(employmentText, getString(R.string.self_employed));
        } else if (profileInfoData.official_info.emp_status.equalsIgnoreCase("6")) {
            setTextOrDash(employmentText, getString(R.string.self_business));
        } else if (profileInfoData.official_info.emp_status.equalsIgnoreCase("5")) {
            setTextOrDash(employmentText, getString(R.string.self_ca));
        }

    }


    // Shows "-" for missing values, including an address joined from empty parts
    public void setTextOrDash(TextView textView, String text) {
        // Skipping a null view lets bind methods write to views of sections that were not
        // inflated.
        if (textView != null) {
            // Only that exact joined pattern is treated as empty after trimming. Other
            // whitespace-only text, such as "   ", is not empty and is shown blank.
            if (text == null || text.isEmpty() || text.trim().equals(", , ,")) {
                textView.setText("-");
            } else {
                textView.setText(text);
            }
        }
    }

    @Override
    public String getScreenName() {
        return "PersonalInfoActivity";
    }
}
