/*
 * Response wrapper whose data holds one LoanBreakDownData, readable directly or through getData.
 */
package com.fenlanix.android.pqJourney.Model;

import com.fenlanix.android.model.BaseResponse;

public class LoanBreakDownResponse extends BaseResponse{


    public LoanBreakDownData data;

    public LoanBreakDownData getData() {
        return data;
    }
}
