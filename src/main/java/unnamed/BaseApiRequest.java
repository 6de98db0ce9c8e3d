/*
 * Base class for API calls. sendRequest and sendSecondaryRequest hand a JSON body to InboxFacade.
 * In the callback, a body carrying "Encrypt_Data" is swapped for its decrypted JSON, parsed with
 * Gson into the caller's BaseResponse subclass, and passed to onSuccess when its info status is
 * 100. sendRequest shows alert dialogs and reports every non-100 or unparsable response to
 * ErrorReporter. sendSecondaryRequest only logs those cases and caches offer responses. Both
 * dismiss the loading dialog, and both treat failure status 401 as an expired session.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.fenlanix.android.R;
import com.fenlanix.android.application.ZSBaseApplication;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.offers.Version2.OfferResponseV2;

import org.json.JSONObject;

/**
 * The raw Class parameters passed to Gson.fromJson are what raise the unchecked warnings silenced
 * here.
 */
@SuppressWarnings("unchecked")
public abstract class BaseApiRequest {
    public String apiKey;
    public String endpoint;
    public String userId;
    public boolean encryptionEnabled;

    /**
     * Hook called only for a status-100 response, after its tag is set, from inside the
     * InboxFacade callback; the default does nothing.
     */
    public void onSuccess(BaseResponse response) {}

    /**
     * The strings start empty rather than null, so concatenating or comparing them never meets
     * null; encryptionEnabled starts true.
     */
    public BaseApiRequest() {
        this.apiKey = "";
        this.endpoint = "";
        this.userId = "";
        this.encryptionEnabled = true;
    }

    /**
     * Delegates to decryptPayload on the given request and yields null whenever decryption or JSON
     * parsing fails.
     */
    public static JSONObject decryptResponse(BaseApiRequest request, JSONObject bodyjson, Context ctx) {
        return request.decryptPayload(bodyjson, ctx);
    }

    /**
     * Null by default; sendSecondaryRequest uses it as its request log tag, so subclasses override
     * it to name their log lines.
     */
    public String getApiName() {
        return null;
    }

    /**
     * showLoading is optional: the loading dialog appears only when its first value is true, and
     * omitting it shows none. type must be a BaseResponse subclass, because the cast below sits
     * inside the parse try block.
     */
    public void sendRequest(final Activity hostActivity,final String tag, final JSONObject data, final String path, final Class type, final boolean... showLoading) {
        if (showLoading != null && showLoading.length > 0 && showLoading[0]) {
            LoadingDialog.show(hostActivity, true);
        }
        InboxFacade.sendEvent(ZSBaseApplication.getInstance(), tag, data, path, new ApiCallback() {
            @Override
            public void success(JSONObject jSONObject) {
                // Dismissed before any alert is shown, so a dialog never appears on top of the
                // spinner.
                LoadingDialog.dismiss();
                JSONObject decryptedJson;

                if (jSONObject.has("Encrypt_Data")) {
                    decryptedJson = decryptResponse(BaseApiRequest.this, jSONObject, hostActivity);
                    // A null result keeps the still-encrypted object, which is then parsed as it
                    // is and usually yields no usable info.
                    if (decryptedJson != null) {
                        jSONObject = decryptedJson;
                    }
                }

                Logger3.info(tag, "Response: " + jSONObject);
                BaseResponse baseResponse = null;
                try {
                    // Any failure here, including a ClassCastException from a type that is not a
                    // BaseResponse, lands in the catch below.
                    baseResponse = (BaseResponse) new Gson().fromJson(jSONObject.toString(), type);
                } catch (Exception e) {
                    Logger3.error(e);
                    try {
                        // A body with an "Output_data" string shows it as the alert and returns,
                        // skipping the ErrorReporter report; without it, flow continues with a
                        // null response into the generic-error branch.
                        String outputData = jSONObject.getString("Output_data");
                        AlertDialogHelper.showMessageDialog(hostActivity, "Alert", outputData, "Ok");
                        return;
                    } catch (Exception output) {
                        Logger3.error(output);
                    }
                }

                if (baseResponse != null && baseResponse.getInfo() != null) {
                    // Status 200 and every other non-100 status behave the same: the server
                    // message is shown, and only when an activity is present.
                    if (baseResponse.getInfo().getStatus() == 100) {
                        baseResponse.setTag(tag);
                        onSuccess(baseResponse);
                    } else if (baseResponse.getInfo().getStatus() == 200) {
                        if (hostActivity != null) {
                            AlertDialogHelper.showMessageDialog(hostActivity, "Alert", baseResponse.getInfo().getMessage(), "Ok");
                        }
                    } else if (hostActivity != null) {
                        AlertDialogHelper.showMessageDialog(hostActivity, "Alert", baseResponse.getInfo().getMessage(), "Ok");
                    }

                    // Example: status 200, message "X", tag "T" reports "Status: 200Message: X
                    // RequestTag: T", with no space before "Message".
                    if (baseResponse.getInfo().getStatus() != 100) {
                        ErrorReporter.report("Status: " + baseResponse.getInfo().getStatus() + "Message: " + baseResponse.getInfo().getMessage() + " RequestTag: " + tag, "API_RESPONSE: URL: " + path, null);
                    }
                } else {
                    // Reached for an unparsable body or a response without info; a generic
                    // resource string replaces the missing server message.
                    if (hostActivity != null) {
                        AlertDialogHelper.showMessageDialog(hostActivity, "Alert", hostActivity.getResources().getString(R.string.msg_error_try_again), "Ok");
                    }
                    ErrorReporter.report("Status: NULL Message: NULL RequestTag: " + tag, "API_RESPONSE: URL: " + path, null);
                }
            }

            @Override
            public void fail(BaseInfo baseInfo) {
                LoadingDialog.dismiss();
                // 401 goes to showAuthFailure without the null-activity check that guards the
                // alert branch.
                if (baseInfo.getStatus() == 401) {
                    AppUtils.showAuthFailure(hostActivity, "Your session has been expired.");
                } else {
                    if (hostActivity != null) {
                        AlertDialogHelper.showMessageDialog(hostActivity, "Alert", baseInfo.getMessage(), "Ok");
                    }
                }
            }
        });
    }

    /**
     * Unlike sendRequest, the endpoint and key arrive as arguments for sendWithTag rather than a
     * path. Failures and non-100 statuses show no dialog and are only logged.
     */
    public void sendSecondaryRequest(final Activity hostActivity, final String tag, final JSONObject json, String endPoint, String apiKey, final Class responseObject, boolean... showLoading) {
        if (showLoading != null && showLoading.length > 0 && showLoading[0]) {
            LoadingDialog.show(hostActivity, true);
        }
        Logger3.debug(getApiName(), "Request: " + json);
        InboxFacade.sendWithTag(ZSBaseApplication.getInstance(), tag, json, endPoint, apiKey, new ApiCallback() {
            @Override
            public void success(JSONObject jSONObject) {
                JSONObject decryptedJson;
                if (jSONObject.has("Encrypt_Data")) {
                    decryptedJson = decryptResponse(BaseApiRequest.this, jSONObject, hostActivity);
                    if (decryptedJson != null) {
                        jSONObject = decryptedJson;
                    }
                }
                Logger3.info(tag, "Response: " + jSONObject);
                // Here the spinner is dismissed after decryption and logging, not first.
                LoadingDialog.dismiss();
                BaseResponse baseResponse = null;
                try {
                    baseResponse = (BaseResponse) new Gson().fromJson(jSONObject.toString(), responseObject);
                } catch (Exception e) {
                    // A parse failure is only logged; baseResponse stays null and falls to the
                    // debug log below.
                    Logger3.error(e);
                }

                if (baseResponse != null && baseResponse.getInfo() != null) {
                    // Non-100 statuses are dropped silently: no dialog, no report, no onSuccess.
                    if (baseResponse.getInfo().getStatus() == 100) {
                        if (baseResponse instanceof OfferResponseV2) {
                            // Offer responses replace the cached "IL_CACHE_OFFERS" entry with the
                            // decrypted JSON text before onSuccess runs.
                            CacheStore.remove(hostActivity, "IL_CACHE_OFFERS");
                            CacheStore.put(hostActivity, "IL_CACHE_OFFERS", jSONObject.toString());
                        }
                        baseResponse.setTag(tag);
                        onSuccess(baseResponse);
                    }
                } else {
                    Logger3.debug(tag, "" + baseResponse);
                }
            }

            @Override
            public void fail(BaseInfo baseInfo) {
                LoadingDialog.dismiss();

                if (baseInfo.getStatus() == 401) {
                    AppUtils.showAuthFailure(hostActivity, "Your session has been expired.");
                } else {
                    // Non-401 failures only reach the debug log.
                    Logger3.debug(tag, "" + baseInfo.getMessage());
                }
            }
        });
    }

    /**
     * Reads "Encrypt_Data" and passes the user gid from UserSessionManager as both key arguments
     * to Decryptor. The result must be JSON text. Every failure is logged and returns null: a
     * missing field, a session lookup, decryption or parsing. Being final, subclasses cannot
     * change this step.
     */
    public final JSONObject decryptPayload(JSONObject bodyjson, Context ctx) {
        Decryptor decryptData;
        JSONObject decryptedJson = null;
        try {
            String inputData = bodyjson.getString("Encrypt_Data");
            UserSessionManager userSessionManager = UserSessionManager.getInstance(ctx);
            String encryptionKey = userSessionManager.getUserGid();
            try {
                decryptData = new Decryptor();
                String decryptdata = decryptData.decrypt(inputData, encryptionKey, encryptionKey);
                // Only the length is logged, not the decrypted text.
                Logger3.debug("", "decryptdata length " + decryptdata.length());
                decryptedJson = new JSONObject(decryptdata);
            } catch (Exception e) {
                Logger3.error(e);
            }
        } catch (Exception e) {
            Logger3.error(e);
        }
        return decryptedJson;
    }
}
