/*
 * Keeps one repository per view model and exposes profile data and a network call, both passed
 * straight to that repository as LiveData. saveApiDataAndReturn saves a ProfileInfoData through
 * the repository, then copies official phone, relation and salary fields and two residential
 * document fields into a request map the caller supplies. The work runs on the RxJava io
 * scheduler, and the map, or null on any exception, is set on a fresh LiveData on the main thread.
 */
package com.fenlanix.android.ccStepper.additionalViewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.OldCC.model.trackapplication.CCAdditionalResponse;
import com.fenlanix.android.ccStepper.diAdditional.icici.ICICIScope;
import com.fenlanix.android.ccStepper.repoAdditional.IciciRepo;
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

@ICICIScope
public class ICICIViewModel extends AndroidViewModel {

    private final Application application;
    private final IciciRepo iciciRepo;
    private final UserSessionManager prefsUtil;

    public ICICIViewModel(ApiService ilservices, UserSessionManager prefsUtil, Application application) {
        super(application);
        this.application = application;
        this.prefsUtil = prefsUtil;
        // Created from the injected arguments, so each view model instance owns a separate
        // repository.
        iciciRepo = new IciciRepo(ilservices, application, prefsUtil);
    }


    public LiveData<ProfileInfoResponse> getProfileData() {
        return iciciRepo.getProfileLiveData();
    }


    public LiveData<CCAdditionalResponse> hitApi(HashMap<String, String> params) {
        // Takes any String-to-String map, including the one saveApiDataAndReturn delivers, and
        // forwards it unchanged.
        return iciciRepo.hitApi(params);
    }

    /**
     * Returns an empty LiveData at once, and the value arrives after the io work. A null
     * profileInfoData throws from Observable.just at the call itself.
     */
    public LiveData<HashMap<String, String>> saveApiDataAndReturn(ProfileInfoData profileInfoData, HashMap<String, String> params) {
        MutableLiveData<HashMap<String, String>> stepThreeLiveData = new MutableLiveData<>();

        Observable.just(profileInfoData)
                .map(response1 -> {
                    // Saving comes first. The four official_info keys are put before
                    // residential_info is read, so a null residential_info leaves those four in
                    // the caller's map while null is posted.
                    iciciRepo.saveProfileData(response1);

                    //Reference is Official Info
                    params.put(ApiConstants.OFF_PHONE, response1.official_info.off_phone);
                    params.put(ApiConstants.OFF_PH_CODE, response1.official_info.off_ph_code);
                    params.put(ApiConstants.RELATION_TYPE, response1.official_info.relation_type);
                    params.put(ApiConstants.LAST_THREE_MONTH_SALARY, response1.official_info.lastthreemonthsalary);

                    //Residential info data
                    params.put(ApiConstants.PROOF_ADD_DOC, response1.residential_info.proofAddDoc);
                    params.put(ApiConstants.ID_PROOF, response1.residential_info.idProof);

                    // The same params object is returned, so observers receive the caller's map
                    // with these keys added or replaced, not a copy.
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
                        // observeOn runs this on the main thread, as setValue requires. The single
                        // item means it fires at most once.
                        stepThreeLiveData.setValue(jsonObject);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Observers see only null, and the Throwable is discarded.
                        stepThreeLiveData.setValue(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return stepThreeLiveData;
    }

}
