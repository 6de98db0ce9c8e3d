/*
 * Backs the PAN form step. Profile, PAN submission, salary-mode and existing-card lookups pass
 * through to a CCPanFormRepo that the constructor creates. saveApiDataAndReturn saves the profile
 * on an io thread and fills the caller's map with personal and official fields, delivering it on
 * the main thread. The view model also holds its own LiveData: setExistingCardsSelectionChange
 * writes it from a yes/no string and getExistingCardsSelectionChange reads it. getGroupName turns
 * a numeric string key into a bank-name string.
 */
package com.fenlanix.android.ccStepper.viewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.R;
import com.fenlanix.android.ccStepper.Model.ExistingCardSelectionChangeModel;
import com.fenlanix.android.ccStepper.di.ccPf.CCPfScope;
import com.fenlanix.android.ccStepper.repo.CCPanFormRepo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.ExistingCCResponse;
import com.fenlanix.android.model.cc.CCShortFormResponse;
import com.fenlanix.android.model.cc.SalaryModeResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.lifecycle.AndroidViewModel;
import unnamed.ApiConstants;
import unnamed.ApiService;
import unnamed.AppUtils;
import io.reactivex.disposables.Disposable;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import unnamed.UserSessionManager;

@CCPfScope
public class CCPanFormViewModel extends AndroidViewModel {

    private final Application application;
    private final UserSessionManager prefsUtil;
    private final CCPanFormRepo ccPanFormRepo;
    /**
     * Created once in the constructor and kept for the life of the view model, so every caller of
     * getExistingCardsSelectionChange observes the same stream. Only
     * setExistingCardsSelectionChange writes to it.
     */
    private final MutableLiveData<ExistingCardSelectionChangeModel> existingCardSelectionChangeModelMutableLiveData;

    public CCPanFormViewModel(ApiService ilServices, UserSessionManager prefsUtil, Application application) {
        super(application);
        this.application = application;
        this.prefsUtil = prefsUtil;
        this.ccPanFormRepo = new CCPanFormRepo(ilServices, application, prefsUtil);
        existingCardSelectionChangeModelMutableLiveData = new MutableLiveData<>();

    }

    /*Profile*/

    public LiveData<ProfileInfoResponse> getProfileData() {
        return ccPanFormRepo.getProfileLiveData();
    }

    /*Profile*/

    /*Save State*/
    public LiveData<HashMap<String, String>> saveApiDataAndReturn(ProfileInfoData body, HashMap<String, String> stringStringHashMap) {
        // A new LiveData is created per call and returned before the background save and map fill
        // finish.
        MutableLiveData<HashMap<String, String>> salaryData = new MutableLiveData<>();

        // This saves the profile, then copies gender, date of birth, PAN, payment mode, cac, card
        // limit, existing card bank, office pin and names into the caller's map. Existing keys are
        // overwritten. Both personal_info and official_info must be non-null, or the lambda throws
        // and null is delivered.
        Observable.just(body).map(data -> {
                    ccPanFormRepo.saveProfileData(data);
                    stringStringHashMap.put(ApiConstants.KEY_GENDER, data.personal_info.gender);
                    // This line reads body instead of data. They are the same object, because
                    // Observable.just(body) emits body itself. The date goes through
                    // AppUtils.reformatDate before it is stored.
                    stringStringHashMap.put(ApiConstants.KEY_DATE_OF_BIRTH, AppUtils.reformatDate(body.personal_info.date_of_birth));
                    stringStringHashMap.put(ApiConstants.KEY_PAN_NUMBER, data.personal_info.pan_number);
                    stringStringHashMap.put(ApiConstants.KEY_PAYMENT_MODE, data.official_info.payment_mode);
                    stringStringHashMap.put(ApiConstants.KEY_CAC, data.official_info.cac);
                    stringStringHashMap.put(ApiConstants.KEY_CREDIT_CARD_MAX_LIMIT, data.official_info.creditCardMaxLimit);
                    stringStringHashMap.put(ApiConstants.KEY_EXISTING_CC_BANK, data.official_info.existingCcBank);
                    stringStringHashMap.put(ApiConstants.KEY_OFF_PIN, data.official_info.off_pin);

                    stringStringHashMap.put(ApiConstants.KEY_PAN_NUMBER, data.personal_info.pan_number);
                    stringStringHashMap.put(ApiConstants.KEY_PAN_NUMBER, data.personal_info.pan_number);
                    stringStringHashMap.put(ApiConstants.KEY_FIRST_NAME, data.personal_info.first_name);
                    stringStringHashMap.put(ApiConstants.KEY_LAST_NAME, data.personal_info.last_name);
                    return stringStringHashMap;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HashMap<String, String>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HashMap<String, String> stringStringHashMap) {
                salaryData.setValue(stringStringHashMap);
            }

            // A failed save delivers null to the returned LiveData.
            @Override
            public void onError(Throwable e) {
                salaryData.setValue(null);
            }

            @Override
            public void onComplete() {
            }
        });

        return salaryData;
    }

    /*Save State*/

    public LiveData<BaseResponse> hitPanApiBaseResponse(HashMap<String, String> hashMap, String type) {
        // This method and hitPanApi take the same arguments but call separate repository methods,
        // and they deliver different response types.
        return ccPanFormRepo.hitPanApiBaseResponse(hashMap, type);
    }

    public LiveData<CCShortFormResponse> hitPanApi(HashMap<String, String> hashMap, String type) {
        return ccPanFormRepo.hitPanApi(hashMap, type);
    }

    public LiveData<SalaryModeResponse> getSalaryModeApi() {
        // Returns the repository's LiveData unchanged. No request parameters are passed.
        return ccPanFormRepo.getSalaryModeApi();
    }

    public LiveData<ExistingCardSelectionChangeModel> getExistingCardsSelectionChange() {
        // Exposes the field as read-only LiveData, so only this class can change the value.
        return existingCardSelectionChangeModelMutableLiveData;
    }

    /**
     * Compares the selection with the R.string.yes resource, ignoring case. Any other text,
     * including an empty string, sets showExisting to false, and a null selection throws
     * NullPointerException. Each call posts a new model object with setValue, so the method must
     * run on the main thread.
     */
    public void setExistingCardsSelectionChange(String selection) {
        ExistingCardSelectionChangeModel existingCardSelectionChangeModel = new ExistingCardSelectionChangeModel();
        if (selection.equalsIgnoreCase(application.getString(R.string.yes))) {
            existingCardSelectionChangeModel.showExisting = true;
            existingCardSelectionChangeModelMutableLiveData.setValue(existingCardSelectionChangeModel);
        } else {
            existingCardSelectionChangeModel.showExisting = false;
            existingCardSelectionChangeModelMutableLiveData.setValue(existingCardSelectionChangeModel);
        }
    }

    public LiveData<ExistingCCResponse> getExistingCCApi() {
        return ccPanFormRepo.getExistingCCApi();
    }

    /**
     * Maps keys "1" through "8" to fixed bank-name strings. Any other key returns the empty
     * string, and a null key throws NullPointerException from the string switch. Names for keys
     * "2" to "8" end with a space but the name for "1" does not, so exact comparisons must allow
     * for that.
     */
    public String getGroupName(String key) {
        String bankName = "";
        switch (key) {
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

        }
        return bankName;

    }
}
