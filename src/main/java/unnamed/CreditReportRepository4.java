/*
 * Loads the credit-report questionnaire and submits answers, publishing each result as a
 * CRDetailsResponse through a LiveData that is returned at once. Each public method checks
 * connectivity first. Offline, it sets a status-500 response on the calling thread. Online, it
 * runs a blocking Retrofit call on the io scheduler and delivers either the decrypted result or an
 * error-shaped response on the main thread. getCRQuestion and getCRStatusAndQuestion both send the
 * same request through fetchCrDetails and hitRetryApi, while validateAnswerCr posts the caller's
 * JSON to the answer URL.
 */
package unnamed;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter;
import com.fenlanix.android.HomeRevamp.repo.BaseRepository;
import com.fenlanix.android.R;
import com.fenlanix.android.creditReport.responseModel.CRDetailsResponse;
import com.fenlanix.android.model.BaseInfo;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Response;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

public class CreditReportRepository4 extends BaseRepository {

    /**
     * Stores the collaborators in fields inherited from BaseRepository; ilServices and prefsUtil
     * are dereferenced on every online request and application on every call.
     */
    public CreditReportRepository4(ApiService ilServices, UserSessionManager prefsUtil, Application context) {
        super();
        this.ilServices = ilServices;
        this.application = context;
        this.prefsUtil = prefsUtil;
    }

    /**
     * The returned LiveData receives exactly one CRDetailsResponse per call. The argument only
     * seeds the stream and the mapper never reads it, so every value sends the same request.
     */
    public LiveData<CRDetailsResponse> getCRQuestion(String versionOfQuestionnaire) {

        final MutableLiveData<CRDetailsResponse> liveData = new MutableLiveData<>();
        if(NetworkUtils2.isNetworkAvailable(application)) {
            // subscribeOn(io) keeps the blocking execute() in hitRetryApi off the caller's thread,
            // and observeOn(mainThread) is needed because MutableLiveData.setValue must run on the
            // main thread.
            Observable.just(versionOfQuestionnaire).map(new Function<String, CRDetailsResponse>() {
                @Override
                public CRDetailsResponse apply(String bundle) throws Exception {
                    CRDetailsResponse crDetails = fetchCrDetails(CreditReportRepository4.this);
                    // A null result means the HTTP call was not accepted as successful; throwing
                    // routes it to onError with a readable message instead of the bare
                    // NullPointerException RxJava 2 raises for a null mapper result.
                    if (crDetails == null) {
                        throw new Exception("Questionnaire request was not successful");
                    }
                    return crDetails;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CRDetailsResponse>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(CRDetailsResponse baseResponse) {
                    liveData.setValue(baseResponse);
                }

                @Override
                public void onError(Throwable e) {
                    // Network exceptions from execute() and the exception above both end here, so
                    // observers get a response built from getBaseInfoOnError instead of no value.
                    CRDetailsResponse baseResponse = new CRDetailsResponse();
                    baseResponse.setInfo(getBaseInfoOnError("Questionnaire", ApiConstants.CR_QUESTION_URL, e));
                    liveData.setValue(baseResponse);
                }

                @Override
                public void onComplete() {

                }
            });
        }else {
            // Offline path: setValue runs before the method returns, so the status-500 response is
            // already present when the caller observes; the caller must be on the main thread for
            // setValue.
            CRDetailsResponse baseResponse = new CRDetailsResponse();
            BaseInfo info = new BaseInfo();
            info.setStatus(500);
            info.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            baseResponse.setInfo(info);
            liveData.setValue(baseResponse);
        }
        return liveData;
    }





    /**
     * Sends the same request as getCRQuestion; neither bundle nor standardLoanId reaches the
     * payload.
     */
    public LiveData<CRDetailsResponse> getCRStatusAndQuestion(Bundle bundle, String standardLoanId) {

        final MutableLiveData<CRDetailsResponse> liveData = new MutableLiveData<>();
        if(NetworkUtils2.isNetworkAvailable(application)) {
            // Observable.just rejects null in RxJava 2, so a null bundle is replaced with an empty
            // one to keep the stream from failing before the request.
            Observable.just(bundle == null ? new Bundle() :bundle).map(new Function<Bundle, CRDetailsResponse>() {
                @Override
                public CRDetailsResponse apply(Bundle bundle) throws Exception {
                    CRDetailsResponse crDetails = fetchCrDetails(CreditReportRepository4.this);
                    if (crDetails == null) {
                        throw new Exception("Questionnaire request was not successful");
                    }
                    return crDetails;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CRDetailsResponse>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(CRDetailsResponse baseResponse) {
                    liveData.setValue(baseResponse);
                }

                @Override
                public void onError(Throwable e) {
                    CRDetailsResponse baseResponse = new CRDetailsResponse();
                    // Passes the label "status+Question" where the other methods pass the request
                    // URL.
                    baseResponse.setInfo(getBaseInfoOnError("Questionnaire", "status+Question", e));
                    liveData.setValue(baseResponse);
                }

                @Override
                public void onComplete() {

                }
            });
        }else {
            // Same offline response as in getCRQuestion.
            CRDetailsResponse baseResponse = new CRDetailsResponse();
            BaseInfo info = new BaseInfo();
            info.setStatus(500);
            info.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
            baseResponse.setInfo(info);
            liveData.setValue(baseResponse);
        }
        return liveData;
    }




    /**
     * Static entry point used by both questionnaire mappers; it blocks on the network, so call it
     * only off the main thread.
     */
    public static CRDetailsResponse fetchCrDetails(CreditReportRepository4 obj) throws Exception {
        return obj.hitRetryApi();
    }

    /**
     * Builds the questionnaire payload, turns it into request parameters, posts it synchronously
     * and decrypts a successful body. Returns null when isResponseSuccess rejects the response,
     * and lets JSON, I/O and decryption exceptions propagate to the Rx error path.
     */
    private CRDetailsResponse hitRetryApi() throws Exception {

        CRDetailsResponse crDetailsResponse = null;
        JSONObject jsonData = new JSONObject();
        Response response;
        jsonData.put(ApiConstants.USER_GID_KEY, prefsUtil.getUserGid());
        jsonData.put("exp_retry", "auth");
        jsonData.put("kghklkusadfasliuhadsfas", "1");
        jsonData.put(ApiConstants.RETRY_TYPE_KEY, "8");
        // Concatenating with an empty string converts the stored source to text before it is sent.
        jsonData.put(ApiConstants.CR_SOURCE_KEY, ""+ prefsUtil.getCrSource());
        jsonData.put(ApiConstants.RETRY_FLAG_KEY,"1");

        // These client fields are repeated in validateAnswerCr, so keep both requests in step when
        // changing them.
        jsonData.put("D", "A");
        jsonData.put("v", "7.5.0");
        jsonData.put(ApiConstants.APP_BUILD_KEY, "489");
        jsonData.put(ApiConstants.PLATFORM_CODE_KEY, "3");

        String url = ApiConstants.CR_QUESTION_URL;

        Logger3.debug("FragQuestionnaire", url);
        Logger3.debug("FragQuestionnaire", jsonData.toString());

        // The JSON is not sent as-is: CryptoUtils converts it into the parameter map that
        // postApiDetails posts.
        HashMap<String, Object> hm = CryptoUtils.toRequestParams(jsonData,
                application);
        Logger3.debug("FragQuestionnaire", hm.toString());

        // execute() runs the call on the current thread, which is the io scheduler when it is
        // reached through the public methods.
        response = ilServices.postApiDetails(url,
                hm, getHeaderCr("FragQuestionnaire")).execute();
        if (isResponseSuccess(response, true)) {

            // string() consumes the body, so it can be read only once.
            String str = ((ResponseBody) response.body()).string();
            crDetailsResponse = RequestResponseConverter
                    .decryptJsonResponse("FragQuestionnaire", str, CRDetailsResponse.class, application);

        }

        return crDetailsResponse;
    }


    /**
     * Posts the caller's answers to the validation URL and publishes the decrypted reply; offline
     * and error handling match getCRQuestion.
     */
    public LiveData<CRDetailsResponse> validateAnswerCr(JSONObject crQuestionList) {

        final MutableLiveData<CRDetailsResponse> liveData = new MutableLiveData<>();
            if(NetworkUtils2.isNetworkAvailable(application)) {
                Observable.just(crQuestionList).map(new Function<JSONObject, CRDetailsResponse>() {
                    @Override
                    public CRDetailsResponse apply(JSONObject crQuestionList) throws Exception {

                            // These puts modify the caller's JSONObject itself, because
                            // Observable.just passes the same reference, so afterwards it also
                            // carries the four client fields.
                            crQuestionList.put("D", "A");
                            crQuestionList.put("v", "7.5.0");
                            crQuestionList.put(ApiConstants.APP_BUILD_KEY, "489");
                            crQuestionList.put(ApiConstants.PLATFORM_CODE_KEY, "3");
                            Response response;
                            HashMap<String, Object> hm;
                            String url = ApiConstants.CR_VALIDATE_ANSWER_URL;

                            Logger3.debug("QuestionnaireCibil", url);
                            Logger3.debug("QuestionnaireCibil", crQuestionList.toString());

                            hm = CryptoUtils.toRequestParams(crQuestionList,
                                    application);
                            Logger3.debug("QuestionnaireCibil", hm.toString());
                            response = ilServices.postApiDetails(url,
                                    hm, getHeaderCr("FragQuestionnaire")).execute();


                            // An unsuccessful response makes the mapper throw instead of returning a
                            // response object.
                            if (isResponseSuccess(response, true)) {

                                String str = ((ResponseBody) response.body()).string();

                                return RequestResponseConverter
                                        .decryptJsonResponse("QuestionnaireCibil", str, CRDetailsResponse.class, application);

                            }
                        // The HTTP code in this message reaches getBaseInfoOnError through
                        // onError.
                        throw new Exception("Answer validation was not successful, HTTP " + response.code());
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CRDetailsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CRDetailsResponse baseResponse) {
                        liveData.setValue(baseResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        CRDetailsResponse baseResponse = new CRDetailsResponse();
                        baseResponse.setInfo(getBaseInfoOnError("QuestionnaireAns", ApiConstants.CR_VALIDATE_ANSWER_URL, e));
                        liveData.setValue(baseResponse);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }else {
                // Same offline response as in getCRQuestion.
                CRDetailsResponse baseResponse = new CRDetailsResponse();
                BaseInfo info = new BaseInfo();
                info.setStatus(500);
                info.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
                baseResponse.setInfo(info);
                liveData.setValue(baseResponse);
            }
        return liveData;
    }





}
