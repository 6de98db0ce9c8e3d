/*
 * Fetches PQ additional details from the server and delivers the outcome through LiveData.
 * fetchPqAdditionalDetails returns a MutableLiveData at once. When the network is available, the
 * request map becomes JSON with session and client fields added, is encrypted, posted
 * synchronously on an io thread, and the decrypted response is set on the main thread. Each
 * outcome sets one value: a status-500 default when the HTTP call fails, an info built by
 * getBaseInfoOnError when the chain throws, or a no-network message.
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
import com.fenlanix.android.pqJourney.Model.PqAdditionalResponse;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Response;
import okhttp3.ResponseBody;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

public class PqAdditionalRepository extends BaseRepository {
    public final ApiService apiService;

    public PqAdditionalRepository(ApiService apiService, Application app, UserSessionManager pref) {
        this.apiService = apiService;
        application = app;
        prefsUtil = pref;
    }

    /**
     * Static accessor used from inside the anonymous Function to reach apiService.
     */
    public static ApiService getApiService(PqAdditionalRepository repository) {
        return repository.apiService;
    }

    public LiveData<PqAdditionalResponse> fetchPqAdditionalDetails(HashMap<String, Object> map) {
        MutableLiveData<PqAdditionalResponse> result = new MutableLiveData<>();

        if (NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(map)
                    .map(new Function<HashMap<String, Object>, PqAdditionalResponse>() {
                        @Override
                        public PqAdditionalResponse apply(HashMap<String, Object> params) throws Exception {
                            PqAdditionalResponse response = new PqAdditionalResponse();

                            BaseInfo baseInfo = new BaseInfo();
                            // The default response carries status 500 and a generic message and is
                            // returned unchanged when the HTTP call is not successful.
                            baseInfo.setStatus(500);
                            baseInfo.setMessage("An unknown error occurred. Please try again later");
                            response.setInfo(baseInfo);

                            String endPoint = ApiConstants.PQ_ADDITIONAL_DETAILS_ENDPOINT;
                            JSONObject requestJson = getApiRequestDataJsonGen(params);
                            // These fields are put after the map's own entries, and JSONObject.put
                            // replaces existing keys, so a map entry with the same name is
                            // overwritten.
                            requestJson.put(ApiConstants.SESSION_ID, prefsUtil.getSessionId());
                            requestJson.put("D", "A");
                            requestJson.put("v", "7.5.0");
                            requestJson.put(ApiConstants.APP_VERSION_CODE, "489");
                            requestJson.put(ApiConstants.userDevice, "3");

                            Logger3.debug("PqAdditionalDetails", endPoint);
                            Logger3.debug("PqAdditionalDetails", requestJson.toString());
                            // The encrypted map, not the JSON object, is what gets posted.
                            HashMap<String, Object> encryptedParams = CryptoUtils.encryptRequest(requestJson, application);
                            Logger3.debug("PqAdditionalDetails", encryptedParams.toString());
                            // execute() blocks until the call finishes, which is why the chain is
                            // subscribed on Schedulers.io() rather than the main thread.
                            Response callResponse = getApiService(PqAdditionalRepository.this).postApiDetails(endPoint, encryptedParams, getHeader()).execute();

                            if (isResponseSuccess(callResponse, true)) {
                                response = RequestResponseConverter.decryptJsonResponse("PqAdditionalDetails", ((ResponseBody) callResponse.body()).string(), PqAdditionalResponse.class, application);
                                // Any decrypted status other than 100 is forced to 500, so callers
                                // test only for 100; for example, a returned 200 becomes 500.
                                if (response.getInfo().getStatus() != 100)
                                    response.getInfo().setStatus(500);
                                return response;
                            } else
                                return response;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<PqAdditionalResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(PqAdditionalResponse response) {
                            // Delivery is on the main thread through observeOn, which
                            // MutableLiveData.setValue requires.
                            result.setValue(response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Exceptions thrown anywhere in the map step, including network, JSON
                            // and decryption failures, end here and become an error info.
                            BaseInfo baseInfo = getBaseInfoOnError("PqOfficeForm", "plv2/PLFinalStep", e);
                            BaseResponse response = new PqAdditionalResponse();
                            response.setInfo(baseInfo);
                            result.setValue((PqAdditionalResponse) response);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // Without network the value is set before the method returns, so an observer attaching
            // later still receives it.
            BaseResponse response = new PqAdditionalResponse();
            BaseInfo baseInfo = new BaseInfo();
            baseInfo.setStatus(500);
            baseInfo.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            response.setInfo(baseInfo);

            result.setValue((PqAdditionalResponse) response);
        }
        return result;
    }
}
