/*
 * Drives phone-number sign-in and the later session refresh, and keeps the resulting account and
 * eligibility state in the shared prefsUtil session. Each LiveData entry point first checks the
 * network, and when offline it answers at once with a status 500 BaseInfo. Otherwise it runs one
 * blocking request method on the io scheduler and posts the outcome on the main thread.
 * verifyOtpRequest writes the access token, user id and logged-in flag, and refreshHome and
 * applyReferralIfEligible are gated on that flag. When both refresh replies arrive, the login
 * reply is applied before the stepper reply, so a PqEligible set by the first makes
 * processStepperResponse skip its work.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.fenlanix.android.HomeRevamp.Controller.ErrorApiModule;
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter;
import com.fenlanix.android.HomeRevamp.network.loginService.LoginServices;
import com.fenlanix.android.HomeRevamp.repo.BaseException;
import com.fenlanix.android.HomeRevamp.repo.BaseRepository;
import com.fenlanix.android.NewPL.Models.PLStepperResponse;
import com.fenlanix.android.R;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.login.LoginRequest;
import com.fenlanix.android.model.login.LoginResponse;
import com.fenlanix.android.model.otp.OTPLoginResponse;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;
import io.reactivex.Observer;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Repository behind OTP login, the home refresh and referral codes. The blocking request methods
 * build a param map, encrypt it with CryptoUtils, execute the call and decrypt the body. The
 * LiveData methods run those requests through Observable and turn failures into a BaseInfo status instead
 * of throwing to the caller.
 */
public class AuthRepository extends BaseRepository {

    /**
     * Every request goes through postApiDetails and is run synchronously with execute, so the
     * methods calling it must stay off the Android main thread; the Observable wrappers arrange
     * this with Schedulers.io.
     */
    public final LoginServices loginServices;
    /**
     * Compared with the process_count of the first appStatus entry in processStepperResponse.
     */
    public final int valueOne = 1;
    /**
     * Request type sent by verifyOtpRequest.
     */
    public final int valueThree = 3;
    /**
     * Request type sent by requestOtpOnCall.
     */
    public final int valueFour = 4;
    /**
     * Request type sent by requestOtpOnMobile; apart from this value and their log tags, the two
     * generate requests build the same params.
     */
    public final int valueTwo = 2;

    /**
     * Fills the application and prefsUtil fields inherited from BaseRepository. prefsUtil is cast
     * to UserSessionManager, so a PrefsUtil of any other type fails here with a ClassCastException
     * rather than on first use.
     */
    public AuthRepository(LoginServices loginServices, Application app, PrefsUtil prefsUtil) {
        this.loginServices = loginServices;
        this.application = app;
        this.prefsUtil = (UserSessionManager) prefsUtil;
    }

    /*APIs*/

    public final Object requestOtpOnCall(String mobile) throws Exception {
        // Builds the plain params, turns them into the request JSON and encrypts that before a
        // blocking post. It returns "Success" when the decrypted status is 100 or 90, throws a
        // BaseException carrying the server message for any other status, and returns null when
        // isResponseSuccess rejects the HTTP response. Inside the map of resendOtpOnCall that null
        // becomes an onError, because RxJava 2 does not accept null items.
        HashMap<String, Object> params = new HashMap<>();
        String trueStr = "0";
        // A generate request sends the OTP key as the fixed string "0"; only verifyOtpRequest puts
        // an entered code under this key.
        params.put(ApiConstants.KEY_OTP, trueStr);
        params.put(ApiConstants.KEY_MOBILE, mobile);
        params.put(ApiConstants.KEY_REQUEST_TYPE, valueFour);
        params.put(ApiConstants.KEY_APP_VERSION, "7.5.0");
        params.put(ApiConstants.KEY_VERSION_CODE, 489);
        params.put("D", "A");
        params.put(ApiConstants.KEY_API_VERSION, "3");
        params.put(ApiConstants.KEY_IP_ADDRESS, AppUtils.getIpAddress());
        params.put(ApiConstants.KEY_DEVICE_ID, AppUtils.getDeviceId(application));

        Logger2.log("OtpOnCall Request", params.toString());

        JSONObject jsonObject = getApiRequestDataJsonGen(params);
        Logger2.log("OtpOnCall Request", jsonObject.toString());
        HashMap<String, Object> request = CryptoUtils.encryptParams(jsonObject, application);
        Logger2.log("OtpOnCall Request", request.toString());
        // The three OTP calls use getHeaderLogin, while the login, stepper and referral posts use
        // getHeader.
        Response response = loginServices.postApiDetails(ApiConstants.URL_OTP_GENERATE, request, getHeaderLogin()).execute();

        if (isResponseSuccess(response, true)) {
            // A null body is passed on as an empty string, which leaves that case to
            // decryptJsonResponse.
            BaseResponse baseResponse = RequestResponseConverter.decryptJsonResponse("OtpOnCall Request", response.body() != null ? ((ResponseBody) response.body()).string() : "", BaseResponse.class, application);
            // Both 100 and 90 count as success here, in requestOtpOnMobile and in
            // postReferralCode, while verifyOtpRequest accepts only 100.
            if (baseResponse.getInfo().getStatus() == 100 || baseResponse.getInfo().getStatus() == 90) {
                return "Success";
            } else {
                throw new BaseException(baseResponse.getInfo().getMessage());
            }
        }
        return null;
    }

    /**
     * Same flow and outcomes as requestOtpOnCall, but with request type valueTwo. The request is
     * logged under the OtpGenerate tag, and decryption uses the OtpResend tag.
     */
    public final Object requestOtpOnMobile(String mobile, String s) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        String trueStr = "0";
        params.put(ApiConstants.KEY_OTP, trueStr);
        params.put(ApiConstants.KEY_MOBILE, mobile);
        params.put(ApiConstants.KEY_REQUEST_TYPE, valueTwo);
        params.put(ApiConstants.KEY_APP_VERSION, "7.5.0");
        params.put(ApiConstants.KEY_VERSION_CODE, 489);
        params.put("D", "A");
        params.put(ApiConstants.KEY_API_VERSION, "3");
        params.put(ApiConstants.KEY_IP_ADDRESS, AppUtils.getIpAddress());
        params.put(ApiConstants.KEY_DEVICE_ID, AppUtils.getDeviceId(application));

        JSONObject jsonObject = getApiRequestDataJsonGen(params);
        Logger2.log("OtpGenerate Request", jsonObject.toString());
        HashMap<String, Object> request = CryptoUtils.encryptParams(jsonObject, application);
        Logger2.log("OtpGenerate Request", request.toString());
        Response response = loginServices.postApiDetails(ApiConstants.URL_OTP_GENERATE, request, getHeaderLogin()).execute();


        if (isResponseSuccess(response, true)) {
            BaseResponse baseResponse = RequestResponseConverter.decryptJsonResponse("OtpResend Request", response.body() != null ? ((ResponseBody) response.body()).string() : "", BaseResponse.class, application);
            if (baseResponse.getInfo().getStatus() == 100 || baseResponse.getInfo().getStatus() == 90) {
                return "Success";
            } else {
                throw new BaseException(baseResponse.getInfo().getMessage());
            }
        }
        return null;
    }

    /**
     * Verifies an entered code and, on status 100, turns the reply into a signed-in session in
     * prefsUtil. verifyOtp passes its arguments in order, so its otpReq string is sent under
     * KEY_MOBILE and otpEnteredByUser under KEY_OTP_REQUEST. It returns status 100 on success, the
     * server's status and message for any other decrypted status, and null when the HTTP response
     * is rejected; the RxJava map turns that null into an onError.
     */
    public final BaseInfo verifyOtpRequest(String otp, String mobile, int otpReq, Object s) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put(ApiConstants.KEY_OTP, otp);
        params.put(ApiConstants.KEY_MOBILE, mobile);
        params.put(ApiConstants.KEY_REQUEST_TYPE, valueThree);
        params.put(ApiConstants.KEY_OTP_REQUEST, otpReq);
        params.put(ApiConstants.KEY_GA_TRACK_ID, prefsUtil.getGaTrackId());
        params.put(ApiConstants.KEY_ADVERTISEMENT_ID, prefsUtil.getAdvertisementId());
        params.put(ApiConstants.KEY_IP_ADDRESS, AppUtils.getIpAddress());
        params.put(ApiConstants.KEY_DEVICE_ID, AppUtils.getDeviceId(application));

        // The stored referrer source is replaced by "Android Application" when it is empty or
        // contains "organic" or "not" anywhere. Because this is a plain substring test, "(not
        // set)" is replaced and so is "notify_campaign", while "campaign_x" is sent unchanged.
        String source = prefsUtil.getReferrerUtmSource();
        if (TextUtils.isEmpty(source) || (source.contains("organic") || source.contains("not"))) {
            source = "Android Application";
        }
        params.put("utm_source", source);
        // These two keys are put again below with the same values; a HashMap keeps one entry per
        // key, so the request carries each only once.
        params.put(ApiConstants.KEY_APP_VERSION, "7.5.0");
        params.put(ApiConstants.KEY_VERSION_CODE, 489);

        // The referrer URL gets the same fallback rule as the source, checked independently, so
        // one can be replaced while the other is kept.
        String url = prefsUtil.getReferrerUtmUrl();

        if (TextUtils.isEmpty(url) || (url.contains("organic") || url.contains("not"))) {
            url = "Android Application";
        }
        params.put(ApiConstants.KEY_REFERRER_URL, url);
        params.put(ApiConstants.KEY_APP_VERSION, "7.5.0");
        params.put(ApiConstants.KEY_VERSION_CODE, 489);
        params.put("D", "A");
        params.put(ApiConstants.KEY_API_VERSION, "3");


        JSONObject jsonObject = getApiRequestDataJsonGen(params);
        HashMap<String, Object> request = CryptoUtils.encryptParams(jsonObject, application);
        Logger2.log("otpVerify Request", request.toString());

        Response response = loginServices.postApiDetails(ApiConstants.URL_OTP_VERIFY, request, getHeaderLogin()).execute();
        if (isResponseSuccess(response, true)) {
            // The reply is decrypted as OTPLoginResponse so that the cast in the success branch
            // holds.
            BaseResponse baseResponse = RequestResponseConverter.decryptJsonResponse("otpVerify Request", response.body() != null ? ((ResponseBody) response.body()).string() : "", OTPLoginResponse.class,
                    application);
            if (baseResponse.getInfo().getStatus() == 100) {
                OTPLoginResponse otpLoginResponse = (OTPLoginResponse) baseResponse;
                // These session writes run on the io thread that executes this method, before the
                // BaseInfo is handed to the main thread.
                prefsUtil.setAccessToken(otpLoginResponse.getData().access_token);
                prefsUtil.setUserGid(otpLoginResponse.getData().g_user_id);
                Analytics.trackCode("ekrps3");
                prefsUtil.setLoggedIn(true);
                LoginRequest loginRequest = new LoginRequest();
                loginRequest.temp_guserid = otpLoginResponse.getData().g_user_id;
                prefsUtil.setDisplayName("");
                prefsUtil.setUserMobile(otpLoginResponse.getData().mobile_number);

                // Tracking is judged on the raw stored source, so a source that the fallback above
                // replaced in the request can still trigger ReferrerTracker here.
                if (prefsUtil.getReferrerUtmSource() != null && !prefsUtil.getReferrerUtmSource().isEmpty()) {
                    ReferrerTracker referrerTracker = new ReferrerTracker(application, prefsUtil);
                    referrerTracker.track();
                }
                // Only an already_registered value equal to "0", ignoring case, marks the user as
                // fresh; any other value, such as "1", clears the flag. This flag later gates the
                // referral post in applyReferralIfEligible.
                prefsUtil.setFreshUser(otpLoginResponse.getData().already_registered.equalsIgnoreCase("0"));
                Analytics.sendEvent("StartDGABTesting");
                BaseInfo baseInfo = new BaseInfo();
                baseInfo.setStatus(100);
                baseInfo.setMessage("Otp Verified successfully");
                return baseInfo;
            } else {
                BaseInfo baseInfo = new BaseInfo();
                baseInfo.setStatus(baseResponse.getInfo().getStatus());
                baseInfo.setMessage(baseResponse.getInfo().getMessage());
                return baseInfo;
            }
        }
        return null;
    }

    /**
     * Blocking login post. The raw Response is returned without decryption so that
     * handleLoginAndStepperResponses can inspect both refresh replies together.
     */
    public final Response postLoginRequest(HashMap<String, Object> params) throws Exception {
        return loginServices.postApiDetails(ApiConstants.URL_LOGIN, params, getHeader()).execute();
    }

    /**
     * Blocking stepper post, returned raw for the same reason as postLoginRequest.
     */
    public final Response postStepperRequest(HashMap<String, Object> params) throws Exception {
        return loginServices.postApiDetails(ApiConstants.URL_STEPPER, params, getHeader()).execute();
    }

    /**
     * Called by the zip in refreshHome with both raw replies. The login reply is handled first: on
     * status 100 it updates the session through onLoginSuccessful. On any other decrypted status
     * it reports the error and throws, which ends the zip with onError and leaves the stepper
     * reply unread. When isResponseSuccess rejects the login response itself, the method only
     * reports and carries on, so the stepper reply can still be applied and "Success" still
     * returned.
     */
    public final Object handleLoginAndStepperResponses(Response<ResponseBody> userProfileResponse, Response<ResponseBody> stepperResponse) throws Exception {

        if (isResponseSuccess(userProfileResponse, true)) {
            BaseResponse userProfileResponseBase = RequestResponseConverter.decryptJsonResponse("login",
                    userProfileResponse.body() != null ? userProfileResponse.body().string() : "",
                    LoginResponse.class, application);
            if (userProfileResponseBase != null && userProfileResponseBase.getInfo() != null && userProfileResponseBase.getInfo().getStatus() == 100) {
                onLoginSuccessful(userProfileResponseBase);
            } else {
                HashMap<String, Object> logParam = new HashMap<>();
                logParam.put("Request", ApiConstants.URL_LOGIN);
                // getParams is rebuilt with the same "login" and 101 arguments that refreshHome
                // used to build the request.
                logParam.put("Params", RequestResponseConverter.getParams("login", 101, prefsUtil, application));
                logParam.put("Response", userProfileResponse.toString());
                Analytics.logErrorEvent("API_Error", logParam);
                Analytics.logErrorEvent("LoginError", logParam);
                ErrorApiModule errorApiModule = new ErrorApiModule();
                // Frame 2 of the current thread's stack trace supplies the file, method and line
                // for the report. The frame chosen depends on call depth, so moving this code into
                // another helper changes what is reported.
                errorApiModule.hitErrorApi(ApiConstants.URL_LOGIN,
                        prefsUtil,
                        Thread.currentThread().getStackTrace()[2].getFileName(),
                        Thread.currentThread().getStackTrace()[2].getMethodName(),
                        Thread.currentThread().getStackTrace()[2].getLineNumber(),
                        RequestResponseConverter.getParams("login", 101, prefsUtil, application).toString(),
                        userProfileResponse.toString() + "\n Error:" + userProfileResponse.message());
                throw new BaseException(userProfileResponseBase.getInfo().getMessage());
            }
        } else {
            HashMap<String, Object> logParam = new HashMap<>();
            logParam.put("Request", ApiConstants.URL_LOGIN);
            logParam.put("Params", RequestResponseConverter.getParams("login", 101, prefsUtil, application));
            logParam.put("Response", userProfileResponse != null ? userProfileResponse.toString() : "");
            Analytics.logErrorEvent("API_Error", logParam);
            Analytics.logErrorEvent("LoginError", logParam);
            ErrorApiModule errorApiModule = new ErrorApiModule();
            errorApiModule.hitErrorApi(ApiConstants.URL_LOGIN,
                    prefsUtil,
                    Thread.currentThread().getStackTrace()[2].getFileName(),
                    Thread.currentThread().getStackTrace()[2].getMethodName(),
                    Thread.currentThread().getStackTrace()[2].getLineNumber(),
                    RequestResponseConverter.getParams("login", 101, prefsUtil, application).toString(),
                    userProfileResponse.toString() + "\n Error:" + userProfileResponse.message());
        }

        // The stepper reply is processed after the login reply because processStepperResponse
        // returns early when onLoginSuccessful has just set PqEligible. Stepper failures are
        // neither reported nor thrown: a rejected response or a status other than 100 leaves the
        // stepper state unchanged.
        if (isResponseSuccess(stepperResponse, false)) {
            BaseResponse plStepperDetailsResponse = RequestResponseConverter.decryptJsonResponse("stepper",
                    stepperResponse.body() != null ? stepperResponse.body().string() : "",
                    PLStepperResponse.class, application);
            if (plStepperDetailsResponse.getInfo().getStatus() == 100) {
                processStepperResponse(plStepperDetailsResponse);
            }
        }
        // The returned string is only logged by the observer in refreshHome, which builds its own
        // status 100 BaseInfo.
        Logger2.log("AllApiSuccess", "parsed");
        return "Success";
    }

    /**
     * Returns a BaseInfo that starts as status 20 "processStarted" and keeps that value when
     * isResponseSuccess rejects the reply, so applyReferralIfEligible sees 20 and takes its
     * failure path. A decrypted status of 100 or 90 becomes status 100 "Success"; any other status
     * is passed through together with its message.
     */
    public final BaseInfo postReferralCode(Object s) throws Exception {
        BaseInfo baseInfo = new BaseInfo();
        baseInfo.setStatus(20);
        baseInfo.setMessage("processStarted");
        // The params come ready-made from getParams, as they do for the login and stepper posts.
        HashMap<String, Object> params = RequestResponseConverter.getParams("Referral", 253, prefsUtil, application);
        Response<ResponseBody> referralCodeApiResponse = loginServices.postApiDetails(ApiConstants.URL_REFERRAL, params, getHeader()).execute();
        if (isResponseSuccess(referralCodeApiResponse, true)) {
            BaseResponse referralResponse = RequestResponseConverter.decryptJsonResponse("Referral",
                    referralCodeApiResponse.body() != null ? referralCodeApiResponse.body().string() : "",
                    BaseResponse.class,
                    application);
            if (referralResponse.getInfo().getStatus() == 100 || referralResponse.getInfo().getStatus() == 90) {
                baseInfo.setMessage("Success");
                baseInfo.setStatus(100);
            } else {
                baseInfo.setMessage(referralResponse.getInfo().getMessage());
                baseInfo.setStatus(referralResponse.getInfo().getStatus());
            }
        }
        return baseInfo;
    }

    /*Helpers*/

    public final void onLoginSuccessful(BaseResponse userProfileResponse) {
        // Expects a reply decrypted as LoginResponse; the casts here and in
        // continueSuccessFullLogin fail for any other BaseResponse type. Referrer tracking runs
        // here only when a source is stored, the session is logged in and the network is
        // available.
        if (prefsUtil.getReferrerUtmSource() != null && !prefsUtil.getReferrerUtmSource().isEmpty() && prefsUtil.isLoggedIn() && NetworkUtils2.isNetworkAvailable(application)) {
            ReferrerTracker referrerTracker = new ReferrerTracker(application, prefsUtil);
            referrerTracker.track();

        }
        // Only an IsPqEligible that parses to 1 sets PqEligible, stores the whole reply as JSON
        // and resets PlEligible. It also sets the Iifl, Dmi, Clix, Federal and Hfcl flags and the
        // last drop step to "0". Any other parsed value clears PqEligible and leaves the rest
        // alone.
        if (AppUtils.parseIntSafeAlt(((LoginResponse) userProfileResponse).getData().IsPqEligible) == 1) {
            prefsUtil.setPqEligible(true);
            prefsUtil.setPqData(new Gson().toJson(userProfileResponse));
            prefsUtil.setPlEligible(false);
            prefsUtil.setIiflEligible("0");
            prefsUtil.setDmiEligible("0");
            prefsUtil.setClixEligible("0");
            prefsUtil.setFederalEligible("0");
            prefsUtil.setHfclEligible("0");
            prefsUtil.setLastDropUserPl("0");
        } else {
            prefsUtil.setPqEligible(false);
        }
        // In both branches the login data is saved last, after the eligibility flags.
        continueSuccessFullLogin(userProfileResponse);
    }

    public final void continueSuccessFullLogin(BaseResponse baseResponse) {
        // saveLoginData receives the reply's data with an empty second argument. OTP_Submitted1 is
        // then logged with the lead source params that putLeadSourceParams adds to a fresh map.
        prefsUtil.saveLoginData(((LoginResponse) baseResponse).getData(), "");
        HashMap<String, Object> params = new HashMap<>();
        Analytics.logEventWithParams("OTP_Submitted1", new SpanTextFormatter().putLeadSourceParams(params, prefsUtil));
    }

    /*OBSERVERS*/

    public LiveData<BaseInfo> resendOtpOnCall(String mobileNumber) {
        // Checks the network on the calling thread, logs the resend events, then runs
        // requestOtpOnCall on the io scheduler and delivers the result on the main thread. Because
        // the offline branch calls setValue directly, this method must itself be called on the
        // main thread; in that case the caller receives a LiveData that already holds status 500.
        MutableLiveData<BaseInfo> result = new MutableLiveData<>();

        if (NetworkUtils2.isNetworkAvailable(application)) {
            Analytics.trackEvent("RESEND_OTP_CALL");
            Analytics.logEvent("RESEND_OTP_CALL");
            Observable.just(mobileNumber)
                    .map((phone) -> requestOtpOnCall(mobileNumber))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object s) {
                            // A successful resend clears the fresh-user flag. A later
                            // applyReferralIfEligible with a stored code then takes its non-fresh
                            // path: it drops the code and answers status 99.
                            prefsUtil.setFreshUser(false);
                            BaseInfo baseInfo = new BaseInfo();
                            baseInfo.setStatus(100);
                            baseInfo.setMessage("Otp send on phone call");
                            result.setValue(baseInfo);
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Every failure is turned into a BaseInfo by getBaseInfoOnError and
                            // posted instead of reaching the caller, using the OTPOnCallScreen
                            // label and the generate URL. This includes a BaseException for a
                            // non-success status and the null returned for a rejected response.
                            BaseInfo baseInfo = getBaseInfoOnError("OTPOnCallScreen", ApiConstants.URL_OTP_GENERATE, e);
                            result.setValue(baseInfo);
                        }
                    });


        } else {
            BaseInfo baseInfo = new BaseInfo();
            baseInfo.setStatus(500);
            baseInfo.setMessage(application.getString(R.string.no_network_connection_v2));
            result.setValue(baseInfo);
        }
        return result;
    }

    /**
     * Same structure as resendOtpOnCall, built on requestOtpOnMobile, with its own events, success
     * message and OtpResend error label.
     */
    public LiveData<BaseInfo> resendOtpOnMobile(String mobile) {
        MutableLiveData<BaseInfo> result = new MutableLiveData<>();

        if (NetworkUtils2.isNetworkAvailable(application)) {
            Analytics.trackEvent("RESEND_OTP_DHM");
            Analytics.logEvent("RESEND_OTP_DHM");
            Observable.just(mobile)
                    .map((phone) -> requestOtpOnMobile(mobile, phone))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object s) {
                            prefsUtil.setFreshUser(false);
                            BaseInfo baseInfo = new BaseInfo();
                            baseInfo.setStatus(100);
                            baseInfo.setMessage("Otp send on mobile");
                            result.setValue(baseInfo);
                        }

                        @Override
                        public void onError(Throwable e) {
                            BaseInfo baseInfo = getBaseInfoOnError("OtpResend", ApiConstants.URL_OTP_GENERATE, e);
                            result.setValue(baseInfo);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            BaseInfo baseInfo = new BaseInfo();
            baseInfo.setStatus(500);
            baseInfo.setMessage(application.getString(R.string.no_network_connection_v2));
            result.setValue(baseInfo);
        }
        return result;
    }

    /**
     * Posts the BaseInfo from verifyOtpRequest unchanged, so the caller sees 100 on success or the
     * server's status and message otherwise. The Observable's item only triggers the call and is
     * passed as its last argument. Offline and error handling match resendOtpOnCall, with the
     * OTPVerifyScreen label and the verify URL.
     */
    public LiveData<BaseInfo> verifyOtp(String otpReq, String otp, int otpEnteredByUser) {
        MutableLiveData<BaseInfo> result = new MutableLiveData<>();

        if (NetworkUtils2.isNetworkAvailable(application)) {
            Observable.just(new Object())
                    .map((phone) -> verifyOtpRequest(otp, otpReq, otpEnteredByUser, phone))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseInfo s) {
                            result.setValue(s);
                        }

                        @Override
                        public void onError(Throwable e) {
                            BaseInfo baseInfo = getBaseInfoOnError("OTPVerifyScreen", ApiConstants.URL_OTP_VERIFY, e);
                            result.setValue(baseInfo);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            BaseInfo baseInfo = new BaseInfo();
            baseInfo.setStatus(500);
            baseInfo.setMessage(application.getString(R.string.no_network_connection_v2));
            result.setValue(baseInfo);
        }
        return result;
    }

    /**
     * Refreshes login and stepper data only for a logged-in session; otherwise it answers at once
     * with status 20. Network availability is read first but only consulted for a logged-in
     * session, where offline gives status 500.
     */
    public LiveData<BaseInfo> refreshHome() {
        MutableLiveData<BaseInfo> result = new MutableLiveData<>();
        boolean isNetworkAvailable = NetworkUtils2.isNetworkAvailable(application);
        if (prefsUtil.isLoggedIn()) {

            if (isNetworkAvailable) {
                Logger2.log("AllApiSuccess", "start");
                // getParams runs here on the thread that calls refreshHome, since it is an
                // argument to Observable.just; only postLoginRequest runs inside map.
                Observable<Response> loginObservable = Observable.just(RequestResponseConverter.getParams("login", 101, prefsUtil, application))
                        .map((phone) -> postLoginRequest(phone))
                        .subscribeOn(Schedulers.io());

                // The stepper params are built eagerly with "stepper" and 353, just like the login
                // params above.
                Observable<Response> stepperObservable = Observable.just(RequestResponseConverter.getParams("stepper", 353, prefsUtil, application))
                        .map((phone) -> postStepperRequest(phone))
                        .subscribeOn(Schedulers.io());
                Logger2.log("AllApiSuccess", "middle");

                // Login and stepper calls run in parallel; both results are handled together
                Observable loginWithStepperObservable = Observable.zip(
                        loginObservable,
                        stepperObservable,
                        (userProfileResponse, stepperResponse) ->
                                handleLoginAndStepperResponses((Response<ResponseBody>) userProfileResponse, (Response<ResponseBody>) stepperResponse)
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

                // Each source emits one response, so zip calls the handler once and then
                // completes. An exception from either post or from the handler reaches onError,
                // which reports it with the OTPScreen and Login labels.
                loginWithStepperObservable.subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object s) {
                        // The handler's value is only logged; any emission posts status 100
                        // "Success".
                        Logger2.log("AllApiSuccess", s.toString());
                        BaseInfo baseInfo = new BaseInfo();
                        baseInfo.setStatus(100);
                        baseInfo.setMessage("Success");
                        result.setValue(baseInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        BaseInfo baseInfo = getBaseInfoOnError("OTPScreen", "Login", e);
                        result.setValue(baseInfo);
                    }

                    @Override
                    public void onComplete() {

                        Logger2.log("AllApiSuccess", "complete");
                    }
                });

            } else {
                BaseInfo baseInfo = new BaseInfo();
                baseInfo.setStatus(500);
                baseInfo.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
                result.setValue(baseInfo);
            }
        } else {
            BaseInfo baseInfo = new BaseInfo();
            baseInfo.setStatus(20);
            baseInfo.setMessage("Please login into app");
            result.setValue(baseInfo);
        }
        return result;
    }

    /**
     * Applies the first appStatus entry of a status 100 stepper reply to PlEligible, the Iifl,
     * Dmi, Clix, Hfcl and Federal flags and the last drop step. The else-if branches are tried in
     * order and only the first match writes, so reordering them changes the outcome for
     * overlapping cases. When appStatus is null or empty, only the cache and the last drop step
     * are updated.
     */
    public final void processStepperResponse(BaseResponse userStepperResponse) {
        try {
            if (userStepperResponse != null && userStepperResponse.getInfo() != null && userStepperResponse.getInfo().getStatus() == 100) {
                PLStepperResponse data = (PLStepperResponse) userStepperResponse;
                // While PqEligible holds, nothing below runs: the PILOT_STEPPER cache and all
                // flags keep their previous values.
                if (prefsUtil.isPqEligible()) {
                    return;
                }
                CacheStore.save(application, "PILOT_STEPPER", data);
                // Takes the mode of the first appStatus entry, or null when the list is null or
                // empty. A mode of "1", ignoring case, copies userDropStep into the last drop
                // step; anything else stores "0".
                String isPaysenseEligible = data.getData().appStatus != null && data.getData().appStatus.size() > 0 ? data.getData().appStatus.get(0).mode : null;

                if (!TextUtils.isEmpty(isPaysenseEligible) && isPaysenseEligible.equalsIgnoreCase("1")) {
                    prefsUtil.setLastDropUserPl(data.getData().userDropStep);
                } else {
                    prefsUtil.setLastDropUserPl("0");
                }

                if (data.getData().appStatus != null && data.getData().appStatus.size() > 0) {

                    // Every mode except "2" stores the entry's q_g_id as the PL identifier, and
                    // this happens before any branch is chosen.
                    if (!"2".equalsIgnoreCase(data.getData().appStatus.get(0).mode)) {
                        prefsUtil.setPlIdentifier(data.getData().appStatus.get(0).q_g_id);
                    }


                    // First branch: process_count 1 with drop step "1" or "2" sets PlEligible and
                    // clears the five flags. With count 1 and drop step "3", the third branch
                    // applies instead, because its only test is count greater than 0.
                    if (data.getData().appStatus.get(0).process_count == valueOne && (data.getData().userDropStep.equalsIgnoreCase("1") || data.getData().userDropStep.equalsIgnoreCase("2"))) {
                        prefsUtil.setPlEligible(true);
                        prefsUtil.setIiflEligible("0");
                        prefsUtil.setDmiEligible("0");
                        prefsUtil.setClixEligible("0");
                        prefsUtil.setHfclEligible("0");
                        prefsUtil.setFederalEligible("0");

                    } else if (((data.getData().appStatus.get(0).process_count == 0)) && !TextUtils.isEmpty(data.getData().appStatus.get(0).processMode) && data.getData().appStatus.get(0).processMode.equalsIgnoreCase("4")
                            && prefsUtil.isPlEligible()) {

                        // Second branch, reached for count 0, processMode "4" and PlEligible
                        // already true. PlEligible stays set, a paysensce of "1" marks the OTP as
                        // verified, and the five flags are cleared.
                        if (!TextUtils.isEmpty(data.getData().paysensce) && data.getData().paysensce.equalsIgnoreCase("1")) {
                            prefsUtil.setPaysenseOtpVerified(true);
                        }
                        prefsUtil.setIiflEligible("0");
                        prefsUtil.setDmiEligible("0");
                        prefsUtil.setClixEligible("0");
                        prefsUtil.setHfclEligible("0");
                        prefsUtil.setFederalEligible("0");
                    } else if (data.getData().appStatus.get(0).process_count > 0) {

                        // Each of the five listed nbfc_id values sets exactly one flag to "1". The
                        // other flags are not cleared in this branch, so a flag set by an earlier
                        // refresh stays "1".
                        if (data.getData().appStatus.get(0).nbfc_id.equalsIgnoreCase("38")) {
                            prefsUtil.setIiflEligible("1");
                        } else if (data.getData().appStatus.get(0).nbfc_id.equalsIgnoreCase("16")) {
                            prefsUtil.setDmiEligible("1");
                        } else if (data.getData().appStatus.get(0).nbfc_id.equalsIgnoreCase("44")) {
                            prefsUtil.setClixEligible("1");
                        } else if (data.getData().appStatus.get(0).nbfc_id.equalsIgnoreCase("53")) {
                            prefsUtil.setHfclEligible("1");
                        } else if (data.getData().appStatus.get(0).nbfc_id.equalsIgnoreCase("62")) {
                            prefsUtil.setFederalEligible("1");
                        }

                        // The nbfc_id is stored whatever its value, and any id other than "0"
                        // clears PlEligible.
                        prefsUtil.setNbfcActiveAndId(data.getData().appStatus.get(0).nbfc_id);

                        if (!data.getData().appStatus.get(0).nbfc_id.equalsIgnoreCase("0")) {
                            prefsUtil.setPlEligible(false);
                        }

                    } else if (!prefsUtil.isPlEligible() && data.getData().appStatus.get(0).process_count == 0) {
                        // Fourth branch: count 0 with PlEligible false clears every flag and the
                        // last drop step.
                        prefsUtil.setPlEligible(false);
                        prefsUtil.setIiflEligible("0");
                        prefsUtil.setDmiEligible("0");
                        prefsUtil.setClixEligible("0");
                        prefsUtil.setLastDropUserPl("0");
                        prefsUtil.setFederalEligible("0");
                        prefsUtil.setHfclEligible("0");
                    } else if (prefsUtil.isPlEligible() && !TextUtils.isEmpty(data.getData().appStatus.get(0).processMode) && data.getData().appStatus.get(0).processMode.equalsIgnoreCase("3")
                            && (data.getData().appStatus.get(0).process_count == 0)) {
                        // Fifth branch: count 0, PlEligible true and processMode "3" set only the
                        // Dmi flag to "1" and copy userDropStep into the last drop step.
                        prefsUtil.setIiflEligible("0");
                        prefsUtil.setHfclEligible("0");
                        prefsUtil.setDmiEligible("1");
                        prefsUtil.setClixEligible("0");
                        prefsUtil.setFederalEligible("0");
                        prefsUtil.setLastDropUserPl(data.getData().userDropStep);

                    } else if ((TextUtils.isEmpty(data.getData().appStatus.get(0).processMode) || !data.getData().appStatus.get(0).processMode.equalsIgnoreCase("1"))
                            && ((!TextUtils.isEmpty(data.getData().appStatus.get(0).processMode) && data.getData().appStatus.get(0).processMode.equalsIgnoreCase("113")) || data.getData().userDropStep.equalsIgnoreCase("99"))) {
                        // Last branch: processMode must not be "1", and must be "113" or
                        // userDropStep must be "99". Example: count 0, PlEligible true, empty
                        // processMode and drop step "99" clears everything. With count 0,
                        // PlEligible true and processMode "1", no branch matches and all flags
                        // stay untouched.
                        prefsUtil.setPlEligible(false);
                        prefsUtil.setIiflEligible("0");
                        prefsUtil.setDmiEligible("0");
                        prefsUtil.setClixEligible("0");
                        prefsUtil.setHfclEligible("0");
                        prefsUtil.setLastDropUserPl("0");
                        prefsUtil.setFederalEligible("0");
                    }
                }
            }

        } catch (Exception e) {
            // Any exception, such as a null userDropStep or nbfc_id dereferenced above, is logged
            // and sent to Crashlytics, and prefs written before the failure stay written.
            Logger2.logException(e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * With a logged-in, fresh user holding a stored code and a network, it posts the code and
     * forwards the result; without a network in that case, result never receives a value. A user
     * who is not fresh but still has a code loses it, and the referral status becomes 2. In every
     * other case it answers status 99 "Welcome Back" without a request.
     */
    public LiveData<BaseInfo> applyReferralIfEligible() {
        MutableLiveData<BaseInfo> result = new MutableLiveData<>();

        if (prefsUtil.isLoggedIn()) {

            if (prefsUtil.isFreshUser() && !TextUtils.isEmpty(prefsUtil.getDynamicReferralCode())) {

                if (NetworkUtils2.isNetworkAvailable(application)) {
                    Observable.just(new Object())
                            .map((s) -> postReferralCode(s))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<BaseInfo>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(BaseInfo s) {

                                    // Only status 100 sets referral status 1 and clears the stored
                                    // code and the fresh flag. Any other status, including the 20
                                    // left by a rejected response, keeps both, so a later call
                                    // posts the code again.
                                    if (s.getStatus() == 100) {
                                        Analytics.logEvent("APPLY_REFER_CODE_SUCCESS");
                                        ErrorReporter.report("APPLY_REFER_CODE_SUCCESS", "Refer Code", s.getMessage());
                                        prefsUtil.setReferralCodeStatus(1);
                                        prefsUtil.setFreshUser(false);
                                        prefsUtil.setDynamicReferralCode("");
                                        result.setValue(s);
                                    } else {
                                        result.setValue(s);
                                        Analytics.logEvent("APPLY_REFER_CODE_FAIL");
                                        ErrorReporter.report("APPLY_REFER_CODE_FAIL", "Refer Code", s.getMessage());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    BaseInfo baseInfo = getBaseInfoOnError("OTPScreen", ApiConstants.URL_REFERRAL, e);
                                    result.setValue(baseInfo);
                                }

                                @Override
                                public void onComplete() {

                                }
                            });

                }

            } else if (!TextUtils.isEmpty(prefsUtil.getDynamicReferralCode())) {
                // Clearing the code sends any later call to the final else, which answers 99
                // without logging a failure.
                prefsUtil.setReferralCodeStatus(2);
                prefsUtil.setDynamicReferralCode("");
                BaseInfo baseInfo = new BaseInfo();
                baseInfo.setStatus(99);
                baseInfo.setMessage("Welcome Back");
                result.setValue(baseInfo);
                Analytics.logEvent("APPLY_REFER_CODE_FAIL");
                ErrorReporter.report("APPLY_REFER_CODE_FAIL", "Refer Code", baseInfo.getMessage());
            } else {
                BaseInfo baseInfo = new BaseInfo();
                baseInfo.setStatus(99);
                baseInfo.setMessage("Welcome Back");
                result.setValue(baseInfo);
            }


        } else {
            BaseInfo baseInfo = new BaseInfo();
            baseInfo.setStatus(99);
            baseInfo.setMessage("Welcome Back");
            result.setValue(baseInfo);
        }
        return result;
    }

}
