package com.fenlanix.android.model;

/**
 * One text message read from the inbox: sender, body and the time it was received.
 */
public class SmsData {

    private final String address;
    private final String body;
    private final long date;

    public SmsData(String address, String body, long date) {
        this.address = address;
        this.body = body;
        this.date = date;
    }
}
