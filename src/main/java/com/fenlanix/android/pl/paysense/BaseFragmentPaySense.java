/*
 * Base fragment for PaySense screens that routes API calls through InboxFacade and turns each
 * reply into a callback or a dialog. The response is parsed with Gson into the class the caller
 * passes in. A status of 100 reaches onRequestSuccess under the request tag, and a status of 200
 * reaches it under a fixed tag. Any other status, a parse failure or a transport failure shows a
 * dialog instead. The loading dialog is dismissed first on both the success and failure paths.
 */
package com.fenlanix.android.pl.paysense;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;

import java.util.Objects;

import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.ErrorReporter;
import unnamed.InboxFacade;
import unnamed.LoadingDialog;
import unnamed.Logger3;
import unnamed.ApiCallback;

public abstract class BaseFragmentPaySense extends BaseFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The first showLoader flag shows a loading dialog. The second flag is passed as the second
     * showDialog argument when the status is neither 100 nor 200.
     */
    @Override
    public void hitApiRequest(final String tag, JSONObject params, String url, final Class responseClass, boolean... showLoader) {

        if (showLoader != null && showLoader.length > 0 && showLoader[0])
            LoadingDialog.show(getActivity(),true);

        // requireNonNull throws at once if the fragment is not attached to an activity when the
        // request starts.
        InboxFacade.sendEvent(Objects.requireNonNull(getActivity()).getApplication(), tag, params, url, new ApiCallback() {

            @Override
            public void success(JSONObject jsonObject) {
                Logger3.log(tag, "Response: " + jsonObject);
                // Dismissed before parsing so the loader closes on every outcome, including parse
                // failures.
                LoadingDialog.dismiss();
                BaseResponse baseResponse = null;
                try {
                    baseResponse = (BaseResponse) new Gson().fromJson(jsonObject.toString(), responseClass);
                } catch (Exception e) {
                    Logger3.logException(e);
                    // When the JSON does not fit responseClass, the raw "Output_data" text is
                    // shown and onnewccResponse runs instead of the normal status handling. If
                    // that key is also missing, baseResponse stays null and the generic dialog
                    // below is shown.
                    try {
                        String output_data = jsonObject.getString("Output_data");
                        showDialog(output_data, false, false, true);
                        onnewccResponse();
                        return;
                    } catch (Exception e1) {
                        Logger3.logException(e1);
                    }
                }
                if (baseResponse != null && baseResponse.getInfo() != null) {
                    // Status 100 is the normal success path. The original request tag lets
                    // subclasses tell which call returned.
                    if (baseResponse.getInfo().getStatus() == 100) {
                        baseResponse.setTag(tag);
                        onRequestSuccess(baseResponse);
                    }
                    else if (baseResponse.getInfo().getStatus() == 200) {
                        if (getActivity() != null) {
                            baseResponse.setTag("PaySenseVerifyOTP");
                            onRequestSuccess(baseResponse);
                            Analytics.trackEvent("PaySense_OTP_Generate_Error");
                            ErrorReporter.logEvent("PaySense_OTP_Generate_Error", "PaySense", "PanEmailMobileExists");
                        }
                    }
                    else {
                        if (getActivity() != null)
                            showDialog(baseResponse.getInfo().getMessage(), showLoader != null && showLoader.length > 1 && showLoader[1], false,false);
                    }
                }
                else {
                    // Reached when parsing gave null or the response had no info block. Passing
                    // null as the message leaves the text to showDialog.
                    if (getActivity() != null)
                        showDialog(null, false, false, true);
                }
            }


            @Override
            public void fail(BaseInfo info) {
                LoadingDialog.dismiss();
                // 401 goes to the session-expiry handler. Every other failure status shows the
                // server message, but only while the fragment is attached.
                if (info.getStatus() == 401) {
                    AppUtils.showAuthFailure(getActivity(), "Your session has been expired.");
                } else {
                    if (getActivity() != null){
                        showDialog(info.getMessage(), false, false, true);
                    }
                }
            }
        });
    }

}
