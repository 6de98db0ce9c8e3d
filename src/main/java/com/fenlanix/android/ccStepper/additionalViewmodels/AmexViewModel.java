/*
 * Keeps one repository per view model and gives the UI three operations: profile data and a
 * network call, both passed straight to that repository as LiveData, and saveApiDataAndReturn.
 * saveApiDataAndReturn saves a ProfileInfoData through the repository and copies its OFF_ phone,
 * RES_ phone and PER_ fields into a request map the caller supplies. The save and the map writes
 * run on the RxJava io scheduler, and the result is set on a fresh LiveData on the main thread. An
 * exception anywhere in that work becomes a null value rather than reaching the caller.
 */
package com.fenlanix.android.ccStepper.additionalViewmodels;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.OldCC.model.trackapplication.CCAdditionalResponse;
import com.fenlanix.android.ccStepper.diAdditional.amex.AmexScope;
import com.fenlanix.android.ccStepper.repoAdditional.AmexRepo;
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

@AmexScope
public class AmexViewModel extends AndroidViewModel {

    private final Application application;
    private final AmexRepo amexRepo;
    private final UserSessionManager prefsUtil;

    public AmexViewModel(ApiService ilservices, UserSessionManager prefsUtil, Application application) {
        super(application);
        this.application = application;
        this.prefsUtil = prefsUtil;
        // The repository is built here from the injected arguments rather than injected itself, so
        // each view model instance has its own repository.
        amexRepo = new AmexRepo(ilservices, application, prefsUtil);
    }


    public LiveData<ProfileInfoResponse> getProfileData() {
        return amexRepo.getProfileLiveData();
    }



    /**
     * The map goes to the repository unchanged. It has the same type that saveApiDataAndReturn
     * delivers, so that delivered map can be passed here.
     */
    public LiveData<CCAdditionalResponse> hitApi(HashMap<String, String> params) {
        return amexRepo.hitApi(params);
    }

    /**
     * Returns an empty LiveData at once, and the filled map arrives later. A null profileInfoData
     * makes Observable.just throw at the call itself instead of reaching onError.
     */
    public LiveData<HashMap<String, String>> saveApiDataAndReturn(ProfileInfoData profileInfoData, HashMap<String, String> params) {
        MutableLiveData<HashMap<String, String>> stepThreeLiveData = new MutableLiveData<>();

        Observable.just(profileInfoData)
                .map(response1 -> {
                    // The save runs first, so if it throws, no key is written. A null section
                    // fails at its first read, and keys put before that line stay in the caller's
                    // map even though null is posted. For example, a null residential_info leaves
                    // OFF_PHONE and OFF_PH_CODE set.
                    amexRepo.saveProfileData(response1);
                    //Reference is Official Info
                    params.put(ApiConstants.OFF_PHONE, response1.official_info.off_phone);
                    params.put(ApiConstants.OFF_PH_CODE, response1.official_info.off_ph_code);

                    //Residential info data

                    if (!TextUtils.isEmpty(response1.residential_info.res_phone)) {
                        // If res phone number is there
                        params.put(ApiConstants.RES_PHONE, response1.residential_info.res_phone);
                        // TextUtils.isEmpty treats null and an empty string alike, so both take
                        // the else branch. When a phone is present, RES_PH_CODE is always the
                        // literal "0", not a value from the profile.
                        params.put(ApiConstants.RES_PH_CODE, "0");
                    } else {
                        // Both keys are still written here, so the map always ends up with
                        // RES_PHONE and RES_PH_CODE, and any older values under them are replaced.
                        params.put(ApiConstants.RES_PHONE, "");
                        params.put(ApiConstants.RES_PH_CODE, "");
                    }

                    // HashMap accepts null values, so a null address field becomes a null entry
                    // rather than being skipped.
                    params.put(ApiConstants.PER_PIN, response1.residential_info.per_pin);
                    params.put(ApiConstants.PER_HOUSE_NO, response1.residential_info.li_per_house_no);
                    params.put(ApiConstants.PER_STREET, response1.residential_info.perStreet);
                    params.put(ApiConstants.PER_LANDMARK, response1.residential_info.perLandmark);
                    params.put(ApiConstants.PER_AREA, response1.residential_info.li_per_area);
                    params.put(ApiConstants.PER_DISTRICT, response1.residential_info.perDistrict);
                    params.put(ApiConstants.PER_CITY, response1.residential_info.per_city);
                    params.put(ApiConstants.PER_STATE, response1.residential_info.per_state);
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
                        // observeOn puts this on the main thread, where setValue must be called.
                        // Observable.just emits one item, so this runs at most once.
                        stepThreeLiveData.setValue(jsonObject);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is dropped, so observers must treat null as failure before
                        // reading the map.
                        stepThreeLiveData.setValue(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return stepThreeLiveData;
    }

}
