/*
 * Gives one screen the stored user profile and the result of posting additional details, each as a
 * LiveData filled with exactly one response. getProfileLiveData builds its answer from
 * getProfileData without touching the network. hitApi merges fixed fields, with TYPE "1", into the
 * caller's map, posts it and reports any status other than 100 as 500. Work runs on the RxJava io
 * scheduler, values are set on the main thread, and thrown exceptions become error responses from
 * getBaseInfoOnError.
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

public class SbiRepo extends BaseRepository {

    /**
     * This class keeps its own service reference for hitApi, set once by the constructor.
     */
    private final ApiService ilServices;

    /**
     * Stores application and prefsUtil in inherited fields; getProfileLiveData needs application
     * for resource strings, and hitApi also needs prefsUtil for the user gid.
     */
    public SbiRepo(ApiService ilServices, Application application, UserSessionManager prefsUtil) {
        this.application = application;
        this.prefsUtil = prefsUtil;
        this.ilServices = ilServices;
    }

    /**
     * The returned LiveData is empty at first and later receives either the stored profile marked
     * 100 and "Success", or a status-20 failure.
     */
    public LiveData<ProfileInfoResponse> getProfileLiveData() {
        final MutableLiveData<ProfileInfoResponse> a = new MutableLiveData<>();
        // The emitted Object is ignored; it only moves the getProfileData read onto the io thread.
        final Observable<Object> root = Observable.just(new Object());
        root
                .map(o -> {
                    final ProfileInfoResponse errorResponse = new ProfileInfoResponse();
                    final BaseInfo errorInfo = new BaseInfo();
                    // The response is a failure by default. For example, getProfileData returning
                    // null leaves status 20, the generic error string and no data.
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
                        // A thrown exception replaces the whole result with a response holding
                        // only the BaseInfo for "PQOfficeProfile"/"profile".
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
     * Returns immediately; the value arrives later on the main thread when online, or is set
     * before return when offline.
     */
    public LiveData<CCAdditionalResponse> hitApi(HashMap<String, String> map) {
        final MutableLiveData<CCAdditionalResponse> a = new MutableLiveData<>();
        // The offline branch calls setValue on the current thread, so this method must be called
        // on the main thread.
        if (NetworkUtils2.isConnected(application)) {
            Observable<HashMap<String, String>> root = Observable.just(map);
            root.map(new Function<HashMap<String, String>, CCAdditionalResponse>() {
                @Override
                public CCAdditionalResponse apply(HashMap<String, String> requestData) throws Exception {
                    CCAdditionalResponse response = new CCAdditionalResponse();
                    BaseInfo info = new BaseInfo();
                    info.setStatus(500);
                    info.setMessage("An unknown error occurred. Please try again later");
                    response.setInfo(info);
                    // The URL is read from the same map that builds the body; without a
                    // BaseApiActivity.URL entry url is null.
                    String url = requestData.get(BaseApiActivity.URL);
                    JSONObject apiBodyJson = getApiRequestDataJson(requestData);
                    // TYPE is "1" in this class, where the other repositories in this package send
                    // "3" and "10"; these puts replace any same-named keys from the caller's map.
                    apiBodyJson.put(ApiConstants.TYPE, "1");
                    apiBodyJson.put("v", 489);
                    apiBodyJson.put(ApiConstants.USER_GID, prefsUtil.getUserGid());
                    apiBodyJson.put("d", false);
                    apiBodyJson.put("D", "A");
                    apiBodyJson.put(ApiConstants.SOURCE, "3");
                    Logger3.log("FragAdditionalInfoAmex", url);
                    Logger3.log("FragAdditionalInfoAmex", apiBodyJson.toString());
                    HashMap<String, Object> map = CryptoUtils.buildRequestMap(apiBodyJson, application);
                    Logger3.log("FragAdditionalInfoAmex", map.toString());
                    // This is a synchronous call, valid only because the step runs on
                    // Schedulers.io(); network errors throw and reach onError.
                    Response<ResponseBody> dataResponse = ilServices.postApiDetails(url, map, getHeader()).execute();
                    if (isResponseSuccess(dataResponse, true)) {
                        response = RequestResponseConverter.decryptJsonResponse(
                                "FragAdditionalInfoAmex", dataResponse.body().string(), CCAdditionalResponse.class, application);
                        // Any status other than 100 is reported as a generic failure
                        if (response.getInfo().getStatus() != 100) {
                            // The status is forced to 500 but the server's message is kept, so
                            // status 0 with a server message arrives as 500 with that message,
                            // while 100 is left alone.
                            response.getInfo().setStatus(500);
                        }
                    }
                    return response;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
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
                            // Failures in building, sending, reading or decrypting the request all
                            // end here with an info-only response.
                            BaseInfo info = getBaseInfoOnError("FragAdditionalInfoAmex", "FragAdditionalInfoAmex", e);
                            CCAdditionalResponse response = new CCAdditionalResponse();
                            response.setInfo(info);
                            a.setValue(response);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // No request is attempted offline; the response is status 500 with the no-network
            // string.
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
