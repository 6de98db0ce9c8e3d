/*
 * Holds a single access value as a string, with no checks or defaults.
 */
package com.fenlanix.android.model.otp;

public class AccessTokenData {
    public String Access;
}
