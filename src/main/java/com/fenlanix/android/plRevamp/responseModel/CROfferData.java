/*
 * Plain data holder for one lender offer, with every value kept as a String, including amounts,
 * tenures, fees and interest.
 */
package com.fenlanix.android.plRevamp.responseModel;

import java.io.Serializable;

public class CROfferData implements Serializable {

    public   String minLoanAmount;
    public   String policyDate;
    public   String expReportPath;
    public   String pfeesString;
    public  String ProcessingDesc;
    public  String processfee;
    public  String IsDnd;
    public  String interest;
    public  String nbfc_id;
    public  String nbfc_name;
    public  String MIN_TENURE;
    public  String MAX_TENURE;
    /**
     * Nothing is parsed here, so callers must convert approvedLoanAmount and minLoanAmount to
     * numbers themselves.
     */
    public  String approvedLoanAmount;

}
