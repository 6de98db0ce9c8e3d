/*
 * Carries a login result whose payload may sit in either of two fields of the same type.
 */
package com.fenlanix.android.model.otp;

import com.fenlanix.android.model.BaseResponse;

public class OTPLoginResponse extends BaseResponse{
    public AccessTokenData result;
    private OTPLoginResponseData Output_data;
    private OTPLoginResponseData data;

    /**
     * Prefers data and falls back to Output_data, so it returns null only when both are null.
     */
    public OTPLoginResponseData getData() {
        if(data !=null){
            return data;
        }
        return Output_data;
    }
}
