/*
 * Fetches document-pickup time slots and submits document-pickup requests, each returning LiveData
 * that receives exactly one response. Both methods take the same path: with no network the
 * LiveData is filled at once with a status 500 no-network response. Otherwise a single-item
 * Observable runs the blocking HTTP call on an IO thread, decrypts the body into the response
 * class and delivers it on the main thread. Status 100 is the only value passed through as
 * success; any other status becomes 500, and thrown errors become a response built by
 * getBaseInfoOnError.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter;
import com.fenlanix.android.HomeRevamp.repo.BaseRepository;
import com.fenlanix.android.R;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.plStepper.responseModel.DocPickupResponse;
import com.fenlanix.android.plStepper.responseModel.DocScheduleTimeSlotResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;
import okhttp3.ResponseBody;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.Observer;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

public class DocumentScheduleRepository extends BaseRepository {

  public final ApiService api;

  /**
   * application and prefsUtil are inherited from BaseRepository and must be set here, because the
   * network check and the user GID lookup read them.
   */
  public DocumentScheduleRepository(ApiService api, Application application, UserSessionManager prefs) {
    this.application = application;
    prefsUtil = prefs;
    this.api = api;
  }

  /**
   * The caller gets the LiveData straight away; on the online path it stays empty until the
   * main-thread observer sets the result, so observers must not expect a value on return.
   */
  public LiveData<DocScheduleTimeSlotResponse> fetchDocScheduleTimeSlots(HashMap<String, Object> params){

    final MutableLiveData<DocScheduleTimeSlotResponse> liveData = new MutableLiveData<>();

    // The offline path calls setValue directly, so this method must be called on the main thread.
    if(!NetworkUtils.isNetworkAvailable(application)){
      BaseResponse response = new DocScheduleTimeSlotResponse();
      BaseInfo info = new BaseInfo();
      info.setStatus(500);
      info.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
      response.setInfo(info);
      liveData.setValue((DocScheduleTimeSlotResponse) response);
      return liveData;
    }

    Observable.just(params).
      map(new Function<HashMap<String, Object>, DocScheduleTimeSlotResponse>() {
        @Override
        public DocScheduleTimeSlotResponse apply(HashMap<String, Object> scParams) throws Exception {

          // Pre-filled failure response, returned unchanged when the HTTP response is not
          // successful, so observers still receive info with status 500 and a generic message.
          DocScheduleTimeSlotResponse response = new DocScheduleTimeSlotResponse();
          BaseInfo info = new BaseInfo();
          info.setStatus(500);
          info.setMessage("An unknown error occurred. Please try again later");
          response.setInfo(info);

          String urlSuffix = ApiKeys.DOC_PICK_TIME_SLOT_URL;

          // These entries go into the caller's own map (the same object as scParams), so the map
          // keeps them after the call; reusing the map only overwrites the same keys.
          params.put(ApiKeys.PARAM_USER_GID , prefsUtil.getUserGid());
          params.put("D","A");
          params.put("v", "7.5.0");
          params.put(ApiKeys.PARAM_VERSION_CODE, "489");
          params.put(ApiKeys.PARAM_APP_TYPE, "3");

          Logger2.debug("docPickTimeSlotUrl", urlSuffix);
          Logger2.debug("docPickTimeSlotUrl", params.toString());

          Call<ResponseBody> apiCall = api.postApiDetails(urlSuffix, params, getHeader());
          // execute() blocks, which is acceptable here because subscribeOn moves this map step
          // onto an IO thread; an IOException thrown here reaches onError.
          Response<ResponseBody> apiResponse  = apiCall.execute();

          if (isResponseSuccess(apiResponse, true)) {
            Object decryptedText = RequestResponseConverter
              .decryptJsonResponse("perfiosetrchUrl", apiResponse.body().string(),
                DocScheduleTimeSlotResponse.class,application);
            response = (DocScheduleTimeSlotResponse) decryptedText;
            // Normalizes the status: e.g. a decrypted status of 200 or 0 becomes 500, so only 100
            // counts as success for observers.
            if (response.getInfo().getStatus() != 100) {
              response.getInfo().setStatus(500);
            }
          }
          return response;
        }
      }).

      subscribeOn(Schedulers.io()).
      observeOn(AndroidSchedulers.mainThread()).
      subscribe(new Observer<DocScheduleTimeSlotResponse>() {

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(DocScheduleTimeSlotResponse response) {
          // Runs on the main thread because of observeOn, so setValue is allowed here.
          liveData.setValue(response);
        }

        @Override
        public void onError(Throwable throwable) {

          // Exceptions from the request, the decryption or the cast above end up here and become a
          // response whose info comes from getBaseInfoOnError, so the LiveData still gets exactly
          // one value.
          BaseInfo baseInfo = getBaseInfoOnError("docPickTimeSlotUrl", ApiKeys.DOC_PICK_TIME_SLOT_URL, throwable);
          BaseResponse response = new DocScheduleTimeSlotResponse();
          response.setInfo(baseInfo);
          liveData.setValue((DocScheduleTimeSlotResponse) response);
        }

        @Override
        public void onComplete() {

        }
      });
    return liveData;
  }


  /**
   * Same flow as fetchDocScheduleTimeSlots, but against the pickup URL, decrypted into
   * DocPickupResponse and logged under its own tag; keep the two methods in step when changing
   * parameters or status handling.
   */
  public LiveData<DocPickupResponse> fetchDocPickup(HashMap<String, Object> params){

    final MutableLiveData<DocPickupResponse> liveData = new MutableLiveData<>();

    if(!NetworkUtils.isNetworkAvailable(application)){
      BaseResponse response = new DocPickupResponse();
      BaseInfo info = new BaseInfo();
      info.setStatus(500);
      info.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
      response.setInfo(info);
      liveData.setValue( (DocPickupResponse) response);
      return liveData;
    }

    Observable.just(params).
      map(new Function<HashMap<String, Object>, DocPickupResponse>() {
        @Override
        public DocPickupResponse apply(HashMap<String, Object> scParams) throws Exception {

          DocPickupResponse response = new DocPickupResponse();
          BaseInfo info = new BaseInfo();
          info.setStatus(500);
          info.setMessage("An unknown error occurred. Please try again later");
          response.setInfo(info);

          String urlSuffix = ApiKeys.DOC_PICKUP_URL;

          params.put(ApiKeys.PARAM_USER_GID , prefsUtil.getUserGid());
          params.put("D","A");
          params.put("v", "7.5.0");
          params.put(ApiKeys.PARAM_VERSION_CODE, "489");
          params.put(ApiKeys.PARAM_APP_TYPE, "3");

          Logger2.debug("docPickupUrl", urlSuffix);
          Logger2.debug("docPickupUrl", params.toString());

          Call<ResponseBody> apiCall = api.postApiDetails(urlSuffix, params, getHeader());
          Response<ResponseBody> apiResponse  = apiCall.execute();

          if (isResponseSuccess(apiResponse, true)) {
            Object decryptedText = RequestResponseConverter
              .decryptJsonResponse("perfiosetrchUrl", apiResponse.body().string(), DocPickupResponse.class,application);
            response = (DocPickupResponse) decryptedText;
            if (response.getInfo().getStatus() != 100) {
              response.getInfo().setStatus(500);
            }
          }
          return response;
        }
      }).

      subscribeOn(Schedulers.io()).
      observeOn(AndroidSchedulers.mainThread()).
      subscribe(new Observer<DocPickupResponse>() {

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(DocPickupResponse response) {
          liveData.setValue(response);
        }

        @Override
        public void onError(Throwable throwable) {

          BaseInfo baseInfo = getBaseInfoOnError("docPickupUrl", ApiKeys.DOC_PICKUP_URL, throwable);
          BaseResponse response = new DocPickupResponse();
          response.setInfo(baseInfo);
          liveData.setValue((DocPickupResponse) response);
        }

        @Override
        public void onComplete() {

        }
      });
    return liveData;
  }
}
