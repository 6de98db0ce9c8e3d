/*
 * Backs the HDFC additional-details step with two LiveData-returning calls: a profile check and an
 * encrypted form submission. Both calls create a default failure response and run their work in a
 * one-item RxJava stream on the io scheduler. They hand the result to LiveData on the main thread.
 * A thrown exception is caught by onError and turned into an empty response holding info from
 * getBaseInfoOnError, so every call yields one value.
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

public class HdfcRepo extends BaseRepository {
    /**
     * ApiService used by hitApi to post the encrypted map; it is assigned only in the constructor.
     */
    private final ApiService ilServices;

    /**
     * Keeps the application, for resources, the network check and encryption, and the session
     * manager, which supplies the user GID for each request.
     */
    public HdfcRepo(ApiService il, Application application, UserSessionManager prefsUtil) {
        this.application = application;
        this.prefsUtil = prefsUtil;
        ilServices = il;
    }

    /**
     * Emits one ProfileInfoResponse. It carries data and status 100 only when the stored profile
     * has a non-empty first name.
     */
    public LiveData<ProfileInfoResponse> getProfileLiveData() {
        MutableLiveData<ProfileInfoResponse> liveData = new MutableLiveData<>();
        // The stream exists so that getProfileData runs off the main thread, while
        // LiveData.setValue is called on it.
        Observable.just(new Object())
                .map(objects -> {
                    ProfileInfoResponse profileInfoResponse = new ProfileInfoResponse();
                    BaseInfo info = new BaseInfo();
                    // Failure is the starting state, with status 20 and a generic error. A null
                    // profile, a null personal_info, or a null or empty first name leaves it as it
                    // is, with no data attached.
                    info.setStatus(20);
                    info.setMessage(application.getResources().getString(R.string.str_some_error_occurred));
                    profileInfoResponse.setInfo(info);
                    ProfileInfoData profileInfoData = getProfileData();
                    if (profileInfoData != null && profileInfoData.personal_info != null && !TextUtils.isEmpty(profileInfoData.personal_info.first_name)) {
                        profileInfoResponse.setData(profileInfoData);
                        // 100 is the success status used throughout, including by the server-reply
                        // check in hitApi.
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
                        // An exception in the map lands here and becomes error info inside an
                        // empty ProfileInfoResponse, so observers never miss a result.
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
     * Posts form data to the URL the caller stores under BaseApiActivity.URL and returns LiveData
     * for the single CCAdditionalResponse. The remaining map entries become the request JSON
     * through getApiRequestDataJson.
     */
    public LiveData<CCAdditionalResponse> hitApi(final HashMap<String, String> data) {

        MutableLiveData<CCAdditionalResponse> liveData = new MutableLiveData<>();
        if (NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(data)
                    .map((Function<HashMap<String, String>, CCAdditionalResponse>) configMap -> {
                        CCAdditionalResponse response = new CCAdditionalResponse();
                        BaseInfo info = new BaseInfo();
                        // Status 500 with a generic message is kept as the result when
                        // isResponseSuccess judges the HTTP reply unsuccessful.
                        info.setStatus(500);
                        info.setMessage("An unknown error occurred. " +
                                "Please try again later");
                        response.setInfo(info);
                        String currURL = configMap.get(BaseApiActivity.URL);

                        JSONObject jsonObject = getApiRequestDataJson(configMap);
                        // Because these puts follow getApiRequestDataJson, JSONObject.put replaces
                        // any caller entries under the same keys with these fixed values and the
                        // user GID.
                        jsonObject.put(ApiConstants.BANK_ID, "3");
                        jsonObject.put("v", 489);
                        jsonObject.put(ApiConstants.USER_GID, prefsUtil.getUserGid());
                        jsonObject.put("d", false);
                        jsonObject.put("D", "A");
                        jsonObject.put(ApiConstants.userDevice, "3");

                        String tag = "FragAdditionalInfoAmex";
                        // The URL and the unencrypted JSON are logged first, then the encrypted
                        // map that is sent.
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
                                // Only the status changes. For instance, a decrypted reply with
                                // status 102 reaches observers as 500, and the server's message
                                // and data are kept.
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
                            // Failures thrown in the map are wrapped in an empty
                            // CCAdditionalResponse carrying info from getBaseInfoOnError.
                            BaseInfo info = getBaseInfoOnError("FragAdditionalInfoAmex", "FragAdditionalInfoAmex", e);
                            BaseResponse response = new CCAdditionalResponse();
                            response.setInfo(info);
                            liveData.setValue((CCAdditionalResponse) response);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Offline, no request is attempted, and the status 500 no-network response is set
            // before the method returns. LiveData holds it, so a later observer still receives it.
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
