/*
 * Backs the office-details step. Profile loading and the final submission pass straight through to
 * a CCOfficeDetailRepo that the constructor creates. saveApiDataAndReturn saves the profile on an
 * io thread, copies four office address fields into the caller's map, and delivers the map on the
 * main thread.
 */
package com.fenlanix.android.ccStepper.viewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.ccStepper.di.ccOfficeForm.CCOfficeDetailScope;
import com.fenlanix.android.ccStepper.repo.CCOfficeDetailRepo;
import com.fenlanix.android.model.BaseResponse;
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

@CCOfficeDetailScope
public class CCOfficeDetailViewModel extends AndroidViewModel {

    private final Application application;
    private final UserSessionManager prefsUtil;
    private final CCOfficeDetailRepo ccOfficeDetailRepo;

    public CCOfficeDetailViewModel(ApiService ilServices, UserSessionManager prefsUtil, Application application) {
        super(application);
        this.application = application;
        this.prefsUtil = prefsUtil;
        // Each view model builds its own repository from the injected service, application and
        // session manager. The shown methods go only through this repository.
        this.ccOfficeDetailRepo = new CCOfficeDetailRepo(ilServices, application, prefsUtil);

    }

    /*Profile*/

    public LiveData<ProfileInfoResponse> getProfileData() {
        return ccOfficeDetailRepo.getProfileLiveData();
    }

    /*Profile*/

    /*Save State*/
    public LiveData<HashMap<String, String>> saveApiDataAndReturn(ProfileInfoData body, HashMap<String, String> stringStringHashMap) {
        // A new LiveData is created per call and returned at once. It is filled after the
        // background save completes.
        MutableLiveData<HashMap<String, String>> salaryData = new MutableLiveData<>();

        // This runs on Schedulers.io(), and data is the body object itself. official_info must be
        // non-null, otherwise the lambda throws. Null field values are stored as null entries
        // because HashMap accepts them, and keys already in the caller's map are overwritten.
        Observable.just(body).map(data -> {
                    ccOfficeDetailRepo.saveProfileData(data);
                    stringStringHashMap.put(ApiConstants.KEY_OFF_PIN, data.official_info.off_pin);
                    stringStringHashMap.put(ApiConstants.KEY_OFF_ADDRESS2, data.official_info.off_address2);
                    stringStringHashMap.put(ApiConstants.KEY_OFF_STATE, data.official_info.off_state);
                    stringStringHashMap.put(ApiConstants.KEY_OFF_CITY, data.official_info.off_city);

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

            // On error the returned LiveData is set to null, so the caller can see a failed save.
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

    public LiveData<BaseResponse> hitFinalApi(HashMap<String, String> hashMap) {
        // Forwards the caller's map unchanged and returns the repository's LiveData as is.
        return ccOfficeDetailRepo.hitFinalApi(hashMap);
    }
}
