/*
 * Base activity that sends JSON requests through InboxFacade, unwraps encrypted responses, parses
 * them with Gson into a caller-given BaseResponse subclass and routes the result. Status 100
 * reaches the onRequestSuccess hook; other outcomes reach showDialog and, in some variants,
 * onError or ErrorReporter. The request methods differ in the InboxFacade call they use, in
 * whether they decrypt and in whether they call onError, and their trailing boolean flags work by
 * position. apiRequestData and profileData mirror cache entries under fixed keys, and
 * apiRequestData stays null until a setter or cache getter fills it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.fenlanix.android.R;
import com.fenlanix.android.baseutils.ui.widget.AlertFragment;
import com.fenlanix.android.base.BaseActivity;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.model.BaseEncryptedData;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseApiActivity extends BaseActivity {

    public static String TRACK_APPLICATION = "track_application";
    /**
     * Holds the same string as STR_PROFILE_INFO, so the two constants cannot be told apart when
     * used as keys.
     */
    public static String URL_PROFILE = "url_profile";

    public static String REFER_REDEEM_VOUCHER = "refer_redeem_voucher";
    public static String REFER_EARN_EARNINGS = "refer_earn_earnings";
    public static String URL = "url";
    public static String PL_REQUEST_DATA = "PLRequestData";
    public static String STR_PROFILE_INFO = "url_profile";

    public static String STR_CC_SHORT_FORM = "url_cc_ShortForm";

    public String lead_unique_id = "";
    public int subcatorder = 0;
    public String type = "";

    public ProfileInfoData profileData = null;
    public boolean hitProfile = true;
    public boolean dialogOpend = false;
    public boolean isInProgress = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns null here. hitApiRequest and hitApiRequestNewCR pass this value to Logger3 as the
     * request log tag, so a subclass that overrides it gets its own tag.
     */
    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * Sends through InboxFacade.sendEvent. Unlike hitApiRequestNewCR, every failure and every
     * non-100 result ends in onError, with the tag set so a subclass can tell which request it
     * was. Passing true as the first flag shows a loading dialog, which both callbacks hide.
     */
    public void hitApiRequest(String tag, JSONObject jsonObject, String url, Class className,
                              boolean... progressVisible) {

        if (progressVisible != null && progressVisible.length > 0 && progressVisible[0]) {
            LoadingDialog.show(this, true);
        }

        Logger3.logDebug(getScreenName(), "Request: " + jsonObject);

        InboxFacade.sendEvent(getApplication(), tag, jsonObject, url, new ApiCallback() {
            @Override
            public void fail(BaseInfo info) {

                LoadingDialog.hide();
                // Status 401 shows the session-expired screen through AppUtils instead of the
                // generic dialog; onError still follows below.
                if (info.getStatus() == 401) {
                    AppUtils.showAuthFailure(BaseApiActivity.this, "Your session has been expired.");
                } else {
                    showDialog(info.getMessage(), false, false, true);
                }
                BaseResponse baseResponse = new BaseResponse();
                baseResponse.setTag(tag);
                baseResponse.setInfo(info);
                onError(baseResponse);
            }

            @Override
            public void success(JSONObject jsonObject) {
                Logger3.logVerbose(tag, "Response Before: " + jsonObject);


                // Two encrypted shapes are handled: a top-level Encrypt_Data string, decrypted by
                // getDecryptResponse, or a data object holding ENCRYPTED_DATA_KEY, decoded by
                // CryptoUtils.decodeData. A null from getDecryptResponse keeps the raw response.
                // Any exception is only logged, so parsing continues with whatever jsonObject
                // holds at that point.
                try {
                    if (jsonObject.has("Encrypt_Data")) {
                        JSONObject jsonObject1 = getDecryptResponse(jsonObject);
                        if (jsonObject1 != null)
                            jsonObject = jsonObject1;
                    } else if (jsonObject.has("data")) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        if (jsonObject2.has(ApiConstants.ENCRYPTED_DATA_KEY)) {
                            Gson gson = new Gson();
                            // The whole response, not just the data object, is parsed into
                            // BaseEncryptedData, whose getData supplies the encoded payload.
                            BaseEncryptedData encryptedData = gson.fromJson(jsonObject.toString(), BaseEncryptedData.class);
                            jsonObject = CryptoUtils.decodeData(encryptedData.getData());
                        }
                    }
                } catch (Exception e) {
                    Logger3.logException(e);
                }
                Logger3.logVerbose(tag, "Response: " + jsonObject);
                LoadingDialog.hide();

                BaseResponse baseResponse = null;
                try {
                    Gson gson = new Gson();
                    // The cast sits inside the try, so each of these leaves baseResponse null and
                    // leads to the generic dialog below: a className that is not a BaseResponse
                    // type, malformed JSON, or a null jsonObject (toString throws).
                    baseResponse = (BaseResponse) gson.fromJson(jsonObject.toString(), className);
                } catch (Exception e) {
                    Logger3.logException(e);

                }
                // A missing response or missing info shows the default try-again message, because
                // showDialog replaces a null message. onError then receives an empty BaseInfo
                // rather than anything from the server.
                if (baseResponse == null || baseResponse.getInfo() == null) {
                    showDialog(null, false, false, true);
                    BaseResponse emptyRes = new BaseResponse();
                    emptyRes.setInfo(new BaseInfo());
                    emptyRes.setTag(tag);
                    onError(emptyRes);
                } else if (baseResponse.getInfo().getStatus() == 100) {
                    baseResponse.setTag(tag);
                    onRequestSuccess(baseResponse);
                } else if (!TextUtils.isEmpty(tag) && tag.equalsIgnoreCase(ApiConstants.ERROR_RETRY_TAG) &&
                        baseResponse.getInfo().getStatus() == 20) {
                    // onError below fires at once, before the user presses OK. Pressing OK clears
                    // the in-process flag in UserSessionManager and then finishes this activity.
                    AlertDialogHelper.showOkDialog(BaseApiActivity.this, "Alert",
                            getString(R.string.msg_error_try_again), "OK",
                            new AlertDialogHelper.OkCallback() {
                                @Override
                                public void dialogResultOk() {
                                    UserSessionManager.getInstance(BaseApiActivity.this).setCrInProcess(false);
                                    finish();
                                }
                            });
                    BaseResponse emptyRes = new BaseResponse();
                    emptyRes.setInfo(new BaseInfo());
                    emptyRes.setTag(tag);
                    onError(emptyRes);
                } else {
                    // Shows the server message, but onError again gets a fresh empty BaseInfo, so
                    // the server status and message do not reach the subclass here.
                    showDialog(baseResponse.getInfo().getMessage(), false, false, true);
                    BaseResponse emptyRes = new BaseResponse();
                    emptyRes.setInfo(new BaseInfo());
                    emptyRes.setTag(tag);
                    onError(emptyRes);
                }

            }
        });
    }


    /**
     * Same pipeline as hitApiRequest, but sent with InboxFacade.sendEventNoExtras and with no
     * onError call at all. Failures and non-100 statuses only produce dialogs, so the subclass
     * hears only about status 100.
     */
    public void hitApiRequestNewCR(String tag, JSONObject jsonObject, String url, Class className,
                                   boolean... progressVisible) {


        if (progressVisible != null && progressVisible.length > 0 && progressVisible[0]) {
            LoadingDialog.show(this, true);
        }

        Logger3.logDebug(getScreenName(), "Request: " + jsonObject);
        InboxFacade.sendEventNoExtras(getApplication(), tag, jsonObject, url, new ApiCallback() {
            @Override
            public void fail(BaseInfo info) {

                LoadingDialog.hide();
                if (info.getStatus() == 401) {
                    AppUtils.showAuthFailure(BaseApiActivity.this, "Your session has been expired.");
                } else {
                    showDialog(info.getMessage(), false, false, true);
                }
            }

            @Override
            public void success(JSONObject jsonObject) {
                Logger3.logVerbose(tag, "Response Before: " + jsonObject);

                try {
                    if (jsonObject.has("Encrypt_Data")) {
                        JSONObject jsonObject1 = getDecryptResponse(jsonObject);
                        if (jsonObject1 != null)
                            jsonObject = jsonObject1;
                    } else if (jsonObject.has("data")) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        if (jsonObject2.has(ApiConstants.ENCRYPTED_DATA_KEY)) {
                            Gson gson = new Gson();
                            BaseEncryptedData encryptedData = gson.fromJson(jsonObject.toString(), BaseEncryptedData.class);
                            jsonObject = CryptoUtils.decodeData(encryptedData.getData());
                        }
                    }
                } catch (Exception e) {
                    Logger3.logException(e);
                }
                Logger3.logVerbose(tag, "Response: " + jsonObject);
                LoadingDialog.hide();

                BaseResponse baseResponse = null;
                try {
                    Gson gson = new Gson();
                    baseResponse = (BaseResponse) gson.fromJson(jsonObject.toString(), className);
                } catch (Exception e) {
                    Logger3.logException(e);

                }
                if (baseResponse == null || baseResponse.getInfo() == null) {
                    showDialog(null, false, false, true);
                } else if (baseResponse.getInfo().getStatus() == 100) {
                    baseResponse.setTag(tag);
                    onRequestSuccess(baseResponse);
                } else if (!TextUtils.isEmpty(tag) && tag.equalsIgnoreCase(ApiConstants.ERROR_RETRY_TAG) &&
                        baseResponse.getInfo().getStatus() == 20) {
                    AlertDialogHelper.showOkDialog(BaseApiActivity.this, "Alert",
                            getString(R.string.msg_error_try_again), "OK",
                            new AlertDialogHelper.OkCallback() {
                                @Override
                                public void dialogResultOk() {
                                    UserSessionManager.getInstance(BaseApiActivity.this).setCrInProcess(false);
                                    finish();
                                }
                            });
                } else {
                    showDialog(baseResponse.getInfo().getMessage(), false, false, true);
                }

            }
        });
    }



    /**
     * Overrides the BaseActivity version and sends with sendEventNoExtras without logging the
     * request. Unlike hitApiRequest, non-100 server replies pass the server's own BaseInfo to
     * onError, so the subclass can read the status and message; only an unparseable reply gets an
     * empty BaseInfo.
     */
    @Override
    public void hitApiRequestEncrypt(String tag, JSONObject jsonObject, String url, Class className,
                                     boolean... progressVisible) {

        if (progressVisible != null && progressVisible.length > 0 && progressVisible[0]) {
            LoadingDialog.show(this, true);
        }
        InboxFacade.sendEventNoExtras(getApplication(), tag, jsonObject, url, new ApiCallback() {
            @Override
            public void fail(BaseInfo info) {

                LoadingDialog.hide();
                if (info.getStatus() == 401) {
                    AppUtils.showAuthFailure(BaseApiActivity.this, "Your session has been expired.");
                } else {
                    showDialog(info.getMessage(), false, false, true);
                }
                BaseResponse baseResponse = new BaseResponse();
                baseResponse.setTag(tag);
                baseResponse.setInfo(info);
                onError(baseResponse);
            }

            @Override
            public void success(JSONObject jsonObject) {
                try {
                    Logger3.logVerbose(tag, "Response before: " + jsonObject);

                    if (jsonObject.has("Encrypt_Data")) {
                        JSONObject jsonObject1 = getDecryptResponse(jsonObject);
                        if (jsonObject1 != null)
                            jsonObject = jsonObject1;
                    } else if (jsonObject.has("data")) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        if (jsonObject2.has(ApiConstants.ENCRYPTED_DATA_KEY)) {
                            Gson gson = new Gson();
                            BaseEncryptedData encryptedData = gson.fromJson(jsonObject.toString(), BaseEncryptedData.class);
                            jsonObject = CryptoUtils.decodeData(encryptedData.getData());
                        }
                    }
                } catch (Exception e) {
                    // Only the exception message is logged here, not the stack trace, and parsing
                    // below still runs on whatever jsonObject holds.
                    Logger3.logError(tag, "error:" + e.getMessage());
                }
                Logger3.logVerbose(tag, "Response : " + jsonObject);
                LoadingDialog.hide();

                BaseResponse baseResponse = null;
                try {
                    Gson gson = new Gson();
                    baseResponse = (BaseResponse) gson.fromJson(jsonObject.toString(), className);
                } catch (Exception e) {
                    Logger3.logException(e);

                }
                if (baseResponse == null || baseResponse.getInfo() == null) {
                    showDialog(null, false, false, true);
                    BaseResponse emptyRes = new BaseResponse();
                    emptyRes.setInfo(new BaseInfo());
                    emptyRes.setTag(tag);
                    onError(emptyRes);
                } else if (baseResponse.getInfo().getStatus() == 100) {
                    baseResponse.setTag(tag);
                    onRequestSuccess(baseResponse);
                } else if (!TextUtils.isEmpty(tag) && tag.equalsIgnoreCase(ApiConstants.ERROR_RETRY_TAG) &&
                        baseResponse.getInfo().getStatus() == 20) {
                    AlertDialogHelper.showOkDialog(BaseApiActivity.this, "Alert",
                            getString(R.string.msg_error_try_again), "OK",
                            new AlertDialogHelper.OkCallback() {
                                @Override
                                public void dialogResultOk() {
                                    UserSessionManager.getInstance(BaseApiActivity.this).setCrInProcess(false);
                                    finish();
                                }
                            });
                    BaseResponse emptyRes = new BaseResponse();
                    emptyRes.setInfo(baseResponse.getInfo());
                    emptyRes.setTag(tag);
                    onError(emptyRes);
                } else {
                    showDialog(baseResponse.getInfo().getMessage(), false, false, true);
                    BaseResponse emptyRes = new BaseResponse();
                    emptyRes.setInfo(baseResponse.getInfo());
                    emptyRes.setTag(tag);
                    onError(emptyRes);
                }

            }
        });
    }

    /**
     * Broadcasts the homerefresh action and then the pqrefresh action through
     * BroadcastManagerHelper; neither intent carries extras.
     */
    public void sendRefreshMessage() {
        Intent i = new Intent("homerefresh");
        BroadcastManagerHelper.getInstance(getApplicationContext()).sendBroadcast(i);

        Intent i2 = new Intent("pqrefresh");
        BroadcastManagerHelper.getInstance(getApplicationContext()).sendBroadcast(i2);
    }

    /**
     * Sends with InboxFacade.sendOrdered, passing multipleHit along, and does no decryption. Flag
     * 1 forces the error dialog, and flag 2 hands non-100, non-200 statuses to onRequestSuccess so
     * the caller can inspect them. Every non-100 status is also reported to ErrorReporter with the
     * tag and URL, and failures never reach onError.
     */
    public void hitApiRequestSpend(String tag, JSONObject jsonObject, String url, String multipleHit, Class className,
                                   boolean... progressVisible) {

        if (progressVisible != null && progressVisible.length > 0 && progressVisible[0]) {
            LoadingDialog.show(this, true);
        }
        InboxFacade.sendOrdered(getApplication(), tag, jsonObject, url, multipleHit, new ApiCallback() {
            @Override
            public void fail(BaseInfo info) {
                LoadingDialog.hide();
                if (info.getStatus() == 401) {
                    AppUtils.showAuthFailure(BaseApiActivity.this, "Your session has been expired.");
                } else {
                    showDialog(info.getMessage(), false, false, true);
                }
            }

            @Override
            public void success(JSONObject jsonObject) {
                Logger3.logVerbose(tag, "Response: " + jsonObject);
                LoadingDialog.hide();

                BaseResponse baseResponse = null;
                try {
                    Gson gson = new Gson();
                    baseResponse = (BaseResponse) gson.fromJson(jsonObject.toString(), className);
                } catch (Exception e) {
                    // When the reply does not parse, an Output_data string in the raw JSON is
                    // shown as the message and the method returns. Without that field, it falls
                    // through to the null branch below.
                    Logger3.logException(e);
                    try {
                        String message = jsonObject.getString("Output_data");
                        showDialog(message, false, false, true);
                        return;
                    } catch (Exception ex) {
                        Logger3.logException(ex);
                    }
                }
                if (baseResponse != null && baseResponse.getInfo() != null) {
                    if (baseResponse.getInfo().getStatus() == 100) {
                        baseResponse.setTag(tag);
                        onRequestSuccess(baseResponse);
                    } else if (baseResponse.getInfo().getStatus() == 200) {
                        showDialog(baseResponse.getInfo().getMessage(), false, false, false);
                    } else if (progressVisible != null && progressVisible.length > 2 && progressVisible[2]) {
                        baseResponse.setTag(tag);
                        onRequestSuccess(baseResponse);
                    } else {
                        // A missing second flag means force is false. With force true, showDialog
                        // picks type 1, whose fallback dialog finishes the activity on OK.
                        showDialog(baseResponse.getInfo().getMessage(), progressVisible != null && progressVisible.length > 1 && progressVisible[1], false, false);
                    }

                    // Checked after routing, so status 200 and pass-through statuses are both
                    // reported.
                    if (baseResponse.getInfo().getStatus() != 100) {
                        ErrorReporter.report("Status: " +
                                baseResponse.getInfo().getStatus() + "Message: " +
                                baseResponse.getInfo().getMessage() + " RequestTag: " +
                                tag, "API_RESPONSE: URL: " + url, null);
                    }
                } else {
                    showDialog(null, false, false, true);
                    ErrorReporter.report("Status: NULL Message: NULL RequestTag: " +
                            tag, "API_RESPONSE: URL: " + url, null);
                }
            }
        });
    }

    /**
     * Same handling as hitApiRequestSpend, sent through InboxFacade.updateOrDelete and without a
     * multipleHit value.
     */
    public void hitApiRequestNoHeader(String tag, JSONObject jsonObject, String url, Class className,
                                      boolean... progressVisible) {

        if (progressVisible != null && progressVisible.length > 0 && progressVisible[0]) {
            LoadingDialog.show(this, true);
        }
        InboxFacade.updateOrDelete(getApplication(), tag, jsonObject, url, new ApiCallback() {
            @Override
            public void fail(BaseInfo info) {
                LoadingDialog.hide();
                if (info.getStatus() == 401) {
                    AppUtils.showAuthFailure(BaseApiActivity.this, "Your session has been expired.");
                } else {
                    showDialog(info.getMessage(), false, false, true);
                }
            }

            @Override
            public void success(JSONObject jsonObject) {
                Logger3.logVerbose(tag, "Response: " + jsonObject);
                LoadingDialog.hide();

                BaseResponse baseResponse = null;
                try {
                    Gson gson = new Gson();
                    baseResponse = (BaseResponse) gson.fromJson(jsonObject.toString(), className);
                } catch (Exception e) {
                    Logger3.logException(e);
                    try {
                        String message = jsonObject.getString("Output_data");
                        showDialog(message, false, false, true);
                        return;
                    } catch (Exception ex) {
                        Logger3.logException(ex);
                    }
                }
                if (baseResponse != null && baseResponse.getInfo() != null) {
                    if (baseResponse.getInfo().getStatus() == 100) {
                        baseResponse.setTag(tag);
                        onRequestSuccess(baseResponse);
                    } else if (baseResponse.getInfo().getStatus() == 200) {
                        showDialog(baseResponse.getInfo().getMessage(), false, false, false);
                    } else if (progressVisible != null && progressVisible.length > 2 && progressVisible[2]) {
                        baseResponse.setTag(tag);
                        onRequestSuccess(baseResponse);
                    } else {
                        showDialog(baseResponse.getInfo().getMessage(), progressVisible != null && progressVisible.length > 1 && progressVisible[1], false, false);
                    }


                    if (baseResponse.getInfo().getStatus() != 100) {
                        ErrorReporter.report("Status: " +
                                baseResponse.getInfo().getStatus() + "Message: " +
                                baseResponse.getInfo().getMessage() + " RequestTag: " +
                                tag, "API_RESPONSE: URL: " + url, null);
                    }
                } else {
                    showDialog(null, false, false, true);
                    ErrorReporter.report("Status: NULL Message: NULL RequestTag: " +
                            tag, "API_RESPONSE: URL: " + url, null);
                }
            }
        });
    }

    /**
     * Like hitApiRequestSpend, but sent with InboxFacade.sendReversedEvent, and the reply is first
     * decrypted: Encrypt_Data through getDecryptResponse, or a data envelope through
     * CryptoUtils.decodeDataAlt instead of decodeData. The loading dialog is hidden before
     * decryption, and the first log line shows the still-encrypted payload.
     */
    public void hitEncryptApiRequestSpend(String tag, JSONObject jsonObject, String url, String multipleHit, Class className,
                                          boolean... progressVisible) {

        if (progressVisible != null && progressVisible.length > 0 && progressVisible[0]) {
            LoadingDialog.show(this, true);
        }
        InboxFacade.sendReversedEvent(getApplication(), tag, jsonObject, url, multipleHit, new ApiCallback() {
            @Override
            public void fail(BaseInfo info) {
                LoadingDialog.hide();
                if (info.getStatus() == 401) {
                    AppUtils.showAuthFailure(BaseApiActivity.this, "Your session has been expired.");
                } else {
                    showDialog(info.getMessage(), false, false, true);
                }
            }

            @Override
            public void success(JSONObject jsonObject) {
                Logger3.logVerbose(tag, "Response: " + jsonObject);
                LoadingDialog.hide();


                try {
                    Logger3.logVerbose(tag, "Response before: " + jsonObject);


                    if (jsonObject.has("Encrypt_Data")) {
                        JSONObject jsonObject1 = getDecryptResponse(jsonObject);
                        if (jsonObject1 != null)
                            jsonObject = jsonObject1;
                    } else if (jsonObject.has("data")) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        if (jsonObject2.has(ApiConstants.ENCRYPTED_DATA_KEY)) {
                            Gson gson = new Gson();
                            BaseEncryptedData encryptedData = gson.fromJson(jsonObject.toString(), BaseEncryptedData.class);
                            jsonObject = CryptoUtils.decodeDataAlt(encryptedData.getData());
                        }
                    }
                } catch (Exception e) {
                    Logger3.logError(tag, "error:" + e.getMessage());
                }
                BaseResponse baseResponse = null;
                // decodeDataAlt's result replaces jsonObject, so a null from it skips parsing and
                // leads to the generic dialog and a NULL report.
                if (jsonObject != null) {
                    try {
                        Gson gson = new Gson();
                        baseResponse = (BaseResponse) gson.fromJson(jsonObject.toString(), className);
                    } catch (Exception e) {
                        Logger3.logException(e);
                        try {
                            String message = jsonObject.getString("Output_data");
                            showDialog(message, false, false, true);
                            return;
                        } catch (Exception ex) {
                            Logger3.logException(ex);
                        }
                    }
                }

                if (baseResponse != null && baseResponse.getInfo() != null) {
                    if (baseResponse.getInfo().getStatus() == 100) {
                        baseResponse.setTag(tag);
                        onRequestSuccess(baseResponse);
                    } else if (baseResponse.getInfo().getStatus() == 200) {
                        showDialog(baseResponse.getInfo().getMessage(), false, false, false);
                    } else if (progressVisible != null && progressVisible.length > 2 && progressVisible[2]) {
                        baseResponse.setTag(tag);
                        onRequestSuccess(baseResponse);
                    } else
                        showDialog(baseResponse.getInfo().getMessage(), progressVisible != null && progressVisible.length > 1 && progressVisible[1], false, false);

                    if (baseResponse.getInfo().getStatus() != 100) {
                        ErrorReporter.report("Status: " +
                                baseResponse.getInfo().getStatus() + "Message: " +
                                baseResponse.getInfo().getMessage() + " RequestTag: " +
                                tag, "API_RESPONSE: URL: " + url, null);
                    }
                } else {
                    showDialog(null, false, false, true);
                    ErrorReporter.report("Status: NULL Message: NULL RequestTag: " +
                            tag, "API_RESPONSE: URL: " + url, null);
                }
            }
        });
    }


    /**
     * Flattens apiRequestData into colon-joined strings; for example, {amount=500} becomes
     * ["amount:500"]. Order follows HashMap iteration. A null apiRequestData throws at entrySet,
     * so a setter or getApiRequestDataFromCache must run first.
     */
    public JSONArray getApiData() {
        JSONArray jArray = new JSONArray();
        for (Map.Entry<String, String> entry : apiRequestData.entrySet()) {
            try {
                jArray.put(entry.getKey() + ":" + entry.getValue());
            } catch (Exception e) {
                Logger3.logException(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return jArray;
    }

    /**
     * Hook for subclasses, always called with the request tag set. It receives status-100
     * responses and, in the spend and no-header variants with flag 2 set, other non-200 statuses.
     */
    public void onRequestSuccess(BaseResponse baseResponse) {
    }

    /**
     * Starts null. The plain setter fills it directly, while the cache versions read and write it
     * under the PlHashMapData key.
     */
    public HashMap<String, String> apiRequestData = null;

    @Override
    public HashMap<String, String> getApiRequestData() {
        return apiRequestData;
    }

    @Override
    public void setApiRequestData(HashMap<String, String> plData) {
        apiRequestData = plData;
    }

    /**
     * Replaces the field with the cached map, or with a new empty map when nothing is cached. That
     * empty map is not written to the cache until setApiRequestDataToCache is called.
     */
    public HashMap<String, String> getApiRequestDataFromCache() {
        apiRequestData = (HashMap<String, String>) CacheStore.get(this, "PlHashMapData");
        if (apiRequestData == null)
            apiRequestData = new HashMap<>();
        return apiRequestData;
    }

    /**
     * Writes the cache before the field, so the cache and getApiRequestData agree afterwards.
     */
    public void setApiRequestDataToCache(HashMap<String, String> plData) {
        CacheStore.put(this, "PlHashMapData", plData);
        apiRequestData = plData;
    }


    /**
     * Builds a JSONObject from apiRequestData, which must be non-null; keys are unique because
     * they come from a map. An entry with a null value ends up absent, since JSONObject.put
     * removes a key set to null, and an entry whose put throws is logged and skipped.
     */
    @Override
    public JSONObject getApiRequestDataJson() {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> entry : apiRequestData.entrySet()) {
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                Logger3.logException(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return jsonObject;
    }

    public void savestep(String currentStep) {

    }

    /**
     * Reloads from the cache on every call and overwrites the field, so it returns null when
     * nothing is cached, even if the field held a value.
     */
    @Override
    public ProfileInfoData getProfileData() {
        profileData = (ProfileInfoData) CacheStore.get(this, "CACHE_USER_PROFILE_NEW");
        return profileData;
    }

    /**
     * Writes the profile under the same cache key that getProfileData reads.
     */
    @Override
    public void setProfileData(ProfileInfoData profileData) {
        CacheStore.put(this, "CACHE_USER_PROFILE_NEW", profileData);
        this.profileData = profileData;
    }

    /**
     * A null or empty message falls back to msg_error_try_again, so callers may pass null to get
     * the generic error.
     */
    @Override
    public void showDialog(String message, boolean force, boolean action, boolean cancelVisible) {
        if (StringUtils2.isEmptyOrNull(message)) {
            message = getString(R.string.msg_error_try_again);
        }
        // Dialog type: 0 when online and not forced, otherwise 1, or 2 when action is set
        final int dialogType;
        // The condition equals offline or force, so force only matters while the network is
        // available.
        if (!NetworkUtils2.isNetworkAvailable(getApplicationContext()) ? true : force) {
            dialogType = action ? 2 : 1;
        } else {
            dialogType = 0;
        }

        try {
            AlertFragment.showAlertFragment(this, message, dialogType, false, "tag_custom_dialog_fragment", cancelVisible);
        } catch (Exception ex) {
            Logger3.logException(ex);
            // Fallback dialog built on the application context. Its OK button applies the dialog
            // type: 1 finishes the activity, 2 pops the fragment back stack, and 0 does nothing
            // further.
            AlertDialogHelper.showOkDialog(getApplicationContext(), "Finova", message, "Skip", new AlertDialogHelper.OkCallback() {
                @Override
                public void dialogResultOk() {
                    if (dialogType == 1) {
                        finish();
                    } else if (dialogType == 2) {
                        getSupportFragmentManager().popBackStack();
                    }
                }
            });
        }
    }

    /**
     * Returns true only if every permission is granted, stopping at the first one that is not. A
     * null context, a null array or an empty array also give true.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (PermissionHelper.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reads the Encrypt_Data string, decrypts it with the session user's gid passed as both key
     * arguments, and parses the text as JSON. A missing field, a decryption error or invalid JSON
     * is logged and yields null, which callers treat as a signal to keep the original response.
     */
    @Override
    public JSONObject getDecryptResponse(JSONObject jsonResponse) {
        JSONObject resJSON = null;
        try {
            String data = jsonResponse.getString("Encrypt_Data");

            String userId = UserSessionManager.getInstance(this).getUserGid();

            try {
                data = new Decryptor().decrypt(data, userId, userId);
                Logger3.logDebug("", "decryptdata length " + data.length());

                resJSON = new JSONObject(data);

            } catch (Exception e) {
                Logger3.logException(e);
            }

        } catch (Exception e) {
            Logger3.logException(e);
        }
        return resJSON;
    }
}
