/*
 * Wraps a CreditReportDetailsResponseData payload in the BaseResponse envelope; getData returns
 * null until setData or a deserialiser fills the field.
 */
package com.fenlanix.android.model.creditscoreapplication.crnewhomepage;

import com.fenlanix.android.model.BaseResponse;

public class CreditReportDetailsResponse extends BaseResponse {
    private CreditReportDetailsResponseData data;

    public CreditReportDetailsResponseData getData() {
        return data;
    }

    public void setData(CreditReportDetailsResponseData data) {
        this.data = data;
    }
}
