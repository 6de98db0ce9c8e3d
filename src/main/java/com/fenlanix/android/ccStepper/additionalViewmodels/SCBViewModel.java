/*
 * Forwards drop-down, profile and request calls to a repository made in the constructor, and turns
 * a profile into request params. saveApiDataAndReturn saves the profile on an RxJava io thread,
 * writes the designation, address-proof and PER_ address fields plus the office phone into the
 * caller's map, and hands that map back on the main thread through a LiveData created for the
 * call. Failures are logged and delivered as null.
 */
package com.fenlanix.android.ccStepper.additionalViewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.OldCC.model.trackapplication.CCAdditionalResponse;
import com.fenlanix.android.ccStepper.diAdditional.scb.SCBScope;
import com.fenlanix.android.ccStepper.repoAdditional.SCBRepo;
import com.fenlanix.android.ccStepper.responseModel.SCBDropDownResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;

import java.util.HashMap;

import unnamed.ApiConstants;
import unnamed.ApiService;
import unnamed.ApplicationViewModel;
import unnamed.Logger3;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.UserSessionManager;

@SCBScope
public class SCBViewModel extends ApplicationViewModel {

    private final Application application;
    private final SCBRepo scbRepo;
    private final UserSessionManager prefsUtil;

    public SCBViewModel(ApiService apiService, UserSessionManager prefsUtil, Application context) {
        super(context);
        this.application = context;
        this.prefsUtil = prefsUtil;
        scbRepo = new SCBRepo(apiService, context, prefsUtil);
    }

    public LiveData<SCBDropDownResponse> getDropDownValues() {
        return scbRepo.getDropDownData();
    }

    public LiveData<ProfileInfoResponse> getProfileData() {
        return scbRepo.getProfileLiveData();

    }

    public LiveData<CCAdditionalResponse> hitApi(HashMap<String, String> params) {
        return scbRepo.hitApi(params);
    }

    /**
     * Thirteen keys are written: eleven from designation and residential_info, then OFF_PHONE and
     * OFF_PH_CODE, with no residence phone keys. The caller's map is changed in place and is the
     * object the LiveData later holds, and each call gets its own LiveData that stays empty until
     * then.
     */
    public LiveData<HashMap<String, String>> saveApiDataAndReturn(ProfileInfoData profileInfoData, HashMap<String,String> params) {
        MutableLiveData<HashMap<String,String>> map=new MutableLiveData<>();
        // RxJava 2 refuses a null item, so a null profileInfoData throws from this call rather
        // than being logged below.
        Observable.just(profileInfoData)
                .map(profileData -> {
                    // Saved before any put, so a throw from a later field read leaves the profile
                    // saved while the LiveData gets null.
                    scbRepo.saveProfileData(profileData);

                    params.put(ApiConstants.DESIGNATION, profileData.official_info.designation);
                    // From here residential_info is read, so if it is null DESIGNATION is already
                    // in params when the error is logged; a null official_info fails on the line
                    // above with params untouched.
                    params.put(ApiConstants.HDN_ADD_PROOF_AVAILABLE, profileData.residential_info.hdn_add_proof_avlable);
                    params.put(ApiConstants.RES_ADD_DOC, profileData.residential_info.resAddDoc);
                    params.put(ApiConstants.PER_PIN, profileData.residential_info.per_pin);
                    params.put(ApiConstants.PER_HOUSE_NO, profileData.residential_info.li_per_house_no);
                    params.put(ApiConstants.PER_STREET, profileData.residential_info.perStreet);
                    params.put(ApiConstants.PER_LANDMARK, profileData.residential_info.perLandmark);
                    params.put(ApiConstants.PER_AREA, profileData.residential_info.li_per_area);
                    params.put(ApiConstants.PER_DISTRICT, profileData.residential_info.perDistrict);
                    params.put(ApiConstants.PER_CITY, profileData.residential_info.per_city);
                    params.put(ApiConstants.PER_STATE, profileData.residential_info.per_state);

                    // Read from official_info again after the address block, so these two keys are
                    // written only when every residential field read succeeded.
                    params.put(ApiConstants.OFF_PHONE, profileData.official_info.off_phone);
                    params.put(ApiConstants.OFF_PH_CODE, profileData.official_info.off_ph_code);

                    return params;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HashMap<String, String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(HashMap<String, String> hashMap) {
                        // observeOn(mainThread) makes this run on the main thread, as setValue
                        // requires.
                        map.setValue(hashMap);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // A throw from the save or from reading a profile field ends up here and
                        // is logged. The LiveData then receives null so the caller can react.
                        Logger3.log(e);
                        map.setValue(null);
                    }
                    @Override
                    public void onComplete() {
                    }
                });
        return  map;
    }

}
