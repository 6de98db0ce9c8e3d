/*
 * Response wrapper carrying an EmiBreakDownData list of breakdown rows.
 */
package com.fenlanix.android.pqJourney.Model;

import com.fenlanix.android.model.BaseResponse;

public class LoanEmiBreakDownResponse extends BaseResponse{
    public EmiBreakDownData data;
}
