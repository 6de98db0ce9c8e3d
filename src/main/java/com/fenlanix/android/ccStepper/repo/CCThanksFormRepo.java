/*
 * Supplies the signed-in user's profile as LiveData, answering from the locally saved profile when
 * it already has a first name and otherwise calling the profile endpoint and saving a successful
 * reply. The work runs once per call on an RxJava IO thread, and the result or a wrapped error is
 * handed to the LiveData on the main thread. The constructor fills the inherited application and
 * prefsUtil fields, which the fetch reads for resources and the user id, so it must run before any
 * fetch.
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
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import unnamed.CryptoUtils;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import unnamed.ApiConstants;
import okhttp3.ResponseBody;
import unnamed.ApiService;
import unnamed.UserSessionManager;
import unnamed.Logger3;

public class CCThanksFormRepo extends BaseRepository {
    private final ApiService ilServices;


    /**
     * Assigns the two fields inherited from BaseRepository; ilServices is the only field this
     * class declares itself.
     */
    public CCThanksFormRepo(ApiService ilServices, Application application, UserSessionManager userSessionManager) {
        this.ilServices = ilServices;
        this.application = application;
        this.prefsUtil = userSessionManager;
    }

    /**
     * Delegates to the base class's cache deletion with the same name.
     */
    public void deleteFile(String fileName) {
        deleteCacheFile(fileName);
    }

    /**
     * Returns a new LiveData at once; since Observable.just emits a single item, the value is set
     * exactly once later, either by onNext with the built response or by onError with a wrapped
     * failure.
     */
    public LiveData<ProfileInfoResponse> getProfileLiveData() {
        MutableLiveData<ProfileInfoResponse> data = new MutableLiveData<>();

        Observable.just(new Object())
                .map(object -> {
                    // Starts as a failure, status 20 with the generic error text, and is returned
                    // as is when the HTTP call is not successful or the decrypted reply is null or
                    // lacks info.
                    ProfileInfoResponse response = new ProfileInfoResponse();
                    BaseInfo info = new BaseInfo();
                    info.setStatus(20);
                    info.setMessage(application.getResources().getString(R.string.str_some_error_occurred));
                    response.setInfo(info);

                    ProfileInfoData profileInfoData = getProfileData();

                    // Cached profile is used when it already holds a first name
                    if (profileInfoData != null && profileInfoData.personal_info != null && !TextUtils.isEmpty(profileInfoData.personal_info.first_name)) {
                        response.setData(profileInfoData);
                        info.setStatus(100);
                        info.setMessage("Success");
                    } else {
                        JSONObject jsonbody = new JSONObject();
                        jsonbody.put(ApiConstants.USER_GID, prefsUtil.getUserGid());
                        jsonbody.put("D", "A");
                        jsonbody.put("v", "7.5.0");
                        jsonbody.put(ApiConstants.APP_ID_KEY, "489");
                        jsonbody.put(ApiConstants.DEVICE_TYPE_KEY, "3");

                        Logger3.log("CCShortForm", ApiConstants.PROFILE_API);
                        Logger3.log("CCShortForm", jsonbody.toString());

                        HashMap<String, Object> header_params = CryptoUtils.toMap(jsonbody, application);
                        Logger3.log("CCShortForm", header_params.toString());
                        // A blocking execute works here because map runs on the IO scheduler; any
                        // exception from it or from decryption goes to onError instead of onNext.
                        Response<ResponseBody> execute = ilServices.postApiDetails(ApiConstants.PROFILE_API, header_params, getHeader()).execute();
                        if (isResponseSuccess(execute, true)) {
                            ProfileInfoResponse decrypted = RequestResponseConverter.decryptJsonResponse("CCShortForm", execute.body().string(), ProfileInfoResponse.class, application);

                            // Example: a reply with status 100 becomes the result and is saved;
                            // one with any other status, say 40, is still returned with its own
                            // message but with its status rewritten to 500, so every non-success
                            // reply reaches observers as 500.
                            if (decrypted != null && decrypted.getInfo() != null) {
                                response = decrypted;
                                if (response.getInfo().getStatus() == 100) {
                                    saveProfileResponse(response);
                                } else {
                                    response.getInfo().setStatus(500);
                                }
                            }
                        }
                    }

                    return response;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProfileInfoResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Not required
                    }

                    @Override
                    public void onNext(ProfileInfoResponse response) {
                        data.setValue(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base helper turns the throwable into a BaseInfo, which is wrapped in
                        // a fresh response so observers get an info block instead of nothing.
                        BaseInfo baseInfo = getBaseInfoOnError("CCShortForm", "profile", e);
                        BaseResponse response = new ProfileInfoResponse();
                        response.setInfo(baseInfo);
                        data.setValue((ProfileInfoResponse) response);
                    }

                    @Override
                    public void onComplete() {
                        // Not required
                    }
                });

        return data;
    }

}
