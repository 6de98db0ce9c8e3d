/*
 * Adds a data payload of type CRDetailsResponseData to BaseResponse; getData returns null if the
 * JSON had none.
 */
package com.fenlanix.android.creditReport.responseModel;

import com.fenlanix.android.model.BaseResponse;

public class CRDetailsResponse extends BaseResponse {

    private CRDetailsResponseData data;

    public CRDetailsResponseData getData() {
        return data;
    }

    public void setData(CRDetailsResponseData data) {
        this.data = data;
    }
}
