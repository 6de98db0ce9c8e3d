/*
 * Provides the data layer for the Citi additional-details screen as LiveData. getProfileLiveData
 * checks the profile returned by getProfileData, and hitApi posts encrypted form data and decrypts
 * the reply. Each path starts from a failure response that is replaced only on success. The work
 * runs on the io scheduler and is set on the main thread, which LiveData.setValue requires.
 * Exceptions become an empty response holding error info from getBaseInfoOnError, so observers
 * always receive a value of the declared type.
 */
package com.fenlanix.android.ccStepper.repoAdditional;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.R;
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter;
import com.fenlanix.android.HomeRevamp.repo.BaseRepository;
import com.fenlanix.android.OldCC.model.trackapplication.CCAdditionalResponse;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.BaseApiActivity;
import io.reactivex.disposables.Disposable;
import unnamed.ApiConstants;
import unnamed.ApiService;
import unnamed.CryptoUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.lifecycle.MutableLiveData;
import unnamed.NetworkUtils2;
import io.reactivex.Observer;
import io.reactivex.Observable;
import okhttp3.ResponseBody;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import unnamed.UserSessionManager;
import unnamed.Logger3;

public class CitiRepo extends BaseRepository {

    /**
     * Assigns the application, session manager and ApiService used by both methods. None of them
     * is declared in this class.
     */
    public CitiRepo(ApiService il, Application application, UserSessionManager prefsUtil) {
        this.application = application;
        this.prefsUtil = prefsUtil;
        ilServices = il;
    }

    /**
     * Produces one ProfileInfoResponse for observers. The data is attached only when a first name
     * is present.
     */
    public LiveData<ProfileInfoResponse> getProfileLiveData() {
        MutableLiveData<ProfileInfoResponse> liveData = new MutableLiveData<>();
        // The dummy item exists only to start a stream, so that the map body runs on the io thread
        // and the delivery happens on the main thread.
        Observable.just(new Object())
                .map(objects -> {
                    ProfileInfoResponse profileInfoResponse = new ProfileInfoResponse();
                    BaseInfo info = new BaseInfo();
                    // The default is status 20 with a generic error string. It stands when the
                    // profile, its personal_info or its first name is missing; an empty first name
                    // counts as missing through TextUtils.isEmpty.
                    info.setStatus(20);
                    info.setMessage(application.getResources().getString(R.string.str_some_error_occurred));
                    profileInfoResponse.setInfo(info);
                    ProfileInfoData profileInfoData = getProfileData();
                    if (profileInfoData != null && profileInfoData.personal_info != null && !TextUtils.isEmpty(profileInfoData.personal_info.first_name)) {
                        profileInfoResponse.setData(profileInfoData);
                        // Status 100 marks success here, matching the check hitApi applies to
                        // server replies.
                        info.setStatus(100);
                        info.setMessage("Success");
                    }
                    return profileInfoResponse;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProfileInfoResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ProfileInfoResponse profileInfoResponse) {
                        liveData.setValue(profileInfoResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception from the map, such as one thrown by getProfileData, is
                        // converted to error info and wrapped in an empty ProfileInfoResponse
                        // rather than dropped.
                        BaseInfo info = getBaseInfoOnError("PQOfficeProfile", "profile", e);
                        BaseResponse baseResponse = new ProfileInfoResponse();
                        baseResponse.setInfo(info);
                        liveData.setValue((ProfileInfoResponse) baseResponse);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return liveData;
    }

    /**
     * Sends the caller's map to the URL stored under BaseApiActivity.URL and returns a LiveData
     * that receives a single CCAdditionalResponse. That response is a decrypted reply, the default
     * failure, an error wrapper or a no-network failure.
     */
    public LiveData<CCAdditionalResponse> hitApi(final HashMap<String, String> data) {

        MutableLiveData<CCAdditionalResponse> liveData = new MutableLiveData<>();
        if (NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(data)
                    .map((Function<HashMap<String, String>, CCAdditionalResponse>) configMap -> {
                        CCAdditionalResponse response = new CCAdditionalResponse();
                        BaseInfo info = new BaseInfo();
                        // Stays as the result, with status 500 and a generic message, whenever
                        // isResponseSuccess returns false for the reply.
                        info.setStatus(500);
                        info.setMessage("An unknown error occurred. " +
                                "Please try again later");
                        response.setInfo(info);
                        String currURL = configMap.get(BaseApiActivity.URL);

                        JSONObject jsonObject = getApiRequestDataJson(configMap);
                        // These constant entries and the user GID are added after the caller's
                        // data is converted, so they override caller entries with the same keys.
                        // The bank ID "5" is the value that separates this request from the other
                        // repositories.
                        jsonObject.put(ApiConstants.BANK_ID, "5");
                        jsonObject.put("v", 489);
                        jsonObject.put(ApiConstants.USER_GID, prefsUtil.getUserGid());
                        jsonObject.put("d", false);
                        jsonObject.put("D", "A");
                        jsonObject.put(ApiConstants.userDevice, "3");

                        String tag = "CCAdditionalDetailsCiti";
                        // The plain request is logged before CryptoUtils.encryptRequest builds the
                        // encrypted map that is actually posted.
                        Logger3.log(tag, currURL);
                        Logger3.log(tag, jsonObject.toString());
                        HashMap<String, Object> map = CryptoUtils.encryptRequest(jsonObject, application);
                        Logger3.log(tag, map.toString());

                        retrofit2.Response<ResponseBody> rr =
                                ilServices.postApiDetails(currURL, map, getHeader()).execute();
                        boolean success = isResponseSuccess(rr, true);
                        if (success) {
                            response = RequestResponseConverter.decryptJsonResponse(tag,
                                    rr.body().string(),
                                    CCAdditionalResponse.class,
                                    application);
                            // Any status other than success is reported as a generic failure
                            if (response.getInfo().getStatus() != 100) {
                                // Example: a decrypted status of 300 becomes 500, while the
                                // server's message is kept. Observers therefore need to compare
                                // only against 100.
                                response.getInfo().setStatus(500);
                            }
                        }
                        return response;
                    }
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CCAdditionalResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(CCAdditionalResponse issuanceResponse) {
                            liveData.setValue(issuanceResponse);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The thrown error is reported through an empty CCAdditionalResponse
                            // built from getBaseInfoOnError.
                            BaseInfo info = getBaseInfoOnError("CCAdditionalDetailsCiti", "CCAdditionalDetailsCiti", e);
                            BaseResponse response = new CCAdditionalResponse();
                            response.setInfo(info);
                            liveData.setValue((CCAdditionalResponse) response);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // When offline, the method sets a status 500 response with the no-network string
            // before returning. No stream is created, and LiveData delivers this stored value to
            // observers added later.
            BaseResponse response = new CCAdditionalResponse();
            BaseInfo info = new BaseInfo();
            info.setStatus(500);
            info.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            response.setInfo(info);
            liveData.setValue((CCAdditionalResponse) response);
        }

        return liveData;
    }


}
