/*
 * Response wrapper whose data payload carries two URL strings, webviewurl and MvURL, on top of
 * BaseResponse.
 */
package com.fenlanix.android.plRevamp.responseModel;

import com.fenlanix.android.model.BaseResponse;

public class CasheeResponse extends BaseResponse {
    public CasheeResponseData data;

    public class CasheeResponseData {
        public String webviewurl;
        public String MvURL;
    }
}
