/*
 * Wraps three remote calls, the VKyc eligibility check, VKyc link generation and agent
 * availability, each returning LiveData that receives one response per call. Each method first
 * checks connectivity: offline it sets a status-500 response with the no-network text
 * synchronously; online it runs a blocking Retrofit call on an IO thread with an auth token built
 * from the stored ws token username and password, decrypts the body into the response type and
 * delivers it on the main thread. The two POST methods add the same fixed session and platform
 * entries to the caller's map and turn any status other than 100 into 500, while the agent check
 * sends a GET and passes the decrypted status through unchanged. Thrown errors become a response
 * carrying the base repository's error info.
 */
package com.fenlanix.android.ccStepper.repo;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter;
import com.fenlanix.android.HomeRevamp.repo.BaseRepository;
import com.fenlanix.android.R;
import com.fenlanix.android.ccStepper.responseModel.CheckAgentResponse;
import com.fenlanix.android.ccStepper.responseModel.CheckVKycEligResponse;
import com.fenlanix.android.ccStepper.responseModel.VKycLinkGenerationResponse;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;

import java.util.HashMap;

import retrofit2.Response;

import unnamed.AuthUtils;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import unnamed.NetworkUtils2;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import unnamed.ApiConstants;
import okhttp3.ResponseBody;
import unnamed.ApiService;
import unnamed.UserSessionManager;
import unnamed.Logger3;

public class VKycRepo extends BaseRepository {

    /**
     * API service whose calls are executed synchronously inside each map step; the rest of the
     * state (application, prefsUtil) lives in BaseRepository and is set by the constructor.
     */
    private final ApiService ilServices;

    public VKycRepo(ApiService ilServices, Application application, UserSessionManager prefsUtil) {
        this.application = application;
        this.prefsUtil = prefsUtil;
        this.ilServices = ilServices;
    }

    /**
     * postParams carries the caller's own fields; because Observable.just passes the same map
     * instance, the entries added below are written into the caller's map, overwriting any keys it
     * already had with those names.
     */
    public LiveData<CheckVKycEligResponse> checkVKycEligibility(HashMap<String, Object> postParams) {
        MutableLiveData<CheckVKycEligResponse> data = new MutableLiveData<>();

        // Connectivity is checked once, before subscribing; a connection lost after this point
        // surfaces as an exception from execute and reaches onError.
        if(NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(postParams)
                    .map(params -> {
                        // Default result, status 500 with a fixed message, returned unchanged when
                        // isResponseSuccess judges the HTTP response unsuccessful.
                        CheckVKycEligResponse response = new CheckVKycEligResponse();
                        BaseInfo info = new BaseInfo();
                        info.setStatus(500);
                        info.setMessage("An unknown error occurred. Please try again later");
                        response.setInfo(info);

                        // Fixed session and platform entries added to every eligibility request;
                        // the user id is read from prefsUtil each time the request runs.
                        params.put(ApiConstants.USER_GID_KEY, prefsUtil.getUserGid());
                        params.put(ApiConstants.APP_VERSION_KEY, "7.5.0");
                        params.put(ApiConstants.PLATFORM_KEY, ApiConstants.ANDROID_PLATFORM);
                        params.put(ApiConstants.OS_KEY, ApiConstants.ANDROID_OS);
                        params.put("v", 489);
                        params.put("d", false);
                        params.put("D", "A");
                        params.put(ApiConstants.DEVICE_TYPE_KEY, "3");

                        String api = ApiConstants.V_KYC_ELIG_API;

                        Logger3.log("CheckVKycElig", api);
                        Logger3.log("CheckVKycElig", params.toString());

                        // The token is rebuilt for each request from the stored credentials, so a
                        // change to them takes effect on the next call.
                        String authHeader = AuthUtils.createAuthToken(prefsUtil.getWsTokenUname(), prefsUtil.getWsTokenPass());

                        Response<ResponseBody> execute = ilServices.postApiDetails(api, params, getLocHeader(authHeader)).execute();
                        if (isResponseSuccess(execute, true)) {
                            // The decrypted object replaces the default entirely; status 100
                            // passes through, while any other value, for example 40, is rewritten
                            // to 500 and the server's message is kept.
                            response = RequestResponseConverter.decryptJsonResponse("CheckVKycElig", execute.body().string(), CheckVKycEligResponse.class, application);
                            if (response.getInfo().getStatus() != 100) {
                                response.getInfo().setStatus(500);
                            }
                        }

                        return response;
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CheckVKycEligResponse>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            // Not required
                        }

                        @Override
                        public void onNext(CheckVKycEligResponse response) {
                            data.setValue(response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any exception from the request, decryption or status handling ends
                            // here; the base helper builds the info from it, tagged with this
                            // request's name and endpoint, and it is wrapped in a new response so
                            // observers still get one value.
                            BaseInfo baseInfo = getBaseInfoOnError("CheckVKycElig", ApiConstants.V_KYC_ELIG_API, e);
                            BaseResponse response = new CheckVKycEligResponse();
                            response.setInfo(baseInfo);
                            data.setValue((CheckVKycEligResponse) response);
                        }

                        @Override
                        public void onComplete() {
                            // Not required
                        }
                    });
        }
        else {
            // Offline path: setValue runs synchronously on the calling thread, so this method must
            // be called on the main thread, and the value is already set when the LiveData is
            // returned.
            BaseResponse response = new CheckVKycEligResponse();
            BaseInfo info = new BaseInfo();
            info.setStatus(500);
            info.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            response.setInfo(info);
            data.setValue((CheckVKycEligResponse) response);
        }

        return data;
    }

    /**
     * Same flow as the eligibility check, against the link endpoint with the same added entries
     * and status rule; only the response type and the log tag differ.
     */
    public LiveData<VKycLinkGenerationResponse> generateVKycLink(HashMap<String, Object> postParams) {
        MutableLiveData<VKycLinkGenerationResponse> data = new MutableLiveData<>();

        if(NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(postParams)
                    .map(params -> {
                        VKycLinkGenerationResponse response = new VKycLinkGenerationResponse();
                        BaseInfo info = new BaseInfo();
                        info.setStatus(500);
                        info.setMessage("An unknown error occurred. Please try again later");
                        response.setInfo(info);

                        String api = ApiConstants.V_KYC_LINK_API;

                        params.put(ApiConstants.USER_GID_KEY, prefsUtil.getUserGid());
                        params.put(ApiConstants.APP_VERSION_KEY, "7.5.0");
                        params.put(ApiConstants.PLATFORM_KEY, ApiConstants.ANDROID_PLATFORM);
                        params.put(ApiConstants.OS_KEY, ApiConstants.ANDROID_OS);
                        params.put("v", 489);
                        params.put("d", false);
                        params.put("D", "A");
                        params.put(ApiConstants.DEVICE_TYPE_KEY, "3");

                        Logger3.log("GenerateVKycLink", api);
                        Logger3.log("GenerateVKycLink", params.toString());

                        String authHeader = AuthUtils.createAuthToken(prefsUtil.getWsTokenUname(), prefsUtil.getWsTokenPass());

                        Response<ResponseBody> execute = ilServices.postApiDetails(api, params, getLocHeader(authHeader)).execute();
                        if (isResponseSuccess(execute, true)) {
                            response = RequestResponseConverter.decryptJsonResponse("GenerateVKycLink", execute.body().string(), VKycLinkGenerationResponse.class, application);
                            // Example: a decrypted status 100 is delivered as is; status 0 or any
                            // other value reaches observers as 500.
                            if (response.getInfo().getStatus() != 100) {
                                response.getInfo().setStatus(500);
                            }
                        }

                        return response;
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<VKycLinkGenerationResponse>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            // Not required
                        }

                        @Override
                        public void onNext(VKycLinkGenerationResponse response) {
                            data.setValue(response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Wraps the error info in a new link response so a failure still
                            // yields exactly one value.
                            BaseInfo baseInfo = getBaseInfoOnError("GenerateVKycLink", ApiConstants.V_KYC_LINK_API, e);
                            BaseResponse response = new VKycLinkGenerationResponse();
                            response.setInfo(baseInfo);
                            data.setValue((VKycLinkGenerationResponse) response);
                        }

                        @Override
                        public void onComplete() {
                            // Not required
                        }
                    });
        }
        else {
            // Offline result is set synchronously, with the same main-thread requirement as the
            // eligibility method.
            BaseResponse response = new VKycLinkGenerationResponse();
            BaseInfo info = new BaseInfo();
            info.setStatus(500);
            info.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            response.setInfo(info);
            data.setValue((VKycLinkGenerationResponse) response);
        }

        return data;
    }

    /**
     * Takes no parameters: a GET to the agent endpoint carrying only the header from getLocHeader,
     * so no session entries are sent.
     */
    public LiveData<CheckAgentResponse> getAgentAvailable() {
        MutableLiveData<CheckAgentResponse> data = new MutableLiveData<>();

        if(NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(new Object())
                    .map(object -> {
                        // Its default differs from the other two methods: status 20 with the
                        // generic error text, matching the profile fetch in CCThanksFormRepo.
                        CheckAgentResponse response = new CheckAgentResponse();
                        BaseInfo info = new BaseInfo();
                        info.setStatus(20);
                        info.setMessage(application.getResources().getString(R.string.str_some_error_occurred));
                        response.setInfo(info);

                        String api = ApiConstants.CHECK_AGENT_API;
                        String authHeader = AuthUtils.createAuthToken(prefsUtil.getWsTokenUname(), prefsUtil.getWsTokenPass());

                        Response<ResponseBody> execute = ilServices.getApiDetails(api, getLocHeader(authHeader)).execute();
                        if (isResponseSuccess(execute, true)) {
                            // Uses the Loc variant of the decryptor and keeps whatever status the
                            // server sent, so observers may see values other than 100 and 500
                            // here; a status 40 reply, for example, arrives as 40.
                            response = RequestResponseConverter.decryptJsonResponseLoc("LocStepper", execute.body().string(), CheckAgentResponse.class, application);
                        }

                        return response;
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CheckAgentResponse>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            // Not required
                        }

                        @Override
                        public void onNext(CheckAgentResponse response) {
                            data.setValue(response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Also reached when decryption throws, since that runs inside map.
                            BaseInfo baseInfo = getBaseInfoOnError("CheckAgent", ApiConstants.CHECK_AGENT_API, e);
                            BaseResponse response = new CheckAgentResponse();
                            response.setInfo(baseInfo);
                            data.setValue((CheckAgentResponse) response);
                        }

                        @Override
                        public void onComplete() {
                            // Not required
                        }
                    });
        }
        else {
            // Offline result uses status 500, not the default 20 used for failed online calls, so
            // the two cases can be told apart by status.
            BaseResponse response = new CheckAgentResponse();
            BaseInfo info = new BaseInfo();
            info.setStatus(500);
            info.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            response.setInfo(info);
            data.setValue((CheckAgentResponse) response);
        }

        // Returned immediately; when online, the value arrives later on the main thread.
        return data;
    }



}
