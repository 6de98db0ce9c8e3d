/*
 * Keeps one repository per view model and exposes profile data and a network call, both passed
 * straight to that repository as LiveData. saveApiDataAndReturn saves a ProfileInfoData through
 * the repository and copies residential, official and PER_ address fields into a request map the
 * caller supplies. The work runs on the RxJava io scheduler, and the map, or null on any
 * exception, is set on a fresh LiveData on the main thread.
 */
package com.fenlanix.android.ccStepper.additionalViewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.OldCC.model.trackapplication.CCAdditionalResponse;
import com.fenlanix.android.ccStepper.diAdditional.hdfc.HdfcScope;
import com.fenlanix.android.ccStepper.repoAdditional.HdfcRepo;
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

@HdfcScope
public class HdfcViewModel extends AndroidViewModel {

    private final Application application;
    private final HdfcRepo hdfcRepo;
    private final UserSessionManager prefsUtil;

    public HdfcViewModel(ApiService ilservices, UserSessionManager prefsUtil, Application application) {
        super(application);
        this.application = application;
        this.prefsUtil = prefsUtil;
        // Created from the injected arguments, so each view model instance owns a separate
        // repository.
        hdfcRepo = new HdfcRepo(ilservices, application, prefsUtil);
    }


    public LiveData<ProfileInfoResponse> getProfileData() {
        return hdfcRepo.getProfileLiveData();
    }

    public LiveData<CCAdditionalResponse> hitApi(HashMap<String, String> params) {
        // Takes any String-to-String map, including the one saveApiDataAndReturn delivers, and
        // forwards it unchanged.
        return hdfcRepo.hitApi(params);
    }

    /**
     * Returns an empty LiveData at once and fills it later with the caller's own params instance,
     * changed from the io thread. A null profileInfoData throws from Observable.just at the call
     * itself.
     */
    public LiveData<HashMap<String, String>> saveApiDataAndReturn(ProfileInfoData profileInfoData, HashMap<String, String> params) {
        MutableLiveData<HashMap<String, String>> stepThreeLiveData = new MutableLiveData<>();

        Observable.just(profileInfoData)
                .map(response1 -> {
                    // Saving happens before any write. The first write reads residential_info, so
                    // a null residential_info fails with nothing added. A null official_info fails
                    // after RES_TYPE, leaving that one key in the caller's map while null is
                    // posted.
                    hdfcRepo.saveProfileData(response1);

                    params.put(ApiConstants.RES_TYPE, response1.residential_info.res_type);
                    //Reference is Official Info
                    params.put(ApiConstants.LAST_THREE_MONTH_SALARY, response1.official_info.lastthreemonthsalary);
                    params.put(ApiConstants.EXISTING_HDFC_ACCOUNT, response1.official_info.existingHdfcAcnt);
                    params.put(ApiConstants.ADD_PROOF_AVAILABLE, response1.residential_info.hdn_add_proof_avlable);
                    params.put(ApiConstants.RES_ADD_DOC, response1.residential_info.resAddDoc);
                    params.put(ApiConstants.PER_PIN, response1.residential_info.per_pin);
                    params.put(ApiConstants.PER_HOUSE_NO, response1.residential_info.li_per_house_no);
                    params.put(ApiConstants.PER_STREET, response1.residential_info.perStreet);
                    // Only the PER_ keys listed here are put, so any PER_LANDMARK or PER_DISTRICT
                    // the caller already placed in the map is left as it was.
                    params.put(ApiConstants.PER_AREA, response1.residential_info.li_per_area);
                    params.put(ApiConstants.PER_CITY, response1.residential_info.per_city);
                    params.put(ApiConstants.PER_STATE, response1.residential_info.per_state);
                    params.put(ApiConstants.OFFICE_EMAIL_ID, response1.official_info.OfficeEmailId);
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
