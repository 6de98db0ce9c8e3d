/*
 * Sends card-application requests and returns each result to the UI as a new LiveData. Each method
 * builds a one-shot Observable whose map step does the blocking work on the RxJava IO scheduler
 * and delivers the result on the Android main thread. There an Observer sets the LiveData to the
 * mapped response, or, on any exception, to a response built from getBaseInfoOnError. Network
 * results start as a preset status-500 response and are only replaced when isResponseSuccess
 * accepts the HTTP result.
 */
package com.fenlanix.android.ccStepper.repoAdditional;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter;
import com.fenlanix.android.HomeRevamp.repo.BaseRepository;
import com.fenlanix.android.OldCC.model.trackapplication.CCAdditionalResponse;
import com.fenlanix.android.R;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.cc.IndustryTypeListResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Response;

import unnamed.ApiConstants;
import unnamed.ApiService;
import unnamed.BaseApiActivity;
import unnamed.CryptoUtils;
import unnamed.Logger3;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.NetworkUtils2;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import unnamed.UserSessionManager;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

public class IDBRepo extends BaseRepository {

    private final ApiService ilServices;

    /**
     * application is used for the network check, string resources and crypto and decrypt calls,
     * and prefsUtil supplies the user gid in hitApi, so both must be set before any method runs.
     */
    public IDBRepo(ApiService ApiService, Application application, UserSessionManager preferenceUtils) {
        this.application = application;
        this.prefsUtil = preferenceUtils;
        this.ilServices = ApiService;
    }

    /**
     * The network check runs on the calling thread when the method is called. If it fails, no
     * Observable is built and the returned LiveData never gets a value, while hitApi posts a
     * no-network response in that case.
     */
    public LiveData<IndustryTypeListResponse> getIndustryTypeApi() {

        MutableLiveData<IndustryTypeListResponse> response = new MutableLiveData<>();

        if (NetworkUtils2.isNetworkAvailable(application)) {

            // Observable.just with a throwaway Object only makes the map body run once on
            // subscription; the emitted object itself is ignored.
            Observable.just(new Object()).map(new Function<Object, IndustryTypeListResponse>() {
                @Override
                public IndustryTypeListResponse apply(Object object) throws Exception {

                    // This preset failure is what the observer receives if the HTTP call completes
                    // but isResponseSuccess rejects it.
                    IndustryTypeListResponse apiResponse = new IndustryTypeListResponse();

                    BaseInfo baseInfo = new BaseInfo();
                    baseInfo.setStatus(500);
                    baseInfo.setMessage("An unknown error occurred. Please try again later");
                    apiResponse.setInfo(baseInfo);

                    String TAG_REQ_TYPE_LOAN = "SalaryMode";
                    String url = ApiConstants.INDUSTRY_TYPE_URL;

                    // These parameters are sent as plain text, unlike hitApi, which passes its
                    // data through CryptoUtils.encryptParams; here "v" is the string "7.5.0", not
                    // the integer 489.
                    HashMap<String, Object> requestParams = new HashMap<>();
                    requestParams.put(ApiConstants.SOURCE, "9");
                    requestParams.put("D", "A");
                    requestParams.put("v", "7.5.0");
                    requestParams.put(ApiConstants.APP_VERSION_CODE, "489");
                    requestParams.put(ApiConstants.CHANNEL, "3");

                    Logger3.log(TAG_REQ_TYPE_LOAN, url);
                    Logger3.log(TAG_REQ_TYPE_LOAN, requestParams.toString());

                    // execute() blocks, which works here only because subscribeOn(Schedulers.io())
                    // keeps the map step off the main thread. An exception thrown here goes to
                    // onError instead of returning the preset response.
                    Response<ResponseBody> execute = ilServices.postApiDetails(url, requestParams, getHeader()).execute();

                    if (isResponseSuccess(execute, true)) {
                        apiResponse = RequestResponseConverter.decryptJsonResponse(TAG_REQ_TYPE_LOAN, execute.body().string(), IndustryTypeListResponse.class, application);
                        // Every non-100 status becomes 500 while the server message is kept; for
                        // example, a decrypted status of 101 reaches the UI as 500.
                        if (apiResponse.getInfo().getStatus() != 100)
                            apiResponse.getInfo().setStatus(500);
                    }

                    return apiResponse;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<IndustryTypeListResponse>() {
                // The Disposable is not kept, so nothing in this class cancels a request once it
                // has started.
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(IndustryTypeListResponse apiResponse) {
                    response.setValue(apiResponse);
                }

                @Override
                public void onError(Throwable e) {
                    // Any exception from the map step, such as a network, decryption or parse
                    // failure, ends up here. Because the Observable emits a single item, the
                    // LiveData gets exactly one value from either onNext or onError.
                    BaseInfo info = IDBRepo.this.getBaseInfoOnError("industryType", ApiConstants.ERROR_TYPE, e);
                    IndustryTypeListResponse errorResponse = new IndustryTypeListResponse();
                    errorResponse.setInfo(info);
                    response.setValue(errorResponse);
                }

                @Override
                public void onComplete() {
                }
            });
        }

        return response;
    }

    /**
     * The response is built from the inherited getProfileData with no connectivity check. Status
     * starts at 20 with the localized error text and becomes 100 "Success" only when the profile,
     * its personal_info and a non-empty first_name are all present; for example, a first_name of
     * "" keeps status 20.
     */
    public LiveData<ProfileInfoResponse> getProfileLiveData() {
        MutableLiveData<ProfileInfoResponse> mutableLiveData = new MutableLiveData<>();
        Observable.just(new Object()).map(o -> {
            ProfileInfoResponse profileInfoData = new ProfileInfoResponse();
            BaseInfo baseInfo = new BaseInfo();
            baseInfo.setStatus(20);
            baseInfo.setMessage(application.getResources().getString(R.string.str_some_error_occurred));
            profileInfoData.setInfo(baseInfo);
            ProfileInfoData profileInfo = getProfileData();
            if (profileInfo != null && profileInfo.personal_info != null && !TextUtils.isEmpty(profileInfo.personal_info.first_name)) {
                profileInfoData.setData(profileInfo);
                baseInfo.setStatus(100);
                baseInfo.setMessage("Success");
            }
            return profileInfoData;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ProfileInfoResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ProfileInfoResponse baseResponse) {
                mutableLiveData.setValue(baseResponse);
            }

            @Override
            public void onError(Throwable e) {
                BaseInfo info = getBaseInfoOnError("PQOfficeProfile", "profile", e);
                BaseResponse response = new ProfileInfoResponse();
                response.setInfo(info);
                mutableLiveData.setValue((ProfileInfoResponse) response);
            }

            @Override
            public void onComplete() {

            }
        });
        return mutableLiveData;
    }


    /**
     * The request goes to the URL stored in hashMap under BaseApiActivity.URL, and the same map is
     * the input to getApiRequestDataJson. Because JSONObject.put replaces existing keys, the fixed
     * fields added afterwards override any same-named values from the map.
     */
    public LiveData<CCAdditionalResponse> hitApi(HashMap<String, String> hashMap) {

        MutableLiveData<CCAdditionalResponse> response = new MutableLiveData<>();

        if (NetworkUtils2.isNetworkAvailable(application)) {

            Observable.just(hashMap).map(new Function<HashMap<String, String>, CCAdditionalResponse>() {
                @Override
                public CCAdditionalResponse apply(HashMap<String, String> hashMap) throws Exception {

                    CCAdditionalResponse apiResponse = new CCAdditionalResponse();

                    BaseInfo baseInfo = new BaseInfo();
                    baseInfo.setStatus(500);
                    baseInfo.setMessage("An unknown error occurred. Please try again later");
                    apiResponse.setInfo(baseInfo);

                    String url = hashMap.get(BaseApiActivity.URL);
                    JSONObject data = getApiRequestDataJson(hashMap);

                    // Partner id "9" differs from the other repositories, and this class is the
                    // only one that also sends APP_VERSION_CODE.
                    data.put(ApiConstants.PARTNER_ID, "9");
                    data.put("v", 489);
                    data.put("d", false);

                    data.put(ApiConstants.USER_GID, prefsUtil.getUserGid());
                    data.put(ApiConstants.APP_VERSION_CODE, 489);
                    data.put("D", "A");
                    data.put(ApiConstants.CHANNEL, "3");

                    Logger3.log("FragAdditionalInfoIBL", url);
                    Logger3.log("FragAdditionalInfoIBL", data.toString());
                    HashMap<String, Object> encryptParams = CryptoUtils.encryptParams(data, application);
                    Logger3.log("FragAdditionalInfoIBL", encryptParams.toString());

                    Response<ResponseBody> execute = ilServices.postApiDetails(url, encryptParams, getHeader()).execute();

                    // The preset 500 stays if the HTTP result is rejected, and any decrypted
                    // status other than 100 is forced to 500.
                    if (isResponseSuccess(execute, true)) {
                        apiResponse = RequestResponseConverter.decryptJsonResponse("FragAdditionalInfoIBL", execute.body().string(), CCAdditionalResponse.class, application);
                        if (apiResponse.getInfo().getStatus() != 100)
                            apiResponse.getInfo().setStatus(500);
                    }

                    return apiResponse;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CCAdditionalResponse>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(CCAdditionalResponse ccAdditionalResponse) {
                    response.setValue(ccAdditionalResponse);
                }

                @Override
                public void onError(Throwable e) {
                    BaseInfo info = getBaseInfoOnError("FragAdditionalInfoIBL", "FragAdditionalInfoIBL", e);
                    BaseResponse baseResponse = new CCAdditionalResponse();
                    baseResponse.setInfo(info);
                    response.setValue((CCAdditionalResponse) baseResponse);
                }

                @Override
                public void onComplete() {

                }
            });

        } else {
            // Without a network the value is set right away on the calling thread, which must be
            // the main thread for setValue.
            BaseResponse baseResponse = new CCAdditionalResponse();
            BaseInfo baseInfo = new BaseInfo();
            baseInfo.setStatus(500);
            baseInfo.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            baseResponse.setInfo(baseInfo);
            response.setValue((CCAdditionalResponse) baseResponse);
        }

        return response;
    }
}
