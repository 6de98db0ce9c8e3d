/*
 * Carries the reply to starting a verification: a nested object with URLs, a request id, a final
 * status and error fields, all strings, reached through getData.
 */
package com.fenlanix.android.KYC.ResponseModel;

import com.fenlanix.android.model.BaseResponse;

public class AadharVerificationResponse extends BaseResponse {

    public AadharVerifcationData data;

    public AadharVerifcationData getData() {
        return data;
    }

    public void setData(AadharVerifcationData data) {
        this.data = data;
    }

    public class AadharVerifcationData{

        public String trackUrl;
        public String callbackURL;
        public String requestId;
        public String finalStatus;
        public String startURL;
        public String errorMessage;
        public String isError;
    }
}
