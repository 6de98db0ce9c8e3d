/*
 * Extends BaseResponse with a data payload, read through getData, holding four public string
 * fields: emailid, otpExpired, display_name and isverified.
 */
package com.fenlanix.android.HomeRevamp.ResponseModel;

import com.fenlanix.android.model.BaseResponse;

public class EmailVerificationResponse extends BaseResponse {
    public class EmailResponse{
        public String emailid;
        public String otpExpired;
        public String display_name;
        public String isverified;
    }

    public EmailResponse getData() {
        return data;
    }

    private EmailResponse data;
}
