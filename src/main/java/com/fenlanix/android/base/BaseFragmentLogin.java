package com.fenlanix.android.base;

import com.google.gson.Gson;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.InboxFacade;
import unnamed.LoadingDialog;
import unnamed.Logger3;
import unnamed.ApiCallback;

/**
 * Base of the login screens. Besides what every fragment has, it sends the requests made right
 * after the OTP check, which carry the auth token that the login just produced.
 */
public abstract class BaseFragmentLogin extends BaseFragment {

    /**
     * Posts jsonObject to url with the given auth token. Status 100 goes to onRequestSuccess; any
     * other status, and a failed call, go to onRequestFailure, except 401, which ends the session.
     */
    public void hitApiRequestWithToken(final String tag, final JSONObject jsonObject, final String url, String token,
                                       final Class responseclass, final boolean... flag) {
        if (getActivity() == null) {
            return;
        }
        if (flag != null && flag.length > 0 && flag[0]) {
            LoadingDialog.show(getActivity(), true);
        }
        Logger3.logDebug(getScreenName(), "Request: " + jsonObject);
        InboxFacade.fetchOrSendWithTag(requireActivity().getApplication(), tag, jsonObject, url, token, new ApiCallback() {

            @Override
            public void success(JSONObject response) {
                LoadingDialog.hide();
                if (response.has("Encrypt_Data")) {
                    JSONObject decrypted = getDecryptresponse(response);
                    if (decrypted != null) {
                        response = decrypted;
                    }
                }
                Logger3.logError(tag, "Response: " + response);
                BaseResponse msg = null;
                try {
                    msg = (BaseResponse) new Gson().fromJson(response.toString(), responseclass);
                } catch (Exception e) {
                    Logger3.logException(e);
                }
                if (msg != null && msg.getInfo() != null && msg.getInfo().getStatus() == 100) {
                    msg.setTag(tag);
                    onRequestSuccess(msg);
                } else if (msg != null && msg.getInfo() != null) {
                    onRequestFailure(msg.getInfo());
                } else {
                    BaseInfo info = new BaseInfo();
                    info.setStatus(500);
                    onRequestFailure(info);
                }
            }

            @Override
            public void fail(BaseInfo info) {
                LoadingDialog.hide();
                if (info.getStatus() == 401) {
                    AppUtils.showAuthFailure(getActivity(), "Your session has been expired.");
                } else {
                    onRequestFailure(info);
                }
            }
        });
    }
}
