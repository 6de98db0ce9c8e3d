/*
 * Keeps one repository per view model and passes three reads straight through to it as LiveData:
 * an industry type list, profile data and a network call taking a String-to-String map.
 * saveApiDataAndReturn saves a ProfileInfoData through the same repository on the RxJava io
 * scheduler and fills a caller-supplied map. The result is set on a fresh LiveData on the main
 * thread.
 */
package com.fenlanix.android.ccStepper.additionalViewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.OldCC.model.trackapplication.CCAdditionalResponse;
import com.fenlanix.android.ccStepper.diAdditional.idb.IDBScope;
import com.fenlanix.android.ccStepper.repoAdditional.IDBRepo;
import com.fenlanix.android.model.cc.IndustryTypeListResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;

import java.util.HashMap;

import unnamed.ApiConstants;
import unnamed.ApiService;
import unnamed.UserSessionManager;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import androidx.lifecycle.AndroidViewModel;

@IDBScope
public class IDBViewModel extends AndroidViewModel {

    private final Application application;
    private final IDBRepo idbRepo;
    private final UserSessionManager prefsUtil;

    public IDBViewModel(ApiService ilservices, UserSessionManager prefsUtil, Application application) {
        super(application);
        this.application = application;
        this.prefsUtil = prefsUtil;
        // Created from the injected arguments, so each view model instance owns a separate
        // repository.
        idbRepo = new IDBRepo(ilservices, application, prefsUtil);
    }

    /**
     * Needs no input and returns the repository's LiveData as it is.
     */
    public LiveData<IndustryTypeListResponse> getIndustryListApi() {
        return idbRepo.getIndustryTypeApi();
    }

    public LiveData<ProfileInfoResponse> getProfileData() {
        return idbRepo.getProfileLiveData();
    }




    /**
     * Takes any String-to-String map, including the one saveApiDataAndReturn delivers, and
     * forwards it unchanged.
     */
    public LiveData<CCAdditionalResponse> hitApi(HashMap<String, String> params) {
        return idbRepo.hitApi(params);
    }

    /**
     * Saves the profile through the repo, then adds five official and residential fields to
     * params. The caller's map is changed in place and that instance is delivered. A failure
     * sets null instead.
     */
    public LiveData<HashMap<String, String>> saveApiDataAndReturn(ProfileInfoData profileInfoData, HashMap<String, String> params) {
        // Created on each call, so every call gets its own LiveData and nothing is stored in the
        // view model.
        MutableLiveData<HashMap<String, String>> stepThreeLiveData = new MutableLiveData<>();

        // A null profileInfoData makes Observable.just throw here, at the call, instead of
        // reaching onError.
        Observable.just(profileInfoData)
                .map(response1 -> {
                    // The save runs before any write. Three official_info keys are put before
                    // residential_info is read at RES_TYPE, so a null residential_info leaves
                    // OFF_PHONE, OFF_PH_CODE and DESIGNATION in the map even though null is
                    // posted.
                    idbRepo.saveProfileData(response1);
                    //Reference is Official Info
                    params.put(ApiConstants.OFF_PHONE, response1.official_info.off_phone);
                    params.put(ApiConstants.OFF_PH_CODE, response1.official_info.off_ph_code);

                    params.put(ApiConstants.DESIGNATION, response1.official_info.designation);
                    params.put(ApiConstants.RES_TYPE, response1.residential_info.res_type);
                    params.put(ApiConstants.OFFICE_EMAIL_ID, response1.official_info.OfficeEmailId);
                    // RxJava rejects a null return from map, but params has already been used
                    // above, so a null map fails earlier and ends in onError.
                    return params;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HashMap<String, String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HashMap<String, String> jsonObject) {
                        // observeOn runs this on the main thread, where setValue must be called.
                        stepThreeLiveData.setValue(jsonObject);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is discarded, so observers must treat null as failure.
                        stepThreeLiveData.setValue(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return stepThreeLiveData;
    }

}
