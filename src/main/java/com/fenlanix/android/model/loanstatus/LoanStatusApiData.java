/*
 * Request input on InputApiData carrying a loan type fixed at construction and only readable
 * afterwards.
 */
package com.fenlanix.android.model.loanstatus;

import com.fenlanix.android.model.InputApiData;

public class LoanStatusApiData extends InputApiData {


    private final int loanType;

    public LoanStatusApiData(int loanType) {

        this.loanType = loanType;
    }

    public int getLoanType() {
        return loanType;
    }
}
