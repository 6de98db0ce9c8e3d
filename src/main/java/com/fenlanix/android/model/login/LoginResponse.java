package com.fenlanix.android.model.login;

import com.fenlanix.android.model.BaseResponse;

import java.util.ArrayList;

public class LoginResponse extends BaseResponse {

    private LoginData data;

    private ArrayList<LoginData> login_details;
    private LoginResponse Output_data;

    // Prefers the first entry of the nested login details, then falls back to data.
    public LoginData getData() {

        // An empty login_details list counts as missing and falls through to data.
        LoginResponse loginResponse = Output_data;
        if (loginResponse != null && loginResponse.login_details != null && loginResponse.login_details.size() > 0)
            return Output_data.login_details.get(0);
        else if (data != null)
            return this.data;
        else
            return null;
    }

    /**
     * Stores into login_details on this object and on Output_data, which is where getData reads
     * login_details from.
     */
    public void setData(ArrayList<LoginData> data) {
        this.login_details = data;
        if (Output_data == null)
            Output_data = new LoginResponse();
        Output_data.login_details = data;
    }
}
