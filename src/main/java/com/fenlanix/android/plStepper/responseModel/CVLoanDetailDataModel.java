/*
 * Serializable holder for one loan detail record: a decision, the lender, request and application
 * identifiers, a web view URL and two filler strings.
 */
package com.fenlanix.android.plStepper.responseModel;

import java.io.Serializable;

public class CVLoanDetailDataModel implements Serializable {

    public String Decision;
    public String lenderName;
    public String requestId;
    public String WebViewUrl;
    public String filler1;
    public String filler2;
    public String LoanApplicationNumber;
    public String q_g_id;
}
