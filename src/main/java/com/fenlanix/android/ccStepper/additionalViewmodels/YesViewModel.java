/*
 * Sends profile loading and the request call to a repository created in the constructor, and
 * prepares request params from a profile. saveApiDataAndReturn saves the profile through that
 * repository on an RxJava io thread, copies the phone fields and the residence type into the
 * caller's map, and returns the map on the main thread through a LiveData made for each call.
 */
package com.fenlanix.android.ccStepper.additionalViewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.OldCC.model.trackapplication.CCAdditionalResponse;
import com.fenlanix.android.ccStepper.diAdditional.yes.YesScope;
import com.fenlanix.android.ccStepper.repoAdditional.YesRepo;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;

import java.util.HashMap;

import unnamed.ApiConstants;
import unnamed.ApiService;
import unnamed.ApplicationViewModel;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.UserSessionManager;

@YesScope
public class YesViewModel extends ApplicationViewModel {

    private final Application application;
    private final YesRepo yesRepo;
    private final UserSessionManager prefsUtil;

    public YesViewModel(ApiService apiService, UserSessionManager prefsUtil, Application context) {
        super(context);
        this.application = context;
        this.prefsUtil = prefsUtil;
        yesRepo = new YesRepo(apiService, context, prefsUtil);
    }

    public LiveData<ProfileInfoResponse> getProfileData() {
        return yesRepo.getProfileLiveData();

    }

    public LiveData<CCAdditionalResponse> hitApi(HashMap<String, String> params) {
        return yesRepo.hitApi(params);
    }

    /**
     * Saves the profile, then writes the office and residence phones and codes plus the residence
     * type into the caller's params. The same map instance is changed and emitted. Each call
     * returns a new LiveData that is empty until then, and emits null if that fails.
     */
    public LiveData<HashMap<String, String>> saveApiDataAndReturn(ProfileInfoData profileInfoData, HashMap<String,String> params) {
        // Not shared between calls, so observers of an earlier call never receive this result.
        MutableLiveData<HashMap<String,String>> map=new MutableLiveData<>();
        // RxJava 2 throws at once for a null item, so a null profileInfoData fails here, outside
        // the observer.
        Observable.just(profileInfoData)
                .map(profileData -> {
                    // Saving first means a throw from a field read below still leaves the profile
                    // saved, though the LiveData gets null.
                    yesRepo.saveProfileData(profileData);

                    // Five keys in all. Existing values under them are replaced, and a null field
                    // is stored as null rather than failing, since HashMap accepts null values.
                    params.put(ApiConstants.OFF_PHONE, profileData.official_info.off_phone);
                    params.put(ApiConstants.OFF_PH_CODE, profileData.official_info.off_ph_code);
                    params.put(ApiConstants.RES_PHONE, profileData.residential_info.res_phone);
                    params.put(ApiConstants.RES_PH_CODE, profileData.residential_info.res_ph_code);
                    // A null residential_info throws at the first RES_ read, after OFF_PHONE and
                    // OFF_PH_CODE are already written.
                    params.put(ApiConstants.RES_TYPE, profileData.residential_info.res_type);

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
                        // Runs on the main thread because of observeOn, which setValue needs.
                        map.setValue(hashMap);
                    }
                    @Override
                    public void onError(Throwable e) {
                        map.setValue(null);
                    }
                    @Override
                    public void onComplete() {
                    }
                });
        return  map;
    }

}
