/*
 * Serializable holder that pairs an Android Intent with an int status, a status code string and a
 * message.
 */
package com.fenlanix.android.model;

import android.content.Intent;

import java.io.Serializable;

public class IntentInfo implements Serializable {

    private Intent intent;

    private int status;

    private String statusCode;

    /**
     * Starts as an empty string rather than null, so getMessage returns an empty string until it
     * is set. statusCode has no such default and reads null, and status reads 0.
     */
    private String message = "";

    public Intent getIntent() {
        return intent;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }


    public String getStatusCode() {
        return statusCode;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

}
