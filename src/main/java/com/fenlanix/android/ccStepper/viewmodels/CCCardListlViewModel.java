/*
 * Backs the card-list step by passing offer, profile, prefill, status and lead calls to a
 * CCCardListRepo that the constructor builds from the injected service, session manager and
 * application. Most methods return the repository's LiveData unchanged. saveApiDataAndReturn works
 * differently: it saves the profile on an RxJava io thread, adds two fixed card-list entries to
 * the caller's map, and delivers that map on the main thread.
 */
package com.fenlanix.android.ccStepper.viewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.ccStepper.di.ccCardList.CCCardListScope;
import com.fenlanix.android.ccStepper.repo.CCCardListRepo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.cc.AuBankPrefillResponse;
import com.fenlanix.android.model.cc.CCShortFormResponse;
import com.fenlanix.android.model.cc.LeadCapture;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.lifecycle.AndroidViewModel;
import unnamed.ApiConstants;
import unnamed.ApiService;
import io.reactivex.disposables.Disposable;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import unnamed.UserSessionManager;

@CCCardListScope
public class CCCardListlViewModel extends AndroidViewModel {

    private final Application application;
    private final UserSessionManager prefsUtil;
    /**
     * The repository is the only collaborator the public methods use. It is created here rather
     * than injected, so each view model gets its own repository instance.
     */
    private final CCCardListRepo ccCardListRepo;

    public CCCardListlViewModel(ApiService ilServices, UserSessionManager prefsUtil, Application application) {
        super(application);
        this.application = application;
        this.prefsUtil = prefsUtil;
        this.ccCardListRepo = new CCCardListRepo(ilServices, application, prefsUtil);

    }

    public LiveData<CCShortFormResponse> getOfferList(HashMap<String, String> offerList) {
        return ccCardListRepo.fetchOffer(offerList);
    }

    /*Profile*/

    public LiveData<ProfileInfoResponse> getProfileData() {
        return ccCardListRepo.getProfileLiveData();
    }

    /*Profile*/

    /*Save State*/
    public LiveData<HashMap<String, String>> saveApiDataAndReturn(ProfileInfoData body, HashMap<String, String> stringStringHashMap) {
        // Each call creates a new LiveData, so results from separate calls are observed
        // separately. The LiveData is returned at once and receives its value only after the
        // background work finishes.
        MutableLiveData<HashMap<String, String>> salaryData = new MutableLiveData<>();

        // The map step runs on Schedulers.io(), so saveProfileData and the map writes happen off
        // the main thread. The caller's map is changed in place, and that same object is what
        // observers later receive.
        Observable.just(body).map(data -> {
                    ccCardListRepo.saveProfileData(data);
                    stringStringHashMap.put(ApiConstants.KEY_CARD_LIST_PARAM, ApiConstants.VALUE_CARD_LIST_PARAM);
                    stringStringHashMap.put(ApiConstants.KEY_CARD_LIST_EXTRA, ApiConstants.VALUE_CARD_LIST_EXTRA);

                    return stringStringHashMap;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HashMap<String, String>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HashMap<String, String> stringStringHashMap) {
                salaryData.setValue(stringStringHashMap);
            }

            // If saving throws, this handler does nothing, so the returned LiveData never gets a
            // value and its observers are never called.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });

        return salaryData;
    }

    /*Save State*/

    public LiveData<AuBankPrefillResponse> hitAuBankApi(HashMap<String, String> stringStringHashMap) {
        return ccCardListRepo.hitAuApi(stringStringHashMap);
    }

    /**
     * Builds a new four-entry map with the ids, the success string under "casaResponse" and a
     * fixed "mode" of "2". The method returns nothing, so the caller cannot observe the outcome
     * here.
     */
    public void saveCasaResponse(String appId, String userId, String success) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(ApiConstants.KEY_APP_ID, appId);
        hashMap.put(ApiConstants.KEY_USER_ID, userId);
        hashMap.put("casaResponse", success);
        hashMap.put("mode", "2");
        ccCardListRepo.saveCasaResponse(hashMap);
    }

    /**
     * Passes null as the type. The overload below forwards a caller-supplied type to the same
     * repository method.
     */
    public LiveData<BaseResponse> hitApi(HashMap<String, String> hashMap) {
        return ccCardListRepo.hitApi(hashMap, null);
    }

    public LiveData<BaseResponse> hitApi(HashMap<String, String> hashMap , String type) {
        return ccCardListRepo.hitApi(hashMap, type);
    }

    public LiveData<LeadCapture> leadCapture(HashMap<String, String> hashMap) {
        return ccCardListRepo.leadCapture(hashMap);
    }

}
