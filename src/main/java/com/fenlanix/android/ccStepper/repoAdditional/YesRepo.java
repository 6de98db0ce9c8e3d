/*
 * Repository that answers UI callers with LiveData. One method wraps the locally stored profile in
 * a ProfileInfoResponse, and the other posts an encrypted request map to a URL and wraps the
 * decrypted CCAdditionalResponse. Both follow the same pattern: the work runs inside an RxJava map
 * on Schedulers.io, the result is delivered on the main thread and set on a new MutableLiveData,
 * and a thrown exception becomes a response whose info comes from getBaseInfoOnError. Each call
 * returns its own LiveData, so a caller must observe the instance it gets back rather than a
 * shared field.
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
import io.reactivex.disposables.Disposable;
import unnamed.Logger3;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.lifecycle.MutableLiveData;
import unnamed.NetworkUtils2;
import io.reactivex.Observable;
import io.reactivex.Observer;
import okhttp3.ResponseBody;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import unnamed.UserSessionManager;

public class YesRepo extends BaseRepository {

    /**
     * Retrofit service that carries the POST in hitApi. It is set only in the constructor.
     */
    private final ApiService ilServices;

    /**
     * application and prefsUtil are not declared here, so they land in fields inherited from
     * BaseRepository. Both methods read them: application for resources and the network check, and
     * prefsUtil for the user gid.
     */
    public YesRepo(ApiService ilServices, Application application, UserSessionManager prefsUtil) {
        this.application = application;
        this.prefsUtil = prefsUtil;
        this.ilServices = ilServices;
    }

    /**
     * Returns an empty LiveData at once. Its value is set later on the main thread, exactly once,
     * with either the stored profile or an error response.
     */
    public LiveData<ProfileInfoResponse> getProfileLiveData() {
        MutableLiveData<ProfileInfoResponse> liveData = new MutableLiveData<>();
        // The dummy object only serves to start a stream, so that the stored-profile read runs on
        // Schedulers.io. The lambda never uses the emitted value.
        Observable.just(new Object())
                .map((Function<Object, ProfileInfoResponse>) o -> {
                    // Starts as an error and becomes a success only when a stored profile has a first name
                    ProfileInfoResponse responseBody = new ProfileInfoResponse();
                    BaseInfo baseInfo = new BaseInfo();
                    // When the error default stays in place, data is never set, so callers must
                    // check the status before reading data.
                    baseInfo.setStatus(20);
                    baseInfo.setMessage(application.getResources().getString(R.string.str_some_error_occurred));
                    responseBody.setInfo(baseInfo);

                    ProfileInfoData profileInfoData = getProfileData();
                    // TextUtils.isEmpty treats null and "" alike. A null profile, a null
                    // personal_info, a null first name and an empty first name all keep status 20.
                    if (profileInfoData != null && profileInfoData.personal_info != null && !TextUtils.isEmpty(profileInfoData.personal_info.first_name)) {
                        responseBody.setData(profileInfoData);
                        baseInfo.setStatus(100);
                        baseInfo.setMessage("Success");

                    }

                    return responseBody;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // observeOn puts onNext on the main thread, which is what
                        // LiveData.setValue requires.
                        liveData.setValue((ProfileInfoResponse) baseResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception from getProfileData or the string lookup ends the stream
                        // here. The observer still receives exactly one value, whose info is built
                        // by the base-class helper from two fixed labels and the exception.
                        BaseInfo info = getBaseInfoOnError("PQOfficeProfile", "profile", e);

                        BaseResponse responseBody = new ProfileInfoResponse();
                        responseBody.setInfo(info);
                        liveData.setValue((ProfileInfoResponse) responseBody);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return liveData;
    }

    /**
     * Returns a LiveData that receives exactly one CCAdditionalResponse: the decrypted reply, a
     * status-500 fallback or an error built from a thrown exception. The map must hold the target
     * URL under BaseApiActivity.URL, and its entries are turned into JSON by
     * getApiRequestDataJson.
     */
    public LiveData<CCAdditionalResponse> hitApi(HashMap<String, String> map) {
        MutableLiveData<CCAdditionalResponse> liveData = new MutableLiveData<>();


        // The network check runs on the calling thread before anything is scheduled. When the
        // device is offline, setValue runs synchronously, so this method must be called on the
        // main thread, and the returned LiveData already holds its 500 value.
        if (NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(map)
                    .map(new Function<HashMap<String, String>, CCAdditionalResponse>() {
                        @Override
                        public CCAdditionalResponse apply(HashMap<String, String> strings) throws Exception {
                            CCAdditionalResponse baseResponse = new CCAdditionalResponse();
                            BaseInfo baseInfo = new BaseInfo();
                            // This default is what the caller sees when isResponseSuccess rejects
                            // the HTTP reply: status 500 with this fixed message.
                            baseInfo.setStatus(500);
                            baseInfo.setMessage("An unknown error occurred. Please try again later");
                            baseResponse.setInfo(baseInfo);

                            String url = strings.get(BaseApiActivity.URL);
                            JSONObject jsonObject = getApiRequestDataJson(strings);
                            // These fixed fields are put after the caller's entries are converted.
                            // JSONObject.put replaces existing keys, so a caller entry with the
                            // same name is overwritten.
                            jsonObject.put(ApiConstants.KEY_REQUEST_TYPE, "4");
                            jsonObject.put("v", 489);
                            jsonObject.put(ApiConstants.KEY_USER_GID, prefsUtil.getUserGid());
                            jsonObject.put("d", false);
                            jsonObject.put("D", "A");
                            jsonObject.put(ApiConstants.KEY_SOURCE, "3");

                            Logger3.debug("FragAdditionalInfoYes", url);
                            Logger3.debug("FragAdditionalInfoYes", jsonObject.toString());

                            // Only the map produced by CryptoUtils.encryptParams is passed to the
                            // service, not the plain JSON.
                            HashMap<String, Object> map = CryptoUtils.encryptParams(jsonObject, application);
                            Logger3.debug("FragAdditionalInfoYes", map.toString());
                            // execute() blocks the thread it runs on, which is why this step is
                            // placed on Schedulers.io. Any exception it throws reaches onError
                            // below.
                            Response<ResponseBody> response = ilServices.postApiDetails(url, map, getHeader()).execute();
                            boolean success = isResponseSuccess(response, true);
                            if (success) {
                                // A successful reply is decrypted into a new CCAdditionalResponse,
                                // which replaces the default.
                                baseResponse = RequestResponseConverter.decryptJsonResponse("FragAdditionalInfoYes", response.body().string(), CCAdditionalResponse.class, application);
                                // Any status other than 100 is reduced to 500, so callers only
                                // have to tell 100 from 500. For example, a server status of 200
                                // arrives as 500, and the server's message is left unchanged.
                                if (baseResponse.getInfo().getStatus() != 100) {
                                    baseResponse.getInfo().setStatus(500);
                                }
                            }
                            return baseResponse;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CCAdditionalResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(CCAdditionalResponse baseResponse) {
                            liveData.setValue(baseResponse);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Exceptions from JSON building, encryption, the HTTP call or
                            // decryption all end here and still produce one value for the
                            // observer.
                            BaseInfo info = getBaseInfoOnError("FragAdditionalInfoYes", "FragAdditionalInfoYes", e);

                            BaseResponse responseBody = new CCAdditionalResponse();
                            responseBody.setInfo(info);
                            liveData.setValue((CCAdditionalResponse) responseBody);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            CCAdditionalResponse baseResponse = new CCAdditionalResponse();
            BaseInfo baseInfo = new BaseInfo();
            baseInfo.setStatus(500);
            // The offline message comes from a string resource, unlike the fixed English default
            // used on the online path.
            baseInfo.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            baseResponse.setInfo(baseInfo);
            liveData.setValue(baseResponse);
        }

        return liveData;
    }


}
