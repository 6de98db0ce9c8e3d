/*
 * Sends JSON requests through InboxFacade and turns the replies into BaseResponse objects that
 * subclasses receive through overridable hooks. Each hitApi* method may show LoadingDialog and
 * sends through its own InboxFacade call. In its callback it decrypts an "Encrypt_Data" or
 * encrypted "data" reply where that method supports it, parses the JSON with Gson into the
 * caller's response class, and routes by the info status to onSuccess, onError or onServerFail.
 * Status 100 is the value every method treats as success. All paths share the activity field for
 * dialogs, decryption, caching and broadcasts, so it should be assigned before any request. The
 * other public methods are default hooks for subclasses, plus helpers for lenient parsing, refresh
 * broadcasts and press animation.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenlanix.android.HomeRevamp.viewModel.HomeRenderViewModel;
import com.fenlanix.android.R;
import com.fenlanix.android.application.ZSBaseApplication;
import com.fenlanix.android.baseutils.model.ProductsBean;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.model.BaseEncryptedData;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.offers.Version2.OfferResponseV2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request methods read their trailing boolean varargs by position. In the methods that check
 * it, index 0 shows the loading dialog before sending. Index 1 is read only by hitApiRequestGet,
 * as the finish flag for showDialog. Index 2, read by the spend variants and
 * hitApiRequestNoHeader, lets non-100 statuses reach onSuccess too. With no flags the array is
 * empty, every length check fails and the defaults apply.
 */
public abstract class BaseApiFragment extends BaseFragment2 {
    public static final int ACTION_ALSO_FINISH_ACTIVITY = 1;
    public static final int ACTION_ALSO_POP_FRAGMENT = 2;
    public static final int ACTION_JUST_GET_CLOSED = 0;

    /**
     * The callbacks pass this to LoadingDialog, the auth-failure prompt, CacheStore,
     * UserSessionManager and BroadcastManagerHelper. hitApiGetRequestWithSubscription,
     * hitApiRequestEncrypt and hitApiRequestWithSubs call activity.getApplication() directly, so
     * they throw NullPointerException while it is null.
     */
    public Activity activity;

    /**
     * Parses with Gson and reports only when that throws JsonSyntaxException, then rethrows the
     * same exception so callers still see it. A report is filed only if the text is itself
     * well-formed JSON, which separates a shape mismatch from an unparseable reply. For example
     * "[1,2]" read into an object class is valid JSON and is reported under
     * Screen_ClassName_API_code, while broken text is rethrown with no report.
     */
    public static <T> T getGsonResponse(String Screen, int request_Code, String response, Class<T> responseclass) throws JsonSyntaxException {
        try {
            return new Gson().fromJson(response, responseclass);
        } catch (JsonSyntaxException exception) {
            if (isJSONValid(response)) {
                // This JSON only builds the Crashlytics log line. A JSONException while filling it
                // is logged, and the separate ErrorReporter call below still runs.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Screen", Screen);
                    jsonObject.put("request_code", request_Code);
                    jsonObject.put("responseclass", responseclass.getSimpleName());
                    jsonObject.put("exception", "JsonSyntaxException");
                    jsonObject.put("app_message", "Something went wrong");
                    FirebaseCrashlytics.getInstance().log(Screen + "_" + responseclass.getSimpleName() + "_API_" + request_Code + " : JsonSyntaxException : " + jsonObject);
                } catch (JSONException e) {
                    Logger3.logException(e);
                }
                ErrorReporter.report(Screen + "_" + responseclass.getSimpleName() + "_API_" + request_Code, "JsonSyntaxException", null);
            }
            // Thrown again whether or not the failure was reported.
            throw exception;
        }
    }

    /**
     * Empty default; the request methods here never call it, so only subclasses that need the home
     * view model override it.
     */
    public void setUpObserver(HomeRenderViewModel homeRenderViewModel, LifecycleOwner observerOwner) {
    }

    /**
     * Empty default for subclasses that take product data.
     */
    public void setContent(ProductsBean productsBean) {
    }

    /** The product card a home-content entry describes, read as setDataIntoMap reads one. */
    public ProductsBean getProductBean(JSONObject jsonObject) throws JSONException {
        // Every field is read with getString, so a missing key throws JSONException to the caller
        // instead of leaving the bean half filled. A numeric id comes back as text and is then
        // converted by parseIntSafeAlt.
        ProductsBean productsBean = new ProductsBean();
        productsBean.settype(jsonObject.getString("type"));
        productsBean.setImageurl(jsonObject.getString("image"));
        productsBean.setTitle(jsonObject.getString("title"));
        productsBean.setSubtitle(jsonObject.getString("subtitle"));
        productsBean.setDeeplink(jsonObject.getString("deeplink"));
        productsBean.setId(AppUtils.parseIntSafeAlt(jsonObject.getString("id")));
        return productsBean;
    }

    /**
     * Default of 0 for subclasses that do not override it.
     */
    public int isVisibility() {
        return 0;
    }

    /**
     * onUpdate and refreshWidget are empty here; the intent is ignored unless a subclass overrides
     * them.
     */
    public void onUpdate(String intentAction, Intent intent) {

    }

    public void refreshWidget() {

    }

    /**
     * Re-declares the superclass getView(ViewGroup) as abstract, so every concrete subclass must
     * build its own view.
     */
    @Override
    public abstract View getView(ViewGroup parent);

    /**
     * Broadcasts an intent with action "homerefresh" through BroadcastManagerHelper for the
     * activity. sendUIRefreshMessage below sends "homerefreshui" instead, so receivers can
     * register for either action separately.
     */
    public void sendRefreshMessage() {
        Intent intent = new Intent("homerefresh");
        BroadcastManagerHelper.getInstance(activity).sendBroadcast(intent);
    }

    public void sendUIRefreshMessage() {
        Intent intent = new Intent("homerefreshui");
        BroadcastManagerHelper.getInstance(activity).sendBroadcast(intent);
    }



    /**
     * Sends with an explicit token through InboxFacade.sendOrdered and parses the reply as plain
     * JSON, with no decryption step. Status 100 is tagged and passed to onSuccess, and 200 is only
     * logged. Any other status reaches onSuccess untagged only when flag index 2 is true. Every
     * non-100 status, 200 included, is then reported to ErrorReporter.
     */
    private void hitApiRequestSpend(String urlOrScreenName, JSONObject request, String base_create_apply_upi, String token, Class resp, boolean... dismissLoading) {
        InboxFacade.sendOrdered(ZSBaseApplication.getInstance(), urlOrScreenName, request, base_create_apply_upi, token, new ApiCallback() {
            @Override
            public void success(JSONObject response) {
                Logger3.info(urlOrScreenName, "Response: " + response);
                LoadingDialog.hide();
                // A Gson failure is logged and leaves this null. The check below then files a
                // NULL-status report and calls no hook.
                BaseResponse baseResponse = null;
                try {
                    baseResponse = (BaseResponse) new Gson().fromJson(response.toString(), resp);
                } catch (Exception e) {
                    Logger3.logException(e);
                }
                if (baseResponse == null || baseResponse.getInfo() == null) {
                    ErrorReporter.report("Status: NULL Message: NULL RequestTag: " + urlOrScreenName, "API_RESPONSE: URL: " + base_create_apply_upi, null);
                    return;
                }
                if (baseResponse.getInfo().getStatus() == 100) {
                    baseResponse.setTag(urlOrScreenName);
                    onSuccess(baseResponse);
                } else if (baseResponse.getInfo().getStatus() == 200) {
                    Logger3.debug(urlOrScreenName, "" + baseResponse);
                } else if (dismissLoading != null && dismissLoading.length > 2 && dismissLoading[2]) {
                    onSuccess(baseResponse);
                }
                if (baseResponse.getInfo().getStatus() != 100) {
                    String errorText = "Status: " + baseResponse.getInfo().getStatus()
                            + "Message: " + baseResponse.getInfo().getMessage() + " RequestTag: " + urlOrScreenName;
                    ErrorReporter.report(errorText, "API_RESPONSE: URL: " + base_create_apply_upi, null);

                }

            }

            @Override
            public void fail(BaseInfo info) {
                LoadingDialog.hide();
                // A 401 brings up the session-expired prompt. Other failures are only logged, and
                // no subclass hook runs for them.
                if (info.getStatus() == 401) {
                    AppUtils.showAuthFailure(activity, "Your session has been expired.");
                } else {
                    String msg = info.getMessage() + "";
                    Logger3.debug(urlOrScreenName, "" + msg);
                }

            }
        });
    }

    /**
     * Routes replies as hitApiRequestSpend does, but sends through sendReversedEvent and decrypts
     * first. An "Encrypt_Data" field goes through getDecryptresponse. A "data" object holding
     * ApiConstants.ENCRYPT_KEY is read as BaseEncryptedData and decrypted with
     * CryptoUtils.decryptSpendData. Status 200 has no branch of its own here, so like any non-100
     * status it depends on flag index 2.
     */
    private void hitEncryptApiRequestSpend(String urlOrScreenName, JSONObject request, String base_create_apply_upi, String token, Class resp, boolean... dismissLoading) {
        InboxFacade.sendReversedEvent(ZSBaseApplication.getInstance(), urlOrScreenName, request, base_create_apply_upi, token, new ApiCallback() {
            @Override
            public void success(JSONObject response) {
                Logger3.info(urlOrScreenName, "Response: " + response);
                LoadingDialog.hide();
                try {
                    Logger3.info(urlOrScreenName, "Response before: " + response);
                    if (response.has("Encrypt_Data")) {
                        JSONObject jsonObject = getDecryptresponse(response);
                        if (jsonObject != null) {
                            response = jsonObject;
                        }
                    } else if (response.has("data") && response.getJSONObject("data").has(ApiConstants.ENCRYPT_KEY)) {
                        BaseEncryptedData baseEncryptedData = new Gson().fromJson(response.toString(), BaseEncryptedData.class);
                        response = CryptoUtils.decryptSpendData(baseEncryptedData.getData());
                    }
                } catch (Exception e) {
                    Logger3.error(urlOrScreenName, "error:" + e.getMessage());
                }

                BaseResponse baseResponse = null;
                // response is null here only if decryptSpendData returned null. In that case
                // baseResponse stays null and the NULL-status report below follows.
                if (response != null) {
                    try {
                        baseResponse = (BaseResponse) new Gson().fromJson(response.toString(), resp);
                    } catch (Exception e) {
                        Logger3.logException(e);
                    }
                }
                if (baseResponse == null || baseResponse.getInfo() == null) {
                    ErrorReporter.report("Status: NULL Message: NULL RequestTag: " + urlOrScreenName, "API_RESPONSE: URL: " + base_create_apply_upi, null);
                    return;
                }
                if (baseResponse.getInfo().getStatus() == 100) {
                    baseResponse.setTag(urlOrScreenName);
                    onSuccess(baseResponse);
                } else if (dismissLoading != null && dismissLoading.length > 2 && dismissLoading[2]) {
                    onSuccess(baseResponse);
                }
                if (baseResponse.getInfo().getStatus() != 100) {
                    String errorText = "Status: " + baseResponse.getInfo().getStatus()
                            + "Message: " + baseResponse.getInfo().getMessage() + " RequestTag: " + urlOrScreenName;
                    ErrorReporter.report(errorText, "API_RESPONSE: URL: " + base_create_apply_upi, null);
                }
            }

            @Override
            public void fail(BaseInfo info) {
                LoadingDialog.hide();
                if (info.getStatus() == 401) {
                    AppUtils.showAuthFailure(activity, "Your session has been expired.");
                } else {
                    String msg = info.getMessage() + "";
                    Logger3.debug(urlOrScreenName, "" + msg);
                }

            }
        });
    }


    /**
     * True if the text parses as a JSON object or as a JSON array. For example "{}" and "[]" both
     * pass, while "abc" fails both attempts and returns false.
     */
    public static boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            // e.g. in case JSONArray is valid as well...
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Decrypts the "Encrypt_Data" string with Decryptor, passing the logged-in user id as both of
     * its extra arguments, and parses the result as a JSON object. Any failure, such as a missing
     * field or plain text that is not an object, is logged and returns null. Every caller then
     * keeps the original response, so a reply that cannot be decrypted is parsed as received.
     */
    public JSONObject getDecryptresponse(JSONObject response) {
        JSONObject jsonObject = null;
        try {

            String data = response.getString("Encrypt_Data");
            String userId = UserSessionManager.getInstance(activity).getUserId();
            try {
                String decryptdata = new Decryptor().decrypt(data, userId, userId);
                Logger3.debug("", "decryptdata length " + decryptdata.length());
                jsonObject = new JSONObject(decryptdata);
            } catch (Exception e) {
                Logger3.logException(e);
            }
        } catch (Exception e) {
            Logger3.logException(e);
        }
        return jsonObject;
    }

    /**
     * Hands both the view and the action to AppUtils.animatePress, which decides what runs and
     * when.
     */
    public void performclick(View view, ClickAction clickAction) {
        AppUtils.animatePress(view, clickAction);
    }


    //******===============(Common API Call BODY)===============++++++++
    public void hitApiGetRequestWithSubscription(final String urlOrScreenName, JSONObject request, String base_create_apply_upi, final Class resp, boolean... dismissLoading) {
        // Flag index 0 only decides whether the dialog is shown; both callbacks below hide it on
        // every outcome.
        if (dismissLoading != null && dismissLoading.length > 0 && dismissLoading[0]) {
            LoadingDialog.show(activity, true);
        }

        String str = getScreenName();
        Logger3.debug(str, "Request: " + request);
        // Sends through InboxFacade.fetchOrSend, using the application taken from activity. On
        // status 100 it calls onSuccess without setting a tag, so a subclass that switches on the
        // tag sees whatever the parsed object carries. Non-100 statuses, parse failures and
        // transport failures all end without any hook.
        InboxFacade.fetchOrSend(activity.getApplication(),
                urlOrScreenName, request, base_create_apply_upi,
                new ApiCallback() {

                    @Override
                    public void fail(BaseInfo info) {
                        LoadingDialog.hide();
                        if (info.getStatus() == 401) {
                            AppUtils.showAuthFailure(activity, "Your session has been expired.");
                        } else {
                            String msg = info.getMessage() + "";
                            Logger3.debug(urlOrScreenName, "" + msg);
                        }

                    }

                    @Override
                    public void success(JSONObject response) {
                        // If decryption returns null, the original reply stays in place and is
                        // parsed as received.
                        if (response.has("Encrypt_Data")) {
                            JSONObject jsonObject = getDecryptresponse(response);
                            if (jsonObject != null) {
                                response = jsonObject;
                            }
                        }

                        Logger3.info(urlOrScreenName, "Response: " + response);
                        LoadingDialog.hide();

                        // processing response
                        BaseResponse baseResponse = null;
                        try {
                            baseResponse = (BaseResponse) new Gson().fromJson(response.toString(), resp);
                        } catch (Exception e) {
                            Logger3.logException(e);
                        }
                        LoadingDialog.hide();
                        if (baseResponse != null && baseResponse.getInfo() != null) {
                            if (baseResponse.getInfo().getStatus() == 100) {
                                // For offer replies, the "IL_CACHE_OFFERS" entry is cleared and
                                // then refilled with this reply's text, which is the decrypted
                                // text when decryption succeeded.
                                if (baseResponse instanceof OfferResponseV2) {
                                    CacheStore.clear(activity, "IL_CACHE_OFFERS");
                                    CacheStore.save(activity, "IL_CACHE_OFFERS", response.toString());
                                }
                                onSuccess(baseResponse);
                            }
                        }
                    }
                });
    }

    public void hitApiRequest(final String urlOrScreenName, JSONObject request, String base_create_apply_upi, final Class resp, boolean... dismissLoading) {
        if (dismissLoading != null && dismissLoading.length > 0 && dismissLoading[0]) {
            LoadingDialog.show(activity, true);
        }

        String str = getScreenName();
        Logger3.debug(str, "Request: " + request);
        // Sent with sendEvent. Status-100 replies are tagged with urlOrScreenName before
        // onSuccess. A reply that parsed to nothing usable is only logged, other statuses are
        // dropped, and onError is never called.
        InboxFacade.sendEvent(ZSBaseApplication.getInstance(),
                urlOrScreenName, request, base_create_apply_upi,
                new ApiCallback() {

                    @Override
                    public void fail(BaseInfo info) {
                        LoadingDialog.hide();
                        if (info.getStatus() == 401) {
                            AppUtils.showAuthFailure(activity, "Your session has been expired.");
                        } else {
                            String msg = info.getMessage() + "";
                            Logger3.debug(urlOrScreenName, "" + msg);
                        }

                    }

                    @Override
                    public void success(JSONObject response) {
                        if (response.has("Encrypt_Data")) {
                            JSONObject jsonObject = getDecryptresponse(response);
                            if (jsonObject != null) {
                                response = jsonObject;
                            }
                        }
                        Logger3.info(urlOrScreenName, "Response: " + response);
                        LoadingDialog.hide();

                        // processing response
                        BaseResponse baseResponse = null;
                        try {
                            baseResponse = (BaseResponse) new Gson().fromJson(response.toString(), resp);
                        } catch (Exception e) {
                            Logger3.logException(e);
                        }

                        if (baseResponse != null && baseResponse.getInfo() != null) {
                            if (baseResponse.getInfo().getStatus() == 100) {
                                if (baseResponse instanceof OfferResponseV2) {
                                    CacheStore.clear(activity, "IL_CACHE_OFFERS");
                                    CacheStore.save(activity, "IL_CACHE_OFFERS", response.toString());
                                }
                                baseResponse.setTag(urlOrScreenName);
                                onSuccess(baseResponse);

                            }
                        } else {
                            // Logs null here when parsing failed or the info block was missing.
                            Logger3.debug(urlOrScreenName, "" + baseResponse);
                        }


                    }


                });
    }


    public void hitApiRequestEncrypt(final String urlOrScreenName, JSONObject request, String base_create_apply_upi, final Class resp, boolean... dismissLoading) {
        if (dismissLoading != null && dismissLoading.length > 0 && dismissLoading[0]) {
            LoadingDialog.show(activity, true);
        }

        // The one request method that reports every outcome to a hook. Transport errors and
        // non-100 statuses go to onError, replies without an info block go to onServerFail, and
        // the user sees a message through showDialog.
        InboxFacade.sendEventNoExtras(activity.getApplication(),
                urlOrScreenName, request, base_create_apply_upi,
                new ApiCallback() {
                    @Override
                    public void fail(BaseInfo info) {
                        LoadingDialog.hide();
                        if (info.getStatus() == 401) {
                            AppUtils.showAuthFailure(activity, "Your session has been expired.");
                        } else {
                            showDialog(info.getMessage(), false, false, true);
                        }
                        // The failure info is wrapped in a tagged BaseResponse so that onError
                        // runs for every transport failure, 401 included, after the auth prompt or
                        // the server-message dialog.
                        BaseResponse baseResponse = new BaseResponse();
                        baseResponse.setTag(urlOrScreenName);
                        baseResponse.setInfo(info);
                        onError(baseResponse);
                    }

                    @Override
                    public void success(JSONObject response) {
                        LoadingDialog.hide();
                        BaseResponse baseResponse = null;
                        try {
                            Logger3.info(urlOrScreenName, "Response before: " + response);
                            // Two encrypted formats are accepted. A top-level "Encrypt_Data"
                            // string is decrypted with the user id. A "data" object carrying
                            // ApiConstants.ENCRYPT_KEY is decrypted by CryptoUtils.decryptData
                            // rather than the spend decryptor.
                            if (response != null && response.has("Encrypt_Data")) {
                                JSONObject jsonObject = getDecryptresponse(response);
                                if (jsonObject != null) {
                                    response = jsonObject;
                                }
                            } else if (response != null && response.has("data") && response.getJSONObject("data").has(ApiConstants.ENCRYPT_KEY)) {
                                BaseEncryptedData baseEncryptedData = new Gson().fromJson(response.toString(), BaseEncryptedData.class);
                                response = CryptoUtils.decryptData(baseEncryptedData.getData());
                            }
                        } catch (Exception e) {
                            Logger3.logException(e);
                        }

                        Logger3.info(urlOrScreenName, "Response: " + response);
                        // processing response
                        try {
                            // If Gson rejects the reply and it has an "Output_data" string, that
                            // text is shown through showDialog and the method returns without any
                            // hook. If that field is missing too, or decryption left response
                            // null, both exceptions are caught and the flow falls through to
                            // onServerFail below.
                            baseResponse = (BaseResponse) new Gson().fromJson(response.toString(), resp);
                        } catch (Exception e2) {
                            Logger3.logException(e2);
                            try {
                                String outputData = response.getString("Output_data");
                                showDialog(outputData, false, false, true);
                                return;
                            } catch (Exception e) {
                                Logger3.logException(e);
                            }
                        }

                        // Status 100 goes to onSuccess and any other status to onError, both
                        // tagged, and each non-100 status is also reported. The return keeps the
                        // server-fail path for replies without an info block.
                        if (baseResponse != null && baseResponse.getInfo() != null) {
                            if (baseResponse.getInfo().getStatus() == 100) {
                                baseResponse.setTag(urlOrScreenName);
                                onSuccess(baseResponse);
                            } else {
                                baseResponse.setTag(urlOrScreenName);
                                onError(baseResponse);
                            }
                            if (baseResponse.getInfo().getStatus() != 100) {
                                String errorText = "Status: " + baseResponse.getInfo().getStatus()
                                        + "Message: " + baseResponse.getInfo().getMessage() + " RequestTag: " + urlOrScreenName;
                                ErrorReporter.report(errorText, "API_RESPONSE: URL: " + base_create_apply_upi, null);

                            }
                            return;
                        }

                        // Reached when parsing produced no object or no info block. Subclasses get
                        // onServerFail with the expected class, and the user gets the stock retry
                        // message because showDialog substitutes it for null. A NULL-status report
                        // is also filed.
                        onServerFail(resp);
                        if (activity != null) {
                            showDialog(null, false, false, true);
                        }

                        String errorText = "Status: NULL Message: NULL RequestTag: " + urlOrScreenName;
                        ErrorReporter.report(errorText, "API_RESPONSE: URL: " + base_create_apply_upi, null);
                    }


                });
    }

    /**
     * Default empty key for subclasses that do not override it.
     */
    public String getKeyName() {
        return "";
    }

    /**
     * With a null activity this does nothing. Otherwise an empty message is replaced by the
     * msg_error_try_again string and the soft keyboard is hidden. Subclasses can override it to
     * act on the finish, gotouwidget and cancel flags.
     */
    public void showDialog(String message, boolean finish, boolean gotouwidget, boolean cancel) {
        if (activity != null) {
            if (StringUtils2.isEmpty(message)) {
                message = activity.getResources().getString(R.string.msg_error_try_again);
            }
            NetworkUtils2.hideKeyboard(activity);
        }
    }

    /**
     * These three hooks are empty here. The request methods call onSuccess, onError and
     * onServerFail, and subclasses override the ones they need. A response carries urlOrScreenName
     * as its tag only where the calling method set it.
     */
    public void onServerFail(Class rsp) {

    }

    public void onSuccess(BaseResponse rsp) {

    }

    public void onError(BaseResponse rsp) {

    }

    public void hitApiRequestGet(final String urlOrScreenName, JSONObject request, String base_create_apply_upi, final Class resp, boolean... dismissLoading) {
        // The loading dialog is always non-cancellable here.
        if (dismissLoading != null && dismissLoading.length > 0 && dismissLoading[0]) {
            LoadingDialog.show(activity, false);
        }

        String str = getScreenName();
        Logger3.debug(str, "Request: " + request);
        // Sent through fetchOrSend using the ZSBaseApplication instance instead of the activity.
        // Unlike hitApiGetRequestWithSubscription, failures show the server message, and several
        // statuses are handled explicitly.
        InboxFacade.fetchOrSend(ZSBaseApplication.getInstance(),
                urlOrScreenName, request, base_create_apply_upi,
                new ApiCallback() {

                    @Override
                    public void fail(BaseInfo info) {
                        LoadingDialog.hide();
                        if (info.getStatus() == 401) {
                            AppUtils.showAuthFailure(activity, "Your session has been expired.");
                        } else {
                            showDialog(info.getMessage(), false, false, true);

                        }

                    }

                    @Override
                    public void success(JSONObject response) {
                        if (response.has("Encrypt_Data")) {
                            JSONObject jsonObject = getDecryptresponse(response);
                            if (jsonObject != null) {
                                response = jsonObject;
                            }
                        }
                        Logger3.info(urlOrScreenName, "Response: " + response);
                        LoadingDialog.hide();
                        BaseResponse baseResponse = null;
                        // Unwraps JSON objects that arrive as quoted strings. First the literal \t
                        // sequences and all backslashes are removed, then the quotes around braces
                        // are dropped. For example {"info":"{\"status\":100}"} becomes
                        // {"info":"{"status":100}"} and then {"info":{"status":100}}, which Gson
                        // maps to a nested object.
                        String str = response.toString();
                        try {
                            str = str.replace("\\t", "");
                            str = str.replace("\\", "");
                            str = str.replace("\"{", "{");
                            str = str.replace("}\"", "}");
                            baseResponse = (BaseResponse) new Gson().fromJson(str, resp);
                        } catch (Exception e) {
                            Logger3.logException(e);
                            // If the cleaned text does not parse, the untouched reply is tried
                            // once before giving up.
                            try {
                                baseResponse = (BaseResponse) new Gson().fromJson(response.toString(), resp);
                            } catch (Exception ie) {
                                Logger3.logException(ie);

                            }
                        }

                        if (baseResponse != null && baseResponse.getInfo() != null) {
                            baseResponse.setTag(urlOrScreenName);
                            switch (baseResponse.getInfo().getStatus()) {
                                // these statuses let the user retry or close the screen
                                case 10:
                                case 106: {
                                    // Held in a final local so the dialog callbacks can use it
                                    // after this method returns. Retry passes it to onSuccess with
                                    // its status unchanged. Close first sets the status to -1, so
                                    // a subclass can tell the two choices apart, and then triggers
                                    // back navigation on the activity.
                                    final BaseResponse dialogResponse = baseResponse;
                                    AlertDialogHelper.showTwoButtonDialog(activity, "Alert", baseResponse.getInfo().getMessage(),
                                            "Retry", "Close", new AlertDialogHelper.DialogResultCallback() {
                                                @Override
                                                public void dialogResultOk() {
                                                    onSuccess(dialogResponse);
                                                }

                                                @Override
                                                public void dialogResultCancel() {
                                                    dialogResponse.getInfo().setStatus(-1);
                                                    onSuccess(dialogResponse);
                                                    if (activity != null) {
                                                        activity.onBackPressed();
                                                    }
                                                }
                                            });
                                    break;
                                }
                                case 100:
                                    onSuccess(baseResponse);
                                    break;
                                default:

                                    // Any other status shows the server message, with flag index
                                    // 1, when given, as the finish value.
                                    boolean finish = false;
                                    if (dismissLoading != null && dismissLoading.length > 1) {
                                        finish = dismissLoading[1];
                                    }
                                    showDialog(baseResponse.getInfo().getMessage(), finish, false, true);
                                    break;
                            }
                        } else {
                            // A reply with no parsed object or no info block gets the stock retry
                            // message through showDialog's null fallback.
                            showDialog(null, false, false, true);
                        }

                    }

                });
    }

    public void hitApiRequestNoHeader(final String urlOrScreenName, JSONObject request, String base_create_apply_upi, final Class resp, boolean... dismissLoading) {
        if (dismissLoading != null && dismissLoading.length > 0) {
            boolean isDialogCancel = dismissLoading[0];
        }

        // Sent through updateOrDelete. No loading dialog is shown here, though both callbacks
        // still call hide.
        InboxFacade.updateOrDelete(ZSBaseApplication.getInstance(),
                urlOrScreenName, request, base_create_apply_upi,
                new ApiCallback() {
                    @Override
                    public void fail(BaseInfo info) {
                        LoadingDialog.hide();
                        if (info.getStatus() == 401) {
                            AppUtils.showAuthFailure(activity, "Your session has been expired.");
                        } else {
                            String msg = info.getMessage() + "";
                            Logger3.debug(urlOrScreenName, "" + msg);
                        }

                    }

                    @Override
                    public void success(JSONObject response) {
                        Logger3.info(urlOrScreenName, "Response: " + response);
                        LoadingDialog.hide();
                        BaseResponse baseResponse = null;
                        try {
                            baseResponse = (BaseResponse) new Gson().fromJson(response.toString(), resp);
                        } catch (Exception e) {
                            Logger3.logException(e);
                            // If Gson fails but the reply has an "Output_data" field, the method
                            // returns silently. Without that field, the null result leads to the
                            // NULL-status report below.
                            try {
                                response.getString("Output_data");
                                return;
                            } catch (Exception ex) {
                                Logger3.logException(ex);
                            }
                        }


                        // Routed as in hitApiRequestSpend: 100 is tagged and passed to onSuccess,
                        // 200 is only logged, and other statuses reach onSuccess, tagged, only
                        // when flag index 2 is true. Every non-100 status is reported.
                        if (baseResponse != null && baseResponse.getInfo() != null) {
                            if (baseResponse.getInfo().getStatus() == 100) {
                                baseResponse.setTag(urlOrScreenName);
                                onSuccess(baseResponse);
                            } else if (baseResponse.getInfo().getStatus() == 200) {
                                Logger3.debug(urlOrScreenName, "" + baseResponse);
                            } else if (dismissLoading != null && dismissLoading.length > 2 && dismissLoading[2]) {
                                baseResponse.setTag(urlOrScreenName);
                                onSuccess(baseResponse);
                            }
                            if (baseResponse.getInfo().getStatus() != 100) {
                                String errorText = "Status: " + baseResponse.getInfo().getStatus()
                                        + "Message: " + baseResponse.getInfo().getMessage() + " RequestTag: " + urlOrScreenName;
                                ErrorReporter.report(errorText, "API_RESPONSE: URL: " + base_create_apply_upi, null);

                            }

                        } else {
                            String errorText = "Status: NULL Message: NULL RequestTag: " + urlOrScreenName;
                            ErrorReporter.report(errorText, "API_RESPONSE: URL: " + base_create_apply_upi, null);
                        }
                    }

                });
    }


    public void hitApiRequestMicroService(final String urlOrScreenName, JSONObject request, String base_create_apply_upi, String authToken, final Class resp, boolean... dismissLoading) {
        if (dismissLoading != null && dismissLoading.length > 0 && dismissLoading[0]) {
            LoadingDialog.show(activity, true);
        }
        String str = getScreenName();
        Logger3.debug(str, "Request: " + request);

        // Passes the separate authToken to sendKeyed ahead of the URL argument.
        InboxFacade.sendKeyed(ZSBaseApplication.getInstance(),
                urlOrScreenName, request, authToken, base_create_apply_upi,
                new ApiCallback() {

                    @Override
                    public void fail(BaseInfo info) {
                        LoadingDialog.hide();
                        if (info.getStatus() == 401) {
                            AppUtils.showAuthFailure(activity, "Your session has been expired.");
                        } else {
                            // Only the "OTHER_SERVICES_SCREEN" tag shows the failure message to
                            // the user; for every other tag it is only logged.
                            if (urlOrScreenName.equals("OTHER_SERVICES_SCREEN")) {
                                showDialog(info.getMessage(), false, false, true);
                            } else {
                                String msg = info.getMessage() + "";
                                Logger3.debug(urlOrScreenName, "" + msg);
                            }

                        }

                    }

                    @Override
                    public void success(JSONObject response) {
                        if (response.has("Encrypt_Data")) {
                            JSONObject jsonObject = getDecryptresponse(response);
                            if (jsonObject != null) {
                                response = jsonObject;
                            }
                        }
                        Logger3.info(urlOrScreenName, "Response: " + response);
                        LoadingDialog.hide();

                        // processing response
                        BaseResponse baseResponse = null;
                        try {
                            baseResponse = (BaseResponse) new Gson().fromJson(response.toString(), resp);
                        } catch (Exception e) {
                            Logger3.logException(e);
                        }
                        if (baseResponse != null && baseResponse.getInfo() != null) {
                            if (baseResponse.getInfo().getStatus() == 100) {


                                // The offer cache is refreshed here exactly as in hitApiRequest.
                                if (baseResponse instanceof OfferResponseV2) {
                                    CacheStore.clear(activity, "IL_CACHE_OFFERS");
                                    CacheStore.save(activity, "IL_CACHE_OFFERS", response.toString());
                                }

                                baseResponse.setTag(urlOrScreenName);
                                onSuccess(baseResponse);

                            } else if (baseResponse.getInfo().getStatus() == 10 && urlOrScreenName.equals("APPLY_PRODUCT")) {
                                onSuccess(baseResponse);
                            }
                        } else {
                            Logger3.debug(urlOrScreenName, "" + baseResponse);
                        }
                    }
                });
    }

    public void hitApiRequestWithSubs(final String urlOrScreenName, JSONObject request, String base_create_apply_upi, final Class resp, boolean... dismissLoading) {
        String str = getScreenName();
        Logger3.debug(str, "Request: " + request);
        // No loading dialog is shown even when flags are passed, though both callbacks hide one.
        // activity must be set because the application is taken from it. As in
        // hitApiGetRequestWithSubscription, onSuccess receives untagged status-100 replies.
        InboxFacade.sendEvent(activity.getApplication(),
                urlOrScreenName, request, base_create_apply_upi,
                new ApiCallback() {

                    @Override
                    public void fail(BaseInfo info) {
                        LoadingDialog.hide();
                        if (info.getStatus() == 401) {
                            AppUtils.showAuthFailure(activity, "Your session has been expired.");
                        } else {
                            String msg = info.getMessage() + "";
                            Logger3.debug(urlOrScreenName, "" + msg);
                        }
                    }

                    @Override
                    public void success(JSONObject response) {
                        if (response.has("Encrypt_Data")) {
                            JSONObject jsonObject = getDecryptresponse(response);
                            if (jsonObject != null) {
                                response = jsonObject;
                            }
                        }
                        Logger3.info(urlOrScreenName, "Response: " + response);
                        LoadingDialog.hide();
                        // processing response
                        BaseResponse baseResponse = null;
                        try {
                            baseResponse = (BaseResponse) new Gson().fromJson(response.toString(), resp);
                        } catch (Exception e) {
                            Logger3.logException(e);
                        }

                        if (baseResponse != null && baseResponse.getInfo() != null) {
                            if (baseResponse.getInfo().getStatus() == 100) {
                                if (baseResponse instanceof OfferResponseV2) {
                                    CacheStore.clear(activity, "IL_CACHE_OFFERS");
                                    CacheStore.save(activity, "IL_CACHE_OFFERS", response.toString());
                                }
                                onSuccess(baseResponse);
                            }
                        } else {
                            // Logged both for a parse failure and for a reply that has no info
                            // block.
                            Logger3.debug(urlOrScreenName, "Response is empty");
                        }
                    }
                });
    }
}
