/*
 * Serves two screens' data as LiveData that each method creates, fills once and returns at once.
 * getProfileLiveData wraps the stored profile in a ProfileInfoResponse. hitApi adds fixed fields
 * to a caller's request map, posts it through ApiService and turns the decrypted reply into a pass
 * or fail status. Both methods run their blocking work on the RxJava io scheduler and deliver on
 * the Android main thread, and an exception in that work becomes an error response from
 * getBaseInfoOnError instead of reaching the caller.
 */
package com.fenlanix.android.ccStepper.repoAdditional;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.R;
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter;
import com.fenlanix.android.HomeRevamp.repo.BaseRepository;
import com.fenlanix.android.OldCC.model.trackapplication.CCAdditionalResponse;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Response;

import io.reactivex.functions.Function;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BaseApiActivity;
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

public class RblRepo extends BaseRepository {
    /**
     * Service that hitApi uses for the blocking POST; it is set once in the constructor.
     */
    private final ApiService ilServices;

    /**
     * application and prefsUtil go to inherited fields: getProfileLiveData reads string resources
     * from application, and hitApi reads the user gid from prefsUtil.
     */
    public RblRepo(ApiService ilServices, Application application, UserSessionManager prefsUtil) {
        this.application = application;
        this.prefsUtil = prefsUtil;
        this.ilServices = ilServices;
    }

    /**
     * Returns an empty LiveData at once; its single value arrives later on the main thread and is
     * either the stored profile with status 100 or a status-20 error response.
     */
    public LiveData<ProfileInfoResponse> getProfileLiveData() {
        final MutableLiveData<ProfileInfoResponse> a = new MutableLiveData<>();
        // The emitted Object only starts the pipeline so the stored-data read runs on the io
        // thread; its value is never read.
        final Observable<Object> root = Observable.just(new Object());
        root
                .map(o -> {
                    final ProfileInfoResponse errorResponse = new ProfileInfoResponse();
                    final BaseInfo errorInfo = new BaseInfo();
                    // The response starts as a failure, so a missing profile needs no branch of
                    // its own. For example, a stored profile whose first_name is empty keeps
                    // status 20, the generic error string and no data.
                    errorInfo.setStatus(20);
                    errorInfo.setMessage(application.getResources().getString(R.string.str_some_error_occurred));
                    errorResponse.setInfo(errorInfo);
                    // The stored profile is only reported as a success when it has a first name
                    ProfileInfoData dbData = getProfileData();
                    if (dbData != null && dbData.personal_info != null && !TextUtils.isEmpty(dbData.personal_info.first_name)) {
                        errorResponse.setData(dbData);
                        errorInfo.setStatus(100);
                        errorInfo.setMessage("Success");
                    }
                    return errorResponse;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProfileInfoResponse>() {
                    @Override
                    public void onSubscribe(Disposable vb) {

                    }

                    @Override
                    public void onNext(ProfileInfoResponse response) {
                        a.setValue(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception thrown in the map step, including one from getProfileData,
                        // ends here; the response carries only the BaseInfo built for tag
                        // "PQOfficeProfile" and name "profile".
                        BaseInfo info = getBaseInfoOnError("PQOfficeProfile", "profile", e);
                        ProfileInfoResponse response = new ProfileInfoResponse();
                        response.setInfo(info);
                        a.setValue(response);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return a;
    }

    /**
     * Each call yields one CCAdditionalResponse in the returned LiveData: the decrypted reply, the
     * status-500 default, an exception-built error, or the no-network response.
     */
    public LiveData<CCAdditionalResponse> hitApi(HashMap<String, String> map) {
        final MutableLiveData<CCAdditionalResponse> a = new MutableLiveData<>();
        // When offline, setValue runs on the caller's thread, so this method must be called from
        // the main thread, as LiveData requires.
        if (NetworkUtils2.isConnected(application)) {
            Observable<HashMap<String, String>> root = Observable.just(map);
            root.map(new Function<HashMap<String, String>, CCAdditionalResponse>() {
                @Override
                public CCAdditionalResponse apply(HashMap<String, String> requestData) throws Exception {
                    CCAdditionalResponse response = new CCAdditionalResponse();
                    BaseInfo info = new BaseInfo();
                    info.setStatus(500);
                    info.setMessage("An unknown error occurred. Please try again later");
                    response.setInfo(info);
                    // The target URL travels in the same map under BaseApiActivity.URL; a missing
                    // key gives a null url.
                    String url = requestData.get(BaseApiActivity.URL);
                    JSONObject apiBodyJson = getApiRequestDataJson(requestData);
                    // These puts come after the map is converted, so JSONObject.put replaces any
                    // same-named entry the caller supplied; TYPE is "3" in this class.
                    apiBodyJson.put(ApiConstants.TYPE, "3");
                    apiBodyJson.put("v", 489);
                    apiBodyJson.put(ApiConstants.USER_GID, prefsUtil.getUserGid());
                    apiBodyJson.put("d", false);
                    apiBodyJson.put("D", "A");
                    apiBodyJson.put(ApiConstants.SOURCE, "3");
                    Logger3.log("FragAdditionalInfoAmex", url);
                    Logger3.log("FragAdditionalInfoAmex", apiBodyJson.toString());
                    HashMap<String, Object> map = CryptoUtils.buildRequestMap(apiBodyJson, application);
                    Logger3.log("FragAdditionalInfoAmex", map.toString());
                    // execute() blocks until the reply arrives, which works only because
                    // subscribeOn moved this step off the main thread; an IOException here goes to
                    // onError.
                    Response<ResponseBody> dataResponse = ilServices.postApiDetails(url, map, getHeader()).execute();
                    if (isResponseSuccess(dataResponse, true)) {
                        response = RequestResponseConverter.decryptJsonResponse(
                                "FragAdditionalInfoAmex", dataResponse.body().string(), CCAdditionalResponse.class, application);
                        // Any status other than 100 is reported as a generic failure
                        if (response.getInfo().getStatus() != 100) {
                            // Only the status changes and the server's message stays. A reply with
                            // status 0 and its own message reaches the observer as status 500 with
                            // that message, while status 100 passes through unchanged.
                            response.getInfo().setStatus(500);
                        }
                    }
                    return response;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CCAdditionalResponse>() {
                        @Override
                        public void onSubscribe(Disposable vb) {

                        }

                        @Override
                        public void onNext(CCAdditionalResponse response) {
                            a.setValue(response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Catches failures from the JSON puts, the request, reading the body
                            // or decryption; the response holds only the BaseInfo from
                            // getBaseInfoOnError.
                            BaseInfo info = getBaseInfoOnError("FragAdditionalInfoAmex", "FragAdditionalInfoAmex", e);
                            CCAdditionalResponse response = new CCAdditionalResponse();
                            response.setInfo(info);
                            a.setValue(response);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // No request is made without a connection; the LiveData already holds this status-500
            // no-network response when it is returned.
            CCAdditionalResponse response = new CCAdditionalResponse();
            BaseInfo info = new BaseInfo();
            info.setStatus(500);
            info.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            response.setInfo(info);
            a.setValue(response);
        }
        return a;
    }
}
