/*
 * Backs a card-application flow with a profile check and an encrypted form submission, each
 * returned to the caller as a new LiveData. The work runs in an RxJava map step on the IO
 * scheduler, and the result is set on the main thread, with any exception turned into an error
 * response through getBaseInfoOnError. The injected ApiService and the inherited application and
 * prefsUtil fields are the only state the methods share.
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

public class KotakRepo extends BaseRepository {

    private final ApiService ilServices;

    /**
     * application is needed for network checks, string resources and encryption, and prefsUtil for
     * the user gid, so both inherited fields are assigned here.
     */
    public KotakRepo(ApiService ApiService, Application application, UserSessionManager preferenceUtils) {
        this.application = application;
        this.prefsUtil = preferenceUtils;
        this.ilServices = ApiService;
    }

    /**
     * Reads getProfileData on the IO scheduler without checking connectivity. The response reports
     * 100 "Success" only if personal_info exists and first_name is non-empty; a null profile, for
     * example, leaves status 20 and the localized error text.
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
                // An exception inside getProfileData is still converted into a
                // ProfileInfoResponse, so the LiveData receives exactly one value.
                BaseInfo info = KotakRepo.this.getBaseInfoOnError("PQOfficeProfile", "profile", e);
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
     * The connectivity check happens at call time. Without a network, a status-500 response with
     * the no-network string is set immediately on the calling thread; with a network, the
     * encrypted post runs on the IO scheduler.
     */
    public LiveData<CCAdditionalResponse> hitApi(HashMap<String, String> hashMap) {

        MutableLiveData<CCAdditionalResponse> response = new MutableLiveData<>();

        if (NetworkUtils2.isNetworkAvailable(application)) {

            Observable.just(hashMap).map(new Function<HashMap<String, String>, CCAdditionalResponse>() {
                @Override
                public CCAdditionalResponse apply(HashMap<String, String> hashMap) throws Exception {

                    // Preset 500 result, kept if isResponseSuccess rejects the HTTP response.
                    CCAdditionalResponse apiResponse = new CCAdditionalResponse();

                    BaseInfo baseInfo = new BaseInfo();
                    baseInfo.setStatus(500);
                    baseInfo.setMessage("An unknown error occurred. Please try again later");
                    apiResponse.setInfo(baseInfo);

                    String url = hashMap.get(BaseApiActivity.URL);
                    // The JSON body comes from the same map that supplies the URL, and the fixed
                    // fields below replace any same-named keys from it.
                    JSONObject data = getApiRequestDataJson(hashMap);

                    // Partner id "6" is the value that makes this request body differ from the
                    // otherwise similar ones.
                    data.put(ApiConstants.PARTNER_ID, "6");
                    data.put("v", 489);
                    data.put(ApiConstants.USER_GID, prefsUtil.getUserGid());
                    data.put("d", false);

                    data.put("D", "A");
                    data.put(ApiConstants.CHANNEL, "3");

                    Logger3.log("FragAdditionalInfoAmex", url);
                    Logger3.log("FragAdditionalInfoAmex", data.toString());
                    // The data is logged in plain form first and then in encrypted form; only the
                    // encrypted map goes to postApiDetails.
                    HashMap<String, Object> encryptParams = CryptoUtils.encryptParams(data, application);
                    Logger3.log("FragAdditionalInfoAmex", encryptParams.toString());

                    // This blocking execute() runs on the IO scheduler; an IOException or a
                    // decryption error from the next lines goes to onError.
                    Response<ResponseBody> execute = ilServices.postApiDetails(url, encryptParams, getHeader()).execute();

                    if (isResponseSuccess(execute, true)) {
                        apiResponse = RequestResponseConverter.decryptJsonResponse("FragAdditionalInfoAmex", execute.body().string(), CCAdditionalResponse.class, application);
                        // Every status except 100 is rewritten to 500; for example, a decrypted
                        // 101 reaches observers as 500 with its message intact.
                        if (apiResponse.getInfo().getStatus() != 100)
                            apiResponse.getInfo().setStatus(500);
                    }

                    return apiResponse;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CCAdditionalResponse>() {
                // No Disposable is held, so nothing in this class can cancel the call after
                // subscription.
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(CCAdditionalResponse ccAdditionalResponse) {
                    response.setValue(ccAdditionalResponse);
                }

                @Override
                public void onError(Throwable e) {
                    BaseInfo info = getBaseInfoOnError("FragAdditionalInfoAmex", "FragAdditionalInfoAmex", e);
                    BaseResponse baseResponse = new CCAdditionalResponse();
                    baseResponse.setInfo(info);
                    response.setValue((CCAdditionalResponse) baseResponse);
                }

                @Override
                public void onComplete() {

                }
            });

        } else {
            // It is built as CCAdditionalResponse, so the cast in setValue succeeds; setValue here
            // requires the caller to be on the main thread.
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
