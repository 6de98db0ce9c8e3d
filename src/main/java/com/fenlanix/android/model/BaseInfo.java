package com.fenlanix.android.model;

import java.io.Serializable;

/**
 * The "info" block of every response: the server status (100 means success), its message, and for
 * a few card flows the page to open instead. Repositories also build one locally to report an
 * outcome.
 */
public class BaseInfo implements Serializable {

    private int status;

    private String message;

    /**
     * "1" when the server allows the request to be tried again.
     */
    private String retry;

    public String webViewUrl;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean canRetry() {
        return "1".equals(retry);
    }
}
