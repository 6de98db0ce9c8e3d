/*
 * Sends an office email verification request and reports the outcome through LiveData.
 * verifyOfficeEmail returns the LiveData at once. With a network, an RxJava map step on the io
 * scheduler builds the request, posts it with a blocking call and decrypts the body into a
 * BaseResponse, and the resulting BaseInfo is set on the main thread. A non-success response, a
 * thrown error and a missing network each end as a BaseInfo, so observers only receive BaseInfo
 * values.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter;
import com.fenlanix.android.HomeRevamp.repo.BaseRepository;
import com.fenlanix.android.R;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;

import java.util.HashMap;

import retrofit2.Response;
import okhttp3.ResponseBody;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class OfficeEmailRepository extends BaseRepository {

    public final ApiService apiService;

    public OfficeEmailRepository(ApiService apiService, Application application, UserSessionManager prefsUtil) {
        this.application = application;
        this.prefsUtil = prefsUtil;
        this.apiService = apiService;

    }

    /**
     * Static accessor that the anonymous map function uses to reach apiService.
     */
    public static ApiService getApiService(OfficeEmailRepository repository) {
        return repository.apiService;
    }

    public LiveData<BaseInfo> verifyOfficeEmail(HashMap<String, Object> params) {
        // Returned before the request finishes, so callers must observe it to get the result.
        MutableLiveData<BaseInfo> liveData = new MutableLiveData<>();
        // When offline, no request is made and the error is set synchronously, before this method
        // returns.
        if (NetworkUtils.isNetworkAvailable(application)) {
            Observable.just(params)
                    .map(new Function<HashMap<String, Object>, BaseInfo>() {

                             @Override
                             public BaseInfo apply(HashMap<String, Object> params) throws Exception {
                                 BaseResponse baseResponse = new BaseResponse();
                                 // Fallback with status 500, returned when isResponseSuccess
                                 // rejects the response.
                                 BaseInfo errorInfo = new BaseInfo();
                                 errorInfo.setStatus(500);
                                 errorInfo.setMessage("An unknown error occurred. Please try again later");
                                 String url = ApiKeys.VERIFY_OFFICE_EMAIL_URL;
                                 // These puts change the caller's own map, because Observable.just
                                 // hands that same instance to map.
                                 params.put("D", "A");
                                 params.put("v", "7.5.0");
                                 params.put(ApiKeys.PARAM_PRODUCT, "489");
                                 params.put(ApiKeys.PARAM_TYPE, "3");
                                 Logger2.log("PqOfficeEmailVerification", url);
                                 Logger2.log("PqOfficeEmailVerification", params.toString());
                                 // execute() blocks, which works here only because
                                 // subscribeOn(Schedulers.io()) runs this step off the main
                                 // thread. An IOException thrown here reaches onError.
                                 Response<ResponseBody> response = getApiService(OfficeEmailRepository.this).postApiDetails(url, params, getHeader()).execute();
                                 if (isResponseSuccess(response, true)) {
                                     baseResponse = RequestResponseConverter.decryptJsonResponse("PqOfficeEmailVerification", response.body().string(), BaseResponse.class, application);

                                     // In RxJava 2, a null returned from map becomes a
                                     // NullPointerException delivered to onError, so a missing
                                     // info still ends as an error BaseInfo.
                                     return baseResponse.getInfo();
                                 } else {
                                     return errorInfo;
                                 }
                             }
                         }
                    ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseInfo baseInfo) {
                            // setValue is allowed here because observeOn moves delivery to the
                            // main thread.
                            liveData.setValue(baseInfo);
                        }

                        @Override
                        public void onError(Throwable e) {

                            // Turns the exception into a BaseInfo so that the LiveData carries an
                            // error value instead of nothing.
                            BaseInfo errorInfo = getBaseInfoOnError("PqOFficeEmailVerifi", ApiKeys.ERROR_TAG, e);
                            liveData.setValue(errorInfo);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            BaseInfo errorInfo = new BaseInfo();
            errorInfo.setStatus(500);
            errorInfo.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            liveData.setValue(errorInfo);
        }
        return liveData;
    }
}
