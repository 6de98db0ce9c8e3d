/*
 * Summary figures of one credit report as text fields: name, bureau score, report dates, account
 * counts, outstanding balances and enquiry counts over recent periods, held by CreditScoreWrapper
 * as its overview.
 */
package com.fenlanix.android.model.creditscoredata;

import java.io.Serializable;

public class CreditScoreOverview implements Serializable {

    String outstanding_balance_secured_percentage;
    String outstanding_balance_unsecured_percentage;
    public String cadsuitfiledcurrentbalance;
    public String cadsuitfiledcurrentbalance_new;
    public String creditaccountdefault;
    /**
     * Fields initialised to "0", here and for the enquiry counts below, keep that value when the
     * source has no such key, so they can still be parsed as numbers; the other fields stay null.
     */
    public String debit_entry_index = "0";
    public String first_name;
    public String last_name;
    public String outstanding_balance_all;
    public String outstanding_balance_secured;
    public String outstanding_balance_unsecured;
    public String reportdate_and;

    public String creditlastentries_check = "0";
    public String reportdate_and_nextdate;
    public String inprofileresponse;
    public String cr_source;
    public String reportdate;
    public String creditaccounttotal;
    public String creditaccountactive;
    public String creditaccountclosed;
    public String bureauscore;
    public String totalcapslast7days = "0";
    public String totalcapslast30days = "0";
    public String totalcapslast90days = "0";
    public String totalcapslast180days = "0";
    public String exp_date_diff;
}
