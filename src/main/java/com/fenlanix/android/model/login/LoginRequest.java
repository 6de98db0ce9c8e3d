/*
 * A login request on InputApiData whose three fields start as empty strings rather than null.
 */
package com.fenlanix.android.model.login;

import com.fenlanix.android.model.InputApiData;

public class LoginRequest extends InputApiData {
    public String temp_guserid = "";
    public String email = "";
    public String passwd = "";
}
