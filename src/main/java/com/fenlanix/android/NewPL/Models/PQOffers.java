/*
 * Serializable record for one PQ offer. Every value, amounts and tenure bounds included, is held
 * as a public String, so callers must parse any numbers themselves.
 */
package com.fenlanix.android.NewPL.Models;

import java.io.Serializable;

public class PQOffers implements Serializable {

    public String imageurl;
    public String PqLeadId;
    public String DesiredLoanAmount;
    public String nbfc_id;
    public String interest_rate;
    public String processingFee;
    public String DesiredTenure;
    public String loanamount;
    public String minTenure;
    public String maxTenure;
    public String status;
    public String step;
    public String deepLink;
    public String application_type;

}
