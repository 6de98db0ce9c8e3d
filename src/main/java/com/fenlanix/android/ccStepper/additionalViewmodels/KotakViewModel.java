/*
 * Forwards profile loading and the request call to a repository built in the constructor, and
 * prepares request params from a profile. saveApiDataAndReturn saves the profile through that
 * repository on an RxJava io thread, copies four phone fields into the caller's map, and delivers
 * the map on the main thread through a LiveData made for that call.
 */
package com.fenlanix.android.ccStepper.additionalViewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.OldCC.model.trackapplication.CCAdditionalResponse;
import com.fenlanix.android.ccStepper.diAdditional.kotak.KotakScope;
import com.fenlanix.android.ccStepper.repoAdditional.KotakRepo;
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

@KotakScope
public class KotakViewModel extends ApplicationViewModel {

    private final Application application;
    /**
     * Built in the constructor, so every call below goes to this one repository.
     */
    private final KotakRepo kotakRepo;
    private final UserSessionManager prefsUtil;

    public KotakViewModel(ApiService apiService, UserSessionManager prefsUtil, Application context) {
        super(context);
        this.application = context;
        this.prefsUtil = prefsUtil;
        kotakRepo = new KotakRepo(apiService, context, prefsUtil);
    }

    public LiveData<ProfileInfoResponse> getProfileData() {
        return kotakRepo.getProfileLiveData();

    }

    public LiveData<CCAdditionalResponse> hitApi(HashMap<String, String> params) {
        return kotakRepo.hitApi(params);
    }

    /**
     * Saves the profile first, then copies the office and residence phone numbers and codes into
     * the caller's params. The same params instance is changed in place and then emitted. The
     * returned LiveData is new for each call and stays empty until that emission, or is set to
     * null if saving or building the params fails.
     */
    public LiveData<HashMap<String, String>> saveApiDataAndReturn(ProfileInfoData profileInfoData, HashMap<String,String> params) {
        MutableLiveData<HashMap<String,String>> map=new MutableLiveData<>();
        // RxJava 2 rejects a null item, so a null profileInfoData throws right here instead of
        // reaching onError.
        Observable.just(profileInfoData)
                .map(profileData -> {
                    // The save comes first, so if a field read below throws, the profile stays
                    // saved while the LiveData gets null.
                    kotakRepo.saveProfileData(profileData);

                    // put replaces any value already under the key and stores a null field as
                    // null; a null residential_info throws only after both office entries are
                    // already in params.
                    params.put(ApiConstants.OFF_PHONE, profileData.official_info.off_phone);
                    params.put(ApiConstants.OFF_PH_CODE, profileData.official_info.off_ph_code);
                    params.put(ApiConstants.RES_PHONE, profileData.residential_info.res_phone);
                    params.put(ApiConstants.RES_PH_CODE, profileData.residential_info.res_ph_code);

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
                        // observeOn(mainThread) brings this call onto the main thread, which
                        // setValue requires.
                        map.setValue(hashMap);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // A null params map ends here too, since put throws inside map.
                        map.setValue(null);
                    }
                    @Override
                    public void onComplete() {
                    }
                });
        return  map;
    }

}
