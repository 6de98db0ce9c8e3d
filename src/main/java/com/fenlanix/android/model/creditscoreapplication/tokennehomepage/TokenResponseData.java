/*
 * Holds one auth token, read by Gson from "authToken" or "AuthToken" and written back as
 * "authToken".
 */
package com.fenlanix.android.model.creditscoreapplication.tokennehomepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TokenResponseData implements Serializable {
    @SerializedName(alternate = "AuthToken", value = "authToken")
    public String authToken;
}
