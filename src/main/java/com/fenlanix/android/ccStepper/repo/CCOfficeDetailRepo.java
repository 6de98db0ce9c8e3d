/*
 * Loads the user's profile and submits the office-details form through the encrypted POST API,
 * delivering results as LiveData on the main thread. getProfileLiveData first tries the profile
 * from getProfileData and calls PROFILE_URL only when that profile lacks a first name, then saves
 * a fetched reply with saveProfileResponse. hitFinalApi wraps the form fields with
 * getApiRequestDataJson and posts them to OFFICE_FORM_URL. Both rewrite any non-100 server status
 * to 500 and turn stream errors into a response built by getBaseInfoOnError.
 */
package com.fenlanix.android.ccStepper.repo;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.R;
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter;
import com.fenlanix.android.HomeRevamp.repo.BaseRepository;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import unnamed.NetworkUtils2;
import unnamed.CryptoUtils;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import unnamed.ApiConstants;
import okhttp3.ResponseBody;
import unnamed.ApiService;
import unnamed.UserSessionManager;
import unnamed.Logger3;

public class CCOfficeDetailRepo extends BaseRepository {

    /**
     * Set once in the constructor and used by every request in this class.
     */
    private final ApiService ilServices;

    public CCOfficeDetailRepo(ApiService apiService, Application application, UserSessionManager prefsUtil) {

        this.application = application;
        this.prefsUtil = prefsUtil;
        this.ilServices = apiService;

    }

    /**
     * Unlike hitFinalApi, this method does not check connectivity first; a failed call ends in
     * onError. The default response has status 20 with a generic error message and is returned
     * unchanged when isResponseSuccess rejects the reply.
     */
    public LiveData<ProfileInfoResponse> getProfileLiveData() {
        MutableLiveData<ProfileInfoResponse> responseMutableLiveData = new MutableLiveData<>();
        // The placeholder Object only triggers one emission; map does all the work on the io
        // thread.
        Observable.just(new Object())
                .map(obj -> {
                    ProfileInfoResponse response = new ProfileInfoResponse();
                    BaseInfo baseInfo = new BaseInfo();
                    baseInfo.setStatus(20);
                    baseInfo.setMessage(application.getResources().getString(R.string.str_some_error_occurred));
                    response.setInfo(baseInfo);

                    // Use the stored profile when it already has a first name
                    ProfileInfoData responseData = getProfileData();
                    if (responseData != null && responseData.personal_info != null && !TextUtils.isEmpty(responseData.personal_info.first_name)) {
                        response.setData(responseData);
                        // baseInfo is already attached to response, so changing it here updates
                        // the returned status to 100.
                        baseInfo.setStatus(100);
                        baseInfo.setMessage("Success");
                        return response;
                    }

                    JSONObject request = new JSONObject();
                    request.put(ApiConstants.KEY_USER_GID, prefsUtil.getUserGid());
                    request.put("D", "A");
                    request.put("v", "7.5.0");
                    request.put(ApiConstants.KEY_APP_ID, "489");
                    request.put(ApiConstants.KEY_SOURCE, "3");

                    Logger3.log("CCProfile", ApiConstants.PROFILE_URL);
                    Logger3.log("CCProfile", request.toString());
                    HashMap<String, Object> params = CryptoUtils.buildRequestMap(request, application);
                    Logger3.log("CCProfile", params.toString());
                    retrofit2.Response<ResponseBody> apiResponse = ilServices.postApiDetails(ApiConstants.PROFILE_URL, params, getHeader()).execute();
                    if (isResponseSuccess(apiResponse, true)) {
                        // Replaces the default response. If decryption gives null, map returns
                        // null and RxJava reports it through onError.
                        response = RequestResponseConverter.decryptJsonResponse("PQProfile", apiResponse.body().string(), ProfileInfoResponse.class, application);
                        // Example: a decrypted status of 200 is rewritten to 500 and the reply is
                        // not saved, while status 100 is saved. The else branch also runs when
                        // response or its info is null.
                        if (response != null && response.getInfo() != null && response.getInfo().getStatus() != 100) {
                            response.getInfo().setStatus(500);
                        } else {
                            saveProfileResponse(response);
                        }
                    }
                    return response;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ProfileInfoResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ProfileInfoResponse response) {

                responseMutableLiveData.setValue(response);
            }

            @Override
            public void onError(Throwable e) {
                // Errors are labelled "PQOfficeProfile" with the "profile" endpoint name.
                BaseInfo info = getBaseInfoOnError("PQOfficeProfile", "profile", e);
                ProfileInfoResponse baseResponse = new ProfileInfoResponse();
                baseResponse.setInfo(info);
                responseMutableLiveData.setValue(baseResponse);

            }

            @Override
            public void onComplete() {

            }
        });
        return responseMutableLiveData;
    }

    /**
     * finalApiData holds the form fields keyed by API constants. KEY_REF_ID is sent at the top
     * level, and the map also goes through getApiRequestDataJson, whose JSON is sent as a string
     * under KEY_DATA.
     */
    public LiveData<BaseResponse> hitFinalApi(HashMap<String, String> finalApiData) {

        MutableLiveData<BaseResponse> baseResponseMutableLiveData = new MutableLiveData<>();

        if (NetworkUtils2.isNetworkAvailable(application)) {

            Observable.just(finalApiData)
                    .map(data -> {

                        // This is the default result returned when isResponseSuccess rejects the
                        // reply: status 500 with a fixed message.
                        BaseResponse baseResponse = new BaseResponse();
                        BaseInfo baseInfo = new BaseInfo();
                        baseInfo.setStatus(500);
                        baseInfo.setMessage("An unknown error occurred. Please try again later");
                        baseResponse.setInfo(baseInfo);

                        String url = ApiConstants.OFFICE_FORM_URL;
                        String action = "CCOfficeForm";

                        JSONObject jsonObjectSend = new JSONObject();
                        jsonObjectSend.put(ApiConstants.KEY_VERSION, "7.5.0");
                        // If the map has no KEY_REF_ID, get returns null, and Android's
                        // JSONObject.put with a null value leaves the key out.
                        jsonObjectSend.put(ApiConstants.KEY_REF_ID, data.get(ApiConstants.KEY_REF_ID));
                        jsonObjectSend.put(ApiConstants.KEY_DATA, getApiRequestDataJson(data).toString());
                        // In this request, v is the number 489 and the version string goes under
                        // KEY_VERSION, while the other requests send the version string as v.
                        jsonObjectSend.put("v", 489);
                        jsonObjectSend.put("d", false);
                        jsonObjectSend.put("D", "A");
                        jsonObjectSend.put(ApiConstants.KEY_SOURCE, "3");

                        Logger3.log(action, url);
                        Logger3.log(action, jsonObjectSend.toString());
                        HashMap<String, Object> params = CryptoUtils.buildRequestMap(jsonObjectSend, application);
                        Logger3.log(action, params.toString());

                        Response<ResponseBody> responseCall = ilServices.postApiDetails(url, params, getHeader()).execute();
                        if (isResponseSuccess(responseCall, true)) {
                            baseResponse = RequestResponseConverter.decryptJsonResponse(action, responseCall.body().string(), BaseResponse.class, application);
                            // A null decrypted body or null info makes this line throw, which
                            // reaches onError. Example: status 0 becomes 500, and status 100 is
                            // kept.
                            if (baseResponse.getInfo().getStatus() != 100) {
                                baseResponse.getInfo().setStatus(500);
                            }
                        }
                        return baseResponse;
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            baseResponseMutableLiveData.setValue(baseResponse);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are labelled "CCOfficeForm" with the "plv2/PLFinalStep"
                            // endpoint name.
                            BaseInfo info = getBaseInfoOnError("CCOfficeForm", "plv2/PLFinalStep", e);
                            BaseResponse baseResponse = new BaseResponse();
                            baseResponse.setInfo(info);
                            baseResponseMutableLiveData.setValue(baseResponse);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // When offline, no request is made and setValue runs on the caller's thread, so this
            // method must be called from the main thread.
            BaseResponse resp = new BaseResponse();
            BaseInfo info = new BaseInfo();
            info.setStatus(500);
            info.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            resp.setInfo(info);
            baseResponseMutableLiveData.setValue(resp);
        }
        return baseResponseMutableLiveData;
    }
}
