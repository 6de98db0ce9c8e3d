/*
 * Backs the card short-form step with five operations: an email-registration check, an
 * existing-card lookup, a profile load, the short-form submission and a privacy-version update.
 * Each builds a request body and posts it synchronously through the shared ApiService on an io
 * thread. The body is then converted into its typed response, and one value is set on a LiveData
 * on the main thread. Server statuses other than 100 are folded into 500, and the email check can
 * also yield 101. getProfileLiveData prefers the stored profile and saves a fetched one.
 * updatePrivacyVersion drops its result.
 */
package com.fenlanix.android.ccStepper.repo;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.HomeRevamp.ResponseModel.EmailVerificationResponse;
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter;
import com.fenlanix.android.HomeRevamp.repo.BaseRepository;
import com.fenlanix.android.R;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.ExistingCCResponse;
import com.fenlanix.android.model.newcc.CCNewShortFormResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.ApiConstants;
import unnamed.ApiService;
import unnamed.AppUtils;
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

public class CCShortFormRepo extends BaseRepository {
    /**
     * Service used for every post in this repository; each call passes a URL, a params map and
     * getHeader().
     */
    private final ApiService ilServices;

    /**
     * Fills the inherited application and prefsUtil fields that the connectivity checks, resource
     * strings and user fields below depend on.
     */
    public CCShortFormRepo(ApiService ilServices, Application application, UserSessionManager prefsUtil) {
        this.ilServices = ilServices;
        this.application = application;
        this.prefsUtil = prefsUtil;
    }

    /**
     * Asks the server whether email is registered for the current user. The LiveData is filled
     * later on the main thread, or before returning when offline, so this must be called from the
     * main thread.
     */
    public LiveData<EmailVerificationResponse> checkEmailRegistered(String email) {
        // One LiveData per call; repeated calls create separate LiveData objects rather than
        // updating a shared one.
        MutableLiveData<EmailVerificationResponse> liveData = new MutableLiveData<EmailVerificationResponse>();
        if (NetworkUtils2.isConnected(application)) {
            Observable.just(email)
                    .map(new Function<String, EmailVerificationResponse>() {
                        @Override
                        public EmailVerificationResponse apply(String email) throws Exception {
                            // The default 500 with a generic message survives when the HTTP
                            // response fails isResponseSuccess.
                            EmailVerificationResponse response = new EmailVerificationResponse();
                            BaseInfo info = new BaseInfo();
                            info.setStatus(500);
                            info.setMessage("An unknown error occurred. Please try again later");
                            response.setInfo(info);

                            String requestUrl = ApiConstants.EMAIL_REGISTERED_ENDPOINT;
                            JSONObject requestJson = new JSONObject();
                            // The fields go flat into one JSON object, with the user gid sent
                            // under USER_ID_PARAM.
                            requestJson.put(ApiConstants.USER_ID_PARAM, prefsUtil.getUserGid());
                            requestJson.put(ApiConstants.TYPE_PARAM, "1");
                            // A null email is passed as a null value, which org.json treats as
                            // removing EMAIL_PARAM from the body.
                            requestJson.put(ApiConstants.EMAIL_PARAM, email);
                            requestJson.put(ApiConstants.EMAIL_CHECK_PARAM, "1");
                            requestJson.put("D", "A");
                            requestJson.put("v", "7.5.0");
                            requestJson.put(ApiConstants.VERSION_CODE_PARAM, "489");
                            requestJson.put(ApiConstants.PLATFORM_PARAM, "3");

                            Logger3.log("isEmailRegistered", requestUrl);
                            Logger3.log("isEmailRegistered", requestJson.toString());
                            // buildParams converts the JSON into the map form that postApiDetails
                            // takes, as in the profile and short-form requests.
                            HashMap<String, Object> params = CryptoUtils.buildParams(requestJson, application);
                            Logger3.log("isEmailRegistered", params.toString());
                            Call<ResponseBody> call = ilServices.postApiDetails(requestUrl, params, getHeader());
                            // Blocking execute is acceptable only because the map runs on
                            // Schedulers.io(); any exception from it goes to onError.
                            Response<ResponseBody> callExecute = call.execute();
                            if (isResponseSuccess(callExecute, true)) {
                                response = RequestResponseConverter.decryptJsonResponse("isEmailRegistered",
                                        callExecute.body().string(), EmailVerificationResponse.class, application);
                                // Traced: a server status of 100 with isverified "2" becomes 101.
                                // A 100 with isverified "1", empty or null stays 100. Any other
                                // status, such as 0, becomes 500 without checking isverified. If
                                // getData() returns null on a 100, the dereference throws and the
                                // observer receives the onError response instead.
                                if (response.getInfo().getStatus() != 100) {
                                    response.getInfo().setStatus(500);
                                } else if (!TextUtils.isEmpty(response.getData().isverified) &&
                                        response.getData().isverified.equalsIgnoreCase("2")) {
                                    response.getInfo().setStatus(101);
                                }
                            }
                            return response;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<EmailVerificationResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(EmailVerificationResponse response) {
                            // Delivered on the main thread because of observeOn.
                            liveData.setValue(response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Thrown errors become error info tagged with the email endpoint, and
                            // are delivered as a normal EmailVerificationResponse.
                            BaseInfo baseInfo = getBaseInfoOnError("PqShortForm",
                                    ApiConstants.EMAIL_REGISTERED_ENDPOINT, e);
                            BaseResponse response = new EmailVerificationResponse();
                            response.setInfo(baseInfo);
                            liveData.setValue((EmailVerificationResponse) response);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // Offline, no request is made and the no-network string is returned as a 500.
            BaseResponse response = new EmailVerificationResponse();
            BaseInfo info = new BaseInfo();
            info.setStatus(500);
            info.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            response.setInfo(info);
            liveData.setValue((EmailVerificationResponse) response);
        }
        return liveData;
    }

    /**
     * Fetches existing-card data from the salary-mode endpoint using only fixed parameters; the
     * body carries no user fields.
     */
    public LiveData<ExistingCCResponse> getExistingCCApi() {
        final MutableLiveData<ExistingCCResponse> liveData = new MutableLiveData<ExistingCCResponse>();
        if (NetworkUtils2.isConnected(application)) {
            // Observable.just(new Object()) supplies a single placeholder item, so the map body
            // runs exactly once.
            Observable.just(new Object())
                    .map(new Function<Object, ExistingCCResponse>() {
                        @Override
                        public ExistingCCResponse apply(Object request) throws Exception {
                            ExistingCCResponse response = new ExistingCCResponse();
                            BaseInfo info = new BaseInfo();
                            info.setStatus(500);
                            info.setMessage("An unknown error occurred. Please try again later");
                            response.setInfo(info);

                            String requestUrl = ApiConstants.SALARY_MODE_ENDPOINT;
                            // The params map is posted as built; unlike the JSON-based requests
                            // here, it does not pass through CryptoUtils.buildParams.
                            HashMap<String, Object> params = new HashMap<>();
                            params.put(ApiConstants.MODE_PARAM, "8");
                            params.put(ApiConstants.SUB_TYPE_PARAM, "1");
                            params.put("D", "A");
                            params.put("v", "7.5.0");
                            params.put(ApiConstants.VERSION_CODE_PARAM, "489");
                            params.put(ApiConstants.PLATFORM_PARAM, "3");

                            Logger3.log("SalaryMode", requestUrl);
                            Logger3.log("SalaryMode", params.toString());
                            Call<ResponseBody> call = ilServices.postApiDetails(requestUrl, params, getHeader());
                            // Runs on the io thread; a failure thrown by execute or by the
                            // conversion ends in onError.
                            Response<ResponseBody> callExecute = call.execute();
                            if (isResponseSuccess(callExecute, true)) {
                                response = RequestResponseConverter.decryptJsonResponse("SalaryMode",
                                        callExecute.body().string(), ExistingCCResponse.class, application);
                                // Only 100 survives; any other status becomes 500.
                                if (response.getInfo().getStatus() != 100) {
                                    response.getInfo().setStatus(500);
                                }
                            }
                            return response;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ExistingCCResponse>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onNext(ExistingCCResponse value) {
                            liveData.setValue(value);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // The error is reported and a response carrying the error info is delivered
                            BaseInfo baseInfo = getBaseInfoOnError("PqSalaryModePan",
                                    ApiConstants.SALARY_MODE_ENDPOINT, throwable);
                            BaseResponse response = new ExistingCCResponse();
                            response.setInfo(baseInfo);
                            liveData.setValue((ExistingCCResponse) response);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // Offline, an ExistingCCResponse with a 500 and the no-network string is set
            // immediately.
            BaseResponse response = new ExistingCCResponse();
            BaseInfo info = new BaseInfo();
            info.setStatus(500);
            info.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            response.setInfo(info);
            liveData.setValue((ExistingCCResponse) response);
        }
        return liveData;
    }

    /**
     * Has no connectivity check. The stored-profile branch therefore works offline, while a server
     * fetch made offline is left to the request, and anything it throws arrives via onError.
     */
    public LiveData<ProfileInfoResponse> getProfileLiveData() {
        final MutableLiveData<ProfileInfoResponse> liveData = new MutableLiveData<ProfileInfoResponse>();

        Observable observable = Observable.just(new Object())
                .map(new Function<Object, ProfileInfoResponse>() {
                    @Override
                    public ProfileInfoResponse apply(Object ignored) throws Exception {
                        ProfileInfoResponse response = new ProfileInfoResponse();
                        BaseInfo info = new BaseInfo();
                        // If the server response fails isResponseSuccess, this status-20 response
                        // is what gets returned, rather than the 500 default used by the other
                        // calls.
                        info.setStatus(20);
                        info.setMessage(application.getResources().getString(R.string.str_some_error_occurred));
                        response.setInfo(info);

                        // A stored profile with a first name is returned without calling the server
                        ProfileInfoData profileData = getProfileData();
                        // A null profile, a missing personal_info, or a null or empty first_name
                        // falls through to the server fetch.
                        if (profileData != null && profileData.personal_info != null &&
                                !TextUtils.isEmpty(profileData.personal_info.first_name)) {
                            response.setData(profileData);
                            info.setStatus(100);
                            info.setMessage("Success");
                            // Returning here skips the request, so a stored profile with a first
                            // name is not refreshed by this method.
                            return response;
                        }

                        String requestUrl = ApiConstants.PROFILE_ENDPOINT;
                        JSONObject requestJson = new JSONObject();
                        // The fetch is keyed by the current user gid from prefsUtil.
                        requestJson.put(ApiConstants.USER_GID_PARAM, prefsUtil.getUserGid());
                        requestJson.put("D", "A");
                        requestJson.put("v", "7.5.0");
                        requestJson.put(ApiConstants.VERSION_CODE_PARAM, "489");
                        requestJson.put(ApiConstants.PLATFORM_PARAM, "3");

                        Logger3.log("CCShortForm", requestUrl);
                        Logger3.log("CCShortForm", requestJson.toString());
                        HashMap<String, Object> params = CryptoUtils.buildParams(requestJson, application);
                        Logger3.log("CCShortForm", params.toString());

                        Call<ResponseBody> profileInfoCall = ilServices.postApiDetails(requestUrl, params, getHeader());
                        Response<ResponseBody> profileInfoResponse = profileInfoCall.execute();
                        if (isResponseSuccess(profileInfoResponse, true)) {
                            // The default response is replaced by the decoded one.
                            response = RequestResponseConverter.decryptJsonResponse(
                                    "CCShortForm", profileInfoResponse.body().string(),
                                    ProfileInfoResponse.class, application);
                            // A decoded status other than 100 becomes 500, and the profile is not
                            // saved. The else branch runs on 100, and also when the decoded
                            // response or its info is null, so saveProfileResponse is reached in
                            // those cases too.
                            if (response != null && response.getInfo() != null && response.getInfo().getStatus()
                                    != 100) {
                                response.getInfo().setStatus(500);
                                info.setMessage(response.getInfo().getMessage());
                            } else {
                                saveProfileResponse(response);
                            }
                        }
                        return response;
                    }
                });
        // The chain is held as a raw Observable, so the typed Observer is attached unchecked; the
        // map runs on io, and the result is delivered on the main thread.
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
                        // Any exception from getProfileData, the request or the conversion is
                        // delivered as a ProfileInfoResponse carrying the error info.
                        BaseInfo baseInfo = getBaseInfoOnError("CCShortForm", "profile", throwable);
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

    /**
     * Submits the short form: the caller's fields, shaped by getApiRequestDataJson, are extended
     * with tracking and device fields and posted to the fixed short-form endpoint. This must be
     * called from the main thread because of setValue.
     */
    public LiveData<CCNewShortFormResponse> hitCCShortFormApi(HashMap<String, String> request) {
        MutableLiveData<CCNewShortFormResponse> liveData = new MutableLiveData<CCNewShortFormResponse>();
        if (NetworkUtils2.isConnected(application)) {
            Observable.just(request)
                    .map(new Function<HashMap<String, String>, CCNewShortFormResponse>() {
                        @Override
                        public CCNewShortFormResponse apply(HashMap<String, String> request) throws Exception {
                            CCNewShortFormResponse response = new CCNewShortFormResponse();
                            BaseInfo info = new BaseInfo();
                            info.setStatus(500);
                            info.setMessage("An unknown error occurred. Please try again later");
                            response.setInfo(info);

                            String requestUrl = ApiConstants.SHORT_FORM_ENDPOINT;
                            // Keys from getApiRequestDataJson form the top level; the puts below
                            // replace any same-named keys, since JSONObject.put overwrites.
                            JSONObject requestJson = getApiRequestDataJson(request);
                            requestJson.put(ApiConstants.GA_TRACK_ID_PARAM, prefsUtil.getGaTrackId());
                            requestJson.put(ApiConstants.ADVERTISEMENT_ID_PARAM, prefsUtil.getAdvertisementId());
                            // getPublicIpAddress runs inside map, so it executes on the io thread
                            // along with the post.
                            requestJson.put(ApiConstants.PUBLIC_IP_PARAM, AppUtils.getPublicIpAddress());
                            requestJson.put(ApiConstants.CHANNEL_PARAM, "1");
                            requestJson.put("D", "A");
                            requestJson.put("v", "7.5.0");
                            requestJson.put(ApiConstants.VERSION_CODE_PARAM, "489");
                            requestJson.put(ApiConstants.PLATFORM_PARAM, "3");

                            Logger3.log("PqShortForm", requestUrl);
                            Logger3.log("PqShortForm", requestJson.toString());
                            HashMap<String, Object> params = CryptoUtils.buildParams(requestJson, application);
                            Logger3.log("PqShortForm", params.toString());
                            Call<ResponseBody> shortFormCall = ilServices.postApiDetails(requestUrl, params, getHeader());
                            // Blocking call on the io thread; a thrown exception skips the
                            // conversion and goes to onError.
                            Response<ResponseBody> shortFormExecute = shortFormCall.execute();
                            if (isResponseSuccess(shortFormExecute, true)) {
                                response = RequestResponseConverter.decryptJsonResponse(
                                        "PqShortForm", shortFormExecute.body().string(),
                                        CCNewShortFormResponse.class, application);
                                // Status 100 is kept and every other status becomes 500.
                                if (response.getInfo().getStatus() != 100) {
                                    response.getInfo().setStatus(500);
                                }
                            }
                            return response;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CCNewShortFormResponse>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onNext(CCNewShortFormResponse value) {
                            liveData.setValue(value);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // The error info is built against SHORT_FORM_ERROR_ENDPOINT, a
                            // different constant from the one posted to.
                            BaseInfo baseInfo = getBaseInfoOnError("PqShortForm",
                                    ApiConstants.SHORT_FORM_ERROR_ENDPOINT, throwable);
                            BaseResponse response = new CCNewShortFormResponse();
                            response.setInfo(baseInfo);
                            liveData.setValue((CCNewShortFormResponse) response);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // Offline, a 500 with the no-network string is set before returning.
            BaseResponse response = new CCNewShortFormResponse();
            BaseInfo info = new BaseInfo();
            info.setStatus(500);
            info.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            response.setInfo(info);
            liveData.setValue((CCNewShortFormResponse) response);
        }
        return liveData;
    }

    /**
     * Posts the user's new privacy version in the background. It returns nothing and does nothing
     * offline, so callers get no signal of success or failure.
     */
    public void updatePrivacyVersion() {
        if (NetworkUtils2.isConnected(application)) {
            Observable.just(new Object())
                    .map(new Function<Object, String>() {
                        @Override
                        public String apply(Object ignored) throws Exception {
                            String requestUrl = ApiConstants.PRIVACY_POLICY_ENDPOINT;
                            HashMap<String, Object> params = new HashMap<>();
                            params.put(ApiConstants.USER_ID_PARAM, prefsUtil.getUserGid());
                            // The stored version gets a "V" prefix, so a stored 3 is sent as "V3";
                            // a null version would be sent as "Vnull" by string concatenation.
                            params.put(ApiConstants.PRIVACY_VERSION_PARAM, "V" + prefsUtil.getNewPrivacyVersion());
                            params.put("D", "A");
                            params.put("v", "7.5.0");
                            params.put(ApiConstants.VERSION_CODE_PARAM, "489");
                            params.put(ApiConstants.PLATFORM_PARAM, "3");

                            Logger3.log("privacyPolicy", requestUrl);
                            Logger3.log("privacyPolicy", params.toString());
                            Call<ResponseBody> call = ilServices.postApiDetails(requestUrl, params, getHeader());
                            Response<ResponseBody> callExecute = call.execute();
                            // Defaults to "Success" and is replaced by the raw body only when
                            // isResponseSuccess passes. Here it is called with false, while the
                            // converted calls pass true.
                            String response = "Success";
                            if (isResponseSuccess(callExecute, false)) {
                                // The body is read as a plain string and is not converted into a
                                // response type.
                                response = callExecute.body().string();
                            }
                            return response;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        // onNext and onError are empty, so both the returned string and any
                        // exception are dropped once the call finishes.
                        @Override
                        public void onNext(String value) {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }
}
