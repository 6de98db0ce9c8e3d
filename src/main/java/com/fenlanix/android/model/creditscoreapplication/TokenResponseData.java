/*
 * Carries one auth token, which Gson reads from either the authToken or AuthToken JSON key.
 */
package com.fenlanix.android.model.creditscoreapplication;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TokenResponseData implements Serializable {

    @SerializedName(value = "authToken", alternate = "AuthToken")
    public String authToken;
}
