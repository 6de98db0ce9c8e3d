/*
 * Adds one payload field to the shared response fields: a BaseEncryptedResponse that stays null
 * until setData is called.
 */
package com.fenlanix.android.model;

public class BaseEncryptedData extends BaseResponse {

    private BaseEncryptedResponse data;

    public BaseEncryptedResponse getData() {
        return data;
    }

    public void setData(BaseEncryptedResponse data) {
        this.data = data;
    }

}
