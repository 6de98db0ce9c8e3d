/*
 * Sends credit-report API calls from a fragment and turns their JSON replies into typed responses.
 * Each of the three request methods sends through InboxFacade with an anonymous ApiCallback. On
 * success the callback unwraps an encrypted body when one is present, parses it with Gson into the
 * caller's BaseResponse subclass and hands it to onRequestSuccess. On failure a 401 status starts
 * the session-expired flow, while other errors are shown in a dialog or only logged. The optional
 * boolean varargs control the loading dialog and the retry flag passed to showDialog, and
 * loadFragment swaps fragments inside the host activity's container.
 */
package com.fenlanix.android.creditReport;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.fenlanix.android.application.ZSBaseApplication;
import com.fenlanix.android.model.BaseEncryptedData;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.offers.Version2.OfferResponseV2;

import org.json.JSONObject;

import unnamed.ApiConstants;
import unnamed.AppUtils;
import unnamed.CacheStore;
import unnamed.CryptoUtils;
import unnamed.InboxFacade;
import unnamed.LoadingDialog;
import unnamed.Logger3;
import unnamed.ApiCallback;
import unnamed.UserSessionManager;

/**
 * Subclasses receive parsed replies through onRequestSuccess and error messages through
 * showDialog; sourceId is filled from the user session when the fragment is created.
 */
public abstract class BaseFragmentSuccessCR extends BaseFragmentCR {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sourceId is read only here, so a source changed in UserSessionManager later is not
        // picked up until the fragment is created again.
        sourceId = UserSessionManager.getInstance(getContext()).getCrSource();
    }

    @Override
    public void hitApiRequest(final String tag, JSONObject jsonObject, String endPoint, final Class responseClass, boolean... showProgress) {
        // The loader appears only when the first vararg is true; with no varargs the request goes
        // out without one, yet the dismiss calls in both callbacks still run.
        if (showProgress != null && showProgress.length > 0 && showProgress[0])
            LoadingDialog.show(getActivity(), false);
        Logger3.log(getScreenName(), "Request: " + jsonObject);
        // getActivity() is dereferenced directly, so the fragment must be attached when this is
        // called.
        InboxFacade.postRequest(getActivity().getApplication(), tag, jsonObject, endPoint, new ApiCallback() {
            @Override
            public void fail(BaseInfo baseInfo) {
                LoadingDialog.dismiss();
                // A 401 status routes to the session-expired flow instead of an error dialog; any
                // other failure shows the server message with no retry button.
                if (baseInfo.getStatus() == 401)
                    AppUtils.onSessionExpired(getActivity(), "Your session has been expired.");
                else
                    showDialog(baseInfo.getMessage(), false, false, true);
            }

            @Override
            public void success(JSONObject response) {
                Logger3.logResponse(tag, "Response Before: " + response);
                try {
                    JSONObject jsonObject = null;
                    // Two encrypted shapes are handled: a top-level Encrypt_Data key, decrypted by
                    // getDecryptresponse, and a data object holding the ENCRYPTED_PAYLOAD_KEY
                    // field, decrypted through CryptoUtils. A null result from getDecryptresponse
                    // keeps the original response.
                    if (response.has("Encrypt_Data")) {
                        jsonObject = getDecryptresponse(response);
                        if (jsonObject != null) {
                            response = jsonObject;
                        }
                    } else if (response.has("data") && response.getJSONObject("data").has(ApiConstants.ENCRYPTED_PAYLOAD_KEY)) {
                        Gson gson = new Gson();
                        BaseEncryptedData encryptedData = gson.fromJson(response.toString(), BaseEncryptedData.class);
                        response = CryptoUtils.decryptToJson(
                                encryptedData.getData()
                        );
                    }
                } catch (Exception e) {
                    // A decryption error is only logged, and parsing goes on with the response as
                    // it was received.
                    Logger3.logException(e);
                }

                Logger3.logResponse(tag, "Response: " + response);
                // The loader is dismissed after decryption and right before parsing, so it stays
                // up while the payload is decrypted.
                LoadingDialog.dismiss();
                BaseResponse baseResponse = null;
                try {
                    Gson gson = new Gson();
                    // responseClass must be a BaseResponse subclass, because the object Gson
                    // builds is cast to BaseResponse.
                    baseResponse = (BaseResponse) gson.fromJson(response.toString(), responseClass);
                } catch (Exception e) {
                    Logger3.logException(e);
                    try {
                        // Fallback for replies whose nested objects arrive as JSON strings.
                        // Backslash-t pairs are removed first, then every backslash, then the
                        // quotes around braces. For example "info":"{\"status\":100}" becomes
                        // "info":{"status":100}, which Gson can then map.
                        String temp = response.toString();
                       temp = temp.replace("\\t", "");
                        temp = temp.replace("\\", "");
                        temp = temp.replace("\"{", "{");
                        temp = temp.replace("}\"", "}");
                        Gson gsonInner = new Gson();
                        baseResponse = (BaseResponse) gsonInner.fromJson(temp, responseClass);
                    } catch (Exception ex) {
                        Logger3.logException(e);
                    }
                }

                // A reply that did not parse, or that parsed without an info block, falls through
                // to the generic dialog with a null message.
                if (baseResponse != null && baseResponse.getInfo() != null) {
                    int status = baseResponse.getInfo().getStatus();
                    boolean retryButton = false;
                    // Status 100 or 101 counts as success on this path. Any other status shows the
                    // server message, with a retry button only when the second vararg is true. For
                    // example, passing true, true shows the loader and, on a failed status, a
                    // retry button.
                    if (status == 100 || status == 101) {
                        onRequestSuccess(baseResponse);
                    } else {
                        if (showProgress != null && showProgress.length > 1)
                            retryButton = showProgress[1];
                        showDialog(baseResponse.getInfo().getMessage(), retryButton, false, true);
                    }
                } else {
                    showDialog(null, false, false, true);
                }

            }
        });
    }

    //to hit with Get

    @Override
    public void hitApiRequestGet(final String tag, JSONObject jsonObject, String endPoint, final Class responseClass, boolean... showProgress) {
        if (showProgress != null && showProgress.length > 0 && showProgress[0])
            LoadingDialog.show(getActivity(), false);
        Logger3.log(getScreenName(), "Request: " + jsonObject);

        // Follows the same flow as hitApiRequest but sends through fetchOrSend. Only the
        // Encrypt_Data form is decrypted here, and the string-repair fallback below works the same
        // way.
        InboxFacade.fetchOrSend(getActivity().getApplication(), tag, jsonObject, endPoint, new ApiCallback() {
            @Override
            public void fail(BaseInfo baseInfo) {
                LoadingDialog.dismiss();
                if (baseInfo.getStatus() == 401)
                    AppUtils.onSessionExpired(getActivity(), "Your session has been expired.");
                else
                    showDialog(baseInfo.getMessage(), false, false, true);
            }

            @Override
            public void success(JSONObject response) {
                if (response.has("Encrypt_Data")) {
                    JSONObject jsonObject = getDecryptresponse(response);
                    if (jsonObject != null) {
                        response = jsonObject;
                    }
                }
                Logger3.logResponse(tag, "Response: " + response);
                LoadingDialog.dismiss();
                BaseResponse baseResponse = null;
                try {
                    Gson gson = new Gson();
                    baseResponse = (BaseResponse) gson.fromJson(response.toString(), responseClass);
                } catch (Exception e) {
                    Logger3.logException(e);
                    try {
                        String temp = response.toString();
                        temp = temp.replace("\\t", "");
                        temp = temp.replace("\\", "");
                        temp = temp.replace("\"{", "{");
                        temp = temp.replace("}\"", "}");
                        Gson gsonInner = new Gson();
                        baseResponse = (BaseResponse) gsonInner.fromJson(temp, responseClass);
                    } catch (Exception ex) {
                        Logger3.logException(e);
                    }
                }
                 if (baseResponse != null && baseResponse.getInfo() != null) {
                    int status = baseResponse.getInfo().getStatus();
                    boolean retryButton = false;
                    // Only 100 counts as success here, so a 101 reply ends in the error dialog.
                    if (status == 100) {
                        onRequestSuccess(baseResponse);
                    } else if (status == 106 || status == 10) {
                        // baseResponse is reassigned above, so the anonymous callback cannot
                        // capture it; this final copy can.
                        final BaseResponse retryResponse = baseResponse;
                        AlertDialogHelper.showTwoButtonDialog(getContext(),
                                "Alert", baseResponse.getInfo().getMessage(), "Retry", "Close", new AlertDialogHelper.DialogResultCallback() {
                                    @Override
                                    public void dialogResultOk() {
                                        onRequestSuccess(retryResponse);
                                    }

                                    @Override
                                    public void dialogResultCancel() {
                                        retryResponse.getInfo().setStatus(-1);
                                        onRequestSuccess(retryResponse);
                                        if (getActivity() != null)
                                            getActivity().onBackPressed();
                                    }
                                });
                    } else {
                        if (showProgress != null && showProgress.length > 1)
                            retryButton = showProgress[1];
                        showDialog(baseResponse.getInfo().getMessage(), retryButton, false, true);
                    }
                } else {
                    showDialog(null, false, false, true);
                }

            }
        });
    }

    /**
     * No loader is shown here. A non-401 failure is only logged, a non-100 status is dropped, and
     * no dialog ever appears.
     */
    public void hitApiRequestNoEncrypt(String tag, JSONObject jsonObject, String endPoint, final Class responseClass, boolean... showProgress) {
        Logger3.log(getScreenName(), "Request: " + jsonObject);

        InboxFacade.sendEvent(ZSBaseApplication.getInstance(), tag, jsonObject, endPoint, new ApiCallback() {
            @Override
            public void fail(BaseInfo baseInfo) {
                LoadingDialog.dismiss();
                if (baseInfo.getStatus() == 401)
                    AppUtils.onSessionExpired(getActivity(), "Your session has been expired.");
                else {
                    Logger3.log(tag, "" + baseInfo.getMessage());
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

                Logger3.logResponse(tag, "Response: " + response);
                // This dismisses any loader another call left open, even though this method never
                // shows one.
                LoadingDialog.dismiss();
                BaseResponse baseResponse = null;
                try {
                    Gson gson = new Gson();
                    baseResponse = (BaseResponse) gson.fromJson(response.toString(), responseClass);
                } catch (Exception e) {
                    // A parse failure is only logged; this path has no string-repair fallback.
                    Logger3.logException(e);
                }

                if (baseResponse != null && baseResponse.getInfo() != null) {
                    int status = baseResponse.getInfo().getStatus();

                    if (status == 100) {
                        // Offer replies are cached as raw JSON under IL_CACHE_OFFERS, and the old
                        // entry is cleared first so the store holds only the newest reply.
                        if (baseResponse instanceof OfferResponseV2) {
                            CacheStore.clear(getActivity(), "IL_CACHE_OFFERS");
                            CacheStore.put(getActivity(), "IL_CACHE_OFFERS", response.toString());
                        }
                        // The request tag is put on the response so onRequestSuccess can tell
                        // which call it answers.
                        baseResponse.setTag(tag);
                        onRequestSuccess(baseResponse);
                    }
                } else {
                    Logger3.log(tag, "" + baseResponse);
                }
            }
        });
    }

    @Override
    public void loadFragment(Fragment fragment, boolean shouldAdd, boolean shouldAddToBackStack, int containerId) {
        // requireActivity throws when the fragment is detached. That exception and any transaction
        // error are only logged, so the fragment is then not shown.
        try {
            androidx.fragment.app.FragmentTransaction transaction = requireActivity()
                    .getSupportFragmentManager().beginTransaction();
           // With shouldAdd the fragment is stacked over what the container already holds;
           // otherwise replace removes the current content.
           if (shouldAdd) {
                transaction.add(containerId, fragment);
            } else {
                transaction.replace(containerId, fragment);
            }
            // The back stack entry is named after the fragment's class, so popping by that name
            // returns to the state before this transaction.
            if (shouldAddToBackStack)
                transaction.addToBackStack(fragment.getClass().getName());

            // commit() runs later, not at once, and throws if the activity has already saved its
            // state; that exception lands in the catch below.
            transaction.commit();
        } catch (Exception e) {
            Logger3.logException(e);
        }

    }

}
