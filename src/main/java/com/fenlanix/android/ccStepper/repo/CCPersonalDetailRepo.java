/*
 * Loads and submits data for the personal-details step of a card application, publishing fetched
 * results through LiveData. The read methods share one pattern: build a default failure response,
 * run a blocking request inside an RxJava map on the io scheduler, decode the reply with
 * RequestResponseConverter, and set the result on the main thread. Exceptions become an error
 * response from getBaseInfoOnError. The profile method prefers the stored profile and asks the
 * server only when that has no first name. The salary-mode and existing-card methods match those
 * in CCPanFormRepo, and hotCCSaveQuoteApi posts an encrypted quote without reporting any outcome.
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
import com.fenlanix.android.model.ExistingCCResponse;
import com.fenlanix.android.model.cc.SalaryModeResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Response;

import io.reactivex.functions.Function;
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

/**
 * Uses BaseRepository's application and prefsUtil fields and its helpers getHeader,
 * isResponseSuccess, getApiRequestDataJson, getProfileData, saveProfileResponse and
 * getBaseInfoOnError.
 */
public class CCPersonalDetailRepo extends BaseRepository {
    /**
     * Client used by every request here; all calls are made with a blocking execute() on an io
     * thread.
     */
    private final ApiService ilServices;

    /**
     * Fills the inherited application and prefsUtil fields. The request code reads prefsUtil for
     * the user gid and application for resources, encryption and the network check.
     */
    public CCPersonalDetailRepo(ApiService ilServices, Application application, UserSessionManager prefsUtil) {
        this.ilServices = ilServices;
        this.application = application;
        this.prefsUtil = prefsUtil;
    }

    /**
     * Delivers one ProfileInfoResponse. There is no up-front network check, so when the stored
     * profile is unusable and the device is offline, the failure arrives through onError from
     * execute().
     */
    public LiveData<ProfileInfoResponse> getProfileLiveData() {
        final MutableLiveData<ProfileInfoResponse> liveData = new MutableLiveData<>();

        Observable.just(new Object())
                .map(new Function<Object, ProfileInfoResponse>() {
                    @Override
                    public ProfileInfoResponse apply(Object o) throws Exception {
                        ProfileInfoResponse response = new ProfileInfoResponse();
                        BaseInfo errorInfo = new BaseInfo();
                        // Status 20 is the fallback when the server call returns a non-success
                        // HTTP reply; a decoded server reply replaces this whole response object.
                        errorInfo.setStatus(20);
                        errorInfo.setMessage(application.getResources().getString(R.string.str_some_error_occurred));
                        response.setInfo(errorInfo);

                        // Use the stored profile if present, otherwise fetch it from the server
                        ProfileInfoData profileInfoData = getProfileData();
                        // A stored profile with a non-empty first_name short-circuits the request;
                        // otherwise the else branch fetches the profile.
                        if (profileInfoData != null && profileInfoData.personal_info != null &&
                                !TextUtils.isEmpty(profileInfoData.personal_info.first_name)) {
                            response.setData(profileInfoData);
                            errorInfo.setStatus(100);
                            errorInfo.setMessage("Success");
                        } else {
                            // The request carries the user gid from prefsUtil, not the caller's
                            // form data; this method takes no input.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put(ApiConstants.KEY_USER_GID, prefsUtil.getUserGid());
                            jsonObject.put("D", "A");
                            jsonObject.put("v", "7.5.0");
                            jsonObject.put(ApiConstants.KEY_APP_ID, "489");
                            jsonObject.put(ApiConstants.KEY_PLATFORM, "3");

                            String url = ApiConstants.PQ_SHORT_FORM_URL;

                            Logger3.log("PQShortForm", url);
                            Logger3.log("PQShortForm", jsonObject.toString());

                            // The JSON is encrypted into the POST body map before sending.
                            HashMap<String, Object> encryptedMap = CryptoUtils.encryptJson(jsonObject, application);

                            Logger3.log("PQShortForm", encryptedMap.toString());

                            // Blocking call on the io thread. IOException and JSONException leave
                            // apply and reach onError.
                            Response<ResponseBody> bodyResponse = ilServices.postApiDetails(url, encryptedMap, getHeader()).execute();
                            // If this check fails, the default response with status 20 is
                            // returned, not the 500 used by the other methods.
                            if (isResponseSuccess(bodyResponse, true)) {
                                String resp;
                                resp = bodyResponse.body().string();
                                // Replaces the default response entirely, so the fallback message
                                // no longer applies after a successful decode.
                                response = RequestResponseConverter.decryptJsonResponse("PQShortForm", resp, ProfileInfoResponse.class, application);
                                // A status other than 100 is turned into 500 and not saved. For
                                // example, 101 reaches the observer as 500 and the response is not
                                // cached. A status of 100, or a null response or null info, falls
                                // to the else branch and is handed to saveProfileResponse.
                                if (response != null && response.getInfo() != null && response.getInfo().getStatus() != 100) {
                                    response.getInfo().setStatus(500);
                                } else {
                                    saveProfileResponse(response);
                                }
                            }
                        }
                        return response;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProfileInfoResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ProfileInfoResponse posts) {
                        // Runs on the main thread because of observeOn, as setValue requires.
                        liveData.setValue(posts);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are tagged with the short-form screen name and the profile label
                        // instead of a URL.
                        BaseInfo errorInfo = getBaseInfoOnError("PQShortForm", "profile", e);
                        ProfileInfoResponse response = new ProfileInfoResponse();
                        response.setInfo(errorInfo);
                        liveData.setValue(response);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return liveData;
    }

    /**
     * Same fixed salary-mode request as in CCPanFormRepo: a plain, unencrypted map, only status
     * 100 accepted, and a synchronous offline result. Call it on the main thread.
     */
    public LiveData<SalaryModeResponse> getSalaryModeApi() {
        final MutableLiveData<SalaryModeResponse> liveData = new MutableLiveData<>();
        if (NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(new Object())
                    .map(new Function<Object, SalaryModeResponse>() {
                        @Override
                        public SalaryModeResponse apply(Object aBoolean) throws Exception {
                            SalaryModeResponse fResponse = new SalaryModeResponse();

                            BaseInfo errorInfo = new BaseInfo();
                            errorInfo.setStatus(500);
                            errorInfo.setMessage("An unknown error occurred. Please try again later");
                            fResponse.setInfo(errorInfo);

                            String url = ApiConstants.SALARY_MODE_URL;

                            HashMap<String, Object> map = new HashMap<>();
                            map.put(ApiConstants.KEY_SERVICE_TYPE, "8");
                            // "2" is the value that separates this request from getExistingCCApi,
                            // which sends "1" to the same URL.
                            map.put(ApiConstants.KEY_SALARY_MODE, "2");
                            map.put("D", "A");
                            map.put("v", "7.5.0");
                            map.put(ApiConstants.KEY_APP_ID, "489");
                            map.put(ApiConstants.KEY_PLATFORM, "3");

                            Logger3.log("SalaryMode", url);
                            Logger3.log("SalaryMode", map.toString());

                            Response<ResponseBody> bodyResponse =
                                    ilServices.postApiDetails(url, map, getHeader()).execute();
                            if (isResponseSuccess(bodyResponse, true)) {
                                String resp;
                                resp = bodyResponse.body().string();

                                fResponse = RequestResponseConverter.decryptJsonResponse("SalaryMode",
                                        resp, SalaryModeResponse.class, application);
                                // Keeps the server message; for example, status 102 becomes 500.
                                if (fResponse.getInfo().getStatus() != 100) {
                                    fResponse.getInfo().setStatus(500);
                                }
                            }

                            return fResponse;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SalaryModeResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(SalaryModeResponse ccShortFormResponse) {
                            liveData.setValue(ccShortFormResponse);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Shares its error label and URL with getExistingCCApi.
                            BaseInfo errorInfo = getBaseInfoOnError("PqSalaryModePan", ApiConstants.SALARY_MODE_URL, e);
                            SalaryModeResponse response = new SalaryModeResponse();
                            response.setInfo(errorInfo);
                            liveData.setValue(response);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // Offline: status 500 with the localized no-network message, set before the LiveData
            // is returned.
            SalaryModeResponse response = new SalaryModeResponse();
            BaseInfo errorInfo = new BaseInfo();
            errorInfo.setStatus(500);
            errorInfo.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            response.setInfo(errorInfo);
            liveData.setValue(response);
        }
        return liveData;
    }

    /**
     * Same endpoint and keys as getSalaryModeApi, but with salary mode "1"; the reply is decoded
     * as ExistingCCResponse.
     */
    public LiveData<ExistingCCResponse> getExistingCCApi() {
        final MutableLiveData<ExistingCCResponse> liveData = new MutableLiveData<>();
        if (NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(new Object())
                    .map(new Function<Object, ExistingCCResponse>() {
                        @Override
                        public ExistingCCResponse apply(Object aBoolean) throws Exception {
                            ExistingCCResponse fResponse = new ExistingCCResponse();

                            BaseInfo errorInfo = new BaseInfo();
                            errorInfo.setStatus(500);
                            errorInfo.setMessage("An unknown error occurred. Please try again later");
                            fResponse.setInfo(errorInfo);

                            String url = ApiConstants.SALARY_MODE_URL;

                            HashMap<String, Object> map = new HashMap<>();
                            map.put(ApiConstants.KEY_SERVICE_TYPE, "8");
                            // The only request field that differs from getSalaryModeApi.
                            map.put(ApiConstants.KEY_SALARY_MODE, "1");
                            map.put("D", "A");
                            map.put("v", "7.5.0");
                            map.put(ApiConstants.KEY_APP_ID, "489");
                            map.put(ApiConstants.KEY_PLATFORM, "3");

                            Logger3.log("SalaryMode", url);
                            Logger3.log("SalaryMode", map.toString());

                            Response<ResponseBody> bodyResponse =
                                    ilServices.postApiDetails(url, map, getHeader()).execute();
                            if (isResponseSuccess(bodyResponse, true)) {
                                String resp;
                                resp = bodyResponse.body().string();

                                fResponse = RequestResponseConverter.decryptJsonResponse("SalaryMode",
                                        resp, ExistingCCResponse.class, application);
                                // Statuses other than 100 are rewritten to 500.
                                if (fResponse.getInfo().getStatus() != 100) {
                                    fResponse.getInfo().setStatus(500);
                                }
                            }

                            return fResponse;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ExistingCCResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ExistingCCResponse ccShortFormResponse) {
                            liveData.setValue(ccShortFormResponse);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Error tagging matches getSalaryModeApi, since both post to
                            // SALARY_MODE_URL.
                            BaseInfo errorInfo = getBaseInfoOnError("PqSalaryModePan", ApiConstants.SALARY_MODE_URL, e);
                            ExistingCCResponse response = new ExistingCCResponse();
                            response.setInfo(errorInfo);
                            liveData.setValue(response);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // Synchronous offline value, so this method, too, must be called on the main thread.
            ExistingCCResponse response = new ExistingCCResponse();
            BaseInfo errorInfo = new BaseInfo();
            errorInfo.setStatus(500);
            errorInfo.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            response.setInfo(errorInfo);
            liveData.setValue(response);
        }
        return liveData;
    }

    /**
     * Fire-and-forget save: it returns nothing, drops the decoded reply, and does nothing at all
     * when there is no network. Callers cannot observe success or failure.
     */
    public void hotCCSaveQuoteApi(final HashMap<String, String> map) {
        if (NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(map)
                    .map(new Function<HashMap<String, String>, BaseResponse>() {
                        @Override
                        public BaseResponse apply(HashMap<String, String> map) throws Exception {
                            BaseResponse fResponse = new BaseResponse();
                            BaseInfo errorInfo = new BaseInfo();
                            errorInfo.setStatus(500);
                            errorInfo.setMessage("An unknown error occurred. Please try again later");
                            fResponse.setInfo(errorInfo);

                            String url = ApiConstants.CC_SAVE_QUOTE_URL;

                            // Builds a new JSON object rather than starting from
                            // getApiRequestDataJson, because the caller's data goes inside it as
                            // one nested field.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put(ApiConstants.KEY_APP_VERSION, "7.5.0");
                            // If the map has no quote field, get returns null, and org.json put
                            // with a null value removes the key, so the field is simply absent
                            // from the request.
                            jsonObject.put(ApiConstants.KEY_QUOTE_FIELD, map.get(ApiConstants.KEY_QUOTE_FIELD));
                            // The form data is serialized to a string and stored as a string
                            // value, so the server receives JSON text inside a JSON field.
                            jsonObject.put(ApiConstants.KEY_REQUEST_DATA, getApiRequestDataJson(map).toString());
                            // The values here differ from the other requests: "v" is the integer
                            // 489 and the version string goes under KEY_APP_VERSION.
                            jsonObject.put("v", 489);
                            jsonObject.put("d", false);
                            jsonObject.put("D", "A");
                            jsonObject.put(ApiConstants.KEY_PLATFORM, "3");

                            Logger3.log("CCSaveQuote", url);
                            Logger3.log("CCSaveQuote", jsonObject.toString());

                            // The entire outer object, including the nested request-data string,
                            // is encrypted into the POST body.
                            HashMap<String, Object> encryptedMap = CryptoUtils.encryptJson(jsonObject, application);

                            Logger3.log("CCSaveQuote", encryptedMap.toString());
                            Response<ResponseBody> bodyResponse = ilServices.postApiDetails(url, encryptedMap, getHeader()).execute();

                            if (isResponseSuccess(bodyResponse, true)) {
                                String resp;
                                resp = bodyResponse.body().string();

                                fResponse = RequestResponseConverter.decryptJsonResponse("CCSaveQuote",
                                        resp, BaseResponse.class, application);
                                // The status is still normalized to 100 or 500, although nothing
                                // downstream reads the result.
                                if (fResponse.getInfo().getStatus() != 100) {
                                    fResponse.getInfo().setStatus(500);
                                }
                            }
                            return fResponse;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        // Left empty: the save outcome is not passed on to any caller.
                        @Override
                        public void onNext(BaseResponse baseResponse) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Called only for its side effects; the BaseInfo it returns is
                            // discarded.
                            getBaseInfoOnError("CCSaveQuote", ApiConstants.CC_SAVE_QUOTE_ERROR_API, e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
