/*
 * Gives the app's screens a shared base that keeps lifecycle bookkeeping, screen-view tracking,
 * permission flows, fragment loading, error dialogs and four variants of API calls in one place.
 * Each API variant hands a JSON request to InboxFacade, decrypts the reply when it carries
 * encrypted data, parses it with Gson into the class the caller names, and routes it by status
 * code to the overridable onSuccess, onError, onFail or onServerfail hooks. Permissions reach
 * goNext either directly through runNowOrAskForPermissionsFirst and onRequestPermissionsResult, or
 * through showPermission, the explanation screen and onActivityResult. The started-screen counter,
 * the running flag and the app-event listener list are static, so every instance shares them.
 * onCreate registers a broadcast receiver that onDestroy unregisters.
 */
package com.fenlanix.android.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.fenlanix.android.activity.MPermissionActivity;
import com.fenlanix.android.application.ZSBaseApplication;
import com.fenlanix.android.baseutils.ui.widget.AlertFragment;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.model.BaseEncryptedData;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.PermissionM;
import com.fenlanix.android.model.flyapimodels.FlyyRefereeMap;
import com.fenlanix.android.model.offers.Version2.OfferResponseV2;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BroadcastManagerHelper;
import unnamed.InboxFacade;
import unnamed.Analytics;
import androidx.core.content.ContextCompat;
import unnamed.ErrorReporter;
import unnamed.AppUtils;
import unnamed.ApiResponseCallback;
import unnamed.StringUtils;
import unnamed.ActivityEventListener;
import unnamed.PermissionListener;
import unnamed.KeyboardUtils;
import unnamed.CacheStore;
import unnamed.ConnectivityUtils;
import unnamed.CryptoUtils;
import unnamed.Decryptor;
import unnamed.ApiConstants;
import unnamed.UserSessionManager;
import unnamed.LogUtils;
import unnamed.LoadingDialog;
import unnamed.DeeplinkHandler;

/**
 * Subclasses must return a screen name for analytics and override the empty hooks they need; the
 * API methods below report results only through those hooks.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseFragment.FormCompleteListener, ActivityEventListener {

    // Action for confirmation popup on 'OK' click
    public static final int ACTION_JUST_GET_CLOSED = 0;
    /**
     * Values chosen by showDialog: 1 makes the dialog's OK finish this activity, and 2 makes it
     * pop the top back-stack entry instead.
     */
    public static final int ACTION_ALSO_FINISH_ACTIVITY = 1;
    public static final int ACTION_ALSO_POP_FRAGMENT = 2;

    public static String TAG = "BaseActivity";
    /**
     * Connectivity snapshot taken once in onCreate; nothing here refreshes it later.
     */
    public boolean isNetWorking;

    /**
     * Static, so shared by every BaseActivity; true while at least one of them is between onStart
     * and onStop.
     */
    public static boolean isActivityRunning;
    /**
     * Incremented in onStart and decremented in onStop. For example, with A started (1) and B
     * started (2), stopping A leaves 1, so isActivityRunning stays true.
     */
    private static int startedActivities;
    PermissionListener permissionListner;
    /**
     * Sent as appsTraffic by sendAppStatusData; getPakagesInfoUsingHashMap replaces it with a new
     * empty array on every call.
     */
    JSONArray apptraffic = new JSONArray();
    /**
     * Filled by sendAppStatusData and read again by sendAppStatusDataBQ, so both payloads carry
     * the same battery values.
     */
    boolean usbCharge = false;
    float batteryPct;
    public long received, send;
    public boolean isauthfailLogout = false;
    /**
     * Request parameters a subclass can stash; the no-argument getApiRequestDataJson treats null
     * as an empty object.
     */
    public HashMap<String, String> apiRequestData = null;

    public void setApiRequestData(HashMap<String, String> apiRequestData) {
        this.apiRequestData = apiRequestData;
    }

    public HashMap<String, String> getApiRequestData() {
        return apiRequestData;
    }

    public ProfileInfoData profileData = null;
    /**
     * Permission whose explanation screen is open; set by showPermission and cleared in
     * onActivityResult. Only one can be pending, so a second showPermission call overwrites the
     * first.
     */
    PermissionM pendingPermission;

    /** Request code of runNowOrAskForPermissionsFirst's permission request. */
    private static final int RUN_AFTER_PERMISSIONS_CODE = 9101;

    /**
     * The result goes to the given activity's onRequestPermissionsResult with this code; permList
     * is not stored, so it receives no callback.
     */
    public void askForpermission(Activity activity, String[] perm, int code, PermissionListener permList) {
        ActivityCompat.requestPermissions(activity, perm, code);
    }

    /**
     * Returns the first permission of the list that is not granted yet, or null when all are;
     * with request set, the system dialog is shown for that permission.
     */
    public PermissionM askForpermission(ArrayList<PermissionM> permissions, boolean request) {
        // Checks run in list order and the loop stops at the first missing permission, so one call
        // requests at most one. For example, [camera granted, location missing, storage missing]
        // returns location and asks only for it; the caller must call again to reach storage.
        for (PermissionM permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission.permission) != PackageManager.PERMISSION_GRANTED) {
                if (request) {
                    ActivityCompat.requestPermissions(this, new String[]{permission.permission}, permission.code);
                }
                return permission;
            }
        }
        return null;
    }

    /**
     * Runs goNext at once when every permission is granted; otherwise asks the system for the
     * missing ones, and goNext runs when they are granted (onRequestPermissionsResult).
     */
    public void runNowOrAskForPermissionsFirst(String[] permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty input array also lands here, so goNext runs at once.
        if (missing.isEmpty()) {
            goNext();
        } else {
            // Only the missing permissions are requested. Under this code,
            // onRequestPermissionsResult calls goNext only when every one of them is granted.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), RUN_AFTER_PERMISSIONS_CODE);
        }
    }

    /** What the screen does once the permissions it asked for are granted (e.g. open the camera). */
    public void goNext() {
    }

    /**
     * Explains why the permission is needed on the permission screen; once the user proceeds,
     * onActivityResult asks the system for it.
     */
    public void showPermission(PermissionM permission) {
        // Stored before launching, so onActivityResult can match the returned request code to this
        // permission.
        pendingPermission = permission;
        Intent intent = new Intent(this, MPermissionActivity.class);
        intent.putExtra("title", permission.title);
        intent.putExtra("description", permission.desc);
        intent.putExtra("note", permission.note);
        // The permission's own code doubles as the request code here and for the later system
        // request in onActivityResult.
        startActivityForResult(intent, permission.code);
    }

    public void setProfileData(ProfileInfoData profileData) {
        // Written to the cache as well as the field, so other screens read it back through
        // getProfileData.
        CacheStore.put(this, "CACHE_USER_PROFILE_NEW", profileData);
        this.profileData = profileData;
    }

    public ProfileInfoData getProfileData() {
        // Always reloads from the cache and overwrites the field, so the result can be null when
        // nothing was cached, even if the field was set earlier.
        this.profileData = (ProfileInfoData) CacheStore.get(this, "CACHE_USER_PROFILE_NEW");
        return this.profileData;
    }

    /**
     * Hides the keyboard when a tap ends outside the EditText that had focus before the touch was
     * dispatched, then calls onOutsideTouch with that view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean ret = false;
        try {
            // Focus is read before dispatching, because the touch itself may move focus to another
            // view.
            View view = getCurrentFocus();
            // The result of the normal dispatch is kept and returned even if the keyboard check
            // below throws.
            ret = super.dispatchTouchEvent(event);
            // Only the finger-up of a gesture counts, and only when the earlier focus was an
            // EditText.
            if (event.getAction() == MotionEvent.ACTION_UP && view instanceof EditText) {
                View w = getCurrentFocus();
                int scrcoords[] = new int[2];
                w.getLocationOnScreen(scrcoords);
                // Converts the event's window coordinates into the coordinate space of w's parent
                // so they can be compared with getLeft/getRight. For example, with w at left 20
                // and right 220 and its screen x at 20, a tap at x 300 gives 300 + 20 - 20 = 300,
                // which is at least 220, so it counts as outside.
                float x = event.getX() + w.getLeft() - scrcoords[0];
                float y = event.getY() + w.getTop() - scrcoords[1];

                // Right uses >= and bottom uses >, so a tap exactly on the right edge counts as
                // outside but one exactly on the bottom edge does not.
                if (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom()) {
                    KeyboardUtils.hideKeyboard(this);
                    onOutsideTouch(view);
                }
            }
        } catch (Exception e) {
            // Reached, for example, when focus is gone after dispatch and w is null; the error is
            // logged and recorded, and the touch result is still returned.
            LogUtils.logException(e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return ret;
    }

    public void onOutsideTouch(View focussedView) {
        // Stub
    }

    public void initialization() {
        // Stub
    }

    public abstract String getScreenName();

    @Override
    public void onStart() {
        super.onStart();
        // Counted before the flag is set so that onStop can recompute the flag from the counter.
        startedActivities++;
        isActivityRunning = true;
        // An empty or null screen name skips analytics. getScreenName is called up to three times,
        // so it should return the same value each time.
        if (!TextUtils.isEmpty(getScreenName())) {
            Analytics.setCurrentScreen(getScreenName());
            Analytics.trackScreenView(this, getScreenName());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        try {
            // Reports the notification click to the push SDK's default instance. Throwable is
            // caught so that an SDK failure only gets logged and super.onNewIntent still runs.
            com.clevertap.android.sdk.CleverTapAPI.getDefaultInstance(this).pushNotificationClickedEvent(intent.getExtras());
        } catch (Throwable t) {
            LogUtils.error("BaseActivity", t.getMessage());
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        startedActivities--;
        // Recomputed from the shared counter instead of set to false, so stopping one screen while
        // another is started keeps the flag true.
        isActivityRunning = startedActivities > 0;
    }

    public void onRefresh() {
        // Stub
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only recomputes the flag; the counter itself is changed in onStart and onStop.
        isActivityRunning = startedActivities > 0;
        // Removes this activity if it was registered with addListener(this), so a destroyed screen
        // gets no more app events.
        eventListeners.remove(this);
        // Pairs with the registration in onCreate on the same helper, which is obtained with the
        // application context both times.
        BroadcastManagerHelper.getInstance(getApplicationContext()).unregisterReceiver(refresh);
    }

    /**
     * Default for events delivered by onAppEvent; does nothing unless a subclass overrides it.
     */
    @Override
    public void onEvent(int id, Object response) {
    }

    /** Activities that receive the events any screen raises through onAppEvent (e.g. 3: logout). */
    private static final List<ActivityEventListener> eventListeners = new CopyOnWriteArrayList<>();

    /**
     * The contains check keeps a listener from being registered twice, so it gets each event once.
     */
    public void addListener(ActivityEventListener listener) {
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    /** Passes an app event with its data to every registered listener. */
    public void onAppEvent(int id, Object response) {
        // CopyOnWriteArrayList iterates over a snapshot, so listeners may add or remove themselves
        // during delivery without breaking the loop.
        for (ActivityEventListener listener : eventListeners) {
            listener.onEvent(id, response);
        }
    }

    public void onFail(BaseInfo info) {
    }

    public void onServerfail(Class response) {
        // Stub
    }

    public void onSuccess(BaseResponse response) {
        // Stub
    }

    public void onError(BaseResponse response) {
        // Stub
    }

    /**
     * The map must be non-null, because this overload has no null check before entrySet.
     */
    public JSONObject getApiRequestDataJson(HashMap<String, String> map) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            try {
                // An entry that put rejects is logged and recorded, and the remaining entries are
                // still added.
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                LogUtils.logException(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return jsonObject;
    }

    public JSONObject getApiRequestDataJson() {
        JSONObject jsonObject = new JSONObject();
        // A null apiRequestData yields an empty object instead of failing.
        if (apiRequestData == null) {
            return jsonObject;
        }
        for (Map.Entry<String, String> entry : apiRequestData.entrySet()) {
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                LogUtils.logException(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return jsonObject;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the fixed status bar colour before anything else in subclasses' onCreate runs after
        // super.
        setSatusBarColor();

        // Listens for the "loginrefresh" broadcast for as long as the activity exists; onDestroy
        // unregisters it.
        BroadcastManagerHelper.getInstance(getApplicationContext()).registerReceiver(refresh, new IntentFilter("loginrefresh"));

        // Snapshot only; later changes in connectivity do not update isNetWorking.
        isNetWorking = ConnectivityUtils.isConnected(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Its onReceive takes no action; it exists to be registered in onCreate and unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver refresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
        }
    };

    /**
     * Acts only on intents carrying the "wzrk_dl" deep-link extra and does nothing for other
     * intents.
     */
    public void openTargetScreen(Intent passNotIntent) {
        if (passNotIntent.hasExtra("wzrk_dl")) {

            HashMap<String, String> passExtras = new HashMap<>();

            HashMap<String, String> urlParams = AppUtils.parseQueryParams(passNotIntent.getStringExtra("wzrk_dl"));

            // The offer id is taken first from the deep link's query string; an explicit
            // "offer_id" extra, copied below, then overwrites it. For example, a link with
            // offer_id=5 and an extra offer_id "7" passes "7".
            if (urlParams.containsKey("offer_id"))
                passExtras.put("offer_id", urlParams.get("offer_id"));

            passExtras.put("wzrk_dl", passNotIntent.getStringExtra("wzrk_dl"));

            if (passNotIntent.hasExtra("offer_id"))
                passExtras.put("offer_id", passNotIntent.getStringExtra("offer_id"));

            if (passNotIntent.hasExtra("nbfc_id"))
                passExtras.put("nbfc_id", passNotIntent.getStringExtra("nbfc_id"));

            if (passNotIntent.hasExtra("utm_source"))
                passExtras.put("utm_source", passNotIntent.getStringExtra("utm_source"));

            if (passNotIntent.hasExtra("pqOfferCheck"))
                passExtras.put("pqOfferCheck", passNotIntent.getStringExtra("pqOfferCheck"));

            DeeplinkHandler deeplinkHandler = new DeeplinkHandler(getApplicationContext(), passExtras);
            Intent intent = deeplinkHandler.getIntent();

            // DeeplinkHandler may return no intent, in which case nothing is started.
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    public void sendAppStatusData(String whichMode) {
        try {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Passing a null receiver reads the sticky ACTION_BATTERY_CHANGED intent without
            // registering anything, so there is nothing to unregister.
            Intent batteryStatus = registerReceiver(null, ifilter);
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // usbCharge is updated only while charging or full; otherwise it keeps the value from
            // an earlier call on this instance.
            if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
                int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                usbCharge = plugged == BatteryManager.BATTERY_PLUGGED_USB;
            }
            // Raw EXTRA_LEVEL, not divided by EXTRA_SCALE, so it is a percentage only when the
            // scale is 100; -1 when the extra is absent.
            batteryPct = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("gUserId", UserSessionManager.getInstance(getApplicationContext()).getUserGid());
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("mode", whichMode);
            JSONObject postBody = new JSONObject();
            postBody.put("battery", batteryPct);
            // Evaluated before appsTraffic is added, so the array sent is the fresh one this call
            // created.
            postBody.put("totalData", getPakagesInfoUsingHashMap());
            postBody.put("isCharging", usbCharge);
            postBody.put("mobileData", 0);
            postBody.put("wifiData", 0);
            postBody.put("appsTraffic", apptraffic);
            jsonObject.put("mobileState", postBody);
            // Both callbacks ignore the outcome; this report is fire-and-forget.
            InboxFacade.sendEvent(getApplication(), "sendAppStatusData", jsonObject, ApiConstants.APP_STATUS_SERVICE, new ApiResponseCallback() {
                @Override
                public void success(JSONObject data) {

                }

                @Override
                public void fail(BaseInfo info) {

                }
            });

            // Runs only if everything above succeeded, because any exception jumps to the catch
            // and skips the analytics event.
            sendAppStatusDataBQ(whichMode);
        } catch (Exception e) {
            LogUtils.logException(e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Mirrors the network payload as an analytics event without appsTraffic. It relies on
     * batteryPct and usbCharge having just been set by sendAppStatusData.
     */
    private void sendAppStatusDataBQ(String whichMode) {
        Bundle params = new Bundle();
        params.putString("gUserId", UserSessionManager.getInstance(getApplicationContext()).getUserGid());
        params.putLong("timeStamp", System.currentTimeMillis());
        params.putString("mode", whichMode);
        params.putFloat("battery", batteryPct);
        params.putBoolean("isCharging", usbCharge);
        params.putDouble("totalData", getPakagesInfoUsingHashMap());
        params.putDouble("mobileData", 0);
        params.putDouble("wifiData", 0);
        Analytics.logEvent("APP_STATUS_DATA", params);
    }

    public void onnewccResponse() {
        // Stub
    }

    /**
     * Replaces apptraffic with a new empty array and reports 0 total data.
     */
    public double getPakagesInfoUsingHashMap() {
        apptraffic = new JSONArray();
        return 0;
    }

    /**
     * Sends a keyed request and, on a parsed reply, calls onSuccess for status 100. Status 10 also
     * reaches onSuccess, but only for the "HomeActivity" and "CCStepperActivity" tags. Any other
     * status gets no callback. The optional first boolean shows the loader.
     */
    public void hitApiRequestMicroService(final String param, JSONObject paramsObject, String diffApiKey, String service, Class className, boolean... showLoader) {
        if (showLoader != null && showLoader.length > 0 && showLoader[0])
            LoadingDialog.show(this, true);

        LogUtils.debug(getScreenName(), "Request: " + paramsObject);

        InboxFacade.sendKeyed(ZSBaseApplication.getInstance(), param, paramsObject, diffApiKey, service, new ApiResponseCallback() {
            @Override
            public void success(JSONObject data) {
                // If decryption fails, getDecryptresponse returns null and the original JSON is
                // kept.
                if (data.has("Encrypt_Data")) {
                    JSONObject decryptResponse = getDecryptresponse(data);
                    data = decryptResponse != null ? decryptResponse : data;
                }

                LogUtils.info(param, "Response: " + data);

                // Dismissed on every reply, even when this call did not show the loader.
                LoadingDialog.dismiss();

                BaseResponse response = null;
                // A reply that does not fit className leaves response null, which is only logged
                // below, with no callback.
                try {
                    response = (BaseResponse) new Gson().fromJson(data.toString(), className);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }

                if (response != null && response.getInfo() != null) {
                    if (response.getInfo().getStatus() == 100) {
                        // The stored offers are replaced with this reply's JSON, which is the
                        // decrypted form when decryption succeeded.
                        if (response instanceof OfferResponseV2) {
                            CacheStore.remove(BaseActivity.this, "IL_CACHE_OFFERS");
                            CacheStore.putString(BaseActivity.this, "IL_CACHE_OFFERS", data.toString());
                        }
                        response.setTag(param);
                        onSuccess(response);
                    } else if (response.getInfo().getStatus() == 10 && (param.equals("HomeActivity")
                            || param.equals("CCStepperActivity"))) {
                        // This branch does not set the tag, unlike the status-100 branch.
                        onSuccess(response);
                    }
                } else {
                    LogUtils.debug(param, "" + response);
                }
            }

            @Override
            public void fail(BaseInfo info) {
                LoadingDialog.dismiss();
                // A 401 shows the session-expired handling instead of calling any hook.
                if (info.getStatus() == 401) {
                    AppUtils.showAuthFailure(BaseActivity.this, "Your session has been expired.");
                } else {
                    // Only these two tags get onFail; every other caller's failure is only logged.
                    if (param.equals("HomeActivity") || param.equals("CCStepperActivity")) {
                        onFail(info);
                    } else {
                        LogUtils.debug(param, "" + info.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Like hitApiRequestMicroService, but every non-100 reply goes to onError and every non-401
     * transport failure goes to onFail.
     */
    public void hitApiRequestToken(final String param, JSONObject paramsObject, String service, Class className, boolean... showLoader) {
        if (showLoader != null && showLoader.length > 0 && showLoader[0])
            LoadingDialog.show(this, true);

        LogUtils.debug(getScreenName(), "Request: " + paramsObject);

        InboxFacade.sendEvent(ZSBaseApplication.getInstance(), param, paramsObject, service, new ApiResponseCallback() {
            @Override
            public void success(JSONObject data) {
                if (data.has("Encrypt_Data")) {
                    JSONObject decryptResponse = getDecryptresponse(data);
                    data = decryptResponse != null ? decryptResponse : data;
                }

                LogUtils.info(param, "Response: " + data);

                LoadingDialog.dismiss();
                BaseResponse response = null;
                try {
                    response = (BaseResponse) new Gson().fromJson(data.toString(), className);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }

                if (response != null && response.getInfo() != null) {

                    if (response.getInfo().getStatus() == 100) {
                        if (response instanceof OfferResponseV2) {
                            CacheStore.remove(BaseActivity.this, "IL_CACHE_OFFERS");
                            CacheStore.putString(BaseActivity.this, "IL_CACHE_OFFERS", data.toString());
                        }
                        response.setTag(param);
                        onSuccess(response);
                    } else {
                        // The parsed response is passed with its info but without a tag.
                        onError(response);
                    }
                } else {
                    LogUtils.debug(param, "" + response);
                    // Here onError receives null, so overrides must handle a null response.
                    onError(response);
                }
            }

            @Override
            public void fail(BaseInfo info) {
                LoadingDialog.dismiss();
                if (info.getStatus() == 401) {
                    AppUtils.showAuthFailure(BaseActivity.this, "Your session has been expired.");
                } else {
                    LogUtils.debug(param, "" + info.getMessage());
                    // The original message is logged and then replaced, so onFail always sees
                    // "TOKEN ERROR" on this path.
                    info.setMessage("TOKEN ERROR");
                    onFail(info);
                }
            }
        });
    }

    // showLoader flags: [0] show the loader, [1] alert button on error dialog, [2] pass failed responses to onSuccess
    public void hitApiRequestEncrypt(final String param, JSONObject paramsObject, String service, Class className, final boolean... showLoader) {
        // Example: flags {true, true} with status 500 show the loader, then an error dialog whose
        // OK finishes the activity, then call onError with a tagged empty response and report the
        // status.
        if (showLoader != null && showLoader.length > 0 && showLoader[0]) {
            LoadingDialog.show(this, true);
        }

        InboxFacade.sendEventNoExtras(getApplication(), param, paramsObject, service, new ApiResponseCallback() {
            @Override
            public void success(JSONObject data) {
                // Dismissed before decoding, so a dialog shown below does not appear over the
                // loader.
                LoadingDialog.dismiss();

                try {
                    LogUtils.info(param, "Response before: " + data);

                    // Two encodings are accepted: a top-level "Encrypt_Data" string, or a "data"
                    // object holding the encrypted-data key, decrypted with CryptoUtils. Any
                    // decoding failure keeps the original JSON.
                    if (data.has("Encrypt_Data")) {
                        JSONObject decryptResponse = getDecryptResponse(data);
                        data = decryptResponse != null ? decryptResponse : data;
                    } else if (data.has("data") && data.getJSONObject("data").has(ApiConstants.ENCRYPTED_DATA_KEY)) {
                        // This path replaces data with the decrypted content of the inner field.
                        Gson gson = new Gson();
                        BaseEncryptedData baseEncryptedData = gson.fromJson(data.toString(), BaseEncryptedData.class);

                        data = CryptoUtils.decryptToJson(baseEncryptedData.getData());
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                }

                LogUtils.info(param, "Response: " + data);

                BaseResponse response = null;
                try {
                    response = (BaseResponse) new Gson().fromJson(data.toString(), className);
                } catch (Exception e) {
                    LogUtils.logException(e);
                    try {
                        // When parsing fails, a server-supplied "Output_data" message is shown in
                        // a cancelable dialog and no hook is called. Without that field, response
                        // stays null and the server-failure branch below runs.
                        String errorMsg = data.getString("Output_data");
                        showDialog(errorMsg, false, false, true);
                        return;
                    } catch (Exception ex) {
                        LogUtils.logException(ex);
                    }
                }

                // A null info is treated the same as an unparseable reply.
                if (response != null && response.getInfo() != null) {

                    if (response.getInfo().getStatus() == 100) {
                        response.setTag(param);
                        onSuccess(response);
                    } else {
                        // For "panChecker", statuses 101 and 102 are results the caller handles,
                        // not errors.
                        if (param != null && param.equals("panChecker") && (response.getInfo().getStatus() == 101 || response.getInfo().getStatus() == 102)) {
                            response.setTag(param);
                            onSuccess(response);
                        } else {
                            // Status 200 only shows the server's message; no hook is called.
                            if (response.getInfo().getStatus() == 200) {
                                showDialog(response.getInfo().getMessage(), false, false, false);
                            } else {
                                // The third flag hands every other failed status to onSuccess,
                                // tagged, so the caller can inspect it.
                                if (showLoader != null && showLoader.length > 2 && showLoader[2]) {
                                    response.setTag(param);
                                    onSuccess(response);
                                } else {
                                    // These four tags get onError without any dialog. The return
                                    // also skips the error report below.
                                    if (param.equalsIgnoreCase("SCREEN_PL_CHECKELIGIBILITY")
                                            || param.equalsIgnoreCase("SCREEN_PL_PANFORM")
                                            || param.equalsIgnoreCase("PLBankSalary")
                                            || param.equalsIgnoreCase("FragMobileCR")) {
                                        // A fresh response carries only the tag, so onError cannot
                                        // see the server's status or message here.
                                        BaseResponse baseResponse = new BaseResponse();
                                        baseResponse.setTag(param);
                                        onError(baseResponse);
                                        return;
                                    }
                                    // A missing second flag means false, giving a dialog that
                                    // simply closes while online.
                                    boolean showCancel = showLoader != null && showLoader.length > 1
                                            ? showLoader[1]
                                            : false;
                                    showDialog(response.getInfo().getMessage(), showCancel, false, false);
                                    BaseResponse baseResponse = new BaseResponse();
                                    baseResponse.setTag(param);
                                    onError(baseResponse);
                                }
                            }
                        }
                    }

                    // Every non-100 reply that reaches here is reported, including ones passed to
                    // onSuccess.
                    if (response.getInfo().getStatus() != 100) {
                        ErrorReporter.report("Status: " + response.getInfo().getStatus() + "Message: " + response.getInfo().getMessage() + " RequestTag: " + param,
                                "API_RESPONSE: URL: " + service,
                                null);
                    }
                } else {
                    // Called before the generic cancelable dialog, with the class that failed to
                    // parse.
                    onServerfail(className);
                    showDialog(null, false, false, true);

                    ErrorReporter.report("Status: " + "NULL" + " Message: " + "NULL" + " RequestTag: " + param,
                            "API_RESPONSE: URL: " + service,
                            null);
                }
            }

            @Override
            public void fail(BaseInfo info) {
                LoadingDialog.dismiss();
                // In both branches below, onError still runs afterwards, with the failure info
                // attached.
                if (info.getStatus() == 401) {
                    AppUtils.showAuthFailure(BaseActivity.this, "Your session has been expired.");
                } else {
                    showDialog(info.getMessage(), false, false, true);
                }

                // Unlike the success-path errors, this response carries the transport info as well
                // as the tag.
                BaseResponse baseResponse = new BaseResponse();
                baseResponse.setTag(param);
                baseResponse.setInfo(info);
                onError(baseResponse);
            }
        });

    }

    /**
     * Sends with mKey as an extra key. No loader is shown, although the reply still dismisses one.
     * Non-100 replies go to onError, except status 10 for a FlyyRefereeMap, which goes to
     * onSuccess.
     */
    public void hitApiRequestFlyyService(String mKey, final String param, JSONObject paramsObject, String service, Class className, boolean... showLoader) {
        LogUtils.debug(getScreenName(), "Request: " + paramsObject);

        InboxFacade.sendWithTag(ZSBaseApplication.getInstance(), param, paramsObject, mKey, service, new ApiResponseCallback() {
            @Override
            public void success(JSONObject data) {
                if (data.has("Encrypt_Data")) {
                    JSONObject decryptResponse = getDecryptresponse(data);
                    data = decryptResponse != null ? decryptResponse : data;
                }

                LogUtils.info(param, "Response: " + data);

                LoadingDialog.dismiss();

                BaseResponse response = null;

                try {
                    response = (BaseResponse) new Gson().fromJson(data.toString(), className);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }

                if (response != null && response.getInfo() != null) {

                    if (response.getInfo().getStatus() == 100) {
                        if (response instanceof OfferResponseV2) {
                            CacheStore.remove(BaseActivity.this, "IL_CACHE_OFFERS");
                            CacheStore.putString(BaseActivity.this, "IL_CACHE_OFFERS", data.toString());
                        }
                        response.setTag(param);
                        onSuccess(response);
                    } else {

                        if (response.getInfo().getStatus() == 10 && response instanceof FlyyRefereeMap) {
                            response.setTag(param);

                            onSuccess(response);
                        } else {
                            // Tagged here, unlike the token variant, so onError overrides can tell
                            // callers apart.
                            response.setTag(param);
                            onError(response);
                        }

                    }

                } else {

                    // An unparseable reply is only logged; no hook runs.
                    LogUtils.debug(param, "" + response);

                }
            }

            @Override
            public void fail(BaseInfo info) {
                LoadingDialog.dismiss();
                if (info.getStatus() == 401) {
                    AppUtils.showAuthFailure(BaseActivity.this, "Your session has been expired.");
                } else {
                    // Only a status-10 failure for the "FlyMapReferee" tag reaches onFail; all
                    // others are logged.
                    if (info.getStatus() == 10 && param.equals("FlyMapReferee")) {
                        onFail(info);
                    } else {
                        LogUtils.debug(param, "" + info.getMessage());
                    }

                }
            }
        });
    }

    @Override
    public void onFormComplete(int completedProgress, String isCompletedInitially, BaseResponse response) {
        // Stub
    }

    /**
     * The String passed as textColor becomes the toolbar title, and iconColor sets the title text
     * colour.
     */
    public void setToolBar(Toolbar toolBar, int bgColor, String textColor, int iconColor, boolean isShadowneeded) {
        if (toolBar != null) {
            toolBar.setBackgroundColor(bgColor);
            toolBar.setTitleTextColor(iconColor);
            toolBar.setTitle(textColor);
            // 4f gives a visible shadow; 0f removes it.
            if (isShadowneeded)
                toolBar.setElevation(4f);
            else {
                toolBar.setElevation(0f);
            }
        }
    }

    public void updateView(String from, boolean show, int message) {
        // Stub
    }

    public void updateViewWithParams(String from, boolean show, int message, InboxFacade params) {
        // Stub
    }

    public void clearStack() {
        // pops every back stack entry
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Uses the same fixed theme colour as the no-argument overload; the argument does not affect
     * the colour.
     */
    public void setSatusBarColor(int iconColor) {
        Window window = getWindow();
        // The background flag must be set and translucency cleared, or setStatusBarColor has no
        // visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(AppUtils.getThemeColor(this, com.fenlanix.android.R.color.blue_06105C));
    }

    public void setSatusBarColor() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(AppUtils.getThemeColor(this, com.fenlanix.android.R.color.blue_06105C));
    }

    /**
     * darkicon requests dark status bar icons for light colours. Setting 0 clears every system UI
     * visibility flag on the decor view, not only the light-status-bar one.
     */
    public void setStatusBarColor(int iconColor, boolean darkicon) {
        View decor = getWindow().getDecorView();
        if (darkicon) {
            setSatusBarColor(iconColor);
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            setSatusBarColor(iconColor);
            decor.setSystemUiVisibility(0);
        }
    }

    /**
     * iconColor is a colour resource id resolved through AppUtils.getThemeColor, not a colour
     * value.
     */
    public void setStatusBarColorDG(int iconColor) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(AppUtils.getThemeColor(this, iconColor));
    }

    public void setStatusBarColorDG(int iconColor, boolean darkicon) {
        View decor = getWindow().getDecorView();
        if (darkicon) {
            setStatusBarColorDG(iconColor);
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            setStatusBarColorDG(iconColor);
            decor.setSystemUiVisibility(0);
        }
    }

    /**
     * Returns null on any failure: a missing "Encrypt_Data" field, a decryption error or non-JSON
     * plaintext. Callers then keep the original reply.
     */
    public JSONObject getDecryptResponse(JSONObject jsonObject) {
        JSONObject finalResponse = null;
        try {
            String encryptedDataStr = jsonObject.getString("Encrypt_Data");

            // The user's gid serves as both the key and the second decrypt argument, so decryption
            // depends on a logged-in session.
            String key = UserSessionManager.getInstance(this).getUserGid();
            try {
                Decryptor decryptor = new Decryptor();
                String decryptedData = decryptor.decrypt(encryptedDataStr, key, key);
                LogUtils.debug("", "decryptdata length " + decryptedData.length());

                finalResponse = new JSONObject(decryptedData);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        return finalResponse;
    }

    /**
     * Same steps and results as getDecryptResponse; the API methods use one or the other.
     */
    public JSONObject getDecryptresponse(JSONObject response) {
        JSONObject finalResponse = null;
        try {
            String encryptedDataStr = response.getString("Encrypt_Data");

            String key = UserSessionManager.getInstance(this).getUserGid();
            try {
                Decryptor decryptor = new Decryptor();
                String decryptedData = decryptor.decrypt(encryptedDataStr, key, key);
                LogUtils.debug("", "decryptdata length " + decryptedData.length());
                finalResponse = new JSONObject(decryptedData);
            } catch (java.lang.Exception e) {
                LogUtils.logException(e);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        return finalResponse;
    }

    public void transferControlToFragment() {
        // Stub
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 110 triggers onRefresh whatever the result code.
        if (requestCode == 110)
            onRefresh();
        // Matches only the code stored by showPermission; other results pass through untouched.
        if (pendingPermission != null && requestCode == pendingPermission.code) {
            if (resultCode == Activity.RESULT_OK) {
                // The system request uses the permission's own code, so its result does not
                // trigger goNext in onRequestPermissionsResult, which reacts only to
                // RUN_AFTER_PERMISSIONS_CODE.
                ActivityCompat.requestPermissions(this, new String[]{pendingPermission.permission}, pendingPermission.code);
            }
            // Cleared whether or not the user proceeded, so a later result with the same code is
            // ignored.
            pendingPermission = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which the system sends when the request is interrupted, runs
        // nothing.
        if (requestCode == RUN_AFTER_PERMISSIONS_CODE && grantResults.length > 0) {
            // One denial is enough to skip goNext.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            goNext();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onPopBackStack() {
        // Calls the framework's back handling directly, bypassing any onBackPressed override in
        // subclasses.
        super.onBackPressed();
    }

    public void checkFormStatus() {
        // Stub
    }

    /**
     * True only when every listed permission is granted; an empty list gives true.
     */
    public boolean checkPermission(Context context, ArrayList<String> permissions) {
        boolean retVal = true;
        for (String permission : permissions) {
            // The check comes first in the && expression, so every permission is still checked
            // after a denial.
            retVal = (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
                    && retVal;
        }
        return retVal;
    }

    /**
     * The back-stack entry is named after the fragment's class, so popBackStack with that name can
     * return to it.
     */
    public void loadFragment(Fragment fragment, boolean addFragment, boolean addtoBackstack, int containerID) {
        FragmentManager fragmentManager = getSupportFragmentManager();//fragmentManager
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();//fragment transaction
            if (addFragment)
                transaction.add(containerID, fragment);
            else
                transaction.replace(containerID, fragment);
            if (addtoBackstack)
                transaction.addToBackStack(fragment.getClass().getName());
            // commit throws after the activity has saved its state; the exception is logged and
            // the fragment is not shown.
            transaction.commit();//adding or replacing fragment
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Same as the overload above, with the container id first.
     */
    public void loadFragment(int containerID, Fragment fragment, boolean addFragment, boolean addtoBackstack) {
        loadFragment(fragment, addFragment, addtoBackstack, containerID);
    }

    public void loadFragmentWithAnimation(Fragment fragment, boolean addFragment, boolean addtoBackstack, int containerID) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Four animations also set the pop animations, so going back slides in the opposite
            // direction.
            transaction.setCustomAnimations(com.fenlanix.android.R.anim.slide_in_right_emi, com.fenlanix.android.R.anim.slide_out_left_emi, com.fenlanix.android.R.anim.slide_in_left_emi, com.fenlanix.android.R.anim.slide_out_right_emi);
            if (addFragment)
                transaction.add(containerID, fragment);
            else
                transaction.replace(containerID, fragment);
            if (addtoBackstack)
                transaction.addToBackStack(fragment.getClass().getName());
            transaction.commit();//adding or replacing fragment
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public void loadFragmentWithAnimationBack(Fragment fragment, boolean addFragment, boolean addtoBackstack, int containerID) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Only enter and exit animations are set, so popping this entry uses no custom
            // animation.
            transaction.setCustomAnimations(com.fenlanix.android.R.anim.slide_in_left_emi, com.fenlanix.android.R.anim.slide_out_right_emi);
            if (addFragment)
                transaction.add(containerID, fragment);
            else
                transaction.replace(containerID, fragment);
            if (addtoBackstack)
                transaction.addToBackStack(fragment.getClass().getName());
            transaction.commit();//adding or replacing fragment
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public void loadFragmentWithAnimationForward(Fragment fragment, boolean addFragment, boolean addtoBackstack, int containerID) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Forward slide for entering; like the back variant, it sets no pop animations.
            transaction.setCustomAnimations(com.fenlanix.android.R.anim.slide_in_right_emi, com.fenlanix.android.R.anim.slide_out_left_emi);
            if (addFragment)
                transaction.add(containerID, fragment);
            else
                transaction.replace(containerID, fragment);
            if (addtoBackstack)
                transaction.addToBackStack(fragment.getClass().getName());
            transaction.commit();//adding or replacing fragment
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public void loadFragmentwithanimation(Fragment fragment, boolean addFragment, boolean addtoBackstack, int containerID, boolean animationforward) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Uses the plain slide resources, not the "_emi" ones, with the direction chosen by
            // animationforward.
            if (animationforward)
                transaction.setCustomAnimations(com.fenlanix.android.R.anim.slide_in_right
                        , com.fenlanix.android.R.anim.slide_out_left);
            else
                transaction.setCustomAnimations(com.fenlanix.android.R.anim.slide_in_left, com.fenlanix.android.R.anim.slide_out_right);
            if (addFragment)
                transaction.add(containerID, fragment);
            else
                transaction.replace(containerID, fragment);
            if (addtoBackstack)
                transaction.addToBackStack(fragment.getClass().getName());
            transaction.commit();//adding or replacing fragment
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * A null or empty message falls back to the generic try-again text.
     */
    public void showDialog(String msg, boolean showAlertButton, boolean popFragment, boolean canceleable) {
        if (StringUtils.isNullOrEmpty(msg)) {
            msg = getString(com.fenlanix.android.R.string.msg_error_try_again);
        }
        // Offline or showAlertButton makes OK act: it pops when popFragment is set and finishes
        // otherwise. Example: offline with both flags false gives 1, so OK finishes the activity;
        // online with both false gives 0.
        int actionToPerform = !ConnectivityUtils.isConnected(this) || showAlertButton
                ? (popFragment ? ACTION_ALSO_POP_FRAGMENT : ACTION_ALSO_FINISH_ACTIVITY)
                : ACTION_JUST_GET_CLOSED;

        try {
            // BadTokenException is caught first because it is a subclass of the general exception
            // caught after it, and Java requires the more specific catch to come first.
            AlertFragment.showAlertFragment(this, msg, actionToPerform, false, "tag_custom_dialog_fragment", canceleable);
        } catch (WindowManager.BadTokenException e) {
            // The activity window is no longer valid; nothing to show
        } catch (Exception e) {
            LogUtils.logException(e);
            // The fallback dialog is skipped while finishing; its button performs the same action
            // the alert fragment would.
            if (!isFinishing())
                AlertDialogHelper.showOkDialog(this, "Finova", msg, "Skip", () -> {
                    {
                        switch (actionToPerform) {
                            case ACTION_ALSO_FINISH_ACTIVITY:
                                finish();
                                break;
                            case ACTION_ALSO_POP_FRAGMENT:
                                getSupportFragmentManager().popBackStack();
                                break;
                            default:
                                break;
                        }
                    }});
        }
    }

    /**
     * Fixed alert with the no-network text; it takes no action beyond closing.
     */
    public void showNoNetDialog() {
        AlertDialogHelper.showMessageDialog(this, "Alert", getString(com.fenlanix.android.R.string.no_network_connection_v2), "Ok");
    }

    /**
     * Picks the message and action like the four-argument showDialog, but always shows a
     * cancelable fragment. Its fallback dialog does not check isFinishing.
     */
    public void showDialog(String title, String buttonTitle, String msg, boolean showAlertButton, boolean popFragment) {
        if (StringUtils.isNullOrEmpty(msg)) {
            msg = getString(com.fenlanix.android.R.string.msg_error_try_again);
        }
        int actionToPerform = !ConnectivityUtils.isConnected(this) || showAlertButton
                ? (popFragment ? ACTION_ALSO_POP_FRAGMENT : ACTION_ALSO_FINISH_ACTIVITY)
                : ACTION_JUST_GET_CLOSED;
        try {
            AlertFragment.showAlertFragment(this, msg, actionToPerform, false, "tag_custom_dialog_fragment", true);
        } catch (Exception e) {
            LogUtils.logException(e);
            AlertDialogHelper.showOkDialog(this, "Finova", msg, "Skip", () -> {
                {
                    switch (actionToPerform) {
                        case ACTION_ALSO_FINISH_ACTIVITY:
                            finish();
                            break;
                        case ACTION_ALSO_POP_FRAGMENT:
                            getSupportFragmentManager().popBackStack();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }
}
