/*
 * Wraps a CCProductHighLightRepo that it builds itself, and passes the repo's LiveData for profile
 * data, generic API calls and lead capture straight to the caller. saveApiDataAndReturn is the one
 * method with its own logic. It stores the profile on an io thread, adds the channel and platform
 * keys to the caller's map, and delivers that same map on the main thread through a new LiveData
 * each call. If that work throws, the error is dropped and the returned LiveData never receives a
 * value.
 */
package com.fenlanix.android.ccStepper.viewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.ccStepper.di.ccProductHighlight.CCProdHighlightScope;
import com.fenlanix.android.ccStepper.repo.CCProductHighLightRepo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.cc.LeadCapture;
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

@CCProdHighlightScope
public class CCProdHighlightViewModel extends AndroidViewModel {
    private final UserSessionManager prefsUtil;
    private final Application application;
    private final CCProductHighLightRepo ccProductHighLightRepo;


    public CCProdHighlightViewModel(ApiService apiService, UserSessionManager prefsUtil, Application application) {
        super(application);
        this.application = application;
        this.prefsUtil = prefsUtil;
        // The repo is created here, not injected, so each view model gets its own repo wired to
        // the same ApiService, Application and session manager.
        this.ccProductHighLightRepo = new CCProductHighLightRepo(apiService, application, prefsUtil);
    }


    public LiveData<ProfileInfoResponse> getProfileData() {
        return ccProductHighLightRepo.getProfileLiveData();
    }

    public LiveData<BaseResponse> hitApi(HashMap<String, String> params) {
        return ccProductHighLightRepo.hitApi(params);
    }

    public LiveData<LeadCapture> leadCapture(HashMap<String, String> params) {
        return ccProductHighLightRepo.leadCapture(params);
    }


    /**
     * The caller's map is changed in place and returned, so any existing channel or platform
     * entries are overwritten.
     */
    public LiveData<HashMap<String, String>> saveApiDataAndReturn(final ProfileInfoData data, final HashMap<String, String> creditCardParams) {
        final MutableLiveData<HashMap<String, String>> liveData =
                new MutableLiveData<>();

        // subscribeOn(Schedulers.io()) moves this map step, and with it the profile save, off the
        // main thread.
        Observable.just(data).map(x -> {
            ccProductHighLightRepo.saveProfileData(x);

            creditCardParams.put(ApiConstants.KEY_CHANNEL, ApiConstants.CHANNEL_VALUE);
            creditCardParams.put(ApiConstants.KEY_PLATFORM, ApiConstants.PLATFORM_VALUE);

            return creditCardParams;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HashMap<String, String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HashMap<String, String> value) {
                        // setValue is legal only on the main thread, which
                        // observeOn(AndroidSchedulers.mainThread()) guarantees here.
                        liveData.setValue(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        return liveData;
    }
}
