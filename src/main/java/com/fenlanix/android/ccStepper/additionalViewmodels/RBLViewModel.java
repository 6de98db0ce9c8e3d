/*
 * Gives a profile form a view model whose profile loading and request call pass straight to the
 * repository made in the constructor. saveApiDataAndReturn runs the repository's profile save on
 * an RxJava io thread, adds the office and residence phone fields to the map it was given, and
 * publishes that map on the main thread in a LiveData created for the call.
 */
package com.fenlanix.android.ccStepper.additionalViewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.OldCC.model.trackapplication.CCAdditionalResponse;
import com.fenlanix.android.ccStepper.diAdditional.rbl.RBLScope;
import com.fenlanix.android.ccStepper.repoAdditional.RblRepo;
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

@RBLScope
public class RBLViewModel extends ApplicationViewModel {

    private final Application application;
    /**
     * Owned by this view model and shared by all its calls.
     */
    private final RblRepo rblRepo;
    private final UserSessionManager prefsUtil;

    public RBLViewModel(ApiService apiService, UserSessionManager prefsUtil, Application context) {
        super(context);
        this.application = context;
        this.prefsUtil = prefsUtil;
        rblRepo = new RblRepo(apiService, context, prefsUtil);
    }

    public LiveData<ProfileInfoResponse> getProfileData() {
        return rblRepo.getProfileLiveData();

    }

    public LiveData<CCAdditionalResponse> hitApi(HashMap<String, String> params) {
        // This method adds nothing to the map; any phone fields in it come from
        // saveApiDataAndReturn or from the caller.
        return rblRepo.hitApi(params);
    }

    /**
     * Saves the profile, then writes the office and residence phone numbers and codes into the
     * caller's params. The same map instance is changed and emitted. Each call returns a new
     * LiveData that is empty until then, and that emits null if the save or the copy fails.
     */
    public LiveData<HashMap<String, String>> saveApiDataAndReturn(ProfileInfoData profileInfoData, HashMap<String,String> params) {
        MutableLiveData<HashMap<String,String>> map=new MutableLiveData<>();
        // Observable.just emits a single item, so at most one of onNext or onError runs per call.
        Observable.just(profileInfoData)
                .map(profileData -> {
                    // Runs off the main thread because of subscribeOn(Schedulers.io()), and before
                    // the copying, so a later failure still leaves the profile saved.
                    rblRepo.saveProfileData(profileData);

                    // official_info is read first, so if it is null nothing is put, while a null
                    // residential_info fails after the two office keys are already written.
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
                        // Main-thread delivery from observeOn is what lets setValue be used here.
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
