/*
 * A plain record of one credit application as text fields: amount, request date, duration, purpose
 * and subscriber name, listed by CreditScoreWrapper.
 */
package com.fenlanix.android.model.creditscoredata;

import java.io.Serializable;

public class CapsApplicationDetail implements Serializable {

    public String amountFinanced;
    public String dateOfRequest;
    public String durationOfAgreement;
    public String financePurpose;
    public String subscriberName;
}
