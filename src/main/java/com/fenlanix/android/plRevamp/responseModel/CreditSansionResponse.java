/*
 * Response wrapper whose data payload holds a message string and a Status string on top of
 * BaseResponse.
 */
package com.fenlanix.android.plRevamp.responseModel;

import com.fenlanix.android.model.BaseResponse;

public class CreditSansionResponse extends BaseResponse {
    public CSResponseData data;

    public class CSResponseData {
        public String message;
        public String Status;
    }
}
