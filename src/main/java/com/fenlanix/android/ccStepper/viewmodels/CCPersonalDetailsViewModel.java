/*
 * Backs the personal-details step by passing profile, salary-mode, existing-card and quote-save
 * calls to a CCPersonalDetailRepo that the constructor creates. saveApiDataAndReturn saves the
 * profile on an RxJava io thread, copies seven fields from four profile sections into the caller's
 * map, and posts the map to a new LiveData on the main thread. getGroupName converts a numeric
 * string key into a bank-name string.
 */
package com.fenlanix.android.ccStepper.viewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.ccStepper.di.ccPersonalForm.CCPersonalDetailScope;
import com.fenlanix.android.ccStepper.repo.CCPersonalDetailRepo;
import com.fenlanix.android.model.ExistingCCResponse;
import com.fenlanix.android.model.cc.SalaryModeResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.lifecycle.AndroidViewModel;
import unnamed.ApiConstants;
import unnamed.ApiService;
import io.reactivex.disposables.Disposable;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import unnamed.UserSessionManager;

@CCPersonalDetailScope
public class CCPersonalDetailsViewModel extends AndroidViewModel {

    private final Application application;
    private final UserSessionManager prefsUtil;
    private final CCPersonalDetailRepo ccPersonalDetailRepo;

    public CCPersonalDetailsViewModel(ApiService ilServices, UserSessionManager prefsUtil, Application application) {
        super(application);
        this.application = application;
        this.prefsUtil = prefsUtil;
        // The repository is built here from the injected arguments and is the only object the
        // shown methods delegate to.
        this.ccPersonalDetailRepo = new CCPersonalDetailRepo(ilServices, application, prefsUtil);

    }

    /*Profile*/

    public LiveData<ProfileInfoResponse> getProfileData() {
        return ccPersonalDetailRepo.getProfileLiveData();
    }

    /*Profile*/

    /*Save State*/
    public LiveData<HashMap<String, String>> saveApiDataAndReturn(ProfileInfoData body, HashMap<String, String> stringStringHashMap) {
        // A new LiveData is created per call. It is returned immediately and set once the
        // background save finishes.
        MutableLiveData<HashMap<String, String>> salaryData = new MutableLiveData<>();

        // The four sections proffessional_info, personal_info, residential_info and official_info
        // must all be non-null, otherwise the lambda throws and onError runs. Seven entries are
        // written on the io thread, replacing any existing keys in the caller's map, and that same
        // map object is delivered.
        Observable.just(body).map(data -> {
                    ccPersonalDetailRepo.saveProfileData(data);
                    stringStringHashMap.put(ApiConstants.KEY_EDU_QUALIFICATION, data.proffessional_info.edu_qualification);
                    stringStringHashMap.put(ApiConstants.KEY_MARRIED, data.personal_info.married);
                    stringStringHashMap.put(ApiConstants.KEY_RES_ADDRESS2, data.residential_info.res_address2);
                    stringStringHashMap.put(ApiConstants.KEY_RES_STATE, data.residential_info.res_state);
                    stringStringHashMap.put(ApiConstants.KEY_RES_CITY, data.residential_info.res_city);
                    stringStringHashMap.put(ApiConstants.KEY_PAYMENT_MODE, data.official_info.payment_mode);
                    stringStringHashMap.put(ApiConstants.KEY_OFF_PIN, data.official_info.off_pin);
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

            // A failed save sets the returned LiveData to null.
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


    public LiveData<SalaryModeResponse> getSalaryModeApi() {
        // Returns the repository's LiveData as is.
        return ccPersonalDetailRepo.getSalaryModeApi();
    }

    public LiveData<ExistingCCResponse> getExistingCCApi() {
        return ccPersonalDetailRepo.getExistingCCApi();
    }

    /**
     * Returns nothing, so the caller gets no way to observe whether the quote was saved.
     */
    public void hotCCSaveQuoteApi(HashMap<String, String> hashMap) {
        ccPersonalDetailRepo.hotCCSaveQuoteApi(hashMap);
    }

    /**
     * Uses the same key-to-name table as CCPanFormViewModel.getGroupName, so the two should be
     * changed together. Unknown keys return the empty string, a null key throws
     * NullPointerException, and names for keys "2" to "8" carry a trailing space.
     */
    public String getGroupName(String key) {
        String bankName="";
        switch (key){
            case "1":
                bankName="SBI Bank";
                break;
            case "2":
                bankName="RBL Bank ";
                break;
            case "3":
                bankName="AMEX Bank ";
                break;
            case "4":
                bankName="YES Bank ";
                break;
            case "5":
                bankName="CITI Bank ";
                break;
            case "6":
                bankName="KOTAK Bank ";
                break;
            case "7":
                bankName="ICICI Bank ";
                break;
            case "8":
                bankName="HDFC Bank ";
                break;

        }
        return bankName;

    }
}
