/*
 * Serializable loan breakdown record holding amounts, rate, tenure, EMI, fee and date values as
 * Strings.
 */
package com.fenlanix.android.pqJourney.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class LoanBreakDownData implements Serializable {

    public String amtRequested;
    public String roi;
    public String tenure;
    public String emi;
    public String finalLoanAmount;
    public String finalProcessingFee;
    public String finalTransferAmt;
    public String paysensePlanId;
    public String firstEmi;
    public String lastEmi;
    public String totalInterest;
    public String emiStartDate;
    /**
     * The nested rows use this same type, so each row can hold its own list; EmiBreakDownData
     * carries a list of the same shape.
     */
    public ArrayList<LoanBreakDownData> listEmiBreakdown;

}
