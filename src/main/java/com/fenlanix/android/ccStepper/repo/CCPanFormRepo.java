/*
 * Fetches data for a card-application form and publishes each result through LiveData. Every
 * public method creates a fresh MutableLiveData, returns it at once and fills it later. Network
 * work runs synchronously inside an RxJava map on the io scheduler, and the result, or an error
 * response built in onError, is set on the main thread. Each request starts from a default
 * response with status 500 and a generic message, which stands whenever the HTTP reply is not a
 * success; server statuses outside an accepted set are rewritten to 500. The PAN methods encrypt a
 * JSON body with CryptoUtils, the salary and existing-card methods post a plain map, and the
 * profile method reads only stored data.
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
import com.fenlanix.android.model.cc.CCShortFormResponse;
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
 * Relies on BaseRepository for the shared application and prefsUtil fields and for the helpers
 * used below: getHeader, isResponseSuccess, getApiRequestDataJson, getProfileData and
 * getBaseInfoOnError.
 */
public class CCPanFormRepo extends BaseRepository {
    /**
     * Client for every request in this class; each call goes through postApiDetails and is run
     * with a blocking execute() on an io thread.
     */
    private final ApiService ilServices;

    /**
     * Fills the inherited application and prefsUtil fields. The methods read application for the
     * network check, encryption and string resources, and read prefsUtil for the identifier sent
     * with the PAN request.
     */
    public CCPanFormRepo(ApiService ilServices, Application application, UserSessionManager prefsUtil) {
        this.ilServices = ilServices;
        this.application = application;
        this.prefsUtil = prefsUtil;
    }

    /**
     * Posts the PAN with the caller's form data and delivers one CCShortFormResponse. Call it from
     * the main thread: with no network, the error value is set synchronously with setValue, which
     * LiveData allows only on the main thread. The returned LiveData has no value yet when the
     * request is made, and gets exactly one value from onNext, onError or the offline branch.
     */
    public LiveData<CCShortFormResponse> hitPanApi(final HashMap<String, String> map, final String panNumber) {
        final MutableLiveData<CCShortFormResponse> liveData = new MutableLiveData<>();
        // Connectivity is checked once, at call time. A connection lost after this point shows up
        // as an exception from execute() and reaches onError instead.
        if (NetworkUtils2.isNetworkAvailable(application)) {

            // just emits the caller's map once. Because of subscribeOn(io) below, the map
            // function, including the blocking request, runs off the main thread.
            Observable.just(map)
                    .map(new Function<HashMap<String, String>, CCShortFormResponse>() {
                        @Override
                        public CCShortFormResponse apply(HashMap<String, String> map) throws Exception {
                            // Default result, returned unchanged when isResponseSuccess rejects
                            // the HTTP reply, so the observer still receives status 500 with this
                            // message.
                            CCShortFormResponse fResponse = new CCShortFormResponse();
                            BaseInfo errorInfo = new BaseInfo();
                            errorInfo.setStatus(500);
                            errorInfo.setMessage("An unknown error occurred. Please try again later");
                            fResponse.setInfo(errorInfo);

                            String url = ApiConstants.PAN_CHECKER_URL;

                            // Starts from the JSON built from the caller's map, then adds fixed
                            // keys. org.json put replaces an existing key, so if the map already
                            // yields one of these keys, the value set here wins.
                            JSONObject jsonObject = getApiRequestDataJson(map);
                            jsonObject.put(ApiConstants.KEY_PL_IDENTIFIER, prefsUtil.getPlIdentifier());
                            jsonObject.put(ApiConstants.KEY_PAN, panNumber);
                            jsonObject.put(ApiConstants.KEY_SOURCE, "1");
                            jsonObject.put("D", "A");
                            jsonObject.put("v", "7.5.0");
                            jsonObject.put(ApiConstants.KEY_APP_ID, "489");
                            jsonObject.put(ApiConstants.KEY_PLATFORM, "3");

                            Logger3.log("panChecker", url);
                            Logger3.log("panChecker", jsonObject.toString());

                            // The whole JSON object is encrypted into the map that forms the POST
                            // body; the plain JSON is not sent.
                            HashMap<String, Object> encryptedMap = CryptoUtils.encryptJson(jsonObject, application);
                            Logger3.log("panChecker", encryptedMap.toString());

                            // Runs the call synchronously. An IOException here, or a JSONException
                            // above, escapes apply and is delivered to onError instead of onNext.
                            Response<ResponseBody> bodyResponse = ilServices.postApiDetails(url, encryptedMap, getHeader()).execute();

                            if (isResponseSuccess(bodyResponse, true)) {
                                String resp;
                                // The body can be read as a string only once; this string is then
                                // decrypted and parsed into the response type.
                                resp = bodyResponse.body().string();
                                fResponse = RequestResponseConverter.decryptJsonResponse("panChecker", resp, CCShortFormResponse.class, application);
                                // Only statuses 100, 101 and 102 are passed through; anything else is a generic failure
                                if (fResponse.getInfo().getStatus() != 100 && fResponse.getInfo().getStatus() != 101 && fResponse.getInfo().getStatus() != 102) {
                                    // Keeps the server's message and replaces only the status. For
                                    // example, a reply with status 103 reaches the observer as
                                    // 500, while 100, 101 and 102 pass unchanged.
                                    fResponse.getInfo().setStatus(500);
                                }
                            }

                            return fResponse;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CCShortFormResponse>() {
                        // The Disposable is not stored, so once subscribed the chain runs until it
                        // emits or fails.
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(CCShortFormResponse ccShortFormResponse) {
                            // observeOn(mainThread) makes this setValue run on the main thread, as
                            // LiveData requires.
                            liveData.setValue(ccShortFormResponse);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An exception from the request, encryption or decoding becomes a
                            // response whose info comes from getBaseInfoOnError, tagged with the
                            // screen name and the PAN checker URL.
                            BaseInfo info = getBaseInfoOnError("PqPanForm", ApiConstants.PAN_CHECKER_URL, e);

                            CCShortFormResponse response = new CCShortFormResponse();
                            response.setInfo(info);
                            liveData.setValue(response);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } else {
            // Offline path: no request is made, and the observer gets status 500 with the
            // localized no-network message.
            CCShortFormResponse response = new CCShortFormResponse();
            BaseInfo errorInfo = new BaseInfo();
            errorInfo.setStatus(500);
            errorInfo.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            response.setInfo(errorInfo);
            liveData.setValue(response);
        }

        // Returned before any network result exists; in the offline case it already holds its
        // value.
        return liveData;
    }

    /**
     * Sends the same PAN request as hitPanApi, with the same status filtering, but exposes the
     * result as a BaseResponse. Its error path reports under PAN_FORM_ERROR_API instead of the
     * checker URL.
     */
    public LiveData<BaseResponse> hitPanApiBaseResponse(final HashMap<String, String> map, final String panNumber) {
        final MutableLiveData<BaseResponse> liveData = new MutableLiveData<>();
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

                            String url = ApiConstants.PAN_CHECKER_URL;

                            JSONObject jsonObject = getApiRequestDataJson(map);
                            jsonObject.put(ApiConstants.KEY_PL_IDENTIFIER, prefsUtil.getPlIdentifier());
                            jsonObject.put(ApiConstants.KEY_PAN, panNumber);
                            jsonObject.put(ApiConstants.KEY_SOURCE, "1");
                            jsonObject.put("D", "A");
                            jsonObject.put("v", "7.5.0");
                            jsonObject.put(ApiConstants.KEY_APP_ID, "489");
                            jsonObject.put(ApiConstants.KEY_PLATFORM, "3");

                            Logger3.log("panChecker", url);
                            Logger3.log("panChecker", jsonObject.toString());

                            HashMap<String, Object> encryptedMap = CryptoUtils.encryptJson(jsonObject, application);
                            Logger3.log("panChecker", encryptedMap.toString());

                            Response<ResponseBody> bodyResponse = ilServices.postApiDetails(url, encryptedMap, getHeader()).execute();

                            if (isResponseSuccess(bodyResponse, true)) {
                                String resp;
                                resp = bodyResponse.body().string();
                                // The body is still decoded with CCShortFormResponse.class; the
                                // resulting object is held and delivered through the BaseResponse
                                // type.
                                fResponse = RequestResponseConverter.decryptJsonResponse("panChecker", resp, CCShortFormResponse.class, application);
                                if (fResponse.getInfo().getStatus() != 100 && fResponse.getInfo().getStatus() != 101 && fResponse.getInfo().getStatus() != 102) {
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

                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            liveData.setValue(baseResponse);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The URL passed for error reporting here is PAN_FORM_ERROR_API, not
                            // the URL that was called.
                            BaseInfo info = getBaseInfoOnError("PqPanForm", ApiConstants.PAN_FORM_ERROR_API, e);

                            BaseResponse response = new BaseResponse();
                            response.setInfo(info);
                            liveData.setValue(response);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } else {
            BaseResponse response = new BaseResponse();
            BaseInfo errorInfo = new BaseInfo();
            errorInfo.setStatus(500);
            errorInfo.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            response.setInfo(errorInfo);
            liveData.setValue(response);
        }

        return liveData;
    }

    /**
     * Reads only the stored profile: there is no network check and no request. The io and
     * main-thread hops are kept so that getProfileData runs off the main thread and the value
     * still arrives on the main thread.
     */
    public LiveData<ProfileInfoResponse> getProfileLiveData() {
        final MutableLiveData<ProfileInfoResponse> liveData = new MutableLiveData<>();

        Observable.just(new Object())
                .map(new Function<Object, ProfileInfoResponse>() {
                    @Override
                    public ProfileInfoResponse apply(Object o) throws Exception {
                        ProfileInfoResponse response = new ProfileInfoResponse();
                        BaseInfo errorInfo = new BaseInfo();
                        // Status 20, not the 500 used by the network methods, marks that no usable
                        // profile was found.
                        errorInfo.setStatus(20);
                        errorInfo.setMessage(application.getResources().getString(R.string.str_some_error_occurred));
                        response.setInfo(errorInfo);

                        // Only the locally stored profile is used here
                        ProfileInfoData profileInfoData = getProfileData();
                        // A profile counts as usable only if it has personal_info with a non-empty
                        // first_name. For example, a stored profile whose first_name is "" leaves
                        // the response at status 20 with the error message.
                        if (profileInfoData != null && profileInfoData.personal_info != null &&
                                !TextUtils.isEmpty(profileInfoData.personal_info.first_name)) {
                            response.setData(profileInfoData);
                            errorInfo.setStatus(100);
                            errorInfo.setMessage("Success");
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
                        liveData.setValue(posts);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached only if reading the stored profile or the resources throws; the
                        // profile label stands in for a URL in the error report.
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
     * Posts a fixed salary-mode request that takes no input and delivers one SalaryModeResponse,
     * following the same thread and offline rules as hitPanApi.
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

                            // Unlike the PAN request, this map is posted as it is, without
                            // CryptoUtils, although the reply is still passed through
                            // decryptJsonResponse.
                            HashMap<String, Object> map = new HashMap<>();
                            map.put(ApiConstants.KEY_SERVICE_TYPE, "8");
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
                                // Only status 100 is accepted here. A 101 that the PAN methods
                                // would pass on becomes 500, and the server message is kept.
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
                            // The error label and URL are shared with getExistingCCApi, so the
                            // error report alone does not say which of the two calls failed.
                            BaseInfo info = getBaseInfoOnError("PqSalaryModePan", ApiConstants.SALARY_MODE_URL, e);
                            SalaryModeResponse response = new SalaryModeResponse();
                            response.setInfo(info);
                            liveData.setValue(response);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // Offline result matches the other network methods: status 500 with the localized
            // no-network message, set before returning.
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
     * Calls the same endpoint with the same keys as getSalaryModeApi. The only request difference
     * is KEY_SALARY_MODE set to "1" instead of "2", and the reply is decoded as
     * ExistingCCResponse.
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

                            // Same URL as the salary-mode call; the server tells the two apart by
                            // the salary-mode value below.
                            String url = ApiConstants.SALARY_MODE_URL;

                            HashMap<String, Object> map = new HashMap<>();
                            map.put(ApiConstants.KEY_SERVICE_TYPE, "8");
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
                                // Any status other than 100 becomes 500, as in getSalaryModeApi.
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
                            // Uses the salary-mode error label and URL, because both calls hit
                            // that endpoint.
                            BaseInfo info = getBaseInfoOnError("PqSalaryModePan", ApiConstants.SALARY_MODE_URL, e);
                            ExistingCCResponse response = new ExistingCCResponse();
                            response.setInfo(info);
                            liveData.setValue(response);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // No request is made without a network; the value is set synchronously, so this method
            // also has to be called on the main thread.
            ExistingCCResponse response = new ExistingCCResponse();
            BaseInfo errorInfo = new BaseInfo();
            errorInfo.setStatus(500);
            errorInfo.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            response.setInfo(errorInfo);
            liveData.setValue(response);
        }
        return liveData;
    }
}
