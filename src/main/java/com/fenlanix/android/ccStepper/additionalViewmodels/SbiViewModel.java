/*
 * Hands profile loading and the request call to a repository built in the constructor, and fills
 * request params from a profile. saveApiDataAndReturn runs the repository save on an RxJava io
 * thread, copies four official_info fields into the caller's map, and delivers the map on the main
 * thread through a LiveData made for that call.
 */
package com.fenlanix.android.ccStepper.additionalViewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.OldCC.model.trackapplication.CCAdditionalResponse;
import com.fenlanix.android.ccStepper.diAdditional.sbi.SBIScope;
import com.fenlanix.android.ccStepper.repoAdditional.SbiRepo;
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

@SBIScope
public class SbiViewModel extends ApplicationViewModel {

    private final Application application;
    private final SbiRepo sbiRepo;
    private final UserSessionManager prefsUtil;

    public SbiViewModel(ApiService apiService, UserSessionManager prefsUtil, Application context) {
        super(context);
        this.application = context;
        this.prefsUtil = prefsUtil;
        sbiRepo = new SbiRepo(apiService, context, prefsUtil);
    }

    public LiveData<ProfileInfoResponse> getProfileData() {
        return sbiRepo.getProfileLiveData();

    }

    public LiveData<CCAdditionalResponse> hitApi(HashMap<String, String> params) {
        return sbiRepo.hitApi(params);
    }

    /**
     * Saves the profile, then writes the designation, the relation fields and the account number
     * into the caller's params. No phone fields are added for this bank. The same map is changed
     * and emitted, and the new LiveData is empty until then. If the save fails it is set to null.
     */
    public LiveData<HashMap<String, String>> saveApiDataAndReturn(ProfileInfoData profileInfoData, HashMap<String,String> params) {
        MutableLiveData<HashMap<String,String>> map=new MutableLiveData<>();
        // RxJava 2 refuses a null profileInfoData at this call and throws here, so onError never
        // sees it.
        Observable.just(profileInfoData)
                .map(profileData -> {
                    // The save is done before the copy, on the io thread chosen by subscribeOn.
                    sbiRepo.saveProfileData(profileData);

                    // All four reads go through official_info, so if it is null the first read
                    // throws, params stay untouched and null is emitted; residential_info is never
                    // read in this lambda.
                    params.put(ApiConstants.DESIGNATION, profileData.official_info.designation);
                    params.put(ApiConstants.HDN_RELATION, profileData.official_info.hdn_relation);
                    params.put(ApiConstants.RELATION_TYPE, profileData.official_info.relation_type);
                    params.put(ApiConstants.ACCOUNT_NUMBER, profileData.official_info.account_number);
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
                        // Once just has accepted the item, exactly one of onNext or onError is
                        // reached, since it emits one value.
                        map.setValue(hashMap);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Also reached for a null params map, because put throws inside map; this
                        // branch does not log the error.
                        map.setValue(null);
                    }
                    @Override
                    public void onComplete() {
                    }
                });
        return  map;
    }

}
