/*
 * Serializable loan offer row that mixes String amount, rate, fee and tenure values with boolean
 * flags.
 */
package com.fenlanix.android.pqJourney.Model;

import java.io.Serializable;

public class LoanDataModel implements Serializable {

    public String loanAmt;
    public String Roi;
    public String ProcFee;
    public String Tenure;

    /**
     * clickable, isItemSelected and hasError default to false, and errorMsg defaults to null,
     * until something sets them.
     */
    public boolean clickable;
    public boolean isItemSelected;
    public boolean hasError;
    public String errorMsg;

    public String Filler1;
    public String Filler2;
    public String Filler3;
    public String Filler4;
    public String LowLoanAmt;
    public String HighLoanAmt;
}
