/*
 * Backs the credit-card short form. It forwards profile, short-form submit, existing-card,
 * email-check and privacy-version calls to a CCShortFormRepo built in the constructor, and exposes
 * two LiveData that the screen observes for layout changes. saveApiDataAndReturn turns a
 * ProfileInfoData into the request map on an io thread, writing the display name and employment
 * type into the session manager along the way. It then posts the map, or null on failure, on the
 * main thread. setEmpSelectionChanged and setExistingCardsSelectionChange build small models from
 * the chosen option and push them with setValue, so they must be called on the main thread.
 */
package com.fenlanix.android.ccStepper.viewmodels;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.HomeRevamp.ResponseModel.EmailVerificationResponse;
import com.fenlanix.android.R;
import com.fenlanix.android.ccStepper.Model.ExistingCardSelectionChangeModel;
import com.fenlanix.android.ccStepper.di.ccShortForm.CCShortFormScope;
import com.fenlanix.android.ccStepper.repo.CCShortFormRepo;
import com.fenlanix.android.mobilenumberCr.Model.EmpSelectionChangeModel;
import com.fenlanix.android.model.ExistingCCResponse;
import com.fenlanix.android.model.newcc.CCNewShortFormResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;

import java.util.HashMap;

import unnamed.ApiConstants;
import unnamed.ApiService;
import unnamed.AppUtils;
import unnamed.UserSessionManager;
import io.reactivex.functions.Function;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import androidx.lifecycle.AndroidViewModel;

@CCShortFormScope
public class CCShortFormNewViewModel extends AndroidViewModel {
    private final UserSessionManager prefsUtil;
    private final Application application;
    /**
     * One repo per view model, built from the injected ApiService, Application and session
     * manager; every data call below goes through it.
     */
    private final CCShortFormRepo ccNewShortFormRepo;
    /**
     * Holds the last model posted by setEmpSelectionChanged; employment types it does not
     * recognise leave this value unchanged.
     */
    private final MutableLiveData<EmpSelectionChangeModel> empSelectionChangeModelLiveData;
    /**
     * Holds the last model posted by setExistingCardsSelectionChange, which posts on every call.
     */
    private final MutableLiveData<ExistingCardSelectionChangeModel> existingCardSelectionChangeModelMutableLiveData;

    public CCShortFormNewViewModel(ApiService apiService, UserSessionManager prefsUtil, Application application) {
        super(application);
        this.application = application;
        this.prefsUtil = prefsUtil;
        this.ccNewShortFormRepo = new CCShortFormRepo(apiService, application, prefsUtil);
        this.empSelectionChangeModelLiveData = new MutableLiveData<>();
        this.existingCardSelectionChangeModelMutableLiveData = new MutableLiveData<>();
    }


    public LiveData<ProfileInfoResponse> getProfileData() {
        return ccNewShortFormRepo.getProfileLiveData();
    }

    public LiveData<CCNewShortFormResponse> hitCCShortFormApi(HashMap<String, String> params) {
        return ccNewShortFormRepo.hitCCShortFormApi(params);
    }


    public LiveData<ExistingCCResponse> getExistingCCApi() {
        return ccNewShortFormRepo.getExistingCCApi();
    }


    /**
     * Saves the profile, then fills the caller's map in place with the short-form request fields
     * and posts that same map. Keys already present are overwritten. personal_info, official_info,
     * residential_info and official_info.emp_status must be non-null, since fields are read from
     * them and equals is called on emp_status; if saving or building the map fails, null is
     * posted instead.
     */
    public LiveData<HashMap<String, String>> saveApiDataAndReturn(final ProfileInfoData data, final HashMap<String, String> creditCardParams) {
        final MutableLiveData<HashMap<String, String>> liveData =
                new MutableLiveData<>();

        // subscribeOn(Schedulers.io()) runs this whole step off the main thread, including the
        // repo save and every session-manager read and write below.
        Observable.just(data).map(new Function<ProfileInfoData, HashMap<String, String>>() {
            @Override
            public HashMap<String, String> apply(ProfileInfoData data) throws Exception {
                ccNewShortFormRepo.saveProfileData(data);

                // Form step "1" and form type "3" are fixed for this form; gender, date of birth
                // and PAN are sent here but not by CCShortFormViewModel.
                creditCardParams.put(ApiConstants.KEY_FORM_STEP, "1");

                creditCardParams.put(ApiConstants.KEY_GENDER, data.personal_info.gender);
                // The date of birth passes through AppUtils.reformatDate before it is sent.
                creditCardParams.put(ApiConstants.KEY_DOB, AppUtils.reformatDate(data.personal_info.date_of_birth));
                creditCardParams.put(ApiConstants.KEY_PAN, data.personal_info.pan_number);

                creditCardParams.put(ApiConstants.KEY_FORM_TYPE, "3");
                creditCardParams.put(ApiConstants.KEY_FIRST_NAME, data.personal_info.first_name);
                creditCardParams.put(ApiConstants.KEY_LAST_NAME, data.personal_info.last_name);
                creditCardParams.put(ApiConstants.KEY_MIDDLE_NAME, data.personal_info.middle_name);

                // The display name is the first and last name joined by one space, e.g. "A" and
                // "B" give "A B". The middle name is left out, and a null part becomes the text
                // "null".
                prefsUtil.setDisplayName(data.personal_info.first_name + " " + data.personal_info.last_name);
                creditCardParams.put(ApiConstants.KEY_EMAIL, data.personal_info.email_id);
                creditCardParams.put(ApiConstants.KEY_CAC, data.official_info.cac);
                creditCardParams.put(ApiConstants.KEY_CREDIT_CARD_MAX_LIMIT, data.official_info.creditCardMaxLimit);
                creditCardParams.put(ApiConstants.KEY_EXISTING_CC_BANK, data.official_info.existingCcBank);
                creditCardParams.put(ApiConstants.KEY_RES_PIN, data.residential_info.res_pin);
                creditCardParams.put(ApiConstants.KEY_RES_CITY, data.residential_info.res_city);
                creditCardParams.put(ApiConstants.KEY_EMP_NAME, data.official_info.emp_name);
                creditCardParams.put(ApiConstants.KEY_ITR_VALUE, data.official_info.itr_value);
                creditCardParams.put(ApiConstants.KEY_EMP_STATUS, data.official_info.emp_status);

                // Branch order decides the employment type: "5" or "6" is self-employed, "3" is
                // student, and anything else, including "0", is salaried. A null emp_status throws
                // here, which ends with null being posted.
                if (data.official_info.emp_status.equals("5") || data.official_info.emp_status.equals("6")) {
                    // The annual figure is divided by 12 with integer division, so 250000 is sent
                    // as "20833".
                    prefsUtil.setEmpType("self-employed");
                    // Self-employed users enter annual income; convert it to a monthly figure
                    creditCardParams.put(ApiConstants.KEY_MONTHLY_SALARY, "" + AppUtils.parseIntSafeAlt(data.official_info.monthly_salary) / 12);
                } else if (data.official_info.emp_status.equals("3")) {
                    prefsUtil.setEmpType("student");
                    // Students always send a monthly salary of "0", whatever monthly_salary holds.
                    creditCardParams.put(ApiConstants.KEY_MONTHLY_SALARY, "0");
                } else {
                    prefsUtil.setEmpType("salaried");
                    // A salaried user's value is sent unchanged, with no parsing.
                    creditCardParams.put(ApiConstants.KEY_MONTHLY_SALARY, data.official_info.monthly_salary);
                }

                // Education type is sent for every employment type, not only for students.
                creditCardParams.put(ApiConstants.KEY_EDU_TYPE, data.official_info.edu_type);

                // Mobile number and gid come from the session, not from the profile data.
                creditCardParams.put(ApiConstants.KEY_MOBILE, prefsUtil.getUserMobile());
                creditCardParams.put(ApiConstants.KEY_GID, prefsUtil.getUserGid());

                // Prefer the referrer UTM source, then the stored UTM source, skipping organic/not-set values
                if (!TextUtils.isEmpty(prefsUtil.getReferrerUtmSource())) {
                    // contains is a case-sensitive substring test, so "Organic" is not skipped
                    // while "(not set)" is. For example, referrer "google" is sent as is, and
                    // referrer "(not set)" with stored "facebook" sends "facebook". When neither
                    // value qualifies, "Android Application" is sent.
                    if (prefsUtil.getReferrerUtmSource().contains("organic") || prefsUtil.getReferrerUtmSource().contains("not")) {
                        if (!TextUtils.isEmpty(prefsUtil.getUtmSource()) && !prefsUtil.getUtmSource().contains("organic") && !prefsUtil.getUtmSource().contains("not")) {
                            creditCardParams.put(ApiConstants.KEY_UTM_SOURCE, prefsUtil.getUtmSource());
                        } else
                            creditCardParams.put(ApiConstants.KEY_UTM_SOURCE, "Android Application");
                    } else {
                        creditCardParams.put(ApiConstants.KEY_UTM_SOURCE, prefsUtil.getReferrerUtmSource());
                    }
                } else {
                    // TextUtils.isEmpty treats null like an empty string, so a missing referrer
                    // lands here and only the stored UTM source is tried.
                    if (!TextUtils.isEmpty(prefsUtil.getUtmSource()) && !prefsUtil.getUtmSource().contains("organic") && !prefsUtil.getUtmSource().contains("not")) {
                        creditCardParams.put(ApiConstants.KEY_UTM_SOURCE, prefsUtil.getUtmSource());
                    } else
                        creditCardParams.put(ApiConstants.KEY_UTM_SOURCE, "Android Application");
                }


                creditCardParams.put(ApiConstants.KEY_CHANNEL, ApiConstants.CHANNEL_VALUE);

                // App version, source type, status flag and product id are fixed literals, and the
                // referring gid is set to the user's own gid.
                creditCardParams.put(ApiConstants.KEY_APP_VERSION, "7.5.0");
                creditCardParams.put(ApiConstants.KEY_SOURCE_TYPE, "3");
                creditCardParams.put(ApiConstants.KEY_STATUS_FLAG, "0");
                creditCardParams.put(ApiConstants.KEY_PLATFORM, ApiConstants.PLATFORM_VALUE);
                creditCardParams.put(ApiConstants.KEY_PRODUCT_ID, "489");
                creditCardParams.put(ApiConstants.KEY_REF_GID, prefsUtil.getUserGid());

                return creditCardParams;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HashMap<String, String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HashMap<String, String> value) {
                        // Delivers the filled map; observeOn(AndroidSchedulers.mainThread()) makes
                        // setValue legal here.
                        liveData.setValue(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed save or a missing nested object posts null, so observers must
                        // check for null before reading the map.
                        liveData.setValue(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        return liveData;
    }

    public LiveData<EmailVerificationResponse> checkEmailRegistered(String email) {
        return ccNewShortFormRepo.checkEmailRegistered(email);
    }


    public LiveData<EmpSelectionChangeModel> getEmpSelectionChange() {
        return empSelectionChangeModelLiveData;
    }

    /**
     * Maps the chosen employment type to what the form shows and how the amount is checked. "0"
     * asks for a monthly salary between 17000 and 1000000. "5" and "6" ask for an annual figure
     * between 180000 and 12000000 with the ITR field shown, and differ only in their error texts.
     * "3" shows only the education field. Matching ignores case; any other value posts nothing,
     * and a null empType throws.
     */
    public void setEmpSelectionChanged(String empType) {
        EmpSelectionChangeModel selectionChangeModel = new EmpSelectionChangeModel();

        if (empType.equalsIgnoreCase("0")) {
            selectionChangeModel.showComp = true;
            selectionChangeModel.showEdu = false;
            selectionChangeModel.showSalary = true;
            selectionChangeModel.showItr = false;
            selectionChangeModel.hint = "Monthly In Hand Salary";
            selectionChangeModel.errorMessage = application.getResources().getString(R.string.empty_salary);
            selectionChangeModel.errorMessage2 = application.getResources().getString(R.string.err_sal_min);
            selectionChangeModel.minimumSalary = 17000;
            selectionChangeModel.maxSalary = 1000000;
            selectionChangeModel.errorMessage3 = application.getResources().getString(R.string.err_sal_max);
            empSelectionChangeModelLiveData.setValue(selectionChangeModel);
        } else if (empType.equalsIgnoreCase("5")) {
            selectionChangeModel.showItr = true;
            selectionChangeModel.showComp = true;
            selectionChangeModel.showEdu = false;
            selectionChangeModel.showSalary = true;
            selectionChangeModel.hint = application.getResources().getString(R.string.net_annual_income_pq);

            selectionChangeModel.errorMessage = application.getResources().getString(R.string.empty_net_annual_income);
            selectionChangeModel.errorMessage2 = application.getResources().getString(R.string.err_net_annual_min);
            // 180000 a year becomes 15000 a month after the division by 12 in
            // saveApiDataAndReturn, below the 17000 monthly minimum for salaried users.
            selectionChangeModel.minimumSalary = 180000;
            selectionChangeModel.maxSalary = 12000000;
            selectionChangeModel.errorMessage3 = application.getResources().getString(R.string.err_net_annual_max);
            empSelectionChangeModelLiveData.setValue(selectionChangeModel);
        } else if (empType.equalsIgnoreCase("6")) {
            selectionChangeModel.showItr = true;
            selectionChangeModel.showComp = true;
            selectionChangeModel.showEdu = false;
            selectionChangeModel.showSalary = true;
            selectionChangeModel.hint = application.getResources().getString(R.string.net_annual_income_pq);

            // Same limits as "5", but the messages speak of business turnover.
            selectionChangeModel.errorMessage = application.getResources().getString(R.string.empty_annual_buss_turn);
            selectionChangeModel.errorMessage2 = application.getResources().getString(R.string.err_annual_turnover_min);
            selectionChangeModel.minimumSalary = 180000;
            selectionChangeModel.maxSalary = 12000000;
            selectionChangeModel.errorMessage3 = application.getResources().getString(R.string.err_annual_turnover_max);
            empSelectionChangeModelLiveData.setValue(selectionChangeModel);
        } else if (empType.equalsIgnoreCase("3")) {
            selectionChangeModel.showItr = false;
            selectionChangeModel.showComp = false;
            selectionChangeModel.showEdu = true;
            selectionChangeModel.showSalary = false;
            // Students get no hint, messages or limits here; those fields keep whatever the new
            // model starts with.
            empSelectionChangeModelLiveData.setValue(selectionChangeModel);
        }
    }


    public LiveData<ExistingCardSelectionChangeModel> getExistingCardsSelectionChange() {
        return existingCardSelectionChangeModelMutableLiveData;
    }


    /**
     * Hands off to the repo; nothing is returned to the caller.
     */
    public void updatePrivacyVersion(){
        ccNewShortFormRepo.updatePrivacyVersion();
    }


    /**
     * Compares against the localized R.string.yes text, ignoring case. Any other value, including
     * an empty one, posts showExisting false, and null throws.
     */
    public void setExistingCardsSelectionChange(String isExisting) {
        ExistingCardSelectionChangeModel changeModel = new ExistingCardSelectionChangeModel();
        if (isExisting.equalsIgnoreCase(application.getString(R.string.yes))) {
            changeModel.showExisting = true;
            existingCardSelectionChangeModelMutableLiveData.setValue(changeModel);
        } else {
            changeModel.showExisting = false;
            existingCardSelectionChangeModelMutableLiveData.setValue(changeModel);
        }
    }
}
