package com.fenlanix.android.model.creditscoredata;

/**
 * Amounts and dates stay raw strings; nothing is parsed here.
 */
public class CapsApplicationDetail {

    public String amountFinanced;
    public String dateOfRequest;
    public String durationOfAgreement;
    public String financePurpose;
    public String subscriberName;
}
