/*
 * Backs a short form with the same shape as CCShortFormNewViewModel. It forwards profile, submit,
 * email-check and privacy-version calls to its own CCShortFormRepo, builds the request map on an
 * io thread, and exposes one LiveData of layout rules for the employment choice. The request
 * carries fewer fields: no gender, date of birth, PAN, middle name, education type or credit-card
 * fields. Its UTM source is always "Android Application". If building the map throws, the error is
 * dropped and the returned LiveData stays empty.
 */
package com.fenlanix.android.ccStepper.viewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.HomeRevamp.ResponseModel.EmailVerificationResponse;
import com.fenlanix.android.R;
import com.fenlanix.android.ccStepper.di.ccSf.CCSfScope;
import com.fenlanix.android.ccStepper.repo.CCShortFormRepo;
import com.fenlanix.android.mobilenumberCr.Model.EmpSelectionChangeModel;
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

@CCSfScope
public class CCShortFormViewModel extends AndroidViewModel {
    private final UserSessionManager prefsUtil;
    private final Application application;
    /**
     * Built here from the injected services; profile, submit, email-check and privacy-version
     * calls all go through it.
     */
    private final CCShortFormRepo ccNewShortFormRepo;
    /**
     * Holds the last model from setEmpSelectionChanged; unrecognised types, including "3", leave
     * it unchanged.
     */
    private final MutableLiveData<EmpSelectionChangeModel> empSelectionChangeModelLiveData;


    public CCShortFormViewModel(ApiService apiService, UserSessionManager prefsUtil, Application application) {
        super(application);
        this.application = application;
        this.prefsUtil = prefsUtil;
        this.ccNewShortFormRepo = new CCShortFormRepo(apiService, application, prefsUtil);
        this.empSelectionChangeModelLiveData = new MutableLiveData<>();
    }


    public LiveData<ProfileInfoResponse> getProfileData() {
        return ccNewShortFormRepo.getProfileLiveData();
    }

    public LiveData<CCNewShortFormResponse> hitCCShortFormApi(HashMap<String, String> params) {
        return ccNewShortFormRepo.hitCCShortFormApi(params);
    }


    /**
     * Fills the caller's map in place, overwriting existing keys, and posts that same map.
     * personal_info, official_info, residential_info and official_info.emp_status must be
     * non-null.
     */
    public LiveData<HashMap<String, String>> saveApiDataAndReturn(final ProfileInfoData data, final HashMap<String, String> creditCardParams) {
        final MutableLiveData<HashMap<String, String>> liveData =
                new MutableLiveData<>();

        // subscribeOn(Schedulers.io()) runs this step, with the repo save and session writes, off
        // the main thread.
        Observable.just(data).map(new Function<ProfileInfoData, HashMap<String, String>>() {
            @Override
            public HashMap<String, String> apply(ProfileInfoData data) throws Exception {
                ccNewShortFormRepo.saveProfileData(data);

                creditCardParams.put(ApiConstants.KEY_FORM_STEP, "1");

                creditCardParams.put(ApiConstants.KEY_FORM_TYPE, "3");
                creditCardParams.put(ApiConstants.KEY_FIRST_NAME, data.personal_info.first_name);
                creditCardParams.put(ApiConstants.KEY_LAST_NAME, data.personal_info.last_name);

                // The display name is "first last", e.g. "A" and "B" give "A B".
                prefsUtil.setDisplayName(data.personal_info.first_name + " " + data.personal_info.last_name);
                creditCardParams.put(ApiConstants.KEY_EMAIL, data.personal_info.email_id);
                creditCardParams.put(ApiConstants.KEY_RES_PIN, data.residential_info.res_pin);
                creditCardParams.put(ApiConstants.KEY_RES_CITY, data.residential_info.res_city);
                creditCardParams.put(ApiConstants.KEY_EMP_NAME, data.official_info.emp_name);
                creditCardParams.put(ApiConstants.KEY_ITR_VALUE, data.official_info.itr_value);
                creditCardParams.put(ApiConstants.KEY_EMP_STATUS, data.official_info.emp_status);

                // There are only two branches: "5" or "6" is self-employed, and anything else, "3"
                // included, is salaried, so a student's entry is sent as a monthly salary.
                if (data.official_info.emp_status.equals("5") || data.official_info.emp_status.equals("6")) {
                    // The annual figure is divided by 12 with integer division, so 180000 is sent
                    // as "15000".
                    prefsUtil.setEmpType("self-employed");
                    // Self-employed users enter annual income; convert it to a monthly figure
                    creditCardParams.put(ApiConstants.KEY_MONTHLY_SALARY, "" + AppUtils.parseIntSafeAlt(data.official_info.monthly_salary) / 12);
                } else {
                    prefsUtil.setEmpType("salaried");
                    // The entered value is sent unchanged.
                    creditCardParams.put(ApiConstants.KEY_MONTHLY_SALARY, data.official_info.monthly_salary);
                }
                creditCardParams.put(ApiConstants.KEY_MOBILE, prefsUtil.getUserMobile());
                creditCardParams.put(ApiConstants.KEY_GID, prefsUtil.getUserGid());
                // The UTM source is fixed here; the stored referrer and UTM values are not
                // consulted.
                creditCardParams.put(ApiConstants.KEY_UTM_SOURCE, "Android Application");
                creditCardParams.put(ApiConstants.KEY_CHANNEL, ApiConstants.CHANNEL_VALUE);

                // App version, source type, status flag and product id are fixed literals, and the
                // referring gid is the user's own gid.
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
                        // observeOn(AndroidSchedulers.mainThread()) makes this setValue legal.
                        liveData.setValue(value);
                    }

                    // With no handler, a failure leaves the returned LiveData without a value, so
                    // observers get no callback at all.
                    @Override
                    public void onError(Throwable e) {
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
     * Sets only showItr plus the hint, messages and limits. "0" asks for a monthly salary from the
     * session's minimum-salary rule up to 1000000. "5" and "6" ask for an annual figure from
     * 120000 to 12000000, differing only in their error texts. Matching ignores case; any other
     * value posts nothing, and null throws.
     */
    public void setEmpSelectionChanged(String empType) {
        EmpSelectionChangeModel selectionChangeModel = new EmpSelectionChangeModel();

        if (empType.equalsIgnoreCase("0")) {
            selectionChangeModel.showItr = false;
            selectionChangeModel.hint = "Monthly In Hand Salary";
            selectionChangeModel.errorMessage = application.getResources().getString(R.string.empty_salary);
            selectionChangeModel.errorMessage2 = application.getResources().getString(R.string.err_sal_min);
            // The lower bound is read from the session manager on each call instead of being a
            // fixed number.
            selectionChangeModel.minimumSalary = prefsUtil.getMinSalRule();
            selectionChangeModel.maxSalary = 1000000;
            selectionChangeModel.errorMessage3 = application.getResources().getString(R.string.err_sal_max);
            empSelectionChangeModelLiveData.setValue(selectionChangeModel);
        } else if (empType.equalsIgnoreCase("5")) {
            selectionChangeModel.showItr = true;
            selectionChangeModel.hint = application.getResources().getString(R.string.net_annual_income_pq);

            selectionChangeModel.errorMessage = application.getResources().getString(R.string.empty_net_annual_income);
            selectionChangeModel.errorMessage2 = application.getResources().getString(R.string.err_net_annual_min);
            // 120000 a year is 10000 a month after the division by 12 in saveApiDataAndReturn.
            selectionChangeModel.minimumSalary = 120000;
            selectionChangeModel.maxSalary = 12000000;
            selectionChangeModel.errorMessage3 = application.getResources().getString(R.string.err_net_annual_max);
            empSelectionChangeModelLiveData.setValue(selectionChangeModel);
        } else if (empType.equalsIgnoreCase("6")) {
            selectionChangeModel.showItr = true;
            selectionChangeModel.hint = application.getResources().getString(R.string.net_annual_income_pq);

            selectionChangeModel.errorMessage = application.getResources().getString(R.string.empty_annual_buss_turn);
            selectionChangeModel.errorMessage2 = application.getResources().getString(R.string.err_annual_turnover_min);
            selectionChangeModel.minimumSalary = 120000;
            selectionChangeModel.maxSalary = 12000000;
            selectionChangeModel.errorMessage3 = application.getResources().getString(R.string.err_annual_turnover_max);
            empSelectionChangeModelLiveData.setValue(selectionChangeModel);
        }
    }

    /**
     * Hands off to the repo; nothing comes back to the caller.
     */
    public void updatePrivacyVersion(){
        ccNewShortFormRepo.updatePrivacyVersion();
    }
}
