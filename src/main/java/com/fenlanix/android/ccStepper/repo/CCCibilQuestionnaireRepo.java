/*
 * Fetches and answers the credit-report questionnaire over an encrypted POST API and delivers the
 * results to the UI through LiveData. Each public method checks connectivity, then runs a blocking
 * Retrofit call on the RxJava io scheduler and posts the decrypted CRDetailsResponse on the main
 * thread. Request bodies are built as JSON, turned into a parameter map by
 * CryptoUtils.buildRequestMap, and replies are decrypted by RequestResponseConverter. Failures
 * reach the caller as a response object rather than as an exception: being offline gives status
 * 500 with the no-network string, and stream errors give an info built by getBaseInfoOnError.
 */
package com.fenlanix.android.ccStepper.repo;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.R;
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter;
import com.fenlanix.android.HomeRevamp.repo.BaseException;
import com.fenlanix.android.HomeRevamp.repo.BaseRepository;
import com.fenlanix.android.creditReport.responseModel.CRDetailsResponse;
import com.fenlanix.android.creditReport.responseModel.CRStatusResponse;
import com.fenlanix.android.model.BaseInfo;

import java.util.HashMap;

import org.json.JSONObject;

import io.reactivex.functions.Function;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import unnamed.NetworkUtils2;
import unnamed.CryptoUtils;
import unnamed.Decryptor;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import unnamed.ApiConstants;
import okhttp3.ResponseBody;
import unnamed.ApiService;
import unnamed.UserSessionManager;
import unnamed.Logger3;

/**
 * Uses the inherited ilServices, application and prefsUtil fields, which the constructor must fill
 * before any request method runs.
 */
public class CCCibilQuestionnaireRepo extends BaseRepository {


    public CCCibilQuestionnaireRepo(ApiService ilServices, UserSessionManager prefsUtil,Application application) {
        this.ilServices = ilServices;
        this.application=application;
        this.prefsUtil=prefsUtil;
    }

    /**
     * Synchronously posts the status request to url and returns the decrypted status only when its
     * info status is 100. Any other status becomes a BaseException carrying the server message,
     * and a reply that isResponseSuccess rejects yields null.
     */
    private CRStatusResponse hitCRStatusApi(String url) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(ApiConstants.KEY_USER_GID, prefsUtil.getUserGid());
        jsonObject.put("D", "A");
        jsonObject.put("v", "7.5.0");
        jsonObject.put(ApiConstants.KEY_APP_ID, "489");
        jsonObject.put(ApiConstants.KEY_SOURCE, "3");
        jsonObject.put("kghklkusadfasliuhadsfas", "1");
        jsonObject.put(ApiConstants.KEY_CHANNEL, "46");

        Logger3.log("FragQuestionnaire", url);
        Logger3.log("FragQuestionnaire", jsonObject.toString());
        // Only the map built here is posted, not the JSON object itself.
        HashMap<String, Object> map = CryptoUtils.buildRequestMap(jsonObject, application);
        Logger3.log("FragQuestionnaire", map.toString());
        // execute() blocks the current thread, so this method must run on a background scheduler.
        retrofit2.Response<ResponseBody> response = ilServices.postApiDetails(url, map, getHeaderCr("FragQuestionnaire")).execute();
        if (isResponseSuccess(response, true)) {
            // string() consumes the OkHttp body stream, so the body can be read only once.
            CRStatusResponse crStatusResponse = RequestResponseConverter.decryptJsonResponse("FragQuestionnaire", response.body().string(), CRStatusResponse.class,application);
            if (crStatusResponse.getInfo().getStatus() == 100) {
                return crStatusResponse;
            } else {
                throw new BaseException(crStatusResponse.getInfo().getMessage());
            }
        }
        return null;
    }

    /**
     * Posts the retry request to CR_RETRY_URL and returns the decrypted details without checking
     * the info status, so a non-100 status reaches observers as a normal value. A reply that
     * isResponseSuccess rejects gives null; inside the callers' Rx map, RxJava turns that null
     * into a NullPointerException delivered to onError.
     */
    private CRDetailsResponse hitRetryApi() throws Exception {
        CRDetailsResponse crDetailsResponse = new CRDetailsResponse();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put(ApiConstants.KEY_USER_GID, prefsUtil.getUserGid());
        jsonObject.put("exp_retry", "auth");
        jsonObject.put("kghklkusadfasliuhadsfas", "1");
        jsonObject.put(ApiConstants.KEY_ACTION, "9");
        jsonObject.put(ApiConstants.KEY_CHANNEL, "46");
        jsonObject.put(ApiConstants.KEY_TYPE, "1");

        jsonObject.put("D", "A");
        jsonObject.put("v", "7.5.0");
        jsonObject.put(ApiConstants.KEY_APP_ID, "489");
        jsonObject.put(ApiConstants.KEY_SOURCE, "3");
        Logger3.log("FragQuestionnaire", ApiConstants.CR_RETRY_URL);
        Logger3.log("FragQuestionnaire", jsonObject.toString());
        HashMap<String, Object> map = CryptoUtils.buildRequestMap(jsonObject, application);
        Logger3.log("FragQuestionnaire", map.toString());
        retrofit2.Response<ResponseBody> response = ilServices.postApiDetails(ApiConstants.CR_RETRY_URL, map, getHeaderCr("FragQuestionnaire")).execute();
        if (isResponseSuccess(response, true)) {
            crDetailsResponse = RequestResponseConverter.decryptJsonResponse("FragQuestionnaire", response.body().string(), CRDetailsResponse.class,application);
            return crDetailsResponse;
        }

        return null;
    }

    /**
     * Returns a new LiveData on each call, so each caller observes its own request; the value
     * arrives later on the main thread.
     */
    public LiveData<CRDetailsResponse> getCRQuestion(String userGid) {
        MutableLiveData<CRDetailsResponse> liveData = new MutableLiveData<>();

        if (NetworkUtils2.isNetworkAvailable(application)) {

            // Observable.just emits a single item, so hitRetryApi runs once per call, on the io
            // thread chosen by subscribeOn.
            Observable.just(userGid).map(new Function<String, CRDetailsResponse>() {
                @Override
                public CRDetailsResponse apply(String userGid) throws Exception {
                    return hitRetryApi();
                }
            }).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CRDetailsResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(CRDetailsResponse crDetailsResponse) {

                            // setValue is allowed here because observeOn moved delivery to the
                            // main thread.
                            liveData.setValue(crDetailsResponse);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors, including a null from hitRetryApi, become a fresh response
                            // whose info comes from getBaseInfoOnError, so observers get a value
                            // instead of nothing.
                            CRDetailsResponse baseResponse=new CRDetailsResponse();

                            baseResponse.setInfo(getBaseInfoOnError("Questionnaire",ApiConstants.CR_RETRY_URL,e));
                            liveData.setValue(baseResponse);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // No request is made when offline. setValue runs on the caller's thread, so this
            // method must be called from the main thread, and the value is already present when
            // observation starts.
            CRDetailsResponse baseResponse=new CRDetailsResponse();

            BaseInfo info=new BaseInfo();
            info.setStatus(500);
            info.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            baseResponse.setInfo(info);

            liveData.setValue(baseResponse);

        }
        return liveData;

    }



    /**
     * Performs the same retry call as getCRQuestion. A null args is replaced by an empty Bundle
     * because RxJava's Observable.just rejects null items.
     */
    public LiveData<CRDetailsResponse> getCRStatusAndQuestion(Bundle args, String userGid) {
        MutableLiveData<CRDetailsResponse> liveData = new MutableLiveData<>();

        if (NetworkUtils2.isNetworkAvailable(application)) {

            Observable.just(args == null ? new Bundle() : args).map(new Function<Bundle, CRDetailsResponse>() {
                @Override
                public CRDetailsResponse apply(Bundle bundle) throws Exception {
                    return hitRetryApi();
                }
            }).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CRDetailsResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(CRDetailsResponse crDetailsResponse) {

                            liveData.setValue(crDetailsResponse);
                        }

                        @Override
                        public void onError(Throwable e) {
                            CRDetailsResponse baseResponse=new CRDetailsResponse();

                            // Errors are labelled with "status+Question" rather than the retry
                            // URL.
                            baseResponse.setInfo(getBaseInfoOnError("Questionnaire","status+Question",e));
                            liveData.setValue(baseResponse);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            CRDetailsResponse baseResponse=new CRDetailsResponse();

            BaseInfo info=new BaseInfo();
            info.setStatus(500);
            info.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            baseResponse.setInfo(info);

            liveData.setValue(baseResponse);

        }
        return liveData;

    }

    /**
     * Reads the Encrypt_Data string, decrypts it with key and parses the plaintext as JSON. A
     * missing field, a decrypt failure, a null plaintext or invalid JSON is logged and gives null
     * instead of an exception.
     */
    public JSONObject getDecryptresponse(JSONObject jsonObject, String key) {
        String decrypteddata = null;
        try {
            String encryptdata = jsonObject.getString("Encrypt_Data");
            Decryptor mDecryptor = null;
            JSONObject jsonObjec = null;
            try {
                mDecryptor = new Decryptor();
                // the same key is passed for both key arguments
                decrypteddata = mDecryptor.decrypt(encryptdata, key, key);
                // Only the plaintext length is logged, not its content.
                Logger3.log("", "decryptdata length " + decrypteddata.length());
                jsonObjec = new JSONObject(decrypteddata);
            } catch (Exception e) {
                Logger3.logError(e);
            }
            return jsonObjec;
        } catch (Exception e) {
            Logger3.logError(e);
        }
        return null;
    }

    /**
     * Sends the caller's answers to CR_VALIDATE_URL and passes the decrypted reply on without
     * checking its status. A reply that isResponseSuccess rejects returns null from map, which
     * RxJava reports through onError.
     */
    public LiveData<CRDetailsResponse> validateAnswerCr(JSONObject answers) {

        MutableLiveData<CRDetailsResponse> liveData = new MutableLiveData<>();
        if(NetworkUtils2.isNetworkAvailable(application)) {
            // Serves as both the log tag and the label given to the response converter.
            String action="QuestionnaireCibil";
            Observable.just(answers).map(new Function<JSONObject, CRDetailsResponse>() {
                @Override
                public CRDetailsResponse apply(JSONObject jsonObject) throws Exception {
                    // These puts modify the caller's JSONObject in place on the io thread, and
                    // they overwrite any keys of the same name already in the answers.
                    jsonObject.put("D", "A");
                    jsonObject.put("v", "7.5.0");
                    jsonObject.put(ApiConstants.KEY_APP_ID, "489");
                    jsonObject.put(ApiConstants.KEY_SOURCE, "3");
                    Logger3.log(action, ApiConstants.CR_VALIDATE_URL);
                    Logger3.log(action, jsonObject.toString());
                    HashMap<String, Object> map = CryptoUtils.buildRequestMap(jsonObject, application);
                    Logger3.log(action, map.toString());
                    retrofit2.Response<ResponseBody> response = ilServices.postApiDetails(ApiConstants.CR_VALIDATE_URL, map, getHeaderCr("FragQuestionnaire")).execute();
                    if(isResponseSuccess(response,true)){
                        return RequestResponseConverter.decryptJsonResponse(action,response.body().string(),CRDetailsResponse.class,application);
                    }else{
                        return null;
                    }
                }
            }).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<CRDetailsResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(CRDetailsResponse baseResponse) {
                            liveData.setValue(baseResponse);

                        }

                        @Override
                        public void onError(Throwable e) {
                            CRDetailsResponse baseResponse=new CRDetailsResponse();
                            // Errors carry the "QuestionnaireAns" label and the validate URL.
                            baseResponse.setInfo(getBaseInfoOnError("QuestionnaireAns",ApiConstants.CR_VALIDATE_URL,e));
                            liveData.setValue(baseResponse);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
        else{
            // Offline branch: like the other methods, it sets the value synchronously, so the call
            // must come from the main thread.
            CRDetailsResponse baseResponse=new CRDetailsResponse();

            BaseInfo info=new BaseInfo();
            info.setStatus(500);
            info.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            baseResponse.setInfo(info);
            liveData.setValue(baseResponse);
        }
        return liveData;
    }


}
