/*
 * Keeps one repository per view model and gives the UI three operations: profile data and a
 * network call, both handed straight to that repository as LiveData, and saveApiDataAndReturn.
 * saveApiDataAndReturn saves a ProfileInfoData through the repository and copies fields from its
 * personal_info, official_info and residential_info sections into a request map the caller
 * supplies. The save and the copying run on the RxJava io scheduler. The filled map, or null if
 * anything threw, is set on a fresh LiveData on the main thread.
 */
package com.fenlanix.android.ccStepper.additionalViewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.OldCC.model.trackapplication.CCAdditionalResponse;
import com.fenlanix.android.ccStepper.diAdditional.citi.CITIScope;
import com.fenlanix.android.ccStepper.repoAdditional.CitiRepo;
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

@CITIScope
public class CitiViewModel extends AndroidViewModel {

    private final Application application;
    private final CitiRepo citiRepo;
    private final UserSessionManager prefsUtil;

    public CitiViewModel(ApiService ilservices, UserSessionManager prefsUtil, Application application) {
        super(application);
        this.application = application;
        this.prefsUtil = prefsUtil;
        // Created from the injected arguments, so each view model instance owns a separate
        // repository.
        citiRepo = new CitiRepo(ilservices, application, prefsUtil);
    }


    public LiveData<ProfileInfoResponse> getProfileData() {
        return citiRepo.getProfileLiveData();
    }



    /**
     * Takes any String-to-String map, including the one saveApiDataAndReturn delivers, and passes
     * it on unchanged.
     */
    public LiveData<CCAdditionalResponse> hitApi(HashMap<String, String> params) {
        return citiRepo.hitApi(params);
    }

    /**
     * Returns an empty LiveData at once and fills it later with the caller's own params instance,
     * written from the io thread, so the map should not be used until that value arrives. A null
     * profileInfoData throws from Observable.just at the call itself.
     */
    public LiveData<HashMap<String, String>> saveApiDataAndReturn(ProfileInfoData profileInfoData, HashMap<String, String> params) {
        MutableLiveData<HashMap<String, String>> stepThreeLiveData = new MutableLiveData<>();

        Observable.just(profileInfoData)
                .map(response1 -> {
                    // Saving comes first, so a failing save leaves the map untouched. A null
                    // section fails at its first read, and keys put before that stay in the map
                    // although null is posted. A null personal_info, for example, fails on the
                    // next line with nothing written.
                    citiRepo.saveProfileData(response1);
                    //Reference is Personal Info
                    params.put(ApiConstants.NATIONALITY, response1.personal_info.nationality);
                    //Reference is Official Info
                    params.put(ApiConstants.DESIGNATION, response1.official_info.designation);
                    params.put(ApiConstants.PREF_MAIL_ADDRESS, response1.official_info.prefMailAddress);
                    params.put(ApiConstants.ADHAR_ENROL_NO, response1.personal_info.li_adhar_enrol_no);
                    // Every value is copied as it is, with no empty-string check, so a null field
                    // becomes a null entry in the map.
                    params.put(ApiConstants.IS_ADHAR_AVAL, response1.personal_info.hdn_is_adhar_aval);
                    params.put(ApiConstants.ADD_PROOF_AVAILABLE, response1.residential_info.hdn_add_proof_avlable);
                    params.put(ApiConstants.RES_ADD_DOC, response1.residential_info.resAddDoc);
                    params.put(ApiConstants.PER_PIN, response1.residential_info.per_pin);
                    params.put(ApiConstants.PER_HOUSE_NO, response1.residential_info.li_per_house_no);
                    params.put(ApiConstants.PER_STREET, response1.residential_info.perStreet);
                    params.put(ApiConstants.PER_LANDMARK, response1.residential_info.perLandmark);
                    params.put(ApiConstants.PER_AREA, response1.residential_info.li_per_area);
                    params.put(ApiConstants.PER_DISTRICT, response1.residential_info.perDistrict);
                    params.put(ApiConstants.PER_CITY, response1.residential_info.per_city);
                    params.put(ApiConstants.PER_STATE, response1.residential_info.per_state);
                    params.put(ApiConstants.PREF_MAIL_ADDRESS, response1.official_info.prefMailAddress);
                    params.put(ApiConstants.D_RELATIVE, response1.official_info.dReltive);


                    // These D_ values all come from official_info, so a null official_info would
                    // already have failed at DESIGNATION above.
                    params.put(ApiConstants.D_NAME, response1.official_info.dName);
                    params.put(ApiConstants.D_BANK_NAME, response1.official_info.dBnkName);
                    params.put(ApiConstants.D_REL_TYPE, response1.official_info.dRelType);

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
                        // item means it runs at most once.
                        stepThreeLiveData.setValue(jsonObject);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only null reaches observers, and the Throwable itself is discarded.
                        stepThreeLiveData.setValue(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return stepThreeLiveData;
    }

}
