/*
 * Runs the home screen's network, remote-config and Firebase work, and hands results back as
 * LiveData or by writing them into session preferences and the cache. The usual pattern wraps a
 * blocking Retrofit call in an RxJava Observable on the io scheduler, observes on the main thread,
 * and fills a new MutableLiveData that is returned before the work finishes. refreshHome is the
 * central path: it zips the login and token calls, and a successful token response chains further
 * token-authenticated calls that run one after another on that background thread. Shared state is
 * prefsUtil, CacheStore, the authToken field and the one userEligibilityBaseInfo LiveData.
 */
package com.fenlanix.android.HomeRevamp.repo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;

import androidx.lifecycle.LiveData;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.fenlanix.android.HomeRevamp.Controller.ErrorApiModule;
import com.fenlanix.android.HomeRevamp.Model.AppUpdateModel;
import com.fenlanix.android.HomeRevamp.network.RequestResponseConverter;
import com.fenlanix.android.HomeRevamp.network.homeServices.HomeServices;
import com.fenlanix.android.R;
import com.fenlanix.android.digitalGold.models.ILGoldEligible;
import com.fenlanix.android.digitalGold.models.ILGoldEligibleResponseData;
import com.fenlanix.android.digitalGold.models.ILGoldProfileExistResponse;
import com.fenlanix.android.model.AppMaintainance;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.HelpDeskModel;
import com.fenlanix.android.model.IntentInfo;
import com.fenlanix.android.model.creditscoreapplication.crnewhomepage.CreditReportDetailsResponse;
import com.fenlanix.android.model.creditscoreapplication.tokennehomepage.TokenResponse;
import com.fenlanix.android.model.login.LoginResponse;
import com.fenlanix.android.model.trackapplication.TrackApplicationResponse;
import com.fenlanix.android.mtuzoffer.model.CardDetailsApiResponse;
import com.fenlanix.android.rezervcash.models.LentBoxEligibilityResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import unnamed.ApiConstants;
import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.CacheStore;
import unnamed.CryptoUtils;
import unnamed.DeeplinkHandler;
import unnamed.Logger3;
import unnamed.NetworkUtils2;
import unnamed.ReferrerTracker;
import unnamed.RemoteConfigManager;
import unnamed.UserSession;
import unnamed.UserSessionManager;
import io.reactivex.functions.Function;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import okhttp3.ResponseBody;

/**
 * Extends BaseRepository, which supplies the application and prefsUtil fields set in the
 * constructor and the helpers called here without a receiver, such as getHeader,
 * getHeaderMicroService, isResponseSuccess and getBaseInfoOnError.
 */
public class HomeRepository extends BaseRepository {

    /**
     * Retrofit service behind every HTTP call here; postApiDetails and getApiDetails take the
     * endpoint as an argument, so one service object serves all the APIs.
     */
    private final HomeServices homeServices;

    /**
     * One LiveData shared by all refreshHome runs, unlike the per-call LiveData elsewhere. Only
     * hitGoldTaggedUser writes to it, so observers obtained through getUserEligibiltyResponse see
     * either the latest gold-eligibility info or a 401 session-expired info.
     */
    MutableLiveData<BaseInfo> userEligibilityBaseInfo = new MutableLiveData<>();
    String data;
    /**
     * Token from the latest status-100 token response; pqplTokenSuccess and
     * applicationTrackerNewTokenSuccess each write the same value into it before making their
     * calls.
     */
    String authToken;

    /**
     * Stores the service and fills the inherited application and prefsUtil fields that every
     * method here reads; no network work starts until a method is called.
     */
    public HomeRepository(HomeServices homeServices, Application application
            , UserSessionManager prefsUtil) {
        this.homeServices = homeServices;
        this.application = application;
        this.prefsUtil = prefsUtil;
    }

    /**
     * Settles a stored referral code against the login state. Three cases are checked in order:
     * status 0 with a pending, non-empty code posts the code; status 1 reports it applied without
     * a call; status 2 or a leftover non-empty code clears everything and reports 99 'Welcome
     * Back'. Example: status 0, pending false, code 'ABC' fails the first test, is not 1, and
     * lands in the third case. The returned LiveData gets no value when logged out, when offline
     * in the first case, or when no case matches.
     */
    public LiveData<BaseInfo> checkForReferral() {
        MutableLiveData<BaseInfo> listData = new MutableLiveData<>();
        if (prefsUtil.isLoggedIn()){
            if (prefsUtil.getReferralStatus() == 0 && prefsUtil.isReferralPending() &&
                    !TextUtils.isEmpty(prefsUtil.getReferralCode())){
                // Offline, the first case does nothing and leaves the code pending for a later
                // call.
                if (NetworkUtils2.isNetworkAvailable(application)){
                    // The value passed to just() is not used by the mapper, which rebuilds the
                    // request from prefsUtil on the io thread.
                    Observable.just(prefsUtil.getReferralCode())
                            .map(new Function<String, Object>() {
                                @Override
                                public Object apply(String o) throws Exception {

                                    HashMap<String, Object> params = RequestResponseConverter.getParams(
                                            "Referral",
                                            253,
                                            prefsUtil, application
                                    );
                                    // execute() blocks; that is allowed here because
                                    // subscribeOn(Schedulers.io()) below runs this mapper off the
                                    // main thread.
                                    Response<ResponseBody> response = homeServices.postApiDetails(
                                            ApiConstants.REFERRAL_API,
                                            params,
                                            getHeader()
                                    ).execute();
                                    // Only an HTTP success is decrypted, into the generic
                                    // BaseResponse, since only the info status and message are
                                    // read.
                                    if (isResponseSuccess(response, true)) {
                                        //noinspection ConstantConditions
                                        BaseResponse responseBO =
                                                RequestResponseConverter.decryptJsonResponse(
                                                        "Referral",
                                                        response.body().string(),
                                                        BaseResponse.class, application
                                                );

                                        // Status 100 and 90 both count as applied and lead to
                                        // onNext. Any other status throws, and RxJava routes the
                                        // exception to onError. Example: status 90 returns
                                        // "Success" and the pending code is cleared; status 50
                                        // with message 'Invalid' reaches onError with that
                                        // message.
                                        if (responseBO.getInfo().getStatus() == 100) {
                                            return "Success";
                                        } else if (responseBO.getInfo().getStatus() == 90) {
                                            return "Success";
                                        } else {
                                            throw new BaseException(responseBO.getInfo().getMessage());
                                        }

                                    }
                                    // Reached on an HTTP failure. RxJava 2's map does not accept a
                                    // null result, so it signals a NullPointerException to
                                    // onError, and the pending code is kept.
                                    return null;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Object object) {
                                    // Clearing the pending flag and the code stops the first case
                                    // from matching on the next call.
                                    prefsUtil.setReferralPending(false);
                                    prefsUtil.setReferralCode("");

                                    BaseInfo info = new BaseInfo();
                                    info.setStatus(100);
                                    info.setMessage("Referral code applied");
                                    listData.setValue(info);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Receives both the BaseException carrying the server message
                                    // and the NullPointerException from a null map result; the
                                    // BaseInfo built by getBaseInfoOnError goes to the caller
                                    // unchanged.
                                    BaseInfo baseInfo = getBaseInfoOnError("HomeActivity",
                                            ApiConstants.REFERRAL_API, e);
                                    listData.setValue(baseInfo);
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }else if (prefsUtil.getReferralStatus() == 1) {
                // Status 1 gives the same 'Referral code applied' result as a server success but
                // with no network call, then resets status to 0 and pending to false so this case
                // does not match again.
                prefsUtil.setReferralStatus(0);
                prefsUtil.setReferralPending(false);

                BaseInfo info = new BaseInfo();
                info.setStatus(100);
                info.setMessage("Referral code applied");
                listData.setValue(info);
            }else if (prefsUtil.getReferralStatus() == 2 || !TextUtils.isEmpty(prefsUtil.getReferralCode())){
                prefsUtil.setReferralStatus(0);
                prefsUtil.setReferralPending(false);
                prefsUtil.setReferralCode("");

                BaseInfo info = new BaseInfo();
                info.setStatus(99);
                info.setMessage("Welcome Back");
                listData.setValue(info);
            }
        }
        return listData;
    }

    /**
     * Returns the shared eligibility LiveData; it gets a value only after a refreshHome run
     * reaches the gold-eligibility call.
     */
    public LiveData<BaseInfo> getUserEligibiltyResponse(){
        return userEligibilityBaseInfo;
    }
    /**
     * Decides from the remote-config app-update JSON array whether to prompt for an update. Each
     * entry has mode, title, subtitle and a version_specify list; an entry applies when that list
     * contains "489", the value sent as the version code elsewhere in this class. The work runs on
     * io and the model is delivered on the main thread.
     */
    public LiveData<AppUpdateModel> checkHasUpdate() {
        MutableLiveData<AppUpdateModel> appUpdateModelLiveData = new MutableLiveData<>();

        Observable.just("")
                .map(o -> {
                    String data = RemoteConfigManager.getInstance().getAppUpdate();

                    AppUpdateModel model = new AppUpdateModel();
                    // Status 99 with no popup is what observers get when the config is empty or no
                    // entry matches.
                    model.status = 99;

                    if (!TextUtils.isEmpty(data)) {
                        JSONArray jarray = new JSONArray(data);

                        // break only leaves the inner version list, so the outer loop keeps
                        // scanning: a later matching entry overwrites title and subtitle, and its
                        // mode can change the status set by an earlier match.
                        for (int i = 0; i < jarray.length(); i++) {
                            String mode = jarray.getJSONObject(i).getString("mode");
                            String title = jarray.getJSONObject(i).getString("title");
                            String subTitle = jarray.getJSONObject(i).getString("subtitle");
                            JSONArray array = jarray.getJSONObject(i).getJSONArray("version_specify");

                            for (int j = 0; j < array.length(); j++) {

                                // Versions are compared as strings. Example: version_specify
                                // ["488", "489"] matches at j = 1.
                                if (array.getString(j).equals(String.valueOf(489))) {

                                    model.title = title;
                                    model.subTitle = subTitle;

                                    // Mode "1" sets status 101 with a popup only when
                                    // daysBetween(now, last popup time) is above zero, and saves
                                    // the time only when it does, so the next check counts from
                                    // that showing. Mode "2" sets 102 with a popup on every check.
                                    // Any other mode leaves the status as it was but still copies
                                    // title and subtitle.
                                    if (mode.equals("1")) {
                                        // popup at most once a day
                                        if (AppUtils.daysBetween(System.currentTimeMillis(), prefsUtil.getLastUpdatePopup()) > 0) {
                                            prefsUtil.setLastUpdatePopup(System.currentTimeMillis());
                                            model.status = 101;
                                            model.showPopup = true;
                                        }
                                    } else if (mode.equals("2")) {
                                        model.status = 102;
                                        model.showPopup = true;
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    return model;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppUpdateModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AppUpdateModel updateModel) {
                        // Runs on the main thread because of observeOn, so setValue can be used.
                        appUpdateModelLiveData.setValue(updateModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure in the mapper, such as malformed JSON or a missing key, is
                        // logged and sent to Crashlytics, and observers still get a model with
                        // status 101 and a popup but no title or subtitle.
                        Logger3.log("", e.toString());
                        FirebaseCrashlytics.getInstance().recordException(e);
                        AppUpdateModel model = new AppUpdateModel();
                        model.status = 101;
                        model.showPopup = true;
                        appUpdateModelLiveData.setValue(model);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        return appUpdateModelLiveData;
    }

    /**
     * Refreshes the logged-in session and the token-gated home data. Offline, it sets status 500
     * with the no-network string and makes no call; logged out, the LiveData gets no value.
     * Online, status 100 'Success' is set only after both responses and all follow-up calls in the
     * zip combiner return; a thrown exception instead produces a BaseInfo from getBaseInfoOnError.
     */
    public LiveData<BaseInfo> refreshHome() {

        MutableLiveData<BaseInfo> listData = new MutableLiveData<>();
        boolean hasInternet = NetworkUtils2.isNetworkAvailable(application);
        // Body for the token call below; it carries the user id under "GUserId".
        HashMap<String, Object> userIdNormalObject = new HashMap<>();

        try {
            userIdNormalObject.put("GUserId", prefsUtil.getUserId());
        } catch (Exception e) {
            Logger3.logException(e);
        }

        HashMap<String, Object> appConfigNormalObject = new HashMap<>();

        try {
            appConfigNormalObject.put("GUserid", prefsUtil.getUserId());
            appConfigNormalObject.put("mode", "1");
            appConfigNormalObject.put("pageName", "SinglePage");
        } catch (Exception e) {
            Logger3.logException(e);
        }


        if (prefsUtil.isLoggedIn()) {
            if (hasInternet) {

                Observable<Response<ResponseBody>> serviceCall2;

                // used when the remote general config is empty
                String defaultConfig = "{\n" +
                        "  \"allow_session401_logs\": true,\n" +
                        "  \"Add_Client_IP_PL\": true,\n" +
                        "  \"Cr_New_User_Title\": \"Check score & get gold rewards up to ₹1000\",\n" +
                        "  \"Cr_New_User_Subtitle\": [\n" +
                        "    \" Check reported utilisation for all accounts\",\n" +
                        "    \" View reported payment history\",\n" +
                        "    \" Refresh your report every month\"\n" +
                        "  ],\n" +
                        "  \"Cr_New_User_Cta\": \"Claim your reward\",\n" +
                        "  \"FLDG_Ids\": [\n" +
                        "    144,\n" +
                        "    154,\n" +
                        "    164,\n" +
                        "    174\n" +
                        "  ],\n" +
                        "  \"FLDG_Popup_ConditionStates\": [\n" +
                        "    43\n" +
                        "  ],\n" +
                        "  \"lender_images_array\": [\n" +
                        "    \"https://cdn.app.example/illive/images/partner-logo/mobile/FederalLogo.png\",\n" +
                        "    \"https://cdn.app.example/illive/images/partner-logo/mobile/yes-bank.png\",\n" +
                        "    \"https://cdn.app.example/illive/images/partner-logo/mobile/kreditbee-logo.png\",\n" +
                        "    \"https://cdn.app.example/illive/images/partner-logo/mobile/prefr.png\",\n" +
                        "    \"https://cdn.app.example/illive/images/partner-logo/mobile/hdfc.png\",\n" +
                        "    \"https://cdn.app.example/illive/images/partner-logo/mobile/yes-bank.png\",\n" +
                        "    \"https://cdn.app.example/illive/images/partner-logo/mobile/bajaj-fin.png\",\n" +
                        "    \"https://cdn.app.example/illive/images/partner-logo/mobile/money-view.png\",\n" +
                        "    \"https://cdn.app.example/illive/images/partner-logo/mobile/cashe.png\",\n" +
                        "    \"https://cdn.app.example/illive/images/partner-logo/mobile/Axis.png\",\n" +
                        "    \"https://cdn.app.example/illive/images/partner-logo/mobile/IDFC_First_Bank_logo.png\",\n" +
                        "    \"https://cdn.app.example/illive/images/partner-logo/mobile/fibe.png\",\n" +
                        "    \"https://cdn.app.example/illive/images/partner-logo/mobile/mpokket-logo.png\",\n" +
                        "    \"https://cdn.app.example/illive/images/partner-logo/mobile/MoneyTap.png\",\n" +
                        "    \"https://cdn.app.example/illive/images/partner-logo/mobile/indusind-old.png\",\n" +
                        "    \"https://cdn.app.example/illive/images/partner-logo/mobile/tata-capital.png\",\n" +
                        "    \"https://cdn.app.example/illive/images/partner-logo/mobile/instamoney.png\",\n" +
                        "    \"https://cdn.app.example/illive/images/partner-logo/mobile/lnt-logo.png\",\n" +
                        "    \"https://cdn.app.example/illive/images/partner-logo/mobile/IIFL.png\",\n" +
                        "    \"https://cdn.app.example/illive/images/partner-logo/mobile/protium.png\",\n" +
                        "    \"https://cdn.app.example/illive/images/partner-logo/mobile/smartCoin.png\",\n" +
                        "    \"https://cdn.app.example/illive/images/partner-logo/mobile/zype.png\",\n" +
                        "    \"https://cdn.app.example/illive/images/partner-logo/mobile/Kissht.png\",\n" +
                        "    \"https://cdn.app.example/illive/images/partner-logo/mobile/abfl.png\",\n" +
                        "    \"https://cdn.app.example/illive/images/partner-logo/mobile/neogrowth.png\",\n" +
                        "    \"https://cdn.app.example/illive/images/partner-logo/mobile/branch-logo.png\",\n" +
                        "    \"https://cdn.app.example/illive/images/partner-logo/mobile/abfl.png\",\n" +
                        "    \"https://cdn.app.example/illive/images/partner-logo/mobile/ambit.png\"\n" +
                        "  ],\n" +
                        "  \"home_banner_pl_max_offer_count\": 2,\n" +
                        "  \"home_banner_cc_max_offer_count\": 2,\n" +
                        "  \"home_banner_offer_feature_count\": 3,\n" +
                        "  \"highlight_items\": [\n" +
                        "    {\n" +
                        "      \"item\": \"lamf\",\n" +
                        "      \"redirection_url\": \"ext_https://loans.app.example/Loan-Against-Mutual-Funds\"\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"item\": \"apptracker\",\n" +
                        "      \"redirection_url\": \"\"\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"item\": \"crreport\",\n" +
                        "      \"redirection_url\": \"\"\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"item\": \"jackpot\",\n" +
                        "      \"redirection_url\": \"\"\n" +
                        "    }\n" +
                        "  ],\n" +
                        "  \"android_app_icon_new\": \"SplashActivityChristmas\",\n" +
                        "  \"filter_config\": {\n" +
                        "    \"tenure_step\": 3,\n" +
                        "    \"amount_step\": 1000,\n" +
                        "    \"min_amount_value\": 1000,\n" +
                        "    \"min_tenure_value\": 3\n" +
                        "  },\n" +
                        "  \"secure_card_data\": {\n" +
                        "    \"card_title\": \"ANQ CARD\",\n" +
                        "    \"image_url\": \"https://cdn.app.example/illive/images/mobile/android/secured-cards/anq-main-card.png\",\n" +
                        "    \"items\": [\n" +
                        "      {\n" +
                        "        \"icon\": \"https://cdn.app.example/illive/images/mobile/android/secured-cards/opt-1.png\",\n" +
                        "        \"text\": \"Welcome bonus of ₹200 bounties\"\n" +
                        "      },\n" +
                        "      {\n" +
                        "        \"icon\": \"https://cdn.app.example/illive/images/mobile/android/secured-cards/opt-2.png\",\n" +
                        "        \"text\": \"Flat 1% bounties on multiples of ₹150\"\n" +
                        "      },\n" +
                        "      {\n" +
                        "        \"icon\": \"https://cdn.app.example/illive/images/mobile/android/secured-cards/opt-3.png\",\n" +
                        "        \"text\": \"Unlock rewards on spends\"\n" +
                        "      },\n" +
                        "      {\n" +
                        "        \"icon\": \"https://cdn.app.example/illive/images/mobile/android/secured-cards/opt-4.png\",\n" +
                        "        \"text\": \"Unlock gold & bitcoin rewards on spends\"\n" +
                        "      }\n" +
                        "    ]\n" +
                        "  },\n" +
                        "  \"cc_filter_fee_id_array\": [\n" +
                        "    {\n" +
                        "      \"id\": \"0\",\n" +
                        "      \"text\": \"NULL\"\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"id\": \"1\",\n" +
                        "      \"text\": \"Lifetime Free\"\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"id\": \"2\",\n" +
                        "      \"text\": \"First Year Free Only\"\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"id\": \"3\",\n" +
                        "      \"text\": \"(₹0 - ₹1,000)\"\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"id\": \"4\",\n" +
                        "      \"text\": \"(₹1,000 - ₹5,000)\"\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"id\": \"5\",\n" +
                        "      \"text\": \"(above ₹5,000)\"\n" +
                        "    }\n" +
                        "  ]\n" +
                        "}";



                // Of this config, only allow_session401_logs is read below; when true, each login
                // failure path logs the request to analytics and sends it to ErrorApiModule.
                String configString = RemoteConfigManager
                        .getInstance().getGeneralConfig();

                // An empty remote value falls back to the built-in default, whose
                // allow_session401_logs is true, so failure logging stays on unless remote config
                // turns it off.
                String finalConfigString =  !configString.isEmpty() ? configString : defaultConfig;
                Logger3.log("AllApiSuccess", "start");

                // Each source gets its own subscribeOn(io); that is what lets the two blocking
                // execute() calls run at the same time once zip subscribes to both.
                Observable<Response<ResponseBody>> serviceCall = Observable.just(RequestResponseConverter
                                .getParams("login", 101, prefsUtil, application))
                        .map(o -> homeServices
                                .postApiDetails(ApiConstants.LOGIN_API, o, getHeader())
                                .execute()
                        ).subscribeOn(Schedulers.io());

                serviceCall2 =
                        Observable.just(RequestResponseConverter
                                        .getParams("TokenBanner", 364, prefsUtil, application))
                                .map(o -> homeServices
                                        .postApiDetails(ApiConstants.TOKEN_BANNER_API, userIdNormalObject, getHeader())
                                        .execute()
                                )
                                .subscribeOn(Schedulers.io());

                Logger3.log("AllApiSuccess", "middle");
                Logger3.log("AllApiSuccess", "middle");


                // login and token calls run in parallel; their results are handled together
                Observable.zip(serviceCall, serviceCall2, (response, response2) -> {

                            // HTTP success with status 100 saves the login through
                            // onLoginSuccessful; any other status logs, when enabled, and then
                            // throws.
                            if (isResponseSuccess(response, true)) {
                                BaseResponse responseBO =
                                        RequestResponseConverter.decryptJsonResponse(
                                                "login",
                                                response.body().string(),
                                                LoginResponse.class, application
                                        );
                                if (responseBO.getInfo().getStatus() == 100) {
                                    onLoginSuccessful(responseBO);
                                } else {
                                    try {
                                        JSONObject jsonObjectConfig = new JSONObject(finalConfigString);


                                        // has() guards getBoolean, which would throw JSONException
                                        // on a missing key. Config text that is not valid JSON is
                                        // caught below and only printed, and the BaseException is
                                        // still thrown after the catch.
                                        if (jsonObjectConfig.has("allow_session401_logs")
                                                && jsonObjectConfig.getBoolean("allow_session401_logs")) {

                                            HashMap<String, Object> paramsLogin = new HashMap<>();
                                            paramsLogin.put("Request", ApiConstants.LOGIN_API);
                                            paramsLogin.put("Params", RequestResponseConverter
                                                    .getParams("login", 101, prefsUtil, application));
                                            paramsLogin.put("Response", response.toString());
                                            Analytics.logEvent("API_Error", paramsLogin);

                                            Analytics.logEvent("LoginError", paramsLogin);

                                            // The error API receives "101", a newline, then the
                                            // login params; the Response entry is Retrofit's
                                            // response description, not the body text.
                                            String userByPass = "101 " + "\n" + RequestResponseConverter.getParams("login", 101, prefsUtil, application).toString();
                                            String response2Body = response.toString();
                                            ErrorApiModule errorApiModule = new ErrorApiModule();
                                            errorApiModule.hitErrorApi(ApiConstants.LOGIN_API,
                                                    prefsUtil
                                                    , Thread.currentThread().getStackTrace()[2].getFileName()
                                                    , Thread.currentThread().getStackTrace()[2].getMethodName()
                                                    , Thread.currentThread().getStackTrace()[2].getLineNumber(),
                                                    userByPass, response2Body);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Thrown after the logging so that onError receives the
                                    // server's own message.
                                    throw new BaseException(responseBO.getInfo().getMessage());
                                }
                            } else {
                                try {
                                    JSONObject jsonObjectConfig = new JSONObject(finalConfigString);
                                    if (jsonObjectConfig.has("allow_session401_logs")
                                            && jsonObjectConfig.getBoolean("allow_session401_logs")) {
                                        HashMap<String, Object> paramsLogin = new HashMap<>();
                                        paramsLogin.put("Request", ApiConstants.LOGIN_API);
                                        paramsLogin.put("Params", RequestResponseConverter
                                                .getParams("login", 101, prefsUtil, application));
                                        // response can be null on this path, so every use of it is
                                        // guarded.
                                        paramsLogin.put("Response", response != null ? response.toString() : "");
                                        Analytics.logEvent("API_Error", paramsLogin);

                                        Analytics.logEvent("LoginError", paramsLogin);

                                        String userByPass = "101 " + "\n" + RequestResponseConverter.getParams("login", 101, prefsUtil, application).toString();
                                        // A failed Retrofit response carries its text in errorBody
                                        // rather than body(), so that text is appended after
                                        // "Error:".
                                        String response2Body = response != null ? response.toString() + " \nError:" + (response.errorBody() != null ? response.errorBody().string() : "") : "";
                                        ErrorApiModule errorApiModule = new ErrorApiModule();
                                        errorApiModule.hitErrorApi(ApiConstants.LOGIN_API,
                                                prefsUtil
                                                , Thread.currentThread().getStackTrace()[2].getFileName()
                                                , Thread.currentThread().getStackTrace()[2].getMethodName()
                                                , Thread.currentThread().getStackTrace()[2].getLineNumber(),
                                                userByPass, response2Body);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Token handling needs an HTTP success; a non-100 status throws. Both
                            // handlers get the same response: pqplTokenSuccess first, which caches
                            // it as PQTOKEN, then applicationTrackerNewTokenSuccess.
                            if (isResponseSuccess(response2, true)) {
                                //noinspection ConstantConditions
                                BaseResponse responseBO =
                                        RequestResponseConverter.decryptJsonResponse(
                                                "TokenBanner",
                                                response2.body().string(),
                                                TokenResponse.class, application
                                        );

                                if (responseBO.getInfo().getStatus() == 100) {
                                    pqplTokenSuccess(responseBO);

                                    applicationTrackerNewTokenSuccess(responseBO);
                                } else {
                                    throw new BaseException(responseBO.getInfo().getMessage());
                                }
                            }
                            Logger3.log("AllApiSuccess", "parsed");

                            return "Success";
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object object) {

                                // Reached only after the combiner has returned "Success";
                                // observeOn puts this on the main thread, so setValue is used.
                                Logger3.log("AllApiSuccess", object.toString());
                                BaseInfo info = new BaseInfo();
                                info.setStatus(100);
                                info.setMessage("Success");
                                listData.setValue(info);


                            }

                            // Any exception from either call, from decryption, or from a
                            // BaseException thrown above lands here. It is logged as a login error
                            // when enabled, whichever call it came from, then mapped through
                            // getBaseInfoOnError for the caller.
                            @Override
                            public void onError(Throwable e) {
                                try {

                                    JSONObject jsonObjectConfig = new JSONObject(finalConfigString);
                                    if (jsonObjectConfig.has("allow_session401_logs")
                                            && jsonObjectConfig.getBoolean("allow_session401_logs")) {
                                        HashMap<String, Object> paramsLogin = new HashMap<>();
                                        paramsLogin.put("Request", ApiConstants.LOGIN_API);
                                        paramsLogin.put("Params", RequestResponseConverter
                                                .getParams("login", 101, prefsUtil, application));
                                        paramsLogin.put("Response", e.getMessage());
                                        Analytics.logEvent("API_Error", paramsLogin);

                                        Analytics.logEvent("LoginError", paramsLogin);

                                        String userByPass = ApiConstants.LOGIN_API + " " + "\n" + RequestResponseConverter.getParams("login", 101, prefsUtil, application).toString();
                                        String response2Body = "\n" + e.getMessage();
                                        ErrorApiModule errorApiModule = new ErrorApiModule();
                                        errorApiModule.hitErrorApi(ApiConstants.LOGIN_API,
                                                prefsUtil
                                                , Thread.currentThread().getStackTrace()[2].getFileName()
                                                , Thread.currentThread().getStackTrace()[2].getMethodName()
                                                , Thread.currentThread().getStackTrace()[2].getLineNumber(),
                                                userByPass, response2Body);
                                    }

                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }

                                BaseInfo baseInfo = getBaseInfoOnError("HomeActivity", "Login", e);
                                listData.setValue(baseInfo);
                            }

                            @Override
                            public void onComplete() {
                                Logger3.log("AllApiSuccess", "complete");

                            }
                        });
            } else {
                // Offline: status 500 with the localized no-network message.
                BaseInfo baseInfo = new BaseInfo();
                baseInfo.setStatus(500);
                baseInfo.setMessage(application.getResources().getString(R.string.no_network_connection_v2));
                listData.setValue(baseInfo);

            }
        }
        return listData;
    }

    /**
     * Applies a status-100 login response to prefsUtil. Install-referrer tracking runs first, when
     * a referrer is stored, the user is logged in and the network is up. Only IsPqEligible parsing
     * to 1 takes the Pq branch. Example: "1" sets Pq eligible, stores the whole response as JSON
     * and resets six Pq statuses to "0"; "0" clears Pq and copies is_PL_eligible into the Pl flag.
     */
    private void onLoginSuccessful(BaseResponse baseResponse) {

        if (prefsUtil.getInstallReferrer()!=null && !prefsUtil.getInstallReferrer().isEmpty()){
            if (prefsUtil.isLoggedIn() && NetworkUtils2.isNetworkAvailable(application)){
                ReferrerTracker referralHelper = new ReferrerTracker(application, prefsUtil);
                referralHelper.track();
            }
        }

        LoginResponse loginResponse = (LoginResponse) baseResponse;
        if (AppUtils.parseIntSafeAlt(loginResponse.getData().IsPqEligible) == 1) {
            prefsUtil.setPqEligible(true);
            prefsUtil.setPqLoginResponse(new Gson().toJson(baseResponse));
            // The Pq branch forces Pl eligibility off, so the two flags are not both set by a
            // login.
            prefsUtil.setPlEligible(false);

            prefsUtil.setPqOfferStatus("0");
            prefsUtil.setPqApplicationStatus("0");
            prefsUtil.setPqLoanStatus("0");
            prefsUtil.setPqKycStatus("0");
            prefsUtil.setPqBankStatus("0");
            prefsUtil.setPqDisbursalStatus("0");
        } else {
            prefsUtil.setPqEligible(false);
            prefsUtil.setPlEligible(loginResponse.getData().is_PL_eligible);
        }
        continueSuccessFullLogin(baseResponse);
    }

    /**
     * Called last by onLoginSuccessful, so the eligibility flags are already written when the
     * login data is saved.
     */
    private void continueSuccessFullLogin(BaseResponse baseResponse) {
        prefsUtil.saveLoginData(((LoginResponse) baseResponse).getData(), "");
    }

    /**
     * Does nothing unless the response info has status 100. It stores the token in authToken, then
     * runs the LentBox eligibility call, the gold eligibility call and, while either gold
     * reference id is still empty, the profile check, which fills those ids so later refreshes
     * skip it. The response is cached as PQTOKEN after the calls, even when one of them throws,
     * because the catch sits before the save.
     */
    private void pqplTokenSuccess(BaseResponse baseResponse) {
        if (baseResponse != null && baseResponse.getInfo() != null &&
                baseResponse.getInfo().getStatus() == 100) {

            TokenResponse tokenResponse = (TokenResponse) baseResponse;
            authToken = tokenResponse.getData().authToken;
            try {
                hitLentBoxEligibleAPI(authToken);
                hitGoldTaggedUser(authToken);
                if (prefsUtil.getDgUserRefId().isEmpty() || prefsUtil.getMmtcCustomerRefId().isEmpty()) {
                    hitCheckProfileExist(authToken);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            CacheStore.save(application, "PQTOKEN", baseResponse);
        }
    }

    /**
     * Blocking call made on the caller's background thread with the token header from
     * getHeaderMicroService. The stored LentBox eligibility changes only on an HTTP success with a
     * non-null decrypted reply at status 100; any other outcome keeps the previous value, and
     * exceptions are sent to Crashlytics.
     */
    private void hitLentBoxEligibleAPI(String tokenStr) {
        if (prefsUtil.isLoggedIn()) {

            HashMap<String, Object> params = new HashMap<>();
            try {
                params.put("GUserId", prefsUtil.getUserId());
                Logger3.log("LentBoxEligibility", ApiConstants.LENTBOX_ELIGIBILITY_API);
                Logger3.log("LentBoxEligibility", params.toString());

                Response<ResponseBody> response = homeServices.postApiDetails(ApiConstants.LENTBOX_ELIGIBILITY_API, params, getHeaderMicroService(tokenStr))
                        .execute();

                if (isResponseSuccess(response, true)) {

                    LentBoxEligibilityResponse responseBO = null;
                    if (response.body() != null) {
                        responseBO =
                                RequestResponseConverter.decryptJsonResponse(
                                        "LentBoxEligibilityResponse",
                                        response.body().string(),
                                        LentBoxEligibilityResponse.class, application
                                );
                    }
                    if (responseBO != null && responseBO.getInfo() != null &&
                            responseBO.getInfo().getStatus() == 100) {
                        prefsUtil.setLentBoxEligibility(responseBO.getData());
                    }
                }

            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

    }

    /**
     * Encrypts the user id and mobile number with CryptoUtils before posting, unlike the plain map
     * of the LentBox call. On status 100 with data it stores the gold eligibility; only when that
     * data carries a current timestamp does it also update UserSession and post the reply info to
     * userEligibilityBaseInfo.
     */
    private void hitGoldTaggedUser(String token) {
        if (prefsUtil.isLoggedIn()) {
            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("GUserId", prefsUtil.getUserId());
                jsonData.put("mobileNumber", prefsUtil.getMobileNumber());
                Logger3.log("ILGoldEligibility", jsonData.toString());
                HashMap<String, Object> params = CryptoUtils.encryptParams(jsonData, application);
                Logger3.log("ILGoldEligibility", params.toString());
                Response<ResponseBody> response = homeServices.postApiDetails(ApiConstants.GOLD_ELIGIBILITY_API, params,
                                getHeaderMicroService(token))
                        .execute();

                if (isResponseSuccess(response, true)) {
                    ILGoldEligible responseBO = null;
                    if (response.body() != null) {
                        //noinspection ConstantConditions
                        responseBO = RequestResponseConverter
                                .decryptJsonResponse(
                                        "ILGoldEligibility",
                                        response.body().string(),
                                        ILGoldEligible.class, application
                                );
                    }
                    if (responseBO != null && responseBO.getInfo() != null &&
                            responseBO.getInfo().getStatus() == 100) {
                        try {
                            ILGoldEligibleResponseData data = responseBO.getData();

                            if (data != null) {
                                prefsUtil.setGoldEligibility(data);
                                if (data.getCurrentTimeStamp() != null) {
                                    UserSession.INSTANCE.setCurrentTimeStamp(data.getCurrentTimeStamp());
                                    // postValue rather than setValue, because this runs on an io
                                    // thread and LiveData's setValue may only be called on the
                                    // main thread.
                                    userEligibilityBaseInfo.postValue(responseBO.getInfo());
                                }
                            }
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                }
            } catch (Exception e) {
                // The exception text is matched for "Session Time Out 401"; a match posts status
                // 401 with an expiry message to the shared LiveData, and other exceptions are
                // dropped.
                if (e.toString().contains("Session Time Out 401")) {
                    BaseInfo baseInfo = new BaseInfo();
                    baseInfo.setStatus(401);
                    baseInfo.setMessage("Your session has been expired.");
                    userEligibilityBaseInfo.postValue(baseInfo);
                }
            }
        }
    }

    /**
     * Asks whether a gold profile exists, sending empty reference ids, zero coordinates, the
     * stored IMEI and a nested Request object holding the user id, all encrypted. A status-100
     * reply with data stores the returned DGUserRefId and MmtcCustomerRefId; once both stored
     * values are non-empty, pqplTokenSuccess stops calling this method.
     */
    private void hitCheckProfileExist(String tokenStr) {
        if (prefsUtil.isLoggedIn()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("GUserId", prefsUtil.getUserId());
                jsonObject.put("DGUserRefId", "");
                jsonObject.put("MmtcCustomerRefId", "");
                jsonObject.put("UserLat", 0.0);
                jsonObject.put("UserLong", 0.0);
                jsonObject.put("ImeiNo", prefsUtil.getImeiNumber());
                jsonObject.put("AppVersion", 489);
                jsonObject.put("UserDevice", "3");

                JSONObject object = new JSONObject();
                object.put("GUserId", prefsUtil.getUserId());
                jsonObject.put("Request", object);


                Logger3.log("CheckDGProfile", ApiConstants.CHECK_DG_PROFILE_API);
                Logger3.log("CheckDGProfile", jsonObject.toString());

                HashMap<String, Object> params = CryptoUtils.encryptParams(jsonObject, application);
                Logger3.log("CheckDGProfile", params.toString());

                Response<ResponseBody> response = homeServices.postApiDetails(ApiConstants.CHECK_DG_PROFILE_API, params,
                                getHeaderMicroService(tokenStr))
                        .execute();
                if (isResponseSuccess(response, true)) {

                    ILGoldProfileExistResponse responseBO = null;
                    if (response.body() != null) {
                        responseBO =
                                RequestResponseConverter.decryptJsonResponse(
                                        "ILGoldProfileExistResponse",
                                        response.body().string(),
                                        ILGoldProfileExistResponse.class, application
                                );

                    }
                    if (responseBO != null && responseBO.getInfo() != null &&
                            responseBO.getInfo().getStatus() == 100) {
                        ILGoldProfileExistResponse.ProfileExistData data = responseBO.getData();
                        if (data != null) {
                            prefsUtil.setDgUserRefId(data.getDGUserRefId());
                            prefsUtil.setMmtcCustomerRefId(data.getMmtcCustomerRefId());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same status guard and token as pqplTokenSuccess, and runs after it in the zip combiner. The
     * tracker call goes first, then the cards count; both catch their own errors inside, so a
     * failure in the first does not stop the second.
     */
    private void applicationTrackerNewTokenSuccess(BaseResponse baseResponse) {
        if (baseResponse != null && baseResponse.getInfo() != null &&
                baseResponse.getInfo().getStatus() == 100) {

            TokenResponse tokenResponse = (TokenResponse) baseResponse;
            authToken = tokenResponse.getData().authToken;
            try {
                hitApplicationTrackerAPI(authToken);
                hitMtuzoCardsCountAPI(authToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Posts the user id, device type, version code and version name with the token header. A
     * decrypted status-100 reply goes to appStatusSuccess; failures go to Crashlytics and leave
     * the cached widget data as it was.
     */
    private void hitApplicationTrackerAPI(String tokenStr) throws Exception {
        if (prefsUtil.isLoggedIn()) {
            HashMap<String, Object> params = new HashMap<>();
            try {
                params.put(ApiConstants.PARAM_USER_ID, prefsUtil.getUserId());
                params.put(ApiConstants.PARAM_DEVICE_TYPE, "3");
                params.put(ApiConstants.PARAM_VERSION_CODE, String.valueOf(489));
                params.put("v", "7.5.0");
                params.put("D", "A");
                Logger3.log("ApplicationTrackerAPI", params.toString());
                Response<ResponseBody> response = homeServices
                        .postApiDetails(ApiConstants.APPLICATION_TRACKER_API, params, getHeaderMicroService(tokenStr))
                        .execute();

                if (isResponseSuccess(response, true)) {

                    TrackApplicationResponse responseBO = null;
                    if (response.body() != null) {
                        //noinspection ConstantConditions
                        responseBO =
                                        RequestResponseConverter.decryptJsonResponse(
                                                "ApplicationTrackerAPI",
                                                response.body().string(),
                                                TrackApplicationResponse.class, application
                                        );
                    }
                    if (responseBO != null && responseBO.getInfo() != null &&
                            responseBO.getInfo().getStatus() == 100) {
                        appStatusSuccess(responseBO);
                    }
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }
    /**
     * GETs the card list from MTUZO_BASE_URL + "getCards/" + user id, so the params map is used
     * only for the log. The body is parsed as plain JSON with Gson, without decryption. Example: a
     * response list of 2 cards sets the has-cards flag to true; a missing data or response list
     * counts as 0 and sets it to false.
     */
    private void hitMtuzoCardsCountAPI(String token) throws Exception {
        if (prefsUtil.isLoggedIn()) {

            HashMap<String, Object> params = new HashMap<>();
            try {
                params.put(ApiConstants.PARAM_USER_ID, prefsUtil.getUserId());
                Logger3.log("MtuzoGetCardsAPI", params.toString());
                String endPoint = ApiConstants.MTUZO_BASE_URL + "getCards/" + prefsUtil.getUserId();
                Response<ResponseBody> response = homeServices.getApiDetails(endPoint, getHeaderMicroService(token))
                        .execute();

                if (isResponseSuccess(response, true)) {

                    CardDetailsApiResponse responseBO = null;
                    if (response.body() != null) {

                        responseBO =
                                new Gson().fromJson(response.body().string(), CardDetailsApiResponse.class);
                        int cardsSize = 0;
                        if (responseBO.getData() != null && responseBO.getData().getResponse() != null) {
                            cardsSize = responseBO.getData().getResponse().size();
                        }
                        prefsUtil.setHasMtuzoCards(cardsSize > 0 ? true : false);
                        Logger3.log("MtuzoGetCardsAPI", "size is " + cardsSize);
                    }

                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    private void hitCCAppTrackerAPI(String tokenStr) {
        if (prefsUtil.isLoggedIn()) {
            HashMap<String, Object> params = new HashMap<>();
            try {
                params.put(ApiConstants.PARAM_USER_ID, prefsUtil.getUserId());
                Logger3.log("CCApplicationTrackerAPI", params.toString());
                Response<ResponseBody> response = homeServices
                        .postApiDetails(ApiConstants.CC_APPLICATION_TRACKER_API, params, getHeaderMicroService(tokenStr))
                        .execute();

                if (isResponseSuccess(response, true)) {

                    TrackApplicationResponse responseBO = null;
                    if (response.body() != null) {
                        responseBO = RequestResponseConverter
                                .decryptJsonResponse("CCApplicationTrackerAPI", response.body()
                                                .string(),
                                        TrackApplicationResponse.class, application
                                );
                    }
                    if (responseBO != null && responseBO.getInfo() != null &&
                            responseBO.getInfo().getStatus() == 100) {
                        appStatusSuccessCC(responseBO);
                    }
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

    }

    /**
     * Caches the whole tracker response under APPLICATIONSTATUSWIDGET before the loop, so the
     * cache holds every row. It then walks rows with a non-empty loan status. For application type
     * "1" it stores that row's lender id, so with several such rows the last one wins, and a loan
     * status of "3" while Pq eligible clears Pq eligibility.
     */
    private void appStatusSuccess(BaseResponse baseResponse) {
        if (baseResponse != null && baseResponse.getInfo() != null &&
                baseResponse.getInfo().getStatus() == 100) {

            TrackApplicationResponse trackApplicationResponse = (TrackApplicationResponse) baseResponse;
            ArrayList<TrackApplicationResponse.TrackData> listData = trackApplicationResponse.getData();
            CacheStore.save(application, "APPLICATIONSTATUSWIDGET", baseResponse);
            if (listData != null && listData.size() > 0) {
                for (TrackApplicationResponse.TrackData item : listData) {
                    if (!TextUtils.isEmpty(item.getApplication_type()) &&
                            item.getApplication_type().equals("3") &&
                            !TextUtils.isEmpty(item.getLoan_status())) {

                        if (item.getLoan_status().equalsIgnoreCase("4") ||
                                item.getLoan_status().equalsIgnoreCase("1020") ||
                                item.getLoan_status().equalsIgnoreCase("3") && item.getLender_id().equalsIgnoreCase("9") ||
                                item.getLoan_status().equalsIgnoreCase("10")
                        ) {

                        }
                    } else if (!TextUtils.isEmpty(item.getApplication_type()) &&
                            item.getApplication_type().equals("1") &&
                            !TextUtils.isEmpty(item.getLoan_status())) {
                        prefsUtil.setLenderId(item.getLender_id());
                        if (item.getLoan_status().equalsIgnoreCase("4") ||
                                item.getLoan_status().equalsIgnoreCase("3")) {

                            if (prefsUtil.isPqEligible() && item.getLoan_status().equalsIgnoreCase("3")) {
                                prefsUtil.setPqEligible(false);
                            }

                        } else {
                            AppUtils.daysLeftInWindow(item.getApplied_date());
                        }
                    }
                }
            }
        }
    }
    private void appStatusSuccessCC(TrackApplicationResponse trackApplicationResponse) {
        if (trackApplicationResponse != null && trackApplicationResponse.getInfo() != null &&
                trackApplicationResponse.getInfo().getStatus() == 100) {
            CacheStore.save(application, "APPLICATIONSTATUSCC", trackApplicationResponse);
        }
    }

    /**
     * Fetches the messaging token on a one-off single-thread executor. shutdown() right after
     * execute() lets the queued task finish and then lets the thread end. getToken returns a Task
     * at once, so the token arrives later in the success listener, which only logs it; this method
     * does not call saveFirebaseToken.
     */
    public void fetchFirebaseToken() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                Task<String> idToken = FirebaseMessaging.getInstance().getToken();
                idToken.addOnSuccessListener(result ->
                        Logger3.log("FIREBASE_TOKEN", idToken.getResult())
                ).addOnFailureListener(Throwable::printStackTrace);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        executor.shutdown();
    }

    /**
     * Sends the token as gcm_id added to the standard request params. Only a decrypted status-100
     * reply clears the pending-update flag and yields "Success". Logged out, an HTTP failure or
     * any other status yield "Error" and leave the flag set. The BaseInfo built in onError is not
     * passed anywhere.
     */
    public void saveFirebaseToken(String token) {

        Observable.just(token)
                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(String o) throws Exception {
                        if (prefsUtil.isLoggedIn()) {

                            HashMap<String, Object> params = RequestResponseConverter.getParams(
                                    "FirebaseToken",
                                    362,
                                    prefsUtil, application
                            );
                            params.put("gcm_id", token);

                            Response<ResponseBody> response = homeServices.postApiDetails(
                                    ApiConstants.FIREBASE_TOKEN_API,
                                    params,
                                    getHeader()
                            ).execute();

                            if (isResponseSuccess(response, true)) {
                                //noinspection ConstantConditions
                                BaseResponse responseBO =
                                                RequestResponseConverter.decryptJsonResponse(
                                                        "FirebaseToken",
                                                        response.body().string(),
                                                        BaseResponse.class, application
                                                );
                                if (responseBO != null) {
                                    if (responseBO.getInfo() != null && responseBO.getInfo()
                                            .getStatus() == 100) {
                                        prefsUtil.setFirebaseTokenUpdatePending(false);
                                        return "Success";
                                    }
                                }
                            }
                        }
                        return "Error";
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object object) {
                        Logger3.log("FirebaseToken", "onNext: " + object.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        getBaseInfoOnError("HomeActivity",
                                ApiConstants.FIREBASE_TOKEN_API, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns status 100 'Success' with an empty BaseResponse when the help desk is disabled. When
     * enabled, a decrypted status-100 reply becomes the result. A reply with another status and a
     * message keeps the empty response but copies that status and message. An HTTP failure copies
     * the HTTP code and message; for example, 503 'Service Unavailable' yields info 503 with that
     * text.
     */
    public LiveData<BaseResponse> updateHelpDeskData(Boolean load) {
        MutableLiveData<BaseResponse> baseResponseMutableLiveData = new MutableLiveData<>();
        Observable.just(new Object())
                .map(o -> {
                    BaseResponse baseResponse = new BaseResponse();

                    BaseInfo info = new BaseInfo();
                    info.setStatus(100);
                    info.setMessage("Success");
                    if (prefsUtil.isHelpDeskEnabled()) {
                        Response<ResponseBody> response = homeServices
                                .getApiDetails(ApiConstants.HELP_DESK_API)
                                .execute();

                        if (isResponseSuccess(response, true)) {
                            HelpDeskModel responseBO = null;
                            if (response.body() != null) {
                                //noinspection ConstantConditions
                                responseBO =
                                                RequestResponseConverter.decryptJsonResponse(
                                                        "HelpDesk",
                                                        response.body().string(),
                                                        HelpDeskModel.class, application
                                                );
                            }
                            if (responseBO != null) {
                                if (responseBO.getInfo() != null &&
                                        responseBO.getInfo().getStatus() == 100) {
                                    baseResponse = responseBO;
                                } else if (responseBO.getInfo() != null &&
                                        responseBO.getInfo().getMessage() != null) {
                                    info.setStatus(responseBO.getInfo().getStatus());
                                    info.setMessage(responseBO.getInfo().getMessage());
                                }
                            }
                        } else {
                            info.setStatus(response.code());
                            info.setMessage(response.message());
                        }
                    }
                    // Setting info last is what replaces a successful reply's own info with the
                    // local status 100 'Success' info.
                    baseResponse.setInfo(info);
                    return baseResponse;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        baseResponseMutableLiveData.setValue(baseResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors thrown in the mapper still produce a BaseResponse, wrapping the
                        // BaseInfo from getBaseInfoOnError, so observers get a value on failure as
                        // well.
                        BaseInfo baseInfo = getBaseInfoOnError("HomeActivity", ApiConstants.HELP_DESK_API, e);
                        BaseResponse baseResponse = new BaseResponse();
                        baseResponse.setInfo(baseInfo);
                        baseResponseMutableLiveData.setValue(baseResponse);
                        Logger3.logException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return baseResponseMutableLiveData;
    }

    /**
     * Turns a Google sign-in result into an IntentInfo for the email widget. An OK code with a
     * successful result and an account yields an emailVerificationRefresh intent carrying the
     * account fields and status emailVerifySuccess. A successful result with no account yields an
     * IntentInfo with no status. A Throwable, for example from a null result with an OK code,
     * yields emailVerifyFailed.
     */
    public LiveData<IntentInfo> updateEmailWidget(GoogleSignInResult googleSignInResult, int resultCode) {
        MutableLiveData<IntentInfo> infoMutableLiveData = new MutableLiveData<>();

        Observable.just(new Object())
                .map(new Function<Object, IntentInfo>() {
                    @Override
                    public IntentInfo apply(Object o) throws Exception {

                        IntentInfo info = new IntentInfo();
                        try {
                            if (resultCode == Activity.RESULT_OK &&
                                    googleSignInResult.isSuccess()) {
                                GoogleSignInAccount acct = googleSignInResult.getSignInAccount();
                                if (acct != null) {
                                    Logger3.log("Googlesignin", "Profile:-");
                                    Logger3.log("name", "" + acct.getDisplayName());
                                    Logger3.log("giveName", "" + acct.getGivenName());
                                    Logger3.log("familyName", "" + acct.getFamilyName());
                                    Logger3.log("email", "" + acct.getEmail());
                                    Logger3.log("ID", "" + acct.getId());
                                    Logger3.log("photo", "" + acct.getPhotoUrl());
                                    Intent intent = new Intent("emailVerificationRefresh");
                                    intent.setAction("emailVerificationRefresh");
                                    intent.putExtra("emailVerifySuccess", "emailVerifySuccess");
                                    intent.putExtra(ApiConstants.EXTRA_EMAIL, acct.getEmail());
                                    intent.putExtra(ApiConstants.EXTRA_DISPLAY_NAME, acct.getDisplayName());
                                    intent.putExtra(ApiConstants.EXTRA_GIVEN_NAME, acct.getGivenName());
                                    intent.putExtra(ApiConstants.EXTRA_FAMILY_NAME, acct.getFamilyName());
                                    intent.putExtra(ApiConstants.EXTRA_ACCOUNT_ID, acct.getId());
                                    intent.putExtra(ApiConstants.EXTRA_PHOTO_URL, acct.getPhotoUrl());
                                    intent.putExtra(ApiConstants.EXTRA_ID_TOKEN, acct.getIdToken());

                                    info.setIntent(intent);
                                    info.setStatusCode("emailVerifySuccess");
                                }
                            } else if (resultCode != Activity.RESULT_OK
                                    || !googleSignInResult.isSuccess()) {
                                Analytics.logEventSource("SSO",
                                        "Native",
                                        "BackBtn");
                                info.setStatusCode("emailVerifyFailed");
                            }
                        } catch (Throwable throwable) {
                            Logger3.logError("EmailVerification", "signInResult:failed code=" + throwable.getMessage());
                            info.setStatusCode("emailVerifyFailed");
                        }


                        return info;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IntentInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(IntentInfo intentInfo) {
                        infoMutableLiveData.setValue(intentInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return infoMutableLiveData;
    }

    /**
     * Keeps the bank-SMS parsing patterns of remote config ("sms_regex") in the cache under
     * SMS_REGEX; an empty value leaves the cached patterns as they are.
     */
    public void updateSmsRegex() {
        String regex = FirebaseRemoteConfig.getInstance().getString("sms_regex");
        if (!TextUtils.isEmpty(regex)) {
            CacheStore.save(application, "SMS_REGEX", regex);
        }
    }




    /**
     * Stamps the raw-upload date when the user is logged in and daysBetween against the stored
     * date is 30 or more; the write goes through UserSessionManager.getInstance rather than
     * prefsUtil.
     */
    public void saveMetadata() {
        Observable.just(new Object())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        if (prefsUtil.isLoggedIn() && AppUtils.daysBetween(System.currentTimeMillis(),
                                prefsUtil.getRawUploadLastDate()) >= 30) {
                            UserSessionManager.getInstance(application).setRawUploadLastDate(System.currentTimeMillis());
                        }
                        return new Object();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object object) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger3.logException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Syncs device details when logged in and the stored sync date is 0 or daysBetween reaches 30.
     * The date is stamped only on a status-100 reply, so a failed or rejected post is tried again
     * on the next call. The reply is parsed with Gson directly, without decryption, and both
     * subscribeOn and observeOn use io because no callback touches views or LiveData.
     */
    public void updateDeviceInformation(Display display) {
        Observable.just(display)
                .map(new Function<Display, Object>() {
                    @Override
                    public Object apply(Display o) throws Exception {
                        if (prefsUtil.isLoggedIn()){
                            long lastSyncDate = prefsUtil.getDeviceInfoSyncDate();
                            if (AppUtils.daysBetween(System.currentTimeMillis(),
                                    lastSyncDate) >= 30 || lastSyncDate == 0){

                                HashMap<String, Object> params = new HashMap<>();
                                try {
                                    params.put(ApiConstants.PARAM_USER_ID, prefsUtil.getUserId());
                                    params.put("type", "device");
                                    // The timestamp is put as a java.util.Date for the current
                                    // moment.
                                    params.put("timestamp", Calendar.getInstance().getTime());

                                    ArrayList<Object> data = new ArrayList<>();
                                    // The device info object goes into a one-element list under
                                    // "data".
                                    data.add(AppUtils.collectDeviceInfo(application, display));

                                    params.put("data", data);
                                    params.put(ApiConstants.PARAM_VERSION_NAME, "7.5.0");
                                    params.put(ApiConstants.PARAM_VERSION_CODE, 489);
                                    params.put("D", "A");
                                    params.put(ApiConstants.PARAM_DEVICE_TYPE, "3");

                                    Response<ResponseBody> response = homeServices
                                            .postApiDetails(ApiConstants.DEVICE_INFO_API, params, getHeader())
                                            .execute();

                                    if (isResponseSuccess(response, false)){
                                        BaseResponse responseBO = new Gson().fromJson(response.body()
                                                .string(), BaseResponse.class);
                                        if (responseBO.getInfo().getStatus() == 100){
                                            prefsUtil.setDeviceInfoSyncDate(System.currentTimeMillis());
                                        } else {
                                            // A non-100 status leaves the sync date unchanged and
                                            // only logs the server message.
                                            Logger3.log("MobileInfo", responseBO.getInfo().getMessage());
                                        }
                                    }

                                }catch (Exception e){
                                    Logger3.logException(e);
                                }
                            }
                        }
                        return new Object();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object object) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger3.logException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Waits 50 ms with Observable.timer, then switches to the main thread before mapping, so
     * openTargetScreen and setValue both run there; setValue requires the main thread. When
     * openTargetScreen returns null, the LiveData is never set.
     */
    public LiveData<Intent> getTargetScreen(Intent intent, Activity activity) {
        MutableLiveData<Intent> listData = new MutableLiveData<>();

        Observable.timer(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Object>() {
                    @Override
                    public Object apply(Long o) throws Exception {
                        Intent intentInfo = openTargetScreen(intent, activity);
                        if (intentInfo != null){
                            listData.setValue(intentInfo);
                        }
                        return new Object();
                    }
                })
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object object) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger3.logException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return listData;
    }

    /**
     * Handles intents that carry a wzrk_dl extra and returns null for any other. offer_id is first
     * taken from the deeplink's query parameters and then overwritten by an explicit offer_id
     * extra when present. Example: if the query yields offer_id=5 and the extra is "7", the
     * handler gets 7; without the extra it gets 5. The collected map goes to DeeplinkHandler,
     * whose intent is returned.
     */
    private Intent openTargetScreen(Intent intent, Activity activity) {
        if (intent.hasExtra("wzrk_dl")){
            HashMap<String, String> input = new HashMap<>();
            HashMap<String, String> query = AppUtils.parseQueryParams(intent.getStringExtra("wzrk_dl"));
            if (query.containsKey("offer_id")){
                input.put("offer_id", query.get("offer_id"));
            }
            // The raw deeplink string is passed on as well, alongside the fields taken from it.
            input.put("wzrk_dl", intent.getStringExtra("wzrk_dl"));
            if (intent.hasExtra("offer_id"))
                input.put("offer_id", intent.getStringExtra("offer_id"));
            if (intent.hasExtra("nbfc_id"))
                input.put("nbfc_id", intent.getStringExtra("nbfc_id"));

            if (intent.hasExtra("utm_source"))
                input.put("utm_source", intent.getStringExtra("utm_source"));

            if (intent.hasExtra("pqOfferCheck"))
                input.put("pqOfferCheck", intent.getStringExtra("pqOfferCheck"));


            DeeplinkHandler deeplinkHandler = new DeeplinkHandler(application, input, activity);
            return deeplinkHandler.getIntent();
        }
        return null;
    }

    /**
     * Posts the logout request and closes the response body so OkHttp can release the connection;
     * the reply content is not read. Success, status 100 'Success', is set in onComplete, which
     * follows any HTTP status because nothing checks the response. A thrown exception only logs a
     * UserLogout analytics event, and the LiveData stays empty.
     */
    public LiveData<BaseInfo> logout() {
        MutableLiveData<BaseInfo> listData = new MutableLiveData<>();
        Observable.just(new Object())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        HashMap<String, Object> params = RequestResponseConverter.getParams("Logout", 3, prefsUtil, application);
                        Response<ResponseBody> response = homeServices.postApiDetails(ApiConstants.LOGOUT_API, params,getHeader()).execute();
                        if (response.body() != null) {
                            response.body().close();
                        }

                        return new Object();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object object) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        HashMap<String, Object> logMap = new HashMap<>();
                        logMap.put("error", e.getMessage());
                        Analytics.logEventWithMap("UserLogout", logMap);
                        Logger3.logException(e);
                    }

                    @Override
                    public void onComplete() {
                        BaseInfo info = new BaseInfo();
                        info.setMessage("Success");
                        info.setStatus(100);
                        listData.setValue(info);
                    }
                });

        return listData;
    }

    /**
     * Reads the 'data' node of the Firebase Realtime Database with a single-value listener.
     * keepSynced keeps that node in the local cache, so later reads can be served from it. The
     * value maps onto AppMaintainance; a null value or a cancelled read leaves the LiveData unset,
     * and exceptions during setup go to Crashlytics and the log.
     */
    public LiveData<AppMaintainance> checkIsServerUnderMaintenance() {
        MutableLiveData<AppMaintainance> dataLiveData = new MutableLiveData<>();
        try {

            Query messages = FirebaseDatabase.getInstance().getReference().child("data");
            messages.keepSynced(true);
            messages.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // it will call only for one time
                    AppMaintainance emailCountModel = dataSnapshot.getValue(AppMaintainance.class);

                    if (emailCountModel != null) {
                        dataLiveData.setValue(emailCountModel);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

        } catch (Exception e) {

            FirebaseCrashlytics.getInstance().recordException(e);
            Logger3.logException(e);

        }
        return dataLiveData;
    }

    /**
     * Online only, reports the current Tnc version to the server as "V" plus the stored number;
     * for example, version 3 is sent as "V3". A decrypted status-100 reply records that version as
     * accepted, so the accepted and current versions match afterwards. No result is passed back to
     * the caller.
     */
    public void updateTAndCVersion() {
        boolean hasInternet = NetworkUtils2.isNetworkAvailable(application);
        if (hasInternet) {
            Observable.fromCallable(new Callable<Object>() {
                @Override
                public Object call() throws Exception {

                    HashMap<String, Object> values = new HashMap<>();
                    values.put(ApiConstants.PARAM_GUSER_ID, prefsUtil.getUserId());
                    values.put(ApiConstants.PARAM_TNC_VERSION, "V" + prefsUtil.getTncVersion());
                    values.put(ApiConstants.PARAM_DEVICE_TYPE, "3");
                    values.put(ApiConstants.PARAM_VERSION_NAME, "7.5.0");
                    values.put(ApiConstants.PARAM_VERSION_CODE, 489);
                    values.put("D", "A");
                    Response<ResponseBody> response = homeServices
                            .postApiDetails(ApiConstants.UPDATE_PRIVACY_API, values, getHeader())
                            .execute();
                    if (isResponseSuccess(response, false)) {
                        //noinspection ConstantConditions
                        BaseResponse responseBO =
                                RequestResponseConverter.decryptJsonResponse(
                                        "UpdatePrivacy",
                                        response.body().string(),
                                        BaseResponse.class, application
                                );
                        if (responseBO.getInfo().getStatus() == 100) {
                            prefsUtil.setAcceptedTncVersion(prefsUtil.getTncVersion());

                        }
                    }

                    return null;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Object object) {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Builds a new header map on every call, with a JSON content type and the ClientType value
     * exactly as written, and logs it before returning.
     */
    public HashMap<String, String> getHeaderCR() {
        HashMap<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json");
        header.put("ClientType", "android- app");
        Logger3.log("DoPost", "headers: " + header);
        return header;
    }

    public String getCRDetails(HashMap<String, Object> data) {

        boolean hasInternet = NetworkUtils2.isNetworkAvailable(application);
        if (hasInternet) {

            Observable.fromCallable(new Callable<Object>() {
                @Override
                public Object call() throws Exception {

                    HashMap<String, Object> object = new HashMap<>();

                    object.put(ApiConstants.PARAM_VERSION_CODE, 489);
                    object.put(ApiConstants.PARAM_VERSION_NAME, "7.5.0");
                    object.put(ApiConstants.PARAM_DEVICE_TYPE, "3");
                    object.put("D", "A");
                    // The same customer id is sent under both the customer-id and the
                    // credit-report customer-id parameters.
                    object.put(ApiConstants.PARAM_CUSTOMER_ID, prefsUtil.getCustomerId());
                    object.put(ApiConstants.PARAM_DEVICE_ID, AppUtils.getDeviceId(application));
                    object.put(ApiConstants.PARAM_EMAIL, prefsUtil.getEmail());
                    object.put(ApiConstants.PARAM_GUSER_ID, prefsUtil.getUserId());
                    object.put(ApiConstants.PARAM_FULL_NAME, prefsUtil.getFullName());
                    object.put(ApiConstants.PARAM_MOBILE_NUMBER, prefsUtil.getMobileNumber());
                    object.put(ApiConstants.PARAM_CR_CUSTOMER_ID, prefsUtil.getCustomerId());
                    object.put(ApiConstants.PARAM_PAN_NUMBER, prefsUtil.getPanNumber());
                    // Read from the caller's map under "ProviderName"; a map without that key puts
                    // null here.
                    object.put("providerName", data.get("ProviderName"));


                    Response<ResponseBody> response = homeServices
                            .postApiDetails(ApiConstants.CREDIT_REPORT_API, object, getHeaderCR())
                            .execute();
                    if (isResponseSuccess(response, false)) {
                        //noinspection ConstantConditions
                        CreditReportDetailsResponse responseBO =
                                RequestResponseConverter.decryptJsonResponse(
                                        "CreditReport",
                                        response.body().string(),
                                        CreditReportDetailsResponse.class, application
                                );
                    }

                    return HomeRepository.this.data;

                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }
        return this.data;
    }
}
