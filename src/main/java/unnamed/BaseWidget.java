/*
 * Serves as the abstract base for form widgets. Subclasses supply view setup, validation and value
 * access, and the base holds shared input filters, font helpers, scroll helpers and three ways to
 * call the backend. setScreenameandcat parses the parent view's tag into screen fields, and
 * sendSpendTime later reports those fields to Analytics. apiCall posts JSON synchronously over an
 * HTTPS connection and returns the parsed reply. The three hitApiRequest variants hand the request
 * to InboxFacade and pass the asynchronous result through decryption, Gson parsing into a
 * caller-given class, and the overridable onRequestSuccess and onRequestFailure hooks. In all four
 * paths, a response carrying an Encrypt_Data field is decrypted through getDecryptResponse before
 * it is parsed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.fenlanix.android.R;
import com.fenlanix.android.application.ZSBaseApplication;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.model.BaseEncryptedResponse;
import com.fenlanix.android.model.BaseEncryptedData;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.offers.Version2.OfferResponseV2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public abstract class BaseWidget {
    /**
     * The filter below strips each character listed here. Membership is checked with indexOf, so
     * the repeated '*' has no extra effect.
     */
    private final String blockCharacterSet = "~#^|$%*<!>/.*()=";
    public ViewGroup parentView;
    /**
     * Along with screename and subcatorder, this starts empty and is filled only by
     * setScreenameandcat. sendSpendTime sends whatever these hold at the time, empty strings
     * included.
     */
    private String screenCat = "";
    public String screename = "";
    private String subcatorder = "";
    boolean requestfocus = true;
    // Drops input that is found within the blocked character set
    private final InputFilter filter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Every blocked character in the inserted text is removed. Typing "#" or pasting
            // "$%" is dropped this way. Returning null keeps the edit as typed.
            if (source != null) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (blockCharacterSet.indexOf(c) == -1) {
                        kept.append(c);
                    }
                }
                // Example: inserting "a#b" (start 0, end 3) keeps "ab". Its length of 2 differs
                // from 3, so "ab" replaces the insertion. Inserting "ab" keeps both characters and
                // falls through to null.
                if (kept.length() != end - start) {
                    return kept.toString();
                }
            }
            return null;
        }
    };


    public abstract void initialization(View containerView);

    public abstract void addCustomView(ViewGroup containerView);

    public abstract boolean isValid();

    public abstract String getValue();

    public abstract void setViewError(View view, String msg);

    public abstract void unsetViewError(View view);

    /**
     * This is an empty default, as are setViewHint, setFocusable and setErrorMsg, so a subclass
     * that does not override them ignores the call.
     */
    public void setViewText(String text) {

    }

    public void setViewHint(String text) {

    }

    public void setFocusable(boolean type) {

    }

    /**
     * Returns null by default. hitApiRequestMicroService uses this value as the log tag for its
     * request. It does not return the screename field.
     */
    public String getScreenName() {
        return null;
    }

    /**
     * Returns the public widgetName field. Nothing in this class assigns it, so it stays null
     * until a subclass or caller sets it.
     */
    public String getWidgetName() {
        return widgetName;
    }

    public String widgetName;

    public void setErrorMsg(String errorMsg) {

    }

    /**
     * The default hands the given object back untouched. It is separate from the no-argument
     * isValid that subclasses must implement.
     */
    public ValidationData isValid(ValidationData response) {
        return response;

    }

    /**
     * Always stores parentLl as parentView, so parentLl must not be null. It then reads a String
     * tag of the form "category,screen,order". Example: the tag "Loans,Home,2" sets screenCat
     * "Loans", screename "Home" and subcatorder "2". A missing tag, a non-String tag, or any part
     * count other than three leaves the fields unchanged. split drops trailing empty parts, so
     * "Loans,Home," yields two parts and is ignored.
     */
    public void setScreenameandcat(ViewGroup parentLl) {
        parentView = parentLl;
        if (parentView.getTag() == null) {
            return;
        }
        if (parentView.getTag() instanceof String) {
            String tag = (String) parentView.getTag();
            String[] valmap = tag.split(",");
            if (valmap.length == 3) {
                screename = valmap[1];
                screenCat = valmap[0];
                subcatorder = valmap[2];

            }
        }
    }

    /**
     * Sends jsonObject as the body of a blocking request to baseURL and returns the reply as JSON,
     * so it must run off the main thread. HTTP 200 gives the parsed body, decrypted when it
     * carries Encrypt_Data. A 401 always throws IOException. Any other status, or a non-IO failure
     * such as bad JSON, throws IOException when Tag contains "Login" or "StepResponse" and returns
     * null otherwise.
     */
    public JSONObject apiCall(JSONObject jsonObject, String baseURL,String Tag,Context context) throws Exception {
        String encodedKey = ApiConstants.API_KEY_VALUE;

        Logger3.debug(Tag, "request " + jsonObject.toString());

            // These are declared outside the try so the finally block can close the reader and
            // disconnect on every exit path.
            BufferedReader reader = null;
            HttpsURLConnection con = null;
            try {

                URL url = new URL(baseURL);
                String urlParameters = jsonObject.toString();

                // The cast requires an HTTPS connection. Any other type raises ClassCastException,
                // which the generic catch below turns into null or an IOException depending on
                // Tag.
                con = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());


                // Enabling output lets the body be written and makes the connection send a POST
                // instead of the default GET.
                con.setDoOutput(true);

                con.addRequestProperty("Content-Type", "Application/Json");
                con.setRequestProperty(ApiConstants.API_KEY_HEADER, encodedKey);
                con.setRequestProperty(ApiConstants.CONTENT_OPTIONS_HEADER, "nosniff");
                con.setRequestProperty(ApiConstants.FRAME_OPTIONS_HEADER, "DENY");
                con.setRequestProperty(ApiConstants.ALLOWED_ORIGIN_HEADER, "*.app.example");
                // The token, device id and user GID are read from PrefsUtil on every call, so
                // values updated elsewhere apply to the next request.
                con.setRequestProperty(ApiConstants.AUTH_HEADER, "Bearer " + PrefsUtil.getInstance(context).getAccessToken());
                con.setRequestProperty(ApiConstants.DEVICE_ID_HEADER,AppUtils.getDeviceId(context));
                con.setRequestProperty(ApiConstants.USER_GID_HEADER, PrefsUtil.getInstance(context).getUserGid());


                // The body must be written and the writer closed before getResponseCode, which
                // sends the request and waits for the status. No charset is given, so the platform
                // default is used.
                OutputStreamWriter osw = new OutputStreamWriter(con.getOutputStream());
                osw.write(urlParameters);
                osw.flush();
                osw.close();

                int responsecode = con.getResponseCode();
                // Example: a 500 reply with Tag "LoginRequest" throws IOException("HTTP error
                // code: 500"), while the same reply with Tag "Offers" returns null.
                if (responsecode != 200) {
                    if (responsecode == 401){
                        throw new IOException("Session Time Out "+responsecode);

                    }
                   else   if (Tag.contains("Login") || Tag.contains("StepResponse")){
                        throw new IOException("HTTP error code: " + responsecode);
                    } else {
                        return null;
                    }

                } else {

                    reader = new BufferedReader(new InputStreamReader(con.getInputStream()));

                    StringBuilder sb = new StringBuilder();
                    String line = "";
                    while ((line = reader.readLine()) != null) {

                        // The added newlines are only whitespace between JSON tokens, so they do
                        // not change what JSONObject parses.
                        sb.append(line + "\n");

                    }
                    JSONObject object = new JSONObject(sb.toString());
                    // If decryption fails, getDecryptResponse returns null and the still-encrypted
                    // wrapper object is returned as it is.
                    if (object.has("Encrypt_Data")) {
                        JSONObject objectrespon = getDecryptResponse(object, context);
                        if (objectrespon != null) {
                            object = objectrespon;
                        }
                    }

                    Logger3.info(Tag, "Response: " + object);
                    return object;

                }
            } catch (IOException e) {
                // This catch also receives the IOExceptions thrown above for 401 and for tagged
                // errors. Each one is rethrown as a new IOException that carries only the message.
                Logger3.warn("LOGIN WS", e.getMessage());
                throw new IOException(e.getMessage());
            } catch (Exception e) {
                Logger3.warn("LOGIN WS", e.getMessage());
                if (Tag.contains("Login") || Tag.contains("StepResponse")){
                    throw new IOException("HTTP error code: " + e.getMessage());
                } else {
                    return null;
                }
            } finally {
                // Close errors are ignored, so cleanup cannot replace the result or an exception
                // already on its way out.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ioe) {
                    }
                }
                if (con != null) {
                    con.disconnect();
                }
            }
        }

    /**
     * Loads the font asset on every call, even when actv is null, and applies it only to a
     * non-null layout.
     */
    public void changeErrorFont(Context context, TextInputLayout actv) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Inter-Regular.ttf");
        if (actv!=null){
            actv.setTypeface(font);
        }
    }

    /**
     * Reads the Encrypt_Data string, decrypts it with the user GID passed as both key arguments,
     * and parses the plain text as JSON. It returns null when the field is missing, decryption
     * fails or the text is not a JSON object, and every caller keeps the original response in that
     * case.
     */
    public JSONObject getDecryptResponse(JSONObject object, Context context) {
        JSONObject objectrespon = null;
        try {
            String encryptedData = object.getString("Encrypt_Data");
            String userGid= PrefsUtil.getInstance(context).getUserGid();
            try {
                Decryptor obje = new Decryptor();
                String decrypt = obje.decrypt(encryptedData, userGid,userGid);
                Logger3.debug("", "decryptdata length " + decrypt.length());
                objectrespon = new JSONObject(decrypt);


            } catch (Exception e) {
                Logger3.logError(e);

            }


        } catch (Exception e) {
            Logger3.logError(e);
        }

        return objectrespon;
    }

    /**
     * Finds view among parent's direct children by identity (==) and returns its index, for
     * example 2 for the third child. It returns -1 when parent is null or view is not a direct
     * child, which includes a view nested deeper.
     */
    public int getviewpos(final ViewGroup parent, final View view) {


        try {
            if (parent != null) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (parent.getChildAt(i) == view) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Logger3.logError(e);


        }
        return -1;


    }

    /**
     * The hitApiRequest variants call this hook on success: status 100, plus status 10 for
     * APPLY_PRODUCT in the microservice path. The default does nothing.
     */
    public void onRequestSuccess(BaseResponse response) {

    }

    /**
     * hitApiRequestEncrypt and hitApiRequestMicroService call this hook for failed calls, and the
     * encrypt path also calls it for non-100 statuses. hitApiRequest shows dialogs instead and
     * never calls it.
     */
    public void onRequestFailure(BaseInfo response) {

    }

    /**
     * Schedules the scroll to run 300 ms later. new Handler() binds to the calling thread's
     * Looper, so this must be called from a thread that has one, such as the main thread. Only the
     * scroll view is null-checked.
     */
    public void scrollViewToTop(final ScrollView chooseLoanScrollview, final View viewtoscrollTo) {
        if (chooseLoanScrollview != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewAnimationUtil.scrollTo(chooseLoanScrollview, viewtoscrollTo);
                }
            }, 300);
        }
    }public void scrollViewToTop(final NestedScrollView chooseLoanScrollview, final View viewtoscrollTo) {
        // Performs the same delayed scroll for a NestedScrollView, using
        // ViewAnimations.smoothScrollToView.
        if (chooseLoanScrollview != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewAnimations.INSTANCE.smoothScrollToView(chooseLoanScrollview, viewtoscrollTo);
                }
            }, 300);
        }
    }

    

    /**
     * Sends the request through InboxFacade and handles the reply in a callback. Only the first
     * showloading value counts: true shows a loading dialog, and none or false skips it. Every
     * reply hides the dialog either way. Status 100 reaches onRequestSuccess and every other
     * outcome shows an alert dialog. All of those outcomes except the Output_data case are also
     * reported to ErrorReporter.
     */
    public void hitApiRequest(Activity context, String apiName, JSONObject requestParams, String apiConstants, Class<?> cls, boolean... showloading) {
        if (showloading != null && showloading.length > 0 && showloading[0] == true) {
            LoadingDialog.show(context, true);


        }
        InboxFacade.sendEvent(ZSBaseApplication.getInstance(), apiName, requestParams, apiConstants, new ApiCallback() {
            @Override
            public void success(JSONObject resultJson) {
                LoadingDialog.hide();

                if (resultJson != null && resultJson.has("Encrypt_Data")) {
                    JSONObject objectrespon = getDecryptResponse(resultJson, context);
                    if (objectrespon != null) {
                        resultJson = objectrespon;
                    }
                }
                Logger3.info(apiName, "Response: " + resultJson);
                BaseResponse baseResponse = null;
                if (resultJson != null) {
                    try {
                        // cls must be a BaseResponse subclass. The cast sits inside the try, so a
                        // wrong class is handled like a parse failure.
                        baseResponse = (BaseResponse) new Gson().fromJson(resultJson.toString(), cls);
                    } catch (Exception e) {
                        Logger3.logError(e);
                        try {
                            // When the reply does not fit cls but has an Output_data string, that
                            // text is shown to the user and handling stops without a report.
                            String errorMsg = resultJson.getString("Output_data");
                            AlertDialogHelper.showMessageDialog(context, "Alert", errorMsg, "Ok");
                            return;
                        } catch (Exception e2) {
                            Logger3.logError(e2);

                        }
                    }
                } else {
                    AlertDialogHelper.showMessageDialog(context, "Alert", context.getResources().getString(R.string.msg_error_try_again), "Ok");
                }
                // Status 200 and every other non-100 status both show the server's message, and
                // only 100 reaches the success hook.
                if (baseResponse != null && baseResponse.getInfo() != null) {
                    if (baseResponse.getInfo().getStatus() == 100) {
                        baseResponse.setTag(apiName);
                        onRequestSuccess(baseResponse);
                    } else if (baseResponse.getInfo().getStatus() == 200) {
                        if (context != null) {
                            AlertDialogHelper.showMessageDialog(context, "Alert", baseResponse.getInfo().getMessage(), "Ok");
                        }

                    } else {
                        if (context != null) {
                            AlertDialogHelper.showMessageDialog(context, "Alert", baseResponse.getInfo().getMessage(), "Ok");
                        }
                    }
                    if (baseResponse.getInfo().getStatus() != 100) {
                        ErrorReporter.report("Status: " + baseResponse.getInfo().getStatus() + "Message: " + baseResponse.getInfo().getMessage() + " RequestTag: " + apiName, "API_RESPONSE: URL: " + apiConstants, null);

                    }
                } else {
                    // The resultJson check avoids a second dialog, because a null reply already
                    // showed one above. The NULL report is sent in both cases.
                    if (context != null && resultJson != null) {
                        AlertDialogHelper.showMessageDialog(context, "Alert", context.getResources().getString(R.string.msg_error_try_again), "Ok");
                    }

                    ErrorReporter.report("Status: " + "NULL" + " Message: " + "NULL" + " RequestTag: " + apiName, "API_RESPONSE: URL: " + apiConstants, null);

                }

            }

            @Override
            public void fail(BaseInfo info) {
                LoadingDialog.hide();
                // info must not be null, since its status is read before anything else.
                if (info.getStatus() == 401){
                    AppUtils.showAuthFailure(context,"Your session has been expired.");
                } else {
                    if (context != null) {
                        AlertDialogHelper.showMessageDialog(context, "Alert", info.getMessage(), "Ok");
                    }
                }


            }
        });


    }

    /**
     * This variant passes hashKey to InboxFacade.sendNamedEvent and shows no dialogs itself.
     * Non-100 statuses and failures go to onRequestFailure, except 401, which goes to
     * showAuthFailure. A reply may be encrypted as a top-level Encrypt_Data field or under
     * data.ENCRYPTED_DATA_KEY, and the latter is decrypted through CryptoUtils.
     */
    public void hitApiRequestEncrypt(final Activity context, final String apiName, JSONObject requestParams, String hashKey,
                                     final String apiConstants, final Class<?> cls, boolean... showloading) {
        if (showloading != null && showloading.length > 0 && showloading[0] == true) {
            LoadingDialog.show(context, true);
        }
        InboxFacade.sendNamedEvent(context.getApplication(), hashKey, apiName, requestParams, apiConstants, new ApiCallback() {
            @Override
            public void success(JSONObject resultJson) {
                LoadingDialog.hide();

                // Any error during decryption is swallowed and resultJson keeps its last assigned
                // value, so the parsing below may see the encrypted form.
                try {
                    Logger3.info(apiName, "Response before: " + resultJson);
                    if (resultJson != null && resultJson.has("Encrypt_Data")) {
                        JSONObject objectrespon = getDecryptResponse(resultJson, context);
                        if (objectrespon != null) {
                            resultJson = objectrespon;
                        }
                    } else {
                        if (resultJson != null && resultJson.has("data")) {
                            JSONObject dataObject = resultJson.getJSONObject("data");
                            if (dataObject.has(ApiConstants.ENCRYPTED_DATA_KEY)) {
                                // Re-reads the whole reply as BaseEncryptedData and decrypts its
                                // data part, and the result replaces resultJson.
                                BaseEncryptedResponse encryptedData = new Gson().fromJson(resultJson.toString(), BaseEncryptedData.class).getData();
                                resultJson = CryptoUtils.decrypt(encryptedData);
                            }
                        }
                    }

                } catch (Exception e) {
                }
                Logger3.info(apiName, "Response: " + resultJson);
                BaseResponse baseResponse = null;
                try {
                    baseResponse = (BaseResponse) new Gson().fromJson(resultJson.toString(), cls);
                } catch (Exception e) {
                    Logger3.logError(e);
                    try {
                        // If the unparsable reply has Output_data, handling stops silently with no
                        // hook and no report. Otherwise it falls through to the NULL report below.
                        resultJson.getString("Output_data");
                        return;

                    } catch (Exception e2) {
                        Logger3.logError(e2);

                    }
                }
                if (baseResponse != null && baseResponse.getInfo() != null) {
                    if (baseResponse.getInfo().getStatus() == 100) {
                        baseResponse.setTag(apiName);
                        onRequestSuccess(baseResponse);
                    } else {
                        // The tag is set on the response even though onRequestFailure receives
                        // only its info.
                        baseResponse.setTag(apiName);
                        onRequestFailure(baseResponse.getInfo());
                    }
                    if (baseResponse.getInfo().getStatus() != 100) {
                        ErrorReporter.report("Status: " + baseResponse.getInfo().getStatus() + "Message: " + baseResponse.getInfo().getMessage() + " RequestTag: " + apiName, "API_RESPONSE: URL: " + apiConstants, null);

                    }
                } else {
                    ErrorReporter.report("Status: " + "NULL" + " Message: " + "NULL" + " RequestTag: " + apiName, "API_RESPONSE: URL: " + apiConstants, null);
                }

            }

            @Override
            public void fail(BaseInfo info) {
                LoadingDialog.hide();
                if (info.getStatus() == 401) {
                    AppUtils.showAuthFailure(context, "Your session has been expired.");
                } else {
                    onRequestFailure(info);
                }

            }
        });

    }

    /**
     * This variant passes hashKey to InboxFacade.sendWithTag and logs the request under
     * getScreenName(). Only status 100, and status 10 for APPLY_PRODUCT, reach onRequestSuccess.
     * Other statuses and unparsable replies are at most logged, with no dialog, hook or report.
     */
    public void hitApiRequestMicroService(final Activity context, final String apiName, JSONObject requestParams, String hashKey,
                                          String apiConstants, final Class<?> cls, boolean... showloading) {
        if (showloading != null && showloading.length > 0 && showloading[0] == true) {
            LoadingDialog.show(context, true);
        }
        Logger3.debug(getScreenName(), "Request: " + requestParams);
        InboxFacade.sendWithTag(ZSBaseApplication.getInstance(), apiName, requestParams, hashKey, apiConstants, new ApiCallback() {
            @Override
            public void success(JSONObject resultJson) {
                if (resultJson.has("Encrypt_Data")) {
                    JSONObject objectrespon = getDecryptResponse(resultJson, context);
                    if (objectrespon != null) {
                        resultJson = objectrespon;
                    }
                }
                Logger3.info(apiName, "Response: " + resultJson);
                // The loading dialog is hidden only after decryption and logging, whereas the
                // other variants hide it first.
                LoadingDialog.hide();
                BaseResponse baseResponse = null;
                try {
                    baseResponse = (BaseResponse) new Gson().fromJson(resultJson.toString(), cls);
                } catch (Exception e) {
                    Logger3.logError(e);

                }
                if (baseResponse != null && baseResponse.getInfo() != null) {
                    if (baseResponse.getInfo().getStatus() == 100) {
                        // A successful V2 offer reply is cached as its decrypted JSON text under
                        // IL_CACHE_OFFERS, with the old entry removed first, before the hook runs.
                        if(baseResponse instanceof OfferResponseV2){
                            CacheStore.remove(context,"IL_CACHE_OFFERS");
                            CacheStore.put(context,"IL_CACHE_OFFERS",resultJson.toString());
                        }
                        baseResponse.setTag(apiName);
                        onRequestSuccess(baseResponse);
                    } else {
                        if (baseResponse.getInfo().getStatus() == 10) {
                            if (apiName.equals("APPLY_PRODUCT")) {
                                // This path calls the hook without setting the tag on the
                                // response.
                                onRequestSuccess(baseResponse);
                            }
                        }
                    }
                } else {
                    Logger3.debug(apiName, "" + baseResponse);
                }

            }

            @Override
            public void fail(BaseInfo info) {
                LoadingDialog.hide();
                if (info.getStatus() == 401) {
                    AppUtils.showAuthFailure(context, "Your session has been expired.");
                } else {
                    // Failures for OTHER_SERVICES_SCREEN are dropped without calling
                    // onRequestFailure.
                    if (!apiName.equals("OTHER_SERVICES_SCREEN")) {
                        Logger3.debug(apiName, "" + info.getMessage());
                        onRequestFailure(info);
                    }
                }

            }
        });

    }

    /**
     * Sends an ETWidget event with the screen fields parsed by setScreenameandcat and the given
     * times passed through unchanged. Example: show time 1000, touch time 4000 and spend time 3000
     * arrive as timeStart 1000, timeEnd 4000 and timeSpend 3000. Nothing here checks that
     * timeSpend equals their difference.
     */
    public void sendSpendTime(String Widget, long viewShowTime, long viewTouchTime, long timeSpend, String widget_order) {
        Bundle params = new Bundle();
        params.putString("category", screenCat);
        params.putString("subcategory", screename);
        params.putString("widgetName", Widget);
        params.putLong("timeSpend", timeSpend);
        params.putLong("timeStart", viewShowTime);
        params.putLong("timeEnd", viewTouchTime);
        params.putString("subcategory_order", subcatorder);
        params.putString("widget_order", widget_order);
        Analytics.logEvent("ETWidget", params);

    }

    public long starttime;


    /**
     * Loads the font asset on every call and applies it to whichever of the two views is non-null.
     * setTextViewTypeFacePQ below does the same.
     */
    public void setTextViewTypeFace(Context mContext, TextInputEditText view, TextInputLayout textInputLayout) {
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/Inter-Regular.ttf");
        if (view != null) {
            view.setTypeface(font);
        }
        if (textInputLayout != null) {
            textInputLayout.setTypeface(font);
        }


    }

    /**
     * setFilters replaces the whole filter array, so this drops any earlier filters, such as the
     * length cap from setInputCharacter. Calling them in the reverse order likewise drops this
     * filter.
     */
    public void setSpecialCharacterRestricition(TextInputEditText view) {

        view.setFilters(new InputFilter[]{filter});

    }

    public void setSpecialCharacterRestricition(AutoCompleteTextView view) {

        view.setFilters(new InputFilter[]{filter});

    }

    /**
     * Installs a pattern filter plus a length cap, replacing any earlier filters. The pattern is
     * tested against the whole inserted source rather than its start..end range, so it must match
     * a whole chunk. With "[0-9]*" and length 6, typing "5" is kept and pasting "12a" is rejected
     * whole. The cap trims input beyond length characters.
     */
    public void setInputCharacter(TextInputEditText view, String regex, int length) {
        view.setFilters(new InputFilter[]{
                // Accepts only input that matches the given pattern.
                new InputFilter() {

                    public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                        // An empty source is a deletion, and returning either it or "" leaves the
                        // deletion in place.
                        if (src.equals("")) {
                            return src;
                        } else if (src.toString().matches(regex)) {
                            return src;
                        } else
                            return "";
                    }
                },
                new InputFilter.LengthFilter(length)
        });
    }

    /**
     * setInputType and setKeyListener each replace what the other set, so setInputDigits must come
     * after this call for its character list to hold.
     */
    public void setInputType(TextInputEditText view, int charSequence) {

        view.setInputType(charSequence);

    }

    /**
     * Only the characters in charSequence can be typed. For example, "0123456789" allows digits
     * only.
     */
    public void setInputDigits(TextInputEditText view, String charSequence) {


        view.setKeyListener(DigitsKeyListener.getInstance(charSequence));


    }

    public void setTextViewTypeFacePQ(Context mContext, TextInputEditText view, TextInputLayout textInputLayout) {
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/Inter-Regular.ttf");
        if (view != null) {
            view.setTypeface(font);
        }
        if (textInputLayout != null) {
            textInputLayout.setTypeface(font);
        }


    }

    /**
     * view must be non-null here, because unlike the helpers above this one does not check.
     */
    public void setTextViewTypeFacePQEditTextField(Context mContext, EditText view) {
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/Inter-Regular.ttf");
        view.setTypeface(font);

    }

    public void setTextViewTypeFacePQTextField(Context mContext, TextView view) {
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/Inter-Regular.ttf");

        view.setTypeface(font);


    }

    /**
     * Applies the same font to an AutoCompleteTextView and its layout, each only when it is
     * non-null.
     */
    public void setTextViewTypeFacePQAutocompleteText(Context mContext, AutoCompleteTextView view, TextInputLayout textInputLayout) {
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/Inter-Regular.ttf");
        if (view != null) {
            view.setTypeface(font);
        }
        if (textInputLayout != null) {
            textInputLayout.setTypeface(font);
        }


    }


}
