/*
 * Response wrapper whose data payload holds eligibility, SMS-sent and admin values plus a web view
 * URL, all as Strings.
 */
package com.fenlanix.android.plRevamp.responseModel;

import com.fenlanix.android.model.BaseResponse;

public class OfferSelectedResponse extends BaseResponse {

    public ResponseData data;

    public class ResponseData {
        public String IsEligible;
        public String WebViewUrl;
        public String IsSMSSent;
        public String AdminId;
    }
}
