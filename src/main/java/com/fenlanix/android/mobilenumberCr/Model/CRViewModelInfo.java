/*
 * Serializable holder for a credit score, an integer status, a string status code and a message,
 * read and written through plain getters and setters.
 */
package com.fenlanix.android.mobilenumberCr.Model;

import java.io.Serializable;

public class CRViewModelInfo implements Serializable {

    public int getCrScore() {
        return crScore;
    }

    private int crScore;
    private int status;

    public String getMessage() {
        return message;
    }


    public void setMessage(String message) {
        this.message = message;
    }
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    private String statusCode;
    /**
     * Starts as an empty string, so getMessage returns "" rather than null until setMessage stores
     * something else.
     */
    private String message = "";


    public void setCrScore(int crScore) {
        this.crScore = crScore;
    }

}
