/*
 * Response carrying one IMPSDATA payload, which is null until setData is called.
 */
package com.fenlanix.android.model;

public class IMPSCHECK extends BaseResponse {

    public IMPSDATA getData() {
        return this.data;
    }

    public void setData(IMPSDATA data) {
        this.data = data;
    }

    private IMPSDATA data;

}
