/*
 * Sends credit-report requests to a remote API and delivers each outcome to the UI through
 * LiveData. The LiveData-based calls, apart from getExpStateMapping, first check connectivity and,
 * when offline, set a status-500 info with a no-network message before returning. Otherwise they
 * add session values from prefsUtil and fixed client fields to a JSONObject, encrypt it with
 * CryptoUtils, and run the Retrofit call synchronously inside an RxJava map on the io scheduler.
 * The body is decrypted with RequestResponseConverter and observed on the main thread, where
 * onNext stores the decoded result and onError stores an info built by getBaseInfoOnError.
 * hitCRStatusApi and hitRetryApi are blocking helpers that the questionnaire calls invoke from
 * inside their background map.
 */
package unnamed;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.google.gson.Gson;
import com.fenlanix.android.HomeRevamp.ResponseModel.EmailVerificationResponse;
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter;
import com.fenlanix.android.HomeRevamp.repo.BaseException;
import com.fenlanix.android.HomeRevamp.repo.BaseRepository;
import com.fenlanix.android.R;
import com.fenlanix.android.creditReport.responseModel.CRDetailsResponse;
import com.fenlanix.android.creditReport.responseModel.CRDetailsResponseData;
import com.fenlanix.android.creditReport.responseModel.CRExpStateMappingResponse;
import com.fenlanix.android.creditReport.responseModel.CRExpStateMappingResponseData;
import com.fenlanix.android.creditReport.responseModel.CRStatusResponse;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.creditscoreapplication.QuestionnaireRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Response;
import io.reactivex.Observer;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.ResponseBody;
import io.reactivex.functions.Function;

/**
 * Repository for Credit Report API calls
 */
public class CreditReportRepository3 extends BaseRepository {

    /**
     * Retrofit service used for every request here. Its calls are run with execute(), which
     * blocks, so each use sits inside an RxJava map that subscribeOn(Schedulers.io()) moves off
     * the main thread.
     */
    public final ApiDetailsService api;

    /**
     * The application and prefsUtil fields assigned here are not declared in this class, so they
     * come from BaseRepository. Every method below reads them to check connectivity, fetch strings
     * and resources, and read session values such as the user gid. The constructor must therefore
     * run fully before any request method is called.
     */
    public CreditReportRepository3(ApiDetailsService api, PrefsUtil prefsUtil, Application application) {
        this.api = api;
        this.application = application;
        // The parameter is typed as PrefsUtil but stored after a cast to UserSessionManager.
        // Passing any other PrefsUtil implementation makes construction fail with a
        // ClassCastException, so callers must hand in a UserSessionManager.
        this.prefsUtil = (UserSessionManager) prefsUtil;
    }

    /**
     * Returns a new LiveData at once and fills it later: on the main thread after the request
     * finishes, or before returning when offline. The mobile argument becomes the map's input and
     * is sent under KEY_EMAIL together with fixed check and type flags. The observer receives only
     * the BaseInfo part of the server reply.
     */
    public LiveData<BaseInfo> postCRMobileDetail(String mobile) {
        MutableLiveData<BaseInfo> baseInfoMutableLiveData = new MutableLiveData<>();
        // Checking before building the Observable means no background work starts without a
        // connection. The else branch then sets a status-500 info synchronously, and an observer
        // that attaches later still receives it because LiveData keeps its last value.
        if (NetworkUtils.isConnected(application)) {
            // Observable.just emits the single argument. Because of the subscribeOn call further
            // down, the map body, including the blocking network call, runs on an io thread, while
            // observeOn sends onNext and onError back to the main thread, where setValue is
            // allowed.
            Observable.just(mobile)
                    .map(new Function<String, EmailVerificationResponse>() {
                        @Override
                        public EmailVerificationResponse apply(String email) throws Exception {
                            try {
                                String defaultValue = ApiConstants.DEFAULT_VALUE;
                                JSONObject data = new JSONObject();
                                // The user gid is read from the session on the io thread each time
                                // a request runs, so a change to the session before subscription
                                // is picked up. The flags and the fixed client fields after it
                                // have the same values on every call.
                                data.put(ApiConstants.KEY_USER_GID, prefsUtil.getUserGid());
                                data.put(ApiConstants.KEY_EMAIL_CHECK, "1");
                                data.put(ApiConstants.KEY_EMAIL, email);
                                data.put(ApiConstants.KEY_EMAIL_TYPE, "1");
                                data.put(ApiConstants.KEY_API_ID, "3");
                                data.put("D", "A");
                                data.put("v", "7.5.0");
                                data.put(ApiConstants.KEY_LAUNCHER_VERSION, "489");
                                // Encryption turns the JSON into the parameter map that
                                // postApiDetails sends. The debug log on the next line prints the
                                // plain JSON built above, not this encrypted map.
                                final HashMap<String, Object> mobileVerificationParam = CryptoUtils.encryptParams(data, application);
                                Logger.debug("isEmailRegistered", data.toString());
                                // This call uses getHeader(), while the other requests in this
                                // class use getHeaderCr with a screen tag. execute() blocks until
                                // the reply arrives or throws an IOException on a network failure,
                                // and the catch below passes that exception on.
                                Response<ResponseBody> response = api.postApiDetails(ApiConstants.URL_EMAIL_REGISTERED, mobileVerificationParam, getHeader()).execute();
                                if (isResponseSuccess(response, true)) {
                                    // A successful reply with no body is turned into an exception
                                    // so the catch below logs it and the observer's onError
                                    // reports it, instead of a NullPointerException being raised
                                    // later by the string() call.
                                    if (response.body() == null) {
                                        throw new IllegalArgumentException("data is null");
                                    }
                                    // The body string is decrypted and parsed into an
                                    // EmailVerificationResponse. The first argument is a tag also
                                    // used in the debug log above.
                                    return RequestResponseConverter.decryptJsonResponse("isEmailRegistered", response.body().string(), EmailVerificationResponse.class, application);
                                }
                            } catch (Exception e) {
                                Logger.error(e);
                                throw e;
                            }
                            // This is reached when isResponseSuccess rejects the reply. RxJava 2
                            // does not accept null from map and signals a NullPointerException
                            // instead, so this case also ends in onError.
                            return null;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<EmailVerificationResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(EmailVerificationResponse baseResponse) {
                            // The info is taken from the reply and may be changed before it is
                            // published. For example, if data.isverified is "2" or any other
                            // casing of it, the status becomes 102 whatever the server sent; if it
                            // is "1", empty or data is null, the server's status passes through
                            // unchanged.
                            BaseInfo info = baseResponse.getInfo();
                            if (baseResponse.getData() != null && !TextUtils.isEmpty(baseResponse.getData().isverified)
                                    && baseResponse.getData().isverified.equalsIgnoreCase("2")) {
                                info.setStatus(102);
                            }
                            baseInfoMutableLiveData.setValue(info);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The info is built from the throwable with the screen tag "CRMobile"
                            // and the URL. This means connection errors, the null-body case,
                            // decrypt failures and the null-from-map case all reach the observer
                            // as a BaseInfo instead of no value.
                            final BaseInfo info = getBaseInfoOnError("CRMobile", ApiConstants.URL_EMAIL_REGISTERED, e);
                            baseInfoMutableLiveData.setValue(info);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // The offline result is set on the calling thread. setValue must run on the main
            // thread, so this method has to be called from the main thread.
            final BaseInfo baseInfo = new BaseInfo();
            baseInfo.setStatus(500);
            baseInfo.setMessage(application.getString(R.string.no_network_connection_v2));
            baseInfoMutableLiveData.setValue(baseInfo);
        }
        return baseInfoMutableLiveData;
    }

    /**
     * Results go into the caller's LiveData instead of a returned one, so several calls can feed
     * the same observer. The map adds its keys directly to the caller's JSONObject, so they appear
     * in that object after the call, and JSONObject.put replaces any value the caller had stored
     * under the same key.
     */
    public void postCRProfile(final MutableLiveData<CRDetailsResponse> profileMutableLiveData, JSONObject data) {
        if (NetworkUtils.isConnected(application)) {
            Observable.just(data)
                    .map(new Function<JSONObject, CRDetailsResponse>() {
                        @Override
                        public CRDetailsResponse apply(JSONObject data) throws Exception {
                            // Session fields are read on the io thread each time the request runs.
                            // Purchase type "2" and refresh "0" are fixed for every profile
                            // request, and the UTM source is sent as stored, with no default.
                            data.put(ApiConstants.KEY_USER_GID, prefsUtil.getUserGid());
                            data.put(ApiConstants.KEY_GA_TRACK_ID, prefsUtil.getGaTrackId());
                            data.put(ApiConstants.KEY_ADVERTISEMENT_ID, prefsUtil.getAdvertisementId());
                            data.put(ApiConstants.KEY_USER_MOBILE, prefsUtil.getUserMobile());
                            data.put(ApiConstants.KEY_CR_PURCHASE_TYPE, "2");
                            data.put(ApiConstants.KEY_CR_REFRESH, "0");
                            data.put(ApiConstants.KEY_UTM_SOURCE, prefsUtil.getUtmSource());
                            data.put(ApiConstants.KEY_API_ID, "3");
                            data.put("D", "A");
                            data.put("v", "7.5.0");
                            data.put(ApiConstants.KEY_LAUNCHER_VERSION, "489");
                            Logger.debug("CRProfile Request", data.toString());
                            final HashMap<String, Object> params = CryptoUtils.encryptParams(data, application);
                            Logger.debug("CRProfile Request", params.toString());
                            // getHeaderCr receives a screen tag, here "CRProfile", while the error
                            // path below reports the screen as "CRCustomMatch". The blocking
                            // execute() throws on network failure, and that exception goes to
                            // onError.
                            Response<ResponseBody> response = api.postApiDetails(ApiConstants.URL_CR_PROFILE, params, getHeaderCr("CRProfile")).execute();
                            if (isResponseSuccess(response, true)) {
                                String crProfile = response.body().string();
                                final CRDetailsResponse crDetailsResponse = RequestResponseConverter.decryptJsonResponse("CRProfile", crProfile,
                                        CRDetailsResponse.class, application);
                                // Only statuses on this list are published: 10, 50, 1001, 106, 107
                                // and 100 to 104. Any other status, for example 105 or 200, throws
                                // a BaseException carrying the server's message, so the observer
                                // gets an error-built info instead of the decoded response.
                                switch (crDetailsResponse.getInfo().getStatus()) {
                                    case 10:
                                    case 50:
                                    case 1001:
                                    case 106:
                                    case 107:
                                    case 100:
                                    case 101:
                                    case 102:
                                    case 103:
                                    case 104:
                                        break;
                                    default:
                                        throw new BaseException(crDetailsResponse.getInfo().getMessage());
                                }
                                return crDetailsResponse;
                            }
                            return null;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CRDetailsResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(CRDetailsResponse crDetailsResponse) {
                            // The decoded response, with its data and info, is handed on
                            // unchanged. Any status here is one of those accepted by the switch
                            // above.
                            profileMutableLiveData.setValue(crDetailsResponse);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The failure info is placed inside a new, empty CRDetailsResponse.
                            // Observers therefore always get a non-null response whose info can be
                            // checked, and its data is null on every error path.
                            final BaseInfo info = getBaseInfoOnError("CRCustomMatch", ApiConstants.URL_CR_PROFILE, e);
                            final CRDetailsResponse crDetailsResponse = new CRDetailsResponse();
                            crDetailsResponse.setInfo(info);
                            profileMutableLiveData.setValue(crDetailsResponse);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // The offline path uses the same response shape as the error path: an info with status
            // 500 and the no-network string, and no data.
            final BaseInfo info = new BaseInfo();
            info.setStatus(500);
            info.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            final CRDetailsResponse crDetailsResponse = new CRDetailsResponse();
            crDetailsResponse.setInfo(info);
            profileMutableLiveData.setValue(crDetailsResponse);
        }
    }

    /**
     * Publishes each outcome twice: the full response goes into the caller's
     * detailsResponseMutableLiveData and its info goes into the LiveData returned here. Every
     * branch (success, error and offline) sets both, the details first, so an observer of either
     * sees the same status.
     */
    public MutableLiveData<BaseInfo> postCRAdditional(final MutableLiveData<CRDetailsResponse> detailsResponseMutableLiveData, JSONObject data) {
        MutableLiveData<BaseInfo> baseInfoMutableLiveData = new MutableLiveData<>();
        if (NetworkUtils.isConnected(application)) {
            Observable.just(data)
                    .map(new Function<JSONObject, CRDetailsResponse>() {
                        @Override
                        public CRDetailsResponse apply(JSONObject data) throws Exception {
                            data.put(ApiConstants.KEY_USER_GID, prefsUtil.getUserGid());
                            data.put(ApiConstants.KEY_USER_MOBILE, prefsUtil.getUserMobile());
                            data.put(ApiConstants.KEY_GA_TRACK_ID, prefsUtil.getGaTrackId());
                            data.put(ApiConstants.KEY_ADVERTISEMENT_ID, prefsUtil.getAdvertisementId());
                            // TextUtils.isEmpty is true for both null and "", so a missing UTM
                            // source is sent as "native". For example, getUtmSource() returning ""
                            // sends "native", while "sms" is sent as "sms". This differs from
                            // postCRProfile, which sends the stored value as it is.
                            if (!TextUtils.isEmpty(prefsUtil.getUtmSource())) {
                                data.put(ApiConstants.KEY_UTM_SOURCE, prefsUtil.getUtmSource());
                            } else {
                                data.put(ApiConstants.KEY_UTM_SOURCE, "native");
                            }
                            data.put(ApiConstants.KEY_API_ID, "3");
                            data.put("D", "A");
                            data.put("v", "7.5.0");
                            data.put(ApiConstants.KEY_LAUNCHER_VERSION, "489");
                            Logger.debug("CRProfile Request", data.toString());
                            final HashMap<String, Object> params = CryptoUtils.encryptParams(data, application);
                            Logger.debug("CRProfile request", params.toString());
                            Response<ResponseBody> response = api.postApiDetails(ApiConstants.URL_CR_ADDITIONAL, params, getHeaderCr("CRAdditional")).execute();
                            // Unlike postCRProfile, there is no status whitelist here. Any status
                            // the decrypted reply carries reaches onNext, and a caller must
                            // inspect getInfo().getStatus() itself to tell success from a
                            // server-side rejection.
                            if (isResponseSuccess(response, true)) {
                                String crProfile = response.body().string();
                                return RequestResponseConverter.decryptJsonResponse("CRProfile", crProfile,
                                        CRDetailsResponse.class, application);
                            }
                            return null;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CRDetailsResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(CRDetailsResponse crDetailsResponse) {
                            // The details LiveData is set before the info LiveData. An observer of
                            // the info that then reads the details LiveData will therefore find
                            // the matching response already stored.
                            detailsResponseMutableLiveData.setValue(crDetailsResponse);
                            baseInfoMutableLiveData.setValue(crDetailsResponse.getInfo());
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The same error info is placed in both LiveData objects, with the
                            // screen tag "CRDetailForm". The details response carries no data in
                            // this case.
                            final BaseInfo info = getBaseInfoOnError("CRDetailForm", ApiConstants.URL_CR_ADDITIONAL, e);
                            final CRDetailsResponse crDetailsResponse = new CRDetailsResponse();
                            crDetailsResponse.setInfo(info);
                            detailsResponseMutableLiveData.setValue(crDetailsResponse);
                            baseInfoMutableLiveData.setValue(info);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } else {
            final BaseInfo info = new BaseInfo();
            info.setStatus(500);
            info.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            final CRDetailsResponse crDetailsResponse = new CRDetailsResponse();
            crDetailsResponse.setInfo(info);
            detailsResponseMutableLiveData.setValue(crDetailsResponse);
            baseInfoMutableLiveData.setValue(info);
        }
        return baseInfoMutableLiveData;
    }

    /**
     * Fetches the questionnaire through hitRetryApi on an io thread and publishes the result on
     * the main thread. The uniqueId string is the value the Observable emits; it is passed to
     * apply and not used further.
     */
    public LiveData<CRDetailsResponse> getCRQuestion(String uniqueId) {
        MutableLiveData<CRDetailsResponse> crDetailsResponseLiveData = new MutableLiveData<>();
        if (NetworkUtils.isConnected(application)) {
            Observable.just(uniqueId)
                    .map(new Function<String, CRDetailsResponse>() {
                        @Override
                        public CRDetailsResponse apply(String uniqueId) throws Exception {
                            // hitRetryApi blocks and may throw a BaseException, an IOException or
                            // a network error, or return null. RxJava sends all of these to
                            // onError.
                            return hitRetryApi();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CRDetailsResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(CRDetailsResponse crDetailsResponse) {
                            crDetailsResponseLiveData.setValue(crDetailsResponse);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Every failure becomes an empty response whose info is built with the
                            // "Questionnaire" tag and the retry URL. The observer can therefore
                            // rely on getInfo() being set.
                            final CRDetailsResponse crDetailsResponse = new CRDetailsResponse();
                            crDetailsResponse.setInfo(getBaseInfoOnError("Questionnaire", ApiConstants.URL_CR_RETRY, e));
                            crDetailsResponseLiveData.setValue(crDetailsResponse);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            final CRDetailsResponse crDetailsResponse = new CRDetailsResponse();
            final BaseInfo info = new BaseInfo();
            info.setStatus(500);
            info.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            crDetailsResponse.setInfo(info);
            crDetailsResponseLiveData.setValue(crDetailsResponse);
        }
        return crDetailsResponseLiveData;
    }

    /**
     * Picks one of three sources depending on the bundle. A "response_data" entry is parsed
     * locally with no network call, a BaseApiActivity.URL entry triggers a status lookup and
     * possibly a retry, and otherwise hitRetryApi runs. A null bundle is replaced by an empty one,
     * so containsKey can be called safely and the empty case goes to the retry.
     */
    public LiveData<CRDetailsResponse> getCRStatusAndQuestion(Bundle arguments, final String screenName) {
        MutableLiveData<CRDetailsResponse> crDetailsResponseLiveData = new MutableLiveData<>();
        if (NetworkUtils.isConnected(application)) {
            Observable.just(arguments != null ? arguments : new Bundle())
                    .map(new Function<Bundle, CRDetailsResponse>() {
                        @Override
                        public CRDetailsResponse apply(Bundle arguments) throws Exception {
                            // The "response_data" key is checked first, so a bundle holding both
                            // keys uses the local JSON and never calls the status URL. Gson parses
                            // the string into a CRDetailsResponse as it is.
                            if (arguments.containsKey("response_data")) {
                                final CRDetailsResponse crDetailsResponse = new Gson().fromJson(arguments.getString("response_data"), CRDetailsResponse.class);
                                // The analytics event depends on the session's cr source: 9, 8 and
                                // 46 each send the "Application Complete" event with their own
                                // label, and any other value sends no event. getCrSource() is read
                                // again for each comparison.
                                if (prefsUtil.getCrSource() == 9) {
                                    Analytics.trackEvent(screenName, "Application Complete",
                                            "CR",
                                            "HM",
                                            AppUtils.appendXsell(application, "CR"),
                                            "5");
                                } else if (prefsUtil.getCrSource() == 8) {
                                    Analytics.trackEvent(screenName, "Application Complete",
                                            "CR",
                                            "EX",
                                            AppUtils.appendXsell(application, "CR"),
                                            "5");
                                } else if (prefsUtil.getCrSource() == 46) {
                                    Analytics.trackEvent(screenName, "Application Complete",
                                            "CR",
                                            "CBL",
                                            AppUtils.appendXsell(application, "CR"),
                                            "5");
                                }
                                return crDetailsResponse;
                            } else if (arguments.containsKey(BaseApiActivity.URL)) {
                                final CRDetailsResponse crDetailsResponse = new CRDetailsResponse();
                                final CRStatusResponse statusResponse = hitCRStatusApi(arguments.getString(BaseApiActivity.URL));
                                crDetailsResponse.setData(statusResponse.getData().exp_ques);
                                crDetailsResponse.setInfo(statusResponse.getInfo());
                                crDetailsResponse.getInfo().setStatus(statusResponse.getData().exp_status);
                                if (crDetailsResponse.getData() != null) {
                                    // cr_source is copied only when exp_ques was present, because
                                    // there is no data object to hold it otherwise.
                                    crDetailsResponse.getData().setCr_source(statusResponse.getData().cr_source);
                                }
                                final CRDetailsResponseData responseData = statusResponse.getData().exp_ques;
                                // Questions are returned as they are when exp_status is 103 or 107
                                // and exp_ques has a payload with questionToCustomer. In that case
                                // the status is set to 107. For example, exp_status 103 with
                                // questions gives status 107 and keeps the questions.
                                if (statusResponse.getData().exp_status == 103 ||
                                        statusResponse.getData().exp_status == 107) {
                                    if (responseData != null && responseData.getPayload() != null && responseData.getPayload().getQuestionToCustomer() != null) {
                                        crDetailsResponse.getInfo().setStatus(107);
                                        return crDetailsResponse;
                                    }
                                }
                                // Reached when questions were missing or exp_status was neither
                                // 103 nor 107. Only exp_status 107 with retry "1" asks hitRetryApi
                                // for a fresh set. Every other case, for example 104, or 103
                                // without questions, clears the data and reports status 100.
                                if (statusResponse.getData().exp_status == 107
                                        && statusResponse.getData().retry.equals("1")) {
                                    return hitRetryApi();
                                } else {
                                    crDetailsResponse.setData(null);
                                    crDetailsResponse.getInfo().setStatus(100);
                                }
                                return crDetailsResponse;
                            }
                            // The bundle had neither key, which includes a null bundle, so the
                            // questionnaire is fetched directly through the retry call.
                            return hitRetryApi();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CRDetailsResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(CRDetailsResponse crDetailsResponse) {
                            crDetailsResponseLiveData.setValue(crDetailsResponse);
                        }

                        @Override
                        public void onError(Throwable e) {
                            final CRDetailsResponse crDetailsResponse = new CRDetailsResponse();
                            // The error info uses the label "status+Question" in place of a URL,
                            // because the failure may come from the status call, the retry call or
                            // the Gson parse.
                            crDetailsResponse.setInfo(getBaseInfoOnError("Questionnaire", "status+Question", e));
                            crDetailsResponseLiveData.setValue(crDetailsResponse);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            final CRDetailsResponse crDetailsResponse = new CRDetailsResponse();
            final BaseInfo info = new BaseInfo();
            info.setStatus(500);
            info.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            crDetailsResponse.setInfo(info);
            crDetailsResponseLiveData.setValue(crDetailsResponse);
        }
        return crDetailsResponseLiveData;
    }

    /**
     * Fetch CR state-list and cache it locally
     */
    public LiveData<CRExpStateMappingResponseData> getExpStateMapping() {
        // Unlike the request methods, this one checks no connectivity and always yields a list
        // when possible. It reads the cache first, then the server, then the embedded JSON below,
        // and onError falls back to the same embedded list. The result is set on the main thread
        // after the background map finishes.
        final MutableLiveData<CRExpStateMappingResponseData> expStateListMutableLiveData = new MutableLiveData<>();
        Observable<Object> dataObservable = Observable.just(new Object());
        dataObservable.map(new Function<Object, CRExpStateMappingResponseData>() {
            @Override
            public CRExpStateMappingResponseData apply(Object o) throws Exception {
                CRExpStateMappingResponseData expStateMappingData = null;
                try {
                    // A cached object of another type throws ClassCastException. That exception is
                    // logged and the value stays null, so the lookup is treated as a cache miss
                    // and the server is asked instead.
                    expStateMappingData = (CRExpStateMappingResponseData) CacheStore.get(application, "IL_CACHE_CR_STATE_LIST");
                } catch (ClassCastException e) {
                    Logger.error(e);
                }

                if (expStateMappingData == null || expStateMappingData.getExp_state_list() == null || expStateMappingData.getExp_state_list().size() <= 0) {
                    //If we don't have locally cached data, then get it from server
                    Response<ResponseBody> response = api.getApiDetails(ApiConstants.URL_CR_STATE_MAPPING, getHeaderCr("CRProfile")).execute();
                    // A missing body is replaced by an empty string, so the call to the decryption
                    // helper is still made. If that string cannot be turned into a response, the
                    // exception goes to onError, which uses the embedded list.
                    if (isResponseSuccess(response, false)) {
                        final String responseString = response.body() != null ? response.body().string() : "";
                        CRExpStateMappingResponse stateMappingResponse= RequestResponseConverter.decryptJsonResponse("", responseString,
                                CRExpStateMappingResponse.class, application);
                        // Only a reply with status 100 is used and stored. Later calls then find a
                        // non-empty cached list and skip the network, while an error reply leaves
                        // the cache alone and leads to the embedded list.
                        if (stateMappingResponse.getInfo().getStatus() == 100) {
                            expStateMappingData = stateMappingResponse.getData();
                            CacheStore.put(application, "IL_CACHE_CR_STATE_LIST", expStateMappingData);
                        }
                    }
                }
                //If still it is unavailable, then use local json data to populate list
                if (expStateMappingData == null ||
                        expStateMappingData.getExp_state_list() == null ||
                        expStateMappingData.getExp_state_list().size() <= 0) {
                    // The embedded list holds several spellings and casings of the same state
                    // under one state_id, so a lookup by name that arrives in any of these forms
                    // resolves to the same id. It is parsed again each time this branch runs.
                    final String localStaticJson = "{\n" +
                            "    \"info\": {\n" +
                            "        \"message\": \"Success\",\n" +
                            "        \"status\": \"100\",\n" +
                            "        \"processingtime\": \"62.5004\"\n" +
                            "    },\n" +
                            "    \"data\": {\n" +
                            "        \"exp_state_list\": [\n" +
                            "            {\n" +
                            "                \"state_id\": \"35\",\n" +
                            "                \"state_name\": \"Andaman & Nicobar Islands\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"35\",\n" +
                            "                \"state_name\": \"Andaman and Nicobar Islands\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"35\",\n" +
                            "                \"state_name\": \"ANDAMAN and NICOBAR ISLANDS\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"28\",\n" +
                            "                \"state_name\": \"ANDHRA PRADESH\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"12\",\n" +
                            "                \"state_name\": \"ARUNACHAL PRADESH\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"18\",\n" +
                            "                \"state_name\": \"ASSAM\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"10\",\n" +
                            "                \"state_name\": \"BIHAR\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"04\",\n" +
                            "                \"state_name\": \"CHANDIGARH\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"22\",\n" +
                            "                \"state_name\": \"CHHATTISGARH\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"22\",\n" +
                            "                \"state_name\": \"Chhattisgarh\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"26\",\n" +
                            "                \"state_name\": \"Dadara and Nagar Haveli\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"26\",\n" +
                            "                \"state_name\": \"DADARA and NAGAR HAVELI\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"26\",\n" +
                            "                \"state_name\": \"Dadra & Nagar Haveli\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"25\",\n" +
                            "                \"state_name\": \"Daman & Diu\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"25\",\n" +
                            "                \"state_name\": \"DAMAN and DIU\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"07\",\n" +
                            "                \"state_name\": \"DELHI\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"30\",\n" +
                            "                \"state_name\": \"GOA\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"24\",\n" +
                            "                \"state_name\": \"Gujarat\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"24\",\n" +
                            "                \"state_name\": \"Gujrat\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"06\",\n" +
                            "                \"state_name\": \"Harayana\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"06\",\n" +
                            "                \"state_name\": \"HARYANA\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"02\",\n" +
                            "                \"state_name\": \"HIMACHAL PRADESH\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"1\",\n" +
                            "                \"state_name\": \"Jammu & Kashmir\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"01\",\n" +
                            "                \"state_name\": \"JAMMU and KASHMIR\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"20\",\n" +
                            "                \"state_name\": \"JHARKHAND\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"29\",\n" +
                            "                \"state_name\": \"KARNATAKA\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"32\",\n" +
                            "                \"state_name\": \"KERALA\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"31\",\n" +
                            "                \"state_name\": \"LAKSHADWEEP  \"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"23\",\n" +
                            "                \"state_name\": \"MADHYA PRADESH\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"27\",\n" +
                            "                \"state_name\": \"MAHARASHTRA\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"14\",\n" +
                            "                \"state_name\": \"MANIPUR\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"17\",\n" +
                            "                \"state_name\": \"MEGHALAYA\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"15\",\n" +
                            "                \"state_name\": \"MIZORAM\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"13\",\n" +
                            "                \"state_name\": \"NAGALAND\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"21\",\n" +
                            "                \"state_name\": \"Odisha\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"21\",\n" +
                            "                \"state_name\": \"Orissa\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"21\",\n" +
                            "                \"state_name\": \"Orissa\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"21\",\n" +
                            "                \"state_name\": \"Orrisa\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"34\",\n" +
                            "                \"state_name\": \"Pondicherry\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"34\",\n" +
                            "                \"state_name\": \"Puducherry\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"03\",\n" +
                            "                \"state_name\": \"PUNJAB\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"08\",\n" +
                            "                \"state_name\": \"RAJASTHAN\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"11\",\n" +
                            "                \"state_name\": \"SIKKIM\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"33\",\n" +
                            "                \"state_name\": \"TAMIL NADU\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"36\",\n" +
                            "                \"state_name\": \"Telangana\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"36\",\n" +
                            "                \"state_name\": \"Telengana\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"16\",\n" +
                            "                \"state_name\": \"TRIPURA\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"09\",\n" +
                            "                \"state_name\": \"UTTAR PRADESH\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"05\",\n" +
                            "                \"state_name\": \"Uttarakhand\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"5\",\n" +
                            "                \"state_name\": \"Uttarkhand\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"05\",\n" +
                            "                \"state_name\": \"Uttranchal\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"05\",\n" +
                            "                \"state_name\": \"UTTRANCHAL\"\n" +
                            "            },\n" +
                            "            {\n" +
                            "                \"state_id\": \"19\",\n" +
                            "                \"state_name\": \"WEST BENGAL\"\n" +
                            "            }\n" +
                            "        ]\n" +
                            "    }\n" +
                            "}";
                    // The embedded JSON is parsed with the parseResponse helper. If that returns
                    // null, expStateMappingData stays null, the map returns null, RxJava raises an
                    // error, and onError tries the same JSON again.
                    BaseResponse baseResponse = parseResponse(localStaticJson, CRExpStateMappingResponse.class);
                    if (baseResponse != null) {
                        // The embedded list is returned but not written to CacheStore, so the next
                        // call asks the server again instead of keeping the built-in list.
                        expStateMappingData = ((CRExpStateMappingResponse) baseResponse).getData();
                    }
                }
                return expStateMappingData;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CRExpStateMappingResponseData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CRExpStateMappingResponseData stateMappingResponseData) {
                        // Receives either the cached, the server or the embedded list, depending
                        // on which stage first produced a non-empty list.
                        expStateListMutableLiveData.setValue(stateMappingResponseData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures from the cache, the network or decryption end here.
                        // getBaseInfoOnError is called with them, but its returned info is not
                        // stored, and observers receive the embedded list parsed below rather than
                        // an error.
                        getBaseInfoOnError("AdditionalCr", "Experian/GETExStateMapping", e);
                        final String localStaticJson = "{\n" +
                                "    \"info\": {\n" +
                                "        \"message\": \"Success\",\n" +
                                "        \"status\": \"100\",\n" +
                                "        \"processingtime\": \"62.5004\"\n" +
                                "    },\n" +
                                "    \"data\": {\n" +
                                "        \"exp_state_list\": [\n" +
                                "            {\n" +
                                "                \"state_id\": \"35\",\n" +
                                "                \"state_name\": \"Andaman & Nicobar Islands\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"35\",\n" +
                                "                \"state_name\": \"Andaman and Nicobar Islands\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"35\",\n" +
                                "                \"state_name\": \"ANDAMAN and NICOBAR ISLANDS\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"28\",\n" +
                                "                \"state_name\": \"ANDHRA PRADESH\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"12\",\n" +
                                "                \"state_name\": \"ARUNACHAL PRADESH\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"18\",\n" +
                                "                \"state_name\": \"ASSAM\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"10\",\n" +
                                "                \"state_name\": \"BIHAR\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"04\",\n" +
                                "                \"state_name\": \"CHANDIGARH\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"22\",\n" +
                                "                \"state_name\": \"CHHATTISGARH\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"22\",\n" +
                                "                \"state_name\": \"Chhattisgarh\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"26\",\n" +
                                "                \"state_name\": \"Dadara and Nagar Haveli\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"26\",\n" +
                                "                \"state_name\": \"DADARA and NAGAR HAVELI\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"26\",\n" +
                                "                \"state_name\": \"Dadra & Nagar Haveli\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"25\",\n" +
                                "                \"state_name\": \"Daman & Diu\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"25\",\n" +
                                "                \"state_name\": \"DAMAN and DIU\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"07\",\n" +
                                "                \"state_name\": \"DELHI\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"30\",\n" +
                                "                \"state_name\": \"GOA\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"24\",\n" +
                                "                \"state_name\": \"Gujarat\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"24\",\n" +
                                "                \"state_name\": \"Gujrat\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"06\",\n" +
                                "                \"state_name\": \"Harayana\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"06\",\n" +
                                "                \"state_name\": \"HARYANA\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"02\",\n" +
                                "                \"state_name\": \"HIMACHAL PRADESH\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"1\",\n" +
                                "                \"state_name\": \"Jammu & Kashmir\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"01\",\n" +
                                "                \"state_name\": \"JAMMU and KASHMIR\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"20\",\n" +
                                "                \"state_name\": \"JHARKHAND\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"29\",\n" +
                                "                \"state_name\": \"KARNATAKA\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"32\",\n" +
                                "                \"state_name\": \"KERALA\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"31\",\n" +
                                "                \"state_name\": \"LAKSHADWEEP  \"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"23\",\n" +
                                "                \"state_name\": \"MADHYA PRADESH\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"27\",\n" +
                                "                \"state_name\": \"MAHARASHTRA\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"14\",\n" +
                                "                \"state_name\": \"MANIPUR\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"17\",\n" +
                                "                \"state_name\": \"MEGHALAYA\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"15\",\n" +
                                "                \"state_name\": \"MIZORAM\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"13\",\n" +
                                "                \"state_name\": \"NAGALAND\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"21\",\n" +
                                "                \"state_name\": \"Odisha\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"21\",\n" +
                                "                \"state_name\": \"Orissa\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"21\",\n" +
                                "                \"state_name\": \"Orissa\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"21\",\n" +
                                "                \"state_name\": \"Orrisa\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"34\",\n" +
                                "                \"state_name\": \"Pondicherry\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"34\",\n" +
                                "                \"state_name\": \"Puducherry\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"03\",\n" +
                                "                \"state_name\": \"PUNJAB\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"08\",\n" +
                                "                \"state_name\": \"RAJASTHAN\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"11\",\n" +
                                "                \"state_name\": \"SIKKIM\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"33\",\n" +
                                "                \"state_name\": \"TAMIL NADU\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"36\",\n" +
                                "                \"state_name\": \"Telangana\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"36\",\n" +
                                "                \"state_name\": \"Telengana\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"16\",\n" +
                                "                \"state_name\": \"TRIPURA\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"09\",\n" +
                                "                \"state_name\": \"UTTAR PRADESH\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"05\",\n" +
                                "                \"state_name\": \"Uttarakhand\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"5\",\n" +
                                "                \"state_name\": \"Uttarkhand\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"05\",\n" +
                                "                \"state_name\": \"Uttranchal\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"05\",\n" +
                                "                \"state_name\": \"UTTRANCHAL\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"state_id\": \"19\",\n" +
                                "                \"state_name\": \"WEST BENGAL\"\n" +
                                "            }\n" +
                                "        ]\n" +
                                "    }\n" +
                                "}";
                        // If the embedded JSON cannot be parsed here either, the LiveData is never
                        // set, and observers see no value at all.
                        BaseResponse baseResponse = parseResponse(localStaticJson, CRExpStateMappingResponse.class);
                        if (baseResponse != null) {
                            CRExpStateMappingResponseData expStateMappingData = ((CRExpStateMappingResponse) baseResponse).getData();
                            expStateListMutableLiveData.setValue(expStateMappingData);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return expStateListMutableLiveData;
    }

    /**
     * A blocking helper called from getCRStatusAndQuestion's background map, so it must not run on
     * the main thread. It posts to the URL the caller gives, returns the decoded reply only when
     * its status is 100, and throws a BaseException with the server's message for any other
     * status.
     */
    public final CRStatusResponse hitCRStatusApi(String url) throws Exception {
        final JSONObject crQuestionParam = new JSONObject();
        // The gid is sent under KEY_GID, while the profile and submit requests use KEY_USER_GID.
        // Only the client fields are added, so the URL alone decides which status is fetched.
        crQuestionParam.put(ApiConstants.KEY_GID, prefsUtil.getUserGid());
        crQuestionParam.put("D", "A");
        crQuestionParam.put("v", "7.5.0");
        crQuestionParam.put(ApiConstants.KEY_LAUNCHER_VERSION, "489");
        crQuestionParam.put(ApiConstants.KEY_API_ID, "3");
        Logger.debug("FragQuestionnaire", url);
        Logger.debug("FragQuestionnaire", crQuestionParam.toString());
        final HashMap<String, Object> params = CryptoUtils.encryptParams(crQuestionParam, application);
        Logger.debug("FragQuestionnaire", params.toString());
        // Any network failure from execute() reaches the caller as an exception, and so does a
        // non-100 status from the check below. getCRStatusAndQuestion does not catch either, so
        // both go to its onError.
        Response<ResponseBody> response = api.postApiDetails(url, params, getHeaderCr("FragQuestionnaire")).execute();
        if (isResponseSuccess(response, true)) {
            String crProfile = response.body().string();
            final CRStatusResponse crStatusResponse = RequestResponseConverter.decryptJsonResponse("FragQuestionnaire", crProfile,
                    CRStatusResponse.class, application);
            // Example: status 100 returns the reply with its exp_status, exp_ques and retry
            // fields. A status of 101 throws, and the questionnaire observer receives the error
            // info.
            if (crStatusResponse.getInfo().getStatus() == 100) {
                return crStatusResponse;
            } else {
                throw new BaseException(crStatusResponse.getInfo().getMessage());
            }
        }
        // Returned when isResponseSuccess rejects the reply. The caller reads getData() on the
        // result immediately, so this case fails there and ends in its onError.
        return null;
    }

    /**
     * A blocking helper that asks the retry URL for the questionnaire. It is used by getCRQuestion
     * and by getCRStatusAndQuestion, always inside their background map. It can return the reply,
     * throw on a rejected status or a retryable 102, or return null when isResponseSuccess rejects
     * the reply.
     */
    public final CRDetailsResponse hitRetryApi() throws Exception {
        final CRDetailsResponse crDetailsResponse = new CRDetailsResponse();
        final JSONObject crQuestionParam = new JSONObject();
        crQuestionParam.put(ApiConstants.KEY_GID, prefsUtil.getUserGid());

        //To get the Re-Try report Data pass this field here
        crQuestionParam.put("exp_retry", "auth");
        crQuestionParam.put("kghklkusadfasliuhadsfas", "1");

        // The exclusive type, flag and value are fixed at "8", "1" and an empty string.
        // validateAnswerCr(QuestionnaireRequest) sends the same three values.
        crQuestionParam.put(ApiConstants.KEY_EXCLUSIVE_TYPE, "8");
        crQuestionParam.put(ApiConstants.KEY_EXCLUSIVE_FLAG, "1");
        crQuestionParam.put(ApiConstants.KEY_EXCLUSIVE_VALUE, "");

        crQuestionParam.put("D", "A");
        crQuestionParam.put("v", "7.5.0");
        crQuestionParam.put(ApiConstants.KEY_LAUNCHER_VERSION, "489");
        crQuestionParam.put(ApiConstants.KEY_API_ID, "3");
        final String url = ApiConstants.URL_CR_RETRY;
        Logger.debug("FragQuestionnaire", url);
        Logger.debug("FragQuestionnaire", crQuestionParam.toString());
        final HashMap<String, Object> params = CryptoUtils.encryptParams(crQuestionParam, application);
        Logger.debug("FragQuestionnaire", params.toString());
        // Uses the "FragQuestionnaire" header tag, the same as the status and answer calls, so
        // every questionnaire step shares one header setup.
        Response<ResponseBody> response = api.postApiDetails(url, params, getHeaderCr("FragQuestionnaire")).execute();
        if (isResponseSuccess(response, true)) {
            String crProfile = response.body().string();
            final CRDetailsResponse crQuestionResponse = RequestResponseConverter.decryptJsonResponse("FragQuestionnaire", crProfile,
                    CRDetailsResponse.class, application);
            // This whitelist accepts 50, 106, 107 and 100 to 104. Unlike postCRProfile and
            // validateAnswerCr it leaves out 10, and unlike postCRProfile it leaves out 1001. For
            // example, status 10 passes in validateAnswerCr but throws a BaseException here.
            switch (crQuestionResponse.getInfo().getStatus()) {
                case 50:
                case 106:
                case 107:
                case 100:
                case 101:
                case 102:
                case 103:
                case 104:
                    break;
                default:
                    throw new BaseException(crQuestionResponse.getInfo().getMessage());
            }
            //Questions are pending for the customer
            if (crQuestionResponse.getData() != null
                    && crQuestionResponse.getData().getPayload() != null
                    && crQuestionResponse.getData().getPayload().questionToCustomer != null) {
                // Storing 107 in the session is a side effect that happens whenever the payload
                // holds questions, whatever status the reply carries. The reply itself is returned
                // unchanged, with its own status.
                prefsUtil.setCrStatus(107);
            } else {
                // With no questions, status 102 and canRetry() true become an IOException with the
                // generic error string, so the caller's onError reports failure instead of
                // publishing the reply. Status 102 with canRetry() false is returned as it is.
                if (crQuestionResponse.getInfo().getStatus() == 102
                        && crQuestionResponse.getInfo().canRetry()) {
                    throw new IOException(application.getResources().getString(R.string.error));
                } else if (crQuestionResponse.getInfo().getStatus() == 100) {
                    // Status 100 with no questions clears the data, so the observer sees status
                    // 100 with null data. This is the same shape getCRStatusAndQuestion builds
                    // when no questions are pending.
                    crQuestionResponse.setData(null);
                }
            }
            return crQuestionResponse;
        }
        return null;
    }

    /**
     * Unlike the other requests, the map always returns a BaseInfo and never null. A reply
     * rejected by isResponseSuccess yields the starting status 20 with no message, so this case
     * reaches onNext, not onError.
     */
    public LiveData<BaseInfo> submitCRSAdditional(final JSONObject data) {
        final MutableLiveData<BaseInfo> baseInfoMutableLiveData = new MutableLiveData<>();
        if (NetworkUtils.isConnected(application)) {
            Observable.just(data)
                    .map(new Function<JSONObject, BaseInfo>() {
                        @Override
                        public BaseInfo apply(JSONObject data) throws Exception {
                            final BaseInfo baseInfo = new BaseInfo();
                            // Status 20 is the starting value. It is kept when the HTTP check
                            // fails, and also when the decoded reply or its info is null; in that
                            // second case the generic error message is added.
                            baseInfo.setStatus(20);
                            data.put(ApiConstants.KEY_USER_GID, prefsUtil.getUserGid());
                            // The IP address comes from AppUtils and is fetched on the io thread,
                            // because this code runs inside the map.
                            data.put(ApiConstants.KEY_IP_ADDRESS, AppUtils.getPublicIpAddress());
                            data.put(ApiConstants.KEY_API_ID, "3");
                            data.put("D", "A");
                            data.put("v", "7.5.0");
                            data.put(ApiConstants.KEY_LAUNCHER_VERSION, "489");
                            Logger.debug("CRSAdditional Request: ", data.toString());
                            final HashMap<String, Object> params = CryptoUtils.encryptParams(data, application);
                            Logger.debug("CRSAdditional Request: ", data.toString());
                            Response<ResponseBody> response = api.postApiDetails(ApiConstants.URL_CRS_ADDITIONAL, params, getHeaderCr("CRAdditional")).execute();
                            if (isResponseSuccess(response, true)) {
                                final BaseResponse baseResponse = RequestResponseConverter.decryptJsonResponse("CRProfile", response.body().string(),
                                        BaseResponse.class, application);
                                // Worked cases: server status 100 copies its status and message;
                                // status 101 with the message "Invalid" copies both; status 101
                                // with an empty message uses the generic error string; a null
                                // reply or null info keeps status 20 with the generic string. The
                                // 100 branch and the non-100 branch copy the same fields, and only
                                // the non-100 branch adds the fallback message.
                                if (baseResponse != null && baseResponse.getInfo() != null) {
                                    if (baseResponse.getInfo().getStatus() == 100) {
                                        baseInfo.setStatus(baseResponse.getInfo().getStatus());
                                        baseInfo.setMessage(baseResponse.getInfo().getMessage());
                                    } else {
                                        baseInfo.setStatus(baseResponse.getInfo().getStatus());
                                        baseInfo.setMessage(baseResponse.getInfo().getMessage());
                                        if (TextUtils.isEmpty(baseResponse.getInfo().getMessage())) {
                                            baseInfo.setMessage(application.getResources().getString(R.string.str_some_error_occurred));
                                        }
                                    }
                                } else {
                                    baseInfo.setMessage(application.getResources().getString(R.string.str_some_error_occurred));
                                }
                            }
                            return baseInfo;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseInfo baseInfo) {
                            baseInfoMutableLiveData.setValue(baseInfo);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network and decryption failures become the info built with the
                            // "CRSAdditional" tag and the URL, and it is set directly because this
                            // method publishes a BaseInfo rather than a response.
                            final BaseInfo info = getBaseInfoOnError("CRSAdditional", ApiConstants.URL_CRS_ADDITIONAL, e);
                            baseInfoMutableLiveData.setValue(info);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            final BaseInfo info = new BaseInfo();
            info.setStatus(500);
            info.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            baseInfoMutableLiveData.setValue(info);
        }
        return baseInfoMutableLiveData;
    }

    /**
     * Sends the answers chosen from the questionnaire together with the stage ids, hit ids, times
     * and cookie value held in the request. questionObjList must hold at least one item: an empty
     * list makes get(0) throw and the observer receives an error info. Only the first two answers
     * are sent.
     */
    public LiveData<CRDetailsResponse> validateAnswerCr(QuestionnaireRequest request) {
        MutableLiveData<CRDetailsResponse> crDetailsResponseLiveData = new MutableLiveData<>();
        if (NetworkUtils.isConnected(application)) {
            Observable.just(request)
                    .map(new Function<QuestionnaireRequest, CRDetailsResponse>() {
                        @Override
                        public CRDetailsResponse apply(QuestionnaireRequest request) throws Exception {
                            // The list is read on the io thread, so the caller must not change it
                            // between calling this method and the request being built.
                            final ArrayList<QuestionView> questionListObjList = request.questionObjList;
                            final JSONObject crQuestionParam = new JSONObject();
                            crQuestionParam.put(ApiConstants.KEY_GID, prefsUtil.getUserGid());

                            crQuestionParam.put("kghklkusadfasliuhadsfas", "796");

                            // The request fields are copied as they are. On Android,
                            // JSONObject.put with a null value removes the key, so a null field is
                            // left out of the request instead of being sent as null.
                            crQuestionParam.put(ApiConstants.KEY_F1_TIME, request.f1Dt);  //F1 time
                            crQuestionParam.put(ApiConstants.KEY_F2_TIME, request.f2Dt);  //F2 time
                            crQuestionParam.put(ApiConstants.KEY_QID, request.qid);
                            crQuestionParam.put(ApiConstants.KEY_RESPONSE_JSON, request.responseJson);
                            crQuestionParam.put(ApiConstants.KEY_STG2_ID, request.stg2Id);
                            crQuestionParam.put(ApiConstants.KEY_STG_ONE_HIT_ID, request.stgOneHitId);
                            crQuestionParam.put(ApiConstants.KEY_STG_TWO_HIT_ID, request.stgTwoHitId);
                            crQuestionParam.put("cookiesvalue", request.cookievalue);
                            crQuestionParam.put(ApiConstants.KEY_ANSWER_1, questionListObjList.get(0).getAnswerId());

                            crQuestionParam.put(ApiConstants.KEY_EXCLUSIVE_TYPE, "8");
                            crQuestionParam.put(ApiConstants.KEY_EXCLUSIVE_FLAG, "1");
                            crQuestionParam.put(ApiConstants.KEY_EXCLUSIVE_VALUE, "");

                            // A second answer is added only when there are at least two items. For
                            // example, a list of three items sends answers 1 and 2 and ignores the
                            // third.
                            if (questionListObjList.size() > 1) {
                                crQuestionParam.put(ApiConstants.KEY_ANSWER_2, questionListObjList.get(1).getAnswerId());
                            }

                            crQuestionParam.put("D", "A");
                            crQuestionParam.put("v", "7.5.0");
                            crQuestionParam.put(ApiConstants.KEY_LAUNCHER_VERSION, "489");
                            crQuestionParam.put(ApiConstants.KEY_API_ID, "3");
                            final String url = ApiConstants.URL_CR_VALIDATE_ANSWER;
                            Logger.debug("FragQuestionnaire", url);
                            Logger.debug("FragQuestionnaire", crQuestionParam.toString());
                            final HashMap<String, Object> params = CryptoUtils.encryptParams(crQuestionParam, application);
                            Logger.debug("FragQuestionnaire", params.toString());
                            Response<ResponseBody> response = api.postApiDetails(url, params, getHeaderCr("FragQuestionnaire")).execute();
                            if (isResponseSuccess(response, true)) {
                                String crProfile = response.body().string();
                                final CRDetailsResponse crQuestionResponse = RequestResponseConverter.decryptJsonResponse("FragQuestionnaire", crProfile,
                                        CRDetailsResponse.class, application);
                                // Accepts 10, 50, 106, 107 and 100 to 104, but not 1001, which
                                // postCRProfile accepts. A status outside the list throws a plain
                                // Exception with the server's message, so it reaches onError with
                                // the "QuestionnaireAns" tag.
                                switch (crQuestionResponse.getInfo().getStatus()) {
                                    case 10:
                                    case 50:
                                    case 106:
                                    case 107:
                                    case 100:
                                    case 101:
                                    case 102:
                                    case 103:
                                    case 104:
                                        break;
                                    default:
                                        throw new Exception(crQuestionResponse.getInfo().getMessage());
                                }
                                return crQuestionResponse;
                            }
                            return null;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CRDetailsResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(CRDetailsResponse crDetailsResponse) {
                            crDetailsResponseLiveData.setValue(crDetailsResponse);
                        }

                        @Override
                        public void onError(Throwable e) {
                            final CRDetailsResponse crDetailsResponse = new CRDetailsResponse();
                            // Every failure becomes an empty response whose info is built from the
                            // answer URL. The observer can tell it from a real reply because
                            // getData() is null.
                            crDetailsResponse.setInfo(getBaseInfoOnError("QuestionnaireAns", ApiConstants.URL_CR_VALIDATE_ANSWER, e));
                            crDetailsResponseLiveData.setValue(crDetailsResponse);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            final CRDetailsResponse crDetailsResponse = new CRDetailsResponse();
            final BaseInfo info = new BaseInfo();
            info.setStatus(500);
            info.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            crDetailsResponse.setInfo(info);
            crDetailsResponseLiveData.setValue(crDetailsResponse);
        }
        return crDetailsResponseLiveData;
    }

    /**
     * Sends the CIBIL answers (IVAnswer) built by the view model, with the client fields added to
     * the caller's JSONObject on the background thread. An unsuccessful reply gives an error info.
     */
    public LiveData<CRDetailsResponse> validateAnswerCr(JSONObject answerRequest) {
        // Unlike the other overload, this one adds no gid or exclusive fields, uses the
        // APP_BUILD_KEY and PLATFORM_CODE_KEY constants, and builds the parameter map with
        // CryptoUtils.toRequestParams. Whatever the view model put in the JSONObject is sent as it
        // is, alongside these client fields.
        MutableLiveData<CRDetailsResponse> crDetailsResponseLiveData = new MutableLiveData<>();
        if (NetworkUtils.isConnected(application)) {
            Observable.just(answerRequest)
                    .map(new Function<JSONObject, CRDetailsResponse>() {
                        @Override
                        public CRDetailsResponse apply(JSONObject request) throws Exception {
                            request.put("D", "A");
                            request.put("v", "7.5.0");
                            request.put(ApiConstants.APP_BUILD_KEY, "489");
                            request.put(ApiConstants.PLATFORM_CODE_KEY, "3");
                            final String url = ApiConstants.CR_VALIDATE_ANSWER_URL;
                            Logger.debug("QuestionnaireCibil", url);
                            Logger.debug("QuestionnaireCibil", request.toString());
                            final HashMap<String, Object> params = CryptoUtils.toRequestParams(request, application);
                            Response<ResponseBody> response = api.postApiDetails(url, params, getHeaderCr("FragQuestionnaire")).execute();
                            // The success check and the null-body check come first, so the
                            // string() call runs only when a body exists. No status whitelist is
                            // applied: any decrypted status is published and the caller must check
                            // it.
                            if (isResponseSuccess(response, true) && response.body() != null) {
                                return RequestResponseConverter.decryptJsonResponse("QuestionnaireCibil", response.body().string(),
                                        CRDetailsResponse.class, application);
                            }
                            // Throwing instead of returning null sends rejected replies and empty
                            // bodies to onError through a named exception, with the same result as
                            // a network failure.
                            throw new IllegalArgumentException("response is null");
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CRDetailsResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(CRDetailsResponse crDetailsResponse) {
                            crDetailsResponseLiveData.setValue(crDetailsResponse);
                        }

                        @Override
                        public void onError(Throwable e) {
                            final CRDetailsResponse crDetailsResponse = new CRDetailsResponse();
                            // The error info is built with the CR_VALIDATE_ANSWER_URL constant,
                            // not the URL_CR_VALIDATE_ANSWER constant used by the other overload,
                            // so each overload reports the endpoint it actually called.
                            crDetailsResponse.setInfo(getBaseInfoOnError("QuestionnaireAns", ApiConstants.CR_VALIDATE_ANSWER_URL, e));
                            crDetailsResponseLiveData.setValue(crDetailsResponse);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // The offline path sets status 500 with the no-network string, the same response shape
            // as every other questionnaire method.
            final CRDetailsResponse crDetailsResponse = new CRDetailsResponse();
            final BaseInfo info = new BaseInfo();
            info.setStatus(500);
            info.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            crDetailsResponse.setInfo(info);
            crDetailsResponseLiveData.setValue(crDetailsResponse);
        }
        return crDetailsResponseLiveData;
    }
}
