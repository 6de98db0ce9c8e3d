/*
 * Holds login response values as strings, including an access token and registration and check
 * flags kept as text.
 */
package com.fenlanix.android.model.otp;

public class OTPLoginResponseData {
    public String access_token;
    public String already_registered;
    public String credit_score_check;
    public String loan_check;
    public String mobile_number;
    public String g_user_id;

    public String Authorization;
}
