/*
 * Fetches dropdown data, reads the stored profile and posts additional card details, and hands
 * each result back as a LiveData filled once. getDropDownData sends a GET, and hitApi sends a POST
 * whose body is the caller's map plus fixed fields with TYPE "10". Both network methods check
 * connectivity first, block on the RxJava io scheduler, and map any decrypted status other than
 * 100 to 500. getProfileLiveData reads only stored data and needs no connection. Every path sets
 * its value on the main thread, and exceptions become responses from getBaseInfoOnError.
 */
package com.fenlanix.android.ccStepper.repoAdditional;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.R;
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter;
import com.fenlanix.android.HomeRevamp.repo.BaseRepository;
import com.fenlanix.android.OldCC.model.trackapplication.CCAdditionalResponse;
import com.fenlanix.android.ccStepper.responseModel.SCBDropDownResponse;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Response;

import io.reactivex.functions.Function;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BaseApiActivity;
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

public class SCBRepo extends BaseRepository {

    public SCBRepo(ApiService ilServices, Application application, UserSessionManager prefsUtil) {
        this.application = application;
        this.prefsUtil = prefsUtil;
        // ilServices is not declared in this class, so this assignment fills the inherited field
        // that both network methods call.
        this.ilServices = ilServices;
    }

    /**
     * Needs no input; the LiveData receives one SCBDropDownResponse holding the decrypted reply,
     * the status-500 default, an error built from an exception, or the no-network message.
     */
    public LiveData<SCBDropDownResponse> getDropDownData() {
        final MutableLiveData<SCBDropDownResponse> a = new MutableLiveData<>();
        if (NetworkUtils2.isConnected(application)) {
            // The empty map only starts the pipeline on the io thread; apply never reads it.
            Observable<HashMap<String, String>> root = Observable.just(new HashMap<String, String>());
            root.map(new Function<HashMap<String, String>, SCBDropDownResponse>() {
                @Override
                public SCBDropDownResponse apply(HashMap<String, String> map) throws Exception {
                    SCBDropDownResponse response = new SCBDropDownResponse();
                    BaseInfo info = new BaseInfo();
                    // Returned as it is when isResponseSuccess rejects the HTTP reply, so the
                    // observer sees status 500 with the unknown-error message.
                    info.setStatus(500);
                    info.setMessage("An unknown error occurred. Please try again later");
                    response.setInfo(info);
                    // The version goes into the URL as a query string because a GET has no JSON
                    // body to carry it.
                    String dropdowmUrl = ApiConstants.DROP_DOWN_URL + "?v=489";
                    Logger3.log("SCBDropDown", dropdowmUrl);
                    // This is a blocking call, acceptable only because
                    // subscribeOn(Schedulers.io()) runs this step off the main thread; network
                    // failures throw and are routed to onError.
                    Response<ResponseBody> dataResponse = ilServices.getApiDetails(dropdowmUrl, getHeader()).execute();
                    if (isResponseSuccess(dataResponse, true)) {
                        response = RequestResponseConverter.decryptJsonResponse(
                                "SCBDropDown", dataResponse.body().string(), SCBDropDownResponse.class, application);
                        // Any status other than 100 is reported as a generic failure
                        if (response.getInfo().getStatus() != 100) {
                            // The message decoded from the server is left as it is, so for example
                            // a reply with status 0 reaches the observer as status 500 with the
                            // server's own text.
                            response.getInfo().setStatus(500);
                        }
                    }
                    return response;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SCBDropDownResponse>() {
                        @Override
                        public void onSubscribe(Disposable vb) {

                        }

                        @Override
                        public void onNext(SCBDropDownResponse response) {
                            a.setValue(response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The BaseInfo is built with tag "SCBDropDown" and name "scb/masters";
                            // the response carries no dropdown data.
                            BaseInfo info = getBaseInfoOnError("SCBDropDown", "scb/masters", e);
                            SCBDropDownResponse response = new SCBDropDownResponse();
                            response.setInfo(info);
                            a.setValue(response);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Offline calls set the value synchronously on the caller's thread, so callers must be
            // on the main thread; the LiveData is already filled when returned.
            SCBDropDownResponse response = new SCBDropDownResponse();
            BaseInfo info = new BaseInfo();
            info.setStatus(500);
            info.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            response.setInfo(info);
            a.setValue(response);
        }
        return a;
    }

    /**
     * Runs without a network check because it reads only stored profile data through
     * getProfileData.
     */
    public LiveData<ProfileInfoResponse> getProfileLiveData() {
        final MutableLiveData<ProfileInfoResponse> a = new MutableLiveData<>();
        final Observable<Object> root = Observable.just(new Object());
        root.map(o -> {
            final ProfileInfoResponse errorResponse = new ProfileInfoResponse();
            final BaseInfo errorInfo = new BaseInfo();
            // Status 20 with the generic error string is the result unless the stored profile
            // passes the first-name check below; a profile with a null personal_info keeps this
            // status and no data.
            errorInfo.setStatus(20);
            errorInfo.setMessage(application.getResources().getString(R.string.str_some_error_occurred));
            errorResponse.setInfo(errorInfo);
            // The stored profile is only reported as a success when it has a first name
            ProfileInfoData dbData = getProfileData();
            if (dbData != null && dbData.personal_info != null && !TextUtils.isEmpty(dbData.personal_info.first_name)) {
                errorResponse.setData(dbData);
                errorInfo.setStatus(100);
                errorInfo.setMessage("Success");
            }
            return errorResponse;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProfileInfoResponse>() {
                    @Override
                    public void onSubscribe(Disposable vb) {

                    }

                    @Override
                    public void onNext(ProfileInfoResponse response) {
                        a.setValue(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions from reading stored data end here, and the response gets only
                        // the BaseInfo for tag "PQOfficeProfile" and name "profile".
                        BaseInfo info = getBaseInfoOnError("PQOfficeProfile", "profile", e);
                        ProfileInfoResponse response = new ProfileInfoResponse();
                        response.setInfo(info);
                        a.setValue(response);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return a;
    }

    /**
     * The caller's map supplies both the URL and the fields of the JSON body; exactly one
     * CCAdditionalResponse is set on the returned LiveData.
     */
    public LiveData<CCAdditionalResponse> hitApi(HashMap<String, String> map) {
        final MutableLiveData<CCAdditionalResponse> a = new MutableLiveData<>();
        if (NetworkUtils2.isConnected(application)) {
            Observable<HashMap<String, String>> root = Observable.just(map);
            root.map(new Function<HashMap<String, String>, CCAdditionalResponse>() {
                @Override
                public CCAdditionalResponse apply(HashMap<String, String> map) throws Exception {
                    CCAdditionalResponse response = new CCAdditionalResponse();
                    BaseInfo info = new BaseInfo();
                    info.setStatus(500);
                    info.setMessage("An unknown error occurred. Please try again later");
                    response.setInfo(info);
                    String url = map.get(BaseApiActivity.URL);
                    JSONObject apiBodyJson = getApiRequestDataJson(map);
                    // TYPE is "10" here. The fixed puts run after getApiRequestDataJson, so they
                    // overwrite caller keys with the same names.
                    apiBodyJson.put(ApiConstants.TYPE, "10");
                    apiBodyJson.put("v", 489);
                    apiBodyJson.put(ApiConstants.USER_GID, prefsUtil.getUserGid());
                    apiBodyJson.put("d", false);
                    apiBodyJson.put("D", "A");
                    apiBodyJson.put(ApiConstants.SOURCE, "3");
                    Logger3.log("CCAdditionalDetailsSCB", url);
                    Logger3.log("CCAdditionalDetailsSCB", apiBodyJson.toString());
                    // The plain JSON is turned into the request map that is posted, and the plain
                    // JSON is logged above before that step.
                    HashMap<String, Object> requestData = CryptoUtils.buildRequestMap(apiBodyJson, application);
                    Logger3.log("CCAdditionalDetailsSCB", requestData.toString());
                    // execute() waits for the reply on the io thread; a thrown IOException skips
                    // the status check and goes to onError.
                    Response<ResponseBody> dataResponse = ilServices.postApiDetails(url, requestData, getHeader()).execute();
                    if (isResponseSuccess(dataResponse, true)) {
                        response = RequestResponseConverter.decryptJsonResponse(
                                "CCAdditionalDetailsSCB", dataResponse.body().string(), CCAdditionalResponse.class, application);
                        // Any status other than 100 is reported as a generic failure
                        if (response.getInfo().getStatus() != 100) {
                            response.getInfo().setStatus(500);
                        }
                    }
                    return response;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CCAdditionalResponse>() {
                        @Override
                        public void onSubscribe(Disposable vb) {

                        }

                        @Override
                        public void onNext(CCAdditionalResponse response) {
                            a.setValue(response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The BaseInfo is built with tag "CCAdditionalDetailsSCB" and name
                            // "CCAdditionalDetailsCiti".
                            BaseInfo info = getBaseInfoOnError("CCAdditionalDetailsSCB", "CCAdditionalDetailsCiti", e);
                            CCAdditionalResponse response = new CCAdditionalResponse();
                            response.setInfo(info);
                            a.setValue(response);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Without a connection nothing is posted, and the observer gets status 500 with the
            // no-network string.
            CCAdditionalResponse response = new CCAdditionalResponse();
            BaseInfo info = new BaseInfo();
            info.setStatus(500);
            info.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            response.setInfo(info);
            a.setValue(response);
        }
        return a;
    }
}
