/*
 * Adds an offer payload to the base response; getData returns the field as set, which may be null.
 */
package com.fenlanix.android.model.offers.dbs;

import com.fenlanix.android.model.BaseResponse;

public class DBSOfferResponse extends BaseResponse {

    public DBSOfferData data;

    public DBSOfferData getData() {
        return data;
    }

    public void setData(DBSOfferData data) {
        this.data = data;
    }
}
