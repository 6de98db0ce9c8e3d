/*
 * Runs the card-product highlight and lead-capture requests and reads the stored profile,
 * returning each result as LiveData. hitApi and leadCapture first check connectivity. They then
 * build a JSON body, turn it into a params map with CryptoUtils.buildParams, and post it
 * synchronously through the shared ApiService on an io thread. The body is converted into the
 * typed response, and one value is set on the main thread. Every path, including offline and
 * thrown errors, ends with exactly one value on the returned LiveData. getProfileLiveData makes no
 * request and only inspects getProfileData().
 */
package com.fenlanix.android.ccStepper.repo;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter;
import com.fenlanix.android.HomeRevamp.repo.BaseRepository;
import com.fenlanix.android.R;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.cc.LeadCapture;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.ApiConstants;
import unnamed.ApiService;
import unnamed.BaseApiActivity;
import unnamed.CryptoUtils;
import unnamed.Logger3;
import unnamed.NetworkUtils2;
import unnamed.UserSessionManager;
import io.reactivex.functions.Function;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import okhttp3.ResponseBody;

public class CCProductHighLightRepo extends BaseRepository {
    /**
     * Service used for every post here; postApiDetails takes the URL, the params map and the
     * headers from getHeader(), and returns a Call that is executed synchronously.
     */
    private final ApiService ilServices;

    /**
     * application and prefsUtil go into fields inherited from BaseRepository; the connectivity
     * checks, resource strings and user gid below read them, so both must be non-null before any
     * call.
     */
    public CCProductHighLightRepo(ApiService ilServices, Application application, UserSessionManager prefsUtil) {
        this.application = application;
        this.prefsUtil = prefsUtil;
        this.ilServices = ilServices;
    }

    /**
     * Returns the LiveData at once. Online, its value arrives later on the main thread; offline,
     * it is set before returning. Because setValue is used on both paths, this must be called from
     * the main thread.
     */
    public LiveData<BaseResponse> hitApi(HashMap<String, String> request) {
        MutableLiveData<BaseResponse> liveData = new MutableLiveData<BaseResponse>();
        if (NetworkUtils2.isConnected(application)) {
            Observable.just(request)
                    .map(new Function<HashMap<String, String>, BaseResponse>() {
                        @Override
                        public BaseResponse apply(HashMap<String, String> request) throws Exception {
                            // The default is a 500 with a generic message. It is returned
                            // unchanged when the HTTP response fails isResponseSuccess, so
                            // observers still get info to check.
                            BaseResponse response = new BaseResponse();
                            BaseInfo info = new BaseInfo();
                            info.setStatus(500);
                            info.setMessage("An unknown error occurred. Please try again later");
                            response.setInfo(info);

                            // The target URL comes from the caller's map under
                            // BaseApiActivity.URL, not from a fixed endpoint, so the caller
                            // decides which API is hit.
                            String requestUrl = request.get(BaseApiActivity.URL);
                            JSONObject requestJson = new JSONObject();
                            requestJson.put(ApiConstants.USER_GID_PARAM, prefsUtil.getUserGid());
                            requestJson.put(ApiConstants.APP_VERSION_PARAM, "7.5.0");
                            requestJson.put(ApiConstants.MODULE_PARAM, ApiConstants.MODULE_VALUE);
                            requestJson.put(ApiConstants.ACTION_PARAM, ApiConstants.ACTION_VALUE);
                            // The caller's fields, shaped by getApiRequestDataJson, are sent as a
                            // JSON string under REQUEST_DATA_PARAM, not as a nested object;
                            // leadCapture sends that shape flat instead.
                            requestJson.put(ApiConstants.REQUEST_DATA_PARAM, getApiRequestDataJson(request).toString());
                            // With org.json, putting a null value removes the key, so if the map
                            // has no PARAM_KEY entry the field is absent from the body.
                            requestJson.put(ApiConstants.PARAM_KEY, request.get(ApiConstants.PARAM_KEY));
                            requestJson.put("v", 489);
                            requestJson.put("d", false);
                            requestJson.put("D", "A");
                            requestJson.put(ApiConstants.PLATFORM_PARAM, "3");

                            Logger3.log("CCProductHighlightFrag", requestUrl);
                            Logger3.log("CCProductHighlightFrag", requestJson.toString());
                            // buildParams turns the assembled JSON into the map that
                            // postApiDetails expects; the logs before and after show both forms.
                            HashMap<String, Object> params = CryptoUtils.buildParams(requestJson, application);
                            Logger3.log("CCProductHighlightFrag", params.toString());
                            Call<ResponseBody> ccProductListCall =
                                    ilServices.postApiDetails(requestUrl, params, getHeader());
                            // execute() blocks, which is acceptable only because
                            // subscribeOn(Schedulers.io()) keeps this map off the main thread; any
                            // exception thrown here goes to onError.
                            Response<ResponseBody> ccProductListCallExecute = ccProductListCall.execute();
                            if (isResponseSuccess(ccProductListCallExecute, true)) {
                                response = RequestResponseConverter.decryptJsonResponse(
                                        "CCProductHighlightFrag", ccProductListCallExecute.body().string(),
                                        BaseResponse.class, application);
                                // Only status 100 passes through unchanged; any other server
                                // status, for example 7, is rewritten to 500, so this branch
                                // yields just 100 or 500.
                                if (response.getInfo().getStatus() != 100) {
                                    response.getInfo().setStatus(500);
                                }
                            }
                            return response;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResponse>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onNext(BaseResponse value) {
                            // Runs on the main thread because of observeOn, which setValue
                            // requires.
                            liveData.setValue(value);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // A thrown error from the request, JSON building or conversion becomes
                            // a BaseInfo via getBaseInfoOnError and is delivered as an ordinary
                            // response, so observers receive a value instead of an exception.
                            BaseInfo baseInfo = getBaseInfoOnError(
                                    "CcCardList", "plv2/PLFinalStep", throwable);
                            BaseResponse response = new BaseResponse();
                            response.setInfo(baseInfo);
                            liveData.setValue(response);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            BaseResponse response = new BaseResponse();
            BaseInfo info = new BaseInfo();
            info.setStatus(500);
            // Offline, no request is made and the 500 carries the localized no-network string.
            info.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            response.setInfo(info);
            liveData.setValue(response);
        }
        return liveData;
    }

    /**
     * Posts the caller's fields to the fixed lead-capture endpoint; threading, the 500 default,
     * status folding and offline handling match hitApi.
     */
    public LiveData<LeadCapture> leadCapture(HashMap<String, String> request) {
        MutableLiveData<LeadCapture> liveData = new MutableLiveData<LeadCapture>();
        if (NetworkUtils2.isConnected(application)) {
            Observable.just(request)
                    .map(new Function<HashMap<String, String>, LeadCapture>() {
                        @Override
                        public LeadCapture apply(HashMap<String, String> request) throws Exception {
                            LeadCapture response = new LeadCapture();
                            BaseInfo info = new BaseInfo();
                            info.setStatus(500);
                            info.setMessage("An unknown error occurred. Please try again later");
                            response.setInfo(info);

                            String requestUrl = ApiConstants.LEAD_CAPTURE_ENDPOINT;
                            // The request-data JSON itself is the body here, with no user gid,
                            // module or action fields added.
                            JSONObject requestJson = getApiRequestDataJson(request);
                            // JSONObject.put replaces, so these keys overwrite any same-named keys
                            // produced by getApiRequestDataJson.
                            requestJson.put("v", 489);
                            requestJson.put("d", false);
                            requestJson.put("D", "A");
                            requestJson.put(ApiConstants.PLATFORM_PARAM, "3");

                            Logger3.log("CCProductHighlightFrag", requestUrl);
                            Logger3.log("CCProductHighlightFrag", requestJson.toString());
                            HashMap<String, Object> params = CryptoUtils.buildParams(requestJson, application);
                            Logger3.log("CCProductHighlightFrag", params.toString());
                            Call<ResponseBody> leadCaptureCall =
                                    ilServices.postApiDetails(requestUrl, params, getHeader());
                            Response<ResponseBody> leadCaptureCallExecute = leadCaptureCall.execute();
                            if (isResponseSuccess(leadCaptureCallExecute, true)) {
                                response = RequestResponseConverter.decryptJsonResponse(
                                        "CCProductHighlightFrag", leadCaptureCallExecute.body().string(),
                                        LeadCapture.class, application);
                                // As in hitApi, a status of 100 is kept and anything else becomes
                                // 500.
                                if (response.getInfo().getStatus() != 100) {
                                    response.getInfo().setStatus(500);
                                }
                            }
                            return response;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<LeadCapture>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onNext(LeadCapture value) {
                            liveData.setValue(value);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            BaseInfo baseInfo = getBaseInfoOnError(
                                    "CCProductHighlightFrag", "plv2/PLFinalStep", throwable);
                            // Created as a LeadCapture but held as BaseResponse, so the cast when
                            // setting the value always succeeds; the offline branch below relies
                            // on the same fact.
                            BaseResponse response = new LeadCapture();
                            response.setInfo(baseInfo);
                            liveData.setValue((LeadCapture) response);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            BaseResponse response = new LeadCapture();
            BaseInfo info = new BaseInfo();
            info.setStatus(500);
            info.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            response.setInfo(info);
            liveData.setValue((LeadCapture) response);
        }
        return liveData;
    }

    /**
     * Reads only the locally stored profile, with no connectivity check and no request. The work
     * still runs on an io thread, and the result is set on the main thread.
     */
    public LiveData<ProfileInfoResponse> getProfileLiveData() {
        final MutableLiveData<ProfileInfoResponse> liveData = new MutableLiveData<ProfileInfoResponse>();

        Observable observable = Observable.just(new Object())
                .map(ignored -> {
                    ProfileInfoResponse response = new ProfileInfoResponse();
                    BaseInfo info = new BaseInfo();
                    // Status 20 with the generic error string is what observers get when no usable
                    // profile is stored.
                    info.setStatus(20);
                    info.setMessage(application.getResources().getString(R.string.str_some_error_occurred));
                    response.setInfo(info);

                    // Only the locally stored profile is used; it counts as valid once a first name is present
                    ProfileInfoData profileData = getProfileData();
                    // A null profile, a missing personal_info, or a null or empty first_name
                    // leaves the status at 20; TextUtils.isEmpty covers both null and empty.
                    if (profileData != null && profileData.personal_info != null &&
                            !TextUtils.isEmpty(profileData.personal_info.first_name)) {
                        response.setData(profileData);
                        // info is already attached to response, so changing it here updates the
                        // returned response without another setInfo.
                        info.setStatus(100);
                        info.setMessage("Success");
                    }
                    return response;
                });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProfileInfoResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(ProfileInfoResponse value) {
                        liveData.setValue(value);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // An exception from getProfileData arrives here and is delivered as error
                        // info in a ProfileInfoResponse.
                        BaseInfo baseInfo = getBaseInfoOnError(
                                "PQOfficeProfile", "profile", throwable);
                        BaseResponse response = new ProfileInfoResponse();
                        response.setInfo(baseInfo);
                        liveData.setValue((ProfileInfoResponse) response);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return liveData;
    }
}
