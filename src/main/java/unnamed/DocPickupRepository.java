/*
 * Fetches doc pickup on-hold data from a network endpoint and hands it back through LiveData. When
 * the device is connected, it adds user and client fields to the caller's params and posts them
 * synchronously on an io thread. It then decrypts the body into a DocPickupResponse and sets that
 * on the main thread. Network errors and the offline case are also delivered as a response whose
 * info carries status 500 and a message. The returned LiveData stays empty until one of these
 * paths sets it.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter;
import com.fenlanix.android.HomeRevamp.repo.BaseRepository;
import com.fenlanix.android.R;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.plStepper.responseModel.DocPickupResponse;

import java.util.HashMap;

import retrofit2.Response;
import okhttp3.ResponseBody;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

public class DocPickupRepository extends BaseRepository {
    public final ApiService api;

    /**
     * application and prefsUtil are fields of BaseRepository; the fetch reads them for the
     * connectivity check, the user gid and the offline message string.
     */
    public DocPickupRepository(ApiService api, Application application, UserSessionManager prefsUtil) {
        this.application = application;
        this.prefsUtil = prefsUtil;
        this.api = api;
    }

    /**
     * Each call returns a new LiveData that gets exactly one value. On the connected path the
     * value arrives later, on the main thread. On the offline path it is set before this method
     * returns. The caller's params map itself is modified, because Observable.just passes the same
     * map into apply.
     */
    public LiveData<DocPickupResponse> fetchDocPickupOnHold(HashMap<String, Object> params) {
        MutableLiveData<DocPickupResponse> result = new MutableLiveData<>();
        if (NetworkUtils2.isConnected(application)) {
            Observable.just(params)
                    .map(new Function<HashMap<String, Object>, DocPickupResponse>() {
                        @Override
                        public DocPickupResponse apply(HashMap<String, Object> params) throws Exception {
                            // This default is what is returned when isResponseSuccess rejects the
                            // HTTP response, so callers still get an info object with status 500.
                            DocPickupResponse responseModel = new DocPickupResponse();
                            BaseInfo info = new BaseInfo();
                            info.setStatus(500);
                            info.setMessage("An unknown error occurred. Please try again later");
                            responseModel.setInfo(info);
                            String endPoint = ApiConstants.DOC_PICKUP_ON_HOLD_ENDPOINT;
                            // put overwrites any value the caller already had under these keys.
                            params.put(ApiConstants.KEY_USER_GID, prefsUtil.getUserGid());
                            params.put("D", "A");
                            params.put("v", "7.5.0");
                            params.put(ApiConstants.KEY_VERSION_CODE, "489");
                            params.put(ApiConstants.KEY_LOB, "3");
                            Logger3.debug("docPickupOnHold", endPoint);
                            Logger3.debug("docPickupOnHold", params.toString());
                            // execute() blocks, which is acceptable only because subscribeOn moves
                            // this work to Schedulers.io(). An exception thrown here or while
                            // decrypting goes to onError instead of onNext.
                            Response responseInfo = api.postApiDetails(endPoint,
                                    params, getHeader()).execute();
                            if (isResponseSuccess(responseInfo, true)) {
                                responseModel = RequestResponseConverter.decryptJsonResponse("docPickupOnHold",
                                        ((ResponseBody) responseInfo.body()).string(), DocPickupResponse.class, application);
                                // Any decrypted status other than 100 is flattened to 500. For
                                // example, a decrypted 200 becomes 500, so callers only need to
                                // test for 100.
                                if (responseModel.getInfo().getStatus() != 100) {
                                    responseModel.getInfo().setStatus(500);
                                }
                            }
                            return responseModel;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<DocPickupResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(DocPickupResponse resultModel) {
                            result.setValue(resultModel);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The base class builds the error info from the exception, tagged with
                            // the log name and endpoint.
                            BaseInfo errorInfo = getBaseInfoOnError("docPickupOnHold", ApiConstants.DOC_PICKUP_ON_HOLD_ENDPOINT, e);
                            BaseResponse resultModel = new DocPickupResponse();
                            resultModel.setInfo(errorInfo);
                            result.setValue((DocPickupResponse)
                                    resultModel);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // setValue here runs on the calling thread, so on this path the method must be called
            // from the main thread, as LiveData requires.
            BaseResponse resultModel = new DocPickupResponse();
            BaseInfo errorInfo = new BaseInfo();
            errorInfo.setStatus(500);
            errorInfo.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            resultModel.setInfo(errorInfo);
            result.setValue((DocPickupResponse)
                    resultModel);
        }
        return result;
    }
}
