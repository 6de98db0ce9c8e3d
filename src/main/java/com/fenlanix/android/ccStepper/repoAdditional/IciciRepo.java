/*
 * Gives a card-application flow its profile check and its encrypted form submission, each returned
 * as a new LiveData. Both methods run their work in an RxJava map step on the IO scheduler and set
 * the LiveData on the main thread, either with the mapped response or with an error response from
 * getBaseInfoOnError. The only shared state is the injected ApiService plus the Application and
 * session preferences held in BaseRepository fields.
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

public class IciciRepo extends BaseRepository {

    private final ApiService ilServices;

    /**
     * Both inherited fields must be set here: application is used for network checks, resources
     * and crypto, and prefsUtil provides the user gid.
     */
    public IciciRepo(ApiService ApiService, Application application, UserSessionManager preferenceUtils) {
        this.application = application;
        this.prefsUtil = preferenceUtils;
        this.ilServices = ApiService;
    }

    /**
     * No network check is made here; the result depends only on getProfileData. The status is 100
     * "Success" only when personal_info exists with a non-empty first_name, and otherwise it stays
     * at 20 with the localized error message.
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
                // A failure inside getProfileData arrives here and still produces a
                // ProfileInfoResponse, so observers always receive one value.
                BaseInfo info = IciciRepo.this.getBaseInfoOnError("PQOfficeProfile", "profile", e);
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
     * This is the only method that checks connectivity. If the network is available, the request
     * is encrypted and posted on the IO scheduler; if not, a status-500 no-network response is set
     * at once on the calling thread.
     */
    public LiveData<CCAdditionalResponse> hitApi(HashMap<String, String> hashMap) {

        MutableLiveData<CCAdditionalResponse> response = new MutableLiveData<>();

        if (NetworkUtils2.isNetworkAvailable(application)) {

            Observable.just(hashMap).map(new Function<HashMap<String, String>, CCAdditionalResponse>() {
                @Override
                public CCAdditionalResponse apply(HashMap<String, String> hashMap) throws Exception {

                    // This preset 500 response is returned unchanged when isResponseSuccess
                    // rejects the HTTP result.
                    CCAdditionalResponse apiResponse = new CCAdditionalResponse();

                    BaseInfo baseInfo = new BaseInfo();
                    baseInfo.setStatus(500);
                    baseInfo.setMessage("An unknown error occurred. Please try again later");
                    apiResponse.setInfo(baseInfo);

                    // The URL is read from the same map that getApiRequestDataJson turns into the
                    // JSON body.
                    String url = hashMap.get(BaseApiActivity.URL);
                    JSONObject data = getApiRequestDataJson(hashMap);

                    // These puts overwrite any same-named keys taken from the map. Partner id "7"
                    // is what sets this request apart from the otherwise similar ones.
                    data.put(ApiConstants.PARTNER_ID, "7");
                    data.put("v", 489);
                    data.put(ApiConstants.USER_GID, prefsUtil.getUserGid());
                    data.put("d", false);

                    data.put("D", "A");
                    data.put(ApiConstants.CHANNEL, "3");

                    Logger3.log("FragAdditionalInfoAmex", url);
                    Logger3.log("FragAdditionalInfoAmex", data.toString());
                    // The plain JSON is logged before encryption and the encrypted map after it,
                    // and only the encrypted map is sent.
                    HashMap<String, Object> encryptParams = CryptoUtils.encryptParams(data, application);
                    Logger3.log("FragAdditionalInfoAmex", encryptParams.toString());

                    // This is a blocking call, kept off the main thread by
                    // subscribeOn(Schedulers.io()); an exception thrown here goes to onError.
                    Response<ResponseBody> execute = ilServices.postApiDetails(url, encryptParams, getHeader()).execute();

                    if (isResponseSuccess(execute, true)) {
                        apiResponse = RequestResponseConverter.decryptJsonResponse("FragAdditionalInfoAmex", execute.body().string(), CCAdditionalResponse.class, application);
                        // Any status other than 100 is reported as 500; for example, a decrypted 0
                        // becomes 500 with the server message kept.
                        if (apiResponse.getInfo().getStatus() != 100)
                            apiResponse.getInfo().setStatus(500);
                    }

                    return apiResponse;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CCAdditionalResponse>() {
                // No Disposable is stored, so once subscribed the request cannot be cancelled from
                // this class.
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
            // It is created as CCAdditionalResponse, so the cast when setting the value succeeds.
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
