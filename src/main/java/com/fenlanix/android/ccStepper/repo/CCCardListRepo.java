/*
 * Wraps a set of credit-card network calls behind LiveData. Each public method builds a request,
 * runs it on an RxJava io thread and publishes one result object on the main thread. The request
 * methods first check connectivity. They then build a JSON body or map with fixed client fields,
 * optionally encrypt it with CryptoUtils, post it through the injected ApiService, and decrypt the
 * reply with RequestResponseConverter. Every path (offline, rejected HTTP reply, exception,
 * decoded reply) still yields a response whose info holds a status. application, prefsUtil,
 * getHeader, isResponseSuccess, getBaseInfoOnError and getProfileData are inherited rather than
 * defined here.
 */
package com.fenlanix.android.ccStepper.repo;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter;
import com.fenlanix.android.HomeRevamp.repo.BaseRepository;
import com.fenlanix.android.R;
import com.fenlanix.android.creditVidya.model.CasaResponse;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.cc.AuBankPrefillResponse;
import com.fenlanix.android.model.cc.CCShortFormResponse;
import com.fenlanix.android.model.cc.LeadCapture;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.ApiConstants;
import unnamed.ApiService;
import unnamed.CryptoUtils;
import unnamed.Logger3;
import unnamed.NetworkUtils2;
import unnamed.UserSessionManager;
import io.reactivex.functions.Function;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import okhttp3.ResponseBody;

public class CCCardListRepo extends BaseRepository {

    /**
     * Service used for every POST in this class; each call goes through postApiDetails with a URL,
     * a body map and getHeader().
     */
    private final ApiService ilServices;

    /**
     * application and prefsUtil are inherited fields that the other methods read for connectivity
     * checks, string resources, the user GID and encryption.
     */
    public CCCardListRepo(ApiService ilServices, Application application, UserSessionManager prefsUtil) {
        this.application = application;
        this.prefsUtil = prefsUtil;
        this.ilServices = ilServices;
    }


    /**
     * Posts an encrypted offer-list request and returns a LiveData that receives one
     * CCShortFormResponse. Only the request code is read from requestData; every other field is
     * fixed or comes from prefsUtil. Call it on the main thread, because the offline branch calls
     * setValue directly on the caller's thread.
     */
    public LiveData<CCShortFormResponse> fetchOffer(HashMap<String, String> requestData) {
        final MutableLiveData<CCShortFormResponse> observableResult = new MutableLiveData<>();
        // Connectivity is checked once before subscribing; if the connection drops after this, the
        // failure shows up as an exception in execute() and reaches onError instead.
        if (NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(requestData)
                    .map(new Function<HashMap<String, String>, CCShortFormResponse>() {
                        @Override
                        public CCShortFormResponse apply(HashMap<String, String> requestData) throws Exception {
                            BaseInfo baseInfo;
                            CCShortFormResponse response = new CCShortFormResponse();
                            baseInfo = new BaseInfo();
                            // Preset failure response: it is what the observer gets if
                            // isResponseSuccess rejects the HTTP reply, with status 500 and this
                            // hard-coded English message.
                            baseInfo.setStatus(500);
                            baseInfo.setMessage("An unknown error occurred. Please try again later");
                            response.setInfo(baseInfo);
                            // The offer-list body is flat, with the request code at the top level
                            // rather than nested as in hitApi.
                            String url = ApiConstants.CC_OFFER_LIST_URL;
                            JSONObject requestJsonObj = new JSONObject();
                            requestJsonObj.put(ApiConstants.KEY_USER_GID, prefsUtil.getUserGid());
                            requestJsonObj.put(ApiConstants.KEY_APP_VERSION, "7.5.0");
                            requestJsonObj.put(ApiConstants.KEY_PLATFORM, ApiConstants.PLATFORM);
                            requestJsonObj.put(ApiConstants.KEY_CLIENT_TYPE, ApiConstants.CLIENT_TYPE);
                            // If requestData has no request code this value is null, and org.json
                            // removes a key put with null, so the field is simply absent from the
                            // body.
                            requestJsonObj.put(ApiConstants.KEY_REQUEST_CODE, requestData.get(ApiConstants.KEY_REQUEST_CODE));
                            requestJsonObj.put(ApiConstants.KEY_VERSION_CODE, 489);
                            requestJsonObj.put("d", false);
                            requestJsonObj.put("D", "A");
                            requestJsonObj.put(ApiConstants.KEY_API_VERSION, "3");
                            // Putting null removes li_card_type from the JSON rather than sending
                            // a JSON null value.
                            requestJsonObj.put("li_card_type", null);
                            requestJsonObj.put("is_cross_sell", 0);
                            requestJsonObj.put("mode", 1);
                            requestJsonObj.put("iscardSpecific", 0);
                            requestJsonObj.put("iscrCcOffers", 0);
                            Logger3.debug("CCOfferList", url);
                            Logger3.debug("CCOfferList", requestJsonObj.toString());
                            // The plain JSON is logged above before encryption; encryptRequest
                            // turns it into the map that is actually posted.
                            final HashMap<String, Object> requestMap = CryptoUtils.encryptRequest(requestJsonObj, application);
                            Logger3.debug("CCOfferList", requestMap.toString());
                            Call<ResponseBody> user = ilServices.postApiDetails(url, requestMap, getHeader());
                            // execute() blocks until the reply arrives, which works only because
                            // this map step runs on the io scheduler set by subscribeOn below; IO
                            // or JSON exceptions thrown here go to onError.
                            Response<ResponseBody> responseBodyResponse = user.execute();

                            // When this check fails, the preset 500 response from above is
                            // returned unchanged.
                            if (isResponseSuccess(responseBodyResponse, true)) {
                                final ResponseBody responseBody = responseBodyResponse.body();
                                // The decrypted object replaces the preset response, so the info,
                                // message and data now come from the server.
                                response = RequestResponseConverter.decryptJsonResponse("CCOfferList", responseBody.string(), CCShortFormResponse.class, application);
                                // Any server status other than 100 is rewritten to 500 while the
                                // server's message and data are kept; for example, status 101
                                // reaches the observer as 500. A null info here throws
                                // NullPointerException, which RxJava routes to onError.
                                if (response.getInfo().getStatus() != 100) {
                                    response.getInfo().setStatus(500);
                                }
                            }
                            return response;
                        }
                    })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CCShortFormResponse>() {

                        // The Disposable is not stored, so nothing in this class can cancel the
                        // request once it has started.
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(CCShortFormResponse response) {
                            // Runs on the main thread because of observeOn, which setValue
                            // requires.
                            observableResult.setValue(response);

                        }

                        @Override
                        public void onError(Throwable e) {
                            CCShortFormResponse response = new CCShortFormResponse();
                            // Every exception from the map step ends here; the caller still gets a
                            // response, with info built by getBaseInfoOnError from the tag, path
                            // and exception.
                            BaseInfo baseInfo = getBaseInfoOnError("CCOfferList", "plv2/PLFinalStep", e);
                            response.setInfo(baseInfo);
                            observableResult.setValue(response);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Offline path: the response is set synchronously before returning, and LiveData keeps
            // it, so observers attached afterwards still receive it.
            CCShortFormResponse response = new CCShortFormResponse();
            BaseInfo baseInfo = new BaseInfo();
            baseInfo.setStatus(500);
            // Taken from string resources, so it is localized, unlike the hard-coded default
            // message used inside map.
            baseInfo.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            response.setInfo(baseInfo);
            observableResult.setValue(response);
        }
        // On the online path this returns before the io work finishes, so the value arrives later.
        return observableResult;
    }


    /**
     * Builds a ProfileInfoResponse from getProfileData() off the main thread; no connectivity
     * check is made. Status 100 with data means a profile with a non-empty first name was found;
     * otherwise status 20 with the localized error message and no data.
     */
    public LiveData<ProfileInfoResponse> getProfileLiveData(){
        final MutableLiveData<ProfileInfoResponse> observableResult = new MutableLiveData<>();
        // The emitted Object is ignored; just() only serves to run the map body once on the io
        // thread.
        Observable.just(new Object())
                .map( data -> {
                    ProfileInfoResponse response = new ProfileInfoResponse();
                    BaseInfo baseInfo = new BaseInfo();
                    // 20 stays as the status unless all the checks below pass.
                    baseInfo.setStatus(20);
                    baseInfo.setMessage(application.getResources().getString(R.string.str_some_error_occurred));
                    response.setInfo(baseInfo);

                    ProfileInfoData profileInfoData = getProfileData();

                    // All three checks are needed to avoid a NullPointerException.
                    // TextUtils.isEmpty is true for null or "", so a profile whose first_name is
                    // "" keeps status 20 and gets no data.
                    if (profileInfoData != null
                            && profileInfoData.personal_info != null
                            && !TextUtils.isEmpty(profileInfoData.personal_info.first_name)) {
                        response.setData(profileInfoData);
                        // baseInfo is the same object already set on response, so changing it here
                        // updates the returned info.
                        baseInfo.setStatus(100);
                        baseInfo.setMessage("Success");
                    }
                    return response;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProfileInfoResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ProfileInfoResponse response) {
                        observableResult.setValue(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions thrown by getProfileData land here and are tagged with the
                        // profile tag and path instead.
                        BaseInfo baseInfo = getBaseInfoOnError("PQOfficeProfile", "profile", e);
                        ProfileInfoResponse response = new ProfileInfoResponse();
                        response.setInfo(baseInfo);
                        observableResult.setValue(response);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return observableResult;
    }

    /**
     * Posts an encrypted card-list request and returns a LiveData that receives one BaseResponse.
     * The caller's fields are nested under KEY_REQUEST_DATA. requestCode is only a fallback, used
     * when requestData carries no request code.
     */
    public LiveData<BaseResponse> hitApi(HashMap<String, String> requestData, String requestCode) {
        final MutableLiveData<BaseResponse> observableResult = new MutableLiveData<>();
        if (NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(requestData)
                    .map(new Function<HashMap<String, String>, BaseResponse>() {
                        @Override
                        public BaseResponse apply(HashMap<String, String> requestData) throws Exception {
                            BaseInfo baseInfo;
                            BaseResponse response = new BaseResponse();
                            baseInfo = new BaseInfo();
                            baseInfo.setStatus(500);
                            baseInfo.setMessage("An unknown error occurred. Please try again later");
                            response.setInfo(baseInfo);
                            String url = ApiConstants.CC_CARD_LIST_URL;
                            JSONObject requestJsonObj = new JSONObject();
                            requestJsonObj.put(ApiConstants.KEY_USER_GID, prefsUtil.getUserGid());
                            requestJsonObj.put(ApiConstants.KEY_APP_VERSION, "7.5.0");
                            requestJsonObj.put(ApiConstants.KEY_PLATFORM, ApiConstants.PLATFORM);
                            requestJsonObj.put(ApiConstants.KEY_CLIENT_TYPE, ApiConstants.CLIENT_TYPE);
                            // toString() makes the caller's data a string value inside the outer
                            // JSON, not a nested object; the outer object is what gets encrypted.
                            requestJsonObj.put(ApiConstants.KEY_REQUEST_DATA, getApiRequestDataJson(requestData).toString());
                            // Example: if requestData lacks KEY_REQUEST_CODE and requestCode is
                            // "abc", rc is "abc"; if requestData maps it to "xyz", "xyz" wins even
                            // though a parameter was passed.
                            String rc = requestData.get(ApiConstants.KEY_REQUEST_CODE) == null ? requestCode : requestData.get(ApiConstants.KEY_REQUEST_CODE);
                            requestJsonObj.put(ApiConstants.KEY_REQUEST_CODE, rc);
                            // Version is sent under the literal key "v" here, whereas fetchOffer
                            // and leadCapture use ApiConstants.KEY_VERSION_CODE.
                            requestJsonObj.put("v", 489);
                            requestJsonObj.put("d", false);
                            requestJsonObj.put("D", "A");
                            requestJsonObj.put(ApiConstants.KEY_API_VERSION, "3");
                            Logger3.debug("CCLeadCapture", url);
                            Logger3.debug("CCLeadCapture", requestJsonObj.toString());
                            final HashMap<String, Object> requestMap = CryptoUtils.encryptRequest(requestJsonObj, application);
                            Logger3.debug("CCLeadCapture", requestMap.toString());
                            Call<ResponseBody> user = ilServices.postApiDetails(url, requestMap, getHeader());
                            Response<ResponseBody> responseBodyResponse = user.execute();

                            if (isResponseSuccess(responseBodyResponse, true)) {
                                final ResponseBody responseBody = responseBodyResponse.body();
                                response = RequestResponseConverter.decryptJsonResponse("CCLeadCapture", responseBody.string(), BaseResponse.class, application);
                                // Same rule as the other calls: only status 100 passes through,
                                // and any other value becomes 500.
                                if (response.getInfo().getStatus() != 100) {
                                    response.getInfo().setStatus(500);
                                }
                            }

                            return response;
                        }
                    })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResponse>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseResponse response) {
                            observableResult.setValue(response);

                        }

                        @Override
                        public void onError(Throwable e) {
                            BaseResponse response = new BaseResponse();
                            // Error info uses the tag CcCardList, while the debug logs above use
                            // CCLeadCapture.
                            BaseInfo baseInfo = getBaseInfoOnError("CcCardList", "plv2/PLFinalStep", e);
                            response.setInfo(baseInfo);
                            observableResult.setValue(response);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Offline result matches fetchOffer's: status 500 with the no-network string, set on
            // the caller's thread.
            BaseResponse response = new BaseResponse();
            BaseInfo baseInfo = new BaseInfo();
            baseInfo.setStatus(500);
            baseInfo.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            response.setInfo(baseInfo);
            observableResult.setValue(response);
        }
        return observableResult;
    }




    /**
     * Posts the caller's map without encryption to the prefill URL and decrypts the reply into an
     * AuBankPrefillResponse. Unlike fetchOffer, hitApi and leadCapture, it sends the HashMap
     * itself as the body after adding fixed fields to it.
     */
    public LiveData<AuBankPrefillResponse> hitAuApi(HashMap<String, String> requestData) {
        final MutableLiveData<AuBankPrefillResponse> observableResult = new MutableLiveData<>();
        if (NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(requestData)
                    .map(new Function<HashMap<String, String>, AuBankPrefillResponse>() {
                        @Override
                        public AuBankPrefillResponse apply(HashMap<String, String> requestData) throws Exception {
                            BaseInfo baseInfo;
                            AuBankPrefillResponse response = new AuBankPrefillResponse();
                            baseInfo = new BaseInfo();
                            baseInfo.setStatus(500);
                            baseInfo.setMessage("An unknown error occurred. Please try again later");
                            response.setInfo(baseInfo);
                            String url = ApiConstants.AU_BANK_PREFILL_URL;
                            // These puts write into the caller's own HashMap, since
                            // Observable.just passes the same instance. The caller sees these keys
                            // afterwards, and any entry it had under the same key is overwritten.
                            requestData.put(ApiConstants.KEY_APP_VERSION, "7.5.0");
                            requestData.put(ApiConstants.KEY_PLATFORM, ApiConstants.PLATFORM);
                            // Values are stringified because the map holds only Strings: 489 goes
                            // in as "489" and false as "false".
                            requestData.put("v", String.valueOf(489));
                            requestData.put("d", String.valueOf(false));
                            requestData.put("D", "A");
                            requestData.put(ApiConstants.KEY_API_VERSION, "3");
                            Logger3.debug("CCLeadCapture", url);
                            Logger3.debug("CCLeadCapture", requestData.toString());
                            // There is no encryptRequest step; requestData itself, with the keys
                            // added above, is the posted body.
                            Call<ResponseBody> user = ilServices.postApiDetails(url, requestData, getHeader());
                            Response<ResponseBody> responseBodyResponse = user.execute();

                            if (isResponseSuccess(responseBodyResponse, true)) {
                                final ResponseBody responseBody = responseBodyResponse.body();
                                // Only the reply is decrypted, even though the request went out
                                // unencrypted.
                                response = RequestResponseConverter.decryptJsonResponse("CCLeadCapture", responseBody.string(), AuBankPrefillResponse.class, application);
                                // Any status other than 100 becomes 500, so callers only need to
                                // test for 100.
                                if (response.getInfo().getStatus() != 100) {
                                    response.getInfo().setStatus(500);
                                }
                            }

                            return response;
                        }
                    })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AuBankPrefillResponse>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(AuBankPrefillResponse response) {
                            observableResult.setValue(response);

                        }

                        @Override
                        public void onError(Throwable e) {
                            AuBankPrefillResponse response = new AuBankPrefillResponse();
                            // Error info is tagged CcCardList, while the debug logs above use
                            // CCLeadCapture.
                            BaseInfo baseInfo = getBaseInfoOnError("CcCardList", "plv2/PLFinalStep", e);
                            response.setInfo(baseInfo);
                            observableResult.setValue(response);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            AuBankPrefillResponse response = new AuBankPrefillResponse();
            BaseInfo baseInfo = new BaseInfo();
            baseInfo.setStatus(500);
            baseInfo.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            response.setInfo(baseInfo);
            observableResult.setValue(response);
        }
        return observableResult;
    }


    /**
     * Builds the body from requestData through getApiRequestDataJson, adds version fields, then
     * encrypts and posts it to the lead-capture URL; returns a LiveData that receives one
     * LeadCapture. Unlike fetchOffer and hitApi, this method adds no user GID, platform or client
     * type of its own.
     */
    public LiveData<LeadCapture> leadCapture(HashMap<String, String> requestData) {
        final MutableLiveData<LeadCapture> observableResult = new MutableLiveData<>();
        if (NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(requestData)
                    .map(new Function<HashMap<String, String>, LeadCapture>() {
                        @Override
                        public LeadCapture apply(HashMap<String, String> requestData) throws Exception {
                            BaseInfo baseInfo;
                            LeadCapture response = new LeadCapture();
                            baseInfo = new BaseInfo();
                            baseInfo.setStatus(500);
                            baseInfo.setMessage("An unknown error occurred. Please try again later");
                            response.setInfo(baseInfo);
                            String url = ApiConstants.CC_LEAD_CAPTURE_URL;
                            // The caller's fields sit at the top level of the encrypted JSON, not
                            // nested as a string as in hitApi.
                            JSONObject requestJsonObj = getApiRequestDataJson(requestData);
                            requestJsonObj.put(ApiConstants.KEY_VERSION_CODE, 489);
                            requestJsonObj.put("d", false);
                            requestJsonObj.put("D", "A");
                            requestJsonObj.put(ApiConstants.KEY_API_VERSION, "3");
                            Logger3.debug("CCLeadCapture", url);
                            Logger3.debug("CCLeadCapture", requestJsonObj.toString());
                            final HashMap<String, Object> requestMap = CryptoUtils.encryptRequest(requestJsonObj, application);
                            Logger3.debug("CCLeadCapture", requestMap.toString());
                            Call<ResponseBody> user = ilServices.postApiDetails(url, requestMap, getHeader());
                            Response<ResponseBody> responseBodyResponse = user.execute();

                            if (isResponseSuccess(responseBodyResponse, true)) {
                                final ResponseBody responseBody = responseBodyResponse.body();
                                response = RequestResponseConverter.decryptJsonResponse("CCLeadCapture", responseBody.string(), LeadCapture.class, application);
                                // Any status other than 100 becomes 500; the server's message and
                                // data are kept.
                                if (response.getInfo().getStatus() != 100) {
                                    response.getInfo().setStatus(500);
                                }
                            }
                            return response;
                        }
                    })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<LeadCapture>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(LeadCapture response) {
                            observableResult.setValue(response);

                        }

                        @Override
                        public void onError(Throwable e) {
                            LeadCapture response = new LeadCapture();
                            // Tagged CCLeadCapture, matching the debug logs in this method.
                            BaseInfo baseInfo = getBaseInfoOnError("CCLeadCapture", "plv2/PLFinalStep", e);
                            response.setInfo(baseInfo);
                            observableResult.setValue(response);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Offline: status 500 with the localized no-network message, set on the caller's
            // thread.
            LeadCapture response = new LeadCapture();
            BaseInfo baseInfo = new BaseInfo();
            baseInfo.setStatus(500);
            baseInfo.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            response.setInfo(baseInfo);
            observableResult.setValue(response);
        }
        return observableResult;
    }

    /**
     * Posts the caller's map, plus version fields, without encryption to the save URL and decrypts
     * the reply into a CasaResponse. The method has no return value, so callers receive neither
     * the reply nor an error.
     */
    public void saveCasaResponse(HashMap<String, String> map) {
        MutableLiveData<CasaResponse> observableResult = new MutableLiveData<>();
        if (NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(map)
                    .map(new Function<HashMap<String, String>, CasaResponse>() {
                        @Override
                        public CasaResponse apply(HashMap<String, String> requestData) throws Exception {
                            BaseInfo baseInfo;
                            CasaResponse response = new CasaResponse();
                            baseInfo = new BaseInfo();
                            baseInfo.setStatus(500);
                            baseInfo.setMessage("An unknown error occurred. Please try again later");
                            response.setInfo(baseInfo);
                            String url = ApiConstants.SAVE_CASA_RESPONSE_URL;
                            // Built before the puts below, so the logged JSON shows only the
                            // caller's entries, not the four added fields.
                            JSONObject jsonObject = new JSONObject(map);
                            // Stringified like in hitAuApi because the map holds only Strings.
                            requestData.put(ApiConstants.KEY_VERSION_CODE, String.valueOf(489));
                            requestData.put("d", String.valueOf(false));
                            requestData.put("D", "A");
                            requestData.put(ApiConstants.KEY_API_VERSION, "3");
                            Logger3.debug("CCOfferList", url);
                            Logger3.debug("CCOfferList", jsonObject.toString());
                            // Posted as the plain map; there is no encryptRequest step.
                            Call<ResponseBody> user = ilServices.postApiDetails(url, requestData, getHeader());
                            Response<ResponseBody> responseBodyResponse = user.execute();

                            if (isResponseSuccess(responseBodyResponse, true)) {
                                final ResponseBody responseBody = responseBodyResponse.body();
                                response = RequestResponseConverter.decryptJsonResponse("CCOfferList", responseBody.string(), CasaResponse.class, application);
                                // Any status other than 100 becomes 500.
                                if (response.getInfo().getStatus() != 100) {
                                    response.getInfo().setStatus(500);
                                }
                            }
                            return response;
                        }
                    })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CasaResponse>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(CasaResponse response) {
                            observableResult.setValue(response);

                        }

                        @Override
                        public void onError(Throwable e) {
                            CasaResponse response = new CasaResponse();
                            // Every exception from the map step, including IO failures in
                            // execute(), ends here with info from getBaseInfoOnError.
                            BaseInfo baseInfo = getBaseInfoOnError("CCOfferList", "plv2/PLFinalStep", e);
                            response.setInfo(baseInfo);
                            observableResult.setValue(response);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Offline: a status-500 response with the no-network message is set synchronously on
            // the caller's thread.
            CasaResponse response = new CasaResponse();
            BaseInfo baseInfo = new BaseInfo();
            baseInfo.setStatus(500);
            baseInfo.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            response.setInfo(baseInfo);
            observableResult.setValue(response);
        }
    }

}
